package com.evralix.miyu;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evralix.data.AccountManagerImpl;
import com.evralix.data.RoomManager;
import com.evralix.data.entity.LoginAccount;
import com.evralix.data.entity.Room;
import com.evralix.data.signal.C2SCCloseRoom;
import com.evralix.data.signal.C2SCFollowRoom;
import com.evralix.data.signal.C2SCSetTopic;
import com.evralix.miyu.view.activity.AccountModifyActivity;
import com.evralix.miyu.view.activity.ChatRoomMainActivity;
import com.evralix.miyu.view.activity.HomeActivity;
import com.evralix.miyu.view.activity.TopicSelectActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stub.MiyuServer;

import static com.evralix.miyu.Host.find;
import static com.evralix.miyu.Host.tap;
import static com.evralix.miyu.Host.waitFor;
import static com.evralix.miyu.Host.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 6 to 8, the hall, search and followed rooms, and job 22's RoomManager calls. */
@RunWith(RobolectricTestRunner.class)
public class HallJobsTest {
    private MiyuServer server;

    @Before
    public void setUp() throws Exception {
        server = Host.boot();
    }

    /** Rooms opened by other people's phones, one after the other. */
    private List<Host.Phone> openRooms(String firstPhone, String nick, int count) throws Exception {
        List<Host.Phone> hosts = new ArrayList<>();
        for (int i = 1; i <= count; i++) {
            // Numbers count up from firstPhone: 13800000400 with count 3 gives 401, 402 and 403,
            // nicknamed nick1 to nick3.
            Host.Phone host = new Host.Phone(server, String.valueOf(Long.parseLong(firstPhone) + i), nick + i);
            host.open();
            hosts.add(host);
        }
        return hosts;
    }

    private static String title(RecyclerView list, int position) {
        list.scrollToPosition(position);
        // Scrolls first, because the holder exists only once its row is laid out.
        waitFor("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_title)).getText().toString();
    }

    /** Scrolls to the end of the list, which asks for the next page. */
    private static void scrollToEnd(RecyclerView list) {
        // The large offset reaches the end whatever the list length.
        list.scrollBy(0, 100000);
        Host.idle();
    }

    @Test
    public void hallRefreshesLoadsMoreAndFiltersByTopic() throws Exception {
        List<Host.Phone> hosts = openRooms("13800000400", "大厅", 9);
        C2SCSetTopic topic = new C2SCSetTopic();
        topic.topicType = 13;
        topic.topic = "pia戏";
        hosts.get(4).send(topic);
        // Waits for the server's reply to the topic change before the hall loads.
        hosts.get(4).await(1021);
        AccountManagerImpl.getInstance().cacheLoginAccount(Host.user(server, "13800000410", "看客"));

        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        RecyclerView hall = find(home, R.id.test_recycler_view);
        // 9 rows: the viewer's own header plus a first page of 8 rooms, hosts 9 down to 2.
        waitFor("first page", () -> hall.getAdapter().getItemCount() == 9);
        assertEquals("看客的房间", ((TextView) hall.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_head_title)).getText().toString());
        assertEquals("大厅9的房间", title(hall, 1));
        scrollToEnd(hall);
        waitForToast("加载完成");
        assertTrue(hall.getAdapter().getItemCount() > 9);
        // The next page puts host 1 at row 9.
        assertEquals("大厅1的房间", title(hall, 9));

        tap(home, R.id.tv_next);
        TopicSelectActivity topics = (TopicSelectActivity) Host.follow(home);
        Host.tapRow((RecyclerView) find(topics, R.id.rv_topic_content), 13);
        tap(topics, R.id.tv_next);
        assertTrue(topics.isFinishing());
        // Going through restart calls onRestart, which refreshes the hall with the chosen topic.
        controller.pause().stop().restart().start().resume();
        // The header plus the one room with that topic, opened by host 5 (index 4).
        waitFor("filtered", () -> hall.getAdapter().getItemCount() == 2);
        assertEquals("大厅5的房间", title(hall, 1));
        assertEquals("pia戏", ((TextView) find(home, R.id.tv_next)).getText().toString());
    }

    @Test
    public void hallHeaderAsksForACompleteProfileBeforeOpeningARoom() throws Exception {
        AccountManagerImpl.getInstance().cacheLoginAccount(Host.register(server, "13800000420", "pw"));
        HomeActivity home = Host.launch(HomeActivity.class, new Intent());
        RecyclerView hall = find(home, R.id.test_recycler_view);
        waitFor("header", () -> hall.findViewHolderForAdapterPosition(0) != null);
        assertEquals("创建我的房间", ((TextView) hall.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_head_next)).getText().toString());
        Host.tapRow(hall, 0);
        assertEquals("请先完善资料才能开启房间", ShadowToast.getTextOfLatestToast());
        assertEquals(AccountModifyActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void searchPagesShowsOfflineRoomsAndBackClearsThenReturns() throws Exception {
        List<Host.Phone> hosts = openRooms("13800000500", "搜搜", 9);
        C2SCCloseRoom close = new C2SCCloseRoom();
        // The closed room stays findable and is shown as offline.
        close.from = hosts.get(0).account.id;
        hosts.get(0).send(close);
        hosts.get(0).await(1002);
        AccountManagerImpl.getInstance().cacheLoginAccount(Host.user(server, "13800000510", "找房"));
        HomeActivity home = Host.launch(HomeActivity.class, new Intent());
        tap(home, R.id.iv_back);
        assertEquals("搜索", ((TextView) find(home, R.id.tv_title)).getText().toString());
        RecyclerView results = find(home, R.id.test_recycler_view);

        ((EditText) find(home, R.id.et_room_id)).setText("没有这个房");
        tap(home, R.id.btn_search);
        waitForToast("没有找到符合条件的内容");

        ((EditText) find(home, R.id.et_room_id)).setText("搜搜");
        tap(home, R.id.btn_search);
        // A search page holds 8 rooms. The ninth arrives on scroll.
        waitFor("first page", () -> results.getAdapter().getItemCount() == 8);
        assertEquals("离线", ((TextView) results.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_hot)).getText().toString());
        scrollToEnd(results);
        waitFor("second page", () -> results.getAdapter().getItemCount() == 9);

        Host.tapRow(results, 0);
        assertEquals("房间已离线无法进入", ShadowToast.getTextOfLatestToast());
        Host.tapRow(results, 1);
        Intent enter = shadowOf(home).getNextStartedActivity();
        assertEquals(ChatRoomMainActivity.class.getName(), enter.getComponent().getClassName());
        assertEquals(hosts.get(1).account.id, ((Room) enter.getParcelableExtra("room")).id);

        // The first back clears the results and the query. The second leaves search for the hall.
        home.onBackPressed();
        Host.idle();
        assertEquals(0, results.getAdapter().getItemCount());
        assertEquals("", ((EditText) find(home, R.id.et_room_id)).getText().toString());
        home.onBackPressed();
        Host.idle();
        assertEquals(null, Host.shown(home, R.id.rl_search));
        assertEquals("话题筛选", ((TextView) find(home, R.id.tv_next)).getText().toString());
    }

    @Test
    public void followTabListsFollowedRoomsOrSaysThereAreNone() throws Exception {
        Host.Phone host = openRooms("13800000600", "关注", 1).get(0);
        LoginAccount me = Host.user(server, "13800000610", "粉");
        AccountManagerImpl.getInstance().cacheLoginAccount(me);
        HomeActivity home = Host.launch(HomeActivity.class, new Intent());
        tap(home, R.id.tv_tab_follow);
        waitFor("empty text", () -> Host.shown(home, R.id.tv_unfollow) != null);

        Host.Phone myPhone = new Host.Phone(me);
        C2SCFollowRoom follow = new C2SCFollowRoom();
        follow.room = host.account.id;
        follow.status = true;
        myPhone.send(follow);
        myPhone.await(1019);
        View frame = find(home, R.id.test_recycler_view_frame);
        // The follow was sent after the tab loaded. A downward drag from y 10 to 300 refreshes the
        // list.
        long now = SystemClock.uptimeMillis();
        frame.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 10, 0));
        frame.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, 50, 300, 0));
        frame.dispatchTouchEvent(MotionEvent.obtain(now, now + 200, MotionEvent.ACTION_UP, 50, 300, 0));
        RecyclerView followed = find(home, R.id.test_recycler_view);
        waitFor("followed room", () -> followed.getAdapter().getItemCount() == 1);
        assertEquals(null, Host.shown(home, R.id.tv_unfollow));
        assertEquals("关注1的房间", title(followed, 0));
        Host.tapRow(followed, 0);
        assertEquals(host.account.id,
                ((Room) shadowOf(home).getNextStartedActivity().getParcelableExtra("room")).id);
    }

    @Test
    public void roomManagerCallsReachTheServer() throws Exception {
        Host.Phone host = openRooms("13800000700", "管家", 1).get(0);
        C2SCFollowRoom follow = new C2SCFollowRoom();
        follow.room = host.account.id;
        follow.status = true;
        // Follows with the host's own account before listing followed rooms.
        host.send(follow);
        host.await(1019);
        RoomManager rooms = RoomManager.getInstance();
        assertEquals("管家1的房间", rooms.getRoomInfos(0).toBlocking().single().rooms.get(0).title);
        assertEquals(host.account.id, rooms.searchRoomForId(host.account.id).toBlocking().single().rooms.get(0).id);
        boolean listed = false;
        for (Room room : rooms.getFollowRoomInfl().toBlocking().single().rooms) {
            // Other rooms may also be followed, so the test searches the list instead of checking
            // index 0.
            listed |= room.id == host.account.id;
        }
        assertTrue(listed);
    }
}
