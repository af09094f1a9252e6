/*
 * Pairs the room-hall list: the presenter fetches rooms by a callback string and a type, and the
 * view receives a first page or later pages, empty or end-of-list signals, and toasts.
 */
package com.evralix.miyu.contract;

import com.evralix.data.entity.ListRoomResp;
import com.evralix.miyu.presenter.BasePresenter;
import com.evralix.miyu.view.BaseView;

public interface HomeHallContract {
    interface Presenter extends BasePresenter{
        void getRoomInfos(String callback,String type);

    }
    interface View extends BaseView<Presenter>{
        void refreshInfos(ListRoomResp listRoomResp);
        void loadMoreInfos(ListRoomResp listRoomResp);
        void showToast(String msg);
        void noData();
        void noMoreData();
    }
}
