/*
 * Auditor registered once with AuditManager that, on each one-minute audit run, calls the security
 * manager bean's pushSessionListItems.
 */
package com.ralnoro.analytics.crm.security.audit;

import com.ralnoro.analytics.crm.audit.AuditManager;
import com.ralnoro.analytics.crm.audit.Auditor;
import com.ralnoro.analytics.crm.audit.AuditorBase;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.spring.WebAppContext;

public class PushSessionData extends AuditorBase {

    private static PushSessionData instance = null;

    /**
     * Register the Auditor to perform its work
     */
    static public synchronized void register() {
        // register is synchronized and checks the static instance, so repeated calls register the
        // auditor only once.
        if (null == instance) {
            instance = new PushSessionData();
            AuditManager.registerAuditor(instance);
        }
    }

    @Override
    public void runAudit() throws ApplicationException {
        // Passes null as the argument; what null selects is decided inside the security manager
        // bean.
        WebAppContext.getSecurityManagerBean().pushSessionListItems(null);
    }

    @Override
    public String getDescription() {
        return "Push session data into shared cache once a minute.";
    }

    @Override
    public Auditor.AuditInterval getAuditInterval() {
        return Auditor.AuditInterval.ONE_MINUTE;
    }
}
