/*
 * Evaluates to the data of one named column of the table given as the first argument, after the
 * column name is validated.
 */
package com.ralnoro.analytics.ph.common.exp;

import antlr.Token;

import com.ralnoro.analytics.ph.common.RTDMTable;
import com.ralnoro.analytics.ph.common.exp.exception.EvaluationException;

import java.util.List;

public class FnTableColumnDataGet extends FunctionCallBuiltinTable {

   private static final long serialVersionUID = 1L;

   public FnTableColumnDataGet(Token tok) {
      super(tok);
   }

   protected List<Object> getArrayValue(ParseTreeExecutionContext cxt) throws EvaluationException {
      return getArrayValue(this, cxt);
   }

   /**
    * Static and taking the node, so another function can reuse it with its own left and right
    * arguments; validateColumnName receives both the argument's source text and its evaluated
    * name.
    */
   protected static List<Object> getArrayValue(FunctionCallBuiltin node,
         ParseTreeExecutionContext cxt) throws EvaluationException {
      RTDMTable table = node.left().getTableValue(cxt);
      String colName = node.right().getStringValue(cxt);
      validateColumnName(table, node.right().getText(), colName);
      List<Object> retVal = table.columnDataGetReference(colName);
      return retVal;
   }

}
