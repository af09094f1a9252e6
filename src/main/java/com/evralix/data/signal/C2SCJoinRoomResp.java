/*
 * Response that carries the joined Room alongside the base result fields.
 */
package com.evralix.data.signal;

import com.google.gson.annotations.SerializedName;
import com.evralix.data.entity.Room;

public class C2SCJoinRoomResp extends BaseRespSignal {

    public C2SCJoinRoomResp() {

    }

    public @SerializedName("room") Room room;

    /**
     * The base JSON already includes room, because Gson serializes the runtime object, so the
     * appended room: part repeats it; a null room adds nothing.
     */
    public String toString(){
        StringBuilder builder = new StringBuilder(C2SCJoinRoomResp.class.getName());
        builder.append(super.toString());
        if (room != null)
            builder.append("room:").append(room.toString());
        return builder.toString();
    }
}
