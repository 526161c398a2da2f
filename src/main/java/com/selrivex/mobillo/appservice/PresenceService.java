/*
 * Checks with the server whether this device is still alive. Each timer run ends with
 * requestForCheckIsAlive running on mHandler's thread, which sends the device ID and hands the
 * reply to onResponse or onError. The result goes into the register_call preference, and a
 * not-alive reply also calls PresenceViewer.onPresenceChanged.
 */
package com.selrivex.mobillo.appservice;

import android.os.Handler;

import com.selrivex.mobillo.BaseActivity;
import com.selrivex.mobillo.flowdb.TableProvion;
import com.selrivex.mobillo.httprequest.AppConstant;
import com.selrivex.mobillo.network.LimeException;
import com.selrivex.mobillo.network.LimeResponse;
import com.selrivex.mobillo.volleyrequest.VolleyPresenseRequest;
import com.selrivex.mobillo.volleyresponse.presence.PresenceResponse;

import java.util.TimerTask;

/**
 * Timer task that periodically checks whether the device is still alive on the server.
 */
public class PresenceService extends TimerTask implements LimeResponse.Listener<PresenceResponse> {

    private BaseActivity context;
    private PresenceViewer presenceViewer;
    /**
     * Built with the constructing thread's Looper, so PresenceService must be created on such a
     * thread; every request runs there.
     */
    private Handler mHandler = new Handler();

    public PresenceService(BaseActivity context, PresenceViewer presenceViewer) {
        this.context = context;
        this.presenceViewer = presenceViewer;
        // Sets a static AppConstant flag as soon as any service is created.
        AppConstant.SEND_PRESENCE = true;
    }

    public interface PresenceViewer {

        void onPresenceChanged();

        void stopPresenceChecker();
    }

    public void removeHandler() {
        // Removes only pending posts of checkIsAliveRunnable; requests already posted from run() stay
        // queued.
        mHandler.removeCallbacks(checkIsAliveRunnable);
    }

    @Override
    public void run() {

        // The timer thread starts a short-lived thread that only posts to mHandler, so the network
        // request itself starts on the handler's thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        requestForCheckIsAlive();
                    }
                });
            }
        }).start();
    }

    Runnable checkIsAliveRunnable = new Runnable() {
        @Override
        public void run() {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    requestForCheckIsAlive();
                }
            });
        }
    };

    @Override
    public void onFinish(Object state) {
    }

    @Override
    public void onResponse(PresenceResponse response, Object state) {

        // Any value other than false, ignoring case, counts as alive; only the not-alive case
        // reaches presenceViewer.
        if (response.getAlive().equalsIgnoreCase("false")) {
            AppConstant.insertIntoSharedPref(context, "register_call", "false");
            if (presenceViewer != null) {
                presenceViewer.onPresenceChanged();
            }
        } else {
            AppConstant.insertIntoSharedPref(context, "register_call", "true");
        }
    }

    @Override
    public void onError(LimeException error, Object state) {
        // Passes a boolean where onResponse passes strings, so a different insertIntoSharedPref
        // overload is chosen.
        AppConstant.insertIntoSharedPref(context, "register_call", false);
    }


    public void requestForCheckIsAlive() {

        // The endpoint is the stored port-generate URL plus /isalive/.
        String baseUrl = TableProvion.getApplicationData().getPortGenerateUrl() + "/isalive/";
        VolleyPresenseRequest volleyRequest = new VolleyPresenseRequest(baseUrl, this, context);
        volleyRequest.addDeviceId(AppConstant.getPhoneIMEI(context));
        volleyRequest.execute();

    }
}
