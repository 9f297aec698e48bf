/*
 * Pairs a service id with its display label and round-trips both through a Parcel, so skills can
 * be passed between components.
 */
package com.brividor.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 服务技能：id 和名称，可经 Parcel 传递。
 */
public class SubService implements Parcelable {

    public String id;
    public String label;

    public SubService() {
    }

    /**
     * Reads in the order writeToParcel writes: id, then label.
     */
    protected SubService(Parcel in) {
        id = in.readString();
        label = in.readString();
    }

    public static final Creator<SubService> CREATOR = new Creator<SubService>() {
        @Override
        public SubService createFromParcel(Parcel in) {
            return new SubService(in);
        }

        @Override
        public SubService[] newArray(int size) {
            return new SubService[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // id must be written before label to match the read order in the Parcel constructor;
        // reversing the order on only one side would silently swap the two values.
        dest.writeString(id);
        dest.writeString(label);
    }
}
