package com.ralnoro.analytics.forecasting.client.api.reports;

import java.io.Serializable;

/**
 * Helper class for use in listing reports that also carries the metadata
 * path and the source code of the report.
 */
public class FullReportDescription extends ReportDescription implements Serializable {

	private static final long serialVersionUID = 1L;

	public String sourceCode;
	
	public final String sourceCodePath;
	
	public final String metadataPath;

	/**
	 * @param description the description whose values are copied
	 * @param metadataPath the metadata path of the report
	 * @param sourceCodePath the path of the report source code
	 * @param sourceCode the report source code
	 */
	public FullReportDescription(ReportDescription description, String metadataPath, String sourceCodePath, String sourceCode) {
		// The copied description's path is not carried over, so getPath() returns null until
		// setPath is called.
		super(description.getName(), description.getDescription(), description.getHostName(), description.getMetaDataCreated(), description.isSample());
		this.metadataPath = metadataPath;
		this.sourceCode = sourceCode;
		this.sourceCodePath = sourceCodePath;
	}

}
