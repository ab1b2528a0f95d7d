package com.ralnoro.analytics.crm.cm.ejb;
import com.ralnoro.analytics.crm.client.ResourceHelper;
import com.ralnoro.analytics.crm.client.SubstMarkerDO;
import com.ralnoro.analytics.crm.client.SubstMarkerVO;
import com.ralnoro.analytics.crm.client.SubstVariableDO;
import com.ralnoro.analytics.crm.client.SubstVariableVO;
import com.ralnoro.analytics.crm.client.SubstitutableStringDO;
import com.ralnoro.analytics.crm.client.SubstitutableStringVO;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.cm.client.CampaignProxy;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.cm.ejb.util.CallableWithInstance;
import com.ralnoro.analytics.crm.cm.ejb.util.RunnableWithInstance;
import com.ralnoro.analytics.crm.ejb.BaseProxyImpl;
import com.ralnoro.analytics.crm.notification.client.NotificationResources;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.task.client.AsyncProxyTokenVO;
import com.ralnoro.ci.services.common.customdetails.PromptsConverter;
import com.ralnoro.ci.services.common.error.CIException;
import com.ralnoro.ci.services.common.permissions.BaseAccessControlSubjectVO;
import com.ralnoro.ci.services.common.permissions.GroupSubjectVO;
import com.ralnoro.ci.services.common.permissions.UserSubjectVO;
import com.ralnoro.framework.commons.holders.LocaleHolder;
import com.ralnoro.prompts.PromptValuesInterface;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class CampaignProxyImpl extends BaseProxyImpl 
implements CampaignProxy {
    
    private abstract class CampaignRunnable extends RunnableWithInstance<CampaignInterface>
    { }
    
    /**
     * Gives callables empty callComplete and handleCaughtException, so subclasses only implement
     * call.
     */
    private abstract class CampaignCallable<T> implements CallableWithInstance<T, CampaignInterface>
    {
        @Override
        public void callComplete(CampaignInterface arg) throws Exception
        {}

        @Override
        public void handleCaughtException(CampaignInterface arg, Throwable throwable)
                throws Exception
        {}
    }

    /**
     * Builds the client view of one notification. Labels come from the notification resource
     * bundle in the locale held by LocaleHolder.
     */
    public static com.ralnoro.analytics.crm.notification.client.NotificationVO convertToNotificationVO(com.ralnoro.analytics.crm.notification.client.NotificationDO notificationDO, String userName)
    throws CIException
    {
        ResourceHelper resource = new ResourceHelper(NotificationResources.BUNDLE_NAME, LocaleHolder.getLocale());
        com.ralnoro.analytics.crm.notification.client.NotificationVO notificationVO = new com.ralnoro.analytics.crm.notification.client.NotificationVO();
        
        // Resource keys are the type plus ".txt". For events they are the name plus ".txt", and
        // the name, a dot and the type plus ".txt". For example, name "a" with type "b" gives
        // "a.txt" and "a.b.txt".
        notificationVO.label = resource.getResource(notificationDO.getType()+".txt");
        notificationVO.type = notificationDO.getType();
        
        List<com.ralnoro.analytics.crm.notification.client.NotificationEventDO> notificationDOEvents = notificationDO.getEvents();
        
        // With no events, children is left unset rather than set to an empty list.
        if(notificationDOEvents != null)
        {
            notificationVO.children = new ArrayList<com.ralnoro.analytics.crm.notification.client.NotificationEventVO>();
            for (com.ralnoro.analytics.crm.notification.client.NotificationEventDO nEventDO : notificationDOEvents)
            {    
                    com.ralnoro.analytics.crm.notification.client.NotificationEventVO nEventVO = new com.ralnoro.analytics.crm.notification.client.NotificationEventVO();
                    nEventVO.noteType = nEventDO.getNotificationName();
                    nEventVO.type = nEventDO.getNotificationType();
                    nEventVO.userType = nEventDO.getUserType();
                    nEventVO.noteLabel = resource.getResource(nEventDO.getNotificationName()+".txt");
                    nEventVO.label =  resource.getResource(nEventDO.getNotificationName()+"."+nEventDO.getNotificationType()+".txt");
                    nEventVO.comment = nEventDO.getComment();
                    nEventVO.enabled = nEventDO.isEnabled();
                    
                    nEventVO.toList = getToCcListForVO(nEventDO.getToList(), userName);
                    nEventVO.ccList = getToCcListForVO(nEventDO.getCcList(), userName);
                    
                    SubstitutableStringDO substitutableStringDO = nEventDO.getSubstitutableSubject();
                    if(substitutableStringDO != null)
                    {
                        // createSubstitutedString runs before anything is copied.
                        // toSubstitutedString is read only after the variables and markers.
                        substitutableStringDO.createSubstitutedString();
                        SubstitutableStringVO substitutableStringVO = new SubstitutableStringVO(); 
                        substitutableStringVO.rawValue = substitutableStringDO.getRawValue();
                        Map<String,SubstVariableDO> substitutionVarsDO = substitutableStringDO.getSubstitutionVars();
                        
                        if(substitutionVarsDO != null && substitutionVarsDO.entrySet() != null)
                        {
                            substitutableStringVO.substitutionVars = new HashSet<SubstVariableVO>();
                            for (Map.Entry<String, SubstVariableDO> entry : substitutionVarsDO.entrySet())
                            {
                                SubstVariableDO substVariableDO = entry.getValue();
                                // Entries with a null variable are skipped. Map keys are not
                                // copied; the VO takes the variable's own name.
                                if(substVariableDO != null)
                                {
                                    SubstVariableVO substVariableVO = new SubstVariableVO(); 
                                    substVariableVO.name = substVariableDO.getName();
                                    substVariableVO.value = substVariableDO.getValue();
                                    substVariableVO.description = substVariableDO.getDescription();
                                    substitutableStringVO.substitutionVars.add(substVariableVO);
                                }
                            }
                        }
                        
                        Set<SubstMarkerDO> markers = substitutableStringDO.getMarkers();
                        if(markers != null)
                        {
                            substitutableStringVO.markers = new HashSet<SubstMarkerVO>();
                            for (SubstMarkerDO substMarkerDO : markers)
                            {
                                SubstMarkerVO substMarkerVO = new SubstMarkerVO();
                                
                                // Markers are half-open: start 3 and end 7 cover positions 3 to 6.
                                substMarkerVO.startInclusive = substMarkerDO.getStart();
                                substMarkerVO.endExclusive = substMarkerDO.getEnd();
                                
                                substitutableStringVO.markers.add(substMarkerVO);
                            }
                        }
                        
                        substitutableStringVO.substitutedString = substitutableStringDO.toSubstitutedString();
                        
                        nEventVO.substitutableSubject = substitutableStringVO;
                    }
                    
                    notificationVO.children.add(nEventVO);
            }
        }
        
        return notificationVO;
    }
    
    /**
     * Never returns null; a null input gives an empty list. Groups carry their members and
     * inheritance flag. Users are flagged as the current user when their name equals userName.
     */
    private static List<BaseAccessControlSubjectVO> getToCcListForVO(List<com.ralnoro.analytics.crm.ma.client.UserAndGroupDO> toCcListDO, String userName) throws CIException{
        
        List<BaseAccessControlSubjectVO> toCcListVO = new ArrayList<BaseAccessControlSubjectVO>();
        
        if(toCcListDO != null)
        {
            for (com.ralnoro.analytics.crm.ma.client.UserAndGroupDO userAndGroupDO : toCcListDO)
            {
                BaseAccessControlSubjectVO baseUserAndGroupVO;
                
                if(userAndGroupDO.getIsAGroup())
                {
                    GroupSubjectVO tmpGroupVO = new GroupSubjectVO();
                    tmpGroupVO.type = "AccessControlSubjectTypes.GROUP";
                    tmpGroupVO.members = userAndGroupDO.getMembers(); 
                    tmpGroupVO.isInherited = userAndGroupDO.getIsInherited();
                    baseUserAndGroupVO = tmpGroupVO;
                }
                else
                {
                    UserSubjectVO tmpUserVO = new UserSubjectVO();
                    tmpUserVO.type = "AccessControlSubjectTypes.USER";
                    tmpUserVO.currentUser = false;
                    // A null name never matches, so such a user is never flagged as current.
                    if(userAndGroupDO.getName() != null && userAndGroupDO.getName().equals(userName))
                    {
                        tmpUserVO.currentUser = true;
                    }
                    baseUserAndGroupVO = tmpUserVO;
                }
                baseUserAndGroupVO.id = userAndGroupDO.getId();
                // A null or empty display name falls back to the plain name.
                if(userAndGroupDO.getDisplayName() != null && userAndGroupDO.getDisplayName().length() > 0)
                {
                    baseUserAndGroupVO.displayName = userAndGroupDO.getDisplayName();
                }
                else
                {
                    baseUserAndGroupVO.displayName = userAndGroupDO.getName();
                }
                baseUserAndGroupVO.memberOfCurrentBC = userAndGroupDO.getMemberOfCurrentBC();
                toCcListVO.add(baseUserAndGroupVO);   
            }
        }
        
        return toCcListVO;
    }
    
    public AsyncProxyTokenVO updateNotifications(String campId, final List<com.ralnoro.analytics.crm.notification.client.NotificationVO> notificationVOs) throws CIException 
    {
        return runFIFO("updateNotifications", campId,
                       new CampaignRunnable() {
                           public void run(CampaignInterface campaign) throws Exception 
                           {
                               // A null list does nothing. Otherwise each VO is converted whole,
                               // and the full list is passed to the flow in one call.
                               if(notificationVOs != null)
                               {
                                   List<com.ralnoro.analytics.crm.notification.client.NotificationDO> notificationDOs = new ArrayList<com.ralnoro.analytics.crm.notification.client.NotificationDO>();
                                   for (com.ralnoro.analytics.crm.notification.client.NotificationVO notificationVO : notificationVOs)
                                   {
                                       com.ralnoro.analytics.crm.notification.client.NotificationDO notificationDO = new com.ralnoro.analytics.crm.notification.client.NotificationDO(notificationVO);
                                       notificationDOs.add(notificationDO);
                                   }
                                   
                                   campaign.getFlow().updateNotifications(notificationDOs);
                               }
                           }
                       }); 
    }
    
    public AsyncProxyTokenVO updateNotification(String campId, final com.ralnoro.analytics.crm.notification.client.NotificationVO notificationVO) throws CIException 
    {
        return runFIFO("updateNotification", campId,
                       new CampaignRunnable() {
                           public void run(CampaignInterface campaign) throws Exception 
                           {
                               if(notificationVO != null)
                               {
                                   com.ralnoro.analytics.crm.notification.client.NotificationDO notificationDO = null;
                                   // The stored notification is found by type, and the first match
                                   // wins. If none matches, nothing is updated.
                                   List<com.ralnoro.analytics.crm.notification.client.NotificationDO> notificationsDOs = campaign.getFlow().getAllNotifications();
                                   if(notificationsDOs != null)
                                   {
                                       for (com.ralnoro.analytics.crm.notification.client.NotificationDO notifDO : notificationsDOs)
                                       {
                                           if(notificationVO.type.equals(notifDO.getType()))
                                           {
                                               notificationDO = notifDO;
                                               break;
                                           }
                                       }
                                   }
                                   
                                   if(notificationDO != null)
                                   {
                                       // The update is built from both the VO and the stored DO,
                                       // not from the VO alone.
                                       campaign.getFlow().updateNotification(com.ralnoro.analytics.crm.notification.client.NotificationDO.convertToNotificationDO(notificationVO, notificationDO));
                                   }
                               }
                           }
                       }); 
    }
    
    public AsyncProxyTokenVO getTreatments(String campId) throws CIException
    {
        return runFIFO("getTreatments", campId, new CampaignCallable<List<com.ralnoro.analytics.crm.cm.client.CampaignTreatmentVO>>()
        {
            public List<com.ralnoro.analytics.crm.cm.client.CampaignTreatmentVO> call(CampaignInterface campaign) throws Exception {
                Locale locale = LocaleHolder.getLocale();
                List<com.ralnoro.analytics.crm.cm.client.CampaignTreatmentVO> result = new ArrayList<com.ralnoro.analytics.crm.cm.client.CampaignTreatmentVO>();
                
                CampaignDO campaignDO = campaign.getCampRefData();
                List<TreatmentDO> treatmentDOs = campaignDO.getTreatmentUniverse();
                
                String rootFolderPath = getMAUser().getBusinessContext().getRootDataFolderPath();
                
                // A campaign without a universe returns an empty list, not null.
                if (treatmentDOs != null) {
                    for (TreatmentDO treatment : treatmentDOs) 
                    {
                        com.ralnoro.analytics.crm.cm.client.CampaignTreatmentVO treatmentVO = new com.ralnoro.analytics.crm.cm.client.CampaignTreatmentVO();
                        treatment.toTreatmentVO(treatmentVO,rootFolderPath);
                        treatmentVO.promptValues = convertToTreatmentAssignmentVO(treatment, locale).promptValues;
                        
                        // The campaign treatment view flag is set right before every prompts
                        // conversion, inside the loop.
                        PromptsConverter.setCampTreatmentView(Boolean.TRUE);
                        treatmentVO.prompts = PromptsConverter.getPromptsGroupVO(treatment.getPromptValues());
                        
                        result.add(treatmentVO);
                    }
                }

                return result;
            }
        });
    }
    
    public AsyncProxyTokenVO getUpdatedTreatments(String campId) throws CIException
    {
        return runFIFO("getUpdatedTreatments", campId, new CampaignCallable<List<com.ralnoro.analytics.crm.cm.client.UpdatedTreatmentVO>>()
        {
            public List<com.ralnoro.analytics.crm.cm.client.UpdatedTreatmentVO> call(CampaignInterface campaign) throws Exception {
                
                List<com.ralnoro.analytics.crm.cm.client.UpdatedTreatmentVO> result = new ArrayList<com.ralnoro.analytics.crm.cm.client.UpdatedTreatmentVO>();
                
                CampaignDO campaignDO = campaign.getCampRefData();
                List<TreatmentDO> treatmentDOs = campaignDO.getTreatmentUniverse();
                
                // A missing or empty universe gives an empty result without asking the BC for
                // updates.
                if (treatmentDOs != null && treatmentDOs.size() > 0) {
                	getSID();
                    LocaleHolder.getLocale();
                    
                    HashMap<String, TreatmentDO> campaignTreatmentsMap = new HashMap<String, TreatmentDO>();
                    for (TreatmentDO treatment : treatmentDOs) 
                    {
                        // Pairs each BC result with the campaign's own copy of the same treatment,
                        // which supplies campaignTreatment.
                        campaignTreatmentsMap.put(treatment.getId(), treatment);
                    }

                    List<TreatmentDO> updatedTreatments = campaign.getUpdatedTreatmentsFromBC(treatmentDOs);
                    
                    String rootFolderPath = getMAUser().getBusinessContext().getRootDataFolderPath();
                    
                    for (TreatmentDO updatedTreatmentDO : updatedTreatments) 
                    {
                        TreatmentDO treatmentDO = campaignTreatmentsMap.get(updatedTreatmentDO.getId());
                        com.ralnoro.analytics.crm.cm.client.UpdatedTreatmentVO updatedTreatmentVO = new com.ralnoro.analytics.crm.cm.client.UpdatedTreatmentVO();
                        updatedTreatmentVO.deletedInBC = updatedTreatmentDO.isDeletedInBC();
                        updatedTreatmentVO.ignoringChanges = updatedTreatmentDO.isIgnoringChanges();
                        
                        updatedTreatmentVO.campaignTreatment = treatmentDO.toTreatmentVO(rootFolderPath);
                        
                        // A treatment deleted in the BC has no new revision to show, so
                        // updatedTreatment stays null. updateTreatments uses that null to tell
                        // what the client saw.
                        if (updatedTreatmentVO.deletedInBC)
                        {
                        	updatedTreatmentVO.updatedTreatment = null;
                        } else
                        {
                           updatedTreatmentVO.updatedTreatment = updatedTreatmentDO.toTreatmentVO(rootFolderPath);
                        }
                        
                        PromptValuesInterface prompts = treatmentDO.getPromptValues();
                        PromptValuesInterface updatedPrompts = updatedTreatmentDO.getPromptValues();

                        if (prompts != null || updatedPrompts != null) {
                            if (prompts != null) {
                                // Set again before each conversion, as in getTreatments.
                                PromptsConverter.setCampTreatmentView(Boolean.TRUE);
                                updatedTreatmentVO.campaignTreatment.prompts = PromptsConverter.getPromptsGroupVO(prompts);
                            }

                            // The deletedInBC test keeps prompts from being written into the null
                            // updatedTreatment.
                            if (updatedPrompts != null && ! updatedTreatmentVO.deletedInBC) {
                                PromptsConverter.setCampTreatmentView(Boolean.TRUE);
                                updatedTreatmentVO.updatedTreatment.prompts = PromptsConverter.getPromptsGroupVO(updatedPrompts);
                            }
                        }
                        
                        result.add(updatedTreatmentVO);
                    }
                }
                
                return result;
            }
        });
    }
    
    public AsyncProxyTokenVO addTreatments(String campId, final List<String> treatmentIdList) throws CIException {
        return runFIFO("addTreatments", campId, new CampaignCallable<List<com.ralnoro.analytics.crm.cm.client.CampaignTreatmentVO>>() {
            public List<com.ralnoro.analytics.crm.cm.client.CampaignTreatmentVO> call(CampaignInterface campaign) throws Exception {
                // Sized to the request. An empty request still calls updateCampRefData.
                List<com.ralnoro.analytics.crm.cm.client.CampaignTreatmentVO> result = new ArrayList<com.ralnoro.analytics.crm.cm.client.CampaignTreatmentVO>(treatmentIdList.size());
                TreatmentBean treatmentBean = WebAppContext.getTreatmentBean();
                SID sid = getSID();
                
                String rootFolderPath = getMAUser().getBusinessContext().getRootDataFolderPath();

                // New treatments are appended to the clone's universe and written back by
                // updateCampRefData after the loop.
                CampaignDO campaignDO = (CampaignDO) campaign.getCampRefData().clone();
                List<TreatmentDO> existingTreatments = campaignDO.getTreatmentUniverse();
                // A campaign with no universe yet gets a fresh list attached to the clone, so the
                // additions are carried by the write-back.
                if (existingTreatments == null) {
                    existingTreatments = new ArrayList<TreatmentDO>();
                    campaignDO.setTreatmentUniverse(existingTreatments);
                }
                
                List<TreatmentDO> treatments;
                boolean useExternalTreatment = getMAUser().getBusinessContext().getUseExternalTreatmentList();
                HashMap<String, TreatmentDO> externalTreatmentMap = null;
                
                // With an external treatment list, the full list is loaded once and looked up by
                // id. Otherwise each id is loaded separately through loadTreatment.
                if (useExternalTreatment)
                {
                	treatments = treatmentBean.getExternalTreatments(sid);
                	
                	externalTreatmentMap = new HashMap<String, TreatmentDO>();
                	for (TreatmentDO treatment : treatments)
                	{
                		externalTreatmentMap.put(treatment.getId(), treatment);
                	}
                }
                
                // Ids are handled in request order and the result follows that order. A repeated
                // id is appended again.
                for (String treatmentId : treatmentIdList) 
                {
                	TreatmentDO treatment;
                	
                	if (useExternalTreatment)
                	{
                        treatment = externalTreatmentMap.get(treatmentId);
                	} else
                	{
                		treatment = treatmentBean.loadTreatment(sid, treatmentId, true);
                	}
                	existingTreatments.add(treatment);
                    
                    com.ralnoro.analytics.crm.cm.client.CampaignTreatmentVO treatmentVO = new com.ralnoro.analytics.crm.cm.client.CampaignTreatmentVO();
                    treatment.toTreatmentVO(treatmentVO, rootFolderPath);
                    Locale locale = LocaleHolder.getLocale();
                    treatmentVO.promptValues = convertToTreatmentAssignmentVO(treatment, locale).promptValues;
                    
                    PromptsConverter.setCampTreatmentView(Boolean.TRUE);
                    treatmentVO.prompts = PromptsConverter.getPromptsGroupVO(treatment.getPromptValues());
                    
                    result.add(treatmentVO);
                }
                
                campaign.updateCampRefData(campaignDO);
                
                return result;
            }
        });
    }

    public AsyncProxyTokenVO removeTreatments(String campId, final List<String> treatmentIdList) throws CIException {
        return runFIFO("removeTreatmetns", campId, new CampaignRunnable() {
            public void run(CampaignInterface campaign) throws Exception {
                
                // A set, so each requested id removes at most one matching treatment. Ids not in
                // the universe are ignored.
                HashSet<String> treatmentIds = new HashSet<String>(treatmentIdList);

                CampaignDO campaignDO = (CampaignDO) campaign.getCampRefData().clone();
                List<TreatmentDO> existingTreatments = campaignDO.getTreatmentUniverse();
                // The loop stops as soon as every requested id has been found. Since a found id
                // leaves the set, a duplicate id in the universe is removed only once.
                for (Iterator<TreatmentDO> iter = existingTreatments.iterator(); iter.hasNext();) {
                    TreatmentDO treatment = iter.next();
                    if (treatmentIds.remove(treatment.getId())) {
                        iter.remove();
                        if (treatmentIds.size() == 0) {
                            break;
                        }
                    }
                }
                // Written back even when no id matched.
                campaign.updateCampRefData(campaignDO);
            }
        });
    }
    
    public AsyncProxyTokenVO updateTreatments(String campId, final List<com.ralnoro.analytics.crm.cm.client.UpdatedTreatmentVO> treatments,
                                              final boolean accept) throws CIException 
    {
        return runFIFO("updateTreatments", campId, new CampaignRunnable()
        {
            public void run(CampaignInterface campaign) throws Exception
            {
                // A null list is a no-op: no clone and no write.
                if (treatments == null)
                    return;

                // Edits are made on the object returned by clone() and written back with one
                // updateCampRefData call at the end. An exception before that call skips the
                // write.
                CampaignDO campaignDO = (CampaignDO) campaign.getCampRefData().clone();
                List<TreatmentDO> treatmentDOs = campaignDO.getTreatmentUniverse();
                
                // Keyed by id. If the universe held the same id twice, only the later one survives
                // here.
                Map<String, TreatmentDO> campaignTreatmentsMap = new HashMap<String, TreatmentDO>();
                for (TreatmentDO treatmentDO : treatmentDOs) 
                {
                    campaignTreatmentsMap.put(treatmentDO.getId(), treatmentDO);
                }

                // Each submitted VO is keyed by its campaign treatment id, so the BC result for
                // that id can be matched back to what the client saw.
                List<TreatmentDO> treatmentsOfInterest = new ArrayList<TreatmentDO>(treatments.size());
                Map<String, com.ralnoro.analytics.crm.cm.client.UpdatedTreatmentVO> treatmentsOfInterestVOMap = new HashMap<String, com.ralnoro.analytics.crm.cm.client.UpdatedTreatmentVO>();
                
                for (com.ralnoro.analytics.crm.cm.client.UpdatedTreatmentVO updatedTreatment : treatments)
                {
                    treatmentsOfInterestVOMap.put(updatedTreatment.campaignTreatment.id, updatedTreatment);
                    TreatmentDO campaignTreatmentDO = campaignTreatmentsMap.get(updatedTreatment.campaignTreatment.id);
                    
                    // Version check against the campaign's own copy. An id no longer in the
                    // campaign, or a realVersion different from the one the client saw, aborts
                    // before updateCampRefData is reached.
                    if ((campaignTreatmentDO == null || 
                         (campaignTreatmentDO.getRealVersion() != updatedTreatment.campaignTreatment.realVersion)  
                        ))
                    {
                        ResourceHelper resource = new ResourceHelper("com.ralnoro.analytics.crm.cm.client.CmResources", LocaleHolder.getLocale());
                        
                        List validationErrors = new ArrayList();
                        validationErrors.add(resource.getResource("validation.treatmentVersionsDoNotMatch.txt"));
                        throw new CIException(resource.getResource("ProblemReport.warningMsg.txt"), validationErrors, null);
                    }
                    treatmentsOfInterest.add(campaignTreatmentDO);
                }

                List<TreatmentDO> changedTreatments = new ArrayList<TreatmentDO>(treatmentsOfInterest.size());
                // Only the treatments named in the request are checked against the BC.
                List<TreatmentDO> updatedTreatments = campaign.getUpdatedTreatmentsFromBC(treatmentsOfInterest);
                for (TreatmentDO updatedTreatment : updatedTreatments)
                {
                	
                	com.ralnoro.analytics.crm.cm.client.UpdatedTreatmentVO updatedTreatmentVO = treatmentsOfInterestVOMap.get(updatedTreatment.getId());
                	
                	// Short-circuit matters here: the client's updatedTreatment is read only when
                	// the treatment is not deleted in the BC, because getUpdatedTreatments sends
                	// it as null for deleted ones. A BC version different from the one the client
                	// saw means the user decided on another revision, so the whole call fails.
                	boolean treatmentUpdated = ! updatedTreatment.isDeletedInBC() &&
                	                           updatedTreatment.getRealVersion() != updatedTreatmentVO.updatedTreatment.realVersion;
                	
                    // A treatment now deleted in the BC but shown to the client with a new
                    // revision is the same stale view and is rejected the same way.
                    boolean treatmentDeleted = updatedTreatment.isDeletedInBC() &&
                    updatedTreatmentVO.updatedTreatment != null;
                    
                    if (treatmentUpdated || treatmentDeleted)
                    {
                        ResourceHelper resource = new ResourceHelper("com.ralnoro.analytics.crm.cm.client.CmResources", LocaleHolder.getLocale());
                        
                        List validationErrors = new ArrayList();
                        validationErrors.add(resource.getResource("validation.treatmentVersionsDoNotMatch.txt"));
                        throw new CIException(resource.getResource("ProblemReport.warningMsg.txt"), validationErrors, null);
                    }
                    
                    // Rejecting keeps the campaign's own treatment and only records up to which BC
                    // version changes are ignored. That campaign object, not the BC one, is what
                    // goes into changedTreatments.
                    if (!accept) {
                        long ignoreChangesUpToVersion = updatedTreatment.isDeletedInBC() ? 0L // a treatment deleted in the BC uses version 0
                                                                                      : updatedTreatment.getRealVersion();
                        updatedTreatment = campaignTreatmentsMap.get(updatedTreatment.getId());
                        updatedTreatment.setIgnoreChangesUpToVersion(ignoreChangesUpToVersion);
                    }
                    else if (updatedTreatment.isDeletedInBC()) {
                        campaignTreatmentsMap.remove(updatedTreatment.getId());
                        continue;
                    }
                    changedTreatments.add(updatedTreatment);
                }
                
                // Accepted revisions replace the campaign entry with the same id. The entry being
                // replaced is first handed to addOldVersionTreatment. Null entries are skipped.
                for (TreatmentDO treatment : changedTreatments) {
                    if (treatment != null) {
                        TreatmentDO oldVersionTreatment = campaignTreatmentsMap.get(treatment.getId());
                        if (oldVersionTreatment != null) {
                            campaignDO.addOldVersionTreatment(oldVersionTreatment);
                        }
                        campaignTreatmentsMap.put(treatment.getId(), treatment);
                    }
                }
                
                // The universe is rebuilt from the map values, so it holds at most one treatment
                // per id, in HashMap iteration order.
                campaignDO.setTreatmentUniverse(new ArrayList<TreatmentDO>(campaignTreatmentsMap.values()));
               
                campaign.updateCampRefData(campaignDO);
            }
        });
    }
}
