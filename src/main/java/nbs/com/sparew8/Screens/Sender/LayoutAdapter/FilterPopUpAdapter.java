/*
 * Lists cities by name and country in a RecyclerView and reports the tapped city to a
 * CitySelectedDelegate. The check flag given at construction is never changed by the adapter; it
 * is passed back unchanged on every click so the caller can tell which selection this list serves.
 * Checkboxes are always bound unchecked, so the selection itself is left entirely to the delegate.
 */
package nbs.com.sparew8.Screens.Sender.LayoutAdapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.List;

import nbs.com.sparew8.R;
import nbs.com.sparew8.others.Models.CityDTO;
import nbs.com.sparew8.others.utils.Utils;

public class FilterPopUpAdapter extends RecyclerView.Adapter<FilterPopUpAdapter.CategoryViewHolder> {
    List<CityDTO> query;
    private Activity context;
    /**
     * Handed back as-is with each selected city.
     */
    Boolean check;
    private CitySelectedDelegate listener;


    public interface CitySelectedDelegate {
        void onCitySelectListener(CityDTO cityDTO, Boolean check);
    }

    /**
     * The list is kept by reference, so changes the caller makes to it appear after the adapter is
     * notified.
     */
    public FilterPopUpAdapter(Activity context, List<CityDTO> query, Boolean check, CitySelectedDelegate listener) {
        this.query = query;
        this.context = context;
        this.check = check;
        this.listener = listener;
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_filter_popup, parent, false);

        return new CategoryViewHolder(itemView, viewType);
    }

    /**
     * Replace the contents of a view (invoked by the layout manager)
     */
    @Override
    public void onBindViewHolder(final CategoryViewHolder holder, int position) {

        final CityDTO cityDTO = query.get(position);

        holder.tvName.setText(cityDTO.getName());
        holder.tvCountry.setText(cityDTO.getCountryName());
        // Holders are recycled, so the checkbox is cleared on each bind, and its tag is pointed at
        // the current city.
        holder.chkSelected.setChecked(false);
        holder.chkSelected.setTag(cityDTO);
        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Reads the position when the click happens rather than using the one captured at
                // bind time, so the city matches the row even if items have moved since then.
                CityDTO clickedCity = query.get(holder.getAdapterPosition());
                // Dismisses focus and the soft keyboard before handing the city to the delegate.
                Utils.onClickAway(context, v);
                Utils.hideSoftKey(context);
                listener.onCitySelectListener(clickedCity, check);
            }
        });

    }

    /**
     * Return the size of your dataset (invoked by the layout manager)
     */
    @Override
    public int getItemCount() {
        return query.size();
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvName, tvCountry;
        private final CheckBox chkSelected;

        public CategoryViewHolder(View v, int viewType) {
            super(v);
            tvName = (TextView) v.findViewById(R.id.tvName);
            tvCountry = (TextView) v.findViewById(R.id.tvCountry);
            chkSelected = (CheckBox) v.findViewById(R.id.chkSelected);

        }
    }

}
