/*
 * Local EJB component interface for diagnostics, declaring no business methods.
 */
package com.ralnoro.analytics.crm.diagnostics.ejb;

import javax.ejb.EJBLocalObject;

public interface DiagnosticsLocal extends EJBLocalObject
{
}
