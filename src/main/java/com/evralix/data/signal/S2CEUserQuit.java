/*
 * Same shape as the join event, a User and a Room, with toString producing Gson JSON in which
 * unset fields are omitted.
 */
package com.evralix.data.signal;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.evralix.data.entity.Room;
import com.evralix.data.entity.User;

public class S2CEUserQuit extends BaseRespSignal {

    public @SerializedName("user") User user;
    public @SerializedName("room") Room room;

    public String toString() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
