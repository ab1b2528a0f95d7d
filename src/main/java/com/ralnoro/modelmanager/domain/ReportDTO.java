package com.ralnoro.modelmanager.domain;

import com.ralnoro.analytics.modelmanager.metadata.report.ReportingTaskInterface;
import com.ralnoro.services.ServiceException;

import java.rmi.RemoteException;

/**
 * ReportDTO extends MMFolderDto, therefore inherits all the properties from MMFolderDTO, including
 * the id, name, and description for this reporting task.
 * 
 */
public class ReportDTO extends MMFolderDTO {

    private static final long serialVersionUID = 310L;

    /**
     * No constructor sets this, so it stays false until assigned.
     */
    public boolean isPdfExist = false;

    public String reportType;

    public String reportURL;

    public ReportDTO() {
        super();
    }

    /**
     * Unlike the no-arg form, this fills reportType and reportURL. A null report type throws
     * NullPointerException.
     */
    public ReportDTO(ReportingTaskInterface report) throws ServiceException, RemoteException {
        super(report);
        this.reportType = report.getReportType().toString();
        this.reportURL = report.getReportURL();
    }

}
