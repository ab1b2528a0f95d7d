/*
 * Maps the forecasting server's audit actions onto the string names of the audit client's
 * AuditableActions, which AuditContext writes as a record's action type.
 */
package com.ralnoro.analytics.forecasting.midtier.impl.audit;

import com.ralnoro.svcs.audit.client.AuditableActions;

public enum AuditAction {
    OPEN(AuditableActions.OPEN.toString()),
    CLOSE(AuditableActions.CLOSE.toString()),
    CREATE(AuditableActions.CREATE.toString()),
    /**
     * Constant names can differ from the client action: DESTROY is recorded as DELETE, and RUN as
     * EXECUTE.
     */
    DESTROY(AuditableActions.DELETE.toString()),
    REGISTER(AuditableActions.REGISTER.toString()),
    UNREGISTER(AuditableActions.UNREGISTER.toString()),
    UPDATE(AuditableActions.UPDATE.toString()),
    PURGE(AuditableActions.PURGE.toString()),
    REGISTER_ALL(AuditableActions.REGISTER_ALL.toString()),
    RENAME(AuditableActions.RENAME.toString()),
    COPY(AuditableActions.COPY.toString()),
    RUN(AuditableActions.EXECUTE.toString()),
    SAVE(AuditableActions.SAVE.toString()),
    EXPORT(AuditableActions.EXPORT.toString()),
    IMPORT(AuditableActions.IMPORT.toString());
    
    public final String key;
    
    AuditAction(String key) {
        this.key = key;
    }
}
