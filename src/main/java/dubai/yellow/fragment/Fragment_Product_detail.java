/*
 * Shows the companies that match either a product group or a search keyword, and sends each row's
 * buttons on to dialing, an enquiry form or a company or product detail screen. onCreateView reads
 * the "type" argument to choose between a group-id request and a keyword request. productRequest
 * posts to search.php and rebuilds the parallel lists that back ProductDetailAdapter. The adapter
 * calls onButtonClickListner with a label and a row position, and every branch indexes companyID
 * and CompanyProdId by that position, so those lists must stay aligned with the adapter's rows.
 * The navigation arguments (type, id, name, searchbarkeyword, ProductName, Hash_map) are copied
 * into each next fragment's arguments, and choosing an autocomplete suggestion opens a new
 * instance of this fragment in Detail3 mode.
 */
package dubai.yellow.fragment;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import dubai.yellow.adapter.ProductDetailAdapter;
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
 * Registers the same instance as the adapter's row-button callback and as the item click and
 * selection listener of the search field.
 */
public class Fragment_Product_detail extends Fragment implements ProductDetailAdapter.customButtonListener, AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener {
    ListView listgroup;
    ProductDetailAdapter productadapter;
    String hkey, searchkey, gropComapnyId;
    public ArrayList<String> companyName;
    public ArrayList<String> countryName;
    /**
     * companyName, countryName, cityName, mobile, productimg, companyID and CompanyProdId are
     * filled together in one branch of the response loop. Index i in each list therefore refers to
     * the same server row, and the adapter's row positions can be used directly as indexes.
     */
    public ArrayList<String> cityName, CompanyProdId, companyID;
    public ArrayList<String> mobile, productimg;
    /**
     * These hold only the values of the row being parsed at the moment; after the loop they keep
     * the last row's values.
     */
    public String Companyname, Countryname, Cityname;
    String compnay_prodID, companyid;
    String detailtype, groupid;
    /**
     * Starts empty and is replaced only when the arguments carry a "Hash_map" entry; it is
     * forwarded unchanged to every next fragment.
     */
    HashMap<String, String> group_hashMap = new HashMap<>();
    /**
     * Filled from the local product table in onCreateView and used only as the autocomplete
     * suggestion source.
     */
    ArrayList<String> productNameList = new ArrayList<>();

    ProgressDialog progressDialog;
    DataSources dataSource;
    SharedPreferences sharedpreferences;
    String backname, backtitle;
    /**
     * These strings are key names in the "mypref" preferences. COMPANY_ID and USER_ID are read in
     * onCreateView, and GROUP_COMPANY_ID is written for each parsed row.
     */
    String COMPANY_NAME = "companyname", prod_name;
    String searchbarkeyword;
    String COUNTRY_NAME = "countryname";
    String CITY_NAME = "cityname";
    String MOBILENO = "mobileno";
    String PRODUCT_IMG = "productimg";
    String USER_ID = "myuserid";
    String userid;
    public String Productimg;
    AutoCompleteTextView edsearch;
    String GROUP_ID = "groupid", productdesc, productimgname, productimgpath, imgpath;
    public String Mobile;
    String GROUP_COMPANY_ID = "groupcompanyid";
    String COMPANY_ID = "companyid";

    ImageView gototop, imageGotoCategory;
    String type = "";

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_group_product_detail, container, false);
        // The category icon replaces the content frame with Home without addToBackStack, so Back
        // does not return to this list.
        imageGotoCategory = (ImageView) v.findViewById(R.id.imageGotoCategory);
        imageGotoCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                getActivity().getActionBar().setTitle("Home");
                Fragment fragment_home = new Fragment_Home();
                Bundle data = new Bundle();
                data.putString("name", "Home");
                fragment_home.setArguments(data);
                FragmentManager fragmentManager11 = getFragmentManager();
                fragmentManager11.beginTransaction()

                        .replace(R.id.content_frame, fragment_home)
                        .commit();

            }
        });

        listgroup = (ListView) v.findViewById(R.id.listgroup);

        gototop = (ImageView) v.findViewById(R.id.gototop);
        dataSource = new DataSources(getActivity());
        // The suggestion list is loaded before the adapter is built, so suggestions are available
        // as soon as the field gets focus.
        productNameList = dataSource.SelectAllFromProductMaster();
        edsearch = (AutoCompleteTextView) v.findViewById(R.id.edsearch);
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, productNameList);
        edsearch.setAdapter(spinnerArrayAdapter);
        // Both listeners point at this fragment, but only onItemClick acts on a choice.
        edsearch.setOnItemSelectedListener(this);
        edsearch.setOnItemClickListener(this);
        sharedpreferences = getActivity().getSharedPreferences("mypref", Context.MODE_PRIVATE);
        companyid = sharedpreferences.getString(COMPANY_ID, null);
        // getString returns null when the key was never stored, so userid may be null. It is sent
        // in keyword searches and call logging.
        userid = sharedpreferences.getString(USER_ID, null);

        // The arguments must be set and must carry a "type" string. Detail1, Detail2 and Detail3
        // search by keyword (empty hkey); "home" and every other value search by group id (empty
        // keyword).
        Bundle bundle = this.getArguments();
        detailtype = bundle.getString("type");
        // Detail1 reads only id, searchbarkeyword and name. backtitle stays null and group_hashMap
        // stays empty when they are forwarded.
        if (detailtype.equals("Detail1")) {

            groupid = bundle.getString("id");
            searchbarkeyword = bundle.getString("searchbarkeyword");
            Log.d("searchkey", searchbarkeyword);
            backname = bundle.getString("name");
            String html_text = "<b>" + searchbarkeyword + "</b>";
            // The title is the keyword wrapped in bold HTML; for example, the keyword Pumps
            // becomes "<b>Pumps</b>" and is rendered in bold.
            getActivity().getActionBar().setTitle(Html.fromHtml(html_text));

            // Connectivity is checked first. When offline, only a toast is shown and the list
            // stays without an adapter.
            if (ConnectionDetection.isOnline(getActivity())) {
                productRequest("", searchbarkeyword);
            } else
                Toast.makeText(getActivity(), "Please Check Your Connection ", Toast.LENGTH_LONG).show();


            // prod_name is assigned after the request is queued, but the response arrives later,
            // so the row callbacks already see the keyword here.
            prod_name = searchbarkeyword;
        } else if (detailtype.equals("Detail2")) {
            groupid = bundle.getString("id");
            // This value is overwritten by the keyword a few lines below, so the forwarded
            // "productname" in Detail2 is the search keyword.
            prod_name = bundle.getString("productname");
            searchbarkeyword = bundle.getString("searchbarkeyword");
            backname = bundle.getString("name");
            backtitle = bundle.getString("ProductName");
            String html_text = "<b>" + searchbarkeyword + "</b>";
            getActivity().getActionBar().setTitle(Html.fromHtml(html_text));
            // Hash_map is copied only when present; otherwise the initial empty map is kept.
            if (bundle.getSerializable("Hash_map") != null)
                group_hashMap = (HashMap) bundle.getSerializable("Hash_map");

            if (ConnectionDetection.isOnline(getActivity())) {
                productRequest("", searchbarkeyword);
            } else
                Toast.makeText(getActivity(), "Please Check Your Connection ", Toast.LENGTH_LONG).show();


            prod_name = searchbarkeyword;
        } else if (detailtype.equals("Detail3")) {
            groupid = bundle.getString("id");
            // Read as in Detail2 and likewise replaced by the keyword below; Detail3 is the mode
            // that onItemClick opens.
            prod_name = bundle.getString("productname");
            searchbarkeyword = bundle.getString("searchbarkeyword");
            backname = bundle.getString("name");
            backtitle = bundle.getString("ProductName");
            String html_text = "<b>" + searchbarkeyword + "</b>";
            getActivity().getActionBar().setTitle(Html.fromHtml(html_text));

            if (bundle.getSerializable("Hash_map") != null)
                group_hashMap = (HashMap) bundle.getSerializable("Hash_map");

            if (ConnectionDetection.isOnline(getActivity())) {
                productRequest("", searchbarkeyword);
            } else
                Toast.makeText(getActivity(), "Please Check Your Connection ", Toast.LENGTH_LONG).show();


            prod_name = searchbarkeyword;
        } else if (detailtype.equals("home")) {
            // "home" reads only id and productname, so backname and backtitle stay null when
            // forwarded from this mode.
            groupid = bundle.getString("id");
            prod_name = bundle.getString("productname");
            Log.d("groupid", groupid);
            String html_text = "<b>" + prod_name + "</b>";
            getActivity().getActionBar().setTitle(Html.fromHtml(html_text));

            if (ConnectionDetection.isOnline(getActivity())) {
                productRequest(groupid, "");
            } else
                Toast.makeText(getActivity(), "Please Check Your Connection ", Toast.LENGTH_LONG).show();
        } else {
            // Any other type value also searches by group id, and unlike the keyword modes it
            // keeps productname as the title and as prod_name.
            groupid = bundle.getString("id");
            prod_name = bundle.getString("productname");
            backname = bundle.getString("name");
            backtitle = bundle.getString("ProductName");
            if (bundle.getSerializable("Hash_map") != null)
                group_hashMap = (HashMap) bundle.getSerializable("Hash_map");

            String html_text = "<b>" + prod_name + "</b>";
            getActivity().getActionBar().setTitle(Html.fromHtml(html_text));

            if (ConnectionDetection.isOnline(getActivity())) {
                productRequest(groupid, "");
            } else
                Toast.makeText(getActivity(), "Please Check Your Connection ", Toast.LENGTH_LONG).show();
        }


        gototop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Scrolls the list back to its first row with animation.
                listgroup.smoothScrollToPosition(0);
            }
        });

        edsearch.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // On finger lift, the raw X is compared with the right edge minus the total
                    // right padding, which is where a right compound drawable sits. For example,
                    // with right at 1000 and padding at 80, taps at X of 920 or more count.
                    if (event.getRawX() >= (edsearch.getRight() - edsearch.getTotalPaddingRight())) {
                        // Tap on the right-hand drawable: keep the typed text and reset the suggestions

                        searchbarkeyword = edsearch.getText().toString().trim();

                        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, productNameList);
                        edsearch.setAdapter(spinnerArrayAdapter);
                    }
                }
                // Returning false leaves the touch unconsumed, so the field still gets focus,
                // cursor placement and its own click handling.
                return false;
            }
        });


        return v;
    }


    /**
     * hkey selects the mode: an empty hkey sends searchkey and userid, and any other value sends
     * it as GroupID. The lists and the adapter are replaced only when a non-empty array arrives.
     */
    private void productRequest(final String hkey, final String searchkey) {

        this.hkey = hkey;
        this.searchkey = searchkey;
        progressDialog = new ProgressDialog(getActivity());
        // Because the dialog is not cancelable, it closes only through the dismiss calls in the
        // response and error listeners.
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Fetching Data Please Wait");
        progressDialog.show();
        String url = Constant.BASE_URL + "search.php";

        // Volley delivers both listeners on the main thread, so they touch views and show dialogs
        // directly.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Log.d("server response", response);
                try {
                    // The body must parse as a JSON array. A parse failure goes to the catch
                    // block, which only prints the stack trace.
                    JSONArray jsonobject = new JSONArray(response);

                    // An empty array means no companies. The dialog's OK button returns to Home,
                    // passing backname as its name.
                    if (jsonobject.length() == 0) {

                        DialogInterface.OnClickListener map = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (which == DialogInterface.BUTTON_POSITIVE) {
                                    dialog.dismiss();


                                    Bundle bundle = new Bundle();
                                    bundle.putString("name", backname);
                                    Fragment fragment = new Fragment_Home();
                                    fragment.setArguments(bundle);
                                    FragmentManager fragmentManager = getFragmentManager();
                                    FragmentTransaction fragmentTransaction = fragmentManager
                                            .beginTransaction();
                                    fragmentTransaction.replace(R.id.content_frame, fragment);
                                    fragmentTransaction.commit();
                                }
                            }
                        };
                        new AlertDialog.Builder(getActivity()).setMessage("No Product Available").setPositiveButton("Ok", map).show();

                    } else {
                        // The lists are recreated on every non-empty response, so a repeated
                        // request replaces rows instead of appending to them.
                        companyName = new ArrayList<String>();
                        countryName = new ArrayList<String>();
                        cityName = new ArrayList<String>();
                        mobile = new ArrayList<String>();
                        productimg = new ArrayList<String>();
                        companyID = new ArrayList<String>();
                        CompanyProdId = new ArrayList<String>();
                        for (int i = 0; i < jsonobject.length(); i++) {


                            JSONObject obj = jsonobject.getJSONObject(i);
                            // A row carrying errorflag is a status record, not a company, and is
                            // never added to the lists. Only the value "0" shows the "No Result
                            // Found" dialog. If such a row is the only element, the adapter is
                            // still set, with empty lists.
                            if (obj.has("errorflag")) {
                                if (obj.getString("errorflag").equals("0")) {
                                    DialogInterface.OnClickListener map = new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                                Bundle bundle = new Bundle();
                                                bundle.putString("name", backname);
                                                Fragment fragment = new Fragment_Home();
                                                fragment.setArguments(bundle);
                                                FragmentManager fragmentManager = getFragmentManager();
                                                FragmentTransaction fragmentTransaction = fragmentManager
                                                        .beginTransaction();
                                                fragmentTransaction.replace(R.id.content_frame, fragment);
                                                fragmentTransaction.commit();


                                            }
                                        }
                                    };
                                    new AlertDialog.Builder(getActivity()).setMessage("No Result Found").setPositiveButton("OK", map).show();

                                }
                            } else {
                                // getString throws when a key is missing. The exception skips the
                                // rest of the loop and the adapter call, so the list keeps showing
                                // its previous adapter, if any.
                                Companyname = obj.getString("CompanyName");
                                Countryname = obj.getString("CountryNameCo");
                                gropComapnyId = obj.getString("CompanyID");
                                companyID.add(obj.getString("CompanyID"));
                                CompanyProdId.add(obj.getString("CompanyProdID"));
                                compnay_prodID = obj.getString("CompanyProdID");
                                Cityname = obj.getString("CityNameCo");
                                Mobile = obj.getString("Telephone");
                                Productimg = obj.getString("imagepath");
                                // Every row overwrites GROUP_COMPANY_ID with commit(), so the
                                // stored value ends as the last row's CompanyID; for example, rows
                                // with ids 5, 8 and 9 leave 9.
                                sharedpreferences = getActivity().getSharedPreferences("mypref", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = sharedpreferences.edit();
                                editor.putString(GROUP_COMPANY_ID, gropComapnyId);
                                editor.commit();

                                companyName.add(Companyname);
                                countryName.add(Countryname);
                                cityName.add(Cityname);
                                mobile.add(Mobile);

                                productimg.add(Productimg);
                                Log.d("Companyname", Companyname);
                            }
                        }

                        // The adapter gets five of the lists; companyID and CompanyProdId stay
                        // here to resolve a tapped position back to server ids.
                        productadapter = new ProductDetailAdapter(getActivity(), companyName, countryName, cityName, mobile, productimg);
                        productadapter.setCustomButtonListner(Fragment_Product_detail.this);

                        listgroup.setAdapter(productadapter);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // Dismiss sits after the try/catch, so the progress dialog closes even when
                // parsing fails.
                progressDialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Toast.makeText(getActivity(), "No internet connection", Toast.LENGTH_SHORT).show();
                error.printStackTrace();

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> parameters = new HashMap<String, String>();
                // The api parameter is sent with every request in this file.
                parameters.put("api", "YOUR_API_KEY");
                // hkey and searchkey here are the final method parameters captured by the
                // anonymous class, not the fields of the same name.
                if (hkey.equals("")) {
                    parameters.put("searchbarkeyword", searchkey);
                    parameters.put("userid", userid);
                } else
                    parameters.put("GroupID", hkey);
                return parameters;
            }

        };

        // The shared queue runs the request asynchronously, and productRequest returns before any
        // response.
        VolleySingleton.getInstance(getActivity()).getRequestQueue().add(stringRequest);


    }

    @Override
    public void onButtonClickListner(String str, String imgpath, final int position) {

        // The call is logged to the server fire-and-forget: the response is only logged, and the
        // dialer opens at once without waiting for it.
        if (str.trim().equals("Mobile")) {
            Log.d("mobileno", "clicked");
            String url = Constant.BASE_URL + "logcalldetails.php";
            StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    Log.d("server response", response);
                    Log.d("attempt", "1");


                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // This closes the shared progressDialog field, which is the dialog from the
                    // last productRequest or product fetch.
                    progressDialog.dismiss();
                    Toast.makeText(getActivity(), "No internet connection", Toast.LENGTH_SHORT).show();
                    error.printStackTrace();

                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> parameters = new HashMap<String, String>();
                    parameters.put("api", "YOUR_API_KEY");
                    // getParams runs when Volley builds the body, so the company id is read from
                    // the list at that moment, after this method has returned.
                    parameters.put("CompanyID", companyID.get(position));
                    parameters.put("userid", userid);

                    return parameters;
                }

            };
            VolleySingleton.getInstance(getActivity()).getRequestQueue().add(stringRequest);


            Intent intent = new Intent(Intent.ACTION_DIAL);
            // ACTION_DIAL opens the dialer with the number filled in but places no call, so it
            // needs no call permission.
            intent.setData(Uri.parse("tel:" + imgpath));
            startActivity(intent);


        } else if (str.trim().equals("Send")) {

            Log.d("Send Enquiry", "Called");
            Fragment fragment = null;
            Bundle data = new Bundle();
            fragment = new Fragment_Requirement();
            data.putString("companyProdId", CompanyProdId.get(position));
            data.putString("cid", companyID.get(position));
            // The same prod_name is sent as both "title" and "productname".
            data.putString("title", prod_name);
            data.putString("type", detailtype);
            data.putString("id", groupid);
            data.putString("productname", prod_name);
            data.putString("name", backname);
            data.putString("searchbarkeyword", searchbarkeyword);
            data.putString("ProductName", backtitle);
            data.putSerializable("Hash_map", group_hashMap);
            fragment.setArguments(data);
            FragmentManager fragmentManager11 = getFragmentManager();
            fragmentManager11.beginTransaction()
                    .replace(R.id.content_frame, fragment)
                    .commit();


        } else if (str.trim().equals("Companyname")) {


            Fragment fragment = new Fragment_HasImage_Product_Detail();
            Bundle data = new Bundle();
            data.putString("groupcompanyid", CompanyProdId.get(position));
            data.putString("type", detailtype);
            data.putString("searchbarkeyword", searchbarkeyword);
            data.putString("id", groupid);
            data.putString("productname", prod_name);
            data.putString("name", backname);
            data.putString("ProductName", backtitle);
            data.putSerializable("Hash_map", group_hashMap);
            data.putString("cid", companyID.get(position));
            fragment.setArguments(data);
            fragment.setArguments(data);
            FragmentManager fragmentManager = getFragmentManager();
            fragmentManager.beginTransaction()
                    .replace(R.id.content_frame, fragment)
                    .commit();

        } else {
            this.imgpath = imgpath;
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Fetching Data Please Wait");
            progressDialog.show();
            String url = Constant.BASE_URL + "companyproducts.php";

            StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    // The dialog is dismissed before parsing or navigation, so it is gone even if
                    // the body fails to parse.
                    progressDialog.dismiss();
                    Log.d("server response", response);
                    try {
                        // A path containing the placeholder image name sends the user to the
                        // company detail screen and ignores the response body. Any other path
                        // parses the body and opens the image screen.
                        if (imgpath.contains("photo_not_available.gif")) {

                            Fragment fragment = new Fragment_HasImage_Product_Detail();
                            Bundle data = new Bundle();
                            data.putString("groupcompanyid", CompanyProdId.get(position));
                            data.putString("id", groupid);
                            data.putString("type", detailtype);
                            data.putString("searchbarkeyword", searchbarkeyword);
                            data.putString("productname", prod_name);
                            data.putString("name", backname);
                            data.putString("ProductName", backtitle);
                            data.putSerializable("Hash_map", group_hashMap);
                            data.putString("cid", companyID.get(position));
                            fragment.setArguments(data);
                            FragmentManager fragmentManager = getFragmentManager();
                            fragmentManager.beginTransaction()
                                    .replace(R.id.content_frame, fragment)
                                    .commit();

                        } else {

                            JSONArray jsonobject = new JSONArray(response);

                            // Each element overwrites the three fields, so only the last product's
                            // values are forwarded; for example, with two products the second
                            // one's name, description and path are sent. An empty array leaves
                            // earlier values, which are null the first time.
                            for (int i = 0; i < jsonobject.length(); i++) {
                                JSONObject obj = jsonobject.getJSONObject(i);
                                productimgname = obj.getString("ProductName");
                                productdesc = obj.getString("ProductDesc");
                                productimgpath = obj.getString("productimagefilepath");

                            }


                            // The image screen gets the product's text and path along with the row
                            // ids and all navigation arguments.
                            Fragment fragment = new Fragment_Image_Product();
                            Bundle data = new Bundle();
                            data.putString("productimgname", productimgname);
                            data.putString("productdesc", productdesc);
                            data.putString("productimgpath", productimgpath);
                            data.putString("type", detailtype);
                            data.putString("searchbarkeyword", searchbarkeyword);
                            data.putString("groupcompanyid", CompanyProdId.get(position));
                            data.putString("cid", companyID.get(position));
                            data.putString("id", groupid);
                            data.putString("productname", prod_name);
                            data.putString("name", backname);
                            data.putString("ProductName", backtitle);
                            data.putSerializable("Hash_map", group_hashMap);
                            fragment.setArguments(data);
                            fragment.setArguments(data);
                            FragmentManager fragmentManager = getFragmentManager();
                            fragmentManager.beginTransaction()
                                    .replace(R.id.content_frame, fragment)
                                    .commit();

                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressDialog.dismiss();
                    Toast.makeText(getActivity(), "No internet connection", Toast.LENGTH_SHORT).show();
                    error.printStackTrace();

                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> parameters = new HashMap<String, String>();
                    parameters.put("api", "YOUR_API_KEY");
                    // Only the tapped row's CompanyProdID is sent to identify the products.
                    parameters.put("CompanyProdID", CompanyProdId.get(position));

                    return parameters;
                }

            };

            VolleySingleton.getInstance(getActivity()).getRequestQueue().add(stringRequest);
        }
    }

    /**
     * Required by OnItemSelectedListener; selection does nothing here, and suggestions act through
     * onItemClick.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {


    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }


    /**
     * The chosen suggestion text becomes the keyword of a new Detail3 instance, with id "0" and an
     * empty productname. This is the only navigation here added to the back stack, so Back returns
     * to the current list.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Log.d("search", adapterView.getItemAtPosition(i).toString().trim());


        Fragment fragment = new Fragment_Product_detail();
        Bundle bundle = new Bundle();
        bundle.putString("searchbarkeyword", adapterView.getItemAtPosition(i).toString().trim());
        bundle.putString("type", "Detail3");
        bundle.putString("name", backname);
        bundle.putString("id", "0");
        bundle.putString("productname", "");
        bundle.putString("ProductName", backtitle);
        bundle.putSerializable("Hash_map", group_hashMap);
        fragment.setArguments(bundle);
        getFragmentManager().beginTransaction()
                .addToBackStack(null)
                .replace(R.id.content_frame, fragment)
                .commit();


    }

    /**
     * Scans the keys in HashMap iteration order and returns the first key whose value equals the
     * given value, or null when none matches. With duplicate values, which key comes back depends
     * on that order.
     */
    public static Object getKeyFromValue(HashMap hm, Object value) {
        for (Object o : hm.keySet()) {
            if (hm.get(o).equals(value)) {
                return o;
            }
        }
        return null;
    }

    /**
     * Only delegates to the superclass; nothing is refreshed when the fragment resumes.
     */
    @Override
    public void onResume() {
        super.onResume();
    }
}
