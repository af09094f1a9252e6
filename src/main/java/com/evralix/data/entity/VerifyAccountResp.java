/*
 * Verification reply that adds a token; toString simply returns the base text.
 */
package com.evralix.data.entity;

public class VerifyAccountResp extends BaseResp {
    public String token;

    @Override
    public String toString() {
        return super.toString();
    }
}
