/*
 * Response that carries topic text and its integer topic_type, using the same keys as the
 * topic-setting request.
 */
package com.evralix.data.signal;

import com.google.gson.annotations.SerializedName;

public class S2CERoomTopicUpdate extends BaseRespSignal {

    public @SerializedName("topic")
    String topic;

    public @SerializedName("topic_type")
    int topicType;
}
