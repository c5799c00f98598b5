/*
 * Sectioned adapter for search results with two sections: section 0 shows the individual list and
 * section 1 the companies list, each under a header showing its count. The
 * SectionedRecyclerViewAdapter base maps list positions to a section and a relative position and
 * calls the header and item bind methods. This class supplies the section sizes, the layouts and
 * the binding. One ListItemViewHolder type serves both the header layout and the item layout.
 * Clicks on an item go to the listener set through setonSearchShipmenttemClickListener.
 */
package nbs.com.sparew8.Screens.Sender.LayoutAdapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.List;

import nbs.com.sparew8.R;
import nbs.com.sparew8.others.Models.SearchResultDTO;
import nbs.com.sparew8.others.helpers.SectionedRecyclerViewAdapter;
import nbs.com.sparew8.others.utils.Constants;
import nbs.com.sparew8.others.utils.Utils;

public class SearchShipmentsAdapter extends SectionedRecyclerViewAdapter<SearchShipmentsAdapter.ListItemViewHolder> {

    /**
     * Both lists are kept by reference from the constructor and read both when binding and when an
     * item is clicked.
     */
    List<SearchResultDTO> individual,companies;
    private Activity context;
    private onSearchShipmenttemClickListener mListener;

    public SearchShipmentsAdapter(Activity context, List<SearchResultDTO> individual, List<SearchResultDTO> companies) {

        this.individual = new ArrayList<>();
        this.companies = new ArrayList<>();

        this.context = context;
        this.individual = individual;
        this.companies = companies;
    }

    @Override
    public int getItemViewType(int section, int relativePosition, int absolutePosition) {
        // Items of the second section use the plain item view type
        if (section==1)
            return 0;

        return super.getItemViewType(section, relativePosition, absolutePosition);
    }

    @Override
    public ListItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The item layout is the default; only the header view type switches to the header layout.
        int layout = R.layout.item_searchshipments;
        switch (viewType) {
            case VIEW_TYPE_HEADER:
                layout = R.layout.item_searchshipmentsheader;
                break;
        }

        //build your view here and pass it to the ViewHolder
        View v = LayoutInflater.from(parent.getContext())
                .inflate(layout, parent, false);

        return new ListItemViewHolder(v);
    }

    @Override
    public int getSectionCount() {
        // There are always two sections, even when a list is empty, in which case its header reads
        // "0 Results".
        return 2; //Return the number of sections here
    }

    @Override
    public int getItemCount(int section) {
        //Return the number of items in the section here
        if (section==0)
            return individual.size();
        return companies.size();
    }

    @Override
    public void onBindHeaderViewHolder(ListItemViewHolder holder, int section) {

        switch (section) {
            case 0:

                holder.headername.setText("");
                // Blanks the header name and shows the section size; for example, three
                // individuals give "3 Results".
                holder.count.setText(individual.size()+" Results");
                break;
            case 1:

                holder.headername.setText("");
                holder.count.setText(companies.size()+" Results");

                break;
        }

    }

    @Override
    public void onBindViewHolder(ListItemViewHolder holder, int section, int relativePosition, int absolutePosition) {

        //Handle each item 'rendering' here!
        SearchResultDTO searchResult=null;
        // relativePosition indexes within the chosen section's own list, not the whole adapter.
        if (section==0)
        {
            searchResult=individual.get(relativePosition);
        }
        else {
            searchResult=companies.get(relativePosition);

        }

        // The badge's visibility is set in both branches because a recycled holder may still show
        // the previous traveler's state.
        if (searchResult.getTraveler().getVerified())
        {
            holder.travelerRank.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.travelerRank.setVisibility(View.GONE);

        }

        holder.travelerName.setText(searchResult.getTraveler().getDisplayName());
        // A price equal to "0" is shown as "Negotiable"; any other price string, for example "25",
        // is shown as it stands.
        holder.shipmentPrice.setText(!searchResult.getPrice().equalsIgnoreCase("0")?searchResult.getPrice():"Negotiable");
        holder.shipmentDate.setText(searchResult.getFromDateDate());
        holder.shipmentToDate.setText(searchResult.getToDate());
        holder.shipmentToCity.setText(searchResult.getToCity().getName());
        holder.shipmentFromCity.setText(searchResult.getFromCity().getName());
        // The photo URL is the API base URL followed by the traveler's photo path, and the source
        // image is cached on disk.
        Glide.with(context)
                .load(Constants.APIBaseURL+searchResult.getTraveler().getPhoto())
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .placeholder(R.drawable.logo)
                .into(holder.TravelerImage);
        // A null average gives zero stars; any other value is parsed with Float.valueOf, which
        // throws a NumberFormatException on text that is not a number.
        holder.rating.setRating(searchResult.getTraveler().getRatingAverage()!=null? Float.valueOf(searchResult.getTraveler().getRatingAverage()):0);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              
                // With no listener set, clicks are ignored. The result is looked up from the
                // section's list at click time.
                if (mListener != null) {
                    mListener.onSearchItemClick(
                            (section==0? individual : companies).get(relativePosition));
                }
            }
        });
        // Tints the item's rating stars red on each bind.
        Utils.ChangeRatingStarsColor2(holder.rating,"#c1272d",true);

    }

    public void setonSearchShipmenttemClickListener(onSearchShipmenttemClickListener mListener) {
        this.mListener = mListener;
    }

    public interface onSearchShipmenttemClickListener {
        void onSearchItemClick(
                SearchResultDTO searchResultDTO);

    }

    public class ListItemViewHolder extends RecyclerView.ViewHolder{
        public final ImageView TravelerImage,travelerRank;
        /**
         * Every holder looks up all ids. findViewById returns null for ids missing from the
         * inflated layout, so header binding touches only headername and count, and item binding
         * touches only the item fields.
         */
        public final TextView headername,count,travelerName,shipmentDate,shipmentFromCity,shipmentToCity,shipmentToDate,shipmentPrice,shipmentWeight,shipmentSize;
        public RatingBar rating;

        public ListItemViewHolder(View view) {
            super(view);
            TravelerImage = (ImageView) view.findViewById(R.id.TravelerImage);
            travelerRank = (ImageView) view.findViewById(R.id.travelerRank);
            headername = (TextView) view.findViewById(R.id.headername);
            count = (TextView) view.findViewById(R.id.count);
            travelerName = (TextView) view.findViewById(R.id.travelerName);
            shipmentDate = (TextView) view.findViewById(R.id.shipmentDate);
            shipmentFromCity = (TextView) view.findViewById(R.id.shipmentFromCity);
            shipmentToCity = (TextView) view.findViewById(R.id.shipmentToCity);
            shipmentToDate = (TextView) view.findViewById(R.id.shipmentToDate);
            shipmentPrice = (TextView) view.findViewById(R.id.shipmentPrice);
            shipmentWeight = (TextView) view.findViewById(R.id.shipmentWeight);
            shipmentSize = (TextView) view.findViewById(R.id.shipmentSize);
            rating = (RatingBar) view.findViewById(R.id.rating);

        }
    }
}
