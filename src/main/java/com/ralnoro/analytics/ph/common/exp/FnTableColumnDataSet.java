/*
 * Replaces the data of a named column of a table with the array in the third argument.
 */
package com.ralnoro.analytics.ph.common.exp;

import antlr.Token;

import com.ralnoro.analytics.ph.common.RTDMTable;
import com.ralnoro.analytics.ph.common.exp.exception.EvaluationException;

import java.util.List;

public class FnTableColumnDataSet extends FunctionCallBuiltinTable {

   private static final long serialVersionUID = 1L;

   public FnTableColumnDataSet(Token tok) {
      super(tok);
   }

   protected void getVoidValue(ParseTreeExecutionContext cxt) throws EvaluationException {
      RTDMTable table = left().getTableValue(cxt);
      String colName = right().getStringValue(cxt);
      // All three arguments are evaluated before the column name is checked, so a failure in
      // evaluating the data comes before an unknown-column error.
      List<Object> colData = third().getArrayValue(cxt);
      validateColumnName(table, right().getText(), colName);
      table.columnDataSet(colName, colData);
   }

}
