/*
 * Shows a list of ratings, each row with the rater's name, the rating text, a star value and the
 * rater's photo. Each row is bound from the RatingDTO at its position. The photo URL is built from
 * Constants.APIBaseURL, a fixed file path and the image name given by the DTO, and the logo is
 * shown while the photo loads and if it fails.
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

import java.util.List;

import nbs.com.sparew8.R;
import nbs.com.sparew8.others.Models.RatingDTO;
import nbs.com.sparew8.others.Networking.NetworkManager;
import nbs.com.sparew8.others.utils.Constants;
import nbs.com.sparew8.others.utils.Utils;

public class ReviewsAdapter extends RecyclerView.Adapter<ReviewsAdapter.ViewHolder> {

    Activity context;
    /**
     * Kept by reference; the row count follows this list's size.
     */
    List<RatingDTO> ratings;
    NetworkManager networkManager;
    public ReviewsAdapter(final Activity context,List<RatingDTO> ratings) {
        this.context = context;
        this.ratings = ratings;
        networkManager=new NetworkManager(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_review, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position)
    {
        // The position is used directly, so the list must not shrink between the layout pass and
        // the bind.
        final RatingDTO reviewDTO=ratings.get(position);

        holder.reviewMessage.setText(reviewDTO.getRatingText());
        holder.reviewname.setText(reviewDTO.getRatingByName());
        holder.reviewrating.setRating(reviewDTO.getValue());

        // For an image name "a.jpg" the URL is the base URL followed by
        // "/FileCenter/UsersPhotosPath/a.jpg". The placeholder and the error image are both the
        // logo.
        Glide.with(context)
                .load(Constants.APIBaseURL+"/FileCenter/UsersPhotosPath/"+reviewDTO.getRatingByImage())
                .placeholder(R.drawable.logo)
                .error(R.drawable.logo)
                .into(holder.reviewImage);


        // Tints the stars gold on every bind, after the rating value has been set.
        Utils.ChangeRatingStarsColor2(holder.reviewrating,"#ffd700",false);

    }
    /**
     * Return the size of your dataset (invoked by the layout manager)
     */
    @Override
    public int getItemCount() {
        return ratings.size();
    }



    public class ViewHolder extends RecyclerView.ViewHolder{
        RatingBar reviewrating;
        TextView reviewname,reviewMessage;
        ImageView reviewImage;
        public ViewHolder(View v) {
            super(v);
            reviewrating = (RatingBar) v.findViewById(R.id.reviewrating);
            reviewname = (TextView) v.findViewById(R.id.reviewname);
            reviewMessage = (TextView) v.findViewById(R.id.reviewMessage);
            reviewImage=(ImageView) v.findViewById(R.id.reviewImage);
        }

    }
}
