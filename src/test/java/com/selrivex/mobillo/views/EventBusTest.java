package com.selrivex.mobillo.views;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class EventBusTest {

    static class Receiver implements EventBus.PookieEventReceiver {
        final List<Object> got = new ArrayList<>();

        @Override
        public void onEvent(String eventName, Object data) {
            got.add(data);
        }
    }

    @Test
    public void eachSubscriberOfANameGetsItOnceAndNoneAfterUnSubscribe() {
        EventBus bus = EventBus.getInstance();
        Receiver first = new Receiver(), second = new Receiver(), other = new Receiver();
        bus.subscribe(first, "test.a");
        bus.subscribe(first, "test.a", "test.b");
        bus.subscribe(second, "test.a");
        bus.subscribe(other, "test.b");

        bus.publish("test.a", "x");
        assertEquals(1, first.got.size());
        assertEquals(1, second.got.size());
        assertEquals(0, other.got.size());

        bus.unSubscribe(first);
        bus.publish("test.a", "y");
        bus.publish("test.b", "z");
        assertEquals(1, first.got.size());
        assertEquals(2, second.got.size());
        assertEquals(1, other.got.size());
        bus.unSubscribe(second);
        bus.unSubscribe(other);
    }
}
