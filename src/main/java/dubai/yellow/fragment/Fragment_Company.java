/*
 * Shows a company form that either creates a new company or loads and edits the user's existing
 * one, sending Volley POST requests to one server script. onCreateView binds the views and reads
 * the user id and mobile code from the "mypref" preferences. It fills the country spinner from the
 * local DataSources tables and, when the "company" argument is "Company Profile", fetches the
 * saved profile through updatecompanyRequest. The country spinner's listener rebuilds the city
 * spinner and keeps Countryid and Cityid current. A button tap copies the trimmed fields into
 * instance strings that the request's getParams reads later; add mode calls addcompanyRequest, and
 * a loaded profile swaps in a listener that calls callupdatecompanyRequest.
 */
package dubai.yellow.fragment;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import dubai.yellow.datasource.DataSources;
import dubai.yellow.page.HomeActivity;
import dubai.yellow.page.R;
import dubai.yellow.page.utility.ConnectionDetection;
import dubai.yellow.page.utility.Constant;
import dubai.yellow.page.utility.VolleySingleton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class Fragment_Company extends Fragment {
    /**
     * api is assigned inside each getParams just before it is sent; the other three hold trimmed
     * form values captured by a click handler.
     */
    String api, countryname, comname, conperson;

    TextView comapanyname, contactperson, pobox, officeadd, telecode, teleno, mobilecode, mobileno, email, faxcode, faxno, website, postreq;
    TextView city;
    Button addcompany;
    ProgressDialog progressDialog;
    Context context;
    SharedPreferences sharedpreferences;
    ArrayList<String> spinnerArray;
    DataSources dataSources;
    Spinner spncountrylist, spncitylist;
    /**
     * Trimmed form values copied from the views on each button tap and read by getParams when
     * Volley builds the request body; name and backname come from the fragment arguments.
     */
    String cityname, pbox, offadd, telcode, telno, mobno, mobcode, fano, facode, web, postrequ, name, backname;
    protected static final int MODE_PRIVATE = 0;
    /**
     * userid comes from preferences, and companyid is set from the server responses. Countryid and
     * Cityid are kept in step with the spinners by their listeners and by the profile loader.
     */
    String userid, companyid, comemail, Countryid, Cityid;
    /**
     * Preference keys in the "mypref" file. USER_ID and MOBILECODE are read in onCreateView;
     * MOBILECODE and COMPANY_ID are written after a successful add.
     */
    String USER_ID = "myuserid";
    String MOBILE_CODE = "mobile_code";
    String COMPANY_ID = "companyid";
    String MOBILECODE = "mobilecode";
    String code[] = {"+971", "+20", "+965", "+974", "+966", "+973", "+98", "+964", "+962", "+961", "+968", "+974"};

    /**
     * City name from the fetched profile. The country listener compares each rebuilt city name
     * with it to choose the city spinner's starting position; it stays null in add mode, so
     * nothing matches and position 0 is used.
     */
    String city_name;
    String[] new_city;
    /**
     * Parallel lists: index i of a name list and index i of its id list describe the same entry,
     * so a spinner position can be turned into an id by a plain get(position).
     */
    ArrayList<String> cityNameList = new ArrayList<String>();
    ArrayList<String> cityIdList = new ArrayList<String>();
    ArrayList<String> countryNameLst = new ArrayList<String>();
    ArrayList<String> countryIdLst = new ArrayList<String>();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.add_company, container, false);

        // Both arguments must be present, because name is dereferenced by the equals check below.
        // The title is wrapped in <b> and passed through Html.fromHtml so the action bar shows it
        // in bold.
        name = getArguments().getString("company");
        backname = getArguments().getString("name");
        String title = "<b>" + name + "</b>";
        Log.d("name", name);
        Log.d("backname", backname);
        getActivity().getActionBar().setTitle(Html.fromHtml(title));
        Log.d("backnamedd", backname);
        spncountrylist = (Spinner) v.findViewById(R.id.cspinner);
        spncitylist = (Spinner) v.findViewById(R.id.cityspinner);
        dataSources = new DataSources(getActivity());
        comapanyname = (TextView) v.findViewById(R.id.cname);
        contactperson = (TextView) v.findViewById(R.id.conperson);
        pobox = (TextView) v.findViewById(R.id.pobox);
        officeadd = (TextView) v.findViewById(R.id.officeadd);
        telecode = (TextView) v.findViewById(R.id.telecod);
        teleno = (TextView) v.findViewById(R.id.telephone);
        mobilecode = (TextView) v.findViewById(R.id.mobcod);
        mobileno = (TextView) v.findViewById(R.id.mobileno);
        email = (TextView) v.findViewById(R.id.comemail);
        faxcode = (TextView) v.findViewById(R.id.faxcode);
        faxno = (TextView) v.findViewById(R.id.faxno);
        website = (TextView) v.findViewById(R.id.comwebsite);
        postreq = (TextView) v.findViewById(R.id.postreq);
        addcompany = (Button) v.findViewById(R.id.btnaddcompany);
        context = getActivity();
        // A null userid or mobile code means the key was never stored. setText(null) leaves the
        // mobile code field empty, so the add-mode validation asks for it.
        sharedpreferences = getActivity().getSharedPreferences("mypref", Context.MODE_PRIVATE);
        userid = sharedpreferences.getString(USER_ID, null);

        mobcode = sharedpreferences.getString(MOBILECODE, null);
        mobilecode.setText(mobcode);


        // Only the exact text "Company Profile" selects edit mode, which relabels the button and
        // the title and loads the stored profile. Any other value keeps the blank add form.
        if (name.equals("Company Profile")) {


            addcompany.setText("Update Company Profile");

            Log.d("backnamedd", backname);
            getActivity().getActionBar().setTitle("Update Company Profile");

            if (ConnectionDetection.isOnline(getActivity())) {
                // The request is queued before the country adapter is set below, but Volley
                // delivers its response on the main thread after onCreateView returns, so the
                // spinner is populated by the time the response fills it.
                updatecompanyRequest();

            } else {
                Toast.makeText(getActivity(), "Please check your internet connection ", Toast.LENGTH_LONG).show();
            }
        }

        // The two queries must return rows in the same order, because the country spinner shows
        // the names and the listener takes the id at the same position.
        countryNameLst = dataSources.SelectAllFromCountryNameMaster();
        countryIdLst = dataSources.SelectAllFromCountryIdMaster();


        ArrayAdapter<String> counmtry = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, countryNameLst);
        counmtry.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spncountrylist.setAdapter(counmtry);
        spncountrylist.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long l) {
                // The lists are shared fields that the city adapter and the city listener read, so
                // they are emptied and rebuilt on every country change rather than appended to.
                cityIdList.clear();
                cityNameList.clear();
                int defaultpos = 0;
                switch (position) {
                    // Position 0 is treated as no country chosen. It gets a single entry with id
                    // "0", and both click handlers later reject this position.
                    case 0:
                        cityIdList.add("0");
                        cityNameList.add("Select City");
                        break;
                    default:
                        Countryid = countryIdLst.get(position);
                        // Each row is read as [id, name]. For example, rows {"5","A"} and
                        // {"7","B"} with city_name "B" give defaultpos 1 and Cityid "7"; with no
                        // match, the first city is chosen.
                        String[][] cityname = dataSources.SelectAllFromCityMasterByCountryID(countryIdLst.get(position));

                        // preselect the city loaded from the saved profile, if any
                        for (int a = 0; a < cityname.length; a++) {
                            cityIdList.add(cityname[a][0]);
                            cityNameList.add(cityname[a][1]);

                            // cityNameList was cleared above, so index a of the list is row a of
                            // the query. If the name repeats, the last matching index is kept.
                            if (cityNameList.get(a).equals(city_name)) {
                                defaultpos = a;
                            }
                        }
                        break;
                }
                ArrayAdapter<String> counmtry = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, cityNameList);
                counmtry.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spncitylist.setAdapter(counmtry);
                spncitylist.setSelection(defaultpos);
                // Cityid is set here as well as in the city listener, so it matches the
                // preselected city even before the user touches the city spinner. Any country
                // after position 0 is expected to have at least one city row, since index
                // defaultpos is read.
                Cityid = cityIdList.get(defaultpos);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        spncitylist.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Maps the chosen city position to its id through the parallel list that the
                // country listener built.
                Cityid = cityIdList.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        addcompany.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Values are stored in fields rather than locals because getParams reads them
                // later, when Volley builds the POST body.
                comemail = email.getText().toString().trim();
                countryname = spncountrylist.getSelectedItem().toString().trim();
                comname = comapanyname.getText().toString().trim();
                conperson = contactperson.getText().toString().trim();
                cityname = spncitylist.getSelectedItem().toString().trim();
                pbox = pobox.getText().toString().trim();
                offadd = officeadd.getText().toString().trim();
                telcode = telecode.getText().toString().trim();
                telno = teleno.getText().toString().trim();
                mobcode = mobilecode.getText().toString().trim();
                mobno = mobileno.getText().toString().trim();
                facode = faxcode.getText().toString().trim();
                fano = faxno.getText().toString().trim();
                web = website.getText().toString().trim();
                postrequ = postreq.getText().toString().trim();

                // Checks run in order and only the first failure is reported. Fax code, fax number
                // and website are never checked in add mode and may be sent empty.
                if (comemail.equals("")) {
                    Toast.makeText(getActivity(), "Please Enter Company Email", Toast.LENGTH_SHORT).show();

                } else if (countryname.equals("")) {
                    Toast.makeText(getActivity(), "Please Enter Country Name", Toast.LENGTH_SHORT).show();

                } else if (comname.equals("")) {
                    Toast.makeText(getActivity(), "Please Enter Company Name", Toast.LENGTH_SHORT).show();

                } else if (conperson.equals("")) {
                    Toast.makeText(getActivity(), "Please Enter Contact person", Toast.LENGTH_SHORT).show();

                } else if (cityname.equals("")) {
                    Toast.makeText(getActivity(), "Please Enter City Name", Toast.LENGTH_SHORT).show();

                } else if (pbox.equals("")) {
                    Toast.makeText(getActivity(), "Please Enter PO BOX", Toast.LENGTH_SHORT).show();

                } else if (offadd.equals("")) {
                    Toast.makeText(getActivity(), "Please Enter Office Address", Toast.LENGTH_SHORT).show();

                } else if (telcode.equals("")) {
                    Toast.makeText(getActivity(), "Please Enter Telephone Code", Toast.LENGTH_SHORT).show();

                } else if (telno.equals("")) {
                    Toast.makeText(getActivity(), "Please Enter Telephone Number", Toast.LENGTH_SHORT).show();

                } else if (mobcode.equals("")) {
                    Toast.makeText(getActivity(), "Please Enter Mobile Code", Toast.LENGTH_SHORT).show();

                } else if (mobno.equals("")) {
                    Toast.makeText(getActivity(), "Please Enter Mobile Number", Toast.LENGTH_SHORT).show();

                } else if (postrequ.equals("")) {
                    Toast.makeText(getActivity(), "Please Enter Product Description", Toast.LENGTH_SHORT).show();

                } else if (!isValidEmail(comemail)) {
                    Toast.makeText(getActivity(), "Invalid email address", Toast.LENGTH_SHORT).show();

                } else if (spncountrylist.getSelectedItemPosition() == 0) {
                    Toast.makeText(getActivity(), "Please Select Country or City ", Toast.LENGTH_SHORT).show();

                } else {
                    if (ConnectionDetection.isOnline(getActivity())) {
                        addcompanyRequest();

                    } else {
                        Toast.makeText(getActivity(), "Please Check Your Connection  ", Toast.LENGTH_LONG).show();
                    }

                }


            }

        });
        return v;
    }

    private void addcompanyRequest() {


        // The dialog cannot be cancelled by the user; both the success and error listeners dismiss
        // it, so the screen stays blocked until the request ends.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Adding Company, please wait!");
        progressDialog.show();

        String url = Constant.BASE_URL + "addcompany.php";
        StringRequest companyadd = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        progressDialog.dismiss();
                        Log.d("server response", response);
                        String companyadd = "";
                        // Both errorflag and CompanyID are read before the flag is tested.
                        // JSONObject.getString throws when a key is absent, which sends the
                        // response to the catch block, where only a stack trace is printed.
                        try {
                            JSONObject jsonResponse = new JSONObject(response);
                            companyadd = jsonResponse.getString("errorflag");
                            companyid = jsonResponse.getString("CompanyID");
                            // Flag "0" is success and "1" carries a server message; any other
                            // value shows nothing and leaves the user on the form.
                            if (companyadd.equals("0")) {

                                Toast.makeText(context, "Comapny Added Successful", Toast.LENGTH_LONG).show();
                                sharedpreferences = getActivity().getSharedPreferences("mypref", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = sharedpreferences.edit();
                                editor.putString(MOBILECODE, mobcode);
                                editor.putString(COMPANY_ID, companyid);
                                // commit writes synchronously, so the new company id and mobile
                                // code are stored before HomeActivity starts. The "msg" extra
                                // value "login" is passed to that activity.
                                editor.commit();
                                Intent main = new Intent(getActivity().getApplicationContext(), HomeActivity.class);
                                main.putExtra("msg", "login");
                                startActivity(main);

                            } else if (companyadd.equals("1")) {
                                String errormsg = jsonResponse.getString("errormessage");
                                Toast.makeText(context, errormsg, Toast.LENGTH_LONG).show();
                            }

                        } catch (Exception e) {

                            e.printStackTrace();

                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                progressDialog.dismiss();
                // Every Volley failure, including a timeout or a server error status, shows this
                // same message.
                Toast.makeText(context, "No internet connection", Toast.LENGTH_LONG).show();
                error.printStackTrace();

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // getParams is called by Volley on its own schedule after the request is queued,
                // so it reads whatever the fields hold at that moment. Concatenating "" with a
                // null Countryid or Cityid sends the text "null".
                Map<String, String> map = new HashMap<String, String>();


                api = "YOUR_API_KEY";
                map.put("api", api);
                map.put("userid", userid);
                map.put("CompanyName", comname);
                map.put("ContactPerson", conperson);
                map.put("Add1", pbox);
                map.put("Add2", offadd);
                map.put("CityID", "" + Cityid);
                map.put("CityNameCo", cityname);
                map.put("CountryID", "" + Countryid);
                map.put("CountryNameCo", countryname);
                map.put("TelStdCode", telcode);
                map.put("TelNo", telno);
                map.put("FaxStdCode", facode);
                map.put("FaxNo", fano);
                map.put("email", comemail);
                map.put("website", web);
                map.put("MobileNo", mobno);
                map.put("productdesc", postrequ);

                return map;
            }

        };

        // Queuing returns at once; the listeners above run later on the main thread with the
        // server's reply.
        VolleySingleton.getInstance(getActivity()).getRequestQueue().add(companyadd);
    }


    /**
     * Loads the stored company for userid and pre-fills the form. It posts to the same script as
     * add, sending only api and userid, and the reply is read as the profile fields.
     */
    private void updatecompanyRequest() {

        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Fetching Data Please Wait");
        progressDialog.show();

        String url = Constant.BASE_URL + "addcompany.php";
        StringRequest callCompany = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        progressDialog.dismiss();
                        Log.d("server response", response);
                        try {

                            JSONObject jsonResponse = new JSONObject(response);

                            // Any missing key throws here and skips all the filling below, leaving
                            // the form blank and the add-mode click handler in place.
                            companyid = jsonResponse.getString("CompanyID");
                            String companyname = jsonResponse.getString("CompanyName");
                            String contact = jsonResponse.getString("ContactPerson");
                            String poboxno = jsonResponse.getString("Add1");
                            String officeaddress = jsonResponse.getString("Add2");
                            // city_name must be set before the country is selected below, because
                            // the country listener uses it to pick the starting city when it
                            // rebuilds the city list.
                            city_name = jsonResponse.getString("CityNameCo");
                            String country_name = jsonResponse.getString("CountryNameCo");
                            String telstdcode = jsonResponse.getString("TelStdCode");
                            String telnumber = jsonResponse.getString("TelNo");
                            String faxstdcode = jsonResponse.getString("FaxStdCode");
                            String faxnumber = jsonResponse.getString("FaxNo");
                            String cemail = jsonResponse.getString("email");
                            String site = jsonResponse.getString("website");
                            String mobile = jsonResponse.getString("MobileNo");
                            String productdesc = jsonResponse.getString("productdesc");

                            Log.d("serverparameters", companyname + " " + contact + " " + poboxno + " " + officeaddress + " " + city_name + " " + country_name + " " + telstdcode + " " + telnumber + " " + faxstdcode + " " + faxnumber + " " + cemail + " " + site + " " + mobile + " " + productdesc);

                            comapanyname.setText(companyname);
                            contactperson.setText(contact);
                            pobox.setText(poboxno);
                            officeadd.setText(officeaddress);
                            telecode.setText(telstdcode);
                            teleno.setText(telnumber);
                            faxcode.setText(faxstdcode);
                            faxno.setText(faxnumber);
                            email.setText(cemail);
                            website.setText(site);
                            mobileno.setText(mobile);
                            postreq.setText(productdesc);

                            // The scan starts at 1 because position 0 means no country. With no
                            // break, the last matching name wins, and Countryid takes the id at
                            // the same position.
                            for (int a = 1; a < spncountrylist.getCount(); a++) {
                                if (spncountrylist.getItemAtPosition(a).equals(country_name)) {
                                    spncountrylist.setSelection(a);
                                    Countryid = countryIdLst.get(a);
                                }
                            }

                            // Replaces the add-mode handler only after the profile has loaded;
                            // until then, a tap still runs the add path from onCreateView.
                            addcompany.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    comemail = email.getText().toString().trim();
                                    countryname = spncountrylist.getSelectedItem().toString().trim();
                                    comname = comapanyname.getText().toString().trim();
                                    conperson = contactperson.getText().toString().trim();
                                    cityname = spncitylist.getSelectedItem().toString().trim();
                                    pbox = pobox.getText().toString().trim();
                                    offadd = officeadd.getText().toString().trim();
                                    telcode = telecode.getText().toString().trim();
                                    telno = teleno.getText().toString().trim();
                                    mobcode = mobilecode.getText().toString().trim();
                                    mobno = mobileno.getText().toString().trim();
                                    facode = faxcode.getText().toString().trim();
                                    fano = faxno.getText().toString().trim();
                                    web = website.getText().toString().trim();
                                    postrequ = postreq.getText().toString().trim();

                                    // All required fields are checked at once with one combined
                                    // message. The fax fields may be empty, and the website is
                                    // checked below only when it is not empty.
                                    if (comemail.equals("") || countryname.equals("") || comname.equals("") || conperson.equals("") || cityname.equals("") || pbox.equals("") || offadd.equals("") || telcode.equals("") || telno.equals("") || mobcode.equals("") || mobno.equals("") || postrequ.equals("")) {

                                        Toast.makeText(context, "Enter All Details", Toast.LENGTH_LONG).show();
                                    } else if (!isValidEmail(comemail)) {
                                        Toast.makeText(getActivity(), "Invalid email address", Toast.LENGTH_SHORT).show();

                                    } else if (spncountrylist.getSelectedItemPosition() == 0) {
                                        Toast.makeText(getActivity(), "Please Select Country or City ", Toast.LENGTH_SHORT).show();

                                    } else if (!web.equals("") && !Patterns.WEB_URL.matcher(web).matches()) {
                                        Toast.makeText(getActivity(), "Please Enter Valid Website Name ", Toast.LENGTH_SHORT).show();
                                    } else {

                                        callupdatecompanyRequest();
                                    }

                                }

                            });


                        } catch (Exception e) {

                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                progressDialog.dismiss();
                Toast.makeText(context, "No internet connection", Toast.LENGTH_LONG).show();
                error.printStackTrace();

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Only the key and the user id are sent; the absence of action and companyid is
                // what separates this fetch from the edit call.
                Map<String, String> map = new HashMap<String, String>();

                api = "YOUR_API_KEY";
                map.put("api", api);
                map.put("userid", userid);

                return map;
            }

        };

        VolleySingleton.getInstance(getActivity()).getRequestQueue().add(callCompany);


    }


    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Returns false for null or empty input before matching, because TextUtils.isEmpty handles
     * both and the matcher is never reached.
     */
    public final static boolean isValidEmail(CharSequence target) {
        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    /**
     * Sends the edited form with action "edit" and the companyid from the profile fetch, then
     * shows the server's errormessage text whatever it says and returns to HomeActivity.
     */
    private void callupdatecompanyRequest() {


        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Login Please Wait");
        progressDialog.show();

        String url = Constant.BASE_URL + "addcompany.php";
        StringRequest companyadd = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        progressDialog.dismiss();
                        Log.d("server response", response);

                        try {
                            JSONObject jsonResponse = new JSONObject(response);
                            // No flag is checked: any reply that has an errormessage key is shown
                            // and leads to HomeActivity, and a reply without it only prints a
                            // stack trace.
                            String companyadd = jsonResponse.getString("errormessage");

                            Toast.makeText(context, companyadd, Toast.LENGTH_LONG).show();
                            Intent main = new Intent(getActivity().getApplicationContext(), HomeActivity.class);

                            main.putExtra("msg", "login");


                            startActivity(main);


                        } catch (Exception e) {

                            e.printStackTrace();

                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                progressDialog.dismiss();
                Toast.makeText(context, "No internet connection", Toast.LENGTH_LONG).show();
                error.printStackTrace();

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Unlike the add request, this body carries companyid and action but not userid.
                // The CityID and CountryID values are those the spinner listeners and the profile
                // loader last set.
                Map<String, String> map = new HashMap<String, String>();

                api = "YOUR_API_KEY";
                map.put("api", api);
                map.put("companyid", companyid);
                map.put("action", "edit");
                map.put("CompanyName", comname);
                map.put("ContactPerson", conperson);
                map.put("Add1", pbox);
                map.put("Add2", offadd);
                map.put("CityID", "" + Cityid);
                Log.d("CityID", "" + Cityid);
                map.put("CityNameCo", cityname);
                map.put("CountryID", "" + Countryid);
                map.put("CountryNameCo", countryname);
                map.put("TelStdCode", telcode);
                map.put("TelNo", telno);
                map.put("FaxStdCode", facode);
                map.put("FaxNo", fano);
                map.put("email", comemail);
                map.put("website", web);
                map.put("MobileNo", mobno);
                map.put("productdesc", postrequ);

                Log.d("myparam", Cityid + " " + Countryid + " " + userid + " " + comname + " " + conperson + " " + pbox + " " + offadd + " " + cityname + " " + countryname + " " + comemail + " " + web + " " + postrequ + " " + companyid);
                return map;
            }

        };

        VolleySingleton.getInstance(getActivity()).getRequestQueue().add(companyadd);
    }


}
