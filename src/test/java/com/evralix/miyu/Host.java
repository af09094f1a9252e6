package com.evralix.miyu;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.evralix.data.AccountManagerImpl;
import com.evralix.data.entity.LoginAccount;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import stub.MiyuServer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part, as a phone gives it: the servers on this machine, an SD card, runtime
 * permissions, media the speaker can play, and the screens that started intents open.
 */
public final class Host {
    private Host() {
    }

    /** Starts the server replacement (once per process) and readies the device. */
    public static MiyuServer boot() throws IOException {
        MiyuServer server = MiyuServer.start(Integer.getInteger("http.proxyPort"));
        // Each test is a fresh start of the app: the account manager serves this run's application.
        try {
            Field ctx = AccountManagerImpl.class.getDeclaredField("ctx");
            ctx.setAccessible(true);
            ctx.set(AccountManagerImpl.getInstance(), app());
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app()).grantPermissions(android.Manifest.permission.INTERNET, android.Manifest.permission.RECORD_AUDIO,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.MODIFY_AUDIO_SETTINGS);
        return server;
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until the condition holds, while background work goes on. */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return activity;
    }

    /** Opens the screen that the activity started last, as the system would. */
    public static Activity follow(Activity from) throws ClassNotFoundException {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started from " + from, next);
        return launch(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
    }

    /** The view with this id that a person sees: the last one shown, as it is drawn on top. */
    @SuppressWarnings("unchecked")
    public static <V extends View> V find(Activity activity, int id) {
        View found = find(activity.getWindow().getDecorView(), id);
        assertNotNull("no shown view " + activity.getResources().getResourceEntryName(id), found);
        return (V) found;
    }

    private static View find(View view, int id) {
        if (!view.isShown()) return null;
        View found = view.getId() == id ? view : null;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View child = find(((ViewGroup) view).getChildAt(i), id);
                if (child != null) found = child;
            }
        }
        return found;
    }

    public static void tap(Activity activity, int id) {
        find(activity, id).performClick();
        idle();
    }

    /** Lets the speaker play what is at this address for a second. */
    public static void playable(String url) {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    /** Registers a user through the app's own data layer, reading the SMS from the server. */
    public static LoginAccount register(MiyuServer server, String phone, String password) {
        AccountManagerImpl accounts = AccountManagerImpl.getInstance();
        accounts.register(phone).toBlocking().single();
        String token = accounts.verify(phone, server.codeSentTo(phone)).toBlocking().single().token;
        return accounts.setPassword(phone, password, password, token).toBlocking().single().account;
    }
}
