/*
 * Declares remote read-only queries about a session's environment, with a few setters. The queries
 * cover libraries, catalogs, tables and data sets with their AccessLevel, observation counts,
 * table and variable metadata, hosts, OLAP schemas, user context and macro values. The setters
 * cover JDBC logging and domain credentials. Most calls take a session id.
 * isProjectAutoexecEnabled, isEnvironmentAutoexecEnabled, getLicenseLevel and getActionLabels take
 * none, so their answers do not depend on a session.
 */
package com.ralnoro.analytics.forecasting.midtier.api.remote;

import com.ralnoro.analytics.forecasting.client.api.AccessLevel;
import com.ralnoro.analytics.forecasting.client.api.LicenseLevel;
import com.ralnoro.analytics.forecasting.client.api.LogicalWorkspaceServerDescription;
import com.ralnoro.analytics.forecasting.client.api.SasDataSetShortDescriptor;
import com.ralnoro.analytics.forecasting.client.api.UserAction;
import com.ralnoro.analytics.forecasting.client.api.UserContext;
import com.ralnoro.analytics.forecasting.client.api.dataspec.TableMetaData;
import com.ralnoro.analytics.forecasting.client.api.dataspec.VariableMetaData;
import com.ralnoro.analytics.timeseries.exception.CheckedExceptionWrapper;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

public interface RemoteInformationServiceInterface {
    LogicalWorkspaceServerDescription getCurrentLogicalWorkspaceServer(String sessionId) throws CheckedExceptionWrapper;

    /**
     * Returns the count as a double. The count is computed from the statements array, the data set
     * name and a where clause.
     */
    double getNobs(String sessionId, String[] statements, String dataSetName, String whereClause) throws CheckedExceptionWrapper;

    /**
     * Three listing calls return names mapped to AccessLevel. Three single-item calls answer the
     * AccessLevel of one library, catalog or table.
     */
    Map<String, AccessLevel> getUserCatalogs(String sessionId, String libraryName) throws CheckedExceptionWrapper;

    Map<String, AccessLevel> getUserLibraries(String sessionId) throws CheckedExceptionWrapper;

    Map<String, AccessLevel> getUserTables(String sessionId, String libraryName) throws CheckedExceptionWrapper;

    AccessLevel getUserCatalogAccessLevel(String sessionId, String libraryName, String catalogName) throws CheckedExceptionWrapper;

    AccessLevel getUserTableAccessLevel(String sessionId, String libraryName, String tableName) throws CheckedExceptionWrapper;

    AccessLevel getUserLibraryAccessLevel(String sessionId, String libraryName) throws CheckedExceptionWrapper;

    boolean dataSetExists(String sessionId, String libraryName, String dataSetName) throws CheckedExceptionWrapper;

    String[] getDataSets(String sessionId, String libraryName) throws CheckedExceptionWrapper;

    String getLibraryAssignment(String sessionId, String libraryName) throws CheckedExceptionWrapper;

    /**
     * Returns a raw HashMap, so key and value types are unchecked.
     */
    HashMap getSessionProperties(String sessionId) throws CheckedExceptionWrapper;

    SasDataSetShortDescriptor[] getSasDataSetShortDescriptors(String sessionId, String libraryName) throws CheckedExceptionWrapper;

    /**
     * Overloaded: with a table name it returns one TableMetaData, without one an array for the
     * whole library.
     */
    TableMetaData[] getTableMetaData(String sessionId, String libraryName) throws CheckedExceptionWrapper;

    TableMetaData getTableMetaData(String sessionId, String libraryName, String tableName) throws CheckedExceptionWrapper;

    VariableMetaData[] getVariablesMetaData(String sessionId, String libraryName, String tableName) throws CheckedExceptionWrapper;

    /**
     * Domains are looked up for one host name, which getHostNames can supply.
     */
    String[] getHostDomains(String sessionId, String hostName) throws CheckedExceptionWrapper;

    String[] getHostNames(String sessionId) throws CheckedExceptionWrapper;

    String[] getOLAPSchemas(String sessionId) throws CheckedExceptionWrapper;

    void setLogJDBCActivity(String sessionId, boolean enable) throws CheckedExceptionWrapper;

    UserContext getUser(String sessionId) throws CheckedExceptionWrapper;

    /**
     * Sets a credential for one domain from the user id and password arguments.
     */
    void setDomainCredential(String sessionId, String domain, String userId, String password) throws CheckedExceptionWrapper;

    /**
     * Takes a map of String parameters and returns a map of the same type.
     */
    Map<String, String> getSessionParameters(String sessionId, Map<String, String> parameters) throws CheckedExceptionWrapper;

    boolean isProjectAutoexecEnabled() throws CheckedExceptionWrapper;

    boolean isEnvironmentAutoexecEnabled() throws CheckedExceptionWrapper;

    LicenseLevel getLicenseLevel() throws CheckedExceptionWrapper;

    EnumMap<UserAction, String> getActionLabels() throws CheckedExceptionWrapper;

    String getMacroVariableValue(String sessionId, String macroVariableName) throws CheckedExceptionWrapper;
}
