/*
 * Shows the current chat room's details, read from the shared TheRoom singleton: host avatar and
 * nickname, title, id, open duration, topic and counters. It offers a follow button when the
 * logged-in account's id differs from the room id. init fills the views once in onCreateView and
 * again on each A2FEvent from the RxBus; that subscription lasts from onCreateView until
 * onDestroyView. A follow click is passed to the hosting activity through IActionRoomInfo, which
 * onAttach takes from the context.
 */
package com.evralix.miyu.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;
import com.evralix.data.AccountManager;
import com.evralix.data.AccountManagerImpl;
import com.evralix.data.entity.LoginAccount;
import com.evralix.data.entity.TheRoom;
import com.evralix.miyu.MiyuApplication;
import com.evralix.miyu.R;
import com.evralix.miyu.utils.DensityUtil;
import com.evralix.miyu.utils.RxBus;
import com.evralix.miyu.utils.TimeUtil;

import rx.Subscription;
import rx.functions.Action1;

public class ChatRoomInfoFragment extends Fragment {

    @Bind(R.id.tv_room_name)
    TextView tvRoomName;

    @Bind(R.id.img_room_host_head)
    RoundedImageView imgRoomHostHead;

    @Bind(R.id.tv_room_host_name)
    TextView tvRoomHostName;

    @Bind(R.id.tv_room_id)
    TextView tvRoomId;

    @Bind(R.id.tv_room_duration)
    TextView tvRoomDuration;

    @Bind(R.id.tv_room_topic)
    TextView tvRoomTopic;

    @Bind(R.id.tv_room_like_count)
    TextView tvRoomLike;

    @Bind(R.id.tv_room_online_count)
    TextView tvRoomOnline;

    @Bind(R.id.tv_room_hot)
    TextView tvRoomHot;

    @Bind(R.id.tv_room_follow_count)
    TextView tvRoomFollow;

    @Bind(R.id.ll_room_follow)
    ViewGroup vgRoomFollow;

    @Bind(R.id.btn_room_follow)
    Button btnRoomFollow;

    private Subscription rxSubscription;

    private static final String TAG = ChatRoomVoiceFragment.class.getName();

    private AccountManager accMgr = AccountManagerImpl.getInstance();
    private TheRoom theRoom = TheRoom.getInstance();
    /**
     * Null when the attaching context does not implement IActionRoomInfo; in that case
     * actionFollowRoom does nothing beyond logging its analytics event.
     */
    private IActionRoomInfo actionHandler;
    /**
     * Set by init's seat search, which runs only when the account id differs from the room id;
     * otherwise it keeps its earlier value. actionFollowRoom reads it to choose between follow and
     * unfollow.
     */
    private TheRoom.TheUser meInRoom;

    /**
     * Implemented by the hosting context: followRoom(true) asks to follow the room,
     * followRoom(false) asks to unfollow it.
     */
    public interface IActionRoomInfo {
        void followRoom(boolean follow);
    }

    public ChatRoomInfoFragment() {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast happens only after the instanceof check, so a host that lacks the interface
        // leaves actionHandler null instead of throwing.
        if (context instanceof IActionRoomInfo)
            actionHandler = (IActionRoomInfo) context;
        else Log.i(TAG, "actionHandler is not set properly");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_room_info, container, false);
        ButterKnife.bind(this, view);

        init();

        // Re-runs init on every A2FEvent so the shown details follow later changes to TheRoom;
        // errors are only printed.
        rxSubscription = RxBus
                .getInstance()
                .toObserverable(ChatRoomVoiceFragment.A2FEvent.class)
                .subscribe(
                        new Action1<ChatRoomVoiceFragment.A2FEvent>() {
                            @Override
                            public void call(ChatRoomVoiceFragment.A2FEvent baseSignal) {
                                init();
                            }
                        },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                throwable.printStackTrace();
                            }
                        }
                );

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The next onCreateView subscribes again for its own views.
        if (rxSubscription != null && !rxSubscription.isUnsubscribed()) {
            rxSubscription.unsubscribe();
        }
    }


    /**
     * Refreshes every bound view from TheRoom and the cached login, so it needs the views bound in
     * onCreateView.
     */
    private void init() {
        TheRoom.TheUser host = theRoom.getmHost();
        if (host != null) {
            // The avatar loads only for a non-null, non-empty URL and is resized to 64 dp square
            // in pixels, then center-cropped; otherwise the view keeps its previous image.
            if (host.getmHeadImg() != null && !host.getmHeadImg().equals(""))
                Picasso.with(MiyuApplication.getInstance())
                        .load(host.getmHeadImg())
                        .resize(DensityUtil.dip2px(getActivity(), 64), DensityUtil.dip2px(getActivity(), 64))
                        .centerCrop()
                        .into(imgRoomHostHead);
            tvRoomHostName.setText(host.getmNick());
        }

        LoginAccount login = accMgr.getCachedAccount();
        // The follow section is shown only when the account id differs from the room id; when they
        // match it is hidden and the seat search is skipped.
        if (login.id != theRoom.getmId()) {
            TheRoom.TheUser[] usersInRoom = theRoom.getmUserArray();
            meInRoom = null;
            // Scans every seat; empty seats are null.
            for (int i = 0; i < TheRoom.ROOM_MAX_USERS; i++) {
                // Reads indexes up to ROOM_MAX_USERS, so the seat array must hold at least that
                // many entries. Example: with login id 7 in seat 2, seats 0 and 1 are checked,
                // seat 2 matches and the loop stops.
                TheRoom.TheUser user = usersInRoom[i];
                if (user != null) {
                    if (user.getmId() == login.id) {
                        meInRoom = user;
                        break;
                    }
                }
            }

            // If the account is not seated, the button keeps its previous label; otherwise the
            // label shows whether the user is already a fan.
            if (meInRoom != null) {
                if (meInRoom.getmIsFans())
                    btnRoomFollow.setText("取消关注");
                else btnRoomFollow.setText("关注");
            }

            vgRoomFollow.setVisibility(View.VISIBLE);
        } else vgRoomFollow.setVisibility(View.GONE);

        tvRoomName.setText(theRoom.getmTitle());
        tvRoomId.setText(Integer.toString(theRoom.getmId()));
        tvRoomDuration.setText(TimeUtil.calDurationUntilNow(theRoom.getmOpenTS()) + "分钟");
        tvRoomTopic.setText(theRoom.getmTopic());
        tvRoomLike.setText((Integer.toString(theRoom.getmMaxLike())));
        tvRoomOnline.setText(Integer.toString(theRoom.getmMaxOnline()));
        tvRoomHot.setText(Integer.toString(theRoom.getmMaxHot()));
        tvRoomFollow.setText(Integer.toString(theRoom.getmCurrentFans()));
    }

    /**
     * Toggles the follow state: a fan triggers followRoom(false) and a non-fan triggers
     * followRoom(true). The analytics event is logged on every click, before the checks; with no
     * handler or no seat entry, nothing else happens.
     */
    @OnClick(R.id.btn_room_follow)
    public void actionFollowRoom() {
        MobclickAgent.onEvent(getActivity(), "my001_11");
        if (actionHandler != null) {
            if (meInRoom != null) {
                if (meInRoom.getmIsFans())
                    actionHandler.followRoom(false);
                else actionHandler.followRoom(true);
            }
        }
    }
}
