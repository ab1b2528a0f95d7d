package com.ralnoro.bidata.result.copyOfResult;

import com.ralnoro.bidata.error.DataErrorHandlerInterface;
import com.ralnoro.bidata.result.ColumnInfoInterface;
import com.ralnoro.bidata.result.InternalResultInterface;
import com.ralnoro.bidata.result.ResultHelper;
import com.ralnoro.bidata.result.RowMetadata;
import com.ralnoro.bidata.result.internalResult.ColumnData;
import com.ralnoro.bidata.result.postAggregate.TotalType;
import com.ralnoro.bidata.result.rank.RankResultInterface;
import com.ralnoro.bidata.util.EqualsUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * CopyOfResultWithMaxRows does a few things in a clean safe way. It is used for Ranking.
 * 
 * It in essence creates a cleaned and safe copy of another result.....
 */
public class CopyOfResultWithMaxRows implements InternalResultInterface, RankResultInterface {
  /**
   * Data is held column by column: one ColumnData per source column, each holding the first
   * _rowCount cells of that column.
   */
  private List<ColumnData>      _columnDataList   = new ArrayList<ColumnData>();
  private List<CopyOfColumnInfo> _columnInfoList = new ArrayList<CopyOfColumnInfo>();
  private int                   _rowCount         = 0;
  private int                   _desiredRowCount  = 0;
  private Locale                _dataSourceLocale = null;
  private DataErrorHandlerInterface _dataErrorHandler = null;
  private String                _name             = null;
  private boolean               _wasDataTruncatedForRank = false;
  private boolean               _wereTiesTruncatedInTheMiddle = false;
  private RowMetadata           _rowMetadataAcrossAllRows = null;
  private Map<String, Object>       _propertyMap = new HashMap<>();
  
  // the constructor accepts what to add if there are ties while ranking
  /**
   * CopyOfResultWithMaxRows.
   * @param internalResult - constructor will start with another result <- the copy will be made from here.
   * @param desiredRowCount - will ensure only the number of desired rows
   * @param maxRowsOfTiesToAdd - there are situations with ranking when there are ties in the middle of the data - in which case, allow the result to include
   *          maxRowsOfTiesToAdd beyond the desiredRowCount
   * @param rankDataItemIdentifier - item the rows are being sorted on....
   */
  public CopyOfResultWithMaxRows(final InternalResultInterface internalResult, final int desiredRowCount, final int maxRowsOfTiesToAdd, final String rankDataItemIdentifier) {
    // Must be set before initializeData, which reads it both to cap the rows and to find the tie
    // value.
    _desiredRowCount = desiredRowCount;
    initializeData(internalResult, rankDataItemIdentifier, maxRowsOfTiesToAdd);

    // store the data locale
    _dataSourceLocale = internalResult.getDataSourceLocale();
    _dataErrorHandler = internalResult.getDataErrorHandler();
    _name =             internalResult.getName();
    
    // A shallow copy into this object's own map, so later puts on the source map do not show up
    // here.
    Map<String, Object> incomingMap = internalResult.getPropertyMap();
    if (incomingMap != null) {
      _propertyMap.putAll(incomingMap);
    }

    // copy wasDataTruncatedForRank from the source result
    if (internalResult instanceof RankResultInterface) {
      _wasDataTruncatedForRank = ((RankResultInterface)internalResult).wasDataTruncatedForRank();
    }
  }
  
  /**
   * Sets the RowMetadata that is returned for every row.
   * @param rowMetadata
   */
  public void setRowMetadataAcrossAllRows(RowMetadata rowMetadata) {
    this._rowMetadataAcrossAllRows = rowMetadata;
  }

  /**
   * Constructor for the complete copy case - ie getTotalRowCount() == getActualDataRowCount()
   * 
   * @param internalResult
   */
  public CopyOfResultWithMaxRows(final InternalResultInterface internalResult) {
    // The long count is narrowed to int, so counts above Integer.MAX_VALUE wrap. Unlike the
    // ranking constructor, this one copies neither the property map nor the truncation flag.
    _desiredRowCount = (int) internalResult.getTotalRowCount();
    initializeData(internalResult, null, 0);

    // store the data locale
    _dataSourceLocale = internalResult.getDataSourceLocale();
    _dataErrorHandler = internalResult.getDataErrorHandler();
    _name =             internalResult.getName();
  }

  @Override
  public boolean wasDataTruncatedForRank() {
    return _wasDataTruncatedForRank;
  }

  public boolean wereTiesTruncatedInTheMiddle() {
    return _wereTiesTruncatedInTheMiddle;
  }

  /*
   * This is the gnarly piece: copies the column infos and the rows up to the desired count, extended by ties on the rank item.
   */
  private void initializeData(final InternalResultInterface internalResult, final String rankDataItemIdentifier, final int maxRowsOfTiesToAdd) {
    int columnCount = internalResult.getColumnCount();
    boolean foundMatchForTies = false;
    int matchColumnIndex = 0;
    int actualRowCount = (int) internalResult.getTotalRowCount();

    _rowCount = actualRowCount;

    // setup the column info objects...and figure out what to do for the ties case
    for (int columnIndex = 0; columnIndex < columnCount; columnIndex++) {
      ColumnInfoInterface columnInfo = internalResult.getColumnInfo(columnIndex);
      CopyOfColumnInfo copyOfColumnInfo = null;
      
      // if not already a Copy Of column info, then need to make a copy. Otherwise - can use columnInfo.
      if (columnInfo instanceof CopyOfColumnInfo) {
        copyOfColumnInfo = (CopyOfColumnInfo)columnInfo;
      }
      else {
        copyOfColumnInfo = new CopyOfColumnInfo(columnInfo);
      }

      // column info is null...legal...but...shouldn't be.
      if (columnInfo != null) {
        // If several columns share the rank item's name, the last one wins.
        if (EqualsUtil.areEquals(columnInfo.getName(), rankDataItemIdentifier)) {
          foundMatchForTies = true;
          matchColumnIndex = columnIndex;
        }
      }
      _columnInfoList.add(copyOfColumnInfo);
    }

    /*
     TOP CASE ----> a more realistic sample
      A - 145 | 1  <
      B - 145 | 1   < rank 2
      C - 140 | 2  <
      D - 110 | 3  < rank 1
     END
     
     BOTTOM CASE ----> a more realistic sample
     A - 110 | 1     < bottom rank 1
     D - 140 | 2     <
     C - 145 | 3     < bottom rank 4
     B - 145 | 3     <
     END
    */

    // limit to the desired row count
    if (_rowCount > _desiredRowCount) {
      _rowCount = _desiredRowCount;
    }

    if (foundMatchForTies) {
      // The tie value is the last row kept. Ties are found only among the rows that follow it
      // without a gap, so the source must already be sorted on the rank column. Example from TOP:
      // values 145,145,140,110 with desired 1. If maxRowsOfTiesToAdd is 2, row 1 (145) is added
      // and row 2 (140) stops the loop, giving 2 rows. If maxRowsOfTiesToAdd is 0, row 1 is a tie
      // but is not added, so 1 row is kept and _wereTiesTruncatedInTheMiddle is set.
      Object considerTieOnObject = internalResult.getCellAt(_desiredRowCount - 1, matchColumnIndex);
      boolean matchingTies = true;
      int addedTies = 0;

      // need to run to the end of ties - in the middle of the ties, need to possibly stop...if told to do so .....
      int considerRowIndex = _desiredRowCount;
      // Stops at the end of the source data or at the first row that does not tie.
      while (matchingTies && considerRowIndex < actualRowCount) {
        Object considerTieOnOtherObject = internalResult.getCellAt(considerRowIndex, matchColumnIndex);
        if (EqualsUtil.areEquals(considerTieOnObject, considerTieOnOtherObject)) {
          if (addedTies < maxRowsOfTiesToAdd) {
            addedTies++;
            // Each added tie extends the kept count past _desiredRowCount.
            _rowCount++;
            considerRowIndex++;
          }
          else {
            // do NOT continue....simulate a break - NO other code follows within this loop!!!!
            _wereTiesTruncatedInTheMiddle = true;
            matchingTies = false;
          }
        }
        else {
          matchingTies = false;
        }
      }
    }

    // determine if truncating rows should result in wasDataTruncatedForRank getting set to true.....
    if (_rowCount < actualRowCount) {
      // The flag is only ever set here, never cleared, so an earlier true value survives.
      _wasDataTruncatedForRank |= true;
    }

    // setup columns with the data
    for (int columnIndex = 0; columnIndex < columnCount; columnIndex++) {
      ColumnData topOrBottomColumn = new ColumnData();
      _columnDataList.add(topOrBottomColumn);

      // Only the first _rowCount rows are read, so rows past the cap and the added ties are never
      // touched.
      for (int rowIndex = 0; rowIndex < _rowCount; rowIndex++) {
        topOrBottomColumn.addDataValue(internalResult.getCellAt(rowIndex, columnIndex));
      }
    }
  }

  @Override
  public void initialize() {

  }

  @Override
  public long getTotalRowCount() {
    // Total and actual counts are both the kept count, so the copy never reports rows it does not
    // hold.
    return _rowCount;
  }

  @Override
  public Object getCellAt(final long row, final int column) {
    Object result = null;

    // A column index past the end yields null rather than an exception.
    if (column < _columnDataList.size()) {
      ColumnData topOrBottomColumn = _columnDataList.get(column);
      result = topOrBottomColumn.getDataValue((int) row);
    }

    return result;
  }

  @Override
  public String getName() {
    return _name;
  }

  @Override
  public long getActualDataRowCount() {
    return _rowCount;
  }

  @Override
  public int getColumnCount() {
    return _columnDataList.size();
  }

  @Override
  public DataErrorHandlerInterface getDataErrorHandler() {
    return _dataErrorHandler;
  }

  @Override
  public ColumnInfoInterface getColumnInfo(final int columnIndex) {
    if (columnIndex < _columnInfoList.size()) {
      return _columnInfoList.get(columnIndex);
    }

    return null;
  }

  @Override
  public Date getLastKnownDataUpdate() {
    // Totals and the update time are not carried over; the copy reports that no totals exist.
    return null;
  }

  @Override
  public boolean totalsExist() {
    return false;
  }

  @Override
  public List<TotalType> getListOfRequestedTotalsToRemoveFromRows() {
    return null;
  }

  @Override
  public boolean isRowTotalOfType(final long row, final TotalType totalType) {
    return false;
  }

  @Override
  public Locale getDataSourceLocale() {
    return _dataSourceLocale;
  }

  @Override
  public String toString() {
    return ResultHelper.toStringHiddenAndVisible(this);
  }

  /**
   * Note that this is just returning the shared RowMetadata object, whatever the row. As such, the caller of this method MUST be aware of this.
   */
  @Override
  public RowMetadata getRowMetadata(final long row) {
    return _rowMetadataAcrossAllRows;
  }

  @Override
  public Map<String, Object> getPropertyMap() {
    return _propertyMap;
  }
  
  @Override
  public Object getProperty(String name) {
    return _propertyMap.get(name);
  }
}
