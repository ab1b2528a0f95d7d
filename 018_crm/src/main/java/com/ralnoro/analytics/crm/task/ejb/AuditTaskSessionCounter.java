/*
 * Hooks the task-sequence reference audit into the audit framework: register builds one instance
 * and hands it to the AuditManager, and each audit run delegates to
 * TaskCache.auditTaskSequenceReferences.
 */
package com.ralnoro.analytics.crm.task.ejb;

import com.ralnoro.analytics.crm.audit.AuditManager;
import com.ralnoro.analytics.crm.audit.AuditorBase;
import com.ralnoro.analytics.crm.error.client.ApplicationException;

public class AuditTaskSessionCounter extends AuditorBase {
	static AuditTaskSessionCounter _instance = null;
	
	/**
	 * Registers an instance of this class with the AuditManager
	 */
	public static synchronized void register() {
		// The check runs under the class lock, so repeated or concurrent register calls add the
		// auditor only once.
		if(null == _instance) {
			_instance = new AuditTaskSessionCounter();
			AuditManager.registerAuditor(_instance);
		}
	}
	
	@Override
	public String getDescription() {
		return "Audit Task Session Reference Count";
	}

	@Override
	public void runAudit() throws ApplicationException {
		TaskCache.auditTaskSequenceReferences();
	}

}
