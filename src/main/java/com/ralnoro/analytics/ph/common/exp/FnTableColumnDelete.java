/*
 * Deletes a named column from the table in the first argument and yields no value; the name is
 * validated against the table before columnDelete is called.
 */
package com.ralnoro.analytics.ph.common.exp;

import antlr.Token;

import com.ralnoro.analytics.ph.common.RTDMTable;
import com.ralnoro.analytics.ph.common.exp.exception.EvaluationException;

public class FnTableColumnDelete extends FunctionCallBuiltinTable {

   private static final long serialVersionUID = 1L;

   public FnTableColumnDelete(Token tok) {
      super(tok);
   }

   protected void getVoidValue(ParseTreeExecutionContext cxt) throws EvaluationException {
      RTDMTable table = left().getTableValue(cxt);
      String colName = right().getStringValue(cxt);
      validateColumnName(table, right().getText(), colName);
      table.columnDelete(colName);
   }

}
