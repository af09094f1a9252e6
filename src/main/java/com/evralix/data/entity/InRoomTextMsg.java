/*
 * One chat line in a room: its sender, its text and its receive time. The empty constructor leaves
 * all three unset.
 */
package com.evralix.data.entity;

public class InRoomTextMsg {
    public User user;
    public String msg;
    public long tsReceive;

    public InRoomTextMsg() {
    }

    public InRoomTextMsg(User theUser, String theMsg, long theTSRecv) {
        user = theUser;
        msg = theMsg;
        tsReceive = theTSRecv;
    }
}
