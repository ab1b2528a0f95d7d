package com.ralnoro.bidata.result;

import com.ralnoro.bidata.error.DataError;
import com.ralnoro.bidata.error.DataErrorHandlerInterface;
import com.ralnoro.bidata.error.ErrorLevel;
import com.ralnoro.bidata.error.ErrorType;
import com.ralnoro.bidata.query.CategoryColumn;
import com.ralnoro.bidata.query.ColumnUsage;
import com.ralnoro.bidata.query.Hierarchy;
import com.ralnoro.bidata.query.QueryHelper;
import com.ralnoro.bidata.query.QueryProperties;
import com.ralnoro.bidata.query.RankForGroupBy;
import com.ralnoro.bidata.query.UniqueIdentifierProvider;
import com.ralnoro.bidata.query.calculation.CalculationOperation;
import com.ralnoro.bidata.query.calculation.CalculationSupportInfo;
import com.ralnoro.bidata.result.invalid.InvalidColumnInfo;
import com.ralnoro.bidata.result.lasr.LasrTopKQueryRunner;
import com.ralnoro.bidata.result.postAggregate.IntervalType;
import com.ralnoro.bidata.result.postAggregate.TotalType;
import com.ralnoro.bidata.util.MathUtil;
import com.ralnoro.bidata.util.StringUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This object computes a category rank across multiple category columns/hierarchies at once.
 * The visible category columns are combined into one compound group by key (joined with a unique separator),
 * a top K query is run on that key, and the resulting key values are parsed back into separate category columns.
 * The rolled up aggregation of the top K result is exposed as the last column.
 *
 */
public class MergedCategoryLasrTopKQueryRunner implements InternalResultInterface{
    private QueryProperties _originalQueryProperties;
    private QueryProperties _modifiedQueryProperties;
    InternalResultInterface _mergedTopKResult;
    
    //The list is segregated because we may potentially be merging several category hierarchies into one; As a result, each category column must keep track of it's parsed cell values.
    private List<List<Object>> _parsedCellValuesList = new ArrayList<List<Object>>(); 
    private List<CategoryColumn> _mergedCategoryColumnList = new ArrayList<CategoryColumn>();
    private List<Hierarchy> _mergedHierarchyList = new ArrayList<Hierarchy>();
    
    /**
     * Create this merged category LA top K query object.
     * @param queryProperties Original query properties object
     * @param rankForGroupBy object
     */
    public MergedCategoryLasrTopKQueryRunner(QueryProperties queryProperties, RankForGroupBy rankForGroupBy){
        // The original properties are kept unchanged here; only _modifiedQueryProperties receives
        // the hidden columns and the new key hierarchy.
        _originalQueryProperties = queryProperties;
        _modifiedQueryProperties = new QueryProperties(queryProperties);
        List<Hierarchy> hierarchyList = _originalQueryProperties.getHierarchyList();
        //Use the ORIGINAL query properties here for creating the group by key.
        Hierarchy newHierarchy = createHierarchyToServeAsGroupByKey(queryProperties);
        
        //Collect the visible category columns (and their hierarchies) to be merged from the provided query properties.
        for(Hierarchy hierarchy : hierarchyList){
            if(hierarchy != null){
                List<CategoryColumn> categoryColumnList = hierarchy.getCategoryColumnLevelList();
                for(CategoryColumn categoryColumn : categoryColumnList){
                    ColumnUsage columnUsage = categoryColumn.getColumnUsage();
                    // _mergedCategoryColumnList and _mergedHierarchyList are appended together and
                    // stay parallel. Output column i uses entry i of both lists, in this
                    // collection order.
                    if(columnUsage.isVisible()){
                        _mergedCategoryColumnList.add(categoryColumn);
                        _mergedHierarchyList.add(hierarchy);
                    }
                }
            }
        }
    
        //Only hide the category columns that we merged; they remain referred to.
        for(CategoryColumn originalQueryCategoryColumn : _mergedCategoryColumnList){
            // Merged columns are looked up by name in the modified properties. They are marked
            // referred to but not visible.
            CategoryColumn modifiedQueryCategoryColumn = _modifiedQueryProperties.getCategoryColumnWithIdentifierName(originalQueryCategoryColumn.getName());
            ColumnUsage columnUsage = modifiedQueryCategoryColumn.getColumnUsage();
            columnUsage.setReferredTo(true);
            columnUsage.setVisible(false);
        }
        // initialize and getCellAt rely on the top K result holding the compound key at column 0
        // and the rolled-up aggregation at column 1.
        _modifiedQueryProperties.addHierarchy(newHierarchy);
        _mergedTopKResult = new LasrTopKQueryRunner(_modifiedQueryProperties,rankForGroupBy);
    }
    
    /**
     * Create a special category hierarchy to serve as a group by key to contain all category columns that we're interested in for the merged ranking. 
     * @param queryProperties to use for the new merged category column logic
     * @return a new hierarchy to be inserted into the ModifiedQueryProperties
     */
    public Hierarchy createHierarchyToServeAsGroupByKey(QueryProperties queryProperties){
        //Step 1 : generate our unique identifier
        // combine the visible category column list into one composite group by with separator
        DataErrorHandlerInterface dataErrorHandler = queryProperties.getDataErrorHandler();
        List<String> visibleCategoryColumnList = queryProperties.getVisibleCategoryColumnList();
        String separator = queryProperties.getQueryLimits().getUniqueString();
        // initialize splits on the separator without this space, so each parsed token keeps one
        // trailing blank.
        separator = " " + separator; //Add a space to the beginning of the separator.
        CalculationOperation calculation = CalculationOperation.getInstanceForStringCompoundColumnWithSeparator(visibleCategoryColumnList, separator, dataErrorHandler);
        
        //we must resolve the length, however we don't have anyplace to store it.
        calculation.recursivelyResolveLength(queryProperties.getCalculationSupportInfo());
        
        UniqueIdentifierProvider uniqueIdentifierProvider = queryProperties.getUniqueIdentifierProvider();
        String newGroupByKeyColumnIdentifier = uniqueIdentifierProvider.getUniqueCalcColumnIdentifier(calculation);
        
        //Step 2: Wrap the compound calculation in a category column and hierarchy to serve as the group by key.
        
        String format = "$.";
        String label = "compoundGroupByKey";
        String dataType = "string";
        String timeframe = null;
        String innerInterval = IntervalType.unknown.toString();
        String outerInterval = IntervalType.unknown.toString();
        // need to get the calculation support info
        CalculationSupportInfo calculationSupportInfo = queryProperties.getCalculationSupportInfo();
        CategoryColumn categoryColumn = CategoryColumn.getInstanceForCalculation(calculationSupportInfo, newGroupByKeyColumnIdentifier, "column", label, format, dataType, calculation, timeframe,innerInterval,outerInterval);
        Hierarchy groupByKeyHierarchy = new Hierarchy(categoryColumn, "column");
        // Made visible so the key column appears in the top K result.
        groupByKeyHierarchy.setFullVisible();
        return groupByKeyHierarchy;
    }

    @Override
    public void initialize() {
        // When execution should stop, no value lists are created, so getCellAt returns null for
        // every category column.
        if(QueryHelper.shouldQueryStopExecution(_modifiedQueryProperties)){
            return;
        }
        
        _mergedTopKResult.initialize();
        
        for(int categoryIndex = 0; categoryIndex < _mergedCategoryColumnList.size(); categoryIndex++){
            // One value list per merged column, in the same order as _mergedCategoryColumnList.
            List<Object> cellList = new ArrayList<Object>();
            _parsedCellValuesList.add(cellList);
        }
        
        //Build a regular expression pattern on the fly using the unique separator provided to us. We will parse the merged composite key into separate category columns.
        String separator = _modifiedQueryProperties.getQueryLimits().getUniqueString();
        String quotedSeparator = Pattern.quote(separator); // just in case the serparator contains characters needing to be escaped
        Pattern pattern =  Pattern.compile(quotedSeparator);
        
        boolean criticalFailure = false;
        
        long rowCount = _mergedTopKResult.getTotalRowCount();
        // Rows whose key is not a String, or does not parse, get a null value in every list.
        for(int rowIndex = 0; rowIndex < rowCount; rowIndex++){
            Object mergedObject = _mergedTopKResult.getCellAt(rowIndex, 0);
            // Only string merged keys are parsed.
            if (mergedObject instanceof String) {
                String mergedString = (String)mergedObject;
                // Begin parsing the results
                Matcher matcher = pattern.matcher(mergedString);
                int count = 0;
                int lastEnd = 0;
                List<String> parsedTokensList = new ArrayList<String>();
                while (matcher.find()) {
                    // Store the substringed section into the return list
                    int currentEnd = matcher.end();
                    count++;
                    // This equals the start of the match, so the token runs from the end of the
                    // previous separator to the start of this one. Text after the last separator
                    // is dropped. For example, with a two-column key and separator "~", the key
                    // "East ~Red ~" yields "East " and "Red ".
                    int currentEndModified = currentEnd - separator.length();
                    String substring = mergedString.substring(lastEnd, currentEndModified);
                    lastEnd = currentEnd;
                    parsedTokensList.add(substring);
                }
                
                // Supply parsed tokens. Count should match size of merged category columns, otherwise
                // something wrong has happened
                if (count != _mergedCategoryColumnList.size()) {
                    criticalFailure = true;
                } else {
                    for (int categoryIndex = 0; categoryIndex < _mergedCategoryColumnList.size(); categoryIndex++) {
                        List<Object> categoryValueList = _parsedCellValuesList.get(categoryIndex);
                        String parsedCellValue = parsedTokensList.get(categoryIndex);
                        // The token's trailing blank from the prefixed space is passed through
                        // SAStrim before use.
                        String cleanedCellValue = StringUtil.SAStrim(parsedCellValue);

                        if (_mergedCategoryColumnList.get(categoryIndex)
                                .isNumericOrTimeBased()) {
                            // Numeric and time-based columns are stored as Double; the data error
                            // handler is passed to the parse. All other columns keep the string.
                            Double doubleValue = MathUtil.parseObjectIntoDouble(cleanedCellValue,
                                    _modifiedQueryProperties.getDataErrorHandler());
                            categoryValueList.add(doubleValue);
                        } else {
                            categoryValueList.add(cleanedCellValue);
                        }
                    }
                }
            }
            for (List<Object> categoryValueList : _parsedCellValuesList) {
                if (categoryValueList.size() <= rowIndex) {
                    categoryValueList.add(null);
                }
            }
        }
        if(criticalFailure){
            DataError dataError = new DataError(ErrorLevel.Severe, ErrorType.InvalidInternalState, new Exception("Unable to properly obtain merged category rank possibly because of separator conflict"));
            _modifiedQueryProperties.getDataErrorHandler().addError(dataError);
        }
    }

    
    @Override
    public String getName() {
        return _mergedTopKResult.getName();
    }

    @Override
    public long getTotalRowCount() {
        return _mergedTopKResult.getTotalRowCount();
    }

    @Override
    public long getActualDataRowCount() {
        return _mergedTopKResult.getActualDataRowCount();
    }

    @Override
    public DataErrorHandlerInterface getDataErrorHandler() {
        return _mergedTopKResult.getDataErrorHandler();
    }

    @Override
    public int getColumnCount() {
        // One column per merged category plus the aggregation. For example, 3 merged columns give
        // indices 0 to 2 for parsed values and 3 for the aggregation.
        return _mergedCategoryColumnList.size() + 1;
    }

    @Override
    public Object getCellAt(long rowIndex, int columnIndex) {
        Object returnValue = null;
        if(columnIndex < _mergedCategoryColumnList.size()){
            List<Object> categoryValueList = columnIndex < _parsedCellValuesList.size() ? _parsedCellValuesList.get(columnIndex) : new ArrayList<Object>();
            // A row with no parsed value returns null.
            if(rowIndex < categoryValueList.size()){
                returnValue = categoryValueList.get((int)rowIndex);
            }
        } else if (columnIndex == _mergedCategoryColumnList.size()){
            returnValue = _mergedTopKResult.getCellAt(rowIndex, 1);//get the rolled up value aggregation at position 1.
        }   
        
        return returnValue;
    }

    @Override
    public ColumnInfoInterface getColumnInfo(int columnIndex) {
        if (columnIndex < _mergedCategoryColumnList.size()) {
            return new CategoryColumnInfo(_mergedCategoryColumnList.get(columnIndex), _mergedHierarchyList.get(columnIndex));
        } else if (columnIndex == _mergedCategoryColumnList.size()) {
            return _mergedTopKResult.getColumnInfo(1);
        }else{
            // Out-of-range indices get an InvalidColumnInfo instead of null.
            return new InvalidColumnInfo();
        }
    }

    @Override
    public Date getLastKnownDataUpdate() {
        return _mergedTopKResult.getLastKnownDataUpdate();
    }


    @Override
    public boolean totalsExist() {
        return false;
    }

    @Override
    public List<TotalType> getListOfRequestedTotalsToRemoveFromRows() {
        // No totals are reported, so InternalToVisibleResult never strips rows from this result.
        return null;
    }

    @Override
    public boolean isRowTotalOfType(long rowIndex, TotalType tt) {
        return false;
    }

    @Override
    public Locale getDataSourceLocale() {
        return _mergedTopKResult.getDataSourceLocale();
    }
    
    @Override
    public RowMetadata getRowMetadata(long rowIndex) {
        return _mergedTopKResult.getRowMetadata(rowIndex);
    }

    @Override
    public Object getProperty(String name) {
    	return _mergedTopKResult.getProperty(name);
    }
    
    @Override
    public Map<String, Object> getPropertyMap() {
    	return _mergedTopKResult.getPropertyMap();
    }
    
    @Override
    public String toString(){
        // The text covers hidden as well as visible columns.
        return ResultHelper.toStringHiddenAndVisible(this);
    }
}
