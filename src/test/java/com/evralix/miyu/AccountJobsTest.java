package com.evralix.miyu;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.evralix.data.AccountManagerImpl;
import com.evralix.data.entity.LoginAccount;
import com.evralix.miyu.service.WNSignalingService;
import com.evralix.miyu.view.activity.HomeActivity;
import com.evralix.miyu.view.activity.WelcomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.MiyuServer;

import static com.evralix.miyu.Host.find;
import static com.evralix.miyu.Host.tap;
import static com.evralix.miyu.Host.waitFor;
import static com.evralix.miyu.Host.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 2 to 5: register, find password, log in, log out, typed and tapped on the screens. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    private MiyuServer server;

    @Before
    public void setUp() throws Exception {
        server = Host.boot();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) find(a, id)).setText(text);
    }

    private static LoginAccount cached() {
        return AccountManagerImpl.getInstance().getCachedAccount();
    }

    /** From the welcome screen through phone, SMS code and password; ends logged in. */
    private Activity passwordSteps(Activity welcome, String phone, String password) {
        // A seven-digit number must not send a request. The test waits one second and expects no
        // toast.
        type(welcome, R.id.et_phone_num, "1380000");
        tap(welcome, R.id.tv_next);
        // A fixed wait, because rejecting the number has no visible effect to wait for.
        long settle = System.currentTimeMillis() + 1000;
        waitFor("no request", () -> System.currentTimeMillis() > settle);
        assertNull(ShadowToast.getTextOfLatestToast());
        type(welcome, R.id.et_phone_num, phone);
        tap(welcome, R.id.tv_next);
        waitFor("code screen", () -> welcome.findViewById(R.id.et_msg) != null && server.codeSentTo(phone) != null);
        // Picks a code that surely differs from the one sent, to reach the wrong-code toast.
        type(welcome, R.id.et_msg, "0000".equals(server.codeSentTo(phone)) ? "1111" : "0000");
        tap(welcome, R.id.tv_next);
        waitForToast("验证码错误");
        type(welcome, R.id.et_msg, server.codeSentTo(phone));
        tap(welcome, R.id.tv_next);
        waitFor("password screen", () -> welcome.findViewById(R.id.ed_password1) != null);
        type(welcome, R.id.ed_password1, password);
        // The mismatched confirmation goes first, to check its toast before the real submit.
        type(welcome, R.id.ed_password2, password + "x");
        tap(welcome, R.id.tv_next);
        waitForToast("两次密码输入不一致");
        type(welcome, R.id.ed_password2, password);
        tap(welcome, R.id.tv_next);
        // Welcome finishes once the account is logged in.
        waitFor("logged in", () -> welcome.isFinishing());
        return welcome;
    }

    @Test
    public void registerWithPhoneCodeAndPassword() throws Exception {
        // With no cached account, home starts welcome, and the test continues on that screen.
        Activity welcome = Host.follow(Host.launch(HomeActivity.class, HomeActivity.getCallingIntent(Host.app())));
        tap(welcome, R.id.btn_register);
        assertEquals("注册(1/3)", ((TextView) find(welcome, R.id.tv_title)).getText().toString());
        passwordSteps(welcome, "13800000002", "secret");
        assertEquals("13800000002", cached().mobile);
        assertEquals(HomeActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void findPasswordSetsANewPasswordThatLogsIn() throws Exception {
        Host.register(server, "13800000003", "old");
        Activity welcome = Host.launch(WelcomeActivity.class, new Intent());
        tap(welcome, R.id.btn_login);
        tap(welcome, R.id.tv_forget_code);
        assertEquals("找回密码(1/3)", ((TextView) find(welcome, R.id.tv_title)).getText().toString());
        passwordSteps(welcome, "13800000003", "new");
        AccountManagerImpl accounts = AccountManagerImpl.getInstance();
        // After the reset only the new password logs in. The old one gets errCode 2.
        assertEquals(0, accounts.login("13800000003", "new").toBlocking().single().errCode);
        assertEquals(2, accounts.login("13800000003", "old").toBlocking().single().errCode);
    }

    @Test
    public void logInCachesTheAccountAndStartsSignaling() throws Exception {
        LoginAccount account = Host.register(server, "13800000004", "pw");
        // recreate checks that login still works after the activity is rebuilt.
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().recreate().get();
        tap(welcome, R.id.btn_login);
        // The first tap opens the login screen. The second submits the empty fields.
        tap(welcome, R.id.btn_login);
        waitForToast("用户名密码不能为空");
        type(welcome, R.id.et_phone_num, "13800000004");
        type(welcome, R.id.et_code, "wrong");
        tap(welcome, R.id.btn_login);
        waitForToast("用户名不存在或密码错误");
        assertNull(cached());
        type(welcome, R.id.et_code, "pw");
        tap(welcome, R.id.btn_login);
        waitFor("home", welcome::isFinishing);
        assertEquals(account.id, cached().id);
        // Logging in must start the signaling service.
        assertEquals(WNSignalingService.class.getName(),
                shadowOf(Host.app()).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void logOutClearsTheAccountAndShowsWelcome() throws Exception {
        LoginAccount account = Host.register(server, "13800000005", "pw");
        AccountManagerImpl.getInstance().cacheLoginAccount(account);
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        // With a cached account, home starts nothing on create.
        assertNull(shadowOf(home.get()).getNextStartedActivity());
        tap(home.get(), R.id.tv_tab_account);
        tap(home.get(), R.id.btn_account_logout);
        // Logout asks for confirmation in a dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ensure).performClick();
        Host.idle();
        assertNull(cached());
        Intent again = shadowOf(home.get()).getNextStartedActivity();
        // Logout restarts home with start_type user_logout. Delivering that through newIntent must
        // open welcome.
        assertEquals("user_logout", again.getStringExtra("start_type"));
        home.newIntent(again);
        assertEquals(WelcomeActivity.class.getName(), shadowOf(home.get()).getNextStartedActivity().getComponent().getClassName());
    }
}
