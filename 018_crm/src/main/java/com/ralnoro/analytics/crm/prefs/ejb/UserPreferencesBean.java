/*
 * Looks up the persistence session for the given SID and returns that session's object history
 * through a preferences manager built on it.
 */
package com.ralnoro.analytics.crm.prefs.ejb;

import com.ralnoro.analytics.crm.ejb.AbstractSessionBean;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.persistencemanagers.IOUserPreferencesManager;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;

import java.util.List;

public class UserPreferencesBean extends AbstractSessionBean {
    private static final long serialVersionUID = 1L;

    public List getObjectHistory(SID sid) throws ApplicationException {
        PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
        // A new manager is built on each call, so the bean keeps no persistence state between
        // requests.
        IOUserPreferencesManager persistor = new IOUserPreferencesManager(psdo);
        return persistor.getObjectHistory();
    }
}
