/*
 * Callback that a source invokes with each message it delivers.
 */
package com.ralnoro.analytics.mfg.warranty.coreapi.event.client;

public interface MessageListenerInterface
{
    public void onMessage(MessageInterface msgInterface);
}
