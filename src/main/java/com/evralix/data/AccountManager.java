/*
 * Declares the account, profile and room operations that the app calls on the data layer. Each
 * remote operation returns an rx Observable of its parsed response type. cacheLoginAccount and
 * getCachedAccount run synchronously and return their result directly.
 */
package com.evralix.data;

import com.evralix.data.entity.BaseResp;
import com.evralix.data.entity.FollowRoomResp;
import com.evralix.data.entity.ListRoomResp;
import com.evralix.data.entity.LoginAccount;
import com.evralix.data.entity.LoginResp;
import com.evralix.data.entity.SearchRoomResp;
import com.evralix.data.entity.UserResp;
import com.evralix.data.entity.VerifyAccountResp;

import java.io.File;
import java.io.InputStream;

import rx.Observable;

public interface AccountManager {

    Observable<BaseResp> register(String mobile);

    Observable<VerifyAccountResp> verify(String phoneNum, String code);

    Observable<LoginResp> setPassword(String mobile, String pwd1, String pwd2, String token);

    Observable<LoginResp> login(String phoneNum, String pwd);

    Observable<LoginResp> loginToken(String user_id, String token);

    Observable<LoginResp> modifyAccountInfo(int user_id, String token, String nickname, String signature, String gender, String birthday);

    Observable<LoginResp> uploadFile(int user_id, String token, File file, String type);

    Observable<UserResp> queryUser(int user_id, String token);

    /**
     * getRoomInfos, getFollowRoom and searchRoom each take a callback argument, which is sent as a
     * form field with the request.
     */
    Observable<ListRoomResp> getRoomInfos(String callback,String topicType);
    Observable<FollowRoomResp> getFollowRoom(String user_id, String callback);
    Observable<InputStream> downloadFile(String url);
    Observable<SearchRoomResp> searchRoom(String keyword, String callback);

    /**
     * Stores one account that getCachedAccount can read back later; getCachedAccount returns null
     * when nothing has been stored yet.
     */
    void cacheLoginAccount(LoginAccount account);
    LoginAccount getCachedAccount();
    Observable<BaseResp> uploadLocation(String user_id, String token, String location);
}
