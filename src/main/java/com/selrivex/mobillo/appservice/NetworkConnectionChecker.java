/*
 * Polls connectivity every ten seconds and tells one listener only about changes between online
 * and offline. The singleton constructor starts a Timer whose thread posts each check onto a
 * Handler. As a result, getInternetState, lastInternetState and the listener callbacks are all
 * used on the thread that first called getInstance.
 */
package com.selrivex.mobillo.appservice;

import android.content.Context;
import android.os.Handler;

import com.selrivex.mobillo.httprequest.AppConstant;

import java.util.Timer;
import java.util.TimerTask;

public class NetworkConnectionChecker {

    Context context;
    private final OnInternetConnected onInternetConnected;
    private InternetState lastInternetState;
    static NetworkConnectionChecker networkConnectionChecker = null;

    /**
     * Only the first call's context and listener are kept; later calls get the same instance and
     * their arguments are ignored.
     */
    public static NetworkConnectionChecker getInstance(Context context, OnInternetConnected onInternetConnected) {
        if (networkConnectionChecker == null) {
            networkConnectionChecker = new NetworkConnectionChecker(context, onInternetConnected);
        }
        return networkConnectionChecker;
    }

    private NetworkConnectionChecker(Context context, OnInternetConnected onInternetConnected) {
        this.onInternetConnected = onInternetConnected;
        this.context = context;
        scheduleNetworkTimer();
    }

    private void scheduleNetworkTimer() {
        // The no-argument Handler binds to the calling thread's Looper, so the constructor must
        // run on a thread that has one.
        final Handler handler = new Handler();
        Timer timer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            InternetState internetState = getInternetState();
                            // Notify the listener only when the state changes
                            if (internetState != lastInternetState) {
                                // lastInternetState starts as null, so the first tick always fires
                                // exactly one callback, connect or disconnect.
                                lastInternetState = internetState;
                                if (lastInternetState == InternetState.CONNECTED) {
                                    onInternetConnected.onInternetConnect();
                                } else {
                                    onInternetConnected.onInternetDisconnect();
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                });
            }
        };
        // The first check runs at once, then every 10 * 1000 = 10000 ms; the Timer is not stored,
        // so nothing here cancels it.
        timer.schedule(timerTask, 0, 10 * 1000);
    }

    public interface OnInternetConnected {
        void onInternetConnect();

        void onInternetDisconnect();
    }

    public enum InternetState {
        CONNECTING,
        DISCONNECTED,
        CONNECTED
    }

    private InternetState getInternetState() {
        boolean internetConnected = AppConstant.hasInternetConnection(context);
        return internetConnected ? InternetState.CONNECTED : InternetState.DISCONNECTED;
    }
}
