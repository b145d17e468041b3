/*
 * Shows products as a name plus an image loaded by Picasso, with a placeholder drawable until it
 * arrives. A tap on either the image or the name calls CallProductDetail, which shows a blocking
 * progress dialog and posts the product id to companyproducts.php under Constant.BASE_URL through
 * the shared Volley queue. On success the JSON array reply is read into the three product fields,
 * copied into a Bundle, and Fragment_Image_Product replaces the hosting Activity's content_frame.
 * The dialog and the three product fields are shared state that each request writes.
 */
package dubai.yellow.adapter;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.squareup.picasso.Picasso;

import dubai.yellow.entity.ProductItem;
import dubai.yellow.fragment.Fragment_Image_Product;
import dubai.yellow.page.R;
import dubai.yellow.page.utility.Constant;
import dubai.yellow.page.utility.VolleySingleton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeProductAdapter extends RecyclerView.Adapter<HomeProductAdapter.MyViewHolder> {
    Context context;
    CustomButtonClickListner customButtonClickListner;
    private List<ProductItem> listItems;
    /**
     * Replaced by every CallProductDetail call; both callbacks dismiss whichever dialog this field
     * holds when they run.
     */
    ProgressDialog progressDialog;
    /**
     * Set by the response handler and then copied straight into the fragment's arguments.
     */
    String productdesc;
    String productimgname;
    String productimgpath;
    String url;

    public interface CustomButtonClickListner {
        void onButtonClickListner(String action, String id, int position);
    }

    public void setCustomButtonListner(CustomButtonClickListner listener) {
        this.customButtonClickListner = listener;
    }

    public HomeProductAdapter(Context context, ArrayList<ProductItem> listItems) {
        this.listItems = listItems;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.home_product_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Final so both click listeners capture this position's product.
        final ProductItem listItem = this.listItems.get(position);
        holder.tvproductName.setText(listItem.getProductname());
        Picasso.with(this.context).load(listItem.getProductimage()).placeholder(R.drawable.download).into(holder.imgProduct);
        holder.imgProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Image and name taps do the same thing: fetch details for this product id and
                // keep its name for the fragment.
                CallProductDetail(listItem.getCompanyProdID(), listItem.getProductname());
            }
        });
        holder.tvproductName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CallProductDetail(listItem.getCompanyProdID(), listItem.getProductname());
            }
        });
    }

    public ProductItem getItem(int position) {
        return this.listItems.get(position);
    }

    @Override
    public int getItemCount() {
        return this.listItems.size();
    }

    public void CallProductDetail(final String prodId, final String prod_name) {
        // Not cancelable, so the dialog stays until the success or error callback dismisses it.
        this.progressDialog = new ProgressDialog(this.context);
        this.progressDialog.setCancelable(false);
        this.progressDialog.setMessage("Fetching Data Please Wait");
        this.progressDialog.show();
        // The endpoint name is appended to Constant.BASE_URL by plain concatenation, so BASE_URL
        // must end with its own separator.
        String requestUrl = Constant.BASE_URL + "companyproducts.php";
        // A POST, so the form body comes from getParams below.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, requestUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Dismissed before parsing, so the dialog closes even if the reply is malformed.
                progressDialog.dismiss();
                Log.d("server response", response);
                try {
                    // The reply must be a top-level JSON array; an object, plain text, or an
                    // element missing any of the three keys throws, and no fragment is shown.
                    JSONArray jsonArray = new JSONArray(response);
                    // Each element overwrites the same three fields, so only the last element's
                    // values reach the fragment. An empty array passes nulls on, never the values
                    // of a product tapped before.
                    productimgname = null;
                    productdesc = null;
                    productimgpath = null;
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        productimgname = jsonObject.getString("ProductName");
                        productdesc = jsonObject.getString("ProductDesc");
                        productimgpath = jsonObject.getString("productimagefilepath");
                    }
                    Fragment newFragment = new Fragment_Image_Product();
                    Bundle b = new Bundle();
                    b.putString("productimgname", productimgname);
                    b.putString("productdesc", productdesc);
                    b.putString("productimgpath", productimgpath);
                    // "type" and "productname" do not come from the reply: the name is the one
                    // from the tapped list item.
                    b.putString("type", "newhome");
                    b.putString("productname", prod_name);
                    // The next line casts context to Activity; any other Context throws
                    // ClassCastException, which the catch below prints and swallows. No back-stack
                    // entry is added.
                    newFragment.setArguments(b);
                    ((Activity) context).getFragmentManager().beginTransaction().replace(R.id.content_frame, newFragment).commit();
                } catch (Exception e) {
                    // Any parse or navigation failure is only printed; the user sees the dialog
                    // close and nothing else.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                // Every Volley error, including server errors and timeouts, shows this same
                // message.
                Toast.makeText(context, "No internet connection", Toast.LENGTH_SHORT).show();
                error.printStackTrace();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Sent as form fields: an "api" key and "CompanyProdID" set to the tapped
                // product's id.
                Map<String, String> MyData = new HashMap<>();
                MyData.put("api", "YOUR_API_KEY");
                MyData.put("CompanyProdID", prodId);
                return MyData;
            }
        };
        // Volley delivers both callbacks on the main thread, so they can touch the dialog and
        // fragment manager directly.
        VolleySingleton.getInstance(this.context).getRequestQueue().add(stringRequest);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView imgProduct;
        public TextView tvproductName;

        public MyViewHolder(View itemView) {
            super(itemView);
            this.tvproductName = (TextView) itemView.findViewById(R.id.tvproductName);
            this.imgProduct = (ImageView) itemView.findViewById(R.id.imgProduct);
        }
    }
}
