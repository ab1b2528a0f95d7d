/*
 * Keeps the asynchronous communication key for Campaign Group Service calls in one static
 * LocalContext, with begin and end passed straight to it.
 */
package com.ralnoro.analytics.crm.cm;

import com.ralnoro.analytics.crm.cm.client.LocalContext;
import com.ralnoro.analytics.crm.cm.client.LocalContextImpl;
import com.ralnoro.ci.services.common.communication.AsyncKey;

/**
 * Contains state for Campaign Group Service calls.
 */
public class CampaignGroupContext {
    private static final LocalContext context = new LocalContextImpl();
    /**
     * The key enum is private, so the stored key can be reached only through the setter and getter
     * below.
     */
    private static enum Keys {
        COMMUNICATION_KEY
    }
    public static int begin() {
        return context.begin();
    }
    public static int end() {
        return context.end();
    }
    public static void setCommunicationKey(AsyncKey commKey) {
        context.put(Keys.COMMUNICATION_KEY, commKey);
    }
    public static AsyncKey getCommunicationKey() {
        return (AsyncKey)context.getCastObject(Keys.COMMUNICATION_KEY, null);
    }
}
