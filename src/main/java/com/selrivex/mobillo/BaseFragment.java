/*
 * Base for the app's screens, built as title-less dialog fragments that inflate their layout once,
 * write getTitle into a header view when the layout has one, and route toast, progress and network
 * checks through the hosting BaseActivity. A static block looks up the support Fragment's private
 * child fragment manager field by reflection, and onDetach clears that field on every detach. The
 * host reference comes from onAttach, so helpers that use it need the fragment attached, and
 * request callbacks hide the progress dialog on the host's UI thread. Arguments are built with
 * chainable addBundle calls, and fragmentWorkDone holds a callback the host supplies for
 * subclasses.
 */
package com.selrivex.mobillo;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatDialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.selrivex.mobillo.appinterface.FragmentWorkDone;
import com.selrivex.mobillo.httprequest.AppConstant;
import com.selrivex.mobillo.httprequest.httpresponcehendler.ILoopJCallback;
import com.selrivex.mobillo.views.EventBus;

import java.lang.reflect.Field;

import org.json.JSONObject;

public abstract class BaseFragment extends AppCompatDialogFragment implements ILoopJCallback {


    /**
     * Null when the field lookup fails; onDetach then skips the reset instead of throwing.
     */
    private static final Field sChildFragmentManagerField;

    static {
        Field f = null;
        try {
            // The field is private to the support Fragment, so setAccessible is needed before it
            // can be written; if the name is not found the error is logged and the class still
            // loads.
            f = Fragment.class.getDeclaredField("mChildFragmentManager");
            f.setAccessible(true);
        } catch (NoSuchFieldException e) {
            Log.e(AppConstant.ADDCALL, "Error getting mChildFragmentManager field", e);
        }
        sChildFragmentManagerField = f;
    }

    ModeListener modeListener;
    public BaseActivity baseActivity;
    Object progressTag;
    View progress;
    public View view;
    protected FragmentWorkDone fragmentWorkDone;


    public void setFragmentWorkDone(FragmentWorkDone fragmentWorkDone) {
        this.fragmentWorkDone = fragmentWorkDone;
    }

    public BaseFragment() {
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

    @Override
    public void onDetach() {
        super.onDetach();

        // Clearing the child fragment manager on detach means a later attach builds a new one
        // instead of reusing a manager bound to the previous host activity.
        if (sChildFragmentManagerField != null) {
            try {
                // Writes null into this instance's field; any failure is logged and detachment
                // goes on.
                sChildFragmentManagerField.set(this, null);

            } catch (Exception e) {
                Log.e(AppConstant.ADDCALL, "Error setting mChildFragmentManager field", e);
            }
        }
    }

    public void onResume() {
        super.onResume();
    }

    /**
     * A bundle is created only when none exists, so chained addBundle calls all write into the
     * same arguments.
     */
    private void makeBundle() {
        if (getArguments() == null) {
            setArguments(new Bundle());
        }
    }

    /**
     * Chainable: addBundleLong("a", 1L).addBundleSting("b", "x") leaves both keys in one bundle.
     */
    public BaseFragment addBundleLong(String key, long value) {
        makeBundle();
        getArguments().putLong(key, value);
        return this;
    }

    public BaseFragment addBundleInt(String key, int value) {
        makeBundle();
        getArguments().putInt(key, value);
        return this;
    }

    public BaseFragment addBundleSting(String key, String value) {
        makeBundle();
        getArguments().putString(key, value);
        return this;
    }

    public BaseFragment addBundleBoolean(String key, boolean value) {
        makeBundle();
        getArguments().putBoolean(key, value);
        return this;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    protected boolean isNetConnected() {
        // Needs the fragment attached, because baseActivity is null until onAttach runs.
        return baseActivity.isNetConnected();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws if the host is not a BaseActivity, so these screens can only live in
        // such activities.
        baseActivity = (BaseActivity) activity;
    }

    public void showToast(Object message) {
        baseActivity.showToast(message.toString());
    }

    public void showProgress() {
        // Does nothing before attachment, unlike the helpers that use baseActivity directly.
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
        hideKeyBord();
    }

    public String getTitle() {
        return "";
    }

    public boolean showAction() {
        return false;
    }

    protected String getScreenName() {
        return getVisibleFragment();
    }


    /**
     * A screen that subscribed to the event bus stops hearing events once it is gone, as
     * BaseActivity.onDestroy does for activities.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this instanceof EventBus.PookieEventReceiver) {
            EventBus.getInstance().unSubscribe((EventBus.PookieEventReceiver) this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        System.gc();
    }

    @Override
    public @Nullable
    View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated only once and cached, so recreating the view returns the same view and state.
        // The header text is set after onLayoutCreated, and any failure while setting it is
        // printed and ignored, so the view is still returned.
        if (view == null) {
            view = inflater.inflate(getLayoutId(), null);
            onLayoutCreated(view);
            if (view.findViewById(R.id.header_name) != null) {
                try {
                    ((TextView) view.findViewById(R.id.header_name)).setText(getTitle());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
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
        // Uses the decor view's window token, so the keyboard is hidden whichever view in the host
        // has focus, but only when some view has focus.
        if (baseActivity.getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) baseActivity.getSystemService(this.baseActivity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(baseActivity.getWindow().getDecorView().getWindowToken(), 0);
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
    public void onSslError() {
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

    /**
     * Implementers must provide both overloads; the second also carries an id along with the mode.
     */
    public interface ModeListener {
        void onModeChanged(boolean isForgotActive, MODE mode);

        void onModeChanged(boolean isForgotActive, MODE mode, Object id);
    }
}
