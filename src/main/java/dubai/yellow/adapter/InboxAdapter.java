/*
 * Fills inbox rows from four parallel string lists (country, city, title, date) that share one
 * index per row. The row count comes from usercountry alone, and getItem returns the title at that
 * position. getView inflates a fresh row on every call and stores its child views in fields, so
 * those fields always point at the row built most recently.
 */
package dubai.yellow.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import dubai.yellow.page.R;

import java.util.ArrayList;

public class InboxAdapter extends BaseAdapter {
    Context context;
    ImageView imgarrow;
    ImageView imgmessage;
    private LayoutInflater inflater = null;
    /**
     * Parallel to the other three lists: index i of each belongs to row i.
     */
    public ArrayList<String> offerdate;
    public ArrayList<String> offertitle;
    public ArrayList<String> usercity;
    public ArrayList<String> usercountry;
    TextView tvcity;
    TextView tvcountry;
    TextView tvtime;
    TextView tvtitle;

    public InboxAdapter(Context context, ArrayList<String> usercountry, ArrayList<String> usercity, ArrayList<String> offertitle, ArrayList<String> offerdate) {
        this.context = context;
        this.usercountry = usercountry;
        this.usercity = usercity;
        this.offertitle = offertitle;
        this.offerdate = offerdate;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // If any other list is shorter than usercountry, getView throws IndexOutOfBoundsException
        // for the rows past its end.
        return this.usercountry.size();
    }

    @Override
    public Object getItem(int position) {
        return this.offertitle.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they change when the lists are reordered.
        return position;
    }

    @Override
    public View getView(int position, View vi, ViewGroup parent) {
        // The recycled view passed in is ignored and a new row is inflated with no parent each
        // time.
        vi = this.inflater.inflate(R.layout.inbox_listing_item, null);
        this.tvtitle = (TextView) vi.findViewById(R.id.tvtitle);
        this.tvcountry = (TextView) vi.findViewById(R.id.tvcountry);
        this.tvcity = (TextView) vi.findViewById(R.id.tvcity);
        this.tvtime = (TextView) vi.findViewById(R.id.tvtime);
        this.imgmessage = (ImageView) vi.findViewById(R.id.imgmessage);
        // Every value goes through Html.fromHtml, so markup in the strings is interpreted; for
        // example, "&amp;" shows as "&".
        this.tvtitle.setText(Html.fromHtml(this.offertitle.get(position)));
        this.tvcountry.setText(Html.fromHtml(this.usercountry.get(position)));
        this.tvcity.setText(Html.fromHtml(this.usercity.get(position)));
        this.tvtime.setText(Html.fromHtml(this.offerdate.get(position)));
        return vi;
    }
}
