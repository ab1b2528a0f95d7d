/*
 * Persists campaigns as metadata TransformationActivity objects in the business-context data
 * repository; each saved or loaded object is a CampaignBundle that pairs campaign reference data
 * with its flow. On save, the session's business context is stamped on the campaign and the bundle
 * is wrapped in MAFlowIO. On load, the campaign's lock state is copied onto the flow. The listing
 * methods fetch IO objects through MAOMRQueries, take each one's concise info and skip entries
 * that have none. Several of them also set ownership and approval flags for the session user,
 * which the canned filters then read. Other methods look up a campaign's owning group, the
 * treatment campaign sets that reference it, or its stored data objects by GUID.
 */
package com.ralnoro.analytics.crm.persistencemanagers;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.client.CIReferenceDO;
import com.ralnoro.analytics.crm.client.LockableDO;
import com.ralnoro.analytics.crm.cm.client.AssociationDO;
import com.ralnoro.analytics.crm.cm.client.CampaignConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.client.FlowConciseInfoDO;
import com.ralnoro.analytics.crm.flow.client.FlowDO;
import com.ralnoro.analytics.crm.flow.client.NodeDO;
import com.ralnoro.analytics.crm.flow.inbound.client.TreatmentCampaignSetConciseInfoDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.persistence.metadata.MAFlowIO;
import com.ralnoro.analytics.crm.persistence.metadata.MAFlowIOInterface;
import com.ralnoro.analytics.crm.persistence.metadata.MAOMRQueries;
import com.ralnoro.analytics.crm.persistence.metadata.MASmartObjectIOInterface;
import com.ralnoro.analytics.crm.persistence.metadata.OMRFolderUtil;
import com.ralnoro.analytics.crm.persistence.objects.CampaignBundle;
import com.ralnoro.analytics.crm.persistence.objects.PersistenceDO;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.metadata.FolderInterface;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CampaignPersistenceManager extends MAPersistenceManager {

	public CampaignPersistenceManager(PersistenceSessionDO persistenceSessionDO) throws ApplicationException {
		super(persistenceSessionDO);
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.persistencemanagers.PersistenceManager#getPublicType()
	 */
	protected String getPublicType() {
		return "CICampaign";
	}

	protected String getMetadataObjectType() {
		return "TransformationActivity";
	}	
	
	protected String getFolderNameFromObject(BaseDO baseDO) {
		// Folder choice: the campaign reference data's folder if it has one; when the bundle has
		// no campaign data, the flow's folder; otherwise the session data folder. A campaign whose
		// folder is null falls back to the session folder without consulting the flow.
		CampaignBundle bundle = null;
		CampaignDO campDO = null;
		if (baseDO != null) {
			bundle = (CampaignBundle) baseDO;
			campDO = bundle.getCampRefDataDO();
			if (campDO != null) {
				FolderDO folder = campDO.getFolder();
				if (folder != null) {
					return folder.getFullPathName();
				}
			}else{
				FolderDO folder = bundle.getFlowDO().getFolder();
				if (folder != null) {
					return folder.getFullPathName();										
				}
			}			
		}
		
		return this.getPersistenceSessionDO().getDataFolderPath();
	}
	protected RepositoryInterface getRepository() {
		// Campaigns live in the business-context data repository, the same one the listing queries
		// search by default.
		return this.getBCDataRepository();
	}	

	protected boolean isFolderConfigurable()
	{
		return true;
	}	
	
	protected String getConciseFilterOMRTemplate() {
		// Concise template: each activity's notes, folder trees, steps and referenced objects, the
		// owning group of each custom association, and parent trees for the full folder path.
		// getFilteredConciseInfoList(List) repeats this template inline, so the two must change
		// together.
		return "<Templates>" +									
				"<TransformationActivity><Notes/><Trees/><Steps/><ReferencedObjects/></TransformationActivity>" +
				"<CustomAssociation><OwningObject/></CustomAssociation>" +
				"<Group><Trees/><Extensions/></Group>" +
				"<Tree><ParentTree/></Tree>" +
				"</Templates>";
	}
	
	protected MASmartObjectIOInterface createMI(BaseDO baseDO, String id, String name, String description, FolderInterface newOMRfi) throws ApplicationException, RemoteException {
		// The bundle's campaign reference data must be non-null. Its business context id is
		// overwritten with the session's before the bundle is wrapped, so the saved campaign
		// carries the current context. The id, name and description arguments are not used.
		CampaignBundle bundleDO = (CampaignBundle) baseDO;
		CampaignDO campDO = bundleDO.getCampRefDataDO();
		campDO.setBusinessContextId(this.getPersistenceSessionDO().getBusinessContext().getId());			
		MAFlowIO maFlowIO = new MAFlowIO(bundleDO, newOMRfi);
		return maFlowIO;
	}
	
	protected void assertValid(BaseDO baseDO, FolderInterface newOMRfi) throws ApplicationException {
	}
	
	protected boolean checkInAfterSaving() {
		return false;
	}	
	
	/**
	 * Returns the CampaignGroup to which the campaign with the specified ID belongs. If the campaign 
	 * does not have an owning object association, null is returned.
	 * 
	 * @param campId the ID of the campaign
	 * @return the CampaignGroup's AssociationDO containing the campaignGroup's conciseDO 
	 * (see AssociationDO.getDefiningObject) if it exists, and null otherwise.
	 * @throws ApplicationException when an error occurs.
	 * @see MAOMRQueries.getOwningObjectAssociation
	 */
	public AssociationDO getCampGroupAssocWithCamp (String campId) throws ApplicationException{
		return (AssociationDO) MAOMRQueries.getOwningObjectAssociation(this.getRepository(), "CICampaignGroup", campId);
	}

	/**
	 * Returns the number of TreatmentCampaignSets associated with the given Campaign GUID.
	 * @param campaignGUId the GUID of the campaign
	 * @return the number of referencing TreatmentCampaignSets
	 * @throws ApplicationException
	 */
	public int getTreatmentCampaignSetsAssocWithCampCount(String campaignGUId) throws ApplicationException {
		return MAOMRQueries.getReferencingObjectsCount(getRepository(), "CITreatmentCampaignSet", campaignGUId, "TCS_C:");
	}
	
	/**
	 * Moves the campaign with the specified Id to the new parent group having id newParentGroupId.
	 * @param campId - ID of the campaign to be moved to the new parent group.
	 * @param newParentGroupId - ID of the new parent.
	 * @param newParentGroupName - name of the new parent
	 * @param newParentFolderDO - folder of the new parent
	 * @throws ApplicationException
	 */
	public void updateParentGroupInfo (String campId, String newParentGroupId, String newParentGroupName, FolderDO newParentFolderDO) throws ApplicationException {
		try {
			MAFlowIOInterface mi = (MAFlowIOInterface) this.getMIFromGUID(campId);
			// A campaign id with no matching IO object is ignored without any error.
			if (mi == null) return;
			mi.updateParentGroupInfo(newParentGroupId, newParentGroupName, newParentFolderDO);
		} catch (RemoteException e) {
			throw new ApplicationException(e);
		}
	}
	
	protected BaseDO loadObjectByMI(MASmartObjectIOInterface mi, boolean readOnly) throws ApplicationException {
		
		CampaignBundle bundleDO = (CampaignBundle) super.loadObjectByMI(mi, readOnly);
		
		if (bundleDO != null) {
			CampaignDO campDO = bundleDO.getCampRefDataDO();
			
			//Transfer the read only and other values from the campDO to flowDO
			FlowDO flowDO = bundleDO.getFlowDO();
			// The flow's read-only and locked-by values come only from the campaign data; without
			// campaign data, the flow keeps the values it was loaded with.
			if(campDO != null){
				flowDO.setReadOnly(campDO.getIsReadOnly());
				flowDO.setLockedBy(campDO.getLockedBy());				
			}

			
		}
		return bundleDO;
	}
	
	protected LockableDO getLockableDOFromLoadedDO(BaseDO loadedDO) {
		CampaignBundle bundleDO = (CampaignBundle)loadedDO;
		CampaignDO campDO = bundleDO.getCampRefDataDO();
		FlowDO flowDO = bundleDO.getFlowDO();
		// Lock state lives on the campaign reference data when present and on the flow otherwise,
		// the same source loadObjectByMI copies from.
		if (campDO != null) return campDO;
		
		return flowDO;		
	}
	
	/**
	 * Returns with a List of CampaignConciseInfoDOs that contain only campaigns with the specified GUIDs.
	 */
	public List<CampaignConciseInfoDO> getFilteredConciseInfoList (List<String> guids) throws ApplicationException {
		try {
			List<CampaignConciseInfoDO> listToReturn = new ArrayList<CampaignConciseInfoDO>();				
			List<MASmartObjectIOInterface> miList = MAOMRQueries.getMIsFromGUIDs(guids, "TransformationActivity",
				"<Templates>" +
				"<TransformationActivity><Notes/><Trees/><Steps/><ReferencedObjects/></TransformationActivity>" +
				"<CustomAssociation><OwningObject/></CustomAssociation>" +
				"<Group><Trees/><Extensions/></Group>" +
				"<Tree><ParentTree/></Tree>" +
				"</Templates>",
				this.getRepository());
			// IO objects without concise info are dropped, so the result can be shorter than the
			// GUID list; the rest get ownership and approval flags.
			for (MASmartObjectIOInterface mi: miList) {
				CampaignConciseInfoDO conciseDO = (CampaignConciseInfoDO) mi.getConcise();
				if (conciseDO == null) {
					continue;
				}
				addOwnershipandEditableFlags(mi, conciseDO);				
				listToReturn.add(conciseDO);					
			}
			return listToReturn;	
		}
		catch (RemoteException e) {
			throw new ApplicationException(e);
		}						
	}
	
	public List<CampaignConciseInfoDO> getTreatmentCampaignConciseInfoList(String bcId) throws ApplicationException {
		try {
			List<CampaignConciseInfoDO> retList = new ArrayList<CampaignConciseInfoDO>();
			// Returns a business context's treatment campaigns as concise infos, without the
			// ownership and approval flags that the other listings add.
			List<MASmartObjectIOInterface> miList = MAOMRQueries.getTreatmentCampaignsFromBC(getRepository(), bcId);
			for (MASmartObjectIOInterface mi: miList) {
				CampaignConciseInfoDO conciseDO = null;
				conciseDO = (CampaignConciseInfoDO) mi.getConcise();
				if (conciseDO == null) continue;	
				retList.add(conciseDO);					
			}
			return retList;	
		}
		catch (RemoteException e) {
			throw new ApplicationException(e);
		}				
		
	}
	
	public List<CampaignConciseInfoDO> getFilteredConciseInfoList(String bcId, FolderDO folderDO, String filterCode) throws ApplicationException {
		return getFilteredConciseInfoList(bcId, folderDO, filterCode, null);
	}
	
	public List<CampaignConciseInfoDO> getFilteredConciseInfoList(String bcId, FolderDO folderDO, String filterCode, BusinessContextDO businessContextDO) throws ApplicationException {
		try {
			List<CampaignConciseInfoDO> retList = new ArrayList<CampaignConciseInfoDO>();
			List<MASmartObjectIOInterface> miList;
			// A non-empty folder path limits the query to that folder, using the folder's own
			// repository; a null folder, or one with an empty path, lists by business context id
			// instead.
			if (folderDO != null && !folderDO.getFullPathName().equals("")) {
				String folderPath = folderDO.getFullPathName();
				FolderInterface fi = OMRFolderUtil.getOMRFolderInterface(getServerInterface(), folderPath);
				miList = MAOMRQueries.getMIList(fi.getRepository(), getMetadataObjectType(), getPublicType(), getConciseFilterOMRTemplate(), folderPath, false);
			} else {
				RepositoryInterface repository = getRepository();
				// When the manager has no data repository, the repository comes from the business
				// context's root data folder, so businessContextDO must then be non-null; the
				// three-argument overload passes null.
				if (null == repository) {
					String rootDataFolderPath = businessContextDO.getRootDataFolderPath();
					FolderInterface fi = OMRFolderUtil.getOMRFolderInterface(getServerInterface(), rootDataFolderPath);
					repository = fi.getRepository();
				}
				miList = MAOMRQueries.getMIListFromBC(repository, getMetadataObjectType(), getPublicType(), getConciseFilterOMRTemplate(), bcId);
			}
			for (MASmartObjectIOInterface mi: miList) {
				CampaignConciseInfoDO conciseDO = null;
				conciseDO = (CampaignConciseInfoDO) mi.getConcise();
				if (conciseDO == null) continue;
				
				//This concise object is from a different business context
				String conciseBCId = conciseDO.getBusinessContextId();
				// Entries tagged with another business context are skipped; an entry with no
				// business context id is kept.
				if (conciseBCId != null && !conciseBCId.equals(bcId)) {
					continue;
				}				
				
				// Flags are set before filtering because CannedFilter2 and CannedFilter6 read the
				// ownership and approval values set here; a null filter code keeps every remaining
				// entry.
				addOwnershipandEditableFlags(mi, conciseDO);
				if (filterCode != null && !passesFilterCriteria(conciseDO, filterCode)) continue;
				retList.add(conciseDO);					
			}
			return retList;	
		}
		catch (RemoteException e) {
			throw new ApplicationException(e);
		}		
	}
	
	public List<CampaignConciseInfoDO> getConciseInfoList() throws ApplicationException {
		try {
			List<CampaignConciseInfoDO> retList = new ArrayList<CampaignConciseInfoDO>();
			// Create and execute the OMR query. It will return MASmartObjectIO instances with their conciseDOs stored in their state.
			String bcId = getPersistenceSessionDO().getBusinessContext().getId();
			List<MASmartObjectIOInterface> miList = MAOMRQueries.getConciseInfoListFromBC(getRepository(), getMetadataObjectType(), getPublicType(), getConciseFilterOMRTemplate(), bcId);		
			for (MASmartObjectIOInterface mi: miList) {
				CampaignConciseInfoDO conciseDO = null;
				conciseDO = (CampaignConciseInfoDO) mi.getConcise();
				if (conciseDO == null) continue;		
				
				addOwnershipandEditableFlags(mi, conciseDO);
				retList.add(conciseDO);				
			}
			return retList;	
		} 
		catch (RemoteException e) {
			throw new ApplicationException(e);
		}		
	}
	
	public List<FlowConciseInfoDO> getConciseInfoListForMigration() throws ApplicationException {
		// Uses the inherited listing, typed as flow concise infos, without ownership and approval
		// flags.
		return super.getConciseInfoList();
	}
	
	public BaseDO getConciseByID(String guid) throws ApplicationException {
		try {
			MASmartObjectIOInterface mi = getMIFromGUID(guid);
			// Returns null both when the GUID matches nothing and when the match has no concise
			// info.
			if (mi == null) return null;
			CampaignConciseInfoDO conciseDO = (CampaignConciseInfoDO) mi.getConcise();
			if (conciseDO == null) return null;
			addOwnershipandEditableFlags(mi, conciseDO);
			return conciseDO;
		} catch (RemoteException e) {
			throw new ApplicationException("RemoteException in PersistenceManager:saveObject", e);
		}
	}	

	public List<BaseDO> loadCampaignDOs (String campaignId) throws ApplicationException {
		try {
			MAFlowIOInterface mi = (MAFlowIOInterface) getMIFromGUID(campaignId);
			// Returns null when the campaign or its persistence data is missing.
			if (mi == null) return null;
		
			PersistenceDO persistenceDO = mi.getPersistenceDO();
			if (null == persistenceDO) {
				return null;
			}
			List DOs = (List) persistenceDO.getDoListToPersist();
			
			// Leave out the NodeDO objects
			ArrayList<BaseDO> culledDOs = new ArrayList<BaseDO>();
			// Drops every NodeDO and keeps the rest in their original order; any other element
			// must be a BaseDO, or the cast fails.
			Iterator i = DOs.iterator();
			while ( i.hasNext() ) {
				Object obj = i.next();
				if ( obj instanceof NodeDO ) {
					continue;
				} else {
					culledDOs.add( (BaseDO)obj );
				}
			}			
			
			return culledDOs;
		} catch (RemoteException e) {
			throw new ApplicationException(e);
		}
	}
	
	public FlowConciseInfoDO getFlowConcise (String campaignId) throws ApplicationException {
		try {
			MAFlowIOInterface mi = (MAFlowIOInterface) getMIFromGUID(campaignId);
			// Returns null for an unknown campaign id; otherwise the IO object's flow concise
			// info.
			if (mi == null) return null;
			return mi.getFlowConcise();
		} catch (RemoteException e) {
			throw new ApplicationException(e);
		}
	}
	
	public List<TreatmentCampaignSetConciseInfoDO> getTreatmentCampaignUsage( String guid ) throws ApplicationException {
		try {
			// Get the GUIDS that have a reference to the Campaign
			List<String> referencingObjectsGUIDs = new ArrayList<String>();
			// First step: collects the id of the defining object of each association from a
			// CITreatmentCampaignSet to this campaign.
			List<AssociationDO> refObjs = MAOMRQueries.getReferencingObjectAssociations(getRepository(), "CICampaign", guid, "CITreatmentCampaignSet", null);
			for (AssociationDO refObj : refObjs ) {
				CIReferenceDO ref = refObj.getDefiningObject();
				referencingObjectsGUIDs.add( ref.getId() );
			}
			
			// Now do the lookup on the GUIDs to return the concise info
			List<TreatmentCampaignSetConciseInfoDO> retList = new ArrayList<TreatmentCampaignSetConciseInfoDO>();		
			// Second step: loads those GUIDs with a Group template and no type restriction, then
			// keeps only the entries that have concise info.
			List<MASmartObjectIOInterface> miList = MAOMRQueries.getMIsFromGUIDs(referencingObjectsGUIDs, null,
				"<Templates>" +
				"<Group><Notes/><CustomAssociations/><Trees/></Group>" +
				"<CustomAssociation><AssociatedObjects/></CustomAssociation>" +
				"<Tree><ParentTree/></Tree>" +
				"</Templates>",
				getRepository());
				
			for (MASmartObjectIOInterface mi: miList) {
				TreatmentCampaignSetConciseInfoDO conciseDO = (TreatmentCampaignSetConciseInfoDO) mi.getConcise();	
				if (conciseDO == null) continue;
				retList.add(conciseDO);					
			}
			return retList;			
		} catch (RemoteException e) {
			throw new ApplicationException(e);
		}
	}

	
	
	
	private void addOwnershipandEditableFlags(MASmartObjectIOInterface mi, CampaignConciseInfoDO concise) throws ApplicationException {
		// iOwn is true only when the session user's name equals the concise owner, so a null owner
		// gives false; needsApproval is true only for the status approvalRequested.
		String curUserName = getPersistenceSessionDO().getMAUser().getUserName();
		concise.setIOwn(curUserName.equals(concise.getOwner()));
		
		String approvalStatus = concise.getLatestApprovalEntryStatus();
		concise.setNeedsApproval(approvalStatus != null && approvalStatus.equals("approvalRequested"));
		
		// iCanApprove is written only when approval is required, and then only if the user appears
		// in the approver list; otherwise the concise keeps the value it was loaded with.
		if (concise.getApprovalRequired()) {
			List<String> usersWhoCanApprove = concise.getUsersWhoCanApprove();
			concise.setICanApprove(usersWhoCanApprove != null && usersWhoCanApprove.contains(curUserName));
		}
	}
	
	private boolean passesFilterCriteria(CampaignConciseInfoDO concise, String filterCriteria) throws ApplicationException {
		// owned by the current user
		if (filterCriteria.equals("CannedFilter2")) {
			if (!concise.getIOwn()) return false;
		}
		// not editable
		else if (filterCriteria.equals("CannedFilter3")) {
			if (isEditable(concise.getId())) return false;
		}
		// editable
		else if (filterCriteria.equals("CannedFilter4")) {
			if (!isEditable(concise.getId())) return false;
		}		
		// approvable by the current user
		else if (filterCriteria.equals("CannedFilter6")) {
			if (!concise.getICanApprove()) return false;
		}
		return true;
	}

}
