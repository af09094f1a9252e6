/*
 * Keeps an MQTT connection to the signaling server for the cached account and relays its traffic
 * over RxBus. Incoming payloads are posted as strings, and connection changes as MqttConnEvent
 * objects. The client and the connected flag are static, so they outlive a single instance until
 * onDestroy clears the client. Bound components reach the instance through MyBinder to send
 * commands or query status. When a connect fails or the link drops, a delayed check broadcasts
 * INTENT_SERVICE_LOST if still not connected, BootReceiver answers by starting the service, and
 * onStartCommand then reconnects.
 */
package com.evralix.miyu.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.evralix.data.AccountManager;
import com.evralix.data.AccountManagerImpl;
import com.evralix.data.MiyuVoiceConfig;
import com.evralix.data.entity.LoginAccount;
import com.evralix.data.signal.BaseSignal;
import com.evralix.data.signal.MqttConnEvent;
import com.evralix.miyu.utils.L;
import com.evralix.miyu.utils.RxBus;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;

public class WNSignalingService extends Service {

    private static final String TAG = "[SignalService]";
    /**
     * Created once in connectSignalServer and set back to null only in onDestroy, so later
     * connects reuse the same client.
     */
    private static MqttAndroidClient mqttClient;
    /**
     * Set true only in the connect success callback. It becomes false at each connect attempt,
     * failure and loss, and reconnectRunnable reads it.
     */
    private static boolean mqttConnecStatus = false;
    private static AccountManager accMgr = AccountManagerImpl.getInstance();

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

        }
    };

    static int count = 10;
    /**
     * Runs 10 s after a failure or loss. If a connect succeeded in the meantime the flag is true
     * and nothing is sent; otherwise the broadcast leads to a restart through BootReceiver.
     */
    private Runnable reconnectRunnable = new Runnable() {
        @Override
        public void run() {
            if (!mqttConnecStatus) {
                Intent intent = new Intent(MiyuVoiceConfig.INTENT_SERVICE_LOST);
                sendBroadcast(intent);
            }
        }
    };

    private MqttCallback mqttCallback = new MqttCallback() {
        @Override
        public void connectionLost(Throwable throwable) {
            mqttConnecStatus = false;
            L.vs(TAG, "SIGNAL CONN --> LOST");
            // Each loss schedules one check 10000 ms later instead of reconnecting directly from
            // the callback.
            mHandler.postDelayed(reconnectRunnable, 10000);
            MqttConnEvent mqttConnEvent = new MqttConnEvent();
            mqttConnEvent.type = MqttConnEvent.CONNECT_LOST;
            RxBus.getInstance().post(mqttConnEvent);
        }

        @Override
        public void messageArrived(String s, MqttMessage mqttMessage) throws Exception {
            L.vs(TAG, "SIGNAL CONN --> MSG ARRIVED");
            L.vs(TAG, "Fr:" + s + " Content:" + mqttMessage.toString());
            // Subscribers receive the payload as a String. The topic it came from is only logged.
            RxBus.getInstance().post(mqttMessage.toString());
        }

        @Override
        public void deliveryComplete(IMqttDeliveryToken iMqttDeliveryToken) {
            L.vs(TAG, "SIGNAL CONN --> DELIVERY COMPLETE");
        }
    };

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        L.i(TAG, "onBind()");

        return mBinder;
    }

    @Override
    public void unbindService(ServiceConnection conn) {
        super.unbindService(conn);
        L.i(TAG, "unbindService()");
    }

    private MyBinder mBinder = new MyBinder();

    /**
     * Gives a bound component the running service instance so it can call sendCommand,
     * checkSignalStatus and the connection methods directly.
     */
    public class MyBinder extends Binder {
        public WNSignalingService getService() {
            return WNSignalingService.this;
        }
    }

    private Gson gson = new Gson();
    public static Intent getCallingIntent(Context context) {
        Intent intent = new Intent(context, WNSignalingService.class);

        return intent;
    }

    /**
     * Requires a cached account, because its id and token are read without a null check, and
     * onCreate and onStartCommand check this first. The client is built only when none exists, so
     * its client id stays that of the account at build time. The user name and password are read
     * fresh on every call.
     */
    public void connectSignalServer() {
        L.i(TAG, "connectSignalServer()");
        LoginAccount login = accMgr.getCachedAccount();
        // Resetting the flag first lets the success callback post exactly one CONNECT_OK for this
        // attempt.
        mqttConnecStatus = false;
        if (mqttClient == null) {
            mqttClient = new MqttAndroidClient(this, "ssl://mqtt.example:8883", Integer.toString(login.id));
            mqttClient.setTraceEnabled(true);
        }

        try {
            MqttConnectOptions options = new MqttConnectOptions();
            options.setConnectionTimeout(30);
            // A clean session tells the broker to keep no subscriptions or queued messages between
            // connections.
            options.setCleanSession(true);
            options.setUserName(Integer.toString(login.id));
            options.setPassword(login.token.toCharArray());

            mqttClient.setCallback(mqttCallback);
            mqttClient.connect(options, null, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken iMqttToken) {
                    L.vs(TAG, "SIGNAL CONN --> SUCCESS");
                    if (!mqttConnecStatus) {
                        mqttConnecStatus = true;
                        MqttConnEvent mqttConnEvent = new MqttConnEvent();
                        mqttConnEvent.type = MqttConnEvent.CONNECT_OK;
                        RxBus.getInstance().post(mqttConnEvent);
                    }
                }

                @Override
                public void onFailure(IMqttToken iMqttToken, Throwable throwable) {
                    mqttConnecStatus = false;
                    mHandler.postDelayed(reconnectRunnable, 10000);
                    L.vs(TAG, "SIGNAL CONN --> FAILURE");
                    MqttConnEvent mqttConnEvent = new MqttConnEvent();
                    mqttConnEvent.type = MqttConnEvent.CONNECT_FAILURE;
                    RxBus.getInstance().post(mqttConnEvent);
                }
            });

        } catch (MqttException e) {
            // A synchronous connect error gets the same handling as an asynchronous failure: a
            // delayed lost check and a CONNECT_FAILURE event.
            L.vs(TAG, "connect catch MqttException:" + e.getMessage());
            mHandler.postDelayed(reconnectRunnable, 10000);
            MqttConnEvent mqttConnEvent = new MqttConnEvent();
            mqttConnEvent.type = MqttConnEvent.CONNECT_FAILURE;
            RxBus.getInstance().post(mqttConnEvent);
        }
    }

    public void closeClient() {
        mqttClient.unregisterResources();
        mqttClient.close();
    }

    /***
     * Disconnect client connection to server.
     */
    public void closeConnectionToServer() {
        if (mqttClient != null) {
            try {
                mqttClient.disconnect();
            } catch (MqttException e) {
                e.printStackTrace();
            }
        }
    }

    public void sendCommand(BaseSignal cmd) {
        MqttMessage message = new MqttMessage();
        // QoS 2 asks MQTT for exactly-once delivery. The command is serialized to JSON by Gson and
        // published on the fixed signal topic, and mqttClient must already exist.
        message.setQos(2);
        message.setPayload(gson.toJson(cmd).getBytes());
        try {
            mqttClient.publish(MiyuVoiceConfig.SIGNAL_TOPIC, message);
        } catch (MqttException e) {
            L.vs(TAG, "sendCommand catch MqttException:" + e.getMessage());
            e.printStackTrace();
        }
    }

    public boolean checkSignalStatus() {
        // Returns false when no client has been created yet, for example before any logged-in
        // start.
        return (mqttClient != null ? mqttClient.isConnected() : false);
    }

    public void modulateSignal() {
        // count starts at 10, so the first call posts a string ending in 10 and the next one a
        // string ending in 11.
        RxBus.getInstance().post("hahahahaahah" + Integer.toString(count++));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        L.i(TAG, "onCreate()");

        if (accMgr.getCachedAccount() == null) {
            L.e(TAG, "Not log in yet...");
        } else {
            connectSignalServer();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        L.i(TAG, "onStartCommand()");
        if (accMgr.getCachedAccount() != null) {
            // Repeated start requests, such as those from BootReceiver, reconnect only when the
            // link is down, so a live connection is left alone.
            if (!checkSignalStatus()) {
                connectSignalServer();
            }
        }

        return super.onStartCommand(intent, START_STICKY, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        L.i(TAG, "onDestroy()");
        // The client only exists once a logged-in account has connected
        if (mqttClient != null) {
            mqttClient.close();
            try {
                mqttClient.disconnect();
            } catch (MqttException e) {
                e.printStackTrace();
            }
            mqttClient.unregisterResources();
            mqttClient = null;
        }
        stopForeground(true);
        // BootReceiver answers this broadcast by starting the service again.
        Intent intent = new Intent(MiyuVoiceConfig.INTENT_SERVICE_DESTROY);
        sendBroadcast(intent);
    }

    /**
     * Carries one of the two SERVICE_STATUS codes in mType.
     */
    public static class ServiceStatusEvent {
        public static final int SERVICE_STATUS_CONNECTED = 0;
        public static final int SERVICE_STATUS_DISCONNECTED = 1;
        public int mType;

        public ServiceStatusEvent(int type) {
            mType = type;
        }
    }

}
