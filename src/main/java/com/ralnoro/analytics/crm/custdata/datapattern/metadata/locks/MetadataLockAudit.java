/*
 * Registers one auditor with AuditManager that runs the metadata lock audit every five minutes.
 * register is synchronized and checks the static instance, so repeated calls register only once;
 * runAudit delegates to MetadataLockManager.audit.
 */
package com.ralnoro.analytics.crm.custdata.datapattern.metadata.locks;

import com.ralnoro.analytics.crm.audit.AuditManager;
import com.ralnoro.analytics.crm.audit.Auditor;
import com.ralnoro.analytics.crm.audit.AuditorBase;
import com.ralnoro.analytics.crm.error.client.ApplicationException;

/**
 * Audit registration class for auditing metadata generation locks held
 * in the shared metadata generation cache
 */
public class MetadataLockAudit extends AuditorBase {
    
    private static MetadataLockAudit instance = null;
    
    /**
     * Registers the auditor once
     */
    public static synchronized void register() {
        // The null check under the class lock lets only the first call create and register the
        // auditor.
        if (null == instance) {
            instance = new MetadataLockAudit();
            AuditManager.registerAuditor(instance);
        }
    }

	@Override
	public void runAudit() throws ApplicationException {
		MetadataLockManager.audit();
	}

	@Override
	public String getDescription() {
		return "Audit Metadata Generation Locks";
	}

	@Override
	public Auditor.AuditInterval getAuditInterval() {
		return Auditor.AuditInterval.FIVE_MINUTES;
	}
}
