/*
 * Holds one foundation-services session and its credential callback handler. touch refreshes the
 * session and destroy ends it and drops the reference. Both methods are synchronized and become
 * no-ops once destroy has run, so repeated destroy calls are harmless.
 */
package com.ralnoro.analytics.ets.tsx.midtier;

import com.ralnoro.analytics.timeseries.commons.jps.CredentialCallbackHandler;
import com.ralnoro.analytics.timeseries.commons.jps.FoundationServicesSession;

public class JPSContext {
    public FoundationServicesSession session = null;
    public CredentialCallbackHandler callbackHandler = null;

    private boolean destroyed = false;

    public synchronized void touch() {
        if (destroyed) {
            return;
        }

        if (session != null) {
            session.touch();
        }
    }

    public synchronized void destroy() {
        if (destroyed) {
            return;
        }

        if (session != null) {
            session.destroy();
            session = null;
        }

        destroyed = true;
    }
}
