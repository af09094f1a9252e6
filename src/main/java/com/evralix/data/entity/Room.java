/*
 * Describes one room as the server sends it, parsed by Gson through the @SerializedName keys,
 * including the host and the list of online users. TheRoom copies these fields into its singleton
 * state. topic and users are package-private, so only classes in this package read them. As a
 * Parcelable it carries just id and title.
 */
package com.evralix.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Room implements Parcelable {
    @SerializedName("id")
    public int id;
    @SerializedName("title")
    public String title;
    @SerializedName("desc")
    public String desc;
    @SerializedName("host")
    public User host;
    @SerializedName("topic")
    String topic;
    @SerializedName("topic_type")
    public int topicType;
    @SerializedName("current_like")
    public int currentLike;
    @SerializedName("like_count")
    public int maxLike;
    @SerializedName("max_hot")
    public int maxHot;
    @SerializedName("current_hot")
    public int currentHot;
    @SerializedName("isOpen")
    public boolean isOpen;
    @SerializedName("open_time")
    public long lastOpenTime;
    @SerializedName("fans_count")
    public int fansCount;
    @SerializedName("max_online")
    public int maxOnline;
    @SerializedName("maleCount")
    public int maleCount;
    @SerializedName("femaleCount")
    public int femaleCount;
    @SerializedName("url_icon")
    public String icon;

    /**
     * Each user's seat field holds a position bit flag, which TheRoom turns into a seat index.
     */
    @SerializedName("online_user")
    List<User> users;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only id and title are written, so every other field, host and users included, is at its
        // default after createFromParcel.
        dest.writeInt(id);
        dest.writeString(title);
    }

    public static final Creator<Room> CREATOR = new Creator<Room>() {
        @Override
        public Room createFromParcel(Parcel source) {
            Room mBean = new Room();

            mBean.id = source.readInt();
            mBean.title = source.readString();

            return mBean;
        }

        @Override
        public Room[] newArray(int size) {
            return new Room[size];
        }
    };

    @Override
    public String toString() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
