/*
 * Builds the query runners for a brushed summarized result: one over the query's own data detail
 * filter and, only when a brush filter is defined, a second over the data and brush filters
 * merged. Each runner gets its own copy of the query properties with a "_vad_TOTAL_COUNT" brush
 * column added.
 */
package com.ralnoro.bidata.result.brush;

import com.ralnoro.bidata.query.QueryProperties;
import com.ralnoro.bidata.query.filter.Filter;
import com.ralnoro.bidata.result.InternalResultInterface;
import com.ralnoro.bidata.result.lasr.LasrSummarizedQueryRunner;

public class BrushedSummarizedQueryRunner extends AbstractBrushedQueryRunner implements InternalResultInterface {
  public BrushedSummarizedQueryRunner(final QueryProperties queryProperties) {
    super(queryProperties);
    // With null properties no runner is built here, and both result fields keep whatever the base
    // class gave them.
    if (queryProperties != null) {
      Filter brushFilter   = queryProperties.getBrushDetailFilter();
      Filter dataFilter    = queryProperties.getDataDetailFilter();

      // create an Unbrushed Query runner
      QueryProperties unbrushedQueryProperties = new QueryProperties(queryProperties);
      unbrushedQueryProperties.addBrushColumn("_vad_TOTAL_COUNT", "");

      _dataFilterResult = new LasrSummarizedQueryRunner(unbrushedQueryProperties);

      // Without a brush filter, _brushedFilterResult is not set here, so only the unbrushed runner
      // exists.
      if (brushFilter.isFilterDefined()) {
        // create the combined data and Brush filter
        Filter mergedFilter = new Filter(dataFilter, brushFilter);

        QueryProperties brushQueryProperties = new QueryProperties(queryProperties);
        brushQueryProperties.setDataDetailFilter(mergedFilter);

        // since this filter may reference new Hierarchies/Measures, make sure these are valid and okay
        brushQueryProperties.constructHierarchiesAndMeasuresReferencedInFilterThatDontExistYet(mergedFilter);
        brushQueryProperties.addBrushColumn("_vad_TOTAL_COUNT", "");

        _brushedFilterResult = new LasrSummarizedQueryRunner(brushQueryProperties);
      }
    }
  }
}
