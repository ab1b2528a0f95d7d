/*
 * Limits the audited actions to five and maps each one to the audit client's AuditableActions
 * string, which createAuditRecord stores as the audit's action type.
 */
package com.ralnoro.analytics.mfg.pam.common.audit;

import com.ralnoro.svcs.audit.client.AuditableActions;

public enum PAMAuditableAction {

	CREATE(AuditableActions.CREATE.toString()), UPDATE(AuditableActions.UPDATE.toString()), DELETE(
			AuditableActions.DELETE.toString()), LOCK(AuditableActions.LOCK.toString()), UNLOCK(
					AuditableActions.UNLOCK.toString());

	private String action;

	private PAMAuditableAction(String action) {
		this.action = action;
	}

	public String getAction() {
		return action;
	}
}
