/*
 * Writes each log line to the system log and, once init has stored a context, appends it with an
 * HH:mm:ss prefix to the day's text file. Every static entry point ends in logIntoFile, which is
 * synchronized so that concurrent writers append whole lines. Instances only carry an error code,
 * a URL and a throwable's text for saveLogs to format.
 */
package com.selrivex.mobillo.views;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.selrivex.mobillo.R;
import com.selrivex.mobillo.httprequest.AppConstant;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Appends log lines to the day's file that SendLogsDilaog attaches:
 * external storage / app_name / "file" + device name + yyyy-MM-dd + ".txt".
 */
public class ShukranLogger {

    /**
     * Holds the application context, so an activity is not kept alive by this static field; while
     * it is null, only the system log is written.
     */
    private static Context context;
    private String throwable, url, errorCode;

    public static void init(Context context) {
        ShukranLogger.context = context.getApplicationContext();
    }

    public static synchronized void logIntoFile(String line) {
        Logging.log(Log.DEBUG, line);
        if (context == null)
            return;
        Date now = new Date();
        File folder = new File(Environment.getExternalStorageDirectory(), context.getString(R.string.app_name));
        // The date in the file name starts a new file each day.
        File file = new File(folder, "file" + AppConstant.getDeviceName() + new SimpleDateFormat("yyyy-MM-dd").format(now) + ".txt");
        // The folder is created before the writer opens the file, and the writer appends rather
        // than truncates.
        folder.mkdirs();
        try (FileWriter writer = new FileWriter(file, true)) {
            writer.write(new SimpleDateFormat("HH:mm:ss").format(now) + " " + line + "\n");
        } catch (IOException e) {
            Logging.error("log file not written: " + e);
        }
    }

    public static void writeSingleLineCode(String line) {
        logIntoFile(line);
    }

    public static void readActivity(String line) {
        logIntoFile(line);
    }

    public static void saveLogs(ShukranLogger logger) {
        logIntoFile("Error " + logger.errorCode + " at " + logger.url + ": " + logger.throwable);
    }

    public void setThrowable(String throwable) {
        this.throwable = throwable;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }
}
