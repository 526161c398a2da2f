package com.selrivex.mobillo.testutil;

import android.content.Context;

import com.selrivex.mobillo.flowdb.TableProvisionsList;
import com.selrivex.mobillo.httprequest.AppConstant;

import java.io.IOException;
import java.nio.file.Paths;

import backend.BackendServer;

/**
 * Starts the backend replacement (stubs/backend) in-process on a free port and points the app's own
 * settings at it: the stored provision URL list, the SIP proxy list and the version-check URL.
 * Call from a Robolectric test after the application is created (its onCreate opens the database);
 * stop it in @After.
 */
public final class TestBackend {

    public final BackendServer server;

    private TestBackend(BackendServer server) {
        this.server = server;
    }

    public static TestBackend start(Context context) throws IOException {
        BackendServer server = new BackendServer(Paths.get(System.getProperty("basedir", "."), "stubs", "backend")).start(0);
        String base = server.baseUrl();
        new TableProvisionsList().setProvisionUrls("{\"provision_array\":[\"" + base + "/provision\"]}").save();
        AppConstant.insertIntoSharedPref(context, "array_proxies", "{\"proxy\":[\"127.0.0.1:5060\"]}");
        AppConstant.insertIntoSharedPref(context, "version_check_url", base + "/version");
        return new TestBackend(server);
    }

    /** The server's address for a path such as "/provision". */
    public String url(String path) {
        return server.baseUrl() + path;
    }

    /** The code last sent to a number, as the user would read it in the SMS. */
    public String otp(String number) {
        return server.otp(number);
    }

    public void stop() {
        server.stop();
    }
}
