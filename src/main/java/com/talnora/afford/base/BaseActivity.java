/*
 * Keeps the state screens share: a presenter that subclasses create and attach, a main-thread
 * Handler made on first use, and one reusable loading dialog. onDestroy closes the dialog, drops
 * every pending Handler callback and detaches the presenter.
 */
package com.talnora.afford.base;

import base.BasePresenter;
import core.app.base.download.state.AppStateHolder;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.xoox.appi642e35f5a2694.R;

/**
 * Base of every screen. setContentView(int) runs initViews, then initData, so a screen wires its
 * views before it loads.
 */
public abstract class BaseActivity<P extends BasePresenter> extends Activity {
    /**
     * Left null by screens without a presenter; onDestroy checks for null before detaching.
     */
    public P presenter;
    public Handler handler;
    public ProgressDialog loadingDialog;

    public abstract void initViews();

    public abstract void initData();

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        initViews();
        initData();
    }

    public Handler getHandler() {
        // Created on first use and bound to the main looper, so posted work runs on the UI thread.
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    public void showLoadingDialog(String message) {
        // One dialog per screen is reused; later calls only change its message.
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
        }
        loadingDialog.setMessage(message);
        // A finishing activity's dialog is not shown, but the message is still set for a later
        // call.
        if (!isFinishing()) {
            loadingDialog.show();
        }
    }

    public void closeLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Asks whether to open the VIP page.
     */
    public void showVipOpenDialog() {
        new AlertDialog.Builder(this)
                .setMessage(R.string.vip_open_message)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AppStateHolder.getInstance().openVipPage();
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        closeLoadingDialog();
        if (handler != null) {
            // A null token removes every pending callback and message, so nothing posted runs
            // after the screen is gone.
            handler.removeCallbacksAndMessages(null);
        }
        if (presenter != null) {
            presenter.detachView();
        }
    }
}
