/*
 * Stores each aggregated report definition as a named repository object with string attributes.
 * Create and update both end in define, which writes format, header and comma-joined report ids
 * and then calls update. getDefinitionDTO reads these attributes back and resolves each id through
 * getObjectByUUID, so callers must pass UUIDs as report ids.
 */
package com.ralnoro.modelmanager.impl;

import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.DocumentInterface;
import com.ralnoro.analytics.modelmanager.server.MMRepositoryImpl;
import com.ralnoro.modelmanager.client.AggregatedReportDefineServiceInterface;
import com.ralnoro.modelmanager.domain.AggregatedDefinitionDTO;
import com.ralnoro.modelmanager.domain.MetadataDTO;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.FolderInterface;
import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The model manager's AggregatedReportDefineServiceInterface over the model repository, as the client's document
 * builder calls it: a definition is an AggregatedReport object in the Document folder of the folder that the client
 * names (the folder is made when there is none), with its format, header and the unique ids of the reports that it
 * aggregates (by commas) as its attributes. createAndExecuteAggregatedReportDefinition answers nothing yet.
 */
public class AggregatedReportDefineServiceImpl extends MetadataDelegate implements AggregatedReportDefineServiceInterface {

	public void createAggregatedReportDefinition(String folderId, String name, String description, String format, String header, List<String> reportIds) throws RemoteException, ServiceException {
		MMRepositoryImpl repository = getMmRepository();
		FolderInterface folder = (FolderInterface) repository.getObject(folderId);
		DocumentInterface documents = null;
		// Only the first Document subfolder found is used; the loop stops there, so any further
		// Document subfolders are ignored.
		for (Object child : folder.getSubfolders()) {
			if (child instanceof DocumentInterface) {
				documents = (DocumentInterface) child;
				break;
			}
		}
		// A Document folder is created only when the scan found none, so later definitions in the
		// same folder reuse it.
		if (documents == null) {
			documents = repository.createDocumentFolder(folder);
		}
		define(repository.createNamedObject(name, description, documents, "AggregatedReport"), format, header, reportIds);
	}

	public AggregatedDefinitionDTO getDefinitionDTO(String reportId) throws RemoteException, ServiceException {
		MMRepositoryImpl repository = getMmRepository();
		MMFolderInterface report = (MMFolderInterface) repository.getObject(reportId);
		AggregatedDefinitionDTO dto = new AggregatedDefinitionDTO();
		dto.setName(report.getName());
		dto.setDesc(report.getDescription());
		dto.setFormat(report.getMMAttribute("Format"));
		dto.setHeader(report.getMMAttribute("Header"));
		List<MetadataDTO> reports = new ArrayList<>();
		String ids = report.getMMAttribute("Reports");
		// A null attribute becomes an empty string, whose split gives one empty piece that the
		// length check drops. "u1,,u2" yields u1 and u2, in stored order.
		for (String id : (ids == null ? "" : ids).split(",")) {
			if (id.length() > 0) {
				reports.add(new MetadataDTO(repository.getObjectByUUID(id)));
			}
		}
		dto.setReportDTOList(reports);
		return dto;
	}

	public void updateAggregatedReportDefinition(String reportId, String description, String format, String header, List<String> reportIds) throws RemoteException, ServiceException {
		MMFolderInterface report = (MMFolderInterface) getMmRepository().getObject(reportId);
		// Only the description changes here; the name stays, and define then overwrites all three
		// attributes before calling update.
		report.setDescription(description);
		define(report, format, header, reportIds);
	}

	public Map<String, Object> createAndExecuteAggregatedReportDefinition(String name, String descritpion, String modelUuid, String folderUuid, String resultTableName, List<String> variableUuidList) throws RemoteException, ServiceException {
		return new HashMap<>();
	}

	private void define(MMFolderInterface report, String format, String header, List<String> reportIds) throws RemoteException, ServiceException {
		report.setMMAttribute("Format", format);
		report.setMMAttribute("Header", header);
		// The ids must not contain commas, since getDefinitionDTO splits on them. A null list
		// throws NullPointerException from String.join, and an empty list stores an empty string
		// that reads back as no reports.
		report.setMMAttribute("Reports", String.join(",", reportIds));
		report.update();
	}
}
