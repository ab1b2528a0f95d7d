package com.ralnoro.analytics.cmpfunceditor.datamodel;

import com.ralnoro.analytics.cmp.sasconnect.SASSession;
import com.ralnoro.analytics.cmpfunceditor.data.ETSDataSetSummary;
import com.ralnoro.analytics.cmpfunceditor.data.ETSEntitySummary;
import com.ralnoro.analytics.cmpfunceditor.data.ETSEntitySummaryType;
import com.ralnoro.analytics.cmpfunceditor.data.ETSFunctionGroupSummary;
import com.ralnoro.analytics.cmpfunceditor.data.ETSFunctionSummary;
import com.ralnoro.analytics.cmpfunceditor.data.ETSLibrarySummary;
import com.ralnoro.analytics.cmpfunceditor.data.ETSPackageSummary;
import com.ralnoro.analytics.cmpfunceditor.exceptions.FeEntityConvertException;
import com.ralnoro.analytics.cmpfunceditor.exceptions.FeEntityCopyException;
import com.ralnoro.analytics.cmpfunceditor.exceptions.FeEntityDeleteException;
import com.ralnoro.analytics.cmpfunceditor.exceptions.FeEntityMoveException;
import com.ralnoro.analytics.jdbc.SQLQueryUtil;

import java.sql.Connection;
import java.util.List;
import java.util.Map;

/**
 * Manages the business model that tracks, reads, and writes data (files) to the SAS Server.
 * There may be many DatamodelManagers, but they must be stored in and retreived by 
 * Environments. 
 * 
 *
 */
public interface DataModelManager
{
   /**
    * Integer codes for the entity kind. Their values 0, 1 and 2 are distinct and public, so any
    * code that stores or compares them depends on these exact numbers. Renumbering one changes the
    * meaning of values already passed around.
    */
   public static final int ETS_ENTITY_FUNCTION = 0;
   public static final int ETS_ENTITY_MODEL = 1;
   public static final int ETS_ENTITY_ALL = 2;
   
   /**
    * Defaults used when the caller gives no location. The copy, delete and convert helpers write
    * their own "WORK" literal when a library name is null or blank instead of reading this
    * constant. If the default library changes, those literals have to change with it.
    */
   public static final String DEFAULT_LIBRARY_NAME = "WORK";
   public static final String DEFAULT_FUNCTION_DATASET_NAME = "Functions";
   public static final String DEFAULT_PACKAGE_NAME = "Package";
   public static final String DEFAULT_GROUP_NAME = "";
   
   /**
    * @return the session  
    */
   public SASSession getSession();

   /** A directory in the workspace server's work library, where generated output files go. */
   public java.io.File getServerOutputLocation() throws java.io.IOException;

   /**
    * @param session the session to set
    */
   public void setSession(SASSession session);

   public boolean isLibraryWritable(String libraryName);
   
   /**
    * Returns an array because one library name can map to more than one physical path. Callers
    * should not assume a single entry.
    */
   public String[] getLibraryPaths(String libraryName);
   
   public boolean isDatasetWritable(String libName, String dsName);
   
   /**
    * Tells the IndexStore to destroy any cached info created
    */
   public void destroyCache();
   
   /**
    * @return the SQL query utility
    */
   public SQLQueryUtil getQueryUtil();
   
   /**
    * @return the navigation model
    */
   public NavigationDataModel getNavigationModel();
   
   /**
    * DataReleaseConverter submits its conversion code through the helper it gets from the entity's
    * manager here. While this returns null, conversions do nothing and throw nothing.
    */
   public SubmitSasCodeHelper getSasSubmitHelper();
   /**
    * @param codeSubmitter The ModelLoader resubmits code to the SAS Application server.
    */
   public void setSasSubmitHelper(SubmitSasCodeHelper codeSubmitter);
   
   /**
    * @param entity
    * @throws FeEntityDeleteException
    */
   public void deleteEntity(ETSEntitySummary entity ) throws FeEntityDeleteException;
   
   /**
    * Overload of deleteEntity with an extra flag. Callers that need control over whether the
    * stored data is also removed use this form.
    */
   public void deleteEntity(ETSEntitySummary entity, boolean deleteData) throws FeEntityDeleteException;
      
   /**
    * Returns a summary for the new location. The passed entity keeps its old identity, so callers
    * should use the returned object from then on.
    */
   public ETSEntitySummary renameEntity(ETSEntitySummary entity, String newLibrary, String newDatasetCategory,
                                        String newPackage, String newName, String newLabel) throws FeEntityMoveException;
  /**
   * Copy an entity (moving it to a new place). 
   * 
   * @param entity 
   * @param dstLibName
   * @param dstDSName
   * @param dstPkgName null  - keep the current value.
   * @param dstEntityName null  - keep the current value.
   * @return newly constructed entity (shallow copy).
   * @throws FeEntityCopyException
   */
   public ETSEntitySummary copyEntity(ETSEntitySummary entity, String dstLibName, String dstDSName,
                                      String dstPkgName, String dstEntityName, String dstPath)
          throws FeEntityCopyException;
   
   
   /**
    * Both conversions return the converted entity. Failure surfaces as FeEntityConvertException,
    * the same exception DataCopyHelper wraps when it copies pre-9.2 data by converting it.
    */
   ETSEntitySummary convertReleaseData(ETSEntitySummary entity) throws FeEntityConvertException;
   ETSEntitySummary convertReleaseDataToWork(ETSEntitySummary entity) throws FeEntityConvertException;
   
   public boolean doesLibraryExistInWS(String libname);
   
   /**
    * Keep the index up to date with the session the first session created gets the connection.
    * This may become much more fine grained. 
    * 
    * @return Connection itself
    */
   Connection getJDBCConnection();
   
   /**
    * Calls the model document to get the index.
    * @return A map representation of the index.
    */
   public Map<String, Object> getListingAsMap();
   
   public String getProcPrefix();
   
   public void setProcPrefix(String procPrefix);
   
   /**
    * @param libName
    * @param dstDSName
    * @param name
    * @return
    */
   public String getProcSignature(String libName, String dstDSName, String name);
   /**
    * Returns a ETSEntitySummary for a specified name. If the entity does not have a unique identifier
    * this will return the first one found, but it is preferable to send in one.
    * 
    * @param entityType
    * @param name
    * @return
    */
   public ETSEntitySummary getElement(ETSEntitySummaryType entityType, String name);
   /**
    * 
    * @param entityType
    * @param libName
    * @param dsName
    * @param pkgName
    * @param name
    * @return
    */
   
   public ETSEntitySummary getElement(ETSEntitySummaryType entityType, String libName, String dsName,
                               String pkgName, String name);
   /**
    * Return true if the specified dataset resides pysically resides in the specified library.
    * @param name Library where the dataset may reside.
    * @param dsName The dataset name.
    * @return True if it is in the library, false otherwise. 
    */
   public boolean doesDatasetExist(String name, String dsName);
   
   /**
    * Returns the name of the index dataset.
    * 
    * @return
    */
   public String getIndexDatasetName();
   public String getIndexDatasetName(boolean withCatalog);
   
   /**
    * 
    * @param libName
    * @param datasetName
    * @param pkgName
    * @param funcName
    * @return
    */
   public boolean doesFunctionExist(String libName, String datasetName,
                                    String pkgName, String funcName);
   
   public boolean doesPackageExist(String libName, String datasetName,
                                   String pgkName);
   
   /**
    * Lookups follow the hierarchy library, dataset, package, group and function. Each level needs
    * the names of all its parents, so a group or function name alone does not identify it.
    */
   public ETSLibrarySummary getETSLibrarySummary(String name);
   
   public ETSDataSetSummary getETSDatasetSummary(String libName, String dsName);
   
   public ETSPackageSummary getETSPackageSummary(String libName, String dsName,
                                                           String pkgName);
   public ETSFunctionGroupSummary getETSGroupSummary(String libName, String dsName,
                                         String pkgName, String groupName);
   public ETSFunctionSummary getETSFunctionSummary(String libName, String dsName,
                                                String pkgName, String functionName);
   
   /**
    * Get the name of the default package
    *  
    * @return
    */
   public String getDefaultPackageName();
   /**
    * get the name of the default dataset
    * 
    * @return
    */
   public String getDefaultDatasetName();
   
   /**
    * get the name of the default group
    * 
    * @return
    */
   public String getDefaultGroupName();
   
   /**
    * get the name of the default library name
    * 
    * @return
    */
   public String getDefaultLibraryName();
   
   /**
    * Calls the model document to get the libraries as a list of strings
    * @return A list of strings for the library names.
    */
   public List<String> getLibraryNames();
      
   /**
    * Calls the model document to get the data sets as a list of strings
    * 
    * @param libName
    * @return
    */
   public List<String> getDataSetNames(String libName);
   
   /**
    * Calls the model document to get the packages as a list of strings
    * 
    * @param libName
    * @param dsName
    * @return
    */
   public List<String> getPackageNames(String libName, String dsName);
   
   /**
    * Calls the model document to get the groups as a list of strings
    * 
    * @param libName
    * @param dsName
    * @param pkgName
    * @return
    */
   public List<String> getGroupNames(String libName, String dsName, String pkgName);
   
   /**
    * Calls the model document to get the function names as a list of strings
    * @param libName
    * @param dsName
    * @param pkgName
    * @return
    */
   public List<String> getFunctionNames(String libName, String dsName, String pkgName);
   
   /**
    * Narrows getFunctionNames to the functions in one group of the package. Callers must give the
    * full library, dataset and package path as well as the group.
    */
   public List<String> getFunctionNamesInGroup(String libName, String dsName, String pkgName,
                                     String groupName);
   /**
    * Creates an ETSFunctionSummary object for the specified function.
    * @param libName
    * @param dsName
    * @param pkgName
    * @param groupName
    * @param funcName
    * @param label
    * @return
    */
   public ETSFunctionSummary createETSFunctionSummary(String libName, String dsName, String pkgName,
                                                      String groupName, String funcName, String label);
   
   /**
    * Creates a new ETSPackageSummary for the specified package.
    * @param libName
    * @param dsName
    * @param pkgName
    * @param label
    * @return
    */
   public ETSPackageSummary createETSPackageSummary(String libName, String dsName,
                                                    String pkgName, String label);
   
   /**
    * Creates a new GROUP summary.
    * 
    * @param libName
    * @param dsName
    * @param pkgName
    * @param groupName
    * @param label
    * @return
    */
   public ETSFunctionGroupSummary createETSGroupSummary(String libName, String dsName,
                                                       String pkgName, String groupName, String label);
   
   /**
    * Creates a new ETSDataSetSummary.
    * 
    * @param libName
    * @param dsName
    * @return
    */
   public ETSDataSetSummary createETSDatasetSummary(String libName, String dsName);
   
   /**
    * Creates a new ETSLibrarySummary.
    * 
    * @param libName
    * @return
    */
   public ETSLibrarySummary createETSLibrarySummary(String libName);
   
   /**
    * @return Returns the ignoreLibs.
    */
   public String getIgnoreLibs();
   /**
    * Returns a list of strings containing the function code.
    * 
    * @param libName
    * @param dsName
    * @param pkgName
    * @param groupName
    * @param fullBody
    * @return
    */
   
   public List<String> getCodeLines(String libName, String dsName, String pkgName, String groupName,
                            boolean fullBody);
   /**
    * Returns code for the function based upon the dictionary look up.
    * 
    * @param libName
    * @param dsName
    * @param pkgName
    * @param groupName
    * @return
    */
   public String getCodeBody(String libName, String dsName, String pkgName, String groupName);
   /**
    * Returns the functions code.
    * 
    * @param libName
    * @param dsName
    * @param pkgName
    * @param groupName
    * @return
    */
   public String getFullCode(String libName, String dsName, String pkgName, String groupName);
   
   /**
    * Returns the submission results instead of throwing. Callers must check succeeded() and read
    * the errors, warnings or exception themselves.
    */
   public SubmitSasCodeHelper.SubmitSasResults setCMPLib(String libName, int type);
   /**
    * Get the CMPLIB. If the value has not been set or is calculated on demand the
    * modelloader may very well resubmit the dictionary query.
    * 
    * @return
    */
   public String getCMPLib();
   
   /**
    * Return true if the specified dataset is encrypted.
    * @param libname Library where the dataset resides.
    * @param dsName The dataset name.
    * @return True if the dataset is encrypted, false otherwise. 
    */
   public boolean isEncrypted(String libname, String dsName) throws Exception ;

   /**
    * The number of index entries under the given library, dataset, package and group (a null or
    * empty name matches all); -1 where the index cannot be read.
    */
   public int getChildCount(String libName, String dsName, String pkgName, String groupName);
}
