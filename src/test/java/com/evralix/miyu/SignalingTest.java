package com.evralix.miyu;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.evralix.data.AccountManagerImpl;
import com.evralix.data.MiyuVoiceConfig;
import com.evralix.data.entity.LoginAccount;
import com.evralix.data.signal.C2SCOpenRoom;
import com.evralix.data.signal.MqttConnEvent;
import com.evralix.miyu.service.WNSignalingService;
import com.evralix.miyu.utils.RxBus;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttSecurityException;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stub.MiyuServer;

import static com.evralix.miyu.Host.find;
import static com.evralix.miyu.Host.tap;
import static com.evralix.miyu.Host.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Job 20, the signaling service, and job 21's signaling demo screen. */
@RunWith(RobolectricTestRunner.class)
public class SignalingTest {
    private MiyuServer server;

    @Before
    public void setUp() throws Exception {
        server = Host.boot();
    }

    @Test
    public void serviceConnectsWithTheCachedAccountAndBootReceiverRestartsIt() throws Exception {
        LoginAccount me = Host.user(server, "13800000200", "信令");
        AccountManagerImpl.getInstance().cacheLoginAccount(me);
        List<Integer> events = new ArrayList<>();
        // Subscribed before the service starts so that its first connect event is not missed.
        RxBus.getInstance().toObserverable(MqttConnEvent.class).subscribe(e -> events.add(e.type));
        Host.signaling();
        waitFor("connect event", () -> events.contains(MqttConnEvent.CONNECT_OK));
        assertTrue(server.isOnline(me.id));

        // Cleared so that the next started service can only come from the broadcast.
        shadowOf(Host.app()).clearStartedServices();
        Host.broadcast(new Intent(MiyuVoiceConfig.INTENT_SERVICE_LOST));
        assertEquals(WNSignalingService.class.getName(),
                shadowOf(Host.app()).getNextStartedService().getComponent().getClassName());

        MqttConnectOptions wrong = new MqttConnectOptions();
        wrong.setUserName(String.valueOf(me.id));
        wrong.setPassword("not the token".toCharArray());
        try {
            // The broker port is read from the stub.mqtt.port system property.
            new MqttClient("ssl://127.0.0.1:" + Integer.getInteger("stub.mqtt.port"), "x", new MemoryPersistence()).connect(wrong);
            fail("a wrong token was let in");
        } catch (MqttSecurityException expected) {
            // The rejected login must leave the account's own connection online.
            assertTrue(server.isOnline(me.id));
        }
    }

    @Test
    public void lostConnectionComesBackWithoutAFailureEvent() throws Exception {
        LoginAccount me = Host.user(server, "13800000203", "重连");
        AccountManagerImpl.getInstance().cacheLoginAccount(me);
        List<Integer> events = new ArrayList<>();
        RxBus.getInstance().toObserverable(MqttConnEvent.class).subscribe(e -> events.add(e.type));
        WNSignalingService service = Host.signaling();
        new Host.Phone(me).hangUp();
        waitFor("lost", () -> events.contains(MqttConnEvent.CONNECT_LOST));
        // Cleared so that only events after the restart count.
        events.clear();
        // Calls onStartCommand directly on the running service, with start id 2.
        service.onStartCommand(WNSignalingService.getCallingIntent(Host.app()), 0, 2);
        waitFor("back", () -> events.contains(MqttConnEvent.CONNECT_OK));
        // Waits two more seconds of wall time so that a late failure event would be caught.
        long settle = System.currentTimeMillis() + 2000;
        waitFor("settled", () -> System.currentTimeMillis() > settle);
        assertFalse(events.contains(MqttConnEvent.CONNECT_FAILURE));
    }

    private static String text(TestSignalActivity a, int id) {
        return ((TextView) find(a, id)).getText().toString();
    }

    @Test
    public void signalDemoButtonsSendTheRoomSignals() throws Exception {
        LoginAccount me = Host.user(server, "13800000201", "演示");
        AccountManagerImpl.getInstance().cacheLoginAccount(me);
        Host.signaling();
        TestSignalActivity demo = Host.launch(TestSignalActivity.class, new Intent());
        tap(demo, R.id.btn_test_checksignal);
        // Shows connected because the service was started above.
        assertEquals("状态－已连接", text(demo, R.id.tv_test_logstep1));
        tap(demo, R.id.btn_test_openroom);
        waitFor("open", () -> ("[OK]Room Open:" + me.id).equals(text(demo, R.id.tv_test_notification)));
        tap(demo, R.id.btn_test_closeroom);
        waitFor("close", () -> "[OK]close room".equals(text(demo, R.id.tv_test_notification)));

        Host.Phone host = new Host.Phone(server, "13800000202", "主持");
        C2SCOpenRoom open = new C2SCOpenRoom();
        open.from = host.account.id;
        host.send(open);
        // The host's room must be open before the app joins it.
        host.await(1001);
        tap(demo, R.id.btn_test_joinroom);
        // With the room id field empty, the join is refused on the screen.
        assertEquals("[NOK]room id", text(demo, R.id.tv_test_notification));
        ((EditText) find(demo, R.id.et_room_id)).setText(String.valueOf(host.account.id));
        tap(demo, R.id.btn_test_joinroom);
        waitFor("join", () -> "[OK]join room".equals(text(demo, R.id.tv_test_notification)));
        // The host gets 4006 naming the app's account here, and 4008 after the quit below.
        assertEquals(me.id, host.await(4006).getAsJsonObject("user").get("id").getAsInt());
        tap(demo, R.id.btn_test_quitroom);
        waitFor("quit", () -> "[OK]quit room".equals(text(demo, R.id.tv_test_notification)));
        assertEquals(me.id, host.await(4008).getAsJsonObject("user").get("id").getAsInt());
    }
}
