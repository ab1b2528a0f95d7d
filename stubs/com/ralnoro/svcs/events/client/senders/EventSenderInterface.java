// Stand-in for the platform's event service client com.ralnoro.svcs.events.client.senders.EventSenderInterface (outside code that cannot be had here): only the
// members that the suite's callers use; no alert or event service is reached here.
package com.ralnoro.svcs.events.client.senders;

/** Sends an event to the event service. */
public interface EventSenderInterface
{
    void send(Object event);
}
