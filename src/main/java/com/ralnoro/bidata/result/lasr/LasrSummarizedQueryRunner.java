/*
 * Runs a LASR summarized query in one step. initialize builds the query data elements, referenced
 * columns, cleaned filter, sort information and summary options, then fetches the LASRVarInfo
 * array from the server and derives row counts from it. The result array holds one consecutive
 * block of entries per output row, one entry per unique measure. getCellAt splits measure values
 * out of that block and reads group-by values from the block's first entry. Columns are resolved
 * through an array, built in initialize, that covers both visible and hidden output columns, so
 * getCellAt returns null for every cell until initialize has completed.
 */
package com.ralnoro.bidata.result.lasr;

import com.ralnoro.bidata.error.DataErrorHandlerInterface;
import com.ralnoro.bidata.query.NamedColumnInterface;
import com.ralnoro.bidata.query.QueryHelper;
import com.ralnoro.bidata.query.QueryProperties;
import com.ralnoro.bidata.query.filter.ExpressionHelper;
import com.ralnoro.bidata.query.lasr.LasrAggregation;
import com.ralnoro.bidata.query.lasr.LasrColumnSet;
import com.ralnoro.bidata.query.lasr.LasrQueryDataElement;
import com.ralnoro.bidata.query.lasr.LasrQueryRunnerHelper;
import com.ralnoro.bidata.query.sort.LasrSortInformation;
import com.ralnoro.bidata.result.ResultHelper;
import com.ralnoro.bidata.result.RowMetadata;
import com.ralnoro.bidata.result.postAggregate.TotalType;
import com.ralnoro.bidata.util.MathUtil;
import com.ralnoro.bidata.util.StringUtil;
import com.ralnoro.lasr.LASRSummaryOptions;
import com.ralnoro.lasr.messages.LASRVarInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Runs a lasr summarized query
 */
public class LasrSummarizedQueryRunner extends AbstractLasrQueryRunner
{
  /**
   * Set after initialize finishes or is skipped; it stays false when the stop check returns early,
   * so a later call can try again.
   */
  private boolean _initialized = false;
  /**
   * Count of unique measures: the block size per output row in _lasrVarInfo and the divisor for
   * both row counts.
   */
  private int _numberOfMeasuresInQuery = 0;
  private LasrAggregation [] _lasrColumnAggregations = null;
  private LasrSortInformation _lasrSortInformation = null;
  /**
   * Public, and written only in initialize from the server's actual response count.
   */
  public long _actualDataRowCount = 0;
 
  /**
   * Visible plus hidden output columns; getCellAt rejects column indexes at or beyond this.
   */
  private int _totalColumnsAvailable = 0;
  /**
   * Element for each output column index, visible or hidden, resolved once in initialize rather
   * than on every cell read.
   */
  private LasrQueryDataElement [] _lasrQueryDataElementArray = null;
  private LASRVarInfo [] _lasrVarInfo = null;
 
  @Override
  public boolean hasDataBeenAggregated ()
  {
    return true;
  }

  /**
   * returns the actual row count of query, could be more than maxData returns
   */
  @Override
  public long getActualDataRowCount ()
  {
    return _actualDataRowCount;
  }
  
  @Override
  public DataErrorHandlerInterface getDataErrorHandler ()
  {
    return _dataErrorHandler;
  }
  
  public LasrSummarizedQueryRunner (QueryProperties queryProperties)
  {
    super(queryProperties);
    
    if (queryProperties != null)
    {
      _dataProvider = queryProperties.getDataSource();
      // Count distinct measures are removed here, before initialize reads the measure list to
      // build its elements.
      queryProperties.removeCountDistinctMeasures();
      _romDataDefinition = queryProperties.getRomDataDefinition();
      
      if (queryProperties.getDataErrorHandler() != null)
      {
        _dataErrorHandler = queryProperties.getDataErrorHandler();
      }
  
      _dataErrorHandler = queryProperties.getDataErrorHandler();
    }
  }
  
  /**
   * {@inheritDoc}
   */
  @Override  
  public void initialize ()
  {
    if (!_initialized)
    {
      // The stop check sits inside the initialized test, so a query already initialized is not
      // checked again.
      if (QueryHelper.shouldQueryStopExecution(_queryProperties))
      {
        return;
      }
      
      long startTime = System.currentTimeMillis();

      // Runs first so that a measure added here is seen by the element list built next.
      _queryProperties.addMeasureIfNoneAndHierarchiesExist();
      
      _queryDataElementList = LasrQueryRunnerHelper.buildLasrRelationalQueryDataElementList(_queryProperties);
      
      _referencedColumnList = LasrQueryRunnerHelper.buildReferencedColumnList(_queryProperties);

      LasrColumnSet lasrColumnSet = new LasrColumnSet(_queryDataElementList, _queryProperties.getMeasureList(), _queryProperties.getHierarchyList(), _referencedColumnList);
      
      ExpressionHelper.cleanFilterForUsage(_queryProperties.getDataDetailFilter(), _queryProperties, lasrColumnSet, _queryProperties.getDataErrorHandler());
      
      // When the filter needs a calculated measure, the new column joins the referenced columns
      // used for the options and the fetch.
      NamedColumnInterface newMeasureColumn = ExpressionHelper.createCalculatedMeasureAndAddToQueryFromFilterIfNeeded(_queryProperties, lasrColumnSet, false);
      if (newMeasureColumn != null)
      {
        _referencedColumnList.add(newMeasureColumn);
      }
      
      // Sort information is derived from the element list and passed to both the options builder
      // and the fetch.
      _lasrSortInformation = new LasrSortInformation(_queryProperties, _queryDataElementList);
           
      LASRSummaryOptions lasrSummaryOptions = LasrQueryRunnerHelper.createLasrSummaryOptions(_queryDataElementList, _referencedColumnList, getDataFilter(), this, _queryProperties, _lasrSortInformation);
           
      _lasrVarInfo = LasrQueryRunnerHelper.fetchSummarizedLasrDataFromOptions(lasrSummaryOptions, _queryDataElementList, _referencedColumnList,  getDataFilter(), this, _queryProperties, _lasrSortInformation);
      
      // number of aggregates included in query
      _numberOfMeasuresInQuery = LasrQueryRunnerHelper.uniqueMeasureCount(_queryDataElementList);
      
      _lasrColumnAggregations = LasrQueryRunnerHelper.constructLasrQueryDataItemAggregations(_queryDataElementList, _queryProperties.getDecomposeAggregationsWhenPossible());
      
      // Row counts are derived only when no severe error was recorded and a measure count is
      // known; otherwise they keep their earlier values.
      if (!_queryProperties.getDataErrorHandler().severeErrorExists())
      {
        if ((_lasrVarInfo != null) && (_numberOfMeasuresInQuery > 0))
        {
          // get number of rows of returned
            _rowCount = (_lasrVarInfo.length / _numberOfMeasuresInQuery);
          // The actual count comes from the options rather than the array: 18 entries with 3
          // measures gives 6 rows, while an actual response count of 30 gives 10 actual rows.
          _actualDataRowCount = (lasrSummaryOptions.getActualResponseCount() / _numberOfMeasuresInQuery);        
        }
      }
      
      long endTime = System.currentTimeMillis();
      _queryProperties.debugLogTime(startTime, endTime, this.getClass());
            
      // Counted with the same decomposition flag as the aggregations, so column indexes line up
      // with _lasrColumnAggregations.
      _totalColumnsAvailable = LasrQueryRunnerHelper.numberOfOutputVisibleAndHiddenColumns(_queryDataElementList, _queryProperties.getDecomposeAggregationsWhenPossible());      
      _lasrQueryDataElementArray = new LasrQueryDataElement[_totalColumnsAvailable];
      for (int columnIndex = 0; columnIndex < _totalColumnsAvailable; columnIndex++)
      {
        _lasrQueryDataElementArray[columnIndex] = LasrQueryRunnerHelper.getQueryDataElementHiddenAndVisibleWithIndex (columnIndex, _queryDataElementList, _queryProperties.getDecomposeAggregationsWhenPossible());
      }
    }
    _initialized = true;
  }
    
  /**
   * Returns null outside the row count or the visible-plus-hidden column range, or before
   * initialize. A default value from the row metadata takes precedence over data.
   */
  @Override
  public Object getCellAt (long rowIndex, int columnIndex)
  {
    Object result = null;
    
    if ((_lasrVarInfo != null) && _numberOfMeasuresInQuery > 0 && 
        _queryDataElementList != null &&
        rowIndex >= 0 && rowIndex < _rowCount && 
        columnIndex >= 0 && columnIndex < _totalColumnsAvailable && 
        _lasrQueryDataElementArray != null && columnIndex < _lasrQueryDataElementArray.length)
    {
      LasrQueryDataElement queryDataElement = _lasrQueryDataElementArray[columnIndex];
      if (queryDataElement != null)
      {
        int queryIndex = queryDataElement.getQueryIndex();

        RowMetadata  rowMetadata = this.getRowMetadata(rowIndex);
        if (queryDataElement.hasDefaultReturnValue(rowMetadata))
        {
          Locale locale = _queryProperties.getDataSourceLocale();
          return queryDataElement.getDefaultReturnValue(rowMetadata, locale);
        }
        else if (queryDataElement.isUsageQuantitative())
        {
          // all aggregates are grouped together: MUST BREAK THEM APART
          long lasrVarRowIndex = (rowIndex * _numberOfMeasuresInQuery) + queryIndex;
          
          // Measure cells sit at row times measure count plus query index: row 1 with 2 measures
          // and query index 1 reads entry 3.
          result = LasrQueryRunnerHelper.getCorrectAggregationResult(_lasrVarInfo[(int)lasrVarRowIndex], _lasrColumnAggregations[columnIndex]);
        }
        else if (queryDataElement.hasDataValuesPresent())
        {
          // Group-by values are read from the first entry of the row's block, at row times measure
          // count.
          int lasrVarRowIndex = (int) rowIndex * _numberOfMeasuresInQuery;
          
          String [] groupByNamesArray = _lasrVarInfo[lasrVarRowIndex].getGroupByNames();
          // handle faulty summarized output over server issue where one column has less data points
          if ((groupByNamesArray != null) && (groupByNamesArray.length > queryIndex))
          {
            result = groupByNamesArray[queryIndex];
            
            if (queryDataElement.isOutputColumnNumeric())
            {
              // A missing group-by value stays null rather than being parsed.
              if (result != null)
              {
                result = MathUtil.parseObjectIntoDouble(result, _dataErrorHandler);
              }
              // Integer bin numbers are mapped back to the left edge of the range they stand for.
              if (queryDataElement.isBinnedIntoDynamicRange())
              {
                // if there is binning with an integer bin, then
                // convert this integer back to the left of the bin
                // which is being represented here
                result = queryDataElement.convertBinnedIntegerBackIntoRange((Double) result);
              }   
            }
            else if (result instanceof String)
            {
              // Non-numeric string values pass through StringUtil.cleanStringForCellReturn before
              // being returned.
              result = StringUtil.cleanStringForCellReturn((String) result);
            }
          }
        }
      }
    }

    return result;
  }

  @Override
  public String toString ()
  {
    // Unlike the preparer, this dump includes neither debug text nor query properties.
    return ResultHelper.toStringHiddenAndVisible(this);
  }

  @Override
  public List<TotalType> getListOfRequestedTotalsToRemoveFromRows ()
  {
    // No total rows are produced, so there is nothing to remove and no row matches a total type.
    return null;
  }
  
  @Override
  public boolean isRowTotalOfType (long row, TotalType totalType)
  {
    return false;
  }

  @Override
  public RowMetadata getRowMetadata (long row)
  {
    // Every row shares the same metadata, taken from the query properties.
    return _queryProperties.getMetadataApplicableAcrossAllRows();
  }
 
  /**
   * {@inheritDoc}
   */
  @Override
  public Object getProperty (String name)
  {
    // Always null, because getPropertyMap returns a new empty map.
    return getPropertyMap().get(name);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public Map<String, Object> getPropertyMap ()
  {
    // A fresh empty map on each call; nothing is ever stored in it.
    Map<String, Object> propertyMap = new HashMap<String, Object>();
    return propertyMap;
  }

}
