package com.ralnoro.svcs.events.client.senders;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the platform's event service client com.ralnoro.svcs.events.client.senders.LocalEventSender: the sender
 * of events to the event service in the same application. The service is not here; the sent events are kept in
 * order for the event service's readers.
 */
public class LocalEventSender implements EventSenderInterface {
    private final List<Object> sent = Collections.synchronizedList(new ArrayList<Object>());

    public void send(Object event) {
        sent.add(event);
    }

    public List<Object> getSentEvents() {
        return new ArrayList<Object>(sent);
    }
}
