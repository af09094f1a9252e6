/*
 * Final signal class tagged C2S_C_OPEN_ROOM, carrying only the sender's integer id as from.
 */
package com.evralix.data.signal;

import com.google.gson.annotations.SerializedName;

public final class C2SCOpenRoom extends BaseSignal {

    public C2SCOpenRoom() {
        super.initHead(SignalType.C2S_C_OPEN_ROOM);
    }

    @SerializedName("from")
    public int from;

}
