package com.ralnoro.analytics.datamining.provider.service.helpers;

import com.ralnoro.analytics.datamining.provider.model.DataTableWithSourceWrapper;
import com.ralnoro.casmanagement.server.representations.CasServer;
import com.ralnoro.casmanagement.server.representations.CasServerConnection;
import com.ralnoro.casmanagement.session.representations.CasSession;
import com.ralnoro.casmanagement.table.representations.TableDetails;
import com.ralnoro.commons.rest.exceptions.http.BadRequestException;
import com.ralnoro.commons.rest.exceptions.http.ServerErrorException;
import com.ralnoro.datasources.representations.Source;
import com.ralnoro.datatables.representations.Table;

public interface CasSessionServiceHelper {
    
    /** The location of the CAS Management Service to get the REST URIs to endpoints */
    public final static String CAS_MANAGEMENT_SERVICE_CONTEXT_ROOT = "/casManagement";
    
    /** The load (of a table) link relationship */
    public final static String TABLE_LOAD_REL = "load";
    
    /**
     * The CAS Management client will start a new CAS session on the CAS server provided by the casServer param
     * 
     * @param casServer the CAS server on which to start the session (server name, server URI)
     * @return the CasSession created
     * @throws ServerErrorException
     */
    CasSession startCasSession(CasServer casServer) throws ServerErrorException;

    /**
     * The CAS Management client will end the CasSession session passed by the casSession param
     * 
     * @param casSession - the CAS session to be ended
     * @param message - the message to be logged
     * @throws ServerErrorException
     */
    void endCasSession(CasSession casSession, String message) throws ServerErrorException;
    
    /**
     * Get the connection data for the cas server
     * 
     * @param casServer the CAS server from which the data is fetched
     * @return The connection data
     * @throws ServerErrorException
     */
    CasServerConnection getCasConnectionInfo(CasServer casServer) throws ServerErrorException;

    /**
     * Retrieves the info for this data table (e.g., caslib, server name, table name, etc.)
     * 
     * @param dataTableURI
     * @return the data table requested
     * @throws ServerErrorException
     */
    Table getDataTableInfo(String dataTableURI) throws ServerErrorException;
    
    /**
     * Retrieves the information about which CAS server provides the cas connection for this data table
     * 
     * @param dataTable
     * @return the CAS server information
     * @throws ServerErrorException
     */
    CasServer getCASServerInfoForDataTable(Table dataTable) throws ServerErrorException;

    /**
     * Get the information for this data table and data source.
     * 
     * @param dataTableURI the URI of the data table
     * @return the table and its data source information
     * @throws BadRequestException
     * @throws ServerErrorException
     */
    DataTableWithSourceWrapper getTableAndSourceInformation(String dataTableURI) throws BadRequestException, ServerErrorException;

    /**
     * Loads and promotes the data table
     * 
     * @param table The table representation
     * @param casServerName the server to load the data table into
     * @throws BadRequestException
     * @throws ServerErrorException
     */
    void loadAndPromoteDataTable(Table table, String casServerName) throws ServerErrorException, BadRequestException;

    /**
     * Loads then promotes the specified table. If the operation times out, do not throw an exception here allows us to hit
     * the load task link one more time to resolve a timeout issue
     * 
     * @param table The table representation
     * @param casServerName the server to load the data table into
     * @return true if the DT load completed, false otherwise
     * @throws ServerErrorException
     */
    boolean loadAndPromoteTable(Table table, String casServerName)  throws ServerErrorException;
    
    /**
     * Loads and promotes the data table
     * 
     * @param dataTableURI the data table to load and promote
     * @param isObservationIDSelected if true, the observation ID to force the automatic generation of Id during table load is specified.
     * @return the representation of the data table and data source associated with it.
     * @throws BadRequestException
     * @throws ServerErrorException
     */
    DataTableWithSourceWrapper loadAndPromoteDataTable(String dataTableURI, boolean isObservationIDSelected) throws BadRequestException, ServerErrorException;
    
    /**
     * Get a CAS server resource representation by its name. If CAS server doesn't exist, throw a Resource Not Found exception
     * that will end up being a 404 error.
     * 
     * @param serverName
     * @return CAS server representation
     * @throws ServerErrorException
     */
    CasServer getCASServerInfo(String serverName) throws ServerErrorException;

    /**
     * Get a data source representation name by its URI. If data source doesn't exist, throw a Resource Not Found exception that
     * will end up being a 404 error.
     * 
     * @param dataSourceURI
     * @return the data source from which to get the caslib   
     * @throws ServerErrorException
     */
    Source getDataSource(String dataSourceURI) throws ServerErrorException;


    /**
     * Retrieve the caslib information from this source
     * 
     * @param dataSourceURI, the URI of the data source
     * @return the source of the caslib
     * @throws BadRequestException
     * @throws ServerErrorException
     */
    Source getCasLibSource(String dataSourceURI) throws BadRequestException, ServerErrorException;
    
    /**
     * Copy the source table into the destination table.  This will overwrite the existing destination table if replace is true
     * 
     * @param serverName the name of server where copy the table
     * @param sourceLibrary the name of the source library
     * @param sourceTable the name of the source table
     * @param destLibrary the name of the destination library
     * @param destTable the name of the destination table
     * @param replace replace the destination table if true
     * @return the table data information
     * @throws BadRequestException
     * @throws ServerErrorException
     */
    TableDetails copyCasTable(String serverName, String sourceLibrary, String sourceTable, String destLibrary, String destTable, boolean replace) 
            throws BadRequestException, ServerErrorException;
}
