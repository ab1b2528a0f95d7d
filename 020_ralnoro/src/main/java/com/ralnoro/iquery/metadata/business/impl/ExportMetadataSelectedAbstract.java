package com.ralnoro.iquery.metadata.business.impl;

import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.iquery.metadata.business.DataSelection;
import com.ralnoro.iquery.metadata.business.DataSource;
import com.ralnoro.iquery.metadata.business.ExportColumn;
import com.ralnoro.iquery.metadata.business.ExportColumnGroup;
import com.ralnoro.iquery.metadata.business.ExportDataSource;
import com.ralnoro.iquery.metadata.business.ExportFilter;
import com.ralnoro.iquery.metadata.business.ExportObject;
import com.ralnoro.iquery.metadata.business.ExportSelectionMetadata;

import java.util.Collections;
import java.util.List;

/**
 * Common methods for both relational and OLAP.
 * 
 * <p>
 * Each data source is represented by an <code>ExportDataSource</code> object, each filter by an <code>ExportFilter</code> object, each
 * column by an <code>ExportColumn</code> object and each column group by an <code>ExportColumnGroup</code> object.
 * </p>
 */
abstract class ExportMetadataSelectedAbstract extends ExportMetadataAbstract implements ExportSelectionMetadata {

  private final ExportDataSourceFactory exportDataSources;
  private final ExportColumnFactory exportColumns;
  private final ExportFilterFactory exportFilters;
  private final ExportColumnGroupFactory exportColumnGroups;

  /**
   * Constructor.
   * 
   * @param dataSelection
   *        Underlying data selection object
   * @throws MetadataException
   *         Thrown if an error occurs
   */
  public ExportMetadataSelectedAbstract(final DataSelection dataSelection) throws MetadataException {

    // Factories come from getSingleton. The objects they create are cached through this selection
    // (put/getUniqueExportObject), which is why every factory call passes this.
    super(dataSelection);
    this.exportDataSources = ExportDataSourceFactory.getSingleton();
    this.exportColumns = ExportColumnFactory.getSingleton();
    this.exportFilters = ExportFilterFactory.getSingleton();
    this.exportColumnGroups = ExportColumnGroupFactory.getSingleton();
  }

  /**
   * Get the list of data sources that are actually used in this query.
   * 
   * @return A list of export data source objects.
   * @throws MetadataException
   *         Thrown if error occurs
   */
  @Override
  public List<ExportDataSource> getExportDataSourcesUsed() throws MetadataException {
    final List<ExportDataSource> collection = 
        getCollection(
            "AllDataSourcesUsed",
            exportDataSources,
            ExportDataSourceFactory.DiscoverDataSources.AllDataSourcesUsed,
            this);
    return collection;
  }

  /**
   * Get the list of columns that are actually used in this query.
   * 
   * @return A list of export columns.
   * @throws MetadataException
   *         Thrown if error occurs
   */
  @Override
  public List<ExportColumn> getExportColumnsUsed() throws MetadataException {
    // Used and available columns share one factory and differ only in the name string and the
    // discovery mode passed. Keep each pair matched when adding a mode.
    final List<ExportColumn> collection = 
        getCollection(
            "ExportColumnsUsed",
            exportColumns,
            ExportColumnFactory.DiscoverResultItems.AllResultItemsUsed,
            this);
    return collection;
  }

  /**
   * Get the list of columns that are available from <b>the data source(s) that are actually used in this query</b>.
   * 
   * @return A list of export columns.
   * @throws MetadataException
   *         Thrown if error occurs
   */
  @Override
  public List<ExportColumn> getExportColumnsAvailable() throws MetadataException {
    final List<ExportColumn> collection = 
        getCollection(
            "ExportColumnsAvailable",
            exportColumns,
            ExportColumnFactory.DiscoverResultItems.AvailableResultItems,
            this);
    return collection;
  }

  /**
   * Get the list of export filter items/objects that are actually used in this query.
   * 
   * @return A list of export filter items/objects.
   * @throws MetadataException
   *         Thrown if error occurs
   */
  @Override
  public List<ExportFilter> getExportFiltersUsed() throws MetadataException {
    final List<ExportFilter> collection = 
        getCollection(
            "AllFilterItemsUsed",
            exportFilters,
            ExportFilterFactory.DiscoverFilterItems.AllFilterItemsUsed,
            this);
    return collection;
  }

  /**
   * Get the list of export filter items/objects that are selected.
   * 
   * @return A list of export filter items/objects.
   * @throws MetadataException
   *         Thrown if error occurs
   */
  @Override
  public List<ExportFilter> getExportFiltersSelected() throws MetadataException {
    final List<ExportFilter> collection = 
        getCollection(
            "SelectedFilterItems",
            exportFilters,
            ExportFilterFactory.DiscoverFilterItems.SelectedFilterItems,
            this);
    return collection;
  }

  /**
   * Get the list of export filter items/objects that are available from <b>the data source(s) that are actually used in this query</b>.
   * 
   * @return A list of export filter items/objects.
   * @throws MetadataException
   *         Thrown if error occurs
   */
  @Override
  public List<ExportFilter> getExportFiltersAvailable() throws MetadataException {
    final List<ExportFilter> collection = 
        getCollection(
            "AvailableFilterItems",
            exportFilters,
            ExportFilterFactory.DiscoverFilterItems.AvailableFilterItems,
            this);
    return collection;
  }

  /**
   * Get the complete list of column groups of this query.
   * 
   * @return A list of export column groups.
   * @throws MetadataException
   *         Thrown if error occurs
   */
  @Override
  public List<ExportColumnGroup> getExportColumnGroups() throws MetadataException {

    final List<ExportColumnGroup> collection = 
        getCollection(
            "ExportColumnGroups",
            exportColumnGroups,
            ExportColumnGroupFactory.DiscoverColumnGroups.AllColumnGroups,
            this);
    return collection;
  }

  /**
   * Get the export column given a select metadata item which may or may not be a result item in a column.
   * 
   * @param underlyingDataItem
   *        The actual underlying metadata data item (result item).
   * @return The export column
   * @throws MetadataException
   *         Thrown if error occurs
   */
  @Override
  public ExportColumn getExportColumn(final DataItem underlyingDataItem) throws MetadataException {
    // Column names are built with no options, and the same empty options are passed to find so the
    // lookup uses the same name.
    final Object[] options = {};
    final String uniqueExportName = exportColumns.makeUniqueExportName(underlyingDataItem, this, options);
    final List<String> uniqueExportNames = Collections.singletonList(uniqueExportName);
    final List<ExportColumn> exportObjects = exportColumns.find(uniqueExportNames, this, options);
    // A data item that yields no export column raises MetadataException; this method never returns
    // null.
    if (exportObjects.size() < 1) {
      throw new MetadataException(getCannotFindByUniqueObjectNamesMessage(exportColumns, uniqueExportNames));
    }
    // If find returns several columns for the one name, the first is used.
    final ExportColumn result = exportObjects.get(0);
    return result;
  }

  /**
   * Get the export data source given a metadata data source. THIS METHOD LOOKS UP THE CACHE TO CHECK WHETHER An ExportDataSource object
   * already exists with respect to supplied metadata.
   * 
   * @param dataSource
   *        The actual metadata data source.
   * @param createOptions
   *        Additional options to be passed (e.g. for uniqueness). NB: ignored if the data source already exists.
   * @return The export data source.
   * @throws MetadataException
   *         Thrown if error occurs
   */
  @Override
  public ExportDataSource getExportDataSource(
      final DataSource dataSource,
      final Object... createOptions) throws MetadataException {
    // The name depends on createOptions. On a cache hit the options are not used, and the
    // first-created object is returned.
    final String uniqueExportName = exportDataSources.makeUniqueExportName(dataSource, this, createOptions);
    ExportDataSource result;
    final ExportObject<?, ?> alreadyCached = getUniqueExportObject(uniqueExportName);
    if (alreadyCached != null) {
      // have a cache 'hit', but make sure it's the same underlying object!
      final Object underlyingObject = alreadyCached.getUnderlyingObject();
      // Reference identity, not equals(): a distinct data source that yields a name already cached
      // is rejected.
      if (underlyingObject != dataSource) {
        throw new MetadataException(getDuplicateUniqueExportNameMessage(uniqueExportName, dataSource, underlyingObject));
      }
      // No exception, so we can return wrapped, cached object
      result = (ExportDataSource) alreadyCached;
    } else {
      // no cache 'hit' -> create object, save in cache, and return.
      result = exportDataSources.createObject(uniqueExportName, dataSource, this, createOptions);
      // Cached under its name so later lookups for the same data source and options return this
      // object.
      putUniqueExportObject(uniqueExportName, result); // caches result
    }
    return result;
  }

}
