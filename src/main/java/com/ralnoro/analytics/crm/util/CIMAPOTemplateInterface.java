package com.ralnoro.analytics.crm.util;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.persistence.objects.MAPO;

/**
 * A mixin for implementing CIExchange object utilities.
 */

public interface CIMAPOTemplateInterface {
    /**
     * All <MAPO> documents are embraced
     * Important: <MAPO> documents can be nested
     */
    public MAPO visitMAPO(MAPO desired) throws ApplicationException;

    /**
     * @return the logger to use, or null for no logging
     */
    public Log getLogger();
}
