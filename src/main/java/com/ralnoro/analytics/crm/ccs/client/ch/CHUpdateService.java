package com.ralnoro.analytics.crm.ccs.client.ch;

import java.net.URL;

import javax.xml.rpc.Service;
import javax.xml.rpc.ServiceException;

/**
 * JAX-RPC service extended with typed accessors for the CHUpdate port. It reports the endpoint
 * address, gives a stub at that address, or gives a stub bound to an explicit URL.
 */
public interface CHUpdateService extends Service {
    /**
     * Returns the address endpoint.
     * 
     * @return The endpoint to access the service at.
     */
    public String getCHUpdateAddress();

    /**
     * Returns the port stub implementation.
     * 
     * @return The port stub implementation.
     * @throws ServiceException If the ports stub creation fails.
     */
    public com.ralnoro.analytics.crm.ccs.webservices.ch.CHUpdate getCHUpdate() throws ServiceException;

    /**
     * Return the port stub implementation for the passed 
     * parameter address.
     * 
     * @param portAddress Address at which this service or port is deployed.
     * @return The port stub implementation.
     * @throws ServiceException If the ports stub creation fails.
     */
    public com.ralnoro.analytics.crm.ccs.webservices.ch.CHUpdate getCHUpdate(URL portAddress) throws ServiceException;
}
