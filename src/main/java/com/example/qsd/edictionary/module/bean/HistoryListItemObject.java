/*
 * A history entry of four strings that can travel through an Android Parcel. writeToParcel writes
 * title, words, yisi and time in that order, and the Parcel constructor reads them back in the
 * same order. CREATOR is how Android rebuilds instances and arrays.
 */
package com.example.qsd.edictionary.module.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.example.qsd.edictionary.module.base.BaseModel;

public class HistoryListItemObject extends BaseModel implements Parcelable {
    /**
     * Public and also reachable through accessors, so it can be changed either way.
     */
    public String title;
    public String words;

    private String yisi;
    private String time;

    /**
     * The reads must follow the exact order of writeToParcel; swapping two of them would silently
     * put the wrong strings into the fields.
     */
    protected HistoryListItemObject(Parcel in) {
        title = in.readString();
        words = in.readString();
        yisi = in.readString();
        time = in.readString();
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no special objects such as file descriptors.
        return 0;
    }

    public String gettime() {
        return time;
    }

    public void settime(String time) {
        this.time = time;
    }

    public String getyisi() {
        return yisi;
    }

    public void setyisi(String yisi) {
        this.yisi = yisi;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getwords() {
        return words;
    }

    public void setwords(String words) {
        this.words = words;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(words);
        dest.writeString(yisi);
        dest.writeString(time);
    }

    public static final Creator<HistoryListItemObject> CREATOR = new Creator<HistoryListItemObject>() {
        @Override
        public HistoryListItemObject createFromParcel(Parcel in) {
            return new HistoryListItemObject(in);
        }

        @Override
        public HistoryListItemObject[] newArray(int size) {
            return new HistoryListItemObject[size];
        }
    };
}
