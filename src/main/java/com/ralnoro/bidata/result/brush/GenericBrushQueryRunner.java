package com.ralnoro.bidata.result.brush;

import com.ralnoro.bidata.query.QueryProperties;
import com.ralnoro.bidata.query.filter.Filter;
import com.ralnoro.bidata.result.ResultQueryRunnerFactory;

/**
 * GenericBrushQueryRunner creates two query runners. One is for the non brushed query (where the filter on the query is just the detail filter), and the second for the
 * brushed query - where the filter on the query is the brush + detail filter.
 */
public class GenericBrushQueryRunner extends AbstractBrushedQueryRunner {
  /**
   * Unlike the summarized runner, this one strips brush information from both copies and lets the
   * factory choose the runner type for each query.
   */
  public GenericBrushQueryRunner(final QueryProperties queryProperties) {
    super(queryProperties);
    if (queryProperties != null) {
      Filter brushFilter   = queryProperties.getBrushDetailFilter();
      Filter dataFilter    = queryProperties.getDataDetailFilter();
      // The brush is folded in here so that the unbrushed copy also gets any hierarchies and
      // measures the brush references, even though the brush itself is removed from that copy.
      Filter combinedFilter = new Filter(brushFilter, dataFilter);


      QueryProperties unbrushedQueryProperties = new QueryProperties(queryProperties);
      unbrushedQueryProperties.eliminateBrushInformation();

      unbrushedQueryProperties.addBrushColumn("_vad_TOTAL_COUNT", "");
      unbrushedQueryProperties.constructHierarchiesAndMeasuresReferencedInFilterThatDontExistYet(combinedFilter);

      _dataFilterResult = ResultQueryRunnerFactory.getInternalQueryRunner(unbrushedQueryProperties);

      // The brushed runner is only built when a brush filter is defined; otherwise only
      // _dataFilterResult is set.
      if (brushFilter.isFilterDefined()) {
        // create the combined data and Brush filter
        Filter mergedFilter = new Filter(dataFilter, brushFilter);

        QueryProperties brushQueryProperties = new QueryProperties(queryProperties);
        brushQueryProperties.eliminateBrushInformation();
        
        brushQueryProperties.setDataDetailFilter(mergedFilter);

        // since this filter may reference new Hierarchies/Measures, make sure these are valid and okay
        brushQueryProperties.constructHierarchiesAndMeasuresReferencedInFilterThatDontExistYet(mergedFilter);
        brushQueryProperties.addBrushColumn("_vad_TOTAL_COUNT", "");

        unbrushedQueryProperties.constructHierarchiesAndMeasuresReferencedInFilterThatDontExistYet(combinedFilter);

        brushQueryProperties.setupStartingHierarchyMarkingForDataGathering();
        _brushedFilterResult = ResultQueryRunnerFactory.getInternalQueryRunner(brushQueryProperties);
      }
    }
  }
}
