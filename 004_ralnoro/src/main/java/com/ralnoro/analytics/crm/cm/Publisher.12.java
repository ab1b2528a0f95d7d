package com.ralnoro.analytics.crm.cm;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.cm.client.AudienceDO;
import com.ralnoro.analytics.crm.cm.client.CampaignConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CellOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.ResponseChannelCode;
import com.ralnoro.analytics.crm.cm.client.ResponseListItemDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentCampaignSet;
import com.ralnoro.analytics.crm.cm.client.TreatmentCampaignSetFactory;
import com.ralnoro.analytics.crm.custdata.client.SubjectDO;
import com.ralnoro.analytics.crm.custdata.ejb.DataPatternManagerBean;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.FlowExportUtilities;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ArbitrationGroupDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ReplyNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.TreatmentCampaignSetConciseInfoDO;
import com.ralnoro.analytics.crm.flow.inbound.client.TreatmentCampaignSetDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.ma.client.MAConfigFactory;
import com.ralnoro.analytics.crm.ma.client.MAConfigInterface;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.spring.WebAppContext;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Publisher extends PublisherBase {

	/**
	 * Starts false and is only ever set, never reset, by the code here.
	 */
	private boolean _publishedCampaignUptoDate = false;
	private List<PostPublishActivity> _postPublishActivities = new ArrayList<PostPublishActivity>();

	private abstract class PostPublishActivity{
		public abstract void run() throws ApplicationException;
	}

	//helper class to hold information about the campaign
	private class CampaignInfo {
		String _name = null;
		FolderDO _folder = null;
		String _id = null;
		
		@SuppressWarnings("unused")
		private CampaignInfo() {}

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
	 * Accepts a mix of CampaignDO and CampaignConciseInfoDO; other element types are ignored.
	 */
	private List<CampaignInfo> getPublishedCampaigns(List<?> campaigns) {

		List<CampaignInfo> publishedCamps = new ArrayList<CampaignInfo>();
		
		if (campaigns != null) {
			Iterator<?> it = campaigns.iterator();
			while (it.hasNext()) {
				Object next = it.next();
				String name = null;
				String id = null;
				FolderDO folder = null;
				boolean published = false;
				if (next instanceof CampaignDO) {
					CampaignDO camp = (CampaignDO)next;
					published = camp.isThisVersionPublished();
					if (published) {
						name = camp.getName();
						id = camp.getId();
						folder = camp.getFolder();
					}
				} else if (next instanceof CampaignConciseInfoDO) {
					CampaignConciseInfoDO camp = (CampaignConciseInfoDO)next;
					published = camp.isThisVersionPublished();
					if (published) {
						name = camp.getName();
						id = camp.getId();
						folder = camp.getFolderDO();						
					}
				}
				// Only published campaigns with a name, id and folder all present are kept.
				if ( name != null && id != null && folder != null) {
					CampaignInfo info = new CampaignInfo(name, folder, id);
					publishedCamps.add(info);
				}
			}
		}
		return publishedCamps;
	}
	
	/**
	 * Marks the published campaign as up to date.
	 */
	private void setPublishedCampaignUptoDate() {
		setPublishedCampaignUptoDate(true);
	}
	
	/**
	 * Sets whether the published campaign is up to date.
	 */
	@SuppressWarnings("unused")
	private void setPublishedCampaignUptoDate(boolean publishedCampaignUptoDate ) {
		_publishedCampaignUptoDate = publishedCampaignUptoDate;
	}
	
	/**
	 * Returns true if the publisher considers the published campaign up to date.
	 */
	public boolean isPublishedCampaignUptoDate() {
		return _publishedCampaignUptoDate;
	}
	
	/**
	 * Sets the state on each selected response of the communication's definition, skipping null
	 * entries; a null communication, definition or list does nothing.
	 */
	private void setResponseLineItemsState(CommunicationDO communication, int publishState) {

		if (communication != null) {

			CommunicationDefinitionDO def = communication.getCommunicationDefinition();

			if (def != null) {

				List<ResponseListItemDO> responses = def.getSelectedResponseList();

				if (responses != null) {

					Iterator<?> it = responses.iterator();
					while (it.hasNext()) {
						ResponseListItemDO next = (ResponseListItemDO) it.next();
						if (next != null) {
							next.setPublishState(publishState);
						}
					}

				}

			}

		}

	}

	/**
	 * Returns null when there is no communication, no subject id, or no matching subject. Each
	 * call looks the subject up remotely.
	 */
	private String getSubjectName(SID sid, CommunicationDO communication) throws ApplicationException {
		String subjectName = null;
		if (communication != null) {
			String subjectId = communication.getSubjectID();
			if (subjectId != null) {
				DataPatternManagerBean dpml = WebAppContext.getDataPatternManagerBean();
				SubjectDO subjectDO = dpml.getSubject(sid, subjectId);
				if (subjectDO != null) {
					subjectName = subjectDO.getName();
				}
			}
		}

		return subjectName;

	}

	private String getSubjectName(ReplyNodeDataDO reply) {
		String subjectName = null;
		if (reply != null) {
			subjectName = reply.getSubjectName();
		}
		return subjectName;
	}

	private String getSubjectID(NodeDataDO reply) {
		String subjectID = null;
		if (reply != null) {
			subjectID = reply.getSubjectID();
		}
		return subjectID;
	}

	
	/**
	 * A null campaign is ignored; otherwise all four parent group fields are overwritten,
	 * including with nulls.
	 */
	private void setGroupInfo(CampaignDO campDO, String id, String name, Long sk, FolderDO folder) {

		if (campDO != null) {
			campDO.setParentGroupFolder(folder);
			campDO.setParentGroupId(id);
			campDO.setParentGroupName(name);
			campDO.setParentGroupSurrogateKeyNbr(sk);
		}
	}


	/**
	 * Copies the control flags from another publisher.
	 */
	private void setOtherControlValues(Publisher other) {
		// Only these four flags are copied; a null publisher leaves them unchanged.
		if (other != null) {
			setSupressGroupPublish(other.isSupressGroupPublish());
			setPublishCampaignBasicOnlyIfPossible(other.isPublishCampaignBasicOnlyIfPossible());
			setRemovedMembers(other.isRemovedMembers());
			setCampaignManualPublish(other.isCampaignManualPublish());
		}
	}

	
	private void addPublishedCountsValues(AudienceDO audienceDO, CellOptimizeSummaryDO cellOptimizeSummary, List<Object> publishValues) {

		if (publishValues != null) {

			Integer maxTreatmentCnt = null;
			//TODO Need to know where we get the value
			FlowExportUtilities.addValueToPublishValues(maxTreatmentCnt, "MAX_TREATMENT_CNT", "Integer", publishValues);

			Long preOptimizedCnt = null;
			// An initial count of -1 is treated like a missing count and published as null.
			if (cellOptimizeSummary != null && cellOptimizeSummary.getInitialCount() != null && cellOptimizeSummary.getInitialCount().longValue() != -1) {
				preOptimizedCnt = cellOptimizeSummary.getInitialCount();
			}
			FlowExportUtilities.addValueToPublishValues(preOptimizedCnt, "TOTAL_PREOPTIMIZED_CONTACT_CNT", "Long", publishValues);

		}

	}

	/**
	 * cached list of responses.
	 */
	private List<ResponseListItemDO> _currentResponses = null;
	
	/**
	 * Get the list of possible responses. The list is assumed not to change during the
	 * execution of the publisher, so the list is cached locally.
	 * @throws ApplicationException upon a remote error loading the responses. 
	 */
	private List<ResponseListItemDO> getResponses() throws ApplicationException {
		
		if (_currentResponses == null) {
			// The cache is set to an empty list before the remote call, so if loading fails, later
			// calls return the empty list and do not retry.
			_currentResponses = new ArrayList<ResponseListItemDO>();
			MAUser user;
			try {
				user = MASessionHelper.getMAUser(getSID());
				MAConfigInterface config = MAConfigFactory.getInstance().getBusinessInterfaceImpl(user);
				List<ResponseListItemDO> responses = config.getResponseList(user.getSessionId());
				if (responses != null) {
					Iterator<?> it = responses.iterator();
					while (it.hasNext()) {
						ResponseListItemDO next = (ResponseListItemDO)it.next();
						if (next != null) {
							_currentResponses.add(next);
						}
					}
				}
			} catch (RemoteException re) {
				throw new ApplicationException(re);
			}
		}
		
		return _currentResponses;
	}



	/**
	 * Returns a list of response channel codes for the current response.
	 */
	private List<ResponseChannelCode> getCurrentChannelCodeList(ResponseListItemDO response) throws ApplicationException {

	
		List<ResponseChannelCode> channelCodeList = new ArrayList<ResponseChannelCode>();
		if (response != null) {
			String responseCode = response.getCode();
			if (responseCode != null && responseCode.length()>0) {
				List<ResponseListItemDO> responses = getResponses();
				Iterator<ResponseListItemDO> rit = responses.iterator();
				while (rit.hasNext()) {
					ResponseListItemDO thisResponse = rit.next();
					// The first cached response with an equal code is used. Its channel codes are
					// loaded into the cached object, so later lookups reuse them.
					if (responseCode.equals(thisResponse.getCode())) {
						populateChannelCodeList(thisResponse);
						List<?> foundList = thisResponse.getChannelCodeList();
						if (foundList != null) {
							Iterator<?> it = foundList.iterator();
							while (it.hasNext()) {
								Object next = it.next();
								// Entries of any other type in the channel code list are skipped.
								if (next instanceof ResponseChannelCode) {
									channelCodeList.add((ResponseChannelCode)next);
								}
							}
								
						}
						//found response code. we can break out now
						break;
					}
				}					
			}
		}
		// Never null; empty when the response is null, has no code, or is not found.
		return channelCodeList;
	}

	/**
	 * Loads the channel code list of the response if it has not been loaded yet.
	 * @throws ApplicationException upon a remote error loading the response.
	 */
	private void populateChannelCodeList(ResponseListItemDO thisResponse) throws ApplicationException { 
		if (thisResponse != null 
				&& thisResponse.getCode() != null 
				&& thisResponse.getChannelCodeList() == null) {
			MAUser user;
			try {
				user = MASessionHelper.getMAUser(getSID());
				MAConfigInterface config = MAConfigFactory.getInstance().getBusinessInterfaceImpl(user);
				ResponseListItemDO fullResponse = config.loadResponse(getSID(), thisResponse.getId(), true);
				List<Object> channelCodeList = fullResponse.getChannelCodeList();
				// A null channel code list marks a response as not yet loaded. Storing an empty
				// list stops an empty response from being reloaded on every call.
				if (channelCodeList == null) {
					channelCodeList = new ArrayList<Object>();
				}
				thisResponse.setChannelCodeList(channelCodeList);
			} catch (RemoteException re) {
				throw new ApplicationException(re);
			}
		}
	}


	
	/**
	 * Keeps the map's order: one descriptor per package surrogate key, in first-seen order.
	 */
	private List<TreatmentCampaignSetDescriptor> getTreatmentCampaignSetDescriptors(List<AudienceDO> audienceList) {
		List<TreatmentCampaignSetDescriptor> list = new ArrayList<TreatmentCampaignSetDescriptor>();
		Map<Long, TreatmentCampaignSetDescriptor> trMap = getTreatmentCampaignSetDescriptorMap(audienceList);
		list.addAll(trMap.values());
		return list;
		
	}


	private Map<Long, TreatmentCampaignSetDescriptor> getTreatmentCampaignSetDescriptorMap(List<AudienceDO> audienceList) {
		Map<Long, TreatmentCampaignSetDescriptor> trMap = new LinkedHashMap<Long, TreatmentCampaignSetDescriptor>();
		if (audienceList != null) {
			Iterator<?> it = audienceList.iterator();
			while (it.hasNext()) {
				AudienceDO audience = (AudienceDO)it.next();
				
				// Only audiences with a selected arbitration group and a named treatment campaign
				// set contribute; the folder may still be null.
				if (audience != null && audience.isArbitrationGroupSelected()) {
					ArbitrationGroupDO arbitrationGroup = audience.getArbitrationGroup();
					if ( arbitrationGroup != null ) {
						String name = arbitrationGroup.getTreatmentCampaignSetName();
						if (name != null ) {
							FolderDO folder = arbitrationGroup.getTreatmentCampaignSetFolder();
							// Descriptors are keyed by the audience's package surrogate key. A
							// later audience with the same key replaces the earlier descriptor,
							// but the key keeps its first-seen position.
							trMap.put(audience.getPackageSurrogateKeyNbr(1), new TreatmentCampaignSetDescriptor(folder, name));
						}
					}
				}
			}
		}
		return trMap;
	}


	private void publishTreatmentCampaignSets(SID sid, Long usedByCampSK, List<TreatmentCampaignSetDescriptor> treatmentCampaignSetDetails, String reportingLibref) throws ApplicationException {
		if (treatmentCampaignSetDetails != null) {
			//dedupe the list first
			Iterator<TreatmentCampaignSetDescriptor> it = treatmentCampaignSetDetails.iterator();
			List<TreatmentCampaignSetDescriptor> uniqueList = new ArrayList<TreatmentCampaignSetDescriptor>();
			while(it.hasNext()) {
				TreatmentCampaignSetDescriptor detail = it.next();
				// Duplicates are found with the descriptor's equals, keeping the first occurrence
				// and its order.
				if (detail != null && !uniqueList.contains(detail)) {
					uniqueList.add(detail);
				}
			}
			
			//publish the treatmentCampaignSets
			it = uniqueList.iterator();
			while (it.hasNext()) {
				TreatmentCampaignSetDescriptor detail = it.next();
				if (detail != null) {
					// Publishing from this list never deletes a set.
					boolean delete = false;
					publishTreatmentCampaignSet(sid, usedByCampSK, detail, delete, reportingLibref);
				}
			}
		}
	}


	private void publishTreatmentCampaignSet(SID sid, Long usedByCampaignSK, TreatmentCampaignSetDescriptor setDescriptor, boolean delete, String reportingLibref) throws ApplicationException {
		if (sid != null && setDescriptor != null) {
			
			MAUser user = MASessionHelper.getMAUser(sid);
			TreatmentCampaignSet campSet = null;
			String setName = setDescriptor.getName();
			boolean campSetLoaded = false;
			String setId = null;
			try {
				campSet = TreatmentCampaignSetFactory.getInstance().getBusinessInterfaceImpl(user);
				setId = getTreatmentCampaignSetIdFromDescriptor(sid, campSet, setDescriptor);
				// A set being deleted is loaded read-only, so it is not locked for editing.
				boolean readOnly = delete;
				TreatmentCampaignSetDO treatmentCampaignSetDO = campSet.load(sid, setId, readOnly, false);
				// The set is locked for editing only when it was loaded for writing, i.e. when not
				// deleting. The finally block releases it only in that case and only if the load
				// returned.
				campSetLoaded = !readOnly;
				boolean alreadyMarkedSetPublished = treatmentCampaignSetDO.isSetPublished();
				boolean markedForDeployment = treatmentCampaignSetDO.getMarkedForDeployment();
				// A set that was never saved has no surrogate key. Saving and reloading gives it
				// one before the child publisher and the export rows use it.
				if (treatmentCampaignSetDO.getSurrogateKeyNbr() == null && !delete) {
					campSet.save(sid, treatmentCampaignSetDO);
					//reload it
					treatmentCampaignSetDO = campSet.load(sid, setId, false, false);
				}
				List<CampaignConciseInfoDO> campsConcise = null;
				// Member campaigns are needed only for a normal publish; a delete passes null.
				if (! delete) {
					campsConcise = campSet.getMemberCampaigns(sid, treatmentCampaignSetDO);
				}
				Publisher publisher = new Publisher(sid, treatmentCampaignSetDO, usedByCampaignSK, campsConcise);
				if (delete) {
					publisher.publishTreatmentCampaignSetDelete(reportingLibref);
				} else if (! markedForDeployment) {
					publisher.publishTreatmentCampaignSet(reportingLibref);
					//on its first publish, mark the set as published and save it.
					if ( ! alreadyMarkedSetPublished ) {
						treatmentCampaignSetDO.setSetPublished(true);
						treatmentCampaignSetDO.setPublishedMarkedForDeployment(treatmentCampaignSetDO.getMarkedForDeployment());
						campSet.save(sid,  treatmentCampaignSetDO);
					}
				}
			} catch (RemoteException re) {
				throw new ApplicationException(re);
			} finally {
				// A failed release is logged and not rethrown, so it cannot hide an earlier
				// exception.
				if (campSet != null && campSetLoaded) {
					try {
						campSet.release(sid, setId);
					} catch (ApplicationException ae) {
						String msg = "Error encountered releasing treatment campiagn set:" + setName + " id" + setId;
						getLog().debug(msg);
						getLog().dumpStack(ae, "warn");
					}
				}
			
			}
		}

	}


	private String getTreatmentCampaignSetIdFromDescriptor(SID sid, TreatmentCampaignSet set, TreatmentCampaignSetDescriptor setDescriptor) throws ApplicationException {
		String id = null;
		if (setDescriptor != null) {
			List<TreatmentCampaignSetConciseInfoDO> allConcises = getTreatmentCampaignSetConcises(sid, set);
			Iterator<?> iterator = allConcises.iterator();
			while (iterator.hasNext()) {
				TreatmentCampaignSetConciseInfoDO concise = (TreatmentCampaignSetConciseInfoDO)iterator.next();
				TreatmentCampaignSetDescriptor test = new TreatmentCampaignSetDescriptor(concise);
				// The first concise whose descriptor equals the given one supplies the id. Sets
				// created after the concise cache was filled are not found.
				if (setDescriptor.equals(test)) {
					id = concise.getId();
					break;
				}
			}
		}
		// Null when no set matches the descriptor.
		return id;
	}


	private List<TreatmentCampaignSetConciseInfoDO> _treatmentCampaignSetsConcise = null;
	/**
	 * get and cache all of the concises
	 * @throws ApplicationException
	 */
	private List<TreatmentCampaignSetConciseInfoDO> getTreatmentCampaignSetConcises(SID sid, TreatmentCampaignSet set) throws ApplicationException {
		if (_treatmentCampaignSetsConcise == null) {
			// The cache is assigned before the remote call, so a failed load leaves an empty list
			// that later calls return without retrying. Only the first call's sid and set are
			// used.
			_treatmentCampaignSetsConcise = new ArrayList<TreatmentCampaignSetConciseInfoDO>();
			@SuppressWarnings("unchecked") List<TreatmentCampaignSetConciseInfoDO> list = set.getTreatmentCampaignSets(sid);
			if (list != null) {
				Iterator<?> it = list.iterator();
				while (it.hasNext()) {
					TreatmentCampaignSetConciseInfoDO concise = (TreatmentCampaignSetConciseInfoDO) it.next();
					if (concise != null) {
						_treatmentCampaignSetsConcise.add(concise);
					}
				}
			}
		}
		return _treatmentCampaignSetsConcise;
	}


	private void buildPublishTreatmentCampaignSet(SID sid, List<Object> publishValues, TreatmentCampaignSetDO treatmentCampaignSetDO, boolean deleted, int initialPublishState) throws ApplicationException {

		// A publish state of 0 emits nothing for the set.
		if (0 != initialPublishState) {

			// Unboxing means the set must already have a surrogate key; a null key throws here.
			long treatmentCampaignSetSK = treatmentCampaignSetDO.getSurrogateKeyNbr();
			FlowExportUtilities.markObjectStart(treatmentCampaignSetDO, publishValues, Long.valueOf(treatmentCampaignSetSK), null, initialPublishState);

			String name = treatmentCampaignSetDO.getName();
			FlowExportUtilities.addValueToPublishValues(name, "TREATMENT_CAMP_SET_NM", "String", publishValues);
			
			String description = treatmentCampaignSetDO.getDescription();
			FlowExportUtilities.addValueToPublishValues(description, "TREATMENT_CAMP_SET_DESC", "String", publishValues);

			BusinessContextDO businessContext = MASessionHelper.getMASession(sid).getBusinessContext();
			String folderTxt = getRelativeFolderPath(treatmentCampaignSetDO.getFolder(), businessContext);
			FlowExportUtilities.addValueToPublishValues(folderTxt, "TREATMENT_CAMP_SET_FOLDER_TXT", "String", publishValues);

			String whoModified = treatmentCampaignSetDO.getWhoModified();
			FlowExportUtilities.addValueToPublishValues(whoModified, "LAST_MODIFIED_BY_USER_NM", "String", publishValues);

			// The status code depends only on the deployment flag at build time.
			boolean markedForDeployment = treatmentCampaignSetDO.getMarkedForDeployment();
			if (markedForDeployment) {
				FlowExportUtilities.addValueToPublishValues("__D", "TREAT_CAMP_SET_STATUS_CD", "String", publishValues);
			} else {
				FlowExportUtilities.addValueToPublishValues("__N", "TREAT_CAMP_SET_STATUS_CD", "String", publishValues);
			}

			Date lastModified = treatmentCampaignSetDO.getDateModified();
			FlowExportUtilities.addValueToPublishValues(lastModified, "LAST_MODIFIED_DTTM", "Date", publishValues);

			//Flag whether this is deleted or not.
			setDeletedFlag(publishValues, deleted);
			
			
			FlowExportUtilities.markObjectEnd(treatmentCampaignSetDO, publishValues, 2);
		}

	}

	private void buildTreatCampSetCampJoin(TreatmentCampaignSetDO treatmentCampaignSetDO, List<Long> campaignSKs, List<Object> publishValues) throws ApplicationException {
		
		// Every join row, current or deleted, uses publish state 2.
		int publishState = 2;
		if (treatmentCampaignSetDO != null && campaignSKs != null && campaignSKs.size() > 0) {
			/* Publish a join entry for each current member campaign. */

			Long treatCampSetSKL = treatmentCampaignSetDO.getSurrogateKeyNbr();
			String treatCampSetSKS = FlowExportUtilities.getSKString(treatCampSetSKL);

			Iterator<?> it = campaignSKs.iterator();
			while (it.hasNext()) {
				Long campaignSK = (Long)it.next();
				String entityName = "CI_TREAT_CAMP_SET_X_CAMPAIGN";
				String idKeyName = "CAMPAIGN_ID";
				String id = "Dummy value";
				// Each join row is keyed by the campaign surrogate key; the id string is only a
				// placeholder.
				FlowExportUtilities.markObjectStart(entityName, id, idKeyName, publishValues, campaignSK, null, publishState);
				FlowExportUtilities.addValueToPublishValues(treatCampSetSKS, "TREATMENT_CAMPAIGN_SET_SK", "String", publishValues);
				
				//flag whether this is deleted or not.
				setDeletedFlag(publishValues, false);

				FlowExportUtilities.markObjectEnd(entityName, publishValues, publishState);
				
			}

		}

		// Members from the last publish that are not in campaignSKs get a join row flagged
		// deleted. A null or empty campaignSKs marks every previous member deleted.
		if (treatmentCampaignSetDO != null && treatmentCampaignSetDO.getLastPublishedMembers() != null) {
			/* Publish the joins of previously published members that are no longer members as deleted. */

			Long treatCampSetSKL = treatmentCampaignSetDO.getSurrogateKeyNbr();
			String treatCampSetSKS = FlowExportUtilities.getSKString(treatCampSetSKL);
			List<Long> lastPublishedMembers = treatmentCampaignSetDO.getLastPublishedMembers();
			if (lastPublishedMembers != null) {
				Iterator<?> it = lastPublishedMembers.iterator();
				while (it.hasNext()) {
					Long campaignSK = (Long)it.next();
					boolean alreadyPublished = false;
					if (campaignSKs != null && campaignSKs.contains(campaignSK)) {
						alreadyPublished = true;
					}
					if (! alreadyPublished) {
						String entityName = "CI_TREAT_CAMP_SET_X_CAMPAIGN";
						String idKeyName = "CAMPAIGN_ID";
						String id = "Dummy delete";
						FlowExportUtilities.markObjectStart(entityName, id, idKeyName, publishValues, campaignSK, null, publishState);
						FlowExportUtilities.addValueToPublishValues(treatCampSetSKS, "TREATMENT_CAMPAIGN_SET_SK", "String", publishValues);
						
						//flag whether this is deleted or not.
						setDeletedFlag(publishValues, true);

						FlowExportUtilities.markObjectEnd(entityName, publishValues, publishState);
					}
				}
			}

		}
		
		// Whatever is passed in becomes the baseline for the next publish. A null list means the
		// next publish emits no delete rows for these members.
		if (treatmentCampaignSetDO != null) {
			//remember these as the previously published members.
			treatmentCampaignSetDO.setLastPublishedMembers(campaignSKs);
		}
		
	}




	/**
	 * Add a PostPublishActivity object to the list of objects that should have thier run 
	 * method called on them.
	 */
	private void addPostPublishActivity(PostPublishActivity activity) {
		// Null activities are dropped, so every queued entry can be run.
		if (activity != null) {
			_postPublishActivities.add(activity);
		}
	}
	
	/**
	 * returns true if there are post publish activities to be run. Else returns false.
	 */
	private boolean hasPostPublishActivity() {
		return _postPublishActivities.size() > 0;
	}
	
	private void clearPostPublishActivities() {
		_postPublishActivities.clear();
	}
	
	private PostPublishActivity getNextPostPublishActivity() {
		PostPublishActivity returnValue = null;
		if (_postPublishActivities.size() > 0) {
			// Removing from the head gives first-in, first-out order.
			returnValue = _postPublishActivities.remove(0);
		}
		return returnValue;
	}
	
	/**
	 * run the postPublishAcitivies.
	 * @throws ApplicationException in case there is a problem.
	 */
	private void doPostPublishActivties() throws ApplicationException {
		// Each activity is removed before it runs, so activities queued while running are picked
		// up in the same loop. If one throws, the rest stay queued.
		while (hasPostPublishActivity())  {
			PostPublishActivity activity = getNextPostPublishActivity();
			activity.run();
		}
	}
	
	
	
}
