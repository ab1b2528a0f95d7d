/*
 * Declares alert and notification operations that each take a security SID. Alerts can be
 * registered for a transaction and notification type, either from a result map or from an object's
 * type, name and key. Alerts can also be deregistered one at a time or all at once, alertable
 * events sent, and notifications listed. The interface also defines shared string keys for
 * execution and update-counts events, statuses and result maps.
 */
package com.ralnoro.analytics.crm.notification.client;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.security.client.SID;

import java.util.List;
import java.util.Map;

public interface MAAlertsInterface {
	public void registerAlert(SID sid, String alert, String transactionId,
			String notificationType,
			Map<String, Object> objectResultCollection)
			throws ApplicationException;

	public void registerAlert(SID sid, String alert, String transactionId,
			String notificationType, String objectType, String objectName,
			String objectKey, Map<String, Object> attributes)
			throws ApplicationException;

	public void deRegisterAlert(SID sid, String alert,
			Map<String, Object> objectResultCollection)
			throws ApplicationException;

	/**
	 * Needs only the SID and alert name, with no result map, unlike deRegisterAlert.
	 */
	public void deRegisterAllAlerts(SID sid, String alert)
			throws ApplicationException;

	public void sendAlertableEvent(SID sid, String notificationType,
			Map<String, Object> attributes) throws ApplicationException;

	/**
	 * Unlike the other operations, this one declares no ApplicationException, so callers need not
	 * catch it.
	 */
	public void registerSendDeregister(SID sid, String objectClassType,
			String guid, String eventName, Map<String, Object> attributes);

	/**
	 * Returns untyped objects, so callers must cast each element.
	 */
	public List<Object> getAlertNotifications(SID sid,
			String objectClassTypeParam, boolean includePastEvents)
			throws ApplicationException;

	/**
	 * Notification Event keys
	 */
	public static final String EXECUTION_COMPLETED_EVENT_NAME = "SAS.MA.ExecutionCompleted";
	/**
	 * The event names come in completed and failed pairs for the execution and update-counts
	 * actions.
	 */
	public static final String EXECUTION_FAILED_EVENT_NAME = "SAS.MA.ExecutionFailed";
	public static final String UPDATE_COUNTS_COMPLETED_EVENT_NAME = "SAS.MA.UpateCountsCompleted";
	public static final String UPDATE_COUNTS_FAILED_EVENT_NAME = "SAS.MA.UpdateCountsFailed";

	public static final String EXECUTION_STATUS = "ExecutionStatus";

	public static final String UPDATE_COUNTS_STATUS = "UpdateCountsStatus";

	public static final String OBJECT_NAME = "ObjectName";

	public static final String ALERT_PREFIX = "Alerts";

	public static final String EXECUTION_ACTION = "ExecutionAction";

	public static final String UPDATE_COUNTS_ACTION = "UpdateCountsAction";

	public static final String FAILED_RESULTS = "FailedResults";

	public static final String COMPLETED_RESULTS = "CompletedResults";

	public static final String MESSAGE_NAME = "MessageName";
}
