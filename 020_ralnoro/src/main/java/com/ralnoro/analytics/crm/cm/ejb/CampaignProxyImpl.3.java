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
import com.ralnoro.analytics.crm.cm.client.CampaignTreatmentVO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.cm.client.UpdatedTreatmentVO;
import com.ralnoro.analytics.crm.cm.client.UsersAndGroupsClientUtilities;
import com.ralnoro.analytics.crm.cm.ejb.util.CallableWithInstance;
import com.ralnoro.analytics.crm.cm.ejb.util.RunnableWithInstance;
import com.ralnoro.analytics.crm.ejb.BaseProxyImpl;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.ErrorCodeHelper;
import com.ralnoro.analytics.crm.ma.client.UserAndGroupDO;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigBean;
import com.ralnoro.analytics.crm.notification.client.NotificationDO;
import com.ralnoro.analytics.crm.notification.client.NotificationEventDO;
import com.ralnoro.analytics.crm.notification.client.NotificationEventVO;
import com.ralnoro.analytics.crm.notification.client.NotificationResources;
import com.ralnoro.analytics.crm.notification.client.NotificationVO;
import com.ralnoro.analytics.crm.notification.ejb.NotificationHelper;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.task.client.AsyncProxyTokenVO;
import com.ralnoro.analytics.crm.util.client.PromptHelper;
import com.ralnoro.ci.services.common.error.CIException;
import com.ralnoro.ci.services.common.permissions.AccessControlVO;
import com.ralnoro.ci.services.common.permissions.BaseAccessControlSubjectVO;
import com.ralnoro.ci.services.common.permissions.GroupSubjectVO;
import com.ralnoro.ci.services.common.permissions.UserSubjectVO;
import com.ralnoro.ci.services.common.util.CollectionUtil;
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

public class CampaignProxyImpl 
extends BaseProxyImpl 
implements CampaignProxy {

  /**
   * Base for queued campaign operations that return no value.
   */
  private abstract class CampaignRunnable 
  extends RunnableWithInstance<CampaignInterface> {
  }

  /**
   * Base for queued calls that return a value. The completion and exception hooks do nothing, so
   * subclasses only implement call.
   */
  private abstract class CampaignCallable<T>
  implements CallableWithInstance<T, CampaignInterface>  {
    @Override
    public void callComplete(CampaignInterface arg) throws Exception {
    }

    @Override
    public void handleCaughtException(CampaignInterface arg, Throwable throwable)
        throws Exception {
    }
  }

  @Override
  public AsyncProxyTokenVO getAccessControls(final String campId) throws CIException  {
    // Work is handed to runFIFO keyed by the campaign id. The caller gets back an
    // AsyncProxyTokenVO, not the list itself.
    return runFIFO("getAccessControls", campId, new CampaignCallable<List<AccessControlVO>>() {
      public List<AccessControlVO> call(CampaignInterface campaign) throws Exception {
        List<UserAndGroupDO> approvers = null;
        CampaignDO campaignDO = campaign.getCampRefData();
        // Approvers stay null when the campaign has no approval step.
        if (campaignDO.getApprovalStep() != null)
          approvers = campaignDO.getApprovalStep().getApprovalUsers();
        return UsersAndGroupsClientUtilities.
            
           createVoAccessControlList(campaign.getUserRoles(), approvers, true, getMAUser()); 
      }
    });
  }

  @Override
  public AsyncProxyTokenVO updateAccessControls(final String campId,
      final List<AccessControlVO> accessControlList) throws CIException {
    // check to see if permissions have at least one edit or approve permission
    // if not, throw exception
    boolean includesEditPermission = false;
    // This check runs on the calling thread before anything is queued. A null or empty list, or
    // one with no EDIT or APPROVE entry, throws here and schedules no work.
    if (!CollectionUtil.isEmpty(accessControlList)) {
      for (AccessControlVO acvo : accessControlList) {
        if ("Permission.EDIT".equals(acvo.permissionId) || "Permission.APPROVE".equals(acvo.permissionId)) {
          includesEditPermission = true;
          break;
        }
      }
    }
    if (!includesEditPermission) 
      throw new CIException(ErrorCodeHelper.getErrorMessage(
          ErrorCode.EMPTY_PERMISSION_ERROR, LocaleHolder.getLocale()));
    return runFIFO("updateAccessControls", campId, new CampaignRunnable() {
      public void run(CampaignInterface campaign) throws Exception {
        getLogWithSid().debug("updateAccessControls");
        MAConfigBean config = WebAppContext.getMAConfigBean();
        List<UserAndGroupDO> allUsersAndGroups = config.getUsersAndGroups(getSID());
        List<List<UserAndGroupDO>> result = UsersAndGroupsClientUtilities.
            createListsForDO(getSID(), allUsersAndGroups, accessControlList);
        // The first list from createListsForDO becomes the approvers and the second becomes the
        // user roles. Without an approval step, the first list is dropped.
        if (campaign.getCampRefData().getApprovalStep() != null)
          campaign.getCampRefData().getApprovalStep().setApprovalUsers(result.get(0));
        campaign.setUserRoles(result.get(1));
        getLogWithSid().debug("done updatingAccessControls");
      }
    });
  }


  @Override
  public AsyncProxyTokenVO getAllNotifications(final String campId) throws CIException  {
    return runFIFO("getAllNotifications", campId, new CampaignCallable<List<NotificationVO>>() {
      @Override
      public List<NotificationVO> call(CampaignInterface campaign) throws Exception {
        List<NotificationVO> notificationVOs = new ArrayList<NotificationVO>();
        List<NotificationDO> notificationsDOs = campaign.getFlow().getAllNotifications();
        if (notificationsDOs != null) {
          for ( NotificationDO notificationDO : notificationsDOs ) {
            // The current user's name is passed so matching users in the to/cc lists are flagged
            // as the current user.
            notificationVOs.add(convertToNotificationVO(notificationDO, getMAUser().getUserName()));
          }
        }
        for (NotificationVO notificationVO : notificationVOs){
          NotificationHelper.sortNotificationEventVOs(notificationVO.children);
        }
        return notificationVOs;
      }
    });
  }

  @Override
  public AsyncProxyTokenVO getNotification(final String campId, final String type) throws CIException  {
    return runFIFO("getNotification", campId, new CampaignCallable<NotificationVO>() {
      @Override
      public NotificationVO call(CampaignInterface campaign) throws Exception {
        NotificationVO notificationVO = null;
        List<NotificationDO> notificationsDOs = campaign.getFlow().getAllNotifications();
        NotificationDO notificationDO = null;
        if (notificationsDOs != null) {
          for ( NotificationDO notifDO : notificationsDOs ) {
            // The first notification with a matching type wins. Notifications without a type are
            // skipped, and null is returned when nothing matches.
            if (notifDO.getType() != null && notifDO.getType().equals(type)) {
              notificationDO = notifDO;
              break;
            }
          }
          if (notificationDO != null) {
            notificationVO = convertToNotificationVO(notificationDO, getMAUser().getUserName());
            NotificationHelper.sortNotificationEventVOs(notificationVO.children);
          }

        }

        return notificationVO;
      }
    });
  }

  /**
   * Labels come from the notification resource bundle in the current locale. The notification uses
   * key "<type>.txt". Each event uses "<name>.txt" for its note label and "<name>.<type>.txt" for
   * its label, so name "x" with type "y" reads "x.y.txt". When the notification has no event list,
   * children stays null rather than empty.
   */
  public static NotificationVO convertToNotificationVO(NotificationDO notificationDO, String userName) throws CIException {
    ResourceHelper resource=new ResourceHelper(NotificationResources.BUNDLE_NAME,LocaleHolder.getLocale());
    NotificationVO notificationVO = new NotificationVO();
    notificationVO.label = resource.getResource(notificationDO.getType()+ ".txt");
    notificationVO.type = notificationDO.getType();
    List<NotificationEventDO> notificationDOEvents = notificationDO.getEvents();
    if (notificationDOEvents != null) {      
      notificationVO.children = new ArrayList<NotificationEventVO>();
      for (NotificationEventDO nEventDO : notificationDOEvents) {
        NotificationEventVO nEventVO = new NotificationEventVO();
        nEventVO.noteType = nEventDO.getNotificationName();
        nEventVO.type = nEventDO.getNotificationType();
        nEventVO.userType = nEventDO.getUserType();
        nEventVO.noteLabel = resource.getResource(nEventDO.getNotificationName() + ".txt");
        nEventVO.label = resource.getResource(nEventDO.getNotificationName() + "." + nEventDO.getNotificationType() + ".txt");
        nEventVO.comment = nEventDO.getComment();
        nEventVO.enabled = nEventDO.isEnabled();
        nEventVO.toList = getToCcListForVO(nEventDO.getToList(), userName);
        nEventVO.ccList = getToCcListForVO(nEventDO.getCcList(), userName);
        SubstitutableStringDO substitutableStringDO = nEventDO.getSubstitutableSubject();
        if (substitutableStringDO != null) {
          // This runs before any value is read from the substitutable subject, so the raw value,
          // variables, markers and substituted string copied below are all read after it.
          substitutableStringDO.createSubstitutedString();
          SubstitutableStringVO substitutableStringVO = new SubstitutableStringVO();
          substitutableStringVO.rawValue = substitutableStringDO.getRawValue();
          Map<String, SubstVariableDO> substitutionVarsDO = substitutableStringDO.getSubstitutionVars();
          if ((substitutionVarsDO != null) && (substitutionVarsDO.entrySet() != null)) {
            substitutableStringVO.substitutionVars = new HashSet<SubstVariableVO>();
            for(Map.Entry<String, SubstVariableDO> entry: substitutionVarsDO.entrySet())
            {
             SubstVariableDO substVariableDO = entry.getValue();
             if (substVariableDO != null) {
               SubstVariableVO substVariableVO = new SubstVariableVO();
               substVariableVO.name = substVariableDO.getName();
               substVariableVO.value = substVariableDO.getValue();
               substVariableVO.description = substVariableDO.getDescription();
               substitutableStringVO.substitutionVars.add(substVariableVO);
             }
            }
          }
          Set<SubstMarkerDO> markers = substitutableStringDO.getMarkers();
          if (markers != null) {
            substitutableStringVO.markers = new HashSet<SubstMarkerVO>();
            for (SubstMarkerDO substMarkerDO : markers) {
              SubstMarkerVO substMarkerVO = new SubstMarkerVO();
              // The marker span is half-open: start 3 and end 7 cover characters 3 to 6.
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
   * Converts to/cc entries into group or user subjects. A null input gives an empty list, never
   * null.
   */
  private static List<BaseAccessControlSubjectVO> getToCcListForVO(List<UserAndGroupDO> toCcListDO, String userName) 
      throws CIException{
    List<BaseAccessControlSubjectVO> toCcListVO = new ArrayList<BaseAccessControlSubjectVO>();
    if (toCcListDO != null) {
      for (UserAndGroupDO userAndGroupDO : toCcListDO) {
        BaseAccessControlSubjectVO o;
        if (userAndGroupDO.getIsAGroup()) {
          o = new GroupSubjectVO();
          o.type = "AccessControlSubjectTypes.GROUP";
          ((GroupSubjectVO) o).members = userAndGroupDO.getMembers();
          ((GroupSubjectVO) o).isInherited = userAndGroupDO.getIsInherited();
        } else {
          o = new UserSubjectVO();
          o.type = "AccessControlSubjectTypes.USER";
          ((UserSubjectVO) o).currentUser = false;
          // currentUser is true only when the entry's name equals userName exactly.
          if (userAndGroupDO.getName() != null && userAndGroupDO.getName().equals(userName) )
            ((UserSubjectVO) o).currentUser = true;
        }
        o.id = userAndGroupDO.getId();
        // An empty or null display name falls back to the plain name.
        if (userAndGroupDO.getDisplayName() != null && userAndGroupDO.getDisplayName().length() > 0)
          o.displayName = userAndGroupDO.getDisplayName();
        else
          o.displayName = userAndGroupDO.getName();
        o.memberOfCurrentBC = userAndGroupDO.getMemberOfCurrentBC();
        toCcListVO.add(o);
      }
    }
    return toCcListVO;
  }

  @Override
  public AsyncProxyTokenVO updateNotifications(final String campId, final List<NotificationVO> notificationVOs) throws CIException {
    return runFIFO("updateNotifications", campId, new CampaignRunnable() {
      public void run(CampaignInterface campaign) throws Exception {
        // A null list leaves the notifications untouched. An empty list is still passed on as an
        // empty update.
        if (notificationVOs != null) {
          List<NotificationDO> notificationDOs = new ArrayList<NotificationDO>();
          for (NotificationVO notificationVO : notificationVOs) {
            NotificationDO notificationDO = new NotificationDO(notificationVO);
            notificationDOs.add(notificationDO);
          }
          campaign.getFlow().updateNotifications(notificationDOs);
        }        
      }
    });
  }
  
  @Override
  public AsyncProxyTokenVO updateNotification(final String campId, final NotificationVO notificationVO) throws CIException {
    return runFIFO("updateNotification", campId, new CampaignRunnable() {
      public void run(CampaignInterface campaign) throws Exception {
        if (notificationVO != null) {
          NotificationDO notificationDO = null;
          List<NotificationDO> notificationsDOs = campaign.getFlow().getAllNotifications();
          if (notificationsDOs != null) {
            for ( NotificationDO notifDO : notificationsDOs ) {
              // Only the first existing notification of the same type is updated. If no
              // notification has that type, the call changes nothing.
              if (notificationVO.type.equals(notifDO.getType())) {
                notificationDO = notifDO;
                break;
              }
            }
          }
          if (notificationDO!= null) {
            // The incoming VO is merged into the existing notification found above rather than
            // replacing it with a new object.
            notificationDO = NotificationDO.convertToNotificationDO(notificationVO, notificationDO);
            campaign.getFlow().updateNotification(notificationDO);
          }
        }        
      }
    });
  }
  
  /**
   * Returns the campaign's treatments together with their prompt values.
   */
  @Override
  public AsyncProxyTokenVO getTreatments(final String campId) throws CIException  {
    return runFIFO("getTreatments", campId, new CampaignCallable<List<CampaignTreatmentVO>>() {
      public List<CampaignTreatmentVO> call(CampaignInterface campaign) throws Exception {
        Locale locale = LocaleHolder.getLocale();
        List<CampaignTreatmentVO> result = new ArrayList<CampaignTreatmentVO>();
        CampaignDO campaignDO = campaign.getCampRefData();
        List<TreatmentDO> treatmentDOs = campaignDO.getTreatmentUniverse();
        String rootFolderPath = 
            getMAUser().getBusinessContext().getRootDataFolderPath();
        if (treatmentDOs != null) {
          for (TreatmentDO treatment : treatmentDOs) {
            CampaignTreatmentVO treatmentVO = new CampaignTreatmentVO();
            treatment.toTreatmentVO(treatmentVO, rootFolderPath);
            // Prompt values are taken from the treatment assignment built for the current locale.
            // The rest of that assignment is not used.
            treatmentVO.promptValues = convertToTreatmentAssignmentVO(treatment, locale).promptValues;
            result.add(treatmentVO);
          }
        }
        return result;
      }
    });
  }

  @Override
  public AsyncProxyTokenVO getUpdatedTreatments(final String campId) throws CIException  {
    return runFIFO("getUpdatedTreatments", campId, new CampaignCallable<List<UpdatedTreatmentVO>>() {
      public List<UpdatedTreatmentVO> call(CampaignInterface campaign) throws Exception {
        List<UpdatedTreatmentVO> result = new ArrayList<UpdatedTreatmentVO>();
        CampaignDO campaignDO = campaign.getCampRefData();
        List<TreatmentDO> treatmentDOs = campaignDO.getTreatmentUniverse();
        // A null or empty universe returns an empty list without asking the business context for
        // updates.
        if (treatmentDOs != null && treatmentDOs.size() > 0) {
          SID sid = getSID();
          Locale locale = LocaleHolder.getLocale();
          // Maps campaign treatments by id so each updated treatment can be paired with its
          // campaign copy.
          HashMap<String,TreatmentDO> campaignTreatmentsMap = new HashMap<String,TreatmentDO>();
          for (TreatmentDO treatment : treatmentDOs)
            campaignTreatmentsMap.put(treatment.getId(), treatment);
          List<TreatmentDO> updatedTreatments = campaign.getUpdatedTreatmentsFromBC(treatmentDOs);
          String rootFolderPath = 
              getMAUser().getBusinessContext().getRootDataFolderPath();
          for (TreatmentDO updatedTreatmentDO : updatedTreatments) {
            TreatmentDO treatmentDO = campaignTreatmentsMap.get(updatedTreatmentDO.getId());
            UpdatedTreatmentVO updatedTreatmentVO = new UpdatedTreatmentVO();
            updatedTreatmentVO.deletedInBC = updatedTreatmentDO.isDeletedInBC();
            updatedTreatmentVO.ignoringChanges = updatedTreatmentDO.isIgnoringChanges();
            updatedTreatmentVO.campaignTreatment = treatmentDO.toTreatmentVO(rootFolderPath);
            updatedTreatmentVO.updatedTreatment =  
                updatedTreatmentVO.deletedInBC ? null : updatedTreatmentDO.toTreatmentVO(rootFolderPath); 
            PromptValuesInterface prompts = treatmentDO.getPromptValues();
            PromptValuesInterface updatedPrompts = updatedTreatmentDO.getPromptValues();
            // We do not have PromptValuesInterface instances so we will have to convert from details
            if (prompts == null && treatmentDO.getCustomDetailList() !=  null && 
                treatmentDO.getCustomDetailList().size() > 0) {
              prompts = PromptHelper.toPromptValues(WebAppContext.getMAConfigBean(), 
                  sid, treatmentDO.getCustomDetailList(), true, locale);
            }
            if (updatedPrompts == null && !updatedTreatmentVO.deletedInBC &&
                updatedTreatmentDO.getCustomDetailList() !=  null &&
                    updatedTreatmentDO.getCustomDetailList().size() > 0) {
              updatedPrompts = PromptHelper.toPromptValues(WebAppContext.getMAConfigBean(), 
                  sid, updatedTreatmentDO.getCustomDetailList(), true, locale);
            }
            if (prompts != null || updatedPrompts != null) {
              if (prompts != null)
                // add promptsLoaderID to treatment
                updatedTreatmentVO.campaignTreatment.promptLoaderId = toPromptLoaderID(prompts);
              if (updatedPrompts != null && !updatedTreatmentVO.deletedInBC)
                // add promptsLoaderID to treatment
                updatedTreatmentVO.updatedTreatment.promptLoaderId = toPromptLoaderID(updatedPrompts);
            }
            result.add(updatedTreatmentVO);
          }
        }
        return result;
      }
    });
  }

  @Override
  public AsyncProxyTokenVO addTreatments(final String campId, 
      final List<String> treatmentIdList) throws CIException {
    return runFIFO("addTreatments", campId, new CampaignCallable<List<CampaignTreatmentVO>>() {
      public List<CampaignTreatmentVO> call(CampaignInterface campaign) throws Exception {
        // The result holds one entry per requested id, in request order.
        List<CampaignTreatmentVO> result = new ArrayList<CampaignTreatmentVO>(treatmentIdList.size());
        TreatmentBean treatmentBean = WebAppContext.getTreatmentBean();
        SID sid = getSID();
        String rootFolderPath = 
            getMAUser().getBusinessContext().getRootDataFolderPath();
        // Treatments are added to the cloned campaign data, and the result is applied once by
        // updateCampRefData after every id has been loaded and converted. A failure partway
        // through never reaches that call.
        CampaignDO campaignDO = (CampaignDO)campaign.getCampRefData().clone();
        List<TreatmentDO> existingTreatments = campaignDO.getTreatmentUniverse();
        // A missing universe is replaced with an empty list and attached to the clone, so the
        // treatments added below are kept.
        if (existingTreatments == null) {
          existingTreatments = new ArrayList<TreatmentDO>();
          campaignDO.setTreatmentUniverse(existingTreatments);
        }
        boolean useExternalTreatment = getMAUser().getBusinessContext().getUseExternalTreatmentList();
        HashMap<String,TreatmentDO> externalTreatmentMap = null;
        // With the external list, all external treatments are fetched in one call and indexed by
        // id. Otherwise each id is loaded on its own through the treatment bean.
        if (useExternalTreatment) {
          List<TreatmentDO> treatments = treatmentBean.getExternalTreatments(sid);
          externalTreatmentMap = new HashMap<String,TreatmentDO>();
          for (TreatmentDO treatment : treatments)
            externalTreatmentMap.put(treatment.getId(), treatment);
        }
        for (String treatmentId : treatmentIdList) {
          TreatmentDO treatment = useExternalTreatment ?
              externalTreatmentMap.get(treatmentId) :
            treatmentBean.loadTreatment(sid, treatmentId, true);
          existingTreatments.add(treatment);
          CampaignTreatmentVO treatmentVO = new CampaignTreatmentVO();
          treatment.toTreatmentVO(treatmentVO, rootFolderPath);
          Locale locale = LocaleHolder.getLocale();
          treatmentVO.promptValues = convertToTreatmentAssignmentVO(treatment, locale).promptValues;
          result.add(treatmentVO);
        }
        campaign.updateCampRefData(campaignDO);
        return result;
      }
    });
  }

  @Override
  public AsyncProxyTokenVO removeTreatments(final String campId, 
      final List<String> treatmentIdList) throws CIException {
    return runFIFO("removeTreatmetns", campId, new CampaignRunnable() {
      public void run(CampaignInterface campaign) throws Exception {
        // Duplicate ids in the request collapse to one entry.
        HashSet<String> treatmentIds = new HashSet<String>(treatmentIdList);
        // Treatments are removed from the cloned campaign data, and the result is applied by the
        // single updateCampRefData call below. If anything throws before then, updateCampRefData
        // is never reached.
        CampaignDO campaignDO = (CampaignDO)campaign.getCampRefData().clone();
        List<TreatmentDO> existingTreatments = campaignDO.getTreatmentUniverse();
        Iterator<TreatmentDO> iter = existingTreatments.iterator();
        while (iter.hasNext()) {
          TreatmentDO treatment = iter.next();
          // Each requested id is taken out of the set as it matches, so it removes at most one
          // treatment, even if the universe holds the same id twice. For example, ids {A, B}
          // against universe [A, C, B, D] removes A and B, then stops before D.
          if (!treatmentIds.remove(treatment.getId()))
            continue;
          iter.remove();
          // Once every requested id has matched, the loop stops early. Ids that match nothing are
          // ignored.
          if (treatmentIds.size() == 0)
            break;
        }
        campaign.updateCampRefData(campaignDO);
      }
    });
  }

}
