/*
 * Builds, filters, merges and queues email notifications for campaigns, diagrams and campaign
 * groups. Static methods build the default notification categories from resource keys, cut them
 * down by flow type and checklist, and merge a user's modified settings over them, filling in
 * default subjects. An instance is bound to one session ID. It compares saved checklist, approval
 * and status snapshots with the current campaign, puts template variables and tables into a
 * NotificationContext, and queues matching enabled events in a pending list.
 * sendPendingNotifications passes that queue to the notification bean and then drops it, so events
 * must be pended before that call; sendInstantNotification does both steps for one event and
 * leaves the existing queue in place.
 */
package com.ralnoro.analytics.crm.notification.ejb;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.client.ResourceHelper;
import com.ralnoro.analytics.crm.client.SubstVariableDO;
import com.ralnoro.analytics.crm.client.TextFormatter;
import com.ralnoro.analytics.crm.cm.Campaign;
import com.ralnoro.analytics.crm.cm.client.ApprovalEntryDO;
import com.ralnoro.analytics.crm.cm.client.AudienceControlGroupDO;
import com.ralnoro.analytics.crm.cm.client.AudienceDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupDO;
import com.ralnoro.analytics.crm.cm.client.CampaignOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.CampaignProxyConst;
import com.ralnoro.analytics.crm.cm.client.CampaignStateMachine;
import com.ralnoro.analytics.crm.cm.client.CellOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.ChannelDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CheckListItemDO;
import com.ralnoro.analytics.crm.cm.client.CheckListItemTypeEnum;
import com.ralnoro.analytics.crm.cm.client.CommOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.client.OptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.VersionEntryDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.export.ejb.ExportManagerBean;
import com.ralnoro.analytics.crm.flow.AncestorSearchDescriptor;
import com.ralnoro.analytics.crm.flow.CIFlow;
import com.ralnoro.analytics.crm.flow.CINode;
import com.ralnoro.analytics.crm.flow.MAFlow;
import com.ralnoro.analytics.crm.flow.MATestSplitNode;
import com.ralnoro.analytics.crm.flow.client.CellNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.ChannelCodesHelper;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.client.TestSplitNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.TestSplitNodeLineItemDO;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigBean;
import com.ralnoro.analytics.crm.notification.client.NotificationContext;
import com.ralnoro.analytics.crm.notification.client.NotificationDO;
import com.ralnoro.analytics.crm.notification.client.NotificationEventDO;
import com.ralnoro.analytics.crm.notification.client.NotificationResources;
import com.ralnoro.analytics.crm.persistence.client.DefaultNodeDefinitions;
import com.ralnoro.analytics.crm.schedule.ScheduleHelper;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.util.MAUtil;
import com.ralnoro.analytics.crm.notification.client.NotificationEventVO;
import com.ralnoro.ci.services.common.config.AppConfigHolder;
import com.ralnoro.ci.services.common.util.ReflectionUtil;

import edu.emory.mathcs.backport.java.util.Collections;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.Set;

/**
 * Class to encapsulate Notification building
 * 
 */
public class NotificationHelper {

    /**
     * Chooses which categories filterEvents keeps and which subject suffix getSubjectDefaultType
     * returns. EVENTS_BUSINESSCONTEXT and any other constant not handled by the switch pass
     * through filterEvents unchanged. For EVENTS_BUSINESSCONTEXT, createDefaultSubjectString
     * returns an empty subject.
     */
    public static enum Filter {
        EVENTS_CAMPAIGN_SELECTION, EVENTS_CAMPAIGN_DECISION, EVENTS_CAMPAIGN_DECISION_TREATMENT, EVENTS_DIAGRAM_SELECTION, EVENTS_DIAGRAM_DECISION, EVENTS_CAMPAIGNGROUP, EVENTS_BUSINESSCONTEXT;
    }

    /**
     * Each pair is loaded into stepNotificationXref as key to value. The first block maps
     * notification types to page ids, and the later blocks map page ids back to notification
     * types, so one map serves both directions. Lookups are exact and case-sensitive. Both batch
     * page ids map to the same "BatchSimulation" type.
     */
    private static final String[][] checkListNotify = { 
            // lookup pairs between notification types and checklist page ids (both directions)
            { "Diagram", "pfdPage" }, { "Schedule", "campaignSchedulePage" }, { "Comments", "objectCommentsPage" }, { "Attachments", "objectAttachmentsPage" },
            { "Budget", "budgetPage" }, { "ControlGroupSettings", "controlGroupSettingsPage" },
            { "Notifications", "notificationsPage" }, { "Permissions", "ciCommonPermissionsPage" },
            { "SelectionSummary", "selectionSummaryPage" }, { "StatusVersions", "statusVersionsPage" },
            { "Treatments", "campaignTreatmentsPage" }, { "Properties", "propertiesPage" }, 
            { "Userdefined", "custom" }, { "CustomDetailPage", "customDetailPage" },

            { "standardReplyPage", "Standardreply" },
            { "resultsSummaryPage", "ResultSummary" },
            { "batchTestPage", "BatchSimulation" },
            { "batchSimulationPage", "BatchSimulation" },
            { "usagePage", "Usage" },

            { "pfdPage", "Diagram" },
            { "campaignSchedulePage", "Schedule" },
            { "objectCommentsPage", "Comments" },
            { "objectAttachmentsPage", "Attachments" },
            { "budgetPage", "Budget" },
            { "controlGroupSettingsPage", "ControlGroupSettings" },
            { "notificationsPage", "Notifications" },
            { "ciCommonPermissionsPage", "Permissions" },
            { "selectionSummaryPage", "SelectionSummary" },
            { "statusVersionsPage", "StatusVersions" },
            { "campaignTreatmentsPage", "Treatments" },
            { "propertiesPage", "Properties" },
            { "custom", "Userdefined" },
            { "customDetailPage", "CustomDetailPage" },

            { "membersPage", "Members" },
            { "optimizationPage", "Optimization" } };

    /**
     * Holds the value of every CampaignProxyConst field whose name ends in "_PAGE_ID". It is
     * filled once by the static block. getNotificationType uses it to skip the custom-step
     * fallback for these built-in page ids.
     */
    public static final Set<String> fixedPageIds = new HashSet<String>();
    /**
     * Public, mutable and shared by all callers. It is keyed by either a notification type or a
     * page id, and getNotificationType reads it with a page id.
     */
    public static Map<String, String> stepNotificationXref = new HashMap<String, String>();
    static {
        // create the map from cm page definitions
        for (String[] pairs : checkListNotify) {
            // A later pair with the same first element would replace the value stored by an
            // earlier one.
            stepNotificationXref.put(pairs[0], pairs[1]);
        }
        // and also collect the fixed page ids on the proxy
        Map<String, Object> flds = ReflectionUtil.asMap(new CampaignProxyConst(), true);
        for (Map.Entry<String, Object> me : flds.entrySet()) {
            // The cast below requires every field with this suffix to hold a String. Any other
            // value type throws ClassCastException while the class is being initialized.
            if (me.getKey().endsWith("_PAGE_ID"))
               fixedPageIds.add((String) me.getValue());
        }
    }

    /**
     * Queue built by addPendingNotification. It is created on first use and set back to null after
     * each send. Every method that reads or replaces it is synchronized on the instance.
     */
    private List<NotificationEventDO> _pendingNotifications = null;
    /**
     * Created on demand by getLog with this instance's session. Being transient, it is not
     * serialized and is rebuilt on first use afterwards.
     */
    private transient com.ralnoro.analytics.crm.log.Log _log = null;
    /**
     * Session used for logging, the user lookup in Execution events, channel definitions, cell
     * data loading and the final send.
     */
    private SID _sid;

    /**
     * Static, so it is shared by all instances. Each constructor call overwrites it on success,
     * while getApplicationWebUrl fills it only while it is still null.
     */
    private static String _applicationWebUrl;
    private static transient com.ralnoro.analytics.crm.log.Log _staticLog;

    // Constructor
    public NotificationHelper(SID sid) {
        _sid = sid;
        
        // Any failure to reach the notification bean or its registration is logged as a warning
        // and leaves the URL as it was, so construction itself never fails on this lookup.
        try {
            NotificationBean notif = WebAppContext.getNotificationBean();
            com.ralnoro.svcs.config.client.ApplicationRegistration appReg = notif.getApplicationRegistration();
            _applicationWebUrl = appReg.getExternalUrl();
            getLog().debug("NotificationHelper :: Constructor :: Campaign Studio URL = " + _applicationWebUrl);
        } catch (Exception ex) {
            getLog().warn("Problem getting application URL from notification (enable DEBUG for details): "+ex.getMessage());
        }
    }

    /**
     * Picks the first matching event in each category whose type equals category, ignoring case.
     * The inner break ends the search only within one category, so a later category of the same
     * type can replace the chosen event. The chosen event is cloned, filled from the context, and
     * queued unless an equivalent event is already pending. When nothing matches, nothing is
     * queued and the context is left untouched.
     */
    public synchronized void addPendingNotification(List<NotificationDO> notifs, String category, String type, NotificationContext context)
            throws ApplicationException {

        // initial list if necessary
        if (null == _pendingNotifications)
            _pendingNotifications = new ArrayList<NotificationEventDO>();

        // find the event to send
        NotificationEventDO event = null;
        // Categories with a null type are skipped without error.
        for (NotificationDO ndo : notifs) {
            // compare types ignoring case
            if (ndo.getType() != null && ndo.getType().equalsIgnoreCase(category)) {
                for (NotificationEventDO nedo : ndo.getEvents()) {
                    if (nedo.isOfType(category, type) && nedo.isEnabled()) {
                        // An enabled match that is not sendable is logged. It still ends the
                        // search in this category, so a later event of the same type in the same
                        // category is never tried.
                        if (nedo.isSendable()) {
                            try {
                                // The user type and variables set below go onto this clone rather
                                // than onto the event object held in notifs.
                                event = nedo.clone();
                            } catch (CloneNotSupportedException e) {
                                throw new ApplicationException(e);
                            }
                        } else {
                            getLog().warn("NOTIFICATION NOT SENT (not Sendable): " + nedo.toDebugString());
                        }
                        // Stops at the first enabled match in this category, whether it was
                        // sendable or not.
                        break;
                    }
                }
            }
        }

        // add to context, finish processing, and store
        if (null != event) {
            // copy in userDO parameter for All Users
            if (context.getSubjectVarMap().containsKey("%USERITEM%"))
                event.setUserType(context.getSubjectVarMap().get("%USERITEM%").getValue());

            // add notification variables and make sure context is there
            setNotificationVariablesInEvent(event, context);
            
            // The duplicate check runs after the variables are set, because isDuplicateEvent
            // compares the EVENTTYPE variable placed there.
            if (shouldAddToPendingNotifications(event)) {
                // User substitution variables are copied only into events that are actually
                // queued.
                context.setUserSubstitutionVariables(event);
                _pendingNotifications.add(event);
            }
        }
    }
    
    /**
     * Decide if this is already pending - If it is, don't add it again
     */
    protected boolean shouldAddToPendingNotifications(NotificationEventDO event) {
        // Linear scan of the queue, so each add costs one comparison per event already pending.
        for(NotificationEventDO curEvent : _pendingNotifications) {
            
            boolean isDuplicate = isDuplicateEvent(curEvent, event);
            if(isDuplicate) {
                return false;
            }
        }
        return true; // should add
    }

    /**
     * Compare two events for uniqueness. If they are deemed the same we return true. This has to account
     * for how UDF and checklist pages have fixed notificationType.
     */
    protected boolean isDuplicateEvent(NotificationEventDO event1, NotificationEventDO event2) {
        
        // first pass check for equality - for non udf/cd we are done
        if(!event1.equals(event2)) {
            // Events that are not equal are never duplicates, whatever their variables hold.
            return false;
        } 
        
        // possibility of a match - make sure it is not the case with udf/cd
        if("CustomDetailPage".equals(event1.getNotificationType()) && "CustomDetailPage".equals(event2.getNotificationType())) {
            // EVENTTYPE is the per-page text built by setNotificationVariablesInEvent, for example
            // a checklist label combined with its status. Two custom detail page events for
            // different pages therefore stay separate.
            String pageEvent1 = (String)event1.getNotificationVariable().get("EVENTTYPE");
            String pageEvent2 = (String)event2.getNotificationVariable().get("EVENTTYPE");
            // When either event has no EVENTTYPE value, the two events are treated as the same and
            // the new one is not queued.
            if(pageEvent1 == null || pageEvent2 == null) { // defensive
                return true;
            }
            boolean areEquivalent = pageEvent1.equals(pageEvent2);
            return areEquivalent; // duplicate only if they refer to the same page event
        } 
        // not able to confirm either way, so punt
        return false;
    }

    /**
     * Send a single notification out immediately, bypassing any pending notification lists.
     * 
     * @param notifs
     * @param category
     * @param type
     * @param context
     */
    public synchronized void sendInstantNotification(List<NotificationDO> notifs, String category, String type, NotificationContext context) {
        // Saves the current queue so that events already pended stay out of this immediate send.
        List<NotificationEventDO> tempList = _pendingNotifications;
        try {
            // A fresh one-slot queue holds only the event built by the next call.
            _pendingNotifications = new ArrayList<NotificationEventDO>(1);
            addPendingNotification(notifs, category, type, context);
            // Sends the temporary queue and sets the field to null. That is why the finally block
            // must put the saved queue back.
            sendPendingNotifications();
        } catch (Throwable t) {
            // Any Throwable, including a missing or unsendable event, is logged and not passed to
            // the caller.
            getLog().error("Failed to send instant notification: " + category + "/" + type);
            getLog().debug(t);
        } finally {
            // Runs on success and on failure, so the caller's pending events are always kept for
            // the next regular send.
            _pendingNotifications = tempList;
        }
    }

    /**
     * Returns without doing anything when there is no queue or it is empty. After a send attempt
     * the queue is dropped in every case: the bean is missing, the send threw, or it succeeded.
     * Failed events are therefore not retried.
     */
    public synchronized void sendPendingNotifications() throws ApplicationException {
        if (null == _pendingNotifications || _pendingNotifications.isEmpty())
            return;

        // A null bean means nothing is sent, yet the queue is still cleared below.
        NotificationBean notif = WebAppContext.getNotificationBean();
        if (null != notif) {
            // The debug text is built only when debug logging is on, which avoids calling
            // toDebugString on every event otherwise.
            if (getLog().isDebugEnabled()) {
                StringBuffer sbMsg = new StringBuffer();
                for (NotificationEventDO ndo : _pendingNotifications) {
                    sbMsg.append("\n");
                    sbMsg.append(ndo.toDebugString());
                }
                getLog().debug("Sending Notifications: " + sbMsg);
            }
            try { 
                // Errors from the bean are logged as a warning with their message only and are not
                // thrown to the caller.
                notif.sendNotification(_sid, _pendingNotifications);
            } catch (Exception e) {
                getLog().warn("Problem sending notifications (enable DEBUG for details): "+e.getMessage());
            }
        }
        
        // reset pending notifications
        _pendingNotifications = null;
    }

    /**
     * Builds the event's variable map from a copy of the context's template variables, so later
     * changes to the context do not reach an event already queued. NOTIFICATION and COMMENT always
     * overwrite context values with the same keys. EVENTTYPE keeps the context value when present.
     * Otherwise it is looked up as "name.type", for example "Approval.Requested" for an Approval
     * event of type Requested.
     */
    private void setNotificationVariablesInEvent(NotificationEventDO event, NotificationContext context) throws ApplicationException {
        // copy in templates and notification variables
        if (null == context)
            throw new CodingException("null context");
        // New HashMap so the event does not share its map with the context.
        Map<String, Object> variableMap = new HashMap<String, Object>(context.getTemplateSubstVariables());
        variableMap.put("NOTIFICATION", NotificationResources.getResource(event.getNotificationName()));
        variableMap.put("COMMENT", event.getComment());

        // make sure eventtype is present
        if (!variableMap.containsKey("EVENTTYPE")) {
            // Only used when the caller did not put an event-specific text into the context, as
            // the checklist and optimize paths do.
            variableMap.put("EVENTTYPE", NotificationResources.getResource(event.getNotificationName() + "." + event.getNotificationType()));
        }

        // special event type addition to tell if execution was scheduled or manual
        if (event.getNotificationName().equals("Execution")) {
            // Only Execution events carry SCHEDULED_OR_MANUAL. The label depends on the client
            // type of the user behind this session.
            MAUser maUser = MASessionHelper.getMAUser(_sid);
            String scheduledOrManual = NotificationResources.getResource("origin.manual");
            // Client type 4 selects the scheduled label. Every other value keeps the manual label.
            if (maUser.getClientType() == 4) {
                scheduledOrManual = NotificationResources.getResource("origin.scheduled");
            }
            variableMap.put("SCHEDULED_OR_MANUAL", scheduledOrManual);
        }

        // Replaces the event's whole variable map with the one built here.
        event.setNotificationVariable(variableMap);
    }

    /**
     * Created on first use under the class name. In this class it is called only from the
     * synchronized getApplicationWebUrl.
     */
    protected static com.ralnoro.analytics.crm.log.Log getStaticLog() {
        if (_staticLog == null) {
            LoggingService ls = LoggingService.getInstance();
            _staticLog = ls.getLog(NotificationHelper.class.getName());
        }
        return _staticLog;
    }

    /**
     * Uses the runtime class name, so a subclass logs under its own name. The log is tied to this
     * instance's session.
     */
    protected com.ralnoro.analytics.crm.log.Log getLog() {
        if (_log == null) {
            LoggingService ls = LoggingService.getInstance();
            String className = this.getClass().getName();
            _log = ls.getLog(_sid, className);
        }
        return _log;
    }

    /**
     * Compares the item's status with the value saved under checkType plus label, and stores the
     * current status first. For example, a "user" item labelled "Review" is stored under
     * "userReview". The first time an item is seen, its status is only recorded. A pending event
     * is produced only when a saved status exists and differs from the current one.
     */
    private void updateSingleChecklistNotif(List<NotificationDO> notifs, Map<String, Object> _notificationSavedStatus, List<CheckListItemDO> items,
            String checkType, String notifType, CheckListItemDO item, NotificationContext context, CampaignDO campaignDO) throws ApplicationException {
        if (item != null) {
            // first check the status, then check the name
            String savedStatusKey = checkType + item.getLabel();
            // The cast requires that values stored under these keys are strings, which this method
            // keeps by writing only item statuses.
            String savedStatus = (String) _notificationSavedStatus.get(savedStatusKey);
            _notificationSavedStatus.put(savedStatusKey, item.getStatus());
            String itemStatus = item.getStatus();
            // did the status change?
            if (savedStatus != null && !savedStatus.equals(itemStatus)) {
                // clone the context and add the checklist variables
                NotificationContext curContext = null;
                try {
                    // Each changed item gets its own context copy, so the %USERITEM% and EVENTTYPE
                    // values added below do not carry over to the next item's notification.
                    curContext = context.clone();
                } catch (CloneNotSupportedException e) {
                    throw new CodingException(e);
                }

                String displayText = null;
                // Page steps use the localized page label keyed by page id, for example
                // "CampaignDefinition.pageLabel.budgetPage.txt". The item label is used when that
                // resource is missing.
                if ("page".equalsIgnoreCase(item.getStepType())) {
                    try {
                        ResourceHelper resource = new ResourceHelper("com.ralnoro.analytics.crm.cm.client.CmResources", Locale.getDefault());
                        displayText = resource.getResource("CampaignDefinition.pageLabel." + item.getPageId() + ".txt");
                    } catch (MissingResourceException e) {
                        displayText = item.getLabel();
                    }
                } else
                    displayText = item.getLabel();

                // if it's user-provided, add user substitution variable
                if ("user".equals(checkType)) {
                    SubstVariableDO val = new SubstVariableDO("%USERITEM%", displayText);
                    curContext.addSubjectVariable("%USERITEM%", val);
                }

                // add status
                displayText = NotificationResources.getChecklistStatus(displayText, item.getStatus());
                // and add it out

                curContext.addTemplateSubstVariable("EVENTTYPE", displayText);
                // add details to the pending notifications
                addPendingNotification(notifs, "Checkliststatuschange", notifType, curContext);
            }
        }
    }

    /**
     * Runs in two phases. First, approval history changes are checked by comparing the saved
     * history count with the current count. Then each non-approval checklist item is passed to
     * updateSingleChecklistNotif. Every comparison also records the current state in savedStatus,
     * so the same map must be passed on every call for changes to be seen. A null checkListItems
     * skips the second phase.
     */
    public void updateChecklistStatusAndPendEvents(Map<String, Object> savedStatus, List<CheckListItemDO> checkListItems, boolean approvalRequired,
            List<NotificationDO> notifs, CampaignDO validDO, NotificationContext context, boolean campaignStatusChanged) throws ApplicationException {
        // check for approval history changes
        if (approvalRequired && validDO != null) {
            // Without a latest approval entry, the stored count is reset to 0 and no approval
            // event is produced.
            ApprovalEntryDO latestEntry = validDO.getLatestApprovalEntry();
            Integer savedHistory = 0;
            if (null != latestEntry) {
                List approvalHistory = validDO.getApprovalHistory();
                // have we checked anything before?
                savedHistory = (Integer) savedStatus.get(ApprovalEntryDO.class.getName());
                // A change is any difference in size, or a history that has become null. For
                // example, with a saved count of 2 and a current history of 3 entries, the latest
                // entry's status decides the message.
                if (null != savedHistory && (null == approvalHistory || savedHistory.intValue() != approvalHistory.size())) {
                    // an approval history change has occurred that needs notification
                    String messageType = null;
                    String status = latestEntry.getStatus();
                    // Only these four status codes produce a message. Withdrawn is suppressed when
                    // the campaign status changed in the same update, and any other status sends
                    // nothing.
                    if ("2_1".equals(status)) {
                        messageType = "Requested";
                    } else if ("2_2".equals(status)) {
                        messageType = "Denied";
                    } else if ("1_3".equals(status) && !campaignStatusChanged) {
                        messageType = "Withdrawn";
                    } else if ("2_3".equals(status)) {
                        messageType = "Approved";
                    }

                    if (null != messageType) {
                        // Adds the approval history table to the shared context, not to a copy, so
                        // it remains there for later notifications that use the same context.
                        getApprovalHistory(context, validDO);

                        // add details to the pending notifications
                        addPendingNotification(notifs, "Approval", messageType, context);
                    }
                }
                // Records the current count so the next call compares against it, whether or not a
                // notification was pended.
                savedHistory = null == approvalHistory ? 0 : approvalHistory.size();
            }
            // store history count.  if null was recorded at first, count subsequent changes
            savedStatus.put(ApprovalEntryDO.class.getName(), savedHistory);
        }

        // process checklist items
        if (null != checkListItems) {
            for (CheckListItemDO item : checkListItems) {
                // Approval items are covered by the history comparison above, so they are not also
                // reported as checklist status changes.
                if ("approv".equals(item.getItemType())) {
                    // approval status changes are handled above
                    continue;
                }

                // otherwise use the pageid key
                String itemType = item.getItemType();
                // May be null for an item that is neither a known page nor a custom step. In that
                // case addPendingNotification finds no event of that type.
                String notificationType = getNotificationType(item);
                
                // handle status for the item - add to context and key off item status
                updateSingleChecklistNotif(notifs, savedStatus, checkListItems, itemType, notificationType, item, context, validDO);
            }
        }
    }

    /**
     * Returns null for a null list. Each selection or decision filter keeps only the named
     * categories through filterCategories, in the order they appear in the input list, with the
     * checklist category moved last. Any other filter, including EVENTS_BUSINESSCONTEXT, returns
     * the input list itself unchanged.
     */
    private static List<NotificationDO> filterEvents(Boolean approvalCampaign, Boolean optimizationCampaign, List<NotificationDO> notificationDO,
            List<CheckListItemDO> checkList, Filter filter) throws ApplicationException {
        if (null == notificationDO) {
            return null;
        }

        // order and remove categories as necessary (handle ib, deployment later)
        List<NotificationDO> retList = notificationDO;
        switch (filter) {
            case EVENTS_DIAGRAM_SELECTION :
                // Diagrams have no checklist, approval or status, so only run-related categories
                // remain.
                retList = filterCategories(approvalCampaign, optimizationCampaign, filter, notificationDO, checkList, "Execution", "Schedule");
                break;
            case EVENTS_DIAGRAM_DECISION :
                retList = filterCategories(approvalCampaign, optimizationCampaign, filter, notificationDO, checkList, "Deployment");
                break;
            case EVENTS_CAMPAIGN_SELECTION :
                retList = filterCategories(approvalCampaign, optimizationCampaign, filter, notificationDO, checkList, "Approval",
                        "Checkliststatuschange", "Execution", "Schedule", "Status", "Optimization");
                break;
            case EVENTS_CAMPAIGN_DECISION :
                retList = filterCategories(approvalCampaign, optimizationCampaign, filter, notificationDO, checkList, "Approval",
                        "Checkliststatuschange", "Deployment", "Status");
                break;
            // This passes the same names as the decision campaign case, but filterCategories
            // removes InputVariablesChanged only for EVENTS_CAMPAIGN_DECISION. Treatment campaigns
            // keep that event.
            case EVENTS_CAMPAIGN_DECISION_TREATMENT : // same categories as above
                retList = filterCategories(approvalCampaign, optimizationCampaign, filter, notificationDO, checkList, "Approval",
                        "Checkliststatuschange", "Deployment", "Status");
                break;
            case EVENTS_CAMPAIGNGROUP :
                retList = filterCategories(approvalCampaign, optimizationCampaign, filter, notificationDO, checkList, "Checkliststatuschange",
                        "Execution", "Schedule", "Optimization");
                break;
            default :
                break;
        }
        return retList;
    }

    /**
     * A category is kept when its type equals one of the filter names, ignoring case. The
     * category-specific handling below then compares types exactly. Checklist, Approval and
     * Optimization categories are changed only when a checklist is given. Approval and
     * Optimization can be dropped completely. Checklist and Deployment categories are cloned
     * before their events are removed, which leaves the caller's list unchanged for them.
     */
    private static List<NotificationDO> filterCategories(Boolean approvalCampaign, Boolean optimizationCampaign, Filter filter,
            List<NotificationDO> notificationDO, List<CheckListItemDO> checkList, String... filters) throws ApplicationException {

        // get a set of checklist step types from the campaign
        Set<String> checkListTypes = new HashSet<String>();
        if (checkList != null) {
            for (CheckListItemDO clDO : checkList) {
                checkListTypes.add(clDO.getStepType());
            }
        }

        // loop over the categories
        List<NotificationDO> retList = new ArrayList<NotificationDO>(notificationDO.size());
        for (NotificationDO ndo : notificationDO) {
            // check to see if the category qualifies for the filters
            for (int i = 0; i < filters.length; i++) {
                // Filter names passed by filterEvents are distinct, so each category is added at
                // most once.
                if (filters[i].equalsIgnoreCase(ndo.getType())) {
                    // start with the category as is
                    NotificationDO addDO = ndo;
                    // keep only the checklist events used in this flow
                    if ("Checkliststatuschange".equals(ndo.getType()) && null != checkList) {
                        try {
                            // Works on a clone so that removing events does not change the
                            // caller's default category.
                            addDO = ndo.clone();
                        } catch (CloneNotSupportedException e) {
                            throw new CodingException(e);
                        }
                        // Collects the notification types produced by the campaign's own checklist
                        // items. Only events of those types survive.
                        Set<String> allowedEvents = new HashSet<String>(2 * checkList.size());
                        for (CheckListItemDO item : checkList) {
                            String notificationType = getNotificationType(item);
                            if (notificationType != null) {
                                allowedEvents.add(notificationType);
                            }
                        }
                        // remove bad ones from returned list
                        if (addDO.getEvents() != null) {
                            List<NotificationEventDO> events = addDO.getEvents();
                            ListIterator<NotificationEventDO> eventIter = events.listIterator();
                            while (eventIter.hasNext()) {
                                NotificationEventDO event = eventIter.next();
                                // Removing the type after its first match keeps only one event per
                                // type. For example, a checklist with Diagram and Budget items
                                // keeps at most one Diagram and one Budget event.
                                if (!allowedEvents.contains(event.getNotificationType())) {
                                    eventIter.remove();
                                } else {
                                    // remove from so that things can't be duplicated
                                    allowedEvents.remove(event.getNotificationType());
                                }
                            }
                        }
                    } else if ("Approval".equals(ndo.getType()) && null != checkList) {
                        // determine whether the campaign requires an approval page
                        boolean hasApproval = false;
                        // A non-null approvalCampaign decides directly. Null means the checklist
                        // is searched for an item of type "approv".
                        if (approvalCampaign == null) {
                            for (CheckListItemDO item : checkList) {
                                if ("approv".equals(item.getItemType())) {
                                    hasApproval = true;
                                    break;
                                }
                            }
                        } else { //weve already found it
                            hasApproval = approvalCampaign;
                        }

                        // not there?  don't add the events
                        if (!hasApproval) {
                            // Null means this category is left out of the result entirely.
                            addDO = null;
                        }
                    }
                    // An Optimization category is kept only when optimizationCampaign is true or,
                    // when that flag is null, when the checklist contains an "optimize" item.
                    if ("Optimization".equals(ndo.getType()) && null != checkList) {
                        // determine whether the campaign requires an optimization page
                        boolean optimize = false;
                        if (optimizationCampaign == null) {
                            for (CheckListItemDO item : checkList) {
                                if ("optimize".equals(item.getItemType())) {
                                    optimize = true;
                                    break;
                                }
                            }
                        } else { //we've already found it
                            optimize = optimizationCampaign;
                        }

                        // not there?  don't add the events
                        if (!optimize) {
                            addDO = null;
                        }
                    }
                    // deployment is different - it depends on handling the type of campaign
                    if ("Deployment".equals(ndo.getType()) && filter == Filter.EVENTS_CAMPAIGN_DECISION) {
                        try {
                            addDO = ndo.clone();
                        } catch (CloneNotSupportedException e) {
                            throw new CodingException(e);
                        }
                        // decision campaigns don't get input variables events
                        if (addDO.getEvents() != null) {
                            List<NotificationEventDO> events = addDO.getEvents();
                            ListIterator<NotificationEventDO> eventIter = events.listIterator();
                            while (eventIter.hasNext()) {
                                NotificationEventDO event = eventIter.next();
                                if ("InputVariablesChanged".equals(event.getNotificationType())) {
                                    eventIter.remove();
                                }
                            }
                        }
                    }

                    // Categories dropped above because no approval or optimization step exists are
                    // skipped here.
                    if (null != addDO) {
                        retList.add(addDO);
                    }
                }
            }
        }

        // reorder notifications for checklist - same order as checklist, followed by the
        // CustomDetailPage and Userdefined events; the category is moved to the end.
        String customStepKey = "Userdefined";
        String customDetailPageKey = "CustomDetailPage";
        // Only the first checklist category is processed. Its events are rebuilt in checklist
        // order, and CustomDetailPage and then Userdefined events are appended. For example,
        // checklist steps Schedule, Diagram and a custom step without UDFs, with events Diagram,
        // Schedule and Userdefined, become Schedule, Diagram, Userdefined. The category then moves
        // to the end of the list.
        for (int i = 0; i < retList.size(); ++i) {
            NotificationDO ndo = retList.get(i);
            if ("Checkliststatuschange".equals(ndo.getType())) {
                Map<String, NotificationEventDO> neMap = new HashMap<String, NotificationEventDO>();
                for (Object ob : ndo.getEvents()) {
                    NotificationEventDO eventDO = (NotificationEventDO) ob;
                    neMap.put(eventDO.getNotificationType(), eventDO);
                }
                // Events follow checklist order. When several events share a type, only the last
                // one is kept in the map. Events whose type matches no checklist item are dropped.
                // With a null checklist the category, which is then not a copy, is left as it is.
                if (checkList != null) {
                    // With a non-null checklist this category is the clone made above, so clearing
                    // it leaves the caller's list intact.
                    ndo.getEvents().clear();
                    for (CheckListItemDO cli : checkList) {
                        String key = getNotificationType(cli);
                        if (!customStepKey.equals(key) && !customDetailPageKey.equals(key)) {
                            NotificationEventDO edo = neMap.get(key);
                            if (edo != null) {
                                neMap.remove(key);
                                ndo.getEvents().add(edo);
                            }
                        }
                    }
                } else {
                    // With nothing left in the map, no custom events are appended below.
                    neMap.clear();
                }

                if (!neMap.isEmpty()) {
                    NotificationEventDO nedo = neMap.get(customDetailPageKey);
                    if (nedo != null) {
                        ndo.getEvents().add(nedo);
                    }
                    nedo = neMap.get(customStepKey);
                    if (nedo != null) {
                        ndo.getEvents().add(nedo);
                    }
                }

                // Removing the category and adding it again places it last. The break stops the
                // loop so the moved entry is not visited again.
                retList.remove(i);
                retList.add(ndo);
                break;
            }
        }

        return retList;
    }

    /**
     * Keeps the last seen version entry in savedStatus and replaces it before anything else is
     * checked. A non-manual action therefore still moves the baseline forward. Returns true and
     * pends a Status event only when the new action is "manual_change_status" (ignoring case), a
     * prior entry exists, and the status ids differ. A campaign with no current version entry
     * returns false and leaves savedStatus untouched.
     */
    public boolean updateCampaignStatusAndPendEvents(final Map<String, Object> savedStatus, List<NotificationDO> notifications, CampaignDO newCampaignDO,
            NotificationContext context) throws ApplicationException {

        VersionEntryDO newVersionInfo = newCampaignDO.getCurrentVersionEntry();
        if(newVersionInfo == null) {
            return false;
        }
        
        String statusKey = VersionEntryDO.class.getName();
        VersionEntryDO priorVersionInfo = (VersionEntryDO) savedStatus.get(statusKey);
        savedStatus.put(statusKey, newVersionInfo);

        String newVersionActionID = newVersionInfo.getActionId();
        // Status changes made by any other action are recorded above but never notified.
        if(!"manual_change_status".equalsIgnoreCase(newVersionActionID)) {
            return false;
        }
        
        // did the status change?
        if (priorVersionInfo != null && !priorVersionInfo.getStatusId().equals(newVersionInfo.getStatusId())) {
            // take the new status
            String newStatusID = newVersionInfo.getStatusId();
            // and use in a substitution value
            String newStatusName = CampaignStateMachine.getStatusDisplayStringWithDefaultLocale(newStatusID);
            String priorStatusID = priorVersionInfo.getStatusId();
            String priorStatusName = CampaignStateMachine.getStatusDisplayStringWithDefaultLocale(priorStatusID);

            // Shows the new status name as %USERITEM%, which addPendingNotification copies into
            // the event's user type. The context is not copied, so this variable stays in the
            // caller's context.
            SubstVariableDO subVarVal = new SubstVariableDO("%USERITEM%", newStatusName);
            context.addSubjectVariable("%USERITEM%", subVarVal);

            // also add previous/new status details to notification template
            getStatusDetails("Status", "ManualStatusChanged", context, priorStatusName, newStatusName, newCampaignDO);

            // and add it out
            addPendingNotification(notifications, "Status", "ManualStatusChanged", context);
            return true;
        }
        return false;
    }

    /**
     * Supplies the last part of a default subject resource key. EVENTS_BUSINESSCONTEXT gets
     * "ERROR", but createDefaultSubjectString returns before using it for that filter.
     */
    private static String getSubjectDefaultType(Filter filterType) {
        switch (filterType) {
            case EVENTS_CAMPAIGNGROUP :
                return "GroupSubj";
            case EVENTS_DIAGRAM_DECISION :
            case EVENTS_DIAGRAM_SELECTION :
                return "DiagramSubj";
            case EVENTS_CAMPAIGN_SELECTION :
            case EVENTS_CAMPAIGN_DECISION :
            case EVENTS_CAMPAIGN_DECISION_TREATMENT :
                return "CampaignSubj";
            default :
                return "ERROR";
        }
    }

    /**
     * Builds the key as name.type.suffix, for example "Execution.Successful.CampaignSubj" for a
     * campaign selection filter. It is resolved through client resources with the shared
     * placeholder arguments. A missing resource throws a CodingException.
     */
    public static String createDefaultSubjectString(NotificationEventDO ndo, Filter filterType) throws ApplicationException {
        if (Filter.EVENTS_BUSINESSCONTEXT == filterType)
            return "";

        StringBuffer subjectKey = new StringBuffer(128);
        subjectKey.append(ndo.getNotificationName());
        subjectKey.append('.');
        subjectKey.append(ndo.getNotificationType());
        subjectKey.append('.');
        subjectKey.append(getSubjectDefaultType(filterType));

        // get the default subject
        String format = NotificationResources.getClientResource(subjectKey.toString(), _static_args);

        // throw if null (coding only)
        if (null == format)
            throw new CodingException("No default subject specified for: " + subjectKey);
        return format;
    }

    /**
     * Passing null flags makes filterCategories scan the checklist for approval and optimize
     * items.
     */
    public static List mergeNotificationLists(List def, List modified, List<CheckListItemDO> checkList, Filter mergeFilter)
            throws ApplicationException {
        // just a simple merge
        return mergeNotificationLists(null, null, def, modified, checkList, mergeFilter);
    }

    /**
     * A null default list gives an empty list. Otherwise the defaults are filtered, and each
     * default category is cloned and merged with the first modified category equal to it. Matching
     * modified events are merged into the default events. Unmatched default events in a merged
     * category get a default subject, except for business context. Categories with no matching
     * modified category get default subjects on all their events. A matched modified category with
     * no events leaves the default subjects as cloned.
     */
    public static List mergeNotificationLists(Boolean approvalCampaign, Boolean optimizationCampaign, List def, List modified,
            List<CheckListItemDO> checkList, Filter mergeFilter) throws ApplicationException {
        // check def
        if (null == def)
            return new ArrayList(0);

        // do some filtering
        def = filterEvents(approvalCampaign, optimizationCampaign, def, checkList, mergeFilter);

        // typed views of the parameters
        List<NotificationDO> cDef = def;
        List<NotificationDO> cModified = modified;

        // clone the defaults so I don't change them
        try {
            List<NotificationDO> rv = new ArrayList<NotificationDO>(def.size());
            for (NotificationDO ndoDefault : cDef) {
                if (null == ndoDefault)
                    continue;
                // The result is built from clones, so merging never changes the caller's default
                // list.
                ndoDefault = ndoDefault.clone();

                // find the modified 
                boolean matchedCategory = false;
                if (null != cModified) {
                    for (NotificationDO ndoModified : cModified) {
                        if (null == ndoModified)
                            continue;

                        // A default with no events keeps searching further modified categories,
                        // but matchedCategory stays true, so it does not get default subjects
                        // below.
                        if (ndoDefault.equals(ndoModified)) {
                            matchedCategory = true;
                            // found one - if there are no defaults, keep looking
                            if (null == ndoDefault.getEvents())
                                continue;

                            // only merge when there are modifications
                            if (null != ndoModified.getEvents() && !ndoModified.getEvents().isEmpty()) {
                                // merge matching modified events into the defaults; the others get the default subject
                                ListIterator ndoEventIter = ndoDefault.getEvents().listIterator();
                                while (ndoEventIter.hasNext()) {
                                    NotificationEventDO nedoDef = (NotificationEventDO) ndoEventIter.next();
                                    if (null == nedoDef)
                                        continue;

                                    // reset match to false for default
                                    boolean matchedEvent = false;

                                    // look thru modified for a match to the default
                                    for (Iterator ndoEventIterM = ndoModified.getEvents().iterator(); ndoEventIterM.hasNext();) {
                                        NotificationEventDO nedoMod = (NotificationEventDO) ndoEventIterM.next();
                                        if (null == nedoMod)
                                            continue;

                                        // clear the user type before comparing with the default
                                        nedoMod.setUserType(null);

                                        // if the ND is referred to by the modified list, replace it
                                        if (nedoDef.equals(nedoMod)) {
                                            matchedEvent = true;
                                            // Merges a clone of the modified event, so the result
                                            // shares no event object with the modified list.
                                            nedoDef.mergeWith(nedoMod.clone());
                                            break;
                                        }
                                    }
                                    // Every default event without a user override gets the
                                    // generated subject for this filter.
                                    if (!matchedEvent && Filter.EVENTS_BUSINESSCONTEXT != mergeFilter) {
                                        // subject not set - use default - but not for businesscontext
                                        nedoDef.setSubject(createDefaultSubjectString(nedoDef, mergeFilter));
                                    }
                                }
                            }
                            // Only the first equal modified category is used for each default.
                            break;
                        }
                    }
                }

                // No modified category matched, so every event of this default gets the generated
                // subject, except for business context merges.
                if (!matchedCategory) {
                    if (mergeFilter != Filter.EVENTS_BUSINESSCONTEXT && null != ndoDefault.getEvents()) {
                        for (NotificationEventDO event : ndoDefault.getEvents()) {
                            event.setSubject(createDefaultSubjectString(event, mergeFilter));
                        }
                    }
                }
                // Null defaults were skipped above. All others appear in the result in the
                // filtered order.
                rv.add(ndoDefault);
            }

            return rv;
        } catch (CloneNotSupportedException e) {
            throw new CodingException(e);
        }
    }

    /**
     * Returns the full default category list in display and send order: checklist, Approval,
     * Execution, Schedule, Optimization, Deployment and Status. Deployment includes
     * InputVariablesChanged only when the app config equals "CI". createNotificationDO throws on
     * any missing label or subject resource, so a missing key fails here rather than at send time.
     */
    public static List createDefaultNotificationDOs() throws ApplicationException {
        // The initial capacity is only a sizing hint, and the list grows to the seven categories
        // added.
        List properties = new ArrayList(5);

        // first and foremost, the pages with the most notifications
        // initialize them in the order they should be sent / displayed
        // note that createNotificationDO ensures that resources and subjects are available

        properties.add(createNotificationDO("Checkliststatuschange", 
                "Diagram", "Schedule", "Comments", "Attachments", "Budget", 
                "ControlGroupSettings", "Notifications", "Permissions", 
                "SelectionSummary", "StatusVersions", "Treatments", "Properties", 
                "Members", "Optimization", "Standardreply", "ResultSummary", 
                "BatchSimulation", "Usage", "Userdefined", "CustomDetailPage"));

        properties.add(createNotificationDO("Approval", "Requested", "Approved", "Denied", "Withdrawn"));

        // Execution
        properties.add(createNotificationDO("Execution", "Started", "Successful", "Failure"));

        // Schedule
        properties.add(createNotificationDO("Schedule", "SendToAdmin", "SendToSoftware"));

        // Optimization
        properties.add(createNotificationDO("Optimization", "OptimizeNow"));

        // Deployment
        if ("CI".equals(AppConfigHolder.getAppConfig()))
            properties.add(createNotificationDO("Deployment", "Mark", "InputVariablesChanged"));
        else
            properties.add(createNotificationDO("Deployment", "Mark"));

        // Status
        properties.add(createNotificationDO("Status", "ManualStatusChanged"));

        return properties;
    }

    /**
     * Chooses the checklist event set and the run categories by which components are installed.
     * Approval and Status are always added. With neither component installed, the result holds
     * only those two categories. With only RDM installed, Deployment always includes
     * InputVariablesChanged, whatever the app config.
     */
    public static List<NotificationDO> createDefaultNotificationsForInstalledComponents(boolean maInstalled, boolean rdmInstalled)
            throws ApplicationException {

        List properties = new ArrayList(5);

        // default campaign notifications - depending on component availability
        if (maInstalled && rdmInstalled) {
            // first and foremost, the pages with the most notifications
            // initialize them in the order they should be sent / displayed
            // note that createNotificationDO ensures that resources and subjects are available
            properties.add(createNotificationDO("Checkliststatuschange", ALLCHECKLIST_EVENTS));
            // Execution
            properties.add(createNotificationDO("Execution", "Started", "Successful", "Failure"));
            // Schedule
            properties.add(createNotificationDO("Schedule", "SendToAdmin", "SendToSoftware"));
            // Optimization
            properties.add(createNotificationDO("Optimization", "OptimizeNow"));
            // Deployment
            if ("CI".equals(AppConfigHolder.getAppConfig()))
                properties.add(createNotificationDO("Deployment", "Mark", "InputVariablesChanged"));
            else
                properties.add(createNotificationDO("Deployment", "Mark"));

        } else if (maInstalled) {
            // first and foremost, the pages with the most notifications
            // initialize them in the order they should be sent / displayed
            // note that createNotificationDO ensures that resources and subjects are available
            properties.add(createNotificationDO("Checkliststatuschange", MACHECKLIST_EVENTS));
            // Execution
            properties.add(createNotificationDO("Execution", "Started", "Successful", "Failure"));
            // Schedule
            properties.add(createNotificationDO("Schedule", "SendToAdmin", "SendToSoftware"));
            // Optimization
            properties.add(createNotificationDO("Optimization", "OptimizeNow"));
        } else if (rdmInstalled) {
            // first and foremost, the pages with the most notifications
            // initialize them in the order they should be sent / displayed
            // note that createNotificationDO ensures that resources and subjects are available
            properties.add(createNotificationDO("Checkliststatuschange", RDMCHECKLIST_EVENTS));
            // Deployment
            properties.add(createNotificationDO("Deployment", "Mark", "InputVariablesChanged"));
        }
        // Approval
        properties.add(createNotificationDO("Approval", "Requested", "Approved", "Denied", "Withdrawn"));
        // Status
        properties.add(createNotificationDO("Status", "ManualStatusChanged"));
        return properties;
    }

    /**
     * Every checklist event type, in display order, used when both components are installed.
     */
    private static final String[] ALLCHECKLIST_EVENTS = new String[] { "Diagram", "Schedule", "Comments", "Attachments", "Budget",
            "ControlGroupSettings", "Notifications", "Permissions", "SelectionSummary", "StatusVersions", "Treatments", "Properties", 
            "Members", "Optimization", "Standardreply", "ResultSummary", "BatchSimulation", "Usage", "Userdefined", "CustomDetailPage" };
    /**
     * The MA set drops the Standardreply, ResultSummary, BatchSimulation and Usage events from the
     * full set.
     */
    private static final String[] MACHECKLIST_EVENTS = new String[] { "Diagram", "Schedule", "Comments", "Attachments",
            "Budget", "ControlGroupSettings", "Notifications", "Permissions", "SelectionSummary", "StatusVersions", "Treatments", "Properties", 
            "Members", "Optimization", "Userdefined", "CustomDetailPage" };
    /**
     * The RDM set drops Schedule, ControlGroupSettings, SelectionSummary, Members, Optimization,
     * ResultSummary, BatchSimulation and Usage from the full set.
     */
    private static final String[] RDMCHECKLIST_EVENTS = new String[] { "Diagram", "Comments", "Attachments", "Budget", "Notifications", "Permissions",
            "StatusVersions", "Treatments", "Properties", "Standardreply", "Userdefined", "CustomDetailPage" };

    /**
     * Builds one category whose events follow the given type order. The category name and each
     * event label come from resources. Each event is also checked to have a default subject for
     * every subject suffix. Any missing resource throws a CodingException. A Budget type is left
     * out unless the app config equals "CI".
     */
    private static NotificationDO createNotificationDO(String category, String... orderedTypes) throws ApplicationException {

        // checkParam
        if (null == orderedTypes || orderedTypes.length == 0)
            throw new CodingException("Need types for Category: " + category);

        // create it
        NotificationDO rv = new NotificationDO();

        // type
        rv.setType(category);

        // name
        rv.setName(NotificationResources.getResource(category));
        // The category name doubles as the display name copied into each event below.
        if (null == rv.getName())
            throw new CodingException("Missing property for: " + category);

        // create the events
        List eventList = new ArrayList(orderedTypes.length);
        for (String type : orderedTypes) {
            NotificationEventDO event = new NotificationEventDO();
            event.setNotificationName(category);
            event.setNotificationType(type);
            // Budget events are created only under the "CI" config. All other types are always
            // created.
            if ("CI".equals(AppConfigHolder.getAppConfig()) ||  !"Budget".equals(type)) {
               // type
               String internal_id = category + "." + type;
               // Each event carries the category's display name and, from the next lookup, its own
               // display label.
               event.setName(rv.getName());
               // name
               event.setType(NotificationResources.getResource(internal_id));
               if (null == event.getType())
                  throw new CodingException("Missing property for: " + internal_id);

               // ensure that the subject exists properly for each category
               Filter[] testFilters = new Filter[] { Filter.EVENTS_CAMPAIGN_DECISION, Filter.EVENTS_CAMPAIGN_DECISION_TREATMENT, Filter.EVENTS_CAMPAIGNGROUP, Filter.EVENTS_DIAGRAM_DECISION };
               // These four filters cover the CampaignSubj, GroupSubj and DiagramSubj suffixes,
               // with CampaignSubj checked twice. For Approval/Requested,
               // "Approval.Requested.CampaignSubj", "Approval.Requested.GroupSubj" and
               // "Approval.Requested.DiagramSubj" must all exist.
               for(Filter filterType : testFilters) {
                  // this just assures the subjects come out properly - no need to store the string. 
                   // note that localization issues don't matter either here
                  StringBuffer subjectKey = new StringBuffer(128);
                  subjectKey.append(event.getNotificationName());
                  subjectKey.append('.');
                  subjectKey.append(event.getNotificationType());
                  subjectKey.append('.');
                  subjectKey.append(getSubjectDefaultType(filterType));
   
                  String resource = NotificationResources.getClientResource(subjectKey.toString(), _static_args);
                  // throw if null (coding only)
                  if (null == resource)
                      throw new CodingException("No default subject specified for: " + subjectKey);
               }

               // add it to the list
               eventList.add(event);
            }
        }
        // Types skipped by the Budget rule are not in this list, so it can be shorter than
        // orderedTypes.
        rv.setEvents(eventList);
        return rv;
    }

    /**
     * Passed as the arguments of every default subject lookup. %USERITEM% is also the key that the
     * contexts and addPendingNotification use for the user item subject variable.
     */
    private static final Object[] _static_args = new Object[] { "%NAME%", "%USERITEM%" };

    /**
     * Without a campaign, the flow DO's type decides between the selection and decision diagram
     * headers. With a campaign, "maFlow" gives the selection campaign header, "ibFlow" the
     * decision campaign header, and any other flow type the campaign groups header.
     */
    public String getTypeHeader(CIFlow flow) throws ApplicationException {
        String retValue = NotificationResources.getResource("Notification.CampaignGroups");
        Campaign campaign = flow.getCampaign();
        CampaignDO campDO = campaign == null ? null : campaign.getCampaignDO();
        if (campDO == null) {
            retValue = flow.getFlowDO().getFlowType().equals("maFlow") ? NotificationResources.getResource("Notification.SelectionDiagram")
                    : NotificationResources.getResource("Notification.DecisionDiagram");
        } else {
            if (campDO.getFlowType().equals("maFlow")) {
                retValue = NotificationResources.getResource("Notification.SelectionCampaign");
            } else if (campDO.getFlowType().equals("ibFlow")) {
                retValue = NotificationResources.getResource("Notification.DecisionCampaign");
            } else {
                retValue = NotificationResources.getResource("Notification.CampaignGroups");
            }
        }
        return retValue;
    }

    /**
     * Adds a row for each optimized campaign name under OPT_NOW_CAMPAIGNS, without striping.
     * EVENTTYPE then reports either failure with the problem messages under OPT_NOW_PROBLEMS, or
     * success. When the report has problems but yields no messages, EVENTTYPE is not set at all.
     */
    public void getOptimizeNowDetails(NotificationContext context, List<String> campaigns, com.ralnoro.analytics.crm.error.client.ProblemReport pr) {
        if (campaigns != null) {
            List<Map<String, String>> optNowTableData = new ArrayList<Map<String, String>>();
            context.addTemplateSubstVariable("MESSAGETYPE", NotificationResources.getResource("Notification.OptimizationCampaigns"));
            for (String name : campaigns) {
                addRow(optNowTableData, false, false, name);
            }
            context.addTemplateSubstVariable("OPT_NOW_CAMPAIGNS", optNowTableData);
        }

        // A null report or one without problems counts as success.
        if (null != pr && com.ralnoro.analytics.crm.error.client.ProblemReport.hasProblems(pr)) {
            List<String> errorMessages = com.ralnoro.analytics.crm.error.client.ErrorCodeHelper.getErrorMessage(pr, Locale.getDefault(), true);
            if (errorMessages.size() > 0) {
                List<Map<String, String>> optNowProblems = new ArrayList<Map<String, String>>();
                context.addTemplateSubstVariable("EVENTTYPE", NotificationResources.getResource("Notification.OptimizationFailedSeeDetails"));
                for (String errorMsg : errorMessages) {
                    addRow(optNowProblems, true, false, errorMsg);
                }
                context.addTemplateSubstVariable("OPT_NOW_PROBLEMS", optNowProblems);
            }
        } else {
            context.addTemplateSubstVariable("EVENTTYPE", NotificationResources.getResource("Notification.OptimizationSuccess"));
        }
    }

    /*
     * =========== BEGIN CAMPAIGN SPECIFIC SECTION ============= THIS PART OF THE CLASS
     * CONTAINS THE METHODS TO GET THE CUSTOMIZED NOTIFICATION MESSAGES FOR
     * THE CAMPAIGN SPECIFIC PAGES ===============================================
     * ==========================
     */

    public void getCustomMessage(String category, String type, NotificationContext context, CIFlow flow, ApplicationException ae)
            throws ApplicationException {
        
        // Fills the context for Execution/Successful, with communication, cell, control group,
        // optimization and note tables, or for Execution/Failure with numbered errors and
        // warnings. Other category and type pairs add nothing. In every case that returns
        // normally, the flow's node warnings are cleared at the end.
        Campaign campaign = flow.getCampaign();
        boolean addMarker = false;
        if (category.equals("Execution") && type.equals("Successful")) {
            context.addTemplateSubstVariable("MESSAGETYPE", NotificationResources.getResource("Notification.ExecutionDetails"));
            // MESSAGETYPE is already set when this throws for a flow without a campaign.
            if (null == campaign)
                throw new UnsupportedOperationException("campaign is null");

            Map<String, String> communicationIdToNameMap = new HashMap<String, String>();

            List<Map<String, String>> commTableData = new ArrayList<Map<String, String>>();
            boolean hasAtLeastOneCell = false;
            Map<String, List<AudienceDO>> commToAudienceMap = new HashMap<String, List<AudienceDO>>();
            boolean hasAtLeastOneControlGroup = false;

            // Starts with all communications and narrows them to the executed one when only a
            // single communication was run.
            List<CommunicationDO> communicationList = campaign.getAllCommunications();
            // in the case of single communication export, we only want to display
            // the one that was exported
            if (campaign.getExecuteSingleCommID() != null) {
                for (CommunicationDO communicationDO : campaign.getAllCommunications()) {
                    if (campaign.getExecuteSingleCommID().equals(communicationDO.getId())) {
                        // we have to limit this to the one communication we care about
                        communicationList.clear();
                        communicationList.add(communicationDO);
                        break;
                    }
                }
            }

            // Cache all of the channel definitions for later use. 
            MAConfigBean maConfig = WebAppContext.getMAConfigBean();
            // Fetched once, so each communication's channel lookup below is done in memory.
            List<ChannelDefinitionDO> allChannels = maConfig.getAllChannelDefinitions(_sid);
            
            for (CommunicationDO commDO : communicationList) {
                // Communications without audiences add no cell rows but still get a communication
                // row and a name entry.
                if (commDO.getAudienceList() != null && commDO.getAudienceList().size() > 0) {
                    hasAtLeastOneCell = true;
                    // The control group scan stops as soon as one enabled control group has been
                    // found in any communication.
                    if (!hasAtLeastOneControlGroup) {
                        for (AudienceDO audienceDO : commDO.getAudienceList()) {
                            if (audienceDO.getAudienceControlGroupDO() != null && audienceDO.getAudienceControlGroupDO().isEnabled()) {
                                hasAtLeastOneControlGroup = true;
                                break;
                            }
                        }
                    }
                    commToAudienceMap.put(commDO.getId(), commDO.getAudienceList());
                }
                communicationIdToNameMap.put(commDO.getId(), commDO.getName());

                long lower = commDO.getThresholdLowerBound();
                long upper = commDO.getThresholdUpperBound();

                StringBuffer threshold = new StringBuffer();

                if ((lower == 0 || lower == -1) && upper == -1) {
                    threshold.append("-");
                } else {
                    if (lower == -1)
                        threshold.append("0");
                    else
                        threshold.append(TextFormatter.formatNumber(lower));
                    threshold.append("/");
                    if (upper == -1)
                        threshold.append("*");
                    else
                        threshold.append(TextFormatter.formatNumber(upper));
                }
                String marketingCount = commDO.getTotalCount() == -1 ? "-" : TextFormatter.formatNumber(commDO.getTotalCount());

                // dropped count of the communication node
                long dropCnt = campaign.getNodeReference(commDO.getNodeId()).getNodeDO().getDroppedCount();              
                String dropCntString = dropCnt == -1 ? "-" : TextFormatter.formatNumber(dropCnt);
                // When the total count is known and no drop count is recorded, the dropped column
                // shows 0 rather than "-".
                if(commDO.getTotalCount() != -1 && dropCnt == -1) {
                    dropCntString = "0";
                }
                // A communication whose threshold specification does not validate gets an asterisk
                // on its row.
                addMarker = !commDO.validateThresholdSpecifications();
                
                // Resolve comm type and channel label
                String commType = commDO.isStaging() ? NotificationResources.getResource("Notification.CommunicationStagedType")
                        : NotificationResources.getResource("Notification.CommunicationExportType");
                String channel = "";
                // Unknown channel codes leave the channel column empty.
                ChannelDefinitionDO channelDO = ChannelCodesHelper.getChannelDefWithCode(allChannels, commDO.getChannelCd());
                if(channelDO!=null) {
                    channel = DefaultNodeDefinitions.getLabelForDefaultChannelDefinition(channelDO);
                }
                
                // Column order: node name, code, channel, communication type, threshold, marketing
                // count, dropped count.
                addRow(commTableData, true, addMarker, commDO.getNodeName(), commDO.getCode() ,channel, commType, threshold.toString(), marketingCount, dropCntString);
            }
            context.addTemplateSubstVariable("COMMUNICATIONS_SUMMARY", commTableData);

            List<Map<String, String>> cellTableData = new ArrayList<Map<String, String>>();
            if (hasAtLeastOneCell) {
                // HashMap iteration order is unspecified, so the cell rows are not grouped in
                // communication order.
                Iterator entryIter = commToAudienceMap.entrySet().iterator();
                while (entryIter.hasNext()) {
                    Map.Entry entry = (Map.Entry) entryIter.next();
                    String commID = (String) entry.getKey();
                    String commName = communicationIdToNameMap.get(commID);
                    if (commName == null)
                        commName = "";

                    List<AudienceDO> audienceList = (List<AudienceDO>) entry.getValue();
                    if (audienceList == null)
                        continue;

                    for (AudienceDO audienceDO : audienceList) {
                        // Cell name | Cell code | Communication Name | Package code | Requested Selection count | Actual Selection count
                        String packageCode = "";
                        // A null or empty package code is shown as "-".
                        if (audienceDO.getPackageCode() != null && !"".equals(audienceDO.getPackageCode())) {
                            packageCode = audienceDO.getPackageCode();
                        } else
                            packageCode = "-";
                        String cellCountString = audienceDO.getTotalCount() == -1 ? "-" : TextFormatter.formatNumber(audienceDO.getTotalCount());

                        // Old-style control groups show an actual count of 0. For other types, a
                        // known control group count is subtracted from a known cell total unless
                        // the group is "parentProvided" or "notSupported". For example, a total of
                        // 1000 with a control group of 100 shows 900.
                        long actualCount = audienceDO.getTotalCount();
                        AudienceControlGroupDO cgDO = audienceDO.getAudienceControlGroupDO();
                        if (cgDO != null && cgDO.isEnabled()) {
                            if (audienceDO.getControlGroupType().equals("oldStyle")) {
                                actualCount = 0;
                            } else {
                                if (cgDO.getActualCount().longValue() != -1
                                        && actualCount != -1
                                        && !(audienceDO.getControlGroupType()
                                                .equals("parentProvided") || audienceDO.getControlGroupType()
                                                .equals("notSupported"))) {
                                    actualCount -= cgDO.getActualCount();
                                }
                            }
                        }
                        String actualCountString = actualCount == -1 ? "-" : TextFormatter.formatNumber(actualCount);

                        boolean addedMarker = false;
                        // for empty cells fed by a champion/challenger split, flag the matching
                        // line item if it had a limit and is not the remainder cell
                        if (actualCount == 0
                                && !audienceDO.getControlGroupType().equals("oldStyle")
                                && (audienceDO.getControlGroupType().equals("parentProvided") || audienceDO
                                        .getControlGroupType().equals("notSupported"))) {
                            // Uses the first input node of the cell and expects it to be a test
                            // split node. The matching line item is the one whose cell name equals
                            // the cell's node name.
                            CINode targetNode = flow.getNodeReference(audienceDO.getNodeID());
                            List<String> inputNodes = targetNode.getInputNodeIDList();
                            if (inputNodes != null) {
                                String abTestNodeID = inputNodes.get(0);
                                MATestSplitNode testSplitNode = (MATestSplitNode) flow.getNodeReference(abTestNodeID);
                                TestSplitNodeDataDO tsndDO = testSplitNode.getNodeDataDO();
                                if (tsndDO.getTestType().equals("championChallenger")) {
                                    for (TestSplitNodeLineItemDO li : tsndDO.getLineItemList()) {
                                        if (null == li || MAUtil.isStringAllBlank(li.getTargetNodeID()))
                                            continue;
                                        if (li.getCellName().equals(targetNode.getNodeName())) {
                                            if (li.getLimit() != 0 && !li.getTestSplitCellType().equals("remainder"))
                                                addedMarker = true;
                                            break;
                                        }
                                    }
                                }
                            }
                        }

                        // Columns: cell name, cell code, communication name, package code,
                        // requested count, actual count.
                        addRow(cellTableData, true, addedMarker, audienceDO.getNodeName(), audienceDO.getCellCode(), commName, packageCode,
                                cellCountString, actualCountString);
                    }
                }

                // Built from the narrowed communication list, so a single-communication run shows
                // only its own control groups. Groups of type "notSupported" are skipped.
                if (hasAtLeastOneControlGroup) {
                    List<Map<String, String>> controlGroupTableData = new ArrayList<Map<String, String>>();

                    Iterator commIter = communicationList.iterator();
                    while (commIter.hasNext()) {
                        CommunicationDO commDO = (CommunicationDO) commIter.next();
                        List<AudienceDO> audienceList = commDO.getAudienceList();
                        if (audienceList == null)
                            continue;

                        for (AudienceDO audienceDO : audienceList) {
                            AudienceControlGroupDO cgDO = audienceDO.getAudienceControlGroupDO();
                            if (cgDO != null && cgDO.isEnabled() && !"notSupported".equals(audienceDO.getControlGroupType())) {
                                // Cell name | Cell code | Communication Name | Control Group Request Selection
                                // count or percentage | Control Group Actual Selection count
                                String requestedSize = "";
                                // Old-style groups use the audience total. Sizing type 1 uses the
                                // fixed count. Any other sizing type shows the percentage followed
                                // by the percent label, and -1 shows "-".
                                if (audienceDO.getControlGroupType().equals("oldStyle")) {
                                    requestedSize = audienceDO.getTotalCount() == -1 ? "-" : TextFormatter.formatNumber(audienceDO.getTotalCount());
                                } else if (cgDO.getSizingType() == 1) {
                                    requestedSize = cgDO.getCount() == -1 ? "-" : TextFormatter.formatNumber(cgDO.getCount());
                                } else {
                                    requestedSize = cgDO.getPercentage() == -1.0 ? "-" : TextFormatter.formatNumber(cgDO.getPercentage())
                                            + NotificationResources.getResource("Notification.PercentLabel");
                                }

                                Long actualCount;
                                if (audienceDO.getControlGroupType().equals("oldStyle")) {
                                    actualCount = audienceDO.getTotalCount();
                                } else {
                                    actualCount = cgDO.getActualCount();
                                }
                                String actualCountString = actualCount.longValue() == -1 ? "-" : TextFormatter.formatNumber(actualCount);

                                // A control group whose actual count is 0 gets an asterisk on its
                                // row.
                                boolean asteriskRequired = cgDO.getActualCount() == 0;
                                addRow(controlGroupTableData, true, asteriskRequired, cgDO.getName(), cgDO.getCode(), commDO.getName(), requestedSize, actualCountString);
                            }
                        }
                    }
                    
                    context.addTemplateSubstVariable("HOLDOUT_CONTROL_GROUPS_SUMMARY", controlGroupTableData);
                }
            }

            // suppress cells if they're already represented by an advanced communication
            boolean hasAtLeastOneComm = !communicationIdToNameMap.isEmpty();
            if (!hasAtLeastOneComm) {

                List<CellNodeDataDO> cellNodeDataDOs = fastLoadCampaignCellData(_sid, campaign);
                if (!cellNodeDataDOs.isEmpty()) {
                    for (CellNodeDataDO cellNodeDataDO : cellNodeDataDOs) {
                        String cellCode = cellNodeDataDO.getCode();
                        String cellCountString = cellNodeDataDO.getTotalCount() == -1 ? "-" : TextFormatter.formatNumber(cellNodeDataDO.getTotalCount());
                        addRow(cellTableData, true, false, cellNodeDataDO.getNodeName(), cellCode, cellCountString);
                    }
                }
            }
            // The cell table is put into the context only when it has rows, so templates must
            // allow that key to be missing.
            if (!cellTableData.isEmpty()) {
                String key = "MARKETING_CELLS_SUMMARY";
                if (!hasAtLeastOneComm) {
                    key = "CELLS_SUMMARY";
                }
                context.addTemplateSubstVariable(key, cellTableData);
            }

            // Campaign Optimization Details
            if (campaign.getCampaignDO().getOptimizable() && campaign.getCampaignDO().getOptimizeStatus().equals("optimizeComplete")) {
                CampaignOptimizeSummaryDO optCampSummaryDO = campaign.getOptimizeSummary();
                Map<String, Object> outerRow = new HashMap<String, Object>();
                outerRow.put("column1", "");
                getOptimizedCountsInTable(context, optCampSummaryDO, false, outerRow);
                context.addTemplateSubstVariable("CAMP_OPT_DETAILS_INNER", outerRow.get("subtable"));
            }

            // Execution Notes
            ((MAFlow) flow).validate(flow.getSessionId());
            // Each row holds a line number and a message, numbered from 1.
            List<String[]> rows = new ArrayList<String[]>();
            getWarningMsg(flow, rows);
            if (!rows.isEmpty()) {
                List<Map<String, String>> executionNotesTableData = new ArrayList<Map<String, String>>();
                for (String[] row : rows) {
                    addRow(executionNotesTableData, true, false, row[0], row[1]);
                }
                context.addTemplateSubstVariable("EXECUTION_NOTES", executionNotesTableData);
            }
            // make sure to clean up cached display strings
            communicationIdToNameMap.clear();
        } else if (category.equals("Execution") && type.equals("Failure") && null != campaign && null != ae && ae.getProblemReport() != null) {

            // Report the error message separately
            List<String> errorMessages = com.ralnoro.analytics.crm.error.client.ErrorCodeHelper.getErrorMessage(ae.getProblemReport(), Locale.getDefault(), false);
            // Error messages are numbered from 1, and warnings continue the same count. For
            // example, two errors use 1 and 2, and the first warning is 3.
            if (errorMessages.size() > 0) {
                List<Map<String, String>> executionFailureTableData = new ArrayList<Map<String, String>>();
                context.addTemplateSubstVariable("MESSAGETYPE", NotificationResources.getResource("Notification.ExecutionNotes"));
                context.addTemplateSubstVariable("EVENTTYPE", NotificationResources.getResource("Notification.FailedSeeNotes"));

                int itemNum = 1;
                for (String errorMsg : errorMessages) {
                    addRow(executionFailureTableData, true, false, Integer.toString(itemNum), errorMsg);
                    itemNum++;
                }

                ((MAFlow) flow).validate(flow.getSessionId());
                List<String[]> rows = new ArrayList<String[]>();
                getWarningMsg(flow, itemNum, rows);
                if (!rows.isEmpty()) {
                    for (String[] row : rows) {
                        addRow(executionFailureTableData, true, false, row[0], row[1]);
                    }
                }
                context.addTemplateSubstVariable("EXECUTION_FAILURE", executionFailureTableData);
            }
        }

        // Clears the collected warnings so that a later notification does not report them again.
        flow.clearNodeWarningMessages(true);
    }

    /**
     * Loads the cell node data of the campaign.
     */
    private List<CellNodeDataDO> fastLoadCampaignCellData(SID sid, Campaign campaign) throws ApplicationException {
        // Loads the campaign's stored data and keeps only the cell node entries, in load order. A
        // null load result gives an empty list.
        ExportManagerBean exportManager = WebAppContext.getExportManagerBean();
        List<CellNodeDataDO> cellList = new ArrayList<CellNodeDataDO>();

        List<BaseDO> campaignData = exportManager.fastLoadCampaignData(sid, campaign.getCampaignId(), null);
        if (campaignData != null) {
            for (BaseDO item : campaignData) {
                if (item instanceof CellNodeDataDO) {
                    CellNodeDataDO cellNodeData = (CellNodeDataDO) item;
                    cellList.add(cellNodeData);
                }
            }
        }
        return cellList;
    }

    private void getWarningMsg(CIFlow flow, List<String[]> rows) throws ApplicationException {
        // Numbering starts at 1 when there are no error rows before the warnings.
        getWarningMsg(flow, 1, rows);
    }

    /**
     * Collects the flow's node warnings. For a single-communication run they are narrowed to that
     * communication and its selected ancestors. Control group size problems of one error code are
     * then removed, and each remaining message becomes a numbered row starting at startLineNum. A
     * flow without a warning report adds no rows.
     */
    private void getWarningMsg(CIFlow flow, int startLineNum, List<String[]> rows) throws ApplicationException {
        com.ralnoro.analytics.crm.error.client.ProblemReport problemReport = flow.getAllNodeWarningMessages();
        Campaign campaign = flow.getCampaign();
        List<com.ralnoro.analytics.crm.error.client.MAProblem> problemList = new ArrayList<com.ralnoro.analytics.crm.error.client.MAProblem>();
        if (problemReport != null) {
            // in the case of single communication export, we only want to get
            // the problems associated with that one
            if (campaign.getExecuteSingleCommID() != null) {
                List<String> ids = new ArrayList<String>();
                List<CommunicationDO> communicationList = campaign.getAllCommunications();
                // The communication with the executed id, or the first one when none matches, is
                // taken as the executed communication. Its problems and those of its selected
                // ancestors are kept, and all others are removed from the report.
                CommunicationDO communicationDO = communicationList.get(0);
                for (CommunicationDO commDO : communicationList) {
                    if (campaign.getExecuteSingleCommID().equals(commDO.getId())) {
                        communicationDO = commDO;
                        break;
                    }
                }
                ids.add(communicationDO.getId());
                CINode nodeReference = flow.getNodeReference(communicationDO.getNodeId());
                // The ids of the selected ancestor nodes are added, so problems reported on
                // upstream nodes stay in the report.
                AncestorSearchDescriptor selectedAncestorNodeDataDOList = nodeReference.getSelectedAncestorNodeDataDOList(new AncestorSearchDescriptor(),
                        19);
                List<NodeDataDO> nodeDataDOList = selectedAncestorNodeDataDOList.getNodeDataDOList();
                if (nodeDataDOList != null) {
                    for (NodeDataDO nodeDataDO : nodeDataDOList) {
                        ids.add(nodeDataDO.getNodeId());
                    }
                }
                for (com.ralnoro.analytics.crm.error.client.MAProblem maProblem : problemReport.getProblemList()) {
                    if (ids.contains(maProblem.getId())) {
                        problemList.add(maProblem);
                    }
                }
                // Replaces the report's problem list, so the messages built below include only the
                // kept problems.
                problemReport.setProblemList(problemList);
            } else {
                problemList = problemReport.getProblemList();
            }

            Iterator<com.ralnoro.analytics.crm.error.client.MAProblem> iterator = problemList.iterator();
            while (iterator.hasNext()) {
                com.ralnoro.analytics.crm.error.client.MAProblem problem = iterator.next();
                // Problems with this error code are removed from the list and do not appear in the
                // notes.
                if (problem.getErrorCode() != null
                        && com.ralnoro.analytics.crm.error.client.ErrorCode.EXECUTE_CONTROL_GROUP_NOT_EXECUTED_SIZE_TOO_HIGH.getKey().equals(problem.getErrorCode().getKey())) {
                    iterator.remove();
                }
            }
            List<String> probMsgs = com.ralnoro.analytics.crm.error.client.ErrorCodeHelper.getErrorMessage(problemReport, Locale.getDefault(), true);
            if (probMsgs.size() > 0) {
                int itemNum = startLineNum;
                for (String probMsg : probMsgs) {
                    String[] row = new String[2];
                    row[0] = Integer.toString(itemNum);
                    row[1] = probMsg;
                    rows.add(row);
                    itemNum++;
                }
            }
        }
    }

    /**
     * Synchronized on the class. A failed lookup is only logged and leaves the URL null, so the
     * next call tries again.
     */
    public static synchronized String getApplicationWebUrl() {
        if (_applicationWebUrl == null) {
            try {
                NotificationBean notif = WebAppContext.getNotificationBean();
                com.ralnoro.svcs.config.client.ApplicationRegistration appReg = notif.getApplicationRegistration();
                _applicationWebUrl = appReg.getExternalUrl();
                getStaticLog().debug("NotificationHelper :: Constructor :: Campaign Studio URL = " + _applicationWebUrl);
            } catch (Exception ex) {
                getStaticLog().warn("Problem getting application URL from notification (enable DEBUG for details): "+ex.getMessage());
            }
        }
        return _applicationWebUrl;
    }

    /**
     * Strips the business context's root data folder path from the folder's full path and then one
     * leading backslash. For example, root "Data\Root" and full path "Data\Root\Q1" give "Q1".
     * String.replace removes every occurrence of the root path. When either path is missing, the
     * plain folder name is returned, and a null folder gives null.
     */
    public static String getFullPathFolderName(FolderDO myFolder, BusinessContextDO businessContextDO) {
        String folderName = null == myFolder ? null : myFolder.getName();
        // Handle folder and root data path
        if (myFolder != null && businessContextDO != null) {
            String fullPath = myFolder.getFullPathName();
            String rootDataFolderPath = businessContextDO.getRootDataFolderPath();
            if (fullPath != null && rootDataFolderPath != null) {
                folderName = fullPath.replace(rootDataFolderPath, "");
                if (folderName.startsWith("\\"))
                    folderName = folderName.substring(1);
            }
        }
        return folderName;
    }

    /**
     * Returns a two-cell HTML table row, 20% and 80% wide, with the localized label and the
     * communication text appended as given.
     */
    public String getSingleCommExecutedMsg(String commExecuted) {
        StringBuffer returnValue = new StringBuffer();
        returnValue.append("<tr><td width = \"20%\">");
        returnValue.append(NotificationResources.getResource("Notification.CommExecuted"));
        returnValue.append("</td><td width = \"80%\">");
        returnValue.append(commExecuted);
        returnValue.append("</td></tr>");
        return returnValue.toString();
    }

    /**
     * Custom notification message for Schedule section in Campaign
     * 
     * @param context
     * @param scheduleDO
     * @throws ApplicationException
     */
    public void getScheduleInformation(com.ralnoro.analytics.crm.schedule.client.ScheduleDO scheduleDO, NotificationContext context) throws ApplicationException {

        // The recurrence text comes from ScheduleHelper, and its CodingException is rethrown as
        // ApplicationException. Only terminating schedules have an end date. Both dates use the
        // context's date format, and a missing date becomes an empty string.
        context.addTemplateSubstVariable("MESSAGETYPE", NotificationResources.getResource("Notification.ScheduleInformation"));
        String recurrence = null;
        try {
            recurrence = ScheduleHelper.createScheduleDetailsString(scheduleDO, true);
        } catch (CodingException e) {
            throw new ApplicationException(e);
        }
        Date endDate = null;
        if (scheduleDO.isTerminating())
            endDate = scheduleDO.getEndDateFromSchedule();
        String executionDateString = "";
        if (scheduleDO.getExecutionDate() != null)
            executionDateString = context.getNotificationDataFormat().format(scheduleDO.getExecutionDate());
        String endDateString = "";
        if (endDate != null)
            endDateString = context.getNotificationDataFormat().format(endDate);

        context.addTemplateSubstVariable("CAMP_SCHEDULE_OCCURRENCE", recurrence);
        context.addTemplateSubstVariable("CAMP_SCHEDULE_EXECUTION_DATE", executionDateString);
        context.addTemplateSubstVariable("CAMP_SCHEDULE_END_DATE", endDateString);

    }

    /**
     * Adds the approval history notification details to the context
     * 
     * @param context
     * @param campaignDO
     */
    private void getApprovalHistory(NotificationContext context, CampaignDO campaignDO) {
        // Full date with long time in the default locale. Each history entry must be a
        // VersionEntryDO. Rows hold creator, action label, comment and creation date. Null entries
        // are skipped without breaking the stripes, because striping depends on the table size. An
        // empty or null history sets NO_APPROVAL_HISTORY instead of the table.
        DateFormat dF = DateFormat.getDateTimeInstance(DateFormat.FULL, DateFormat.LONG);
        List entryDO = campaignDO.getApprovalHistory();
        context.addTemplateSubstVariable("MESSAGETYPE", NotificationResources.getResource("Notification.ApprovalHistory"));
        if (entryDO != null && entryDO.size() > 0) {
            List<Map<String, String>> myTableData = new ArrayList<Map<String, String>>();

            for (Iterator iterator = entryDO.iterator(); iterator.hasNext();) {
                VersionEntryDO aEntryDO = (VersionEntryDO) iterator.next();
                if (aEntryDO != null) {
                    String actionId = aEntryDO.getActionId();
                    String actionLabel = null;
                    if (actionId != null) {
                        actionLabel = CampaignStateMachine.getActionDisplayStringWithDefaultLocale(actionId);
                    }
                    addRow(myTableData, true, false, aEntryDO.getCreatedBy(), actionLabel, aEntryDO.getComment(), dF.format(aEntryDO.getDateCreated()));
                }
            }
            context.addTemplateSubstVariable("APPROVAL_HISTORY", myTableData);
        } else
            context.addTemplateSubstVariable("NO_APPROVAL_HISTORY", "true");
    }

    /**
     * Only runs for a successful execution of a group with a scenario run date and optimization
     * data. Each optimized campaign becomes an outer row with its name label in column1 and a
     * per-communication subtable with group totals from getOptimizedCountsInTable.
     */
    public void getDetailsForOptimizedCampaign(CampaignGroupDO cGDO, NotificationContext context, String category, String type) {
        if (cGDO.getScenarioRunDate() != null && category.equals("Execution") && type.equals("Successful")) {
            OptimizeSummaryDO summaryDO = cGDO.getOptimizationData();
            if (summaryDO != null) {
                // loop over the campaign list in the summary
                List<Map<String, Object>> campOptDetailsOuterTableData = new ArrayList<Map<String, Object>>();
                context.addTemplateSubstVariable("MESSAGETYPE", NotificationResources.getResource("Notification.ExecutionDetails"));
                List campaignList = summaryDO.getCampaignList();
                for (int index = 0; index < campaignList.size(); index++) {
                    CampaignOptimizeSummaryDO campaign = (CampaignOptimizeSummaryDO) campaignList.get(index);
                    Map<String, Object> outerRow = new HashMap<String, Object>();
                    String columnValue = NotificationResources.getResource("Notification.campaignNameAndValue", new Object[] { campaign.getCampaignName() });
                    outerRow.put("column1", columnValue);

                    getOptimizedCountsInTable(context, campaign, true, outerRow);
                    campOptDetailsOuterTableData.add(outerRow);
                }
                context.addTemplateSubstVariable("CAMP_OPT_DETAILS_OUTER", campOptDetailsOuterTableData);
            }
        }
    }

    /**
     * For each communication, the initial count is the sum of its non-null cell initial counts,
     * and the dropped count is initial minus optimized. For example, cells of 400 and 600 with 700
     * optimized give 1000, 700 and 300. Group totals go into columns 2 to 4 of the outer row only
     * when displayForGroup is true.
     */
    private void getOptimizedCountsInTable(NotificationContext context, CampaignOptimizeSummaryDO optCampaign, boolean displayForGroup,
            Map<String, Object> outerRow) {
        List<Map<String, String>> innerRows = new ArrayList<Map<String, String>>();
        outerRow.put("subtable", innerRows);
        // Campaign column names
        List communications = optCampaign.getCommunicationList();
        // variables to set the correct values of inital, optimized, and dropped count
        Long commsInitCount = new Long(0);
        Long commsOptimizedCount = new Long(0);

        int i = 1;
        // loop through each communication and check if each cell as a initial count
        for (int jIndex = 0; jIndex < communications.size(); jIndex++) {
            CommOptimizeSummaryDO communication = (CommOptimizeSummaryDO) communications.get(jIndex);
            // The optimized count is unboxed here, so every communication needs one.
            commsOptimizedCount = commsOptimizedCount + communication.getOptimizedCount();
            List cells = communication.getCellList();
            Long commInitCount = new Long(0);

            for (int kIndex = 0; kIndex < cells.size(); kIndex++) {
                CellOptimizeSummaryDO cell = (CellOptimizeSummaryDO) cells.get(kIndex);
                if (cell != null && cell.getInitialCount() != null) {
                    commInitCount = commInitCount + cell.getInitialCount();
                }
            }

            String commInitCountString = TextFormatter.formatNumber(commInitCount);
            String optimizedCountString = TextFormatter.formatNumber(communication.getOptimizedCount());

            long droppedCount = commInitCount.longValue() - communication.getOptimizedCount();
            String droppedCountString = TextFormatter.formatNumber(droppedCount);

            commsInitCount = commsInitCount + commInitCount;

            addRow(innerRows, true, false, communication.getCommunicationName(), commInitCountString, optimizedCountString, droppedCountString);
            i++;
        }
        if (displayForGroup) {
            String commsInitCountString = TextFormatter.formatNumber(commsInitCount);
            String commsOptimizedCountString = TextFormatter.formatNumber(commsOptimizedCount);
            // Written as the negated difference, which equals total initial minus total optimized.
            // For example, 1000 initial and 700 optimized give 300.
            long totalDroppedCount = -1 * (commsOptimizedCount.longValue() - commsInitCount.longValue());
            String totalDroppedCountString = TextFormatter.formatNumber(totalDroppedCount);
            outerRow.put("column2", commsInitCountString);
            outerRow.put("column3", commsOptimizedCountString);
            outerRow.put("column4", totalDroppedCountString);
        }

    }

    /**
     * Only Status/ManualStatusChanged adds the previous and new status names. Any other pair
     * leaves the context unchanged.
     */
    public void getStatusDetails(String category, String type, NotificationContext context, String oldStatusName, String newStatusName, CampaignDO campDO) {
        if (category.equals("Status") && type.equals("ManualStatusChanged")) {
            context.addTemplateSubstVariable("MESSAGETYPE", NotificationResources.getResource("Notification.StatusDetails"));
            context.addTemplateSubstVariable("CAMP_STATUS_PREVIOUS", oldStatusName);
            context.addTemplateSubstVariable("CAMP_STATUS_NEW", newStatusName);
        }
    }

    /**
     * Resolves the notification type of a checklist item. The pageId is resolved via the item type enum
     * if it is not available.
     * 
     * @param item
     * @return notificationType
     */
    public static String getNotificationType(CheckListItemDO item) {
        // A missing page id is derived from the item type's enum constant and stored back on the
        // item, so later calls skip this step. valueOf throws IllegalArgumentException when the
        // item type is not a constant name.
        String pageId = item.getPageId();
        if (pageId == null) {
            CheckListItemTypeEnum checkListItemType = CheckListItemTypeEnum.valueOf(item.getItemType());
            if (checkListItemType != null) {
                pageId = checkListItemType.getPageId();
            }

            if (pageId != null) {
                // cache the result on the item
                item.setPageId(pageId);
            }
        }

        // Now we must determine the notificationType.
        // first, try to get it from the pageId map
        String notificationType = stepNotificationXref.get(pageId);
        // if the notificationType was not resolved via the pageId lookup, then
        // it could be udf/cd.
        if (notificationType == null || pageId == null) {
            // fixed pageIds are trusted as resolved above
            if (!fixedPageIds.contains(pageId)) {
                // not fixed (custom stuff, older camps, etc.)
                String stepType = item.getStepType();
                // For custom steps, the presence of UDFs decides between the custom detail page
                // event and the user-defined event.
                if ("custom".equalsIgnoreCase(stepType)) {
                    if (item.hasUDFs()) {
                        notificationType = "CustomDetailPage";
                    } else {
                        notificationType = "Userdefined";
                    }
                } else if ("customDetailPage".equalsIgnoreCase(stepType)) {
                    notificationType = "CustomDetailPage";
                } else if ("page".equalsIgnoreCase(stepType)) {
                    notificationType = "CustomDetailPage";
                }
            }
        }
        // Null when the page id is unknown and the step type is not custom, customDetailPage or
        // page.
        return notificationType;
    }

    /**
     * Sort a list of NotificationEventVO by label
     * 
     * @param eventVOs
     */
    public static void sortNotificationEventVOs(List<NotificationEventVO> eventVOs) {
        // sort
        Collections.sort(eventVOs, new Comparator<NotificationEventVO>() {
            // Compares labels ignoring case. Both labels must be non-null.
            public int compare(NotificationEventVO o1, NotificationEventVO o2) {
                return o1.label.compareToIgnoreCase(o2.label);
            }
        });
    }

    /**
     * Find the NotificationDO in the given notification criteria that has an enabled notification that satisfies the
     * given criteria. Return null if no such notification is found.
     * 
     * @param notifs
     *        the complete list of notifications coming back from the server
     * @param category
     *        the notification category e.g. "Checkliststatuschange"
     * @param type
     *        the notification type e.g. "Schedule"
     * @return NotificationDO enabled notification or null if not enabled
     */
    public static NotificationDO findEnabledNotification(List<NotificationDO> notifs, String category, String type) {
        // Compares category names exactly, unlike addPendingNotification. Returns the whole
        // category that holds the first enabled event of the type, or null when none exists or
        // notifs is null.
        NotificationDO foundDO = null;
        if (notifs != null) {
            for (NotificationDO notifDO : notifs) {
                if (category.equals(notifDO.getType())) {
                    List<NotificationEventDO> events = notifDO.getEvents();
                    if (events != null) {
                        for (NotificationEventDO event : events) {
                            if (type.equals(event.getNotificationType()) && event.isEnabled()) {
                                return notifDO;
                            }
                        }
                    }
                }
            }
        }
        return foundDO;
    }

    /**
     * Adds a row of column values ("column1", "column2", ...) to the table data.
     * 
     * @param tableData
     * @param stripeRows
     * @param asterisk
     * @param columnValues
     */
    public static void addRow(List<Map<String, String>> tableData, boolean stripeRows, boolean asterisk, String... columnValues) {
        // Values are stored as column1, column2 and so on in argument order. A row gets "oddRow"
        // when the table holds an even number of rows before the add, so the first, third and
        // fifth rows are marked.
        int counter = 1;
        HashMap<String, String> row = new HashMap<String, String>();
        for (String columnValue : columnValues) {
            String columnName = "column" + counter;
            row.put(columnName, columnValue);
            counter++;
        }
        if (stripeRows && (tableData.size() % 2 == 0)) {
            row.put("oddRow", "true");
        }
        if (asterisk) {
            row.put("asterisk", "true");
        }

        tableData.add(row);
    }

    /**
     * For backward compatibility, convert StartNode category to Deployment.
     * 
     * @param notifs
     *        notificationDO list
     */
    public static void migrateStartNodeCategoryToDeploymentCategory(List<NotificationDO> notifs) {
        // Removes every StartNode category from the list. The events of the last StartNode
        // category found are renamed to Deployment and added to the last Deployment category.
        // Without a Deployment category, those events are not kept anywhere.
        NotificationDO deploymentNotif = null;
        NotificationDO startNodeNotif = null;

        if (notifs != null) {
            Iterator<NotificationDO> iter = notifs.iterator();
            while (iter.hasNext()) {
                NotificationDO notif = iter.next();
                if ("Deployment".equals(notif.getType())) {
                    deploymentNotif = notif;
                }

                if ("StartNode".equals(notif.getType())) {
                    startNodeNotif = notif;
                    iter.remove();
                }
            }

            if (deploymentNotif != null && startNodeNotif != null && startNodeNotif.getEvents() != null) {
                for (NotificationEventDO notifEvent : startNodeNotif.getEvents()) {
                    notifEvent.setNotificationName("Deployment");
                    deploymentNotif.addEvent(notifEvent);
                }
            }
        }
    }
}
