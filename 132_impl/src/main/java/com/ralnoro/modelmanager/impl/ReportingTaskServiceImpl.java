package com.ralnoro.modelmanager.impl;

import com.ralnoro.analytics.modelmanager.core.template.ReportTemplate;
import com.ralnoro.analytics.modelmanager.core.types.Frequency;
import com.ralnoro.analytics.modelmanager.core.types.ReportType;
import com.ralnoro.modelmanager.client.ReportingTaskServiceInterface;
import com.ralnoro.modelmanager.client.TransformationServiceInterface;
import com.ralnoro.modelmanager.domain.MetadataDTO;
import com.ralnoro.services.ServiceException;
import java.rmi.RemoteException;
import java.util.Date;
import java.util.List;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The model manager's ReportingTaskServiceInterface over the in-memory model repository (see MMRepositoryStore): its own
 * members answer nothing yet; those that it inherits do the work.
 */
public class ReportingTaskServiceImpl extends MMFolderDelegate implements ReportingTaskServiceInterface {

	public ReportTemplate getTemplate(String reportID) throws RemoteException, ServiceException {
		return null;
	}

	public String getTemplateName(String reportID) throws RemoteException {
		return null;
	}

	public String getReportCodeDirectoryPath(String reportID) throws RemoteException {
		return null;
	}

	public String getReportTemplateDirectoryPath(String reportID) throws RemoteException {
		return null;
	}

	public ReportType getReportType(String reportID) throws RemoteException {
		return null;
	}

	public String getReportURL(String reportID) throws RemoteException, ServiceException {
		return null;
	}

	public String[] generateModelListDataset(String reportID) throws RemoteException, ServiceException {
		return new String[0];
	}

	public void setDSInfo(String reportID, String[][] dsInfo) throws RemoteException, ServiceException {
	}

	public String getLastTransformedBy(String transformationUUID) throws RemoteException {
		return null;
	}

	public Date getLastTransformedDate(String transformationUUID) throws RemoteException {
		return null;
	}

	public Frequency getFrequency(String transformationUUID) throws RemoteException {
		return null;
	}

	public String getSASCode(String transformationUUID) throws RemoteException, ServiceException {
		return null;
	}

	public String getSASLog(String transformationUUID) throws RemoteException, ServiceException {
		return null;
	}

	public String getSASOutput(String transformationUUID) throws RemoteException, ServiceException {
		return null;
	}

	public List<MetadataDTO> getModels(String transformationUUID) throws RemoteException, ServiceException {
		return new ArrayList<>();
	}

	public void setModels(String transformationUUID, List<MetadataDTO> models) throws RemoteException, ServiceException {
	}

	public List<String> getModelIds(String transformationUUID) throws RemoteException {
		return new ArrayList<>();
	}

	public List<String> getModelNames(String transformationUUID) throws RemoteException, ServiceException {
		return new ArrayList<>();
	}

	public String getServerName(String transformationUUID) throws RemoteException {
		return null;
	}

	public String generateCode(String transformationUUID) throws RemoteException, ServiceException {
		return null;
	}

	public String getPreCode(String transformationUUID) throws RemoteException, ServiceException {
		return null;
	}

	public void setPreCode(String transformationUUID, String code) throws RemoteException, ServiceException {
	}

	public List<String> getTransformationCode(String transformationUUID) throws RemoteException, ServiceException {
		return new ArrayList<>();
	}

	public String getPostCode(String transformationUUID) throws RemoteException, ServiceException {
		return null;
	}

	public void setPostCode(String transformationUUID, String code) throws RemoteException, ServiceException {
	}
}
