package com.ralnoro.analytics.crm.ccs.client.admin;

import java.net.URL;

import javax.xml.rpc.Service;
import javax.xml.rpc.ServiceException;

/**
 * JAX-RPC service extended with typed accessors for the Admin port. It reports the endpoint
 * address, gives a stub at that address, or gives a stub bound to an explicit URL.
 */
public interface AdminService extends Service {
    /**
     * Returns the address endpoint.
     * 
     * @return The endpoint to access the service at.
     */
    public String getAdminAddress();

    /**
     * Returns the port stub implementation.
     * 
     * @return The port stub implementation.
     * @throws ServiceException If the ports stub creation fails.
     */
    public com.ralnoro.analytics.crm.ccs.webservices.admin.Admin getAdmin() throws ServiceException;

    /**
     * Return the port stub implementation for the passed 
     * parameter address.
     * 
     * @param portAddress Address at which this service or port is deployed.
     * @return The port stub implementation.
     * @throws ServiceException If the ports stub creation fails.
     */
    public com.ralnoro.analytics.crm.ccs.webservices.admin.Admin getAdmin(URL portAddress) throws ServiceException;
}
