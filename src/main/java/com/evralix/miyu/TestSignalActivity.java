/*
 * Runs a manual test screen for the signaling service: each button sends one room command or one
 * connection action through the service inherited from BaseSignalActivity. onSignal parses the
 * server's JSON replies and events, updates the shared TheRoom instance, and joins or leaves the
 * rtcEngine media channel. Each command carries the cached account id as sender, and the reply
 * comes back through onSignal, which reads the head type and then re-parses the same text as the
 * matching class. onCreate must run before any handler, since it binds the views, installs this
 * activity as signalHandler and fetches the account manager and room. MQTT connection events are
 * shown on screen and schedule delayed reconnects.
 */
package com.evralix.miyu;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.evralix.data.AccountManager;
import com.evralix.data.AccountManagerImpl;
import com.evralix.data.entity.TheRoom;
import com.evralix.data.signal.BaseRespSignal;
import com.evralix.data.signal.C2SCCloseRoom;
import com.evralix.data.signal.C2SCCloseRoomResp;
import com.evralix.data.signal.C2SCJoinRoom;
import com.evralix.data.signal.C2SCJoinRoomResp;
import com.evralix.data.signal.C2SCOpenRoom;
import com.evralix.data.signal.C2SCOpenRoomResp;
import com.evralix.data.signal.C2SCQuitRoom;
import com.evralix.data.signal.C2SCQuitRoomResp;
import com.evralix.data.signal.MqttConnEvent;
import com.evralix.data.signal.S2CEUserJoin;
import com.evralix.data.signal.S2CEUserQuit;
import com.evralix.data.signal.SignalType;
import com.evralix.miyu.view.activity.BaseSignalActivity;

import java.util.Random;

public class TestSignalActivity extends BaseSignalActivity implements BaseSignalActivity.ISignal {

    private static final String TAG = TestSignalActivity.class.getName();

    @Bind(R.id.tv_test_logstep1) TextView tvLogStep1;
    @Bind(R.id.et_room_id) EditText etRoomId;
    @Bind(R.id.tv_test_notification) TextView tvLogNotification;

    private AccountManager accountManager;
    /**
     * theRoom is shared state: open and join reset it before sending, successful replies fill it
     * through initRoom, and close and quit replies reset it again.
     */
    private TheRoom theRoom;


    /**
     * mHandler exists only to delay reconnectRunnable. It is created with the activity, so it
     * posts to the thread that built the activity, and handleMessage adds nothing.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };
    private Gson gson = new Gson();

    /**
     * Posted five seconds after a lost or failed MQTT connection; see onMqttEvent.
     */
    private Runnable reconnectRunnable = new Runnable() {
        @Override
        public void run() {
            signalService.connectSignalServer();
        }
    };

    /**
     * Builds an explicit intent for this screen with no extras.
     */
    public static Intent getCallingIntent(Context context) {
        Intent intent = new Intent(context, TestSignalActivity.class);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_act_signaling);
        // Binding must come before any use of the view fields, and it also attaches the button
        // handlers below.
        ButterKnife.bind(this);
        // Makes this activity the ISignal target the base class holds, so replies and connection
        // events arrive in onSignal and onMqttEvent.
        signalHandler = this;
        accountManager = AccountManagerImpl.getInstance();
        theRoom = TheRoom.getInstance();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // removeCallbacks drops every queued copy at once, because each one was posted as the same
        // runnable object.
        mHandler.removeCallbacks(reconnectRunnable);
    }

    @OnClick(R.id.btn_test_checksignal)
    void btnCheckSignal(){
        // Shows one of two fixed status texts depending on checkSignalStatus. onMqttEvent later
        // overwrites the same TextView.
        if(signalService.checkSignalStatus()){
            tvLogStep1.setText("\u72b6\u6001\uff0d\u5df2\u8fde\u63a5");
        }else{
            tvLogStep1.setText("\u72b6\u6001\uff0d\u8fde\u63a5\u5931\u8d25");
        }
    }

    @OnClick(R.id.btn_test_closeclient)
    void btnCloseClient(){
        signalService.closeConnectionToServer();
    }

    @OnClick(R.id.btn_test_openroom)
    void openMyRoom(){
        // The room is cleared before the request, so the reply's initRoom starts from empty state.
        theRoom.reset();
        C2SCOpenRoom cmdOpenRoom = new C2SCOpenRoom();
        // getCachedAccount() must return an account here, since its id is read directly.
        cmdOpenRoom.from = accountManager.getCachedAccount().id;
        signalService.sendCommand(cmdOpenRoom);
    }

    @OnClick(R.id.btn_test_closeroom)
    void closeMyRoom(){
        C2SCCloseRoom cmdCloseRoom = new C2SCCloseRoom();
        cmdCloseRoom.from = accountManager.getCachedAccount().id;
        signalService.sendCommand(cmdCloseRoom);
    }

    @OnClick(R.id.btn_test_joinroom)
    void joinRoom() {
        theRoom.reset();
        C2SCJoinRoom cmdJoinRoom = new C2SCJoinRoom();
        cmdJoinRoom.from = accountManager.getCachedAccount().id;
        try {
            // The room id must parse as a decimal int: "42" gives 42, while "" or " 42" throw and
            // are rejected.
            cmdJoinRoom.room = Integer.parseInt(etRoomId.getEditableText().toString());
        } catch (NumberFormatException e) {
            // An empty or non-numeric room id sends nothing
            tvLogNotification.setText("[NOK]room id");
            return;
        }
        signalService.sendCommand(cmdJoinRoom);
    }

    @OnClick(R.id.btn_test_quitroom)
    void quitRoom() {
        C2SCQuitRoom cmdQuitRoom = new C2SCQuitRoom();
        cmdQuitRoom.from = accountManager.getCachedAccount().id;
        // Quits the room filled by the last open or join reply. If theRoom has since been reset,
        // whatever getmId then returns is sent.
        cmdQuitRoom.room = theRoom.getmId();
        signalService.sendCommand(cmdQuitRoom);
    }

    @OnClick(R.id.btn_test_mute)
    void muteUnmuteSelf() {
        // Mute toggling is left wholly to the service, and nothing on screen changes.
        signalService.modulateSignal();
    }

    @Override
    public void onServiceReady() {
    }

    @Override
    public void onSignal(String signal) {
        // Parsing runs twice: first as BaseRespSignal to read head.type, then as the concrete
        // class for that type. Unknown types reach default and are ignored.
        BaseRespSignal baseResp = gson.fromJson(signal,BaseRespSignal.class);
        Log.i(TAG, baseResp.head.toString());
        switch (baseResp.head.type){
            case SignalType.C2S_C_OPEN_ROOM:
                C2SCOpenRoomResp respOpen = gson.fromJson(signal,C2SCOpenRoomResp.class);
                Log.i(TAG, "C2SCOpenRoomResp:" + respOpen.toString());
                processOpenRoomResp(respOpen);
                break;
            case SignalType.C2S_C_CLOSE_ROOM:
                C2SCCloseRoomResp respClose = gson.fromJson(signal,C2SCCloseRoomResp.class);
                Log.i(TAG, "C2SCCloseRoomResp:" + respClose.toString());
                processCloseRoomResp(respClose);
                break;
            case SignalType.C2S_C_JOIN_ROOM:
                C2SCJoinRoomResp respJoin = gson.fromJson(signal,C2SCJoinRoomResp.class);
                Log.i(TAG, "C2SCJoinRoomResp:" + respJoin.toString());
                processJoinRoomResp(respJoin);
                break;
            case SignalType.C2S_C_QUIT_ROOM:
                C2SCQuitRoomResp respQuit = gson.fromJson(signal,C2SCQuitRoomResp.class);
                Log.i(TAG, "C2SCQuitRoomResp"+respQuit.toString());
                processQuitRoomResp(respQuit);
                break;
            case SignalType.S2C_E_USER_JOIN:
                S2CEUserJoin respUserJoin = gson.fromJson(signal,S2CEUserJoin.class);
                Log.i(TAG, "S2CEUserJoin:" + respUserJoin.toString());
                processUserJoinResp(respUserJoin);
                break;
            case SignalType.S2C_E_USER_QUIT:
                S2CEUserQuit respUserQuit = gson.fromJson(signal,S2CEUserQuit.class);
                Log.i(TAG, "S2CEUserQuit:" + respUserQuit.toString());
                processUserQuitResp(respUserQuit);
                break;
            default:
                break;
        }
    }

    void processOpenRoomResp(C2SCOpenRoomResp resp){
        // Both 200 and 1002 count as success for opening, and any other err shows msg. A success
        // without a room changes nothing, not even the screen.
        if(resp.err == 200 || resp.err == 1002  ){
            if (null != resp.room) {
                Log.i(TAG, "join room:" + resp.room.toString());
                theRoom.initRoom(resp.room);
                tvLogNotification.setText("[OK]Room Open:" + theRoom.getmId());
                // The channel is named by the room id in decimal, with an empty third argument.
                // The uid is random and drawn below the absolute value of the current time in
                // milliseconds, cut to an int.
                rtcEngine.joinChannel(vendorKey,Integer.toString(theRoom.getmId()),
                        "",new Random().nextInt(Math.abs((int)System.currentTimeMillis())));
            }
        }else{
            tvLogNotification.setText("[NOK]Room Open:"+resp.msg);
        }
    }

    void processCloseRoomResp(C2SCCloseRoomResp resp){
        // Same success codes as opening. The channel is left before the room is reset.
        if(resp.err == 200 || resp.err == 1002  ){
            rtcEngine.leaveChannel();
            theRoom.reset();
            tvLogNotification.setText("[OK]close room");
        }else{
            tvLogNotification.setText("[NOK]close room:"+resp.msg);
        }
    }

    void processJoinRoomResp(C2SCJoinRoomResp resp){

        // Only 200 counts as success for joining. When room is null, theRoom keeps its current
        // state and its current id still names the channel.
        if(resp.err == 200  ){
            if (null != resp.room) {
                theRoom.initRoom(resp.room);
            }
            Log.i(TAG, "join room:" + theRoom.toString());
            tvLogNotification.setText("[OK]join room");
            rtcEngine.joinChannel(vendorKey,Integer.toString(theRoom.getmId()),
                    "",new Random().nextInt(Math.abs((int)System.currentTimeMillis())));
        }else{
            tvLogNotification.setText("[NOK]join room:"+resp.msg);
        }
    }
    void processQuitRoomResp(C2SCQuitRoomResp resp){
        // Only 200 counts as success here. On failure the channel and the room stay as they were.
        if(resp.err == 200  ){
            rtcEngine.leaveChannel();
            theRoom.reset();
            tvLogNotification.setText("[OK]quit room");
        }else{
            tvLogNotification.setText("[NOK]quit room:"+resp.msg);
        }
    }
    /**
     * Both user events update theRoom's membership and then show the user. event.user is
     * dereferenced, so each event must carry one.
     */
    void processUserJoinResp(S2CEUserJoin event){
        Log.i(TAG,"user join:"+event.toString());
        theRoom.processUserJoin(event);
        tvLogNotification.setText("[EVENT] user join:"+event.user.toString());
    }
    void processUserQuitResp(S2CEUserQuit event){
        Log.i(TAG,"user quit:"+event.toString());
        theRoom.processUserQuit(event);
        tvLogNotification.setText("[EVENT] user quit:"+event.user.toString());
    }

    @Override
    public void onMqttEvent(MqttConnEvent event) {
        // Every event is logged and shown in the status line, replacing any text set by
        // btnCheckSignal.
        Log.i(TAG,"onMqttEvent:"+event.toString());
        tvLogStep1.setText(event.toString());
        // A lost connection also drops the media channel; a failure or a loss schedules a
        // reconnect, and nothing removes an earlier pending callback, so repeated events can queue
        // several reconnects; onDestroy removes them.
        if(event.type == MqttConnEvent.CONNECT_LOST){
            rtcEngine.leaveChannel();
        }
        // schedule a reconnect to the signal server after 5 seconds
        if(event.type == MqttConnEvent.CONNECT_FAILURE || event.type == MqttConnEvent.CONNECT_LOST ){
            mHandler.postDelayed(reconnectRunnable,5000);
        }
    }
}
