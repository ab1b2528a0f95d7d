/*
 * Stands in for a query that is never run. It supplies only the query data element list, built
 * from the query properties in the same way as a relational query. MergeColumnsOfResults reads the
 * column count and column info of this object to learn the presented position of each merged
 * column. Every data accessor here answers empty: zero rows, null cells and null row metadata.
 */
package com.ralnoro.bidata.result.multiResult;

import com.ralnoro.bidata.query.QueryProperties;
import com.ralnoro.bidata.query.lasr.LasrQueryRunnerHelper;
import com.ralnoro.bidata.result.RowMetadata;
import com.ralnoro.bidata.result.lasr.AbstractLasrQueryRunner;

import java.util.HashMap;
import java.util.Map;

public class MergeColumnsOfResultImaginaryQuery extends AbstractLasrQueryRunner {

  /**
   * Public constructor
   */
  public MergeColumnsOfResultImaginaryQuery(final QueryProperties queryProperties) {
    super(queryProperties);
    // Building the element list is the only work this runner does. initialize does nothing
    // further.
    _queryDataElementList = LasrQueryRunnerHelper
        .buildLasrRelationalQueryDataElementList(queryProperties);
  }

  public void initialize() {
    return;
  }

  @Override
  public long getActualDataRowCount() {
    return 0;
  }

  @Override
  public Object getCellAt(long row, int column) {
    return null;
  }

  @Override
  public boolean hasDataBeenAggregated() {
    return true;
  }

  public RowMetadata getRowMetadata(long row){
    return null;
  }
  
  public Object getProperty(String name) {
    return getPropertyMap().get(name);
  }

  public Map<String, Object> getPropertyMap() {
    // A new empty map is built on each call, so getProperty returns null for every name.
    Map<String, Object> propertyMap = new HashMap<String, Object>();
    return propertyMap;
  }
}
