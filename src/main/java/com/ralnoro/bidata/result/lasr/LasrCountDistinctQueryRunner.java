package com.ralnoro.bidata.result.lasr;

import com.ralnoro.bidata.error.DataError;
import com.ralnoro.bidata.error.DataErrorHandlerInterface;
import com.ralnoro.bidata.error.ErrorLevel;
import com.ralnoro.bidata.error.ErrorType;
import com.ralnoro.bidata.query.NamedColumnInterface;
import com.ralnoro.bidata.query.QueryHelper;
import com.ralnoro.bidata.query.QueryProperties;
import com.ralnoro.bidata.query.filter.ExpressionHelper;
import com.ralnoro.bidata.query.lasr.LasrColumnSet;
import com.ralnoro.bidata.query.lasr.LasrQueryDataElement;
import com.ralnoro.bidata.query.lasr.LasrQueryRunnerHelper;
import com.ralnoro.bidata.query.sort.LasrSortInformation;
import com.ralnoro.bidata.result.MultithreadedQueryResultInterface;
import com.ralnoro.bidata.result.RowMetadata;
import com.ralnoro.bidata.result.postAggregate.TotalType;
import com.ralnoro.lasr.LASRDistinctCountOptions;
import com.ralnoro.lasr.messages.LASRDistinctCountInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Runs a distinct count query and exposes it as a table. Each row is a run of entries, one per
 * count distinct measure, and each entry also carries the row's group-by values.
 */
public class LasrCountDistinctQueryRunner extends AbstractLasrQueryRunner implements MultithreadedQueryResultInterface {
    
    private int _numberOfMeasuresInQuery = 0;
    private LASRDistinctCountInfo[] _lasrDistinctCountInfos = null;
    private int _distinctCountServerLimit = 0;
    private long _actualDataRowCount = 0;
    private LasrSortInformation _lasrSortInformation = null;
    
    public LasrCountDistinctQueryRunner(QueryProperties queryProperties){
        // The base class gets a copy taken before non-count-distinct measures are hidden. The
        // caller's object is then changed in place and used by this runner from here on.
        super(new QueryProperties(queryProperties));
        
        queryProperties.hideNonCountDistinctMeasures();

        _queryProperties = queryProperties;
        
        // The inherited error handler is replaced only when the properties supply one.
        if (_queryProperties.getDataErrorHandler() != null) {
            _dataErrorHandler = _queryProperties.getDataErrorHandler();
        }
    }
    
    /**
     * Get the number of rows in the result set prior to aggregation.  Return the number of rows
     * retrieved from the data source (or data source queries) which correspond to the current query/report.
     * 
     * @return the number of rows
     */
    @Override
    public long getActualDataRowCount(){
        return _actualDataRowCount;
    }
    
    @Override
    public void initialize(){
        // Returning early leaves the result array null, so every cell reads as null.
        if (QueryHelper.shouldQueryStopExecution(_queryProperties)) { 
            return;
        }
        
        // Get the start time of the query for logging purposes
        long startTime = System.currentTimeMillis();
        
        // Create a measure if the query only includes hierarchies
        _queryProperties.addMeasureIfNoneAndHierarchiesExist();
        
        // The element list must exist before the column set, filter cleanup and sort information,
        // which are all built from it.
        _queryDataElementList = LasrQueryRunnerHelper.buildLasrRelationalQueryDataElementList(_queryProperties);
        _referencedColumnList = LasrQueryRunnerHelper.buildReferencedColumnList(_queryProperties);
        
        LasrColumnSet lasrColumnSet = new LasrColumnSet(_queryDataElementList, _queryProperties.getMeasureList(), _queryProperties.getHierarchyList(), _referencedColumnList);
        
        ExpressionHelper.cleanFilterForUsage(_queryProperties.getDataDetailFilter(), _queryProperties, lasrColumnSet, _queryProperties.getDataErrorHandler());
        
        NamedColumnInterface newMeasureColumn = ExpressionHelper.createCalculatedMeasureAndAddToQueryFromFilterIfNeeded(_queryProperties, lasrColumnSet, false);
        // Adding the filter's calculated measure here lets the request's computed column
        // expression include it.
        if( newMeasureColumn!=null){
            _referencedColumnList.add(newMeasureColumn);
        }
        
        // Compute Sort Information
        _lasrSortInformation = new LasrSortInformation(_queryProperties, _queryDataElementList);

        LASRDistinctCountOptions lasrDistinctCountOptions = LasrCountDistinctQueryHelper.createDistinctCountOptions(_queryDataElementList, _referencedColumnList, _queryProperties, _lasrSortInformation);
        // Kept so that getCellAt can cap counts that exceed the server limit.
        _distinctCountServerLimit = lasrDistinctCountOptions.getLowerLimit();
        
        // This is the number of entries making up one result row.
        _numberOfMeasuresInQuery = lasrDistinctCountOptions.getVarNames().length;

        _lasrDistinctCountInfos = LasrCountDistinctQueryHelper.getLasrDistinctCountInfo(lasrDistinctCountOptions, _queryProperties);

        // Need to shrink rowCount from number of results to number of rows in response
        if (!_queryProperties.getDataErrorHandler().severeErrorExists() && _lasrDistinctCountInfos != null) {

            // With no count distinct measures the entries cannot be split into rows, so the row
            // counts are left unchanged.
            if (_numberOfMeasuresInQuery > 0) {
                
                _rowCount = _lasrDistinctCountInfos.length / _numberOfMeasuresInQuery;
                
                long actualResponseCount = lasrDistinctCountOptions.getActualResponseCount();
                // This counts all rows the server found, so it can exceed _rowCount when the
                // result was truncated. For example, 900 entries reported with 3 measures gives
                // 300.
                _actualDataRowCount = actualResponseCount / _numberOfMeasuresInQuery;
                
            }
        }
        
        // Get the end time of the query and log it
        long endTime = System.currentTimeMillis();
        _queryProperties.debugLogTime(startTime, endTime, getClass());
    } 

    @Override
    public boolean hasDataBeenAggregated(){
        return true;
    }

    @Override
    public Object getCellAt(long rowIndex, int columnIndex) {
        Object result = null;
        
        if ((_lasrDistinctCountInfos != null) && (_numberOfMeasuresInQuery > 0) && (_queryDataElementList != null)) {
            // Column indexes cover hidden as well as visible columns.
            int totalColumns = LasrQueryRunnerHelper.numberOfOutputVisibleAndHiddenColumns(_queryDataElementList, _queryProperties.getDecomposeAggregationsWhenPossible());
            
            // Do not bother searching for the request cell if the indices are off
            if ((rowIndex >= 0) && (rowIndex < _rowCount) && (columnIndex >= 0) && (columnIndex < totalColumns)) {
                
                LasrQueryDataElement queryDataElement = LasrQueryRunnerHelper.getQueryDataElementHiddenAndVisibleWithIndex(columnIndex, _queryDataElementList, _queryProperties.getDecomposeAggregationsWhenPossible());
                
                if (queryDataElement != null) {
                    // Get the query index that corresponds to the query data element requested
                    int queryIndex = queryDataElement.getQueryIndex();

                    // Is the value the default return value either when the column has been totaled or when the column set is empty?
                    RowMetadata rowMetadata = getRowMetadata(rowIndex);
                    // A default value, used for totaled columns or an empty column set, takes
                    // precedence over the server data.
                    if(queryDataElement.hasDefaultReturnValue(rowMetadata)){
                        Locale locale = _queryProperties.getDataSourceLocale();
                        return queryDataElement.getDefaultReturnValue(rowMetadata, locale);
                    }

                    // For count distinct measures pull the count from the returned distinct count information array
                    if (queryDataElement.isUsageQuantitative()) {
                        
                        // Each row holds one entry per count distinct measure, so the
                        // entry index is rowIndex * number of measures + queryIndex
                        long lasrVarRowIndex = rowIndex * _numberOfMeasuresInQuery + queryIndex;
                        
                        // For example, row 2 with 3 measures and query index 1 reads entry 7. An
                        // index past the array yields null.
                        if (lasrVarRowIndex < _lasrDistinctCountInfos.length) {
                            result = _lasrDistinctCountInfos[(int)lasrVarRowIndex].getCount();
                            // A count above a positive server limit is returned as the negated
                            // limit. For example, with a limit of 1000, a count of 1500 returns
                            // -1000.
                            if (_distinctCountServerLimit > 0 && (Long)result > _distinctCountServerLimit) {
                                result = (long)(-1 * _distinctCountServerLimit);
                            }
                        }
                    }
                    // For dimensions pull the group by column information from the returned distinct count information array
                    else if (queryDataElement.hasDataValuesPresent()) {

                        // looking up a dimensional value that corresponds to a queryIndex
                        // since information is grouped by all the dimensions
                        // fetch first row for that rowIndex - this will work for all columns for that rowIndex
                        int lasrVarRowIndex = (int)rowIndex * _numberOfMeasuresInQuery;
                        // Because rowIndex is below _rowCount, which is the entry count divided by
                        // the number of measures, this first entry of the row lies inside the
                        // array.
                        String[] groupByNamesArray = _lasrDistinctCountInfos[lasrVarRowIndex].getGroupByNames();
                        
                        // Here the query index is the column's position in the group-by list.
                        if ((groupByNamesArray != null) && (groupByNamesArray.length > queryIndex)) {
                            result = groupByNamesArray[queryIndex];
                        }
                        
                        // The binning column values of class fields are returned as strings.
                        // Converted any numeric values to a double value to persist as a number.
                        if (queryDataElement.isOutputColumnNumeric()) {
                            // A missing or unparsable numeric value becomes NaN rather than null.
                            if (result == null) {
                                result = Double.NaN;
                            }
                            else {
                                try {
                                    result = Double.parseDouble((String)result);
                                }
                                catch (NumberFormatException e) {
                                    result = Double.NaN;
                                }
                            }

                            // If the field was binned into a dynamic range, convert back to the original column values
                            if (queryDataElement.isBinnedIntoDynamicRange()) {
                                // This receives the parsed Double, which may be NaN.
                                result = queryDataElement.convertBinnedIntegerBackIntoRange((Double)result);
                            }
                        }                        
                    }
                }
            }
        }
        // End of the outermost if statement to ensure that data was returned from LASR
        
        // Return the value found or null if no value found -- data does not exist at that row and column index.
        return result;
    }

    /**
     * For multi-threading.
     */
    @Override
    public MultithreadedQueryResultInterface call() throws Exception {
        // Runs the whole query on the calling worker thread and returns this runner as the result.
        initialize();
        return this;
    }

    @Override
    public void recordException(RuntimeException e) {
        // Runtime failures from a worker are recorded as severe query errors instead of being
        // rethrown.
        DataError dataError = new DataError(ErrorLevel.Severe, ErrorType.QueryFailed, e);
        DataErrorHandlerInterface dataErrorHandler = _queryProperties.getDataErrorHandler();
        dataErrorHandler.addError(dataError);
    }
    
    // ----------------------------------------------------------------------------------------
    // Methods for totals
    // ----------------------------------------------------------------------------------------
    
    @Override
    public boolean totalsExist(){
        return _queryProperties.totalsExist();
    }
    
    @Override
    /**
     * Get a list of totals
     * @return, the list of requested totals to remove from rows that exist in the query type set and does not exist in the result type set
     */
    public List<TotalType> getListOfRequestedTotalsToRemoveFromRows() {
        // Returning null means there are never any totals to remove.
        return null;
    }
    
    @Override
    public boolean isRowTotalOfType(long row, TotalType totalType){
        // This result has no total rows.
        return false;
    }
    
    @Override
    public RowMetadata getRowMetadata(long row) {
        // Every row shares the same metadata.
        return _queryProperties.getMetadataApplicableAcrossAllRows();
    }

    
    // ----------------------------------------------------------------------------------------
    // Methods for properties
    // ----------------------------------------------------------------------------------------

    @Override
    public Object getProperty(String name) {
        return getPropertyMap().get(name);
    }
    
    @Override
    public Map<String, Object> getPropertyMap(){
        // A new empty map is built on each call, so getProperty always returns null.
        Map<String, Object> propertyMap = new HashMap<String, Object>();
        
        return propertyMap;
    }
}
