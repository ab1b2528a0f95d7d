/*
 * A pair of id and value strings, written through setters.
 */
package com.ralnoro.bicommon.admin.services.client;

public class SASContentObject {
	private String id;
	private String value;

	public void setId(String id) {
		this.id = id;
	}

	public void setValue(String value) {
		this.value = value;
	}

}
