package com.evralix.miyu;

import android.content.Intent;

import com.evralix.miyu.view.activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void launcherOpensWelcomeWithoutCachedAccount() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MiyuApplication);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.evralix.miyu");
        Class<? extends android.app.Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(android.app.Activity.class);
        android.app.Activity home = Robolectric.buildActivity(launcher, launch).setup().get();
        // With no cached account, the launcher read from the manifest hands on to WelcomeActivity.
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());
    }
}
