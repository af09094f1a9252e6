/*
 * Response with no fields of its own; toString prints the full class name immediately followed by
 * the base class's Gson JSON.
 */
package com.evralix.data.signal;

public class C2SCCloseRoomResp extends BaseRespSignal {

    public C2SCCloseRoomResp() {

    }

    public String toString(){
        StringBuilder builder = new StringBuilder(C2SCCloseRoomResp.class.getName());
        builder.append(super.toString());
        return builder.toString();
    }
}
