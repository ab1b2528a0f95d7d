/*
 * Turns the default user and project preference maps into EMPreferences transfer objects.
 */
package com.ralnoro.analytics.eminer.midtier.api.preference;

import com.ralnoro.analytics.eminer.midtier.client.common.EMPreferences;
import com.ralnoro.analytics.eminer.midtier.client.common.NameValuePair;

import java.util.Map;
import java.util.TreeMap;

/** The default user and project preferences, as transfer objects (used where no profile is kept). */
public class EMDefaultProfile {

	public EMPreferences getEMDefaultPreferences() {
		return toPreferences(com.ralnoro.analytics.eminer.preference.EMDefaultProfile.getUserPreference());
	}

	public EMPreferences getEMDefaultProjectPreferences() {
		return toPreferences(com.ralnoro.analytics.eminer.preference.EMDefaultProfile.getProjectPreference());
	}

	/**
	 * The entries are copied into a TreeMap first, so the pairs come out sorted by key in
	 * case-sensitive String order, e.g. {b=1, A=2} gives A then b. EMUserProfile and
	 * EMProjectProfile use this method too, so their LinkedHashMap order is replaced by key order.
	 */
	static EMPreferences toPreferences(Map<String, String> values) {
		EMPreferences pref = new EMPreferences();
		for (Map.Entry<String, String> e : new TreeMap<String, String>(values).entrySet()) {
			NameValuePair nv = new NameValuePair();
			nv.setName(e.getKey());
			nv.setValue(e.getValue());
			pref.getEMPreference().add(nv);
		}
		return pref;
	}
}
