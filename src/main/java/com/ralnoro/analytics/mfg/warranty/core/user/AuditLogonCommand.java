/*
 * Writes an audit record of a session's logon or logoff through a single SQL task. The constructor
 * builds the task with the flag, and preprocess hands it to the base command as a one-element task
 * list. The task's doExecute then picks the writer call, using the connection it is given.
 */
package com.ralnoro.analytics.mfg.warranty.core.user;

import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseCommand;
import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseSqlTask;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.user.AuditLogonWriter;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

/**
 * The <code>AuditLogon</code> command records a user's logon or logoff
 * in the audit log.
 * 
 */
public class AuditLogonCommand extends BaseCommand {

    /**
     * Built once in the constructor, so preprocess returns the same task on every call.
     */
    private AuditLogonTask _task;
    
    public AuditLogonCommand(final SessionInfo si, final boolean auditLogOn) {
        super(si);
        _task = new AuditLogonTask(si, auditLogOn);
    }

    @Override
    protected List preprocess() throws WarrantyException {
        
        ArrayList tasks = new ArrayList(1);
        tasks.add(_task);
        
        return tasks;
    }

    /**
     * The single SQL task.
     */
    static class AuditLogonTask extends BaseSqlTask {
        
        private boolean auditLogOn;
        
        protected AuditLogonTask(final SessionInfo si, final boolean auditLogOn) {
            super(si);
            this.auditLogOn = auditLogOn;
        }

        @Override
        protected Object doExecute(Connection dbx) throws WarrantyException {
            
            AuditLogonWriter writer = new AuditLogonWriter(getSQLUtil(), dbx);
            SessionInfo sessInfo = getSessionInfo();
            // The flag set at construction decides whether a logon or a logoff is written; the
            // task returns null because it has no result to pass back.
            if(auditLogOn) {
                writer.auditLogOn(sessInfo);
            } else {
                writer.auditLogOff(sessInfo);
            }
            
            return null;
        }
        
    }
}
