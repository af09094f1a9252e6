/*
 * Signal tagged C2S_C_QUIT_ROOM that carries the sender id from and the room id room.
 */
package com.evralix.data.signal;

import com.google.gson.annotations.SerializedName;

public class C2SCQuitRoom extends BaseSignal {

    public C2SCQuitRoom() {
        super.initHead(SignalType.C2S_C_QUIT_ROOM);
    }

    @SerializedName("from")
    public int from;
    @SerializedName("room")
    public int room;
}
