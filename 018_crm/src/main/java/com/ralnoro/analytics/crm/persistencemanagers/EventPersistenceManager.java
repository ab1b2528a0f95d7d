/*
 * Persists decision-event definitions through the inherited global-definition behaviour, stored
 * under the public type CIDecisionEvent.
 */
package com.ralnoro.analytics.crm.persistencemanagers;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;

/** Manages persistent state information for events.
 */
public class EventPersistenceManager extends DefinitionPersistenceManager {

    /** Constructor for this PersistenceManager
     * @param persistenceSessionDO user's current persistence session
     */
    public EventPersistenceManager(PersistenceSessionDO persistenceSessionDO) throws ApplicationException {
        super(persistenceSessionDO);
    }

    protected String getPublicType () {
        return "CIDecisionEvent";
    }

    /**
     * Ignores its argument and returns one fixed folder path. The inherited getConciseInfoList
     * calls this with null, so it must not depend on the object.
     */
    protected String getFolderNameFromObject(BaseDO notUsed) {
        return "System\\Applications\\SAS Customer Intelligence\\Customer Intelligence 5.4\\Configuration\\Events";
    }   
}
