/*
 * Shows the start-up screen: a vertical list of product groups from the server, plus a search box
 * that suggests product names. When the device is online, dataRequest posts to
 * index_with_products.php and turns the returned JSON array into GroupItem objects, each holding
 * its ProductItem list, then hands them to a GroupAdapter. The adapter reports button taps back
 * through onButtonClickListner, and picking a search suggestion calls onItemClick. Both replace
 * content_frame with a Fragment_Product_detail that receives its arguments in a Bundle, while the
 * image button swaps in Fragment_Home instead. The progressDialog field is set in dataRequest and
 * dismissed by whichever Volley callback runs.
 */
package dubai.yellow.fragment;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import dubai.yellow.adapter.GroupAdapter;
import dubai.yellow.datasource.DataSources;
import dubai.yellow.entity.GroupItem;
import dubai.yellow.entity.ProductItem;
import dubai.yellow.page.R;
import dubai.yellow.page.utility.ConnectionDetection;
import dubai.yellow.page.utility.Constant;
import dubai.yellow.page.utility.VolleySingleton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Fragment_StartUpScreen extends Fragment implements AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener, GroupAdapter.CustomButtonClickListner {

    GroupAdapter groupAdapter;
    String url;
    ProgressDialog progressDialog;
    /**
     * Rebuilt from scratch on each successful response, so it stays null when no response has
     * parsed yet.
     */
    ArrayList<GroupItem> groupItemsList;
    RecyclerView recyclerCategory;
    ImageView imageGotoCategory;
    DataSources dataSource;
    AutoCompleteTextView edsearch;
    /**
     * Starts empty but is replaced in onCreateView by the list read from the local database.
     */
    ArrayList<String> productNameList=new ArrayList<>();
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_startupscreen, container,
                false);
        recyclerCategory = (RecyclerView) v.findViewById(R.id.recyclerCategory);
        imageGotoCategory = (ImageView) v.findViewById(R.id.imageGotoCategory);

        // The group list is loaded only when online. Offline, the toast is shown and the list
        // stays empty, but the search box below is still set up because it reads local data.
        if (ConnectionDetection.isOnline(getActivity())) {
            dataRequest();
        } else {
            Toast.makeText(getActivity(), "Please Check Your Connection ", Toast.LENGTH_LONG).show();
        }
        imageGotoCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The action bar title is set before the transaction so the Home screen opens with
                // it already in place.
                getActivity().getActionBar().setTitle("Home");
                Fragment fragment = new Fragment_Home();
                Bundle bundle = new Bundle();
                bundle.putString("name","Home");
                fragment.setArguments(bundle);
                FragmentManager fragmentManager1 = getFragmentManager();
                fragmentManager1.beginTransaction()
                        .replace(R.id.content_frame, fragment)
                        .commit();
            }
        });

        // Suggestions come from the local product table, not from the network response, so search
        // works even when the request above was skipped.
        dataSource=new DataSources(getActivity());
        productNameList=dataSource.SelectAllFromProductMaster();
        edsearch=(AutoCompleteTextView)v.findViewById(R.id.edsearch);
        ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(getActivity(),  android.R.layout.simple_list_item_1, productNameList);
        edsearch.setAdapter(adapter1);
        // onItemSelected is empty, so only a click on a suggestion (onItemClick) acts.
        edsearch.setOnItemSelectedListener(this);
        edsearch.setOnItemClickListener(this);
        return v;
    }
    private void dataRequest() {
        progressDialog = new ProgressDialog(getActivity());
        // Not cancelable, so the dialog stays until one of the two callbacks below dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Fatching Data Please Wait");
        progressDialog.show();
        url = Constant.BASE_URL + "index_with_products.php";
        StringRequest myRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressDialog.dismiss();
                        Log.d("server response", response);
                        try {
                            // Expects a top-level array of objects with GroupID, GroupName and a
                            // Products array whose entries have CompanyProdID, productname and
                            // productimage. A missing key or other shape throws, the catch below
                            // only prints it, and no adapter is attached. Example:
                            // [{"GroupID":"1","GroupName":"A","Products":[]}] yields one group
                            // holding an empty product list.
                            JSONArray jsonArray = new JSONArray(response);
                            groupItemsList = new ArrayList<>();
                            for (int i = 0 ;i<jsonArray.length();i++){
                                JSONObject jsonObject =jsonArray.getJSONObject(i);
                                GroupItem groupItem = new GroupItem();
                                groupItem.setGroupId(jsonObject.getString("GroupID"));
                                groupItem.setGroupName(jsonObject.getString("GroupName"));
                                JSONArray productArray = jsonObject.getJSONArray("Products");
                                ArrayList<ProductItem> productItems = new ArrayList<>();
                                for (int j = 0;j<productArray.length(); j++){
                                    JSONObject products = productArray.getJSONObject(j);
                                    ProductItem productItem = new ProductItem();
                                    productItem.setCompanyProdID(products.getString("CompanyProdID"));
                                    productItem.setProductname(products.getString("productname"));
                                    productItem.setProductimage(products.getString("productimage"));
                                    productItems.add(productItem);
                                }
                                groupItem.setProductItems(productItems);
                                groupItemsList.add(groupItem);
                            }
                            // A new adapter is built for each response, and this fragment is
                            // registered as its button listener so taps reach
                            // onButtonClickListner.
                            groupAdapter= new GroupAdapter(getActivity(), groupItemsList);
                            groupAdapter.setCustomButtonListner(Fragment_StartUpScreen.this);
                            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                            recyclerCategory.setLayoutManager(linearLayoutManager);
                            recyclerCategory.setAdapter(groupAdapter);


                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(final VolleyError e) {
                // A screen left meanwhile has no activity to show the message in.
                if (getActivity() == null) {
                    return;
                }
                progressDialog.dismiss();
                Toast.makeText(getActivity(), "No internet connection",
                        Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        })
        {

            @Override
            protected Map<String, String> getParams()
                    throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // These entries go in the form body of the POST.
                params.put("api", "YOUR_API_KEY");
                return params;
            }
        };
        // Volley runs the request off the main thread and delivers both callbacks on the main
        // thread, which is why they can touch views directly.
        VolleySingleton.getInstance(getActivity()).getRequestQueue().add(myRequest);
    }


    @Override
    public void onButtonClickListner(String type, String id, String productname) {
        // Only the "viewall" type opens a screen; any other type is ignored.
        if (type.equals("viewall"))
        {

            Fragment fragment = new Fragment_Product_detail();
            Bundle bundle = new Bundle();
            bundle.putString("productname",productname);
            bundle.putString("id",id);
            // The detail screen receives the product name and id from the adapter, with type
            // "home".
            bundle.putString("type","home");

            fragment.setArguments(bundle);
            FragmentManager fragmentManager = getFragmentManager();
            fragmentManager.beginTransaction()
                    .replace(R.id.content_frame, fragment)
                    .commit();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Fragment fragment = new Fragment_Product_detail();
        Bundle bundle = new Bundle();
        // Concatenating with "" turns the picked suggestion into its text, which is passed as the
        // search keyword.
        bundle.putString("searchbarkeyword",adapterView.getItemAtPosition(position)+"");
        bundle.putString("type", "Detail1");
        bundle.putString("name", "Home");
        // No real id is known for a keyword search, so "0" is sent along with type "Detail1".
        bundle.putString("id", "0");
        fragment.setArguments(bundle);
        FragmentManager fragmentManager = getFragmentManager();
        fragmentManager.beginTransaction()
                .replace(R.id.content_frame, fragment)
                .commit();
        Log.d("AutocompleteContacts",
                "Position:" + position + " Month:"
                        + adapterView.getItemAtPosition(position));

    }

    /**
     * Empty, but needed to satisfy the OnItemSelectedListener interface.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
