/*
 * Signal tagged C2S_C_MUTE_CLIENT that carries the sender id from, the target id target and a
 * boolean mute.
 */
package com.evralix.data.signal;

import com.google.gson.annotations.SerializedName;

public class C2SCMuteClient extends BaseSignal {

    public C2SCMuteClient() {
        super.initHead(SignalType.C2S_C_MUTE_CLIENT);
    }

    @SerializedName("target")
    public int target;
    @SerializedName("from")
    public int from;
    @SerializedName("mute")
    public boolean mute;

}
