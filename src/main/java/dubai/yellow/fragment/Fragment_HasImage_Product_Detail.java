/*
 * Shows one company's details and product images, and lets the user send an enquiry or call the
 * company. onCreateView reads the navigation arguments into fields, wires three click listeners
 * and, when online, calls requestDetail. requestDetail posts the company id to the server and
 * parses the JSON reply into the text views and an image pager with a worm dot indicator. The
 * listeners read the same fields later: the enquiry button forwards the received arguments to
 * Fragment_Requirement, and tapping the phone number logs the call on the server and opens the
 * dialer. progressDialog is created only in requestDetail, so it stays null while the device is
 * offline.
 */
package dubai.yellow.fragment;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.tbuonomo.viewpagerdotsindicator.WormDotsIndicator;

import dubai.yellow.adapter.PagerImageAdapter;
import dubai.yellow.page.R;
import dubai.yellow.page.utility.ConnectionDetection;
import dubai.yellow.page.utility.Constant;
import dubai.yellow.page.utility.VolleySingleton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Fragment_HasImage_Product_Detail extends Fragment {
    /**
     * Starts as an empty map and is replaced only when the arguments carry "Hash_map", so the
     * enquiry bundle gets an empty map instead of null when that key is absent.
     */
    HashMap<String, String> group_hashMap = new HashMap<>();
    TextView tvcompanytitle, tvcomanyname, tvaddress, tvpersonname, tvmobileno, tvdesc, tvviewmore;
    WormDotsIndicator dots_indicator;
    Button sendenq;
    ViewPager viewPager;
    ProgressDialog progressDialog;
    Context context;
    String productimgpath, productname, productdesc;
    SharedPreferences sharedpreferences;
    /**
     * View-more state: 0 means the description is collapsed to two lines, and 1 means it is
     * expanded.
     */
    int more = 0;
    /**
     * USER_ID is the preference key, and userid holds the value read from the "mypref" file under
     * that key.
     */
    String USER_ID = "myuserid", userid;
    String GROUP_COMPANY_ID = "groupcompanyid", groupcompanyid;
    ArrayList<String> imglist1, productnamelist1;
    /**
     * gropComapnyId is sent as "CompanyID" by both server requests, and the other values are
     * forwarded to the enquiry screen.
     */
    String groupid, gropComapnyId, prod_name, type, searchkeyword, backname, backtitle;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hasimage_productdetail, container, false);
        context = getActivity();
        // getArguments() is dereferenced without a check, so this fragment must always be created
        // with an argument bundle, or a NullPointerException is thrown here.
        groupid = getArguments().getString("id");
        prod_name = getArguments().getString("productname");
        gropComapnyId = getArguments().getString("cid");
        type = getArguments().getString("type");
        searchkeyword = getArguments().getString("searchbarkeyword");
        backname = getArguments().getString("name");
        backtitle = getArguments().getString("ProductName");
        if (getArguments().getSerializable("Hash_map") != null) {
            // This is an unchecked cast, so a serializable stored under "Hash_map" that is not a
            // HashMap<String, String> fails here with a ClassCastException.
            group_hashMap = (HashMap<String, String>) getArguments().getSerializable("Hash_map");
        }
        sharedpreferences = getActivity().getSharedPreferences("mypref", Context.MODE_PRIVATE);
        // userid is null when no id was stored under the key, and it is then put into the call-log
        // parameters as is.
        userid = sharedpreferences.getString(USER_ID, null);
        groupcompanyid = getArguments().getString("groupcompanyid");
        tvcompanytitle = (TextView) view.findViewById(R.id.tvcompanytitle);
        tvcomanyname = (TextView) view.findViewById(R.id.tvcompanyname);
        tvpersonname = (TextView) view.findViewById(R.id.tvpersonname);
        tvaddress = (TextView) view.findViewById(R.id.tvaddress);
        tvmobileno = (TextView) view.findViewById(R.id.rvmobileno);
        tvdesc = (TextView) view.findViewById(R.id.tvdesc1);
        tvviewmore = (TextView) view.findViewById(R.id.tvviewmore);
        viewPager = (ViewPager) view.findViewById(R.id.pager1);
        sendenq = (Button) view.findViewById(R.id.btnsendenq);
        dots_indicator = (WormDotsIndicator) view.findViewById(R.id.dots_indicator);
        sendenq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The enquiry screen replaces this one in content_frame. prod_name goes under both
                // "title" and "productname", and groupcompanyid goes under "companyProdId".
                Bundle bundle = new Bundle();
                Fragment fragment = new Fragment_Requirement();
                bundle.putString("title", prod_name);
                bundle.putString("type", type);
                bundle.putString("id", groupid);
                bundle.putString("productname", prod_name);
                bundle.putString("name", backname);
                bundle.putString("cid", gropComapnyId);
                bundle.putString("companyProdId", groupcompanyid);
                bundle.putString("ProductName", backtitle);
                bundle.putString("searchbarkeyword", searchkeyword);
                bundle.putSerializable("Hash_map", group_hashMap);
                fragment.setArguments(bundle);
                getFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
            }
        });
        tvmobileno.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The call-log request is only queued and runs asynchronously, so the dialer opens
                // at once, without waiting for the server to answer.
                String url = Constant.BASE_URL + "logcalldetails.php";

                // Log the call on the server, then open the dialer
                StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        Log.d("server response", s);
                        Log.d("attempt", "1");
                    }
                }, new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // progressDialog is null if requestDetail never ran because the device was
                        // offline at creation, so the check avoids a NullPointerException.
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        Toast.makeText(getActivity(), "No internet connection", Toast.LENGTH_SHORT).show();
                        volleyError.printStackTrace();
                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("api", "YOUR_API_KEY");
                        params.put("CompanyID", gropComapnyId);
                        params.put("userid", userid);
                        return params;
                    }
                };
                VolleySingleton.getInstance(getActivity()).getRequestQueue().add(stringRequest);
                Intent intent = new Intent(Intent.ACTION_DIAL);
                // The number comes from the text view, which is filled only after requestDetail
                // succeeds. Before that, the dialer gets a number built from the layout's default
                // text.
                intent.setData(Uri.parse("tel:" + tvmobileno.getText().toString().trim()));
                startActivity(intent);
            }
        });
        tvviewmore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On the first tap the lines are set to the view's current line count and the
                // label turns red, reading "View Less". The next tap restores two lines and a blue
                // "View More" label.
                if (more == 0) {
                    more = 1;
                    tvdesc.setMaxLines(tvdesc.getLineCount());
                    tvdesc.setLines(tvdesc.getLineCount());
                    tvviewmore.setTextColor(Color.RED);
                    tvviewmore.setText("View Less");
                } else {
                    tvdesc.setMaxLines(2);
                    tvdesc.setLines(2);
                    more = 0;
                    tvviewmore.setTextColor(Color.BLUE);
                    tvviewmore.setText("View More");
                }
            }
        });
        // When offline, no request is made, so the views keep their layout defaults and no
        // progress dialog exists.
        if (ConnectionDetection.isOnline(getActivity())) {
            requestDetail();
        } else {
            Toast.makeText(getActivity(), "Please Check Your Connection  ", Toast.LENGTH_LONG).show();
        }
        return view;
    }

    /**
     * Shows a dialog the user cannot cancel before queueing the POST, and both listeners dismiss
     * it. The reply is expected to be a JSON array whose first object holds a "Companydetails"
     * array, read from index 0 only, and a "Productdetails" array.
     */
    private void requestDetail() {
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Fetching Data Please Wait");
        progressDialog.show();
        String url = Constant.BASE_URL + "companyproducts.php";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                progressDialog.dismiss();
                Log.d("server response", s);
                // The lists are created before parsing so they are never null, even when the JSON
                // cannot be read.
                imglist1 = new ArrayList<>();
                productnamelist1 = new ArrayList<>();
                try {
                    JSONArray mainarr = new JSONArray(s);
                    imglist1 = new ArrayList<>();
                    productnamelist1 = new ArrayList<>();
                    JSONObject jsonobj = mainarr.getJSONObject(0);
                    JSONArray cmpdetails = jsonobj.getJSONArray("Companydetails");
                    JSONObject obj = cmpdetails.getJSONObject(0);
                    String cmpname = obj.getString("CompanyName");
                    // org.json returns a JSON null as the text "null", and that text is mapped to
                    // an empty string. For example, "CityNameCo": null with CompanyName "ABC"
                    // makes tvcomanyname show "ABC()".
                    if (cmpname.equals(null) || cmpname.trim().equals("null"))
                        cmpname = "";
                    String cityname = obj.getString("CityNameCo");
                    if (cityname.equals(null) || cityname.trim().equals("null"))
                        cityname = "";
                    String addrs = obj.getString("Address");
                    if (addrs.equals(null) || addrs.trim().equals("null"))
                        addrs = "";
                    String mobile = obj.getString("MobileNo");
                    if (mobile.equals(null) || mobile.trim().equals("null"))
                        mobile = "";
                    String act = obj.getString("Activities");
                    if (act.equals(null) || act.trim().equals("null"))
                        act = "";
                    String person = obj.getString("ContactPerson");
                    if (person.equals(null) || person.trim().equals("null"))
                        person = "";
                    tvcompanytitle.setText(cmpname);
                    tvcomanyname.setText(cmpname + "(" + cityname + ")");
                    tvaddress.setText(addrs);
                    tvmobileno.setText(mobile);
                    tvdesc.setText(act);
                    tvpersonname.setText(person);
                    // Each product appends its image path and its name at the same index, so the
                    // two lists stay parallel for PagerImageAdapter. Only the name is mapped from
                    // "null" to empty, and the image path is kept as returned.
                    JSONArray proddetails = jsonobj.getJSONArray("Productdetails");
                    for (int i = 0; i < proddetails.length(); i++) {
                        JSONObject object = proddetails.getJSONObject(i);
                        String prod = object.getString("ProductName");
                        String img = object.getString("productimagefilepath");
                        if (prod.equals(null) || prod.trim().equals("null"))
                            prod = "";
                        Log.d("productname and img", prod + img);
                        imglist1.add(img);
                        productnamelist1.add(prod);
                    }
                    // The adapter and dot indicator are set only after every product has been
                    // parsed. An empty "Productdetails" array gives the pager an adapter with
                    // empty lists.
                    PagerImageAdapter adapter = new PagerImageAdapter(context, imglist1, productnamelist1);
                    viewPager.setAdapter(adapter);
                    dots_indicator.setViewPager(viewPager);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Dismissing here, as in the success path, keeps the non-cancelable dialog from
                // blocking the screen when the request fails.
                progressDialog.dismiss();
                Toast.makeText(getActivity(), "No internet connection", Toast.LENGTH_SHORT).show();
                volleyError.printStackTrace();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("api", "YOUR_API_KEY");
                params.put("CompanyID", gropComapnyId);
                // Logs the endpoint with the company id for debugging. It does not change the POST
                // body, which carries the parameters built above.
                Log.d("URL", url + "?" + "CompanyID" + gropComapnyId);
                return params;
            }
        };
        VolleySingleton.getInstance(getActivity()).getRequestQueue().add(stringRequest);
    }

    /**
     * Does no work beyond the superclass call, so the data is fetched only when the view is
     * created, not on each resume.
     */
    @Override
    public void onResume() {
        super.onResume();

    }
}
