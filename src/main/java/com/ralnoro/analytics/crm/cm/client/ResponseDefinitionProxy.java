/*
 * Declares the calls clients make on response definitions: listing them as hierarchies or a flat
 * list, creating, loading, saving, saving under a new name, releasing and deleting one, and
 * checking whether definitions are referenced. Every method declares CIException.
 */
package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.ci.services.common.error.CIException;
import java.util.List;

/**
 * The service the clients call for response definitions (implemented on the server by ResponseDefinitionProxyImpl).
 */
public interface ResponseDefinitionProxy
{

    public List getResponseDefinitionHierarchy() throws CIException;

    /**
     * A second hierarchy limited to editable definitions; both hierarchy calls return raw Lists.
     */
    public List getEditableResponseDefinitionHierarchy() throws CIException;

    public List<ResponseListItemVO> getResponseList() throws CIException;

    public ResponseDefinitionVO createResponse() throws CIException;

    public ResponseDefinitionVO loadResponse(String responseId, boolean readOnly) throws CIException;

    public ResponseDefinitionVO saveResponse(ResponseDefinitionVO responseDefVO) throws CIException;

    public ResponseDefinitionVO saveAsResponse(ResponseDefinitionVO responseDefVO, String newName, String folder) throws CIException;

    public void releaseResponse(String responseId) throws CIException;

    public List getHierarchyOfAvailableDefinitionsForAssignment() throws CIException;

    public void deleteResponse(String responseId) throws CIException;

    /**
     * Gives one answer for the whole id list, not one per id.
     */
    public boolean haveReferencingObjects(List<String> defIds) throws CIException;

}
