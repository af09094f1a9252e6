/*
 * Loads the rooms a user follows, one page per call, and routes the result to the view. The
 * request runs on io and answers on the main thread; an empty callback string marks a first load,
 * so rooms refresh the list and errCode 1 shows the empty state, while any other callback appends
 * a page or signals the end.
 */
package com.evralix.miyu.presenter;

import android.util.Log;

import com.evralix.data.AccountManagerImpl;
import com.evralix.data.entity.FollowRoomResp;
import com.evralix.miyu.contract.HomeFollowContract;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HomeFollowPresenter implements HomeFollowContract.Presenter {

    private HomeFollowContract.View mView;
    private AccountManagerImpl mManager;

    public HomeFollowPresenter(HomeFollowContract.View view) {
        this.mView = view;
        mView.setPresenter(this);
        mManager = AccountManagerImpl.getInstance();

    }

    @Override
    public void getFollowRoom(String user_id, String callback) {
        // callback goes to the manager unchanged and is also tested in onNext to choose first page
        // versus later page.
        mManager.getFollowRoom(user_id,callback)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<FollowRoomResp>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are only logged; the view gets no callback.
                        Log.e("FollowRoomInfo",e.toString());
                    }

                    @Override
                    public void onNext(FollowRoomResp followRoomResp) {
                        Log.e("FollowRoomInfo",followRoomResp.errCode+"");

                        // errCode 0 is treated as rooms returned and 1 as none; other codes
                        // trigger nothing.
                        if (followRoomResp.errCode == 0){
                            // Example: callback "" with errCode 0 calls refreshData; callback of
                            // any other value with errCode 1 calls noMoreData.
                            if ("".equals(callback)){
                                Log.e("FollowRoomInfo",followRoomResp.rooms.get(0).toString());
                                mView.refreshData(followRoomResp);
                            }else {
                                mView.loadMoreData(followRoomResp);
                            }
                        }else if (followRoomResp.errCode ==1){
                            if ("".equals(callback)){
                                mView.noData();
                            }else {
                                mView.noMoreData();
                            }
                        }

                    }
                });
    }
}
