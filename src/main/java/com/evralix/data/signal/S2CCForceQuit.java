/*
 * Response-shaped signal with no fields of its own; toString emits Gson JSON of the object.
 */
package com.evralix.data.signal;

import com.google.gson.Gson;

public class S2CCForceQuit extends BaseRespSignal {

    public String toString() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }

}
