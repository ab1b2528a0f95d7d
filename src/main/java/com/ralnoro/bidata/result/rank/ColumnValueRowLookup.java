/*
 * Indexes one column of a result by its distinct non-null values. The constructor reads every row
 * once and keeps each distinct value in the order it first appears. It maps each value to the row
 * indices that hold it, in ascending order. Callers address a value by its position in that order
 * and fetch its rows, and instances sort by how many distinct values their column has.
 */
package com.ralnoro.bidata.result.rank;

import com.ralnoro.bidata.result.ColumnInfoInterface;
import com.ralnoro.bidata.result.InternalResultInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ColumnValueRowLookup implements Comparable {

  /**
   * Column index in the result given to the constructor.
   */
  private int                 _externalColumnIndex;
  /**
   * Distinct values in the order they first appear; getUniqueValue and getRowIndices take
   * positions in this list.
   */
  private List<Object>        _cellValueList              = new ArrayList<Object>();
  /**
   * Keys rely on the values' equals and hashCode, so all OtherObject instances collapse into one
   * key.
   */
  private Map<Object, List<Integer>> _cellValueToRowIndexLookup  = new HashMap<Object, List<Integer>>();
  private String              _columnName;

  public ColumnValueRowLookup(int externalColumnIndex, InternalResultInterface result) {
    _externalColumnIndex = externalColumnIndex;
    ColumnInfoInterface columnInfo = result.getColumnInfo(externalColumnIndex);
    _columnName = columnInfo.getName();
    // For example, rows holding A, B, A and null give the list [A, B] and the map A to [0, 2] and
    // B to [1]. Null cells are skipped.
    long rowCount = result.getTotalRowCount();
    for( int rowIndex = 0; rowIndex < rowCount; rowIndex++ ) {
      Object valueAtCell = result.getCellAt(rowIndex, externalColumnIndex);
      if( valueAtCell != null ) {
        if( _cellValueToRowIndexLookup.containsKey(valueAtCell) ) {
          List<Integer> rowIndexList = _cellValueToRowIndexLookup.get(valueAtCell);
          rowIndexList.add(rowIndex);
        }
        else {
          List<Integer> rowIndexList = new ArrayList<Integer>();
          rowIndexList.add(rowIndex);
          _cellValueToRowIndexLookup.put(valueAtCell, rowIndexList);
          _cellValueList.add(valueAtCell);
        }

      }
    }
  }

  /**
   * Lists each value with its rows, for example "Region:(A-0,2)(B-1)".
   */
  @Override
  public String toString() {
    StringBuilder stringBuilder = new StringBuilder();
    stringBuilder.append(_columnName);
    stringBuilder.append(":");
    int uniqueValuesCount = _cellValueList.size();
    for( int uniqueValueIndex = 0; uniqueValueIndex < uniqueValuesCount; uniqueValueIndex++ ) {
      Object uniqueValue = _cellValueList.get(uniqueValueIndex);
      stringBuilder.append("(");
      if( uniqueValue != null ) {
        stringBuilder.append(uniqueValue.toString());
        stringBuilder.append("-");
        List<Integer> rowIndiceList = _cellValueToRowIndexLookup.get(uniqueValue);
        if( rowIndiceList != null ) {
          int indiceCount = rowIndiceList.size();
          for( int rowIndiceIndex = 0; rowIndiceIndex < indiceCount; rowIndiceIndex++ ) {
            Integer integerValue = rowIndiceList.get(rowIndiceIndex);
            if( integerValue != null ) {
              stringBuilder.append(integerValue.toString() );
            }
            if( rowIndiceIndex < indiceCount -1 ) {
              stringBuilder.append(",");  
            }
          }
        }
      }
      stringBuilder.append(")");
    }

    return stringBuilder.toString();
  }

  /**
   * An index at or past the end gives null, and a negative index throws from the list.
   */
  public Object getUniqueValue(int index) {
    if( index < _cellValueList.size() ) {
      return _cellValueList.get(index);
    }
    return null;
  }

  /**
   * For an index that is out of range this looks up a null key, which is never stored, so it
   * returns null.
   */
  public List<Integer> getRowIndices( int uniqueValueIndex ) {
    return _cellValueToRowIndexLookup.get(getUniqueValue(uniqueValueIndex));
  }

  public int getColumnIndex() {
    return _externalColumnIndex;
  }

  /**
   * Equals the size of _cellValueList, since each key is added exactly once.
   */
  public int getCardinalityOfColumn() {
    return _cellValueToRowIndexLookup.size();
  }

  public String getColumnName() {
    return _columnName;
  }

  /**
   * Orders by cardinality, smallest first. Equal cardinalities, and any object that is not a
   * ColumnValueRowLookup, compare as 0.
   */
  @Override
  public int compareTo( Object o ) {
    if( o instanceof ColumnValueRowLookup ) {
      ColumnValueRowLookup otherColumnValueRowLookup =(ColumnValueRowLookup)o;
      if( this.getCardinalityOfColumn() > otherColumnValueRowLookup.getCardinalityOfColumn() ) {
        return 1;  
      }
      else if( this.getCardinalityOfColumn() < otherColumnValueRowLookup.getCardinalityOfColumn() ) {
        return -1;          
      }
    }
    return 0;
  }
}
