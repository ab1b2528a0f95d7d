/*
 * Creates and stores the repository record of a report export: the constructor taking a
 * ReportExportDO makes a new Group named after the export in the folder's repository, binds it to
 * the export's id, tags it with the CIReportExport public type and saves the export into the
 * folder, while the other constructors defer to MASmartObjectIO.
 */
package com.ralnoro.analytics.crm.persistence.metadata;

import com.ralnoro.analytics.crm.cm.client.ReportExportDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.metadata.remote.Group;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.OMIRepositoryInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;

import java.io.Serializable;
import java.rmi.RemoteException;

/**
 * Persists a report export as an OMR Group with public type "CIReportExport".
 */
public class ReportExportIO extends MASmartObjectIO implements ReportExportIOInterface, Serializable {

	private static final long serialVersionUID = 1L;

	public ReportExportIO() throws RemoteException {
		super();
	}

	public ReportExportIO(Object repositoryObject) throws RemoteException {
		super(repositoryObject);
	}

	/**
	 * Creates the Group of a new report export and saves the export in the folder.
	 */
	public ReportExportIO(ReportExportDO reportExport, FolderInterface folder)
		throws ApplicationException, RemoteException {
		try {
			// The folder's repository must be an OMIRepositoryInterface, because newMetadata is
			// called on it.
			OMIRepositoryInterface omirepository = (OMIRepositoryInterface)folder.getRepository();
			MetadataInterface metadata = omirepository.newMetadata(null, reportExport.getName(), "Group");
			Group omrReportExport = (Group)metadata.getRepositoryEntity();

			super.init(omrReportExport, reportExport.getId(), omirepository);

			omrReportExport.setPublicType("CIReportExport");

			add();
			saveObject(reportExport, reportExport.getId(), reportExport.getName(), reportExport.getDescription(), folder);
		} catch(ServiceException se) {
			// Only ServiceException is wrapped here; RemoteException leaves the constructor as
			// declared.
			throw new ApplicationException("Report export persistence failure", se);
		}
	}
}
