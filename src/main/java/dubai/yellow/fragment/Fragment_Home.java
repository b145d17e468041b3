/*
 * Shows a grid of business category tiles and a product search box, and moves to another screen
 * depending on what the user picks. onCreateView reads the "name" argument for a bold action-bar
 * title. It also fills the autocomplete box from the local product table, finds every tile and
 * label, and makes this fragment the click listener for all tiles. A tile click in onClick maps
 * the tile's view id to a category slug and a label. productRequest then posts the slug to the
 * server, collects the returned group ids and names into group_hashMap, and replaces the content
 * frame with Fragment_Group. Picking a search suggestion skips the network and opens
 * Fragment_Product_detail directly.
 */
package dubai.yellow.fragment;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import dubai.yellow.datasource.DataSources;
import dubai.yellow.page.R;
import dubai.yellow.page.utility.ConnectionDetection;
import dubai.yellow.page.utility.Constant;
import dubai.yellow.page.utility.VolleySingleton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as its own listener for tile clicks and for suggestion clicks and selections, so one
 * instance routes every event by view id rather than through separate listener objects.
 */
public class Fragment_Home extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener {

    /**
     * Tile containers, one per category; each gets this fragment as click listener in
     * onCreateView, and onClick tells them apart by view id.
     */
    RelativeLayout layoutplacement, layoutart, layouttextile, layouthotel, layoutfinance, layouteducation, layoutmachine, layoutmeasure,
            layoutexcess, layoutluagage, layouttrans, layoutelectricalequp, layoutconstruction, layouthealth, layoutsport, layoutenv, layoutelectrical,
            layouttoys, layoutpakagingpaper, layoutprinting, layoutsafety, layouttele, layouthomesupp, layoutmetal, layouthomeapp, layoutenergy,
            layoutleather, layoutagri, layoutplastic, layoutfurniture, layoutlight, layoutindustry, layoutengg, layoutchemical, layoutcomputer,
            layoutfood, layoutbusiness, layoutoffice, layoutauto;
    /**
     * The travel tile is a LinearLayout rather than a RelativeLayout, so it needs its own field
     * type; onClick handles it like the rest.
     */
    LinearLayout layouttraval;
    /**
     * Labels inside the tiles; onClick reads the trimmed text of the clicked tile's label into
     * clickedtxt, which becomes the ProductName argument for the next screen.
     */
    TextView tvplacement, tvart, tvtextile, tvhotel, tvfinance, tveducation, tvmachine, tvmeasure, tvexcess, tvluagage, tvtrans,
            tvelectricalequp, tvconstruction, tvhealth, tvsport, tvenv, tvelectrical, tvtoys, tvpakagingpaper, tvprinting,
            tvsafety, tvtele, tvhomesupp, tvmetal, tvhomeapp, tvenergy, tvleather, tvagri, tvplastic, tvfurniture, tvlight, tvindustry,
            tvengg, tvchemical, tvcomputer, tvfood, tvbusiness, tvoffice, tvauto, tvtraval;
    /**
     * clickedlayout holds the category slug posted to the server and clickedtxt the visible label;
     * both start empty and keep the last tile's values until another mapped tile is clicked.
     */
    String clickedlayout = "", clickedtxt = "";
    /**
     * Locals of the same names inside onResponse shadow these, so the loop there never writes
     * these fields.
     */
    String groupid, groupname;
    //Global variable
    String GROUP_ID = "groupid";
    /**
     * Title text received through the fragment arguments; it is read in onCreateView and passed on
     * unchanged to whichever fragment is opened next.
     */
    String name = null;

    /**
     * A new dialog is created for every request, and the response and error callbacks both dismiss
     * it.
     */
    ProgressDialog progressDialog;
    /**
     * Handle to the private "mypref" store, assigned inside the response loop.
     */
    SharedPreferences sharedpreferences;

    //AutoCompleteTextView auto text-view
    AutoCompleteTextView edsearch;
    /**
     * Replaced in onCreateView by the list from the local data source, so the initial empty list
     * only matters before that.
     */
    ArrayList<String> productNameList = new ArrayList<String>();
    DataSources dataSource;
    /**
     * Set by the touch listener to the trimmed box text when the right edge of the box is tapped.
     */
    String searchbarkeyword;

    // GroupName GroupId HashMap
    HashMap<String, String> group_hashMap = new HashMap<String, String>();


    /**
     * Android recreates fragments through this no-argument constructor, so any state must come
     * through the arguments bundle, not constructor parameters.
     */
    public Fragment_Home() {

    }

    /**
     * Builds the view, sets the title, wires the search box and registers every tile. It must run
     * before onClick can fire, because onClick reads the label fields assigned here.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the framework adds the returned view to the container
        // itself.
        View rootView = inflater.inflate(R.layout.fragment_home, container, false);


        // Precondition: the fragment must be given an arguments bundle, since a null one would
        // throw here. A missing "name" key yields null, which the concatenation below renders as
        // the text null.
        name = this.getArguments().getString("name");
// Wraps the name in bold tags so Html.fromHtml produces a bold title; for a name of Home the
// markup is <b>Home</b>.
String htmltxt="<b>"+name+"</b>";
        (getActivity()).getActionBar().setTitle(Html.fromHtml(htmltxt));


        // The data source is built from the hosting activity, so this must run while the fragment
        // is attached.
        dataSource = new DataSources((getActivity()));
        // Suggestions come only from this local table; typing never queries the server.
        productNameList = dataSource.SelectAllFromProductMaster();

        edsearch = (AutoCompleteTextView) rootView.findViewById(R.id.edsearch);
//set product names in autoText-view
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_list_item_1, productNameList);
        // The ArrayAdapter filters this list as the user types, which drives the suggestion
        // dropdown.
        edsearch.setAdapter(adapter);

        // Both listeners are this fragment, but only the click listener does any work.
        edsearch.setOnItemSelectedListener(this);
        edsearch.setOnItemClickListener(this);

        edsearch.setOnTouchListener(new View.OnTouchListener() {

            // a tap on the right-hand drawable resets the suggestion list
            public boolean onTouch(View v, MotionEvent event) {
                // Checks only the release event, so the reset happens once per tap rather than on
                // both press and release.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // getRawX is in screen coordinates, while getRight minus the total right
                    // padding marks where the right padding area begins. For a box whose right
                    // edge is 700 with 60 pixels of right padding, a release at x 640 or beyond
                    // counts as a tap on that area.
                    if (event.getRawX() >= (edsearch.getRight() - edsearch.getTotalPaddingRight())) {
                        searchbarkeyword = edsearch.getText().toString().trim();
                        // A fresh adapter over the same product list replaces the old one, which
                        // resets whatever filtering the previous adapter held.
                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
                                android.R.layout.simple_list_item_1, productNameList);
                        edsearch.setAdapter(adapter);
                    }
                }
                // Returning false leaves the event unconsumed, so the text box still handles the
                // touch normally, moving the cursor and showing the keyboard.
                return false;
            }
        });


        // Each lookup assumes the id exists in fragment_home; a missing id would leave the field
        // null, and its setOnClickListener call below would throw.
        layoutart = (RelativeLayout) rootView.findViewById(R.id.layoutart);
        layouttextile = (RelativeLayout) rootView.findViewById(R.id.layouttextile);
        layouthotel = (RelativeLayout) rootView.findViewById(R.id.layouthotel);
        layoutfinance = (RelativeLayout) rootView.findViewById(R.id.layoutfinance);
        layouteducation = (RelativeLayout) rootView.findViewById(R.id.layouteducation);
        layoutmachine = (RelativeLayout) rootView.findViewById(R.id.layoutmachine);
        layoutelectricalequp = (RelativeLayout) rootView.findViewById(R.id.layoutelectricalequp);
        layoutluagage = (RelativeLayout) rootView.findViewById(R.id.layoutluagage);
        layouttrans = (RelativeLayout) rootView.findViewById(R.id.layouttrans);
        layoutexcess = (RelativeLayout) rootView.findViewById(R.id.layoutexcess);
        layouthealth = (RelativeLayout) rootView.findViewById(R.id.layouthealth);
        layoutsport = (RelativeLayout) rootView.findViewById(R.id.layoutsport);
        layoutenv = (RelativeLayout) rootView.findViewById(R.id.layoutenv);
        layoutconstruction = (RelativeLayout) rootView.findViewById(R.id.layoutconstruction);
        layouttoys = (RelativeLayout) rootView.findViewById(R.id.layouttoys);
        layoutpakagingpaper = (RelativeLayout) rootView.findViewById(R.id.layoutpakagingpaper);
        layoutprinting = (RelativeLayout) rootView.findViewById(R.id.layoutprinting);
        layoutsafety = (RelativeLayout) rootView.findViewById(R.id.layoutsafety);
        layouttele = (RelativeLayout) rootView.findViewById(R.id.layouttele);
        layouthomesupp = (RelativeLayout) rootView.findViewById(R.id.layouthomesupp);
        layoutmetal = (RelativeLayout) rootView.findViewById(R.id.layoutmetal);
        layouthomeapp = (RelativeLayout) rootView.findViewById(R.id.layouthomeapp);
        layoutenergy = (RelativeLayout) rootView.findViewById(R.id.layoutenergy);
        layoutleather = (RelativeLayout) rootView.findViewById(R.id.layoutleather);
        layoutagri = (RelativeLayout) rootView.findViewById(R.id.layoutagri);
        layoutplastic = (RelativeLayout) rootView.findViewById(R.id.layoutplastic);
        layoutplacement = (RelativeLayout) rootView.findViewById(R.id.layoutplacement);
        layoutfurniture = (RelativeLayout) rootView.findViewById(R.id.layoutfurniture);
        layoutlight = (RelativeLayout) rootView.findViewById(R.id.layoutlight);
        layoutengg = (RelativeLayout) rootView.findViewById(R.id.layoutengg);
        layoutindustry = (RelativeLayout) rootView.findViewById(R.id.layoutindustry);
        layoutelectrical = (RelativeLayout) rootView.findViewById(R.id.layoutelectrical);
        layoutchemical = (RelativeLayout) rootView.findViewById(R.id.layoutchemical);
        layoutcomputer = (RelativeLayout) rootView.findViewById(R.id.layoutcomputer);
        layoutfood = (RelativeLayout) rootView.findViewById(R.id.layoutfood);
        layoutbusiness = (RelativeLayout) rootView.findViewById(R.id.layoutbusiness);
        layoutoffice = (RelativeLayout) rootView.findViewById(R.id.layoutoffice);
        layoutauto = (RelativeLayout) rootView.findViewById(R.id.layoutauto);
        layoutmeasure = (RelativeLayout) rootView.findViewById(R.id.layoutmeasure);
        // Cast to LinearLayout to match the travel tile's declared field type.
        layouttraval = (LinearLayout) rootView.findViewById(R.id.layouttraval);

        // Registering this fragment on every tile funnels all taps into onClick; a tile left out
        // here would simply not respond.
        layoutplacement.setOnClickListener(this);
        layoutart.setOnClickListener(this);
        layouttextile.setOnClickListener(this);
        layouthotel.setOnClickListener(this);
        layoutfinance.setOnClickListener(this);
        layouteducation.setOnClickListener(this);
        layoutmeasure.setOnClickListener(this);
        layoutmachine.setOnClickListener(this);
        layoutelectricalequp.setOnClickListener(this);
        layoutluagage.setOnClickListener(this);
        layouttrans.setOnClickListener(this);
        layoutexcess.setOnClickListener(this);
        layouthealth.setOnClickListener(this);
        layoutsport.setOnClickListener(this);
        layoutenv.setOnClickListener(this);
        layoutconstruction.setOnClickListener(this);
        layouttoys.setOnClickListener(this);
        layoutpakagingpaper.setOnClickListener(this);
        layoutprinting.setOnClickListener(this);
        layoutsafety.setOnClickListener(this);
        layouttele.setOnClickListener(this);
        layouthomesupp.setOnClickListener(this);
        layoutmetal.setOnClickListener(this);
        layouthomeapp.setOnClickListener(this);
        layoutenergy.setOnClickListener(this);
        layoutleather.setOnClickListener(this);
        layoutagri.setOnClickListener(this);
        layoutplastic.setOnClickListener(this);
        layouttraval.setOnClickListener(this);
        layoutfurniture.setOnClickListener(this);
        layoutlight.setOnClickListener(this);
        layoutindustry.setOnClickListener(this);
        layoutengg.setOnClickListener(this);
        layoutelectrical.setOnClickListener(this);
        layoutchemical.setOnClickListener(this);
        layoutcomputer.setOnClickListener(this);
        layoutfood.setOnClickListener(this);
        layoutbusiness.setOnClickListener(this);
        layoutoffice.setOnClickListener(this);
        layoutauto.setOnClickListener(this);

        // Labels are looked up only so onClick can read their text later; nothing here changes
        // them.
        tvplacement = (TextView) rootView.findViewById(R.id.tvplacement);
        tvart = (TextView) rootView.findViewById(R.id.tvart);
        tvtextile = (TextView) rootView.findViewById(R.id.tvtextile);
        tvhotel = (TextView) rootView.findViewById(R.id.tvhotel);
        tvfinance = (TextView) rootView.findViewById(R.id.tvfinance);
        tveducation = (TextView) rootView.findViewById(R.id.tveducation);
        tvmachine = (TextView) rootView.findViewById(R.id.tvmachine);
        tvmeasure = (TextView) rootView.findViewById(R.id.tvmeasure);
        tvelectricalequp = (TextView) rootView.findViewById(R.id.tvelectricalequp);
        tvluagage = (TextView) rootView.findViewById(R.id.tvluagage);
        tvtrans = (TextView) rootView.findViewById(R.id.tvtrans);
        tvexcess = (TextView) rootView.findViewById(R.id.tvexcess);
        tvhealth = (TextView) rootView.findViewById(R.id.tvhealth);
        tvsport = (TextView) rootView.findViewById(R.id.tvsport);
        tvenv = (TextView) rootView.findViewById(R.id.tvenv);
        tvconstruction = (TextView) rootView.findViewById(R.id.tvconstruction);
        tvtoys = (TextView) rootView.findViewById(R.id.tvtoys);
        tvpakagingpaper = (TextView) rootView.findViewById(R.id.tvpakagingpaper);
        tvprinting = (TextView) rootView.findViewById(R.id.tvprinting);
        tvsafety = (TextView) rootView.findViewById(R.id.tvsafety);
        tvtele = (TextView) rootView.findViewById(R.id.tvtele);
        tvhomesupp = (TextView) rootView.findViewById(R.id.tvhomesupp);
        tvmetal = (TextView) rootView.findViewById(R.id.tvmetal);
        tvhomeapp = (TextView) rootView.findViewById(R.id.tvhomeapp);
        tvenergy = (TextView) rootView.findViewById(R.id.tvenergy);
        tvleather = (TextView) rootView.findViewById(R.id.tvleather);
        tvagri = (TextView) rootView.findViewById(R.id.tvagri);
        tvplastic = (TextView) rootView.findViewById(R.id.tvplastic);
        tvtraval = (TextView) rootView.findViewById(R.id.tvtraval);
        tvfurniture = (TextView) rootView.findViewById(R.id.tvfurniture);
        tvlight = (TextView) rootView.findViewById(R.id.tvlight);
        tvindustry = (TextView) rootView.findViewById(R.id.tvindustry);
        tvengg = (TextView) rootView.findViewById(R.id.tvengg);
        tvelectrical = (TextView) rootView.findViewById(R.id.tvelectrical);
        tvchemical = (TextView) rootView.findViewById(R.id.tvchemical);
        tvcomputer = (TextView) rootView.findViewById(R.id.tvcomputer);
        tvfood = (TextView) rootView.findViewById(R.id.tvfood);
        tvbusiness = (TextView) rootView.findViewById(R.id.tvbusiness);
        tvoffice = (TextView) rootView.findViewById(R.id.tvoffice);
        tvauto = (TextView) rootView.findViewById(R.id.tvauto);
        return rootView;
    }

    /**
     * Translates the tapped tile's id into a server slug and a display label, then starts the
     * group request if the device is online. For the art tile, clickedlayout becomes
     * arts-crafts-gifts and clickedtxt becomes the trimmed label text.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layoutart:
                // The slug is what the server receives as maingroupnameurl; the label only travels
                // on to the next fragment.
                clickedlayout = "arts-crafts-gifts";
                clickedtxt = tvart.getText().toString().trim();
                break;
            case R.id.layouttextile:
                clickedlayout = "apparel-fashion";
                clickedtxt = tvtextile.getText().toString().trim();
                break;
            case R.id.layouthotel:
                clickedlayout = "hotels-restaurants";
                clickedtxt = tvhotel.getText().toString().trim();
                break;
            case R.id.layoutfinance:
                clickedlayout = "finance";
                clickedtxt = tvfinance.getText().toString().trim();
                break;
            case R.id.layouteducation:
                clickedlayout = "education";
                clickedtxt = tveducation.getText().toString().trim();
                break;
            case R.id.layoutmachine:
                clickedlayout = "machinery";
                clickedtxt = tvmachine.getText().toString().trim();
                break;
            case R.id.layoutelectricalequp:
                clickedlayout = "electrical-equipment-supplies";
                clickedtxt = tvelectricalequp.getText().toString().trim();
                break;
            case R.id.layoutluagage:
                clickedlayout = "luggage-bags-cases";
                clickedtxt = tvluagage.getText().toString().trim();
                break;
            case R.id.layouttrans:
                clickedlayout = "transportation";
                clickedtxt = tvtrans.getText().toString().trim();
                break;
            case R.id.layoutexcess:
                clickedlayout = "excess-inventory";
                clickedtxt = tvexcess.getText().toString().trim();
                break;
            case R.id.layouthealth:
                clickedlayout = "health-beauty";
                clickedtxt = tvhealth.getText().toString().trim();
                break;
            case R.id.layoutsport:
                clickedlayout = "sports-entertainment";
                clickedtxt = tvsport.getText().toString().trim();
                break;
            case R.id.layoutenv:
                clickedlayout = "environment";
                clickedtxt = tvenv.getText().toString().trim();
                break;
            case R.id.layoutconstruction:
                clickedlayout = "construction";
                clickedtxt = tvconstruction.getText().toString().trim();
                break;
            case R.id.layouttoys:
                clickedlayout = "toys";
                clickedtxt = tvtoys.getText().toString().trim();
                break;
            case R.id.layoutpakagingpaper:
                clickedlayout = "packaging-paper";
                clickedtxt = tvpakagingpaper.getText().toString().trim();
                break;
            case R.id.layoutprinting:
                clickedlayout = "printing-publishing";
                clickedtxt = tvprinting.getText().toString().trim();
                break;
            case R.id.layoutsafety:
                clickedlayout = "safety-security";
                clickedtxt = tvsafety.getText().toString().trim();
                break;
            case R.id.layouttele:
                clickedlayout = "telecommunications";
                clickedtxt = tvtele.getText().toString().trim();
                break;
            case R.id.layouthomeapp:
                clickedlayout = "home-appliances";
                clickedtxt = tvhomeapp.getText().toString().trim();
                break;
            case R.id.layoutleather:
                clickedlayout = "leather";
                clickedtxt = tvleather.getText().toString().trim();
                break;
            case R.id.layoutagri:
                clickedlayout = "agriculture";
                clickedtxt = tvagri.getText().toString().trim();
                break;
            case R.id.layoutplastic:
                clickedlayout = "plastics-rubber";
                clickedtxt = tvplastic.getText().toString().trim();
                break;
            case R.id.layoutplacement:
                clickedlayout = "placement-services";
                clickedtxt = tvplacement.getText().toString().trim();
                break;
            // The travel tile's label is read like the others even though its container is a
            // LinearLayout.
            case R.id.layouttraval:
                clickedlayout = "travel";
                clickedtxt = tvtraval.getText().toString().trim();
                break;
            case R.id.layoutenergy:
                clickedlayout = "energy";
                clickedtxt = tvenergy.getText().toString().trim();
                break;
            case R.id.layoutfurniture:
                clickedlayout = "furniture-furnishings";
                clickedtxt = tvfurniture.getText().toString().trim();
                break;
            case R.id.layoutlight:
                clickedlayout = "lights-lighting";
                clickedtxt = tvlight.getText().toString().trim();
                break;
            case R.id.layoutindustry:
                clickedlayout = "industrial-supplies";
                clickedtxt = tvindustry.getText().toString().trim();
                break;
            case R.id.layoutengg:
                clickedlayout = "engineering-products";
                clickedtxt = tvengg.getText().toString().trim();
                break;
            case R.id.layoutelectrical:
                clickedlayout = "electronics-electrical";
                clickedtxt = tvelectrical.getText().toString().trim();
                break;
            case R.id.layoutchemical:
                clickedlayout = "chemicals";
                clickedtxt = tvchemical.getText().toString().trim();
                break;
            case R.id.layoutcomputer:
                clickedlayout = "computer";
                clickedtxt = tvcomputer.getText().toString().trim();
                break;
            case R.id.layoutfood:
                clickedlayout = "food-beverages";
                clickedtxt = tvfood.getText().toString().trim();
                break;
            case R.id.layoutbusiness:
                clickedlayout = "business-services";
                clickedtxt = tvbusiness.getText().toString().trim();
                break;
            case R.id.layoutoffice:
                clickedlayout = "office-supplies";
                clickedtxt = tvoffice.getText().toString().trim();
                break;
            case R.id.layoutauto:
                clickedlayout = "automobile";
                clickedtxt = tvauto.getText().toString().trim();
                break;
            case R.id.layoutmeasure:
                clickedlayout = "measurement-analysis-instruments";
                clickedtxt = tvmeasure.getText().toString().trim();
                break;
            case R.id.layouthomesupp:
                clickedlayout = "home-supplies";
                clickedtxt = tvhomesupp.getText().toString().trim();
                break;
            case R.id.layoutmetal:
                clickedlayout = "minerals-metals";
                clickedtxt = tvmetal.getText().toString().trim();
                break;
            // An unmapped id leaves both fields at their previous values, so the request below
            // repeats the last category, or sends an empty slug if no tile was clicked yet.
            default:
                break;
        }

        // The connectivity check comes after the fields are set, so the slug and label are updated
        // even when offline and no request is made.
        if (ConnectionDetection.isOnline(getActivity())) {
            productRequest(clickedlayout);

        } else {
            Toast.makeText(getActivity(), "Please Check Your Connection  ", Toast.LENGTH_LONG).show();
        }

    }


    /**
     * Posts the category slug to companymaingroup.php through the shared Volley queue and, on
     * success, opens Fragment_Group with the returned groups. The call returns at once; the
     * response arrives later on the main thread, where the dialog is dismissed and the fragment
     * transaction runs.
     */
    private void productRequest(final String clickedlayout) {

        Log.d("clicked group", clickedlayout);

//start progress dialog
        progressDialog = new ProgressDialog(getActivity());
        // The user cannot dismiss the dialog while the request is in flight; only the response or
        // error callback closes it.
        progressDialog.setCancelable(false); // set cancelable to false
        progressDialog.setMessage("Fetching Data Please Wait"); // set message
        progressDialog.show(); // show progress dialog

        // The endpoint path is appended to the shared base URL from Constant.
        String url = Constant.BASE_URL + "companymaingroup.php";
        // POST with form parameters from getParams; the response body arrives as a string and is
        // parsed as JSON below.
        StringRequest postRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Closed before parsing so a parse failure does not leave the screen blocked.
                progressDialog.dismiss();
                Log.d("server response", response);

                try {

                    // The response must be a JSON array of objects; a JSON object or plain text
                    // throws here, is caught below, and no navigation happens.
                    JSONArray jsonArray = new JSONArray(response);
                    // An empty array skips the loop but still opens Fragment_Group with whatever
                    // group_hashMap already holds.
                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        // getString throws if GroupID is missing, which aborts the whole loop and
                        // the navigation.
                        String groupid = jsonObject.getString("GroupID");
//sharedPreference
                        sharedpreferences = getActivity().getSharedPreferences("mypref",
                                Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedpreferences.edit();
                        // Every element writes the same key, so after the loop the stored value is
                        // the GroupID of the last element; for ids 12 then 15, mypref ends with
                        // 15.
                        editor.putString(GROUP_ID, groupid);
                        // commit writes to storage synchronously on the calling thread, which here
                        // is the main thread.
                        editor.commit();

                        // Fetching name out from JSONArray
                        String groupname = jsonObject.getString("GroupName");
                        // group_hashMap is a field keyed by GroupID, so a repeated id keeps the
                        // last name. Nothing in this class clears the map, so entries from earlier
                        // tile requests stay alongside new ones.
                        group_hashMap.put(groupid, groupname);

                        Log.d("nickname", groupid);
                        Log.d("nickname", groupname);


                    }
                    // Arguments carry the group map, the tapped tile's label and the title name;
                    // HashMap is Serializable, so it can go through putSerializable.
                    Fragment fragmentgroup = new Fragment_Group();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("Hash_map", group_hashMap);
                    // clickedtxt is read from the field at response time, so it reflects the last
                    // tile tapped before the response arrived.
                    bundle.putString("ProductName", clickedtxt);
                    bundle.putString("name", name);

                    fragmentgroup.setArguments(bundle);
                    // Replaces whatever occupies content_frame without adding a back-stack entry,
                    // so Back does not return to this screen through the fragment manager.
                    getFragmentManager().beginTransaction().replace(R.id.content_frame, fragmentgroup).commit();

                } catch (Exception e) {
                    // Any parse or key error only prints the stack trace; the user stays on this
                    // screen with no message.
                    e.printStackTrace();
                }
                progressDialog.dismiss();

            }
        },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Dismissed first so the user regains control of the screen.
                        progressDialog.dismiss();
                        // The same message is shown for every Volley failure, whether it comes
                        // from the network, a timeout or a server error status.
                        Toast.makeText(getActivity(), "No internet connection", Toast.LENGTH_SHORT).show();

                        error.printStackTrace();
                    }
                }
        ) {
            // Volley calls this when it builds the request body and encodes the map as form
            // fields. It reads the field clickedlayout rather than the method parameter; both hold
            // the same slug unless another tile is tapped before the body is built.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("api", "YOUR_API_KEY");
                params.put("maingroupnameurl", Fragment_Home.this.clickedlayout);

                return params;
            }
        };

        // Adding the request to the shared queue starts it asynchronously; nothing waits for it
        // here.
        VolleySingleton.getInstance(getActivity()).getRequestQueue().add(postRequest);

    }

    /**
     * Registered as the selection listener but empty; choosing a suggestion by tap is handled in
     * onItemClick.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
                               long id) {

    }

    /**
     * Required by the listener interface; there is no selection state to reset.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    /**
     * Opens the product detail screen for the tapped suggestion, with no connectivity check here.
     * The chosen text goes in as searchbarkeyword, together with fixed type and id values and the
     * title name.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

        Fragment fragment = new Fragment_Product_detail();
        Bundle bundle = new Bundle();
        // Concatenating with an empty string turns the adapter item into text; a null item would
        // become the text null.
        bundle.putString("searchbarkeyword", parent.getItemAtPosition(position) + "");
        bundle.putString("type", "Detail1");
        bundle.putString("name", name);
        bundle.putString("id", "0");
        fragment.setArguments(bundle);
        // As with the group screen, the transaction replaces content_frame without adding to the
        // back stack.
        getFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();

        Log.d("AutocompleteContacts", "Position:" + position + " Month:"
                + parent.getItemAtPosition(position));
    }

    /**
     * Adds nothing beyond the framework's own resume handling.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

}
