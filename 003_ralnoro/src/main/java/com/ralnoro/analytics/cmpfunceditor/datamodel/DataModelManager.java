package com.ralnoro.analytics.cmpfunceditor.datamodel;

import com.ralnoro.analytics.cmpfunceditor.data.ETSEntitySummary;
import com.ralnoro.analytics.cmpfunceditor.data.ETSEntitySummaryType;
import com.ralnoro.analytics.cmpfunceditor.exceptions.FeEntityConvertException;
import com.ralnoro.analytics.cmpfunceditor.exceptions.FeEntityCopyException;
import com.ralnoro.analytics.cmpfunceditor.exceptions.FeEntityDeleteException;
import com.ralnoro.analytics.cmpfunceditor.exceptions.FeEntityMoveException;
import com.ralnoro.analytics.jdbc.SQLQueryUtil;
import com.ralnoro.analytics.risk.c_shared.models.Session;

import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

/**
 * Contract for listing, copying, renaming, converting and deleting entities and for the cache
 * behind them. Change notifications are sent under the string constants below.
 */
public interface DataModelManager
{
    
    /**
     * These are compile-time constants, so their values are inlined into callers. Changing a value
     * means recompiling every class that uses it.
     */
    public static final String EVENT_DSREG = "EVENT_DSREG";
    public static final String EVENT_DSNAME_CHANGED = "EVENT_DSNAME_CHANGED";
    public static final String LIST_CHANGED = "LIST_CHANGED";
    public static final String LIST_ITEM_REMOVED = "LIST_ITEM_REMOVED";
    public static final String LIST_ITEM_ADDED = "LIST_ITEM_ADDED";
    
    // what caused the load
    public static final String LIST_LOAD_CAUSE_INITIAL = "CAUSE_PRIME";
    /**
     * The values differ from the constant names; for example, LIST_LOAD_CAUSE_INITIAL is
     * "CAUSE_PRIME". Match on the constant, not on a string built from its name.
     */
    public static final String LIST_LOAD_CAUSE_ITEM_ADDED = "CAUSE_ADDED";
    public static final String LIST_LOAD_CAUSE_ITEM_REMOVED = "CAUSE_REMOVED";
    public static final String LIST_LOAD_CAUSE_ITEM_MOVED = "CAUSE_MOVED";
    public static final String LIST_LOAD_CAUSE_ITEM_UPDATED = "CAUSE_UPDATED";
    public static final String LIST_LOAD_CAUSE_ITEM_CONVERT = "CAUSE_CONVERT";
    public static final String LIST_LOAD_CAUSE_LIBREF_ADDED = "CAUSE_LIBREF_ADDED";
    
    public static final String CACHE_DESTROYED = "CACHE_DESTROYED";
    public static final String SEARCH_PATH_CHANGED = "SEARCH_PATH_CHANGED";
    
    public static final String MAKE_VISIBLE = "MAKE_VISIBLE";
    
    /**
     * These are distinct codes, not bit flags. ALL (2) is not FUNCTION (0) or MODEL (1) combined,
     * so test for it by equality.
     */
    public static final int ETS_ENTITY_ALL = 2;
    public static final int ETS_ENTITY_MODEL = 1;
    public static final int ETS_ENTITY_FUNCTION = 0;
    
    /**
     * DataDeleteHelper uses this library when an entity's library is null or blank.
     */
    public static final String DEFAULT_LIBRARY_NAME = "WORK";
    public static final String DEFAULT_MODEL_DATASET_NAME = "Models";
    public static final String DEFAULT_GROUP_NAME = "";
    public static final String DEFAULT_FUNCTION_DATASET_NAME = "Functions";
    public static final String DEFAULT_PACKAGE_NAME = "Package"; 
    
    /**
     * Obtain the list of Entities, based on Type.
     * @param types
     * @return
     */
    List<ETSEntitySummary> getElements(ETSEntitySummaryType[] types);
    
    ETSEntitySummary getElement(ETSEntitySummaryType type, String fullName);

    ETSEntitySummary getElement(ETSEntitySummaryType type,
                                                                           String libraryName,
                                                                           String datasetName,
                                                                           String packageName,
                                                                           String name);

    String getPath(String libraryName, String datasetName);

    /**
     * Invoking this API causes the underlying cache to be released.
     */
    void destroyCache();

   
    ETSEntitySummary createETSEntitySummary(
                                                                       ETSEntitySummaryType entityType,
                                                                       String libName,
                                                                       String dsName,
                                                                       String pkgName,
                                                                       String label,
                                                                       String name,
                                                                       String description,
                                                                       Object created,
                                                                       Object modified,
                                                                       long revision,
                                                                       boolean isLatestRevision);
   
    
    SQLQueryUtil getQueryUtil();
    
    /// used to support copy / paste operations
    
    /**
     * Return the number of children - for a Group. 
     * @param type
     * @param lib
     * @param ds
     * @param grp
     * @return
     */
    int getChildCount(String type, String lib, String ds, String grp);
    
    boolean doesLibraryExistInWS(String library);
    
    /** copy an entity from source to destination location
     * @param srcEntity
     * @param dstType
     * @param dstLib
     * @param dstDSCat
     * @param dstPkg
     * @param dstEntityName
     * @return
     */
    ETSEntitySummary copyEntity(ETSEntitySummary srcEntity, String dstType, String dstLib, String dstDSCat,
                                                           String dstPkg, String dstEntityName)
                                                                                               throws FeEntityCopyException;
   
    // used for pre-9.1.3 to convert data
    ETSEntitySummary convertReleaseData(ETSEntitySummary entity) throws FeEntityConvertException;

    ETSEntitySummary convertReleaseDataToWork(ETSEntitySummary entitySummary) throws FeEntityConvertException ;

    ETSEntitySummary copyEntity(ETSEntitySummary srcEntity, String dstType, String dstLib, String dstDSCat,
                                String dstPkg, String dstEntityName, boolean revisionOnly)
                                                                                          throws FeEntityCopyException;

    File getFileReference(String dsName) throws FileNotFoundException, IOException;

    // rename
   
    ETSEntitySummary renameEntity(ETSEntitySummary srcEntity, String dstType, String dstLib, String dstDSCat,
                                                             String dstPkg, String dstEntityName)
                                                                                                 throws FeEntityMoveException;

    ETSEntitySummary renameEntity(ETSEntitySummary srcEntity, String dstType, String dstLib, String dstDSCat,
                                                             String dstPkg, String dstEntityName, boolean forceCopy)
                                                                                                                    throws FeEntityMoveException;

    /**
     * DataCopyHelper and DataDeleteHelper return without doing anything when handed a null
     * SubmitSasCodeHelper, so copy and delete depend on a helper being set.
     */
    void setSasSubmitHelper(SubmitSasCodeHelper helper);
    
    SubmitSasCodeHelper getSasSubmitHelper();

    // delete
  
    void deleteEntity(ETSEntitySummary entity) throws FeEntityDeleteException;
    
    void deleteEntity(ETSEntitySummary entity, boolean permanent)
                                                                 throws FeEntityDeleteException;

    Session getSession();

    void setSession(Session session);

    void refresh(String cmd);

    void addPropertyChangeListener(PropertyChangeListener propertyChangeListener);

    void removePropertyChangeListener(PropertyChangeListener propertyChangeListener);

    void primeCache();

    boolean isCacheLoaded();
    boolean isLoading();
    
    String getIndexDatasetName();
    void setIndexDatasetName(String name);
void writeIndexDataset(String value, boolean createAttemptedBeforeToRevert);
    void writeIndexDataset(boolean createAttemptedBeforeToRevert);
    /**
     * The time stamp is in milliseconds.
     */
    void tickleIndexDatasetUpdated(long timeStampMS);
   
   
    /**
     * Return true if the dataset in the given library is writable. 
     * @param lib
     * @param dsName
     * @return
     */
    boolean isDatasetWritable(String lib, String dsName);
    boolean isLibraryWritable(String lib);
   
    /**
     * Return all unique names of libraries found in the search path
     * @return List<String>
     */
    List<String> getNamesOfLibraries();
    
    /**
     * Return all unique names of data set categories among libraries found in the search path
     * @return List<String>
     */
    List<String> getNamesOfFunctionDatasets(final String lib);
    
    /**
     * Return all unique names of groups among data sets found in the search path
     * @param lname
     * @param dsname
     *
     * @return List<String>
     */
    List<String> getNamesOfFunctionGroups(final String lname, final String dsname, final String entityName);
    
    /**
     * Return all unique function package names found in the search path
     * 
     * @param libmodelName Library name of model
     * @param dsmodelName Dataset name of model
     * @return List<String>
     */
    List<String> getNamesOfPackages(final String libmodelName, final String dsmodelName );

    
    
    File getServerOutputLocation() throws IOException;


}
