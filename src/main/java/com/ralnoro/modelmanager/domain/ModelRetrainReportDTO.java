/*
 * Carries a model retrain report to the client as a folder DTO; the report constructor fills the
 * inherited folder properties through the superclass, then stores the string form of the report's
 * type.
 */
package com.ralnoro.modelmanager.domain;

import com.ralnoro.analytics.modelmanager.metadata.folder.ModelRetrainReportInterface;
import com.ralnoro.services.ServiceException;

import java.rmi.RemoteException;

public class ModelRetrainReportDTO extends MMFolderDTO {

    private static final long serialVersionUID = 1L;

    public String reportType;

    public String reportURL;

    public ModelRetrainReportDTO() {
        super();
    }

    public ModelRetrainReportDTO(ModelRetrainReportInterface report) throws ServiceException, RemoteException {
        super(report);
        this.reportType = report.getReportType().toString();
    }

}
