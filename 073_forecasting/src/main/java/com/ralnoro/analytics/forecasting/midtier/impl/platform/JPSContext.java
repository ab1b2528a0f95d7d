package com.ralnoro.analytics.forecasting.midtier.impl.platform;

import com.ralnoro.analytics.forecasting.midtier.impl.metadata.MetadataManager;
import com.ralnoro.analytics.timeseries.commons.jps.CredentialCallbackHandler;
import com.ralnoro.analytics.timeseries.commons.jps.FoundationServicesSession;

/** <p>
 *  An instance of a JPSContext manages the operation of an authenticated set of credentials against
 *  one or more remote services, such as Authorization or Metadata, as well as
 *  a callback to support the interchange of further credential information. It should be created in
 *  response to session or service creation using whatever credentials the user
 *  has provided at that time.
 *  </p> */
public class JPSContext {
    public FoundationServicesSession session = null;
    public MetadataManager manager = null;
    public CredentialCallbackHandler callbackHandler = null;
    /**
     * Once set, touch() does nothing and destroy() returns at once, so a context can be destroyed
     * only once. Both methods are synchronized, so they always see the current value.
     */
    private boolean destroyed = false;
	
	
    /** Touch the session to prevent it from timing out. */
    public synchronized void touch() {
        if (destroyed) return;
        if (this.session != null) this.session.touch();
    }
	
	
    /** Notify the underlying sessions this context is being invalidated. */
    public synchronized void destroy() {
        if (destroyed) return;
       
        // The manager is cleared only when a session existed. The callbackHandler is kept in
        // either case.
        if (this.session != null) {
            this.session.destroy();
            this.session = null;
            this.manager = null;
        }

        destroyed = true;
    }
}
