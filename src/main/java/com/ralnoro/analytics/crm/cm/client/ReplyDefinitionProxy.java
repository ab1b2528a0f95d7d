/*
 * Declares the calls clients make on reply definitions: listing them, loading one for reading or
 * editing, creating, saving, saving under a new name, renaming, deleting and releasing one, and
 * updating response list items. Every method declares CIException.
 */
package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.ma.client.MAConfigInterface;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.ci.services.common.error.CIException;
import java.util.List;

/**
 * The service the clients call for reply definitions (implemented on the server by ReplyDefinitionProxyImpl).
 */
public interface ReplyDefinitionProxy
{

    public ReplyDefinitionVO loadReplyDefinition(String id, boolean readOnly) throws CIException;

    public ReplyDefinitionVO loadReplyDefinition(String id, boolean readOnly, String promptLoaderId) throws CIException;

    /**
     * Builds the editing form from a definition object the caller already holds, and may also
     * throw ApplicationException.
     */
    public ReplyDefinitionVO toReplyDefinitionVOForEdit(ReplyDefinitionDO reply, String promptLoaderId) throws ApplicationException, CIException;

    /**
     * Returns a raw List, so callers must cast its elements.
     */
    public List getReplyDefinitionHierarchy() throws CIException;

    public List<ReplyDefinitionConciseVO> getReplyDefinitions() throws CIException;

    public List<ReplyDefinitionConciseVO> getReplyDefinitionsBySubject( String subjectId) throws CIException;

    public ReplyDefinitionVO createReplyDefinition() throws CIException;

    public void releaseReplyDefinition(String defId) throws CIException;

    public ReplyDefinitionVO saveReplyDefinition(ReplyDefinitionVO def) throws CIException;

    public ReplyDefinitionVO saveAsReplyDefinition(ReplyDefinitionVO def, String newName, String folderId) throws CIException;

    public void deleteReplyDefinition(String defId) throws CIException;

    /**
     * Unlike the other calls, this one takes a configuration and a SID as arguments.
     */
    public List<ResponseListItemDO> updateResponses( MAConfigInterface conf, SID sid, List<ResponseListItemDO> rlidoList) throws CIException;

    /**
     * Takes the definition's current name as well as its id and the new name.
     */
    public void renameReplyDefinition(String id, String name, String newName) throws CIException;

}
