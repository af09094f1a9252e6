/*
 * Signal that holds a Room, a target User and a from User; its package-private constructor leaves
 * the head unset.
 */
package com.evralix.data.signal;

import com.google.gson.annotations.SerializedName;
import com.evralix.data.entity.Room;
import com.evralix.data.entity.User;

public class C2SCUnmuteClient extends BaseSignal {

    C2SCUnmuteClient() {

    }

    @SerializedName("room")
    Room room;
    @SerializedName("target")
    User target;
    @SerializedName("from")
    User from;
}
