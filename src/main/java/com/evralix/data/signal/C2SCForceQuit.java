/*
 * Signal tagged C2S_C_FORCE_QUIT in its constructor, naming the affected client by the integer id
 * target.
 */
package com.evralix.data.signal;

import com.google.gson.annotations.SerializedName;

public class C2SCForceQuit extends BaseSignal {

    public C2SCForceQuit() {
        super.initHead(SignalType.C2S_C_FORCE_QUIT);
    }

    @SerializedName("target")
    public int target;
}
