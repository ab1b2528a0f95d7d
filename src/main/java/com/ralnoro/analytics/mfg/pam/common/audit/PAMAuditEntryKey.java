/*
 * Keys for extra audit entries; getKey, not the constant name, becomes each entry's property name.
 */
package com.ralnoro.analytics.mfg.pam.common.audit;

public enum PAMAuditEntryKey {
	NAME("Name"), SAS_SERVER_CONTEXT("SASServerContext"), METADATA_ID("MetadataId"), AUDITABLE_TYPE("AuditableType");

	private String key;

	private PAMAuditEntryKey(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}
}
