/*
 * Binds parallel lists of company name, country, city, mobile number and image path into list
 * rows, one row per index. The constructor copies each list, getView fills a recycled row through
 * a ViewHolder and loads the image with Picasso, and taps on a row's button, phone text, image or
 * name go to one listener. That listener is set with setCustomButtonListner and is told which view
 * was hit. The row count comes from the country list, so every other list must be at least as
 * long.
 */
package dubai.yellow.adapter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import dubai.yellow.page.R;

import java.util.ArrayList;

public class ProductDetailAdapter extends BaseAdapter {

    private LayoutInflater inflater=null;
    FragmentManager fragmentManager;
    Fragment fragment;

    /**
     * Null until setCustomButtonListner is called; each click handler checks it, so taps before
     * then are dropped.
     */
    customButtonListener customListner;
    Context context;
    ProgressDialog progressDialog;
    ArrayList<String> com_name,country_name,city_name,mobile_no,produ_img_path;

    public void setCustomButtonListner(customButtonListener listener) {
        this.customListner = listener;
    }

    /**
     * SelectedView is "Send", "Mobile", "Image" or "Companyname"; the second argument is the phone
     * number, image path or an empty string; position is the row index.
     */
    public interface customButtonListener {
        public void onButtonClickListner(String SelectedView, String PhnNumber, int position);
    }

    /**
     * Each list is copied into a new ArrayList, so later changes by the caller do not reach the
     * adapter; a null list throws on addAll.
     */
    public ProductDetailAdapter(Context context,ArrayList<String> comname,ArrayList<String> countryname,ArrayList<String>cityname,ArrayList<String>mobilno,ArrayList<String> product_img_path) {
        this.context = context;
        com_name=new ArrayList<String>();
        com_name.addAll(comname);

        country_name=new ArrayList<String>();
        country_name.addAll(countryname);

        city_name=new ArrayList<String>();
        city_name.addAll(cityname);

        mobile_no=new ArrayList<String>();
        mobile_no.addAll(mobilno);

        produ_img_path=new ArrayList<String>();
        produ_img_path.addAll(product_img_path);

        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }



    @Override
    public int getCount() {
        // Rows are counted by country_name: with 3 countries but 2 company names, getView at
        // position 2 throws IndexOutOfBoundsException.
        return country_name.size();
    }

    @Override
    public Object getItem(int position) {
        // The item for a row is just its company name string.
        return com_name.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    /**
     * Caches the row's child views in the row's tag so findViewById runs only when a row is first
     * inflated.
     */
    class ViewHolder {
        TextView tvcompanyname, tvcompanycity,tvmobileno;
        ImageView productimg;
        Button sendenq;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        // A null convertView means no recycled row is available, so one is inflated and its holder
        // stored; otherwise the holder saved earlier is reused.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout. product_listitem,
                    null);
            holder = new ViewHolder();
            holder.tvcompanyname = (TextView) convertView.findViewById(R.id.tvproductname);
            holder.tvcompanycity = (TextView) convertView.findViewById(R.id.tvproductcity);
            holder.tvmobileno = (TextView) convertView.findViewById(R.id.tvmobileno12);
            holder.productimg = (ImageView) convertView.findViewById(R.id.imgproduct);
            holder.sendenq=(Button) convertView.findViewById(R.id.sendenq);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();

        }

        holder.sendenq.setTag(position);
        holder.tvmobileno.setTag(position);

        // Each text gets a ": " prefix; the city line joins city and country with two spaces, e.g.
        // "Deira" and "UAE" give ": Deira  UAE".
        holder.tvcompanyname.setText(": " + com_name.get(position));
        holder.tvmobileno.setText(": " + mobile_no.get(position));
        holder.tvcompanycity.setText(": " + city_name.get(position) + "  " + country_name.get(position));

        // An exception while starting the image load is only printed and the row keeps its text;
        // the placeholder drawable shows until the image arrives.
        try {

            Picasso.with(context).load(produ_img_path.get(position)).placeholder(R.drawable.download)
                    .into(holder.productimg);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // Listeners are set again on every bind because recycled rows keep old ones; each captures
        // this call's position, so a tap reports the row now shown.
        holder.sendenq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (customListner != null) {
                    customListner.onButtonClickListner("Send","", position);

                }

            }
        });

        holder.tvmobileno.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (customListner != null) {
                    Log.d("mobileno","clicked");
                    String mobileno=mobile_no.get(position);
                    customListner.onButtonClickListner("Mobile",mobileno, position);
                }
            }
        });

        holder.productimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (customListner != null) {
                    String image_path=produ_img_path.get(position);
                    customListner.onButtonClickListner("Image",image_path, position);
                }
            }
        });

        holder.tvcompanyname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (customListner != null) {
                    // The name tap passes the row's image path as its second argument, as the
                    // image tap does.
                    String image_path=produ_img_path.get(position);
                    customListner.onButtonClickListner("Companyname",image_path, position);
                }
            }
        });


        return convertView;

    }
}
