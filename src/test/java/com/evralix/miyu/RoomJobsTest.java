package com.evralix.miyu;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.evralix.data.AccountManagerImpl;
import com.evralix.data.RoomManagerImpl;
import com.evralix.data.entity.LoginAccount;
import com.evralix.data.entity.Room;
import com.evralix.data.entity.TheRoom;
import com.evralix.data.signal.C2SCCloseRoom;
import com.evralix.data.signal.C2SCMuteClient;
import com.evralix.data.signal.C2SCQuitRoom;
import com.evralix.data.signal.C2SCTextMsgInRoom;
import com.evralix.miyu.view.activity.ChatRoomMainActivity;
import com.evralix.miyu.view.activity.HomeActivity;
import com.evralix.miyu.view.activity.TopicSelectActivity;
import com.evralix.miyu.view.fragment.ChatRoomInfoFragment;
import com.evralix.miyu.view.fragment.ChatRoomTextFragment;
import com.evralix.miyu.view.fragment.ChatRoomVoiceFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import stub.MiyuServer;

import static com.evralix.miyu.Host.find;
import static com.evralix.miyu.Host.tap;
import static com.evralix.miyu.Host.waitFor;
import static com.evralix.miyu.Host.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 13 to 18: a room as its host and as a guest, with the others' phones beside the app. */
@RunWith(RobolectricTestRunner.class)
public class RoomJobsTest {
    private MiyuServer server;

    @Before
    public void setUp() throws Exception {
        server = Host.boot();
    }

    /**
     * Caches the account before signaling starts, because the service connects with the cached
     * account.
     */
    private LoginAccount logIn(String phone, String nick) throws Exception {
        LoginAccount me = Host.user(server, phone, nick);
        AccountManagerImpl.getInstance().cacheLoginAccount(me);
        Host.signaling();
        return me;
    }

    /** Opens the room of the first hall row after the header (own room at 0) and waits for it. */
    private ChatRoomMainActivity enterFromHall(int position) throws Exception {
        HomeActivity home = Host.launch(HomeActivity.class, new Intent());
        RecyclerView hall = find(home, R.id.test_recycler_view);
        // The row must exist before it is tapped. Row 1 needs at least two rows: the own room at 0
        // and one room.
        waitFor("hall rooms", () -> hall.getAdapter().getItemCount() > position);
        Host.tapRow(hall, position);
        return (ChatRoomMainActivity) Host.follow(home);
    }

    /** The host's phone opens its room; the app logs in and joins it from the first hall row. */
    private ChatRoomMainActivity guestOf(Host.Phone host, String phone, String nick) throws Exception {
        // The host's room is opened first so that it is listed at hall row 1 when the app arrives.
        host.open();
        LoginAccount me = logIn(phone, nick);
        ChatRoomMainActivity room = enterFromHall(1);
        // The host's phone must receive a 4006 message whose user id is the app's account.
        assertEquals(me.id, host.await(4006).getAsJsonObject("user").get("id").getAsInt());
        return room;
    }

    /**
     * Returns the view of the first attached fragment of that type, and fails the test if none is
     * attached.
     */
    private static View page(ChatRoomMainActivity room, Class<? extends Fragment> type) {
        for (Fragment f : room.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f.getView();
        }
        throw new AssertionError("no page " + type);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** What seat k shows, drawn by the voice page's own adapter. */
    private static View seat(ChatRoomMainActivity room, int k) {
        GridView seats = find(page(room, ChatRoomVoiceFragment.class), R.id.gv_room_guests);
        // This is a fresh view from the adapter, not the grid's child, so it shows the adapter's
        // data even where the grid has laid nothing out.
        return seats.getAdapter().getView(k, null, seats);
    }

    private static void tapSeat(ChatRoomMainActivity room, int k) {
        GridView seats = find(page(room, ChatRoomVoiceFragment.class), R.id.gv_room_guests);
        // The click uses a freshly drawn view and item id 0, and idling lets the seat's dialog
        // open.
        seats.performItemClick(seats.getAdapter().getView(k, null, seats), k, 0);
        Host.idle();
    }

    /** Logs in, opens the own room from the hall header and seats a guest's phone in it. */
    private ChatRoomMainActivity hostWithGuest(String phone, String nick, Host.Phone guest) throws Exception {
        LoginAccount me = logIn(phone, nick);
        ChatRoomMainActivity room = enterFromHall(0);
        View voice = page(room, ChatRoomVoiceFragment.class);
        // The own room is named by the nick followed by 的房间, for example "开房的房间".
        waitFor("room opened", () -> (nick + "的房间").equals(text(voice, R.id.tv_room_name)));
        // A room's id is its host's account id.
        guest.join(me.id);
        // The first guest takes seat 0.
        waitFor("guest seated", () -> guest.account.nick.equals(text(seat(room, 0), R.id.tv_guest_name)));
        return room;
    }

    @Test
    public void hostOpensTheRoomFromTheHallHeaderAndQuitClosesIt() throws Exception {
        Host.Phone guest = new Host.Phone(server, "13800000301", "来客");
        ChatRoomMainActivity room = hostWithGuest("13800000300", "开房", guest);
        // This is also the room id the guest sees.
        int me = AccountManagerImpl.getInstance().getCachedAccount().id;
        tap(room, R.id.btn_quit_room);
        assertTrue(room.isFinishing());
        // After the host quits, the guest's phone gets 4004 naming this room.
        assertEquals(me, guest.await(4004).get("room").getAsInt());
        // A closed room turns a new join away with result code 1004.
        assertEquals(1004, guest.join(me).get("result_code").getAsInt());
    }

    @Test
    public void guestJoinsSeesSeatsAndFollowsTheRoomOffAndOn() throws Exception {
        Host.Phone host = new Host.Phone(server, "13800000310", "客厅");
        ChatRoomMainActivity room = guestOf(host, "13800000311", "我来");
        waitFor("seated", () -> "我来".equals(text(seat(room, 0), R.id.tv_guest_name)));

        Host.Phone other = new Host.Phone(server, "13800000312", "又来");
        other.join(host.account.id);
        waitForToast("又来进入了房间");
        // A second guest takes seat 1.
        assertEquals("又来", text(seat(room, 1), R.id.tv_guest_name));
        C2SCQuitRoom quit = new C2SCQuitRoom();
        quit.from = other.account.id;
        quit.room = host.account.id;
        other.send(quit);
        waitForToast("又来退出房间");
        // A seat that was left shows an empty name.
        assertEquals("", text(seat(room, 1), R.id.tv_guest_name));

        C2SCCloseRoom close = new C2SCCloseRoom();
        close.from = host.account.id;
        host.send(close);
        waitForToast("房间将在10秒后关闭");
        // The host coming back within the 10 seconds cancels the countdown.
        host.open();
        waitForToast("房主回来了");
        // These 11 seconds pass the first deadline, and the room must stay open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertFalse(room.isFinishing());
        host.send(close);
        waitForToast("房间将在10秒后关闭");
        // When the host does not return, 10 seconds are enough to finish the room.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(room.isFinishing());
    }

    @Test
    public void guestSeesTheRoomGoOffWhenTheHostsPhoneHangsUp() throws Exception {
        Host.Phone host = new Host.Phone(server, "13800000370", "断线");
        ChatRoomMainActivity room = guestOf(host, "13800000371", "留守");
        // Losing the host's connection starts the same 10-second countdown as closing the room.
        host.hangUp();
        waitForToast("房间将在10秒后关闭");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(room.isFinishing());
    }

    @Test
    public void aRoomLeftBeforeItsOffTimerEndsDoesNotCloseTheNextOne() throws Exception {
        Host.Phone first = new Host.Phone(server, "13800000380", "先走");
        Host.Phone second = new Host.Phone(server, "13800000381", "后开");
        first.open();
        logIn("13800000382", "换房");
        HomeActivity home = Host.launch(HomeActivity.class, new Intent());
        RecyclerView hall = find(home, R.id.test_recycler_view);
        waitFor("hall rooms", () -> hall.getAdapter().getItemCount() > 1);
        Host.tapRow(hall, 1);
        // This is built by hand rather than with Host.follow, so the test can quit and destroy it
        // before its timer ends.
        ActivityController<ChatRoomMainActivity> left = Robolectric.buildActivity(ChatRoomMainActivity.class,
                shadowOf(home).getNextStartedActivity()).setup();
        first.await(4006);
        first.hangUp();
        waitForToast("房间将在10秒后关闭");
        // The quit and destroy happen while the first room's countdown is still running.
        tap(left.get(), R.id.btn_quit_room);
        left.pause().stop().destroy();
        second.open();
        // Blocks until the search for the second room answers, then takes its first match.
        Room next = new RoomManagerImpl().searchRoomForId(second.account.id).toBlocking().single().rooms.get(0);
        Host.launch(ChatRoomMainActivity.class, ChatRoomMainActivity.getCallingIntent(Host.app()).putExtra("room", next));
        second.await(4006);
        // Lets the first room's 10 seconds run out while the second room is open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // The current room must still be the second one.
        assertEquals(second.account.id, TheRoom.getInstance().getmId());
    }

    @Test
    public void textMessagesGoBothWays() throws Exception {
        Host.Phone host = new Host.Phone(server, "13800000320", "聊天");
        ChatRoomMainActivity room = guestOf(host, "13800000321", "说话");
        View text = page(room, ChatRoomTextFragment.class);
        ((EditText) find(text, R.id.et_room_textmsg)).setText("你好");
        find(text, R.id.btn_send_textmsg_in_room).performClick();
        assertEquals("你好", host.await(4016).get("content").getAsString());
        C2SCTextMsgInRoom reply = new C2SCTextMsgInRoom();
        reply.content = "欢迎";
        reply.timestamp = System.currentTimeMillis();
        host.send(reply);
        RecyclerView messages = find(text, R.id.rv_room_textmsgs);
        // There are two rows: the app's own message and the reply.
        waitFor("reply shown", () -> messages.getAdapter().getItemCount() == 2);
        // Row 1 is created and bound by hand so its text can be read without a layout pass.
        RecyclerView.ViewHolder row = messages.getAdapter().createViewHolder(messages, messages.getAdapter().getItemViewType(1));
        messages.getAdapter().bindViewHolder(row, 1);
        assertEquals("欢迎", text(row.itemView, R.id.tv_item_guest_msg));
    }

    @Test
    public void likeWaitsForTheCooldownAndFollowToggles() throws Exception {
        Host.Phone host = new Host.Phone(server, "13800000330", "点赞");
        ChatRoomMainActivity room = guestOf(host, "13800000331", "粉丝");
        View text = page(room, ChatRoomTextFragment.class);
        View info = page(room, ChatRoomInfoFragment.class);
        // Like is disabled on entering and is enabled only after the cooldown.
        assertFalse(find(text, R.id.btn_room_like).isEnabled());
        waitFor("like cooldown", () -> text.findViewById(R.id.btn_room_like).isEnabled());
        find(text, R.id.btn_room_like).performClick();
        waitFor("liked", () -> "1".equals(text(info, R.id.tv_room_like_count)));
        // Liking starts the cooldown again.
        assertFalse(find(text, R.id.btn_room_like).isEnabled());

        Button follow = find(info, R.id.btn_room_follow);
        follow.performClick();
        waitFor("followed", () -> "取消关注".equals(follow.getText().toString()));
        follow.performClick();
        waitFor("unfollowed", () -> "关注".equals(follow.getText().toString()));
    }

    @Test
    public void hostSetsTheTopicAndEveryoneSeesIt() throws Exception {
        Host.Phone guest = new Host.Phone(server, "13800000341", "听众");
        ChatRoomMainActivity room = hostWithGuest("13800000340", "话题", guest);
        View voice = page(room, ChatRoomVoiceFragment.class);
        assertEquals("点击设置话题", text(voice, R.id.tv_room_topic));
        find(voice, R.id.tv_room_topic).performClick();
        // The picker is started by hand from the captured intent, and its result is passed back
        // with receiveResult below.
        Intent pick = shadowOf(room).getNextStartedActivityForResult().intent;
        TopicSelectActivity topics = Host.launch(TopicSelectActivity.class, pick);
        Host.tapRow((RecyclerView) find(topics, R.id.rv_topic_content), 2);
        tap(topics, R.id.tv_next);
        shadowOf(room).receiveResult(pick, shadowOf(topics).getResultCode(), shadowOf(topics).getResultIntent());
        waitFor("topic shown", () -> "好声音".equals(text(voice, R.id.tv_room_topic)));
        // Picking row 2 gives topic_type 3 (row 0 gives 1 below), and the guest's phone is told it
        // in 4018.
        assertEquals(3, guest.await(4018).get("topic_type").getAsInt());

        TopicSelectActivity noCurrent = Host.launch(TopicSelectActivity.class, TopicSelectActivity.getCallingIntent(Host.app(), 2));
        Host.tapRow((RecyclerView) find(noCurrent, R.id.rv_topic_content), 0);
        tap(noCurrent, R.id.tv_next);
        assertEquals(1, shadowOf(noCurrent).getResultIntent().getIntExtra("topic_type", 0));
    }

    @Test
    public void hostMutesUnmutesAndKicksAGuestAndMutesSelf() throws Exception {
        Host.Phone guest = new Host.Phone(server, "13800000351", "吵闹");
        ChatRoomMainActivity room = hostWithGuest("13800000350", "管理", guest);
        View voice = page(room, ChatRoomVoiceFragment.class);

        tapSeat(room, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_mute_user).performClick();
        guest.await(3001);
        waitFor("badge", () -> seat(room, 0).findViewById(R.id.img_guest_mute_status).getVisibility() == View.VISIBLE);
        tapSeat(room, 0);
        // A second tap on a muted seat offers unmuting through the same dialog button.
        assertEquals("解除禁言", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_mute)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_mute_user).performClick();
        waitFor("no badge", () -> seat(room, 0).findViewById(R.id.img_guest_mute_status).getVisibility() == View.GONE);

        tap(room, R.id.btn_mute_self);
        // The tip appears as soon as the host mutes itself, while the badge may come later.
        assertEquals("静音中", text(voice, R.id.tv_room_tips));
        waitFor("host badge", () -> voice.findViewById(R.id.img_room_host_mute).getVisibility() == View.VISIBLE);

        tapSeat(room, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_kick_out).performClick();
        guest.await(3005);
        // The kicked guest's seat empties, after the guest's phone gets 3005.
        waitFor("seat empty", () -> "".equals(text(seat(room, 0), R.id.tv_guest_name)));
    }

    @Test
    public void guestForceMutedByTheHostIsTold() throws Exception {
        Host.Phone host = new Host.Phone(server, "13800000360", "严厉");
        ChatRoomMainActivity room = guestOf(host, "13800000361", "被禁");
        int me = AccountManagerImpl.getInstance().getCachedAccount().id;
        C2SCMuteClient mute = new C2SCMuteClient();
        mute.from = host.account.id;
        // Targets the app's own account, which sits in seat 0.
        mute.target = me;
        mute.mute = true;
        host.send(mute);
        waitForToast("您被禁言了");
        assertEquals(View.VISIBLE, seat(room, 0).findViewById(R.id.img_guest_mute_status).getVisibility());
    }
}
