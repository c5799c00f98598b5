/*
 * Holds one rating as exchanged in JSON. Gson reads and writes each field under the key given in
 * its @SerializedName, so the Java field names can change freely but those strings must match the
 * server's keys. @Expose marks every field, which matters only when Gson is built to skip
 * unexposed fields. The class is a plain bean of paired getters and setters, and Serializable lets
 * it travel inside the Serializable DTOs that hold rating lists.
 */
package nbs.com.sparew8.others.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RatingDTO implements Serializable {
    @SerializedName("Id")
    @Expose
    private int Id;

    @SerializedName("OrderId")
    @Expose
    private int OrderId;

    @SerializedName("RatingById")
    @Expose
    private String RatingById;

    @SerializedName("RatingToId")
    @Expose
    private String RatingToId;

    @SerializedName("UserId")
    @Expose
    private String UserId;

    /**
     * Value and Average are int, so an absent key leaves them at 0.
     */
    @SerializedName("Value")
    @Expose
    private int Value;

    @SerializedName("Average")
    @Expose
    private int Average;

    @SerializedName("RatingText")
    @Expose
    private String RatingText;

    /**
     * Name and image start as empty strings, so a payload that omits these keys yields "" rather
     * than null, since Gson keeps field initializers when it builds through the implicit
     * no-argument constructor.
     */
    @SerializedName("RatingByName")
    @Expose
    private String RatingByName="";

    @SerializedName("RatingByImage")
    @Expose
    private String RatingByImage="";

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public int getOrderId() {
        return OrderId;
    }

    public void setOrderId(int orderId) {
        OrderId = orderId;
    }

    public String getRatingById() {
        return RatingById;
    }

    public void setRatingById(String ratingById) {
        RatingById = ratingById;
    }

    public String getRatingToId() {
        return RatingToId;
    }

    public void setRatingToId(String ratingToId) {
        RatingToId = ratingToId;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public int getValue() {
        return Value;
    }

    public void setValue(int value) {
        Value = value;
    }

    public int getAverage() {
        return Average;
    }

    public void setAverage(int average) {
        Average = average;
    }

    public String getRatingText() {
        return RatingText;
    }

    public void setRatingText(String ratingText) {
        RatingText = ratingText;
    }

    public String getRatingByName() {
        return RatingByName;
    }

    public void setRatingByName(String ratingByName) {
        RatingByName = ratingByName;
    }

    public String getRatingByImage() {
        return RatingByImage;
    }

    public void setRatingByImage(String ratingByImage) {
        RatingByImage = ratingByImage;
    }
}
