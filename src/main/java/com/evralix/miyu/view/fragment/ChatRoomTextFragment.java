/*
 * Shows a chat room's text messages and a like button with a cooldown countdown. onCreateView
 * binds the views, builds the RecyclerView over listRoomMsgs, starts the countdown runnable and
 * subscribes to incoming room messages on RxBus; onDestroyView stops the countdown and the
 * subscription. Outgoing text, likes and the back action go to the host ChatRoomMainActivity
 * through IActionInRoom, which is set in onAttach. Sent messages are appended locally, and bus
 * messages from the cached account are dropped. The adapter reads listRoomMsgs directly and picks
 * a self or guest row by comparing each sender id with the cached account.
 */
package com.evralix.miyu.view.fragment;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;
import com.evralix.data.AccountManager;
import com.evralix.data.AccountManagerImpl;
import com.evralix.data.MiyuVoiceConfig;
import com.evralix.data.entity.InRoomTextMsg;
import com.evralix.data.entity.TheRoom;
import com.evralix.data.entity.User;
import com.evralix.data.signal.S2CETextMsgInRoom;
import com.evralix.miyu.R;
import com.evralix.miyu.utils.DensityUtil;
import com.evralix.miyu.utils.L;
import com.evralix.miyu.utils.RxBus;
import com.evralix.miyu.view.activity.ChatRoomMainActivity;

import java.util.LinkedList;

import rx.Subscription;
import rx.functions.Action1;

public class ChatRoomTextFragment extends Fragment {
    private static final String TAG = ChatRoomTextFragment.class.getName();
    /**
     * rxSubTextMsgs keeps the bus subscription made in onCreateView so that onDestroyView can end
     * it.
     */
    private Subscription rxSubTextMsgs, rxSubscription;
    @Bind(R.id.tv_room_name) TextView tvRoomName;
    @Bind(R.id.rv_room_textmsgs) RecyclerView rvRoomMsgs;
    @Bind(R.id.btn_room_like) ImageButton btnLike;
    @Bind(R.id.tv_room_like_countdown) TextView tvLikeCountdown;
    @Bind(R.id.et_room_textmsg) EditText etInputMsg;

    private IActionInRoom actionHandler;
    private TheRoom theRoom = TheRoom.getInstance();
    private AccountManager accMgr = AccountManagerImpl.getInstance();
    private TextMsgAdapter adapterRoomMsgs;
    /**
     * Backing list for TextMsgAdapter. Appends happen on the UI thread, either from sendTextMsg's
     * click handler or through runOnUiThread in receiveTextMsg.
     */
    private LinkedList<InRoomTextMsg> listRoomMsgs = new LinkedList<>();
    /**
     * Start of the current like cooldown, in milliseconds since the epoch. It is set when the view
     * is created and again on each like.
     */
    private long lastTimeOnLike;
    /**
     * Ticks once a second on uiHandler. While at least a second of cooldown remains, it shows the
     * time left and reposts itself; otherwise it enables the like button and stops.
     */
    private Runnable likeRunnable = new Runnable() {
        @Override
        public void run() {
            long millisLeft = ChatRoomTextFragment.this.lastTimeOnLike + MiyuVoiceConfig.ROOM_LIKE_COOLDOWN - System.currentTimeMillis();
            if (millisLeft < 1000) {
                enableRoomLike();
                uiHandler.removeCallbacks(this);
                // 使得uiHandler中的任务不被执行
                return;
            }
            // The long division runs before the float conversion, so 4500 ms left gives 4.0
            // seconds.
            float secondsLeft = millisLeft / 1000;
            disableRoomLike(secondsLeft);
            L.i(TAG, "seconds left:" + secondsLeft);

            // Reposting from inside run keeps the tick going until the cooldown ends or
            // onDestroyView removes the callback.
            uiHandler.postDelayed(this, 1000);
        }
    };
    /**
     * Bound to the Looper of the thread that constructs the fragment, and used here only to post
     * likeRunnable.
     */
    private Handler uiHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only a ChatRoomMainActivity host is accepted. Any other host leaves actionHandler null,
        // and the click methods then only log or do nothing.
        if (context instanceof ChatRoomMainActivity) {
            this.actionHandler = (ChatRoomMainActivity) context;
        } else {
            Log.e(TAG, "actionHandler isn't set properly");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_room_textmsg, container, false);
        ButterKnife.bind(this, root);
        // Starting the cooldown at view creation keeps liking disabled for a full cooldown after
        // the screen opens.
        lastTimeOnLike = System.currentTimeMillis();
        rvRoomMsgs.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvRoomMsgs.addItemDecoration(new SpaceItemDecoration(DensityUtil.dip2px(getActivity(), 5)));
        adapterRoomMsgs = new TextMsgAdapter(getActivity());
        rvRoomMsgs.setAdapter(adapterRoomMsgs);
        // init disables the button first. The posted likeRunnable then shows the countdown or, on
        // its first run, re-enables the button.
        init();
        uiHandler.post(likeRunnable);
        // This callback runs on whatever thread the bus emits on, which is why receiveTextMsg
        // moves its list change onto the UI thread.
        rxSubTextMsgs = RxBus.getInstance()
                .toObserverable(S2CETextMsgInRoom.class)
                .subscribe(new Action1<S2CETextMsgInRoom>() {
                    @Override
                    public void call(S2CETextMsgInRoom s2CETextMsgInRoom) {
                        ChatRoomTextFragment.this.receiveTextMsg(s2CETextMsgInRoom);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both the countdown and the subscription touch views, so they are stopped when the view
        // goes away. The null and isUnsubscribed checks make a missing or already-ended
        // subscription a no-op.
        uiHandler.removeCallbacks(likeRunnable);
        if (rxSubTextMsgs != null && !rxSubTextMsgs.isUnsubscribed()) {
            rxSubTextMsgs.unsubscribe();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void init() {
        btnLike.setEnabled(false);
    }

    private void enableRoomLike() {
        btnLike.setEnabled(true);
        tvLikeCountdown.setVisibility(View.INVISIBLE);
    }

    /**
     * Formats whole minutes and seconds, so 125.0 is shown as 2'5秒.
     */
    private void disableRoomLike(float seconds) {
        btnLike.setEnabled(false);
        StringBuilder sb = new StringBuilder();
        sb.append(((int)seconds / 60)).append("'");
        sb.append(((int)seconds % 60)).append("秒");
        tvLikeCountdown.setText(sb.toString());
        tvLikeCountdown.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.btn_send_textmsg_in_room)
    public void sendTextMsg() {
        // Empty input sends nothing. Non-empty text is added to the list as coming from the cached
        // account, so it appears even when actionHandler is null.
        if (!etInputMsg.getEditableText().toString().equals("")) {
            InRoomTextMsg msg = new InRoomTextMsg();
            msg.msg = etInputMsg.getEditableText().toString();
            msg.tsReceive = System.currentTimeMillis();
            msg.user = new User(accMgr.getCachedAccount());
            listRoomMsgs.addLast(msg);
            if (actionHandler != null) {
                actionHandler.sendTextMsg(etInputMsg.getEditableText().toString());
            } else {
                Log.e(TAG, "actionHandler is null");
            }
            // The field is cleared only after the handler call, because that call reads the text
            // again.
            etInputMsg.setText("");
            adapterRoomMsgs.notifyDataSetChanged();
        }
    }

    /**
     * Copies the server event into a list entry with the server's timestamp.
     */
    void receiveTextMsg(S2CETextMsgInRoom msg) {
        InRoomTextMsg newMsg = new InRoomTextMsg();
        newMsg.msg = msg.content;
        newMsg.user = msg.from;
        newMsg.tsReceive = msg.timestamp;

        // Messages from the cached account are skipped because sendTextMsg already added them when
        // they were sent.
        if (newMsg.user.id == accMgr.getCachedAccount().id)
            return;

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Added on the UI thread, where the adapter reads the list.
                listRoomMsgs.add(newMsg);
                adapterRoomMsgs.notifyDataSetChanged();
            }
        });
    }

    @OnClick(R.id.btn_fragment_back)
    public void back2VoiceFrag() {
        if (actionHandler != null) {
            actionHandler.back2VoiceFrag();
        }
    }

    @OnClick(R.id.btn_room_like)
    public void likeRoom(){
        // Reports an analytics event, then restarts the cooldown from now. The countdown is posted
        // only when a handler exists.
        MobclickAgent.onEvent(getActivity(),"my001_10");
        lastTimeOnLike = System.currentTimeMillis();
        if (actionHandler != null) {
            actionHandler.likeRoom();
            uiHandler.post(likeRunnable);
        } else {
            Log.e(TAG, "actionHandler is null");
        }
    }

    /**
     * Holds no data of its own; every change to listRoomMsgs must be followed by
     * notifyDataSetChanged on the UI thread.
     */
    public class TextMsgAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private static final int ITEM_VIEW_TYPE_SELF = 0;
        private static final int ITEM_VIEW_TYPE_GUEST = 1;
        private static final int ITEM_VIEW_TYPE_INVALID = 2;
        private Context mContext;
        private LayoutInflater inflater;

        public TextMsgAdapter(Context ctx) {
            this.mContext = ctx;
            this.inflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getItemCount() {
            return listRoomMsgs.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Rows whose sender id equals the cached account's id use the self layout, and all
            // others use the guest layout.
            InRoomTextMsg msg = listRoomMsgs.get(position);
            if (msg.user.id == accMgr.getCachedAccount().id) {
                return ITEM_VIEW_TYPE_SELF;
            }
            return ITEM_VIEW_TYPE_GUEST;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            InRoomTextMsg msg = listRoomMsgs.get(position);
            if (getItemViewType(position) == ITEM_VIEW_TYPE_SELF) {
                SelfMsgViewHolder viewHolder = (SelfMsgViewHolder) holder;

                viewHolder.tvSelfName.setText(msg.user.nick);
                viewHolder.tvSelfMsg.setText(msg.msg);
                // An avatar load is started only for a non-null, non-empty URL.
                if (msg.user.headImg != null && !msg.user.headImg.equals("")) {
                    Picasso.with(mContext)
                            .load(msg.user.headImg)
                            .into(viewHolder.imgSelfHead);
                }
            } else if (getItemViewType(position) == ITEM_VIEW_TYPE_GUEST) {
                GuestMsgViewHolder viewHolder = (GuestMsgViewHolder) holder;

                viewHolder.tvGuestName.setText(msg.user.nick);
                viewHolder.tvGuestMsg.setText(msg.msg);
                if (msg.user.headImg != null && !msg.user.headImg.equals("")) {
                    Picasso.with(mContext)
                            .load(msg.user.headImg)
                            .into(viewHolder.imgGuestHead);
                }
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = null;

            // viewType comes from getItemViewType, which returns only the self or guest value.
            if (viewType == ITEM_VIEW_TYPE_SELF) {
                View view = inflater.inflate(R.layout.item_room_textmsg_mine, parent, false);
                holder = new SelfMsgViewHolder(view);
            } else if (viewType == ITEM_VIEW_TYPE_GUEST) {
                View view = inflater.inflate(R.layout.item_room_textmsg_other, parent, false);
                holder = new GuestMsgViewHolder(view);
            }
            return holder;
        }
    }

    public class SelfMsgViewHolder extends RecyclerView.ViewHolder {
        public RoundedImageView imgSelfHead;
        public TextView tvSelfName, tvSelfMsg;

        public SelfMsgViewHolder(View itemView) {
            super(itemView);
            imgSelfHead = (RoundedImageView) itemView.findViewById(R.id.img_item_self_head);
            tvSelfName = (TextView) itemView.findViewById(R.id.tv_item_self_name);
            tvSelfMsg = (TextView) itemView.findViewById(R.id.tv_item_self_msg);
        }
    }

    public class GuestMsgViewHolder extends RecyclerView.ViewHolder {
        public RoundedImageView imgGuestHead;
        public TextView tvGuestName, tvGuestMsg;

        public GuestMsgViewHolder(View itemView) {
            super(itemView);
            imgGuestHead = (RoundedImageView) itemView.findViewById(R.id.img_item_guest_head);
            tvGuestName = (TextView) itemView.findViewById(R.id.tv_item_guest_name);
            tvGuestMsg = (TextView) itemView.findViewById(R.id.tv_item_guest_msg);
        }
    }

    /**
     * Implemented by the host activity; the fragment forwards send, like and back actions through
     * it.
     */
    public interface IActionInRoom {
        public void sendTextMsg(String msg);

        public void likeRoom();

        public void back2VoiceFrag();
    }

    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        private int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Adds the spacing above every row except the first, so gaps appear only between
            // messages.
            if (parent.getChildPosition(view) != 0)
                outRect.top = space;
        }
    }
}
