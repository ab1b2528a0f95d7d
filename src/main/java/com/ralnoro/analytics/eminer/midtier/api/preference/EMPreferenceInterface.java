package com.ralnoro.analytics.eminer.midtier.api.preference;

import com.ralnoro.analytics.eminer.midtier.client.common.EMPreferences;
import com.ralnoro.services.ServiceException;

import java.rmi.RemoteException;

/** The preferences of a user or a project, kept in the user's profile. */
public interface EMPreferenceInterface {

	EMPreferences getEMPreferences() throws RemoteException, ServiceException;

	void modifyEMPreference(String name, String value) throws RemoteException;

	void persist() throws RemoteException, ServiceException;
}
