/*
 * Wraps a normalized cross-axis result and adds one computed column for each visible
 * post-aggregate measure, placed after the underlying columns. The constructor builds a separate
 * query definition without the post-aggregate measures. It then asks the hidden-total helper to
 * prepare each total type the calculations reference, and only after that builds the inner result
 * from that definition. getCellAt passes low column indices straight to the inner result. Higher
 * indices evaluate the measure's calculation on an analysis set holding this row's total and
 * subtotal row indices, and a depth counter shared by nested calls stops runaway self-reference.
 * Most other methods delegate to the inner result.
 */
package com.ralnoro.bidata.result.postAggregate.CrossAxis;

import com.ralnoro.bidata.error.DataError;
import com.ralnoro.bidata.error.DataErrorHandlerInterface;
import com.ralnoro.bidata.error.ErrorLevel;
import com.ralnoro.bidata.error.ErrorType;
import com.ralnoro.bidata.query.Measure.MeasureColumn;
import com.ralnoro.bidata.query.QueryHelper;
import com.ralnoro.bidata.query.QueryProperties;
import com.ralnoro.bidata.query.calculation.CalculationOperation;
import com.ralnoro.bidata.query.calculation.PostAggregateAnalysisSet;
import com.ralnoro.bidata.query.datastep.DataStepOperators;
import com.ralnoro.bidata.result.ColumnInfoInterface;
import com.ralnoro.bidata.result.InternalResultInterface;
import com.ralnoro.bidata.result.ResultHelper;
import com.ralnoro.bidata.result.RowMetadata;
import com.ralnoro.bidata.result.invalid.InvalidColumnInfo;
import com.ralnoro.bidata.result.postAggregate.LevelParentHelper;
import com.ralnoro.bidata.result.postAggregate.LevelParentInterface;
import com.ralnoro.bidata.result.postAggregate.PostAggregateCalculationColumnInfo;
import com.ralnoro.bidata.result.postAggregate.PostAggregateCalculationHelper;
import com.ralnoro.bidata.result.postAggregate.TotalType;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * This class takes a trimmed cross-axis result (normalized data) and performs
 * the post-aggregate calculation.
 *
 */
public class CrossAxisPACalculateAndNormalize implements CrossAxisInterface,
                                                LevelParentInterface {

  /**
   * The full query, including post-aggregate measures; used for the stop check, the error handler,
   * the grand total result and the data source locale.
   */
  private QueryProperties        _queryProperties;

  // The actual post aggregate calculations in the order they are
  // defined. This
  // collection doesn't contain the hidden post aggregated calculations
  // that we create internally, only includes user
  // requested post aggregates that need to be displayed.
  private List<MeasureColumn>    _postAggregateMeasureList = new ArrayList<MeasureColumn>();

  /**
   * The result built from the partial definition; it supplies the aggregated columns, row counts,
   * axis members and parent indices that the calculations read.
   */
  private CrossAxisInterface     _crossAxisResult          = null;

  /**
   * Counts getCellAt calls currently in progress, since a calculation gets this object and can
   * read cells of it again.
   */
  private int                    _recursiveDepth           = 0;

  /**
   * Handed to the hidden-total helper for each referenced total type, and returned as-is by
   * getListOfRequestedTotalsToRemoveFromRows.
   */
  private List<TotalType>        _listOfRequestedTotalsToRemove = new ArrayList<TotalType>();
  /**
   * This is the QueryProperties, without the post aggregate measures, from
   * which the underlying cross-axis result is created.
   */
  private QueryProperties    _partiallyAggregatedQueryDefinition = null;


  /**
   * prepareHiddenTotals works on the partial definition before CrossAxisNormalize is created from
   * it, so the inner result is built from a definition that already has those totals prepared.
   */
  public CrossAxisPACalculateAndNormalize(QueryProperties queryProperties) {
    _queryProperties = queryProperties;
    // Get PostAggregate measures
    _postAggregateMeasureList = _queryProperties.getPostAggregateMeasures();
    // A separate definition built from the full query; the inner result never gets the
    // post-aggregate measures, which are computed in this class instead.
    _partiallyAggregatedQueryDefinition = new QueryProperties(queryProperties);
    _partiallyAggregatedQueryDefinition.removePostAggregateMeasures();
    prepareHiddenTotals(_postAggregateMeasureList, _partiallyAggregatedQueryDefinition);
    _crossAxisResult = new CrossAxisNormalize(_partiallyAggregatedQueryDefinition);
  }


  /**
   * For each total type referenced by any measure, prepares it on the partial definition. A
   * subtotal also prepares its matching full total, so a query that references only rowSubtotal
   * gets both rowSubtotal and rowTotal. A type referenced both directly and through its subtotal
   * is passed to the helper twice.
   */
  private void prepareHiddenTotals(List<MeasureColumn> postAggregateMeasureList, QueryProperties partiallyAggregatedQueryDefinition) {
    if (PostAggregateCalculationHelper.isTotalReferenced(postAggregateMeasureList, TotalType.rowTotal)) {
      CrossAxisHiddenTotalHelper.prepareSpecificHiddenTotal(TotalType.rowTotal, partiallyAggregatedQueryDefinition, _listOfRequestedTotalsToRemove);
    }
    if (PostAggregateCalculationHelper.isTotalReferenced(postAggregateMeasureList, TotalType.columnTotal)) {
      CrossAxisHiddenTotalHelper.prepareSpecificHiddenTotal(TotalType.columnTotal, partiallyAggregatedQueryDefinition, _listOfRequestedTotalsToRemove);
    }
    // resultset generation for rowSubtotal depends on rowTotal
    if (PostAggregateCalculationHelper.isTotalReferenced(postAggregateMeasureList, TotalType.rowSubtotal)) {
      CrossAxisHiddenTotalHelper.prepareSpecificHiddenTotal(TotalType.rowSubtotal, partiallyAggregatedQueryDefinition, _listOfRequestedTotalsToRemove);
      CrossAxisHiddenTotalHelper.prepareSpecificHiddenTotal(TotalType.rowTotal, partiallyAggregatedQueryDefinition, _listOfRequestedTotalsToRemove);
    }
    // resultset generation for columnSubtotal  depends on columnTotal
    if (PostAggregateCalculationHelper.isTotalReferenced(postAggregateMeasureList, TotalType.columnSubtotal)) {
      CrossAxisHiddenTotalHelper.prepareSpecificHiddenTotal(TotalType.columnSubtotal, partiallyAggregatedQueryDefinition, _listOfRequestedTotalsToRemove);
      CrossAxisHiddenTotalHelper.prepareSpecificHiddenTotal(TotalType.columnTotal, partiallyAggregatedQueryDefinition, _listOfRequestedTotalsToRemove);
    }

  }

  @Override
  public void initialize() {
    // The inner result is initialized even when the query is told to stop; the stop check only
    // skips the debug log.
    _crossAxisResult.initialize();
    if(QueryHelper.shouldQueryStopExecution(_queryProperties)) {
      return;
    }
    _queryProperties.debugLog("CrossAxisPACalculateAndNormalize");
  }

  @Override
  public int getColumnCount() {
    // For example, 4 inner columns and 2 post-aggregate measures give 6 columns, of which indices
    // 4 and 5 are computed.
    int aggregatedColumnCount = _crossAxisResult.getColumnCount();
    int postAggregatedCalculationColumnCount = _postAggregateMeasureList.size();
    return aggregatedColumnCount + postAggregatedCalculationColumnCount;
  }

  @Override
  public ColumnInfoInterface getColumnInfo(int columnIndex) {
    // With 4 inner columns, index 5 maps to measure 1, and index 6 or above with 2 measures gives
    // an InvalidColumnInfo. Each call builds a new column info object for a computed column.
    int aggregatedColumnCount = _crossAxisResult.getColumnCount();
    if (columnIndex < aggregatedColumnCount) {
      return _crossAxisResult.getColumnInfo(columnIndex);
    }
    int postAggregatedCalculationColumnCount = _postAggregateMeasureList.size();
    int postAggregatedColumnIndex = columnIndex - aggregatedColumnCount;
    if (postAggregatedColumnIndex < postAggregatedCalculationColumnCount) {
      return new PostAggregateCalculationColumnInfo(_postAggregateMeasureList.get(postAggregatedColumnIndex));
    }
    return new InvalidColumnInfo();
  }

  @Override
  public Object getCellAt(long row, int column) {
    // Stays null when the depth limit is reached, when the column lies past the computed columns,
    // or when the measure has no calculation.
    Object returnedObject = null;
    // Prevent stack overflow if post-aggregate calculation is referring to itself.
    _recursiveDepth++;
    // At depth 500 the error is recorded, if a handler exists, and the cell returns null instead
    // of evaluating again, which ends the chain of nested calls.
    if(_recursiveDepth >= 500) {
      DataError dataError = new DataError( ErrorLevel.Severe, ErrorType.InvalidInternalState, new Exception( "Post aggregate result is referring to itself in too deep a manner, check for self reference" ) );
      DataErrorHandlerInterface dataErrorHandler = _queryProperties.getDataErrorHandler();
      if(dataErrorHandler != null) {
        dataErrorHandler.addError( dataError );
      }
    }
    else {
      int aggregatedColumnCount = _crossAxisResult.getColumnCount();
      if (_postAggregateMeasureList != null) {
        int postAggregatedCalculationColumnCount = _postAggregateMeasureList.size();
        if (column < aggregatedColumnCount) {
          returnedObject = _crossAxisResult.getCellAt(row, column);
        } else if (column < aggregatedColumnCount + postAggregatedCalculationColumnCount) {
          int indexIntoCalculations = column - aggregatedColumnCount;
          MeasureColumn measureColumnWithPostAggregateCalculation = _postAggregateMeasureList.get(indexIntoCalculations);
          CalculationOperation calculationOperation = measureColumnWithPostAggregateCalculation.getCalculationOperation();
          if (calculationOperation != null) {
            // The grand total row is always index 0. The other indices come from where this row
            // sits among the row axis members and their parent indices.
            int grandTotalRowIndex=0;
            int columnTotalRowIndex = (int)LevelParentHelper.getColumnTotalRowIndex(row, _crossAxisResult.getRowAxisMembers());
            int rowTotalRowIndex = (int)LevelParentHelper.getRowTotalRowIndex(row, _crossAxisResult.getRowAxisMembers());
            int columnSubtotalRowIndex = LevelParentHelper.getColumnSubtalTotalRowIndex(row, _crossAxisResult.getRowAxisMembers(), _crossAxisResult.getRowMemberParentIndices());
            int rowSubtotalRowIndex = LevelParentHelper.getRowSubtotalRowIndex(row, _crossAxisResult.getRowAxisMembers(), _crossAxisResult.getColumnMemberParentIndices());

            grandTotalRowIndex=0;
            // Passing this lets the calculation read other cells of this result, including other
            // computed columns, through nested getCellAt calls.
            PostAggregateAnalysisSet postAggregateAnalysisSet = new PostAggregateAnalysisSet(this,(int) row,grandTotalRowIndex,rowTotalRowIndex,columnTotalRowIndex,rowSubtotalRowIndex,columnSubtotalRowIndex,this.getDataErrorHandler());

            // The grand total result comes from the full query properties, not from the inner
            // result.
            InternalResultInterface grandTotalResult = _queryProperties.getGrandTotalResult();
            postAggregateAnalysisSet.setGrandTotalResult(grandTotalResult);

            returnedObject = calculationOperation.evaluatePostAggregateResult(postAggregateAnalysisSet);

          }
        }
      }
    }
    // Undoes the increment at the top on both the limit path and the normal path.
    _recursiveDepth--;
    return returnedObject;
  }

  /**
   * Checks the partial definition that the inner result is built from, not _queryProperties.
   */
  public boolean isRowTotalInData() {
    return _partiallyAggregatedQueryDefinition.isDataStepOperatorUsed(DataStepOperators.rowTotal);
  }

  public boolean isColumnTotalInData() {
    return _partiallyAggregatedQueryDefinition.isDataStepOperatorUsed(DataStepOperators.columnTotal);
  } 
  
  @Override
  public RowMetadata getRowMetadata(long row) {
    return _crossAxisResult.getRowMetadata(row);
  }

  @Override
  public long getTotalRowCount() {
    return _crossAxisResult.getTotalRowCount();
  }

  @Override
  public DataErrorHandlerInterface getDataErrorHandler() {
    return _crossAxisResult.getDataErrorHandler();
  }

  @Override
  public Date getLastKnownDataUpdate() {
    return _crossAxisResult.getLastKnownDataUpdate();
  }

  @Override
  public String getName() {
    return _crossAxisResult.getName();
  }
  
  @Override
  public String toString() {
    return ResultHelper.toStringHiddenAndVisible(this);
  }

  @Override
  public long getActualDataRowCount() {
    return _crossAxisResult.getActualDataRowCount();
  }
  @Override
  public boolean totalsExist() {
   return _crossAxisResult.totalsExist();
  }
  
  @Override
  public InternalResultInterface getColumnAxisMembers() {
    return _crossAxisResult.getColumnAxisMembers();
  }

  @Override
  public InternalResultInterface getRowAxisMembers() {
    return _crossAxisResult.getRowAxisMembers();
  }

  /**
   * Returns the field itself, so changes a caller makes to the list are seen here.
   */
  @Override
  public List<TotalType> getListOfRequestedTotalsToRemoveFromRows() {
    return _listOfRequestedTotalsToRemove;
  }

  @Override
  public boolean isRowTotalOfType(long row, TotalType totalType) {
    return _crossAxisResult.isRowTotalOfType(row, totalType);
  }

  @Override
  public Object getProperty(String name) {
    return _crossAxisResult.getProperty(name);
  }

  @Override
  public Map<String, Object> getPropertyMap() {
    return _crossAxisResult.getPropertyMap();
  }

  @Override
  public long getImmediateRowParent(long row) {
    // Worked out here from the inner result's row axis members and row parent indices, not
    // delegated to the inner result.
    return LevelParentHelper.getImmediateRowParent(row, _crossAxisResult.getRowAxisMembers(), _crossAxisResult.getRowMemberParentIndices() );
  }

  @Override
  public long getImmediateColumnParent(long row) {
    return LevelParentHelper.getImmediateColumnParent(row, _crossAxisResult.getRowAxisMembers(), _crossAxisResult.getColumnMemberParentIndices() );
  }

  @Override
  public List<Integer> getColumnMemberParentIndices() {
    return _crossAxisResult.getColumnMemberParentIndices();
  }

  @Override
  public List<Integer> getRowMemberParentIndices() {
    return _crossAxisResult.getRowMemberParentIndices();
  }

  @Override
  public List<String> getRowHierarchyIdentifierList() {
    return _crossAxisResult.getRowHierarchyIdentifierList();
  }

  @Override
  public List<String> getColumnHierarchyIdentifierList() {
    return _crossAxisResult.getColumnHierarchyIdentifierList();
  }

  @Override
  public Locale getDataSourceLocale() {
    // Taken from the full query properties, not from the inner result.
    return _queryProperties.getDataSourceLocale();
  }
  
  
  
}
