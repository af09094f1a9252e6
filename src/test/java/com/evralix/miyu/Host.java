package com.evralix.miyu;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.evralix.data.AccountManagerImpl;
import com.evralix.data.entity.LoginAccount;
import com.evralix.data.signal.BaseSignal;
import com.evralix.data.signal.C2SCJoinRoom;
import com.evralix.data.signal.C2SCOpenRoom;
import com.evralix.data.signal.SignalType;
import com.evralix.miyu.service.WNSignalingService;
import com.evralix.miyu.utils.RxBus;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.squareup.okhttp.ConnectionPool;

import org.eclipse.paho.android.service.MqttService;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileNotFoundException;
import java.time.Duration;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;

import stub.MiyuServer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part, as a phone gives it: the servers on this machine, an SD card, a media store,
 * runtime permissions, media the speaker can play, and the screens that started intents open.
 */
public final class Host {
    private Host() {
    }

    /**
     * Read once when the class loads, so offline(false) can put the real port back. The property
     * must be set, because System.setProperty rejects a null value.
     */
    private static final String PROXY_PORT = System.getProperty("https.proxyPort");

    /** The phone's network goes down (the HTTP route leads to a closed port) or comes back. */
    public static void offline(boolean down) {
        // Nothing listens on port 1, so every HTTP call through the proxy fails as it would with
        // no network.
        System.setProperty("https.proxyPort", down ? "1" : PROXY_PORT);
        // Pooled keep-alive connections would still reach the old port. Evicting them makes the
        // switch take effect on the next request.
        ConnectionPool.getDefault().evictAll();
    }

    /** Starts the server replacement (once per process) and readies the device. */
    public static MiyuServer boot() throws IOException {
        // System properties outlive a test, so a previous test left offline is undone first. The
        // server below is then started on the restored port.
        offline(false);
        MiyuServer server = MiyuServer.start(Integer.getInteger("https.proxyPort"), Integer.getInteger("stub.mqtt.port"));
        // Each test is a fresh start of the app's process: its singletons start anew.
        set(AccountManagerImpl.getInstance(), AccountManagerImpl.class, "ctx", app());
        set(null, WNSignalingService.class, "mqttClient", null);
        set(null, WNSignalingService.class, "mqttConnecStatus", false);
        set(RxBus.getInstance(), RxBus.class, "bus", new SerializedSubject<>(PublishSubject.create()));
        // Makes signaling() build a new service against this test's application.
        signaling = null;
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Content URIs under the media authority then reach MediaStoreProvider, which the camera
        // flow needs.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        shadowOf(app()).grantPermissions(android.Manifest.permission.INTERNET, android.Manifest.permission.RECORD_AUDIO,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.MODIFY_AUDIO_SETTINGS);
        return server;
    }

    /**
     * target is null for static fields. A renamed field fails the boot with a RuntimeException
     * instead of leaving old state behind.
     */
    private static void set(Object target, Class<?> cls, String name, Object value) {
        try {
            Field field = cls.getDeclaredField(name);
            field.setAccessible(true);
            field.set(target, value);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    private static WNSignalingService signaling;

    /**
     * Runs the signaling service the app started, and binds it and paho's MQTT service for the
     * app's screens, as Android does; then waits until it is connected.
     */
    public static WNSignalingService signaling() {
        if (signaling == null) {
            // Registered before the signaling service is created, so a bind it makes while
            // starting finds paho's service.
            Intent mqttIntent = new Intent().setClassName(app(), MqttService.class.getName());
            MqttService mqtt = Robolectric.buildService(MqttService.class, mqttIntent).create().get();
            shadowOf(app()).setComponentNameAndServiceForBindServiceForIntent(mqttIntent,
                    new ComponentName(app(), MqttService.class), mqtt.onBind(mqttIntent));
            Intent intent = WNSignalingService.getCallingIntent(app());
            // Flags 0 and start id 1 make a single start, as the system delivers it.
            signaling = Robolectric.buildService(WNSignalingService.class, intent).create().startCommand(0, 1).get();
            shadowOf(app()).setComponentNameAndServiceForBindServiceForIntent(intent,
                    new ComponentName(app(), WNSignalingService.class), signaling.onBind(intent));
        }
        // The wait applies only when an account is cached. Without one, the service is returned as
        // it stands.
        if (AccountManagerImpl.getInstance().getCachedAccount() != null) {
            waitFor("signaling connected", signaling::checkSignalStatus);
        }
        return signaling;
    }

    /** Delivers a broadcast to the receivers the manifest declares for it, as the system does. */
    public static void broadcast(Intent intent) throws ReflectiveOperationException {
        // Only receivers declared in the manifest are reached. Each is created anew for every
        // broadcast through its public no-argument constructor.
        for (ResolveInfo info : app().getPackageManager().queryBroadcastReceivers(intent, 0)) {
            ((BroadcastReceiver) Class.forName(info.activityInfo.name).newInstance()).onReceive(app(), intent);
        }
        // Runs what the receivers posted to the main thread before returning.
        idle();
    }

    /** A registered user with a complete profile: nick, gender, birthday and head image. */
    public static LoginAccount user(MiyuServer server, String phone, String nick) throws IOException {
        AccountManagerImpl accounts = AccountManagerImpl.getInstance();
        LoginAccount account = register(server, phone, "pw");
        // Empty signature, gender "1" and a fixed birthday.
        accounts.modifyAccountInfo(account.id, account.token, nick, "", "1", "1990-1-1").toBlocking().single();
        // The upload needs a real file. The same cache file is rewritten on each call.
        File head = new File(app().getCacheDir(), "head.png");
        FileOutputStream out = new FileOutputStream(head);
        out.write(new byte[]{1, 2, 3});
        out.close();
        return accounts.uploadFile(account.id, account.token, head, "headimg").toBlocking().single().account;
    }

    /**
     * The phone's media store, as much as a camera intent needs: Android turns its file output
     * into a content URI by scanning the file, and the camera writes the photo through that URI.
     */
    public static class MediaStoreProvider extends ContentProvider {
        @Override
        public Bundle call(String method, String path, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, new Uri.Builder().scheme("content").authority(MediaStore.AUTHORITY).path(path).build());
            return out;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // The URI path is taken as a file path. Mode "w" opens the file write-only, creating
            // or truncating it.
            return ParcelFileDescriptor.open(new File(uri.getPath()), ParcelFileDescriptor.parseMode(mode));
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * Only call and openFile are used, and the other operations answer empty.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Another person's phone in the room: a plain MQTT client that speaks the app's signals. */
    public static class Phone implements MqttCallback {
        public final LoginAccount account;
        private final MqttClient client;
        private final List<JsonObject> received = new ArrayList<>();

        public Phone(MiyuServer server, String phone, String nick) throws Exception {
            this(user(server, phone, nick));
        }

        /** The phone of a user who already has an account. */
        public Phone(LoginAccount account) throws Exception {
            this.account = account;
            // The account id is the MQTT client id, so two Phones for one account would push each
            // other off the broker.
            client = new MqttClient("ssl://127.0.0.1:" + Integer.getInteger("stub.mqtt.port"),
                    String.valueOf(account.id), new MemoryPersistence());
            MqttConnectOptions options = new MqttConnectOptions();
            options.setUserName(String.valueOf(account.id));
            options.setPassword(account.token.toCharArray());
            // Set before connect, so messages that arrive right after connecting are not lost.
            client.setCallback(this);
            client.connect(options);
        }

        public void send(BaseSignal signal) throws MqttException {
            MqttMessage message = new MqttMessage(new Gson().toJson(signal).getBytes());
            // QoS 2 means the signal is delivered exactly once.
            message.setQos(2);
            client.publish("sweetvoice", message);
        }

        /** Opens this user's room and waits for the server's answer. */
        public JsonObject open() throws MqttException {
            C2SCOpenRoom open = new C2SCOpenRoom();
            open.from = account.id;
            send(open);
            // The server's answer carries the request's own type.
            return await(SignalType.C2S_C_OPEN_ROOM);
        }

        public JsonObject join(int room) throws MqttException {
            C2SCJoinRoom join = new C2SCJoinRoom();
            join.from = account.id;
            join.room = room;
            send(join);
            return await(SignalType.C2S_C_JOIN_ROOM);
        }

        /** Waits for the next signal of this type, while the app goes on. */
        public JsonObject await(int type) {
            // A one-slot array is used because the lambda can only capture effectively final
            // locals.
            final JsonObject[] found = new JsonObject[1];
            waitFor("signal " + type + " on " + account.nick, () -> {
                // messageArrived adds to the list on paho's thread, so reads and writes share this
                // lock.
                synchronized (received) {
                    for (JsonObject s : received) {
                        if (s.getAsJsonObject("head").get("type").getAsInt() == type) {
                            // Removed so a later await does not see it again. The oldest matching
                            // signal is taken first, and the loop returns right after, so the
                            // iterator is not used again.
                            received.remove(s);
                            found[0] = s;
                            return true;
                        }
                    }
                    return false;
                }
            });
            // Never null here, because waitFor fails the test on timeout instead of returning.
            return found[0];
        }

        public void hangUp() throws MqttException {
            client.disconnect();
        }

        @Override
        public void messageArrived(String topic, MqttMessage message) {
            synchronized (received) {
                // await reads head.type from every stored message, so each payload must be a JSON
                // object with that field.
                received.add(JsonParser.parseString(new String(message.getPayload())).getAsJsonObject());
            }
        }

        /**
         * A lost connection shows up only as an await that times out.
         */
        @Override
        public void connectionLost(Throwable cause) {
        }

        @Override
        public void deliveryComplete(IMqttDeliveryToken token) {
        }
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Runs the main looper until the condition holds, while background work goes on; its clock
     * moves on with the time waited, as a phone's does.
     */
    public static void waitFor(String what, BooleanSupplier condition) {
        // The budget is 15 s of real time, not looper time.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // The looper clock moves 20 ms per round while the thread sleeps 20 ms. Posted delays
            // therefore pass about as fast as real time, and background threads get to run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // Checked after idling, so even a condition that is already true costs one 20 ms step.
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    public static void waitForToast(String text) {
        // Only the latest toast counts, so a matching toast that is followed by another is missed.
        waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    public static void idle() {
        // Runs what is due now without moving the clock. Delayed tasks stay queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        // setup goes through create, start, post-create and resume, and makes the activity
        // visible.
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return activity;
    }

    /** Opens the screen that the activity started last, as the system would. */
    public static Activity follow(Activity from) throws ClassNotFoundException {
        // The intent is taken off the queue, so the next call sees the one started after it.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started from " + from, next);
        // The intent must name a component. An implicit intent has no class here to launch.
        return launch(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
    }

    /** The view with this id that a person sees: the last one shown, as it is drawn on top. */
    public static <V extends View> V find(Activity activity, int id) {
        return find(activity.getWindow().getDecorView(), id);
    }

    /** The view with this id that a person sees, or null. */
    public static View shown(Activity activity, int id) {
        return findShown(activity.getWindow().getDecorView(), id);
    }

    private static View findShown(View view, int id) {
        // A hidden view hides its whole subtree, matching children included.
        if (!view.isShown()) return null;
        // A match found deeper in the subtree replaces the view itself.
        View found = view.getId() == id ? view : null;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View child = findShown(((ViewGroup) view).getChildAt(i), id);
                // Children are visited in drawing order, so the last match, drawn on top, wins.
                if (child != null) found = child;
            }
        }
        return found;
    }

    /** The view with this id under root that a person sees. */
    @SuppressWarnings("unchecked")
    public static <V extends View> V find(View root, int id) {
        View found = findShown(root, id);
        assertNotNull("no shown view " + root.getResources().getResourceEntryName(id), found);
        return (V) found;
    }

    /** Taps a list row with a finger: down and up at its middle. */
    public static void tapRow(RecyclerView list, int position) {
        list.scrollToPosition(position);
        // The row is laid out only on a later pass, so it is waited for after scrolling.
        waitFor("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        // Row bounds are in the list's coordinates, which is where the events are sent.
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Same down time and 50 ms later, well below a long press.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    public static void tap(Activity activity, int id) {
        find(activity, id).performClick();
        idle();
    }

    /** Lets the speaker play what is at this address for a second. */
    public static void playable(String url) {
        // Duration 1000 ms, prepared with no delay. The address must match exactly what the app
        // hands the player.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    /** Registers a user through the app's own data layer, reading the SMS from the server. */
    public static LoginAccount register(MiyuServer server, String phone, String password) {
        AccountManagerImpl accounts = AccountManagerImpl.getInstance();
        accounts.register(phone).toBlocking().single();
        // The code is the one the server recorded for the register call above, so that call must
        // come first. The token from verifying is what allows the password to be set.
        String token = accounts.verify(phone, server.codeSentTo(phone)).toBlocking().single().token;
        return accounts.setPassword(phone, password, password, token).toBlocking().single().account;
    }
}
