/*
 * Maps numeric task codes to localized task names from a resource bundle, in two groups: one for
 * runs that do not import data and one for runs that do. taskMap holds the union of both groups. A
 * static initializer fills all three maps once at class load, so a key missing from the bundle
 * makes class loading fail. Callers can list the names of one group, look up a name by its code,
 * or turn a name back into its code within a group.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.codeviewer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.ResourceBundle;

public class TaskHelper {

	private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.codeviewer.resources");

	/**
	 * Union of both groups. No code appears in both, so the putAll calls below lose no entry.
	 */
	private static HashMap taskMap = null;

	private static HashMap taskMap_do_not_import_data = null;

	private static HashMap taskMap_import_data = null;

	static {

		if (TaskHelper.taskMap_do_not_import_data == null) {

			taskMap_do_not_import_data = new HashMap();
			taskMap_do_not_import_data.put(new Integer(101),
					rb.getString("TaskHelper.DIAGNOSE_DESTRUCTIVE_PROJECT_DO_NOT_IMPORT_DATA.txt"));
			taskMap_do_not_import_data.put(new Integer(102), rb
					.getString("TaskHelper.DIAGNOSE_PROJECT_DO_NOT_IMPORT_DATA.txt"));
			taskMap_do_not_import_data.put(new Integer(103), rb
					.getString("TaskHelper.SELECT_MODELS_DO_NOT_IMPORT_DATA.txt"));
			taskMap_do_not_import_data.put(new Integer(104), rb
					.getString("TaskHelper.FIT_MODELS_DO_NOT_IMPORT_DATA.txt"));
			taskMap_do_not_import_data.put(new Integer(106), rb
					.getString("TaskHelper.FORECAST_MODELS_DO_NOT_IMPORT_DATA.txt"));
			taskMap_do_not_import_data.put(new Integer(121), rb
					.getString("TaskHelper.RECONCILE_FORECASTS_AND_OVERRIDES_DO_NOT_IMPORT_DATA.txt"));
			taskMap_do_not_import_data.put(new Integer(120), rb
					.getString("TaskHelper.RECONCILE_FORECASTS_DO_NOT_IMPORT_DATA.txt"));
			taskMap_do_not_import_data.put(new Integer(124), rb
					.getString("TaskHelper.RECONCILE_OVERRIDES_DO_NOT_IMPORT_DATA.txt"));
		}

		if (taskMap_import_data == null) {
			taskMap_import_data = new HashMap();
			taskMap_import_data.put(new Integer(111), rb
					.getString("TaskHelper.DIAGNOSE_DESTRUCTIVE_PROJECT_DO_NOT_IMPORT_DATA.txt"));
			taskMap_import_data.put(new Integer(112), rb
					.getString("TaskHelper.DIAGNOSE_PROJECT_DO_NOT_IMPORT_DATA.txt"));
			taskMap_import_data.put(new Integer(113), rb
					.getString("TaskHelper.SELECT_MODELS_DO_NOT_IMPORT_DATA.txt"));
			taskMap_import_data.put(new Integer(114), rb
					.getString("TaskHelper.FIT_MODELS_DO_NOT_IMPORT_DATA.txt"));
			taskMap_import_data.put(new Integer(116), rb
					.getString("TaskHelper.FORECAST_MODELS_DO_NOT_IMPORT_DATA.txt"));
			taskMap_import_data.put(new Integer(110), rb
					.getString("TaskHelper.CREATE_PROJECT_DO_NOT_IMPORT_DATA.txt"));
		}

		if (taskMap == null) {
			taskMap = new HashMap();
			if (taskMap_do_not_import_data != null)
				taskMap.putAll(taskMap_do_not_import_data);
			if (taskMap_import_data != null)
				taskMap.putAll(taskMap_import_data);

		}

	}

	/**
	 * Returns the names of one group in HashMap iteration order, which is neither the insertion
	 * order above nor sorted. Null names are left out, and the array is sized to the names kept.
	 */
	public static String[] getTaskOptions(boolean importData) {

		ArrayList taskList = new ArrayList();
		Iterator iterator = null;

		if (importData)
			iterator = taskMap_import_data.values().iterator();
		else
			iterator = taskMap_do_not_import_data.values().iterator();

		while (iterator.hasNext()) {
			Object obj = iterator.next();
			if (obj != null)
				taskList.add(obj);
		}
		int t_len = taskList.size();
		String[] taskOptions = new String[t_len];
		for (int i = 0; i < t_len; i++) {
			taskOptions[i] = (String) taskList.get(i);
		}

		return taskOptions;
	}

	/**
	 * Scans every code in the union map. Codes are unique, so at most one matches, and an unknown
	 * code returns the empty string rather than null.
	 */
	public static String getValue(int key) {
		String value = "";

		Iterator iterator = taskMap.keySet().iterator();
		while (iterator.hasNext()) {
			Integer integer = (Integer) iterator.next();
			if (integer != null && integer.intValue() == key) {
				value = (String) taskMap.get(integer);
			}
		}

		return value;
	}

	/**
	 * Reverse lookup within one group. It returns the code whose name matches value, or -1 when
	 * none does. The whole value must first be one of the group's names; it is then compared,
	 * trimmed, against each name in iteration order. A null value returns -1 because every stored
	 * name is non-null.
	 */
	public static int getKey(String value, boolean importData) {
		int key = -1;

		if (importData) {
			if (taskMap_import_data.containsValue(value)) {
				Iterator iterator = taskMap_import_data.keySet().iterator();

				while (iterator.hasNext()) {
					Integer integer = (Integer) iterator.next();
					if (integer != null) {
						String _v = (String) taskMap_import_data.get(integer);
						if (_v != null && _v.compareTo(value.trim()) == 0) {
							key = integer.intValue();
							return key;
						}
					}
				}

			}
		} else {
			if (taskMap_do_not_import_data.containsValue(value)) {
				Iterator iterator = taskMap_do_not_import_data.keySet().iterator();

				while (iterator.hasNext()) {
					Integer integer = (Integer) iterator.next();
					if (integer != null) {
						String _v = (String) taskMap_do_not_import_data.get(integer);
						if (_v != null && _v.compareTo(value.trim()) == 0) {
							key = integer.intValue();
							return key;
						}
					}
				}

			}
		}

		return key;

	}

}
