/*
 * Shows one voice chat room: a header with the host's avatar, name, mute badge and topic, and a
 * grid of guest seats, all read from the shared TheRoom singleton. Taps on the quit, speaker and
 * mute buttons, and choices made in GuestActionDialog, are passed to the host activity through
 * IActionVoice. The dialog reports its choices back through mHandler. An empty A2FEvent posted on
 * RxBus makes the fragment read TheRoom again and redraw. onAttach must set actionHandler, and
 * onCreateView must bind the views before updateRoomInfo or the adapter touch them.
 */
package com.evralix.miyu.view.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;
import com.evralix.data.AccountManager;
import com.evralix.data.AccountManagerImpl;
import com.evralix.data.entity.TheRoom;
import com.evralix.data.entity.TheRoom.TheUser;
import com.evralix.miyu.MiyuApplication;
import com.evralix.miyu.R;
import com.evralix.miyu.utils.DensityUtil;
import com.evralix.miyu.utils.L;
import com.evralix.miyu.utils.RxBus;
import com.evralix.miyu.view.activity.ChatRoomMainActivity;
import com.evralix.miyu.view.activity.TopicSelectActivity;
import com.evralix.miyu.view.activity.UserProfileActivity;
import com.evralix.miyu.view.dialog.GuestActionDialog;

import rx.Subscription;
import rx.functions.Action1;

public class ChatRoomVoiceFragment extends Fragment {

    private static final String TAG = ChatRoomVoiceFragment.class.getName();
    /**
     * The fragment only reads this shared room state and never writes it. Fresh data is signalled
     * by A2FEvent.
     */
    private TheRoom theRoom = TheRoom.getInstance();
    private AccountManager accMgr = AccountManagerImpl.getInstance();
    @Bind(R.id.tv_room_name) TextView tvRoomName;
    @Bind(R.id.img_room_host_head) RoundedImageView imgRoomHostHead;
    @Bind(R.id.img_room_host_mute) ImageView imgRoomHostMute;
    @Bind(R.id.tv_room_host_name) TextView tvRoomHostName;
    @Bind(R.id.tv_room_topic) TextView tvRoomTopic;
    @Bind(R.id.gv_room_guests) GridView gvRoomGuests;
    @Bind(R.id.btn_speaker_onoff) ImageButton btnSpeakerStatus;
    @Bind(R.id.tv_room_tips) TextView tvMicTips;
    @Bind(R.id.btn_mute_self) ImageButton btnMuteSelf;
    private RoomGuestsAdapter adapterRoomGuests;

    // status
    private boolean speakerStatus = true;
    /**
     * These are local UI toggles. The speaker starts on and the microphone starts unmuted. They
     * are never read back from TheRoom, so each tap simply flips the previous value.
     */
    private boolean isMuted = false;

    private Subscription rxSubscription;
    /**
     * Stays null when the fragment is attached to any activity other than ChatRoomMainActivity.
     * The quit, speaker and mute handlers check for null before calling it.
     */
    private IActionVoice actionHandler;
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The assignment compiles only because ChatRoomMainActivity implements IActionVoice.
        if (context instanceof ChatRoomMainActivity) {
            actionHandler = (ChatRoomMainActivity)context;
        } else {
            Log.i(TAG, "actionHandler is not set properly");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_room_voice, container, false);
        // Fills the @Bind fields. Everything below that uses those fields depends on this call
        // having run first.
        ButterKnife.bind(this, v);

        // init guests gridview
        adapterRoomGuests = new RoomGuestsAdapter(getActivity());
        // The grid's position is used directly as an index into getmUserArray, and the adapter
        // reports ROOM_MAX_USERS seats. The seat array must therefore be at least that long.
        gvRoomGuests.setAdapter(adapterRoomGuests);
        /* 点击item弹出对应操作对话框
         * 判断当前用户是否为房主
         * 创建对应对话框
         */
        gvRoomGuests.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long row) {
                TheUser guest = theRoom.getmUserArray()[position];
                // 判断座位上是否有人
                if (guest != null) {
                    // Account ids are compared with ==. The host gets the OPEN_BY_HOST dialog,
                    // which also receives the guest's mic status. Other users get the
                    // OPEN_BY_GUEST dialog.
                    if (accMgr.getCachedAccount().id == theRoom.getmHost().getmId()) {
                        /*
                         * 主持点击头像弹出对话框选择
                         */
                        GuestActionDialog actionDialog = new GuestActionDialog(getActivity(),
                                mHandler, guest.getmId(), guest.getmHeadImg(),
                                GuestActionDialog.OPEN_BY_HOST, guest.getmMicStatus());
                        // The dialog sends its result back through mHandler, which carries it to
                        // goToUserProfile, forceMuteClient or forceQuitClient.
                        actionDialog.show();
                    } else {
                        /*
                         * 非房主点击头像弹出对话框
                         */

                        GuestActionDialog actionDialog = new GuestActionDialog(getActivity(),
                                mHandler, guest.getmId(), guest.getmHeadImg(),
                                GuestActionDialog.OPEN_BY_GUEST);
                        actionDialog.show();
                    }
                } else {
                    // A null entry in the seat array means the seat is empty, so no dialog opens.
                    Toast.makeText(getActivity(), "没人坐在这里", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // add eventbus subscriber
        rxSubscription = RxBus.getInstance().toObserverable(A2FEvent.class).subscribe(
        new Action1<A2FEvent>() {
            // The event carries no data. The listener re-reads TheRoom for the header and redraws
            // every grid cell.
            @Override
            public void call(A2FEvent baseSignal) {
                updateRoomInfo();
                adapterRoomGuests.notifyDataSetChanged();
            }
        },
        new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // In RxJava an error ends this subscription. After that, no further A2FEvent
                // refreshes reach this view until onCreateView subscribes again.
                throwable.printStackTrace();
            }
        });

        // update room info
        updateRoomInfo();

        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The next onCreateView subscribes again for its own views.
        if (rxSubscription != null && !rxSubscription.isUnsubscribed()) {
            // Without this, a later event would call updateRoomInfo against the views of a
            // destroyed layout.
            rxSubscription.unsubscribe();
        }
    }

    @OnClick(R.id.btn_quit_room) public void quitTheRoom() {
        if (actionHandler != null) {
            actionHandler.quitRoomBySelf();
        }
    }

    /**
     * Reads the host from TheRoom, so a host must be set before the avatar is tapped.
     */
    @OnClick(R.id.img_room_host_head) public void goToUserProfile() {
        Intent intent = UserProfileActivity.getCallingIntent(getActivity(),
                theRoom.getmHost().getmId());
        startActivity(intent);
    }

    /**
     * Only the host opens topic selection. For any other user the tap does nothing.
     */
    @OnClick(R.id.tv_room_topic) public void onClickRoomTopic() {
        // 如果房主点击topic，弹出话题选择界面
        if (accMgr.getCachedAccount().id == theRoom.getmHost().getmId()) {
            Intent intent = TopicSelectActivity.getCallingIntent(getActivity(),
                    TopicSelectActivity.TYPE_SET_TOPIC, theRoom.getmTopicType());
            // Started on the activity rather than the fragment, so the result is delivered to
            // ChatRoomMainActivity's onActivityResult.
            getActivity().startActivityForResult(intent, ChatRoomMainActivity.REQUEST_ROOM_SET_TOPIC);
        }
    }

    /**
     * The first tap turns the speaker off, because speakerStatus starts true. The icon is updated
     * before the activity is told, so it changes even when actionHandler is null.
     */
    @OnClick(R.id.btn_speaker_onoff) public void setSpeaker() {
        // set status
        speakerStatus = !speakerStatus;
        if (speakerStatus) {
            btnSpeakerStatus.setImageResource(R.drawable.icon_speaker_on);
        } else {
            btnSpeakerStatus.setImageResource(R.drawable.icon_speaker_off);
        }

        if (actionHandler != null) {
            actionHandler.setSpeaker(speakerStatus);
        }
    }

    /**
     * The first tap mutes. isMuted is passed unchanged to IActionVoice.muteSelf, so true means
     * muted. The tip text and the button icon follow the same flag.
     */
    @OnClick(R.id.btn_mute_self) public void muteSelf() {
        // set status
        isMuted = !isMuted;
        if (isMuted) {
            tvMicTips.setText("静音中");
            btnMuteSelf.setImageResource(R.drawable.btn_mic_disable);
        } else {
            tvMicTips.setText("您可以开始聊天了");
            btnMuteSelf.setImageResource(R.drawable.btn_mic_enable);
        }

        if (actionHandler != null) {
            actionHandler.muteSelf(isMuted);
        }
    }

    /**
     * Does nothing while TheRoom has no host. When the nick is empty and the room id is 42, the
     * name line reads "用户42". When the topic is empty and the viewer is not the host, tvRoomTopic
     * keeps whatever text it already had.
     */
    private void updateRoomInfo() {
        if (theRoom.getmHost() != null) {
            TheUser host = theRoom.getmHost();
            if (host.getmHeadImg() != null && !host.getmHeadImg().equals("")) {
                // The image is loaded into a 100dp square, converted to pixels for this device and
                // center-cropped. If the head image URL is null or empty, the avatar is left as it
                // was.
                Picasso.with(MiyuApplication.getInstance())
                        .load(host.getmHeadImg())
                        .resize(DensityUtil.dip2px(getActivity(), 100),
                                DensityUtil.dip2px(getActivity(), 100))
                        .centerCrop()
                        .into(imgRoomHostHead);
            }

            tvRoomName.setText(host.getmNick() + "的房间");

            // Any mic status other than GUEST_MIC_NORMAL shows the host's mute badge, so one check
            // covers both self-mute and forced mute.
            if (host.getmMicStatus() != TheRoom.GUEST_MIC_NORMAL) {
                imgRoomHostMute.setVisibility(View.VISIBLE);
            } else {
                imgRoomHostMute.setVisibility(View.GONE);
            }

            if (theRoom.getmTopic() != null && !theRoom.getmTopic().equals("")) {
                tvRoomTopic.setText(theRoom.getmTopic());
            } else if (theRoom.getmHost().getmId() == accMgr.getCachedAccount().id) {
                tvRoomTopic.setText("点击设置话题");
            }

            String strNick = host.getmNick();
            if (strNick != null && !strNick.equals("")) {
                tvRoomHostName.setText(strNick);
            } else {
                tvRoomHostName.setText("用户" + theRoom.getmId());
            }
        }
    }

    /**
     * Called from mHandler with the user id the dialog placed in arg1.
     */
    void goToUserProfile(int userId) {
        Intent intent = UserProfileActivity.getCallingIntent(getActivity(), userId);
        startActivity(intent);
    }

    // ask the host activity to mute or unmute a user
    void forceMuteClient(int userId, boolean mute) {
        actionHandler.forceMuteClient(userId, mute);
    }

    // ask the host activity to force a user off the seat
    void forceQuitClient(int userId) {
        actionHandler.forceQuitClient(userId);
    }

    /**
     * Holds no data of its own. getItem and getItemId return placeholders, and getView reads each
     * seat straight from TheRoom, so notifyDataSetChanged is enough to show new room state.
     */
    class RoomGuestsAdapter extends BaseAdapter {

        private Context mContext;
        private LayoutInflater mInflate;

        public RoomGuestsAdapter(Context context) {
            mContext = context;
            mInflate = LayoutInflater.from(mContext);
        }

        @Override
        public int getCount() {
            // The count is fixed rather than taken from the number of guests, so empty seats still
            // get a cell showing the add image.
            return TheRoom.ROOM_MAX_USERS;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {

            ViewHolderGuest vh;
            Log.i(TAG, "RoomGuestsAdapter.getView("+position+")");
            TheUser[] guests = theRoom.getmUserArray();
            TheUser guest = guests[position];

            // A new cell is inflated only when there is no view to recycle. The ViewHolder is kept
            // in the view's tag so recycled cells skip findViewById.
            if (view == null) {
                vh = new ViewHolderGuest();
                view = mInflate.inflate(R.layout.item_guest_in_room, null);
                vh.imgHead = (RoundedImageView)view.findViewById(R.id.img_guest_head);
                vh.tvName = (TextView)view.findViewById(R.id.tv_guest_name);
                vh.iconMuteStatus = (ImageView)view.findViewById(R.id.img_guest_mute_status);
                view.setTag(vh);
            } else {
                vh = (ViewHolderGuest)view.getTag();
            }

            if (guest != null) {

                vh.tvName.setText(guest.getmNick());

                // show default image
                vh.imgHead.setImageResource(R.mipmap.img_guest_in_room);

                if (guest.getmHeadImg() != null && !guest.getmHeadImg().equals("")) {
                    Picasso.with(MiyuApplication.getInstance())
                            .load(guest.getmHeadImg())
                            .into(vh.imgHead);
                }

                L.i(TAG, "guest.micstatus:" + guest.getmMicStatus());
                // bit 1: muted by self, bit 2: muted by host
                if (((guest.getmMicStatus() & TheRoom.GUEST_MIC_MUTE_SELF_MASK) == TheRoom.GUEST_MIC_MUTE_SELF)
                        || ((guest.getmMicStatus() & TheRoom.GUEST_MIC_FORCE_MUTE_MASK) == TheRoom.GUEST_MIC_FORCE_MUTE)) {
                    L.i(TAG, "guest:" + position + "muted");
                    vh.iconMuteStatus.setVisibility(View.VISIBLE);
                } else {
                    L.i(TAG, "guest:" + position + "unmute");
                    vh.iconMuteStatus.setVisibility(View.GONE);
                }
            } else {
                // An empty seat clears the name and the mute icon. The add image is also loaded
                // through Picasso, so it replaces any avatar request still pending for this
                // recycled ImageView.
                vh.tvName.setText("");
                vh.iconMuteStatus.setVisibility(View.GONE);
                Picasso.with(MiyuApplication.getInstance())
                        .load(R.mipmap.img_add_more)
                        .into(vh.imgHead);
            }

            return view;
        }
    }

    /**
     * Stored in each cell's tag by RoomGuestsAdapter.getView.
     */
    static class ViewHolderGuest {
        RoundedImageView imgHead;
        TextView tvName;
        TextView tvMute;
        ImageView iconMuteStatus;
    }

    /**
     * A marker event with no fields. Posting it on RxBus only tells this fragment to re-read
     * TheRoom.
     */
    public static class A2FEvent {
    }

    /**
     * Receives choices from GuestActionDialog. what picks the action, arg1 is the user id, and
     * arg2 is the mute flag for the force-mute action.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message codes not listed here are ignored.
            switch (msg.what) {
                case GuestActionDialog.MSG_ACTION_USER_PROFILE:
                    goToUserProfile(msg.arg1);
                    break;
                case GuestActionDialog.MSG_ACTION_FORCE_MUTE:
                    // arg2 of 1 mutes the user and 0 unmutes them. Any other value does nothing.
                    if (msg.arg2 == 1) {
                        forceMuteClient(msg.arg1, true);
                    } else if (msg.arg2 == 0) {
                        forceMuteClient(msg.arg1, false);
                    }
                    break;
                case GuestActionDialog.MSG_ACTION_FORCE_QUIT:
                    forceQuitClient(msg.arg1);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Implemented by the host activity. In both mute methods, true means muted. The int arguments
     * are user ids taken from the room's seat data.
     */
    public interface IActionVoice {
        void quitRoomBySelf();
        void setSpeaker(boolean on);
        void muteSelf(boolean on);
        void forceMuteClient(int user, boolean on);
        void forceQuitClient(int user);
    }
}
