/*
 * Declares the remote calls that clients use to list communication definitions (all of them, or
 * only those of one subject) and to save, save under a new name and folder, release or delete one.
 * Every call may throw CIException.
 */
package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.ci.services.common.error.CIException;
import java.util.List;

/**
 * The service the clients call for communication definitions (implemented on the server by CommunicationDefinitionProxyImpl).
 */
public interface CommunicationDefinitionProxy
{

    /**
     * Returns a raw List, unlike the typed lists below, so callers must cast its elements
     * themselves.
     */
    public List getCommunicationDefinitionHierarchy() throws CIException;

    public List<CommunicationDefinitionConciseVO> getCommunicationDefinitions() throws CIException;

    public List<CommunicationDefinitionConciseVO> getCommunicationDefinitionsBySubject(String subjectId) throws CIException;

    public void releaseCommunicationDefinition(String defId) throws CIException;

    public CommunicationDefinitionVO saveCommunicationDefinition(CommunicationDefinitionVO defVO) throws CIException;

    public CommunicationDefinitionVO saveAsCommunicationDefinition(CommunicationDefinitionVO defVO, String newName, String folder) throws CIException;

    public void deleteCommunicationDefinition(String defId) throws CIException;

}
