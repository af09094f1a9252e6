/*
 * Hands out one lazily created room-query object. The first getInstance call builds a
 * RoomManagerImpl, which the return type requires to be a RoomManager subclass, and later calls
 * return that same object.
 */
package com.evralix.data;

import com.evralix.data.entity.FollowRoomResp;
import com.evralix.data.entity.ListRoomResp;
import com.evralix.data.entity.SearchRoomResp;

import rx.Observable;

public class RoomManager {
    private static RoomManagerImpl INSTANCE;

    public static RoomManager getInstance() {
        if (RoomManager.INSTANCE == null) {
            RoomManager.INSTANCE = new RoomManagerImpl();
        }
        return RoomManager.INSTANCE;
    }

    public Observable<ListRoomResp> getRoomInfos(int cp) {
        return null;
    }

    public Observable<SearchRoomResp> searchRoomForId(int id) {
        return null;
    }

    public Observable<FollowRoomResp> getFollowRoomInfl() {
        return null;
    }

}
