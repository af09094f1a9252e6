package com.evralix.miyu;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.widget.EditText;
import android.widget.TextView;

import com.evralix.data.AccountManagerImpl;
import com.evralix.data.entity.LoginAccount;
import com.evralix.miyu.contract.LoginContract;
import com.evralix.miyu.presenter.LoginPresenter;
import com.evralix.miyu.utils.SharePreUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import stub.MiyuServer;

import static com.evralix.miyu.Host.find;
import static com.evralix.miyu.Host.tap;
import static com.evralix.miyu.Host.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Jobs 21 and 22, their HTTP half: the login demo screen and the data-layer calls. */
@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {
    private MiyuServer server;
    private AccountManagerImpl accounts;

    @Before
    public void setUp() throws Exception {
        server = Host.boot();
        accounts = AccountManagerImpl.getInstance();
    }

    private static String text(TestLoginActivity a, int id) {
        return ((TextView) find(a, id)).getText().toString();
    }

    @Test
    public void loginDemoButtonsCallTheAccountManager() throws Exception {
        LoginAccount user = Host.register(server, "13800000021", "pw");
        TestLoginActivity demo = Host.launch(TestLoginActivity.class, new Intent());
        ((EditText) find(demo, R.id.et_test_mobile)).setText("13800000022");
        tap(demo, R.id.btn_test_register);
        // Each step writes OK into its own status view. The code for the next step comes from the
        // stub server's record.
        waitFor("register", () -> "OK".equals(text(demo, R.id.tv_test_logstep1)));
        ((EditText) find(demo, R.id.et_test_code)).setText(server.codeSentTo("13800000022"));
        tap(demo, R.id.btn_test_verify);
        waitFor("verify", () -> "OK".equals(text(demo, R.id.tv_test_logstep2)));
        ((EditText) find(demo, R.id.et_test_user)).setText("13800000021");
        ((EditText) find(demo, R.id.et_test_pwd)).setText("pw");
        tap(demo, R.id.btn_test_login);
        waitFor("login", () -> "OK".equals(text(demo, R.id.tv_test_logstep4)));
        // Password login also caches the account.
        assertEquals(user.id, accounts.getCachedAccount().id);
        ((EditText) find(demo, R.id.et_test_user)).setText(String.valueOf(user.id));
        // Token login takes the user id typed into the user field.
        tap(demo, R.id.btn_test_logintoken);
        waitFor("token login", () -> "OK".equals(text(demo, R.id.tv_test_logstep5)));
    }

    @Test
    public void uploadedLocationReachesQueryUser() throws Exception {
        LoginAccount user = Host.register(server, "13800000023", "pw");
        // The timeout makes a hung upload fail the test instead of blocking it.
        assertEquals(0, accounts.uploadLocation(String.valueOf(user.id), user.token, "杭州")
                .timeout(10, TimeUnit.SECONDS).toBlocking().single().errCode);
        assertEquals("杭州", accounts.queryUser(user.id, user.token).toBlocking().single().user.area);
        // A wrong token is refused with errCode 1.
        assertEquals(1, accounts.queryUser(user.id, "not a token").toBlocking().single().errCode);
    }

    @Test
    public void downloadRecorderSavesTheFile() throws Exception {
        LoginAccount user = Host.register(server, "13800000024", "pw");
        File voice = new File(Host.app().getCacheDir(), "up.mpeg");
        FileOutputStream out = new FileOutputStream(voice);
        out.write("recorded bytes".getBytes("UTF-8"));
        out.close();
        // The voiceMsg in the upload reply serves as the download URL.
        String url = accounts.uploadFile(user.id, user.token, voice, "sound").toBlocking().single().account.voiceMsg;
        // The view callbacks are empty, so only the download is exercised.
        LoginContract.View view = new LoginContract.View() {
            @Override public void navigateToHome(LoginAccount account) { }
            @Override public void showToast(String msg) { }
            @Override public void setPresenter(LoginContract.Presenter presenter) { }
        };
        new LoginPresenter(view).downloadRecorder(url);
        File saved = new File(Environment.getExternalStorageDirectory(), "myrecording.mpeg");
        // The download is asynchronous, so the test waits until the saved file reaches the
        // uploaded length.
        waitFor("download", () -> saved.length() == voice.length());
        assertEquals("recorded bytes", new String(Files.readAllBytes(saved.toPath()), "UTF-8"));
    }

    @Test
    public void sharePreUtilSavesAndReadsAnObject() {
        SharedPreferences sp = Host.app().getSharedPreferences("demo", Context.MODE_PRIVATE);
        SharePreUtil.saveObject(new ArrayList<>(Arrays.asList("a", "b")), sp, "list");
        assertEquals(Arrays.asList("a", "b"), SharePreUtil.readObject(sp, "list"));
        // A key never saved reads as null.
        assertNull(SharePreUtil.readObject(sp, "missing"));
    }
}
