package com.evralix.data.signal;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

/**
 * 客户端发往信令服务器的信令
 */
public class BaseSignal {
    @SerializedName("head")
    public SignalHead head;

    /**
     * Replaces any existing head. desc is looked up from type, so the two always agree.
     */
    public void initHead(int type) {
        head = new SignalHead();
        head.type = type;
        head.desc = SignalType.descOfSignal(type);
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
