/*
 * Holds one chunk of package data: either only a last-update date, or a query result with a row
 * count and a list that maps package column positions to result column indices. Every read
 * translates the package column index through that list first. Value reads then sort each result
 * cell into one of four kinds: rolled-up, other, missing, or a plain value.
 */
package com.ralnoro.bidata.packager;

import com.ralnoro.bidata.result.ColumnInfoInterface;
import com.ralnoro.bidata.result.ResultInterface;
import com.ralnoro.bidata.result.rank.OtherObject;
import com.ralnoro.bidata.util.EqualsUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * This defines the data in a package with an interface that is programmatically easy
 * to encode into a result file.
 */
public class PackageData {
  private int _columnCount;
  private Date _lastKnownDataUpdate;
  private long _rowCountOfDataToTransfer;
  private List<Integer> _columnsToPassAlongList;
  private ResultInterface _result;

  public PackageData(Date lastKnownDataUpdate) {
    _columnCount = 0;
    _rowCountOfDataToTransfer = 0L;
    _columnsToPassAlongList = new ArrayList<Integer>();
    // The date is cloned so that later changes to the caller's Date do not affect this object; a
    // null date throws NullPointerException.
    _lastKnownDataUpdate = (Date) lastKnownDataUpdate.clone();
  }

  public PackageData(ResultInterface result, long rowCountOfDataToTransfer, List<Integer> columnsToPassAlongList) {
    _columnCount = 0;
    _lastKnownDataUpdate = null;
    _columnsToPassAlongList = new ArrayList<Integer>();

    // A null result leaves the column count at 0 and the mapping empty; the row count is stored
    // either way.
    if (result != null) {
      Date lastKnownDataUpdate;

      lastKnownDataUpdate = result.getLastKnownDataUpdate();
      if (lastKnownDataUpdate != null) {
        _lastKnownDataUpdate = (Date) lastKnownDataUpdate.clone();
      }

      _result = result;

      if (columnsToPassAlongList != null) {
        // The caller's list is kept rather than copied, so later changes to it change the column
        // translation and may no longer match _columnCount.
        _columnsToPassAlongList = columnsToPassAlongList;
        _columnCount = columnsToPassAlongList.size();
      }
    }

    _rowCountOfDataToTransfer = rowCountOfDataToTransfer;
  }

  public int translateColumnIndexToResultColumnIndex(int index) {
    int result;

    result = 0;
    // An index past the mapping falls back to result column 0. For example, with mapping [3, 5],
    // index 1 gives 5 and index 2 gives 0.
    if (index < _columnsToPassAlongList.size()) {
      result = _columnsToPassAlongList.get(index);
    }

    return result;
  }

  public Date getLastKnownDataUpdate() {
    if (_lastKnownDataUpdate != null) {
      return (Date) _lastKnownDataUpdate.clone();
    }
    return null;
  }

  public void setLastKnownDataUpdate(Date lastKnownDataUpdate) {
    // Stores a copy, as the getter returns one, so no caller shares the stored Date.
    this._lastKnownDataUpdate = new Date(lastKnownDataUpdate.getTime());
  }

  private boolean isNumericColumnFromResult(int index) {
    boolean numeric;

    numeric = false;
    if (_result != null) {
      ColumnInfoInterface columnInfo;

      columnInfo = _result.getVisibleColumnInfo(index);
      // Any data type other than "character" is treated as numeric.
      if (!EqualsUtil.areEquals(columnInfo.getDataType(), "character")) {
        numeric = true;
      }
    }

    return numeric;
  }

  public boolean isNumericColumn(int columnIndex) {
    columnIndex = translateColumnIndexToResultColumnIndex(columnIndex);
    if (_result != null) {
      return isNumericColumnFromResult(columnIndex);
    }

    return false;
  }

  public void setRowCount(int rowCount) {
    this._rowCountOfDataToTransfer = rowCount;
  }

  public int getColumnCount() {
    return _columnCount;
  }

  public int getRowCount() {
    // The long count is narrowed to int.
    return (int) _rowCountOfDataToTransfer;
  }

  /**
   * Returns a value format properly for passing along this
   * package.
   */
  public Object getValue(int rowIndex, int columnIndex) {
    String result;
    PackageResultDataValue dataValue;

    result = null;
    dataValue = getDataValue(rowIndex, columnIndex);

    return dataValue.getValue();
  }

  private PackageResultDataValue getDataValueFromResult(int rowIndex, int columnIndex) {
    // Rows at or past the transfer row count read as missing without asking the result.
    if (_result != null && rowIndex < _rowCountOfDataToTransfer) {
      Object value;

      value = _result.getObjectAt(rowIndex, columnIndex);
      // Checks run in this order: null is rolled up, OtherObject is other, NaN is missing, and a
      // blank string is missing. Anything else, such as "  x", is wrapped as a plain value.
      if (value == null) {
        return PackageResultDataValue.getRolledUpInstance();
      } else if (value instanceof OtherObject) {
        return PackageResultDataValue.getOtherInstance();
      } else if (value instanceof Double) {
        if (((Double) value).isNaN()) {
          return PackageResultDataValue.getMissingInstance();
        }
      } else if (value instanceof String) {
        // The default value for missing values
        if (((String) value).trim().length() == 0) {
          return PackageResultDataValue.getMissingInstance();
        }
      }

      return new PackageResultDataValue(value);
    }

    return PackageResultDataValue.getMissingInstance();
  }

  public PackageResultDataValue getDataValue(int rowIndex, int columnIndex) {
    // The index is translated first. Without a result, every cell reads as missing.
    columnIndex = translateColumnIndexToResultColumnIndex(columnIndex);
    if (_result != null) {
      return getDataValueFromResult(rowIndex, columnIndex);
    }

    return PackageResultDataValue.getMissingInstance();
  }
}
