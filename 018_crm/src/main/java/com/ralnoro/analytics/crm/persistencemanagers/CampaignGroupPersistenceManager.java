/*
 * Persists campaign groups as metadata Group objects in the business-context data repository and
 * answers two queries about them. On save, a CampaignGroupDO is wrapped in an MALWDefinitionIO. On
 * load, the inherited result is cast back to a CampaignGroupDO. A group is stored in its own
 * folder, or in the session's data folder when it has none. getCampaignGroupsReadyForOptimization
 * searches for groups whose notes carry the optimize-ready marker, drops each group that fails a
 * chain of folder and authorization checks, and returns concise infos for the rest.
 */
package com.ralnoro.analytics.crm.persistencemanagers;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.cm.client.AssociationDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.persistence.metadata.MALWDefinitionIO;
import com.ralnoro.analytics.crm.persistence.metadata.MALWDefinitionIOInterface;
import com.ralnoro.analytics.crm.persistence.metadata.MAOMRQueries;
import com.ralnoro.analytics.crm.persistence.metadata.MASmartObjectIOInterface;
import com.ralnoro.metadata.remote.AssociationList;
import com.ralnoro.metadata.remote.CustomAssociation;
import com.ralnoro.metadata.remote.Group;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.TransformationActivity;
import com.ralnoro.metadata.remote.Tree;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.Filter;
import com.ralnoro.services.information.MetadataServerInterface;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.metadata.FolderInterface;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

public class CampaignGroupPersistenceManager extends MAPersistenceManager {
	
	public CampaignGroupPersistenceManager (PersistenceSessionDO persistenceSessionDO) throws ApplicationException {
		super(persistenceSessionDO);
	}

	public List<AssociationDO> getAllCampaignGroupCampaignAssociations () throws ApplicationException{
		// Fetches every group-to-campaign association in the repository through MAOMRQueries and
		// casts the raw result to a list of AssociationDO without checking each element.
		return (List<AssociationDO>) MAOMRQueries.getAssociations(this.getRepository(), "CICampaignGroup", "CICampaign");
	}
	
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.persistencemanagers.PersistenceManager#getPublicType()
	 */
	protected String getPublicType() {
		return "CICampaignGroup";
	}
	
	protected String getMetadataObjectType() {
		return "Group";
	}	
	
	protected String getConciseFilterOMRTemplate() {
		// Concise template: each Group's notes, custom associations and folder trees, plus each
		// association's members and each tree's parent, so the full folder path can be walked.
		return "<Templates>" +
				"<Group><Notes/><CustomAssociations/><Trees/></Group>" +
				"<CustomAssociation><AssociatedObjects/></CustomAssociation>" +
				"<Tree><ParentTree/></Tree>" +
				"</Templates>";
	}
	
	protected String getFolderNameFromObject(BaseDO baseDO) {
		// Uses the group's assigned folder path when both the object and its folder are present,
		// and the session's data folder path otherwise; an argument that is not a CampaignGroupDO
		// fails the cast.
		CampaignGroupDO campaignGroupDO = null;
		if (baseDO != null) {
			campaignGroupDO = (CampaignGroupDO) baseDO;
			if (campaignGroupDO != null) {
				FolderDO folder = campaignGroupDO.getFolder();
				if (folder != null) {
					return folder.getFullPathName();
				}
			}
		}
		return this.getPersistenceSessionDO().getDataFolderPath();
	}
	
	protected RepositoryInterface getRepository() {
		return this.getBCDataRepository();
	}	
	
	//This flag determines whether the folder where the object is stored can be changed in the "Manage Folders..." panel.
	protected boolean isFolderConfigurable()
	{
		return true;
	}

    protected boolean checkInAfterSaving() {
        return false;
    }
	
	protected MASmartObjectIOInterface createMI(BaseDO baseDO, String id, String name, String description, FolderInterface newOMRfi) throws ApplicationException, RemoteException {
		// Only the object and the target folder are used; the id, name and description arguments
		// are not passed on.
		CampaignGroupDO campGroupDO = (CampaignGroupDO) baseDO;
		MALWDefinitionIO mi = new MALWDefinitionIO(campGroupDO, newOMRfi);
		return mi;
	}
		
	protected BaseDO loadObjectByMI(MASmartObjectIOInterface mi, boolean readOnly) throws ApplicationException {
		CampaignGroupDO campGroupDO = (CampaignGroupDO) super.loadObjectByMI(mi, readOnly);
		return campGroupDO;
	}
	
	/**
	 * Returns a list of CampaignGroupConciseInfoDO objects
	 * @return a List of CampaignGroupConciseInfoDO.
	 * @throws ApplicationException
	 */
	public List getCampaignGroupsReadyForOptimization() throws ApplicationException {
		try {
			// The server is needed later for the count that ignores security and for the
			// per-campaign authorization checks.
			MetadataServerInterface server = (MetadataServerInterface) this.getRepository().getServer();
			List<CampaignGroupConciseInfoDO> campGroupList = new ArrayList<CampaignGroupConciseInfoDO>();
			// A group is returned only if it sits in this folder or beneath it.
			String rootDataFolder = this.getPersistenceSessionDO().getDataFolderPath();
			// get CampaignGroups with OptimizeReady on notes
			Filter campaignGroupFilter = new Filter();
			campaignGroupFilter.setOMRFlags(67109252);
			campaignGroupFilter.setType("Group");
			String campaignGroupTemplate = "<Templates>" + 
					"<Group><CustomAssociations/><Trees/><Notes/></Group> " + 
					"<CustomAssociation><AssociatedObjects/></CustomAssociation>" + 
					"<Tree><ParentTree/></Tree>" + 
					"</Templates>";
			campaignGroupFilter.setOMRTemplate(campaignGroupTemplate);
			// Matches CICampaignGroup objects whose note text contains the optimizeReady status
			// key-value marker; the flags value set above is passed through unchanged.
			campaignGroupFilter.setExplicitSearchString("omi", "<XMLSelect search=\"*[@PublicType='CICampaignGroup']" +
					"[Notes/TextStore[@StoredText?':MAKey:_optimizeStatus:MAValue:optimizeReady:']]\"/>");
			List<MALWDefinitionIOInterface> campaignGroups = this.getRepository().search(campaignGroupFilter);
			// examine each campaignGroup
			for (MALWDefinitionIOInterface campaignGroupMI : campaignGroups) {
				// check authorizations necessary given search parameters that could not be satisfied
				if (!campaignGroupMI.isNoteIdSane() || !campaignGroupMI.isAuthorized("WriteMetadata")) {
					continue;
				}
				// ensure CampaignGroup is in the right folder
				Group campGroupEntity = (Group)campaignGroupMI.getRepositoryEntity();
				AssociationList treeList = campGroupEntity.getTrees();
				if (treeList.size() == 0) {
					continue;
				}
				// Only the first tree is used; the path is built leaf first by prepending each
				// parent's name, so tree C under B under A yields A\B\C.
				Tree tree = (Tree) treeList.get(0);
				StringBuffer path = new StringBuffer(tree.getName());
				while (tree.getParentTree() != null) {
					tree = (Tree) tree.getParentTree();
					path.insert(0, tree.getName() + "\\");
				}
				String campaignGroupFolder = path.toString();
				// Accepts the root itself or a descendant: with root A\B, both A\B and A\B\C pass,
				// while A\BC fails because the prefix test includes the trailing backslash.
				if (!campaignGroupFolder.equals(rootDataFolder) && !campaignGroupFolder.startsWith(rootDataFolder + "\\")) {
					continue;
				}
				// check authorizations on Campaigns in CampaignGroup
				if (campGroupEntity.getCustomAssociations().size() == 0) {
					continue;
				}
				// Only the first custom association is treated as the group's campaign membership.
				CustomAssociation ca =  (CustomAssociation) campGroupEntity.getCustomAssociations().get(0);
				Filter campaignFilter = new Filter();
				campaignFilter.setOMRFlags(384);
				campaignFilter.setType("TransformationActivity");
				campaignFilter.setExplicitSearchString("omi", "<XMLSelect search=\"*[@PublicType='CICampaign']" +
						"[ReferencedObjects/CustomAssociation[@ID='" + ca.getFQID() + "']]\"/>");			
				// Counts every campaign that references this association without applying the
				// user's security, while the association's member list holds only the campaigns
				// visible to the user. A total of 5 against 4 visible means one campaign is hidden
				// from the user, so the group is skipped.
				int totalCount = server.getCountNoSecurity(campaignFilter, null);
				List<TransformationActivity> campaigns = ca.getAssociatedObjects(); // authorized campaigns
				int viewableCount = campaigns.size();
				// check that all campaigns that will be optimized are accessible to end user
				if (totalCount != viewableCount) {
					continue;
				}		
				// check WriteMetadata authorization on campaigns themselves that will be optimized
				boolean areAllCampaignsWritable = true;
				// Every member campaign must grant WriteMetadata to the current user; the loop
				// stops at the first refusal.
				for (TransformationActivity campaign : campaigns) {
					String resource = "OMSOBJ:TransformationActivity/" + campaign.getFQID();
					if (!server.isAuthorized(null, resource, "WriteMetadata")) {
						areAllCampaignsWritable = false;
						break;
					}
				}
				if (!areAllCampaignsWritable) {
					continue;
				}
				// CampaignGroup is ready for optimization
				campGroupList.add((CampaignGroupConciseInfoDO) campaignGroupMI.getConcise());
			}
			return campGroupList;
		} catch (RemoteException e) {
			// Remote, service and metadata failures are all rethrown wrapped in
			// ApplicationException.
			throw new ApplicationException(e);
		} catch (ServiceException e) {
			throw new ApplicationException(e);
		} catch (MdException e) {
			throw new ApplicationException(e);
		}
	}
}
