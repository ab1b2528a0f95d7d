package com.ralnoro.analytics.crm.notification.client;

import com.ralnoro.analytics.crm.client.ResourceHelper;

import java.util.ResourceBundle;

/**
 * The resource bundle is named after this class.
 */
public class NotificationResources {

	public static final String BUNDLE_NAME = NotificationResources.class.getName();
	private static ResourceHelper _helper = new ResourceHelper(BUNDLE_NAME);

	public static String SCHEDULE_COMMUNICATION_MESSAGE = "Schedule.CustomSchedule.Communication";


	public static String getChecklistStatus(String displayString, String status) {
		// For example, status "Brief" gives the key "Checkliststatuschange.Brief.fmt.txt", with
		// displayString as the only argument.
		StringBuffer key = new StringBuffer(32);
		key.append(Notification.CATEGORY_CHECKLIST);
		key.append('.');
		key.append(status);
		Object[] args = {displayString};
		return getResource(key.toString(), args);
	}

	public static String getDescForUserVar(String uservar) {
		// The first and last characters are stripped, so the input must be at least two characters
		// long.
		return getResource("Desc.UserVar." +uservar.substring(1,uservar.length()-1));
	}

	public static ResourceBundle getResourceBundle() {
		return _helper.getResourceBundle();
	}

	public static String getResource(String key) {
		// Plain keys end in ".txt". Formatted keys, in the overload below, end in ".fmt.txt".
		return _helper.getResource(key + ".txt");
	}

	public static String getResource(String key, Object[] args) {
		return _helper.getResource(key + ".fmt.txt", args);
	}

	/** The text of the key as the client's bundle holds it (the key itself, without a suffix). */
	public static String getClientResource(String key) {
		return _helper.getResource(key);
	}

	/** The text of the key with the arguments put into it. */
	public static String getClientResource(String key, Object[] args) {
		return _helper.getResource(key, args);
	}
}
