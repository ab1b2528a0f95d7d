/*
 * Clears a flag the first time a logic node has a set-operation type; it is never set back, so
 * isCompatible reports whether any set operation was seen.
 */
package com.ralnoro.analytics.crm.sql;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.sql.client.AbstractNodeDO;
import com.ralnoro.analytics.crm.sql.client.LogicNodeDO;
import com.ralnoro.analytics.crm.sql.client.SQLExprExecInterface;

public class ExecSurrogateCompatible implements SQLExprExecInterface {
    private boolean surrogateCompatible = true;
    
    public ExecSurrogateCompatible() {
    }

    @Override
    public void executeOn(AbstractNodeDO node) throws ApplicationException {
        if (node.isLogicNode()) {
            LogicNodeDO lnd = (LogicNodeDO) node;
            if (LogicNodeDO.isSetOp(lnd.getType())) {
                surrogateCompatible = false;
            }
        }
    }

    public boolean isCompatible() { return surrogateCompatible; }

    @Override
    public boolean isAbort() {
        // Asks to abort once incompatible, since later nodes cannot change the answer.
        return surrogateCompatible ? false : true;
    }
}
