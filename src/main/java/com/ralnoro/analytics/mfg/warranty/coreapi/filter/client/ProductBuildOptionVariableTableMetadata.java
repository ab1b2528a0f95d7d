package com.ralnoro.analytics.mfg.warranty.coreapi.filter.client;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.LookupTableMetadata;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.Pagination;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableDescriptor;

import java.util.List;

/**
 * Lookup table metadata that also carries a data source, a data mart table id and a variable
 * prefix. These are the same three required values as in ProductBuildOption.
 */
public class ProductBuildOptionVariableTableMetadata extends LookupTableMetadata {
  private static final long serialVersionUID = 16448L;
   private DataSource _dataSource;
   private ID _dmTableId;
   private String _varPrefix;
      
   /**
    * Initialize a new instance.
    * @param tableDescriptor the table descriptor
    * @param columnMetadata the column metadata
    * @param paging the pagination
    * @param whereClause the where clause
    * @param dataSource the source of this product build option, cannot be null
    * @param dmTableId the id of the pbo variable dm table, cannot be null
    * @param varPrefix the variable prefix, this string is used to locate variables in the
    * WOR pbo data mart table, cannot be null
    */
   public ProductBuildOptionVariableTableMetadata(TableDescriptor tableDescriptor, List columnMetadata,
         Pagination paging, String whereClause, DataSource dataSource, ID dmTableId, String varPrefix) {
      super(tableDescriptor, columnMetadata, paging, whereClause);
      // These checks run after the superclass constructor. Only these three arguments are checked
      // here, and a null one throws IllegalArgumentException.
      if (dataSource == null) {
         throw new IllegalArgumentException("null dataSource");
      }
      if (dmTableId == null) {
         throw new IllegalArgumentException("null dmTableId");
      }
      if (varPrefix == null) {
         throw new IllegalArgumentException("null varPrefix");
      }
      _dataSource = dataSource;
      _dmTableId = dmTableId;
      _varPrefix = varPrefix;
   }
   
   public DataSource getDataSource() {
      return _dataSource;
   }
   
   public ID getDataMartTableId() {
      return _dmTableId;
   }
   
   public String getVarPrefix() {
      return _varPrefix;
   }
}
