package com.selrivex.mobillo;

import android.app.Application;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.selrivex.mobillo.network.LimeServer;

/**
 * Opens the app's database before any service or screen reads a table.
 */
public class ShukranApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        FlowManager.init(this);
        // Every request goes through this server, so it is set up before any screen starts.
        LimeServer.initialize(this);
    }
}
