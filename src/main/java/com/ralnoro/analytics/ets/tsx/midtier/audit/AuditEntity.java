/*
 * Audited object types; AuditContext stores key as the record's object type.
 */
package com.ralnoro.analytics.ets.tsx.midtier.audit;

public enum AuditEntity {
	SESSION("TSSSession"),
	PROJECT("TSSProject"),
	ENVIRONMENT("TSSEnvironment");
	
	public final String key;
	
	AuditEntity(String key) {
		this.key = key;
	}
}
