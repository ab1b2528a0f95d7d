package com.ralnoro.analytics.crm.cm;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.client.BaseDO;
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

/**
 * Adds treatment campaign set publishing, response channel code lookups and a queue of
 * post-publish activities to PublisherBase.
 */
public class Publisher extends PublisherBase {
    private boolean _publishedCampaignUptoDate = false;

    private void setPublishedCampaignUptoDate(boolean publishedCampaignUptoDate) {
        _publishedCampaignUptoDate = publishedCampaignUptoDate;
    }

    /**
     * Determine if the published campaign is up to date.
     * 
     * @return true if the published campaign is up to date
     */
    public boolean isPublishedCampaignUptoDate() {
        return _publishedCampaignUptoDate;
    }

    /**
     * A null communication, definition or response list makes this a no-op. Items that are not
     * BaseDO are skipped.
     */
    private void setResponseLineItemsState(CommunicationDO communication,
            int publishState) {
        if (communication != null) {
            CommunicationDefinitionDO def = communication
                    .getCommunicationDefinition();
            if (def != null) {
                List responses = def.getSelectedResponseList();
                if (responses != null) {
                    Iterator it = responses.iterator();
                    while (it.hasNext()) {
                        Object next = it.next();
                        if (next instanceof BaseDO) {
                            ((BaseDO) next).setPublishState(publishState);
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns null when the communication, its subject id or the subject lookup is null.
     */
    private String getSubjectName(SID sid, CommunicationDO communication)
            throws ApplicationException {
        String subjectName = null;
        if (communication != null) {
            String subjectId = communication.getSubjectID();
            if (subjectId != null) {
                DataPatternManagerBean dpml = WebAppContext
                        .getDataPatternManagerBean();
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
     * Does nothing for a null campaign. Otherwise all four parent group fields are set together,
     * nulls included.
     */
    private void setGroupInfo(CampaignDO campDO, String id, String name,
            Long sk, FolderDO folder) {
        if (campDO != null) {
            campDO.setParentGroupFolder(folder);
            campDO.setParentGroupId(id);
            campDO.setParentGroupName(name);
            campDO.setParentGroupSurrogateKeyNbr(sk);
        }

    }

    /**
     * Pushes only these two flags onto the other publisher.
     */
    private void setControlValues(Publisher other) {
        other.setSupressGroupPublish(isSupressGroupPublish());

        other.setPublishCampaignBasicOnlyIfPossible(isPublishCampaignBasicOnlyIfPossible());
    }

    /**
     * Pulls four flags back from the other publisher, including the removed members and manual
     * publish flags.
     */
    private void getControlValues(Publisher other) {
        setSupressGroupPublish(other.isSupressGroupPublish());

        setPublishCampaignBasicOnlyIfPossible(other.isPublishCampaignBasicOnlyIfPossible());
        setRemovedMembers(other.isRemovedMembers());
        setCampaignManualPublish(other.isCampaignManualPublish());
    }

    

    private void addPublishedCountsValues(AudienceDO audienceDO,
            CellOptimizeSummaryDO cellOptimizeSummary, List publishValues) {
        if (publishValues != null) {
            Integer maxTreatmentCnt = null;
            if (audienceDO != null) {
                // A maximum of -1 is written as a null value.
                if (audienceDO.getMaximumTreatments() != -1) {
                    maxTreatmentCnt = audienceDO.getMaximumTreatments();

                }
            }
            FlowExportUtilities.addValueToPublishValues(maxTreatmentCnt,
                    "MAX_TREATMENT_CNT", "Integer", publishValues);

            Long preOptimizedCnt = null;
            if (cellOptimizeSummary != null) {
                // A null or -1 initial count is written as a null value. Both values are always
                // added when the list is not null.
                if (cellOptimizeSummary.getInitialCount() != null
                        && cellOptimizeSummary.getInitialCount().longValue() != -1) {
                    preOptimizedCnt = cellOptimizeSummary.getInitialCount();
                }

            }

            FlowExportUtilities.addValueToPublishValues(preOptimizedCnt,
                    "TOTAL_PREOPTIMIZED_CONTACT_CNT", "Long", publishValues);
        }
    }

    
    private List<ResponseChannelCode> getCurrentChannelCodeList(ResponseListItemDO response) throws ApplicationException {
    	List<ResponseChannelCode> channelCodeList = new ArrayList<ResponseChannelCode>();
    	if (response != null) {
    		String responseCode = response.getCode();
    		// A null response, a null or empty code, or no matching response gives an empty list,
    		// never null.
    		if (responseCode != null && responseCode.length() > 0) {
                List<ResponseListItemDO> responses = getResponses();
                Iterator<ResponseListItemDO> rit = responses.iterator();
                while (rit.hasNext()) {
                	ResponseListItemDO thisResponse = rit.next();
                	// Only the first response with a matching code is used. Its channel codes are
                	// loaded on demand before they are read.
                	if (responseCode.equals(thisResponse.getCode())) {
                		populateChannelCodeList(thisResponse);
                		List foundList = thisResponse.getChannelCodeList();
                		if (foundList != null) {
                			Iterator it = foundList.iterator();
                			while (it.hasNext()) {
                				Object next = it.next();
                				if (next instanceof ResponseChannelCode) {
                					channelCodeList.add((ResponseChannelCode)next);
                				}
                			}
                		}
                		break;
                	}
                }
            }
    	}
    	return channelCodeList;
    }
	private List<ResponseListItemDO> _currentResponses = null;

	/**
	 * Responses are fetched once per Publisher and then reused by every channel code lookup.
	 */
	private List<ResponseListItemDO> getResponses() throws ApplicationException {
	    if (_currentResponses == null) {
	        _currentResponses = new ArrayList<ResponseListItemDO>();
	        try {
	            MAUser user = MASessionHelper.getMAUser(getSID());
	    		MAConfigInterface config = MAConfigFactory.getInstance().getBusinessInterfaceImpl(user);
	    		List responses = config.getResponseList(user.getSessionId());
	        	if (responses != null) {
	    			Iterator it = responses.iterator();
	    			while (it.hasNext()) {
	    				Object next = it.next();
	    				if (next instanceof ResponseListItemDO) {
	    					_currentResponses.add((ResponseListItemDO)next);
	    				}
	    			}
	    		}
	        }catch (RemoteException re) {
	    		throw new ApplicationException(re);
	    	}
	    }
	    return _currentResponses;
	}

	private void populateChannelCodeList(ResponseListItemDO thisResponse) throws ApplicationException {
		if (thisResponse != null && thisResponse.getCode() != null 
				&& thisResponse.getChannelCodeList() == null) {
			try {
	            MAUser user = MASessionHelper.getMAUser(getSID());
	    		MAConfigInterface config = MAConfigFactory.getInstance().getBusinessInterfaceImpl(user);
	    		ResponseListItemDO fullResponse = config.loadResponse(
	    				getSID(), thisResponse.getId(), true);
	    	    List channelCodeList = fullResponse.getChannelCodeList();
	    	    // An empty list is stored when the loaded response has none, so the null check
	    	    // above stops a second remote load for the same response.
	    	    if (channelCodeList == null) {
	    	    	channelCodeList = new ArrayList();
	    	    }
	    	    thisResponse.setChannelCodeList(channelCodeList);
	    	    
	        }catch (RemoteException re) {
	    		throw new ApplicationException(re);
	    	}
		}
	}
	/** 
	 * get List of TreatmentCampaignSetDescriptor objects, referenced by a list of audiences.
	 * @param audienceList
	 * @return a list of TreatmentCampaignSetDescriptor objects, one per package surrogate key.
	 */
	private List<TreatmentCampaignSetDescriptor> getTreatmentCampaignSetDescriptors(List<AudienceDO> audienceList) {
		List<TreatmentCampaignSetDescriptor> list = new ArrayList<TreatmentCampaignSetDescriptor>();
		
		Map<Long, TreatmentCampaignSetDescriptor> trMap = getTreatmentCampaignSetDescriptorMap(audienceList);
		list.addAll(trMap.values());
        return list;
	}
	/**
	 * Get the Treatment Campaign Set Descriptor Map for a list of audiences, organized by package surrogate key.
	 * @param audienceList
	 * @return Map of TreatmentCampaignSetDescriptor keyed by Package SKs
	 */
	private Map<Long, TreatmentCampaignSetDescriptor> getTreatmentCampaignSetDescriptorMap(List<AudienceDO> audienceList) {
		Map<Long, TreatmentCampaignSetDescriptor> trMap = new LinkedHashMap<Long, TreatmentCampaignSetDescriptor>();
		if (audienceList != null) {
			Iterator it = audienceList.iterator();
			while (it.hasNext()) {
				Object obj = it.next();
				if (obj instanceof AudienceDO) {
					AudienceDO audience = (AudienceDO)obj;
					// Only audiences with an arbitration group selected contribute a descriptor.
					if (!audience.isArbitrationGroupSelected()) {
						continue;
					}
			        ArbitrationGroupDO arbitrationGroup = audience.getArbitrationGroup();
			        if (arbitrationGroup != null) {
			        	String name = arbitrationGroup.getTreatmentCampaignSetName();
			            if (name != null) {
			            	FolderDO folder = arbitrationGroup.getTreatmentCampaignSetFolder();
			                // Audiences that share a package key keep only the last descriptor.
			                // LinkedHashMap leaves the entry in its first position, so the output
			                // order follows the first audience seen for each key.
			                trMap.put(audience.getPackageSurrogateKeyNbr(1), new TreatmentCampaignSetDescriptor(folder, name));
			            }
			        }
				}
			}
		}
		return trMap;
	}
	private void publishTreatmentCampaignSets(SID sid, Long usedByCampSK, List<TreatmentCampaignSetDescriptor> treatmentCampaignSetDetails) throws ApplicationException{
		if (treatmentCampaignSetDetails != null) {
			List<TreatmentCampaignSetDescriptor> uniqueList = new ArrayList<TreatmentCampaignSetDescriptor>();
			Iterator it = treatmentCampaignSetDetails.iterator();
			while (it.hasNext()) {
				TreatmentCampaignSetDescriptor descriptor = (TreatmentCampaignSetDescriptor)it.next();
				// Duplicates are detected by descriptor equality, and the first one seen is kept.
				// Nulls are dropped, and the publish order follows the input order.
				if (descriptor != null && !uniqueList.contains(descriptor)) {
					uniqueList.add(descriptor);
				}
			}
			it = uniqueList.iterator();
			while(it.hasNext()) {
				TreatmentCampaignSetDescriptor descriptor = (TreatmentCampaignSetDescriptor)it.next();
				publishTreatmentCampaignSet(sid, usedByCampSK, descriptor, false);
			}
		}
	}
	
	private void publishTreatmentCampaignSet(SID sid, Long usedByCampaignSK, TreatmentCampaignSetDescriptor setDescriptor, boolean delete) throws ApplicationException{
		if (sid == null || setDescriptor == null) {
			return;
		}
		MAUser user = MASessionHelper.getMAUser(sid);
		TreatmentCampaignSet campSet = null;
		String setName = setDescriptor.getName();
		boolean campSetLoaded = false;
		String setId = null;
		
		try {
			campSet = TreatmentCampaignSetFactory
			.getInstance().getBusinessInterfaceImpl(user);
			
			// setId stays null when no listed set equals the descriptor, and that null is what the
			// load below receives.
			setId = getTreatmentCampaignSetIdFromDescriptor(sid, campSet, setDescriptor);
			
			boolean readOnly = delete;
			TreatmentCampaignSetDO treatmentCampaignSetDO = campSet.load(sid,
					setId, readOnly, false);
			// A delete loads the set read-only, and any other publish loads it for edit. The
			// finally block releases only an edit load, so this flag must match that rule. It is
			// set after the load returns, so a failed load never triggers a release.
			campSetLoaded = !readOnly;
			
			boolean alreadyMarkedSetPublished = treatmentCampaignSetDO.isSetPublished();
			boolean markedForDeployment = treatmentCampaignSetDO.getMarkedForDeployment();
			// An unsaved set has no surrogate key yet. It is saved and loaded again so the key
			// exists before any rows are written. The two flags above were read before this
			// reload.
			if (treatmentCampaignSetDO.getSurrogateKeyNbr() == null && !delete) {
				//this set has not been persisted yet, so save and reload it
				campSet.save(sid, treatmentCampaignSetDO);
				treatmentCampaignSetDO = campSet.load(sid,
						setId, false, false);
			}			
			
			List<CampaignConciseInfoDO> campsConcise = null;
			//member campaigns are only needed when the set is not being deleted
			if (!delete ) {
				campsConcise = campSet.getMemberCampaigns(sid, treatmentCampaignSetDO);
			}
			Publisher publisher = new Publisher(sid, treatmentCampaignSetDO, usedByCampaignSK, campsConcise);
			 
			if (delete) {
				publisher.publishTreatmentCampaignSetDelete();
			} else if (!markedForDeployment) {
				// if the treatmentCampaignSet is marked for deployment, don't
				// publish it
				publisher.publishTreatmentCampaignSet();
				// The published flag and the deployment mark are saved only the first time the set
				// is published. Later publishes leave both as stored.
				if (!alreadyMarkedSetPublished) {
					treatmentCampaignSetDO.setSetPublished(true);
					treatmentCampaignSetDO.setPublishedMarkedForDeployment(treatmentCampaignSetDO
									.getMarkedForDeployment());
					campSet.save(sid, treatmentCampaignSetDO);

				}
			}
		} catch (RemoteException re) {
			throw new ApplicationException(re);
		} finally {
			// A failed release is logged and swallowed, so it never hides an exception already
			// thrown from the try block.
			if (campSet != null && campSetLoaded) {
				try {
					campSet.release(sid, setId);
				} catch (ApplicationException ae) {
					String msg = "Error encountered releasing treatment campiagn set:" + setName 
						+ " id" + setId;
					getLog().debug(msg);
					getLog().dumpStack(ae, "warn");
					//a failed release is only logged
				}
			}
		}
	}
	/**
	 * Matching builds a descriptor from each concise record and compares it with equals, so the
	 * result depends on how the descriptor defines equality.
	 */
	private String getTreatmentCampaignSetIdFromDescriptor(SID sid,
			TreatmentCampaignSet set, TreatmentCampaignSetDescriptor setDescriptor) throws ApplicationException {
		String id = null;
		if (setDescriptor != null) {
			List<TreatmentCampaignSetConciseInfoDO> allConcises = getTreatmentCampaignSetConcises(sid, set);
			Iterator<TreatmentCampaignSetConciseInfoDO> it = allConcises.iterator();
			while (it.hasNext()) {
				TreatmentCampaignSetConciseInfoDO concise = it.next();
				TreatmentCampaignSetDescriptor test = new TreatmentCampaignSetDescriptor(concise);
				if (setDescriptor.equals(test)) {
					id = concise.getId();
					break;
				}
			}
		}
		return id;
	}

	private List<TreatmentCampaignSetConciseInfoDO> _treatmentCampaignSetsConcise = null;
	/**
	 * The set list is fetched once per Publisher and reused for every later descriptor lookup.
	 * Null entries are left out.
	 */
	private List<TreatmentCampaignSetConciseInfoDO> getTreatmentCampaignSetConcises(
			SID sid, TreatmentCampaignSet set) throws ApplicationException {
		if (_treatmentCampaignSetsConcise == null) {
			_treatmentCampaignSetsConcise = new ArrayList<TreatmentCampaignSetConciseInfoDO>();
			List<TreatmentCampaignSetConciseInfoDO> list = set
			.getTreatmentCampaignSets(sid);
			if (list != null) {
				Iterator<TreatmentCampaignSetConciseInfoDO> it = list
				.iterator();
				while (it.hasNext()) {
					TreatmentCampaignSetConciseInfoDO concise = it.next();
					if (concise != null) {
						_treatmentCampaignSetsConcise.add(concise);
					}
				}
			}
		}
		
		return _treatmentCampaignSetsConcise;

	}
	private void buildPublishTreatmentCampaignSet(SID sid, List publishValues,
			TreatmentCampaignSetDO treatmentCampaignSetDO, boolean deleted, int initialPublishState) throws ApplicationException {
		// A publish state of 0 writes nothing for the set.
		if (0 != initialPublishState) {
			long treatmentCampaignSetSK = treatmentCampaignSetDO.getSurrogateKeyNbr();
			FlowExportUtilities.markObjectStart(treatmentCampaignSetDO,
					publishValues, treatmentCampaignSetSK, null,
					initialPublishState);
			
			String name = treatmentCampaignSetDO.getName();
			FlowExportUtilities.addValueToPublishValues(name,
					"TREATMENT_CAMP_SET_NM", "String", publishValues);
			
			
			String description = treatmentCampaignSetDO.getDescription();
			FlowExportUtilities.addValueToPublishValues(description,
					"TREATMENT_CAMP_SET_DESC", "String", publishValues);
			
			BusinessContextDO businessContext = MASessionHelper
			.getMASession(sid).getBusinessContext();
			String folderTxt = getRelativeFolderPath(treatmentCampaignSetDO
					.getFolder(), businessContext);
			FlowExportUtilities.addValueToPublishValues(folderTxt,
					"TREATMENT_CAMP_SET_FOLDER_TXT", "String", publishValues);
			
			String whoModified = treatmentCampaignSetDO.getWhoModified();
			FlowExportUtilities.addValueToPublishValues(whoModified,
					"LAST_MODIFIED_BY_USER_NM", "String", publishValues);
			
			boolean markedForDeployment = treatmentCampaignSetDO.getMarkedForDeployment();
			// The status code follows the current deployment mark.
			if (markedForDeployment) {
				FlowExportUtilities.addValueToPublishValues("__D", "TREAT_CAMP_SET_STATUS_CD",
						"String", publishValues);
			} else {
				FlowExportUtilities.addValueToPublishValues("__N", "TREAT_CAMP_SET_STATUS_CD",
						"String", publishValues);
			}
			Date lastModified = treatmentCampaignSetDO.getDateModified();
			FlowExportUtilities.addValueToPublishValues(
					lastModified, "LAST_MODIFIED_DTTM",
					"Date", publishValues);

			// The deleted flag is the last value written, and then markObjectEnd closes the object
			// with publish state 2.
			setDeletedFlag(publishValues, deleted);
			FlowExportUtilities.markObjectEnd(treatmentCampaignSetDO, publishValues, 2);
		}
	}
	
	private void buildTreatCampSetCampJoin(
			TreatmentCampaignSetDO treatmentCampaignSetDO, List<Long> campaignSKs, List publishValues) throws ApplicationException {
		// Live and deleted join rows both use publish state 2.
		int publishState = 2;
		if (treatmentCampaignSetDO != null && campaignSKs != null && campaignSKs.size() > 0) {
			Long treatCampSetSKL = treatmentCampaignSetDO.getSurrogateKeyNbr();
			String treatCampSetSKS = FlowExportUtilities.getSKString(treatCampSetSKL);
			Iterator<Long> it = campaignSKs.iterator();
			while (it.hasNext()) {
				Long campaignSK = it.next();
				String entityName = "CI_TREAT_CAMP_SET_X_CAMPAIGN";
				String idKeyName = "CAMPAIGN_ID";
				String id = "Dummy value"; //placeholder id; the row is keyed by the campaign SK
				FlowExportUtilities.markObjectStart(entityName, 
						id, idKeyName, publishValues, campaignSK, null, publishState);	
	
					FlowExportUtilities.addValueToPublishValues(treatCampSetSKS, 
							"TREATMENT_CAMPAIGN_SET_SK", "String", publishValues);	

					setDeletedFlag(publishValues, false);
					FlowExportUtilities.markObjectEnd(entityName, publishValues, publishState);
			}
		}
		
		// Current members get join rows that are not deleted, and former members that have dropped
		// out get deleted rows. For example, last published [1, 2, 3] and current [2, 4] give live
		// rows for 2 and 4 and deleted rows for 1 and 3.
		if (treatmentCampaignSetDO != null && treatmentCampaignSetDO.getLastPublishedMembers() != null) {
			Long treatCampSetSKL = treatmentCampaignSetDO.getSurrogateKeyNbr();
			String treatCampSetSKS = FlowExportUtilities.getSKString(treatCampSetSKL);
			
			List<Long> lastPublishedMembers = treatmentCampaignSetDO.getLastPublishedMembers();
			if (lastPublishedMembers != null) {
				Iterator<Long> it = lastPublishedMembers.iterator();
				while (it.hasNext()) {
					Long campaignSK = it.next();
					// When campaignSKs is null, every previously published member gets a deleted
					// row.
					if (campaignSKs == null || !campaignSKs.contains(campaignSK)) {
						String entityName = "CI_TREAT_CAMP_SET_X_CAMPAIGN";
						String idKeyName = "CAMPAIGN_ID";
						String id = "Dummy delete"; //placeholder id; the row is keyed by the campaign SK
						FlowExportUtilities.markObjectStart(entityName, 
								id, idKeyName, publishValues, campaignSK, null, publishState);	
			
							FlowExportUtilities.addValueToPublishValues(treatCampSetSKS, 
									"TREATMENT_CAMPAIGN_SET_SK", "String", publishValues);	
		
							setDeletedFlag(publishValues, true);
							FlowExportUtilities.markObjectEnd(entityName, publishValues, publishState);
					}
				}
			}
		}
		if (treatmentCampaignSetDO != null) {
			// The current list becomes the baseline for the next publish. A null list is stored as
			// null, so the next publish writes no deleted rows.
			treatmentCampaignSetDO.setLastPublishedMembers(campaignSKs);
		}
	}
	
	private abstract class PostPublishActivity {
		public abstract  void run() throws ApplicationException ;
	}

	/**
	 * Activities wait here until doPostPublishActivties runs them, and clearPostPublishActivities
	 * drops any that have not run.
	 */
	List<PostPublishActivity> _postPublishActivities = new ArrayList<PostPublishActivity>();
	private void addPostPublishActivity(PostPublishActivity activity) {
		if (activity != null) {
			_postPublishActivities.add(activity);
		}
	}
	private boolean hasPostPublishActivity() {
		return _postPublishActivities.size() > 0;
	}
	private void clearPostPublishActivities() {
		_postPublishActivities.clear();
	}
	
	private PostPublishActivity getNextPostPublishActivity() {
		PostPublishActivity returnValue = null;
		if (_postPublishActivities.size() > 0) {
			returnValue = _postPublishActivities.remove(0);
		}
		return returnValue;
	}
	
	private void doPostPublishActivties() throws ApplicationException {
		// Activities run first in, first out. Any activity added while the loop runs is also run.
		// An exception stops the loop and leaves the remaining activities queued.
		while (hasPostPublishActivity()) {
			getNextPostPublishActivity().run();
		}
	}
	
}
