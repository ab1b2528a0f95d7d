/*
 * Declares lookups that, for a given CreditRiskSession, resolve the logical server, server
 * software components, component codes, entity and input-data root directories, and a cube
 * metadata folder. Every method is declared to throw Exception, so callers must handle or
 * propagate checked failures from any implementation.
 */
package com.ralnoro.analytics.risk.erm;

import com.ralnoro.services.information.metadata.LogicalServerInterface;
import com.ralnoro.services.information.metadata.SoftwareComponentInterface;

import java.util.List;

/**
 * abstract methods to resolve directory names, libref names, server names, etc
 *
 */
public interface ConfigurationResolver
{
    public LogicalServerInterface getLogicalServer(CreditRiskSession session) throws Exception;
    public String getComponentCode(CreditRiskSession session, String componentName) throws Exception;
    public String getEntityRoot(CreditRiskSession session) throws Exception;
    public String getIndataRoot(CreditRiskSession session) throws Exception;
    public SoftwareComponentInterface [] getDependentServerModules(CreditRiskSession session) throws Exception;
    public SoftwareComponentInterface[] getServerModules(CreditRiskSession session) throws Exception;
    public SoftwareComponentInterface getServerComponent(CreditRiskSession session) throws Exception;
    /**
     * Returns component names as plain strings, unlike the server-module lookups above, which
     * return SoftwareComponentInterface objects.
     */
    public List<String> getValidComponents(CreditRiskSession session) throws Exception;
    public String getCubeDestinationMetadataFolder(CreditRiskSession session) throws Exception;

}
