/*
 * Builds RxJava observables that fetch room data over HTTP. Each subscription builds a form POST,
 * runs it synchronously on the shared OkHttp client, parses the body with the shared Gson into a
 * response entity, then emits that one value and completes. The list and search calls post to the
 * same room endpoint and differ only in the cmd field and its companion parameter. The
 * followed-rooms call posts an empty form. Because execute() blocks, the subscribing thread waits
 * on the network, so the caller picks the scheduler.
 */
package com.evralix.data;

import android.util.Log;

import com.google.gson.Gson;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.evralix.data.entity.FollowRoomResp;
import com.evralix.data.entity.ListRoomResp;
import com.evralix.data.entity.SearchRoomResp;

import java.io.IOException;

import rx.Observable;
import rx.Subscriber;

public class RoomManagerImpl extends RoomManager {
    private static final String TAG = RoomManagerImpl.class.getName();

    /**
     * The constructor creates one client and one Gson, and every request this instance issues
     * reuses them.
     */
    private OkHttpClient okHttpClient = null;
    private Gson gson = null;

    public RoomManagerImpl() {
        okHttpClient = new OkHttpClient();
        gson = new Gson();
    }

    @Override
    public Observable<ListRoomResp> getRoomInfos(final int cp) {
        // Nothing is sent until something subscribes, and each new subscriber triggers its own
        // request.
        return Observable.create(new Observable.OnSubscribe<ListRoomResp>() {
            @Override
            public void call(Subscriber<? super ListRoomResp> subscriber) {
                FormEncodingBuilder builder = new FormEncodingBuilder();
                builder.add("cmd", "1");
                // cp is sent as its decimal text, so 3 becomes "3".
                builder.add("cp", String.valueOf(cp));
                Request request = new Request.Builder()
                        .url(WNService.URL_ROOM_INFOS)
                        .post(builder.build())
                        .build();
                Call call = okHttpClient.newCall(request);
                try {
                    Response response = call.execute();
                    // The body can be read only once, so str keeps it for both the log and the
                    // parse.
                    String str = response.body().string();
                    Log.w(TAG, str);
                    ListRoomResp result = gson.fromJson(str, ListRoomResp.class);
                    subscriber.onNext(result);
                    subscriber.onCompleted();
                } catch (IOException e) {
                    subscriber.onError(e);
                }
            }
        });
    }

    @Override
    public Observable<SearchRoomResp> searchRoomForId(final int id) {
        return Observable.create(new Observable.OnSubscribe<SearchRoomResp>() {
            @Override
            public void call(Subscriber<? super SearchRoomResp> subscriber) {
                FormEncodingBuilder builder = new FormEncodingBuilder();
                builder.add("cmd", "2");
                // This posts to the same endpoint as the room list; the cmd value is what tells
                // the two requests apart.
                builder.add("room_id", String.valueOf(id));
                Request request = new Request.Builder()
                        .url(WNService.URL_ROOM_INFOS)
                        .post(builder.build())
                        .build();
                Call call = okHttpClient.newCall(request);
                try {
                    Response response = call.execute();
                    String str = response.body().string();
                    SearchRoomResp result = gson.fromJson(str, SearchRoomResp.class);
                    subscriber.onNext(result);
                    subscriber.onCompleted();
                } catch (IOException e) {
                    subscriber.onError(e);
                }
            }
        });
    }

    @Override
    public Observable<FollowRoomResp> getFollowRoomInfl() {
        return Observable.create(new Observable.OnSubscribe<FollowRoomResp>() {
            @Override
            public void call(Subscriber<? super FollowRoomResp> subscriber) {
                // The form has no fields, so the POST body is empty.
                FormEncodingBuilder builder = new FormEncodingBuilder();
                Request request = new Request.Builder()
                        .url("https://api.roomapp.example/subscribe.jsp")
                        .post(builder.build())
                        .build();
                Call call = okHttpClient.newCall(request);
                try {
                    Response response = call.execute();
                    String str = response.body().string();
                    FollowRoomResp result = gson.fromJson(str, FollowRoomResp.class);
                    subscriber.onNext(result);
                    subscriber.onCompleted();
                } catch (IOException e) {
                    subscriber.onError(e);
                }
            }
        });
    }
}
