/*
 * Fetches hall room lists by type, page by page, for the home hall view. The call runs on io and
 * reports on the main thread; an empty callback means the first page, so success refreshes and
 * errCode 1 shows no data, while a non-empty callback appends or reports no more data.
 */
package com.evralix.miyu.presenter;

import android.util.Log;

import com.evralix.data.AccountManagerImpl;
import com.evralix.data.entity.ListRoomResp;
import com.evralix.miyu.contract.HomeHallContract;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HomeHallPresenter implements HomeHallContract.Presenter {

    private HomeHallContract.View mView;
    private AccountManagerImpl mManager;

    public HomeHallPresenter(HomeHallContract.View view) {
        this.mView = view;
        mManager = AccountManagerImpl.getInstance();
        // Registering last means mManager is already set if the view starts a request from inside
        // setPresenter.
        mView.setPresenter(this);
    }

    @Override
    public void getRoomInfos(String callback, String type) {

        // callback and type go to the manager unchanged; callback is checked again in onNext to
        // pick refresh or append.
        mManager.getRoomInfos(callback,type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ListRoomResp>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("RoomInfo","Error***"+e.toString());
                        // Failures are logged and shown as a network-error toast.
                        mView.showToast("网络错误");
                    }

                    @Override
                    public void onNext(ListRoomResp listRoomResp) {
                        Log.e("RoomInfo",listRoomResp.errCode+"");

                        // Only errCode 0 and 1 are acted on. Example: callback "" with errCode 1
                        // calls noData; a non-empty callback with errCode 0 calls loadMoreInfos.
                        if (listRoomResp.errCode == 0){
                            if ("".equals(callback)){
                                mView.refreshInfos(listRoomResp);
                            }else {
                                mView.loadMoreInfos(listRoomResp);
                            }
                        }else if (listRoomResp.errCode ==1){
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
