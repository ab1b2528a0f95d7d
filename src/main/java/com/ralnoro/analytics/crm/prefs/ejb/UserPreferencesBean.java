/*
 * Serves the object history for the session identified by a SID as an EJB method. getObjectHistory
 * looks up that session through MASessionHelper, takes its persistence session, and reads the
 * history through a new IOUserPreferencesManager.
 */
package com.ralnoro.analytics.crm.prefs.ejb;

import com.ralnoro.analytics.crm.ejb.LogAwareBean;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.persistencemanagers.IOUserPreferencesManager;
import com.ralnoro.analytics.crm.prefs.client.UserPreferencesInterface;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;

import java.util.List;

/**
 * The UserPreferencesBean is a EJB implementation of UserPreferencesInterface.
 */
public class UserPreferencesBean extends LogAwareBean implements UserPreferencesInterface {

    private static final long serialVersionUID = 2L;

    public UserPreferencesBean() {
        super();
    }

    /**
     * @see com.ralnoro.analytics.crm.prefs.client.UserPreferencesInterface#getObjectHistory(SID)
     */
    public List getObjectHistory(SID sid) throws ApplicationException {
        // A new manager is built on every call from the session's persistence context, so the bean
        // keeps no persistence state between calls.
        PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
        IOUserPreferencesManager persistor = new IOUserPreferencesManager(psdo);
        return persistor.getObjectHistory();
    }

}
