/*
 * Registers a single auditor that runs DataPatternManager's information map audit every ten
 * minutes. It uses the same lazy, synchronized registration as the calculated-item auditor.
 */
package com.ralnoro.analytics.crm.custdata.datapattern.audit;

import com.ralnoro.analytics.crm.audit.AuditManager;
import com.ralnoro.analytics.crm.audit.Auditor;
import com.ralnoro.analytics.crm.audit.AuditorBase;
import com.ralnoro.analytics.crm.custdata.datapattern.DataPatternManager;
import com.ralnoro.analytics.crm.error.client.ApplicationException;

public class AuditInformationMaps extends AuditorBase {
	private static AuditInformationMaps _instance = null;
	/**
	 * The class lock makes the null check and the registration one atomic step, so two first calls
	 * cannot register two auditors.
	 */
	public static synchronized void register() {
		if (null == _instance) {
			_instance = new AuditInformationMaps();
			AuditManager.registerAuditor(_instance);
		}
	}
	
	@Override
	public String getDescription() {
		return "Audit Information Map Session References";
	}
	
	@Override
	public void runAudit() throws ApplicationException {
		DataPatternManager.getInstance().auditInformationMaps();
	}
	
	@Override
	public Auditor.AuditInterval getAuditInterval() {
		return Auditor.AuditInterval.TEN_MINUTES;
	}
}
