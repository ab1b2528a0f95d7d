/*
 * Adds to a message the kind of event it is and the user who started it.
 */
package com.ralnoro.analytics.mfg.warranty.coreapi.event.client;

import com.ralnoro.analytics.mfg.warranty.coreapi.client.UserIdentity;

public interface EventInterface extends MessageInterface
{
    public Object getEventType();

    public UserIdentity getInitiatedBy();
}
