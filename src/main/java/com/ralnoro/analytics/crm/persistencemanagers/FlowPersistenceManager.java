package com.ralnoro.analytics.crm.persistencemanagers;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.client.LockableDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.client.FlowConciseInfoDO;
import com.ralnoro.analytics.crm.flow.client.FlowDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.persistence.metadata.MAFlowIO;
import com.ralnoro.analytics.crm.persistence.metadata.MAOMRQueries;
import com.ralnoro.analytics.crm.persistence.metadata.MASmartObjectIOInterface;
import com.ralnoro.analytics.crm.persistence.metadata.OMRFolderUtil;
import com.ralnoro.analytics.crm.persistence.objects.CampaignBundle;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.metadata.FolderInterface;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

/**
 * A persistence manager for flow (diagram) objects.
 */
public class FlowPersistenceManager extends MAPersistenceManager {

	/**
	 * FlowPersistenceManager constructor.
	 */
	public FlowPersistenceManager(PersistenceSessionDO persistenceSessionDO) throws ApplicationException {
		super(persistenceSessionDO);
	}

	@Override
	protected String getPublicType() {
		return "CIDiagram";
	}
	
	@Override
	protected String getMetadataObjectType() {
		return "TransformationActivity";
	}

	/**
	 * baseDO must be a CampaignBundle. Its flow's folder path is used when the flow has a folder.
	 * A null object or a flow without a folder falls back to the session's data folder path.
	 */
	@Override
	protected String getFolderNameFromObject(BaseDO baseDO) {
		
		if(baseDO != null) {
			CampaignBundle bundle = (CampaignBundle)baseDO;
			FolderDO folder = bundle.getFlowDO().getFolder();
			if(folder != null)
				return folder.getFullPathName();
		}

		return this.getPersistenceSessionDO().getDataFolderPath();
	}
	
	@Override
	protected RepositoryInterface getRepository() throws ApplicationException {
		// Flows are read from and written to the business-context data repository, not the
		// foundation repository.
		return this.getBCDataRepository();
	}
	
	@Override
	protected boolean isFolderConfigurable() {
		return true;
	}

	@Override
	protected String getConciseFilterOMRTemplate() {
		return "<Templates><TransformationActivity><Notes/><Trees/><ReferencedObjects/></TransformationActivity><CustomAssociation><OwningObject/></CustomAssociation><Tree><ParentTree/></Tree></Templates>";
	}

	@Override
	protected String getFullObjectOMRTemplate() {
		return "<Templates><TransformationActivity><Notes/><Trees/><Steps/><ReferencedObjects/></TransformationActivity><CustomAssociation><OwningObject/></CustomAssociation><Group><Trees/><Extensions/></Group><Tree><ParentTree/></Tree></Templates>";
	}

    /**
     * Stamps the session's business context ID onto the flow before building the IO object, so the
     * session must have a business context. The filtered listing later compares each concise
     * object's context ID against this stamp.
     */
    protected MASmartObjectIOInterface createMI(BaseDO baseDO, String id, String name, String description, FolderInterface newOMRfi) throws ApplicationException, RemoteException {
    	CampaignBundle bundleDO = (CampaignBundle)baseDO;
    	FlowDO flowDO = bundleDO.getFlowDO();
		
    	//Set the business context Id in the FlowDO object
    	flowDO.setBusinessContextId(this.getPersistenceSessionDO().getBusinessContext().getId());
    	MAFlowIO maFlowIO = new MAFlowIO(bundleDO, newOMRfi);
    	return maFlowIO;

    }
	
	/**
	 * A missing object is raised as OBJECT_DOES_NOT_EXIST rather than returned as null. Every
	 * successfully loaded bundle passes through migrateNodePositions before it is handed back.
	 */
	protected BaseDO loadObjectByMI(MASmartObjectIOInterface mi, boolean readOnly) throws ApplicationException {
		CampaignBundle bundleDO = (CampaignBundle)super.loadObjectByMI(mi, readOnly);
		if(bundleDO == null){
			throw new UserException(ErrorCode.OBJECT_DOES_NOT_EXIST);		
		}else{
		bundleDO.migrateNodePositions(false, false, true);
		return bundleDO;
		}
	}
	
	@Override
	protected LockableDO getLockableDOFromLoadedDO(BaseDO loadedDO) {
		// The lock is taken on the FlowDO inside the bundle, not on the bundle itself.
		CampaignBundle bundleDO = (CampaignBundle)loadedDO;
		return bundleDO.getFlowDO();
	}

	@Override
	protected boolean checkInAfterSaving() {
		return false;
	}
	
	//////////////////////////////////////////////////////////
	/// Begin Flow-specific functionality.
	//////////////////////////////////////////////////////////
	
	/**
	 * Gets the list of concise flow info objects
	 * corresponding to the passed GUID list.
	 * @param guids List of flow GUIDs.
	 * @return List of FlowConciseInfoDO objects.
	 */
	public List<FlowConciseInfoDO> getFilteredConciseInfoList(List<String> guids) throws ApplicationException {
		try{
			List<FlowConciseInfoDO> listToReturn = new ArrayList<FlowConciseInfoDO>();
			// The template literal is the same as getFullObjectOMRTemplate(). GUIDs whose metadata
			// object yields no concise object are dropped, so the result can be shorter than
			// guids.
			List<MASmartObjectIOInterface> miList = MAOMRQueries.getMIsFromGUIDs(guids, "TransformationActivity",
					"<Templates><TransformationActivity><Notes/><Trees/><Steps/><ReferencedObjects/></TransformationActivity><CustomAssociation><OwningObject/></CustomAssociation><Group><Trees/><Extensions/></Group><Tree><ParentTree/></Tree></Templates>",
					this.getRepository());
			FlowConciseInfoDO conciseDO;
			for (MASmartObjectIOInterface mi : miList) {
				conciseDO = (FlowConciseInfoDO) (Object) mi.getConcise();
				if (conciseDO != null )
					listToReturn.add(conciseDO);
			}
			return listToReturn;
		}catch(RemoteException e){
			throw new ApplicationException(e);
		}	
	}
	
	/**
	 * Gets Flow concise info list filtered by the folder node and the filter code.
	 * @param bcId The business context ID from which the flows are coming.
	 * @param folderDO A folder Data Object. 
	 * @param filterCode The filter code from the filtering drop-down.
	 * @return List of FlowConciseInfoDO objects.
	 */
	public List<FlowConciseInfoDO> getFilteredConciseInfoList (String bcId, FolderDO folderDO, String filterCode) throws ApplicationException {
		// Passes a null business context object.
		return getFilteredConciseInfoList(bcId,folderDO, filterCode, null);
	}

	/**
	 * Gets Flow concise info list filtered by the folder node and the filter code.
	 * @param bcId The business context ID from which the flows are coming.
	 * @param folderDO A folder Data Object. 
	 * @param filterCode The filter code from the filtering drop-down.
	 * @param businessContextDO Used to locate the root data folder when no repository is available.
	 * @return List of FlowConciseInfoDO objects.
	 */
	public List<FlowConciseInfoDO> getFilteredConciseInfoList (String bcId, FolderDO folderDO, String filterCode, BusinessContextDO businessContextDO) throws ApplicationException {
		try {
			List<FlowConciseInfoDO> retList = new ArrayList<FlowConciseInfoDO>();
			List<MASmartObjectIOInterface> miList;
			// A folder with an empty path is treated like no folder, and the whole business
			// context is searched. A non-null folderDO must have a non-null path.
			if(folderDO != null && !folderDO.getFullPathName().equals("")) {
				String folderPath = folderDO.getFullPathName();
				miList = MAOMRQueries.getMIList(getRepository(), this.getMetadataObjectType(), this.getPublicType(),
						this.getConciseFilterOMRTemplate(), folderPath, false, true);
			} else { //Get Flows for entire Business Context
				RepositoryInterface repository = getRepository();

				//Without a repository, fall back to the business context's root data folder
				if(null == repository) {
					String rootDataFolderPath = (businessContextDO != null) ? businessContextDO.getRootDataFolderPath() : this.getPersistenceSessionDO().getDataFolderPath();		
					FolderInterface fi = OMRFolderUtil.getOMRFolderInterface(this.getServerInterface(), rootDataFolderPath);
					repository = fi.getRepository();
				}				
				miList = MAOMRQueries.getMIListFromBC(repository, this.getMetadataObjectType(), this.getPublicType(),
						this.getConciseFilterOMRTemplate(), bcId, true);
			}
			
			FlowConciseInfoDO conciseDO;
			String conciseBCId;
			for (MASmartObjectIOInterface mi : miList) {
				conciseDO = (FlowConciseInfoDO) (Object) mi.getConcise();
				if (conciseDO == null) continue;

				// Concise objects with no business context ID are kept. Those stamped with a
				// different context are skipped. A null filterCode applies no further filter.
				conciseBCId = conciseDO.getBusinessContextId();
				if ((conciseBCId != null && !conciseBCId.equals(bcId)) ||
					(filterCode != null && !passesFilterCriteria(conciseDO, filterCode))) {
					continue;
				} else {
					retList.add(conciseDO);
				}
			}
			return retList;
		} catch(RemoteException e) {
			throw new ApplicationException( e );
		}
	}
	
	/**
	 * Uses the base-class listing, which is not restricted to the session's business context.
	 */
	public List<FlowConciseInfoDO> getConciseInfoListForMigration() throws ApplicationException {
		return super.getConciseInfoList();
	}

	
	@Override
	public List<FlowConciseInfoDO> getConciseInfoList() throws ApplicationException {
		// Requires a business context on the session and lists only flows tied to that context.
		String bcId = getPersistenceSessionDO().getBusinessContext().getId();
		return (List) MAOMRQueries.getConciseInfoListFromBC(this.getRepository(), getMetadataObjectType(), getPublicType(), getConciseFilterOMRTemplate(), bcId);
	}

	
	//////////////////////////////////////////////////////////
	/// End Flow-specific functionality.
	//////////////////////////////////////////////////////////
	
	@Override
	protected void assertValid(BaseDO baseDO, FolderInterface newOMRfi) throws ApplicationException {
		//Nothing to validate at this level.
	}
	
	/**
	 * Returns whether or not the flow in question passes the filter criteria described in the passed filterCode string.
	 * @param concise FlowConciseInfoDO The concise info object for the flow in question.
	 * @param filterCriteria String The filter criteria.
 	 */
	private boolean passesFilterCriteria(FlowConciseInfoDO concise, String filterCriteria) throws ApplicationException{
		//Implement the filter criteria.
		String curUserName = this.getPersistenceSessionDO().getMAUser().getUserName();
		// "CannedFilter2" keeps flows owned by the current user name, "CannedFilter3" keeps flows
		// not currently editable, and "CannedFilter4" keeps editable ones. Any other code keeps
		// everything. Filters 3 and 4 call isEditable once per flow.
		if(filterCriteria.equals("CannedFilter2")){ 
			if(!curUserName.equals(concise.getOwner())) //Not owned by this user.
				return false;
		}else if(filterCriteria.equals("CannedFilter3")){
			if(this.isEditable(concise.getId())) //Currently editable
				return false;
		}else if(filterCriteria.equals("CannedFilter4")){
			if(!this.isEditable(concise.getId())) //not currently editable
				return false;
		}
		return true;
	}

}
