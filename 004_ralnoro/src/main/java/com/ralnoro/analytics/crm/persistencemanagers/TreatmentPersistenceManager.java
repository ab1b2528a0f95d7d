package com.ralnoro.analytics.crm.persistencemanagers;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.persistence.metadata.MALWDefinitionIO;
import com.ralnoro.analytics.crm.persistence.metadata.MAOMRQueries;
import com.ralnoro.analytics.crm.persistence.metadata.MASmartObjectIOInterface;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.metadata.FolderInterface;

import java.rmi.RemoteException;
import java.util.List;

/**
 * Supplies persistence manager functionality for the Treatment Object so that it can be persisted
 * as metadata. It extends the MAPersistenceManager to do this.
 */
public class TreatmentPersistenceManager extends MAPersistenceManager {
	/**
	 * @param persistenceSessionDO 
	 */
	public TreatmentPersistenceManager(final PersistenceSessionDO persistenceSessionDO) throws ApplicationException {
		super(persistenceSessionDO);
	}
	
	/**
	 * The Metadata Public Type to use for the object
	 */
	protected String getPublicType() {
		return "CITreatment";
	}
	
	/**
	 * A unique ID for this object type
	 */
	protected long getCiObjectType() {
		return 170001;
	}
	
	/**
	 * The object Type to use in the metadata
	 */
	protected String getMetadataObjectType() {
		return "Group";
	}
	
	/**
	 * The Metadata retrieval template for concise retrieval of the objects
	 */
	protected String getConciseFilterOMRTemplate() {
		return "<Templates><Group><Notes/><Trees/></Group><Tree><ParentTree/></Tree></Templates>"; 
	};	

	/**
	 * Returns the object folder name to determine where to save the treatments.
	 * 
	 * @param baseDO
	 * @return
	 */
	protected String getFolderNameFromObject(final BaseDO baseDO){
		if(baseDO!= null){
			// A null DO, or one without a folder, falls back to the session's data folder path; a
			// DO that is not a TreatmentDO fails the cast.
			FolderDO treatmentFolder = ((TreatmentDO)baseDO).getFolder();
			if(treatmentFolder != null){
				return  treatmentFolder.getFullPathName();	
			}
		}
		
		return getPersistenceSessionDO().getDataFolderPath();
	}
	
	/**
	 * As a rule all data treatment objects are handled in the BC data repository.
	 * 
	 * @return
	 * @throws ApplicationException
	 */
	protected RepositoryInterface getRepository() throws ApplicationException{
		return getBCDataRepository();
	};
		
	
	/**
	 * The folder of a treatment can be changed.
	 */
	protected boolean isFolderConfigurable(){
		return true;
	}
	
	@Override
	protected MASmartObjectIOInterface createMI(BaseDO typeDO, String guid, String objName, String description, FolderInterface newOMRfi) throws ApplicationException, RemoteException {
		// Unlike the campaign set manager, this passes the public type, guid, name and description
		// through to the IO object.
		return new MALWDefinitionIO(getPublicType(), typeDO, guid, objName, description, newOMRfi);
	}

	/**
	 * Get a list of concise treatment objects
	 * 
	 * @param getHiddenObjects 
	 * @return List of concise treatment objects
	 */
	public List getConciseInfoList(boolean getHiddenObjects) throws ApplicationException  {
		// Requires the session to have a business context; results are limited to that business
		// context.
		String currentBCId = getPersistenceSessionDO().getBusinessContext().getId();
		List retList;
		
		// True includes hidden treatments; false leaves them out.
		if (getHiddenObjects)
			retList = MAOMRQueries.getConciseInfoListFromBC(getRepository(), getMetadataObjectType(), getPublicType(), getConciseFilterOMRTemplate(), currentBCId);
		else
			retList = MAOMRQueries.getConciseInfoListFromBCNotHidden(getRepository(), getMetadataObjectType(), getPublicType(), getConciseFilterOMRTemplate(), currentBCId);
		
		return retList;
	}


	protected String getDefaultLockType(){
		return "lockOutAllSession";
	}

	/**
	 *
	 * @param treatmentId
	 * @return
	 * @throws ApplicationException
	 */
	public String getRepositoryKey(String treatmentId) throws ApplicationException {
		try {
				// The cast relies on getMIFromGUID returning the MALWDefinitionIO built by
				// createMI; any other type throws ClassCastException. A null result passes the
				// cast and is returned as null.
				MALWDefinitionIO smartObject = (MALWDefinitionIO) getMIFromGUID(treatmentId);
		
			
	        if (smartObject == null) {
				return null;
			}
			String retVal = smartObject.getReposKey();

			return retVal;
		}
		catch (RemoteException rx) {
			throw new ApplicationException(rx);
		}
		catch (ServiceException sx) {
			throw new ApplicationException(sx);
		}
	}
}
