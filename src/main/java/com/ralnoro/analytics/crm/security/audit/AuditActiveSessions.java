package com.ralnoro.analytics.crm.security.audit;

import com.ralnoro.analytics.crm.audit.AuditManager;
import com.ralnoro.analytics.crm.audit.Auditor;
import com.ralnoro.analytics.crm.audit.AuditorBase;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;

/* This Auditor touches session ID for all live Session IDs
 */
public class AuditActiveSessions extends AuditorBase {

    /**
     * Singleton created only by register().
     */
    static private AuditActiveSessions _instance = null;

    /**
     * Register the Auditor to perform its work
     */
    static public synchronized void register() {
        // Idempotent: only the first call creates and registers the auditor.
        if (null == _instance) {
            _instance = new AuditActiveSessions();
            AuditManager.registerAuditor(_instance);
        }
    }

    @Override
    public String getDescription() {
        return "Audit Active Session Instances";
    }

    @Override
    public void runAudit() throws ApplicationException {
        // Marks every live session as used, so it needs a short interval.
        MASessionHelper.auditAndTouchSessions();
    }

    @Override
    public Auditor.AuditInterval getAuditInterval() {
        // this process must run often to ensure the SIDs are touched
        return Auditor.AuditInterval.FIVE_MINUTES;
    }

    @Override
    public int getPriority() {
        return 0;
    }
}
