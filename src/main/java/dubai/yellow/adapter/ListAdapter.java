/*
 * Shows the values of a String-to-String HashMap as list rows. The map's entries are copied into
 * an ArrayList once, in the constructor, so positions are stable indexes into that copy. Rows
 * reuse recycled views through a ViewHolder stored as the view's tag.
 */
package dubai.yellow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import dubai.yellow.page.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ListAdapter extends BaseAdapter {
    private final ArrayList<Map.Entry<String, String>> groupEntries;
    private LayoutInflater layoutInflater;

    public ListAdapter(Context context, HashMap<String, String> results) {
        this.layoutInflater = LayoutInflater.from(context);
        this.groupEntries = new ArrayList<>();
        // Order follows the HashMap's iteration order, not insertion order, and later changes to
        // the map don't reach the adapter.
        this.groupEntries.addAll(results.entrySet());
    }

    @Override
    public int getCount() {
        return this.groupEntries.size();
    }

    @Override
    public Map.Entry<String, String> getItem(int position) {
        // Returns the whole entry, so a click handler can read the key while the row shows only
        // the value.
        return this.groupEntries.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and its holder attached only when no recycled view is given.
        if (convertView == null) {
            convertView = this.layoutInflater.inflate(R.layout.listing_item, null);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.txtName);
            convertView.setTag(holder);
        } else {
            // A recycled view already carries the holder set on first inflation, so no lookup by
            // id is needed.
            holder = (ViewHolder) convertView.getTag();
        }
        holder.name.setText(getItem(position).getValue());
        return convertView;
    }

    static class ViewHolder {
        TextView name;
    }
}
