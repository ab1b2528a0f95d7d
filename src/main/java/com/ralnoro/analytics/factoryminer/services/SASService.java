/*
 * Declares the contract through which the services layer obtains workspace, language,
 * data-connection and result-set client interfaces. Through it the layer also submits code, gets
 * and puts macro variables, and reads, writes, deletes and streams files. Many operations come in
 * two forms: one with no session argument, and one that takes a WorkspaceServiceInterface, and
 * often a LanguageServiceInterface, from the caller. A caller can get these objects from
 * getWorkspaceService and getLanguageService, pass them to the session-taking overloads, and then
 * hand them to releaseServices. Most methods declare FactoryMinerException; addLoadCatalog,
 * cloneSession, getMacroVariable and releaseServices declare none.
 */
package com.ralnoro.analytics.factoryminer.services;

import com.ralnoro.analytics.factoryminer.services.common.FactoryMinerException;
import com.ralnoro.analytics.factoryminer.services.processor.DataProcessorInterface;
import com.ralnoro.analytics.factoryminer.services.util.NameValuePair;
import com.ralnoro.svcs.resultsetviewing.client.ResultSetViewerInterface;
import com.ralnoro.svcs.workspace.client.DataConnectionServiceInterface;
import com.ralnoro.svcs.workspace.client.DataServiceInterface;
import com.ralnoro.svcs.workspace.client.FileServiceInterface;
import com.ralnoro.svcs.workspace.client.LanguageServiceInterface;
import com.ralnoro.svcs.workspace.client.WorkspaceServiceInterface;

import java.io.OutputStream;
import java.util.List;
import java.util.zip.ZipOutputStream;

public interface SASService
{
  WorkspaceServiceInterface getWorkspaceService() throws FactoryMinerException;
  /**
   * Overload that takes a log configuration path.
   */
  WorkspaceServiceInterface getWorkspaceService(String logConfigPath) throws FactoryMinerException;
  LanguageServiceInterface getLanguageService(WorkspaceServiceInterface workspaceService) throws FactoryMinerException;
  /**
   * Takes both the workspace service and the language service, plus a library name, type and path.
   */
  void assignLibref(WorkspaceServiceInterface workspaceService, LanguageServiceInterface languageService, 
    String libName, String libType, String libPath) throws FactoryMinerException;
  void addLoadCatalog(List<String> pathList);
  String cloneSession();
  /**
   * Overloaded to start from either a DataServiceInterface or a WorkspaceServiceInterface.
   */
  DataConnectionServiceInterface getDataConnectionServiceInterface(DataServiceInterface dataService)
    throws FactoryMinerException;
  DataConnectionServiceInterface getDataConnectionServiceInterface(WorkspaceServiceInterface workspaceService)
    throws FactoryMinerException;
  DataServiceInterface getDataServiceInterface(WorkspaceServiceInterface workspaceService) throws FactoryMinerException;
  /**
   * logNamePath is a mutable StringBuilder, which lets an implementation write a value back to the
   * caller.
   */
  ResultSetViewerInterface getResultSetViewerInterface(DataConnectionServiceInterface dataSvc, StringBuilder logNamePath)
    throws FactoryMinerException;
  /**
   * Hands the named library and data set to a DataProcessorInterface. The second overload runs
   * against caller-supplied services.
   */
  void doProcessResultSet(String sasLibName, String sasDataSetName, DataProcessorInterface processor)
    throws FactoryMinerException;
  void doProcessResultSet(WorkspaceServiceInterface workspaceService, LanguageServiceInterface languageService,
    String sasLibName, String sasDataSetName, DataProcessorInterface processor) throws FactoryMinerException;
  void deleteFile(String path) throws FactoryMinerException;
  long getFileSize(String path) throws FactoryMinerException;
  boolean getFileExists(String path) throws FactoryMinerException;
  /**
   * Looks up a name in a caller-supplied list of NameValuePair rather than a session, and declares
   * no checked exception.
   */
  String getMacroVariable(String name, List<NameValuePair> vars);
  byte[] readFile(String path) throws FactoryMinerException;
  List<String> readTextFile(String path) throws FactoryMinerException;
  void releaseServices(WorkspaceServiceInterface workspaceService, LanguageServiceInterface languageService);
  /**
   * Writes to a caller-supplied OutputStream; the three-argument overload also takes an output
   * path.
   */
  void streamFile(String path, OutputStream outContent) throws FactoryMinerException;
  void streamFile(String inPath, String outPath, OutputStream outContent) throws FactoryMinerException;
  void streamZippedDirectory(String path, OutputStream outContent) throws FactoryMinerException;
  /**
   * updateFile and writeFile have identical signatures.
   */
  void updateFile(String path, byte[] contents) throws FactoryMinerException;
  void writeFile(String path, byte[] contents) throws FactoryMinerException;
  /**
   * Adds to a ZipOutputStream passed in by the caller, so repeated calls can write several entries
   * into one archive. It returns a boolean.
   */
  boolean streamZippedFile(String targetPath, String entryName, ZipOutputStream targetStream,
    FileServiceInterface directorySvc) throws FactoryMinerException;
  /**
   * submitSASCode has four overloads. They take statements only; statements with workspace and
   * language services; or, in two forms with and without a language service, values and macro
   * names to look up, returning a list of NameValuePair.
   */
  void submitSASCode(List<String> statements) throws FactoryMinerException;
  void submitSASCode(WorkspaceServiceInterface workspaceService, LanguageServiceInterface languageService, 
    List<String> statements) throws FactoryMinerException;
  List<NameValuePair> submitSASCode(WorkspaceServiceInterface workspaceService, LanguageServiceInterface languageService,
    List<String> statements, List<NameValuePair> values, List<String> macroLookups, boolean forceTrueResolution)
    throws FactoryMinerException;
  List<NameValuePair> submitSASCode(WorkspaceServiceInterface workspaceService, List<String> statements, 
    List<NameValuePair> values, List<String> macroLookups, boolean forceTrueResolution) throws FactoryMinerException;
  /**
   * symget takes a list of names and returns name-value pairs, while symput takes name-value pairs
   * and returns nothing. Both run against a caller-supplied workspace.
   */
  List<NameValuePair> symget(WorkspaceServiceInterface workspaceService, List<String> macroVariableNames)
    throws FactoryMinerException;
  void symput(WorkspaceServiceInterface workspaceService, List<NameValuePair> macroVariables) 
    throws FactoryMinerException;
}
