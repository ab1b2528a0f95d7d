/*
 * Periodic auditor that asks the DataPatternManager singleton to audit SIDs by calculated item ID
 * every five minutes.
 */
package com.ralnoro.analytics.crm.custdata.datapattern.audit;

import com.ralnoro.analytics.crm.audit.AuditManager;
import com.ralnoro.analytics.crm.audit.Auditor;
import com.ralnoro.analytics.crm.audit.AuditorBase;
import com.ralnoro.analytics.crm.custdata.datapattern.DataPatternManager;
import com.ralnoro.analytics.crm.error.client.ApplicationException;

/**
 * Audit of the in-memory references to calculated data items.
 */
public class AuditCalculatedItems extends AuditorBase {
	private static AuditCalculatedItems _instance = null;
	/**
	 * Synchronized and guarded by the null check, so repeated or concurrent calls register only
	 * one instance with AuditManager.
	 */
	public static synchronized void register() {
		if (null == _instance) {
			_instance = new AuditCalculatedItems();
			AuditManager.registerAuditor(_instance);
		}
	}
	
	@Override
	public Auditor.AuditInterval getAuditInterval() {
		return Auditor.AuditInterval.FIVE_MINUTES;
	}
	
	@Override
	public String getDescription() {
		return "Audit Calculated Item In Memory References";
	}
	
	@Override
	public void runAudit() throws ApplicationException {
		// Any ApplicationException raised by the manager propagates unchanged to whoever runs the
		// audit.
		DataPatternManager.getInstance().auditSidsByCalcItemID();
	}

}
