/*
 * Login reply that nests the account under the JSON "user" key. toString appends id, mobile, nick
 * and token after the base text, with no separator between entries.
 */
package com.evralix.data.entity;

import com.google.gson.annotations.SerializedName;

public class LoginResp extends BaseResp {
    @SerializedName("user")
    public LoginAccount account;

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder(super.toString());
        if (account != null) {
            builder.append("account.id=").append(account.id);
            builder.append("account.mobile=").append(account.mobile);
            builder.append("account.nick=").append(account.nick);
            builder.append("account.token=").append(account.token);
        }
        return builder.toString();
    }
}
