package com.ralnoro.analytics.crm.diagnostics.ejb.client;

import com.ralnoro.analytics.crm.diagnostics.client.DiagnosticsInterface;

import javax.ejb.EJBObject;

/**
 * This is the Remote interface, it is implemented by the EJB class
 */
public interface Diagnostics extends EJBObject, DiagnosticsInterface
{
}
