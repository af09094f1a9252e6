/*
 * Reply that carries one user under the JSON "user" key.
 */
package com.evralix.data.entity;

import com.google.gson.annotations.SerializedName;

public class UserResp extends BaseResp {

    @SerializedName("user")
    public User user;
}
