/*
 * Shows the signed-in user's profile and, when the "edittable" argument is "true", lets the user
 * edit and resend it. onCreateView reads the user id from the "mypref" preferences and fills a
 * disabled country spinner from the local database. If online, it calls dataRequest, which posts
 * "View Profile" to userprofile.php and copies the first returned record into the fields. Only
 * after that load succeeds in edit mode are the fields made editable and the update button shown.
 * The button validates the input, then updateUserProfile posts "Edit Profile" with the field
 * values, stores the first name and restarts HomeActivity. The same "edittable" flag also picks
 * which options menu is inflated.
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
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;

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

import org.json.JSONArray;
import org.json.JSONObject;

public class Fragment_User_Profile extends Fragment{
    EditText edusername,eduser_mobileno,edFirstName,edLastName,edMobilecode;
    /**
     * Holds the values read at click time; getParams reads them later, when Volley builds the
     * request body.
     */
    String username,backname,user_mobileno,user_country,lastname,firstname,Countryid,Cityid;
    Button btnupdate;
    SharedPreferences sharedpreferences;
    String eduser_name,userid,type;
    TextView tvusername,tvcompanyname;
    DataSources dataSources;
    ProgressDialog progressDialog;
    Spinner spncountrylist;
    /**
     * Preference keys: USER_ID is read on creation and USERFIRSTNAME is written after a profile
     * update.
     */
    String USER_ID = "myuserid";
    String USERFIRSTNAME = "userfirstname";
    ActionBarDrawerToggle mDrawerToggle;
    ArrayList<String>countryNameLst=new ArrayList<>();
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_user_profile,
                container, false);

        // An arguments Bundle must be supplied; "edittable" is later compared with equals, so it
        // must be present.
        backname = getArguments().getString("name");
        dataSources=new DataSources(getActivity());
        sharedpreferences = getActivity().getSharedPreferences("mypref", Context.MODE_PRIVATE);
        // Null when no user id has been stored; it is sent as-is in both requests.
        userid =sharedpreferences.getString(USER_ID,null);

        eduser_mobileno = (EditText) v.findViewById(R.id.eduser_mobileno);
        edusername= (EditText) v.findViewById(R.id.eduser_emailid);
        edLastName= (EditText) v.findViewById(R.id.edlast);
        edFirstName= (EditText) v.findViewById(R.id.edFirst);
        edMobilecode= (EditText) v.findViewById(R.id.eduser_mobilecode);

        btnupdate= (Button) v.findViewById(R.id.btnupdate);
        spncountrylist=(Spinner)v.findViewById(R.id.cspinner);
        countryNameLst=dataSources.SelectAllFromCountryNameMaster();
        ArrayAdapter<String> countryAdapter = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_spinner_item, countryNameLst);
        countryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spncountrylist.setAdapter(countryAdapter);
        // The spinner stays disabled until a loaded profile in edit mode enables it.
        spncountrylist.setEnabled(false);

        type= getArguments().getString("edittable");

        getActivity().getActionBar().setTitle(Html.fromHtml("<b> User Profile </b>"));
        // Without this call onCreateOptionsMenu is never invoked for this fragment.
        setHasOptionsMenu(true);

        if (ConnectionDetection.isOnline(getActivity()))
        {
            dataRequest();
        } else {
            Toast.makeText(getActivity(), "Please Check Your Connection  ", Toast.LENGTH_LONG).show();
        }

        btnupdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stored in fields instead of locals because getParams in updateUserProfile reads
                // them after this handler returns.
                user_mobileno=eduser_mobileno.getText().toString().trim();
                eduser_name=edusername.getText().toString().trim();
                firstname=edFirstName.getText().toString().trim();
                lastname=edLastName.getText().toString().trim();

                if (eduser_name.equals(""))
                {
                    Toast.makeText(getActivity(), "Please enter UserName", Toast.LENGTH_SHORT).show();
                }else
                if (user_mobileno.equals(""))
                {
                    Toast.makeText(getActivity(), "Please enter Mobile Number", Toast.LENGTH_SHORT).show();
                }else
                if (firstname.equals(""))
                {
                    Toast.makeText(getActivity(), "Please enter First Name", Toast.LENGTH_SHORT).show();
                }else
                if (lastname.equals(""))
                {
                    Toast.makeText(getActivity(), "Please enter Last Name", Toast.LENGTH_SHORT).show();
                }else
                if (!isValidEmail(eduser_name))
                {
                    Toast.makeText(getActivity(), "Please enter Valid Username", Toast.LENGTH_SHORT).show();
                }
                else
                if (ConnectionDetection.isOnline(getActivity()))
                {
                    updateUserProfile();
                } else {
                    Toast.makeText(getActivity(), "Please Check Your Connection  ", Toast.LENGTH_LONG).show();
                }
            }
        });
        return v;
    }
    /**
     * Sends the edited profile and, on any parseable reply, saves the first name and restarts the
     * home activity. It depends on the fields filled by the click handler.
     */
    protected void updateUserProfile() {
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Updating User Profile Please Wait");
        progressDialog.show();
        String url = Constant.BASE_URL + "userprofile.php";
        StringRequest myRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressDialog.dismiss();
                        Log.d("server response", response);
                        try {
                            JSONObject jsonObject =new JSONObject(response);
                            // The reply must be an object with "errormessage". Its text is shown
                            // whatever it says, and the steps below run for any such object. A
                            // missing key throws and skips them.
                            String error= jsonObject.getString("errormessage");
                            Toast.makeText(getActivity(),error,Toast.LENGTH_SHORT).show();
                            sharedpreferences = getActivity().getSharedPreferences("mypref", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = sharedpreferences.edit();
                            editor.putString(USERFIRSTNAME,firstname);
                            // commit writes synchronously, so the new first name is stored before
                            // this activity is replaced.
                            editor.commit();

                            Intent i = new Intent(getActivity(), HomeActivity.class);
                            i.putExtra("msg","login");
                            startActivity(i);
                            // Finishing this activity removes it from the back stack behind the
                            // new HomeActivity.
                            getActivity().finish();


                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(final VolleyError e) {
                progressDialog.dismiss();
                Toast.makeText(getActivity(), "No internet connection",
                        Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        }) {

            @Override
            protected Map<String, String> getParams()
                    throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("api", "YOUR_API_KEY");
                params.put("userid", userid);
                params.put("usermessage","Edit Profile");
                params.put("userfirstname", firstname);
                params.put("userlastname", lastname);
                // Sends the spinner's current entry. That is the country matched in dataRequest,
                // or the first entry of the list when no match was made.
                params.put("usercountry", spncountrylist.getSelectedItem().toString().trim());
                params.put("usermobilecountrycode", edMobilecode.getText().toString().trim());
                params.put("username", eduser_name);
                params.put("usermobileno", user_mobileno);
                Log.d("Username",eduser_name);
                Log.d("usercountry",spncountrylist.getSelectedItem().toString().trim());
                return params;
            }
        };
        VolleySingleton.getInstance(getActivity()).getRequestQueue().add(myRequest);
    }

    /**
     * False for null or empty input; otherwise the whole text must match Android's email pattern,
     * which needs a dot in the domain part.
     */
    public final static boolean isValidEmail(CharSequence target) {
        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }


    private void dataRequest() {
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Fetching Data Please Wait");
        progressDialog.show();
        String url = Constant.BASE_URL + "userprofile.php";
        StringRequest myRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressDialog.dismiss();
                        Log.d("server response", response);
                        try {
                            JSONArray jsonArray = new JSONArray(response);
                            // Only the first array element is used, and an empty array throws,
                            // leaving every field blank.
                            JSONObject jsonObejct=jsonArray.getJSONObject(0);
                            String userfirstname= jsonObejct.getString("userfirstname");
                            String userlastname= jsonObejct.getString("userlastname");
                            String usercountry= jsonObejct.getString("usercountry");
                            String mobilecountrycode=jsonObejct.getString("usermobilecountrycode");
                            String email= jsonObejct.getString("username");
                            String usermobileno=jsonObejct.getString("usermobileno");


                            // The server may send the literal text "null" for an absent value; it
                            // is shown as an empty field instead.
                            if (userfirstname.trim().equals(null) || userfirstname.trim().equals("null") ) {
                                edFirstName.setText("");
                            } else {
                                edFirstName.setText(userfirstname);
                            }

                            if (userlastname.trim().equals(null) || userlastname.trim().equals("null") ) {
                                edLastName.setText("");
                            } else {
                                edLastName.setText(userlastname);
                            }

                            if (mobilecountrycode.trim().equals(null) || mobilecountrycode.trim().equals("null") ) {
                                edMobilecode.setText("");
                            } else {
                                edMobilecode.setText(mobilecountrycode);
                            }

                            if (usermobileno.trim().equals(null) || usermobileno.trim().equals("null") ) {
                                eduser_mobileno.setText("");
                            } else {
                                eduser_mobileno.setText(usermobileno);
                            }

                            if (email.trim().equals(null) || email.trim().equals("null") ) {
                                edusername.setText("");
                            } else {
                                edusername.setText(email);
                            }


                            if (usercountry.trim().equals(null) || usercountry.trim().equals("null") ) {

                            } else {

                                // A case-sensitive linear scan; if several entries match, the last
                                // one wins. Countryid takes the name at the same index because the
                                // spinner's adapter was built from countryNameLst. Example: list
                                // [A, B, C] with usercountry "B" selects position 1 and sets
                                // Countryid to "B".
                                for (int j = 0; j <= spncountrylist.getCount() - 1; j++) {
                                    if (spncountrylist.getItemAtPosition(j).equals(usercountry)) {

                                        spncountrylist.setSelection(j);
                                        Countryid=countryNameLst.get(j);
                                    }
                                }
                            }

                            // In edit mode this is reversed just below; otherwise the spinner
                            // stays non-clickable and disabled.
                            spncountrylist.setClickable(false);

                            // Only the exact string "true" enables editing, and it happens only
                            // after a successful load, so offline or on a failed parse nothing
                            // becomes editable.
                            if (type.equals("true"))
                            {
                                // Lets the user tap into each field and type in it.
                                eduser_mobileno.setFocusableInTouchMode(true);
                                edusername.setFocusableInTouchMode(true);
                                edFirstName.setFocusableInTouchMode(true);
                                edLastName.setFocusableInTouchMode(true);
                                edusername.setFocusableInTouchMode(true);
                                edMobilecode.setFocusableInTouchMode(true);
                                spncountrylist.setEnabled(true);
                                spncountrylist.setClickable(true);
                                btnupdate.setVisibility(View.VISIBLE);
                                getActivity().getActionBar().setTitle("Upadate User Profile");

                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(final VolleyError e) {
                progressDialog.dismiss();
                Toast.makeText(getActivity(), "No internet connection",
                        Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        }) {
            @Override
            protected Map<String, String> getParams()
                    throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("api", "YOUR_API_KEY");
                params.put("userid", userid);
                // The same endpoint serves both operations; "View Profile" here and "Edit Profile"
                // in updateUserProfile tell them apart.
                params.put("usermessage","View Profile");
                return params;
            }
        };
        VolleySingleton.getInstance(getActivity()).getRequestQueue().add(myRequest);
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu follows the same "edittable" flag: main in edit mode, main1 otherwise.
        if (type.equals("true"))
        {
            inflater.inflate(R.menu.main, menu);
        }else
        {
            inflater.inflate(R.menu.main1, menu);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }
    @Override
    public void onPrepareOptionsMenu(Menu menu)
    {
        // Adds nothing beyond the default behaviour.
        super.onPrepareOptionsMenu(menu);
    }
}
