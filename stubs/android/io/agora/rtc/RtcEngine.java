/*
 * Stand-in for the voice engine (a device this machine lacks): it keeps the channel state,
 * reports joining and leaving through the handler as the engine would, and answers success (0).
 */
package io.agora.rtc;

import android.content.Context;

public class RtcEngine {
    private final IRtcEngineEventHandler handler;
    private String channel;
    private long joinedAt;

    private RtcEngine(IRtcEngineEventHandler handler) {
        this.handler = handler;
    }

    public static RtcEngine create(Context context, String vendorKey, IRtcEngineEventHandler handler) {
        return new RtcEngine(handler);
    }

    public int joinChannel(String key, String channelName, String optionalInfo, int optionalUid) {
        channel = channelName;
        joinedAt = System.currentTimeMillis();
        // Reported inside the call here, whereas the SDK calls back later from its own thread.
        handler.onJoinChannelSuccess(channelName, optionalUid, 0);
        return 0;
    }

    public int leaveChannel() {
        if (channel != null) {
            IRtcEngineEventHandler.RtcStats stats = new IRtcEngineEventHandler.RtcStats();
            stats.totalDuration = (int) ((System.currentTimeMillis() - joinedAt) / 1000);
            channel = null;
            handler.onLeaveChannel(stats);
        }
        return 0;
    }

    public int muteLocalAudioStream(boolean muted) {
        return 0;
    }

    public int setEnableSpeakerphone(boolean enabled) {
        return 0;
    }

    public int setLogFile(String filePath) {
        return 0;
    }
}
