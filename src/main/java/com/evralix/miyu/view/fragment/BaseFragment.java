package com.evralix.miyu.view.fragment;

import android.app.Fragment;
import android.widget.Toast;

/**
 * 各界面 Fragment 的基类
 */
public abstract class BaseFragment extends Fragment {
    /**
     * Uses getActivity, so call it only while attached.
     */
    protected void showToastMessage(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }
}
