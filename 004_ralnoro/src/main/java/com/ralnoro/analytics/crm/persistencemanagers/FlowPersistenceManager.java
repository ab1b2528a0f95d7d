/*
 * Stores and loads process flows, each handled as a CampaignBundle that wraps a FlowDO, on behalf
 * of the generic MAPersistenceManager. The hook overrides give the base class the OMR type names,
 * the folder to save into, the BC data repository and the OMR templates, and they build an
 * MAFlowIO when a flow is created. Loading turns a missing object into a UserException and then
 * migrates node positions. Locking applies to the wrapped FlowDO, and the lock is not released
 * after a save. The public list methods return FlowConciseInfoDO lists, found by GUID or by folder
 * or business context, then narrowed to one business context and an optional filter code.
 */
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
 * Persistence manager for the Flow/Process Flow 
 *
 */
public class FlowPersistenceManager extends MAPersistenceManager {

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

	@Override
	protected String getFolderNameFromObject(BaseDO baseDO) {
		// A null baseDO falls straight through to the session's data folder; any non-null object
		// must be a CampaignBundle or the cast throws ClassCastException.
		if (baseDO != null) {
			CampaignBundle bundle = (CampaignBundle) baseDO;
			FolderDO folder = bundle.getFlowDO().getFolder();
			if (folder != null) {
				return folder.getFullPathName();
			}
		}
		// Reached when no object is given or the wrapped flow has no folder.
		return getPersistenceSessionDO().getDataFolderPath();
	}

	@Override
	protected RepositoryInterface getRepository() throws ApplicationException {
		return getBCDataRepository();
	}
	
	@Override
	protected boolean isFolderConfigurable() {
		return true;
	}
	
	@Override
	protected String getConciseFilterOMRTemplate() {
		// Asks for less than the full-object template: it leaves out Steps and the Group section,
		// which is enough to build concise list entries.
		return "<Templates><TransformationActivity><Notes/><Trees/><ReferencedObjects/></TransformationActivity><CustomAssociation><OwningObject/></CustomAssociation><Tree><ParentTree/></Tree></Templates>";
	}

	@Override
	protected String getFullObjectOMRTemplate() {
		return "<Templates><TransformationActivity><Notes/><Trees/><Steps/><ReferencedObjects/></TransformationActivity><CustomAssociation><OwningObject/></CustomAssociation><Group><Trees/><Extensions/></Group><Tree><ParentTree/></Tree></Templates>";
	}

	@Override
	protected MASmartObjectIOInterface createMI(BaseDO baseDO, String id, String name, String description, FolderInterface newOMRfi) throws ApplicationException, RemoteException {
		CampaignBundle bundleDO = (CampaignBundle)baseDO;
		FlowDO flowDO = bundleDO.getFlowDO();
		// Stamps the flow with the session's business context id before the IO object is built, so
		// the saved flow carries it; the list methods below select and skip flows by this id.
		flowDO.setBusinessContextId(getPersistenceSessionDO().getBusinessContext().getId());
		MAFlowIO maFlowIO = new MAFlowIO(bundleDO, newOMRfi);
		return maFlowIO;
	}

	@Override
	protected BaseDO loadObjectByMI(MASmartObjectIOInterface mi, boolean readOnly) throws ApplicationException {
		// The base load may return null; that becomes OBJECT_DOES_NOT_EXIST here, so callers never
		// receive null from this override.
		CampaignBundle bundleDO = (CampaignBundle) super.loadObjectByMI(mi, readOnly);
		if (bundleDO == null) {
			throw new UserException(ErrorCode.OBJECT_DOES_NOT_EXIST);
		}
		// Migrate the stored node positions on load.
		bundleDO.migrateNodePositions(false, false, true);
		
		return bundleDO;
	}

	@Override
	protected LockableDO getLockableDOFromLoadedDO(BaseDO loadedDO) {
		// The lockable object is the FlowDO inside the bundle, not the bundle itself.
		CampaignBundle bundleDO = (CampaignBundle) loadedDO; 
		return bundleDO.getFlowDO();
	}

	@Override
	protected boolean checkInAfterSaving() {
		// The flow stays locked after saving.
		return false;
	}

	/**
	 * Looks up flows by GUID with the same template as getFullObjectOMRTemplate and keeps each
	 * non-null concise DO in miList order; unlike the other overloads it applies no
	 * business-context or filter check.
	 */
	public List<FlowConciseInfoDO> getFilteredConciseInfoList(List<String> guids) throws ApplicationException {
		try {
			List<FlowConciseInfoDO> listToReturn = new ArrayList<FlowConciseInfoDO>();
			List<MASmartObjectIOInterface> miList = MAOMRQueries.getMIsFromGUIDs(guids, "TransformationActivity", "<Templates><TransformationActivity><Notes/><Trees/><Steps/><ReferencedObjects/></TransformationActivity><CustomAssociation><OwningObject/></CustomAssociation><Group><Trees/><Extensions/></Group><Tree><ParentTree/></Tree></Templates>", getRepository());
			for (MASmartObjectIOInterface mi : miList) {
				FlowConciseInfoDO conciseDO = (FlowConciseInfoDO)mi.getConcise();
				if (conciseDO != null) {
					listToReturn.add(conciseDO);
				}
			}

			return listToReturn;
			
		} catch (RemoteException e) {
			// Remote failures are wrapped so callers only handle ApplicationException.
			throw new ApplicationException(e);
		}
	}
	
	public List<FlowConciseInfoDO> getFilteredConciseInfoList(String bcId, FolderDO folderDO, String filterCode) throws ApplicationException {
		// Passing a null BusinessContextDO means the repository fallback below uses the session's
		// data folder.
		return getFilteredConciseInfoList(bcId, folderDO, filterCode, null);
	}
	
	/**
	 * Special method that returns the concise DO's associated with the defn's
	 * in a specified business context.
	 */
	public List<FlowConciseInfoDO> getFilteredConciseInfoList(String bcId, FolderDO folderDO, String filterCode, BusinessContextDO businessContextDO) throws ApplicationException {
		try {
			List<FlowConciseInfoDO> retList = new ArrayList<FlowConciseInfoDO>();

			List<MASmartObjectIOInterface> miList;
			// A null folder or a folder with an empty path selects the business-context query; any
			// other folder restricts the query to that folder path.
			if (folderDO != null && !folderDO.getFullPathName().equals("")) {		
				String folderPath = folderDO.getFullPathName();
				miList = MAOMRQueries.getMIList(getRepository(), getMetadataObjectType(), getPublicType(), getConciseFilterOMRTemplate(), folderPath, false, true);
	
			} else {
				RepositoryInterface repository = getRepository();
				// When no BC data repository is available, the repository is taken from the
				// business context's root data folder, or the session's data folder without one.
				if(null==repository ){
					String rootDataFolderPath = (businessContextDO != null) ? businessContextDO.getRootDataFolderPath() : getPersistenceSessionDO().getDataFolderPath();
					// The fallback repository is the one that holds the resolved root data folder.
					FolderInterface fi = OMRFolderUtil.getOMRFolderInterface(getServerInterface(),rootDataFolderPath);
					repository = fi.getRepository();
				}
				// Both branches fetch with the concise template, so only concise data is built for
				// each MI.
				miList = MAOMRQueries.getMIListFromBC(repository, getMetadataObjectType(), getPublicType(), getConciseFilterOMRTemplate(), bcId, true);
	
			}
			for (MASmartObjectIOInterface mi : miList) {
				FlowConciseInfoDO conciseDO = (FlowConciseInfoDO)mi.getConcise();
				
				// MIs that yield no concise DO are dropped silently.
				if (conciseDO == null) continue;
				
				// Skip flows that belong to another business context
				String conciseBCId = conciseDO.getBusinessContextId();
				// A flow with no business context id is kept; with bcId "A", a flow stamped "B" is
				// skipped and an unstamped flow passes on to the filter.
				if (conciseBCId != null && !conciseBCId.equals(bcId)) {
					continue;
				}
				// Check if the flow passes the currently set filter (can be null if no filter was chosen)
				if (filterCode != null) {
					if (passesFilterCriteria(conciseDO, filterCode)) {
						retList.add(conciseDO);
					} else {
						// The DO did not meet the filter criteria.
						continue;
					}
				} else {
					// There is no filter criteria so add to the list.
					retList.add(conciseDO);
				}
				
			}

			return retList;
		} catch (RemoteException e) {
			throw new ApplicationException(e);
		}
		
	}
	
	/**
	 * Calls the base implementation directly, bypassing the override below, so the result is not
	 * limited to the session's business context.
	 */
	public List<FlowConciseInfoDO> getConciseInfoListForMigration() throws ApplicationException {
		return super.getConciseInfoList();
	}
	
	@Override
	public List<FlowConciseInfoDO> getConciseInfoList() throws ApplicationException {
		// Requires the session to have a business context; the list holds only flows stamped with
		// its id.
		String bcId = getPersistenceSessionDO().getBusinessContext().getId();
		return MAOMRQueries.getConciseInfoListFromBC(getRepository(), getMetadataObjectType(), getPublicType(), getConciseFilterOMRTemplate(), bcId); 
	}

	@Override
	protected void assertValid(BaseDO baseDO, FolderInterface newOMRfi) throws ApplicationException {
		// Flows are not validated here.
	}

	/**
	 * Returns false only for these codes: "CannedFilter2" when the flow's owner is not the current
	 * user, "CannedFilter3" when isEditable is true for the flow, and "CannedFilter4" when it is
	 * false; any other code passes every flow. For example, "CannedFilter4" on a flow whose
	 * isEditable check returns false yields false.
	 */
	private boolean passesFilterCriteria(FlowConciseInfoDO concise, String filterCriteria) throws ApplicationException {
		// The user name is fetched for every call, even when the filter code does not compare
		// owners.
		String curUserName = getPersistenceSessionDO().getMAUser().getUserName();
		
		// Only filtering flows by 'All flows','My flows','locked flows' and 'unlocked flows' is supported.
		//   'All flows' means no filtering required so no need to do any filter logic
	 	if (filterCriteria.equals("CannedFilter2") && (!curUserName.equals(concise.getOwner()))) {
			return false;
		}
	 	if (filterCriteria.equals("CannedFilter3")) {
	 		if (isEditable(concise.getId())) {
				return false;
	 		}
	 	} else if (filterCriteria.equals("CannedFilter4")) {
	 		if (!isEditable(concise.getId())) {
				return false;
	 		}
	 	}
		
		return true;
	}

}
