package com.selrivex.mobillo.views;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Process-wide publish/subscribe by event name. Delivery is synchronous on the publishing thread;
 * a receiver subscribed twice to one name still gets each event once.
 */
public class EventBus {

    private static final EventBus instance = new EventBus();
    private final Map<String, List<PookieEventReceiver>> receivers = new HashMap<>();

    public static EventBus getInstance() {
        return instance;
    }

    public synchronized void subscribe(PookieEventReceiver receiver, String... eventNames) {
        for (String name : eventNames) {
            List<PookieEventReceiver> list = receivers.get(name);
            if (list == null) {
                list = new ArrayList<>();
                receivers.put(name, list);
            }
            if (!list.contains(receiver))
                list.add(receiver);
        }
    }

    public synchronized void unSubscribe(PookieEventReceiver receiver) {
        for (List<PookieEventReceiver> list : receivers.values())
            list.remove(receiver);
    }

    public void publish(String eventName, Object data) {
        List<PookieEventReceiver> copy;
        // A copy, so handlers may subscribe, unsubscribe or finish while being called.
        synchronized (this) {
            List<PookieEventReceiver> list = receivers.get(eventName);
            if (list == null)
                return;
            copy = new ArrayList<>(list);
        }
        for (PookieEventReceiver receiver : copy)
            receiver.onEvent(eventName, data);
    }

    public interface PookieEventReceiver {
        void onEvent(String eventName, Object data);
    }
}
