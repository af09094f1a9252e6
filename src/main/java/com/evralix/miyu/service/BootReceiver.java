/*
 * Starts the signaling service in response to several broadcasts: screen-on and user-present,
 * network changes that leave the device connected, and the service's own destroy, start and lost
 * broadcasts. This brings the service back after it stops or loses its connection.
 */
package com.evralix.miyu.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;

import com.evralix.data.MiyuVoiceConfig;
import com.evralix.miyu.utils.L;
import com.evralix.miyu.utils.NetworkUtil;

/**
 * This class is used to receive system and signaling service events and (re)starts the signaling service.
 */
public class BootReceiver extends BroadcastReceiver {
    private final static String TAG = BootReceiver.class.getName();
    private String action = null;

    @Override
    public void onReceive(Context context, Intent intent) {
        L.i(TAG, "onReceive() with intent:" + intent.getAction());
        action = intent.getAction();
        if (Intent.ACTION_SCREEN_ON.equals(action) || Intent.ACTION_USER_PRESENT.equals(action)) {
            startSignalingService(context);
        }
        // A network change that leaves the device offline is ignored. Only a change with a live
        // connection restarts the service.
        if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action) || ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            if (NetworkUtil.isNetworkConnected(context)) {
                startSignalingService(context);
            }
        }
        if (action.equals(MiyuVoiceConfig.INTENT_SERVICE_DESTROY) ||
                action.equals(MiyuVoiceConfig.INTENT_SERVICE_START) ||
                action.equals(MiyuVoiceConfig.INTENT_SERVICE_LOST)) {
            startSignalingService(context);
        }
    }

    /**
     * Calling startService on a service that is already running creates no second instance. It
     * delivers onStartCommand again, which reconnects only if the signal is down.
     */
    private void startSignalingService(Context context) {
        Intent startServiceIntent = WNSignalingService.getCallingIntent(context);
        context.startService(startServiceIntent);
    }
}
