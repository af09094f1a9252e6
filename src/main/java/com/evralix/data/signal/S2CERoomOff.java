/*
 * Response that carries only an integer room id under the key room.
 */
package com.evralix.data.signal;

import com.google.gson.annotations.SerializedName;

public class S2CERoomOff extends BaseRespSignal {

    public S2CERoomOff() {

    }

    public @SerializedName("room") int room;
}
