/*
 * Keeps one surrogate-keys object in the foundation repository under a fixed environment folder,
 * looked up by OBJECT_NAME. loadObject reads it by that id. When nothing is found, it saves a new
 * SurrogateKeysDO and reads it again, so the first caller creates it. Writes go through the
 * MALWDefinitionIO built in createMI.
 */
package com.ralnoro.analytics.crm.persistencemanagers;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.ma.client.SurrogateKeysDO;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.persistence.metadata.MALWDefinitionIO;
import com.ralnoro.analytics.crm.persistence.metadata.MASmartObjectIOInterface;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.metadata.FolderInterface;

import java.rmi.RemoteException;

/**
 * Used to handle persistence for SurrogateKey.
 */
public class SurrogateKeysPersistenceManager extends MAPersistenceManager{
    /**
     * The id passed to loadObjectByID in both reads of loadObject. The lookup only succeeds if the
     * stored object answers to this value.
     */
    private static final String OBJECT_NAME = "Marketing Automation Surrogate Keys";

    /**
     * Creates a persistence manager for persisting surrogate keys.
     */
    public SurrogateKeysPersistenceManager(PersistenceSessionDO ps) throws ApplicationException {
        super(ps);
    }

    /**
     * {@inheritDoc}
     * @return CISurrogateKey - the OMR public type for SurrogateKeys
     */
    @Override
    protected String getPublicType() {
        return "CISurrogateKey";
    }

    /**
     * {@inheritDoc}
     * @return Group
     */
    @Override
    protected String getMetadataObjectType(){
        return "Group";
    }

    /**
     * {@inheritDoc}
     * @return OMR_Template_Concise
     */
    @Override
    protected String getConciseFilterOMRTemplate() {
        return "<Templates><Group><Notes/><Trees/><Extensions/></Group></Templates>";
    }


    /**
     * {@inheritDoc}
     * @return System\Applications\SAS Customer Intelligence\Environment
     */
    @Override
    protected String getFolderNameFromObject(BaseDO baseDO) {
        return "System\\Applications\\SAS Customer Intelligence\\Environment";
    }



    /**
     * {@inheritDoc}
     * @return getFoundationRepository()
     */
    @Override
    protected RepositoryInterface getRepository() {
        return getFoundationRepository();
    }


    /**
     * {@inheritDoc}
     */
    @Override
    protected MASmartObjectIOInterface createMI(BaseDO mcDO, String id, String name, String description, FolderInterface newOMRfi) throws ApplicationException, RemoteException {
        // The IO is tagged with CISurrogateKey, the same type the concise template and queries
        // use.
        return new MALWDefinitionIO(getPublicType(), mcDO, id, name, description, newOMRfi);
    }


    /**
     * Used to load SurrogateKeysStorage objects, creating them if they don't exist yet.
     */
    public SurrogateKeysDO loadObject() throws ApplicationException{
        // A null result means nothing is stored yet. The cast below passes null through unchanged.
        BaseDO baseDO = loadObjectByID(OBJECT_NAME, false);

        SurrogateKeysDO surrogateKeys = (SurrogateKeysDO)baseDO;

        // This branch runs on first use only. An empty SurrogateKeysDO is persisted and then read
        // back, so the caller gets the stored form. If the second read still finds nothing, null
        // is returned.
        if (surrogateKeys == null){
            surrogateKeys = new SurrogateKeysDO();
            saveObject(surrogateKeys);
            baseDO = loadObjectByID(OBJECT_NAME, false);
            surrogateKeys = (SurrogateKeysDO)baseDO;
        }

        return surrogateKeys;
    }

}
