/*
 * Holds the signed-in account that Gson parses from a login reply, with JSON keys mapped through
 * @SerializedName. It can pass between Android components as a Parcelable, but only id, mobile,
 * nick, gender, birthday and signature are written. The token, avatar, like counters, status and
 * level therefore come back at their defaults after unparceling, while toString gives the full
 * JSON form.
 */
package com.evralix.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class LoginAccount implements Parcelable {
    @SerializedName("url_head")
    public String headImg;
    @SerializedName("url_sound")
    public String voiceMsg;
    @SerializedName("like_count")
    public int maxLike;
    @SerializedName("current_like")
    public int currentLike;
    @SerializedName("id")
    public int id;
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in createFromParcel exactly, because Parcel
        // values carry no names.
        dest.writeInt(id);
        dest.writeString(mobile);
        dest.writeString(nick);
        dest.writeInt(gender);
        dest.writeLong(birthday);
        dest.writeString(signature);
    }

    public static final Creator<LoginAccount> CREATOR = new Creator<LoginAccount>() {
        @Override
        public LoginAccount createFromParcel(Parcel source) {
            LoginAccount mBean = new LoginAccount();

            mBean.id = source.readInt();
            mBean.mobile = source.readString();
            mBean.nick = source.readString();
            mBean.gender = source.readInt();
            mBean.birthday = source.readLong();
            mBean.signature = source.readString();

            return mBean;
        }

        @Override
        public LoginAccount[] newArray(int size) {
            return new LoginAccount[size];
        }
    };

    @Override
    public String toString() {
        Gson gson = new Gson();
        // A new Gson is made on each call, and the output uses the serialized key names, so nick
        // appears as nick_name.
        return gson.toJson(this);
    }
}
