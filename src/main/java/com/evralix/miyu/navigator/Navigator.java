/*
 * Launches the app's screens from any Context: each method asks the target activity for its
 * calling intent, may add data, and starts it, doing nothing when the context is null. One
 * Navigator is created on the first getInstance call and reused afterwards.
 */
package com.evralix.miyu.navigator;

import android.content.Context;
import android.content.Intent;

import com.evralix.data.entity.LoginAccount;
import com.evralix.miyu.view.activity.AccountModifyActivity;
import com.evralix.miyu.view.activity.HomeActivity;
import com.evralix.miyu.view.activity.RecordActivity;
import com.evralix.miyu.view.activity.RecordFinishActivity;
import com.evralix.miyu.view.activity.TopicSelectActivity;

public class Navigator {


    /**
     * Set once by getInstance and never cleared.
     */
    private static Navigator INSTANCE;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static Navigator getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new Navigator();
        }
        return INSTANCE;
    }

    /**
     * Private so instances come only from getInstance.
     */
    private Navigator() {
    }

    public void navigateToHome(Context context) {
        if (context != null) {
            Intent intentToLaunch = HomeActivity.getCallingIntent(context);
            context.startActivity(intentToLaunch);
        }
    }

    public void navigateToAccountModify(Context context) {
        if (context != null) {
            Intent intentToLaunch = AccountModifyActivity.getCallingIntent(context);
            context.startActivity(intentToLaunch);
        }
    }

    /**
     * Lets AccountModifyActivity build its intent around the given account instead of the plain
     * intent.
     */
    public void navigateToAccountModify(Context context, LoginAccount loginAccount) {
        if (context != null) {
            Intent intentToLaunch = AccountModifyActivity.getCallingIntent(context, loginAccount);
            context.startActivity(intentToLaunch);
        }
    }

    public void navigateToRecordActivity(Context context){
        if (context != null){
            Intent intent = RecordActivity.getCallingIntent(context);
            context.startActivity(intent);
        }
    }

    /**
     * Adds the recording length as a long under the extra key "time"; the receiving activity must
     * read it with the same key and type.
     */
    public void navigateToRecordFinishActivity(Context context,long time){
        if (context != null){
            Intent intent = RecordFinishActivity.getCallingIntent(context);
            intent.putExtra("time",time);
            context.startActivity(intent);
        }
    }

    /**
     * Always opens topic selection in TYPE_FILTER_TOPIC mode.
     */
    public void navigateToTopicSelectActivity(Context context){

        if (context !=null){
            Intent intent = TopicSelectActivity.getCallingIntent(context,TopicSelectActivity.TYPE_FILTER_TOPIC);
            context.startActivity(intent);
        }
    }

}
