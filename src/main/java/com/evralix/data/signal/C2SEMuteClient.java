/*
 * Signal tagged C2S_E_MUTE_CLIENT in its constructor, carrying one boolean under the key mute.
 */
package com.evralix.data.signal;

import com.google.gson.annotations.SerializedName;

public class C2SEMuteClient extends BaseSignal {

    public C2SEMuteClient() {
        super.initHead(SignalType.C2S_E_MUTE_CLIENT);
    }
    @SerializedName("mute")
    public boolean mute;
}
