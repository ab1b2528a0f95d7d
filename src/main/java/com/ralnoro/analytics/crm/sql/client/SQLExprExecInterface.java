package com.ralnoro.analytics.crm.sql.client;

import com.ralnoro.analytics.crm.error.client.ApplicationException;

/**
 * An operation run on each node of an SQL expression tree (see {@link SQLExpressionDO#executeOnNodes});
 * the walk stops once the operation answers that it aborts.
 */
public interface SQLExprExecInterface {

    /** Runs the operation on one node. */
    void executeOn(AbstractNodeDO node) throws ApplicationException;

    /** True when the walk should visit no more nodes. */
    boolean isAbort();
}
