package com.evralix.miyu.contract;

import com.evralix.data.entity.FollowRoomResp;
import com.evralix.miyu.presenter.BasePresenter;
import com.evralix.miyu.view.BaseView;

/**
 * Contract for the followed-rooms list, split into a first page (refreshDate) and later pages
 * (loadMoreDate).
 */
public interface HomeFollowContract {
    interface View extends BaseView<Presenter>{
        void refreshDate(FollowRoomResp followRoomResp);
        void loadMoreDate(FollowRoomResp followRoomResp);
        void noData();
        void noMoreDate();
    }
    interface Presenter extends BasePresenter{
        /**
         * An empty callback asks for the first page; any other value asks for a later page.
         */
        void getFollowRoom(String uid,String callback);
    }
}
