package com.ralnoro.analytics.eminer.midtier.api.preference;

import com.ralnoro.analytics.eminer.midtier.client.common.EMPreferences;
import com.ralnoro.preferences.SASProfileInterface;
import com.ralnoro.services.ServiceException;

import java.rmi.RemoteException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The user's preferences in the user's profile: each user preference key is read from the
 * profile, a key the profile does not hold yet gets its default.
 */
public class EMUserProfile implements EMPreferenceInterface {

	private final SASProfileInterface _sasProfile;
	private final String _preferenceName;

	public EMUserProfile(SASProfileInterface sasProfile, String preferenceName) {
		_sasProfile = sasProfile;
		_preferenceName = preferenceName;
	}

	public String getPreferenceName() {
		return _preferenceName;
	}

	@Override
	public EMPreferences getEMPreferences() throws RemoteException, ServiceException {
		Map<String, String> defaults = com.ralnoro.analytics.eminer.preference.EMDefaultProfile.getUserPreference();
		List<String> keys = com.ralnoro.analytics.eminer.preference.EMDefaultProfile.getUserPreferenceList();
		Map<String, String> values = new LinkedHashMap<String, String>();
		for (String key : keys) {
			String value = _sasProfile.getAttributeValue(key);
			values.put(key, value != null ? value : defaults.get(key));
		}
		return EMDefaultProfile.toPreferences(values);
	}

	@Override
	public void modifyEMPreference(String name, String value) throws RemoteException {
		_sasProfile.setAttributeValue(name, value);
	}

	/** The values are written to the profile as they are modified; the profile keeps them. */
	@Override
	public void persist() throws RemoteException, ServiceException {
	}
}
