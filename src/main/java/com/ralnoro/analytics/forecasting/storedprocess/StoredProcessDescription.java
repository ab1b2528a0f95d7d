/*
 * Carries descriptive metadata for one stored process: name, description, host name, metadata
 * creation date and a sample flag, all fixed by the constructor and read back through getters.
 */
package com.ralnoro.analytics.forecasting.storedprocess;

import java.io.Serializable;
import java.util.Date;

/**
 * Holds a description of a stored process.
 */
@SuppressWarnings("serial")
public class StoredProcessDescription implements Serializable {

	private final String name;
	private String path;
	private final String description;
	private final String host;
	private final Date metaDataCreated;
	private final boolean sample;

	public StoredProcessDescription(String name, String description,
			String hostName, Date metaDataCreated, boolean sample) {
		this.name = name;
		// The path is not a constructor argument; it stays null until setPath is called, and it is
		// the only field that can change afterwards.
		this.path = null;
		this.description = description;
		this.host = hostName;
		this.metaDataCreated = metaDataCreated;
		this.sample = sample;
	}

	public boolean isSample() {
		return this.sample;
	}

	public String getDescription() {
		return this.description;
	}

	public String getName() {
		return this.name;
	}

	public String getHostName() {
		return this.host;
	}

	public String getPath() {
		return this.path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public Date getMetaDataCreated() {
		return this.metaDataCreated;
	}

}
