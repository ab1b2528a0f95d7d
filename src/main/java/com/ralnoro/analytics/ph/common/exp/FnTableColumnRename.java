/*
 * Renames a column of a table from the name in the second argument to the name in the third.
 */
package com.ralnoro.analytics.ph.common.exp;

import antlr.Token;

import com.ralnoro.analytics.ph.common.RTDMTable;
import com.ralnoro.analytics.ph.common.exp.exception.EvaluationException;

public class FnTableColumnRename extends FunctionCallBuiltinTable {

   private static final long serialVersionUID = 1L;

   public FnTableColumnRename(Token tok) {
      super(tok);
   }

   protected void getVoidValue(ParseTreeExecutionContext cxt) throws EvaluationException {
      RTDMTable table = left().getTableValue(cxt);
      String colName = right().getStringValue(cxt);
      String newColName = third().getStringValue(cxt);
      // Only the old name goes through validateColumnName; the new name is passed straight to
      // columnRename.
      validateColumnName(table, right().getText(), colName);
      table.columnRename(colName, newColName);
   }

}
