/*
 * Supplies the shared hooks for managers of a single global set of definitions. Each definition is
 * stored as a Group metadata object in the foundation repository and is written through
 * MALWDefinitionIO, tagged with the subclass's public type. Its folder is not configurable.
 * Subclasses supply getPublicType and getFolderNameFromObject. getConciseInfoList narrows the
 * concise listing to the session's business context when one is set and the public type keeps that
 * association; otherwise it uses the superclass listing.
 */
package com.ralnoro.analytics.crm.persistencemanagers;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.persistence.metadata.MALWDefinitionIO;
import com.ralnoro.analytics.crm.persistence.metadata.MAOMRQueries;
import com.ralnoro.analytics.crm.persistence.metadata.MASmartObjectIOInterface;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.metadata.FolderInterface;

import java.rmi.RemoteException;
import java.util.List;

/** Abstract base class for static definitions
 *  Shared methods and implementation logic for things which have a
 *  single global set of definitions, stored as groups in the
 *  foundation repository.
 */
public abstract class DefinitionPersistenceManager extends MAPersistenceManager {

	/** Constructor for this PersistenceManager
	 * @param persistenceSessionDO user's current persistence session
	 */
	public DefinitionPersistenceManager (PersistenceSessionDO persistenceSessionDO)
	throws ApplicationException {
		super (persistenceSessionDO);
	}

    protected String getMetadataObjectType () {
        return "Group";
    }

    protected RepositoryInterface getRepository () {
        return getFoundationRepository();
    }

    
    protected boolean isFolderConfigurable () {
        return false;
    }
    
    /**
     * OMR template for concise listings; it asks for each Group with only its Notes and Trees.
     */
    protected String getConciseFilterOMRTemplate () {
        return "<Templates><Group><Notes/><Trees/></Group></Templates>";
    }

    protected MASmartObjectIOInterface createMI (
		BaseDO baseDO,
        String id,
        String name,
        String description,
        FolderInterface newOMRfi)
    throws ApplicationException, RemoteException  {
        // The public type passed first is what ties the stored Group to this subclass's kind of
        // definition.
        return new MALWDefinitionIO (
        	getPublicType (),
        	baseDO,
        	id,
            name,
            description,
            newOMRfi);
    }

    public List getConciseInfoList () throws ApplicationException {
        BusinessContextDO bcDO = this.getPersistenceSessionDO().getBusinessContext();
        // Both conditions are needed. With no business context there is no id to filter on. Types
        // that do not maintain the association fall back to the unfiltered superclass listing.
        if (bcDO != null && MALWDefinitionIO.maintainsBCAssociation (this.getPublicType ())) {
            // The folder comes from getFolderNameFromObject(null), so a subclass must return a
            // folder that does not depend on the object.
            return MAOMRQueries.getConciseDefinitionsAssocWithBC (
                getRepository(), 
                this.getFolderNameFromObject(null),
                this.getPublicType(),
                bcDO.getId());
        } else {
            return super.getConciseInfoList(); 
        }
        
    }

}
