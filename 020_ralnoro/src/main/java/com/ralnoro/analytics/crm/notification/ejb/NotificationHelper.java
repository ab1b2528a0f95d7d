/*
 * Builds, filters, merges and sends notification events for campaigns, diagrams and campaign
 * groups, and fills the template variables their messages use. Static factory methods build
 * default category lists; mergeNotificationLists narrows them with a Filter through filterEvents
 * and filterCategories, then overlays user-modified settings and default subjects from resources.
 * An instance bound to a SID compares checklist, approval and status values with a caller-owned
 * saved-status map, pools events for changes through addPendingNotification, and hands the pool to
 * the NotificationBean in sendPendingNotifications. The get* methods add values and row tables,
 * built by addRow, to a NotificationContext, and callers set them before pending so they are
 * copied into the event. Static lookup tables are filled once at class load, and the application
 * URL is cached in a static field shared by all instances.
 */
package com.ralnoro.analytics.crm.notification.ejb;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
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
import com.ralnoro.analytics.crm.cm.client.CheckListItemDO;
import com.ralnoro.analytics.crm.cm.client.CheckListItemTypeEnum;
import com.ralnoro.analytics.crm.cm.client.CommOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.client.OptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.VersionEntryDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.ErrorCodeHelper;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.flow.AncestorSearchDescriptor;
import com.ralnoro.analytics.crm.flow.CIFlow;
import com.ralnoro.analytics.crm.flow.CINode;
import com.ralnoro.analytics.crm.flow.MAFlow;
import com.ralnoro.analytics.crm.flow.MATestSplitNode;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.client.TestSplitNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.TestSplitNodeLineItemDO;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.notification.client.NotificationContext;
import com.ralnoro.analytics.crm.notification.client.NotificationDO;
import com.ralnoro.analytics.crm.notification.client.NotificationEventDO;
import com.ralnoro.analytics.crm.notification.client.NotificationResources;
import com.ralnoro.analytics.crm.schedule.ScheduleHelper;
import com.ralnoro.analytics.crm.schedule.client.ScheduleDO;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.util.MAUtil;
import com.ralnoro.ci.services.common.bctx.CINotificationEventVO;
import com.ralnoro.ci.services.common.config.AppConfigHolder;
import com.ralnoro.ci.services.common.util.ReflectionUtil;
import com.ralnoro.framework.commons.holders.LocaleHolder;
import com.ralnoro.svcs.config.client.ApplicationRegistration;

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
 * Each instance holds one SID, one lazily created logger and one pool of pending events;
 * everything else here is static and shared by all instances.
 */
public class NotificationHelper {
    /**
     * Selects the categories filterEvents keeps and the subject suffix getSubjectDefaultType
     * returns. EVENTS_BUSINESSCONTEXT has no case in filterEvents, so the list passes through as
     * given, and it turns off default subjects in createDefaultSubjectString and
     * mergeNotificationLists.
     */
    public static enum Filter {
        EVENTS_CAMPAIGN_SELECTION,
        EVENTS_CAMPAIGN_DECISION,
        EVENTS_CAMPAIGN_DECISION_TREATMENT,
        EVENTS_DIAGRAM_SELECTION,
        EVENTS_DIAGRAM_DECISION,
        EVENTS_CAMPAIGNGROUP,
        EVENTS_BUSINESSCONTEXT
    };

    /**
     * Pairs loaded in order into stepNotificationXref by the static block. The first half maps
     * page ids and notification type names one way, the second half the other way, so
     * getNotificationType can look up either form. Two page ids, batchTestPage and
     * batchSimulationPage, both map to BatchSimulation.
     */
    static private final String[][] checkListNotify = {
        {"Diagram", "pfdPage"},
        {"Schedule", "campaignSchedulePage"},
        {"Comments", "objectCommentsPage" },
        {"Attachments", "objectAttachmentsPage" },
        {"Budget", "budgetPage" },
        {"ControlGroupSettings" , "controlGroupSettingsPage" },
        {"Notifications", "notificationsPage" },
        {"Permissions", "ciCommonPermissionsPage" },
        {"SelectionSummary", "selectionSummaryPage" },
        {"StatusVersions", "statusVersionsPage" },
        {"Treatments", "campaignTreatmentsPage" },
        {"Properties", "propertiesPage" },
        {"Userdefined", "custom" },
        {"CustomDetailPage", "customDetailPage"},
        {"standardReplyPage", "Standardreply"},
        {"resultsSummaryPage", "ResultSummary"},
        {"batchTestPage", "BatchSimulation"},
        {"batchSimulationPage", "BatchSimulation"},
        {"usagePage", "Usage"},
        // NOTE for the invert list below, we should add here as well
        // so that both sides are treated the same for merging, etc
        {"pfdPage", "Diagram"},
        {"campaignSchedulePage", "Schedule"},
        {"objectCommentsPage", "Comments"},
        {"objectAttachmentsPage", "Attachments" },
        {"budgetPage", "Budget" },
        {"controlGroupSettingsPage", "ControlGroupSettings" },
        {"notificationsPage", "Notifications" },
        {"ciCommonPermissionsPage", "Permissions" },
        {"selectionSummaryPage", "SelectionSummary" },
        {"statusVersionsPage", "StatusVersions" },
        {"campaignTreatmentsPage", "Treatments" },
        {"propertiesPage", "Properties" },
        {"custom", "Userdefined" },
        {"customDetailPage", "CustomDetailPage" },
        {"membersPage", "Members" },
        {"optimizationPage", "Optimization" }
    };

    /**
     * Holds the value of each CampaignProxyConst field whose name ends in _PAGE_ID, gathered once
     * by the static block. getNotificationType uses it to stop a known page id that has no
     * cross-reference entry from falling into the custom-page types.
     */
    static public final Set<String> fixedPageIds = new HashSet<String>();

    /**
     * Filled from checkListNotify at class load and read by getNotificationType with a page id.
     * Example: the key budgetPage returns Budget, and pfdPage returns Diagram.
     */
    static public Map<String,String> stepNotificationXref = new HashMap<String,String>();

    /**
     * Events waiting to be sent. The field is null until the first addPendingNotification and is
     * null again after each sendPendingNotifications. The synchronized instance methods read and
     * replace it.
     */
    private List<NotificationEventDO> _pendingNotifications = null;

    /**
     * Created on first use by getLog with this helper's SID and runtime class name, then reused.
     */
    private transient Log _log = null;

    /**
     * Session identity used for the logger, for the MASessionHelper user lookup, and for
     * NotificationBean.sendNotification.
     */
    private SID _sid;

    // static so each helper instance does not have to discover the value
    private static String _applicationWebUrl;

    /**
     * Logger for static methods that have no SID. getStaticLog creates it on first use.
     */
    private static transient Log _staticLog;

    /**
     * Checklist event types used when both components are installed. It has the same entries and
     * order as the Checkliststatuschange list in createDefaultNotificationDOs.
     */
    private static final String [] ALLCHECKLIST_EVENTS = new String [] { "Diagram", "Schedule", "Comments",
                                                                         "Attachments", "Budget", "ControlGroupSettings",
                                                                         "Notifications", "Permissions", "SelectionSummary",
                                                                         "StatusVersions", "Treatments", "Properties",
                                                                         "Members", "Optimization",
                                                                         "Standardreply", "ResultSummary",
                                                                         "BatchSimulation", "Usage",
                                                                         "Userdefined", "CustomDetailPage"
                                                                      };

    /**
     * Checklist set used when only maInstalled is true. It drops Standardreply, ResultSummary,
     * BatchSimulation and Usage from the full set.
     */
    private static final String [] MACHECKLIST_EVENTS = new String [] { "Diagram", "Schedule", "Comments",
                                                                         "Attachments", "Budget", "ControlGroupSettings",
                                                                         "Notifications", "Permissions", "SelectionSummary",
                                                                         "StatusVersions", "Treatments", "Properties",
                                                                         "Members", "Optimization", "Userdefined", "CustomDetailPage"
                                                                      };

    /**
     * Checklist set used when only rdmInstalled is true. It drops Schedule, ControlGroupSettings,
     * SelectionSummary, Members, Optimization, ResultSummary, BatchSimulation and Usage, and keeps
     * Standardreply.
     */
    private static final String [] RDMCHECKLIST_EVENTS = new String [] { "Diagram", "Comments",
                                                                         "Attachments", "Budget",
                                                                         "Notifications", "Permissions",
                                                                         "StatusVersions", "Treatments", "Properties",
                                                                         "Standardreply",
                                                                         "Userdefined", "CustomDetailPage"
                                                                      };

    static {
        // Runs once at class load. It copies each pair into the cross-reference map, then reads
        // the page-id constants by reflection.
        for (String [] pairs : checkListNotify) {
            stepNotificationXref.put(pairs[0], pairs[1]);
        }

        CampaignProxyConst cpc = new CampaignProxyConst();
        // The field map comes from a fresh CampaignProxyConst instance. Only entries whose key
        // ends in _PAGE_ID are used below, and their values are cast to String.
        Map<String,Object> flds = ReflectionUtil.asMap(cpc, true);
        for (Map.Entry<String,Object> me : flds.entrySet()) {
            if (me.getKey().endsWith("_PAGE_ID")) {
                fixedPageIds.add((String)me.getValue());
            }
        }
    }

    /**
     * Stores the SID and refreshes the shared application URL from the NotificationBean's
     * registration. Any exception in the lookup, including a missing bean or registration, is
     * logged as a warning, so construction still completes and the URL keeps its previous value.
     */
    public NotificationHelper(SID sid) {
        // Assigned before any getLog call, because getLog builds and caches its logger from this
        // SID.
        _sid = sid;

        // also note a problem getting the URL
        try {
	        // get application URL from notification component
	        NotificationBean notif = WebAppContext.getNotificationBean();
	        ApplicationRegistration appReg = notif.getApplicationRegistration();
	        // Overwrites the shared static value for all instances whenever the lookup succeeds.
	        _applicationWebUrl = appReg.getExternalUrl();


	        this.getLog().debug("NotificationHelper :: Constructor :: Campaign Studio URL = " + _applicationWebUrl);
        }
        catch(Exception vEx) {
        	this.getLog().warn("Problem getting application URL from notification (enable DEBUG for details): " + vEx.getMessage() );
        }
    }

    /**
     * Searches each category whose type equals category, ignoring case, for the first enabled
     * event matching category and type, and clones that event if it is sendable. When several
     * categories match, the sendable clone from the last of them is used. The clone gets its user
     * type and variables from the context and joins the pool unless a pending event already counts
     * as its duplicate. The context must not be null, because its subject map is read before
     * setNotificationVariablesInEvent checks it.
     */
    public synchronized void addPendingNotification(List<NotificationDO> notifs, String category, String type, NotificationContext context) throws ApplicationException {
        // Created on demand, so a helper that never pends anything keeps the null that
        // sendPendingNotifications treats as empty.
        if (null == _pendingNotifications) {
            _pendingNotifications = new ArrayList<NotificationEventDO>();
        }

        NotificationEventDO event = null;

        for (NotificationDO ndo : notifs) {
            if (ndo.getType() != null && ndo.getType().equalsIgnoreCase(category)) {
                List<?> nedos = ndo.getEvents();
                for (Object ob : nedos) {
                    NotificationEventDO nedo = (NotificationEventDO)ob;
                    // The loop stops at the first enabled match in a category even when that event
                    // is not sendable, so later events of the same type in that category are not
                    // tried.
                    if (nedo.isOfType(category, type) && nedo.isEnabled()) {
                        if (nedo.isSendable()) {
                            // The setters below work on this clone instead of the configured event
                            // in the caller's list. A clone failure is rethrown as
                            // ApplicationException.
                            try { event = (NotificationEventDO)nedo.clone(); } catch (CloneNotSupportedException e) { throw new ApplicationException(e); }
                        }
                        else {
                            this.getLog().warn("NOTIFICATION NOT SENT (not Sendable): " + nedo.toDebugString());
                        }

                        break;
                    }
                }
            }
        }

        if (null != event) {
            // Append user substitution variable extracted from the subjectVarMap.
            if (context.getSubjectVarMap().containsKey("%USERITEM%")) {
                // Callers such as the user checklist path and the manual status path put
                // %USERITEM% into the subject map, and its value becomes the event's user type.
                event.setUserType( ((SubstVariableDO)context.getSubjectVarMap().get("%USERITEM%")).getValue() );
            }
            // Variables are set before the duplicate check, because isDuplicateEvent compares the
            // EVENTTYPE variable of CustomDetailPage events.
            setNotificationVariablesInEvent(event, context);
            if(shouldAddToPendingNotifications(event)) {
                //  This sets the notification specific variables and adds them to the pool.
                context.setUserSubstitutionVariables(event);
                _pendingNotifications.add(event);
            }
        }
    }

    /**
     * Scans the whole pool in order and returns false at the first pending event that
     * isDuplicateEvent accepts; an empty pool gives true. The pool must already exist, which
     * addPendingNotification ensures before it calls this.
     */
    protected boolean shouldAddToPendingNotifications(NotificationEventDO event) {
        // First check if there is any possible chance that this NotificationEventDO may already exist
        // in the _pendingNotifications collection
        for (NotificationEventDO curEvent : _pendingNotifications) {
            boolean isDuplicate = isDuplicateEvent(curEvent, event);
            if (isDuplicate) {
                return false;
            }
        } // loop through all of the pending notifications so far

        return true;
    }

    /**
     * Events that are not equal are not duplicates. Equal events count as duplicates only when
     * both are CustomDetailPage events and their EVENTTYPE variables match or either one is
     * missing; for every other notification type the result is false. Example: two equal
     * CustomDetailPage events with EVENTTYPE values "A" and "B" both stay in the pool.
     */
    protected boolean isDuplicateEvent(NotificationEventDO event1, NotificationEventDO event2) {
        if (!event1.equals(event2)) {
            return false;
        }


        if ("CustomDetailPage".equals(event1.getNotificationType()) &&
            "CustomDetailPage".equals(event2.getNotificationType())) {

            String pageEvent1 = (String) event1.getNotificationVariable().get("EVENTTYPE");
            String pageEvent2 = (String) event2.getNotificationVariable().get("EVENTTYPE");

            // A missing EVENTTYPE on either side gives no way to tell the pages apart, so the two
            // events are treated as one.
            if (pageEvent1==null || pageEvent2==null) {
                return true;
            }

            boolean areEquivalent = pageEvent1.equals( pageEvent2);
            return areEquivalent;
        }

        return false;
    }

    /**
     * Sends one matching event right away without touching the pooled events. It swaps in a new
     * one-element list, pends and sends, then restores the saved pool in finally, even though
     * sendPendingNotifications set the field to null. Any Throwable is logged and not rethrown, so
     * callers get no failure signal. Being synchronized, the swap is not seen by the other
     * synchronized methods on this instance.
     */
    public synchronized void sendInstantNotification(List<NotificationDO> notifs, String category, String type, NotificationContext context) {
        // save off _pendingEvents
        List<NotificationEventDO> tempList = this._pendingNotifications;

        try {
            // create a new pendingList of size 1
            this._pendingNotifications = new ArrayList<NotificationEventDO>(1);
            // This will appropriately NotificationEventDO object add it to this list
            // The pool collection (as used by sendPendingNotifications) will be ignored
            this.addPendingNotification(notifs, category, type, context);
            // Now flush/send the new single notification item
            this.sendPendingNotifications();

        } catch (Throwable t) {
            // The error entry names only category and type; the throwable itself is logged at
            // debug level.
            this.getLog().error("Failed to send instant notification: " + category + "/" + type);
            this.getLog().debug(t);
        } finally {
            // restore local field _pendingNotifications back to pre-existing state
            this._pendingNotifications = tempList;
        }
    }

    /**
     * Does nothing for a null or empty pool. Otherwise it passes the whole list to the
     * NotificationBean with this SID and logs send exceptions as warnings instead of throwing
     * them. The pool is reset to null afterwards even when the bean is null or the send failed, so
     * those events are not sent again later.
     */
    public synchronized void sendPendingNotifications() throws ApplicationException {
        if (null == _pendingNotifications || _pendingNotifications.isEmpty())
            return;

        NotificationBean notif = WebAppContext.getNotificationBean();
        if (null != notif) {
            // The per-event debug text is built only when debug logging is on.
            if (this.getLog().isDebugEnabled()) {
                StringBuffer sbMsg = new StringBuffer();
                for (NotificationEventDO ndo : _pendingNotifications) {
                    sbMsg.append("\n");
                    sbMsg.append(ndo.toDebugString());
                }
                this.getLog().debug("Sending Notifications: " + sbMsg);
            }

            try {
                notif.sendNotification(_sid, _pendingNotifications);
            } catch (Exception e) {
                this.getLog().warn("Problem sending notifications (enable DEBUG for details): " + e.getMessage());
            }
        }

        _pendingNotifications = null;
    }

    /**
     * Builds the event's variable map from a copy of the context's template variables, then adds
     * NOTIFICATION, COMMENT, and a resource-based EVENTTYPE only if the context did not supply
     * one. Because the map is a new HashMap, later additions to the context's own map do not show
     * up in this event.
     */
    private void setNotificationVariablesInEvent(NotificationEventDO event, NotificationContext context) throws ApplicationException {

        if (null == context) throw new CodingException("null context");

        // merge the context variables with the event's specific variables together.
        Map<String,Object> variableMap = new HashMap<String,Object>(context.getTemplateSubstVariables());

        // The name of the notification
        variableMap.put("NOTIFICATION", NotificationResources.getResource( event.getNotificationName()));
        // The user specified comment
        variableMap.put("COMMENT",   event.getComment());
        // The type of notification that has occured
        if (!variableMap.containsKey("EVENTTYPE")) {
            // The resource key is name.type. Example: a Checkliststatuschange event of type Budget
            // looks up "Checkliststatuschange.Budget" when no EVENTTYPE was given.
            variableMap.put("EVENTTYPE", NotificationResources.getResource( event.getNotificationName() + "." + event.getNotificationType()));
        }

        // Setup any special variables if needs to be handled separately
        if (event.getNotificationName().equals("Execution")) {
            // Scheduled vs. Manual
            MAUser maUser        = MASessionHelper.getMAUser( _sid);
            // Defaults to the manual label for any client type other than 4.
            String scheduledOrManual = NotificationResources.getResource( "origin.manual");
            // A session user with client type 4 gets the scheduled origin label.
            if (maUser.getClientType() == 4) {
                scheduledOrManual = NotificationResources.getResource( "origin.scheduled");
            }
            variableMap.put("SCHEDULED_OR_MANUAL", scheduledOrManual);
        }

        // Set the merged variables in the event
        event.setNotificationVariable(variableMap);
    }

    /**
     * Creates the class-level logger on first use and returns the cached one afterwards. Static
     * code such as getApplicationWebUrl uses it because it has no SID.
     */
    protected static Log getStaticLog() {
    	if (_staticLog==null) {
	        LoggingService ls = LoggingService.getInstance();
	        _staticLog = ls.getLog(NotificationHelper.class.getName());
    	}

    	return _staticLog;
    }

    /**
     * The logger is cached per instance and named after the runtime class, so a subclass logs
     * under its own class name.
     */
    protected Log getLog() {
        if (null == _log) {
            LoggingService ls = LoggingService.getInstance();
            String className = getClass().getName();
            _log = ls.getLog(_sid, className);
        }
        return _log;
    }

    /**
     * Records the item's current status in the caller's map under checkType plus label, and pends
     * a Checkliststatuschange event of notifType only when an earlier status was recorded and
     * differs. The first call for an item only seeds the map, so no event fires. Example: an item
     * of type "user" labelled "Review" uses the key "userReview"; a saved value "A" and a current
     * status "B" pend one event.
     */
    private void updateSingleChecklistNotif( List<NotificationDO> notifs,
                                             Map<String,Object> _notificationSavedStatus,
                                             List<CheckListItemDO> items,
                                             String checkType,
                                             String notifType,
                                             CheckListItemDO item,
                                             NotificationContext context,
                                             CampaignDO campaignDO)
        throws ApplicationException {

        // nothing to update, quickly return
        if (item == null) return;

        // Items with the same type and label share one key, so they overwrite each other's saved
        // status.
        String savedStatusKey = checkType + item.getLabel();

        // Update current status
        String savedStatus = (String)_notificationSavedStatus.get( savedStatusKey);
        // Stored before the comparison, so the next call compares against this status whether or
        // not an event is sent now.
        _notificationSavedStatus.put( savedStatusKey, item.getStatus());
        String   itemStatus = item.getStatus();

        // If status changed, and a corresponding checklist notification exists, pend the event
        if (savedStatus != null &&
            !savedStatus.equals(itemStatus)) {

            NotificationContext curContext = null;
            try {
                // Works on a copy so this item's %USERITEM% and EVENTTYPE values do not stay in
                // the context shared by the other items. A clone failure is reported as
                // CodingException.
                curContext = (NotificationContext)context.clone();
            } catch (CloneNotSupportedException e) { throw new CodingException(e); }

            // Resolve label for notification.
            String displayText;
            // Page steps try a localized label keyed by page id from CmResources in the JVM
            // default locale. When the key is missing, they use the item label.
            if ("page".equalsIgnoreCase(item.getStepType())) {

                try {
                    ResourceHelper resource = new ResourceHelper("com.ralnoro.analytics.crm.cm.client.CmResources", Locale.getDefault());
                    displayText = resource.getResource("CampaignDefinition.pageLabel." + item.getPageId() + ".txt");
                } catch (MissingResourceException e) {
                    displayText = item.getLabel();
                }
            } else {
                displayText = item.getLabel();
            }
            // Only "user" items get a %USERITEM% subject variable, which addPendingNotification
            // then copies into the event's user type.
            if ("user".equals(checkType)) {
                SubstVariableDO val = new SubstVariableDO("%USERITEM%", displayText);
                curContext.addSubjectVariable("%USERITEM%", val);
            }
            // The label is combined with the new status. Because EVENTTYPE is now present,
            // setNotificationVariablesInEvent keeps this text instead of its default.
            displayText = NotificationResources.getChecklistStatus( displayText, item.getStatus());
            curContext.addTemplateSubstVariable("EVENTTYPE", displayText);

            this.addPendingNotification(notifs, "Checkliststatuschange", notifType, curContext);
        }
    }

    /**
     * Compares the campaign's approval history and each checklist item's status with the values an
     * earlier call stored in savedStatus. It pends events for changes and stores the new values
     * for the next call. The caller owns savedStatus and must pass the same map on each call, or
     * no change is seen.
     */
    public void updateChecklistStatusAndPendEvents(
            Map<String,Object> savedStatus,
            List<CheckListItemDO> checkListItems,
            boolean approvalRequired,
            List<NotificationDO> notifs,
            CampaignDO validDO,
            NotificationContext context
            ) throws ApplicationException {

        // Handle Approval separately...
        if (approvalRequired && validDO != null) {
            // An approval change is detected by the size of the approval history, saved under the
            // ApprovalEntryDO class name. Example: a saved size of 2, a current size of 3 and a
            // latest status of "2_3" pend an Approved event.
            VersionEntryDO latestEntry = validDO.getLatestApprovalEntry();
            // Stays 0 when there is no latest entry, so 0 is stored as the baseline.
            Integer  savedHistory = 0;
            if (null != latestEntry) {
            	List approvalHistory = validDO.getApprovalHistory();
                savedHistory = (Integer)savedStatus.get(ApprovalEntryDO.class.getName());
                // A missing saved size, as on the first call, skips the event and only seeds the
                // baseline below.
                if (null != savedHistory && (null == approvalHistory || savedHistory.intValue() != approvalHistory.size())) {
                    String messageType = null;
                    String status      = latestEntry.getStatusId();
                    // The latest entry's status id selects the event type: "2_1" Requested, "2_2"
                    // Denied, "2_3" Approved. Any other id leaves messageType null and adds no
                    // history table.
                    if ("2_1".equals(status)) {
                        messageType = "Requested";
                    }
                    else if ("2_2".equals(status)) {
                        messageType = "Denied";
                    }
                    else if ("2_3".equals(status)) {
                        messageType = "Approved";
                    }

                    if (null != messageType) {
                    	// Writes MESSAGETYPE and either APPROVAL_HISTORY or NO_APPROVAL_HISTORY
                    	// straight into the caller's context, not a copy, before pending.
                    	getApprovalHistory(context, validDO); // set approval history variable
                    }
                    this.addPendingNotification(notifs, "Approval", messageType, context);
                }
                // The new baseline; a null history list counts as size 0.
                savedHistory = (null == approvalHistory ? 0 : approvalHistory.size());
            }
            // Written on every call where approval is required and validDO is present, so the key
            // exists after the first such call.
            savedStatus.put(ApprovalEntryDO.class.getName(), savedHistory);
        }

        // Add checklist notifications
        if (null != checkListItems) {
            for ( CheckListItemDO item : checkListItems) {

                // Approval items are skipped here because the block above reports approval changes
                // by history size, not by item status.
                if ("approv".equals(item.getItemType())) continue; // handled separately above

                String itemType = item.getItemType();
                // May be null for items with no mapping; it is still passed on as the event type.
                String notificationType = getNotificationType(item);

                this.updateSingleChecklistNotif(notifs, savedStatus,
                                                checkListItems, itemType, notificationType,
                                                item, context, validDO);
            }
        }
    }

    /**
     * Maps each Filter to the category names it allows and hands them to filterCategories.
     * EVENTS_CAMPAIGNGROUP keeps neither Approval nor Status, and only
     * EVENTS_CAMPAIGN_DECISION_TREATMENT keeps StartNode. A null list gives null.
     */
    private static List<NotificationDO> filterEvents(Boolean approvalCampaign, Boolean optimizationCampaign, List<NotificationDO> notificationDO, List<CheckListItemDO> checkList, Filter filter) throws ApplicationException {
        if (null == notificationDO) return null;

        // Returned unchanged for filters with no case, which means the caller receives its own
        // list object.
        List<NotificationDO> retList = notificationDO;

        switch (filter) {
        case EVENTS_DIAGRAM_SELECTION:
            retList = filterCategories(approvalCampaign, optimizationCampaign, notificationDO, checkList, "Execution", "Schedule");
            break;

        case EVENTS_DIAGRAM_DECISION:
            retList = filterCategories(approvalCampaign, optimizationCampaign, notificationDO, checkList, "Deployment");
            break;

        case EVENTS_CAMPAIGN_SELECTION:
            retList = filterCategories(approvalCampaign, optimizationCampaign, notificationDO, checkList, "Approval", "Checkliststatuschange", "Execution", "Schedule", "Status", "Optimization");
            break;

        case EVENTS_CAMPAIGN_DECISION:
            retList = filterCategories(approvalCampaign, optimizationCampaign, notificationDO, checkList, "Approval", "Checkliststatuschange", "Deployment", "Status");
            break;

        case EVENTS_CAMPAIGN_DECISION_TREATMENT:
            retList = filterCategories(approvalCampaign, optimizationCampaign, notificationDO, checkList, "Approval", "Checkliststatuschange", "Deployment", "Status", "StartNode");
            break;

        case EVENTS_CAMPAIGNGROUP:
            retList = filterCategories(approvalCampaign, optimizationCampaign, notificationDO, checkList, "Checkliststatuschange", "Execution", "Schedule", "Optimization");
            break;
        }
        return retList;
    }

    /**
     * Returns a new list holding, in input order, each category whose type matches one of the
     * names, ignoring case. When a checklist is given: Checkliststatuschange categories are cloned
     * and cut down to the event types some checklist item maps to, keeping the first event of each
     * type. Approval and Optimization categories are kept only when the campaign flag, or with a
     * null flag a checklist item of type "approv" or "optimize", says they apply. The pass at the
     * end then reorders the first Checkliststatuschange entry.
     */
    private static List<NotificationDO> filterCategories(Boolean approvalCampaign, Boolean optimizationCampaign, List<NotificationDO> notificationDO, List<CheckListItemDO> checkList, String ... filters) throws ApplicationException {
        Set<String> checkListTypes = new HashSet<String>();
        if (checkList != null) {
            for (CheckListItemDO clDO : checkList) {
                checkListTypes.add(clDO.getStepType());
            }
        }

    	List<NotificationDO> retList = new ArrayList<NotificationDO>(notificationDO.size());
    	for (NotificationDO ndo : notificationDO) {
            for (int i=0; i<filters.length; ++i) {
                if (filters[i].equalsIgnoreCase(ndo.getType())) {
                    NotificationDO addDO = ndo;
                    // Without a checklist the category object is added as it is, with every event.
                    if ("Checkliststatuschange".equals(ndo.getType()) && null != checkList) {

                        try {
                            // The events are trimmed on this clone. A clone failure is reported as
                            // CodingException.
                            addDO = (NotificationDO)ndo.clone();
                        } catch (CloneNotSupportedException e) {
                            throw new CodingException(e);
                        }

                        //
                        // Filter out CheckListEvents that are not in the passed in list
                        //
                        Set<String> allowedEvents = new HashSet<String>(2 * checkList.size());
                        for (CheckListItemDO item: checkList) {
                            // Each checklist item adds the type getNotificationType gives it.
                            // Example: a budgetPage item adds Budget, and a custom step without
                            // UDFs adds Userdefined.
                            String notificationType = getNotificationType(item);
                            if (notificationType != null) {
                                allowedEvents.add(notificationType);
                            }
                        }

                        // remove the duplicate events in the checkliststatuschange notification for each notificationDO
                        if (addDO.getEvents() != null) {
                                List<NotificationEventDO> events = addDO.getEvents();
                                ListIterator<NotificationEventDO> eventIter = events.listIterator();
                                while (eventIter.hasNext()) {
                                         NotificationEventDO event = eventIter.next();
                                         // The comparison is exact and case-sensitive, unlike the
                                         // category match above.
                                         if (!allowedEvents.contains(event.getNotificationType())) {
                                                 eventIter.remove();
                                        } else {
                                                // Once an event of type X is kept the first time, it is no longer in the allowed set
                                                // and hence subsequent events of that type will be removed.
                                                allowedEvents.remove(event.getNotificationType());
                                        }
                                }
                        }
                    }
                    else if ("Approval".equals(ndo.getType()) && null != checkList) {
                        boolean hasApproval = false;
                        // A non-null approvalCampaign flag decides on its own, and the checklist
                        // is not scanned.
                        if( approvalCampaign == null) {
                            for (CheckListItemDO item: checkList) {
                                if ("approv".equals(item.getItemType())) {
                                    hasApproval = true;
                                    break;
                                }
                            }
                        } else {
                            hasApproval = approvalCampaign.booleanValue();
                        }
                        if (!hasApproval) {
                            addDO = null;
                        }
                    }
                    // Same rule as Approval, using optimizationCampaign and items of type
                    // "optimize".
                    if ("Optimization".equals(ndo.getType()) && null != checkList) {
                        boolean optimize = false;
                        if( optimizationCampaign == null) {
                            for (CheckListItemDO item: checkList) {
                                if ("optimize".equals(item.getItemType())) {
                                    optimize = true;
                                    break;
                                }
                            }
                        } else {
                            optimize = optimizationCampaign.booleanValue();
                        }
                        if (!optimize) {
                            addDO = null;
                        }
                    }
                    // null here means the approval or optimization rule removed the category.
                    if (null != addDO) {
                        retList.add(addDO);
                    }
                }
            }
        }

        // move CustomPageEvent to last
        final String customStepKey = "Userdefined";
        final String customDetailPageKey = "CustomDetailPage";
        // This pass reorders the events of the first Checkliststatuschange entry only, then moves
        // that entry to the end of the list. The loop stops after that entry. With a checklist, events are rebuilt
        // in checklist order, skipping the custom keys, and then CustomDetailPage and Userdefined
        // are appended in that order. Any other event type with no matching checklist item is
        // dropped here. Example: events [Userdefined, Diagram, Budget] with checklist pages for
        // Budget then Diagram become [Budget, Diagram, Userdefined].
        for (int i=0; i<retList.size(); ) {
            NotificationDO ndo = retList.get(i);

            // Only this branch advances the index, because finding a Checkliststatuschange entry
            // ends the loop.
            if (!"Checkliststatuschange".equals(ndo.getType())) {
                ++i;
                continue;
            }

            // Move custom page event to the end. Adjust index as we will nuke this object and
            // put it in the last position.

            // track all keys we have not referenced
            Map<String, NotificationEventDO> neMap = new HashMap<String,NotificationEventDO>();
            // Keyed by notification type, so when two events share a type only the last one is
            // kept.
            for (Object ob : ndo.getEvents()) {
                NotificationEventDO eventDO = (NotificationEventDO)ob;
                neMap.put(eventDO.getNotificationType(), eventDO);
            }
            // With a checklist the event list is cleared and rebuilt from the map. Without one the
            // map is emptied instead, so the events keep their order and only the entry moves to
            // the end.
            if (checkList != null) {
                ndo.getEvents().clear();
            } else {
                neMap.clear();
            }

            if (checkList != null) {
                // Search through key array, walking though the keys and if exist, add the keys to events list.
                for ( CheckListItemDO cli : checkList ) {
                    String key = getNotificationType(cli);

                    // handle the custom steps later
                    if (customStepKey.equals(key) || customDetailPageKey.equals(key)) continue;

                    // An event is added at most once, because it is removed from the map when
                    // used. Checklist items whose type has no event, or repeats a type already
                    // used, add nothing.
                    NotificationEventDO edo = neMap.get(key);
                    if (edo != null) {
                        neMap.remove(key);
                        ndo.getEvents().add(edo);
                    }
                }

            }
            // remaining events are custom notifications that did not generate CLI's; add them
            // back to the event collection
            if (!neMap.isEmpty()) {
                //
                // Add new events if they exist even if they did not generate CLI's we still send them
                //
                NotificationEventDO nedo = neMap.get(customDetailPageKey);
                // Any leftover events other than these two custom types are not put back.
                if (nedo != null) {
                    ndo.getEvents().add(nedo);
                }
                //
                // Note: Userdefined is always last. It could have been in CLI or not (but it did generate an event).
                //
                nedo = neMap.get(customStepKey);
                if (nedo != null) {
                    ndo.getEvents().add(nedo);
                }
            }

            // move to last position
            retList.remove(i);
            // Appended after being removed at index i, so the entry becomes last. The break then
            // stops the loop, so only the first Checkliststatuschange entry is moved.
            retList.add(ndo);
            break;
        }

    	return retList;
    }

    /**
     * Keeps the campaign's current version entry in savedStatus under the VersionEntryDO class
     * name. It pends Status/ManualStatusChanged only when the new entry's action is
     * manual_change_status and its status id differs from the saved entry's. The saved entry is
     * replaced before the action is checked, so non-manual changes also move the baseline. When
     * there is no current version entry, it returns without saving anything.
     */
    public void updateCampaignStatusAndPendEvents(Map<String,Object> savedStatus, List<NotificationDO> notifications, CampaignDO newCampaignDO, NotificationContext context)
        throws ApplicationException {

    	VersionEntryDO  newVersionInfo = newCampaignDO.getCurrentVersionEntry();
    	if( newVersionInfo == null ) return;

    	// retrieve the info associated
        String statusKey = VersionEntryDO.class.getName();
    	// Null on the first call with a given map, which seeds the baseline without sending.
    	VersionEntryDO priorVersionInfo = (VersionEntryDO)savedStatus.get(statusKey);

    	// put the new data into the savedStatus for next time...
    	savedStatus.put(statusKey, newVersionInfo);

        String newVersionActionID = newVersionInfo.getActionId();

        // we want only manual status change events
        if (!"manual_change_status".equalsIgnoreCase(newVersionActionID))
        	return;

        // if they are both set, then check it they are equal. If not
        // send the notification....
        if( priorVersionInfo != null && !priorVersionInfo.getStatusId().equals(newVersionInfo.getStatusId()))
        {
            // Both status names are display strings in the default locale.
            String newStatusID = newVersionInfo.getStatusId();
        	String newStatusName = CampaignStateMachine.getStatusDisplayStringWithDefaultLocale(newStatusID);

        	String priorStatusID = priorVersionInfo.getStatusId();
        	String priorStatusName = CampaignStateMachine.getStatusDisplayStringWithDefaultLocale(priorStatusID);

        	// Set the new status
        	SubstVariableDO subVarVal = new SubstVariableDO("%USERITEM%", newStatusName);

            // Added to the caller's context, not a copy, so %USERITEM% stays there for any later
            // use of that context.
            context.addSubjectVariable("%USERITEM%", subVarVal );

            // Sets MESSAGETYPE and the previous and new status names before pending, so
            // setNotificationVariablesInEvent copies them into the event.
            getStatusDetails("Status", "ManualStatusChanged", context, priorStatusName, newStatusName, newCampaignDO);
        	this.addPendingNotification(notifications, "Status", "ManualStatusChanged", context);
        }
    }

	/**
	 * Suffix for default-subject resource keys: diagram filters give DiagramSubj, campaign filters
	 * CampaignSubj, and the group filter GroupSubj. EVENTS_BUSINESSCONTEXT has no case and gets
	 * "ERROR".
	 */
	private static String getSubjectDefaultType(Filter filterType) {
        switch (filterType) {
		case EVENTS_DIAGRAM_SELECTION:
		case EVENTS_DIAGRAM_DECISION:
			return "DiagramSubj";

		case EVENTS_CAMPAIGN_SELECTION:
		case EVENTS_CAMPAIGN_DECISION:
		case EVENTS_CAMPAIGN_DECISION_TREATMENT:
			return "CampaignSubj";

		case EVENTS_CAMPAIGNGROUP:
			return "GroupSubj";
		}
		return "ERROR";
    }

    /**
     * Looks up the resource "name.type.suffix", passing %NAME% and %USERITEM% as arguments, and
     * throws CodingException when it is missing. Example: an Execution/Started event under
     * EVENTS_CAMPAIGN_SELECTION uses "Execution.Started.CampaignSubj". Business-context events get
     * an empty string without any lookup.
     */
    public static String createDefaultSubjectString(NotificationEventDO ndo, Filter filterType) throws ApplicationException {

        if (Filter.EVENTS_BUSINESSCONTEXT == filterType) return "";

        StringBuffer subjectKey = new StringBuffer(128);
        subjectKey.append(ndo.getNotificationName());
        subjectKey.append('.');
        subjectKey.append(ndo.getNotificationType());
        subjectKey.append('.');
        subjectKey.append(getSubjectDefaultType(filterType));

        String format = NotificationResources.getResource(subjectKey.toString(), _static_args);
        if (null == format) {
            throw new CodingException("No default subject specified for: " + subjectKey);
        }

        return format;
    }

    /**
     * Overload with both campaign flags null, so filterCategories decides Approval and
     * Optimization by scanning the checklist.
     */
    public static List mergeNotificationLists(List def, List modified, List<CheckListItemDO> checkList, Filter mergeFilter) throws ApplicationException {
        return mergeNotificationLists(null, null, def, modified, checkList, mergeFilter);
    }

    /**
     * Filters the defaults for mergeFilter, clones each category, and merges it with the first
     * equal category in modified. Inside that match, each default event equal to a modified event
     * merges a clone of it, and each unmatched default event gets a fresh default subject.
     * Categories with no modified match get default subjects on every event. A matched category
     * whose modified events are null or empty keeps its events without new subjects.
     * Business-context lists never get default subjects. A null def gives an empty list, and a
     * null modified list leaves every category on defaults.
     */
    public static List mergeNotificationLists(Boolean approvalCampaign, Boolean optimizationCampaign, List def, List modified, List<CheckListItemDO> checkList, Filter mergeFilter) throws ApplicationException {

        if (null == def) return new ArrayList<NotificationDO>(0);

        def = filterEvents(approvalCampaign, optimizationCampaign, def, checkList, mergeFilter);
        List<NotificationDO> cDef      = (List<NotificationDO>) def;
        List<NotificationDO> cModified = (List<NotificationDO>) modified;

        try {
            List<NotificationDO> rv = new ArrayList<NotificationDO>(def.size());
            for (NotificationDO ndoDefault : cDef) {
                if (null == ndoDefault) continue;
                // The clone keeps subject and merge changes off the filtered input, which for
                // EVENTS_BUSINESSCONTEXT is the caller's own list.
                ndoDefault = (NotificationDO)ndoDefault.clone();

                boolean matchedCategory = false;
                if (null != cModified) {
                    for (NotificationDO ndoModified : cModified) {
                        if (null == ndoModified) continue;

                        if (ndoDefault.equals(ndoModified)) matchedCategory = true;
                        else continue;

                        // We found a matching category , merge this category
                        if (null == ndoDefault.getEvents()) break;
                        if (null == ndoModified.getEvents() || ndoModified.getEvents().isEmpty()) break;

                        // Merge this list, replacing the 'default' for matches
                        for (ListIterator ndoEventIter = ndoDefault.getEvents().listIterator(); ndoEventIter.hasNext();) {
                            NotificationEventDO nedoDef = (NotificationEventDO)ndoEventIter.next();
                            if (null == nedoDef) continue;

                            boolean matchedEvent = false;
                            for (Iterator ndoEventIterM = ndoModified.getEvents().iterator(); ndoEventIterM.hasNext();) {
                                NotificationEventDO nedoMod = (NotificationEventDO)ndoEventIterM.next();
                                if (null == nedoMod) continue;
                                // This writes to the caller's modified event itself, not to a
                                // copy.
                                nedoMod.setUserType(null); // not stored, so remove for compare

                                if (nedoDef.equals(nedoMod)) {
                                    matchedEvent =  true;
                                    // merge found events into default object
                                    nedoDef.mergeWith((NotificationEventDO)nedoMod.clone());
                                    break;
                                }
                            }
                            if (!matchedEvent) {
                                if (Filter.EVENTS_BUSINESSCONTEXT != mergeFilter) {
                                    nedoDef.setSubject(createDefaultSubjectString(nedoDef, mergeFilter));
                                }
                            }
                        }

                        // Only the first equal modified category is merged; any later equal ones
                        // are ignored.
                        break;
                    }
                }
                // Default subjects are set here for categories that had no modified counterpart.
                if (!matchedCategory && mergeFilter != Filter.EVENTS_BUSINESSCONTEXT) {
                    if (null != ndoDefault.getEvents()) {
                        for (NotificationEventDO event : ndoDefault.getEvents()) {
                            event.setSubject(createDefaultSubjectString(event, mergeFilter));
                        }
                    }
                }
                rv.add(ndoDefault);
            }
            return rv;
        } catch (CloneNotSupportedException e) { throw new CodingException(e); }
    }

    /**
     * Builds the full default category list in a fixed order, adding StartNode only under the "CI"
     * app configuration. Each createNotificationDO call checks its resources, so any missing label
     * or default subject makes this throw CodingException.
     */
    public static List createDefaultNotificationDOs() throws ApplicationException {

        List properties = new ArrayList(5);
        properties.add(createNotificationDO("Checkliststatuschange",
                                            "Diagram", "Schedule", "Comments",
                                            "Attachments", "Budget", "ControlGroupSettings",
                                            "Notifications", "Permissions", "SelectionSummary",
                                            "StatusVersions", "Treatments", "Properties",
                                            "Members", "Optimization",
                                            "Standardreply", "ResultSummary",
                                            "BatchSimulation", "Usage",
                                            "Userdefined", "CustomDetailPage"));
        properties.add(createNotificationDO("Approval",              "Requested", "Approved",     "Denied", "Withdrawn"));
        properties.add(createNotificationDO("Execution",             "Started",   "Successful", "Failure"));
        properties.add(createNotificationDO("Schedule",              "SendToAdmin", "SendToSoftware"));
        properties.add(createNotificationDO("Optimization",          "OptimizeNow"));
        properties.add(createNotificationDO("Deployment",            "Mark"));
        properties.add(createNotificationDO("Status",                "ManualStatusChanged"));

        if ("CI".equals(AppConfigHolder.getAppConfig())) {
            properties.add(createNotificationDO("StartNode",         "InputVariablesChanged"));
        }

        return properties;
    }

    /**
     * Chooses the checklist event set and categories by installed components. Both installed: the
     * full checklist, Execution, Schedule, Optimization and Deployment, plus StartNode under "CI".
     * Only maInstalled: the MA checklist, Execution, Schedule and Optimization. Only rdmInstalled:
     * the RDM checklist, Deployment and StartNode regardless of configuration. Approval and Status
     * are appended in every case, so with neither installed the list holds just those two.
     */
    public static List<NotificationDO> createDefaultNotificationsForInstalledComponents(boolean maInstalled, boolean rdmInstalled) throws ApplicationException {

        List properties = new ArrayList(5);

        if (maInstalled && rdmInstalled) {
            properties.add(createNotificationDO("Checkliststatuschange",ALLCHECKLIST_EVENTS));
            properties.add(createNotificationDO("Execution",             "Started",   "Successful", "Failure"));
            properties.add(createNotificationDO("Schedule",              "SendToAdmin", "SendToSoftware"));
            properties.add(createNotificationDO("Optimization",          "OptimizeNow"));
            properties.add(createNotificationDO("Deployment",            "Mark"));
            if ("CI".equals(AppConfigHolder.getAppConfig())) {
                properties.add(createNotificationDO("StartNode", "InputVariablesChanged"));
            }
        } else if (maInstalled) {
            properties.add(createNotificationDO("Checkliststatuschange",MACHECKLIST_EVENTS));
            properties.add(createNotificationDO("Execution",             "Started",   "Successful", "Failure"));
            properties.add(createNotificationDO("Schedule",              "SendToAdmin", "SendToSoftware"));
            properties.add(createNotificationDO("Optimization",          "OptimizeNow"));
        } else if (rdmInstalled) {
            properties.add(createNotificationDO("Checkliststatuschange",RDMCHECKLIST_EVENTS));
            properties.add(createNotificationDO("Deployment",            "Mark"));
            properties.add(createNotificationDO("StartNode",             "InputVariablesChanged"));
        }
        properties.add(createNotificationDO("Approval",              "Requested", "Approved",     "Denied", "Withdrawn"));
        properties.add(createNotificationDO("Status",                "ManualStatusChanged"));
        return properties;
    }


    /**
     * Substitution arguments passed with every default-subject resource lookup.
     */
    private static final Object[] _static_args = new Object[] {"%NAME%", "%USERITEM%"};

    /**
     * Builds one category with an event for each type, in the given order, and resolves the
     * category name and each "category.type" label from resources. For each event kept, it also
     * checks that the default subject resource exists under the four filters tried. Those four
     * cover all three suffixes, because the selection filters share suffixes with the decision
     * ones. A missing resource throws CodingException while the defaults are built, not later when
     * a subject is needed.
     */
    private static NotificationDO createNotificationDO(String category, String ... orderedTypes) throws ApplicationException {

        if (null == orderedTypes || orderedTypes.length == 0) throw new CodingException("Need types for Category: " + category);

        // Build object
        NotificationDO rv = new NotificationDO();
        rv.setType(category);
        rv.setName(NotificationResources.getResource(category));
        if (null == rv.getName()) throw new CodingException("Missing property for: " + category);

        List eventList = new ArrayList(orderedTypes.length);
        for (String type : orderedTypes ) {
            NotificationEventDO event = new NotificationEventDO();
            event.setNotificationName(category);
            event.setNotificationType(type);

            // Budget events are only created for the CI configuration
            if ("CI".equals(AppConfigHolder.getAppConfig()) || !"Budget".equals(type)) {
                String internal_id = category + "." + type;
                event.setName(rv.getName());
                event.setType(NotificationResources.getResource(internal_id));
                if (null == event.getType()) throw new CodingException("Missing property for: " + internal_id);

                // Verify existance here...
                Filter[] testFilters = {Filter.EVENTS_CAMPAIGN_DECISION,
                                        Filter.EVENTS_CAMPAIGN_DECISION_TREATMENT,
                                        Filter.EVENTS_CAMPAIGNGROUP,
                                        Filter.EVENTS_DIAGRAM_DECISION};
                for (Filter filterType : testFilters) {
                    StringBuffer subjectKey = new StringBuffer(128);
                    subjectKey.append(event.getNotificationName());
                    subjectKey.append('.');
                    subjectKey.append(event.getNotificationType());
                    subjectKey.append('.');
                    subjectKey.append(getSubjectDefaultType(filterType));
                    String resource = NotificationResources.getResource(subjectKey.toString(), _static_args);
                    if (null == resource) {
                        throw new CodingException("No default subject specified for: " + subjectKey);
                    }
                }

                eventList.add(event);
            }
        }

        rv.setEvents(eventList);
        return rv;
    }

    //
    // Template Substitution Variable Methods
    //

    public String getTypeHeader(CIFlow flow) throws ApplicationException{
      // Starts with the campaign-groups header, which every branch below replaces. Without a
      // campaign DO, the flow DO's type chooses between the selection and decision diagram
      // headers. With one, "maFlow" gives the selection campaign header, "ibFlow" the decision
      // campaign header, and any other flow type the groups header.
      String retValue = NotificationResources.getResource("Notification.CampaignGroups");
      Campaign campaign = flow.getCampaign();
      CampaignDO campDO = campaign==null ? null : campaign.getCampaignDO();
      if( campDO == null ) {
          retValue = flow.getFlowDO().getFlowType().equals("maFlow")
          ? NotificationResources.getResource("Notification.SelectionDiagram")
          : NotificationResources.getResource("Notification.DecisionDiagram");
      } else if(campDO.getFlowType().equals("maFlow")) {
          retValue = NotificationResources.getResource( "Notification.SelectionCampaign");
      } else if(campDO.getFlowType().equals("ibFlow")) {
          retValue = NotificationResources.getResource( "Notification.DecisionCampaign");
      } else {
          // We already checked NULLs on this... so it must be a group. But use the default anyway
          retValue = NotificationResources.getResource("Notification.CampaignGroups");
      }
      return retValue;
    }

    /**
     * Adds an OPT_NOW_CAMPAIGNS table with one unstriped row per campaign name when a list is
     * given. With a problem report that has problems, EVENTTYPE and an OPT_NOW_PROBLEMS table are
     * set only when at least one error message comes back. If no messages come back, EVENTTYPE is
     * left unset. Without problems, EVENTTYPE gets the success text.
     */
    public void getOptimizeNowDetails(NotificationContext context, List<String> campaigns, ProblemReport pr) {
        if(campaigns != null){
            List<Map<String, String>> optNowTableData = new ArrayList<Map<String, String>>();
            context.addTemplateSubstVariable("MESSAGETYPE" , NotificationResources.getResource( "Notification.OptimizationCampaigns"));
            for(String name : campaigns){
               addRow(optNowTableData, false, false, name);
            }
            context.addTemplateSubstVariable("OPT_NOW_CAMPAIGNS", optNowTableData);
        }

        if (null != pr && ProblemReport.hasProblems(pr)) {
            List<String> errorMessages = ErrorCodeHelper.getErrorMessage(pr, LocaleHolder.getLocale(), true, true);
            if(errorMessages.size() > 0) {
                List<Map<String, String>> optNowProblems = new ArrayList<Map<String, String>>();
                context.addTemplateSubstVariable("EVENTTYPE", NotificationResources.getResource("Notification.OptimizationFailedSeeDetails"));
                for(String errorMsg : errorMessages){
                    addRow(optNowProblems, true, false, errorMsg);
                }
                context.addTemplateSubstVariable("OPT_NOW_PROBLEMS", optNowProblems);
            }
        } else {
            context.addTemplateSubstVariable("EVENTTYPE", NotificationResources.getResource("Notification.OptimizationSuccess"));
        }
    }


    /**
     * Fills the execution result tables on the context. For Execution/Successful it builds
     * communication, cell and control-group summaries, optimization counts when they apply, and
     * numbered execution notes; a null campaign there throws UnsupportedOperationException. For
     * Execution/Failure with a campaign and a problem report, it builds numbered error rows
     * followed by flow warnings. On every path it ends by clearing the flow's node warning
     * messages. The flow must not be null, because its campaign is read first.
     */
    public void getCustomMessage(String category, String type, NotificationContext context, CIFlow flow, ApplicationException ae) throws ApplicationException{
        Campaign campaign = flow.getCampaign();
        if(category.equals("Execution") && type.equals("Successful")) {
        	context.addTemplateSubstVariable("MESSAGETYPE", NotificationResources.getResource("Notification.ExecutionDetails"));
            if (null == campaign)
                throw new UnsupportedOperationException("campaign is null");
            boolean addMarker = false;

            HashMap communicationListId = new HashMap();
            List<Map<String, String>> commTableData = new ArrayList<Map<String, String>>();
            boolean hasAtLeastOneCell = false;
            boolean hasAtLeastOneControlGroup = false;
            // When a single communication was executed, this list is reduced to just that
            // communication. If no communication has that id, the full list stays.
            List<CommunicationDO> communicationList = campaign.getAllCommunications();

            if(campaign.getExecuteSingleCommID()!=null)
            {
              for(CommunicationDO communicationDO: campaign.getAllCommunications())
              {
                if(campaign.getExecuteSingleCommID().equals(communicationDO.getId()))
                {
                  communicationList.clear();
                  communicationList.add(communicationDO);
                  break;
                }
              }
            }
            for(CommunicationDO commDO: communicationList){

                if(commDO.getAudienceList() != null && commDO.getAudienceList().size() > 0){
                    hasAtLeastOneCell = true;
                    // The control-group scan stops for good once one enabled control group has
                    // been found in any communication.
                    if(!hasAtLeastOneControlGroup){
                        for(AudienceDO audienceDO: commDO.getAudienceList()){
                            if(audienceDO.getAudienceControlGroupDO() != null && audienceDO.getAudienceControlGroupDO().isEnabled()){
                                hasAtLeastOneControlGroup = true;
                                break;
                            }
                        }
                    }
                }

                communicationListId.put(commDO.getNodeId(), commDO.getNodeName());
                long lower = commDO.getThresholdLowerBound();
                long upper = commDO.getThresholdUpperBound();

                StringBuffer sb = new StringBuffer();
                String threshold;

                if ((lower != 0 && lower != -1) || upper != -1) {
                    if (lower == -1) {
                        sb.append("0");
                    } else {
                        sb.append(TextFormatter.formatNumber(lower));
                    }

                    sb.append("/");

                    if (upper == -1) {
                        sb.append("*");
                    } else {
                        sb.append(TextFormatter.formatNumber(upper));
                    }

                    threshold = sb.toString();
                } else {
                    threshold = "-";
                }

                // A total count of -1 is shown as "-".
                String marketingCount = commDO.getTotalCount() == -1 ? "-" : TextFormatter.formatNumber(commDO.getTotalCount());
                long dropCnt = campaign.getNodeReference(commDO.getNodeId()).getNodeDO().getDroppedCount();
                // separate long value for the dropped count, since it is needed below
                String dropCount = dropCnt == -1 ? "-" : TextFormatter.formatNumber(dropCnt);

                // When a total count exists but no dropped count was recorded, the dropped column
                // shows 0 instead of "-".
                if (commDO.getTotalCount() != -1 && dropCnt == -1) {
                	dropCount = "0";
                }

                // The row gets an asterisk when the communication's threshold settings fail
                // validation.
                addMarker = ! commDO.validateThresholdSpecifications();

                // Columns are node name, code, channel, threshold, total count and dropped count.
                addRow(commTableData, true, addMarker, commDO.getNodeName(), commDO.getCode(), commDO.getChannel(), threshold, marketingCount, dropCount);
            }
            //Marketing Comunication details

            context.addTemplateSubstVariable("COMMUNICATIONS_SUMMARY" , commTableData);

            //Marketing cell details
            if(hasAtLeastOneCell){
                List<Map<String, String>> cellTableData = new ArrayList<Map<String, String>>();
                for(CommunicationDO commDO: communicationList){
                    List<AudienceDO> audienceList = commDO.getAudienceList();
                    if(audienceList == null) continue;
                    for(AudienceDO audienceDO: audienceList)
                    {
                      // A null or empty package code is shown as "-".
                      String packageCode = "";
                      boolean addedMarker=false;

                      if( audienceDO.getPackageCode() != null && !"".equals(audienceDO.getPackageCode()))
                          packageCode = audienceDO.getPackageCode();
                      else
                          packageCode = "-";

                      String cellCount = audienceDO.getTotalCount() == -1L ? "-" : TextFormatter.formatNumber(audienceDO.getTotalCount());
                      long actCountLong = audienceDO.getTotalCount();

                      // Adjust the actual contact info for control group
                      AudienceControlGroupDO cgDO = audienceDO.getAudienceControlGroupDO();
                      // Actual contacts depend on the enabled control group. For "oldStyle" the
                      // count is 0. For other types, the control group's actual count is
                      // subtracted when both counts are known, except for "parentProvided" and
                      // "notSupported" cells, which are the control group itself. Example: a total
                      // of 1000 with a control-group actual count of 100 gives 900.
                      if( cgDO != null && cgDO.isEnabled() ) {
                          if( audienceDO.getControlGroupType().equals("oldStyle") ) {
                              actCountLong = 0;
                          }
                          else if( cgDO.getActualCount().longValue() != -1L && actCountLong != -1 ) {
                              if( audienceDO.getControlGroupType().equals("parentProvided") ||
                                  audienceDO.getControlGroupType().equals("notSupported") ) {
                                  // this is the control group itself so don't adjust.
                              }
                              else {
                                  actCountLong = actCountLong - cgDO.getActualCount();
                              }
                          }
                      }

                      String actualCount = actCountLong == -1L ? "-" : TextFormatter.formatNumber(actCountLong);

                      // Mark a control group cell whose actual contact count is zero
                      // because of a champion-challenger limit
                      if( actCountLong == 0 &&
                          !audienceDO.getControlGroupType().equals("oldStyle") &&
                          (audienceDO.getControlGroupType().equals("parentProvided") ||
                           audienceDO.getControlGroupType().equals("notSupported"))) {

                          // See champion-challenger situation first
                          CINode targetNode = flow.getNodeReference(audienceDO.getNodeID());
                          // Takes the cell's first input node and casts it to MATestSplitNode to
                          // read its split settings.
                          List<String> inputNodes = targetNode.getInputNodeIDList();
                          String abTestNodeID = null;
                          if( inputNodes != null ) {
                              abTestNodeID = inputNodes.get(0);
                              MATestSplitNode testSplitNode = (MATestSplitNode)flow.getNodeReference( abTestNodeID );
                              TestSplitNodeDataDO tsndDO = testSplitNode.getNodeDataDO();
                              // Only champion-challenger splits are checked for a line item that
                              // leaves this cell with zero contacts.
                              if( tsndDO.getTestType().equals("championChallenger")) {
                                  // Find out if it is the remainder cell or has limit value that will create
                                  // zero actual contact
                                  for( TestSplitNodeLineItemDO li : tsndDO.getLineItemList()) {
                                      if( null == li ) continue;

                                      // Match line item with this particular cell
                                      if( MAUtil.isStringAllBlank( li.getTargetNodeID()) )
                                          continue;

                                      // Line items are matched to the cell by name, and the first
                                      // match decides. The cell is marked when that item's limit
                                      // is non-zero and its cell type is not "remainder".
                                      if( li.getCellName().equals(targetNode.getNodeName())) {
                                          if( li.getLimit() != 0L && ( !li.getTestSplitCellType().equals("remainder")) ) {
                                              addedMarker = true;
                                          }
                                          break;
                                      }
                                  }
                              }
                          }
                      }
                      // Columns are cell name, cell code, communication name, package code, cell
                      // count and actual count.
                      addRow(cellTableData, true, addedMarker, audienceDO.getNodeName(), audienceDO.getCellCode(), commDO.getName(), packageCode, cellCount, actualCount);
                    }
                    // Set again after each communication's cells, each time with the same growing
                    // list.
                    context.addTemplateSubstVariable("MARKETING_CELLS_SUMMARY" , cellTableData);
                }
                // hasAtLeastOneControlGroup is set only inside the cell check above, so placing
                // this block inside the cell branch skips no control group.
                if(hasAtLeastOneControlGroup){
                    List<Map<String, String>> controlGroupTableData = new ArrayList<Map<String, String>>();
                    for(CommunicationDO commDO: communicationList){
                        List<AudienceDO> audienceList = commDO.getAudienceList();
                        if(audienceList == null) continue;
                        for(AudienceDO audienceDO: audienceList){
                            AudienceControlGroupDO cgDO = audienceDO.getAudienceControlGroupDO();

                            // Enabled control groups of type "notSupported" are left out of this
                            // table.
                            if(cgDO != null && cgDO.isEnabled() && !"notSupported".equals(audienceDO.getControlGroupType())){
                                String requestedSize = "";
                                // Requested size is the cell's total for "oldStyle", the fixed
                                // count for sizing type 1, and otherwise the percentage followed
                                // by the localized percent label. A value of -1 shows "-".
                                if(audienceDO.getControlGroupType().equals("oldStyle")){
                                    requestedSize = audienceDO.getTotalCount() == -1 ? "-" : TextFormatter.formatNumber(audienceDO.getTotalCount());
                                } else if(cgDO.getSizingType() == 1){
                                    requestedSize = cgDO.getCount() == -1 ? "-" : TextFormatter.formatNumber(cgDO.getCount());
                                } else { //percentage
                                    requestedSize = cgDO.getPercentage() == -1 ? "-" : TextFormatter.formatNumber(cgDO.getPercentage()) + NotificationResources.getResource("Notification.PercentLabel");
                                }
                                Long actualCount;
                                if(audienceDO.getControlGroupType().equals("oldStyle")){
                                    actualCount = audienceDO.getTotalCount();
                                } else {
                                    actualCount = cgDO.getActualCount();
                                }
                                String actualCountString = actualCount == -1L ? "-" : TextFormatter.formatNumber(actualCount);

                                // mark holdouts whose actual count is zero
                                boolean asteriskRequired = (cgDO.getActualCount().longValue() == 0L);

                                // Columns are control-group name, code, communication name,
                                // requested size and actual count.
                                addRow(controlGroupTableData, true, asteriskRequired, cgDO.getName(), cgDO.getCode(), commDO.getName(), requestedSize, actualCountString);
                            }
                        }
                    }
                    context.addTemplateSubstVariable("HOLDOUT_CONTROL_GROUPS_SUMMARY" , controlGroupTableData);
                }
            }

            // Optimize
            if (campaign.getCampaignDO().getOptimizable()
                    && campaign.getCampaignDO().getOptimizeStatus().equals("optimizeComplete")) {
                // Runs only for optimizable campaigns whose optimize status is "optimizeComplete".
                // With displayForGroup false, only the per-communication rows are built, without
                // totals, and only that subtable is published as CAMP_OPT_DETAILS_INNER.
                CampaignOptimizeSummaryDO optCampSummaryDO = campaign.getOptimizeSummary();
            	Map<String, Object> outerRow = new HashMap<String, Object>();
            	outerRow.put("column1", "");
                getOptimizedCountsInTable(context, optCampSummaryDO, false, outerRow);
            	context.addTemplateSubstVariable("CAMP_OPT_DETAILS_INNER" , outerRow.get("subtable"));
            }

            // validate warning messages...
            ((MAFlow) flow).validate(flow.getSessionId());
            // Warnings are read after validate has run on the flow, cast to MAFlow, and are
            // numbered from 1.
            List<String[]> rows = new ArrayList<String[]>();
            getWarningMsg(flow, rows);
            if(!rows.isEmpty()) {
                List<Map<String, String>> executionNotesTableData = new ArrayList<Map<String, String>>();
                for(String[] row: rows) {
                	addRow(executionNotesTableData, true, false, row[0], row[1]);
                }
                context.addTemplateSubstVariable("EXECUTION_NOTES" , executionNotesTableData);
            }
            communicationListId.clear();

        } else if(category.equals("Execution") && type.equals("Failure") && null != campaign && null != ae && ae.getProblemReport() != null) {
            // get detail error Messages.
            List<String> errorMessages = ErrorCodeHelper.getErrorMessageForEmail(ae.getProblemReport(), false);

            // Failure details are added only when the report yields at least one message. Warnings
            // continue the numbering after the errors. Example: two errors take numbers 1 and 2,
            // so getWarningMsg starts the warnings at 3.
            if(errorMessages.size() > 0) {
                List<Map<String, String>> executionFailureTableData = new ArrayList<Map<String, String>>();
            	context.addTemplateSubstVariable("MESSAGETYPE", NotificationResources.getResource("Notification.ExecutionNotes"));
            	context.addTemplateSubstVariable("EVENTTYPE", NotificationResources.getResource("Notification.FailedSeeNotes"));

                int itemNum = 1;
                for(String errorMsg : errorMessages){
                	addRow(executionFailureTableData, true, false, Integer.toString(itemNum), errorMsg);
                    itemNum++;
                }
                // add warnings.
                // validate warning messages...
                ((MAFlow) flow).validate(flow.getSessionId());
                List<String[]> rows = new ArrayList<String[]>();
                getWarningMsg(flow, itemNum, rows);
                if(!rows.isEmpty()) {
                    for(String[] row: rows) {
                    	addRow(executionFailureTableData, true, false, row[0], row[1]);
                    }
                }
                context.addTemplateSubstVariable("EXECUTION_FAILURE" , executionFailureTableData);
            }
        }

        // Runs on every path, after any warnings have been read into rows.
        flow.clearNodeWarningMessages(true);
    }

    /**
     * Numbers the warning rows from 1.
     */
    private void getWarningMsg(CIFlow flow, List<String[]> rows) throws ApplicationException{
    	getWarningMsg(flow, 1, rows);
    }

    /**
     * Turns the flow's node warnings into [number, message] rows that start at startLineNum. For a
     * single-communication run, only problems whose id matches the communication's id, or the node
     * id of one of its found ancestors, are kept, and the kept list is set on the report.
     * Control-group-size-too-high problems are removed from the kept list before the messages are
     * built from the report. Example: startLineNum 3 and two messages give rows numbered 3 and 4.
     */
    private void getWarningMsg(CIFlow flow, int startLineNum, List<String[]> rows) throws ApplicationException{
        // add warnings
        ProblemReport problemReport = flow.getAllNodeWarningMessages();
        Campaign campaign = flow.getCampaign();
        List<MAProblem> problemList = new ArrayList<MAProblem>();

        if(problemReport != null){
            // For single-communication runs, the communication with the executed id is used, and
            // the first communication when none matches.
            // Only problems on it or on the ancestor nodes found from it are kept, and the
            // report's problem list is replaced with that subset.
            if(campaign.getExecuteSingleCommID()!=null)
            {
              List<String> ids = new ArrayList<String>();
              List<CommunicationDO> communicationList = campaign.getAllCommunications();
              // Defaults to the first communication, so the list must not be empty.
              CommunicationDO communicationDO = communicationList.get(0);
              for(CommunicationDO commDO: communicationList)
              {
                if(campaign.getExecuteSingleCommID().equals(commDO.getId()))
                {
                  communicationDO = commDO;
                  break;
                }
              }
              ids.add(communicationDO.getId());
              CINode nodeReference = flow.getNodeReference(communicationDO.getNodeId());
              // The node ids of the ancestors found from the communication's node join the allowed
              // id list.
              AncestorSearchDescriptor selectedAncestorNodeDataDOList = nodeReference.getSelectedAncestorNodeDataDOList(new AncestorSearchDescriptor(), 19);
              List<NodeDataDO> nodeDataDOList = selectedAncestorNodeDataDOList.getNodeDataDOList();
              if(nodeDataDOList != null)
              {
                for(NodeDataDO nodeDataDO: nodeDataDOList)
                {
                  ids.add(nodeDataDO.getNodeId());
                }
              }
              for(MAProblem maProblem: problemReport.getProblemList())
              {
                if(ids.contains(maProblem.getId())) {
                  problemList.add(maProblem);
                }
              }
              problemReport.setProblemList(problemList);
            }
            else
            {
                problemList = problemReport.getProblemList();
            }
            Iterator<MAProblem> iterator = problemList.iterator();
            while(iterator.hasNext()){

              // exclude the control group size warning message
              MAProblem problem = iterator.next();
              // Matched by error-code key, not by message text.
              if(problem.getErrorCode() != null &&
                 ErrorCode.EXECUTE_CONTROL_GROUP_NOT_EXECUTED_SIZE_TOO_HIGH.getKey().equals(problem.getErrorCode().getKey())){
                  iterator.remove();
              }
            }

            List<String> probMsgs = ErrorCodeHelper.getErrorMessageForEmail(problemReport, true);
            if(probMsgs.size() > 0){
                int itemNum = startLineNum;
                for(String probMsg: probMsgs){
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
     * Returns the shared URL and looks it up through the NotificationBean only while it is null;
     * the method is synchronized on the class. A failed lookup is logged and null is returned, and
     * the next call tries again.
     */
    public static synchronized String getApplicationWebUrl() {

    	if ( null==_applicationWebUrl) {
    		try {
		        // get application URL from notification component
		        NotificationBean notif = WebAppContext.getNotificationBean();
		        ApplicationRegistration appReg = notif.getApplicationRegistration();
		        _applicationWebUrl = appReg.getExternalUrl();

		        getStaticLog().debug("NotificationHelper :: Constructor :: Campaign Studio URL = " + _applicationWebUrl);
    		}
    		catch(Exception vEx) {
    			getStaticLog().warn("Problem getting application URL from notification (enable DEBUG for details): " + vEx.getMessage() );
    		}
    	}

    	return _applicationWebUrl;
    }

    /**
     * Gives the folder's full path with every occurrence of the business context's root path text
     * removed, then drops one leading backslash. Example: the full path \Root\A\B with root \Root
     * gives A\B. It falls back to the folder's plain name when the context, full path or root is
     * null, and returns null for a null folder.
     */
    public static String getFullPathFolderName( FolderDO myFolder, BusinessContextDO businessContextDO) {
        String folderName = null == myFolder ? null : myFolder.getName();

        if ( null != myFolder && null != businessContextDO) {
            String fullPath               = myFolder.getFullPathName();
            String rootDataFolderPath     = businessContextDO.getRootDataFolderPath();

            if ( null != fullPath && null != rootDataFolderPath) {
                folderName = fullPath.replace(rootDataFolderPath, "");
                if (folderName.startsWith("\\")) folderName = folderName.substring(1);
            }
        }

        return folderName;
    }

    /**
     * Builds one HTML table row: a localized "communication executed" label cell at 20% width,
     * followed by the given text at 80%.
     */
    public String getSingleCommExecutedMsg(String commExecuted){
        StringBuffer returnValue = new StringBuffer();
        returnValue.append("<tr><td width = \"20%\">" );
        returnValue.append(NotificationResources.getResource( "Notification.CommExecuted") );
        returnValue.append("</td><td width = \"80%\">" );
        returnValue.append(commExecuted);
        returnValue.append("</td></tr>");

        return returnValue.toString();
    }

    // END Template Substitution Variable Methods
    public void getScheduleInformation(ScheduleDO scheduleDO, NotificationContext context) throws ApplicationException {
        // Sets MESSAGETYPE, the recurrence text, and the execution and end dates formatted with
        // the context's date format. A missing date becomes an empty string, and the end date is
        // used only for terminating schedules. A CodingException from the recurrence builder is
        // rethrown wrapped in ApplicationException.
        context.addTemplateSubstVariable("MESSAGETYPE", NotificationResources.getResource( "Notification.ScheduleInformation"));
        String recurrence = null;
        try {
            recurrence = ScheduleHelper.createScheduleDetailsString(scheduleDO, true);
        } catch (CodingException e) { throw new ApplicationException(e); }

        Date endDate = null;
        if (scheduleDO.isTerminating()) {
            endDate = scheduleDO.getEndDateFromSchedule();
        }

        String executionDateString = "";
        if (scheduleDO.getExecutionDate() != null) {
            executionDateString = context.getNotificationDataFormat().format(scheduleDO.getExecutionDate());
        }

        String endDateString = "";
        if (endDate != null) {
            endDateString = context.getNotificationDataFormat().format(endDate);
        }

        context.addTemplateSubstVariable("CAMP_SCHEDULE_OCCURRENCE", recurrence );
        context.addTemplateSubstVariable("CAMP_SCHEDULE_EXECUTION_DATE", executionDateString );
        context.addTemplateSubstVariable("CAMP_SCHEDULE_END_DATE", endDateString );
    }

    /**
     * Sets MESSAGETYPE, then either an APPROVAL_HISTORY table or NO_APPROVAL_HISTORY set to "true"
     * when the history is null or empty. Each non-null entry becomes a striped row: creator,
     * action display label, comment, and creation date in FULL date and LONG time style for the
     * default locale. An entry with a null action id gets a null label column.
     */
    private void getApprovalHistory(NotificationContext context, CampaignDO campaignDO){
        DateFormat dF = DateFormat.getDateTimeInstance( DateFormat.FULL, DateFormat.LONG);
        List entryDO = campaignDO.getApprovalHistory();
        context.addTemplateSubstVariable("MESSAGETYPE", NotificationResources.getResource("Notification.ApprovalHistory"));
        if(entryDO != null && entryDO.size() > 0){
            List<Map<String, String>> myTableData = new ArrayList<Map<String, String>>();
            for(Iterator iterator = entryDO.iterator(); iterator.hasNext(); ){
                VersionEntryDO aEntryDO = (VersionEntryDO)iterator.next();
                if(aEntryDO != null){
                    String actionId = aEntryDO.getActionId();
                    String actionLabel = null;
                    if (actionId != null) {
                        actionLabel = CampaignStateMachine.getActionDisplayStringWithDefaultLocale(actionId);
                    }
                    addRow(myTableData, true, false, aEntryDO.getCreatedBy(),  actionLabel, aEntryDO.getComment(), dF.format(aEntryDO.getDateCreated()));
                }
            }
            context.addTemplateSubstVariable("APPROVAL_HISTORY" , myTableData);
        } else {
            context.addTemplateSubstVariable("NO_APPROVAL_HISTORY" , "true");
        }
    }

    /**
     * Acts only for Execution/Successful on a group with a scenario run date and optimization
     * data. Each campaign in the summary becomes one outer row: its localized name in column1,
     * campaign totals in columns 2 to 4, and a subtable of per-communication counts. The whole
     * list is set as CAMP_OPT_DETAILS_OUTER.
     */
    public void getDetailsForOptimizedCampaign(CampaignGroupDO cGDO, NotificationContext context, String category, String type){
        if(cGDO.getScenarioRunDate() != null && category.equals("Execution") && type.equals("Successful")) {
            OptimizeSummaryDO summaryDO = cGDO.getOptimizationData();
            if(summaryDO != null) {
                List<Map<String, Object>> campOptDetailsOuterTableData = new ArrayList<Map<String, Object>>();
            	context.addTemplateSubstVariable("MESSAGETYPE", NotificationResources.getResource("Notification.ExecutionDetails"));
                List campaignList = summaryDO.getCampaignList();
                for (int index=0; index<campaignList.size(); index++) {
                    CampaignOptimizeSummaryDO campaign = (CampaignOptimizeSummaryDO)campaignList.get(index);
                    Map<String, Object> outerRow = new HashMap<String, Object>();
                    String columnValue = NotificationResources.getResource("Notification.campaignNameAndValue", new Object[] {campaign.getCampaignName()});
                    outerRow.put("column1", columnValue);
                    getOptimizedCountsInTable(context, campaign, true, outerRow);
                    campOptDetailsOuterTableData.add(outerRow);
                }
        		context.addTemplateSubstVariable("CAMP_OPT_DETAILS_OUTER" , campOptDetailsOuterTableData);
            }
        }
    }


    /**
     * Puts a subtable into outerRow first and then fills it with one striped row per
     * communication: name, initial count, optimized count and dropped count. The initial count is
     * the sum of the non-null cell initial counts, and dropped is initial minus optimized. With
     * displayForGroup, the campaign totals go into column2 to column4. Example: cells of 400 and
     * 600 with 700 optimized give an initial count of 1000 and 300 dropped.
     */
    private void getOptimizedCountsInTable(NotificationContext context, CampaignOptimizeSummaryDO optCampaign, boolean displayForGroup, Map<String, Object> outerRow) {
        List<Map<String, String>> innerRows = new ArrayList<Map<String, String>>();
        outerRow.put("subtable", innerRows);
        List communications = optCampaign.getCommunicationList();
        Long commsInitCount = new Long(0L) ;
        Long commsOptimizedCount = new Long(0L) ;
        int i=1;
        for(int jIndex=0;jIndex<communications.size();jIndex++) {
            CommOptimizeSummaryDO communication = (CommOptimizeSummaryDO)communications.get(jIndex);
            commsOptimizedCount += communication.getOptimizedCount();
            List cells = communication.getCellList();
            Long commInitCount = new Long(0L) ;
            for(int kIndex=0;kIndex<cells.size();kIndex++) {
                CellOptimizeSummaryDO cell= (CellOptimizeSummaryDO)cells.get(kIndex);
                if((cell != null)&& (cell.getInitialCount() != null)){
                    commInitCount+= cell.getInitialCount();
                }
            }

            String commInitCountString = TextFormatter.formatNumber(commInitCount);
            String optimizedCountString = TextFormatter.formatNumber(communication.getOptimizedCount());
            long droppedCount = commInitCount - communication.getOptimizedCount();
            String droppedCountString = TextFormatter.formatNumber(droppedCount);
            commsInitCount +=commInitCount;

            addRow(innerRows, true, false, communication.getCommunicationName(), commInitCountString, optimizedCountString, droppedCountString);
            i++;
        }
        if(displayForGroup){
            String commsInitCountString = TextFormatter.formatNumber(commsInitCount);
            String commsOptimizedCountString = TextFormatter.formatNumber(commsOptimizedCount);
            // Equal to the initial total minus the optimized total; 1000 and 700 give 300.
            long totalDroppedCount = -(commsOptimizedCount - commsInitCount);
            String totalDroppedCountString = TextFormatter.formatNumber(totalDroppedCount);
            outerRow.put("column2", commsInitCountString);
            outerRow.put("column3", commsOptimizedCountString);
            outerRow.put("column4", totalDroppedCountString);
        }
    }

    /**
     * Acts only for Status/ManualStatusChanged, setting MESSAGETYPE and the previous and new
     * status names on the context.
     */
    public void getStatusDetails(String category, String type, NotificationContext context, String oldStatusName, String newStatusName, CampaignDO campDO)
    {
        if(category.equals("Status") && type.equals("ManualStatusChanged"))
        {
            context.addTemplateSubstVariable("MESSAGETYPE", NotificationResources.getResource("Notification.StatusDetails"));
            context.addTemplateSubstVariable("CAMP_STATUS_PREVIOUS", oldStatusName);
            context.addTemplateSubstVariable("CAMP_STATUS_NEW", newStatusName);
        }
    }

    /**
     * Resolves an item's checklist event type. A missing page id is taken from the item-type enum,
     * written back to the item, and then looked up in stepNotificationXref. When that finds
     * nothing and the page id is not a fixed CampaignProxyConst page id, the step type decides:
     * "custom" gives CustomDetailPage if the item has UDFs and Userdefined otherwise, while
     * "customDetailPage" and "page" give CustomDetailPage. Any other case returns null. Example:
     * the page id budgetPage gives Budget.
     */
    public static String getNotificationType(CheckListItemDO item) {
        String pageId = item.getPageId();

        // Set pageId if not specified but its itemType find definied pageId
        // Use case: Custom Properties page of BusinessGroups
        if (pageId == null) {
            CheckListItemTypeEnum checkListItemType = CheckListItemTypeEnum.valueOf(item.getItemType());
            if (checkListItemType != null) {
                pageId = checkListItemType.getPageId();
            }
            if (pageId != null) {
                // Writing the page id back means later calls on the same item skip the enum
                // lookup.
                item.setPageId(pageId);
            }
        }
        String notificationType = stepNotificationXref.get(pageId);

        // if not found handle the special cases...
        if (notificationType == null || pageId == null) {

            // we only explicitly look for these fixed pages.
            // any other page types we do not want to be overlooked.
            if (!fixedPageIds.contains(pageId)) {

            String stepType = item.getStepType();
            if ("custom".equalsIgnoreCase(stepType)) {
                if (item.hasUDFs()) {
                    notificationType = "CustomDetailPage";
                } else {
                    notificationType = "Userdefined";
                }
            }
            else if ("customDetailPage".equalsIgnoreCase(stepType)) {
                notificationType = "CustomDetailPage";
            }
            else if ("page".equalsIgnoreCase(stepType)) {
                // for new entry and new notification pages we do not make an event for them, they are not editable. Treat them like UDF pages
                notificationType = "CustomDetailPage";
            }
            }
        }

        return notificationType;
    }

    /**
     * Sorts the list in place by label, ignoring case.
     */
    public static void sortNotificationEventVOs(List<CINotificationEventVO> eventVOs) {
        Collections.sort(eventVOs, new Comparator<CINotificationEventVO>() {
            public int compare(CINotificationEventVO o1, CINotificationEventVO o2) {
                return o1.label.compareToIgnoreCase(o2.label);
            }
        });
    }

    /**
     * Returns the first category whose type equals category exactly and that holds an enabled
     * event of the given type. It returns null when none matches or when notifs is null.
     */
    public static NotificationDO findEnabledNotification(List<NotificationDO> notifs, String category, String type) {
        NotificationDO foundDO = null;

        if (notifs != null) {
            for (NotificationDO notifDO: notifs) {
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
     * Builds a row map with keys column1 to columnN in argument order. It adds oddRow "true" when
     * striping and the table currently holds an even number of rows, and asterisk "true" when
     * requested. Example: on a table holding 2 rows, striped values "a" and "b" add {column1=a,
     * column2=b, oddRow=true}, so the 1st, 3rd and 5th rows carry oddRow.
     */
    public static void addRow(List<Map<String, String>> tableData, boolean stripeRows, boolean asterisk, String ... columnValues) {
        int counter = 1;
        HashMap<String, String> row = new HashMap<String, String>();
        for (String columnValue : columnValues) {
            String columnName = "column" + counter;
            row.put(columnName, columnValue);
            counter++;
        }

        if (stripeRows && tableData.size() % 2 == 0) {
            row.put("oddRow", "true");
        }
        if (asterisk) {
            row.put("asterisk", "true");
        }

        tableData.add(row);
    }


}
