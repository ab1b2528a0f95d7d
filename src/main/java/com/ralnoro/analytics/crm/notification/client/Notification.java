/*
 * Declares the string codes and the sending contract shared by the notification client classes.
 * CATEGORY_ and TYPE_ values name notification kinds and events. VARIABLE_ values are keys in the
 * template map that NotificationContext fills. USERVAR_ values are placeholders for subject lines,
 * and their descriptions come from NotificationResources. An implementation needs the
 * ApplicationContext supplied before it sends events.
 */
package com.ralnoro.analytics.crm.notification.client;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.security.client.SID;

import java.util.List;

import org.springframework.context.ApplicationContext;

public interface Notification {

	/**
	 * NotificationResources.getChecklistStatus joins CATEGORY_CHECKLIST, a dot and a status into a
	 * resource key. For the status "Brief", the key looked up is
	 * "Checkliststatuschange.Brief.fmt.txt".
	 */
	public static final String CATEGORY_APPROVAL = "Approval";
	public static final String CATEGORY_CHECKLIST = "Checkliststatuschange";
	public static final String CATEGORY_EXECUTION = "Execution";
	public static final String CATEGORY_SCHEDULE = "Schedule";
	public static final String CATEGORY_DEPLOYMENT = "Deployment";
	public static final String CATEGORY_STATUS = "Status";
	public static final String CATEGORY_STARTNODE = "StartNode";

	/**
	 * Type strings repeat across categories: "Schedule" and "Execution" are both categories and
	 * checklist types. A type therefore identifies an event only together with its category.
	 * NotificationEventDO.isOfType compares such a pair case-insensitively.
	 */
	public static final String TYPE_APPROVAL_REQUESTED = "Requested";
	public static final String TYPE_APPROVAL_DENIED = "Denied";
	public static final String TYPE_APPROVAL_APPROVED = "Approved";
	public static final String TYPE_APPROVAL_REQUIRED = "Required";

	public static final String TYPE_CHECKLIST_BRIEF = "Brief";
	public static final String TYPE_CHECKLIST_SCHEDULE = "Schedule";
	public static final String TYPE_CHECKLIST_DIAGRAM = "Diagram";
	public static final String TYPE_CHECKLIST_USERDEFINED = "Userdefined";
	public static final String TYPE_CHECKLIST_EXECUTION = "Execution";
	public static final String TYPE_CHECKLIST_OPTIMIZATION = "Optimization";
	public static final String TYPE_CHECKLIST_TEST = "Test";
	public static final String TYPE_CHECKLIST_STANDARDREPLY = "Standardreply";
	public static final String TYPE_CHECKLIST_MEMBERS = "Members";

	public static final String TYPE_EXECUTION_STARTED = "Started";
	public static final String TYPE_EXECUTION_SUCCESSFUL = "Successful";
	public static final String TYPE_EXECUTION_FAILURE = "Failure";

	public static final String TYPE_SCHEDULE_SENDTOADMIN = "SendToAdmin";
	public static final String TYPE_SCHEDULE_SENDTOSOFTWARE = "SendToSoftware";

	public static final String TYPE_DEPLOYMENT_MARK = "Mark";

   public static final String TYPE_INPUT_VARIABLES_CHANGED = "InputVariablesChanged";
   public static final String TYPE_MANUAL_STATUS_CHANGED = "ManualStatusChanged";

	public static final String NAME_SEPARATOR = "-";
	public static final String BC_DEFAULT_SUFFIX = "_DEFAULT";

	// Contants that defines substitution Variables that
	// can be included in a Notification EMail template
	public static final String VARIABLE_BC = "BC";
	/**
	 * The NotificationContext constructor always puts CAMPAIGN. It puts FOLDER, USERNAME and BC
	 * only when the matching argument is non-null. DATEANDTIME comes from the current time in full
	 * date and long time format.
	 */
	public static final String VARIABLE_FOLDER = "FOLDER";
	public static final String VARIABLE_CAMPAIGN = "CAMPAIGN";
	public static final String VARIABLE_CAMPCODE = "CAMPCODE";
   public static final String VARIABLE_DTIME = "DATEANDTIME";
   public static final String VARIABLE_USER = "USERNAME";
   public static final String VARIABLE_NOTIFICATION = "NOTIFICATION";
   public static final String VARIABLE_EVENT = "EVENTTYPE";

   public static final String VARIABLE_COMMENT = "COMMENT";
   public static final String VARIABLE_APPCOMMENT = "APPMSG";
   public static final String VARIABLE_EVENTDETAIL = "TYPEDETAIL";
   public static final String VARIABLE_MESSAGETYPE = "MESSAGETYPE";


	// Contants that defines user supplied substitution Variables when
	// defining a Notification Event
   public static final String USERVAR_NAME = "%NAME%";
   /**
    * Each placeholder must begin and end with exactly one delimiter character, because
    * getDescForUserVar strips the first and last character. For example, "%FOLDER%" looks up
    * "Desc.UserVar.FOLDER.txt".
    */
   public static final String USERVAR_USERITEM = "%USERITEM%";
	public static final String USERVAR_USERNAME = "%USERNAME%";
	public static final String USERVAR_CAMPCODE = "%CAMPCODE%";
	public static final String USERVAR_FOLDER = "%FOLDER%";
	public static final String USERVAR_BC = "%BC%";
   public static final String USERVAR_DATETIME = "%DATETIME%";
   /**
    * These two are not set by the context constructor. setUserSubstitutionVariables adds them for
    * each event from the event's name and type.
    */
   public static final String USERVAR_NOTIFICATION = "%NOTIFICATION%";
   public static final String USERVAR_EVENT = "%EVENT%";

   /**
    * The list is raw, so the compiler does not check its element type.
    */
   public void sendNotification(SID sid, List notificationEvents) throws ApplicationException;

	/**
	 * Sends a single notification event.
	 *
	 * @param sid The current user
	 * @param notifEventDO The notification being sent.
	 * @throws ApplicationException
	 */

	public void sendNotification(SID sid, NotificationEventDO notifEventDO) throws ApplicationException;

	/**
	 * Supplies the ApplicationContext.
	 *
	 * @param appCtx
	 * @exception ApplicationException Any processing errors
	 */
	public void setApplicationContext(ApplicationContext appCtx) throws ApplicationException;

	public String getApplicationURL() throws ApplicationException;
}
