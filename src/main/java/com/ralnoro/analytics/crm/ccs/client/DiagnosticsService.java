/*
 * Declares the JAX-RPC service for the Diagnostics port: its current endpoint address, and
 * factories returning a Diagnostics stub for that address or for a given URL.
 */
package com.ralnoro.analytics.crm.ccs.client;

import java.net.URL;

import javax.xml.rpc.Service;
import javax.xml.rpc.ServiceException;

public interface DiagnosticsService extends Service {
    public String getDiagnosticsAddress();

    public com.ralnoro.analytics.crm.ccs.webservices.Diagnostics getDiagnostics() throws ServiceException;

    public com.ralnoro.analytics.crm.ccs.webservices.Diagnostics getDiagnostics(URL portAddress) throws ServiceException;
}
