/*
 * Shows the hall screen: a pull-to-refresh list whose first row is the user's own room and whose
 * other rows are rooms fetched through a HomeHallContract presenter. onCreateView binds the views
 * and reads the cached account and the saved topic filter from shared preferences. init then
 * builds the adapter, the row click handling and the refresh handlers, and schedules an automatic
 * refresh. A refresh sends an empty cursor and load-more sends the stored callback cursor; the
 * presenter answers through refreshInfos, loadMoreInfos, noData or noMoreData, which update
 * roomList and the refresh layout. Search and topic taps go to the host activity, which must
 * implement HomeHallListener.
 */
package com.evralix.miyu.view.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.chanven.lib.cptr.recyclerview.RecyclerAdapterWithHF;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;
import com.evralix.data.AccountManager;
import com.evralix.data.AccountManagerImpl;
import com.evralix.data.MiyuVoiceConfig;
import com.evralix.data.entity.ListRoomResp;
import com.evralix.data.entity.LoginAccount;
import com.evralix.data.entity.Room;
import com.evralix.miyu.MiyuApplication;
import com.evralix.miyu.R;
import com.evralix.miyu.contract.HomeHallContract;
import com.evralix.miyu.utils.RoomTopic;
import com.evralix.miyu.view.activity.AccountModifyActivity;
import com.evralix.miyu.view.activity.ChatRoomMainActivity;
import com.evralix.miyu.view.activity.WelcomeActivity;

import java.util.ArrayList;
import java.util.List;

public class HomeHallFragment extends BaseFragment implements HomeHallContract.View {

    /**
     * These views are set by ButterKnife.bind in onCreateView; upData treats a null select as
     * meaning the views do not exist yet.
     */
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




    private List<String> mData = new ArrayList<String>();
    private RecyclerAdapter adapter;
    private RecyclerAdapterWithHF mAdapter;
    private Context mContext;
    private HomeHallContract.Presenter mPresenter;
    private SharedPreferences mSharePre;
    private LoginAccount accountInfo;
    /**
     * Saved topic filter. -1 means no filter and is sent to the presenter as "0".
     */
    private int topicFilterType;
    private HomeHallListener homeHallListener;

    /**
     * Paging cursor from the last response; the next load-more request sends it as its first
     * argument.
     */
    private int callback;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the host activity does not implement
        // HomeHallListener; the search and topic taps are forwarded through it.
        homeHallListener = (HomeHallListener) activity;

    }

    Handler handler = new Handler();
    /**
     * Used only by checkLoginAccount to read the cached login.
     */
    private AccountManager accMgr = AccountManagerImpl.getInstance();

    public HomeHallFragment() {
        // With a retained instance, fields such as roomList, callback and mPresenter survive
        // configuration changes while onCreateView rebuilds the views.
        setRetainInstance(true);
    }




    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The views must be bound before init runs, because init dereferences them straight away.
        View view = inflater.inflate(R.layout.fragment_home_hall, container, false);
        ButterKnife.bind(this, view);
        // The application context backs the preferences, the adapter's inflater, the toasts and
        // Picasso's room-icon loads.
        mContext = MiyuApplication.getInstance();
        mSharePre = mContext.getSharedPreferences(MiyuVoiceConfig.SP_CONFIG, Context.MODE_PRIVATE);
        accountInfo = AccountManagerImpl.getInstance().getCachedAccount();
        // Falls back to -1 when no filter has been saved.
        topicFilterType = mSharePre.getInt(MiyuVoiceConfig.TOPIC_TO_FILTER, -1);

        init();
        return view;
    }

    private void init() {
        title.setText("大厅");
        search.setImageDrawable(getResources().getDrawable(R.mipmap.img_search));
        // A saved, non-empty topic name labels the selector; otherwise the default prompt is
        // shown. upData later relabels it from the integer filter instead.
        if (mSharePre.getString("topic", "") != null && !"".equals(mSharePre.getString("topic", ""))) {
            select.setText(mSharePre.getString("topic", ""));
        } else {
            select.setText("话题筛选");
        }

        select.setTextColor(getResources().getColor(R.color.textPink));
        // The RecyclerView is given the header/footer wrapper, so every list change is announced
        // on mAdapter, not on adapter.
        adapter = new RecyclerAdapter(mContext, mData);
        mAdapter = new RecyclerAdapterWithHF(adapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(mAdapter);
        // Position 0 is the user's own room, and positions 1 to roomList.size() map to roomList
        // index position-1. With 3 rooms, tapping position 2 opens roomList.get(1); higher
        // positions do nothing.
        mRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(),
                                new RecyclerItemClickListener.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(View view, int position) {
                                        Log.e("position",position + "");
                                        if(position==0){

                                            // When no login is cached, checkLoginAccount has
                                            // already started WelcomeActivity, so this branch then
                                            // does nothing more.
                                            if (checkLoginAccount()) {
                                                // accountInfo is read in onCreateView and reloaded
                                                // by upData only while the header row is laid out,
                                                // so a profile edit may not be seen here until then.
                                                if (isOpen(accountInfo)) {
                                                    MobclickAgent.onEvent(getActivity(), "my001_06");
                                                    // The own room is opened with a fresh Room carrying
                                                    // only the account id, not with an entry from
                                                    // roomList.
                                                    Room room = new Room();
                                                    room.id = AccountManagerImpl.getInstance().getCachedAccount().id;
                                                    Intent intent = ChatRoomMainActivity.getCallingIntent(getActivity());
                                                    intent.putExtra("room", room);
                                                    startActivity(intent);
                                                }else{

                                                    // An incomplete profile blocks entry: the user sees
                                                    // a toast and is sent to the profile edit screen.
                                                    showToastMessage("请先完善资料才能开启房间");
                                                    Intent i = AccountModifyActivity.getCallingIntent(getActivity());
                                                    startActivity(i);

                                                }
                                            }
                                        }else if (position>0 && position < roomList.size()+1) {
                                            if (checkLoginAccount()) {
                                                if (isOpen(accountInfo)) {

                                                    Log.e("Position",position + "");

                                                    if (roomList.size() > 0) {
                                                        MobclickAgent.onEvent(getActivity(), "my001_09"); // 点击别人房间
                                                        Room room = roomList.get(position-1);
                                                        Intent intent = ChatRoomMainActivity.getCallingIntent(getActivity());
                                                        intent.putExtra("room", room);
                                                        startActivity(intent);
                                                    }
                                                }else{
                                                    showToastMessage("请先完善资料才能开启房间");
                                                    Intent i = AccountModifyActivity.getCallingIntent(getActivity());
                                                    startActivity(i);

                                                }


                                            }

                                        }
                                    }
                                }
                        )
        );

        // Starts the first automatic refresh 150 ms after posting. mPresenter must be set by then,
        // because onRefreshBegin uses it without a check.
        ptrClassicFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                ptrClassicFrameLayout.autoRefresh(true);
            }
        }, 150);

        ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                Log.e("mPresenter",(mPresenter == null) + "");
                // Both refresh paths map -1 (no filter) to topic "0". The empty first argument
                // separates a refresh from load-more, which sends callback.
                if (topicFilterType == -1) {
                    mPresenter.getRoomInfos("", String.valueOf(0));
                } else {
                    mPresenter.getRoomInfos("", String.valueOf(topicFilterType));
                }


            }
        });

        ptrClassicFrameLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // Continues from the cursor saved by the last refreshInfos or loadMoreInfos, using
                // the same topic mapping as a refresh.
                if (topicFilterType == -1) {
                    mPresenter.getRoomInfos(String.valueOf(callback), String.valueOf(0));
                } else {
                    mPresenter.getRoomInfos(String.valueOf(callback), String.valueOf(topicFilterType));
                }


            }
        });

    }

    @Override
    public void setPresenter(HomeHallContract.Presenter presenter) {
        mPresenter = presenter;
    }

    /**
     * Replaces the list with a fresh page and stores the next cursor. Load-more is enabled only
     * for a full page: 5 rooms (fewer than 8) is treated as the last page, 8 or more lets the user
     * load more.
     */
    @Override
    public void refreshInfos(ListRoomResp info) {

            Log.i("Robin", info.rooms.toString());
            callback = info.callback;
            // The old list is cleared and roomList then points at the response list; the adapter
            // and click listener read the field, so they see the new rooms.
            roomList.clear();
            roomList = info.rooms;
            mAdapter.notifyDataSetChanged();
            ptrClassicFrameLayout.refreshComplete();

            if (info.rooms.size() < 8) {
                ptrClassicFrameLayout.setLoadMoreEnable(false);
            } else {
                ptrClassicFrameLayout.setLoadMoreEnable(true);
            }

    }

    /**
     * Rooms shown after the header row. RecyclerAdapter and the item click listener read this
     * field directly, and refreshInfos replaces it.
     */
    private List<Room> roomList = new ArrayList<Room>();

    /**
     * Appends a page to roomList and stores the next cursor. loadMoreComplete(true) keeps further
     * pages available; the end of the data comes through noMoreData instead.
     */
    @Override
    public void loadMoreInfos(ListRoomResp info) {


            callback = info.callback;
            for (Room room : info.rooms) {
                roomList.add(room);
            }

            mAdapter.notifyDataSetChanged();
            ptrClassicFrameLayout.loadMoreComplete(true);
            Toast.makeText(mContext, "加载完成", Toast.LENGTH_SHORT).show();

    }

    @Override
    public void showToast(String info) {

            Toast.makeText(mContext, info, Toast.LENGTH_SHORT).show();


    }

    @Override
    public void noMoreData() {

            // Stops the load-more indicator; false tells the layout that there is no further page.
            ptrClassicFrameLayout.loadMoreComplete(false);

    }

    /**
     * Empties the list so only the header row remains, and stops both the refresh and load-more.
     */
    @Override
    public void noData() {

            roomList.clear();
            mAdapter.notifyDataSetChanged();
            ptrClassicFrameLayout.refreshComplete();
            ptrClassicFrameLayout.setLoadMoreEnable(false);

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

    }

    /**
     * Row 0 is the own-room header, row 1 is the first other room with the section label shown,
     * and later rows are plain room rows. The count is roomList.size()+1, so the header shows even
     * with no rooms.
     */
    public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * These view-type values only need to differ from each other; onCreateViewHolder compares
         * viewType against them.
         */
        private final int MYROOMTYPE = 18899;
        private final int OTHERROOMFIRSTTYPE = 18900;
        private final int OTHERROOMNORMALTYPE = 18998;
        private LayoutInflater inflater;
        private List<String> datas;


        public RecyclerAdapter(Context context, List<String> data) {
            inflater = LayoutInflater.from(context);
            this.datas = data;
        }

        @Override
        public int getItemCount() {
            int size = roomList.size();
            return size + 1;
        }

        @Override
        public int getItemViewType(int position) {
            // Row 1 has its own type so that its holder, whose section label is made visible at
            // creation, is never recycled into a later row.
            if (position == 0) {
                return MYROOMTYPE;
            } else if (position == 1) {
                return OTHERROOMFIRSTTYPE;
            } else {
                return OTHERROOMNORMALTYPE;
            }

        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

            Log.e("Position==", "" + position);

            // The header binds only the avatar: headImg when it is non-empty, otherwise the
            // default icon.
            if (position == 0) {

                MyRoomViewHolder holder = (MyRoomViewHolder) viewHolder;
                if(accountInfo!=null&&accountInfo.headImg!=null&&!"".equals(accountInfo.headImg)) {
                    Picasso.with(getActivity()).load(accountInfo.headImg).into(holder.imgRoom);
                }else {
                    Picasso.with(getActivity()).load(R.mipmap.img_account_default_icon).into(holder.imgRoom);
                }

            }


            // Room rows read roomList index position-1; position 1 shows the first room.
            if (position > 0){



                ChildViewHolder holder = (ChildViewHolder) viewHolder;
                holder.title.setText(roomList.get(position - 1).host.nick + "的房间" );
                // The placeholder is set first, and Picasso replaces it once the room icon has
                // loaded.
                if(roomList.get(position - 1).icon!=null&&!"".equals(roomList.get(position - 1).icon)){
                    holder.icon.setImageResource(R.mipmap.img_guest_in_room);
                    Picasso.with(mContext).load(roomList.get(position - 1).icon).into(holder.icon);
                }else{
                    Picasso.with(mContext).load(R.mipmap.img_account_default_icon).into(holder.icon);
                }
                holder.maleNum.setText(Integer.toString(roomList.get(position - 1).maleCount));
                holder.feMaleNum.setText(Integer.toString(roomList.get(position - 1).femaleCount));
                holder.hot.setText(Integer.toString(roomList.get(position - 1).currentHot));


                // Types 1–5 get a blue tag, 6–10 a green one, 0 hides the tag, and any other value
                // (negative or above 10) gets an orange one; type 7 is green. Each branch sets
                // visibility, because a recycled holder may still be GONE from a type-0 room.
                int type = roomList.get(position - 1).topicType;
                Log.e("Type","" + type);
                if(type>0&&6>type){
                    holder.topic.setVisibility(View.VISIBLE);
                    holder.topic.setText(RoomTopic.getTopicByType(type));
                    holder.topic.setTextColor(getResources().getColor(R.color.topicBlue));
                    holder.topic.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_topic_blue));
                }else if(5<type&&11>type){
                    holder.topic.setVisibility(View.VISIBLE);
                    holder.topic.setText(RoomTopic.getTopicByType(type));
                    holder.topic.setTextColor(getResources().getColor(R.color.topicGreen));
                    holder.topic.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_topic_green));

                }else if(type==0){
                    holder.topic.setVisibility(View.GONE);
                }else{
                    holder.topic.setVisibility(View.VISIBLE);
                    holder.topic.setText(RoomTopic.getTopicByType(type));
                    holder.topic.setTextColor(getResources().getColor(R.color.topicOrange));
                    holder.topic.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_topic_orange));

                }

            }


        }


        @Override
        //创建自定义的ViewHolder
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            RecyclerView.ViewHolder holder = null;

            // The section label is shown only here, at creation, which is why row 1 needs its own
            // view type.
            if (viewType == OTHERROOMFIRSTTYPE) {
                View view = inflater.inflate(R.layout.itme_hall_review, parent, false);
                TextView tv = (TextView) view.findViewById(R.id.tv_room);
                tv.setVisibility(View.VISIBLE);
                tv.setText("在线房间");

                    holder = new ChildViewHolder(view);

            } else if (viewType == MYROOMTYPE) {
                // The header's title and button text are set once, when its holder is created,
                // from the account read at that time. onBindViewHolder changes only the avatar, so
                // upData rewrites this text later.
                View view = inflater.inflate(R.layout.itme_hall_myroom, parent, false);
                holder = new MyRoomViewHolder(view);
                if (!isOpen(accountInfo)) {
                    ImageView iv = (ImageView) view.findViewById(R.id.iv_icon);
                    iv.setBackgroundDrawable(getResources().getDrawable(R.mipmap.img_hall_default_icon));
                    TextView head_title = (TextView) view.findViewById(R.id.tv_head_title);
                    head_title.setText("未开启");
                    TextView next = (TextView) view.findViewById(R.id.tv_head_next);
                    next.setText("创建我的房间");
                    Log.e("coming", "coming+no");
                } else {
                    Log.e("coming", "coming+yes");
                    TextView head_title = (TextView) view.findViewById(R.id.tv_head_title);
                    head_title.setText(AccountManagerImpl.getInstance().getCachedAccount().nick + "的房间");
                    TextView next = (TextView) view.findViewById(R.id.tv_head_next);
                    next.setText("进入");

                }
            } else {

                View view = inflater.inflate(R.layout.itme_hall_review, parent, false);
                holder = new ChildViewHolder(view);
            }

            return holder;

        }


    }

    /**
     * Holds the header row's title, avatar and button views, looked up once per created row.
     */
    public class MyRoomViewHolder extends RecyclerView.ViewHolder {

        public TextView title;
        public ImageView imgRoom;
        public RelativeLayout next;

        public MyRoomViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.tv_head_title);
            imgRoom = (ImageView) view.findViewById(R.id.iv_icon);
            next = (RelativeLayout) view.findViewById(R.id.rl_next);
        }
    }

    /**
     * Holds a room row's subviews, looked up once per created row so that binding does not search
     * the layout again.
     */
    public class ChildViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView title;
        public Button test;
        public TextView maleNum;
        public TextView feMaleNum;
        public TextView topic;
        public TextView hot;
        public TextView room;
        public TextView hotLogo;

        public ChildViewHolder(View view) {

            super(view);

            icon = (ImageView) view.findViewById(R.id.iv_icon);
            title = (TextView) view.findViewById(R.id.tv_title);
            maleNum = (TextView) view.findViewById(R.id.tv_male_num);
            feMaleNum = (TextView) view.findViewById(R.id.tv_female_num);
            topic = (TextView) view.findViewById(R.id.tv_topic);
            hot = (TextView) view.findViewById(R.id.tv_hot);
            room = (TextView) view.findViewById(R.id.tv_room);
            hotLogo = (TextView) view.findViewById(R.id.tv_hot_logo);

        }
    }

    /**
     * The ViewBinder also attaches this handler to the label through a debounced listener; it
     * forwards the tap to the host activity.
     */
    @OnClick(R.id.tv_next)
    void selectTopic(){
        homeHallListener.toTopicSelect();
    }

    @OnClick(R.id.iv_back)
    void toSearch(){
        homeHallListener.toSearch();
    }

    /**
     * Implemented by the host activity; onAttach casts the activity to this type.
     */
    public interface HomeHallListener{

        void toTopicSelect();

        void toSearch();
    }

    /**
     * Returns false and opens WelcomeActivity when no account is cached; callers go no further in
     * that case.
     */
    private boolean checkLoginAccount() {
        boolean isLogin = true;
        LoginAccount login = accMgr.getCachedAccount();
        if (login == null) {
            // 未登录 跳转登录
            Intent intent = new Intent(getActivity(), WelcomeActivity.class);
            startActivity(intent);
            isLogin = false;
        }
        return isLogin;
    }


    /**
     * A profile counts as complete only if nick and headImg are non-null and gender and birthday
     * are non-zero; birthday 0 gives false, and so does a null account. An empty but non-null nick
     * or headImg still passes.
     */
    private boolean isOpen(LoginAccount accountInfo) {
        boolean isOpen = false;
        if (accountInfo != null) {

            Log.e("isOpen",(accountInfo.nick == null) + accountInfo.nick) ;
            Log.e("isOpen",(accountInfo.headImg == null) + accountInfo.headImg);

            Log.e("isOpen",(accountInfo.gender == 0) + "" + accountInfo.gender + "");
            Log.e("isOpen",(accountInfo.birthday == 0) + "" + accountInfo.birthday + "");


            if (accountInfo.nick != null && accountInfo.headImg != null&& accountInfo.gender != 0 && accountInfo.birthday != 0 ) {

                isOpen = true;

            }
        } else {
           isOpen = false;
        }
        return isOpen;
    }


    public void  upData()
    {
       // Re-reads the saved filter, relabels the selector, and reloads the list. It can be called
       // before the views exist, and then does nothing: onCreateView reads the filter itself.
       if (select == null) {
           return;
       }
       // Reloads the filter from preferences; -1 sets the selector back to the default prompt.
       topicFilterType= mSharePre.getInt(MiyuVoiceConfig.TOPIC_TO_FILTER, -1);
        if(topicFilterType==-1) {
            select.setText("话题筛选");
        } else{
            select.setText(RoomTopic.getTopicByType(topicFilterType));
        }

       // onRefreshBegin reads the updated topicFilterType, so this refresh uses the new filter.
       if(ptrClassicFrameLayout!=null)
        ptrClassicFrameLayout.autoRefresh(true);
        // The header row is rewritten only while it is laid out, that is scrolled into view.
        if(mRecyclerView!=null && mRecyclerView.findViewHolderForAdapterPosition(0)!=null) {
            Log.e("coming","coming");
            View view = mRecyclerView.findViewHolderForAdapterPosition(0).itemView;
            // Reloads the cached account, so this header and later row clicks see any profile
            // changes.
            accountInfo = AccountManagerImpl.getInstance().getCachedAccount();
            if(!isOpen(accountInfo)){
                ImageView iv = (ImageView) view.findViewById(R.id.iv_icon);
                iv.setBackgroundDrawable(getResources().getDrawable(R.mipmap.img_hall_default_icon));
                TextView head_title = (TextView) view.findViewById(R.id.tv_head_title);
                head_title.setText("未开启");
                TextView next = (TextView) view.findViewById(R.id.tv_head_next);
                next.setText("创建我的房间");
                Log.e("coming","coming+no");
            }else{
                Log.e("coming","coming+yes");

                TextView head_title = (TextView) view.findViewById(R.id.tv_head_title);
                head_title.setText(AccountManagerImpl.getInstance().getCachedAccount().nick + "的房间");
                TextView next = (TextView) view.findViewById(R.id.tv_head_next);
                next.setText("进入");

            }
        }

    }


    /**
     * Each time the fragment is shown again, the list reloads with the current filter.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden)
            ptrClassicFrameLayout.autoRefresh(true);
    }

}
