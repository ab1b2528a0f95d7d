package com.ralnoro.analytics.crm.cm;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.client.LockableDO;
import com.ralnoro.analytics.crm.cm.client.AssociationDO;
import com.ralnoro.analytics.crm.cm.client.CampaignConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupDO;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.cm.client.CampaignManagerFactory;
import com.ralnoro.analytics.crm.cm.client.CampaignManagerInterface;
import com.ralnoro.analytics.crm.cm.client.CampaignStateMachine;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.client.CustomDetailPageDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoDO;
import com.ralnoro.analytics.crm.cm.client.SurrogateKey;
import com.ralnoro.analytics.crm.cm.client.TreatmentConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.cm.ejb.CampaignGroupServiceBean;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.ErrorCodeHelper;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.export.client.PublishedObjectsIndexDO;
import com.ralnoro.analytics.crm.flow.FlowExportUtilities;
import com.ralnoro.analytics.crm.flow.client.FlowDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.persistencemanagers.CampaignGroupPersistenceManager;
import com.ralnoro.analytics.crm.persistencemanagers.CampaignPersistenceManager;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.spring.WebAppContext;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class Publisher extends PublisherBase {

	/**
     * Internal class to hold data about campaign that is currently being published or needs to be published.
     */
	private class CampaignInfo {
		
		String _name = null;
		FolderDO _folder = null;
		String _id = null;
		
		private CampaignInfo() {
			
		}
		
		/**
		 * Creates the info for one campaign.
		 * @param name campaign name
		 * @param folder folder the campaign is stored under
		 * @param id campaign ID
		 */
		public CampaignInfo(String name, FolderDO folder, String id) {
			
			_name = name;
			_folder = folder;
			_id = id;
			
		}
		
		public String getName() {
			return _name;
		}
		
		public FolderDO getFolder() {
			return _folder;
		}
		
		public String getId() {
			
			return _id;
		
		}
		
	}
	
	/**
     * Load the concise treatment data for the given treatment ID.
     *
     * @param id the treatment ID to load.
     *
     * @throws ApplicationException if a problem is encountered.
     */
    private TreatmentConciseInfoDO getTreatmentConcise(String id)
    throws ApplicationException {
    	
    	try {
    		// RemoteException is wrapped so callers only deal with ApplicationException.
    		return getTreatmentInterface().getConciseTreatment(getSID(), id);
    	} catch (RemoteException re) {
    		throw new ApplicationException(re);
    	}
    	
    }
	
	/**
     * Get all the external treatments, if the business context uses an external treatment list.
     *
     * @return treatments all non-null external treatments.
     *
     * @throws ApplicationException if a problem is encountered.
     */
    private List<TreatmentDO> getExternalTreatments()
                throws ApplicationException {
            List<TreatmentDO> treatments = new ArrayList<TreatmentDO>();
            BusinessContextDO businessContext = (MASessionHelper.getMASession(getSID())).getBusinessContext();
            // Without an external treatment list the result is an empty list, never null. Null
            // entries from the service are dropped.
            if ((businessContext.isUseExternalTreatmentList())) {
                try {
                    List<TreatmentDO> list = getTreatmentInterface().getExternalTreatments(getSID());
                    if (list != null) {
                        Iterator<TreatmentDO> it = list.iterator();
                        while (it.hasNext()) {
                            TreatmentDO next = it.next();
                            if (next != null) {
                                treatments.add(next);
                            }
                        }
                    }
                } catch (RemoteException re) {
                    throw new ApplicationException(re);
                }
            }
            return treatments;
        }
	
	/**
	 * Get the max publish state of the treatments.  The states are defined as such:<br/>
	 * 0 - never published<br/>
	 * 1 - previously published
	 * 2 - republish needed
	 * 
	 * @param treatmentList treatments to check
	 * @return the highest publish state found
	 */
	private int getTreatmentListPublishState(List<TreatmentDO> treatmentList) {
		
		int retState = 0;
		// A null list yields 0, which is the never-published state.
		if(treatmentList == null) {
			return retState;
		}
		
		Iterator<TreatmentDO> it = treatmentList.iterator();
		while(it.hasNext()) {
			
			Object next = it.next();
			// The instanceof test also skips null entries.
			if(next instanceof TreatmentDO) {
				TreatmentDO nextTreatment = (TreatmentDO)next;
				// 2 is the highest state, so once it is reached no later treatment can raise the
				// result.
				if(nextTreatment != null && nextTreatment.getPublishState() > retState) {
					retState = nextTreatment.getPublishState();
				}
			}
			
			if(retState == 2) {
				break;
			}
		}
		
		return retState;
	}
	
	private void publishContainedCustomPages(SID sid, LockableDO container,
			PublishedObjectsIndexDO publishedObjectsIndex, List<Object> publishValues,
			boolean forcePublish) throws ApplicationException {
		
		if(container != null && publishValues != null) {
			
			List<CustomDetailPageDO> customDetailPages = null;
			
			if(container instanceof CampaignGroupDO) {
				customDetailPages = ((CampaignGroupDO)container).getDefinition().getCustomDetailPages();
			} else if(container instanceof CampaignDO) {
				customDetailPages = ((CampaignDO)container).getDefinition().getCustomDetailPages();
			} else {
				// Custom detail pages are read only from campaign groups and campaigns. Any other
				// container type is a coding error.
				throw new CodingException("Unexpected container class <" + container.getClass().getName() + ">");
			}
			
			if(customDetailPages != null) {
				
				if(customDetailPages.size() > 0) {
					
					Iterator<CustomDetailPageDO> it = customDetailPages.iterator();
					while(it.hasNext()) {
						
						CustomDetailPageDO next = it.next();
						
						if(next != null) {
							// The cast assumes both accepted container types also implement
							// SurrogateKey.
							CustomDetailPublishInfo info = new CustomDetailPublishInfo((SurrogateKey)container, next);
							publishCustomDetail(sid, info, forcePublish, publishedObjectsIndex, publishValues);
						}
						
					}
				}
			}
		}
		
	}

	private void publishCustomDetail(SID sid, CustomDetailPublishInfo info, boolean forcePublish,
			PublishedObjectsIndexDO publishedObjectsIndex, List<Object> publishValues) throws ApplicationException {
		
		// A missing info object is logged and skipped instead of failing the publish.
		if(info == null) {
			getLog().warn("Custom details not published (Pulish info not specified)");
			return;
		}
		
		int publishStateToUse;
		if(forcePublish) {
			// Forcing publish acts like "republish needed" (2), the highest state.
			publishStateToUse = 2;
		} else {
			publishStateToUse = info.getDeepPublishState();
		}
		
		// A deep publish state of 0 skips the page completely. Any other state, or forcePublish,
		// writes the page record with state 2.
		if(publishStateToUse != 0) {
			
			int publishState = 2;
			
			String tableName = info.getPageTableName();
			Long containerSK = info.getContainerSK();
			String id = info.getId();
			
			FlowExportUtilities.markObjectStart(tableName, id,
				 publishValues, null, containerSK, publishState);
			
			String label = info.getLabel();
			FlowExportUtilities.addValueToPublishValues(label, 
					"PAGE_NM", "String", publishValues);
			
			//The page is complete unless a required field has no resolved value
			boolean complete = true;
			List<FieldInfoDO> fieldDOs = info.getUserDefinedFields();
			if(fieldDOs != null) {
				for (FieldInfoDO fiDO : fieldDOs) {
					if(fiDO != null && fiDO.isRequired() && (fiDO.getResolvedValue() == null)) {
						complete = false;
						break;
					}
				}
			}
			
			FlowExportUtilities.addValueToPublishValues(complete, 
					"PAGE_STATUS_FLG", "String", publishValues);
			
			//Export the page user-defined fields (associated directly with page)
			List<FieldInfoDO> udfs = info.getUserDefinedFields();
            // The prefixed list is left null. The page name is passed as an unprefixed extra
            // value, so each UDF row carries PAGE_NM.
            List<AdditionalUDFData> additionaItemsPrefix = null;
            List<AdditionalUDFData> additionaItemsNoPrefix = new ArrayList<AdditionalUDFData>();
            AdditionalUDFData audfData = new AdditionalUDFData("PAGE_NM", label);
            additionaItemsNoPrefix.add(audfData);
			publishUDFs(sid, info, info.getContainerSK(), udfs, additionaItemsPrefix,
            		additionaItemsNoPrefix, publishValues, publishedObjectsIndex, forcePublish);
			
			// This closes the record opened above with the same table name and state. Every row
			// written in between belongs to this page.
			FlowExportUtilities.markObjectEnd(tableName, publishValues, publishState);
			
			// The page is marked published only after its record and UDFs were all written. An
			// exception earlier leaves the mark unset.
			info.setDeepPublished();
			
		}
		
	}

	/**
     * Publish the optimization scenario associated with the campaign group,
     * if it has one.  Note, there could be nulls in the scenario info data.
     *
     * @param sid
     * @param campaignGroup
     * @param publishedObjectsIndex
     * @param publishValues
     * @param forcePublish
     * @throws ApplicationException
     */
    private void publishOptimizationScenario(SID sid, CampaignGroupDO campaignGroup,
    		PublishedObjectsIndexDO publishedObjectsIndex,
			List<Object> publishValues,boolean forcePublish)
             throws ApplicationException {

		Integer scenarioId = campaignGroup.getScenarioId();
		// A null or non-positive scenario ID means no scenario, and nothing is written. The
		// individual scenario fields may still be null and are written as they are.
		if(scenarioId != null && scenarioId.intValue() > 0) {
			
			Integer scenarioVersionNo = campaignGroup.getScenarioVersionNum();
			String scenarioName = campaignGroup.getScenarioName();
			String scenarioDescription = campaignGroup.getScenarioDescription();
			Date scenarioOptDate = campaignGroup.getMostRecentOptimizationDate();
			String scenarioOwner = campaignGroup.getScenarioOwner();
			
			//Marketing optimization details, always published
			int publishState = 2;
			
			String entityName = "MO_OPTIMIZATION_SCENARIO";
			// The same SK string is written again on the link row, so the scenario row and the
			// group link row refer to the same scenario.
			String moOptimSKString = FlowExportUtilities.getSKString(scenarioId.intValue());
			FlowExportUtilities.markObjectStart(entityName, 
					moOptimSKString, "MO_OPT_SCENARIO_SK", 
					publishValues, null, null, publishState);
			FlowExportUtilities.addValueToPublishValues(scenarioVersionNo, 
			"MO_OPT_SCENARIO_VERSION_NO", "Integer", publishValues);
			FlowExportUtilities.addValueToPublishValues(scenarioName, 
			"MO_OPT_SCENARIO_NM", "String", publishValues);
			FlowExportUtilities.addValueToPublishValues(scenarioDescription, 
			"MO_OPT_SCENARIO_DESC", "String", publishValues);
			FlowExportUtilities.addValueToPublishValues(scenarioOptDate, 
			"MO_OPT_SCENARIO_RUN_DTTM", "Date", publishValues);
			FlowExportUtilities.addValueToPublishValues(scenarioOwner, 
			"MO_OPT_SCENARIO_OWNER_NM", "String", publishValues);
			FlowExportUtilities.markObjectEnd(entityName, 
					publishValues, publishState);
			
			//Link the campaign group to the scenario
			entityName = "CI_CAMP_GRP_X_MO_OPT_SCENARIO";
			String idKeyName = "CAMPAIGN_GROUP_ID";
			// The link row takes a fixed ID. The campaign group is identified by campGroupSK,
			// which is passed alongside it.
			String id = "Dummy value";
			Long campGroupSK = campaignGroup.getSurrogateKeyNbr();
			FlowExportUtilities.markObjectStart(entityName, 
					id, idKeyName, 
					publishValues, campGroupSK, null, publishState);
			FlowExportUtilities.addValueToPublishValues(moOptimSKString, 
			"MO_OPT_SCENARIO_SK", "Integer", publishValues);
			FlowExportUtilities.markObjectEnd(entityName, 
					publishValues, publishState);
			
		}
		
    }
    
    /**
     * Get a list of concise campaign info for the campaigns associated
     * with the given group.
     *
     * @param group group to get list for.
     *
     * @return list of concise campaign info.
     *
     * @throws ApplicationException if a problem is encountered.
     */
    private List<CampaignConciseInfoDO> getCampaignConcises(CampaignGroupDO group)
    throws ApplicationException {

        List<CampaignConciseInfoDO> camps = new ArrayList<CampaignConciseInfoDO>();

        //Create a list of the campaign IDs and retrieve a list of CampaignInfoDO.
        List<String> campIds = new ArrayList<String>();

        if(group != null) {

            //Get the list of associations and retrieve the campaign IDs.
            List<AssociationDO> associations = group.getAssociationList();
            if(associations != null) {

                Iterator<AssociationDO> it = associations.iterator();
                while(it.hasNext()) {
                	
                	AssociationDO next = it.next();
                	if(next != null) {
                		
                		String id = next.getReferencedObjectId();
                		if(id != null) {
                			campIds.add(id);
                		}
                		
                	}

                }

            }

        }

      //Get the campaign manager business logic object
        MAUser user = MASessionHelper.getMAUser(getSID());
        try {
        	
        	CampaignManagerInterface campMgr = CampaignManagerFactory.getInstance().getBusinessInterfaceImpl(user);
    		// With a null group or no associations, the manager is still called, with an empty ID
    		// list. The result never contains nulls and is never null.
    		List<CampaignConciseInfoDO> matching = campMgr.getCampaignsConciseInfo(getSID(), campIds);
    		if(matching != null) {
    			Iterator<CampaignConciseInfoDO> it = matching.iterator();
    			while(it.hasNext()) {
    				
    				CampaignConciseInfoDO next = it.next();
    				if(next != null) {
    					camps.add(next);
    				}
    				
    			}
    		}
        	
        } catch (RemoteException re) {
        	throw new ApplicationException(re);
        }

        return camps;

    }
    
    private List<CampaignInfo> getCampsToPublish(List<CampaignConciseInfoDO> campaigns) {
        
        List<CampaignInfo> camps = new ArrayList<CampaignInfo>();
                
        if(campaigns != null && campaigns.size() > 0) {
            
            Iterator<CampaignConciseInfoDO> it = campaigns.iterator();
            while(it.hasNext()) {
                String name = null;
                FolderDO folder = null;
                String id = null;
                boolean thisVersionPublished = false;
                boolean requiresPublish = false;
                
                CampaignConciseInfoDO camp = it.next();
                if(camp != null) {
                	thisVersionPublished = camp.isThisVersionPublished();
                	requiresPublish = camp.requiresPublish();
                	name = camp.getName();
                	folder = camp.getFolderDO();
                	id = camp.getId();
                }
                
                // A campaign is chosen if this version was never published or if it is flagged as
                // needing publish. Null entries and entries missing a name, folder or ID are
                // dropped.
                boolean doPublish = (!thisVersionPublished || requiresPublish);
                
                if(doPublish && (name != null) && (folder != null) && (id != null)) {                          
                    
                    CampaignInfo ci = new CampaignInfo(name, folder, id);
                    camps.add(ci);
                    
                } 
                
            }
            
        }
        
        return camps;
        
    }
    
    private List<CampaignInfo> getCampsToPublishFromGroupPublish(
    		CampaignGroupDO group, List<?> groupCampaigns) {
        
        List<CampaignInfo> camps = new ArrayList<CampaignInfo>();
                
        // A null group or an empty list gives an empty result. The list may mix full and concise
        // campaign objects.
        if(groupCampaigns != null && groupCampaigns.size() > 0 && group != null) {
            
        	Long groupSK = group.getSurrogateKeyNbr();
            Iterator<?> it = groupCampaigns.iterator();
            while(it.hasNext()) {
                String name = null;
                FolderDO folder = null;
                String id = null;
                Long parentSk = null;
                boolean thisVersionPublished = false;
                boolean requiresPublish = false;
                
                Object next = it.next();  
                if(next instanceof CampaignDO) {
                	CampaignDO camp = (CampaignDO)next;
                	parentSk = camp.getParentGroupSurrogateKeyNbr();
                	thisVersionPublished = camp.isThisVersionPublished();
                	requiresPublish = camp.requiresPublish();
                	name = camp.getName();
                	folder = camp.getFolder();
                	id = camp.getId();
                } else if(next instanceof CampaignConciseInfoDO) {
                	CampaignConciseInfoDO camp = ((CampaignConciseInfoDO)next);
                	parentSk = camp.getParentGroupSurrogateKeyNbr();
                	thisVersionPublished = camp.isThisVersionPublished();
                	requiresPublish = camp.requiresPublish();
                	name = camp.getName();
                	folder = camp.getFolderDO();
                	id = camp.getId();
                }
                // A campaign is republished if this version was never published, if its recorded
                // parent group is not this group, if it is flagged as needing publish, or if
                // manual publish is on. Elements of neither accepted type leave the name null and
                // are skipped.
                boolean doPublish = (!thisVersionPublished || !groupSK.equals(parentSk) || requiresPublish || isCampaignManualPublish());
                
                if(doPublish && (name != null) && (folder != null) && (id != null)) {                          
                    
                    CampaignInfo ci = new CampaignInfo(name, folder, id);
                    camps.add(ci);
                    
                }
                
            }
            
        }
        
        return camps;
        
    }
    
    /**
     * Get the concise campaign group for the given campaign.
     *
     * @param campDO parent campaign DO (could have current changes).
     *
     * @return campaign group this campaign is associated with.
     *
     * @throws ApplicationException if a problem is encountered.
     */
    private CampaignGroupConciseInfoDO getContainingConciseGroup(CampaignDO campDO)
    throws ApplicationException {


        CampaignGroupConciseInfoDO group = null;

        // Null is returned when the campaign or its ID is null, or when the campaign belongs to no
        // group.
        if(campDO != null && campDO.getId() != null) {

            //Use the campaign ID to get the association.
            String campId = campDO.getId();
            PersistenceSessionDO psdo = (MASessionHelper.getMASession(getSID())).getPersistenceSessionDO();
            CampaignPersistenceManager campPersistor = new CampaignPersistenceManager(psdo);
            AssociationDO association = campPersistor.getCampGroupAssocWithCamp(campId);

            if(association != null) {

                //Get the concise campaign group from the concise assoc DO.
                String groupId = association.getDefiningObjectId();
                group = getCampaignGroupConcise(groupId);

            }

        }

        return group;

    }

    /**
     * Load the campaign group from the campaign group service business logic object.
     *
     * @param groupId the ID of the campaign group to load.
     * @param folder the folder that the campaign group is stored under.
     * @param readOnly whether the group is loaded read-only.
     *
     * @return loaded campaign group.
     *
     * @throws ApplicationException if a problem is encountered.
     */
    private CampaignGroupDO loadCampaignGroup(String groupId, FolderDO folder,
    		boolean readOnly)
    throws ApplicationException {

        CampaignGroupDO group = null;

        // A null group ID returns null without calling the service.
        if(groupId != null) {
            CampaignGroupServiceBean cgsl = WebAppContext.getCampaignGroupServiceBean();
            group = cgsl.loadCampaignGroup(getSID(), groupId, folder, readOnly, false);
            getLog().debug("Loaded campaign group with ID: " + groupId + " Folder: " + folder
            		+ " needed RO: " + readOnly);
        }
        return group;

    }
    
    private CampaignGroupDO getCampaignGroupDO(CampaignDO campDO) throws ApplicationException {
    	
    	CampaignGroupDO campaignGroupDO = null;
    	
    	PersistenceSessionDO psdo = (MASessionHelper.getMASession(getSID())).getPersistenceSessionDO();
        CampaignPersistenceManager campPersistor = new CampaignPersistenceManager(psdo);
        // campDO must be non-null. A campaign with no group association returns null and does not
        // fail.
        AssociationDO parentGrpAssoc = campPersistor.getCampGroupAssocWithCamp(campDO.getId());
        if(parentGrpAssoc == null) {
        	return null;
        }
        String campaignGroupId = parentGrpAssoc.getDefiningObjectId();
        String campaignGroupName = parentGrpAssoc.getDefiningObjectName();
        
        //Use fastLoadCampaignGroup so that business model objects are NOT loaded
        
        try {
        	CampaignGroupPersistenceManager persistor = new CampaignGroupPersistenceManager(psdo);
        	// If the fast load fails, the problem is logged with the group name and rethrown under
        	// the group-not-loaded error code, with the original exception kept as the cause.
        	campaignGroupDO = persistor.fastLoadCampaignGroup(getSID(), campaignGroupId);
        } catch(ApplicationException e) {
        	String campaignName = campDO.getName();  
        	String campaignId = campDO.getId();
        	String args[] = new String[] {
        		campaignGroupName, 
        	};
        	MAProblem prob = new MAProblem("userException", ErrorCode.MAMO_ASSOC_CAMPAIGN_GROUP_NOT_LOADED, 
        			campaignId, campaignName, args); 
        	getLog().error(ErrorCodeHelper.getErrorMessage(prob.getErrorCode(), args));
        	throw new ApplicationException(prob.getErrorCode(), e);
        }
        
        return campaignGroupDO;
    	
    }

    /**
     * Use the group ID to get the campaign group concise info.
     *
     * @param groupId ID of the campaign group to get data for.
     *
     * @return concise group information.
     *
     * @throws ApplicationException if a problem is encountered.
     */
    private CampaignGroupConciseInfoDO getCampaignGroupConcise(String groupId)
    throws ApplicationException {
    	
    	PersistenceSessionDO psdo = (MASessionHelper.getMASession(getSID())).getPersistenceSessionDO();
    	CampaignGroupPersistenceManager campGrpPersistor = new CampaignGroupPersistenceManager(psdo);
    	// Because of the cast through Object, the type is checked only at run time. A result of
    	// another type throws ClassCastException.
    	CampaignGroupConciseInfoDO cgConcise = (CampaignGroupConciseInfoDO)(Object)campGrpPersistor.getConciseByID(groupId);
    	return cgConcise;

    }

    /**
     * Release the campaign group
     *
     * @param group group to release.
     *
     * @throws ApplicationException if a problem is encountered.
     */
    private void releaseCampaignGroup(CampaignGroupDO group)
    throws ApplicationException {

        CampaignGroupServiceBean cgsl = WebAppContext.getCampaignGroupServiceBean();
        // group must be non-null.
        String groupId = group.getId();
        cgsl.releaseCampaignGroup(getSID(), groupId);

    }

    /**
     * Save the campaign group.
     *
     * @param group group to save.
     *
     * @throws ApplicationException if a problem is encountered.
     */
    private void saveCampaignGroup(CampaignGroupDO group)
    throws ApplicationException {

		// Null and read-only groups are skipped silently, so a read-only load is never saved.
		if(group != null && !group.isReadOnly()) {
			CampaignGroupServiceBean cgsl = WebAppContext.getCampaignGroupServiceBean();
			cgsl.saveCampaignGroup(getSID(), group);
		}

    }

    
    /**
     * Publish a set of campaigns
     *
     * @param campaignsToPublish list of CampaignInfo items to publish.
     * @param containingGroup the CampaignGroup that contains the campaigns getting published
     *
     * @throws ApplicationException if a problem is encountered.
     */
    private void publishCampaigns(SID sid, List<CampaignInfo> campaignsToPublish, 
    		CampaignGroupDO containingGroup, boolean incremental, boolean publishGroups)
    throws ApplicationException {
        if(campaignsToPublish != null && campaignsToPublish.size() > 0) {
            Iterator<CampaignInfo> it = campaignsToPublish.iterator();
            while(it.hasNext()) {
            	CampaignInfo nextInfo = it.next();
            	
            	// Campaigns are published one at a time. An exception stops the rest of the list.
            	publishCampaign(sid, nextInfo, containingGroup, incremental, publishGroups);
            	
            } 
        }
    }
    
    /**
     * @param sid session id to use.
     * @param campaignInfo name, folder & id object
     * @param containingGroup the CampaignGroup that contains the campaigns getting published
     * @throws ApplicationException
     */
    private void publishCampaign(SID sid, CampaignInfo campaignInfo, CampaignGroupDO containingGroup, boolean incremental, boolean publishGroups)
    throws ApplicationException {
    	
    	CampaignInterface ci = null;
    	boolean writeAccess = false;
    	FolderDO folder = null;
    	String id = null;
    	
    	if (campaignInfo != null) {
    		folder = campaignInfo.getFolder();
    		id = campaignInfo.getId();
    	}
    	
    	PersistenceSessionDO psdo = (MASessionHelper.getMASession(sid)).getPersistenceSessionDO();
    	CampaignPersistenceManager campPersistor = new CampaignPersistenceManager(psdo);
    	// The lock state is read before the campaign is loaded for update, so it shows whether
    	// this user already held the lock before this publish. The finally block uses it to choose
    	// how to give the lock back.
    	boolean currentUserHasCampLock = campPersistor.isObjectOutForUpdateByUser(id);
    	
        try {
            if (folder != null && id != null) {
                MAUser user = MASessionHelper.getMAUser(sid);
                CampaignManagerInterface campMgr = CampaignManagerFactory.getInstance().getBusinessInterfaceImpl(user);

                //Load the campaign.              
                writeAccess = false;
                boolean readOnly = false;
                ci = campMgr.loadCampaign(getSID(), id, folder, readOnly);
                if(ci != null) {
                    CampaignDO camp = ci.getCampRefData();
                    // writeAccess follows the loaded data's read-only flag, even though the
                    // campaign was requested writable. Only a writable load leads to a lock
                    // release in the finally block.
                    writeAccess = (camp.isReadOnly()) ? false : true;
                    boolean diagramPublish = true;
                    //check if campaign should not be published with no communications
        			if("maFlow".equals(camp.getFlowType())) {
        				FlowDO flowDO = (ci.getFlow() == null)?null:ci.getFlow().getFlowDOBrief();
        				if(flowDO != null && flowDO.isDoNotPublishWhenNoComms()) {
        					List<CommunicationDO> allComms = ci.getAllCommunications();
        					if(allComms == null || allComms.isEmpty()) {
        						diagramPublish = false;
        						if(getLog().isDebugEnabled()) {
        			            	StringBuilder sb = new StringBuilder();
        	        				sb.append("Publish is disabled on campaign ");
        	        				sb.append(camp.getName());
        	        				sb.append(" because it does not have communications and is set to not publish without communications");
        	        				getLog().debug(sb);
        	        			}
        					}
        				}
        			}
        			if(diagramPublish) {
        				// The package publish flag is set before the full-publish flags, so a
        				// non-incremental run adds to it and does not replace it.
        				setForcePackagePublishIfExecution(camp);
        				if(!incremental) {
    	                		camp.setForcePublishAll(true);
    	                		camp.setPublishAll(true);
        						//Only add our implicit publish entry if there is no package entry already
        						if(!camp.isPublishForExecution() && isAddManualPublishHistory() && 
        								"maFlow".equals(camp.getFlowType())) {
        							CampaignStateMachine.getInstance().appendPublishEntry(getMAUser().getDisplayableUserName(), camp.getVersionHistory());
        						}
            			}
            			// The nested Publisher takes this instance and the containing group, and
            			// it performs the actual campaign publish.
            			Publisher publisher = new Publisher(getSID(), ci, containingGroup, publishGroups, this);
            			publisher.publishCampaign(writeAccess);
        			}
                }
            } 
            	
        } catch (ApplicationException ae) {
        	throw ae;
        } catch (RemoteException re) {
        	throw new ApplicationException(re);
        } finally {
        	
        	//Close the campaign (release the lock).
    		if(writeAccess && (ci != null)) {
    			try {
    				// If the user held the lock before this publish, only the persisted object is
    				// released. Otherwise the campaign interface that this method loaded is
    				// closed.
    				if(currentUserHasCampLock) {
    					campPersistor.releaseObject(id);
    				} else {
    					ci.closeCampaign();
    				}
    			} catch (RemoteException re) {
    				throw new ApplicationException(re);
    			}
        	}
        	
        }
    	
    }
    
}
