/*
 * Hosts the fragment_what_you_want_to_do layout, binding its WebView in initView and reapplying
 * the bar text colour setting on each resume, while initData does no work and this class loads no
 * page into the WebView.
 */
package com.welvolor.app.ui.fragment;

import android.webkit.WebView;

import com.welvolor.app.R;
import com.welvolor.app.base.BaseFragment;
import com.welvolor.app.utils.Iutils;

public class WhatYouWantToDoFragment extends BaseFragment {

    private WebView wv;

    @Override
    public void onResume() {
        super.onResume();
        Iutils.setBarTextColor(getActivity(), false);
    }

    @Override
    public void initView() {
        wv = (WebView) view.findViewById(R.id.wv);

    }

    @Override
    public int bindLayout() {
        return R.layout.fragment_what_you_want_to_do;
    }

    @Override
    protected void initData() {

    }
}
