package com.ralnoro.analytics.mfg.warranty.core.dview;

import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;

/**
 * The Dynamic view Factory.<br>
 * Creates a new DynamicView instance.
 */
public abstract class DynamicViewFactory {

    /**
     * Gets the Data View instance
     *
     * @param si the Session Info
     * @return a Data View instance
     * @throws WarrantyException if unable to get an instance
     */
    public static synchronized DynamicView getInstance(SessionInfo si)
            throws WarrantyException {
        // Each call builds a new view for the given session; nothing is shared or cached between
        // callers.
        return new DynamicView(si);
    }
}
