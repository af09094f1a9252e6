/*
 * Keeps the client's view of the current room as a singleton. initRoom loads it from a server
 * Room, the process methods apply join, quit, mute, like and topic events, and reset clears it.
 * Guests sit in an eight-slot array indexed by seat. The server names a seat by a one-bit position
 * flag, getUserSeat converts that flag to an index, and events carrying any other position leave
 * the seats untouched. Several methods write through the static instance field rather than this;
 * it is the same object, since the private constructor leaves getInstance as the only source.
 */
package com.evralix.data.entity;

import android.util.Log;

import com.evralix.data.signal.C2SCLikeRoomResp;
import com.evralix.data.signal.S2CEMuteEvent;
import com.evralix.data.signal.S2CERoomTopicUpdate;
import com.evralix.data.signal.S2CEUserJoin;
import com.evralix.data.signal.S2CEUserQuit;

public class TheRoom {
    private static final String TAG = TheRoom.class.getName();
    public static final int ROOM_ID_INVALID = -1;
    public static final int ROOM_MAX_USERS = 8;
    public static final int ROOM_GUEST_SEAT_INVALID = -1;

    /**
     * Position flags as the server sends them, one bit per seat; ROOM_USER_POS_3 is 1 << 2 = 4.
     */
    public static final int ROOM_USER_POS_1 = 1 << 0;
    public static final int ROOM_USER_POS_2 = 1 << 1;
    public static final int ROOM_USER_POS_3 = 1 << 2;
    public static final int ROOM_USER_POS_4 = 1 << 3;
    public static final int ROOM_USER_POS_5 = 1 << 4;
    public static final int ROOM_USER_POS_6 = 1 << 5;
    public static final int ROOM_USER_POS_7 = 1 << 6;
    public static final int ROOM_USER_POS_8 = 1 << 7;

    /**
     * Indexes into mUserArray, running from 0 to ROOM_MAX_USERS - 1.
     */
    public static final int ROOM_GUEST_SEAT_1 = 0;
    public static final int ROOM_GUEST_SEAT_2 = 1;
    public static final int ROOM_GUEST_SEAT_3 = 2;
    public static final int ROOM_GUEST_SEAT_4 = 3;
    public static final int ROOM_GUEST_SEAT_5 = 4;
    public static final int ROOM_GUEST_SEAT_6 = 5;
    public static final int ROOM_GUEST_SEAT_7 = 6;
    public static final int ROOM_GUEST_SEAT_8 = 7;

    /**
     * The masks select bit 0 for self-mute and bit 1 for a forced mute; the status values below
     * use the same bits, with 0 meaning neither is set.
     */
    public static final int GUEST_MIC_MUTE_SELF_MASK = 1 << 0;
    public static final int GUEST_MIC_FORCE_MUTE_MASK = 1 << 1;

    public static final int GUEST_MIC_NORMAL = 0;
    public static final int GUEST_MIC_MUTE_SELF = 1 << 0;
    public static final int GUEST_MIC_FORCE_MUTE = 1 << 1;

    /**
     * Created on the first getInstance call and never set back to null.
     */
    private static TheRoom instance;

    private int mId;
    private String mTitle;
    private String mDesc;
    private TheUser mHost;
    /**
     * Slot i holds the guest in seat i, or null when that seat is empty; the host is kept apart in
     * mHost.
     */
    private TheUser[] mUserArray = new TheUser[ROOM_MAX_USERS];
    private String mIcon;
    private String mTopic;
    private int mTopicType;
    private int mCurrentLike;
    private int mMaxLike;
    private int mCurrentHot;
    private int mMaxHot;
    private long mOpenTS;
    private int mCurrentFans;
    private int mMaxOnline;
    private int mMySeat;

    /**
     * Snapshot of one guest or of the host, copied from a User when an event arrives.
     */
    public class TheUser implements Comparable<TheUser> {
        private int mId;
        private String mNick;
        private String mHeadImg;
        private String mSignature;
        private int mMicStatus;
        private boolean mIsFans;
        /**
         * The raw position flag from the server, not the array index.
         */
        private int mSeat;

        TheUser(User user) {
            mId = user.id;
            mNick = user.nick;
            mHeadImg = user.headImg;
            mMicStatus = user.micStatus;
            mIsFans = user.isFans;
            mSeat = user.seat;
        }

        public int getmId() {
            return mId;
        }

        public String getmNick() {
            return mNick;
        }

        public String getmHeadImg() {
            return mHeadImg;
        }

        public int getmMicStatus() {
            return mMicStatus;
        }

        public boolean getmIsFans() {
            return mIsFans;
        }

        public void setmIsFans(boolean mIsFans) {
            this.mIsFans = mIsFans;
        }

        @Override
        public int compareTo(TheUser theUser) {
            // Orders by the raw flag, which rises with the seat, so flag 2 (second seat) sorts
            // before flag 8 (fourth seat).
            return mSeat < theUser.mSeat ? -1 : mSeat > theUser.mSeat ? 1 : 0;
        }
    }

    public static TheRoom getInstance() {
        if (instance == null) {
            instance = new TheRoom();
        }
        return instance;
    }

    private TheRoom() {
    }

    /**
     * The seats are emptied before being refilled from room.users, so guests from an earlier room
     * never remain. The host is replaced only when room.host is non-null; otherwise the old host
     * stays. room must be non-null, because its toString runs first.
     */
    public void initRoom(Room room) {
        Log.i(TAG, "initRoom:" + room.toString());
        instance.mId = room.id;
        instance.mTitle = room.title;
        instance.mDesc = room.desc;
        instance.mTopic = room.topic;
        instance.mTopicType = room.topicType;
        instance.mCurrentLike = room.currentLike;
        instance.mMaxLike = room.maxLike;
        instance.mCurrentHot = room.currentHot;
        instance.mMaxHot = room.maxHot;
        instance.mOpenTS = room.lastOpenTime;
        instance.mCurrentFans = room.fansCount;
        instance.mMaxOnline = room.maxOnline;
        if (room.host != null) {
            instance.mHost = new TheUser(room.host);
        }
        for (int i = 0; i < ROOM_MAX_USERS; i++) {
            instance.mUserArray[i] = null;
        }

        // A user whose position is not one of the eight flags, such as 0 or 3, is skipped. If two
        // users share a flag, the later one keeps the seat.
        if (room.users != null && room.users.size() > 0) {
            for (User user : room.users) {
                int indexSeat = getUserSeat(user.seat);
                if (indexSeat != ROOM_GUEST_SEAT_INVALID) {
                    instance.mUserArray[indexSeat] = new TheUser(user);
                }
            }
        }
    }

    /**
     * Only an empty seat is filled, so a duplicate join never replaces the seated user. A user
     * whose id equals mId is only logged.
     */
    public void processUserJoin(S2CEUserJoin userJoin) {
        User newUser = userJoin.user;
        if (newUser.id == mId) {
            Log.i(TAG, "host join");
        } else {
            Log.i(TAG, userJoin.toString());
            int indexSeat = getUserSeat(newUser.seat);
            if (indexSeat != ROOM_GUEST_SEAT_INVALID && mUserArray[indexSeat] == null) {
                Log.i(TAG, "seat:" + indexSeat + " user: " + newUser.toString());
                mUserArray[indexSeat] = new TheUser(newUser);
            }
        }
    }

    /**
     * Empties the seat named by the quitting user's flag without comparing ids, so any quit event
     * for an occupied seat clears it.
     */
    public void processUserQuit(S2CEUserQuit userQuit) {
        User newUser = userQuit.user;
        if (newUser.id == mId) {
            Log.i(TAG, "host quit");
        } else {
            int indexSeat = getUserSeat(newUser.seat);
            if (indexSeat != ROOM_GUEST_SEAT_INVALID && mUserArray[indexSeat] != null) {
                Log.i(TAG, "seat:" + indexSeat + " user quit:" + newUser.toString());
                mUserArray[indexSeat] = null;
            }
        }
    }

    /**
     * Rebuilds the TheUser from the event's user, so nick, avatar and fan state are refreshed
     * along with the mic status. Events for empty or unknown seats are dropped.
     */
    public void processMuteClient(S2CEMuteEvent muteEvent) {
        User newUser = muteEvent.user;
        if (newUser.id == mId) {
            mHost = new TheUser(newUser);
        } else {
            int indexSeat = getUserSeat(newUser.seat);
            if (indexSeat != ROOM_GUEST_SEAT_INVALID && instance.mUserArray[indexSeat] != null) {
                Log.i(TAG, "seat:" + indexSeat + " mute client:" + newUser.toString());
                instance.mUserArray[indexSeat] = new TheUser(newUser);
            }
        }
    }

    public void processLikeRoom(C2SCLikeRoomResp likeResp) {
        Room room = likeResp.room;
        // Only the maximum like count changes; mCurrentLike keeps its value.
        instance.mMaxLike = room.maxLike;
    }

    public void processTopicUpdate(S2CERoomTopicUpdate topicUpdate) {
        // A type of -1 or 0, or a null or empty topic, leaves the current value in place, so one
        // update can change the type without clearing the topic, or the reverse.
        if (topicUpdate.topicType != -1 && topicUpdate.topicType != 0)
            mTopicType = topicUpdate.topicType;
        if (topicUpdate.topic != null && !(topicUpdate.topic.equals("")))
            mTopic = topicUpdate.topic;
    }

    public int getmId() {
        return mId;
    }

    public String getmTitle() {
        return mTitle;
    }

    public TheUser getmHost() {
        return mHost;
    }

    public String getmTopic() {
        return mTopic;
    }

    public int getmTopicType() {
        return mTopicType;
    }

    public int getmCurrentLike() {
        return mCurrentLike;
    }

    public int getmCurrentHot() {
        return mCurrentHot;
    }

    public int getmMaxLike() {
        return mMaxLike;
    }

    public int getmMaxHot() {
        return mMaxHot;
    }

    public long getmOpenTS() {
        return mOpenTS;
    }

    public int getmCurrentFans() {
        return mCurrentFans;
    }

    public int getmMaxOnline() {
        return mMaxOnline;
    }

    /**
     * Returns the live array, so callers see empty seats as null and see later event changes.
     */
    public TheUser[] getmUserArray() {
        return mUserArray;
    }

    // Maps a position bit flag to its seat index.
    private int getUserSeat(final int position) {
        // For example, flag 1 << 4 = 16 gives index 4; any unmatched value returns -1.
        int index = ROOM_GUEST_SEAT_INVALID;
        switch (position) {
            case ROOM_USER_POS_1:
                index = ROOM_GUEST_SEAT_1;
                break;
            case ROOM_USER_POS_2:
                index = ROOM_GUEST_SEAT_2;
                break;
            case ROOM_USER_POS_3:
                index = ROOM_GUEST_SEAT_3;
                break;
            case ROOM_USER_POS_4:
                index = ROOM_GUEST_SEAT_4;
                break;
            case ROOM_USER_POS_5:
                index = ROOM_GUEST_SEAT_5;
                break;
            case ROOM_USER_POS_6:
                index = ROOM_GUEST_SEAT_6;
                break;
            case ROOM_USER_POS_7:
                index = ROOM_GUEST_SEAT_7;
                break;
            case ROOM_USER_POS_8:
                index = ROOM_GUEST_SEAT_8;
                break;
            default:
                break;
        }
        return index;
    }

    /**
     * Clears only id, title, description, host and seats; topic, counters, open time and fans keep
     * their values until the next initRoom.
     */
    public void reset() {
        instance.mId = ROOM_ID_INVALID;
        instance.mTitle = null;
        instance.mDesc = null;
        instance.mHost = null;
        for (int i = 0; i < ROOM_MAX_USERS; i++) {
            instance.mUserArray[i] = null;
        }
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder(TheRoom.class.getName());
        builder.append("id:").append(instance.mId);
        builder.append(",").append("title:").append(instance.mTitle);
        return builder.toString();
    }
}
