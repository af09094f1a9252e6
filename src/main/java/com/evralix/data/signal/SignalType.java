/*
 * Registry of integer signal codes used to tag message heads, plus a lookup from a code to its
 * constant's name. Codes group by prefix into ranges, mostly stepping by two: C2S_C in the 1000s,
 * C2S_E in the 2000s, S2C_C in the 3000s and S2C_E in the 4000s. Subclass constructors pass these
 * constants to initHead, and BaseRespSignal.initHead uses descOfSignal to fill in the head's
 * description.
 */
package com.evralix.data.signal;

public class SignalType {
    private int type;

    /**
     * Package-private, so only classes in this package can create instances.
     */
    SignalType(int type) {
        this.type = type;
    }

    public final static int C2S_C_OPEN_ROOM = 1001;
    public final static int C2S_C_CLOSE_ROOM = 1002;
    public final static int C2S_C_JOIN_ROOM = 1003;
    public final static int C2S_C_QUIT_ROOM = 1005;
    public final static int C2S_C_ACUIRE_MIC = 1007;
    public final static int C2S_C_MUTE_CLIENT = 1009;
    public final static int C2S_C_UNMUTE_CLIENT = 1011;
    public final static int C2S_C_FORCE_QUIT = 1013;
    public final static int C2S_C_TEXT_MSG_IN_ROOM = 1015;
    public final static int C2S_C_ACTION_LIKE = 1017;
    public final static int C2S_C_ACTION_FOLLOW = 1019;
    public final static int C2S_C_SET_TOPIC = 1021;

    public final static int C2S_E_MUTE_CLIENT = 2000;
    public final static int C2S_E_SPEAK_START = 2002;
    public final static int C2S_E_SPEAK_END = 2004;

    public final static int S2C_C_MUTE_CLIENT = 3001;
    public final static int S2C_C_RELEASE_MIC = 3003;
    public final static int S2C_C_FORCE_QUIT = 3005;

    public final static int S2C_E_ROOM_ON = 4000;
    public final static int S2C_E_ROOM_SUSPEND = 4002;
    public final static int S2C_E_ROOM_OFF = 4004;
    public final static int S2C_E_USER_JOIN = 4006;
    public final static int S2C_E_USER_QUIT = 4008;
    public final static int S2C_E_ACQUIRE_MIC = 4010;
    public final static int S2C_E_RELEASE_MIC = 4012;
    public final static int S2C_E_MUTE_CLIENT = 4014;
    public final static int S2C_E_TEXT_MSG_IN_ROOM = 4016;
    public final static int S2C_E_TOPIC_UPDATE = 4018;

    /**
     * Maps a code to its constant's name through the switch, so 1003 gives C2S_C_JOIN_ROOM; only
     * six codes are listed, and any other, such as 1019 or 4006, returns the starting empty desc.
     */
    public static String descOfSignal(int type) {
        String desc = "";
        switch (type) {
            case SignalType.C2S_C_OPEN_ROOM:
                desc = "C2S_C_OPEN_ROOM";
                break;
            case SignalType.C2S_C_CLOSE_ROOM:
                desc = "C2S_C_CLOSE_ROOM";
                break;
            case SignalType.C2S_C_JOIN_ROOM:
                desc = "C2S_C_JOIN_ROOM";
                break;
            case SignalType.C2S_C_QUIT_ROOM:
                desc = "C2S_C_QUIT_ROOM";
                break;
            case SignalType.C2S_C_MUTE_CLIENT:
                desc = "C2S_C_MUTE_CLIENT";
                break;
            case SignalType.C2S_C_FORCE_QUIT:
                // This is the last case, so no break is needed before the return.
                desc = "C2S_C_FORCE_QUIT";
        }
        return desc;
    }
}
