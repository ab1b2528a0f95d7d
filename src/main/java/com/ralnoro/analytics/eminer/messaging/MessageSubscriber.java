package com.ralnoro.analytics.eminer.messaging;

/**
 * Receives the messages of the server.
 */
public interface MessageSubscriber {

	public void messageReceived(Message message);
}
