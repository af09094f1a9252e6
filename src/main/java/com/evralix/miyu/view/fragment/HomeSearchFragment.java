/*
 * Runs a keyword search for rooms and pages through the results. The search button sends the typed
 * text to the presenter with a starting argument of "0". The presenter replies through
 * refreshInfos, loadMoreInfos, noMoreData or noData, which replace, extend or empty mRoomInfos.
 * The inner RecyclerAdapter reads mRoomInfos directly and is wrapped in a header/footer adapter
 * whose load-more footer requests the next page with the value stored in callback. setPresenter
 * must run before any search or load-more, because both paths call mPresenter without a null
 * check.
 */
package com.evralix.miyu.view.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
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
import com.evralix.data.entity.Room;
import com.evralix.data.entity.SearchRoomResp;
import com.evralix.miyu.MiyuApplication;
import com.evralix.miyu.R;
import com.evralix.miyu.contract.HomeSearchContract;
import com.evralix.miyu.utils.RoomTopic;
import com.evralix.miyu.view.activity.ChatRoomMainActivity;

import java.util.ArrayList;
import java.util.List;

public class HomeSearchFragment extends BaseFragment implements HomeSearchContract.View {

    @Bind(R.id.test_recycler_view_frame)
    PtrClassicFrameLayout ptrClassicFrameLayout;
    @Bind(R.id.test_recycler_view)
    RecyclerView mRecyclerView;
    @Bind(R.id.rl_search)
    RelativeLayout rlSearch;
    @Bind(R.id.tv_title)
    TextView title;
    @Bind(R.id.tv_next)
    TextView next;
    @Bind(R.id.et_room_id)
    EditText roomId;
    @Bind(R.id.btn_search)
    Button search;
    @Bind(R.id.iv_delete)
    ImageView delete;
    @Bind(R.id.iv_back)
    ImageView back;
    private Context mContext;
    /**
     * Shared result list; the adapter, the item-click handler and the presenter callbacks all read
     * this field rather than a private copy, so reassigning it in refreshInfos is seen everywhere.
     */
    private List<Room> mRoomInfos = new ArrayList<Room>();
    private RecyclerAdapterWithHF mAdapter;
    private RecyclerAdapter adapter;
    /**
     * Starts at 2 and, within this class, is only logged and incremented after each appended page.
     */
    int page = 2;
    private HomeSearchContract.Presenter mPresenter;
    /**
     * Paging value copied from every response. When it is 0, loadMore stops the footer instead of
     * requesting; any other value is sent as the next request's second argument.
     */
    private int callback;
    /**
     * Kept from the last search so load-more pages query the same text even if the field was
     * edited since.
     */
    private String keyword;

    public HomeSearchFragment() {
        // The retained instance keeps mRoomInfos, keyword and callback across configuration
        // changes; onCreateView rebinds views and init attaches a fresh adapter to the kept list.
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
        ButterKnife.bind(this, view);
        // The application context outlives the fragment, so toasts, Picasso and the inflater do
        // not hold the activity.
        mContext = MiyuApplication.getInstance();
        init();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        roomId.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the clear icon only while the box has text, e.g. typing "1" shows it and
                // deleting back to "" hides it.
                if (s.length() > 0) {
                    delete.setVisibility(View.VISIBLE);
                } else {
                    delete.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }

    @Override
    public void setPresenter(HomeSearchContract.Presenter presenter) {
        mPresenter = presenter;
    }

    /**
     * Must run after ButterKnife.bind, since it touches the bound views.
     */
    private void init() {
        rlSearch.setVisibility(View.VISIBLE);
        title.setText("搜索");
        next.setVisibility(View.GONE);
        back.setVisibility(View.GONE);
        adapter  = new RecyclerAdapter(mContext, mRoomInfos);
        mAdapter = new RecyclerAdapterWithHF(adapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(mAdapter);
        // Pull-to-refresh is off and checkCanDoRefresh returns false, so onRefreshBegin is not
        // started by the user's gesture; new results come only from search().
        ptrClassicFrameLayout.setPullToRefresh(false);
        ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                mPresenter.searchRoom(keyword,"0");
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return false;
            }
        });

        ptrClassicFrameLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // A value of 0 from the last response ends paging: the footer is completed and
                // load-more disabled until refreshInfos enables it again.
                if(callback == 0) {
                    ptrClassicFrameLayout.loadMoreComplete(true);
                    ptrClassicFrameLayout.setLoadMoreEnable(false);
                } else {
                    // Example: a response with callback 20 makes the next footer request
                    // searchRoom(keyword, "20").
                    mPresenter.searchRoom(keyword,String.valueOf(callback));
                }
            }
        });

        mRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The load-more footer row sits past the results.
                if (position >= mRoomInfos.size()) {
                    return;
                }
                // Closed rooms stay in the list but only show a toast when tapped.
                if (mRoomInfos.get(position).isOpen) {
                    Room room = mRoomInfos.get(position);
                    Intent intent = ChatRoomMainActivity.getCallingIntent(getActivity());
                    intent.putExtra("room", room);
                    startActivity(intent);
                } else {
                    showToastMessage("房间已离线无法进入");
                }
            }
        }));
    }

    @Override
    public void refreshInfos(SearchRoomResp roomInfosList) {
        // Stored before the list changes so the next loadMore uses this response's value.
        callback = roomInfosList.callback;
        mRoomInfos.clear();
        // The field now points at the response's list; the adapter keeps working because it reads
        // mRoomInfos, not the list it was constructed with.
        mRoomInfos = roomInfosList.rooms;
        mAdapter.notifyDataSetChanged();
        ptrClassicFrameLayout.refreshComplete();
        // Re-enables the footer that a 0 value or noData may have turned off.
        ptrClassicFrameLayout.setLoadMoreEnable(true);
    }

    @Override
    public void loadMoreInfos(SearchRoomResp roomInfosList) {
        callback = roomInfosList.callback;
        // Appends in response order after the existing rows, so earlier positions and their click
        // targets stay the same.
        for(Room info : roomInfosList.rooms) {
            mRoomInfos.add(info);
        }
        mAdapter.notifyDataSetChanged();
        ptrClassicFrameLayout.loadMoreComplete(true);
        Log.e("page++",page+"");
        page++;
        Toast.makeText(mContext,"加载完成",Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showToast(String str) {
        Toast.makeText(mContext,str,Toast.LENGTH_SHORT).show();
    }

    @Override
    public void noMoreData() {
        Log.e("noMoreData","coming");
        // Only ends the footer's loading state; load-more stays enabled.
        ptrClassicFrameLayout.loadMoreComplete(true);
    }

    @Override
    public void noData() {
        Toast.makeText(getActivity(),"没有找到符合条件的内容",Toast.LENGTH_SHORT).show();
        // Empties the list so old results are not shown beside the "not found" toast, and disables
        // load-more since there is no value to page from.
        mRoomInfos.clear();
        mAdapter.notifyDataSetChanged();
        ptrClassicFrameLayout.refreshComplete();
        ptrClassicFrameLayout.setLoadMoreEnable(false);
    }

    @OnClick(R.id.iv_delete)
    void delete() {
        roomId.setText("");
    }

    @OnClick(R.id.btn_search)
    void search() {
        // Empty input sends nothing and leaves keyword and the current results unchanged.
        if(roomId.getText()==null||"".equals(roomId.getText().toString())) return;
        keyword = String.valueOf(roomId.getText());
        Log.e("roomId",String.valueOf(roomId.getText()));
        // "0" starts a new search; the reply arrives through refreshInfos or noData.
        mPresenter.searchRoom(keyword,"0");
    }

    /**
     * Inner class so it can read the fragment's current mRoomInfos; the datas field passed in is
     * stored but rows come from the outer list.
     */
    public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private LayoutInflater inflater;
        private List<Room> datas;

        public RecyclerAdapter(Context context, List<Room> data) {
            inflater = LayoutInflater.from(context);
            datas = data;
        }

        @Override
        public int getItemCount() {
            // Counts the outer list, matching onBindViewHolder, so a replaced list is counted
            // correctly.
            return mRoomInfos.size();
        }

        @Override
        public int getItemViewType(int position) {
            return super.getItemViewType(position);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder recyclerViewHolder, final int position) {
            ChildViewHolder viewHolder = (ChildViewHolder) recyclerViewHolder;
            // The title is the host's nick plus a fixed suffix; host must be non-null for every
            // room.
            viewHolder.title.setText(mRoomInfos.get(position).host.nick  + "的房间");
            // A null or empty headImg falls back to the bundled default icon instead of asking
            // Picasso to load an empty path.
            if(mRoomInfos.get(position).host.headImg == null || "".equals(mRoomInfos.get(position).host.headImg)) {
                Picasso.with(mContext).load(R.mipmap.img_account_default_icon).into(viewHolder.icon);
            } else {
                Log.e("RoomInfo","coming");
                Picasso.with(mContext).load(mRoomInfos.get(position).host.headImg).into(viewHolder.icon);
            }
            // Every visibility and colour is set in both branches because holders are recycled;
            // leaving one out would carry an offline row's shadow or grey text into an online row.
            if(!mRoomInfos.get(position).isOpen) {//如果房间离线
                viewHolder.shadow.setVisibility(View.VISIBLE);
                viewHolder.title.setTextColor(getResources().getColor(R.color.textGray));
                viewHolder.maleNum.setVisibility(View.GONE);
                viewHolder.feMaleNum.setVisibility(View.GONE);
                viewHolder.hotLogo.setVisibility(View.GONE);
                viewHolder.hot.setText("离线");
                viewHolder.topic.setVisibility(View.GONE);
            } else {//如果房间在线
                viewHolder.title.setTextColor(getResources().getColor(R.color.textBlack));
                viewHolder.shadow.setVisibility(View.GONE);
                viewHolder.maleNum.setText(Integer.toString(mRoomInfos.get(position).maleCount));
                viewHolder.feMaleNum.setText(Integer.toString(mRoomInfos.get(position).femaleCount));
                viewHolder.hot.setText(Integer.toString(mRoomInfos.get(position).currentHot));
                viewHolder.hotLogo.setVisibility(View.VISIBLE);
                viewHolder.topic.setVisibility(View.VISIBLE);
                viewHolder.maleNum.setVisibility(View.VISIBLE);
                viewHolder.feMaleNum.setVisibility(View.VISIBLE);
                int type = mRoomInfos.get(position).topicType;
                Log.e("Type",type + "");
                // Topic colour is chosen by range: 1 to 5 blue, 6 to 10 green, 0 hidden, any other
                // value orange. Example: type 7 fails 0<7&&6>7, passes 5<7&&11>7, so it is green.
                if (0 < type && 6 > type) {
                    viewHolder.topic.setVisibility(View.VISIBLE);
                    viewHolder.topic.setText(RoomTopic.getTopicByType(type));
                    viewHolder.topic.setTextColor(getResources().getColor(R.color.topicBlue));
                    viewHolder.topic.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_topic_blue));
                } else if (5 < type && 11 > type) {
                    viewHolder.topic.setVisibility(View.VISIBLE);
                    viewHolder.topic.setText(RoomTopic.getTopicByType(type));
                    viewHolder.topic.setTextColor(getResources().getColor(R.color.topicGreen));
                    viewHolder.topic.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_topic_green));
                } else if (type == 0) {
                    viewHolder.topic.setVisibility(View.GONE);
                } else {
                    viewHolder.topic.setVisibility(View.VISIBLE);
                    viewHolder.topic.setText(RoomTopic.getTopicByType(type));
                    viewHolder.topic.setTextColor(getResources().getColor(R.color.topicOrange));
                    viewHolder.topic.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_topic_orange));
                }
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.itme_hall_review, parent, false);
            return new ChildViewHolder(view);
        }

    }

    /**
     * Looks up each row view once when the holder is created, so binding does not search the
     * layout again; a missing id leaves that field null.
     */
    public class ChildViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView title;
        public TextView maleNum;
        public TextView feMaleNum;
        public TextView topic;
        public TextView hot;
        public TextView room;
        public ImageView shadow;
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
            shadow = (ImageView) view.findViewById(R.id.iv_shadow);
            hotLogo = (TextView) view.findViewById(R.id.tv_hot_logo);
        }
    }

    /**
     * Returns true only when there were results to clear, letting the caller tell whether anything
     * changed.
     */
    public boolean clearData() {
        if(mRoomInfos.size() > 0) {
            mRoomInfos.clear();
            // mAdapter is null if this runs before onCreateView has called init.
            if(mAdapter!=null) mAdapter.notifyDataSetChanged();
            // The search box is only cleared along with results; with an empty list the typed text
            // is kept.
            roomId.setText("");
            return true;
        } else return false;
    }
}
