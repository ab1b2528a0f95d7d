/*
 * Creates a new table, defines its columns from the first argument's array through
 * FnTableColumnsAdd.addColumns, then passes the second argument's array to
 * FnTableRowsAdd.addValues and returns the table.
 */
package com.ralnoro.analytics.ph.common.exp;

import antlr.Token;

import com.ralnoro.analytics.ph.common.RTDMTable;
import com.ralnoro.analytics.ph.common.exp.exception.EvaluationException;

import java.util.List;

public class FnTableBuild extends FunctionCallBuiltinTable {

   private static final long serialVersionUID = 1L;

   public FnTableBuild(Token tok) {
      super(tok);
   }

   protected RTDMTable getTableValue(ParseTreeExecutionContext cxt) throws EvaluationException {
      RTDMTable outTable = new RTDMTable();
      List<Object> colValues = left().getArrayValue(cxt);
      List<Object> dataValues = right().getArrayValue(cxt);
      // Columns are added before the data values, so the values go into a table that already has
      // its columns.
      FnTableColumnsAdd.addColumns(outTable, colValues);
      FnTableRowsAdd.addValues(outTable, dataValues);
      return outTable;
   }

}
