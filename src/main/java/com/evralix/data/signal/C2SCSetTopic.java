/*
 * Signal tagged C2S_C_SET_TOPIC that carries topic text and an integer topic_type; toString
 * renders the object as Gson JSON and omits null fields such as an unset topic.
 */
package com.evralix.data.signal;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class C2SCSetTopic extends BaseSignal {

    public C2SCSetTopic() {
        super.initHead(SignalType.C2S_C_SET_TOPIC);
    }

    @SerializedName("topic")
    public String topic;
    @SerializedName("topic_type")
    public int topicType;

    public String toString() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
