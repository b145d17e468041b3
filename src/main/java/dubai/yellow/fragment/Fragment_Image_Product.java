/*
 * Shows one product's name, description and image, all taken from the arguments bundle, and makes
 * the enquiry button open Fragment_Requirement. onCreateView copies the incoming values into
 * fields, fills the views, and registers a click listener. That listener later reads the same
 * fields to build the next screen's arguments, so the navigation context (ids, names, search
 * keyword and the group map) is carried forward unchanged.
 */
package dubai.yellow.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import dubai.yellow.page.R;

import java.util.HashMap;

public class Fragment_Image_Product extends Fragment{

   TextView tvproductname,tvdesc;
   Button sendenq;
   EditText edproductdesc;
   ImageView imgproduct;
   /**
    * Copied from the arguments. Apart from the values on display, they are only forwarded, some
    * under new keys: groupcompanyid leaves as companyProdId, and prod_name goes out as both title
    * and productname.
    */
   String deatiltype,backname,backtitle,prod_name,productname,productimgpath,productdesc,groupid,ComapnyId,groupcompanyid,searchkeyword;
    /**
     * Starts empty, so when there is no Hash_map argument an empty map is forwarded rather than
     * null.
     */
    HashMap<String, String> group_hashMap = new HashMap<String, String>();

    @Override
     public View onCreateView(LayoutInflater inflater, ViewGroup container,
                              Bundle savedInstanceState) {
         // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_imgproductdetail, container, false);
        // Arguments must be set before the view is created; a null bundle fails on the first read.
        final Bundle bundle = this.getArguments();
        groupid = bundle.getString("id");
        prod_name = bundle.getString("productname");
        searchkeyword=bundle.getString("searchbarkeyword");
        deatiltype = bundle.getString("type");
        backname = bundle.getString("name");
        backtitle = bundle.getString("ProductName");
         if(bundle.getSerializable("Hash_map")==null){

         }
         else{
        group_hashMap = (HashMap<String, String>)bundle.getSerializable("Hash_map");}
        ComapnyId = bundle.getString("cid");
        groupcompanyid = bundle.getString("groupcompanyid");
        productname = bundle.getString("productimgname");
        productdesc = bundle.getString("productdesc");
        productimgpath = bundle.getString("productimgpath");
        getActivity().getActionBar().setTitle(Html.fromHtml("<b> Product Detail </b>"));
         tvproductname = (TextView)rootView.findViewById(R.id.tvproductname);
         imgproduct = (ImageView)rootView.findViewById(R.id.imgproduct);

         tvdesc = (TextView)rootView.findViewById(R.id.tvdesc);
         sendenq = (Button)rootView.findViewById(R.id.sendenq);
        // Lets a long description scroll inside its own TextView.
        tvdesc.setMovementMethod(new ScrollingMovementMethod());

        // A missing value and the text "null" after trimming both show as blank, e.g. " null "
        // gives an empty label.
        if (productname == null || productname.trim().equals("null")) {
            tvproductname.setText("");
        } else {
            tvproductname.setText(productname);
        }
        if (productdesc == null || productdesc.trim().equals("null")) {
            tvdesc.setText("");
        } else {
            tvdesc.setText(productdesc);
        }
        // Picasso shows the placeholder while loading. Any exception thrown while setting up the
        // load is only logged, so the screen still opens.
        try {
             Picasso.with(getActivity()).load(productimgpath).placeholder(R.drawable.photo_not_available).into(imgproduct);
         } catch (Exception e) {
            e.printStackTrace();
             }



       sendenq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


               final Bundle bundle = new Bundle();
               Fragment fragment = new Fragment_Requirement();

                bundle.putString("title", prod_name);
                bundle.putString("type", deatiltype);
                bundle.putString("id", groupid);
                bundle.putString("cid", ComapnyId);
                bundle.putString("companyProdId", groupcompanyid);
                bundle.putString("productname",prod_name);
                bundle.putString("name", backname);
                bundle.putString("ProductName", backtitle);
                bundle.putString("searchbarkeyword",searchkeyword);
                bundle.putSerializable("Hash_map", group_hashMap);
                fragment.setArguments(bundle);
                android.app.FragmentManager fragmentManager = getFragmentManager();
                android.app.FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                // Swaps this screen out of content_frame. The transaction is committed without
                // addToBackStack.
                fragmentTransaction.replace(R.id.content_frame, fragment);
                fragmentTransaction.commit();

            }
        });



         return rootView;
     }
    @Override
    public void onResume() {
        super.onResume();
    }
}
