package com.evralix.miyu.contract;

import com.evralix.data.entity.FollowRoomResp;
import com.evralix.miyu.presenter.BasePresenter;
import com.evralix.miyu.view.BaseView;

/**
 * Contract for the followed-rooms list, split into a first page (refreshData) and later pages
 * (loadMoreData).
 */
public interface HomeFollowContract {
    interface View extends BaseView<Presenter>{
        void refreshData(FollowRoomResp followRoomResp);
        void loadMoreData(FollowRoomResp followRoomResp);
        void noData();
        void noMoreData();
    }
    interface Presenter extends BasePresenter{
        /**
         * An empty callback asks for the first page; any other value asks for a later page.
         */
        void getFollowRoom(String uid,String callback);
    }
}
