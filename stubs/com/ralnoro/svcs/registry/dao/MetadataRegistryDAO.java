// Stand-in for the platform's service registry kept on the metadata server
// (com.ralnoro.svcs.registry.dao.MetadataRegistryDAO): it looks up the registered services through the
// information service as the given user; no metadata server holds any here.
package com.ralnoro.svcs.registry.dao;

import com.ralnoro.services.information.InformationServiceInterface;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.svcs.registry.client.RegisteredService;

public class MetadataRegistryDAO
{
    private InformationServiceInterface informationService;
    private UserContextInterface user;

    public void setInformationService(InformationServiceInterface informationService) { this.informationService = informationService; }

    public void setUser(UserContextInterface user) { this.user = user; }

    public void init() { }

    /** The service registered for the interface: none is registered here. */
    public RegisteredService getServiceByInterface(String interfaceName) { return null; }
}
