/*
 * Static helpers that inspect or mark the Spring-managed transaction bound to the current thread,
 * treating the absence of a transaction as a normal outcome rather than an error.
 */
package com.ralnoro.analytics.mfg.pam.common.util;

import org.springframework.transaction.NoTransactionException;
import org.springframework.transaction.interceptor.TransactionAspectSupport;

/**
 * 
 * description:Static helpers for the current transaction, don't use it as a DI
 * 
 */

public class TxManagementHelper {

    /**
     * Marks the current transaction rollback-only; outside a transaction the
     * NoTransactionException is swallowed, so the call does nothing.
     */
    public static void setRollbackTransaction() {
        try {
            if (TransactionAspectSupport.currentTransactionStatus() != null) {
                TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            }
        }
        catch (NoTransactionException noTx) {
            // IGNORE
        }
    }

    /**
     * True only when Spring reports a current transaction status; outside a transaction the
     * exception maps to false.
     */
    public static boolean getIsInTransaction() {
        try {
            if (TransactionAspectSupport.currentTransactionStatus() != null) {
                return true;
            }
            else {
                return false;
            }
        }
        catch (NoTransactionException noTx) {
            // IGNORE
            return false;
        }
    }

}
