package com.ralnoro.analytics.crm.prefs.ejb;

import javax.ejb.EJBLocalObject;

/**
 * Local interface for Enterprise Bean: UserPreferencesBean
 */

public abstract interface UserPreferencesLocal extends EJBLocalObject {
}
