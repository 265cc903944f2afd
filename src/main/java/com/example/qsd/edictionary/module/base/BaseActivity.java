/*
 * Base activity for the app's screens. It removes the title bar, locks phones to portrait, makes
 * the status bar translucent and logs each lifecycle callback. It also gives subclasses a hook for
 * reading Intent extras before super.onCreate, one lazily built loading dialog, a back-click
 * handler, a typed findViewById helper and a click throttle shared by every activity.
 */
package com.example.qsd.edictionary.module.base;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.example.qsd.edictionary.R;
import com.example.qsd.edictionary.utils.LogUtils;
import com.example.qsd.edictionary.utils.MyDialogUtil;
import com.example.qsd.edictionary.utils.Utils;

public class BaseActivity extends AppCompatActivity {

    /**
     * Minimum gap, in milliseconds, that checkDoubleClick needs between accepted clicks.
     */
    private static final long INTERVAL_CLICK_TIME = 500;
    /**
     * This field is static, so the throttle is shared across all activities: a click accepted on
     * one screen blocks clicks on any screen for the interval.
     */
    private static long lastClickTime = 0;
    /**
     * Set to true in onDestroy so subclass callbacks that arrive late can check whether the
     * activity is gone.
     */
    protected boolean isDestory;
    protected LayoutInflater mInflater;
    protected Resources mResources;
    private AlertDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature has to be requested before any content view is set, so it comes
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (!Utils.isPad(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // This runs before super.onCreate, so fields a subclass fills from the Intent are ready
        // when its own onCreate continues.
        initIntentParams(getIntent());
        super.onCreate(savedInstanceState);
        mInflater = LayoutInflater.from(this);

        // Lets content draw under a translucent status bar.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        mResources = this.getResources();
        LogUtils.d("BaseActivity 周期 onCreate -> this = " + this);
    }



    /**
     * Empty by default. Subclasses override it to read extras from the launching Intent.
     */
    protected void initIntentParams(Intent intent) {

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        LogUtils.d("BaseActivity 周期 onSaveInstanceState -> this = " + this);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        LogUtils.d("BaseActivity 周期 onRestoreInstanceState -> this = " + this);
    }
    @Override
    protected void onRestart() {
        super.onRestart();
        LogUtils.d(toString() + "进入到生命周期 onRestart()");
    }

    @Override
    protected void onStart() {
        super.onStart();
        LogUtils.d(toString() + "进入到生命周期 onStart()");
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.d(toString() + "进入到生命周期 onResume()");
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtils.d(toString() + "进入到生命周期 onPause()");
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtils.d(toString() + "进入到生命周期 onStop()");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isDestory = true;
        LogUtils.d(toString() + "进入到生命周期 onDestroy()");
        // Requests no transition animation for this activity's exit.
        overridePendingTransition(0, 0);
    }

    /**
     * The dialog is built on the first call and reused afterwards, so repeated calls show the same
     * instance again.
     */
    public void showLoading() {
        if (dialog == null) {
            View view = View.inflate(this, R.layout.progress_dialog, null);
            dialog = MyDialogUtil.getDialog(this, view, Gravity.CENTER);
        }
        dialog.show();
    }

    public void dismissLoading() {
        // Safe to call before showLoading, because it does nothing while no dialog has been built.
        if (dialog != null) {
            dialog.dismiss();
        }
    }


    /**
     * The (View) signature lets a layout bind this through android:onClick. It goes through
     * doFinish so subclasses can change how the screen closes.
     */
    public void clickBack(View view) {
        doFinish();
    }

    protected void doFinish() {
        finish();
    }



    /**
     * The cast is unchecked. If the caller assigns the result to the wrong view type, a
     * ClassCastException is thrown at the assignment.
     */
    @SuppressWarnings("unchecked")
    protected <T> T findView(View root, int viewId) {
        return (T) root.findViewById(viewId);
    }

    /**
     * Returns true and records the time only when more than the interval has passed. With the last
     * accepted click at 1000 ms, a click at 1400 gives 400, which is not more than 500, so it
     * returns false. A click at 1600 gives 600 and returns true. Rejected clicks do not move
     * lastClickTime, so a burst of taps does not extend the wait.
     */
    protected boolean checkDoubleClick() {
        if (System.currentTimeMillis() - lastClickTime > getIntervalClickTime()) {
            lastClickTime = System.currentTimeMillis();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Subclasses override this to change the throttle interval for their screen.
     */
    protected long getIntervalClickTime() {
        return INTERVAL_CLICK_TIME;
    }
}
