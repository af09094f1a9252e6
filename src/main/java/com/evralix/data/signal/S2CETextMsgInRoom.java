/*
 * Response that carries the sending User, the message content and a long timestamp, under the keys
 * from, content and timestamp.
 */
package com.evralix.data.signal;

import com.google.gson.annotations.SerializedName;
import com.evralix.data.entity.User;

public class S2CETextMsgInRoom extends BaseRespSignal {

    public @SerializedName("from")
    User from;
    public @SerializedName("content") String content;
    public @SerializedName("timestamp") long timestamp;

}
