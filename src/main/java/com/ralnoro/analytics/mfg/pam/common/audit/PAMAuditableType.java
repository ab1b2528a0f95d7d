/*
 * Auditable object kinds; getType sets the audit's object type, while toString fills the
 * AuditableType entry.
 */
package com.ralnoro.analytics.mfg.pam.common.audit;

public enum PAMAuditableType {

	DATA_SELECTION_DEFINITION("document");

	private String type = null;

	private PAMAuditableType(String type) {
		this.type = type;
	}

	public String getType() {
		return type;
	}

}
