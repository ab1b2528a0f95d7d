package com.ralnoro.analytics.mfg.warranty.coreapi.filter.client;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.BaseFieldHolder;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.RetrievalFilter;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.UserIdentity;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputFieldHolder;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.ValidatedInputFields;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;

import java.util.List;
import java.util.Map;

/**
 * <p>
 * RuntimeExceptions any of the methods may throw include
 * EJBExceptions and IllegalArgumentExceptions.
 * <ul>
 *   <li>All of the methods throw an EJBException.</li>
 *   <li>Some of the methods may throw an
 *       <code>IllegalArgumentException</code>
 *       if any of their arguments passed into the method are
 *       <code>null</code>.  However, if the method is overloaded and
 *       there are multiple versions of the same method, only one of
 *       the methods may throw the <code>IllegalArgumentException</code>
 *       --there is no hard/fast rule enforced as to which version of
 *       the overloaded methods will throw the exception and which ones
 *       will allow null arguments to be passed.  Consult the java
 *       docs on each method to see which (if any) arguments are allowed
 *       to be <code>null</code>.</li>
 *   <li>Some of the methods may throw an
 *       <code>IllegalArgumentException</code>
 *       if any of their arguments are non-<code>null</code>, but
 *       are otherwise invalid in some way, depending on the
 *       method semantics.  Please see the java docs from each method
 *       to understand what the different arguments mean, and what
 *       their states were somehow invalid.</li>
 * </ul>
 * </p>
 */
public interface RemoteFilterWorkspaceInterface {

  //============================================================
  // General information methods
  //============================================================

  List getWarrantyTypes(SessionInfo sessionInfo)
    throws WarrantyException;

  //============================================================
  // Data source related methods
  //============================================================

  /**
   * Get a list of all data source groups.
   * @return List of <code>DataSourceGroup</code> objects.
   */
  List getDataSourceGroups(SessionInfo sessionInfo)
    throws WarrantyException;

  /**
   * Overload of the session-only getDataSources below. The interface contract does not fix which
   * overload, if either, rejects a null argument, so pass a non-null dsGroup unless this method's
   * own contract allows null.
   */
  List getDataSources(SessionInfo sessionInfo, DataSourceGroup dsGroup)
    throws WarrantyException;

  /**
   * Get all of the warehouses.
   */
  List getDataSources(SessionInfo sessionInfo)
    throws WarrantyException, WarrantyException;

  /**
   * Get a list of data types for a specific data source and
   * data selection type.
   */
  List getDataTypes(SessionInfo sessionInfo, DataSource ds, DataSelectionType dataSelType)
    throws WarrantyException;


  //============================================================
  // Data selection attribute related methods
  //============================================================

  /**
   * Get the attribute panel for a data type.
   * This returns the fields that will represent the UI.
   */
  InputFieldHolder getDataSelectionAttributes(SessionInfo sessionInfo, DataType dType)
    throws WarrantyException, WarrantyException;

  /**
   * Returns a BaseFieldHolder, whereas getDataSelectionAttributes for the same data type returns
   * an InputFieldHolder. Besides WarrantyException, it may throw EJBException or
   * IllegalArgumentException at runtime, as the interface contract states.
   */
  BaseFieldHolder getLookupTableAttributes(SessionInfo sessionInfo, DataType dType)
    throws WarrantyException;

  /**
   * Takes no data type, unlike getLookupTableAttributes, so the result depends only on the
   * session.
   */
  BaseFieldHolder getOtherLookupTableAttributes(SessionInfo sessionInfo)
    throws WarrantyException;

  /**
   * Take in a list of <code>AttributeValue</code> and return the values but
   * call <code>recalculate()</code> on each one.
   * If any of the values have a problem, then the list return will be of
   * different size, and will contain the completed values.
   */
  ValidatedInputFields validateDataSelectionAttributeValues(SessionInfo sessionInfo, List ddValueList)
    throws WarrantyException;

  /**
   * Reads defaults for one data type; updateDataSelectionAttributeDefaultValues writes them for
   * the same kind of key.
   */
  InputFieldHolder getDataSelectionAttributeDefaultValues(SessionInfo sessionInfo, DataType dType)
    throws WarrantyException;

  /**
   * The fieldValues list is untyped, so the signature does not check its element type; a wrong
   * element type shows up only at runtime.
   */
  void updateDataSelectionAttributeDefaultValues(SessionInfo sessionInfo, DataType dType, List fieldValues)
    throws WarrantyException;


  //============================================================
  // Warranty and claim information methods
  //============================================================

  List getProductBuildOptions(SessionInfo sessionInfo, ProductBuildOptionVariableTableMetadata variableTableMetadata, List dataFilters)
    throws WarrantyException;

  //============================================================
  // Data filter related methods
  //============================================================

  /**
   * Create an unpersisted data filter based on the product dataSelection
   */
  DataSelectionHolder newDataSelection(SessionInfo sessionInfo, DataSelectionType dataSelectionType)
    throws WarrantyException;

  /**
   * Create an unpersisted data filter based on the
   * product or claim data type.
   */
  DataSelectionHolder newDataSelection(SessionInfo sessionInfo, DataType dataType)
    throws WarrantyException;

  /**
   * Takes only the session, while the SimpleDataFilter constructor requires a WorkspaceFlag, so
   * the flag on the returned filter is chosen behind this call.
   */
  SimpleDataFilter newSimpleDataFilter(SessionInfo sessionInfo)
    throws WarrantyException;

  /**
   * Get a fully defined complex data filter object that can be used to
   * create another new data filter.
   */
  ComplexDataFilter newComplexDataFilter(SessionInfo sessionInfo)
    throws WarrantyException;

  /**
   * Save the filter definition to the database.
   * It is expected that a <code>SimpleDataFilter</code> or a
   * <code>ComplexDataFilter</code> already exists, and new components
   * have been added to this filter.
   * This method returns a data filter ID object.
   */
  ID addDataFilter(SessionInfo sessionInfo, DataFilter dataFilter)
    throws WarrantyException;

  /**
   * Updates the description of a data filter.
   */
  void updateDataFilterDescription(SessionInfo sessionInfo, DataFilter dataFilter)
    throws WarrantyException;

  /**
   * Reset the components of the existing simple data filter
   * with the components of the new simple data filter.
   */
  void updateDataFilterDefinition(SessionInfo sessionInfo, DataFilter dataFilter)
    throws WarrantyException;

  /**
   * Allows setting existing complex data filter with the new complex data filter.
   */
  void updateDataFilterDefinition(SessionInfo sessionInfo, DataFilter dataFilter, ID dataFilterId)
    throws WarrantyException;

  /**
   * Returns a fully populated data filter object for a valid ID.
   */
  DataFilter getDataFilter(SessionInfo sessionInfo, ID dataFilterId)
    throws WarrantyException;

  /**
   * Get a complete list of all of the data filters as summaries.
   */
  List getDataFilters(SessionInfo sessionInfo, RetrievalFilter retrievalFilter)
    throws WarrantyException;

  /**
   * Get a complete list of all of the data filters as summaries.
   */
  List getAllDataFilters(SessionInfo sessionInfo)
    throws WarrantyException;

  /**
   * Get a complete list of all of the data filter components for a data filter.
   */
  List getDataFilterComponents(SessionInfo sessionInfo, ID dataFilterId)
    throws WarrantyException;

  /**
   * Get a complete list of all of the data filter components for a list of data filter ids.
   */
  List getDataFilterComponents(SessionInfo sessionInfo, List dataFilterIds)
    throws WarrantyException;

  /**
   * Get a complete list of all of the data filter components for a data filter.
   */
  List getDataFilterComponents(SessionInfo sessionInfo, DataFilter dataFilter)
    throws WarrantyException;

  /**
   * Deletes a data filter.
   */
  void deleteDataFilter(SessionInfo sessionInfo, ID dataFilterId)
    throws WarrantyException;

  /**
   * Return a completely different ID for a copy of the data filter.
   */
  ID copyDataFilter(SessionInfo sessionInfo, ID dataFilterId)
    throws WarrantyException;

  /**
   * Imports a single data filter.
   */
  ImportFilterResult importFilter(SessionInfo sessionInfo, ID dataFilterId)
    throws WarrantyException;

  /**
   * Imports a list of data filters.
   */
  List<ImportFilterResult> importFilters(SessionInfo sessionInfo, List<ID> dataFilterId)
    throws WarrantyException;

  /**
   * The localize flag and the attributeValues list both shape the returned string, so two calls
   * for the same filter and attribute can return different text.
   */
  String getAttributeValueString(SessionInfo sessionInfo, ID dataFilterId, ID attributeId, boolean localize, List attributeValues)
    throws WarrantyException;

  //============================================================
  // Other methods
  //============================================================

  DiskUsageHolder getUsersDiskUsage(SessionInfo sessionInfo, UserIdentity user)
    throws WarrantyException;

  /**
   * Returns a list of objects that represent datasets.
   * Each object lists info about a dataset, including when it was last
   * accessed and how much media the (dataset + index) takes up.
   * <p>
   * This will zero, one, or multiple objects.
   * Any objects that are returned are arranged in order
   * of descending last-accessed date.
   * </p>
   * <p>
   * This method will return <code>null</code> if this filter workspace
   * does not reference a valid warranty workspace.  Note that the
   * filter workspace doesn't maintain references to what warranty workspace
   * was used to build the filter workspace, but it tries to represent itself
   * as something that will never reference a datset.
   * </p>
   * @see SessionInfo#getWorkspaceId()
   */
  List getDataSetInfo(SessionInfo sessionInfo, UserIdentity user)
    throws WarrantyException;

  /**
   * Get usage information on a dataset.
   * Note that the media used (the estimated size) of a dataset is not
   * associated with the usage, but it is instead a value of the
   * <code>DataSetInfo</code> class.
   * @see #getDataSetInfo
   */
  List getDataSetUsage(SessionInfo sessionInfo, UserIdentity user, FilterSubset dataSet)
    throws WarrantyException;

  /**
   * Delete the media associated with a subset filter or filters.
   */
  void deleteFilterSubsets(SessionInfo sessionInfo,
                           List filterSubsets)
    throws WarrantyException;

  // Determines if a data filter is accessible.
  // A data filter may become accessible if component states have changed
  boolean isDataFilterAccessible(SessionInfo sessionInfo, ID dataFilterId)
      throws WarrantyException;

  // Determines if an input set of data filter ids have 'usable' components.
  // The returned map will be the same size as the input list, and contain
  //  an entry for every data filter id provided. The map entry key contains the
  // data filter id, and the map entry value contains the associated
  // accessibility info
  Map<ID, Boolean> hasDataFilterAccess(SessionInfo sessionInfo, List<ID> dataFilterIds)
      throws WarrantyException;

  /**
   * Release resources (close cursors, etc).
   */
  void close(SessionInfo sessionInfo)
    throws WarrantyException;
}
