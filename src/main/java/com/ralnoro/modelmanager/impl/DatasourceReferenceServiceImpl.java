/*
 * Walks the repository's folder tree from the root, testing each MM folder's attribute values
 * against a table name and collecting one reference per folder that has any matching attribute.
 */
package com.ralnoro.modelmanager.impl;

import com.ralnoro.analytics.modelmanager.metadata.MMFolderInterface;
import com.ralnoro.modelmanager.client.DatasourceReferenceServiceInterface;
import com.ralnoro.modelmanager.domain.DataSourceReferenceDTO;
import com.ralnoro.services.ServiceException;
import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;
import com.ralnoro.services.information.metadata.FolderInterface;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The model manager's DatasourceReferenceServiceInterface over the model repository: the references to a table
 * (LIBRARY.NAME) are the repository's objects (projects, versions, models, tasks ...) whose attributes name it, the
 * attributes being its usage.
 */
public class DatasourceReferenceServiceImpl extends MetadataDelegate implements DatasourceReferenceServiceInterface {

	/**
	 * The argument is matched as a table name, not looked up as an id.
	 */
	public List<DataSourceReferenceDTO> getDataSourceReferences(String uuid) throws RemoteException, ServiceException {
		List<DataSourceReferenceDTO> references = new ArrayList<>();
		// The root's own attributes are never tested.
		addReferences(getMmRepository().getRootFolder(), uuid, references);
		return references;
	}

	private void addReferences(FolderInterface folder, String table, List<DataSourceReferenceDTO> references) throws RemoteException, ServiceException {
		for (FolderInterface child : folder.getSubfolders()) {
			if (child instanceof MMFolderInterface) {
				DataSourceReferenceDTO reference = new DataSourceReferenceDTO();
				for (Object attribute : ((MMFolderInterface) child).getMMAttributes().entrySet()) {
					// Case-insensitive match on String.valueOf of the value: table lib.sales
					// matches LIB.SALES and records that attribute's key as a usage.
					if (table.equalsIgnoreCase(String.valueOf(((Map.Entry<?, ?>) attribute).getValue()))) reference.getUsage().add(String.valueOf(((Map.Entry<?, ?>) attribute).getKey()));
				}
				if (!reference.getUsage().isEmpty()) {
					reference.setMetadataDTO(newDTO(child));
					references.add(reference);
				}
			}
			// Recurses under every child, not just MM folders, and results come depth-first, each
			// folder before its descendants.
			addReferences(child, table, references);
		}
	}
}
