/*
 * Base class for dialog screens that inflate a subclass-supplied layout once and hand toast, error
 * and progress display to the hosting BaseActivity. The host is captured in onAttach, so the
 * helpers that use it only work after attachment, and every request callback hides the progress
 * dialog on the host's UI thread. Argument builders create the bundle lazily and return this, so
 * calls can be chained before the dialog is shown. The dialog has no title and a transparent
 * window background.
 */
package com.selrivex.mobillo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.selrivex.mobillo.httprequest.httpresponcehendler.ILoopJCallback;

import org.json.JSONObject;

public abstract class BaseDialogFragment extends AppCompatDialogFragment implements ILoopJCallback {


    /**
     * Listener set by the host that subclasses can notify with a MODE value.
     */
    ModeListener modeListener;
    public BaseActivity baseActivity;
    Object progressTag;
    View progress;
    public View view;


    /**
     * The title style is set in the constructor, before onCreateDialog runs, so the created dialog
     * already has no title bar.
     */
    public BaseDialogFragment() {
        super();
        setStyle(STYLE_NO_TITLE, 0);
    }

    public enum MODE {
        SIGNUP,
        ENTER_NUMBER,
        OTP_VERIFICATION
    }

    public void setModeListener(ModeListener modeListener) {
        this.modeListener = modeListener;
    }

    public void onResume() {
        super.onResume();
    }

    /**
     * A bundle is created only when none exists, so repeated addBundle calls add to the same
     * bundle instead of replacing earlier keys.
     */
    private void makeBundle() {
        if (getArguments() == null) {
            setArguments(new Bundle());
        }
    }

    /**
     * Chainable: addBundleInt("a", 1).addBundleLong("b", 2L) leaves both keys in one argument
     * bundle.
     */
    public BaseDialogFragment addBundleLong(String key, long value) {
        makeBundle();
        getArguments().putLong(key, value);
        return this;
    }

    public BaseDialogFragment addBundleInt(String key, int value) {
        makeBundle();
        getArguments().putInt(key, value);
        return this;
    }

    public BaseDialogFragment addBundleSting(String key, String value) {
        makeBundle();
        getArguments().putString(key, value);
        return this;
    }

    public BaseDialogFragment addBundleBoolean(String key, boolean value) {
        makeBundle();
        getArguments().putBoolean(key, value);
        return this;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws if the host is not a BaseActivity, so these dialogs can only be shown
        // from such activities.
        baseActivity = (BaseActivity) activity;
    }

    public void showToast(Object message) {
        baseActivity.showToast(message.toString());
    }

    public void showError() {
        baseActivity.showError();
    }

    public void showProgress() {
        // Does nothing before attachment, while the other helpers use baseActivity directly.
        if (baseActivity == null) return;
        baseActivity.showProgress();
    }

    public boolean isProgressing() {
        return baseActivity.isProgessing();
    }

    public void hideProgress() {
        baseActivity.hideProgressDialog();
    }

    public void onPause() {
        super.onPause();
        // Hides the keyboard as the dialog pauses, but only when the focused view is a text view.
        hideKeyBord();
    }

    public String getTitle() {
        return "";
    }

    protected String getScreenName() {
        return getVisibleFragment();
    }


    @Override
    public void onStop() {
        super.onStop();
        // Requests a garbage collection each time the dialog stops.
        System.gc();
    }

    @Override
    public @Nullable
    View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is kept in a field and inflated only once, so when the view is requested again
        // the same view and its state come back and onLayoutCreated is not repeated; a view still
        // held by the dialog of an earlier show is taken out of it first. Inflating with a null
        // parent means layout parameters on the XML root are not applied.
        if (view == null) {
            view = inflater.inflate(getLayoutId(), null);
            onLayoutCreated(view);
        } else if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }

    public String getVisibleFragment() {
        return getClass().getSimpleName();
    }

    public boolean isUpdateNecessary() {
        return false;
    }

    public abstract int getLayoutId();

    public abstract void onLayoutCreated(View view);

    public void refreshUI() {

    }

    public void hideKeyBord() {
        View view = this.view.findFocus();
        // Only a focused text view leads to a hide call; focus on another view, or no focus,
        // leaves the keyboard as it is.
        if (view != null && view instanceof TextView) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public void hideKeyBord(TextView usernameEdittext) {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(usernameEdittext.getWindowToken(), 0);

    }

    public boolean isUnSubscribeOnStop() {
        return true;
    }

    @Override
    public void onSuccess(JSONObject jsonObject) {
        // Request callbacks can arrive off the main thread, so hiding the progress dialog is
        // posted to the host's UI thread.
        baseActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                baseActivity.hideProgressDialog();
            }
        });
    }

    @Override
    public void onFailure(Throwable throwable) {
        baseActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                baseActivity.hideProgressDialog();
            }
        });
    }

    @Override
    public void onSslError() {
        baseActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                baseActivity.hideProgressDialog();
            }
        });
    }

    @Override
    public void onException(final Exception e) {
        baseActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                baseActivity.hideProgressDialog();
                if (e.getMessage() != null && e.getMessage().contains("request url is null")) {

                }
            }
        });
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The transparent window background lets the layout draw its own shape instead of the
        // default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    public interface ModeListener {
        void onModeChanged(boolean isForgotActive, MODE mode);
    }
}
