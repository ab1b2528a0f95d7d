/* Stand-in for the platform's event bus (outside code, not available): called members only. */
package com.ralnoro.event.consumer;

import com.ralnoro.event.model.Event;

/** Receives the events of the platform's event bus. */
public interface EventListener<T> {
    void receiveEvent(Event<T> event) throws Exception;
}
