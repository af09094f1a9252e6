/*
 * Models a room participant or a profile as Gson parses it, adding seat position, fan flag, mic
 * status and area to the account fields. TheRoom copies id, nick, headImg, micStatus, isFans and
 * seat into its own snapshots. As a Parcelable it carries only id, mobile, nick, gender, birthday,
 * signature and headImg, so seat and mic status are lost across a parcel.
 */
package com.evralix.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class User implements Parcelable {
    /**
     * Mic status values: MIC_MUTE_BY is 1 << 1 = 2, the same value as TheRoom's forced-mute bit.
     */
    public static int MIC_NORMAL = 0;
    public static int MIC_MUTE_SELF = 1;
    public static int MIC_MUTE_BY = MIC_MUTE_SELF << 1;

    @SerializedName("id")
    public int id;

    @SerializedName("url_head")
    public String headImg;
    @SerializedName("url_sound")
    String voiceMsg;
    @SerializedName("like_count")
    public int maxLike;
    @SerializedName("current_like")
    public int currentLike;

    @SerializedName("phone")
    public String mobile;
    @SerializedName("nick_name")
    public String nick;
    @SerializedName("token")
    public String token;
    @SerializedName("status")
    int status;
    @SerializedName("onlinetime")
    long timeOnline;

    @SerializedName("signature")
    public String signature;
    @SerializedName("gender")
    public int gender;
    @SerializedName("birthday")
    public long birthday;
    @SerializedName("onlinelevel")
    public int level;

    /**
     * A one-bit position flag, such as 8 for the fourth seat, rather than a zero-based index.
     */
    @SerializedName("position")
    public int seat;
    @SerializedName("isfans")
    public boolean isFans;
    @SerializedName("mic_status")
    public int micStatus;

    @SerializedName("area")
    public String area;

    public User() {

    }

    /**
     * Copies only id, nick and headImg; every other field stays at its default.
     */
    public User(LoginAccount account) {
        this.id = account.id;
        this.nick = account.nick;
        this.headImg = account.headImg;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay in the same order as the reads in createFromParcel.
        dest.writeInt(id);
        dest.writeString(mobile);
        dest.writeString(nick);
        dest.writeInt(gender);
        dest.writeLong(birthday);
        dest.writeString(signature);
        dest.writeString(headImg);
    }

    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel source) {
            User mBean = new User();

            mBean.id = source.readInt();
            mBean.mobile = source.readString();
            mBean.nick = source.readString();
            mBean.gender = source.readInt();
            mBean.birthday = source.readLong();
            mBean.signature = source.readString();
            mBean.headImg = source.readString();

            return mBean;
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };

    @Override
    public String toString() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
