/*
 * Shows cities in a RecyclerView, each row with the city name, its country name and a checkbox. A
 * tap on a row hands that row's CityDTO to the CitySelectedDelegate given at construction. The
 * check flag passed to the constructor goes back unchanged with every selection. Rows are read
 * from the list supplied by the caller, at the moment of binding or tapping.
 */
package nbs.com.sparew8.Screens.Traveler.LayoutAdapter;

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

public class TFilterPopUpAdapter extends RecyclerView.Adapter<TFilterPopUpAdapter.CategoryViewHolder> {

	List<CityDTO> query;
	private Activity context;
	private CitySelectedDelegate listener;
	Boolean check;


	public TFilterPopUpAdapter(final Activity context, List<CityDTO> query,Boolean check, CitySelectedDelegate listener) {
		this.query = query;
		this.context = context;
		this.check = check;
		this.listener = listener;
	}

	@Override
	public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_filter_popup, parent, false);
		CategoryViewHolder rcv = new CategoryViewHolder(v, viewType);
		return rcv;
	}


	public int getItemCount() {
		return query.size();
	}

	@Override
	public void onBindViewHolder(final CategoryViewHolder holder, int position) {
		CityDTO dto = query.get(position);
		holder.tvName.setText(dto.getName());
		holder.tvCountry.setText(dto.getCountryName());
		// The checkbox is cleared on every bind, so a recycled row never shows an earlier row's
		// state; the city is stored as its tag.
		holder.chkSelected.setChecked(false);
		holder.chkSelected.setTag(dto);

		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The position is read at click time rather than captured during binding, so it
				// matches the list even after rows shift.
				int pos = holder.getAdapterPosition();
				CityDTO dto = query.get(pos);
				// Both Utils keyboard-handling calls run before the delegate is notified.
				Utils.onClickAway(context, v);
				Utils.hideSoftKey(context);
				listener.onCitySelectListener(dto,check);
			}
		});
	}

	public class CategoryViewHolder extends RecyclerView.ViewHolder {

		private final TextView tvName;
		private final TextView tvCountry;
		private final CheckBox chkSelected;

		public CategoryViewHolder(View itemView, int viewType) {
			super(itemView);
			tvName = (TextView) itemView.findViewById(R.id.tvName);
			tvCountry = (TextView) itemView.findViewById(R.id.tvCountry);
			chkSelected = (CheckBox) itemView.findViewById(R.id.chkSelected);
		}
	}

	public interface CitySelectedDelegate {
		void onCitySelectListener(CityDTO dto, Boolean check);
	}
}
