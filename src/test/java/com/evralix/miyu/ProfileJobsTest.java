package com.evralix.miyu;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.SystemClock;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evralix.data.AccountManagerImpl;
import com.evralix.data.entity.LoginAccount;
import com.evralix.miyu.view.activity.AccountModifyActivity;
import com.evralix.miyu.view.activity.HomeActivity;
import com.evralix.miyu.view.activity.RecordActivity;
import com.evralix.miyu.view.activity.RecordFinishActivity;
import com.evralix.miyu.view.activity.UserProfileActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import stub.MiyuServer;

import static com.evralix.miyu.Host.find;
import static com.evralix.miyu.Host.tap;
import static com.evralix.miyu.Host.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 9 to 12 and 19: the own profile, editing it, head image, voice message, another's profile. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {
    private MiyuServer server;
    private AccountManagerImpl accounts;

    @Before
    public void setUp() throws Exception {
        // boot resets the app singletons and the device for every test.
        server = Host.boot();
        accounts = AccountManagerImpl.getInstance();
    }

    private LoginAccount logIn(String phone) {
        LoginAccount account = Host.register(server, phone, "pw");
        // The cached account is what the screens read as the logged-in user.
        accounts.cacheLoginAccount(account);
        return account;
    }

    private static File sdFile(String name, String content) throws Exception {
        // External storage is mounted by Host.boot. An existing file with this name is
        // overwritten.
        File file = new File(Environment.getExternalStorageDirectory(), name);
        FileOutputStream out = new FileOutputStream(file);
        out.write(content.getBytes("UTF-8"));
        out.close();
        return file;
    }

    @Test
    public void myProfileShowsTheCachedAccountAndPlaysTheVoiceMessage() throws Exception {
        LoginAccount account = logIn("13800000009");
        // Birthday 1990-3-5 falls in Pisces, which the tab shows as 双鱼.
        accounts.modifyAccountInfo(account.id, account.token, "阿九", "你好", "2", "1990-3-5").toBlocking().single();
        LoginAccount withVoice = accounts.uploadFile(account.id, account.token, sdFile("v.mpeg", "voice"), "sound").toBlocking().single().account;
        // The account returned by the upload holds the voice URL, and caching it lets the tab
        // offer playback.
        accounts.cacheLoginAccount(withVoice);
        // Without this, the shadow player does not know the URL and the play tap fails.
        Host.playable(withVoice.voiceMsg);
        HomeActivity home = Host.launch(HomeActivity.class, new Intent());
        tap(home, R.id.tv_tab_account);
        assertEquals("阿九", ((TextView) find(home, R.id.tv_name)).getText().toString());
        // The account tab uses an ASCII colon, while the user profile screen uses a full-width
        // one.
        assertEquals("蜜语ID:" + account.id, ((TextView) find(home, R.id.tv_id)).getText().toString());
        assertEquals("你好", ((TextView) find(home, R.id.tv_signature)).getText().toString());
        assertEquals("双鱼", ((TextView) find(home, R.id.tv_constellation)).getText().toString());
        tap(home, R.id.iv_play);
        assertEquals("播放录音", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void editProfileSavesAndTheAccountTabShowsIt() throws Exception {
        LoginAccount account = logIn("13800000010");
        // The edited account is cached so the form starts from these values.
        accounts.cacheLoginAccount(accounts.modifyAccountInfo(account.id, account.token, "十", "旧签名", "0", "1990-3-5")
                .toBlocking().single().account);
        AccountModifyActivity modify = Host.launch(AccountModifyActivity.class, new Intent());
        // Tapping play with no voice message yet must not break the screen.
        tap(modify, R.id.iv_play);
        tap(modify, R.id.rl_age);
        // Opening the age dialog must leave the signature field unfocused.
        assertFalse(find(modify, R.id.et_signature).hasFocus());
        // The dialog is dismissed unanswered, and the date is typed into the field instead.
        ShadowDialog.getLatestDialog().dismiss();
        ((EditText) find(modify, R.id.et_nick)).setText("小十");
        ((EditText) find(modify, R.id.et_age)).setText("1995-8-1");
        tap(modify, R.id.rb_male);
        ((EditText) find(modify, R.id.et_signature)).setText("签名");
        ((EditText) find(modify, R.id.et_signature)).setText("旧签名");
        // The first save fails for lack of network, and the retry must send the same input.
        Host.offline(true);
        tap(modify, R.id.tv_next);
        Host.waitForToast("网络错误");
        Host.offline(false);
        tap(modify, R.id.tv_next);
        Host.waitForToast("资料修改成功");
        LoginAccount saved = accounts.getCachedAccount();
        assertEquals("小十", saved.nick);
        // rb_male is saved as gender 1.
        assertEquals(1, saved.gender);
        HomeActivity home = Host.launch(HomeActivity.class, new Intent());
        tap(home, R.id.tv_tab_account);
        assertEquals("小十", ((TextView) find(home, R.id.tv_name)).getText().toString());
        // Birthday 1995-8-1 falls in Leo, which is shown as 狮子.
        assertEquals("狮子", ((TextView) find(home, R.id.tv_constellation)).getText().toString());
        tap(home, R.id.iv_play);
    }

    /** Taps the icon row, then a choice of the dialog; the intent the app started for it. */
    private static Intent chooseHeadImage(AccountModifyActivity modify, int choice) {
        tap(modify, R.id.rl_icon);
        ShadowDialog.getLatestDialog().findViewById(choice).performClick();
        Host.idle();
        // Taken off the queue, so the crop started next is the next one read.
        return shadowOf(modify).getNextStartedActivityForResult().intent;
    }

    /** The crop is asked for on this photo; its result is uploaded as the new head image. */
    private void cropAndUpload(AccountModifyActivity modify, Uri photo) throws Exception {
        // Read before the result so the wait can tell the new URL from the old one.
        String before = accounts.getCachedAccount().headImg;
        Intent crop = shadowOf(modify).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(photo, crop.getData());
        // This file must exist before the crop result arrives.
        sdFile("temp.jpg", "cropped");
        shadowOf(modify).receiveResult(crop, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888)));
        // The upload finishes off the main thread, hence the wait.
        waitFor("head image url", () -> accounts.getCachedAccount().headImg != null && !accounts.getCachedAccount().headImg.equals(before));
        assertTrue(accounts.getCachedAccount().headImg.contains("headimg"));
    }

    @Test
    public void headImageFromTheGalleryOrTheCameraIsCroppedAndUploaded() throws Exception {
        logIn("13800000011");
        AccountModifyActivity modify = Host.launch(AccountModifyActivity.class, new Intent());
        Intent gallery = chooseHeadImage(modify, R.id.tv_picture);
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        Uri picked = Uri.fromFile(sdFile("picked.jpg", "photo"));
        shadowOf(modify).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));
        cropAndUpload(modify, picked);

        Intent camera = chooseHeadImage(modify, R.id.tv_photo);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // This write goes through MediaStoreProvider.openFile to the file behind the output URI.
        OutputStream photo = Host.app().getContentResolver().openOutputStream((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        photo.write("camera photo".getBytes("UTF-8"));
        photo.close();
        // A camera given EXTRA_OUTPUT returns no data intent.
        shadowOf(modify).receiveResult(camera, Activity.RESULT_OK, null);
        File taken = new File(Environment.getExternalStorageDirectory(), "head_image.jpg");
        // Shows that the output URI led to head_image.jpg on external storage.
        assertEquals("camera photo", new String(java.nio.file.Files.readAllBytes(taken.toPath()), "UTF-8"));
        // The crop is asked for on the file URI, not on the content URI.
        cropAndUpload(modify, Uri.fromFile(taken));
    }

    @Test
    public void voiceMessageIsRecordedUploadedAndPlayedBack() throws Exception {
        logIn("13800000012");
        AccountModifyActivity modify = Host.launch(AccountModifyActivity.class, new Intent());
        tap(modify, R.id.iv_record);
        Activity record = Host.follow(modify);
        View button = find(record, R.id.iv_record);
        long down = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // Written while the button is held, before the recording ends.
        sdFile("myrecording.mpeg", "the recorded voice");
        // The timer runs on the main looper, and 3500 ms of its time reads as 4秒.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        assertEquals("4秒", ((TextView) find(record, R.id.tv_record_time)).getText().toString());
        button.dispatchTouchEvent(MotionEvent.obtain(down, down + 4500, MotionEvent.ACTION_UP, 10, 10, 0));
        Activity finish = Host.follow(record);
        assertTrue(finish instanceof RecordFinishActivity);
        assertEquals("4秒", ((TextView) find(finish, R.id.tv_record_time)).getText().toString());
        // The first submit goes out offline, so it shows the error and the screen stays open for
        // the retry.
        Host.offline(true);
        tap(finish, R.id.btn_submit);
        Host.waitForToast("网络错误");
        Host.offline(false);
        tap(finish, R.id.btn_submit);
        // The screen closes once the upload succeeds.
        waitFor("uploaded", finish::isFinishing);
        String url = accounts.getCachedAccount().voiceMsg;
        assertNotNull(url);
        Host.playable(url);
        AccountModifyActivity again = Host.launch(AccountModifyActivity.class, new Intent());
        // The recorded length comes back with the account and is read on a fresh screen.
        assertEquals("4秒", ((TextView) find(again, R.id.tv_time)).getText().toString());
        tap(again, R.id.iv_play);
        assertEquals("播放录音", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void recordingRunsOnlyWhileTheButtonIsHeld() throws Exception {
        logIn("13800000013");
        // Denied first, so the first press asks for the permission instead of recording.
        shadowOf(Host.app()).denyPermissions(android.Manifest.permission.RECORD_AUDIO);
        RecordActivity record = Host.launch(RecordActivity.class, new Intent());
        View button = find(record, R.id.iv_record);
        long down = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Host.app()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        // Granted and answered by hand, as the system would do after the dialog.
        record.onRequestPermissionsResult(0, new String[]{android.Manifest.permission.RECORD_AUDIO},
                new int[]{PackageManager.PERMISSION_GRANTED});
        // A 100 ms press is too short.
        assertEquals("录音时间过短请重新录制", ShadowToast.getTextOfLatestToast());

        button.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // A cancel ends the recording like a release, and 500 ms is still too short.
        button.dispatchTouchEvent(MotionEvent.obtain(down, down + 500, MotionEvent.ACTION_CANCEL, 10, 10, 0));
        assertEquals("录音时间过短请重新录制", ShadowToast.getTextOfLatestToast());
        button.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        // A new hold records again after a cancel.
        assertEquals("4秒", ((TextView) find(record, R.id.tv_record_time)).getText().toString());
    }

    @Test
    public void userProfileLoadsThatUser() throws Exception {
        // The other user is only registered. logIn below makes the viewer the cached account.
        LoginAccount other = Host.register(server, "13800000019", "pw");
        accounts.modifyAccountInfo(other.id, other.token, "十九", "他的签名", "1", "1988-1-2").toBlocking().single();
        logIn("13800000020");
        UserProfileActivity profile = Host.launch(UserProfileActivity.class,
                UserProfileActivity.getCallingIntent(Host.app(), other.id));
        // The profile loads over the network, so the test waits for the title.
        waitFor("profile", () -> "十九的资料".equals(((TextView) find(profile, R.id.tv_page_title)).getText().toString()));
        assertEquals("他的签名", ((TextView) find(profile, R.id.tv_signature)).getText().toString());
        assertEquals("蜜语ID：" + other.id, ((TextView) find(profile, R.id.tv_id)).getText().toString());
    }
}
