/*
 * Signal tagged C2S_C_JOIN_ROOM that carries two integer ids: the sender as from and the room as
 * room.
 */
package com.evralix.data.signal;

import com.google.gson.annotations.SerializedName;

public class C2SCJoinRoom extends BaseSignal {

    public C2SCJoinRoom() {
        super.initHead(SignalType.C2S_C_JOIN_ROOM);
    }

    @SerializedName("from")
    public int from;
    @SerializedName("room")
    public int room;

}
