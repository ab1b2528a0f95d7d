/*
 * TableImpl wraps a TableDTO and uses its data source as the table name. getColumns returns the
 * columns the DTO already holds. When it holds none, it asks the remote model management service
 * for the columns of that data source. Notes come from a fixed resource string, and the setters
 * store nothing.
 */
package com.ralnoro.analytics.app.mds.api.dto;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.api.interfaces.Table;
import com.ralnoro.analytics.modelmanager.ExecutionResults;
import com.ralnoro.analytics.modelmanager.ModelServerException;
import com.ralnoro.analytics.modelmanager.dto.ColumnDTO;
import com.ralnoro.analytics.modelmanager.metadata.TableDTO;
import com.ralnoro.modelmanager.client.ModelManagementServiceInterface;
import com.ralnoro.modelmanager.client.ServiceClientFactory;

import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.impl.Log4JLogger;

/**
 * Table implementation.
 */
public class TableImpl
    extends AbstractDTO
    implements Table {

	
  public TableImpl (Object REMOTEOBJECT) {
    super (REMOTEOBJECT) ;
  }
	
	
	public ExecutionResults open()
	    throws RemoteException,
	           ModelServerException {


	    getDTO();
	    return null ;

	}


  protected final TableDTO getDTO() {
    return (TableDTO) this.serverObj;
  }	
	public Map<String, ColumnDTO> getColumns () {
	  // Nothing is wrapped, so a new empty map is returned without calling the service.
	  if (getDTO() == null) {
	    return new HashMap<String, ColumnDTO>();
	  }
	  
	  Map<String, ColumnDTO> columns = getDTO().getColumns();
	  // The DTO's own columns are used only when the map is non-null and non-empty; an empty map
	  // is fetched from the service instead.
	  if (columns != null && columns.size() != 0) {
	    return columns;
	  }
	  String dataSource = getDTO().getDataSource();

	  ModelManagementServiceInterface modelMgtService =
	    ServiceClientFactory.getRemoteModelManagementService();

	  try {
	    // Any exception from the service is rethrown wrapped in a RuntimeException. The result is
	    // returned as it is, may be null, and is not stored back on the DTO.
	    columns = modelMgtService.getColumns(dataSource);
	  } catch (Exception e) {
	    throw new RuntimeException(e);
	  }

	  return columns;
	}


	
	
	/**
	 * The name is the data source. It is null when nothing is wrapped, where the inherited getName
	 * gives "".
	 */
	public String getName() {
	  	if (getDTO() == null) {
	  	  return null;
	  	}else{
	  	    return getDTO().getDataSource();
	  	}
  	}
	


	public String getNotes() {
		return RB.getString ("common_not_implemented.txt");
	}

	public void setNotes(String notes) {
	    log.debug (RB.getString ("common_not_implemented.txt"));
		return;
	}

	public void setType(String in_type) {
		return ;
	}

	public Map getUserDefinedProperties() {
		return null;
	}

	public void setUserDefinedAttributes(Map attributes) {
		return;
	}	
	
private static final Log log = new Log4JLogger(TableImpl.class.getName());
}
