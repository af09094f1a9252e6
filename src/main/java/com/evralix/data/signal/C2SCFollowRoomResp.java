/*
 * Response that adds one boolean, status, to the base result fields.
 */
package com.evralix.data.signal;

import com.google.gson.annotations.SerializedName;

public class C2SCFollowRoomResp extends BaseRespSignal {

    public C2SCFollowRoomResp() {

    }

    public @SerializedName("status") boolean status;
}
