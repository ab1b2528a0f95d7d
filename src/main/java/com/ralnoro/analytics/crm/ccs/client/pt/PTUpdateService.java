/*
 * JAX-RPC service contract for the PTUpdate port, giving its endpoint address and PTUpdate proxies
 * for that address or a given URL.
 */
package com.ralnoro.analytics.crm.ccs.client.pt;

import com.ralnoro.analytics.crm.ccs.webservices.pt.PTUpdate;

import java.net.URL;

import javax.xml.rpc.Service;
import javax.xml.rpc.ServiceException;

public interface PTUpdateService extends Service {
    public String getPTUpdateAddress();

    public PTUpdate getPTUpdate() throws ServiceException;

    public PTUpdate getPTUpdate(URL portAddress) throws ServiceException;
}
