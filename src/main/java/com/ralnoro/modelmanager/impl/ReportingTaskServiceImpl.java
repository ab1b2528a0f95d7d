/*
 * Exposes one reporting task of the model repository to clients. Every method takes the task's id,
 * fetches the object stored under it from the repository reached through MMFolderDelegate, casts
 * it to ReportingTaskInterface and forwards the call. Some methods use the private task helper and
 * others repeat the same lookup inline. No state is kept between calls, so each call sees the
 * repository as it is at that moment and calls may come in any order. Only the model lists and the
 * last-run date are converted; every other value passes straight through.
 */
package com.ralnoro.modelmanager.impl;

import com.ralnoro.analytics.modelmanager.core.template.ReportTemplate;
import com.ralnoro.analytics.modelmanager.core.types.Frequency;
import com.ralnoro.analytics.modelmanager.core.types.ReportType;
import com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface;
import com.ralnoro.analytics.modelmanager.metadata.report.ReportingTaskInterface;
import com.ralnoro.modelmanager.client.ReportingTaskServiceInterface;
import com.ralnoro.modelmanager.client.TransformationServiceInterface;
import com.ralnoro.modelmanager.domain.MetadataDTO;
import com.ralnoro.services.ServiceException;
import java.rmi.RemoteException;
import java.util.Date;
import java.util.List;
import java.util.ArrayList;

/**
 * The model manager's ReportingTaskServiceInterface: each member looks the reporting task up in the model repository
 * by its id and forwards to it.
 */
public class ReportingTaskServiceImpl extends MMFolderDelegate implements ReportingTaskServiceInterface {

	/**
	 * If the id names an object that is not a reporting task, the cast throws a ClassCastException
	 * and nothing is forwarded.
	 */
	public ReportTemplate getTemplate(String reportID) throws RemoteException, ServiceException {
		return ((ReportingTaskInterface) getMmRepository().getObject(reportID)).getTemplate();
	}

	public String getTemplateName(String reportID) throws RemoteException {
		return task(reportID).getTemplateName();
	}

	public String getReportCodeDirectoryPath(String reportID) throws RemoteException {
		return task(reportID).getReportCodeDirectoryPath();
	}

	public String getReportTemplateDirectoryPath(String reportID) throws RemoteException {
		return task(reportID).getReportTemplateDirectoryPath();
	}

	public ReportType getReportType(String reportID) throws RemoteException {
		return task(reportID).getReportType();
	}

	public String getReportURL(String reportID) throws RemoteException, ServiceException {
		return ((ReportingTaskInterface) getMmRepository().getObject(reportID)).getReportURL();
	}

	public String[] generateModelListDataset(String reportID) throws RemoteException, ServiceException {
		return ((ReportingTaskInterface) getMmRepository().getObject(reportID)).generateModelListDataset();
	}

	/**
	 * The array is handed to the task as given, so its shape is checked only by the task, if at
	 * all.
	 */
	public void setDSInfo(String reportID, String[][] dsInfo) throws RemoteException, ServiceException {
		((ReportingTaskInterface) getMmRepository().getObject(reportID)).setDSInfo(dsInfo);
	}

	public String getLastTransformedBy(String transformationUUID) throws RemoteException {
		return task(transformationUUID).getLastTransformedBy();
	}

	/** When the task last ran (its time in milliseconds as a date; null if it never did). */
	public Date getLastTransformedDate(String transformationUUID) throws RemoteException {
		Long date = task(transformationUUID).getLastTransformedDate();
		// The null check has to come before unboxing, which would otherwise throw a
		// NullPointerException. For example, a stored 1000 becomes a Date one second after the
		// epoch.
		return date == null ? null : new Date(date.longValue());
	}

	public Frequency getFrequency(String transformationUUID) throws RemoteException {
		return task(transformationUUID).getFrequency();
	}

	public String getSASCode(String transformationUUID) throws RemoteException, ServiceException {
		return ((ReportingTaskInterface) getMmRepository().getObject(transformationUUID)).getSASCode();
	}

	public String getSASLog(String transformationUUID) throws RemoteException, ServiceException {
		return ((ReportingTaskInterface) getMmRepository().getObject(transformationUUID)).getSASLog();
	}

	public String getSASOutput(String transformationUUID) throws RemoteException, ServiceException {
		return ((ReportingTaskInterface) getMmRepository().getObject(transformationUUID)).getSASOutput();
	}

	public List<MetadataDTO> getModels(String transformationUUID) throws RemoteException, ServiceException {
		// A new list is built on each call, so callers can change it without changing the task.
		List<MetadataDTO> models = new ArrayList<MetadataDTO>();
		// Each element is cast to AnalyticalModelInterface, and an element of any other type ends
		// the whole call with a ClassCastException. A task with no models gives an empty list.
		for (Object model : ((ReportingTaskInterface) getMmRepository().getObject(transformationUUID)).getModels()) {
			MetadataDTO dto = new MetadataDTO();
			MetadataDelegate.fillInDTO((AnalyticalModelInterface) model, dto);
			models.add(dto);
		}
		return models;
	}

	/** Only the id of each DTO is used; the task's models become those of the list, in its order. */
	public void setModels(String transformationUUID, List<MetadataDTO> models) throws RemoteException, ServiceException {
		// All models are looked up before the task is, so an unknown or wrongly typed model id
		// throws before setModels runs, and the task keeps its old models.
		List<AnalyticalModelInterface> modelList = new ArrayList<AnalyticalModelInterface>();
		// A null list throws a NullPointerException here, and an empty list leaves the task with
		// no models.
		for (MetadataDTO model : models) {
			modelList.add((AnalyticalModelInterface) getMmRepository().getObject(model.getId()));
		}
		((ReportingTaskInterface) getMmRepository().getObject(transformationUUID)).setModels(modelList);
	}

	public List<String> getModelIds(String transformationUUID) throws RemoteException {
		return task(transformationUUID).getModelIds();
	}

	public List<String> getModelNames(String transformationUUID) throws RemoteException, ServiceException {
		return ((ReportingTaskInterface) getMmRepository().getObject(transformationUUID)).getModelNames();
	}

	public String getServerName(String transformationUUID) throws RemoteException {
		return task(transformationUUID).getServerName();
	}

	public String generateCode(String transformationUUID) throws RemoteException, ServiceException {
		return ((ReportingTaskInterface) getMmRepository().getObject(transformationUUID)).generateCode();
	}

	public String getPreCode(String transformationUUID) throws RemoteException, ServiceException {
		return ((ReportingTaskInterface) getMmRepository().getObject(transformationUUID)).getPreCode();
	}

	public void setPreCode(String transformationUUID, String code) throws RemoteException, ServiceException {
		((ReportingTaskInterface) getMmRepository().getObject(transformationUUID)).setPreCode(code);
	}

	public List<String> getTransformationCode(String transformationUUID) throws RemoteException, ServiceException {
		return ((ReportingTaskInterface) getMmRepository().getObject(transformationUUID)).getTransformationCode();
	}

	public String getPostCode(String transformationUUID) throws RemoteException, ServiceException {
		return ((ReportingTaskInterface) getMmRepository().getObject(transformationUUID)).getPostCode();
	}

	public void setPostCode(String transformationUUID, String code) throws RemoteException, ServiceException {
		((ReportingTaskInterface) getMmRepository().getObject(transformationUUID)).setPostCode(code);
	}

	/** The reporting task of the id (its path URL) in the model repository. */
	private ReportingTaskInterface task(String id) throws RemoteException {
		// This lookup serves the methods that declare only RemoteException. As with the inline
		// lookups, an id that names another kind of object fails the cast with a
		// ClassCastException.
		return (ReportingTaskInterface) getMmRepository().getObject(id);
	}
}
