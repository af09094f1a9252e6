/*
 * Carries out the account and room requests of AccountManager over HTTP and keeps the logged-in
 * account in Android shared preferences. A single instance, created by init and fetched by
 * getInstance, holds one OkHttpClient, one Gson and the Context that preference access and the
 * AndroidUtil client fields need. Every network method returns a deferred Observable. On each
 * subscription it builds a request, runs it synchronously with execute and parses the body with
 * Gson into the declared response type. It then emits that one value and completes, or passes an
 * IOException to onError.
 */
package com.evralix.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Headers;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.evralix.data.entity.BaseResp;
import com.evralix.data.entity.FollowRoomResp;
import com.evralix.data.entity.ListRoomResp;
import com.evralix.data.entity.LoginAccount;
import com.evralix.data.entity.LoginResp;
import com.evralix.data.entity.SearchRoomResp;
import com.evralix.data.entity.UserResp;
import com.evralix.data.entity.VerifyAccountResp;
import com.evralix.data.utils.AndroidUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import rx.Observable;
import rx.Subscriber;

public class AccountManagerImpl implements AccountManager {
    private static final String TAG = AccountManagerImpl.class.getName();
    /**
     * Set only by init and null before that, so getInstance returns null until init has run once.
     */
    private static AccountManagerImpl INSTANCE = null;
    /**
     * One client is reused by every request this instance sends, so they share its connection pool
     * and settings.
     */
    private OkHttpClient okHttpClient = null;
    private Gson gson = null;
    /**
     * Assigned only inside init. The preference methods use it, and so does every form request for
     * its channel, package name and version fields, so none of these work before init.
     */
    private Context ctx;

    /**
     * Private, so init is the only way an instance gets created.
     */
    private AccountManagerImpl(){
        this.okHttpClient = new OkHttpClient();
        this.gson = new Gson();
    }

    /**
     * Creates the instance on the first call only; a later call keeps the first Context and
     * ignores the one passed.
     */
    public static void init(Context context){
        if(INSTANCE == null){
            INSTANCE = new AccountManagerImpl();
            INSTANCE.ctx = context;
        }
    }

    public static AccountManagerImpl getInstance(){
        return INSTANCE;
    }

    /**
     * Serializes the account to JSON with Gson and stores it in the private preferences file
     * SP_CONFIG under the key LOGIN_ACCOUNT, replacing any earlier value. commit writes
     * synchronously, so this returns only after the write has finished on the calling thread.
     */
    @Override
    public void cacheLoginAccount(LoginAccount user){
        SharedPreferences spf = ctx.getSharedPreferences(MiyuVoiceConfig.SP_CONFIG, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = spf.edit();
        editor.putString(MiyuVoiceConfig.LOGIN_ACCOUNT, gson.toJson(user)).commit();
    }

    /**
     * Reads back what cacheLoginAccount stored and returns null when no account has been cached.
     * Otherwise it returns a new LoginAccount parsed from the JSON, so changes made to that object
     * are not kept until it is cached again.
     */
    @Override
    public LoginAccount getCachedAccount(){
        SharedPreferences spf = ctx.getSharedPreferences(MiyuVoiceConfig.SP_CONFIG, Context.MODE_PRIVATE);
        String account = spf.getString(MiyuVoiceConfig.LOGIN_ACCOUNT, null);
        if(account != null){
            LoginAccount user = gson.fromJson(account, LoginAccount.class);
            return user;
        }
        return null;
    }

    /**
     * Sends cmd 1 with the phone number and emits the parsed BaseResp. Nothing is sent until
     * subscription, and each subscription sends a fresh request.
     */
    @Override
    public Observable<BaseResp> register(final String mobile) {
        return Observable.create(new Observable.OnSubscribe<BaseResp>() {
            @Override
            public void call(Subscriber<? super BaseResp> subscriber) {
                FormEncodingBuilder builder = new FormEncodingBuilder();
                builder.add("cmd", "1");
                builder.add("phone", mobile);
                // The channel, package_name and app_version fields are added to every url-encoded
                // form post in this class; AndroidUtil reads them through ctx.
                builder.add("channel", AndroidUtil.getUmengChannel(ctx));
                builder.add("package_name", AndroidUtil.getPackageName(ctx));
                builder.add("app_version", String.valueOf(AndroidUtil.getVersion(ctx)));
                Request request = new Request.Builder().url("https://api.service.example/user_info.jsp").post(builder.build()).build();
                Call call = okHttpClient.newCall(request);
                try{
                    // execute blocks until the response arrives, so the subscription has to run on
                    // a background thread rather than the Android main thread.
                    Response resp = call.execute();
                    // The HTTP status is not checked: the body of any response, whatever its
                    // status, goes to Gson. string() reads the whole body into memory and closes
                    // it.
                    String respStr = resp.body().string();
                    // The target class decides which JSON fields are read; fields in the body that
                    // the class lacks are ignored by Gson.
                    BaseResp r = gson.fromJson(respStr, BaseResp.class);
                    subscriber.onNext(r);
                    subscriber.onCompleted();
                }catch (IOException e) {
                    subscriber.onError(e);
                }
            }
        });
    }

    @Override
    public Observable<VerifyAccountResp> verify(final String phoneNum, final String code) {
        return Observable.create(new Observable.OnSubscribe<VerifyAccountResp>() {
            @Override
            public void call(Subscriber<? super VerifyAccountResp> subscriber) {
                FormEncodingBuilder builder = new FormEncodingBuilder();
                builder.add("cmd","2");
                builder.add("phone", phoneNum);
                builder.add("code", code);
                builder.add("channel", AndroidUtil.getUmengChannel(ctx));
                builder.add("package_name", AndroidUtil.getPackageName(ctx));
                builder.add("app_version", String.valueOf(AndroidUtil.getVersion(ctx)));
                Request request = new Request.Builder().url("https://api.service.example/user_info.jsp").post(builder.build()).build();
                Call call = okHttpClient.newCall(request);
                try{
                    Response resp = call.execute();
                    String respStr = resp.body().string();
                    VerifyAccountResp r = gson.fromJson(respStr, VerifyAccountResp.class);
                    subscriber.onNext(r);
                    subscriber.onCompleted();
                }catch (IOException e) {
                    subscriber.onError(e);
                }
            }
        });
    }

    /**
     * Sends cmd 3 with both password entries, as password and confirmPassword, plus the token.
     * pwd1 and pwd2 are not compared here, so any check that they match happens outside this
     * method.
     */
    @Override
    public Observable<LoginResp> setPassword(final String mobile,final String pwd1, final String pwd2, final String token) {
        return Observable.create(new Observable.OnSubscribe<LoginResp>() {
            @Override
            public void call(Subscriber<? super LoginResp> subscriber) {
                FormEncodingBuilder builder = new FormEncodingBuilder();
                builder.add("cmd", "3");
                builder.add("phone", mobile);
                builder.add("password", pwd1);
                builder.add("confirmPassword", pwd2);
                builder.add("token", token);
                builder.add("channel", AndroidUtil.getUmengChannel(ctx));
                builder.add("package_name", AndroidUtil.getPackageName(ctx));
                builder.add("app_version", String.valueOf(AndroidUtil.getVersion(ctx)));
                Request request = new Request.Builder().url("https://api.service.example/user_info.jsp").post(builder.build()).build();
                Call call = okHttpClient.newCall(request);
                try{
                    Response resp = call.execute();
                    String respStr = resp.body().string();
                    LoginResp r = gson.fromJson(respStr, LoginResp.class);
                    subscriber.onNext(r);
                    subscriber.onCompleted();
                }catch (IOException e) {
                    subscriber.onError(e);
                }
            }
        });
    }

    /**
     * Sends cmd 4 with phone and password and emits a LoginResp. It does not call
     * cacheLoginAccount, so storing the result is up to the caller.
     */
    @Override
    public Observable<LoginResp> login(final String phoneNum, final String pwd) {
        return Observable.create(new Observable.OnSubscribe<LoginResp>() {
            @Override
            public void call(Subscriber<? super LoginResp> subscriber) {
                FormEncodingBuilder builder = new FormEncodingBuilder();
                builder.add("cmd", "4");
                builder.add("phone", phoneNum);
                builder.add("password", pwd);
                builder.add("channel", AndroidUtil.getUmengChannel(ctx));
                builder.add("package_name", AndroidUtil.getPackageName(ctx));
                builder.add("app_version", String.valueOf(AndroidUtil.getVersion(ctx)));
                Request request = new Request.Builder().url("https://api.service.example/user_info.jsp").post(builder.build()).build();
                Call call = okHttpClient.newCall(request);
                try{
                    Response resp = call.execute();
                    String respStr = resp.body().string();
                    LoginResp r = gson.fromJson(respStr, LoginResp.class);
                    subscriber.onNext(r);
                    subscriber.onCompleted();
                }catch (IOException e) {
                    subscriber.onError(e);
                }
            }
        });
    }

    /**
     * Sends cmd 5 and identifies the user by user_id and token instead of phone and password; it
     * emits a LoginResp in the same way as login.
     */
    @Override
    public Observable<LoginResp> loginToken(final String user_id, final String token) {
        return Observable.create(new Observable.OnSubscribe<LoginResp>() {
            @Override
            public void call(Subscriber<? super LoginResp> subscriber) {
                FormEncodingBuilder builder = new FormEncodingBuilder();
                builder.add("cmd", "5");
                builder.add("user_id", user_id);
                builder.add("token", token);
                builder.add("channel", AndroidUtil.getUmengChannel(ctx));
                builder.add("package_name", AndroidUtil.getPackageName(ctx));
                builder.add("app_version", String.valueOf(AndroidUtil.getVersion(ctx)));
                Request request = new Request.Builder().url("https://api.service.example/user_info.jsp").post(builder.build()).build();
                Call call = okHttpClient.newCall(request);
                try{
                    Response resp = call.execute();
                    String respStr = resp.body().string();
                    LoginResp r = gson.fromJson(respStr, LoginResp.class);
                    subscriber.onNext(r);
                    subscriber.onCompleted();
                }catch (IOException e) {
                    subscriber.onError(e);
                }
            }
        });
    }

    /**
     * Sends cmd 6. Here user_id is an int and is converted to text, whereas loginToken receives it
     * as a String.
     */
    @Override
    public Observable<LoginResp> modifyAccountInfo(final int user_id, final String token, final String nickname, final String signature,
                                                   final String gender, final String birthday) {
        return Observable.create(new Observable.OnSubscribe<LoginResp>() {
            @Override
            public void call(Subscriber<? super LoginResp> subscriber) {
                FormEncodingBuilder builder = new FormEncodingBuilder();
                builder.add("cmd", "6");
                builder.add("user_id", String.valueOf(user_id));
                builder.add("token", token);
                builder.add("channel", AndroidUtil.getUmengChannel(ctx));
                builder.add("package_name", AndroidUtil.getPackageName(ctx));
                builder.add("app_version", String.valueOf(AndroidUtil.getVersion(ctx)));
                // Each of the four profile fields is sent only when it is non-null, so a null
                // leaves that field out of the request. For example, a nickname with the other
                // three null gives seven fields: cmd, user_id, token, the three client fields and
                // nickname.
                if(nickname!=null){
                    builder.add("nickname", nickname);
                }
                if(signature!=null){
                    builder.add("signature", signature);
                }
                if(gender!=null){
                    builder.add("gender", gender);
                }
                if(birthday!=null){
                    builder.add("birthday", birthday);
                }
                Request request = new Request.Builder().url("https://api.service.example/user_info.jsp").post(builder.build()).build();
                Call call = okHttpClient.newCall(request);
                try{
                    Response resp = call.execute();
                    String respStr = resp.body().string();
                    LoginResp r = gson.fromJson(respStr, LoginResp.class);
                    subscriber.onNext(r);
                    subscriber.onCompleted();
                }catch (IOException e) {
                    subscriber.onError(e);
                }
            }
        });
    }

    /**
     * Sends cmd 8 with user_id and token and emits the parsed UserResp.
     */
    @Override
    public Observable<UserResp> queryUser(final int user_id, final String token) {
        return Observable.create(new Observable.OnSubscribe<UserResp>() {
            @Override
            public void call(Subscriber<? super UserResp> subscriber) {
                FormEncodingBuilder builder = new FormEncodingBuilder();
                builder.add("cmd", "8");
                builder.add("user_id", String.valueOf(user_id));
                builder.add("token", token);
                builder.add("channel", AndroidUtil.getUmengChannel(ctx));
                builder.add("package_name", AndroidUtil.getPackageName(ctx));
                builder.add("app_version", String.valueOf(AndroidUtil.getVersion(ctx)));
                Request request = new Request.Builder().url("https://api.service.example/user_info.jsp").post(builder.build()).build();
                Call call = okHttpClient.newCall(request);
                try{
                    Response resp = call.execute();
                    String respStr = resp.body().string();
                    UserResp r = gson.fromJson(respStr, UserResp.class);
                    subscriber.onNext(r);
                    subscriber.onCompleted();
                }catch (IOException e) {
                    subscriber.onError(e);
                }
            }
        });
    }

    /**
     * Posts a multipart form to the upload endpoint instead of a url-encoded form. It holds text
     * parts user_id and token, then the file as a part whose form name is the type argument. No
     * cmd or client fields are sent.
     */
    @Override
    public Observable<LoginResp> uploadFile(final int user_id, final String token, final File file, final String type) {
        return Observable.create(new Observable.OnSubscribe<LoginResp>() {
            @Override
            public void call(Subscriber<? super LoginResp> subscriber) {
                // The body wraps the File itself, so OkHttp reads its bytes from disk only while
                // it writes the request during execute.
                final RequestBody fileBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);
                // The text parts pass a null media type, so they carry no Content-Type of their
                // own. type is placed between the quotes as given, so a type of avatar gives the
                // part name="avatar".
                RequestBody requestBody = new MultipartBuilder()
                        .type(MultipartBuilder.FORM)
                        .addPart(Headers.of("Content-Disposition", "form-data;name=\"user_id\""),
                                RequestBody.create(null, String.valueOf(user_id)))
                        .addPart(
                                Headers.of("Content-Disposition", "form-data;name=\"token\""),
                                RequestBody.create(null, token))
                        .addPart(
                                Headers.of("Content-Disposition", "form-data;name=\""+type+"\""),
                                fileBody)
                        .build();
                Request request = new Request.Builder().url("https://api.service.example/fileupload.jsp").post(requestBody).build();
                Call call = okHttpClient.newCall(request);
                try{
                    Response resp = call.execute();
                    String respStr = resp.body().string();
                    LoginResp r = gson.fromJson(respStr, LoginResp.class);
                    subscriber.onNext(r);
                    subscriber.onCompleted();
                }catch (IOException e) {
                    subscriber.onError(e);
                }
            }
        });
    }

    /**
     * Posts cmd 1 with callback and topic_type to the room endpoint and logs the raw body at warn
     * level before parsing it into a ListRoomResp.
     */
    @Override
    public Observable<ListRoomResp> getRoomInfos(final String callback,final String topicType) {
        return Observable.create(new Observable.OnSubscribe<ListRoomResp>() {
            @Override
            public void call(Subscriber<? super ListRoomResp> subscriber) {
                FormEncodingBuilder builder = new FormEncodingBuilder();
                builder.add("cmd","1");
                builder.add("callback", callback);
                builder.add("topic_type", topicType);
                builder.add("channel", AndroidUtil.getUmengChannel(ctx));
                builder.add("package_name", AndroidUtil.getPackageName(ctx));
                builder.add("app_version", String.valueOf(AndroidUtil.getVersion(ctx)));
                Request request = new Request.Builder().url("https://api.service.example/room.jsp").post(builder.build()).build();
                Call call = okHttpClient.newCall(request);
                try{
                    Response resp = call.execute();
                    String respStr = resp.body().string();
                    Log.w(TAG, respStr);
                    ListRoomResp r = gson.fromJson(respStr, ListRoomResp.class);
                    subscriber.onNext(r);
                    subscriber.onCompleted();
                }catch (IOException e) {
                    subscriber.onError(e);
                }
            }
        });
    }

    /**
     * Sends cmd 7 with keyword and callback to the room endpoint and emits a SearchRoomResp. It
     * logs once when the Observable is built and again at each step of every subscription.
     */
    @Override
    public Observable<SearchRoomResp> searchRoom(final String keyword, final String callback) {
        Log.e("searchRommIMpl", "coming");
        return Observable.create(new Observable.OnSubscribe<SearchRoomResp>() {
            @Override
            public void call(Subscriber<? super SearchRoomResp> subscriber) {
                Log.e("Error", "coming9");
                FormEncodingBuilder builder = new FormEncodingBuilder();
                Log.e("Error", "coming8");
                builder.add("cmd", "7");
                Log.e("Error", "coming7");
                builder.add("keyword", keyword);
                Log.e("Error", "coming6");
                builder.add("callback", callback);
                Log.e("Error", "coming10");
                builder.add("channel", AndroidUtil.getUmengChannel(ctx));
                builder.add("package_name", AndroidUtil.getPackageName(ctx));
                builder.add("app_version", String.valueOf(AndroidUtil.getVersion(ctx)));
                Request request = new Request.Builder().url("https://api.service.example/room.jsp").post(builder.build()).build();
                Log.e("Error", "coming11");
                Call call = okHttpClient.newCall(request);
                try{
                    Log.e("Error", "coming");
                    Response resp = call.execute();
                    Log.e("Error", (resp==null)+"");
                    Log.e("Error", (resp.body()==null)+"");
                    String respStr = resp.body().string();
                    SearchRoomResp r = gson.fromJson(respStr, SearchRoomResp.class);
                    subscriber.onNext(r);
                    subscriber.onCompleted();
                }catch (IOException e) {
                    subscriber.onError(e);
                }
            }
        });
    }

    /**
     * Sends cmd 6 to the room endpoint. modifyAccountInfo sends the same cmd number to the user
     * endpoint; the two operations stay apart because the URL differs, and the same holds for cmd
     * 1 in register and getRoomInfos.
     */
    @Override
    public Observable<FollowRoomResp> getFollowRoom(final String user_id, final String callback) {
        return Observable.create(new Observable.OnSubscribe<FollowRoomResp>() {
            @Override
            public void call(Subscriber<? super FollowRoomResp> subscriber) {
                FormEncodingBuilder builder = new FormEncodingBuilder();
                builder.add("cmd","6");
                builder.add("user_id", user_id);
                builder.add("callback", callback);
                builder.add("channel", AndroidUtil.getUmengChannel(ctx));
                builder.add("package_name", AndroidUtil.getPackageName(ctx));
                builder.add("app_version", String.valueOf(AndroidUtil.getVersion(ctx)));
                Request request = new Request.Builder().url("https://api.service.example/room.jsp").post(builder.build()).build();
                Call call = okHttpClient.newCall(request);
                try{
                    Response resp = call.execute();
                    String respStr = resp.body().string();
                    FollowRoomResp r = gson.fromJson(respStr, FollowRoomResp.class);
                    subscriber.onNext(r);
                    subscriber.onCompleted();
                }catch (IOException e) {
                    subscriber.onError(e);
                }
            }
        });
    }

    /**
     * Sends a plain GET to the given url with no form fields and emits the response body as an
     * unread stream instead of parsing it. The subscriber owns that stream and must read and close
     * it, because the connection stays open until then. The status is not checked, so the body of
     * an error response is emitted as well.
     */
    @Override
    public Observable<InputStream> downloadFile(final String url) {
        return Observable.create(new Observable.OnSubscribe<InputStream>() {
            @Override
            public void call(Subscriber<? super InputStream> subscriber) {
                Request request = new Request.Builder().url(url).build();
                Call call = okHttpClient.newCall(request);
                try{
                    Response resp = call.execute();
                    InputStream is = resp.body().byteStream();
                    subscriber.onNext(is);
                    subscriber.onCompleted();
                }catch (IOException e) {
                    subscriber.onError(e);
                }
            }
        });
    }

    /**
     * Sends cmd 9 with user_id and token, puts the location string under the form name area, and
     * emits the parsed BaseResp.
     */
    @Override
    public Observable<BaseResp> uploadLocation(final String user_id, final String token, final String location) {
        return Observable.create(new Observable.OnSubscribe<BaseResp>() {
            @Override
            public void call(Subscriber<? super BaseResp> subscriber) {
                FormEncodingBuilder builder = new FormEncodingBuilder();
                builder.add("cmd", "9");
                builder.add("user_id", user_id);
                builder.add("token", token);
                builder.add("area", location);
                builder.add("channel", AndroidUtil.getUmengChannel(ctx));
                builder.add("package_name", AndroidUtil.getPackageName(ctx));
                builder.add("app_version", String.valueOf(AndroidUtil.getVersion(ctx)));
                Request request = new Request.Builder().url("https://api.service.example/user_info.jsp").post(builder.build()).build();
                Call call = okHttpClient.newCall(request);
                try{
                    Response resp = call.execute();
                    String respStr = resp.body().string();
                    BaseResp r = gson.fromJson(respStr, BaseResp.class);
                    subscriber.onNext(r);
                    subscriber.onCompleted();
                }catch (IOException e) {
                    subscriber.onError(e);
                }
            }
        });
    }
}
