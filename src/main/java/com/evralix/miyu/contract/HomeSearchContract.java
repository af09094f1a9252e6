/*
 * Pairs room search: the presenter queries by keyword and callback string, and the view receives
 * the first page or later pages of results, a no-results or no-more signal, or a toast.
 */
package com.evralix.miyu.contract;

import com.evralix.data.entity.SearchRoomResp;
import com.evralix.miyu.presenter.BasePresenter;
import com.evralix.miyu.view.BaseView;

public interface HomeSearchContract {
    interface Presenter extends BasePresenter{
        void searchRoom(String keyword,String callback);
    }
    interface View extends BaseView<Presenter>{
        void refreshInfos(SearchRoomResp searchRoomResp);
        void loadMoreInfos(SearchRoomResp searchRoomResp);
        void showToast(String msg);
        void noData();
        void noMoreData();

    }
}
