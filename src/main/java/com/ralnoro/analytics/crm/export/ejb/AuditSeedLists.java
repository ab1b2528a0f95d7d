/*
 * Registers one auditor with the audit manager that reports a five-minute interval and, when run,
 * has the seed-list id tracker audit its local sessions.
 */
package com.ralnoro.analytics.crm.export.ejb;

import com.ralnoro.analytics.crm.audit.AuditManager;
import com.ralnoro.analytics.crm.audit.Auditor;
import com.ralnoro.analytics.crm.audit.AuditorBase;
import com.ralnoro.analytics.crm.ejb.IdTracker;
import com.ralnoro.analytics.crm.error.client.ApplicationException;

public class AuditSeedLists extends AuditorBase {

	private static AuditSeedLists _instance = null;

	/**
	 * Synchronized so concurrent first calls cannot create and register two instances, and later
	 * calls do nothing.
	 */
	public synchronized static void register() {
		if (null == _instance) {
			_instance = new AuditSeedLists();
			AuditManager.registerAuditor(_instance);
		}
	}

	public Auditor.AuditInterval getAuditInterval() {
		return Auditor.AuditInterval.FIVE_MINUTES;
	}

	public String getDescription() {
		return "Audit Seed List In Memory References";
	}

	public void runAudit() throws ApplicationException {
		IdTracker.getInstance(IdTracker.UseType.SEED_LISTS).auditLocalSessions();
	}
}
