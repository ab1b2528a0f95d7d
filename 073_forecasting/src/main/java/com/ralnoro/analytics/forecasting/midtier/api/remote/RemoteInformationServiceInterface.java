/*
 * Declares remote calls, mostly lookups, that report on a session under a context name. They cover
 * the logical workspace server, libraries, catalogs and tables with the user's AccessLevel for
 * each, data set and variable metadata, host and schema names and session properties, plus setters
 * for JDBC logging and domain credentials. Every method declares CheckedExceptionWrapper.
 */
package com.ralnoro.analytics.forecasting.midtier.api.remote;

import com.ralnoro.analytics.forecasting.client.api.AccessLevel;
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

public interface RemoteInformationServiceInterface
{
  LogicalWorkspaceServerDescription getCurrentLogicalWorkspaceServer(String contextName) throws CheckedExceptionWrapper;
  /**
   * Returns the observation count as a double; the required variable names, a marker dataset and
   * an error message are passed in with it.
   */
  double getNobs(String contextName, String[] requiredVars, String markerDs, String errorMessage) throws CheckedExceptionWrapper;
  /**
   * The three map-returning lookups narrow in steps: libraries need only the context, catalogs
   * take a library name and tables take a catalog name, and each map goes from names to an
   * AccessLevel.
   */
  Map<String,AccessLevel> getUserCatalogs(String contextName, String libraryName) throws CheckedExceptionWrapper;
  Map<String,AccessLevel> getUserLibraries(String contextName) throws CheckedExceptionWrapper;
  Map<String,AccessLevel> getUserTables(String contextName, String catalogName) throws CheckedExceptionWrapper;
  AccessLevel getUserCatalogAccessLevel(String contextName, String catalogName, String typeName) throws CheckedExceptionWrapper;
  AccessLevel getUserTableAccessLevel(String contextName, String datasetName, String libref) throws CheckedExceptionWrapper;
  AccessLevel getUserLibraryAccessLevel(String contextName, String libref) throws CheckedExceptionWrapper;
  String[] getDataSets(String contextName, String libname) throws CheckedExceptionWrapper;
  String getLibraryAssignment(String contextName, String libref) throws CheckedExceptionWrapper;
  /**
   * Returns a raw HashMap, unlike the typed Map that getSessionParameters returns.
   */
  HashMap getSessionProperties(String contextName) throws CheckedExceptionWrapper;
  SasDataSetShortDescriptor[] getSasDataSetShortDescriptors(String contextName, String path) throws CheckedExceptionWrapper;
  /**
   * Overloaded: this form takes one reference name and returns an array, while the next takes a
   * table and a libref and returns a single TableMetaData.
   */
  TableMetaData[] getTableMetaData(String contextName, String refName) throws CheckedExceptionWrapper;
  TableMetaData getTableMetaData(String contextName, String table, String libref) throws CheckedExceptionWrapper;
  VariableMetaData[] getVariablesMetaData(String contextName, String table, String libref) throws CheckedExceptionWrapper;
  String[] getHostDomains(String contextName, String hostName)throws CheckedExceptionWrapper;
  String[] getHostNames(String contextName)throws CheckedExceptionWrapper;
  String[] getOLAPSchemas(String contextName)throws CheckedExceptionWrapper;
  void setLogJDBCActivity(String contextName, boolean log) throws CheckedExceptionWrapper;
  UserContext getUser(String contextName) throws CheckedExceptionWrapper;
  void setDomainCredential(String contextName, String user, String password, String domain)throws CheckedExceptionWrapper;
  Map<String, String> getSessionParameters(String contextName, Map<String, String> parameters) throws CheckedExceptionWrapper;
  /**
   * This and getActionLabels are the two calls here that take no context name.
   */
  boolean isProjectAutoexecEnabled() throws CheckedExceptionWrapper;
  EnumMap<UserAction, String> getActionLabels() throws CheckedExceptionWrapper;
  String getMacroVariableValue(String contextName, String macroName) throws CheckedExceptionWrapper;
}
