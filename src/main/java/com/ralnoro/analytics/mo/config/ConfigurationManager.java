package com.ralnoro.analytics.mo.config;

import com.ralnoro.analytics.mo.ui.model.ConnectionProfile;

import java.util.ArrayList;

/**
 * The client's configured connection entries. Where entries are configured the user picks one of
 * them; where none is, the user edits his own connection profiles (isAllowEdit).
 */
public class ConfigurationManager {

	private static ConfigurationManager instance;

	private final ArrayList entries = new ArrayList();

	public static synchronized ConfigurationManager getInstance() {
		if (instance == null) {
			instance = new ConfigurationManager();
		}
		return instance;
	}

	public boolean isAllowEdit() {
		return entries.isEmpty();
	}

	/**
	 * The configured entries as connection profiles, the first one the default.
	 */
	public ArrayList getConnectionProfiles() {
		ArrayList profiles = new ArrayList();
		for (int i = 0; i < entries.size(); i++) {
			ConfigurationEntry entry = (ConfigurationEntry) entries.get(i);
			ConnectionProfile profile = new ConnectionProfile(entry.getName(), entry.getWipServicesRegistryUrl(), i == 0);
			profile.setMoHost(entry.getMoMidtierServicesUrl());
			profiles.add(profile);
		}
		return profiles;
	}
}
