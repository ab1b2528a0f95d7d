/*
 * Evaluates to the type of a named column of a table as a string, produced by the column type's
 * toString after the name is validated.
 */
package com.ralnoro.analytics.ph.common.exp;

import antlr.Token;

import com.ralnoro.analytics.ph.common.RTDMTable;
import com.ralnoro.analytics.ph.common.exp.exception.EvaluationException;

public class FnTableColumnGetType extends FunctionCallBuiltinTable {

   private static final long serialVersionUID = 1L;

   public FnTableColumnGetType(Token tok) {
      super(tok);
   }

   protected String getStringValue(ParseTreeExecutionContext cxt) throws EvaluationException {
      RTDMTable table = left().getTableValue(cxt);
      String colName = right().getStringValue(cxt);
      // Validation comes first, so columnGet is reached only for a name that passed the check.
      validateColumnName(table, right().getText(), colName);
      RTDMTable.Column colDef = table.columnGet(colName);
      return colDef.getType().toString();
   }

}
