/*
 * Advert update details that can travel in an Android Parcel. writeToParcel writes the six fields,
 * the protected Parcel constructor reads them back, and CREATOR links the two for the platform.
 * Every field also has a public getter and setter.
 */
package com.taltanor.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class UpdateAdvertInfo implements Parcelable {
    private long id;
    private String type;
    private String targetType;
    private int days;
    private String price;
    private String amount;

    public UpdateAdvertInfo() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: id, type, targetType, days, price, amount.
     * Adding or moving a field in one place but not the other shifts every later read.
     */
    protected UpdateAdvertInfo(Parcel in) {
        id = in.readLong();
        type = in.readString();
        targetType = in.readString();
        days = in.readInt();
        price = in.readString();
        amount = in.readString();
    }

    /**
     * Android looks up this static CREATOR field to rebuild instances, and newArray only allocates
     * an empty array of the given size.
     */
    public static final Creator<UpdateAdvertInfo> CREATOR = new Creator<UpdateAdvertInfo>() {
        @Override
        public UpdateAdvertInfo createFromParcel(Parcel in) {
            return new UpdateAdvertInfo(in);
        }

        @Override
        public UpdateAdvertInfo[] newArray(int size) {
            return new UpdateAdvertInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means the contents hold no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(type);
        dest.writeString(targetType);
        dest.writeInt(days);
        dest.writeString(price);
        dest.writeString(amount);
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTargetType() {
        return targetType;
    }

    public void setTargetType(String targetType) {
        this.targetType = targetType;
    }

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
