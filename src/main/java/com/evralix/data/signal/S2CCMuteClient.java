/*
 * Signal that holds a Room, a target User and a by User in package-private fields; its
 * package-private constructor sets no head.
 */
package com.evralix.data.signal;

import com.google.gson.annotations.SerializedName;
import com.evralix.data.entity.Room;
import com.evralix.data.entity.User;

public class S2CCMuteClient extends BaseSignal {

    S2CCMuteClient() {

    }


    @SerializedName("room")
    Room room;
    @SerializedName("target")
    User target;
    @SerializedName("by")
    User by;
}
