/*
 * Keeps a list of runtime permissions for one activity and works out which are still denied.
 * checkAllPermssions asks the system only for those, under request code 1001, and the answer
 * arrives in the activity's onRequestPermissionsResult. Call setAppPermissionsList first: the list
 * starts empty, and an empty list counts as all granted.
 */
package com.selrivex.mobillo.views;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/** Checks a list of runtime permissions and requests the missing ones; results go to the activity. */
public class ShukranPermissionChecker {

    private static final int REQUEST_CODE = 1001;
    private final Activity activity;
    private String[] permissions = new String[0];

    public ShukranPermissionChecker(Activity activity) {
        this.activity = activity;
    }

    public void setAppPermissionsList(String... permissions) {
        this.permissions = permissions;
    }

    public boolean isAllPermissionsGranted() {
        return getMissingPermissions().isEmpty();
    }

    /**
     * Does nothing when every permission is granted, so repeated calls show no dialog.
     */
    public void checkAllPermssions() {
        List<String> missing = getMissingPermissions();
        if (!missing.isEmpty())
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CODE);
    }

    private List<String> getMissingPermissions() {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions)
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED)
                missing.add(permission);
        return missing;
    }
}
