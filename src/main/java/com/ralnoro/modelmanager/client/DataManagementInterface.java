/*
 * Declares lookups for all libraries, for the tables of a library by name and for the columns of a
 * table by uuid. Every method reports failure through DataManagementException rather than
 * RemoteException.
 */
package com.ralnoro.modelmanager.client;

import com.ralnoro.analytics.modelmanager.dto.ColumnDTO;
import com.ralnoro.analytics.modelmanager.metadata.TableDTO;
import com.ralnoro.modelmanager.domain.LibraryDTO;
import com.ralnoro.modelmanager.exception.DataManagementException;

import java.util.List;

public interface DataManagementInterface {
	
	public String testMethod(String uuid) throws DataManagementException;
	
	public List<TableDTO> retrieveTables(String libraryName) throws DataManagementException;
	
	public List<LibraryDTO> retrieveLibraries() throws DataManagementException;
	
	public List<ColumnDTO> retrieveColumns(String tableUuid) throws DataManagementException;

}
