package com.ralnoro.modelmanager.impl;

import com.ralnoro.modelmanager.client.AggregatedReportDefineServiceInterface;
import com.ralnoro.modelmanager.domain.AggregatedDefinitionDTO;
import com.ralnoro.modelmanager.domain.MetadataDTO;
import com.ralnoro.services.ServiceException;
import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The model manager's AggregatedReportDefineServiceInterface over the in-memory model repository (see MMRepositoryStore),
 * as the client's document builder calls it: a definition is an AggregatedReport object in the Document folder of the
 * folder that the client names (the folder is made when there is none), with its format, header and the unique ids of
 * the reports that it aggregates. createAndExecuteAggregatedReportDefinition answers nothing yet.
 */
public class AggregatedReportDefineServiceImpl implements AggregatedReportDefineServiceInterface {

	private final MMRepositoryStore store = MMRepositoryStore.getInstance();

	public void createAggregatedReportDefinition(String folderId, String name, String description, String format, String header, List<String> reportIds) throws RemoteException, ServiceException {
		MMRepositoryStore.Item documents = null;
		for (MMRepositoryStore.Item child : store.get(folderId).children) {
			if ("Document".equals(child.type)) {
				documents = child;
				break;
			}
		}
		if (documents == null) {
			documents = store.create(folderId, "Document", "Document", "");
		}
		define(store.create(documents.id, "AggregatedReport", name, description), format, header, reportIds);
	}

	public AggregatedDefinitionDTO getDefinitionDTO(String reportId) throws RemoteException, ServiceException {
		MMRepositoryStore.Item report = store.get(reportId);
		AggregatedDefinitionDTO dto = new AggregatedDefinitionDTO();
		dto.setName(report.name);
		dto.setDesc(report.description);
		dto.setFormat((String) report.properties.get("Format"));
		dto.setHeader((String) report.properties.get("Header"));
		List<MetadataDTO> reports = new ArrayList<>();
		for (Object id : (List<?>) report.properties.get("Reports")) {
			MMRepositoryStore.Item item = store.findByUUID((String) id);
			if (item != null) {
				reports.add(store.toDTO(item));
			}
		}
		dto.setReportDTOList(reports);
		return dto;
	}

	public void updateAggregatedReportDefinition(String reportId, String description, String format, String header, List<String> reportIds) throws RemoteException, ServiceException {
		MMRepositoryStore.Item report = store.get(reportId);
		report.description = description;
		define(report, format, header, reportIds);
	}

	public Map<String, Object> createAndExecuteAggregatedReportDefinition(String name, String descritpion, String modelUuid, String folderUuid, String resultTableName, List<String> variableUuidList) throws RemoteException, ServiceException {
		return new HashMap<>();
	}

	private void define(MMRepositoryStore.Item report, String format, String header, List<String> reportIds) {
		report.properties.put("Format", format);
		report.properties.put("Header", header);
		report.properties.put("Reports", new ArrayList<String>(reportIds));
		report.modified = new java.util.Date();
	}
}
