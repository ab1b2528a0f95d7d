/*
 * Holds a report output file's name, type and stream ID in public final fields set once by the
 * constructor, in a Serializable class.
 */
package com.ralnoro.analytics.forecasting.client.impl.reports;

import java.io.Serializable;

public class ReportResultFile implements Serializable {

	private static final long serialVersionUID = 1L;

	//-------------------------------------------------------------------//

	public final String name;
	public final String type;
	public final String streamID;

	//-------------------------------------------------------------------//

	public ReportResultFile(String name, String type, String streamID) {
		this.name     = name;
		this.type     = type;
		this.streamID = streamID;
	}
}
