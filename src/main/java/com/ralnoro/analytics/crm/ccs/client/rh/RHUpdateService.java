/*
 * JAX-RPC service view for RHUpdate that reports the default endpoint address and hands out
 * RHUpdate ports, either at that address or at a given URL.
 */
package com.ralnoro.analytics.crm.ccs.client.rh;

import com.ralnoro.analytics.crm.ccs.webservices.rh.RHUpdate;

import java.net.URL;

import javax.xml.rpc.Service;
import javax.xml.rpc.ServiceException;

@SuppressWarnings({"all"})
public interface RHUpdateService extends Service {

    public String getRHUpdateAddress();

    public RHUpdate getRHUpdate() throws ServiceException;

    public RHUpdate getRHUpdate(java.net.URL portAddress) throws ServiceException;
}
