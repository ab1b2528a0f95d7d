/*
 * Builds a LASR distinct-count request for a query and then sends it. createDistinctCountOptions
 * sorts the query data elements into countDistinct measures and group-by dimensions. It stamps
 * each element with its position in its own list, and result cells are later located by that
 * index. It then adds the where clause, computed columns, sort, server lower limit and a response
 * cap. getLasrDistinctCountInfo signs those options and sends them on the data source's client
 * while holding that client's lock. It reports failures and truncation to the query's error
 * handler instead of throwing.
 */
package com.ralnoro.bidata.result.lasr;

import com.ralnoro.bidata.datasource.DataSourceInterface;
import com.ralnoro.bidata.datasource.LasrDataSource;
import com.ralnoro.bidata.error.DataError;
import com.ralnoro.bidata.error.ErrorLevel;
import com.ralnoro.bidata.error.ErrorType;
import com.ralnoro.bidata.query.NamedColumnInterface;
import com.ralnoro.bidata.query.QueryProperties;
import com.ralnoro.bidata.query.filter.ExpressionHelper;
import com.ralnoro.bidata.query.filter.Filter;
import com.ralnoro.bidata.query.lasr.LasrColumnSet;
import com.ralnoro.bidata.query.lasr.LasrQueryDataElement;
import com.ralnoro.bidata.query.lasr.LasrQueryRunnerHelper;
import com.ralnoro.bidata.query.limit.QueryLimits;
import com.ralnoro.bidata.query.sort.LasrSortInformation;
import com.ralnoro.bidata.util.EqualsUtil;
import com.ralnoro.bidata.util.LasrUtil;
import com.ralnoro.lasr.LASRClient;
import com.ralnoro.lasr.LASRDistinctCountOptions;
import com.ralnoro.lasr.LASRException;
import com.ralnoro.lasr.Tasks;
import com.ralnoro.lasr.messages.LASRDistinctCountInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LasrCountDistinctQueryHelper {
    /**
     * Changes the query index of the elements it places in a list; lasrSortInformation may be
     * null, in which case no ordering is sent.
     */
    static public LASRDistinctCountOptions createDistinctCountOptions(List<LasrQueryDataElement> queryDataElementList, 
                                                                      List<NamedColumnInterface> referencedColumnList,  
                                                                      QueryProperties queryProperties,
                                                                      LasrSortInformation lasrSortInformation) {

        List<String> countDistinctVarNameList = new ArrayList<String>();
        // Kept parallel to groupByVarNameList, so entry i of both lists describes the same
        // group-by column.
        List<String> countDistinctFormatValueList = new ArrayList<String>();
        List<String> groupByVarNameList = new ArrayList<String>();
        
        // Measures and dimensions are counted separately, so each list starts at 0: elements
        // [region, countDistinct(customer), product] get indexes region=0, customer=0, product=1.
        int measureIndex = 0; 
        int groupByIndex = 0; 
        Filter filter = queryProperties.getDataDetailFilter();
        
        for (LasrQueryDataElement lasrQueryDataElement : queryDataElementList) {
            // A countDistinct element becomes a measure even if it is categorical, and the else-if
            // keeps any element out of both lists; rolled-up, not-for-transfer and other elements
            // keep their old query index.
            if (EqualsUtil.areEquals(lasrQueryDataElement.getAggregation(), "countDistinct")) {
                countDistinctVarNameList.add(lasrQueryDataElement.getBinnedColumnName());
                lasrQueryDataElement.setQueryIndex(measureIndex);  
                measureIndex++;
            }
            else if (lasrQueryDataElement.isUsageCategorical()
                    && !lasrQueryDataElement.isRolledUp() && !lasrQueryDataElement.isNotForTransfer()) {
                groupByVarNameList.add(lasrQueryDataElement.getBinnedColumnName());
                countDistinctFormatValueList.add(lasrQueryDataElement.getExecutionFormat());
                lasrQueryDataElement.setQueryIndex(groupByIndex);
                groupByIndex++;
            }
        }
        
        LASRDistinctCountOptions options = new LASRDistinctCountOptions();
        
        // The column set is built from the same elements and lets the filter builder resolve the
        // columns it references.
        LasrColumnSet lasrColumnSet = new LasrColumnSet(queryDataElementList, queryProperties.getMeasureList(), queryProperties.getHierarchyList(), referencedColumnList);
        LasrQueryRunnerHelper.modifyFlagsForMissing(options, queryProperties);
        String whereClause =  ExpressionHelper.constructWhereClauseWithInteractiveAndDataSourceFiltersAndHierarchyDrillingFilters(filter, lasrColumnSet, queryProperties.getDataErrorHandler());
        // When the built clause is not valid, no where clause is set, so every row of the table
        // takes part in the count.
        if(Filter.isWhereClauseValid(whereClause)){
            options.setWhereClause(whereClause);
        }
        String computedColumnString = LasrQueryRunnerHelper.getComputedColumnExpressionString(queryDataElementList, referencedColumnList);
        // A null or empty expression string means no temporary computed columns are sent, and no
        // names are sent either.
        if(computedColumnString!=null && computedColumnString.length()>0){
            options.setTempComputedColumnExpression(computedColumnString);
            options.setTempComputedColumnNames(LasrQueryRunnerHelper.getComputedColumnNames(queryDataElementList, referencedColumnList));
        }
        
        // Set the SAS LASR ascending or descending sort direction
        if (lasrSortInformation != null && lasrSortInformation.isSortingOn()) {
            options.setOrderByVarNames(lasrSortInformation.getOrderByVarName());
            options.setSortOrder(lasrSortInformation.getSortOrder());
            options.setOrderByAggregators(lasrSortInformation.getOrderByAggregators());
        }

        options.setVarNames(countDistinctVarNameList.toArray(new String[0]));
        options.setGroupByVarNames(groupByVarNameList.toArray(new String[0]));
        options.setGroupByFormatNames(countDistinctFormatValueList.toArray(new String[0]));
        
        // Gives -1 when the query has no limits, so in that case, and for zero, no lower limit is
        // put on the options.
        int distinctCountServerLimit = getDistinctCountServerLimit(queryProperties);
        if (distinctCountServerLimit > 0) {
            options.setLowerLimit(distinctCountServerLimit);
        }
        
        int limitOfReturnedData = LasrQueryRunnerHelper.getLimitOfReturnedData(queryProperties);
        // With no count distinct measures the cap stays as the row limit; with a 1000-row limit
        // and 3 measures it becomes 3000 entries.
        if (countDistinctVarNameList.size() > 0) {
            // Each result row holds one entry per count distinct column requested
            limitOfReturnedData = limitOfReturnedData * countDistinctVarNameList.size();
        }

        options.setMaxResponseCount(limitOfReturnedData);        

        return options;
    }
    
    /**
     * Passes on the configured distinct-count limit unchanged, or -1 when QueryLimits is absent.
     */
    static public int getDistinctCountServerLimit(QueryProperties queryProperties) {
        
        int limitOfReturnedData = -1;
        QueryLimits queryLimits = queryProperties.getQueryLimits();
        if (queryLimits != null) {
            limitOfReturnedData = queryLimits.getDistinctCountServerLimit();
        }

        return limitOfReturnedData;
    }
    
    /**
     * Returns null when the data source is not a LasrDataSource, when the client or table name is
     * null, or when the request fails. The options must already have var names set, because their
     * count is read first.
     */
    static public LASRDistinctCountInfo[] getLasrDistinctCountInfo(LASRDistinctCountOptions lasrDistinctCountOptions, QueryProperties queryProperties) {
        LASRDistinctCountInfo[] lasrDistinctCountInfoArray = null;
        LASRClient lasrClient;
        
        DataSourceInterface dataSource = queryProperties.getDataSource();
        
        int numberOfMeasuresInQuery = lasrDistinctCountOptions.getVarNames().length;
        
        if (dataSource instanceof LasrDataSource) {
            LasrDataSource lasrDataSource = (LasrDataSource)dataSource;

            // The signature is set on the options even when no client or table is available and
            // nothing is sent.
            byte[] authorizationSignature = lasrDataSource.getAuthorizationSignature(Tasks.TASK_DISTINCT_COUNT); 
            QueryLimits queryLimits = queryProperties.getQueryLimits();
            // Without query limits the server's default timeout is used.
            lasrClient = lasrDataSource.getThreadSafeLasrClient(queryLimits != null ? queryLimits.getSocketTimeout() : 0);
            String tableName = lasrDataSource.getTableName();
            
            // Set the SAS LASR user authentication signature
            lasrDistinctCountOptions.setSignature(authorizationSignature);
            
            if ((lasrClient != null) && (tableName != null)) {
                
                // The client is registered so the query can be cancelled, and it is deregistered
                // however the request ends.
                LasrQueryRunnerHelper.registerForCancellation(lasrClient, queryProperties);
                
                try {
                    // Holding the client's monitor keeps the two option adjustments and the
                    // request together against other code that synchronizes on the same client.
                    synchronized(lasrClient) {
                        LasrQueryRunnerHelper.modifyOptionsForSorting(lasrDistinctCountOptions);
                        LasrQueryRunnerHelper.modifyOptionsForCardinalityChecking(queryProperties, lasrDistinctCountOptions);

                        // Ask LASR to count all of the distinct values for a given column
                        lasrDistinctCountInfoArray = lasrClient.getDistinctCount(tableName, lasrDistinctCountOptions);
                    }
                }
                catch (LASRException e) {
                    // Both exception types add the same severe QueryFailed error, and the result
                    // array stays null.
                    DataError error = LasrUtil.createSevereErrorFromException(e, ErrorType.QueryFailed);
                    queryProperties.getDataErrorHandler().addError(error);
                }
                catch (IOException e) {
                    DataError error = LasrUtil.createSevereErrorFromException(e, ErrorType.QueryFailed);
                    queryProperties.getDataErrorHandler().addError(error);
                }
                finally {
                    // Because this is in finally, deregistration happens after success and after
                    // either caught exception.
                    LasrQueryRunnerHelper.deregisterForCancellation(lasrClient, queryProperties);
                }
                
                // Did count distinct results come back and were they truncated?
                if ((lasrDistinctCountInfoArray != null) && (numberOfMeasuresInQuery > 0)) {
                    
                    // Integer division drops a partial row, so 7 entries with 3 measures give 2
                    // rows.
                    int rowCount = lasrDistinctCountInfoArray.length / numberOfMeasuresInQuery;
                    
                    // The server reports how many entries it had in total. If 2 rows times 3
                    // measures gives 6 and the server reported 9000, the response was capped, so a
                    // DataTruncated warning is recorded rather than a severe error.
                    if ((rowCount * numberOfMeasuresInQuery) < lasrDistinctCountOptions.getActualResponseCount()) {
                        rowCount = LasrQueryRunnerHelper.getLimitOfReturnedData(queryProperties);
                        DataError error = new DataError(ErrorLevel.Warn, ErrorType.DataTruncated, new Exception("Query result too large and truncated"));
                        queryProperties.getDataErrorHandler().addError(error);
                    }
                }
            }
        }
        
        // The array is flat, with the entries for one row next to each other, one per count
        // distinct measure, in query-index order.
        return lasrDistinctCountInfoArray;
    }
}
