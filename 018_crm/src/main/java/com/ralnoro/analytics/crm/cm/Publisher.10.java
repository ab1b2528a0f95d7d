package com.ralnoro.analytics.crm.cm;
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.cm.client.AssociationDO;
import com.ralnoro.analytics.crm.cm.client.AudienceDO;
import com.ralnoro.analytics.crm.cm.client.CampaignConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupDO;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.cm.client.CampaignManagerFactory;
import com.ralnoro.analytics.crm.cm.client.CampaignManagerInterface;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.ResponseChannelCode;
import com.ralnoro.analytics.crm.cm.client.ResponseListItemDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentCampaignSet;
import com.ralnoro.analytics.crm.cm.client.TreatmentCampaignSetFactory;
import com.ralnoro.analytics.crm.cm.ejb.CampaignGroupServiceLocal;
import com.ralnoro.analytics.crm.cm.ejb.CampaignGroupServiceLocalFactory;
import com.ralnoro.analytics.crm.custdata.client.SubjectDO;
import com.ralnoro.analytics.crm.custdata.ejb.DataPatternManagerLocal;
import com.ralnoro.analytics.crm.custdata.ejb.DataPatternManagerLocalFactory;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.FlowExportUtilities;
import com.ralnoro.analytics.crm.flow.inbound.client.ArbitrationGroupDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ReplyNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.TreatmentCampaignSetConciseInfoDO;
import com.ralnoro.analytics.crm.flow.inbound.client.TreatmentCampaignSetDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.ma.client.MAConfigFactory;
import com.ralnoro.analytics.crm.ma.client.MAConfigInterface;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.persistencemanagers.CampaignPersistenceManager;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Publisher extends PublisherBase {
	
	

	private List<ResponseListItemDO> _currentResponses = null;
	private boolean _publishedCampaignUptoDate = false;
	private boolean _supressGroupPublish = false;
	private boolean _publishCampaignBasicOnlyIfPossible = false;
	private List<TreatmentCampaignSetConciseInfoDO> _treatmentCampaignSetsConcise = null;

	/** POJO class to hold minimal info for a given campaign */
	private class CampaignInfo {
		String _name = null;
		FolderDO _folder = null;
		String _id = null;
		private CampaignInfo(){}
		public CampaignInfo(String name, FolderDO folder, String id){
			_name = name;
			_folder = folder;
			_id = id;
		}
		String getName(){ return _name;}
		FolderDO getFolder(){ return _folder;}
		String getId(){ return _id;}
	}
	

	
	/**
	 * Deduces a list of campaigns to publish as part of a group publish. The returned list is deduced from a combination of the supplied list of campaigns used by the group passed
	 * in as a parameter and the state of those campaigns. A campaign appears on the list if this version is unpublished, if it is not recorded as
	 * belonging to the group being published, or if it requires publish.
	 * <p>
	 * Otherwise the campaign does not appear on the list. (As a consequence, if no campaign qualifies then an empty list is returned.)
	 * @param group The campaign group to be published
	 * @param groupCampaigns All campaigns belonging to the given group
	 * @return A list of campaigns to publish. If no campaigns require publish then an empty list is returned.
	 */
	private List<CampaignInfo> getCampsToPublishFromGroupPublish(CampaignGroupDO group, List groupCampaigns){
		List<CampaignInfo> camps = new ArrayList<CampaignInfo>();
		if(groupCampaigns != null && groupCampaigns.size() > 0 & group != null){
			Long groupSK = group.getSurrogateKeyNbr();
			for (Iterator it = groupCampaigns.iterator(); it.hasNext();) {
				String name = null;
				FolderDO folder = null;
				String id = null;
				Long parentSk = null;
				boolean thisVersionPublished = false;
				boolean requiresPublish = false;
				Object next = it.next();
				if(next instanceof CampaignDO){
					CampaignDO camp = (CampaignDO) next;
					parentSk = camp.getParentGroupSurrogateKeyNbr();
					thisVersionPublished = camp.isThisVersionPublished();
					requiresPublish = camp.requiresPublish();
					name = camp.getName();
					folder = camp.getFolder();
					id = camp.getId();
					
				} else if(next instanceof CampaignConciseInfoDO){
					CampaignConciseInfoDO camp = (CampaignConciseInfoDO) next;
					parentSk = camp.getParentGroupSurrogateKeyNbr();
					thisVersionPublished = camp.isThisVersionPublished();
					requiresPublish = camp.requiresPublish();
					name = camp.getName();
					folder = camp.getFolderDO();
					id = camp.getId();
				}
				
				// A campaign is skipped only when all three hold: this version is published, it is
				// already recorded under this group, and it does not require publish. For example,
				// with group key 7, a published campaign with parent key 7 and no pending changes
				// is skipped, but the same campaign with parent key 5 is included.
				boolean doPublish = (!thisVersionPublished || !groupSK.equals(parentSk) || requiresPublish);
				
				// Entries missing a name, folder or id are dropped silently. This includes list
				// elements of any type other than the two handled above.
				if(doPublish && name != null && folder != null && id != null){
					CampaignInfo ci = new CampaignInfo(name,folder,id);
					camps.add(ci);
				}
			}
		}
		return camps;
	}
	
	
	
	

	/**
	 * Return the group that contains campDO or null if campDO is null or is not a member of a group
	 * @param campDO The campaign to test
	 * @return null if campDO is null or not a member of a CampaignGroupDO
	 * @throws ApplicationException E
	 */
	private CampaignGroupDO getContainingGroup(CampaignDO campDO) throws ApplicationException{
		CampaignGroupDO group = null;
		// Returns null for a null campaign, a campaign without an id, or a campaign with no group
		// association.
		if(campDO != null && campDO.getId() != null){
			String campId = campDO.getId();
			PersistenceSessionDO psdo = MASessionHelper.getMASession(getSID()).getPersistenceSessionDO();
			CampaignPersistenceManager campPersistor = new CampaignPersistenceManager(psdo);
		
			AssociationDO association = campPersistor.getCampGroupAssocWithCamp(campId);
			if(association != null){
				String groupId = association.getDefiningObjectId();
				group = getCampaignGroup(groupId);
			}
		}
		return group;
	}
	
	private CampaignGroupDO getCampaignGroup(String groupId) throws ApplicationException{
		CampaignGroupServiceLocal cgsl = CampaignGroupServiceLocalFactory.getCampaignGroupService();
		CampaignGroupDO group = cgsl.loadCampaignGroup(getSID(), groupId,
				null,
				true,
				false);
		return group;
	}

	
	private CampaignGroupDO tryLoadCampaignGroup(CampaignGroupDO template) throws ApplicationException{
		CampaignGroupDO group = null;
		if(template != null){
			CampaignGroupServiceLocal cgsl = CampaignGroupServiceLocalFactory.getCampaignGroupService();
			String groupId = template.getId();
			FolderDO folder = template.getFolder();
			try {
				group = cgsl.loadCampaignGroup(getSID(),groupId,folder,false);
			} catch (ApplicationException ae){
				throw ae;
				}
			}
		return group;
	}
	
	private void releaseCampaignGroup(CampaignGroupDO group) throws ApplicationException {
		CampaignGroupServiceLocal cgsl = CampaignGroupServiceLocalFactory.getCampaignGroupService();
		// group must be non-null.
		String groupId = group.getId();
		cgsl.releaseCampaignGroup(getSID(), groupId);
	}
	
	private void saveCampaignGroup(CampaignGroupDO group) throws ApplicationException {
		// Read-only groups are skipped silently rather than reported.
		if(group != null && !group.isReadOnly()){
			CampaignGroupServiceLocal cgsl = CampaignGroupServiceLocalFactory.getCampaignGroupService();
			cgsl.saveCampaignGroup(getSID(), group);
		}
	}
	
	private void publishCampaigns(SID sid,
			List<CampaignInfo> campaignsToPublish,
			CampaignGroupDO containingGroup,
			boolean incremental,
			boolean publishGroups) throws ApplicationException{
		// A null or empty list publishes nothing. Any exception stops the loop, leaving the
		// remaining campaigns unpublished.
		if(campaignsToPublish != null && campaignsToPublish.size() > 0 ){
			for (Iterator<CampaignInfo> it = campaignsToPublish.iterator(); it.hasNext();) {
				CampaignInfo nextInfo = it.next();
				publishCampaign(sid,nextInfo, containingGroup, incremental,publishGroups);
			}
		}
	}
	
	private void publishCampaign(SID sid,CampaignInfo campaignInfo,
			CampaignGroupDO containingGroup,
			boolean incremental,
			boolean publishGroups) throws ApplicationException{
		CampaignInterface ci = null;
		boolean writeAccess = false;
		String name = null;
		FolderDO folder = null;
		String id = null;
		if(campaignInfo != null){
			name = campaignInfo.getName();
			folder = campaignInfo.getFolder();
			id = campaignInfo.getId();
		}
		PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
		CampaignPersistenceManager campPersistor = new CampaignPersistenceManager(psdo);
		// The lock state is read before the campaign is loaded, so it reflects whether the user
		// held the campaign before this call. The finally block uses it to choose between
		// releasing by id and closing the campaign.
		boolean currentUserHasCampLock = campPersistor.isObjectOutForUpdateByUser(id);
		try{
			if(folder != null && id != null){
				MAUser user = MASessionHelper.getMAUser(sid);
				CampaignManagerInterface campMgr = CampaignManagerFactory.getInstance().getBusinessInterfaceImpl(user);
				boolean readOnly = false;
				writeAccess = false;
				ci = campMgr.loadCampaign(getSID(), id, folder, readOnly );
				if(ci != null){
					CampaignDO camp = ci.getCampRefData();
					writeAccess = !camp.isReadOnly();
					// A full rather than incremental publish is forced by flagging the campaign to
					// publish everything.
					if(!incremental){
						camp.setForcePublishAll(true);
					}

					// Each campaign is published by its own Publisher, which is given the
					// containing group and this publisher.
					Publisher publisher = new Publisher(getSID(),ci, containingGroup, publishGroups, this);
					publisher.publishCampaign(writeAccess);
				}
			}			
		} catch (ApplicationException ae){
			throw ae;
		} catch (RemoteException re){
			throw new ApplicationException(re);
		} finally {
			// Cleanup runs only when the campaign was loaded with write access. A read-only load,
			// or a load that returned null, is left as is.
			if(writeAccess && ci != null){
				try {
					if(currentUserHasCampLock){
						campPersistor.releaseObject(id);
					} else {
						ci.closeCampaign();
					}
				} catch (RemoteException re){
					throw new ApplicationException(re);
				}
			}
		}		
	}
	
	private List<CampaignInfo> getPublishedCampaigns(List campaigns){
		List<CampaignInfo> publishedCamps = new ArrayList<CampaignInfo>();
		if(campaigns != null){
			Iterator it = campaigns.iterator();
			Object next = null;
			while(it.hasNext()){
				next = it.next();
				String name = null;
				String id = null;
				FolderDO folder = null;
				boolean published = false;
				if(next instanceof CampaignDO){
					CampaignDO camp = (CampaignDO) next;
					published = camp.isThisVersionPublished();
					// Unpublished campaigns, and elements of any other type, leave the fields null
					// and are therefore omitted.
					if(published)
					{
						name = camp.getName();
						id = camp.getId();
						folder = camp.getFolder();
					}
				} else if(next instanceof CampaignConciseInfoDO){
					CampaignConciseInfoDO camp = (CampaignConciseInfoDO) next;
					published = camp.isThisVersionPublished();
					if(published)
					{
						name = camp.getName();
						id = camp.getId();
						folder = camp.getFolderDO();
					}
				}
				if(name != null && id != null && folder != null){
					CampaignInfo info = new CampaignInfo(name,folder,id);
					publishedCamps.add(info);
				}
			}
		}
		return publishedCamps;
	}		
	
	/**
	 * Indicate the published campaign is uptodate 
	 */
	private void setPublishedCampaignUptoDate(){
		setPublishedCampaignUptoDate(true);
	}
	/**
	 * Indicate the published campaign is uptodate 
	 * @param publishedCampaignUptoDate the new value for _publishedCampaignUpToDate
	 */
	private void setPublishedCampaignUptoDate(boolean publishedCampaignUptoDate){
		_publishedCampaignUptoDate = publishedCampaignUptoDate;
	}
	
	
	/** 
	 * Indicate whether the published version for this campaign was uptodate w.r.t. the latest version of the campaign.
	 * @return the current value for _publishedCampaignUptoDate
	 */
	public boolean isPublishedCampaignUptoDate() {
		return _publishedCampaignUptoDate;
	}

	
	private void setResponseLineItemsState(CommunicationDO communication, int publishState){
		// Only response entries that are BaseDO instances have their publish state changed. Null
		// communications, definitions or response lists are ignored.
		if(communication != null){
			CommunicationDefinitionDO def = communication.getCommunicationDefinition();
			if(def != null){
				List responses = def.getResponseList();
				if(responses != null){
					Iterator it = responses.iterator();
					Object next = null;
					while(it.hasNext()){
						next = it.next();
						if(next instanceof BaseDO)
							((BaseDO) next).setPublishState(publishState);
					}
				}
			}
		}
	}

	private String getSubjectName(SID sid,CommunicationDO communication) throws ApplicationException{
		String subjectName = null;
		if(communication != null){
			String subjectId = communication.getSubjectID();
			// Returns null when the communication has no subject id or the subject cannot be
			// found.
			if(subjectId !=  null){
				DataPatternManagerLocal dpml = DataPatternManagerLocalFactory.getDataPatternManager();
				SubjectDO subjectDO = dpml.getSubject(sid, subjectId);
				if(subjectDO != null)
					subjectName = subjectDO.getName();
			}
		}
		return subjectName;
	}
	
	/**
	 * Extract subject name from reply. Assumes that reply has been loaded if needed
	 * @param reply Input instance of ReplyNode
	 * @return A possibly null subject name
	 */
	private String getSubjectName(ReplyNodeDataDO reply){
		String subjectName = null;
		if(reply != null){
			subjectName = reply.getSubjectName();
		}
		return subjectName;
	}
	
	private void setGroupInfo(CampaignDO campDO, CampaignGroupDO group){
		if(campDO != null){
			// A null group clears all four parent-group fields, so the campaign no longer refers
			// to any group.
			if(group == null){
				campDO.setParentGroupFolder(null);
				campDO.setParentGroupId(null);
				campDO.setParentGroupName(null);
				campDO.setParentGroupSurrogateKeyNbr(null);
			} else {
				campDO.setParentGroupFolder(group.getFolder());
				campDO.setParentGroupId(group.getId());
				campDO.setParentGroupName(group.getName());
				campDO.setParentGroupSurrogateKeyNbr(group.getSurrogateKeyNbr());
			}
		}
	}
	
	/**
	 * When true, publish of a campaign group or of a single campaign will not publish the campaigns within the group.
	 * @param supressGroupPublish the new value for _supressGroupPublish
	 */
	public void setSupressGroupPublish(boolean supressGroupPublish) {
		_supressGroupPublish = supressGroupPublish;
	}

	/**
	 * Indicate whether group publish should skip publish of underlying campaigns
	 * @return the current value for _supressGroupPublish
	 */
	public boolean isSupressGroupPublish() {
		return _supressGroupPublish;
	}

	/**
	 * When true, this variable indicates that the campaign should be minimally published if this is possible.
	 * <br>The default behavior is to publish the entire campaign
	 * @param publishCampaignBasicOnlyIfPossible the new value for _publishCampaignBasicOnlyIfPossible
	 */
	public void setPublishCampaignBasicOnlyIfPossible(
			boolean publishCampaignBasicOnlyIfPossible) {
		_publishCampaignBasicOnlyIfPossible = publishCampaignBasicOnlyIfPossible;
	}

	/**
	 * Indicate if the publisher should only do a "Basic" publish of the current campaign. (See setPublishCampaignBasicOnlyIfPossible() for details)
	 * @return the current value for the _publishCampaignBasicOnlyIfPossible
	 */
	public boolean isPublishCampaignBasicOnlyIfPossible() {
		return _publishCampaignBasicOnlyIfPossible;
	}
	
	/**
	 * Copies this publisher's control flags onto other. getControlValues below copies in the
	 * opposite direction.
	 */
	private void setControlValues(Publisher other){
		other.setSupressGroupPublish(isSupressGroupPublish());
		other.setPublishCampaignBasicOnlyIfPossible(isPublishCampaignBasicOnlyIfPossible());
	}
	
	/**
	 * Copies the control flags from other onto this publisher.
	 */
	private void getControlValues(Publisher other){
		setSupressGroupPublish(other.isSupressGroupPublish());
		setPublishCampaignBasicOnlyIfPossible(other.isPublishCampaignBasicOnlyIfPossible());
	}
	
	private void addMaxTreatmentCntToPublishValues(AudienceDO audienceDO, List publishValues){
		if(publishValues != null){
			// When no audience is supplied, -1 is sent. A value is added whenever publishValues is
			// non-null.
			int maxTreatmentCnt = -1;
			if(audienceDO != null)
				maxTreatmentCnt = audienceDO.getMaximumTreatments();
			FlowExportUtilities.addValueToPublishValues(new Integer(maxTreatmentCnt), "MAX_TREATMENT_CNT", "Integer", publishValues);
		}
	}
	
	/**
	 * Return a list of available ResponseChannelCodes for a given response. The list contains the response level channel codes
	 * @param response The response
	 * @return A non-null list of basic info Channel codes
	 * @throws ApplicationException E
	 */
	private List<ResponseChannelCode> getCurrentChannelCodeList(ResponseListItemDO response) throws ApplicationException{
		List<ResponseChannelCode> channelCodeList = new ArrayList<ResponseChannelCode>();
		if(response != null){
			String responseCode = response.getCode();
			// A null or empty response code yields an empty list without contacting the
			// configuration service.
			if(responseCode != null && responseCode.length() > 0){
				List<ResponseListItemDO> responses = getResponses();
				for(Iterator<ResponseListItemDO> rit = responses.iterator();rit.hasNext();){
					ResponseListItemDO thisResponse = rit.next();
					if(responseCode.equals(thisResponse.getCode())){
						populateChannelCodeList(thisResponse);
						List foundList = thisResponse.getChannelCodeList();
						if(foundList != null){
							for (Iterator it = foundList.iterator(); it.hasNext();) {
								Object next = it.next();
								if(next instanceof ResponseChannelCode)
									channelCodeList.add((ResponseChannelCode) next);
							}
						}						
						// Only the first response with a matching code is used.
						break;
					}
				}
			}
		}
		return channelCodeList;
	}
	
	/**
	 * Returns the list of current Responses.
	 * @return a non null list (possibly empty)
	 * @throws ApplicationException E
	 */
	private List<ResponseListItemDO> getResponses() throws ApplicationException {
		// Responses are loaded once per Publisher and cached. Only ResponseListItemDO elements are
		// kept.
		if(_currentResponses == null){
			_currentResponses = new ArrayList<ResponseListItemDO>();
			try {
				MAUser user = MASessionHelper.getMAUser(getSID());
				MAConfigInterface config = MAConfigFactory.getInstance().getBusinessInterfaceImpl(user);
				List responses = config.getResponseList(user.getSessionId());
				if(responses != null){
					for(Iterator it = responses.iterator(); it.hasNext();){
						Object next = it.next();
						if (next instanceof ResponseListItemDO){
							_currentResponses.add((ResponseListItemDO) next);
						}
					}
				}
			} catch (RemoteException re){
				throw new ApplicationException(re);
			}
		}
		return _currentResponses;
	}
	
	/**
	 * Populate a response line item with its associated channel code data
	 * @param thisResponse The base info response item; its channel code list is set to a non-null list
	 * @throws ApplicationException E
	 */
	private void populateChannelCodeList(ResponseListItemDO thisResponse) throws ApplicationException{
		// A response is loaded in full only while its channel code list is null. After this step
		// the list is non-null, even when empty, so each response is fetched at most once.
		if(thisResponse != null && thisResponse.getCode() != null && thisResponse.getChannelCodeList() == null){
			try {
				MAUser user = MASessionHelper.getMAUser(getSID());
				MAConfigInterface config = MAConfigFactory.getInstance().getBusinessInterfaceImpl(user);				
				ResponseListItemDO fullResponse = config.loadResponse(getSID(), thisResponse.getId(), true);
				List channelCodeList = fullResponse.getChannelCodeList();
				//ensure an empty channel code list is not null
				if(channelCodeList == null)
					channelCodeList = new ArrayList<ResponseChannelCode>();
				thisResponse.setChannelCodeList(channelCodeList);
			} catch (RemoteException re){
				throw new ApplicationException(re);
			}
		}
	}
	
	private List<TreatmentCampaignSetDescriptor> getTreatmentCampaignSetDescriptors(ReplyNodeDataDO replyDO){
		List<TreatmentCampaignSetDescriptor> list = new ArrayList<TreatmentCampaignSetDescriptor>();
		if(replyDO != null){
			List audienceList = replyDO.getAudienceList();
			if(audienceList != null){
				for (Iterator it = audienceList.iterator(); it.hasNext();) {
					Object obj = it.next();
					if(obj instanceof AudienceDO){
						AudienceDO audience = (AudienceDO)obj;
						// Only audiences with an arbitration group selected contribute a
						// descriptor. Several audiences may name the same set, so the list can
						// contain repeats.
						if(!audience.isArbitrationGroupSelected())
							continue;
						ArbitrationGroupDO arbitrationGroup = audience.getArbitrationGroup();
						if(arbitrationGroup != null){
							String name = arbitrationGroup.getTreatmentCampaignSetName();
							if(name != null){
								FolderDO folder = arbitrationGroup.getTreatmentCampaignSetFolder();
								list.add(new TreatmentCampaignSetDescriptor(folder, name));
							}
						}
					}
				}
			}
		}
		return list;
	}
	
	private void publishTreatmentCampaignSets(SID sid, Long usedByCampSK, List<TreatmentCampaignSetDescriptor> treatmentCampaignSetDetails) throws ApplicationException {
		if(treatmentCampaignSetDetails != null){
			// Duplicates are removed using the descriptor's equals, keeping the first one seen in
			// order. Null descriptors are skipped, so each distinct set is published at most once
			// per call.
			List<TreatmentCampaignSetDescriptor> uniqueList = new ArrayList<TreatmentCampaignSetDescriptor>();
			for(TreatmentCampaignSetDescriptor descriptor : treatmentCampaignSetDetails){
				if(descriptor != null)
					if(!uniqueList.contains(descriptor))
						uniqueList.add(descriptor);
			}
			for(TreatmentCampaignSetDescriptor descriptor : uniqueList){
				// false selects a publish rather than a delete.
				publishTreatmentCampaignSet(sid,usedByCampSK,descriptor,false); 
			}
		}
	}
	
	/*
	 * Given a campaign set descriptor loads the corresponding TreatmentCampaignSetDO, loads its members and publishes the set. If the publish succeeds then the set will be marked published.
	 * For a delete the set is loaded read only; otherwise it is loaded for update and released at the end.
	 */
	private void publishTreatmentCampaignSet(SID sid, Long usedByCampaignSK, TreatmentCampaignSetDescriptor setDescriptor, boolean delete) throws ApplicationException {
		if(sid != null && setDescriptor != null){
			MAUser user = MASessionHelper.getMAUser(sid);
			TreatmentCampaignSet campSet = null;
			String setName = setDescriptor.getName();
			boolean campSetLoaded = false;
			String setId = null;
			try {
				campSet = TreatmentCampaignSetFactory.getInstance().getBusinessInterfaceImpl(user);
				setId = getTreatmentCampaignSetIdFromDescriptor(sid, campSet, setDescriptor);				
				boolean readOnly = delete;				
				TreatmentCampaignSetDO treatmentCampaignSetDO = campSet.load(sid, setId, readOnly,false);
				// This is set only after the load succeeds and only for an update load. If the
				// load throws, or the set is opened read-only for a delete, the finally block does
				// not release it.
				campSetLoaded = !readOnly;
				// This is captured before publishing, so the published flag is saved only the
				// first time a set is published. Later publishes do not save the set again.
				boolean alreadyMarkedSetPublished = treatmentCampaignSetDO.isSetPublished();
				// A set without a surrogate key is saved first and then reloaded for update, so
				// the publisher below works with the persisted key. Deletes skip this step.
				if(treatmentCampaignSetDO.getSurrogateKeyNbr() == null && !delete){
					campSet.save(sid, treatmentCampaignSetDO);
					treatmentCampaignSetDO = campSet.load(sid, setId, false, false); 
				}
				List<CampaignConciseInfoDO> campsConcise = null;
				if(!delete)
					campsConcise = campSet.getMemberCampaigns(sid, treatmentCampaignSetDO);
				Publisher publisher = new Publisher(sid,treatmentCampaignSetDO,usedByCampaignSK, campsConcise);
				if(delete)
					publisher.publishTreatmentCampaignSetDelete();
				else {
					publisher.publishTreatmentCampaignSet();
					if(!alreadyMarkedSetPublished){
						treatmentCampaignSetDO.setSetPublished(true);
						campSet.save(sid, treatmentCampaignSetDO);
					}
				}
			} catch (RemoteException re){
				throw new ApplicationException(re);
			} finally {
				if(campSet != null && campSetLoaded){
					try {
						campSet.release(sid, setId);
					} catch(ApplicationException ae){
						String msg = "Error encountered releasing treatment campiagn set:" + setName + " id" + setId;
						getLog().debug(msg);
						getLog().dumpStack(ae,"warn");
					}
				}
			}
		}
	}
	
	/*
	 * Obtain the id of the treatment campaign set matching the descriptor, or null if none matches.
	 */
	private String getTreatmentCampaignSetIdFromDescriptor(SID sid, TreatmentCampaignSet set, TreatmentCampaignSetDescriptor setDescriptor) throws ApplicationException {
		String id = null;
		if(setDescriptor != null) {
			List<TreatmentCampaignSetConciseInfoDO> allConcises = getTreatmentCampaignSetConcises(sid,set);
			for(Iterator<TreatmentCampaignSetConciseInfoDO> it = allConcises.iterator();it.hasNext();){
				TreatmentCampaignSetConciseInfoDO concise = it.next();
				TreatmentCampaignSetDescriptor test = new TreatmentCampaignSetDescriptor(concise);
				// The first concise entry whose descriptor is equal wins. If nothing matches, null
				// is returned.
				if(setDescriptor.equals(test)){
					id = concise.getId();
					break;
				}
			}
		}
		return id;
	}
	
	/*
	 * Returns the cached list of TreatmentCampaignSet concise info, loading it on first use
	 */
	private List<TreatmentCampaignSetConciseInfoDO> getTreatmentCampaignSetConcises(SID sid, TreatmentCampaignSet set) throws ApplicationException{
		// The list is loaded once per Publisher and never refreshed, so sets created after the
		// first call are not seen by this instance. Null entries are discarded.
		if(_treatmentCampaignSetsConcise == null){
			_treatmentCampaignSetsConcise = new ArrayList<TreatmentCampaignSetConciseInfoDO>();
			List<TreatmentCampaignSetConciseInfoDO> list = set.getTreatmentCampaignSets(sid);
			if(list != null){
				for(TreatmentCampaignSetConciseInfoDO concise : list){
					if(concise != null)
						_treatmentCampaignSetsConcise.add(concise);
				}
			}
		}
		return _treatmentCampaignSetsConcise;
	}
	
	
}
