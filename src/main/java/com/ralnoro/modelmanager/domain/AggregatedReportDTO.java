/*
 * Metadata transfer object for an aggregated report, adding a format string.
 */
package com.ralnoro.modelmanager.domain;

import com.ralnoro.analytics.modelmanager.metadata.folder.AggregatedReportInterface;
import com.ralnoro.services.ServiceException;

import java.rmi.RemoteException;

public class AggregatedReportDTO extends MetadataDTO {

	private String format;
	
	public AggregatedReportDTO() {}
	
	/**
	 * Only the metadata part comes from the report; format stays null until setFormat is called.
	 */
	public AggregatedReportDTO(AggregatedReportInterface report) throws ServiceException, RemoteException {
		super(report);
	}
	
	public String getFormat() { return format; }
	public void setFormat(String format) { this.format = format; }
}
