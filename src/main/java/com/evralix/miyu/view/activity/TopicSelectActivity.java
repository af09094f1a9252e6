/*
 * Shows room topics in a three-column grid and lets the user highlight one, in one of two modes
 * set by the launching intent. In filter mode the list starts at topic type 0, and the highlight
 * is loaded from and saved to SharedPreferences under TOPIC_TO_FILTER. In set mode the list starts
 * at type 1, and the chosen type goes back to the caller as the result. selectedPosition is the
 * shared state: the click listener changes it and MyAdapter reads it to style each cell, with -1
 * meaning no highlight.
 */
package com.evralix.miyu.view.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evralix.data.MiyuVoiceConfig;
import com.evralix.miyu.MiyuApplication;
import com.evralix.miyu.R;
import com.evralix.miyu.utils.RoomTopic;
import com.evralix.miyu.view.fragment.RecyclerItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class TopicSelectActivity extends BaseActivity {

    private static final String TAG = TopicSelectActivity.class.getName();

    public static final int TYPE_FILTER_TOPIC = 1;
    public static final int TYPE_SET_TOPIC = 2;

    @Bind(R.id.rv_topic_content)
    RecyclerView content;
    @Bind(R.id.iv_back)
    ImageView back;
    @Bind(R.id.tv_title)
    TextView title;
    @Bind(R.id.tv_next)
    TextView next;

    private List<RoomTopic> topics = new ArrayList<>();
    private int requestType = TYPE_FILTER_TOPIC;

    /**
     * Adapter position, not topic type, of the highlighted cell; a negative value means none.
     */
    private int selectedPosition = 0;

    /**
     * Opened only in filter mode, and used by save() only in that mode.
     */
    private SharedPreferences mSharePre;

    /**
     * Without current_topic, set mode starts from -1 and ends at -2, so nothing is highlighted.
     */
    public static Intent getCallingIntent(Context context, int actionType) {
        Intent intent = new Intent(context, TopicSelectActivity.class);
        intent.putExtra("action_type", actionType);
        return intent;
    }

    public static Intent getCallingIntent(Context context, int actionType, int currentTopic) {
        Intent intent = new Intent(context, TopicSelectActivity.class);
        intent.putExtra("action_type", actionType);
        intent.putExtra("current_topic", currentTopic);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestType = getIntent().getIntExtra("action_type", TYPE_FILTER_TOPIC);
        selectedPosition = getIntent().getIntExtra("current_topic", -1);

        if (requestType == TYPE_SET_TOPIC) {
            // Set-mode lists start at type 1, so type t sits at position t - 1; for example,
            // current_topic 3 gives position 2.
            selectedPosition--;
        } else {
            mSharePre = MiyuApplication.getInstance().getSharedPreferences(MiyuVoiceConfig.SP_CONFIG, Context.MODE_PRIVATE);
            // Filter-mode lists start at type 0, so the stored value works as both position and
            // type.
            selectedPosition = mSharePre.getInt(MiyuVoiceConfig.TOPIC_TO_FILTER, 0);
        }
        setContentView(R.layout.activity_topic_select);
        ButterKnife.bind(this);

        initTopicArray();
        initUIView();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    private void initTopicArray() {
        // Each RoomTopic keeps its own type i, so position and type differ by startIndex; if
        // getAllTopics() has 5 entries, filter mode shows types 0 to 4 and set mode shows types 1
        // to 4.
        int startIndex = 0;
        if (requestType == TYPE_FILTER_TOPIC) {
            startIndex = 0;
        } else if (requestType == TYPE_SET_TOPIC) {
            startIndex = 1;
        }
        String[] arrayTopics = RoomTopic.getAllTopics();
        for (int i = startIndex; i < arrayTopics.length; i++) {
            topics.add(new RoomTopic(i, RoomTopic.getTopicByType(i)));
        }
    }

    private void initUIView() {
        if (requestType == TYPE_FILTER_TOPIC) {
            title.setText("话题筛选");
            next.setText("完成");
        } else if (requestType == TYPE_SET_TOPIC) {
            title.setText("话题设置");
            next.setText("确定");
        }
        next.setTextColor(getResources().getColor(R.color.textPink));

        content.setLayoutManager(new GridLayoutManager(this, 3));
        MyAdapter adapterTopics = new MyAdapter(this);
        content.setAdapter(adapterTopics);
        content.addOnItemTouchListener(new RecyclerItemClickListener(this,
                new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position){
                        // A newly tapped cell is restyled directly for instant feedback, while the
                        // old one is left to the adapter.
                        if (position != selectedPosition) {
                            TextView tv = (TextView)view.findViewById(R.id.tv_content);
                            tv.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_topic_selected));
                            tv.setTextColor(getResources().getColor(R.color.textWhite));
                            if (selectedPosition >= 0) {
                                // The old cell, on screen or not, is bound again unselected once
                                // selectedPosition has moved on.
                                content.getAdapter().notifyItemChanged(selectedPosition);
                            }
                            selectedPosition = position;
                        } else {
                            // Tapping the highlighted cell clears it: the rebind runs later, after
                            // selectedPosition is -1, so the cell returns to the unselected style.
                            content.getAdapter().notifyItemChanged(selectedPosition);
                            selectedPosition = -1;
                        }
                    }
                }));
    }

    @OnClick(R.id.iv_back)
    void back() {
        finish();
    }

    @OnClick(R.id.tv_next)
    void save() {
        if (requestType == TYPE_FILTER_TOPIC) {
            // A cleared selection stores -1, so the next visit opens with nothing highlighted;
            // commit() writes synchronously before finish().
            mSharePre.edit().putInt(MiyuVoiceConfig.TOPIC_TO_FILTER, selectedPosition).commit();
        } else if (requestType == TYPE_SET_TOPIC) {
            // Nothing selected: close without returning a topic
            if (selectedPosition >= 0 && selectedPosition < topics.size()) {
                RoomTopic selectTopic = topics.get(selectedPosition);
                // The launching intent is reused as result data, so it also carries action_type
                // and current_topic next to topic_type.
                Intent intent = getIntent();
                // The topic's type, not its position, is sent back; in set mode that is position +
                // 1.
                intent.putExtra("topic_type", selectTopic.getmType());
                setResult(RESULT_OK, intent);
            }
        }
        finish();
    }

    public class ChildViewHolder extends RecyclerView.ViewHolder {

        public TextView content;

        public ChildViewHolder(View view) {
            super(view);
            content = (TextView) view.findViewById(R.id.tv_content);
        }
    }

    /**
     * Reads topics and selectedPosition from the activity directly, so it must be notified after
     * either one changes.
     */
    public class MyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private LayoutInflater inflater;

        public MyAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.item_topic_activity, parent, false);
            ChildViewHolder vh = new ChildViewHolder(view);
            return vh;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            final ChildViewHolder mHolder = (ChildViewHolder) holder;
            mHolder.content.setText(topics.get(position).getmTopic());
            // Both branches set color and background because holders are recycled, and a reused
            // holder would otherwise keep an earlier cell's selected style.
            if (position == selectedPosition) {
                mHolder.content.setTextColor(getResources().getColor(R.color.textWhite));
                mHolder.content.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_topic_selected));
            } else {
                mHolder.content.setTextColor(getResources().getColor(R.color.textGray));
                mHolder.content.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_topic));
            }
        }

        @Override
        public int getItemCount() {
            return topics.size();
        }
    }
}
