/*
 * Joins the columns of two results side by side, row by row, into one internal result. Each input
 * is wrapped in a SimpleResultSorter, or replaced by an InvalidQueryRunner when null. An imaginary
 * query built from the same properties supplies the presented index for each column identifier.
 * initialize then initializes both inputs, copies in their errors and checks that their total row
 * counts match. It then maps each presented index to the input and column that supplies it, and
 * cell reads are delegated through that map. A DataTruncated error, whether from the inputs or
 * from a row-count mismatch, blanks out rows, cells and row metadata.
 */
package com.ralnoro.bidata.result.multiResult;

import com.ralnoro.bidata.error.DataError;
import com.ralnoro.bidata.error.DataErrorHandler;
import com.ralnoro.bidata.error.DataErrorHandlerInterface;
import com.ralnoro.bidata.error.ErrorLevel;
import com.ralnoro.bidata.error.ErrorType;
import com.ralnoro.bidata.query.QueryProperties;
import com.ralnoro.bidata.result.ColumnInfoInterface;
import com.ralnoro.bidata.result.InternalResultInterface;
import com.ralnoro.bidata.result.ResultHelper;
import com.ralnoro.bidata.result.RowMetadata;
import com.ralnoro.bidata.result.invalid.InvalidColumnInfo;
import com.ralnoro.bidata.result.invalid.InvalidQueryRunner;
import com.ralnoro.bidata.result.postAggregate.SimpleResultSorter;
import com.ralnoro.bidata.result.postAggregate.TotalType;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class MergeColumnsOfResults implements InternalResultInterface {

  /**
   * Holds the two inputs, first then second. The first wins duplicate identifiers and supplies the
   * name, row counts and last update.
   */
  protected List<InternalResultInterface> _listOfResults = new ArrayList<InternalResultInterface>();
  /**
   * Maps an identifier such as "name#level" to the column position it takes in the imaginary
   * query's layout.
   */
  private Map<String, Integer> _columnIdentifierToHiddenAndVisiblePresentedIndexMap = new HashMap<String, Integer>();
  private InternalResultInterface _mergeColumnsOfResultImaginaryQuery = null;
  private DataErrorHandler _dataErrorHandler = new DataErrorHandler();
  /**
   * Maps a presented index to its supplying input and column. It is filled only in initialize, so
   * getColumnCount is 0 before then or when the rows do not align.
   */
  private Map<Integer, ResultAndColumnIndex> _visibleAndHiddenColumnMap = new HashMap<Integer, ResultAndColumnIndex>();
  private QueryProperties _queryProperties;
  /**
   * Set when any DataTruncated error is present after initialize. It makes getTotalRowCount return
   * 0 and makes cells and row metadata null.
   */
  private boolean _failureToMerge = false;

  /**
   * This constructor will merge columns of result one and result two. Columns are matched by
   * identifier (column name + level name); where both results contain the same identifier, the
   * column of result one is used.
   * 
   * @param resultOne
   * @param resultTwo
   */
  public MergeColumnsOfResults(InternalResultInterface resultOne, InternalResultInterface resultTwo,
      final QueryProperties queryProperties) {
    _queryProperties = queryProperties;
    final boolean totalsOnBottom = _queryProperties.getTotalsOnBottom();

    if (null != resultOne) {
      // Ensures the rows of the result are sorted properly
      resultOne = new SimpleResultSorter(resultOne, _queryProperties, totalsOnBottom);
    }
    else {
      resultOne = new InvalidQueryRunner();
    }
    if (null != resultTwo) {
      // Ensures the rows of the result are sorted properly
      resultTwo = new SimpleResultSorter(resultTwo, _queryProperties, totalsOnBottom);
    }
    else {
      resultTwo = new InvalidQueryRunner();
    }

    _listOfResults.add(resultOne);
    _listOfResults.add(resultTwo);

    // This query will contain the hidden and visible columns.
    _mergeColumnsOfResultImaginaryQuery = new MergeColumnsOfResultImaginaryQuery(queryProperties);
    // This needs the imaginary query built on the previous line, because its columns define the
    // presented positions.
    _columnIdentifierToHiddenAndVisiblePresentedIndexMap = buildColumnIdentifierToHiddenAndVisiblePresentedIndexMap(_mergeColumnsOfResultImaginaryQuery);
  }

  private Map<String, Integer> buildColumnIdentifierToHiddenAndVisiblePresentedIndexMap(
      InternalResultInterface mergedResult) {
    Map<String, Integer> columnIdentifierToPresentedIndexMap = new HashMap<String, Integer>();

    int columnCount = mergedResult.getColumnCount();
    for (int columnIndex = 0; columnIndex < columnCount; columnIndex++) {
      ColumnInfoInterface columnInfo = mergedResult.getColumnInfo(columnIndex);
      String columnIdentifier = getColumnIdentifier(columnInfo);
      // When two columns share an identifier, the later index overwrites the earlier one in the
      // map.
      columnIdentifierToPresentedIndexMap.put(columnIdentifier, columnIndex);
    }

    return columnIdentifierToPresentedIndexMap;
  }

  /**
   * Very simple class to store the result that contains the column and its column index in that
   * result.
   */
  public static class ResultAndColumnIndex {

    private InternalResultInterface _result;
    private int _columnIndex;

    public ResultAndColumnIndex(InternalResultInterface result, int columnIndex) {
      this._result = result;
      this._columnIndex = columnIndex;
    }

    public InternalResultInterface getResult() {
      return _result;
    }

    public int getColumn() {
      return _columnIndex;
    }

    @Override
    public String toString() {
      StringBuilder stringBuilder = new StringBuilder();
      stringBuilder.append(_result.toString());
      stringBuilder.append("-");
      stringBuilder.append(_columnIndex);
      return stringBuilder.toString();
    }
  }

  /**
   * Initializes each of the internal results and validates the data. Lastly it adds all the result
   * columns to the new merged result.
   */
  public void initialize() {
    for (InternalResultInterface internalResult : _listOfResults) {
      // Errors are copied after each input is initialized, so errors raised during initialize are
      // included.
      internalResult.initialize();
      _dataErrorHandler.addErrorsFrom(internalResult.getDataErrorHandler());
    }

    final long startTime = System.currentTimeMillis();
    // The columns are mapped only when both inputs have the same total row count. Otherwise no
    // column is mapped.
    boolean rowsValidate = rowsValidate(_listOfResults);
    if (rowsValidate) {
      Set<String> identifiersForColumns = new HashSet<String>();

      // Append all columns into one
      for (InternalResultInterface internalResult : _listOfResults) {
        int columnCount = internalResult.getColumnCount();

        for (int columnIndex = 0; columnIndex < columnCount; columnIndex++) {

          ColumnInfoInterface columnInfo = internalResult.getColumnInfo(columnIndex);

          String columnIdentifier = getColumnIdentifier(columnInfo);
          // The set keeps only the first column seen for each identifier. Since the first input is
          // scanned first, it wins over the second.
          if (!identifiersForColumns.contains(columnIdentifier)) {
            identifiersForColumns.add(columnIdentifier);

            ResultAndColumnIndex resultAndColumnIndex = new ResultAndColumnIndex(internalResult,
                columnIndex);
            // The presented position comes from the imaginary query, not from the input's own
            // order. For example, column 0 of the second input may be presented at index 3.
            Integer presentedColumnIndex = _columnIdentifierToHiddenAndVisiblePresentedIndexMap
                .get(columnIdentifier);
            _visibleAndHiddenColumnMap.put(presentedColumnIndex, resultAndColumnIndex);
          }
        }
      }
    }
    else {
      reportQueryFailureDueToMisalignment();
    }
    
    // This also catches DataTruncated errors copied from the inputs' handlers, not only the
    // misalignment error.
    if(_dataErrorHandler.doesErrorOfTypeExist(ErrorType.DataTruncated)){
      _failureToMerge = true;  
    }

    final long endTime = System.currentTimeMillis();
    _queryProperties.debugLogTime(startTime, endTime, this.getClass());
  }

  /**
   * Builds an identifier of the form name#levelName, so a column "Sales" with level "Year" gives
   * "Sales#Year". A null column info gives an empty string, so all null infos share one
   * identifier.
   */
  private String getColumnIdentifier(ColumnInfoInterface columnInfo) {
    StringBuilder result = new StringBuilder();
    if (null != columnInfo) {
      result.append(columnInfo.getName());
      result.append("#");
      result.append(columnInfo.getLevelName());
    }
    return result.toString();
  }

  /**
   * The total rows of each result be validated to be equal. If they are not the result of the
   * entire merged dataset will return no rows.
   * 
   * @param resultList
   */
  private boolean rowsValidate(List<InternalResultInterface> resultList) {
    // A list with fewer than two results counts as valid. Otherwise each count is compared to the
    // first, so counts of 10 and 12 return false.
    if (null != resultList && resultList.size() > 1) {
      long firstRowCount = resultList.get(0).getTotalRowCount();
      for (int checkIndex = 1; checkIndex < resultList.size(); checkIndex++) {
        long testRowCount = resultList.get(checkIndex).getTotalRowCount();
        if (testRowCount != firstRowCount) {
          return false;
        }
      }
    }
    return true;
  }

  /**
   * Report the failure if the datasets do not align
   */
  public void reportQueryFailureDueToMisalignment() {
    DataError dataError = new DataError(ErrorLevel.Severe, ErrorType.DataTruncated, new Exception("Unable to align two datasets"));
    _dataErrorHandler.addError(dataError);
  }

  @Override
  public String getName(){
    String result = null;
    // The name is taken from the first input only when both inputs are present in the list.
    if (null != _listOfResults && _listOfResults.size() > 1) {
      result = _listOfResults.get(0).getName();
    }
    return result;
  }
  
  @Override
  public long getTotalRowCount() {
    long result = 0;
    
    // A merge failure reports no rows, even though the inputs may hold rows.
    if(_failureToMerge){
      return 0;
    }
    
    if (null != _listOfResults && _listOfResults.size() > 1) {
      result = _listOfResults.get(0).getTotalRowCount();
    }
    return result;
  }

  @Override
  public long getActualDataRowCount() {
    // Unlike getTotalRowCount, this count is not set to zero by a merge failure.
    long result = 0;
    if (null != _listOfResults && _listOfResults.size() > 1) {
      result = _listOfResults.get(0).getActualDataRowCount();
    }
    return result;
  }

  @Override
  public int getColumnCount() {
    return _visibleAndHiddenColumnMap.size();
  }

  @Override
  public Object getCellAt(long row, int column) {
    if(_failureToMerge){
      return null;
    }
    
    Object result = null;
    // A column with no mapping, for example any column after the rows failed to align, yields
    // null.
    ResultAndColumnIndex resultAndColumnIndex = _visibleAndHiddenColumnMap.get(column);
    if (null != resultAndColumnIndex) {
      result = resultAndColumnIndex.getResult().getCellAt(row, resultAndColumnIndex.getColumn());
    }
    return result;
  }
  
  @Override
  public RowMetadata getRowMetadata(long row) {
    if(_failureToMerge){
      return null;
    }

    RowMetadata result = null;
    // The row metadata is taken from whichever input supplies presented column 0.
    ResultAndColumnIndex resultAndColumnIndex = _visibleAndHiddenColumnMap.get(0);
    if (null != resultAndColumnIndex) {
      result = resultAndColumnIndex.getResult().getRowMetadata(row);
    }
    return result;
  }

  public DataErrorHandlerInterface getDataErrorHandler() {
    return _dataErrorHandler;
  }

  public ColumnInfoInterface getColumnInfo(int columnIndex) {
    ResultAndColumnIndex resultAndColumnIndex = _visibleAndHiddenColumnMap.get(columnIndex);
    if (null != resultAndColumnIndex) {
      return resultAndColumnIndex.getResult().getColumnInfo(resultAndColumnIndex.getColumn());
    }
    // An unmapped index returns an InvalidColumnInfo rather than null.
    return new InvalidColumnInfo();
  }

  public Date getLastKnownDataUpdate(){
    // Falls back to the current time unless there are more than one result.
    Date result = new Date();
    if (null != _listOfResults && _listOfResults.size() > 1) {
      result = _listOfResults.get(0).getLastKnownDataUpdate();
    }
    return result;
  }

  public Object getProperty(String name) {
    return getPropertyMap().get(name);
  }

  public Map<String, Object> getPropertyMap() {
    Map<String, Object> propertyMap = new HashMap<String, Object>();
    if (null != _listOfResults) {
      for (int index = 0; index < _listOfResults.size(); index++) {
        // Maps are merged in list order, so for a property name present in both inputs the second
        // input's value wins, the reverse of the column rule.
        propertyMap.putAll(_listOfResults.get(index).getPropertyMap());
      }
    }
    return propertyMap;
  }

  public String toString() {
    return ResultHelper.toStringHiddenAndVisible(this);
  }

  public boolean totalsExist() {
    boolean totalsExist = false;
    for (InternalResultInterface resultInterface : _listOfResults) {
      // The merged result reports totals when any input does.
      totalsExist |= resultInterface.totalsExist();
    }
    return totalsExist;
  }

  public List<TotalType> getListOfRequestedTotalsToRemoveFromRows() {
    return null;
  }

  public boolean isRowTotalOfType(long row, TotalType totalType) {
    return false;
  }

  public Locale getDataSourceLocale() {
    // The locale comes from the query properties, not from either input.
    return _queryProperties.getDataSourceLocale();
  }
  
}
