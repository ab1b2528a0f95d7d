package com.ralnoro.analytics.crm.persistence.logicalobject;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.persistence.objects.MAPO;
import com.ralnoro.metadata.promotion.Log;

/**
 * A visitor of stored data objects (MAPOs, which may be nested) during promotion.
 */
public interface CIMAPOTemplateInterface
{
   /** Visits the MAPO and returns it, or the MAPO that takes its place. */
   public MAPO visitMAPO(MAPO target) throws ApplicationException;

   /** The promotion log to write to, or null for none. */
   public Log getLogger();
}
