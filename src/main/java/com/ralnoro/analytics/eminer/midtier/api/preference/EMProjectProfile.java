package com.ralnoro.analytics.eminer.midtier.api.preference;

import com.ralnoro.analytics.eminer.midtier.client.common.EMPreferences;
import com.ralnoro.preferences.SASProfileInterface;
import com.ralnoro.services.ServiceException;

import java.rmi.RemoteException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A project's preferences in the user's profile: each project preference key is kept under the
 * project's name (its metadata path and name), a key the profile does not hold yet gets its default.
 */
public class EMProjectProfile implements EMPreferenceInterface {

	private final SASProfileInterface _sasProfile;
	private final String _projectPrefName;
	private final String _preferenceName;

	public EMProjectProfile(SASProfileInterface sasProfile, String projectPrefName, String preferenceName) {
		_sasProfile = sasProfile;
		_projectPrefName = projectPrefName;
		_preferenceName = preferenceName;
	}

	public String getPreferenceName() {
		return _preferenceName;
	}

	private String attributeName(String key) {
		return _projectPrefName + "." + key;
	}

	@Override
	public EMPreferences getEMPreferences() throws RemoteException, ServiceException {
		Map<String, String> defaults = com.ralnoro.analytics.eminer.preference.EMDefaultProfile.getProjectPreference();
		List<String> keys = com.ralnoro.analytics.eminer.preference.EMDefaultProfile.getProjectPreferenceList();
		Map<String, String> values = new LinkedHashMap<String, String>();
		for (String key : keys) {
			String value = _sasProfile.getAttributeValue(attributeName(key));
			values.put(key, value != null ? value : defaults.get(key));
		}
		return EMDefaultProfile.toPreferences(values);
	}

	@Override
	public void modifyEMPreference(String name, String value) throws RemoteException {
		_sasProfile.setAttributeValue(attributeName(name), value);
	}

	/** The values are written to the profile as they are modified; the profile keeps them. */
	@Override
	public void persist() throws RemoteException, ServiceException {
	}
}
