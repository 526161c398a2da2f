package com.selrivex.mobillo.testutil;

import com.selrivex.mobillo.appservice.NetworkConnectionChecker;
import com.selrivex.mobillo.httprequest.AppConstant;
import com.selrivex.mobillo.linphonepackage.LimtLinphoneManager;
import com.selrivex.mobillo.views.EventBus;

import java.lang.reflect.Field;
import java.util.Map;

/** The app's static singletons outlive a test: each test starts them afresh on its own application. */
public final class Singletons {
    private Singletons() {
    }

    public static void reset() throws Exception {
        setStatic(LimtLinphoneManager.class, "limtLinphoneManager", null);
        setStatic(LimtLinphoneManager.class, "baseActivity", null);
        setStatic(NetworkConnectionChecker.class, "networkConnectionChecker", null);
        AppConstant.LAST_CALL_END_TIME = null;
        AppConstant.rateAppEnable = false;
        Field receivers = EventBus.class.getDeclaredField("receivers");
        receivers.setAccessible(true);
        ((Map<?, ?>) receivers.get(EventBus.getInstance())).clear();
    }

    public static void setStatic(Class<?> owner, String name, Object value) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
