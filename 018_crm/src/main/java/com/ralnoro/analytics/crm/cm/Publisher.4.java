package com.ralnoro.analytics.crm.cm;
import com.ralnoro.analytics.crm.cm.client.CampaignConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupDO;
import com.ralnoro.analytics.crm.cm.client.CampaignHelper;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.ReplyDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.ResponseListItemDO;
import com.ralnoro.analytics.crm.cm.client.VersionEntryDO;
import com.ralnoro.analytics.crm.cm.client.VersionHistoryDO;
import com.ralnoro.analytics.crm.custdata.client.StoredProcessInterface;
import com.ralnoro.analytics.crm.custdata.datapattern.MAQuery;
import com.ralnoro.analytics.crm.custdata.ejb.PublishStoredProcessData;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.StoredProcessException;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.export.client.PublishedObjectsIndexDO;
import com.ralnoro.analytics.crm.flow.FlowExportUtilities;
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

/**
 * Publishes a campaign, a campaign group or a treatment campaign set. Each publish method requires
 * its data to have been set and throws ApplicationException otherwise.
 */
public class Publisher extends PublisherBase {
	private CampaignInterface _campaign = null;

	private CampaignGroupDO _campaignGroup = null;

	private List _groupCampaigns = null;

	private CampaignGroupDO _containingGroup = null;
	
	TreatmentCampaignSetDO _treatmentCampaignSetDO = null;
	
	List<CampaignConciseInfoDO> _treatmentCampaignConcises = null;

	FlowKeyValuePair _campaignVersionFlowKeyValuePair = null;

	boolean _allowChainedPublish = false;

	private boolean _supressGroupPublish = false;

	/**
	 * Holds the name, folder and id of a campaign queued for publishing.
	 */
	private class CampaignInfo {
		String _name = null;

		FolderDO _folder = null;
		
		String _id = null;

		private CampaignInfo() {
		}

		public CampaignInfo(String name, FolderDO folder, String id) {
			_name = name;
			_folder = folder;
			_id = id;
		}

		String getName() {
			return _name;
		}

		FolderDO getFolder() {
			return _folder;
		}

		String getId() {
			return _id;
		}
	}

	public void publishCampaign(boolean saveCampaign)
			throws ApplicationException {
		if (_campaign == null) {
			String errMess = "Campaign data has not been set.";
			getLog().error(errMess);
			throw new ApplicationException(errMess);
		}

		CampaignDO campDO = null;

		try {
			campDO = _campaign.getCampRefData();
		} catch (RemoteException re) {
			throw new ApplicationException(re);
		}

		// A containing group set on this publisher takes precedence over looking it up from the
		// campaign.
		CampaignGroupDO group = _containingGroup;

		if (group == null) {
			group = getContainingGroup(campDO);
		}

		setGroupInfo(campDO, group);
		
		// With chained publish, an unpublished containing group is published first through a
		// separate Publisher. The group is saved only if a fresh load succeeded and is not
		// read-only.
		if (_allowChainedPublish && group != null) {
			boolean groupPublished = group.isGroupPublished();
			
			if (!groupPublished) {
				boolean groupWriteAccess = false;
				CampaignGroupDO loadedGroup = tryLoadCampaignGroup(group);

				if (loadedGroup != null) {
					group = loadedGroup;
					groupWriteAccess = ! group.isReadOnly();
				}

				try {
					Publisher groupPublisher = new Publisher(getSID(), group,
							null, false, this);

					groupPublisher.publishCampaignGroup(false);
					
					if (groupWriteAccess) {
						saveCampaignGroup(group);
					}
				} catch (ApplicationException ae) {
					throw ae;
				}
				finally {
					// Release runs even when the group publish throws, but only when the group was
					// loaded and writable. That is the same condition under which it is saved.
					if (groupWriteAccess) {
						releaseCampaignGroup(group);
					}
				}
			}
		}

		TaskSequence ts = null;
		
		try {
			// The publish-all flags are set before the task sequence is built, so the build sees
			// them.
			boolean doCleanPublish = isCleanPublish(this, campDO);
				
			if (doCleanPublish) {
				campDO.setPublishAll(true);
				campDO.setForcePublishAll(true);
			}
				
			ts = buildPublishTaskSequence(getSID(), _campaign, group, null, "PublishCampaign", doCleanPublish);

			// A null sequence is an error. An empty one executes nothing yet is still treated as a
			// completed publish.
			if (ts == null) {
				String errMess = "No publish tasks produced";
				getLog().error(errMess);
				throw new ApplicationException(errMess);
			}			
			
			boolean publishDone = false;

			boolean runProc = true;
			
			// When runProc() is false no task is executed. A single stored-process query only has
			// its generated XML logged at debug level.
			if (runProc()) {
				if (ts.size() > 0) {
					executePseudoSync(ts, getSID());
				}
			}
						
			else {
			
				if (ts.size() == 1) {
					Object object = ts.get(0);
					
					if (object instanceof MAQuery) {
						MAQuery maQuery = (MAQuery) object;
						StoredProcessInterface storedProc = maQuery.getStoredProcess();
						
						if (storedProc != null) {
							Object data = storedProc.getData();

							if (data != null && data instanceof PublishStoredProcessData) {
								PublishStoredProcessData publishStoredProcessData = (PublishStoredProcessData) data;
								StringBuffer buf = new StringBuffer("Publisher.publishCampaign() - ");
								buf.append("argsMap and xmlStrean recovered ok.");
								buf.append(publishStoredProcessData.buildXmlStream());

								String message = buf.toString();
								getLog().debug(message);
							}
						}
					}
				}
			}
			 
			publishDone = true;
			
			if (publishDone) {
				// Both steps run before isPublishedCampaignUptoDate is read further down, so the
				// published-on-save flag reflects this publish.
				setVersionHistory();
	
				setPublishedCampaignUptoDate();
	
				try {
					// The campaign data is fetched again so the publish stamps are set on the data
					// after the version-history steps above.
					campDO = _campaign.getCampRefData();
					boolean writeAccess = !campDO.isReadOnly();
	
					campDO.setPublishDate();
					campDO.setPublishedOnSave(isPublishedCampaignUptoDate());
					campDO.getPublishedObjects().setNewCampaign(false);
					campDO.clearVersionRollBackCache();

					// The publish date and flags are set on campDO either way, but they are pushed
					// back and saved only when saving was requested and the campaign is writable.
					if (saveCampaign && writeAccess) {
						_campaign.updateCampRefData(campDO);
						_campaign.saveCampaign();
					}
	
				} catch (RemoteException re) {
					throw new ApplicationException(re);
				}
			}
		} catch (ApplicationException ae) {
			// Version history changes are rolled back before rethrowing. The finally block below
			// still runs and may replace this exception.
			rollBackVersionHistory();
			throw ae;
		} finally {
			// Any problem report left on the sequence becomes an exception here. A finally block's
			// throw replaces one already propagating, and it fails the call even when the publish
			// succeeded, so doPostPublishActivties never runs in that case.
			if (ts != null) {
				ProblemReport problemReport = ts.getProblemReport();

				if (problemReport != null) {
					StoredProcessException stpe = null;
					ErrorCode errorCode = null;
					StringBuffer errBuff = new StringBuffer();
					List probList = problemReport.getProblemList();

					if (probList != null) {
						Iterator probIterator = probList.iterator();

						while (probIterator.hasNext()) {
							Object next = probIterator.next();

							if (next instanceof MAProblem) {
								MAProblem problem = (MAProblem) next;
								Throwable exception = problem
										.getEnclosedException();

								if (exception != null
										&& exception instanceof StoredProcessException) {
									stpe = (StoredProcessException) exception;
									errBuff.append(stpe
											.getLocalizedMessage());
									errBuff
											.append(": MA error code ");
									errBuff.append(stpe.getErrorKey());
									errBuff.append(": Vendor code ");
									errBuff.append(stpe.getVendorCode());

									errorCode = stpe.getErrorCode();
								}
							}
						}
					}

					// Messages from every StoredProcessException are concatenated, but the error
					// code and cause come from the last one found. With none found, the whole
					// report is wrapped in a UserException.
					if (errBuff.length() > 0) {
						throw new ApplicationException(errorCode, errBuff
								.toString(), stpe);
					} else {
						throw new UserException(ts.getProblemReport());
					}
				}
			}
		}

		doPostPublishActivties();
	}

	public void publishCampaignGroup(boolean incremental)
			throws ApplicationException {
		if (_campaignGroup == null) {
			String errMess = "Campaign data has not been set.";
			getLog().error(errMess);
			throw new ApplicationException(errMess);
		}

		// Suppression skips only the group's own tasks and flags. Chained campaign publishing
		// below still runs.
		if (!_supressGroupPublish) {
			TaskSequence ts = null;

			ts = buildPublishTaskSequence(getSID(), _campaignGroup,
					_groupCampaigns, false);
			boolean runProc = true;
			
			if (runProc()) {
				if (ts.size() > 0) {
					executePseudoSync(ts, getSID());
				}
			}
						
			else {
			
				if (ts.size() == 1) {
					Object object = ts.get(0);
					
					if (object instanceof MAQuery) {
						MAQuery maQuery = (MAQuery) object;
						StoredProcessInterface storedProc = maQuery.getStoredProcess();
						
						if (storedProc != null) {
							Object data = storedProc.getData();

							if (data != null && data instanceof PublishStoredProcessData) {
								PublishStoredProcessData publishStoredProcessData = (PublishStoredProcessData) data;

								String testXML = publishStoredProcessData
										.buildXmlStream();
								getLog().debug(testXML);

								StringBuffer buf = new StringBuffer("Publisher.publishCampaignDeletion() - ");
								buf
										.append("argsMap and xmlStrean recovered ok.");
								buf
										.append(publishStoredProcessData
												.buildXmlStream());
							}
						}
					}
				}
			}
			// The group is marked published only after its tasks have run without throwing.
			_campaignGroup.setDeepPublished();
			_campaignGroup.setGroupPublished(true);

			if (_campaignGroup.isExecutionPublish()) {
				_campaignGroup.setGroupExecutionPublished(true);
			}
		}

		if (_allowChainedPublish) {
			List<CampaignInfo> campaignsToPublish = getCampsToPublishFromGroupPublish(
					_campaignGroup, _groupCampaigns);

			publishCampaigns(getSID(), campaignsToPublish, _campaignGroup,
					false, false);
		}
		
		doPostPublishActivties();
	}

	public void publishTreatmentCampaignSet()
			throws ApplicationException {
		if (_treatmentCampaignSetDO == null) {
			String errMess = "Treatment campaign set data has not been set.";
			getLog().error(errMess);
			throw new ApplicationException(errMess);
		}

		// Collect the keys of all set campaigns and the campaigns whose
		// current version has not been published yet, so those get
		// published first.
		List<CampaignConciseInfoDO> campsToPublish = new ArrayList<CampaignConciseInfoDO>();
		List<Long> campaignSKs = new ArrayList<Long>();
		
		// A null or empty list leaves the key list empty, so the set is published with no member
		// campaigns.
		if (_treatmentCampaignConcises != null && _treatmentCampaignConcises.size() > 0) {
			for (CampaignConciseInfoDO concise : _treatmentCampaignConcises) {
				Long sk = concise.getSurrogateKeyNbr();
				
				campaignSKs.add(sk);
				
				if (! concise.isThisVersionPublished()) {
					campsToPublish.add(concise);
				}
			}
		}
		
		if (campsToPublish.size() > 0) {		
			List<CampaignInfo> campaignsToPublish = getCampsToPublish(campsToPublish);

			publishCampaigns(getSID(), campaignsToPublish, _campaignGroup,
					false, false);
		}
		
		TaskSequence ts = null;

		// Every member key is passed, including campaigns that were already published.
		ts = buildPublishTaskSequence(getSID(), _treatmentCampaignSetDO, campaignSKs, "PublishTreatmentCampaignSet");
		boolean runProc = true;
		
		if (runProc()) {
			if (ts.size() > 0) {
				executePseudoSync(ts, getSID());
			}
		}
					
		else {
		
			if (ts.size() == 1) {
				Object object = ts.get(0);
				
				if (object instanceof MAQuery) {
					MAQuery maQuery = (MAQuery) object;
					StoredProcessInterface storedProc = maQuery.getStoredProcess();
					
					if (storedProc != null) {
						Object data = storedProc.getData();

						if (data != null && data instanceof PublishStoredProcessData) {
							PublishStoredProcessData publishStoredProcessData = (PublishStoredProcessData) data;
							StringBuffer buf = new StringBuffer("Publisher.publishTreatmentCampaignSet() - ");
							buf.append("argsMap and xmlStrean recovered ok.");
							buf.append(publishStoredProcessData.buildXmlStream());

							getLog().debug(buf.toString());
						}
					}
				}
			}
		}
		
		// The set is marked published only after its tasks have run without throwing.
		_treatmentCampaignSetDO.setSetPublished(true);

		doPostPublishActivties();
	}

	public void publishTreatmentCampaignSetDelete()
	throws ApplicationException {
		if (_treatmentCampaignSetDO == null) {
			String errMess = "Treatment campaign set data has not been set.";
			getLog().error(errMess);
			throw new ApplicationException(errMess);
		}

		TaskSequence ts = null;

		// A delete passes no campaign keys.
		ts = buildPublishTaskSequence(getSID(), _treatmentCampaignSetDO, null, "PublishTreatmentCampaignSetDelete");
		boolean runProc = true;
		
		if (runProc()) {
			if (ts.size() > 0) {
				executePseudoSync(ts, getSID());
			}
		}
					
		else {
		
			if (ts.size() == 1) {
				Object object = ts.get(0);
				
				if (object instanceof MAQuery) {
					MAQuery maQuery = (MAQuery) object;
					StoredProcessInterface storedProc = maQuery.getStoredProcess();
					
					if (storedProc != null) {
						Object data = storedProc.getData();

						if (data != null && data instanceof PublishStoredProcessData) {
							PublishStoredProcessData publishStoredProcessData = (PublishStoredProcessData) data;
							StringBuffer buf = new StringBuffer("Publisher.publishTreatmentCampaignSetDelete() - ");
							buf.append("argsMap and xmlStrean recovered ok.");
							buf.append(publishStoredProcessData.buildXmlStream());

							getLog().debug(buf.toString());
						}
					}
				}
			}
		}
		
		doPostPublishActivties();
	}
	
	private Double getExpectedResponseRate(NodeDataDO nodeDataDO) {
		return getResponseRate(nodeDataDO, true);
	}

	private Double getActualResponseRate(NodeDataDO nodeDataDO) {
		return getResponseRate(nodeDataDO, false);
	}

	/**
	 * Returns -1 unless expected is true and at least one selected item has a non-negative rate.
	 * The result sums the selected rates; selected 5 and 10 plus unselected 20 give 15.0.
	 */
	private Double getResponseRate(NodeDataDO nodeDataDO, boolean expected) {
		Double returnValue = new Double(-1);

		if (expected && nodeDataDO != null) {
			List responseList = null;
			
			if (nodeDataDO instanceof CommunicationDO) {
				CommunicationDefinitionDO communicationDefinition = ((CommunicationDO) nodeDataDO).getCommunicationDefinition();
		
				if (communicationDefinition != null) {
					responseList = communicationDefinition.getResponseList();
				}
			}
			else if (nodeDataDO instanceof ReplyNodeDataDO){
				ReplyDefinitionDO replyDefinition = ((ReplyNodeDataDO) nodeDataDO).getDefinition();
				
				if (replyDefinition != null) {
					responseList = replyDefinition.getResponseList();
				}
			}
			
			double total = 0;
			boolean rateSet = false;

			if (responseList != null) {
				Iterator it = responseList.iterator();

				while (it.hasNext()) {
					Object object = it.next();

					if (object != null
							&& object instanceof ResponseListItemDO) {
						ResponseListItemDO response = (ResponseListItemDO) object;
						int responseRate;

						if (expected) {
							responseRate = response
									.getExpectedResponseRate();
						} else {
							responseRate = 0;
						}

						if (response.isSelected() && responseRate >= 0) {
							rateSet = true;
							total = total + responseRate;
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

	private void addResponseRatesToPublishValues(List publishValues,
			Double expectedResponseRate, Double actualResponseRate) {
		FlowExportUtilities.addValueToPublishValues(expectedResponseRate,
				"FORECAST_RESPONSE_RT", "Double", publishValues);

		FlowExportUtilities.addValueToPublishValues(actualResponseRate,
				"ACTUAL_RESPONSE_RT", "Double", publishValues);
	}

	private void setVersionValues(List publishValues, CampaignDO campDO) {
		// The published version number is the campaign's highest version index.
		Integer version = new Integer(CampaignHelper
				.getMaxVersionIndex(campDO));
		boolean current = true;

		FlowExportUtilities.addValueToPublishValues(version,
				"CAMPAIGN_VERSION_NO", "Integer", publishValues);

		// This must read the last element right after CAMPAIGN_VERSION_NO is appended. Moving it
		// after the CURRENT_VERSION_FLG append would capture the flag pair instead.
		_campaignVersionFlowKeyValuePair = (FlowKeyValuePair) publishValues
				.get(publishValues.size() - 1);

		FlowExportUtilities.addValueToPublishValues(new Boolean(current),
				"CURRENT_VERSION_FLG", "String", publishValues);
	}

	private void publishVersionChangeLog(SID sid, List exportDOList,
			CampaignDO campDO, List publishList,
			PublishedObjectsIndexDO publishedObjectsIndex, boolean forceNew)
			throws ApplicationException {

		VersionHistoryDO versionHistoryDO = campDO.getVersionHistory();

		if (versionHistoryDO != null) {
			List versionEntries = versionHistoryDO.getVersionEntries();

			if (versionEntries != null) {
				Long campaignSK = campDO.getSurrogateKeyNbr();

				Iterator versionIt = versionEntries.iterator();

				while (versionIt.hasNext()) {
					Object object = versionIt.next();

					if (object instanceof VersionEntryDO) {
						VersionEntryDO entry = (VersionEntryDO) object;

						if (forceNew) {
							// The forced state is set before requiresPublish is asked, so with
							// forceNew that check sees the forced state rather than the stored
							// one.
							entry.setPublishState(2);
						}

						if (entry.requiresPublish()) {
							int publishStatus = entry.getPublishState();
							
							buildPublishFlatObject(entry, exportDOList, sid,
									publishList, null, campaignSK,
									publishedObjectsIndex, publishStatus);

							String fieldName = "CHANGE_TYPE_CD";
							String changeTypeCd = "_NV";
							FlowExportUtilities.addValueToPublishValues(changeTypeCd,
									fieldName, "String", publishList);
							
							// Move the change type value in front of the last entry
							Object lastValue = publishList.remove(publishList.size() - 1);
							publishList.add(publishList.size() - 1, lastValue);
									
							entry.setPublished();
						}
					}
				}
			}

		}
	}

	private void setCommunicationOccurrenceValues(List publishValues,
			int occurrence, String occurrenceStatusID) {
		FlowExportUtilities.addValueToPublishValues(new Integer(occurrence),
				"COMMUNICATION_OCCURRENCE_NO", "Integer", publishValues);

		// The value returned by verifyStatusId, not the raw argument, is what gets published.
		occurrenceStatusID = verifyStatusId(occurrenceStatusID);
		
		FlowExportUtilities.addValueToPublishValues(occurrenceStatusID,
				"COMMUNICATION_STATUS_CD", "String", publishValues);
	}
}
