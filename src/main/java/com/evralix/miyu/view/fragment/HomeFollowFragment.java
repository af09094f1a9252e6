/*
 * Shows the rooms the cached account follows in a pull-to-refresh list and opens a chat room when
 * an open room is tapped. onCreateView binds the views, reads the cached account and calls init,
 * which builds the adapter and schedules an automatic refresh. Each refresh asks the presenter for
 * followed rooms, and the presenter answers through refreshData, noData, loadMoreData or
 * noMoreData. These callbacks rewrite the shared roomInfos list, which both the adapter and the
 * click listener read. setPresenter must run before the delayed refresh fires, because
 * onRefreshBegin calls mPresenter with no null check.
 */
package com.evralix.miyu.view.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.chanven.lib.cptr.recyclerview.RecyclerAdapterWithHF;
import com.squareup.picasso.Picasso;
import com.evralix.data.AccountManagerImpl;
import com.evralix.data.entity.FollowRoomResp;
import com.evralix.data.entity.LoginAccount;
import com.evralix.data.entity.Room;
import com.evralix.miyu.MiyuApplication;
import com.evralix.miyu.R;
import com.evralix.miyu.contract.HomeFollowContract;
import com.evralix.miyu.utils.RoomTopic;
import com.evralix.miyu.view.activity.ChatRoomMainActivity;

import java.util.ArrayList;
import java.util.List;

public class HomeFollowFragment extends BaseFragment implements HomeFollowContract.View{

    private Context mContext;

    private LoginAccount accountInfo;
    /**
     * The adapter stores this list, but its item count and row binding read roomInfos instead.
     */
    private List<String> mData = new ArrayList<>();
    private RecyclerAdapter adapter ;
    private RecyclerAdapterWithHF mAdapter;
    @Bind(R.id.test_recycler_view_frame)
    PtrClassicFrameLayout ptrClassicFrameLayout;
    @Bind(R.id.test_recycler_view)
    RecyclerView mRecyclerView;
    @Bind(R.id.tv_title)
    TextView title;
    @Bind(R.id.iv_back)
    ImageView search;
    @Bind(R.id.tv_next)
    TextView select;
    @Bind(R.id.tv_unfollow)
    TextView unFollow;
    Handler handler = new Handler();
    int page=2;
    /**
     * Copied from each presenter response; in this class it is only logged.
     */
    private int callback;

    /**
     * The one list the rows and clicks index into: refreshData and noData replace its contents,
     * while loadMoreData appends to it.
     */
    private List<Room> roomInfos = new ArrayList<>();
    private List<Room> mRoomInfos = new ArrayList<>();
    private HomeFollowContract.Presenter mPresenter;



    /**
     * Retaining the instance keeps roomInfos and mPresenter across activity recreation, while
     * onCreateView binds fresh views each time.
     */
    public HomeFollowFragment(){
        super();
        setRetainInstance(true);
    }
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);


    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_hall, container, false);
        ButterKnife.bind(this,view);
        // The application context serves both the adapter's inflater and the layout manager.
        mContext = MiyuApplication.getInstance();
        // Its id is sent with every refresh request in onRefreshBegin.
        accountInfo = AccountManagerImpl.getInstance().getCachedAccount();
        init();
        return view;
    }

    private void init() {
        title.setText("关注");
        search.setVisibility(View.GONE);
        select.setVisibility(View.GONE);
        adapter = new RecyclerAdapter(mContext,mData);
        mAdapter = new RecyclerAdapterWithHF(adapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(mAdapter);
        // Load-more starts off; only a loadMoreData result turns it on, and a refresh, noData or
        // noMoreData turns it off again.
        ptrClassicFrameLayout.setLoadMoreEnable(false);
        // The auto-refresh is only posted here, so the PTR handler set just below is in place
        // before the runnable runs 150 ms later and triggers onRefreshBegin.
        ptrClassicFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                ptrClassicFrameLayout.autoRefresh(true);
            }
        }, 150);


        ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Hides the empty-state text at the start of each refresh; noData shows it again
                // if nothing comes back.
                unFollow.setVisibility(View.GONE);
                mPresenter.getFollowRoom(String.valueOf(accountInfo.id), "");
            }
        });
        // The listener body is empty, so reaching the end of the list sends no request from here.
        ptrClassicFrameLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
            }
        });


        // The tapped position indexes roomInfos directly, so the list must match the rows
        // currently shown.
        mRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Only open rooms are passed, as the "room" extra, to the chat room activity;
                // offline rooms show a toast instead.
                if (roomInfos.get(position).isOpen){
                Room room = roomInfos.get(position);
                Intent intent1 = ChatRoomMainActivity.getCallingIntent(getActivity());
                intent1.putExtra("room",room);
                startActivity(intent1);}
                else
                    showToastMessage("房间已离线无法进入");
            }
        }));
    }

    @Override
    public void setPresenter(HomeFollowContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void refreshData(FollowRoomResp followRoomResp) {
        callback = followRoomResp.callback;
        Log.e("callback",""+callback);
        // Clearing before copying replaces the previous results rather than adding to them.
        roomInfos.clear();
        for (Room followRoom : followRoomResp.rooms
                ) {
            roomInfos.add(followRoom);
        }
        mAdapter.notifyDataSetChanged();
        // Ends the pull indicator started by onRefreshBegin and keeps load-more off after a fresh
        // load.
        ptrClassicFrameLayout.refreshComplete();
        ptrClassicFrameLayout.setLoadMoreEnable(false);
    }

    @Override
    public void noData() {
        // An empty answer shows the unFollow text and empties the list, so stale rooms do not stay
        // visible.
        unFollow.setVisibility(View.VISIBLE);
        roomInfos.clear();
        mAdapter.notifyDataSetChanged();
        ptrClassicFrameLayout.refreshComplete();
        ptrClassicFrameLayout.setLoadMoreEnable(false);
    }

    @Override
    public void loadMoreData(FollowRoomResp followRoomResp) {
        callback = followRoomResp.callback;
        // Unlike refreshData, this appends to the current rooms and does not clear them first.
        for (Room followRoom : followRoomResp .rooms) {
            roomInfos.add(followRoom);
        }
        mAdapter.notifyDataSetChanged();
        ptrClassicFrameLayout.loadMoreComplete(true);
        ptrClassicFrameLayout.setLoadMoreEnable(true);
    }

    @Override
    public void noMoreData() {
        // Ends the load-more indicator and turns load-more off, so no further page is offered.
        ptrClassicFrameLayout.loadMoreComplete(true);
        ptrClassicFrameLayout.setLoadMoreEnable(false);
    }


    /**
     * Row count and row content both come from the fragment's roomInfos; the datas list handed to
     * the constructor is stored but never read. getItemViewType returns the default type, so every
     * row uses one layout, and the four type constants play no part in it.
     */
    public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
    {

        private LayoutInflater inflater;
        private List<String> datas;
        private final int ONLINE_FIRST = 1701;
        private final int ONLINE_NORMAL = 1702;
        private final int UNLINE_FIRST = 1703;
        private final int UNLINE_NORMAL = 1704;

        public RecyclerAdapter(Context context, List<String> datas)
        {
            inflater = LayoutInflater.from(context);
            this.datas = datas;
        }


        @Override
        public int getItemCount()
        {
            return roomInfos.size();
        }

        @Override
        public int getItemViewType(int position) {
            return super.getItemViewType(position);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ChildViewHolder vh = (ChildViewHolder) holder;
                // Only the first row shows the section label. Other rows hide it explicitly
                // because holders are recycled and may still show it from an earlier bind.
                if (position==0) {
                    vh.room.setVisibility(View.VISIBLE);
                    vh.room.setText("关注的房间");
                }
            else {
                    vh.room.setVisibility(View.GONE);
                }
            vh.title.setText(roomInfos.get(position).host.nick+"的房间");
            // Rooms whose host has no head image get the default icon; loading that icon also
            // replaces any image left from a recycled row.
            if(roomInfos.get(position).host.headImg!=null) {
            Picasso.with(getActivity()).load(roomInfos.get(position).host.headImg).into(vh.icon);
            }else{
                Picasso.with(getActivity()).load(R.mipmap.img_hall_default_icon).into(vh.icon);
            }
                // Both branches set the visibility of each status view, so a recycled holder never
                // mixes open and offline styling.
                if (roomInfos.get(position).isOpen){
                    vh.title.setTextColor(getResources().getColor(R.color.textBlack));
                    vh.maleNum.setText(String.valueOf(roomInfos.get(position).maleCount));
                    vh.feMaleNum.setText(String.valueOf(roomInfos.get(position).femaleCount));
                    vh.hotLogo.setVisibility(View.VISIBLE);
                    vh.hot.setText(String.valueOf(roomInfos.get(position).currentHot));
                    vh.shadow.setVisibility(View.GONE);
                    vh.maleNum.setVisibility(View.VISIBLE);
                    vh.feMaleNum.setVisibility(View.VISIBLE);
                    vh.topic.setVisibility(View.VISIBLE);
                    // Topic colour by range: 1 to 5 is blue, 6 to 10 green, 0 hides the tag, and
                    // anything else (negative or 11 and above) is orange. For example, type 7
                    // fails 0 < 7 < 6, passes 5 < 7 < 11 and gets green; type 12 falls through to
                    // orange.
                    int type = roomInfos.get(position).topicType;
                    Log.e("Type",""+type);
                    if (0 < type && 6 > type) {
                        vh.topic.setVisibility(View.VISIBLE);
                        vh.topic.setText(RoomTopic.getTopicByType(type));
                        vh.topic.setTextColor(getResources().getColor(R.color.topicBlue));
                        vh.topic.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_topic_blue));
                    } else if (5 < type && 11 > type) {
                        vh.topic.setVisibility(View.VISIBLE);
                        vh.topic.setText(RoomTopic.getTopicByType(type));
                        vh.topic.setTextColor(getResources().getColor(R.color.topicGreen));
                        vh.topic.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_topic_green));
                    } else if (type==0){
                        vh.topic.setVisibility(View.GONE);
                    } else {
                        vh.topic.setVisibility(View.VISIBLE);
                        vh.topic.setText(RoomTopic.getTopicByType(type));
                        vh.topic.setTextColor(getResources().getColor(R.color.topicOrange));
                        vh.topic.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_topic_orange));
                    }
                }else {
                    vh.title.setTextColor(getResources().getColor(R.color.textGray));
                    vh.hotLogo.setVisibility(View.GONE);
                    vh.hot.setText("离线");
                    vh.shadow.setVisibility(View.VISIBLE);
                    vh.maleNum.setVisibility(View.GONE);
                    vh.feMaleNum.setVisibility(View.GONE);
                    vh.hotLogo.setVisibility(View.GONE);
                    vh.topic.setVisibility(View.GONE);
                }
          }




        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
                // viewType is ignored because there is only one row layout.
                View view = inflater.inflate(R.layout.itme_hall_review,parent, false);
                ChildViewHolder vh = new ChildViewHolder(view);
                return vh;

        }

    }

    /**
     * Looks up the row's views once per inflated row, so binding reuses these references instead
     * of searching the row again.
     */
    public class ChildViewHolder extends RecyclerView.ViewHolder
    {
        public Button test;
        public TextView title;
        public TextView maleNum;
        public TextView feMaleNum;
        public TextView hot;
        public ImageView icon;
        public TextView room;
        public TextView hotLogo;
        public TextView topic;
        public ImageView shadow;

        public ChildViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.iv_icon);
            title = (TextView) itemView.findViewById(R.id.tv_title);
            maleNum = (TextView) itemView.findViewById(R.id.tv_male_num);
            feMaleNum = (TextView) itemView.findViewById(R.id.tv_female_num);
            topic = (TextView) itemView.findViewById(R.id.tv_topic);
            hot = (TextView) itemView.findViewById(R.id.tv_hot);
            room = (TextView) itemView.findViewById(R.id.tv_room);
            shadow = (ImageView) itemView.findViewById(R.id.iv_shadow);
            hotLogo = (TextView) itemView.findViewById(R.id.tv_hot_logo);
        }


    }


}
