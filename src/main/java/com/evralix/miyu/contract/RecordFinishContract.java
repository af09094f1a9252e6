/*
 * Pairs the screen shown after recording: the presenter uploads the recorded file for a user and
 * token, and the view reports completion or shows a toast.
 */
package com.evralix.miyu.contract;

import com.evralix.miyu.presenter.BasePresenter;
import com.evralix.miyu.view.BaseView;

import java.io.File;

public interface RecordFinishContract {
    interface View extends BaseView<Presenter> {
        void commitFinish(String msg);
        void showToast(String msg);
    }

    interface Presenter extends BasePresenter {
        void uploadRecord(int user_id,String token,File file,String type);
    }
}
