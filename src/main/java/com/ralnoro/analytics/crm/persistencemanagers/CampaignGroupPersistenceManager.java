package com.ralnoro.analytics.crm.persistencemanagers;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.cm.client.AssociationDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.persistence.metadata.MALWDefinitionIO;
import com.ralnoro.analytics.crm.persistence.metadata.MALWDefinitionIOInterface;
import com.ralnoro.analytics.crm.persistence.metadata.MAOMRQueries;
import com.ralnoro.analytics.crm.persistence.metadata.MASmartObjectIOInterface;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.metadata.remote.AssociationList;
import com.ralnoro.metadata.remote.CustomAssociation;
import com.ralnoro.metadata.remote.Group;
import com.ralnoro.metadata.remote.TransformationActivity;
import com.ralnoro.metadata.remote.Tree;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

/**
 * A CampaignGroup persistence manager which binds such entities to concrete
 * metadata objects.
 * 
 * 
 * 
 */
public class CampaignGroupPersistenceManager extends MAPersistenceManager
{
	/**
	 * Constructor.
	 * 
	 * @param persistenceSessionDO
	 *            - The associated persistence context for this instantiation.
	 * 
	 * @exception ApplicationException
	 */
	public CampaignGroupPersistenceManager(PersistenceSessionDO persistenceSessionDO) throws ApplicationException
	{
		super(persistenceSessionDO);
	}

	/**
	 * Returns every association linking a CICampaignGroup to a CICampaign_Selection, read through
	 * the business-context repository returned by getRepository().
	 */
	public List<AssociationDO> getAllCampaignGroupCampaignAssociations() throws ApplicationException
	{
		return MAOMRQueries.getAssociations(getRepository(), "CICampaignGroup", "CICampaign_Selection");
	}

	/**
	 * Returns the public type of the object that this store manages.
	 * For instance "CICustomer" or the public type of a media.
	 * 
	 * @return A valid public type.
	 */
	protected String getPublicType()
	{
		return "CICampaignGroup";
	}

	/**
	 * Returns the Maestro API type for this persistence manager.
	 * 
	 * @return Always <tt>170012</tt>
	 */
	protected long getCiObjectType()
	{
		return 170012L;
	}

	protected String getMetadataObjectType()
	{
		return "Group";
	}

	protected String getConciseFilterOMRTemplate()
	{
		// Requests the group's notes, its custom associations with their associated objects, and
		// its trees with their parent tree. The shape matches the template used in
		// getCampaignGroupsReadyForOptimization.
		return "<Templates>" + 
				"<Group>" + 
					"<Notes/>" + 
					"<CustomAssociations/>" + 
					"<Trees/>" + 
				"</Group>" + 
					"<CustomAssociation>" + 
						"<AssociatedObjects/>" +
				"</CustomAssociation>" +  
				"<Tree>" + 
					"<ParentTree/>" + 
				"</Tree>" + 
			"</Templates>";
	}

	protected String getFolderNameFromObject(com.ralnoro.analytics.crm.client.BaseDO campaignGroupDO)
	{
		if (campaignGroupDO != null)
		{
			com.ralnoro.analytics.crm.ma.client.FolderDO campaignGroupFolder = ((CampaignGroupDO) campaignGroupDO).getFolder();
			if (campaignGroupFolder != null)
			{
				return campaignGroupFolder.getFullPathName();
			}
		}
		// Falls back to the session's data folder path when no object or no folder is given.
		return getPersistenceSessionDO().getDataFolderPath();
	}

    //this method re-implemented to access the BC namespace.
    protected com.ralnoro.services.information.RepositoryInterface getRepository() throws com.ralnoro.analytics.crm.error.client.ApplicationException
    {
        // All queries in this manager go through this repository, including the static
        // MAOMRQueries calls that receive it.
        return getBCDataRepository();
    }

    protected boolean isFolderConfigurable()
    {
    	return true;
    }

    
	protected boolean checkInAfterSaving()
	{
		return false;
	}


	/**
	 * Creates the Maestro Metadata objects to make concrete the abstract object
	 * that the <code>SmartObjectIOImpl</code> subclass represents.
	 * 
	 * @param baseDO
	 *            The data object whose properties to override into the Maestro
	 *            Metadata object.
	 * @param id
	 *            The id to use for the object to be created in the Maestro
	 *            repository.
	 * @param name
	 *            The name to give to the object to be created in the Maestro
	 *            repository.
	 * @param description
	 *            The description to use for the Maestro object to be created in
	 *            the Maestro repository.
	 * @param newOMRfi
	 *            The pre created empty folder in which to save the object.
	 * 
	 * @return The <code>MASmartObjectIOInterface</code> for the object to save.
	 * @throws ApplicationException
	 * @throws RemoteException
	 */
	protected MASmartObjectIOInterface createMI(com.ralnoro.analytics.crm.client.BaseDO baseDO, String id, String name, String description, com.ralnoro.services.information.metadata.FolderInterface newOMRfi) throws ApplicationException, RemoteException
    {
        // baseDO must be a CampaignGroupDO; any other type fails here with a ClassCastException.
        com.ralnoro.analytics.crm.cm.client.CampaignGroupDO campGroupDO = (com.ralnoro.analytics.crm.cm.client.CampaignGroupDO) baseDO;
        
        MALWDefinitionIO mi = new MALWDefinitionIO(campGroupDO, newOMRfi);
        return mi;
    }

	protected com.ralnoro.analytics.crm.client.BaseDO loadObjectByMI(com.ralnoro.analytics.crm.persistence.metadata.MASmartObjectIOInterface mi, boolean readOnly) throws com.ralnoro.analytics.crm.error.client.ApplicationException
	{
		// The cast makes loading fail with a ClassCastException if the stored object is not a
		// CampaignGroupDO.
		CampaignGroupDO campGroupDO = (CampaignGroupDO) super.loadObjectByMI(mi, readOnly);

		return campGroupDO;
	}

	public List getCampaignGroupsReadyForOptimization() throws ApplicationException
	{
		try
		{
			com.ralnoro.services.information.MetadataServerInterface server =
				(com.ralnoro.services.information.MetadataServerInterface) getRepository().getServer();
			
			List<CampaignGroupConciseInfoDO> campGroupList =
				new ArrayList<CampaignGroupConciseInfoDO>();

			//OMI search for groups available to this user
			String rootDataFolder = getPersistenceSessionDO().getDataFolderPath();
			com.ralnoro.services.information.Filter campaignGroupFilter =
				new com.ralnoro.services.information.Filter();
			campaignGroupFilter.setOMRFlags(67109252);
			campaignGroupFilter.setType("Group");
			campaignGroupFilter.setOMRTemplate(
				"<Templates>"
					+ "<"
					+ "Group"
					+ ">"
					+ "<CustomAssociations/>"
					+ "<Trees/>"
					+ "<Notes/>"
					+ "</"
					+ "Group"
					+ ">"
					+ " <CustomAssociation>"
					+ "<AssociatedObjects/>"
					+ "</CustomAssociation>"
					+ "<Tree>"
					+ "<ParentTree/>"
					+ "</Tree>"
					+ "</Templates>");
			// Only campaign groups whose note store holds the key _optimizeStatus with the value
			// optimizeReady are returned by the search.
			campaignGroupFilter.setExplicitSearchString(
				"omi",
				"<XMLSelect search=\"*[@"
					+ "PublicType"
					+ "='"
					+ "CICampaignGroup"
					+ "'][Notes/TextStore[@StoredText?':MAKey:"
					+ "_optimizeStatus"
					+ ":MAValue:"
					+ "optimizeReady"
					+ ":']]\"/>");
			List<MALWDefinitionIOInterface> campaignGroups =
				getRepository().search(campaignGroupFilter);

			l1 : for (MALWDefinitionIOInterface campaignGroupMI : campaignGroups)
			{
				// A group is considered only if its note id checks out and the user holds
				// WriteMetadata on it.
				if (campaignGroupMI.isNoteIdSane())
				{
					if (campaignGroupMI.isAuthorized("WriteMetadata"))
					{
						Group campGroupEntity =
							(Group) campaignGroupMI.getRepositoryEntity();
						AssociationList treeList = campGroupEntity.getTrees();
						// A group with no tree has no folder and is skipped. Only the first tree
						// is used.
						if (treeList.size() == 0)
						{
							continue;
						}
						Tree tree = (Tree) treeList.get(0);

						// extract the path, from the TreeList
						StringBuffer path = new StringBuffer(tree.getName());
						// Walks up the parent trees and prepends each name with a backslash. For
						// example, Q1 under Campaigns under Root gives "Root\Campaigns\Q1".
						while (tree.getParentTree() != null)
						{
							tree = tree.getParentTree();
							path.insert(0, tree.getName() + "\\");
						}
						String campaignGroupFolder = path.toString();
						// The folder must equal the root or sit below it. The added backslash
						// keeps a sibling such as "Data2" from matching a root of "Data".
						if (campaignGroupFolder.equals(rootDataFolder)
							|| campaignGroupFolder.startsWith(
								rootDataFolder + "\\"))
						{
						}
						else
						{
							continue;
						}
						// A group without a custom association is never added to the result.
						if (campGroupEntity.getCustomAssociations().size() != 0)
						{

							CustomAssociation ca =
								(CustomAssociation) campGroupEntity.getCustomAssociations().get(0);

							//count all campaigns that reference this CustomAssociation
							com.ralnoro.services.information.Filter campaignFilter =
								new com.ralnoro.services.information.Filter();
							campaignFilter.setOMRFlags(384);
							campaignFilter.setType("TransformationActivity");
							campaignFilter.setExplicitSearchString(
								"omi",
								"<XMLSelect search=\"*["
									+ "@"
									+ "PublicType"
									+ "='"
									+ "CICampaign"
									+ "']"
									+ "[ReferencedObjects/CustomAssociation[@ID='"
									+ ca.getFQID()
									+ "']]\"/>");
							// This count ignores security, so it includes member campaigns the
							// user cannot see.
							int totalCount =
								server.getCountNoSecurity(campaignFilter, null);

							//count Transformations which the user can see in the group's custom association 
							List<TransformationActivity> campaigns =
								ca.getAssociatedObjects();
							int viewableCount = campaigns.size();

							// Both counts agree only when the user can see every campaign in the
							// group. If any member is hidden, the whole group is skipped.
							if (totalCount == viewableCount)
							{
								// this group passes in general
								// verify write access to member campaigns
								for (TransformationActivity campaign : campaigns)
								{
									String resource = "OMSOBJ:" + "TransformationActivity/" + campaign.getFQID();
									if (!server.isAuthorized(
										null,
										resource,
										"WriteMetadata"))
									{
										// If any one member campaign lacks WriteMetadata, the
										// labelled continue drops the whole group.
										continue l1; //continue to the next campaign group
									}
								}
							}
							else
							{
								continue; //continue to the next campaign group
							}

							//add this campaign group
							//NOTE: concise information is kept in a notestore, and thus need to be requested using a MASmartObjectIOInterface. 
							campGroupList.add(
								(com.ralnoro.analytics.crm.cm.client.CampaignGroupConciseInfoDO)campaignGroupMI.getConcise());
						}
					}
				}
			}
			return campGroupList;
		}		
		catch (java.rmi.RemoteException e)
		{
			throw new ApplicationException(e);
		}
		catch (com.ralnoro.services.ServiceException e)
		{
			throw new ApplicationException(e);
		}
		catch (com.ralnoro.metadata.remote.MdException e)
		{
			throw new ApplicationException(e);
		}
	}
	
	/**
	 * Return a list of all concise CampaignGroupConciseInfoDOs known to 
	 * the metadata. Some of the returning concise info objects may not have
	 * the <code>iOwn</code> and <code>iCanEdit</code> fields populated.
	 */
	public java.util.List<CampaignGroupConciseInfoDO> getConciseInfoList() throws ApplicationException
	{
		return getConciseInfoListWithFilter(null); //no filter
	}
	
    /**
     * Returns a CampaignGroupConciseInfoDO for the CampaignGroup that
     * exists with the passed-in <code>id</code>; returns null if none is
     * found.
     */ 
    public CampaignGroupConciseInfoDO getConciseInfo(String id) throws ApplicationException
    {
        CampaignGroupConciseInfoDO cgConciseDO = null;
        try
        {
            // A null id returns null without querying the repository.
            if (id == null)
            {
                return cgConciseDO;
            }
            MASmartObjectIOInterface mi = getMIFromGUID(id);

            if (mi != null)
            {
                cgConciseDO = (CampaignGroupConciseInfoDO) mi.getConcise();
            }
        }
        catch (java.rmi.RemoteException re)
        {
            throw new ApplicationException(re);
        }
        return cgConciseDO;
    }

    /**
	 * Return a list of all concise CampaignGroupConciseInfoDOs known to 
	 * the metadata.
	 */
	public java.util.List<CampaignGroupConciseInfoDO> getConciseInfoListWithFilter(String filterCode) throws ApplicationException
	{
		List<CampaignGroupConciseInfoDO> cgConciseDOs = new ArrayList<CampaignGroupConciseInfoDO>();
		
		//Retrieve the user's root data folder path; return an empty list
		//if it is null or empty.
		PersistenceSessionDO psDO = null;
		MAUser maUser = null;
		BusinessContextDO bcDO = null;
		String rootDataFolderPath = null;
		String curUserName = null;
		psDO = getPersistenceSessionDO();
		if (psDO != null)
		{
			maUser = psDO.getMAUser();
			if (maUser != null)
			{
				curUserName = maUser.getUserName();
				bcDO = maUser.getBusinessContext();
				if (bcDO != null)
				{
					rootDataFolderPath = bcDO.getRootDataFolderPath();
					if (rootDataFolderPath != null)
					{
						// A blank root path is treated like a missing one, so the method returns
						// an empty list.
						if (rootDataFolderPath.trim().length() == 0)
						{
							 rootDataFolderPath = null;
						}
					}

				}
			}
		}
		// With no user, no business context or no root path, no query is made and the list stays
		// empty.
		if (rootDataFolderPath != null)
		{
		
			List <MASmartObjectIOInterface> miList = null;

			miList = 
			MAOMRQueries.getMIList(getRepository(), getMetadataObjectType(), getPublicType(), getConciseFilterOMRTemplate());
			
			if (miList != null)
			{
				for (MASmartObjectIOInterface mi : miList)
				{
					CampaignGroupConciseInfoDO cgConciseDO = null;
					try
					{
						// A RemoteException on any single object aborts the whole listing.
						cgConciseDO = (CampaignGroupConciseInfoDO) mi.getConcise();
					}
					catch (java.rmi.RemoteException re)
					{
						throw new ApplicationException(re);
					}
					
					//if the Folder exists for this campaign group, and it is within
					//the business context folder path, add the cgConciseDO.
					if (cgConciseDO != null)
					{
						FolderDO folder = cgConciseDO.getFolder();
						if (folder != null)
						{
							String thisPath = folder.getFullPathName();
							if (thisPath != null)
							{
								// The folder must equal the root data folder path or sit below it.
								if (thisPath.equals(rootDataFolderPath)
									|| thisPath.startsWith(rootDataFolderPath + "\\"))
								{
									if (cgConciseDO != null)
									{
										// iOwn is set before the filter is applied, so the
										// owner filter can read it.
										cgConciseDO.setIOwn(curUserName.equals(cgConciseDO.getOwner()));
										if (passesFilterCriteria(mi, cgConciseDO, filterCode))
										{
											cgConciseDOs.add(cgConciseDO);
										}
									}
								}
							}
						}
					}
				}
			}	
		}
		return cgConciseDOs;
	}
	
	public CampaignGroupDO fastLoadCampaignGroup(SID sid, String campaignGroupID) throws ApplicationException
	{
		CampaignGroupDO groupDO = null;
		try
		{
			MASmartObjectIOInterface mi =
				getMIFromGUID(campaignGroupID);

			if (mi != null)
			{
			   groupDO = (CampaignGroupDO) mi.loadObject();
			}

			// Covers both an id with no match and an object that loads as null.
			if (groupDO == null)
			{
				throw new UserException(ErrorCode.OBJECT_DOES_NOT_EXIST);
			}

			// Only objects whose version equals the latest version load. The error reports the
			// name, the stored version and the latest version.
			boolean okToLoad =
				BaseDO.getLatestVersionNumber().equals(groupDO.getVersionNumber());
			if (!okToLoad)
			{
				throw new UserException(
					ErrorCode.FASTLOAD_GROUP_VERSION_CHECK_FAILED,
					new Serializable[] {
						groupDO.getName(),
						groupDO.getVersionNumber(),
						BaseDO.getLatestVersionNumber()});
			}
		}
		catch (ApplicationException e)
		{
			// ApplicationExceptions, including those thrown above, propagate unchanged.
			throw e;
		}
		catch (Exception e)
		{
			// Any other failure is logged and reported as OBJECT_DOES_NOT_EXIST.
			getLog().error("Error trying to fast load campaign group DO.", e);
			throw new UserException(ErrorCode.OBJECT_DOES_NOT_EXIST);
		}
		
		
		
		return groupDO;
	}
	
	/**
	 * Returns <code>true</code> if this object passes the filter criteria.
	 */
	private boolean passesFilterCriteria(MASmartObjectIOInterface mi, CampaignGroupConciseInfoDO concise, String filterCriteria)
         throws ApplicationException
	{
		// A null filter code accepts every object. Codes that no branch matches also pass.
		if (filterCriteria == null)
		{
			return true;
		}
		else if (filterCriteria.equals("CannedFilter2"))
		{
			// CannedFilter2 keeps only objects whose iOwn flag is set.
			if (!(concise.getIOwn()))
			{
				return false;
			}
		}
		else if (filterCriteria.equals("CannedFilter3"))
		{
			// CannedFilter3 keeps editable objects, and CannedFilter4 keeps only those that are
			// not editable.
			if (!(isEditable(mi)))
			{
				return false;
			}
		}
		else if (filterCriteria.equals("CannedFilter4"))
		{
			if (isEditable(mi))
			{
				return false;
			}
		}
		else if (filterCriteria.equals("CannedFilter7"))
		{
			try
			{
				// CannedFilter7 never excludes anything. It only records editability on the
				// concise object and wraps any failure in an ApplicationException.
				concise.setICanEdit(isEditable(mi));
			}
			catch (Exception e)
			{
				throw new ApplicationException(e);
			}
		}
		//at this point, all criteria passed, or no specific filter was used.
		return true;
	}
	
	
}
