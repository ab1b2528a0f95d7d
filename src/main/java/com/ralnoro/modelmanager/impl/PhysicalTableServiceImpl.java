/*
 * Gives model manager clients table metadata by resolving a table id through the inherited model
 * repository, then reading or changing the physical table found there. Each member does its own
 * lookup through table(), so nothing is cached between calls and each call sees the repository's
 * current object. Column reads become ColumnDTOs; the other reads return the table's own objects.
 */
package com.ralnoro.modelmanager.impl;

import com.ralnoro.analytics.modelmanager.dto.ColumnDTO;
import com.ralnoro.analytics.modelmanager.metadata.TableDTO;
import com.ralnoro.modelmanager.client.PhysicalTableServiceInterface;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.ColumnInterface;
import com.ralnoro.services.information.metadata.DataTableRoleInterface;
import com.ralnoro.services.information.metadata.PhysicalTableAttributes;
import com.ralnoro.services.information.metadata.PhysicalTableInterface;
import com.ralnoro.services.information.metadata.RelationalSchemaInterface;
import com.ralnoro.services.information.metadata.SASLibraryInterface;
import java.rmi.RemoteException;
import java.util.List;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The model manager's PhysicalTableServiceInterface: each member looks the table up in the model repository by its id
 * and forwards to it. The classifier maps, roles, schema, a column's place and the setting of a table's name and row
 * count have no member on the table to forward to; they answer nothing and change nothing.
 */
public class PhysicalTableServiceImpl extends MetadataDelegate implements PhysicalTableServiceInterface {

	public TableDTO getTableDTOByRepoId(String tableRepoDefineId) throws RemoteException, ServiceException {
		// The whole table is handed to TableDTO's constructor, which decides what to copy from it.
		return new TableDTO(table(tableRepoDefineId));
	}

	public List getTargetClassifierMaps(String tableId) throws ServiceException, RemoteException {
		return new ArrayList<>();
	}

	public List getSourceClassifierMaps(String tableId) throws ServiceException, RemoteException {
		return new ArrayList<>();
	}

	public String getTableName(String tableId) throws ServiceException, RemoteException {
		return table(tableId).getTableName();
	}

	public void setTableName(String tableId, String name) throws ServiceException, RemoteException {
	}

	public double getNumRows(String tableId) throws ServiceException, RemoteException {
		// The row count is a double on the table interface and is returned unchanged.
		return table(tableId).getNumRows();
	}

	public void setNumRows(String tableId, double rows) throws ServiceException, RemoteException {
	}

	public List<ColumnDTO> getColumns(String tableId) throws ServiceException, RemoteException {
		List<ColumnDTO> columns = new ArrayList<ColumnDTO>();
		for (ColumnInterface column : table(tableId).getColumns()) {
			// The column name fills both arguments of ColumnDTO. A table with no columns gives an
			// empty list.
			columns.add(new ColumnDTO(column.getName(), column.getName()));
		}
		return columns;
	}

	public void addColumn(String tableId, ColumnInterface col) throws ServiceException, RemoteException {
		// The column is added to the table object that the repository returns, as it is passed in.
		table(tableId).addColumn(col);
	}

	public void addColumnAt(String tableId, ColumnInterface col, int pos) throws ServiceException, RemoteException {
	}

	public void removeColumn(String tableId, ColumnInterface col) throws ServiceException, RemoteException {
		table(tableId).removeColumn(col);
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
		return table(tableId).getPhysicalTableAttributes();
	}

	public void setPhysicalTableAttributes(String tableId, PhysicalTableAttributes props) throws ServiceException, RemoteException {
		table(tableId).setPhysicalTableAttributes(props);
	}

	public SASLibraryInterface getLibrary(String tableId) throws ServiceException, RemoteException {
		return table(tableId).getLibrary();
	}

	public String getLibraryName(String tableId) throws ServiceException, RemoteException {
		// The name is read through the table's library object, so this depends on the table having
		// a library.
		return table(tableId).getLibrary().getName();
	}

	/** The table of the id (its path URL) in the model repository. */
	private PhysicalTableInterface table(String id) throws ServiceException, RemoteException {
		// The id is the object's path in the repository; an id naming anything other than a
		// physical table fails this cast with ClassCastException.
		return (PhysicalTableInterface) getMmRepository().getObject(id);
	}
}
