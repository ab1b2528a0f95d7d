package com.ralnoro.modelmanager.impl;

import com.ralnoro.analytics.modelmanager.dto.ColumnDTO;
import com.ralnoro.analytics.modelmanager.metadata.TableDTO;
import com.ralnoro.modelmanager.client.PhysicalTableServiceInterface;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.ColumnInterface;
import com.ralnoro.services.information.metadata.DataTableRoleInterface;
import com.ralnoro.services.information.metadata.PhysicalTableAttributes;
import com.ralnoro.services.information.metadata.RelationalSchemaInterface;
import com.ralnoro.services.information.metadata.SASLibraryInterface;
import java.rmi.RemoteException;
import java.util.List;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The model manager's PhysicalTableServiceInterface over the in-memory model repository (see MMRepositoryStore): its own
 * members answer nothing yet; those that it inherits do the work.
 */
public class PhysicalTableServiceImpl extends MetadataDelegate implements PhysicalTableServiceInterface {

	public TableDTO getTableDTOByRepoId(String tableRepoDefineId) throws RemoteException, ServiceException {
		return null;
	}

	public List getTargetClassifierMaps(String tableId) throws ServiceException, RemoteException {
		return new ArrayList<>();
	}

	public List getSourceClassifierMaps(String tableId) throws ServiceException, RemoteException {
		return new ArrayList<>();
	}

	public String getTableName(String tableId) throws ServiceException, RemoteException {
		return null;
	}

	public void setTableName(String tableId, String name) throws ServiceException, RemoteException {
	}

	public double getNumRows(String tableId) throws ServiceException, RemoteException {
		return 0;
	}

	public void setNumRows(String tableId, double rows) throws ServiceException, RemoteException {
	}

	public List<ColumnDTO> getColumns(String tableId) throws ServiceException, RemoteException {
		return new ArrayList<>();
	}

	public void addColumn(String tableId, ColumnInterface col) throws ServiceException, RemoteException {
	}

	public void addColumnAt(String tableId, ColumnInterface col, int pos) throws ServiceException, RemoteException {
	}

	public void removeColumn(String tableId, ColumnInterface col) throws ServiceException, RemoteException {
	}

	public RelationalSchemaInterface getSchema(String tableId) throws ServiceException, RemoteException {
		return null;
	}

	public void setSchema(String tableId, RelationalSchemaInterface schema) throws ServiceException, RemoteException {
	}

	public List getRoles(String tableId) throws ServiceException, RemoteException {
		return new ArrayList<>();
	}

	public void addRole(String tableId, DataTableRoleInterface role) throws ServiceException, RemoteException {
	}

	public void addRole(String tableId, String roleName, String roleClass) throws ServiceException, RemoteException {
	}

	public void removeRole(String tableId, DataTableRoleInterface role) throws ServiceException, RemoteException {
	}

	public PhysicalTableAttributes getPhysicalTableAttributes(String tableId) throws ServiceException, RemoteException {
		return null;
	}

	public void setPhysicalTableAttributes(String tableId, PhysicalTableAttributes props) throws ServiceException, RemoteException {
	}

	public SASLibraryInterface getLibrary(String tableId) throws ServiceException, RemoteException {
		return null;
	}

	public String getLibraryName(String tableId) throws ServiceException, RemoteException {
		return null;
	}
}
