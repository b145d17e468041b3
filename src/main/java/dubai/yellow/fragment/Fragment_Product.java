/*
 * Shows the products of the company saved in preferences as a list fetched from the server, and
 * opens the add-product screen when its button is tapped. onCreateView reads the "product" and
 * "name" arguments, loads the company and user ids from the "mypref" preferences, and then, if the
 * device is online, calls productRequest. productRequest posts those ids through the shared Volley
 * queue. Its response listener turns each JSON entry either into an error dialog or into a
 * MyProductItem, then binds the results to MyProductAdapter. The ids must be loaded before the
 * request is queued, because getParams reads the fields only when Volley builds the body.
 */
package dubai.yellow.fragment;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import dubai.yellow.adapter.MyProductAdapter;
import dubai.yellow.entity.MyProductItem;
import dubai.yellow.page.R;
import dubai.yellow.page.utility.ConnectionDetection;
import dubai.yellow.page.utility.Constant;
import dubai.yellow.page.utility.VolleySingleton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Fragment_Product extends Fragment {
    ListView lvmyproduct;
    ProgressDialog progressDialog;
    /**
     * backname is passed unchanged as the "name" argument to every fragment opened from here: Add
     * Product, and Home when an error dialog is confirmed.
     */
    String companyid, userid, backname;
    SharedPreferences sharedpreferences;
    /**
     * Preference keys used to read the ids saved under "mypref".
     */
    String COMPANY_ID = "companyid";
    String USER_ID = "myuserid";

    String prod_name, prod_img;

    ArrayList<MyProductItem> myProductList;
    /**
     * productname and productimg run parallel to myProductList, so index i in each list describes
     * the same product.
     */
    ArrayList<String> productname;
    ArrayList<String> productimg;
    MyProductAdapter productAdapter;
    LinearLayout llAddProd;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootview = inflater.inflate(R.layout.fragment_product, container, false);
        // Arguments must have been set by the caller, or getArguments returns null and this line
        // fails.
        String products = getArguments().getString("product");
        backname = getArguments().getString("name");
        Log.d("home_namebackname", backname);

        // The bold tags make Html.fromHtml render the action bar title in bold.
        String productname = "<b>" + products + "</b>";
        getActivity().getActionBar().setTitle(Html.fromHtml(productname));

        sharedpreferences = getActivity().getSharedPreferences("mypref", Context.MODE_PRIVATE);
        // Either id is null when it was never stored, and that null is then sent as a request
        // parameter.
        companyid = sharedpreferences.getString(COMPANY_ID, null);
        userid = sharedpreferences.getString(USER_ID, null);

        lvmyproduct = (ListView) rootview.findViewById(R.id.lvmyproduct);
        llAddProd = (LinearLayout) rootview.findViewById(R.id.llAddProd);

        // When offline, only a toast is shown, and the list stays without an adapter until the
        // fragment is created again.
        if (ConnectionDetection.isOnline(getActivity())) {
            productRequest();

        } else {
            Toast.makeText(getActivity(), "Please Check Your Connection  ", Toast.LENGTH_LONG).show();
        }


        llAddProd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Bundle bd1 = new Bundle();
                bd1.putString("enquiry", "Add Product");
                bd1.putString("name", backname);
                bd1.putString("type", "add");
                Fragment fragment = new Fragment_Add_Product();
                fragment.setArguments(bd1);
                // The transaction replaces the content frame without calling addToBackStack.
                getFragmentManager().beginTransaction()
                        .replace(R.id.content_frame, fragment).commit();
            }
        });
        return rootview;
    }

    private void productRequest() {
        // The dialog cannot be cancelled, so it stays up until the success or error listener
        // dismisses it.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Fetching Data please wait!");
        progressDialog.show();
        String url = Constant.BASE_URL + "myproducts.php";
        StringRequest mStringRequest = new StringRequest
                (Request.Method.POST,
                        url,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String s) {
                                progressDialog.dismiss();
                                Log.d("server response", s);
                                try {
                                    // A reply that is not a JSON array throws here and goes to the
                                    // catch block, which leaves the list unbound. The dialog was
                                    // already dismissed above.
                                    JSONArray mJsonArray = new JSONArray(s);
                                    // Fresh lists are made on every response, so nothing from an
                                    // earlier load carries over.
                                    myProductList = new ArrayList<MyProductItem>();
                                    productname = new ArrayList<String>();
                                    productimg = new ArrayList<String>();
                                    for (int i = 0; i < mJsonArray.length(); i++) {
                                        JSONObject object = mJsonArray.getJSONObject(i);

                                        // An entry with "errormessage" adds no product and opens
                                        // its own dialog. A reply of one error object therefore
                                        // shows one dialog and binds an empty adapter.
                                        if (object.has("errormessage")) {

                                            DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    // Only the OK button is handled, and it returns to
                                                    // Fragment_Home with the same "name" argument.
                                                    switch (which) {
                                                        case DialogInterface.BUTTON_POSITIVE:

                                                            Bundle bd1 = new Bundle();
                                                            bd1.putString("name", backname);

                                                            Fragment fragment_home = new Fragment_Home();
                                                            fragment_home.setArguments(bd1);
                                                            FragmentTransaction fragmentManager_wishlist = getFragmentManager().beginTransaction();
                                                            fragmentManager_wishlist.replace(R.id.content_frame, fragment_home);
                                                            fragmentManager_wishlist.commit();

                                                            break;
                                                    }
                                                }
                                            };

                                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                            builder.setMessage(object.getString("errormessage")).setPositiveButton("Ok", dialogClickListener).show();


                                        } else {

                                            // Each field is read with getString, which throws
                                            // JSONException if a key is missing. One incomplete
                                            // entry therefore stops the whole loop, and no adapter
                                            // is set.
                                            MyProductItem item = new MyProductItem();
                                            item.setCompanyid(object.getString("companyid"));
                                            item.setCompanyprodid(object.getString("companyprodid"));
                                            item.setPricecurrency(object.getString("pricecurrency"));
                                            item.setProductdesc(object.getString("productdesc"));
                                            item.setProductid(object.getString("productid"));
                                            item.setProductimagefilepath(object.getString("productimagefilepath"));
                                            item.setProductName(object.getString("ProductName"));
                                            item.setProductprice(object.getString("productprice"));
                                            item.setProducttitle(object.getString("producttitle"));

                                            // Name and image path are read again into the parallel
                                            // lists, which keeps their indexes matched with
                                            // myProductList.
                                            prod_name = object.getString("ProductName");
                                            prod_img = object.getString("productimagefilepath");

                                            productname.add(prod_name);
                                            productimg.add(prod_img);
                                            myProductList.add(item);
                                            Log.d("productname", prod_name);
                                            Log.d("productimg", prod_img);
                                        }
                                    }
                                    progressDialog.dismiss();
                                    // The adapter is built even when every entry was an error,
                                    // which gives an empty list behind the dialog.
                                    productAdapter = new MyProductAdapter(getActivity(), productname, productimg, myProductList);
                                    lvmyproduct.setAdapter(productAdapter);
                                } catch (Exception e) {
                                    e.printStackTrace();

                                }
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        progressDialog.dismiss();
                        // Every Volley failure, including server errors and timeouts, shows this
                        // same message.
                        Toast.makeText(getActivity(), "No internet connection", Toast.LENGTH_LONG).show();

                        volleyError.printStackTrace();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> mmap = new HashMap<String, String>();
                mmap.put("api", "YOUR_API_KEY");
                mmap.put("CompanyID", companyid);
                mmap.put("userid", userid);

                return mmap;
            }
        };
        // The request goes to the app-wide queue from VolleySingleton, not to a queue owned by
        // this fragment.
        VolleySingleton.getInstance(getActivity()).

                getRequestQueue().add(mStringRequest);


    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
