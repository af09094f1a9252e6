/*
 * Application subclass that starts app-wide services and owns the single RTC engine, along with
 * the handler that routes the engine's callbacks. onCreate publishes the instance for getInstance,
 * starts the crash reporter, WNSignalingService and AccountManagerImpl, and builds messageHandler.
 * setRtcEngine creates the engine with that handler, so it has to run after onCreate. An activity
 * then registers through setEngineEventHandlerActivity and receives every engine callback until
 * another activity replaces it. While no activity is registered, callbacks are only logged.
 */
package com.evralix.miyu;

import android.app.Application;
import android.content.Intent;

import com.evralix.data.AccountManagerImpl;
import com.evralix.miyu.service.WNSignalingService;
import com.evralix.miyu.utils.L;
import com.evralix.miyu.view.activity.BaseEngineEventHandlerActivity;
import com.xsj.crasheye.Crasheye;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;

/**
 * 自定义Application
 */
public class MiyuApplication extends Application {

    private static final String TAG = MiyuApplication.class.getName();
    /**
     * Set in onCreate; getInstance returns null before that.
     */
    private static MiyuApplication APP_INSTANCE;

    /**
     * Null until setRtcEngine first runs; after that the one engine is reused.
     */
    private RtcEngine rtcEngine;
    private MessageHandler messageHandler;

    /**
     * 应用开始时初始化Crasheye, SignalService, AccountManager
     */
    @Override
    public void onCreate() {
        super.onCreate();

        // Assigned before the other startup steps, so anything they trigger through getInstance
        // already sees this object.
        APP_INSTANCE = this;

        Crasheye.initWithNativeHandle(this, "YOUR_CRASHEYE_APP_KEY");
        Intent signalService = new Intent(this, WNSignalingService.class);
        startService(signalService);

        // Application.onCreate runs before any activity is created, so accounts are set up before
        // an activity such as TestLoginActivity asks AccountManagerImpl for its instance.
        AccountManagerImpl.init(this);

        // Must exist before setRtcEngine hands it to RtcEngine.create and before
        // setEngineEventHandlerActivity calls setActivity on it.
        messageHandler = new MessageHandler();
    }

    /**
     * 获得APPlication对象
     */
    public synchronized static MiyuApplication getInstance() {
        return APP_INSTANCE;
    }

    //<----------listeners------------
    class MessageHandler extends IRtcEngineEventHandler {
        /**
         * The one activity that receives engine callbacks; each setActivity call replaces it, and
         * while it is null every callback below logs an error instead.
         */
        private BaseEngineEventHandlerActivity mActivity;

        public void setActivity(BaseEngineEventHandlerActivity activity) {
            mActivity = activity;
        }

        public BaseEngineEventHandlerActivity getActivity() {
            return mActivity;
        }

        /**
         * Every override follows the same pattern: pass the arguments unchanged to the registered
         * activity, or log through L.e naming the callback that had no receiver.
         */
        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
            if(mActivity != null) {
                mActivity.onJoinChannelSuccess(channel, uid, elapsed);
            } else {
                L.e(TAG, "Nobody to handle onJoinChannelSuccess()");
            }
        }

        @Override
        public void onRejoinChannelSuccess(String channel, int uid, int elapsed) {
            if(mActivity != null) {
                mActivity.onRejoinChannelSuccess(channel, uid, elapsed);
            } else {
                L.e(TAG, "Nobody to handle onRejoinChannelSuccess()");
            }
        }

        @Override
        public void onWarning(int warn) {
            if(mActivity != null) {
                mActivity.onWarning(warn);
            } else {
                L.e(TAG, "Nobody to handle onWarning()");
            }
        }

        @Override
        public void onError(int err) {
            if(mActivity != null) {
                mActivity.onError(err);
            } else {
                L.e(TAG, "Nobody to handle onError()");
            }
        }

        @Override
        public void onLeaveChannel(IRtcEngineEventHandler.RtcStats stats) {
            if(mActivity != null) {
                mActivity.onLeaveChannel(stats);
            } else {
                L.e(TAG, "Nobody to handle onLeaveChannel()");
            }
        }

        @Override
        public void onAudioQuality(int uid, int quality, short delay, short lost) {
            if(mActivity != null) {
                mActivity.onAudioQuality(uid, quality, delay, lost);
            } else {
                L.e(TAG, "Nobody to handle onAudioQuality()");
            }
        }

        /**
         * speakers and totalVolume pass through exactly as received; nothing is filtered or summed
         * here.
         */
        @Override
        public void onAudioVolumeIndication(IRtcEngineEventHandler.AudioVolumeInfo[] speakers, int totalVolume) {
            if(mActivity != null) {
                mActivity.onAudioVolumeIndication(speakers, totalVolume);
            } else {
                L.e(TAG, "Nobody to handle onAudioVolumeIndication()");
            }
        }

        @Override
        public void onUserJoined(int uid, int elapsed) {
            if(mActivity != null) {
                mActivity.onUserJoined(uid, elapsed);
            } else {
                L.e(TAG, "Nobody to handle onUserJoined()");
            }
        }

        @Override
        public void onUserOffline(int uid, int reason) {
            if(mActivity != null) {
                mActivity.onUserOffline(uid, reason);
            } else {
                L.e(TAG, "Nobody to handle onUserOffline()");
            }
        }

        @Override
        public void onUserMuteAudio(int uid, boolean muted) {
            if(mActivity != null) {
                mActivity.onUserMuteAudio(uid, muted);
            } else {
                L.e(TAG, "Nobody to handle onUserMuteAudio()");
            }
        }

        @Override
        public void onRtcStats(IRtcEngineEventHandler.RtcStats stats) {
            if(mActivity != null) {
                mActivity.onRtcStats(stats);
            } else {
                L.e(TAG, "Nobody to handle onRtcStats()");
            }
        }

        @Override
        public void onNetworkQuality(int quality) {
            if(mActivity != null) {
                mActivity.onNetworkQuality(quality);
            } else {
                L.e(TAG, "Nobody to handle onNetworkQuality()");
            }
        }

        @Override
        public void onConnectionInterrupted() {
            if(mActivity != null) {
                mActivity.onConnectionInterrupted();
            } else {
                L.e(TAG, "Nobody to handle onConnectionInterrupted()");
            }
        }

        @Override
        public void onConnectionLost() {
            if(mActivity != null) {
                mActivity.onConnectionLost();
            } else {
                L.e(TAG, "Nobody to handle onConnectionLost()");
            }
        }
    }
    //----------listeners------------>

    /**
     * Rtc engine
     * @param vendorKey
     */
    public void setRtcEngine(String vendorKey) {
        // Only the first call creates the engine, and later calls are ignored even with a
        // different vendorKey; the application context means the engine holds no activity.
        if (rtcEngine == null) {
            rtcEngine = RtcEngine.create(getApplicationContext(), vendorKey, messageHandler);
        }
    }

    /**
     * Returns null until setRtcEngine has run.
     */
    public RtcEngine getRtcEngine() {
        return rtcEngine;
    }

    /**
     * Passing null stops routing to any activity, and the handler then only logs each callback.
     */
    public void setEngineEventHandlerActivity(BaseEngineEventHandlerActivity engineEventHandlerActivity) {
        messageHandler.setActivity(engineEventHandlerActivity);
    }
}
