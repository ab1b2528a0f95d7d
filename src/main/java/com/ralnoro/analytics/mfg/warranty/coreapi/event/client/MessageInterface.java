package com.ralnoro.analytics.mfg.warranty.coreapi.event.client;

import java.io.Serializable;

public interface MessageInterface extends Serializable
{
    /**
     * Milliseconds since the epoch, taken when the message was created.
     */
    public long getTimestamp();

    /**
     * Is this message the last message to be sent to the client
     */
    public boolean isShutDownEvent();
}
