package com.ralnoro.analytics.forecasting.client.api.reports;

import java.io.Serializable;
import java.util.Date;

/**
 * Helper class for use in listing reports, this class does not do allow for
 * execution of reports.  It is designed to provide relatively low-cost access
 * to description information for a series of reports for the purposes of
 * allowing a user to select a report to execute (if desired).  To execute
 * a report, a the <b>ReportFactory</b> must be used to retrieve the actual
 * <b>Report</b> using this description.
 */
public class ReportDescription implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The display name of the repory
	 */
	private final String name;

	/**
	 * The path in the SAS BI server to the report
	 */
	private String path;

	/**
	 * A descriptive comment for the report
	 */
	private final String description;

	/**
	 * The host driver for the report
	 */
	private final String host;

	/**
	 * The creation date for the report
	 */
	private final Date metaDataCreated;

	/**
	 * Is this report generating a sample
	 */
	private final boolean sample;

	/**
	 * A description for a report.
	 * @param name the name of the report
	 * @param description the description for the report
	 * @param hostName the name of the host
	 * @param metaDataCreated the datestamp for when the report metadata was created
	 * @param sample is the report for a sample
	 */
	public ReportDescription(String name, String description, String hostName, Date metaDataCreated, boolean sample) {
		super();
		this.name = name;
		// The path is the only field that may change after construction; it starts null and is set
		// only through setPath.
		this.path = null;
		this.description = description;
		this.host = hostName;
		// The Date is stored and returned as the same instance, so a caller changing it also
		// changes this description.
		this.metaDataCreated = metaDataCreated;
		this.sample = sample;
	}

	/**
	 * @return the sample
	 */
	public boolean isSample() {
		return this.sample;
	}

	/**
	 * @return the description
	 */
	public String getDescription() {
		return this.description;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return this.name;
	}

	/**
	 * @return the name of the host driver
	 */
	public String getHostName() {
		return this.host;
	}

	/**
	 * @return the path to the report
	 */
	public String getPath() {
		return this.path;
	}

	/**
	 * A null path is accepted and leaves the description as if no path had been set.
	 */
	public void setPath(String path) {
		this.path = path;
	}

	public Date getMetaDataCreated() {
		return this.metaDataCreated;
	}

}
