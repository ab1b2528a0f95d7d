/*
 * Builds a new table from the first argument's table with the RTDMTable copy constructor, sorts
 * that new table by the clause string in the second argument, and returns it.
 */
package com.ralnoro.analytics.ph.common.exp;

import antlr.Token;

import com.ralnoro.analytics.ph.common.RTDMTable;
import com.ralnoro.analytics.ph.common.exp.exception.EvaluationException;

public class FnTableCreateSortedCopy extends FunctionCallBuiltinTable {

   private static final long serialVersionUID = 1L;

   public FnTableCreateSortedCopy(Token tok) {
      super(tok);
   }

   protected RTDMTable getTableValue(ParseTreeExecutionContext cxt) throws EvaluationException {
      RTDMTable inTable = left().getTableValue(cxt);
      String byClause = right().getStringValue(cxt);
      RTDMTable outTable = new RTDMTable(inTable);
      outTable.sort(byClause);
      return outTable;
   }

}
