/*
 * Subclasses supply the layout id and the first-load work. One ProgressDialog, made on first use
 * and then reused, serves every showDialog call, and openActivity starts a screen of the given
 * class with optional extras.
 */
package com.galtatix.media.base;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import butterknife.ButterKnife;

/**
 * Base of the older screens: sets the layout from initLayoutRes, binds its views, then runs
 * initData. Offers a waiting dialog and shortcuts to open screens.
 */
public abstract class BaseActivity extends FragmentActivity {

    private ProgressDialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before binding, since ButterKnife looks the views up in it;
        // initData then runs with every bound view ready.
        setContentView(initLayoutRes());
        ButterKnife.bind(this);
        initData();
    }

    protected abstract int initLayoutRes();

    protected abstract void initData();

    public void showDialog(String message) {
        if (mDialog == null) {
            mDialog = new ProgressDialog(this);
            // Taps outside the dialog do not close it.
            mDialog.setCanceledOnTouchOutside(false);
        }
        mDialog.setMessage(message);
        mDialog.show();
    }

    public void dialogCancel() {
        // Does nothing if no dialog was ever made or if it is already hidden.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    public void openActivity(Class<?> cls) {
        openActivity(cls, null);
    }

    public void openActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }
}
