/*
 * Checks how the request classes put parameters on the wire: a GET appends them to the URL query,
 * and a multipart POST writes them as text parts. The URLs point at a closed local port since
 * nothing is sent.
 */
package com.selrivex.mobillo.network;

import static org.junit.Assert.assertTrue;

import com.selrivex.mobillo.volleyrequest.VolleyCheckRatesRequest;
import com.selrivex.mobillo.volleyrequest.VolleyEmergancyRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

/** How request parameters go on the wire: a GET query string and a POST multipart body. */
@RunWith(RobolectricTestRunner.class)
public class LimeRequestTest {

    @Test
    public void queryValuesAreEncodedOnce() {
        VolleyEmergancyRequest request = new VolleyEmergancyRequest("http://127.0.0.1:1/emergency", null, null);
        request.addParams("name", "Zoë Ann 5%");
        String url = request.getUrl();
        // The space becomes %20 and the percent sign %25, once; encoding twice would turn it into
        // %2525.
        assertTrue(url, url.endsWith("?name=Zo%C3%AB%20Ann%205%25"));
    }

    @Test
    public void textPartsAreSentAsUtf8() throws Exception {
        VolleyCheckRatesRequest request = new VolleyCheckRatesRequest("http://127.0.0.1:1/check_rates", null, null);
        request.setCountryCode("Zoë");
        String body = new String(request.getBody(), StandardCharsets.UTF_8);
        // The part's value sits between the blank line after its headers and the closing CRLF,
        // with ë written as two UTF-8 bytes.
        assertTrue(body, body.contains("\r\n\r\nZoë\r\n"));
    }
}
