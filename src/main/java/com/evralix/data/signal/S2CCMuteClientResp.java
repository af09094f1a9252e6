/*
 * Signal tagged S2C_C_MUTE_CLIENT in its constructor, carrying a single boolean mute.
 */
package com.evralix.data.signal;

import com.google.gson.annotations.SerializedName;

public class S2CCMuteClientResp extends BaseSignal {

    public S2CCMuteClientResp() {
        super.initHead(SignalType.S2C_C_MUTE_CLIENT);
    }

    @SerializedName("mute")
    public boolean mute;
}
