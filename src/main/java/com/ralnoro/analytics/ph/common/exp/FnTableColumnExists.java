/*
 * Tests whether a table has a column with the given name; the result is true when columnFind
 * returns a non-null column.
 */
package com.ralnoro.analytics.ph.common.exp;

import antlr.Token;

import com.ralnoro.analytics.ph.common.RTDMTable;
import com.ralnoro.analytics.ph.common.exp.exception.EvaluationException;

public class FnTableColumnExists extends FunctionCallBuiltinTable {

   private static final long serialVersionUID = 1L;

   public FnTableColumnExists(Token tok) {
      super(tok);
   }

   protected boolean getBooleanValue(ParseTreeExecutionContext cxt) throws EvaluationException {
      RTDMTable table = left().getTableValue(cxt);
      String colName = right().getStringValue(cxt);
      // There is no validateColumnName call here, so a missing column gives false instead of an
      // error.
      return table.columnFind(colName) != null;
   }

}
