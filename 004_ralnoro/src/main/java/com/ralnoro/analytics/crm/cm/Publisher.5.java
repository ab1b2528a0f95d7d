package com.ralnoro.analytics.crm.cm;

import com.ralnoro.analytics.crm.cm.client.CampaignConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupDO;
import com.ralnoro.analytics.crm.cm.client.CampaignHelper;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.ContactRuleDO;
import com.ralnoro.analytics.crm.cm.client.ReplyDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.ResponseListItemDO;
import com.ralnoro.analytics.crm.cm.client.VersionEntryDO;
import com.ralnoro.analytics.crm.cm.client.VersionHistoryDO;
import com.ralnoro.analytics.crm.custdata.ejb.PublishStoredProcessData;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.export.client.ExportDO;
import com.ralnoro.analytics.crm.export.client.PublishedObjectsIndexDO;
import com.ralnoro.analytics.crm.flow.FlowExportUtilities;
import com.ralnoro.analytics.crm.flow.client.FlowDO;
import com.ralnoro.analytics.crm.flow.client.FlowKeyValuePair;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ReplyNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.TreatmentCampaignSetDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.task.ejb.TaskSequence;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Runs publish task sequences for campaigns, campaign groups, treatment campaign sets and global
 * contact rules. Outside test publishes, each publish archives its state first and can recover it
 * after a database connection failure.
 */
public class Publisher extends PublisherBase {
	
	private static Logger log = Logger.getLogger(Publisher.class); 

	private CampaignInterface _campaign = null;
	
	// For "campaign groups"
	private CampaignGroupDO _campaignGroup = null;
	/**
	 * Passed to the group's task sequence and used to pick which member campaigns to chain
	 * publish.
	 */
	private List<?> _groupCampaigns = null;
	private CampaignGroupDO _containingGroup = null;
	
	// For treatment campaign sets:
	private TreatmentCampaignSetDO _treatmentCampaignSetDO = null;

	// For global contact rules:
	private ContactRuleDO _globalContactRuleDO = null;
	
	// For treatment campaigns of treatment campaign sets
	private List<CampaignConciseInfoDO> _treatmentCampaignConcises = null;
	
	// For campaign version info
	private FlowKeyValuePair _campaignVersionFlowKeyValuePair = null;
	/**
	 * When true, publishing a campaign also publishes its unpublished containing group, and
	 * publishing a group also publishes its member campaigns.
	 */
	boolean _allowChainedPublish = false;
	
	/**
	 * Name, folder and id of a campaign queued for chained publishing.
	 */
	private class CampaignInfo {
		String _name = null;
		FolderDO _folder = null;
		String _id = null;
		
		@SuppressWarnings("unused")
		private CampaignInfo(){ };
		
		public CampaignInfo(String name, FolderDO folder, String id) {
			_name = name;
			_folder = folder;
			_id = id;
		}
		
		public String getName() { return _name; }
		public FolderDO getFolder() { return _folder; }
		public String getId() { return _id; }
	}
	
	/**
	 * Publishes the associated campaign large object and all
	 * referenced objects, if necessary.
	 */
	public boolean publishCampaign(boolean saveCampaign) throws ApplicationException {
		boolean dataWritten = false;
		
		if (_campaign == null) {
			String errMess = "Campaign data has not been set.";
			getLog().error(errMess);
			throw new ApplicationException(errMess);
		}
		
		// get reference data
		CampaignDO campDO = null;		
		try {
			campDO = _campaign.getCampRefData();
		} catch (RemoteException re) {
			throw new ApplicationException(re);
		}
		
		// The clone is taken before any publish flag is changed, so that when nothing was written
		// or saved, the check below can put the campaign's reference data back exactly as it was
		// loaded.
		CampaignDO originalCampaignDO = (CampaignDO) campDO.fullClone();
		
		FlowMethods flow = getFlowMethods(_campaign);
		// Captured before publishing so the flow-modified state can be restored when the publish
		// leaves the campaign unchanged.
		boolean campaignModifiedAtStart = flow.isFlowModified();
		
		boolean campaignChangedOrDataWritten = false;		
		
		if (!isTestPublish()) {
			// The archive taken here is what restorePublishState falls back to after a database
			// connection failure. Test publishes take none and never restore.
			archivePublishState(campDO, flow);
		}
		
		setForcePackagePublishIfExecution(campDO);

		if (isCampaignManualPublish()) {
			// If campaign has not been published, force publish all
			if (!campDO.isCurrentVersionPublished()) {
				campDO.setForcePublishAll(true);
			}
			campDO.setPublishAll(true);
			campDO.setPublishOnly(true);
		}
		
		try {
			CampaignGroupDO group = _containingGroup;
			CampaignGroupConciseInfoDO groupConcise = null;
			boolean groupPublished = false;
			String id = null;
			String name = null;
			Long sk = null;
			FolderDO folder = null;
			
			// Do not attempt to publish campaign group containing this
			// campaign if this is a test publish or if the campaign
			// is being removed from group:
			if (isTestPublish()) {
				// A test publish never publishes a containing group. groupConcise also stays null
				// because the lookup below is skipped.
				group = null;
			}
			// When members are being removed, id, name, sk and folder stay null for setGroupInfo.
			if (!isRemovedMembers()) {
				if (group == null && !isTestPublish()) {
					groupConcise = getContainingConciseGroup(campDO);
					if (groupConcise != null) {
						groupPublished = groupConcise.isGroupPublished();
						id = groupConcise.getId();
						name = groupConcise.getName();
						sk = groupConcise.getSurrogateKeyNbr();
						folder = groupConcise.getFolder();
						// The concise info may lack a surrogate key. The group is then loaded to
						// get one, and sk stays null if loading fails.
						if (sk == null) {
							group = loadCampaignGroup(id, folder, true);
							if (group != null) {
								sk = group.getSurrogateKeyNbr();
							}
						}
					}
				} else if (!isTestPublish()) {
					groupPublished = group.isGroupPublished();
					id = group.getId();
					name = group.getName();
					sk = group.getSurrogateKeyNbr();
					folder = group.getFolder();
				}
			}
			
			setGroupInfo(campDO, id, name, sk, folder);
			
			// Only do "chain publish" if not a test and is campaigns
			if (_allowChainedPublish && (group != null || groupConcise != null) && !groupPublished) {
				
				boolean groupWriteAccess = false;
				CampaignGroupDO loadedGroup = loadCampaignGroup(id, folder, false);
					
				if (loadedGroup != null) {
					group = loadedGroup;
					groupWriteAccess = ! group.isReadOnly();
				}
				
				if (group != null) {
					try {
						List<CampaignDO> tmpList = new ArrayList<CampaignDO>();
						tmpList.add(campDO);
	
						// The group publish receives only this campaign in its campaign list.
						Publisher groupPublisher = new Publisher(getSID(),group,tmpList,false, this);
						groupPublisher.publishCampaignGroup(false);
						
						// Saving and releasing happen only when the loaded group is writable. A
						// read-only or unloaded group is neither saved nor released.
						if (groupWriteAccess) {
							// Save campaign group, as it may be changed
							saveCampaignGroup(group);
						}
						
					} catch (ApplicationException ae) {
						// Clear publish flags to attempt a full redo
						// during next publish.
						if (campDO != null) {
							campDO.clearPublishFlags();
							campDO.setExecutionPublishDone(false);
							campDO.setForceIncrementalPublish(false);
						}
						throw ae;
					} finally {
						if (groupWriteAccess) {
							releaseCampaignGroup(group);
						}
					}
				}
			}
		
			String flowType = campDO.getFlowType();
			boolean inbound = "ibFlow".equals(flowType);
			
			// Do not chain publish inbound flow campaigns if this a test.
			// Otherwise chain publish treatment campaigns, if any:
			if (inbound && !isTestPublish()) {
				List<CampaignConciseInfoDO> cciDOList = getAllMemberTreatmentCampaigns(flow, getSID());
				// Reply nodes are checked only for publish-all or execution publishes.
				boolean checkReplyNodes = campDO.isPublishAll() || campDO.isPublishForExecution();
				List<CampaignConciseInfoDO> filtCciDOList = filterPublishedCampaigns(getSID(),cciDOList, checkReplyNodes );
				
				if (!filtCciDOList.isEmpty()) {
					List<CampaignInfo> campaignsToPublish = getCampsToPublish(filtCciDOList);
					publishCampaigns(getSID(), campaignsToPublish, _campaignGroup, false, false);
				}			
			}

			TaskSequence ts = null;
			
			try {
				// Decide whether a clean publish is needed
				boolean doCleanPublish = isCleanPublish(this, campDO, getPreviousCampStatus(), getLog());
				
				if (doCleanPublish) {
					campDO.setPublishAll(true);
					campDO.setForcePublishAll(true);
				}
				
				// Publish the actual campaign
				ts = buildPublishTaskSequence( getSID(), _campaign, null, "PublishCampaign", doCleanPublish);
				if (ts == null) {
					String errMess = "No publish tasks produced";
					getLog().error(errMess);
					throw new ApplicationException(errMess);
				}
		
				boolean publishDone = false;
				try {
					// Call method to indicate that data writable tables will be written during publish for this campaign
					PublishStoredProcessData.setDataWritten(campDO.getId(), false);
							
					executeTaskSequence(ts);
				} finally {
	
					// Call method to look for campaign id in list of data writable tables.  Remove if it exists.  Return true if it does.
					dataWritten = PublishStoredProcessData.removeDataWritten(campDO.getId());
					getLog().debug("Data written status for " + campDO.getId() + " : " + dataWritten);
					
					try { 
						handleStpException(ts); 
					} catch (ApplicationException ae) {
						// Only a database connection failure outside a test publish restores the
						// archived state. Other failures keep the current state and only clear the
						// flags below.
						if (!isTestPublish() && ErrorCode.DATABASE_CONNECTION_ERROR.equals(ae.getErrorCode())) {
							restorePublishState(campDO, flow);
						}
						throw ae;
					}
				}
				
				campaignChangedOrDataWritten |= dataWritten;
				
			    // Version history, the up-to-date status and the campaign save are skipped for
			    // test publishes.
			    publishDone = !isTestPublish();
				if (publishDone) {
					// publish version history
					setVersionHistory();
					
					// Set object last published status
					setPublishedCampaignUptoDate();
					
					try {
						// Re-get reference data to include any campaign detail buckets that might have changed:
						campDO = _campaign.getCampRefData();
						boolean writeAccess = !campDO.isReadOnly();
						// Set last publish date
						campDO.setPublishDate();
						// Set published on save flag:
						campDO.setPublishedOnSave( isPublishedCampaignUptoDate() );
						
						// set new campaign false
						campDO.getPublishedObjects().setNewCampaign(false);
						
						// Clear Rollback cache
						campDO.clearVersionRollBackCache();
						
						if (saveCampaign && writeAccess) {
							campDO.setPublishAll(false);
							// Compared against the stored reference data before updateCampRefData
							// overwrites it.
							checkExecutionStatus(campDO, _campaign.getCampRefData());
							_campaign.updateCampRefData(campDO);
							if (_campaign instanceof Campaign) {
								((Campaign) _campaign).saveCampaign(Boolean.valueOf(false),true);
							} else {
								_campaign.saveCampaign();
							}
							campaignChangedOrDataWritten = true;
						}
					} catch (RemoteException re) {
						throw new ApplicationException(re);
					}
				}
			} catch (ApplicationException ae) {
				// Clear publish flags to attempt a full redo
				// during next publish.
				if (campDO != null) {
					campDO.clearPublishFlags();
					campDO.setExecutionPublishDone(false);
					campDO.setForceIncrementalPublish(false);
				}
				rollBackVersionHistory();
				throw ae;
			}
			
			// A test publish clears its transient post-publish data and deleted-node state instead
			// of running post-publish activities.
			if ( ! isTestPublish() ) {	
				doPostPublishActivties();
			} else {
				// Clear out transient data post-publish activities
				// that happen for every publish:
				campaignChangedOrDataWritten = false;
				clearPostPublishActivities();
				restoreDeletedNodePublishState();
			}
			
			// Test publishes force this path. Flag changes made while publishing then do not stick
			// unless data was written or the campaign was saved.
			if (!campaignChangedOrDataWritten) {
				try {
					checkExecutionStatus(originalCampaignDO, _campaign.getCampRefData());
					
					// Reset campaign reference data back to original retrieved state:
					_campaign.updateCampRefData(originalCampaignDO);
					
					// Reset flow modified state to initial state
					if (!isReadOnlyCampaign(campDO)) {
						flow.setFlowModified(campaignModifiedAtStart);
					}
				} catch (RemoteException re) {
					throw new ApplicationException(re);
				}
			}
		} finally {
			// Always undoes setForcePackagePublishIfExecution, even when publishing fails.
			clearForcePackagePublishIfExecution();
		}
	
		// Reports only whether data-writable tables were written, not whether the campaign was
		// saved.
		return dataWritten;
	}
	
	/*
	 * Publish campaign group
	 */
	public void publishCampaignGroup(boolean incremental) throws ApplicationException {
		
		if (_campaignGroup == null) {
			String errMess = "Campaign data has not been set.";
			getLog().error(errMess);
			throw new ApplicationException(errMess);
		}
				
		if (!isTestPublish()) {
			_campaignGroup.archivePublishState();
		}
		
		// When group publish is suppressed, the group's tasks and published flags are skipped, but
		// chained campaign publish and post-publish activities still run.
		if (!isSupressGroupPublish()) {
			// Publish the campaign group
			TaskSequence ts = buildPublishTaskSequence( getSID(), _campaignGroup, _groupCampaigns, false);
			try {
				executeTaskSequence(ts);
			} finally {
				try { 
					handleStpException(ts); 
				} catch (ApplicationException ae) {
					if (!isTestPublish() && ErrorCode.DATABASE_CONNECTION_ERROR.equals(ae.getErrorCode())) {
						// Recovery from the archive happens only after a database connection
						// failure outside a test publish.
						_campaignGroup.recoverPublishStateFromArchive();
					}
					throw ae;
				}
			}
			
			// Set published flags
			_campaignGroup.setDeepPublished();
			_campaignGroup.setGroupPublished(true);
			
			if (_campaignGroup.isExecutionPublish()) {
				_campaignGroup.setGroupExecutionPublished(true);
			}
		}
		
		if (_allowChainedPublish) {
			List<CampaignInfo> campaignsToPublish = getCampsToPublishFromGroupPublish(_campaignGroup, _groupCampaigns);
			publishCampaigns(getSID(), campaignsToPublish, _campaignGroup, false, false);
		}
		
		// Do post-publish activities
		doPostPublishActivties();
	}

	public void publishTreatmentCampaignSet(String reportingLibref) throws ApplicationException {
		
		if (_treatmentCampaignSetDO == null) {
			String errMess = "Treatment campaign set data has not been set.";
			getLog().error(errMess);
			throw new ApplicationException(errMess);
		}
		
		// Save initial "set published" status:
		boolean archiveSetPublished = _treatmentCampaignSetDO.isSetPublished();
		// Save initial "last published members"
		List<Long> archiveLastPublishedMembers = _treatmentCampaignSetDO.getLastPublishedMembers();
		
		if (!isTestPublish()) {
			_treatmentCampaignSetDO.archivePublishState();
		}
		
		// Republish any treatment campaigns that have not been published
		List<CampaignConciseInfoDO> campsToPublish = new ArrayList<CampaignConciseInfoDO>();
		List<Long> campaignSKs = new ArrayList<Long>();
		// Every member's surrogate key goes to the set's task sequence, but only members whose
		// current version is unpublished are republished first.
		if (_treatmentCampaignConcises != null && _treatmentCampaignConcises.size() > 0) {
			for (CampaignConciseInfoDO concise : _treatmentCampaignConcises) {
				Long sk = concise.getSurrogateKeyNbr();
				campaignSKs.add(sk);
				if (!concise.isThisVersionPublished()) {
					campsToPublish.add(concise);
				}
			}
		}
		
		if (campsToPublish.size() > 0) {
			List<CampaignInfo> campaignsToPublish = getCampsToPublish(campsToPublish);
			publishCampaigns(getSID(), campaignsToPublish, _campaignGroup, false, false);
		}
		
		// Publish the treatment campaign set			
		TaskSequence ts = buildPublishTaskSequence( getSID(), _treatmentCampaignSetDO, campaignSKs, 
				"PublishTreatmentCampaignSet", reportingLibref );
		
		try {
			executeTaskSequence(ts);
		} finally {
			try { 
				handleStpException(ts); 
			} catch (ApplicationException ae) {
				if (!isTestPublish() && ErrorCode.DATABASE_CONNECTION_ERROR.equals(ae.getErrorCode())) {
					_treatmentCampaignSetDO.recoverPublishStateFromArchive();
					// Restore initial "Set Published" state
					_treatmentCampaignSetDO.setSetPublished(archiveSetPublished);
					_treatmentCampaignSetDO.setLastPublishedMembers(archiveLastPublishedMembers);
				}
				throw ae;
			}
		}
		
		// Set published flags
		_treatmentCampaignSetDO.setSetPublished(true);
		_treatmentCampaignSetDO.setPublishedMarkedForDeployment( _treatmentCampaignSetDO.getMarkedForDeployment() );
		
		// Do post-publish activities
		doPostPublishActivties();
	}
	
	/**
	 * No publish state is archived here, so a failure is thrown without any restore.
	 */
	public void publishTreatmentCampaignSetDelete(String reportingLibref) throws ApplicationException {
		
		if (_treatmentCampaignSetDO == null) {
			String errMess = "Treatment campaign set data has not been set.";
			getLog().error(errMess);
			throw new ApplicationException(errMess);
		}
		
		// Publish the treatment campaign set deletion data			
		TaskSequence ts = buildPublishTaskSequence( getSID(), _treatmentCampaignSetDO, null, 
				"PublishTreatmentCampaignSetDelete", reportingLibref );
		try {
			executeTaskSequence(ts);
		} finally {
			handleStpException(ts);
		}
		
		// Do post-publish activities
		doPostPublishActivties();
	}
	
	public void publishGlobalContactRule(String reportingLibref) throws ApplicationException {
		
		if (_globalContactRuleDO == null) {
			String errMess = "Global contact rule data has not been set.";
			getLog().error(errMess);
			throw new ApplicationException(errMess);
		}
		
		if (!isTestPublish()) {
			_globalContactRuleDO.archivePublishState();
		}
		// Publish the global contact rule	
		TaskSequence ts = buildPublishTaskSequence( getSID(), _globalContactRuleDO, 
				"PublishGlobalContactRule", reportingLibref  );
		try {
			executeTaskSequence(ts);
		} finally {
			try {
				handleStpException(ts);
			} catch (ApplicationException ae) {
				if (!isTestPublish()) {
					if ( ErrorCode.DATABASE_CONNECTION_ERROR.equals(ae.getErrorCode() )) {
						_globalContactRuleDO.recoverPublishStateFromArchive();
					}
				}
														
				throw ae;
			}			
		}
	}
	
	public void publishGlobalContactRuleDelete(String reportingLibref) throws ApplicationException {
		
		if (_globalContactRuleDO == null) {
			String errMess = "Global contact rule data has not been set.";
			getLog().error(errMess);
			throw new ApplicationException(errMess);
		}
		
		// Publish the global contact rule deletion data			
		TaskSequence ts = buildPublishTaskSequence( getSID(), _globalContactRuleDO, 
				"PublishGlobalContactRuleDelete", reportingLibref );
		try {
			executeTaskSequence(ts);
		} finally {
			handleStpException(ts);
		}
		
		// Do post-publish activities
		doPostPublishActivties();
	}
	
	private Double getExpectedResponseRate(NodeDataDO nodeDataDO) {
	    return getResponseRate(nodeDataDO, true);
	}

	private Double getActualResponseRate(NodeDataDO nodeDataDO) {
	    return getResponseRate(nodeDataDO, false);
	}

	private Double getResponseRate(NodeDataDO nodeDataDO, boolean expected) {
	    // -1 is returned unless an expected rate is requested and at least one selected item has a
	    // non-negative rate. Otherwise the selected rates are summed, so selected 10 and 5 plus an
	    // unselected 20 gives 15.0.
	    Double returnValue = new Double(-1);
	    if (expected && nodeDataDO != null) {    
	        List<ResponseListItemDO> responseList = null;
	        if (nodeDataDO instanceof CommunicationDO) {
	            CommunicationDefinitionDO communicationDefinition = ((CommunicationDO) nodeDataDO).getCommunicationDefinition();
	            if (communicationDefinition != null) {
	                responseList = communicationDefinition.getResponseList();
	            }
	        } else if (nodeDataDO instanceof ReplyNodeDataDO) {
	            ReplyDefinitionDO replyDefinition = ((ReplyNodeDataDO) nodeDataDO).getDefinition();
	            if (replyDefinition != null) {
	                responseList = replyDefinition.getResponseList();
	            }
	        }    
	        double total = 0;
	        boolean rateSet = false;
	        if (responseList != null) {
	            Iterator<ResponseListItemDO> it = responseList.iterator();
	            while (it.hasNext()) {
	                ResponseListItemDO response = (ResponseListItemDO) it.next();
	                if (response != null) {
                        int responseRate;
                        if (expected) {
                            responseRate = response.getExpectedResponseRate();
                        } else {
                            responseRate = 0;
                        }
	                    // Unselected items and negative rates add nothing and do not count as a
	                    // set rate.
	                    if (response.isSelected() && responseRate >= 0) {
	                        rateSet = true;
	                        total += responseRate;
	                    }
	                }
	            }
	            if (rateSet) {
	                returnValue = new Double(total);
	            }
	        }
	    }
	    return returnValue;
	}
	
	private void addResponseRatesToPublishValues(List<Object> publishValues, Double expectedResponseRate, 
	        Double actualResponseRate) {
	    FlowExportUtilities.addValueToPublishValues(expectedResponseRate, "FORECAST_RESPONSE_RT", "Double", publishValues);
	}

    private void setVersionValues(FlowMethods flowMethods, List<Object> publishValues, CampaignDO campDO) {
        // put in the Version Number
        Integer version = CampaignHelper.getMaxVersionIndex(campDO);
        boolean current = true;
        FlowExportUtilities.addValueToPublishValues(version, "CAMPAIGN_VERSION_NO", "Integer", publishValues);
        // Keeps the pair just appended, which relies on addValueToPublishValues adding at the end
        // of the list.
        _campaignVersionFlowKeyValuePair = (FlowKeyValuePair) publishValues.get(publishValues.size() - 1);
        // put the Deployment Version Number
        try {
            if (flowMethods != null && flowMethods.getCIFlow() != null) {
                FlowDO flowDO = flowMethods.getCIFlow().getFlowDO();
                if (flowDO != null) {
                    // Only inbound flows carry a deployment version. Other flow types publish
                    // null.
                    if ("ibFlow".equals(flowDO.getFlowType())) {
                        FlowExportUtilities.addValueToPublishValues(flowDO.getMarkedForDeploymentVersion(), "DEPLOYMENT_VERSION_NO", "Integer", publishValues);
                    } else {
                        FlowExportUtilities.addValueToPublishValues(null, "DEPLOYMENT_VERSION_NO", "Integer", publishValues);
                    }
                } else {
                    log.debug("Not a FlowDO, DEPLOYMENT_VERSION_NO set to NULL");
                    FlowExportUtilities.addValueToPublishValues(null, "DEPLOYMENT_VERSION_NO", "Integer", publishValues);
                }
            }
        } catch (Throwable t) {
            log.trace("Problem retrieving flowDO for campaign.", t);
            FlowExportUtilities.addValueToPublishValues(null, "DEPLOYMENT_VERSION_NO", "Integer", publishValues);
        }
        // put in the Current Flag
        FlowExportUtilities.addValueToPublishValues(current, "CURRENT_VERSION_FLG", "String", publishValues);
    }
    
	private void publishVersionChangeLog(SID sid, List<ExportDO> exportDOList, CampaignDO campDO, 
			List<Object> publishValues, PublishedObjectsIndexDO publishedObjectsIndex, boolean forceNew ) throws ApplicationException  {
		
		VersionHistoryDO versionHistoryDO = campDO.getVersionHistory();
		if (versionHistoryDO != null) {
			List<VersionEntryDO> versionEntries = versionHistoryDO.getVersionEntries();
			if (versionEntries != null) {
				Long campaignSK = campDO.getSurrogateKeyNbr();
				for(Iterator<VersionEntryDO> versionIt = versionEntries.iterator(); versionIt.hasNext(); ) {
					VersionEntryDO entry = versionIt.next();
					if (entry != null) {
						// With forceNew, every entry gets publish state 2, so the zero check below
						// skips none of them and the whole history is republished.
						if (forceNew) {
							entry.setPublishState(2);
						}
						
						// Entries whose publish state value is 0 are left out of the change log.
						if (entry.getPublishStateValue() != 0) {
							int publishStatus = entry.getPublishState();
							buildPublishFlatObject(entry, exportDOList, sid,
									publishValues, null, campaignSK, publishedObjectsIndex, publishStatus);
							String fieldName = "CHANGE_TYPE_CD";
							String changeTypeCd = "_NV";
							FlowExportUtilities.addValueToPublishValues(changeTypeCd, fieldName, "String", publishValues);
							// Move the change type value in front of the previously added value
							Object lastValue = publishValues.remove(publishValues.size() - 1);
							publishValues.add(publishValues.size() - 1, lastValue);
							entry.setPublished();
						} // if entry not published
					} // if entry != null
				} // for
			} // versionEntries != null
		} // versionHistoryDO != null
	} // publishVersionChangeLog

	private void setCommunicationOccurrenceValues(List<Object> publishValues, int occurrence, String occurrenceStatusID ) {
        FlowExportUtilities.addValueToPublishValues(new Integer(occurrence), "COMMUNICATION_OCCURRENCE_NO", "Integer", publishValues);
        // The status id is passed through verifyCommunicationStatusId before it is published.
        occurrenceStatusID = verifyCommunicationStatusId(occurrenceStatusID);
        FlowExportUtilities.addValueToPublishValues(occurrenceStatusID, "COMMUNICATION_STATUS_CD", "String", publishValues);
	}
	
}
