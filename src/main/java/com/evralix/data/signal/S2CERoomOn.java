/*
 * Signal with an integer room id; its constructor sets no head type.
 */
package com.evralix.data.signal;

import com.google.gson.annotations.SerializedName;

public class S2CERoomOn extends BaseSignal {

    public S2CERoomOn() {

    }

    public @SerializedName("room") int room;
}
