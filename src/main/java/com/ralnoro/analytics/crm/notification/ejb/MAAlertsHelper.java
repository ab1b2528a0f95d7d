/*
 * Turns an action and its result into alert parameters and checks them. sendAlertNotification
 * derives an event name, a display alert name and a status condition key from the action and
 * result. It then hands them to the alerts bean's registerSendDeregister, which registers, sends
 * and removes the alert in that order. MAAlertsBean.registerAlert calls validateAlertParameters to
 * reject incomplete input and isAlertParamsEqual to find an existing matching registration.
 */
package com.ralnoro.analytics.crm.notification.ejb;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.notification.client.MAAlertsInterface;
import com.ralnoro.analytics.crm.notification.client.NotificationResources;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.svcs.alerts.client.Alert;

import java.util.HashMap;
import java.util.Map;

/**
 * Command helper methods.
 * 
 */
public class MAAlertsHelper {

	/**
	 * If this system property is set to true then do not perform any alerts actions.
	 */
	private static final String DISABLE_MA_ALERTS = "sas.ma.disable.alerts";

	public static void sendAlertNotification(SID sid, String subscriber, String objName,
			String currentAction, String actionResult) throws ApplicationException {
		// Only a value that Boolean parses as "true", in any letter case, stops the alert. Any
		// other value, or no property at all, lets it proceed.
		String disaleAlerts = System.getProperty(DISABLE_MA_ALERTS);
		if ((null != disaleAlerts) && new Boolean(disaleAlerts)) {
			return;
		}

		// A null object name becomes an empty string for the ObjectName condition. getAlertName
		// handles null on its own.
		String useObjName = (null == objName ? "" : objName);
		// An unrecognized action or result gives a null event name. registerAlert's validation
		// then throws, and registerSendDeregister logs the error without sending.
		String eventName = MAAlertsHelper.getEventName(currentAction, actionResult);
		String alertName = MAAlertsHelper.getAlertName(objName, currentAction, actionResult);
		String statusKey = MAAlertsHelper.getStatusKey(currentAction);

		Map<String, Object> alertableConditions = new HashMap<String, Object>();
		// For example, ExecutionAction with CompletedResults gives event SAS.MA.ExecutionCompleted
		// and conditions {ExecutionStatus=CompletedResults, ObjectName=<object>}.
		alertableConditions.put(statusKey, actionResult);
		alertableConditions.put("ObjectName", useObjName);

		MAAlertsInterface maAlerts = WebAppContext.getMAAlertsBean();
		maAlerts.registerSendDeregister(sid, subscriber, eventName, alertName, alertableConditions);
	}

	/**
	 * Collects every failed check into one message joined by " - " and throws a single
	 * UserException. Subscriber and alert name fail only on null, while event name also fails when
	 * empty.
	 */
	public static void validateAlertParameters(String subscriber, String eventName, String alertName)
			throws ApplicationException {

		StringBuffer sb = null;
		if (null == subscriber) {
			sb = ((null == sb ? new StringBuffer() : sb));
			sb.append("Missing subscriber name: ");
			sb.append(subscriber);
		}
		if (null == eventName || eventName.equals("")) {
			// The separator is appended only when an earlier check already started the message.
			sb = (null == sb ? new StringBuffer() : sb.append(" - "));
			sb.append("Mising event name: ");
			sb.append(eventName);
		}
		if (null == alertName) {
			sb = null == sb ? new StringBuffer() : sb.append(" - ");
			sb.append("Mising alert name: ");
			sb.append(alertName);
		}
		if (null != sb && sb.length() > 0) {
			throw new UserException(sb.toString());
		}
	}

	/**
	 * Get event name based on the passed action parameters.
	 * 
	 * @param currentAction
	 * @param actionResult
	 * @return event name, null if action/result not recognized
	 */
	public static String getEventName(String currentAction, String actionResult) {
		// Matches are exact and case-sensitive: three actions, each with two results, give six
		// names, and anything else falls through to null.
		if ("ExecutionAction".equals(currentAction)) {
			if ("CompletedResults".equals(actionResult)) {
				return "SAS.MA.ExecutionCompleted";
			} else if ("FailedResults".equals(actionResult)) {
				return "SAS.MA.ExecutionFailed";
			}
		} else if ("UpdateCountsAction".equals(currentAction)) {
			if ("CompletedResults".equals(actionResult)) {
				return "SAS.MA.UpdateCountsCompleted";
			} else if ("FailedResults".equals(actionResult)) {
				return "SAS.MA.UpdateCountsFailed";
			}
		} else if ("MetadataGenerationAction".equals(currentAction)) {
			if ("CompletedResults".equals(actionResult)) {
				return "SAS.MA.MetadataGenerationCompleted";
			} else if ("FailedResults".equals(actionResult)) {
				return "SAS.MA.MetadataGenerationFailed";
			}
		}
		return null;
	}

	public static String getStatusKey(String currentAction) {
		// An unrecognized action is used as the condition key itself, and a null action gives a
		// null key.
		if ("ExecutionAction".equals(currentAction)) {
			return "ExecutionStatus";
		} else if ("UpdateCountsAction".equals(currentAction)) {
			return "UpdateCountsStatus";
		} else if ("MetadataGenerationAction".equals(currentAction)) {
			return "MetadataGenerationStatus";
		}
		return currentAction;
	}

	public static String getAlertName(String objName, String currentAction, String actionResult) {
		// Looks up the labels "Alerts.<action>" and "Alerts.<result>", falling back to the raw
		// values when a lookup returns null. It then fills the "Alerts.MessageName" resource with
		// action, result and object name, in that order.
		final String rscAction = NotificationResources.getClientResource("Alerts." + currentAction);
		final String rscResult = NotificationResources.getClientResource("Alerts." + actionResult);
		final String useObjName = (null == objName ? "" : objName);
		String[] args = { (null != rscAction ? rscAction : currentAction),
				(null != rscResult ? rscResult : actionResult), useObjName };
		return NotificationResources.getClientResource("Alerts.MessageName", args);
	}

	/**
	 * Compare if all parameters that are set for one alert match parameters for the second alert.
	 * 
	 * @param al1
	 *            alert required
	 * @param al2
	 *            alert required
	 * @return true if equal, false otherwise
	 */
	public static boolean isAlertParamsEqual(Alert al1, Alert al2) {
		// Six fields are compared: name, event name, target URL, target parameters, target
		// directive and delivery flags. Conditions, subscriber and registration type are not
		// compared, since registerAlert already filters on them in findWithConditions. A null
		// alert on either side gives false.
		if (null != al1 && null != al2) {
			boolean alEqual = isValueEqual(al1.getName(), al2.getName());
			alEqual = alEqual && isValueEqual(al1.getEventName(), al2.getEventName());
			alEqual = alEqual && isValueEqual(al1.getTargetUrl(), al2.getTargetUrl());
			alEqual = alEqual && isValueEqual(al1.getTargetParms(), al2.getTargetParms());
			alEqual = alEqual
					&& isValueEqual(al1.getTargetDirective(), al2.getTargetDirective());
			alEqual = alEqual && (al1.getDeliveryTypeFlags() == al2.getDeliveryTypeFlags());
			return alEqual;
		}

		return false;
	}

	/*
	 * Compares two strings for equality, can be one or both null.
	 */
	private static boolean isValueEqual(String st1, String st2) {
		// Two nulls count as equal, so target fields left unset on both alerts still match.
		if (null == st1 && null == st2) {
			return true;
		} else if ((null != st1 && null == st2) || (null == st1 && null != st2)) {
			return false;
		}
		return st1.equals(st2);
	}
}
