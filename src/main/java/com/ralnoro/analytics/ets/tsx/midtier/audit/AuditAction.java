/*
 * Audit action types; each key is the string form of the matching AuditableActions constant, and
 * AuditContext writes it as the record's action type.
 */
package com.ralnoro.analytics.ets.tsx.midtier.audit;

import com.ralnoro.svcs.audit.client.AuditableActions;

public enum AuditAction {
	OPEN(AuditableActions.OPEN.toString()),
	CLOSE(AuditableActions.CLOSE.toString()),
	CREATE(AuditableActions.CREATE.toString()),
	UPDATE(AuditableActions.UPDATE.toString()),
	DELETE(AuditableActions.DELETE.toString()),
	RENAME(AuditableActions.RENAME.toString());
	
	public final String key;
	
	AuditAction(String key) {
		this.key = key;
	}
}
