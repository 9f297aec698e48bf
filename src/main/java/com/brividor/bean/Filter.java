/*
 * Holds one filter range as three strings and carries it across a Parcel. The Parcel constructor
 * and writeToParcel must keep the same field order, because Parcel strings are read back by
 * position and not by name.
 */
package com.brividor.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 筛选条件：min 到 max 的范围，condition 是显示给用户的文字。
 */
public class Filter implements Parcelable {

    public String min;
    public String max;
    public String condition;

    public Filter() {
    }

    /**
     * Reads in the order writeToParcel writes: min, max, condition.
     */
    protected Filter(Parcel in) {
        min = in.readString();
        max = in.readString();
        condition = in.readString();
    }

    public static final Creator<Filter> CREATOR = new Creator<Filter>() {
        @Override
        public Filter createFromParcel(Parcel in) {
            return new Filter(in);
        }

        @Override
        public Filter[] newArray(int size) {
            return new Filter[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null fields are written as null and read back as null, so an unset min or max survives
        // the round trip.
        dest.writeString(min);
        dest.writeString(max);
        dest.writeString(condition);
    }
}
