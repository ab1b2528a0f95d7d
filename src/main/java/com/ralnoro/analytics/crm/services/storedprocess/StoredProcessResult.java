/*
 * Holds one stored process result, pairing its name and MIME type with the stream of its content,
 * all fixed at construction since there are no setters.
 */
package com.ralnoro.analytics.crm.services.storedprocess;

import java.io.InputStream;

/**
 * Stored Process result
 * 
 */
public class StoredProcessResult {
	private String name;
	private String mimeType;
	/**
	 * Kept exactly as passed and never read or closed here, so the caller of getStream must close
	 * it.
	 */
	private InputStream stream;

	public StoredProcessResult(String name, String mimeType, InputStream stream) {
		super();
		this.name = name;
		this.mimeType = mimeType;
		this.stream = stream;
	}

	public String getMimeType() {
		return mimeType;
	}

	public String getName() {
		return name;
	}

	public InputStream getStream() {
		return stream;
	}
}
