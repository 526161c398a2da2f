/*
 * Firebase instance-ID service whose token refresh just runs the superclass behaviour.
 */
package com.selrivex.mobillo.appservice;

import com.google.firebase.iid.FirebaseInstanceIdService;

public class ShukranFirbaseIdServices extends FirebaseInstanceIdService {
    @Override
    public void onTokenRefresh() {

        super.onTokenRefresh();
    }
}
