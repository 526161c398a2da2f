package com.selrivex.mobillo.volleyrequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.selrivex.mobillo.network.LimeException;
import com.selrivex.mobillo.network.LimeResponse;
import com.selrivex.mobillo.testutil.TestBackend;
import com.selrivex.mobillo.volleyresponse.checkrates.CheckRatesResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VolleyCheckRatesRequestTest {

    @Test
    public void theBackendsRateReplyIsParsedIntoCheckRatesResponse() throws Exception {
        TestBackend backend = TestBackend.start(RuntimeEnvironment.getApplication());
        final List<Object> got = new ArrayList<>();
        try {
            VolleyCheckRatesRequest request = new VolleyCheckRatesRequest(backend.url("/check_rates"), new LimeResponse.Listener<CheckRatesResponse>() {
                @Override
                public void onResponse(CheckRatesResponse response, Object tag) {
                    got.add(response);
                }

                @Override
                public void onError(LimeException error, Object tag) {
                    got.add(error);
                }

                @Override
                public void onFinish(Object tag) {
                }
            }, null);
            request.setRateSheet("1");
            request.setCountryCode("44");
            request.execute();
            for (long end = System.currentTimeMillis() + 10000; got.isEmpty() && System.currentTimeMillis() < end; ) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
        } finally {
            backend.stop();
        }
        CheckRatesResponse response = (CheckRatesResponse) got.get(0);
        assertTrue(response.isScuess());
        assertEquals("0.020", response.getRate());
    }
}
