/*
 * Base fragment that keeps its host activity, cast to BaseActivity, from onAttach. It keeps the
 * view returned by inflateMainView as mMainLay and hands that same view back from onCreateView.
 */
package com.example.qsd.edictionary.module.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment基类：mActivity 为宿主 BaseActivity；onCreateView 用 inflateMainView 的返回值作为主布局 mMainLay
 */
public class BaseFragment extends Fragment {
    protected BaseActivity mActivity;
    protected View mMainLay;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the host activity does not extend BaseActivity.
        mActivity = (BaseActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mMainLay = inflateMainView(inflater, container);
        return mMainLay;
    }

    /**
     * 子类返回自己的主布局
     */
    public View inflateMainView(LayoutInflater inflater, ViewGroup container) {
        // With this default null, the fragment has no view and mMainLay stays null.
        return null;
    }
}
