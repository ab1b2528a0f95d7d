package com.ralnoro.analytics.eminer.messaging;

/**
 * Sends messages to the subscribers.
 */
public interface MessageBroadcaster {
}
