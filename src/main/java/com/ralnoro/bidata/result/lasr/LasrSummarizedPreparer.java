/*
 * Prepares a LASR summarized query without running it. initialize builds the query data elements,
 * referenced columns, cleaned detail filter and LASRSummaryOptions, and a caller reads the options
 * through getLasrSummaryOptions. The summarized result is handed back through setLasrVarInfo,
 * which derives the row counts, and getCellAt decodes cells from that array. Each output row
 * occupies one consecutive block of entries, one entry per unique measure. initialize must run
 * before setLasrVarInfo, because it sets the measure count that sizes each block; while that count
 * is zero, no rows are derived and every cell reads as null.
 */
package com.ralnoro.bidata.result.lasr;

import com.ralnoro.bidata.error.DataError;
import com.ralnoro.bidata.error.DataErrorHandler;
import com.ralnoro.bidata.error.DataErrorHandlerInterface;
import com.ralnoro.bidata.error.ErrorLevel;
import com.ralnoro.bidata.error.ErrorType;
import com.ralnoro.bidata.query.CalculatedColumn;
import com.ralnoro.bidata.query.NamedColumnInterface;
import com.ralnoro.bidata.query.QueryHelper;
import com.ralnoro.bidata.query.QueryProperties;
import com.ralnoro.bidata.query.filter.ExpressionHelper;
import com.ralnoro.bidata.query.lasr.LasrAggregation;
import com.ralnoro.bidata.query.lasr.LasrColumnSet;
import com.ralnoro.bidata.query.lasr.LasrQueryDataElement;
import com.ralnoro.bidata.query.lasr.LasrQueryRunnerHelper;
import com.ralnoro.bidata.result.ResultHelper;
import com.ralnoro.bidata.result.RowMetadata;
import com.ralnoro.bidata.result.postAggregate.TotalType;
import com.ralnoro.bidata.util.MathUtil;
import com.ralnoro.lasr.LASRMDSummaryOptions;
import com.ralnoro.lasr.LASRSummaryOptions;
import com.ralnoro.lasr.messages.LASRVarInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Sets up for LasrSummarizedQueryRunner allowing either cross tab or non summarized query to use summarized queries to LASR
 */
public class LasrSummarizedPreparer extends AbstractLasrQueryRunner
{
  /**
   * Set at the end of initialize so later calls skip rebuilding the query state; the early stop
   * return leaves it unchanged.
   */
  private boolean _initialized = false;
  /**
   * Count of unique measures: both the block size per output row in _lasrVarInfo and the divisor
   * that turns its length into rows.
   */
  private int _numberOfMeasuresInQuery = 0;
  /**
   * One aggregation per column, indexed by the same column index that getCellAt receives.
   */
  private LasrAggregation [] _lasrColumnAggregations = null;
  private LASRVarInfo [] _lasrVarInfo = null;
  private LASRSummaryOptions _lasrSummaryOptions;
  private String _resultSummaryString;
  /**
   * Rows derived from the returned array before clamping to the caller's limit, so it can exceed
   * _rowCount.
   */
  private long _actualDataRowCount = 0;
  
  @Override
  public boolean hasDataBeenAggregated ()
  {
    // Reports true unconditionally, since cells are read from summaries grouped by the server.
    return true;
  }

  private DataErrorHandlerInterface _dataErrorHandler = new DataErrorHandler();
  
  @Override
  public DataErrorHandlerInterface getDataErrorHandler ()
  {
    return _dataErrorHandler;
  }
  
  /**
   * The stored text is used only by toString, which appends it.
   */
  public void setDebugInfo (String resultSummaryString)
  {
    _resultSummaryString = resultSummaryString;
  }
    
  @Override
  public long getActualDataRowCount ()
  {
    return _actualDataRowCount;
  }
  
  /**
   * A null array leaves any earlier data and counts in place. The row count is the array length
   * divided by the measure count: 12 entries with 3 measures gives 4 rows. With a limit of 3, a
   * DataTruncated warning is added and _rowCount drops to 3, while getActualDataRowCount still
   * reports 4.
   */
  public void setLasrVarInfo (LASRMDSummaryOptions lasrMDSummaryOptions, LASRVarInfo [] lasrVarInfo,  int limitOfReturnedData)
  {
    if (lasrVarInfo != null)
    {
      _lasrVarInfo = lasrVarInfo;

      if (_numberOfMeasuresInQuery > 0)
      {
        // get number of rows of returned based on measures
        _rowCount = (_lasrVarInfo.length / _numberOfMeasuresInQuery);
        _actualDataRowCount = _rowCount;
        
        // update data truncated error if needed
        if (_rowCount > limitOfReturnedData)
        {
          DataError error = new DataError(ErrorLevel.Warn, ErrorType.DataTruncated, new Exception("Query result too large and truncated actual returned result size:" + _rowCount));
          _dataErrorHandler.addError(error);
          
          // Only the visible row count is clamped; _actualDataRowCount keeps the full size set
          // above.
          _rowCount = limitOfReturnedData;
        }
      }
    }
  }
  
  /**
   * Afterwards getCellAt returns null for every cell until setLasrVarInfo supplies a new array.
   */
  public void clearLasrVarInfo ()
  {
    _lasrVarInfo = null;
  }
  
  public LasrSummarizedPreparer (QueryProperties queryProperties)
  {
    super(queryProperties);
    
    // With null properties, the data source, definition and items stay unset and the default
    // DataErrorHandler is kept.
    if (queryProperties != null)
    {
      _romDataDefinition = queryProperties.getRomDataDefinition();
      _dataProvider = queryProperties.getDataSource();
      _dataSourceItems = queryProperties.getDataSourceItems(queryProperties.getQueryLimits().getFastSocketTimeout());
      // The default handler is replaced only when the properties supply one, so errors added here
      // reach the query's own handler.
      if (queryProperties.getDataErrorHandler() != null)
      {
        _dataErrorHandler = queryProperties.getDataErrorHandler();
      }
    }
  }
  
  public LASRSummaryOptions getLasrSummaryOptions ()
  {
    return _lasrSummaryOptions;
  }
  
  @Override
  public void initialize ()
  {
    long startTime = System.currentTimeMillis();
    
    // The stop check runs before the initialized test; a stopped query returns with _initialized
    // still false, so a later call can retry.
    if (QueryHelper.shouldQueryStopExecution(_queryProperties))
    {
      return;
    }
    
    if (!_initialized)
    {
      // Runs first so that a measure added here is seen by the element list and column set built
      // next.
      _queryProperties.addMeasureIfNoneAndHierarchiesExist();
      
      _queryDataElementList = LasrQueryRunnerHelper.buildLasrRelationalQueryDataElementList(_queryProperties);
      
      _referencedColumnList = LasrQueryRunnerHelper.buildReferencedColumnList(_queryProperties);

      LasrColumnSet lasrColumnSet = new LasrColumnSet(_queryDataElementList, _queryProperties.getMeasureList(), _queryProperties.getHierarchyList(), _referencedColumnList);
      
      ExpressionHelper.cleanFilterForUsage(_queryProperties.getDataDetailFilter(), _queryProperties, lasrColumnSet, _queryProperties.getDataErrorHandler());
      
      // When the filter needs a calculated measure, the new column joins the referenced columns
      // before the summary options are built from them.
      NamedColumnInterface newMeasureColumn = ExpressionHelper.createCalculatedMeasureAndAddToQueryFromFilterIfNeeded(_queryProperties, lasrColumnSet, false);
      if (newMeasureColumn != null)
      {
        _referencedColumnList.add(newMeasureColumn);
      }
      
      _lasrSummaryOptions = LasrQueryRunnerHelper.getLasrSummaryOptions(_queryDataElementList, _referencedColumnList, getDataFilter(), this, _queryProperties);

      // Measures are counted once per unique measure, matching how many entries the server returns
      // for each output row.
      _numberOfMeasuresInQuery = LasrQueryRunnerHelper.uniqueMeasureCount(_queryDataElementList);
      
      _lasrColumnAggregations = LasrQueryRunnerHelper.constructLasrQueryDataItemAggregations(_queryDataElementList, _queryProperties.getDecomposeAggregationsWhenPossible());
      
      long endTime = System.currentTimeMillis();
      _queryProperties.debugLogTime(startTime, endTime, this.getClass());
    }
    // Reached only when the stop check passed, so a completed or skipped rebuild both end marked
    // initialized.
    _initialized = true;
  }
  
  public List<CalculatedColumn> getCalculatedColumnList ()
  {
    return LasrQueryRunnerHelper.getAllCalculatedColumns(_queryDataElementList, _referencedColumnList);
  }
    
  /**
   * Returns null for any row outside the clamped row count or column outside the element list, or
   * before data is set. A default value from the row metadata takes precedence over data.
   */
  @Override
  public Object getCellAt (long rowIndex, int columnIndex)
  {
    Object result = null;
    
    if ((_lasrVarInfo != null) && (_numberOfMeasuresInQuery > 0) &&
        (_queryDataElementList != null) &&
        (rowIndex >= 0) && (rowIndex < _rowCount) && 
        (columnIndex >= 0) && (columnIndex < _queryDataElementList.size()))
    {
      LasrQueryDataElement queryDataElement = _queryDataElementList.get(columnIndex);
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
          
          // Measure cells sit at row times measure count plus query index: row 2 with 3 measures
          // and query index 1 reads entry 7.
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
          }
          
          if (queryDataElement.isOutputColumnNumeric())
          {
            // Numeric category columns come back as strings in the group-by names and are parsed
            // to Double, with the error handler passed for reporting.
            result = MathUtil.parseObjectIntoDouble(result, _dataErrorHandler);
            if (queryDataElement.isBinnedIntoDynamicRange())
            {
              // if there is binning with an integer bin, then
              // convert this integer back to the left of the bin
              // which is being represented here
              result = queryDataElement.convertBinnedIntegerBackIntoRange((Double) result);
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
    // Combines the hidden and visible column dump, the debug text from setDebugInfo, and the query
    // properties.
    return ResultHelper.toStringHiddenAndVisible(this) + _resultSummaryString + _queryProperties.toString();
  }
  
  @Override
  public List<TotalType> getListOfRequestedTotalsToRemoveFromRows() 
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
  public Map<String , Object> getPropertyMap ()
  {
    // A fresh empty map on each call; nothing is ever stored in it.
    Map<String, Object> propertyMap = new HashMap<String, Object>();
    return propertyMap;
  }
}
