/*
 * Feeds every value of one table column to an ArgValueVisitor for a builtin function: null cells
 * are counted as missing, and the rest go to increment. After the full pass it throws
 * NullValueEvaluationException if the visitor reports all values missing and the caller did not
 * allow that.
 */
package com.ralnoro.analytics.ph.common.exp;

import com.ralnoro.analytics.ph.common.RTDMTable;
import com.ralnoro.analytics.ph.common.exp.exception.EvaluationException;
import com.ralnoro.analytics.ph.common.exp.exception.NullValueEvaluationException;

import java.util.Iterator;

class TableValueTraverser extends ValueTraverser {
  public static final boolean ALLOW_ALL_VALUES_MISSING = true;
  public static final boolean DISALLOW_ALL_VALUES_MISSING = false;

  private final RTDMTable _table;
  private final String _colName;

  TableValueTraverser(ValuesAreDouble valuesAreDouble, RTDMTable table, String colName) {
    super(valuesAreDouble);
    _table = table;
    _colName = colName;
  }

  @Override
  public void traverse(FunctionCallBuiltin.FnType fnType, ArgValueVisitor visitor, boolean allowAllValuesMissing) throws EvaluationException {
    Iterator<RTDMTable.Row> it = _table.iterator();
    while (it.hasNext()) {
      RTDMTable.Row curRow = it.next();
      Object curVal = curRow.columnDataGet(_colName);
      if (null == curVal) {
        visitor.incrementMissingValues();
      } else {
        // When values are doubles, Long cells are widened (3L becomes 3.0) and any other type is
        // cast directly to Double. Otherwise each present cell is passed as 0.0, so only its
        // presence counts.
        if (_valuesAreDouble) {
          Double dblVal;
          if (curVal instanceof Double) {
            dblVal = (Double)curVal;
          } else if (curVal instanceof Long) {
            dblVal = new Double(((Long)curVal).doubleValue());
          } else {
            dblVal = (Double)curVal;
          }
          visitor.increment(fnType, dblVal);
        }
        else {
            visitor.increment(fnType, 0.0);
        }
      }
    }

    // The check runs only after the whole column has been visited, so missing values never stop
    // the pass early.
    if (visitor.allValuesMissing() && !allowAllValuesMissing) {
      throw new NullValueEvaluationException(null);
    }
  }
}
