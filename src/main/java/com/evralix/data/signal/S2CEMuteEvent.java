/*
 * Response that carries one User under the key user beside the base result fields.
 */
package com.evralix.data.signal;

import com.google.gson.annotations.SerializedName;
import com.evralix.data.entity.User;

public class S2CEMuteEvent extends BaseRespSignal {

    public @SerializedName("user")
    User user;
}
