/*
 * Shows the drawer's MenuItem list in a RecyclerView with two view types: header rows from
 * menu_section and clickable rows from menu_item. Tapping a clickable row marks it as the only
 * selected item, passes it to the listener given at construction, and rebinds the list. add,
 * remove and refresh keep RecyclerView notified when the list is changed in place.
 */
package nbs.com.sparew8.Screens.home.LayoutAdapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import nbs.com.sparew8.R;
import nbs.com.sparew8.Screens.home.Fragment.NavigationDrawerFragment;

public class MenuSimpleAdapter extends RecyclerView.Adapter<MenuSimpleAdapter.SimpleViewHolder> {

    private final Context mContext;
    private List<NavigationDrawerFragment.MenuItem> mData;
    private OnNavigationDrawerMenuItemClickedListener mListener;

    public MenuSimpleAdapter(Context context, List<NavigationDrawerFragment.MenuItem> data, OnNavigationDrawerMenuItemClickedListener listener) {
        mContext = context;
        mListener = listener;
        // A null list becomes an empty one. Otherwise the caller's list itself is kept, so later
        // changes to it show here after a notify call.
        if (data != null)
            mData = data;
        else
            mData = new ArrayList<>();
    }

    // 1 = section header, 2 = clickable menu item
    @Override
    public int getItemViewType(int position) {
        return (mData.get(position).isHeader) ? 1 : 2;
    }

    public void add(NavigationDrawerFragment.MenuItem item, int position) {
        // -1 means append: with three items, the new item goes to position 3. Any other position
        // is passed to List.add as given.
        if (position == -1) {
            position = getItemCount();
        }
        mData.add(position, item);
        notifyItemInserted(position);
    }

    public void remove(int position) {
        // Positions at or past the current count are ignored instead of throwing.
        if (position < getItemCount()) {
            mData.remove(position);
            notifyItemRemoved(position);
        }
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public SimpleViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v;
        // Must match getItemViewType: 1 inflates the section layout, and any other value inflates
        // the item layout.
        if (viewType == 1) {
            v = LayoutInflater.from(mContext).inflate(R.layout.menu_section, viewGroup, false);
        } else {
            v = LayoutInflater.from(mContext).inflate(R.layout.menu_item, viewGroup, false);
        }
        SimpleViewHolder vh = new SimpleViewHolder(v, viewType);
        return vh;
    }

    public class SimpleViewHolder extends RecyclerView.ViewHolder {
        public final TextView title;
        public final ImageView icon;

        public SimpleViewHolder(View itemView, int viewType) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.text);
            icon = (ImageView) itemView.findViewById(R.id.icon);
            // Only type 2 rows get a click handler, so header rows ignore taps. A tap also does
            // nothing while the listener is null.
            if (viewType == 2) itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        // The layout position is read at click time, so it matches the row
                        // currently on screen.
                        int position = getLayoutPosition();
                        setSelected(position);
                        mListener.onNavigationMenuItemClicked(mData.get(position));
                        notifyDataSetChanged();
                    }
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(SimpleViewHolder holder, int position) {
        NavigationDrawerFragment.MenuItem item = mData.get(position);
        holder.title.setText(item.title);
        // Header rows leave their icon untouched, since they carry no image resource.
        if (!item.isHeader) {
            holder.icon.setImageResource(item.resourceImage);
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public void setSelected(int position) {
        // Leaves exactly one item selected. For position 2 in a list of five, item 2 becomes true
        // and the other four false; a position outside the list clears every flag.
        for (int i = 0; i < mData.size(); i++) {
            mData.get(i).isSelected = position == i;
            notifyDataSetChanged();
        }
    }

    /**
     * Implemented by the activity hosting NavigationDrawerFragment, which casts that activity to
     * this type in onAttach.
     */
    public interface OnNavigationDrawerMenuItemClickedListener {
        void onNavigationMenuItemClicked(NavigationDrawerFragment.MenuItem item);
    }
}
