package com.selrivex.mobillo.httprequest;

import com.selrivex.mobillo.views.Logging;

/**
 * Reports a failed request's log entry (built by AppConstant.addUserLogs). No log endpoint is known
 * while provisioning has failed, so the entry goes to the system log.
 */
public class RequestLogExecute {

    public static void requestForErrorLogs(String entry) {
        Logging.error(entry);
    }
}
