/*
 * Checks the stored lists and replies that the sign-up, proxy and credential helpers read: empty
 * stored lists, a provisioning reply with no whitelist, and credential rows parsed from JSON. Each
 * helper gets a RegisterUserActivity as context that is built but never created.
 */
package com.selrivex.mobillo.httprequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.selrivex.mobillo.RegisterUserActivity;
import com.selrivex.mobillo.apputils.ShukranCredentials;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** The provisioning and proxy lists kept in the preferences, and the stored credential rows. */
@RunWith(RobolectricTestRunner.class)
public class StoredProvisioningTest {

    @Test
    public void emptyStoredListsKeepTheBuiltInOnesAndTheUrlStaysSecure() {
        RegisterUserActivity activity = Robolectric.buildActivity(RegisterUserActivity.class).get();
        // Stored lists with no entries must not replace the built-in ones.
        AppConstant.insertIntoSharedPref(activity, "SIGN_UP_URL2", "{\"url\":[]}");
        AppConstant.insertIntoSharedPref(activity, "array_proxies", "{\"proxy\":[]}");
        assertTrue(SignUpRequest.getUrl(activity).startsWith("https://"));
        assertTrue(SignUpRequest.getUnSecuredUrl(activity).startsWith("https://"));
        // The proxy falls back to one on port 443.
        assertTrue(SipProxyUpi.getSipProxy(activity).endsWith(":443"));
    }

    @Test
    public void provisioningReplyWithoutWhitelistIsStillStored() throws Exception {
        Context context = Robolectric.buildActivity(RegisterUserActivity.class).get();
        // The reply has no whitelist field, and parse must still store the rest.
        SignUpRequest request = SignUpRequest.parse(new JSONObject("{\"status\":\"1\",\"domain\":\"sip.local\",\"codec\":\"opus\"}"), context);
        assertEquals("sip.local", request.getDomain());
        // A missing whitelist is stored as an empty string.
        assertEquals("", AppConstant.getSharedPrefData(context, "whitelist"));
        assertEquals("opus", AppConstant.getSharedPrefData(context, "codec"));
    }

    @Test
    public void eachCredentialRowKeepsItsOwnServersAndAnUnsetDeviceIsNotSpecial() {
        List<String> first = ShukranCredentials.getJanusServersListFromString("{\"uniqueArrays\":[\"s1\",\"s2\"]}");
        // The second parse must not change the list the first one returned.
        ShukranCredentials.getJanusServersListFromString("{\"uniqueArrays\":[\"s3\"]}");
        // Entries keep their JSON quotes.
        assertEquals(Arrays.asList("\"s1\"", "\"s2\""), first);
        // A fresh row with no device set is not special.
        assertFalse(new ShukranCredentials().isDeviceSpacial());
    }
}
