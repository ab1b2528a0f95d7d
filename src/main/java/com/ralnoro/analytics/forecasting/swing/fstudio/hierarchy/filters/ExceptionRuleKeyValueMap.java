/*
 * Holds two static lookup tables, both filled once when the class loads. One maps localized
 * descriptive-statistic labels to integer codes. The other maps comparison symbols to operation
 * names. Forward lookups are direct map gets. Reverse lookups scan the keys for the first one
 * whose value is equal, and return null when no value matches.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.filters;

import java.util.HashMap;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.Set;

public class ExceptionRuleKeyValueMap {
	private static HashMap descStatOfFitMap = new HashMap();
	private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.filters.resources");
	private static HashMap operationMap = new HashMap();

	static {
		// The labels come from the bundle. If two labels translate to the same text, the later put
		// replaces the earlier entry.
		descStatOfFitMap.put(rb.getString("ExceptionRuleKeyValueMap.mean.txt"),
				new Integer(212));
		descStatOfFitMap.put(rb.getString("ExceptionRuleKeyValueMap.min.txt"),
				new Integer(210));
		descStatOfFitMap.put(rb.getString("ExceptionRuleKeyValueMap.max.txt"),
				new Integer(211));
		descStatOfFitMap.put(rb.getString("ExceptionRuleKeyValueMap.nobs.txt"),
				new Integer(207));

		operationMap.put("=", "EQUAL");
		operationMap.put(">", "GREATER");
		operationMap.put(">=", "GREATER_OR_EQUAL");
		operationMap.put("<", "LESS");
		operationMap.put("<=", "LESS_OR_EQUAL");
	}

	/**
	 * The keys come from a HashMap, so their array order is not guaranteed to follow insertion
	 * order.
	 */
	public static Object[] getDescriptiveStatisticsKeys() {
		return descStatOfFitMap.keySet().toArray();
	}

	public static Object[] getOperationKeys() {
		return operationMap.keySet().toArray();
	}

	public static Object getOperationValue(Object key) {
		return operationMap.get(key);
	}

	public static Object getDescriptiveStatisticValue(Object key) {
		return descStatOfFitMap.get(key);
	}

	public static Object getDescriptiveStatisticKey(Object value) {
		Object key = null;
		// The value must equal a stored Integer. For example, new Integer(207) returns the "nobs"
		// label, while a Long of 207 returns null.
		if (descStatOfFitMap.containsValue(value)) {
			Object key2 = null;
			Set set = descStatOfFitMap.keySet();
			Iterator i = set.iterator();
			while (i.hasNext()) {
				key2 = i.next();
				if (descStatOfFitMap.get(key2).equals(value)) {
					key = key2;
					break;
				}
			}
		}
		return key;
	}

	public static Object getOperatorKey(Object value) {
		Object key = null;
		// For example, "GREATER" returns ">", and an unknown name returns null without scanning.
		if (operationMap.containsValue(value)) {
			Object key2 = null;
			Set set = operationMap.keySet();
			Iterator i = set.iterator();
			while (i.hasNext()) {
				key2 = i.next();
				if (operationMap.get(key2).equals(value)) {
					key = key2;
					break;
				}
			}
		}
		return key;
	}

}
