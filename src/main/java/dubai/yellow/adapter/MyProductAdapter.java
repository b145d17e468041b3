/*
 * Lists the user's products with an image and a title; tapping a row opens Fragment_Add_Product in
 * edit mode for that product. Three parallel lists work together: productname sets the row count
 * and decides whether the title is blanked, productimg gives each image URL, and myProductList
 * gives the shown title and the item passed to the editor. getView inflates a new row on every
 * call and binds that position's click handler.
 */
package dubai.yellow.adapter;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import dubai.yellow.entity.MyProductItem;
import dubai.yellow.fragment.Fragment_Add_Product;
import dubai.yellow.page.R;

import java.util.ArrayList;

public class MyProductAdapter extends BaseAdapter {
    Context context;
    private LayoutInflater inflater = null;
    ArrayList<String> productname = new ArrayList<>();
    ArrayList<String> productimg = new ArrayList<>();
    ArrayList<MyProductItem> myProductList = new ArrayList<>();
    TextView prod_name;
    ImageView productimage;

    public MyProductAdapter(Context context, ArrayList<String> productname, ArrayList<String> productimg, ArrayList<MyProductItem> myProductList) {
        this.context = context;
        this.productname = productname;
        this.productimg = productimg;
        this.myProductList = myProductList;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // Row count comes from productname; productimg and myProductList must be at least as long
        // or getView and the click handler throw.
        return this.productname.size();
    }

    @Override
    public Object getItem(int position) {
        return this.myProductList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View vi, ViewGroup parent) {
        vi = this.inflater.inflate(R.layout.myproductlist_item, null);
        this.productimage = (ImageView) vi.findViewById(R.id.imgmyproduct);
        this.prod_name = (TextView) vi.findViewById(R.id.tvmyproductname);
        // A Picasso exception for this image is printed and the row is still returned.
        try {
            Picasso.with(this.context).load(this.productimg.get(position)).placeholder(R.drawable.download).into(this.productimage);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A name of "null" after trimming leaves the title empty; for example " null " becomes
        // "null" and shows "". Otherwise the shown title comes from myProductList, not from
        // productname.
        if (this.productname.get(position).trim().equals(null) || this.productname.get(position).trim().equals("null")) {
            this.prod_name.setText("");
        } else {
            this.prod_name.setText(this.myProductList.get(position).getProducttitle());
        }
        // position is final so each row's listener opens its own product.
        vi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "type" set to "edit" together with the serialized item lets the editor prefill
                // the product rather than start a new one.
                Bundle b = new Bundle();
                b.putString("enquiry", "Add Product");
                b.putString("name", "home");
                b.putString("type", "edit");
                b.putString("productname", myProductList.get(position).getProducttitle());
                b.putString("productimage", productimg.get(position));
                b.putSerializable("myproduct", myProductList.get(position));
                Fragment newFragment = new Fragment_Add_Product();
                // The next line casts context to Activity and replaces content_frame without
                // adding a back-stack entry.
                newFragment.setArguments(b);
                ((Activity) context).getFragmentManager().beginTransaction().replace(R.id.content_frame, newFragment).commit();
            }
        });
        return vi;
    }
}
