/*
 * Signal tagged C2S_C_ACTION_FOLLOW that carries a room id and a boolean status, serialized under
 * the keys room and status.
 */
package com.evralix.data.signal;

import com.google.gson.annotations.SerializedName;

public class C2SCFollowRoom extends BaseSignal {
    public C2SCFollowRoom() {
        super.initHead(SignalType.C2S_C_ACTION_FOLLOW);
    }

    public @SerializedName("room") int room;
    public @SerializedName("status") boolean status;

}
