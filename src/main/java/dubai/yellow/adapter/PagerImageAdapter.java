/*
 * Pages through product images with captions in a ViewPager. Both lists are copied in the
 * constructor, so the caller's later changes to them don't show. Each page is inflated from
 * swipe_fragment, added to the container, and returned as its own key object, which
 * isViewFromObject compares and destroyItem removes.
 */
package dubai.yellow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Response;
import com.squareup.picasso.Picasso;

import dubai.yellow.page.R;

import java.util.ArrayList;

public class PagerImageAdapter extends PagerAdapter {
    Context context;
    LayoutInflater inflater;
    Response.Listener<String> listener;
    ArrayList<String> prod_image;
    ArrayList<String> prod_name;

    public PagerImageAdapter(Context context, ArrayList<String> prod_image, ArrayList<String> prod_name) {
        this.context = context;
        // Copies, not the caller's lists; prod_name must be at least as long as prod_image, which
        // sets the page count.
        this.prod_image = new ArrayList<>();
        this.prod_name = new ArrayList<>();
        this.prod_image.addAll(prod_image);
        this.prod_name.addAll(prod_name);
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return this.prod_image.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A page's key object is its root view, so identity is enough; the cast requires that root
        // to be a LinearLayout.
        return view == ((LinearLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Not attached on inflation; the view is added to the pager explicitly after binding.
        View swipeView = this.inflater.inflate(R.layout.swipe_fragment, container, false);
        ImageView imageView = (ImageView) swipeView.findViewById(R.id.imageView1);
        // If Picasso throws for this URL the page still shows, with its caption but no image.
        try {
            Picasso.with(this.context).load(this.prod_image.get(position)).placeholder(R.drawable.download).into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
        TextView textView = (TextView) swipeView.findViewById(R.id.tvprod_name);
        textView.setText(this.prod_name.get(position));
        ((ViewPager) container).addView(swipeView);
        // This view is the object handed back to isViewFromObject and destroyItem.
        return swipeView;
    }

    /**
     * Removes the page view that instantiateItem returned as the object; the cast again needs a
     * LinearLayout root.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((LinearLayout) object);
    }
}
