/*
 * Response that returns a Room along with the base result fields.
 */
package com.evralix.data.signal;

import com.google.gson.annotations.SerializedName;
import com.evralix.data.entity.Room;

public class C2SCOpenRoomResp extends BaseRespSignal {

    public C2SCOpenRoomResp() {

    }

    @SerializedName("room")
    public Room room;

    /**
     * The base Gson JSON already contains room, so the appended room: text repeats it in Room's
     * own format; a null room is skipped.
     */
    public String toString(){
        StringBuilder builder = new StringBuilder(C2SCOpenRoomResp.class.getName());
        builder.append(super.toString());
        if (room != null)
            builder.append("room:").append(room.toString());
        return builder.toString();
    }
}
