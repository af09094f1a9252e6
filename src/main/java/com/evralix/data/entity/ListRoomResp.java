/*
 * Room-list reply with the same shape as the followed and search replies: "data" fills rooms.
 */
package com.evralix.data.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ListRoomResp extends BaseResp {
    @SerializedName("data")
    public List<Room> rooms;
    public int callback;
}
