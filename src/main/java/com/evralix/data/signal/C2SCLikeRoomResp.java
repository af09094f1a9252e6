/*
 * Response that adds a Room under the key room; it relies on the implicit default constructor.
 */
package com.evralix.data.signal;

import com.google.gson.annotations.SerializedName;
import com.evralix.data.entity.Room;

public class C2SCLikeRoomResp extends BaseRespSignal {

    public @SerializedName("room") Room room;
}
