/*
 * Id-and-name pair that can be passed through an Android Parcel. Because it compares equal by id
 * alone, two entries with the same id but different names count as duplicates in sets and in list
 * lookups such as contains or indexOf.
 */
package com.brividor.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public class CommData implements Parcelable {

    public String id;
    public String name;


    public CommData() {
    }

    /**
     * Reads id and then name, the same order writeToParcel writes them; changing only one side
     * would swap the two fields.
     */
    protected CommData(Parcel in) {
        id = in.readString();
        name = in.readString();
    }

    public static final Creator<CommData> CREATOR = new Creator<CommData>() {
        @Override
        public CommData createFromParcel(Parcel in) {
            return new CommData(in);
        }

        @Override
        public CommData[] newArray(int size) {
            return new CommData[size];
        }
    };

    /**
     * Equality depends only on id, which may be null; hashCode follows it.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof CommData && Objects.equals(id, ((CommData) o).id);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(id);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
    }
}
