/*
 * Shows one row per product group, each holding the group's name, a nested two-column grid of its
 * products and a "view all" text. Rows are built from group_item and bound in onBindViewHolder,
 * which hands the group's product list to a new HomeProductAdapter for the inner RecyclerView. A
 * tap on "view all" goes to the listener set through setCustomButtonListner, if one was set, with
 * the group's id and name.
 */
package dubai.yellow.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import dubai.yellow.entity.GroupItem;
import dubai.yellow.page.R;

import java.util.ArrayList;
import java.util.List;

public class GroupAdapter extends RecyclerView.Adapter<GroupAdapter.MyViewHolder> {
    Context context;
    CustomButtonClickListner customButtonClickListner;
    /**
     * Overwritten on every bind, so after scrolling it holds only the adapter of the row bound
     * last.
     */
    HomeProductAdapter homeProductAdapter;
    private List<GroupItem> listItems;

    public interface CustomButtonClickListner {
        void onButtonClickListner(String action, String groupId, String groupName);
    }

    public void setCustomButtonListner(CustomButtonClickListner listener) {
        this.customButtonClickListner = listener;
    }

    public GroupAdapter(Context context, ArrayList<GroupItem> listItems) {
        this.listItems = listItems;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.group_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // listItem is final so the click listener below reports this row's group, not whatever
        // position is bound later.
        final GroupItem listItem = this.listItems.get(position);
        holder.tvGroup.setText(listItem.getGroupName());
        Log.d("ListCount", "countis" + listItem.getProductItems().size());
        // A fresh adapter and grid manager are made on every bind, so a recycled row never keeps
        // the product grid of the group it showed before.
        this.homeProductAdapter = new HomeProductAdapter(this.context, listItem.getProductItems());
        holder.recycleProduct.setLayoutManager(new GridLayoutManager(this.context, 2));
        holder.recycleProduct.setAdapter(this.homeProductAdapter);
        holder.tvViewAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional; until setCustomButtonListner is called, taps on "view
                // all" do nothing.
                if (customButtonClickListner != null) {
                    // The action is always the literal "viewall"; receivers can switch on it.
                    customButtonClickListner.onButtonClickListner("viewall", listItem.getGroupId(), listItem.getGroupName());
                }
            }
        });
    }

    public GroupItem getItem(int position) {
        return this.listItems.get(position);
    }

    @Override
    public int getItemCount() {
        return this.listItems.size();
    }

    /**
     * Holds the three child views looked up once by id, so binding doesn't search the layout
     * again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        RecyclerView recycleProduct;
        public TextView tvGroup;
        public TextView tvViewAll;

        public MyViewHolder(View itemView) {
            super(itemView);
            this.tvGroup = (TextView) itemView.findViewById(R.id.tvGroup);
            this.recycleProduct = (RecyclerView) itemView.findViewById(R.id.recycleProduct);
            this.tvViewAll = (TextView) itemView.findViewById(R.id.tvViewAll);
        }
    }
}
