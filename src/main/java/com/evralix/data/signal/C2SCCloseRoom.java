/*
 * Outgoing signal tagged C2S_C_CLOSE_ROOM in its constructor, carrying the sender's integer id as
 * from.
 */
package com.evralix.data.signal;

import com.google.gson.annotations.SerializedName;

public class C2SCCloseRoom extends BaseSignal {

    public C2SCCloseRoom() {
        super.initHead(SignalType.C2S_C_CLOSE_ROOM);
    }

    @SerializedName("from")
    public int from;
}
