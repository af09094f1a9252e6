package com.evralix.data.signal;

import com.google.gson.annotations.SerializedName;

/**
 * 信令头：type 为 SignalType 中的编号
 */
public class SignalHead {
    @SerializedName("type")
    public int type;
    @SerializedName("desc")
    public String desc;

    /**
     * Plain text rather than JSON, unlike the toString of BaseSignal.
     */
    @Override
    public String toString() {
        return "type:" + type + ",desc:" + desc;
    }
}
