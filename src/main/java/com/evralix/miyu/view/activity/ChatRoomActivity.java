/*
 * Runs a voice chat room screen on top of a signalling connection and an RTC audio channel.
 * onCreate resets the shared TheRoom singleton, seeds it from the "room" Intent extra, binds the
 * seat grid and shows a progress dialog. When the base class reports CONNECT_OK through
 * onMqttEvent, the host sends an open command and a guest sends a join command. onSignal parses
 * each JSON reply by its head.type and hands it to a process method; these update TheRoom, refresh
 * the header and grid, join or leave the RTC channel, or finish the screen. Tapping a seated guest
 * opens GuestActionDialog, which posts force-mute or kick requests back through mHandler.
 */
package com.evralix.miyu.view.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;
import com.evralix.data.AccountManager;
import com.evralix.data.AccountManagerImpl;
import com.evralix.data.entity.LoginAccount;
import com.evralix.data.entity.Room;
import com.evralix.data.entity.TheRoom;
import com.evralix.data.signal.BaseRespSignal;
import com.evralix.data.signal.C2SCCloseRoom;
import com.evralix.data.signal.C2SCCloseRoomResp;
import com.evralix.data.signal.C2SCForceQuit;
import com.evralix.data.signal.C2SCJoinRoom;
import com.evralix.data.signal.C2SCJoinRoomResp;
import com.evralix.data.signal.C2SCMuteClient;
import com.evralix.data.signal.C2SCOpenRoom;
import com.evralix.data.signal.C2SCOpenRoomResp;
import com.evralix.data.signal.C2SCQuitRoom;
import com.evralix.data.signal.C2SCQuitRoomResp;
import com.evralix.data.signal.C2SEMuteClient;
import com.evralix.data.signal.MqttConnEvent;
import com.evralix.data.signal.S2CCForceQuit;
import com.evralix.data.signal.S2CCForceQuitResp;
import com.evralix.data.signal.S2CCMuteClient;
import com.evralix.data.signal.S2CCMuteClientResp;
import com.evralix.data.signal.S2CEMuteEvent;
import com.evralix.data.signal.S2CETextMsgInRoom;
import com.evralix.data.signal.S2CEUserJoin;
import com.evralix.data.signal.S2CEUserQuit;
import com.evralix.data.signal.SignalType;
import com.evralix.miyu.MiyuApplication;
import com.evralix.miyu.R;
import com.evralix.miyu.utils.DensityUtil;
import com.evralix.miyu.utils.RxBus;
import com.evralix.miyu.view.dialog.GuestActionDialog;

public class ChatRoomActivity extends BaseSignalActivity implements BaseSignalActivity.ISignal{
    private  static final String TAG = ChatRoomActivity.class.getName();
    /**
     * Static, so the flag is shared by every instance and outlives a single screen. muteSelf is
     * the only method that changes it, and only after the RTC call returns 0.
     */
    private static boolean isMutedSelf = false;

    private Gson gson = new Gson();

    private AccountManager accMgr;
    /**
     * Cached once in onCreate; its id is the sender for force-mute commands and the uid used when
     * joining the RTC channel.
     */
    private LoginAccount mySelf;


    @Bind(R.id.gv_room_guests)
    GridView gvRoomGuests;

    @Bind(R.id.img_chat_bg)
    ImageView imgChatRoomBg;

    @Bind(R.id.tv_top_title)
    TextView tvTopTitle;

    @Bind(R.id.img_hosthead)
    ImageView imgMyHead;

    @Bind(R.id.tv_hostname)
    TextView tvHostName;

    private RoomGuestsAdapter adapterRoomGuests;
    /**
     * Process-wide singleton holding the room id, title, host and seat array. It is reset on entry
     * and again on close, quit and forced quit.
     */
    private TheRoom theRoom;
    /**
     * Stays visible from onCreate until a successful open or join reply, or until back is pressed.
     */
    private ProgressDialog progressDialog = null;

    /**
     * onCreate reads a Room parcelable under the key "room", which this intent does not yet carry;
     * callers must add it.
     */
    public static Intent getCallingIntent(Context context) {
        return new Intent(context, ChatRoomActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chatroom);
        ButterKnife.bind(this);

        // Hands this activity to the base class as its ISignal handler, so onSignal, onMqttEvent
        // and onServiceReady arrive here.
        signalHandler = this;

        accMgr = AccountManagerImpl.getInstance();
        mySelf = accMgr.getCachedAccount();

        theRoom = TheRoom.getInstance();
        // The instance is shared, so seats left from a previous room are cleared before the new
        // room is loaded.
        theRoom.reset();

        // The intent's room data fills the header right away; the server's open or join reply
        // later replaces it through initRoom.
        Room room = getIntent().getParcelableExtra("room");
        theRoom.initRoom(room);

        adapterRoomGuests = new RoomGuestsAdapter(this);
        gvRoomGuests.setAdapter(adapterRoomGuests);

        // Each click is turned into a seat lookup: a seated guest gets the force-mute/kick dialog,
        // which reports back through mHandler.
        gvRoomGuests.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long row) {

                // position indexes the seat array directly, so the grid count must not exceed
                // the array length. An empty seat is null and only shows a toast.
                TheRoom.TheUser guest =  theRoom.getmUserArray()[position];
                if(guest != null){
                    GuestActionDialog actionDialog = new GuestActionDialog(ChatRoomActivity.this, mHandler, guest.getmId(), guest.getmHeadImg());
                    actionDialog.show();
                }
                else{
                    Toast.makeText(ChatRoomActivity.this,"没人坐在这里", Toast.LENGTH_SHORT).show();
                }
            }
        });

        updateRoomInfo();

        if(progressDialog == null || !progressDialog.isShowing())
            progressDialog = ProgressDialog.show(ChatRoomActivity.this, "正在进入房间", "请稍候");
    }

    /**
     * Runs when the MQTT connection reports CONNECT_OK. Host versus guest is decided by comparing the
     * room id with the own account id.
     */
    void doAfterMqttReady(){
        // A room whose id equals the own account id is treated as one's own room. For example,
        // account 42 opening room 42 sends C2SCOpenRoom, while account 7 entering room 42 sends
        // C2SCJoinRoom with room = 42.
        if(theRoom.getmId() == accMgr.getCachedAccount().id){
            //主播创建了聊天房间
            Log.i(TAG, "open room");
            C2SCOpenRoom cmdOpenRoom = new C2SCOpenRoom();
            cmdOpenRoom.from = accMgr.getCachedAccount().id;
            signalService.sendCommand(cmdOpenRoom);
        }
        else{
            //加入别人的房间
            Log.i(TAG, "join room");
            C2SCJoinRoom cmdJoinRoom = new C2SCJoinRoom();
            cmdJoinRoom.from = accMgr.getCachedAccount().id;
            cmdJoinRoom.room = theRoom.getmId();
            signalService.sendCommand(cmdJoinRoom);
        }
    }

    /**
     * A null or empty title falls back to "用户" + id + "的房间"; room 42 shows "用户42的房间". The host
     * part runs only when a host is known, and images load only for a non-empty head URL, so
     * otherwise the previous images stay.
     */
    void updateRoomInfo(){
        if(theRoom.getmTitle() != null && !theRoom.getmTitle().equals(""))
            tvTopTitle.setText(theRoom.getmTitle());
        else //设个默认
            tvTopTitle.setText("用户"+theRoom.getmId()+"的房间");

        if(theRoom.getmHost() != null){
            TheRoom.TheUser host = theRoom.getmHost();
            if(host.getmHeadImg() != null && !host.getmHeadImg().equals("")){
                DisplayMetrics dm = this.getResources().getDisplayMetrics();
                //设置主播的大头像
                //获取状态栏高度
                Rect frame = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
                // frame.top of the visible window frame is taken as the status bar height. A
                // 1080x1920 screen with a 72 px bar resizes the background to 1080x1848, and
                // centerCrop fills that size without stretching.
                int statusBarHeight = frame.top;
                Picasso.with(MiyuApplication.getInstance()).load(host.getmHeadImg()).resize(dm.widthPixels, dm.heightPixels - statusBarHeight).centerCrop().into(imgChatRoomBg);
                //设置主播的小头像
                Picasso.with(MiyuApplication.getInstance()).load(host.getmHeadImg()).resize(DensityUtil.dip2px(this, 64), DensityUtil.dip2px(this, 64)).centerCrop().into(imgMyHead);
                }
            // An empty nickname falls back to "用户" followed by the room id.
            String strNick = host.getmNick();
            if(strNick != null && ! strNick.equals(""))
                tvHostName.setText(strNick);
            else
                tvHostName.setText("用户"+theRoom.getmId());

        }
    }

    @Override
    protected void onResume(){
        super.onResume();
    }

    @Override
    protected void onDestroy(){
        Log.i(TAG, "onDestroy");
        super.onDestroy();

        // Leaves the voice channel whenever the screen is destroyed, so audio is dropped whichever
        // path finished the activity.
        rtcEngine.leaveChannel();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();

        //关闭房间
        if( TheRoom.getInstance().getmId() == accMgr.getCachedAccount().id){
            C2SCCloseRoom cmdCloseRoom = new C2SCCloseRoom();
            cmdCloseRoom.from = accMgr.getCachedAccount().id;
            signalService.sendCommand(cmdCloseRoom);
        }
        else {//取消进入房间的请求
            C2SCQuitRoom cmdQuitRoom = new C2SCQuitRoom();
            cmdQuitRoom.from = accMgr.getCachedAccount().id;
            cmdQuitRoom.room = theRoom.getmId();
            signalService.sendCommand(cmdQuitRoom);
        }
        //离开语音频道
        rtcEngine.leaveChannel();
    }

    @OnClick(R.id.btn_mute_self)
    public void muteSelf(){
        // Toggles the microphone. The server event is sent and the flag flipped only when
        // muteLocalAudioStream returns 0. On failure nothing is sent and the flag keeps its value,
        // so the next tap tries the same direction again.
        if(isMutedSelf){
            if(rtcEngine.muteLocalAudioStream(false) == 0){
                Log.i(TAG, "[Agora]unmute self ok");
                C2SEMuteClient eventMuteClient = new C2SEMuteClient();
                eventMuteClient.mute = false;
                signalService.sendCommand(eventMuteClient);

                isMutedSelf = false;
            }
            else{
                Log.i(TAG,"[Agora]unmute self fail");
            }
        }
        else{
            if(rtcEngine.muteLocalAudioStream(true) == 0){
                Log.i(TAG, "[Agora]mute self ok");
                C2SEMuteClient eventMuteClient = new C2SEMuteClient();
                eventMuteClient.mute = true;
                signalService.sendCommand(eventMuteClient);

                isMutedSelf = true;
            }
            else{
                Log.i(TAG,"[Agora]mute self fail");
            }
        }
    }

    /**
     * Scans every seat without stopping early, so if an id appears twice the last matching seat
     * decides the mute direction.
     */
    void forceMuteClient(int id){
        TheRoom.TheUser[] guests = theRoom.getmUserArray();
        //在本地麦序中查找目标；已被强制禁麦则改为解除禁麦
        TheRoom.TheUser guestToMute = null;
        for(TheRoom.TheUser user : guests){
            if(user != null && user.getmId() == id){
                guestToMute = user;
            }
        }
        // The guest has left the seats: nothing to mute
        if (guestToMute == null) {
            return;
        }

        C2SCMuteClient cmdMuteClient = new C2SCMuteClient();
        // The sender is the account cached in onCreate, not a fresh getCachedAccount call.
        cmdMuteClient.from = mySelf.id;
        cmdMuteClient.target = id;
        // A force-muted guest gets an unmute instead; a normal or self-muted one is muted.
        if(guestToMute.getmMicStatus() != TheRoom.GUEST_MIC_FORCE_MUTE){
            cmdMuteClient.mute = true;//构造要发送的信息
        }
        else{
            cmdMuteClient.mute = false;
        }
        signalService.sendCommand(cmdMuteClient);//发送强制禁麦的信息
    }

    /**
     * Unlike forceMuteClient, this neither checks that the target is seated nor sets a sender id;
     * only the target id is sent.
     */
    void forceQuitClient(int id){
        C2SCForceQuit cmdForceQuit = new C2SCForceQuit();
        cmdForceQuit.target = id;
        signalService.sendCommand(cmdForceQuit);//发送信号
    }

    @Override
    public void onMqttEvent(MqttConnEvent event) {
        // CONNECT_OK means ready and enters the room, while CONNECT_LOST and CONNECT_FAILURE
        // both close the screen.
        if(event.type == MqttConnEvent.CONNECT_OK){
            doAfterMqttReady();
        }
        else if(event.type == MqttConnEvent.CONNECT_LOST){
            finish();
        }
        else if(event.type == MqttConnEvent.CONNECT_FAILURE){
            finish();
        }
    }


    /**
     * Left empty: entering the room waits for CONNECT_OK in onMqttEvent instead.
     */
    @Override
    public void onServiceReady() {

    }


    @Override
    public void onSignal(String signal) {
        // The first parse reads only head.type; each case then parses the same text again into its
        // concrete reply class. Gson returns null for empty input, which leads to the else branch,
        // while malformed JSON throws out of this method.
        BaseRespSignal baseResp = gson.fromJson(signal, BaseRespSignal.class);
        if(baseResp != null){
            Log.i(TAG,baseResp.toString());
            // Types not listed fall through to default and are ignored.
            switch (baseResp.head.type){
                case SignalType.C2S_C_OPEN_ROOM:
                    C2SCOpenRoomResp respOpen = gson.fromJson(signal, C2SCOpenRoomResp.class);
                    Log.i(TAG, "C2SCOpenRoomResp:"+respOpen.toString());
                    processOpenRoomResp(respOpen);
                    break;
                case SignalType.C2S_C_CLOSE_ROOM:
                    C2SCCloseRoomResp respClose = gson.fromJson(signal, C2SCCloseRoomResp.class);
                    Log.i(TAG, "C2SCCloseRoomResp:"+respClose.toString());
                    processCloseRoomResp(respClose);
                    break;
                case SignalType.C2S_C_JOIN_ROOM:
                    C2SCJoinRoomResp respJoin = gson.fromJson(signal, C2SCJoinRoomResp.class);
                    Log.i(TAG, "C2SCJoinRoomResp:"+respJoin.toString());
                    processJoinRoomResp(respJoin);
                    break;
                case SignalType.C2S_C_QUIT_ROOM:
                    C2SCQuitRoomResp respQuit = gson.fromJson(signal, C2SCQuitRoomResp.class);
                    Log.i(TAG, "C2SCQuitRoomResp:"+respQuit.toString());
                    processQuitRoomResp(respQuit);
                    break;
                case SignalType.S2C_C_MUTE_CLIENT:
                    S2CCMuteClient cmdMuteClient = gson.fromJson(signal, S2CCMuteClient.class);
                    Log.i(TAG, "S2CCMuteClient"+cmdMuteClient.toString());
                    processMuteClientCmd(cmdMuteClient);
                    break;
                case SignalType.S2C_C_FORCE_QUIT:
                    S2CCForceQuit cmdForceQuit = gson.fromJson(signal, S2CCForceQuit.class);
                    Log.i(TAG, "S2CCForceQuit:"+cmdForceQuit.toString());
                    processForceQuitCmd(cmdForceQuit);
                    break;
                case SignalType.S2C_E_USER_JOIN:
                    S2CEUserJoin respUserJoin = gson.fromJson(signal, S2CEUserJoin.class);
                    Log.i(TAG, "S2CEUserJoin:"+respUserJoin.toString());
                    processUserJoinResp(respUserJoin);
                    break;
                case SignalType.S2C_E_USER_QUIT:
                    S2CEUserQuit respUserQuit = gson.fromJson(signal, S2CEUserQuit.class);
                    Log.i(TAG, "S2CEUserQuit:"+respUserQuit.toString());
                    processUserQuitResp(respUserQuit);
                    break;
                case SignalType.S2C_E_MUTE_CLIENT:
                    S2CEMuteEvent respMuteClient = gson.fromJson(signal, S2CEMuteEvent.class);
                    Log.i(TAG, "S2CEMuteEvent:"+respMuteClient.toString());
                    processMuteClientResp(respMuteClient);
                    break;
                case SignalType.S2C_E_TEXT_MSG_IN_ROOM:
                    S2CETextMsgInRoom respTextMsg = gson.fromJson(signal, S2CETextMsgInRoom.class);
                    Log.i(TAG, "S2CETextMsgInRoom:"+respTextMsg.toString());
                    processTextMsgInRoom(respTextMsg);
                    break;
                default:
                    break;
            }
        }
        else{
            Log.i(TAG, "baseResp is null");
        }
    }

    void processOpenRoomResp(C2SCOpenRoomResp resp){
        // Both 200 and 1002 are accepted. A reply without a room leaves the dialog up and the
        // channel unjoined. The channel name is the room id in decimal, so room 42 joins channel
        // "42" with the own id as uid.
        if(resp.err == 200 || resp.err ==1002){
            if(resp.room != null){
                Log.i(TAG,"[OK]:OpenRoom:"+resp.room.toString());
                theRoom.initRoom(resp.room);
                updateRoomInfo();
                if(progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
                rtcEngine.joinChannel(vendorKey, Integer.toString(theRoom.getmId()), "", mySelf.id);
            }
        }
        else{
            Log.i(TAG,"[NOK]:OpenRoom:"+resp.msg);
        }
    }

    void processCloseRoomResp(C2SCCloseRoomResp resp){
        // Accepts the same two codes as open; on success the channel is left and the shared room
        // cleared before the screen finishes.
        if(resp.err == 200 || resp.err == 1002){
            rtcEngine.leaveChannel();
            theRoom.reset();
            Log.i(TAG,"[OK]:CloseRoom:");
            finish();
        }
        else{
            Log.i(TAG,"[NOK]:CloseRoom:"+resp.msg);
        }
    }

    void processJoinRoomResp(C2SCJoinRoomResp resp){
        // Unlike open, this goes ahead even without resp.room and keeps the intent's data. It also
        // redraws the grid, and a non-zero joinChannel result shows a toast.
        if(resp.err == 200 ||resp.err == 1002){
            Log.i(TAG,"[OK]:JoinRoom:"+resp.msg);
            if(resp.room != null)
                theRoom.initRoom(resp.room);

            updateRoomInfo();
            if(progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
            adapterRoomGuests.notifyDataSetChanged();
            if(rtcEngine.joinChannel(vendorKey, Integer.toString(theRoom.getmId()), "", mySelf.id) != 0 )
                Toast.makeText(ChatRoomActivity.this,"join channel failed", Toast.LENGTH_SHORT).show();
        }
        else{
            Log.i(TAG,"[NOK]:JoinRoom:"+resp.msg);
        }
    }

    void processQuitRoomResp(C2SCQuitRoomResp resp){
        // Only 200 counts as success here; a 1002 reply is logged as a failure and the screen
        // stays open.
        if(resp.err == 200){
            rtcEngine.leaveChannel();
            theRoom.reset();
            Log.i(TAG,"[OK]:QuitRoom:");
            finish();
        }
        else{
            Log.i(TAG,"[NOK]:QuitRoom:"+resp.msg);
        }
    }
    void processMuteClientCmd(S2CCMuteClient cmdMuteClient){
        // Mutes the local microphone whatever the command carries. A reply is sent only when the
        // RTC call returns 0, and isMutedSelf is left unchanged.
        if(rtcEngine.muteLocalAudioStream(true) == 0){
            //local operation success
            S2CCMuteClientResp muteClientResp = new S2CCMuteClientResp();
            muteClientResp.mute = true;
            signalService.sendCommand(muteClientResp);//回复禁麦结果
        }
    }
    void processForceQuitCmd(S2CCForceQuit resp){
        // The acknowledgement is sent before leaving the channel and clearing the room, while the
        // signal service is still in use by this screen.
        S2CCForceQuitResp forceQuitResp = new S2CCForceQuitResp();
        signalService.sendCommand(forceQuitResp);
        //quit room
        rtcEngine.leaveChannel();
        theRoom.reset();
        finish();
    }

    void processUserJoinResp(S2CEUserJoin event){
        Log.i(TAG,"[EVENT]:UserJoin:"+event.user.toString());
        // TheRoom is updated before notifyDataSetChanged so that getView reads the new seat array.
        theRoom.processUserJoin(event);
        adapterRoomGuests.notifyDataSetChanged();
    }
    void processUserQuitResp(S2CEUserQuit event){
        Log.i(TAG,"[EVENT]:UserQuit:"+event.user.toString());
        // The departed guest's seat is updated in TheRoom first; the redraw then shows it as
        // empty.
        theRoom.processUserQuit(event);//先处理他掉线
        adapterRoomGuests.notifyDataSetChanged();
    }
    void processMuteClientResp(S2CEMuteEvent event){//muteClient事件
        Log.i(TAG,"[EVENT]:MuteClient:"+event.user.toString());
        theRoom.processMuteClient(event);//先更新麦序
        adapterRoomGuests.notifyDataSetChanged();
        // After the seats change, the own seat decides the local microphone: any status other than
        // GUEST_MIC_NORMAL (self mute or force mute) mutes, and normal unmutes. If the own id is
        // in no seat, the microphone is left alone.
        TheRoom.TheUser[] guests = theRoom.getmUserArray();
        for(int i=0; i<TheRoom.ROOM_MAX_USERS; i++){
            if(guests[i] !=null){
                if(guests[i].getmId() == mySelf.id){
                    if(guests[i].getmMicStatus() !=TheRoom.GUEST_MIC_NORMAL){
                        if(rtcEngine.muteLocalAudioStream(true) == 0)
                            Log.i(TAG, "Mute self....");
                    }
                    else{//只有解禁麦序包含你自己时才需要unmute
                        if(rtcEngine.muteLocalAudioStream(false) == 0)
                            Log.i(TAG, "Unmute self....");
                    }
                }
            }
        }
    }
    /**
     * The text message is only forwarded to RxBus subscribers; this screen does not draw it.
     */
    void processTextMsgInRoom(S2CETextMsgInRoom msg){
        //send msg out, use post subscribe mode
        RxBus.getInstance().post(msg);
    }

    //定义了房间麦序的Adapter类，
    class RoomGuestsAdapter extends BaseAdapter {
        private Context mContext;
        private LayoutInflater mInflate;

        public RoomGuestsAdapter(Context context){
            mContext = context;
            mInflate = LayoutInflater.from(mContext); //先获得context上下文
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            Log.i(TAG, "RoomGuestsAdapter.getView("+position+")");
            TheRoom.TheUser[] guests = theRoom.getmUserArray(); //获得麦序UserArray
            TheRoom.TheUser guest = guests[position];

            ViewHolderGuest holder;
            if (view == null) {
                holder = new ViewHolderGuest();
                view = mInflate.inflate(R.layout.item_guest_in_room, null);
                holder.imgHead = (com.makeramen.roundedimageview.RoundedImageView) view.findViewById(R.id.img_guest_head); //view.findViewById找到item_guest_in_room中的ID
                holder.tvName = (TextView) view.findViewById(R.id.tv_guest_name);
                view.setTag(holder);
            } else {
                holder = (ViewHolderGuest) view.getTag();
            }
            if (guest != null) {
                String muteStatus = "";
                if(guest.getmMicStatus() == TheRoom.GUEST_MIC_MUTE_SELF){
                    muteStatus = muteStatus+" M ";
                }
                if(guest.getmMicStatus() == TheRoom.GUEST_MIC_FORCE_MUTE){
                    muteStatus = muteStatus+" FM ";
                }
                holder.tvName.setText(guest.getmNick());
                if (holder.tvMute != null)
                    holder.tvMute.setText(muteStatus);
            }
            else {
                holder.tvName.setText("");
                if (holder.tvMute != null)
                    holder.tvMute.setText("");
            }
            return view;
        }

        @Override
        public int getCount() { return TheRoom.ROOM_MAX_USERS; }

        @Override
        public long getItemId(int position) { return 0;}

        @Override
        public Object getItem(int position) {
            return null;
        }
    }

    //定义View的容器类（这样可优化，提高lisdview和griedview的效率）
    static class ViewHolderGuest{
        com.makeramen.roundedimageview.RoundedImageView imgHead;
        ImageView iconSelfMute;
        ImageView iconForceMute;
        TextView tvMute;
        TextView tvName;
    }

    //对强制禁麦/踢出的Handler消息处理
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GuestActionDialog.MSG_ACTION_FORCE_MUTE:
                    //强制禁麦
                    forceMuteClient(msg.arg1);
                    break;
                case GuestActionDialog.MSG_ACTION_FORCE_QUIT:
                    //强制踢出
                    forceQuitClient(msg.arg1);
                    break;
            }
        }
    };
}
