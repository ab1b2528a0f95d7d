package com.ralnoro.bidata.result.lasr;

import com.ralnoro.bidata.datasource.DataSourceInterface;
import com.ralnoro.bidata.datasource.LasrDataSource;
import com.ralnoro.bidata.datasource.LasrDataSourceInterface;
import com.ralnoro.bidata.error.DataError;
import com.ralnoro.bidata.error.DataErrorHandlerInterface;
import com.ralnoro.bidata.error.ErrorLevel;
import com.ralnoro.bidata.error.ErrorType;
import com.ralnoro.bidata.query.NamedColumnInterface;
import com.ralnoro.bidata.query.QueryHelper;
import com.ralnoro.bidata.query.QueryProperties;
import com.ralnoro.bidata.query.datastep.DataStepOperators;
import com.ralnoro.bidata.query.datastep.DataSteps;
import com.ralnoro.bidata.query.filter.ExpressionHelper;
import com.ralnoro.bidata.query.filter.Filter;
import com.ralnoro.bidata.query.lasr.LasrColumnSet;
import com.ralnoro.bidata.query.lasr.LasrQueryDataElement;
import com.ralnoro.bidata.query.lasr.LasrQueryRunnerHelper;
import com.ralnoro.bidata.query.sort.LasrSortInformation;
import com.ralnoro.bidata.result.RowMetadata;
import com.ralnoro.bidata.result.postAggregate.TotalType;
import com.ralnoro.bidata.util.MathUtil;
import com.ralnoro.bidata.util.StringUtil;
import com.ralnoro.lasr.LASRClient;
import com.ralnoro.lasr.LASRException;
import com.ralnoro.lasr.LASRFetchOptions;
import com.ralnoro.lasr.Tasks;
import com.ralnoro.lasr.messages.LASRFetchInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * Runner for DETAIL specific LASR queries.
 */
public class LasrDetailQueryRunner extends AbstractLasrQueryRunner
{

    /**
     * Fetch information returned the last time a query was executed. May describe a partial set of rows or the complete
     * set depending on the size
     */
    private LASRFetchInfo _lasrFetchInfo;

    /** The row that the first row of the _lasrFetchInfo represents */
    private long _startRowLoaded = 0;

    /**
     * The rows in each page.
     */
    private int _loadedPageSizeInRows = 50000;

    /** allowed to page through the results */
    private boolean _allowedToPage = true;

    /** Control in how we sort information */
    private LasrSortInformation _lasrSortInformation = null;

    /** Is the number of sorted rows limited */
    private boolean _lasrSortLimitation = false;

    /** Max number of rows returned when sorting is limited */
    private int _lasrSortLimitationRowCount = 0;

    /** Actual number of rows before truncation */
    private long _actualRowCount = 0;

    /**
     * @see com.ralnoro.bidata.result.QueryResultInterface#getDataErrorHandler()
     */
    @Override
    public DataErrorHandlerInterface getDataErrorHandler()
    {
        return _dataErrorHandler;
    }
    
    
  /**
   * Determine if the data was aggregated. 
   * <p/>
   * @see com.ralnoro.bidata.result.QueryResultInterface#hasDataBeenAggregated()
   */
  @Override
  public boolean hasDataBeenAggregated()
  {
      // Non-LASR data sources are always reported as not aggregated.
      boolean result = false;
     
      DataSourceInterface dataSource = _queryProperties.getDataSource();
      if (dataSource instanceof LasrDataSourceInterface) {
          
          result = ((LasrDataSourceInterface)dataSource).hasDataBeenAggregated();
      }
      
      return result;
      
  }

    /**
     * @see com.ralnoro.bidata.result.postAggregate.AbstractMultipleSingleResultsCombinedToOne#getActualDataRowCount()
     */
    @Override
    public long getActualDataRowCount()
    {
        return _actualRowCount;
    }

    /**
     * Constructor.
     * <p>
     * 
     * @param queryProperties wrapper of the properties needed to fulfill the query.
     */
    public LasrDetailQueryRunner(QueryProperties queryProperties)
    {
        super(queryProperties);

        if (null != queryProperties)
        {

            // These are read here, before initialize, because the data provider and items are
            // needed by every later step.
            _romDataDefinition = queryProperties.getRomDataDefinition();
            _dataProvider = queryProperties.getDataSource();
            _dataSourceItems = queryProperties.getDataSourceItems(queryProperties.getQueryLimits()
                    .getFastSocketTimeout());
            // These rewrite the properties this runner was given, so the caller must pass an
            // instance it does not reuse elsewhere.
            queryProperties.convertCountDistinctToFrequency();
            queryProperties.mergeRankFiltersIntoDetailAndBrushFilters();
            
            // Keeps the handler from the base class when the properties supply none.
            if (queryProperties.getDataErrorHandler() != null)
            {
                _dataErrorHandler = queryProperties.getDataErrorHandler();
            }
        }
    }

    /**
     * @param startRow The row to start on
     */
    private void loadDetailPage(long startRow)
    {
        if (QueryHelper.shouldQueryStopExecution(_queryProperties))
        {
            return;
        }
        DataSourceInterface dataSource = getDataProvider();
        // Start rows at or past the row count load nothing and leave the current page in place.
        if (startRow < _rowCount
            && dataSource instanceof LasrDataSourceInterface)
        {
            LasrDataSourceInterface lasrDataSource = (LasrDataSourceInterface) dataSource;
            _startRowLoaded = startRow;
            // Cleared first so that a failed or cancelled fetch leaves no page that belongs to a
            // different start row.
            _lasrFetchInfo = null;
            String tableName = lasrDataSource.getTableName();
            LASRClient lasrClient = lasrDataSource.getLasrClient(_queryProperties.getQueryLimits()
                    .getSocketTimeout());
            if (null != lasrClient)
            {
                LASRFetchOptions fetchOptions = new LASRFetchOptions();
                
                // The signature is requested for the fetch-rows task; setupRowCount requests a
                // separate one for the row count task.
                if (lasrDataSource.authorizationRequiredAgainstTable())
                {
                    byte[] authorizationSignature = ((LasrDataSource)dataSource).getAuthorizationSignature(Tasks.TASK_FETCHROWS);
                    fetchOptions.setSignature(authorizationSignature);
                }

                List<String> variableNamesList = new ArrayList<String>();
                List<String> variableFormatNamesList = new ArrayList<String>();

                // loop over the data element list
                for (LasrQueryDataElement queryDataElement : _queryDataElementList)
                {
                    // binning detail is needed to categorize
                    String columnName = queryDataElement.getBinnedColumnName();
                    variableNamesList.add(columnName);

                    String executionFormat = queryDataElement.getExecutionFormat();
                    variableFormatNamesList.add(executionFormat);
                }

                String[] varNames = StringUtil.constructStringArray(variableNamesList);
                String[] formatNames = StringUtil.constructStringArray(variableFormatNamesList);

                fetchOptions.setVarNames(varNames);
                fetchOptions.setFormatNames(formatNames);

                fetchOptions.setFrom(startRow);

                // add computed column expression needed for fetch rows
                String computedColumnString = LasrQueryRunnerHelper.getComputedColumnExpressionString(
                                                            _queryDataElementList, _referencedColumnList);
                if(null != computedColumnString && computedColumnString.length() > 0)
                {
                    fetchOptions.setTempComputedColumnExpression(computedColumnString);
                    fetchOptions.setTempComputedColumnNames(LasrQueryRunnerHelper.getComputedColumnNames( 
                                                                        _queryDataElementList, _referencedColumnList));
                }
                // explicitly set the "to" row: one page plus one extra row
                fetchOptions.setTo(startRow+_loadedPageSizeInRows+1);

                String whereClause = getWhereClause();
                if (null != whereClause
                    && whereClause.length() > 0)
                {
                    fetchOptions.setWhereClause(whereClause);
                }

                // see if we have to sort the data
                if (_lasrSortInformation.isSortingOn())
                {
                    fetchOptions.setOrderByVarNames(_lasrSortInformation.getOrderByVarName());
                    fetchOptions.setSortOrder(_lasrSortInformation.getSortOrder());
                    fetchOptions.setOrderByAggregators(_lasrSortInformation.getOrderByAggregators());
                    fetchOptions.setOrderByFormatNames(_lasrSortInformation.getDetailFormatNames());

                    // extra fetch flag used when sorting detail data
                    fetchOptions.setFlags2(0x10000);
                }

                // Registered only for the duration of the fetch; deregistration runs however the
                // fetch ends.
                LasrQueryRunnerHelper.registerForCancellation(lasrClient, _queryProperties);
                try
                {
                    _lasrFetchInfo = lasrClient.fetchRows(tableName, fetchOptions);
                }
                catch (LASRException e)
                {
                    error(ErrorLevel.Severe, ErrorType.QueryFailed, e);
                }
                catch (IOException e)
                {
                    error(ErrorLevel.Severe, ErrorType.QueryFailed, e);
                }
                finally
                {
                    LasrQueryRunnerHelper.deregisterForCancellation(lasrClient, _queryProperties);
                }

                // With paging off this is the only page ever loaded, so more rows than one page
                // means the client sees a truncated result.
                if (!_allowedToPage)
                {
                    if (_lasrFetchInfo != null
                        && _lasrFetchInfo.getNrows() > (long) _loadedPageSizeInRows)
                    {
                        DataError dataError = new DataError(ErrorLevel.Warn, ErrorType.DataTruncated, new Exception(
                                "Data has been truncated"));
                        _dataErrorHandler.addError(dataError);
                    }

                }
            }
        }
    }

    private String getWhereClause()
    {

        // The where clause is rebuilt on every call, so the row count and each page fetch use the
        // filter as it is at that moment.
        Filter filter = new Filter(getDataFilter());

        LasrColumnSet lasrColumnSet = new LasrColumnSet(_queryDataElementList, _queryProperties.getMeasureList(),
                                                _queryProperties.getHierarchyList(), _referencedColumnList);

        String whereClause = ExpressionHelper.constructWhereClauseForInteractiveFilters(filter,
                                                        lasrColumnSet, getDataErrorHandler());

        return whereClause;
    }

    /**
     * Perform any initial setup required.
     * <p>
     * Any data loading go on here.
     */
    @Override
    public void initialize()
    {
        if (QueryHelper.shouldQueryStopExecution(_queryProperties))
        {
            return;
        }

        long startTime = System.currentTimeMillis();

        // look at the operation list
        DataSteps dataSteps = _queryProperties.getDataSteps();

        // Read before setupSorting, which may lower it to the sort limit; doing it afterwards
        // would undo that lower page size.
        _loadedPageSizeInRows = _queryProperties.getQueryLimits().getDetailPageSize();

        // we place a restriction on the max page size regardless of what's requested
        if (_loadedPageSizeInRows > 500000)
        {
            _loadedPageSizeInRows = 500000;
        }
        
        // Check and see if we have an entry that says that we should load all of the data
        // for this query.
        if (dataSteps != null
            && dataSteps.isOperatorUsed(DataStepOperators.loadAllDataWithoutPaging))
        {
            // With paging off, getCellAt never loads a page past the first one.
            _allowedToPage = false;
        }
        // build the list of data elements for the query
        _queryDataElementList = LasrQueryRunnerHelper.buildLasrRelationalQueryDataElementList(_queryProperties);

        // build the list of columns referenced by the query
        _referencedColumnList = LasrQueryRunnerHelper.buildReferencedColumnList(_queryProperties);

        LasrColumnSet lasrColumnSet = new LasrColumnSet(_queryDataElementList, _queryProperties
                .getMeasureList(), _queryProperties.getHierarchyList(), _referencedColumnList);

        // iterate over the filter and remove portions that we can not use
        ExpressionHelper.cleanFilterForUsage(_queryProperties.getDataDetailFilter(), _queryProperties,
            lasrColumnSet, _queryProperties.getDataErrorHandler());

        // create any calculated measure needed by the detail filter
        NamedColumnInterface newMeasureColumn = ExpressionHelper
                .createCalculatedMeasureAndAddToQueryFromFilterIfNeeded(_queryProperties, lasrColumnSet, true);
        // Added before the computed column expressions are built, so the new measure is part of
        // later fetches.
        if (newMeasureColumn != null)
        {
            // add it to our referenced column list to make sure all LASR lookups are
            // enabled.
            _referencedColumnList.add(newMeasureColumn);

        }

        // Find out what columns will need to be sorted
        setupSorting();

        // Check before doing all the work to find the row count
        if (QueryHelper.shouldQueryStopExecution(_queryProperties))
        {
            // A stop request leaves zero rows, so no page is loaded and getCellAt returns null
            // everywhere.
            _rowCount = 0;
            return;
        }

        setupRowCount();

        // render nothing if the max rows for the client are exceeded
        if (_queryProperties.getRendersNothingIfClientRowCountExceeded())
        {
            long maxRowsConsumedByClient = _queryProperties.getQueryLimits().getMaxRowsConsumedByClient();
            if (maxRowsConsumedByClient > 0)
            {
                // now we check if we must truncate
                if (_actualRowCount > maxRowsConsumedByClient)
                {
                    // theres truncation to be had spit this out via data errors
                    _rowCount = 0;
                    DataError dataError = new DataError(ErrorLevel.Severe, ErrorType.DataTruncated, new Exception(
                            "Data has been truncated only LASR sorted data returned"));
                    _dataErrorHandler.addError(dataError);
                }
            }
        }
      
        // load the first page.
        if (_rowCount > 0)
        {
            loadDetailPage(0);
        }
        long endTime = System.currentTimeMillis();
        _queryProperties.debugLogTime(startTime, endTime, getClass());
    }

    /**
     * Logic to figure out the initial row count
     */
    private void setupRowCount()
    {
        DataSourceInterface dataSource = getDataProvider();
        if (dataSource instanceof LasrDataSourceInterface) 
        {
            LasrDataSourceInterface lasrDataSource = (LasrDataSourceInterface) dataSource; 
            String tableName = lasrDataSource.getTableName();
            LASRClient lasrClient = lasrDataSource.getLasrClient(_queryProperties.getQueryLimits()
                    .getSocketTimeout());
            if (null != lasrClient)
            {
                LASRFetchOptions numRowsFetchOptions = new LASRFetchOptions();

                String whereClause = getWhereClause();

                // We might get back a whereclause that is an empty string;
                // only then do we use the total rows in the table
                if (null != whereClause
                    && whereClause.length() != 0)
                {

                    if (whereClause.length() > 0)
                    {
                        numRowsFetchOptions.setWhereClause(whereClause);
                    }
                    // add computed column expression needed
                    String computedColumnString = LasrQueryRunnerHelper.getComputedColumnExpressionString(
                                                                _queryDataElementList, _referencedColumnList);
                    if(null != computedColumnString && computedColumnString.length() > 0)
                    {
                        numRowsFetchOptions.setTempComputedColumnExpression(computedColumnString);
                        numRowsFetchOptions.setTempComputedColumnNames( 
                                LasrQueryRunnerHelper.getComputedColumnNames(_queryDataElementList,
                                        _referencedColumnList));
                    }
                    try
                    {
                        // We also need to see if we are allowed to execute this command or not...
                        // So check if authorizationRequired.
                        if (lasrDataSource.authorizationRequiredAgainstTable())
                        {
                            byte[] signature = ((LasrDataSource)dataSource).getAuthorizationSignature(Tasks.TASK_NUMROWS);
                            numRowsFetchOptions.setSignature(signature);
                        }
                        
                        // skip the call if a severe error has already been recorded
                        if (!_queryProperties.getDataErrorHandler().severeErrorExists())
                        {
                            _rowCount = lasrClient.getNumRows(tableName, numRowsFetchOptions);
                        }
                        
                        // _actualRowCount keeps the untruncated count; later steps lower only
                        // _rowCount, so the client limit check and getActualDataRowCount still see
                        // the real size.
                        _actualRowCount = _rowCount;
                        
                    }
                    catch (LASRException e)
                    {
                        error(ErrorLevel.Severe, ErrorType.QueryFailed, e);
                    }
                    catch (IOException e)
                    {
                        error(ErrorLevel.Severe, ErrorType.QueryFailed, e);
                    }
                }
                else
                {
                    // No where clause, so go with the total rows in the table.
                    
                    // skip the call if a severe error has already been recorded
                    if (!_queryProperties.getDataErrorHandler().severeErrorExists())
                    {
                        // No filter, so the table's total row count is used directly and no server
                        // count request is made.
                        _rowCount = lasrDataSource.getNumberOfRowsInTable();
                    }
                }

                _actualRowCount = _rowCount;                                
                // With paging off only one page is ever fetched, so the visible row count is
                // capped at the page size; for example, 80000 matching rows and a 50000-row page
                // give 50000.
                if (!_queryProperties.getDataErrorHandler().severeErrorExists() && !_allowedToPage)
                {
                    // now we check if we must truncate
                    if (_rowCount > _loadedPageSizeInRows)
                    {
                        // theres truncation to be had
                        _rowCount = _loadedPageSizeInRows;
                    }
                }        
            }
        }
        
        // A limit of 1 shrinks the page size in setupSorting and also truncates here. With a
        // limit of 10000 and 12000 matching rows, _rowCount becomes 10000 and a warning is added;
        // the warning is recorded even when a severe error exists, but _rowCount is changed only
        // when none does.
        if (_lasrSortLimitation 
            && _lasrSortLimitationRowCount >= 1)
        {
            if (_actualRowCount > _lasrSortLimitationRowCount) 
            {
                
                // theres truncation to be had spit this out via data errors
                if (!_queryProperties.getDataErrorHandler().severeErrorExists())
                {
                    _rowCount = _lasrSortLimitationRowCount;
                }
                DataError dataError = new DataError(ErrorLevel.Warn, ErrorType.DataTruncated, new Exception(
                        "Data has been truncated only LASR sorted data returned"));
                _dataErrorHandler.addError(dataError);
            }                        
        }

    }

    /**
     * Analyze sorting to see if there is anything we can control
     */
    private void setupSorting()
    {
        // does the data need to be sorted
        // we have to attempt to determine what of the final rows need to be sorted.
        _lasrSortInformation = new LasrSortInformation(_queryProperties, _queryDataElementList);
        
        // does it make sense  to limit the amount of data we go after?
        if (_lasrSortInformation.isSortingOn())
        {
            // apply for configured limitation
            int sortLimit = _queryProperties.getQueryLimits().getDetailTableSortResultLimit();
            // Limits below 1 leave sorting unlimited and the page size unchanged.
            if (sortLimit >= 1)
            {
                _lasrSortLimitation = true;
                _lasrSortLimitationRowCount = sortLimit;

                // if we can possibly set the page size to the limit rows
                if (sortLimit < _loadedPageSizeInRows)
                {
                    _loadedPageSizeInRows = sortLimit;
                }
            }

        }
    }

    /**
     * The total count of columns for this query.
     * <p>
     * 
     * @return Total number of columns.
     */
    @Override
    public int getColumnCount()
    {
        int result = 0;
        // Zero before initialize has built the element list.
        if (null != _queryDataElementList)
        {
            result = _queryDataElementList.size();
        }
        return result;
    }

    /**
     * Returns the cell data at rowIndex, columnIndex.
     * <p>
     * 
     * @param rowIndex 0-based row number.
     * @param columnIndex 0-based column number.
     * 
     * @return cell data located at rowIndex, columnIndex.
     */
    @Override
    public Object getCellAt(long rowIndex, int columnIndex)
    {
        Object result = null;
        if (rowIndex >= 0
            && rowIndex < _rowCount)
        {
            // loadDetailPage clears _lasrFetchInfo before fetching, so a failed fetch leaves it
            // null and the next cell read tries the fetch again.
            if (_lasrFetchInfo == null)
            {
                // lazy load first fetch.
                loadDetailPage(rowIndex);
            }
            else if (rowIndex >= _startRowLoaded
                                        + _loadedPageSizeInRows)
            {
                // check to see if we have to load the page.
                if (_allowedToPage)
                {
                    loadDetailPage(rowIndex);
                }
            }
            else if (rowIndex < _startRowLoaded)
            {
                // check to see if we have to load the page.
                long newStartRow = rowIndex;
                if (newStartRow < 0)
                {
                    newStartRow = 0;
                }

                if (_allowedToPage)
                {
                    loadDetailPage(newStartRow);
                }
            }

            LasrQueryDataElement queryDataElement = _queryDataElementList.get(columnIndex);
            if (queryDataElement != null
                && _lasrFetchInfo != null)
            {
                // The int cast holds because getCellAt only gets here for rows inside the loaded
                // page, or, when paging is off, for rows below _rowCount, which setupRowCount caps
                // at the page size (at most 500000).
                int offsetIntoDetailData = (int) (rowIndex - _startRowLoaded);

                // only rows within the loaded page are read from the fetched data
                if (offsetIntoDetailData < _loadedPageSizeInRows)
                {
                    if (queryDataElement.isOutputColumnNumeric())
                    {
                        try
                        {
                            result = _lasrFetchInfo.getStringAt(offsetIntoDetailData, columnIndex);
                        }
                        catch (IOException exception)
                        {
                            DataError dataError = new DataError(ErrorLevel.Severe, ErrorType.QueryFailed, exception);

                            _dataErrorHandler.addError(dataError);

                            result = null;
                        }
                        result = MathUtil.parseObjectIntoDouble(result, _dataErrorHandler);
                    }
                    else
                    {
                        try
                        {
                            result = _lasrFetchInfo.getStringAt(offsetIntoDetailData, columnIndex);
                            result = StringUtil.SASTrimWithoutUnescape((String) result);
                        }
                        catch (IOException exception)
                        {
                            DataError dataError = new DataError(ErrorLevel.Severe, ErrorType.QueryFailed, exception);

                            _dataErrorHandler.addError(dataError);

                            result = null;
                        }
                    }
                }
                else
                {
                    // this handles the scenario when we reach the end of the loaded data.
                    if (queryDataElement.isOutputColumnNumeric())
                    {
                        result = Double.NaN;
                    }
                    else
                    {
                        result = " ";
                    }
                }
            }

        }

        return result;
    }

    @Override
    public boolean totalsExist()
    {
        return _queryProperties.totalsExist();
    }

    @Override
    public List<TotalType> getListOfRequestedTotalsToRemoveFromRows()
    {
        return null;
    }

    @Override
    public boolean isRowTotalOfType(long row, TotalType totalType)
    {
        return false;
    }

    @Override
    public RowMetadata getRowMetadata(long row)
    {
        return null;
    }
    
    /**
     * @see com.ralnoro.bidata.result.QueryResultInterface#getProperty(java.lang.String)
     */
    @Override
    public Object getProperty(String name)
    {
        return getPropertyMap().get(name);
    }

    /**
     * @see com.ralnoro.bidata.result.QueryResultInterface#getPropertyMap()
     */
    @Override
    public Map<String, Object> getPropertyMap()
    {
        // A new map is built on every call, so changes made by a caller are not kept; getProperty
        // pays this cost each time.
        Map<String, Object> propertyMap = new HashMap<String, Object>();

        // Marks this result as detail data rather than aggregated data.
        propertyMap.put("isDetail", Boolean.TRUE);

        return propertyMap;
    }
}
