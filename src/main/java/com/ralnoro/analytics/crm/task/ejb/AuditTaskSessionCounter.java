package com.ralnoro.analytics.crm.task.ejb;

import com.ralnoro.analytics.crm.audit.AuditManager;
import com.ralnoro.analytics.crm.audit.AuditorBase;
import com.ralnoro.analytics.crm.error.client.ApplicationException;

/**
 * AuditTaskSessionCounter is an audit plugin to verify the reference count usage of 
 * the TaskCache's task sequence numbers across all sessions.
 * 
 */
public class AuditTaskSessionCounter extends AuditorBase {
	
	static AuditTaskSessionCounter _instance = null;
	
	/**
	 * Registers only one instance of this plugin with the applications AuditManager
	 */
	static public synchronized void register() {
		if (null == _instance) {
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
		// The work to do is contained in the TaskCache itself
		TaskCache.auditTaskSequenceReferences();
	}
	
}
