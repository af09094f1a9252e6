/*
 * Runs a room search by keyword and routes each page of results to the search view. The call runs
 * on io with results on the main thread; here the callback string "0" marks the first page, unlike
 * the empty string used by the hall and follow presenters, so "0" refreshes or shows no results
 * and other values append or show no more.
 */
package com.evralix.miyu.presenter;

import android.util.Log;

import com.evralix.data.AccountManagerImpl;
import com.evralix.data.entity.SearchRoomResp;
import com.evralix.miyu.contract.HomeSearchContract;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HomeSearchPresenter implements HomeSearchContract.Presenter {

    private HomeSearchContract.View mView;
    private AccountManagerImpl mManager;

    public HomeSearchPresenter(HomeSearchContract.View view) {
        this.mView = view;
        mView.setPresenter(this);
        mManager = AccountManagerImpl.getInstance();
    }

    @Override
    public void searchRoom(String keyword, String callback) {
            Log.e("searRoom","coming");
        // keyword and callback go to the manager unchanged; callback is compared with "0" in
        // onNext.
        mManager.searchRoom(keyword,callback)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<SearchRoomResp>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("RoomInfo",e.toString());
                        // Any error from the search ends as a network-error toast.
                        mView.showToast("网络错误");
                    }

                    @Override
                    public void onNext(SearchRoomResp searchRoomResp) {
                        Log.e("RoomInfo",searchRoomResp.errCode+"");

                        // errCode 0 delivers rooms and errCode 1 means none; other codes are
                        // ignored. Example: callback "0" with errCode 0 calls refreshInfos;
                        // callback "20" with errCode 1 calls noMoreData.
                        if (searchRoomResp.errCode == 0){
                            if ("0".equals(callback)){
                                Log.e("RoomInfo",searchRoomResp.rooms.get(0).toString());
                                mView.refreshInfos(searchRoomResp);
                            }else {
                                mView.loadMoreInfos(searchRoomResp);
                            }
                        }else if (searchRoomResp.errCode ==1){
                            Log.e("RoomInfo","coming");
                            if ("0".equals(callback)){
                                mView.noData();
                            }else {
                                mView.noMoreData();
                            }
                        }
                    }
                });
    }
}
