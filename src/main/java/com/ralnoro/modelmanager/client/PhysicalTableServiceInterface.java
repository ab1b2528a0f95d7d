/*
 * Declares remote operations on the metadata of one physical table. Each method is addressed by a
 * table ID string, except the first lookup, which goes by repository define ID and returns a
 * TableDTO. Most members come in get/set or add/remove pairs for name, row count, columns, schema,
 * roles, attributes and library. Every method declares both ServiceException and RemoteException,
 * so callers must handle both.
 */
package com.ralnoro.modelmanager.client;

import com.ralnoro.analytics.modelmanager.dto.ColumnDTO;
import com.ralnoro.analytics.modelmanager.metadata.TableDTO;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.ColumnInterface;
import com.ralnoro.services.information.metadata.DataTableRoleInterface;
import com.ralnoro.services.information.metadata.PhysicalTableAttributes;
import com.ralnoro.services.information.metadata.RelationalSchemaInterface;
import com.ralnoro.services.information.metadata.SASLibraryInterface;

import java.rmi.RemoteException;
import java.util.List;

/**
 * Inherits every method of MetadataServiceInterface.
 */
public interface PhysicalTableServiceInterface extends MetadataServiceInterface {
    /**
     * The key here is a repository define ID, not the table ID that the other methods take.
     */
    TableDTO getTableDTOByRepoId(String tableRepoDefineId) throws RemoteException, ServiceException;

    /**
     * Raw List: callers cast the elements.
     */
    List getTargetClassifierMaps(String tableId) throws ServiceException, RemoteException;

    /**
     * Raw List, like the target form above, so callers cast the elements here too.
     */
    List getSourceClassifierMaps(String tableId) throws ServiceException, RemoteException;

    String getTableName(String tableId) throws ServiceException, RemoteException;

    void setTableName(String tableId, String name) throws ServiceException, RemoteException;

    /**
     * The row count is a double, not an integer type.
     */
    double getNumRows(String tableId) throws ServiceException, RemoteException;

    void setNumRows(String tableId, double rows) throws ServiceException, RemoteException;

    /**
     * Returns ColumnDTO values, while addColumn and removeColumn take ColumnInterface objects.
     */
    List<ColumnDTO> getColumns(String tableId) throws ServiceException, RemoteException;

    void addColumn(String tableId, ColumnInterface col) throws ServiceException, RemoteException;

    /**
     * Inserts at the position pos, unlike addColumn above.
     */
    void addColumnAt(String tableId, ColumnInterface col, int pos) throws ServiceException, RemoteException;

    /**
     * Takes the column object rather than a position, unlike addColumnAt.
     */
    void removeColumn(String tableId, ColumnInterface col) throws ServiceException, RemoteException;

    RelationalSchemaInterface getSchema(String tableId) throws ServiceException, RemoteException;

    void setSchema(String tableId, RelationalSchemaInterface schema) throws ServiceException, RemoteException;

    /**
     * Raw List: callers cast each role.
     */
    List getRoles(String tableId) throws ServiceException, RemoteException;

    void addRole(String tableId, DataTableRoleInterface role) throws ServiceException, RemoteException;

    /**
     * This overload takes the role by name and class strings instead of a role object.
     */
    void addRole(String tableId, String roleName, String roleClass) throws ServiceException, RemoteException;

    /**
     * Takes a role object; there is no overload that removes a role by name.
     */
    void removeRole(String tableId, DataTableRoleInterface role) throws ServiceException, RemoteException;

    PhysicalTableAttributes getPhysicalTableAttributes(String tableId) throws ServiceException, RemoteException;

    void setPhysicalTableAttributes(String tableId, PhysicalTableAttributes props) throws ServiceException, RemoteException;

    SASLibraryInterface getLibrary(String tableId) throws ServiceException, RemoteException;

    /**
     * Returns only the name, where getLibrary above returns the library object.
     */
    String getLibraryName(String tableId) throws ServiceException, RemoteException;
}
