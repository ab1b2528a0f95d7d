package com.ralnoro.analytics.crm.persistencemanagers;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;

/** Manages persistent state information for CI "Cells", a kind of CI Node.
 */
public class CellNodePersistenceManager extends NodePersistenceManager {


    public CellNodePersistenceManager (PersistenceSessionDO persistenceSessionDO)
    throws ApplicationException {
        super (persistenceSessionDO);
    }

    /**
     * Public type under which this manager stores and queries cell nodes.
     */
    protected String getPublicType () {
        return "CICellNode";
    }
}
