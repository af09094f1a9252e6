/*
 * Signal that holds a Room plus two User objects, target and by; its package-private constructor
 * sets no head.
 */
package com.evralix.data.signal;

import com.google.gson.annotations.SerializedName;
import com.evralix.data.entity.Room;
import com.evralix.data.entity.User;

public class C2SCReleaseMic extends BaseSignal {

    C2SCReleaseMic() {

    }

    @SerializedName("room")
    Room room;
    @SerializedName("target")
    User target;
    @SerializedName("by")
    User by;
}
