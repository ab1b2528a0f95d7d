/*
 * Adds calls for lightweight definitions to the smart-object contract. They read and replace the
 * associated business contexts, point reply and communication definitions at a duplicated
 * response, and find the smart objects whose definitions refer to a response.
 */
package com.ralnoro.analytics.crm.persistence.metadata;

import com.ralnoro.analytics.crm.cm.client.ResponseListItemDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.services.ServiceException;

import java.rmi.RemoteException;
import java.util.List;

/**
 * 
 * Interface methods that deal with DO's specific to lightweight definitions
 * metadata or <code>MAPO</code>s.
 * 
 */
public interface MALWDefinitionIOInterface extends MASmartObjectIOInterface {

    /**
     * The list is raw, so its element type is not checked when compiling, and the same holds for
     * getAssociatedBCs.
     */
    void updateBusinessContextList(List businessContextList) throws ServiceException, RemoteException, ApplicationException;

    List getAssociatedBCs() throws ServiceException, RemoteException, ApplicationException;

    void updateReplyDefinitionsWithDuplicatedResponse(String _rid, ResponseListItemDO remappedResponseDO) throws ApplicationException, RemoteException;

    void updateCommunicationDefinitionsWithDuplicatedResponse(String _rid, ResponseListItemDO remappedResponseDO) throws ApplicationException, RemoteException;

    /**
     * Each result is itself a smart object, so it can be loaded, locked or saved through
     * MASmartObjectIOInterface.
     */
    List<MASmartObjectIOInterface> getMIsForCommDefinitionsReferencingThisResponse() throws ApplicationException, RemoteException;

    List<MASmartObjectIOInterface> getMIsForReplyDefinitionsReferencingThisResponse() throws ApplicationException, RemoteException;
}
