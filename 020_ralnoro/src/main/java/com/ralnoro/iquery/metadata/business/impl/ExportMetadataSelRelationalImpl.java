package com.ralnoro.iquery.metadata.business.impl;

import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.DataSelection;
import com.ralnoro.iquery.metadata.business.ExportColumn;
import com.ralnoro.iquery.metadata.business.ExportDataSource;
import com.ralnoro.iquery.metadata.business.ExportFilter;
import com.ralnoro.iquery.metadata.business.ExportJoin;
import com.ralnoro.iquery.metadata.business.ExportRelationalMetadata;

import java.util.List;

/**
 * Internal exported form of the metadata required to query underlying relational data.
 * 
 * <p>
 * Each data source is represented by an <code>ExportDataSource</code> object, each filter by an <code>ExportFilter</code> object, each
 * column by an <code>ExportColumn</code> object and each join by an <code>ExportJoin</code> object.
 * </p>
 */
class ExportMetadataSelRelationalImpl extends ExportMetadataSelectedAbstract
implements ExportRelationalMetadata {

  /** Export join factory */
  private final ExportJoinFactory exportJoins;

  /**
   * Constructor.
   * 
   * @param dataSelection
   *        The underlying data selection object.
   * @throws MetadataException
   *         Thrown if error occurs
   */
  ExportMetadataSelRelationalImpl(final DataSelection dataSelection) throws MetadataException {
    // The superclass sets up the data source, column, filter and column group factories. This
    // class adds only joins.
    super(dataSelection);
    this.exportJoins = ExportJoinFactory.getSingleton();
  }

  /**
   * Get list of exported joins used
   * 
   * @return list of exported joins
   * @throws MetadataException
   *         Thrown if error occurs
   */
  @Override
  public List<ExportJoin> getExportJoinsUsed() throws MetadataException {
    // Joins are discovered only for relational selections; the OLAP variant has no join
    // collection.
    final List<ExportJoin> collection = 
        getCollection(
            "AllJoinsUsed",
            exportJoins,
            ExportJoinFactory.DiscoverJoins.AllJoinsUsed,
            this);
    return collection;
  }

  /**
   * Set items to use. This implementation does nothing.
   * 
   * @param useDataSources
   *        export data sources to use
   * @param useColumns
   *        export columns to use
   * @param useFilterItems
   *        export filters to use
   * @param useJoins
   *        export joins to use
   * @throws MetadataException
   *         Thrown if error occurs
   */
  @Override
  public void setExportItemsToUse(

      final List<ExportDataSource> useDataSources,
      final List<ExportColumn> useColumns,
      final List<ExportFilter> useFilterItems,
      final List<ExportJoin> useJoins) throws MetadataException {

  }
}
