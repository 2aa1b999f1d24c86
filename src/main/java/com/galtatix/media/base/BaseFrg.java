/*
 * Ties the ButterKnife binding to the fragment's view lifetime. The Unbinder taken in onCreateView
 * is released in onDestroyView, so bound fields let go of their views when the view is destroyed,
 * and a new bind happens if the view is made again.
 */
package com.galtatix.media.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the older fragments: the view from initView, its views bound, then initData.
 */
public abstract class BaseFrg extends Fragment {

    private Unbinder mUnbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = initView(inflater);
        mUnbinder = ButterKnife.bind(this, view);
        initData(savedInstanceState);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // mUnbinder is set in onCreateView, which runs before this for the same view.
        mUnbinder.unbind();
    }

    public abstract View initView(LayoutInflater inflater);

    public abstract void initData(Bundle savedInstanceState);
}
