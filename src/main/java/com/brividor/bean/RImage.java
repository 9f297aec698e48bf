/*
 * Wraps a single image URL string and writes it to, or reads it from, a Parcel so the image can be
 * passed between components.
 */
package com.brividor.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 用户相册里的一张图片，可经 Parcel 传递。
 */
public class RImage implements Parcelable {

    public String img_url;

    public RImage() {
    }

    protected RImage(Parcel in) {
        // This single read matches the single writeString in writeToParcel; a null URL stays null.
        img_url = in.readString();
    }

    public static final Creator<RImage> CREATOR = new Creator<RImage>() {
        @Override
        public RImage createFromParcel(Parcel in) {
            return new RImage(in);
        }

        @Override
        public RImage[] newArray(int size) {
            return new RImage[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(img_url);
    }
}
