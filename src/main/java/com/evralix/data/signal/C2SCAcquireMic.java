/*
 * Signal that carries a room and the sending user as nested objects; its package-private
 * constructor leaves the head unset.
 */
package com.evralix.data.signal;

import com.google.gson.annotations.SerializedName;
import com.evralix.data.entity.Room;
import com.evralix.data.entity.User;

public class C2SCAcquireMic extends BaseSignal {

    C2SCAcquireMic() {

    }

    @SerializedName("room")
    Room room;
    @SerializedName("from")
    User from;
}
