/*
 * Feeds a three-section list to SectionedRecyclerViewAdapter: section 0 shows requests, section 1
 * upcoming trips and section 2 completed trips, each under a header. getSectionCount and
 * getItemCount describe the shape to the base class, getItemViewType picks a row type per section,
 * onCreateViewHolder picks the layout for that type, and the bind methods fill one
 * ListItemViewHolder class that looks up every view any of the layouts might hold. The adapter
 * keeps the caller's list references, and row taps go back through
 * onSearchShipmenttemClickListener.
 */
package nbs.com.sparew8.Screens.Orders.LayoutAdapter;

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
import nbs.com.sparew8.others.Models.MyOrderDTO;
import nbs.com.sparew8.others.Models.SearchResultDTO;
import nbs.com.sparew8.others.helpers.SectionedRecyclerViewAdapter;
import nbs.com.sparew8.others.utils.Constants;
import nbs.com.sparew8.others.utils.Utils;

public class MyOrdersAdapter extends SectionedRecyclerViewAdapter<MyOrdersAdapter.ListItemViewHolder> {

    private Activity context;

    /**
     * Caller's list references are kept, so the activity builds a new adapter whenever it assigns
     * new lists.
     */
    List<MyOrderDTO> myRequests;
    List<SearchResultDTO> commingTrips;
    List<SearchResultDTO> completedTrips;
    private onSearchShipmenttemClickListener mListener;

    /**
     * The lists are stored as given, not copied, and must be non-null because getItemCount calls
     * size() on each.
     */
    public MyOrdersAdapter(Activity context, List<MyOrderDTO> myRequests, List<SearchResultDTO> upcommingTrips, List<SearchResultDTO> completedTrips) {
        this.context = context;
        this.commingTrips = new ArrayList<>();
        this.completedTrips = new ArrayList<>();
        this.myRequests = new ArrayList<>();
        this.myRequests = myRequests;
        this.commingTrips = upcommingTrips;
        this.completedTrips = completedTrips;
    }

    /**
     * One holder type for all three layouts; findViewById returns null for any view a layout
     * lacks, so each bind path must touch only the fields its own row layout provides.
     */
    public class ListItemViewHolder extends RecyclerView.ViewHolder{

        public final ImageView shipImage;
        public final ImageView shipTypeImage;
        public final TextView ToCity;
        public final TextView fromCity;
        public final TextView count;
        public final TextView shipmentDate;
        public final TextView requestsLabel;
        public final TextView shipmentPrice;
        public final TextView headername;

        ImageView TravelerImage;
        ImageView travelerRank;
        RatingBar rating;
        TextView travelerName;

        TextView shipmentStatus;

        public ListItemViewHolder(View itemView) {
            super(itemView);
            shipImage = itemView.findViewById(R.id.shipImage);
            shipTypeImage = itemView.findViewById(R.id.shipTypeImage);
            ToCity = itemView.findViewById(R.id.ToCity);
            fromCity = itemView.findViewById(R.id.FromCity);
            count = itemView.findViewById(R.id.count);
            shipmentDate = itemView.findViewById(R.id.shipmentDate);
            requestsLabel = itemView.findViewById(R.id.requestsLabel);
            shipmentPrice = itemView.findViewById(R.id.shipmentPrice);

            headername = itemView.findViewById(R.id.headername);
            TravelerImage = itemView.findViewById(R.id.TravelerImage);
            travelerRank = itemView.findViewById(R.id.travelerRank);
            rating = itemView.findViewById(R.id.rating);
            shipmentStatus = itemView.findViewById(R.id.shipmentStatus);
            travelerName = itemView.findViewById(R.id.travelerName);
        }

    }

    @Override
    public MyOrdersAdapter.ListItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        int layout;
        // VIEW_TYPE_HEADER comes from the base class; -3 is the type getItemViewType gives trip
        // rows, and every other type, including the VIEW_TYPE_ITEM used for requests, gets the
        // request layout.
        switch (viewType){
            case VIEW_TYPE_HEADER :
                layout = R.layout.item_orderheader;
                break;
            case -3 :
                layout = R.layout.item_commingtrips;
                break;
            default: // for myRequest
                layout = R.layout.item_myrequests;
                break;
        }

        View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);

        return new ListItemViewHolder(view);

    }

    @Override
    public int getItemViewType(int section, int relativePosition, int absolutePosition) {

        // Both trip sections share type -3 and therefore one layout; onBindViewHolder tells them
        // apart by section.
        switch (section) {
            case 0: return VIEW_TYPE_ITEM;
            case 1: return -3;
            case 2: return -3;
            default: return super.getItemViewType(section, relativePosition, absolutePosition);
        }
    }

    @Override
    public int getSectionCount() {
        // Fixed at three to match the cases in getItemCount and onBindHeaderViewHolder; any
        // further section would get 0 items and no header text.
        return 3;
    }

    @Override
    public int getItemCount(int section) {
        switch (section) {
            case 0: return myRequests.size();
            case 1: return commingTrips.size();
            case 2: return completedTrips.size();
            default: return 0;
        }
    }

    @Override
    public void onBindHeaderViewHolder(MyOrdersAdapter.ListItemViewHolder holder, int section) {
        switch (section) {
            case 0:
                holder.headername.setText("My Requests :");
                break;
            case 1:
                holder.headername.setText("Upcoming Trips :");
                break;
            case 2:
                holder.headername.setText("Completed Trips :");
                break;

        }
    }

    @Override
    public void onBindViewHolder(MyOrdersAdapter.ListItemViewHolder holder, final int section, final int relativePosition, int absolutePosition) {

        if(section == 0){ // myRequests
            // Request rows expect the traveler, both cities and the price to be present.
            final MyOrderDTO item = myRequests.get(relativePosition);
            holder.travelerName.setText(item.getTravelers().getDisplayName());
            // A price whose intValue() is 0 shows "Negotiable"; if the price type holds fractions,
            // 0.5 also truncates to 0 and shows "Negotiable".
            holder.shipmentPrice.setText(item.getPrice().intValue()==0?"Negotiable":item.getPrice() + "");
            holder.shipmentDate.setText(item.getToDate());
            holder.shipmentStatus.setText(item.getStatus());
            holder.shipImage.setImageResource(item.getTransportationImage());

            // Set image:
            Glide.with(context)
                    .load(Constants.APIBaseURL + item.getTravelers().getPhoto())
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .placeholder(R.drawable.logo)
                    .into(holder.TravelerImage);

            // The rating average is parsed with Float.valueOf; a null average gives 0 stars.
            holder.rating.setRating(item.getTravelers().getRatingAverage()!=null?Float.valueOf(item.getTravelers().getRatingAverage()):0);
            holder.fromCity.setText(item.getFromCity().getName());
            holder.ToCity.setText(item.getToCity().getName());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps before a listener is set are ignored; the item is read again at tap
                    // time using the relativePosition captured at bind time.
                    if (mListener != null) {
                        mListener.onMyRequestsItemClick(myRequests.get(relativePosition));
                    }
                }
            });

            // change rating star color:
            Utils.ChangeRatingStarsColor2(holder.rating,"#c1272d",true);


            }else{

            // Section 1 reads upcoming trips and any other section reads completed ones, which
            // fits the three-section count.
            final SearchResultDTO item = section==1?commingTrips.get(relativePosition):completedTrips.get(relativePosition);
            // Upcoming rows count the trip's orders under a red "Requests" label; completed rows
            // count the traveler's ratings under a green "Reviews" label, so a completed trip
            // whose traveler has 4 ratings shows 4 and "Reviews".
            holder.count.setText((section==1?item.getOrders().size():item.getTraveler().getRatings().size()) + "");
            holder.requestsLabel.setText(section==1?"Requests":"Reviews");
            holder.requestsLabel.setTextColor(section==1?context.getResources().getColor(R.color.red):context.getResources().getColor(R.color.green));
            // Here the price is a string compared with "0", so only exactly "0" shows
            // "Negotiable"; "0.0" is shown as is.
            holder.shipmentPrice.setText(item.getPrice().equalsIgnoreCase("0")?"Negotiable":item.getPrice());
            holder.shipmentDate.setText(item.getToDate());
            holder.shipImage.setImageResource(item.getTransportationImage());
            holder.fromCity.setText(item.getFromCity().getName());
            holder.ToCity.setText(item.getToCity().getName());

            // Types 1, 2 and 3 pick the box, paper and others icons; any other value falls back to
            // the box icon.
            switch (item.getShipmentType()){
                case 1:
                    holder.shipTypeImage.setImageResource(R.drawable.box_small);
                    break;

                case 2:
                    holder.shipTypeImage.setImageResource(R.drawable.paper_small);
                    break;

                case 3:
                    holder.shipTypeImage.setImageResource(R.drawable.others_small);
                    break;

                    default:
                        holder.shipTypeImage.setImageResource(R.drawable.box_small);
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        // The second argument is true only for upcoming trips, and the activity
                        // forwards it as "isComing".
                        mListener.onMyTripsItemClick((section==1?commingTrips:completedTrips).get(relativePosition),section==1);
                    }
                }
            });

        }


    }


    /**
     * Implemented by the hosting screen: trip taps carry the trip and whether it was upcoming,
     * request taps carry the request.
     */
    public interface onSearchShipmenttemClickListener {
        void onMyTripsItemClick(SearchResultDTO clickedTrip,Boolean isComing);
        void onMyRequestsItemClick(MyOrderDTO myRequest);
    }

    /**
     * Replaces any earlier listener; passing null stops taps from being reported.
     */
    public void setonSearchShipmenttemClickListener(onSearchShipmenttemClickListener listener) {
        this.mListener = listener;
    }

}
