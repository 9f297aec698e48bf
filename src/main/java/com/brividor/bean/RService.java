/*
 * Parcelable bundle of a price string, a service_name string and a list of SubService entries.
 * writeToParcel and the parcel constructor must handle the three values in the same order, so any
 * new field has to be added to both in the same position.
 */
package com.brividor.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class RService implements Parcelable {

    public String price;
    public String service_name;
    public ArrayList<SubService> service;

    public RService() {
    }

    protected RService(Parcel in) {
        price = in.readString();
        service_name = in.readString();
        // Rebuilds the list through SubService.CREATOR; a null list written by writeTypedList
        // reads back as null rather than as an empty list.
        service = in.createTypedArrayList(SubService.CREATOR);
    }

    public static final Creator<RService> CREATOR = new Creator<RService>() {
        @Override
        public RService createFromParcel(Parcel in) {
            return new RService(in);
        }

        @Override
        public RService[] newArray(int size) {
            return new RService[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(price);
        dest.writeString(service_name);
        dest.writeTypedList(service);
    }

}
