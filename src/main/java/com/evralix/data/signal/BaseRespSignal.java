/*
 * Common envelope for response signals: a head, a result code and a description, which Gson maps
 * to the keys head, result_code and result_desc.
 */
package com.evralix.data.signal;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class BaseRespSignal {
    public BaseRespSignal() {

    }

    /**
     * Needs head to be non-null already; fills in its type and that type's name from
     * SignalType.descOfSignal.
     */
    public void initHead(int type) {
        head.type = type;
        head.desc = SignalType.descOfSignal(type);
    }

    @SerializedName("head")
    public SignalHead head;
    @SerializedName("result_code")
    public int err;
    @SerializedName("result_desc")
    public String msg;

    public String toString(){
        Gson gson = new Gson();
        return   gson.toJson(this);
    }
}
