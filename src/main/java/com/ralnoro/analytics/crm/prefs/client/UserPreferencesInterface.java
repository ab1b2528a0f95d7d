package com.ralnoro.analytics.crm.prefs.client;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.security.client.SID;

import java.rmi.RemoteException;
import java.util.List;

/**
 * The user's preferences: the history of the objects the user opened last (020's
 * prefs.ejb.UserPreferencesBean implements it).
 */
public interface UserPreferencesInterface
{
    public List getObjectHistory(SID sid) throws ApplicationException, RemoteException;
}
