/*
 * Runs a live voice chat room screen. It loads the Room from the intent into the shared TheRoom
 * singleton and shows three pager pages. Once the signal service is ready, it sends an open
 * command if the room id equals the cached account id and a join command otherwise. Server replies
 * and events arrive as JSON in onSignal, which picks a process method by head type; those methods
 * update TheRoom, post an A2FEvent on RxBus and drive the rtcEngine audio channel. Fragment
 * callbacks turn user actions into signal commands, and each way out leaves the channel and
 * finishes the activity.
 */
package com.evralix.miyu.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;
import com.evralix.data.AccountManager;
import com.evralix.data.AccountManagerImpl;
import com.evralix.data.entity.LoginAccount;
import com.evralix.data.entity.Room;
import com.evralix.data.entity.TheRoom;
import com.evralix.data.signal.BaseRespSignal;
import com.evralix.data.signal.C2SCCloseRoom;
import com.evralix.data.signal.C2SCCloseRoomResp;
import com.evralix.data.signal.C2SCFollowRoom;
import com.evralix.data.signal.C2SCFollowRoomResp;
import com.evralix.data.signal.C2SCForceQuit;
import com.evralix.data.signal.C2SCJoinRoom;
import com.evralix.data.signal.C2SCJoinRoomResp;
import com.evralix.data.signal.C2SCLikeRoom;
import com.evralix.data.signal.C2SCLikeRoomResp;
import com.evralix.data.signal.C2SCMuteClient;
import com.evralix.data.signal.C2SCOpenRoom;
import com.evralix.data.signal.C2SCOpenRoomResp;
import com.evralix.data.signal.C2SCQuitRoom;
import com.evralix.data.signal.C2SCQuitRoomResp;
import com.evralix.data.signal.C2SCSetTopic;
import com.evralix.data.signal.C2SCSetTopicResp;
import com.evralix.data.signal.C2SCTextMsgInRoom;
import com.evralix.data.signal.C2SEMuteClient;
import com.evralix.data.signal.MqttConnEvent;
import com.evralix.data.signal.S2CCForceQuit;
import com.evralix.data.signal.S2CCForceQuitResp;
import com.evralix.data.signal.S2CCMuteClient;
import com.evralix.data.signal.S2CCMuteClientResp;
import com.evralix.data.signal.S2CEMuteEvent;
import com.evralix.data.signal.S2CERoomOff;
import com.evralix.data.signal.S2CERoomOn;
import com.evralix.data.signal.S2CERoomTopicUpdate;
import com.evralix.data.signal.S2CETextMsgInRoom;
import com.evralix.data.signal.S2CEUserJoin;
import com.evralix.data.signal.S2CEUserQuit;
import com.evralix.data.signal.SignalType;
import com.evralix.miyu.MiyuApplication;
import com.evralix.miyu.R;
import com.evralix.miyu.utils.FastBlur;
import com.evralix.miyu.utils.L;
import com.evralix.miyu.utils.RoomTopic;
import com.evralix.miyu.utils.RxBus;
import com.evralix.miyu.view.dialog.DialogProgressJoining;
import com.evralix.miyu.view.fragment.ChatRoomInfoFragment;
import com.evralix.miyu.view.fragment.ChatRoomTextFragment;
import com.evralix.miyu.view.fragment.ChatRoomVoiceFragment;

import java.util.ArrayList;
import java.util.List;

public class ChatRoomMainActivity extends BaseSignalActivity implements BaseSignalActivity.ISignal,
		ChatRoomTextFragment.IActionInRoom,ChatRoomVoiceFragment.IActionVoice,ChatRoomInfoFragment.IActionRoomInfo {
	private static final String TAG = ChatRoomMainActivity.class.getName();

	/**
	 * Pager positions. frags is filled at these indices, so each constant is also the page number
	 * the adapter returns.
	 */
	private static final int FRAG_ROOM_INFO = 0;
	private static final int FRAG_ROOM_VOICE = 1;
	private static final int FRAG_ROOM_TEXT = 2;
	
	/**
	 * onActivityResult acts only on a result carrying this request code together with RESULT_OK.
	 */
	public static final int REQUEST_ROOM_SET_TOPIC = 0x1000;
	
	@Bind(R.id.img_room_bg)ImageView imgRoomBg;
	@Bind(R.id.vp_chatroom)ViewPager vpChatRoom;
	/**
	 * Pages in pager order. The adapter reads this list directly, so entries must stay at their
	 * FRAG_ROOM_* indices.
	 */
	private List<Fragment> frags = new ArrayList<Fragment>();
	private Gson gson = new Gson();
	private AccountManager accMgr;
	/**
	 * Read once in onCreate. Its id is the uid passed to joinChannel and the value matched against
	 * guest slots.
	 */
	private LoginAccount myself;
	/**
	 * Shared room state from TheRoom.getInstance. It is reset and filled in onCreate, refilled
	 * from open and join replies, and changed by each server event handler.
	 */
	private TheRoom theRoom;
	/**
	 * Created on the first open or join attempt and reused on later reconnect attempts. It is
	 * dismissed when an open or join reply succeeds, or when a join reply carries 1004.
	 */
	private DialogProgressJoining progressJoin;

	/**
	 * Posted by setupRoomOffTimer, and removed again by a room-on event for this room or by
	 * onDestroy. When it runs it does the same teardown as safeQuitRoom.
	 */
	private Runnable closeRoomRunnable = new Runnable() {

		@Override
		public void run() {
			rtcEngine.leaveChannel();
			theRoom.reset();
			finish();

		}
	};

	/**
	 * Serves only as the timer queue for closeRoomRunnable; it handles no messages itself.
	 */
	private Handler uiHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

		}
	};

	/**
	 * onCreate reads a Room parcelable from the "room" extra, so callers must add one to this
	 * intent.
	 */
	public static Intent getCallingIntent(Context ctx) {
		Intent intent = new Intent(ctx, ChatRoomMainActivity.class);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chatroom_main);
		ButterKnife.bind(ChatRoomMainActivity.this);
		// Makes this activity the handler that receives onServiceReady, onSignal and onMqttEvent
		// from the base class.
		signalHandler = this;
		
		accMgr = AccountManagerImpl.getInstance();
		myself = accMgr.getCachedAccount();
		theRoom = TheRoom.getInstance();
		// TheRoom is shared, so state from an earlier room is cleared before the intent's room is
		// loaded.
		theRoom.reset();
		Room r = getIntent().getParcelableExtra("room");
		theRoom.initRoom(r);
		
		ChatRoomInfoFragment fragRoomInfo = new ChatRoomInfoFragment();
		ChatRoomVoiceFragment fragRoomVoice = new ChatRoomVoiceFragment();
		ChatRoomTextFragment fragRoomText = new ChatRoomTextFragment();
		if (fragRoomInfo != null)frags.add(FRAG_ROOM_INFO, fragRoomInfo);
		if (fragRoomVoice != null)frags.add(FRAG_ROOM_VOICE, fragRoomVoice);
		if (fragRoomText != null)frags.add(FRAG_ROOM_TEXT, fragRoomText);

		// With three pages, a limit of 2 keeps every page alive whichever page is showing.
		vpChatRoom.setOffscreenPageLimit(2);
		vpChatRoom.setAdapter(new ChatRoomPageAdapter(getSupportFragmentManager()));
		// Start on the voice page.
		vpChatRoom.setCurrentItem(FRAG_ROOM_VOICE);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Left empty, so the back key does nothing. The user leaves through quitRoomBySelf, or the
	 * server ends the stay.
	 */
	@Override
	public void onBackPressed() {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(resultCode == RESULT_OK && requestCode == REQUEST_ROOM_SET_TOPIC) {
			// A missing extra gives -1, which is skipped. Choosing the topic type already set is
			// also skipped, so no command goes out for an unchanged topic.
			int topicType = data.getIntExtra("topic_type", -1);
			if(topicType != -1 && topicType != theRoom.getmTopicType()) {
				setRoomTopic(topicType);
			}
		}
	}
	
	/**
	 * Sends the type together with the text RoomTopic maps it to. TheRoom is not changed here; it
	 * changes only when the server's topic-update event arrives.
	 */
	private void setRoomTopic(int topicType) {
		C2SCSetTopic cmdSetTopic = new C2SCSetTopic();
		cmdSetTopic.topicType = topicType;
		cmdSetTopic.topic = RoomTopic.getTopicByType(topicType);
		signalService.sendCommand(cmdSetTopic);
	}
	
	/**
	 * Runs on service ready and again on every CONNECT_OK MQTT event, so it can be called more than
	 * once. The progress dialog is reused rather than recreated. If the signal link is down it
	 * shows a toast and sends nothing.
	 */
	private void doAfterServiceReady() {

		if(!signalService.checkSignalStatus()) {
			Toast.makeText(ChatRoomMainActivity.this, "无法连接服务器，请返回重试。", Toast.LENGTH_SHORT).show();
			return;
		}
		
		if(progressJoin == null ) {
			progressJoin = new DialogProgressJoining(this, null);
		}
		progressJoin.show();
		
		// If the room id equals the cached account id, the room is opened; otherwise it is joined,
		// with the room id as the target.
		if (theRoom.getmId() == accMgr.getCachedAccount().id) {
			// open room
			Log.i(TAG, "open room");
			C2SCOpenRoom cmdOpenRoom = new C2SCOpenRoom();
			cmdOpenRoom.from = accMgr.getCachedAccount().id;
			signalService.sendCommand(cmdOpenRoom);
		} else {
			// join room
			Log.i(TAG, "join room");
			C2SCJoinRoom cmdJoinRoom = new C2SCJoinRoom();
			cmdJoinRoom.from = accMgr.getCachedAccount().id;
			cmdJoinRoom.room = theRoom.getmId();
			signalService.sendCommand(cmdJoinRoom);
		}
	}
	
	/**
	 * Loads the host's head image into the background view, shrunk to a tenth of the visible
	 * screen and blurred. Nothing loads when there is no host or the image URL is empty.
	 */
	private void updateRoomBackground() {
		if(theRoom.getmHost()!= null) {
			TheRoom.TheUser host = theRoom.getmHost();
			if(host.getmHeadImg() != null && !host.getmHeadImg().equals("")) {
				DisplayMetrics dm = this.getResources().getDisplayMetrics();
				Rect frame = new Rect();getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
				// The top of the visible frame is taken as the status bar height. Example: a
				// 1080x1920 screen with top 72 is resized to 108 by (1920-72)/10 = 184.
				int statusBarHeight = frame.top;
				Picasso.with(MiyuApplication.getInstance())
				.load(host.getmHeadImg())
				.resize(dm.widthPixels/10, (dm.heightPixels-statusBarHeight)/10)
				.transform(new GaussBlurTransformation())
				.centerCrop()
				.into(imgRoomBg);
			}
		}
	}

	/**
	 * A Picasso transformation that turns saturation down to 0.75, darkens the image with a
	 * half-alpha black layer, then blurs it with radius 2.
	 */
	class GaussBlurTransformation implements Transformation {

		@Override
		public Bitmap transform(Bitmap source) {
			long start = System.currentTimeMillis();
			float radius = 2.0f;
			Log.i("BLUR", "source width/height:" + source.getWidth() + "/" + source.getHeight());
			// ARGB_4444 uses two bytes per pixel instead of the four that ARGB_8888 uses.
			Bitmap overlay = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_4444);
			Canvas canvas = new Canvas(overlay);
			Paint paint = new Paint();
			ColorMatrix mColorMatrix = new ColorMatrix();
			mColorMatrix.setSaturation(0.75f);
			ColorMatrixColorFilter mColorFilter = new ColorMatrixColorFilter(mColorMatrix);
			paint.setColorFilter(mColorFilter);
			canvas.drawBitmap(source, 0, 0, paint);
			// An alpha of 128 out of 255 lays about 50% black over the image drawn just before.
			canvas.drawARGB(128, 0, 0, 0);
			overlay = FastBlur.doBlur(overlay, (int)radius, false);
			// Picasso expects the input bitmap to be recycled when a different bitmap is returned.
			source.recycle();
			Log.i("BLUR", "gauss blur cost:" + (System.currentTimeMillis() - start) + "ms");
			return overlay;

		}

		@Override
		public String key() {
			// Picasso uses this string to tell transformed results apart in its cache.
			return "square()";
		}
	}

	@Override
	public void onServiceReady() {
		L.i(TAG, "onServiceReady");
		doAfterServiceReady();
	}

	/*
	 * Actions go here
	 */
	
	@Override
	public void followRoom(boolean status) {
		// The reply handler, processFollowRoomResp, updates the local fan flag; this call only
		// sends the request.
		C2SCFollowRoom cmdFollowRoom = new C2SCFollowRoom();
		cmdFollowRoom.room = theRoom.getmId();
		cmdFollowRoom.status = status;
		signalService.sendCommand(cmdFollowRoom);
	}
	
	@Override
	public void setSpeaker(boolean status) {
		rtcEngine.setEnableSpeakerphone(status);
	}
	
	/*
	 * 是否自己主动静音
	 * @see com.evralix.miyu.view.fragment.ChatRoomVoiceFragment.IActionVoice#muteSelf(boolean)
	 */
	@Override
	public void muteSelf(boolean isMute) {
		
		// The server is told about the new state only when the rtcEngine call returns 0. On
		// failure only a log line is written.
		if (isMute) {
			if (rtcEngine.muteLocalAudioStream(true) == 0) {
				Log.i(TAG, "[Agora]mute self ok");
				C2SEMuteClient eventMuteClient = new C2SEMuteClient();
				eventMuteClient.mute = true;
				signalService.sendCommand(eventMuteClient);
			} else {
				Log.i(TAG, "[Agora]mute self fail");
			}
		} else {
			if (rtcEngine.muteLocalAudioStream(false) == 0) {
				Log.i(TAG, "[Agora]unmute self ok");
				C2SEMuteClient eventMuteClient = new C2SEMuteClient();
				eventMuteClient.mute = false;
				signalService.sendCommand(eventMuteClient);
			} else {
				Log.i(TAG, "[Agora]unmute self fail");
			}
		}
	}
	
	
	
	@Override
	public void forceMuteClient(int userId, boolean mute) {
		
		TheRoom.TheUser[] guests = theRoom.getmUserArray();
		// Only the first eight slots are checked. One command is sent for each slot holding
		// userId, and none if the user is absent.
		for(int i = 0; i < 8; i++) {
			if( guests[i] != null && 
				guests[i].getmId() == userId) {
				C2SCMuteClient cmdMuteClient = new C2SCMuteClient();
				cmdMuteClient.from = myself.id;
				cmdMuteClient.target = userId;
				cmdMuteClient.mute = !mute;
				signalService.sendCommand(cmdMuteClient);
			}
		}
		
	}
	
	@Override
	public void forceQuitClient(int userId) {
		C2SCForceQuit cmdForceQuit = new C2SCForceQuit();
		cmdForceQuit.target = userId;
		signalService.sendCommand(cmdForceQuit);
	}

	@Override
	public void quitRoomBySelf() {
		// The owner closes the room and anyone else quits it. Either way the activity leaves the
		// channel and finishes at once, without waiting for the reply.
		if (TheRoom.getInstance().getmId() == accMgr.getCachedAccount().id) {
			C2SCCloseRoom cmdCloseRoom = new C2SCCloseRoom();
			cmdCloseRoom.from = accMgr.getCachedAccount().id;
			signalService.sendCommand(cmdCloseRoom);
		} else {
			C2SCQuitRoom cmdQuitRoom = new C2SCQuitRoom();
			cmdQuitRoom.from = accMgr.getCachedAccount().id;
			cmdQuitRoom.room = theRoom.getmId();
			signalService.sendCommand(cmdQuitRoom);
		}
		rtcEngine.leaveChannel();
		finish();
	}
	
	@Override
	public void back2VoiceFrag() {
		// Index 1 is FRAG_ROOM_VOICE.
		vpChatRoom.setCurrentItem(1);
	}
	
	@Override
	public void sendTextMsg(String str) {
		C2SCTextMsgInRoom cmdSendTextMsg = new C2SCTextMsgInRoom();
		cmdSendTextMsg.content = str;
		// Stamped with the local clock in milliseconds.
		cmdSendTextMsg.timestamp = System.currentTimeMillis();
		signalService.sendCommand(cmdSendTextMsg);
	}
	
	@Override
	public void likeRoom() {
		C2SCLikeRoom cmdLikeRoom = new C2SCLikeRoom();
		signalService.sendCommand(cmdLikeRoom);
	}
	
	@Override
	public void 	onMqttEvent(MqttConnEvent msg) {
		// CONNECT_OK (re)connects and retries open/join. CONNECT_LOST and CONNECT_FAILURE both
		// leave the room. Other types are ignored.
		if(msg.type == MqttConnEvent.CONNECT_OK) {
			L.i(TAG, "onMqttEvent");
			doAfterServiceReady();
		}else if(msg.type == MqttConnEvent.CONNECT_LOST) {
			safeQuitRoom();
		}else if(msg.type == MqttConnEvent.CONNECT_FAILURE) {
			safeQuitRoom();
		}
	}

	@Override
	public void onSignal(String signal) {
		// The JSON is parsed first as BaseRespSignal to read head.type, then again as the concrete
		// class for that type. A null parse is only logged, and unlisted types fall through to the
		// default case.
		BaseRespSignal baseResp = gson.fromJson(signal, BaseRespSignal.class);
		if (baseResp != null) {
			Log.i(TAG, baseResp.toString());
			switch (baseResp.head.type) {
			case SignalType.C2S_C_OPEN_ROOM: {
				C2SCOpenRoomResp respOpen = gson.fromJson(signal, C2SCOpenRoomResp.class);
				Log.i(TAG, "C2SCOpenRoomResp:" + respOpen.toString());
				processOpenRoomResp(respOpen);
				break;
			}
			case SignalType.C2S_C_CLOSE_ROOM: {
				C2SCCloseRoomResp respClose = gson.fromJson(signal, C2SCCloseRoomResp.class);
				Log.i(TAG, "C2SCCloseRoomResp:" + respClose.toString());
				processCloseRoomResp(respClose);
				break;
			}
			case SignalType.C2S_C_JOIN_ROOM: {
				C2SCJoinRoomResp respJoin = gson.fromJson(signal, C2SCJoinRoomResp.class);
				Log.i(TAG, "C2SCJoinRoomResp:" + respJoin.toString());
				processJoinRoomResp(respJoin);
				break;
			}
			case SignalType.C2S_C_QUIT_ROOM: {
				C2SCQuitRoomResp respQuit = gson.fromJson(signal, C2SCQuitRoomResp.class);
				Log.i(TAG, "C2SCQuitRoomResp:" + respQuit.toString());
				processQuitRoomResp(respQuit);
				break;
			}
			case SignalType.C2S_C_ACTION_LIKE: {
				C2SCLikeRoomResp respLike = gson.fromJson(signal, C2SCLikeRoomResp.class);
				Log.i(TAG, "C2SCLikeRoomResp:" + respLike.toString());
				processLikeRoomResp(respLike);
				break;
			}
			case SignalType.C2S_C_ACTION_FOLLOW:{
				C2SCFollowRoomResp respFollow = gson.fromJson(signal, C2SCFollowRoomResp.class);
				Log.i(TAG, "C2SCFollowRoomResp:" + respFollow.toString());
				processFollowRoomResp(respFollow);
				break;
			}
			case SignalType.C2S_C_SET_TOPIC:{
				C2SCSetTopicResp respSetTopic = gson.fromJson(signal, C2SCSetTopicResp.class);
				Log.i(TAG, "C2SCSetTopicResp:" + respSetTopic.toString());
				processSetRoomTopicResp(respSetTopic);
				break;
			}
			case SignalType.S2C_C_MUTE_CLIENT:{
				S2CCMuteClient cmdMuteClient = gson.fromJson(signal, S2CCMuteClient.class);
				Log.i(TAG, "S2CCMuteClient" + cmdMuteClient.toString());
				processMuteClientCmd(cmdMuteClient);
				break;
			}
			case SignalType.S2C_C_FORCE_QUIT:{
				S2CCForceQuit cmdForceQuit = gson.fromJson(signal, S2CCForceQuit.class);
				Log.i(TAG, "S2CCForceQuit:" + cmdForceQuit.toString());
				processForceQuitCmd(cmdForceQuit);
				break;
			}
			case SignalType.S2C_E_ROOM_ON:{
				S2CERoomOn respRoomOn = gson.fromJson(signal, S2CERoomOn.class);
				Log.i(TAG, "S2CERoomOn:" + respRoomOn.toString());
				processRoomOnResp(respRoomOn);
				break;
			}
			case SignalType.S2C_E_ROOM_OFF:{
				S2CERoomOff respRoomOff = gson.fromJson(signal, S2CERoomOff.class);
				Log.i(TAG, "S2CERoomOff:" + respRoomOff.toString());
				processRoomOffResp(respRoomOff);
				break;
			}
			case SignalType.S2C_E_USER_JOIN:{
				S2CEUserJoin respUserJoin = gson.fromJson(signal, S2CEUserJoin.class);
				Log.i(TAG, "S2CEUserJoin:" + respUserJoin.toString());
				processUserJoinResp(respUserJoin);
				break;
			}
			case SignalType.S2C_E_USER_QUIT:{
				S2CEUserQuit respUserQuit = gson.fromJson(signal, S2CEUserQuit.class);
				Log.i(TAG, "S2CEUserQuit:" + respUserQuit.toString());
				processUserQuitResp(respUserQuit);
				break;
			}
			case SignalType.S2C_E_MUTE_CLIENT:{
				S2CEMuteEvent respMuteClient = gson.fromJson(signal, S2CEMuteEvent.class);
				Log.i(TAG, "S2CEMuteEvent:" + respMuteClient.toString());
				processMuteClientResp(respMuteClient);
				break;
			}
			case SignalType.S2C_E_TEXT_MSG_IN_ROOM:{
				S2CETextMsgInRoom respTextMsg = gson.fromJson(signal, S2CETextMsgInRoom.class);
				Log.i(TAG, "S2CETextMsgInRoom:" + respTextMsg.toString());
				processTextMsgInRoom(respTextMsg);
				break;
			}
			case SignalType.S2C_E_TOPIC_UPDATE:{
				S2CERoomTopicUpdate respRoomTopic = gson.fromJson(signal, S2CERoomTopicUpdate.class);
				Log.i(TAG, "S2CERoomTopicUpdate:" + respRoomTopic.toString());
				processRoomTopicUpdate(respRoomTopic);
				break;
			}
			default: {
				break;
			}

			}
		} else {
			Log.i(TAG, "baseResp is null");
		}

	}

	/*
	 * Process the ack of the room actions
	 */
	void processOpenRoomResp(C2SCOpenRoomResp resp) {
		// Codes 200 and 1002 both count as success. A success reply without a room object leaves
		// everything unchanged.
		if (resp.err == 200 || resp.err == 1002) {
			if (resp.room != null) {
				Log.i(TAG, "[OK]:OpenRoom:" + resp.room.toString());
				theRoom.initRoom(resp.room);
				updateRoomBackground();
				RxBus.getInstance().post(new ChatRoomVoiceFragment.A2FEvent());

				if (progressJoin != null && progressJoin.isShowing()) {
					progressJoin.dismiss();
				}
				// The channel name is the room id as a decimal string, so room 1234 joins "1234";
				// the cached account id is the uid.
				rtcEngine.joinChannel(vendorKey, Integer.toString(theRoom.getmId()), "", myself.id);
			}
		} else {
			Log.i(TAG, "[NOK]:OpenRoom:" + resp.msg);
		}
	}

	void processCloseRoomResp(C2SCCloseRoomResp resp) {
		if (resp.err == 200 || resp.err == 1002) {
			Log.i(TAG, "[OK]:CloseRoom:");
			safeQuitRoom();
		} else {
			Log.i(TAG, "[NOK]:CloseRoom:" + resp.msg);
		}

	}

	void processJoinRoomResp(C2SCJoinRoomResp resp) {
		if (resp.err == 200 || resp.err == 1002) {
			Log.i(TAG, "[OK]:JoinRoom:" + resp.msg);
			// Unlike opening, a successful join refreshes the background and joins the channel
			// even without a room in the reply, using what TheRoom already holds.
			if (resp.room != null) {
				theRoom.initRoom(resp.room);
			}
			updateRoomBackground();
			RxBus.getInstance().post(new ChatRoomVoiceFragment.A2FEvent());
			if (progressJoin != null && progressJoin.isShowing()) {
				progressJoin.dismiss();
			}
			
			// A non-zero return only shows a toast; the signal side still counts the room as
			// joined.
			int retCode = rtcEngine.joinChannel(vendorKey, Integer.toString(theRoom.getmId()), "", myself.id);
			if(retCode != 0) {
				Toast.makeText(ChatRoomMainActivity.this, "join channel failed", Toast.LENGTH_SHORT).show();
			}
			
		} else if (resp.err == 1004) {
			// Code 1004 dismisses the dialog and tears down. Codes other than 200, 1002 and 1004
			// get no handling here.
			Log.i(TAG, "[NOK]:JoinRoom:" + resp.msg);
			Toast.makeText(ChatRoomMainActivity.this, "房间已关闭", Toast.LENGTH_SHORT).show();
			if (progressJoin != null && progressJoin.isShowing()) {
				progressJoin.dismiss();
			}
			safeQuitRoom();
		}
	}

	void processQuitRoomResp(C2SCQuitRoomResp resp) {
		// Quit replies accept 200 or 1003, while open, close and join accept 1002.
		if (resp.err == 200 || resp.err == 1003) {
			Log.i(TAG, "[OK]:QuitRoom:");
			safeQuitRoom();
		} else {
			Log.i(TAG, "[NOK]:QuitRoom:" + resp.msg);
		}
	}

	void processLikeRoomResp(C2SCLikeRoomResp resp) {
		if (resp.err == 200) {
			Log.i(TAG, "[OK]:LikeRoom");
			// TheRoom takes in the reply before the RxBus post, so subscribers see the updated
			// state.
			theRoom.processLikeRoom(resp);
			RxBus.getInstance().post(new ChatRoomVoiceFragment.A2FEvent());
		} else {
			Log.i(TAG, "[NOK]:LikeRoom:" + resp.msg);
		}
	}
	
	void processFollowRoomResp(C2SCFollowRoomResp resp) {
		if(resp.err == 200) {
			Log.i(TAG, "[OK]:FollowRoom:");
			TheRoom.TheUser[] usersInRoom = theRoom.getmUserArray();
			// Looks through ROOM_MAX_USERS slots for this user and sets the fan flag from the
			// reply's status, stopping at the first match.
			for(int index = 0; index < TheRoom.ROOM_MAX_USERS; index ++) {
				TheRoom.TheUser user = usersInRoom[index];
				if(user != null && user.getmId() == myself.id) {
					user.setmIsFans(resp.status);
					usersInRoom[index] = user;
					Log.i(TAG, "Me " + (resp.status ? "关注" : "取消关注") + " Room:" + theRoom.getmId());
					break;
				}
				
			}
			RxBus.getInstance().post(new ChatRoomVoiceFragment.A2FEvent());
		}else {
			Log.i(TAG, "[NOK]:FollowRoom:" + resp.msg);
		}
	}
	
	void processSetRoomTopicResp(C2SCSetTopicResp resp) {
		if(resp.err == 200) {
			Log.i(TAG, "[OK]:SetRoomTopic");
		}else {
			Log.i(TAG, "[NOK]:SetRoomTopic:" + resp.msg);
		}
	}

	/*
	 * Process the commands from the server
	 */
	void processMuteClientCmd(S2CCMuteClient cmdMuteClient) {
		// The command's fields are not read. The local stream is muted, and the ack with mute true
		// is sent only when the engine returns 0.
		if (rtcEngine.muteLocalAudioStream(true) == 0) {
			S2CCMuteClientResp muteClientResp = new S2CCMuteClientResp();
			muteClientResp.mute = true;
			signalService.sendCommand(muteClientResp);
		}
	}

	void processForceQuitCmd(S2CCForceQuit resp) {
		// The kick is acknowledged to the server before the channel is left and the room state is
		// reset.
		Toast.makeText(ChatRoomMainActivity.this, "您被房主踢出了房间", Toast.LENGTH_SHORT).show();
		S2CCForceQuitResp forceQuitResp = new S2CCForceQuitResp();
		signalService.sendCommand(forceQuitResp);
		rtcEngine.leaveChannel();
		theRoom.reset();
		finish();
	}

	private void removeRoomOffTimer() {
		uiHandler.removeCallbacks(closeRoomRunnable);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A room-off timer left behind would close whatever room is open by then
		removeRoomOffTimer();
	}

	void processRoomOnResp(S2CERoomOn event) {
		
		// Only a member who is not the host cancels the pending close, and only for a matching
		// room id.
		if (event.room == theRoom.getmId() && theRoom.getmHost().getmId() != accMgr.getCachedAccount().id) {
			Toast.makeText(ChatRoomMainActivity.this, "房主回来了", Toast.LENGTH_SHORT).show();
			removeRoomOffTimer();
		}
	}

	private void setupRoomOffTimer() {
		// 10000 ms gives the 10 seconds announced by processRoomOffResp's toast. A second room-off
		// event posts the runnable again.
		uiHandler.postDelayed(closeRoomRunnable, 10000);
	}

	/*
	 * process the events
	 */
	void processRoomOffResp(S2CERoomOff event) {
		Log.i(TAG, "[EVENT]:RoomOff:" + event.room);
		Toast.makeText(ChatRoomMainActivity.this, "房间将在10秒后关闭", Toast.LENGTH_SHORT).show();
		setupRoomOffTimer();
	}

	

	void processUserJoinResp(S2CEUserJoin event) {
		Log.i(TAG, "[EVENT]:UserJoin:" + event.user.toString());
		// This user's own join gets no toast, but TheRoom is still updated.
		if (event.user.id != accMgr.getCachedAccount().id) {
			String strToast = event.user.nick + "进入了房间";
			Toast.makeText(this, strToast, Toast.LENGTH_SHORT).show();
		}

		theRoom.processUserJoin(event);
		RxBus.getInstance().post(new ChatRoomVoiceFragment.A2FEvent());
	}

	void processUserQuitResp(S2CEUserQuit event) {
		Log.i(TAG, "[EVENT]:UserQuit:" + event.user.toString());
		String toast = event.user.nick + "退出房间";
		Toast.makeText(ChatRoomMainActivity.this, toast, Toast.LENGTH_SHORT).show();
		theRoom.processUserQuit(event);
		RxBus.getInstance().post(new ChatRoomVoiceFragment.A2FEvent());
	}

	void processMuteClientResp(S2CEMuteEvent event) {
		Log.i(TAG, "[EVENT]:MuteClient:" + event.user.toString());

		// The toast shows only when the event is about this user and the mic status, masked with
		// GUEST_MIC_FORCE_MUTE_MASK, equals GUEST_MIC_FORCE_MUTE.
		if (event.user.id == accMgr.getCachedAccount().id 
				&& (event.user.micStatus&TheRoom.GUEST_MIC_FORCE_MUTE_MASK) == TheRoom.GUEST_MIC_FORCE_MUTE) {
			Toast.makeText(ChatRoomMainActivity.this, "您被禁言了", Toast.LENGTH_SHORT).show();
		}

		theRoom.processMuteClient(event);
		RxBus.getInstance().post(new ChatRoomVoiceFragment.A2FEvent());
		
		TheRoom.TheUser[] guests = theRoom.getmUserArray();
		// After TheRoom applies the event, the local stream follows this user's slot: any status
		// other than GUEST_MIC_NORMAL mutes it and normal unmutes it. Nothing changes if the user
		// has no slot.
		for (int i = 0; i < TheRoom.ROOM_MAX_USERS; i++) {
			if (guests[i] != null && guests[i].getmId() == myself.id) {
				if (guests[i].getmMicStatus() != TheRoom.GUEST_MIC_NORMAL) {
					if (rtcEngine.muteLocalAudioStream(true) == 0) {
						Log.i(TAG, "Mute self....");
					}
				} else {
					if (rtcEngine.muteLocalAudioStream(false) == 0) {
						Log.i(TAG, "Unmute self....");
					}
				}
				break;
			}
		}
	}
	
	/**
	 * Shared teardown for close and quit acks, a 1004 join reply, and a lost or failed MQTT
	 * connection.
	 */
	private void safeQuitRoom() {
		rtcEngine.leaveChannel();
		theRoom.reset();
		finish();
	} 
	
	void processTextMsgInRoom(S2CETextMsgInRoom msg) {
		// Forwarded unchanged on RxBus; TheRoom is not touched.
		RxBus.getInstance().post(msg);
	}
	
	void processRoomTopicUpdate(S2CERoomTopicUpdate event) {
		theRoom.processTopicUpdate(event);
		RxBus.getInstance().post(new ChatRoomVoiceFragment.A2FEvent());
	}

	private class ChatRoomPageAdapter extends FragmentPagerAdapter {

		public ChatRoomPageAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {

			// Returns null while the list is empty. Otherwise position must lie between 0 and 2.
			return (frags == null || frags.size() == 0) ? null : frags.get(position);
		}

		@Override
		public int getCount() {
			return frags == null ? 0 : frags.size();
		}
	}

}
