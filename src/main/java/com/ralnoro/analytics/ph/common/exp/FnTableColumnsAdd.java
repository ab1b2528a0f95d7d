/*
 * Adds typed columns to a table: the first argument gives the table and the second an array of
 * column specifiers, which addColumns turns into columns one at a time. addColumns is static and
 * is also used by FnTableBuild.
 */
package com.ralnoro.analytics.ph.common.exp;

import antlr.Token;

import com.ralnoro.analytics.ph.RDMAssertionException;
import com.ralnoro.analytics.ph.common.RTDMTable;
import com.ralnoro.analytics.ph.common.exp.exception.EvaluationException;
import com.ralnoro.analytics.ph.common.exp.exception.InvalidTableColumnTypeEvaluationException;
import com.ralnoro.analytics.ph.common.jaxb.DataTypes;

import java.util.List;

public class FnTableColumnsAdd extends FunctionCallBuiltinTable {

   private static final long serialVersionUID = 1L;

   public FnTableColumnsAdd(Token tok) {
      super(tok);
   }

   protected void getVoidValue(ParseTreeExecutionContext cxt) throws EvaluationException {
      RTDMTable table = left().getTableValue(cxt);
      List<Object> values = right().getArrayValue(cxt);
      addColumns(table, values);
   }

   protected static void addColumns(RTDMTable table, List<Object> values)
         throws EvaluationException {
      for (Object curColObj : values) {
         // Each specifier must be a two-element list of column name then type name, such as
         // ["age", "INT"]; any other size is an internal error.
         List<Object> curCol = (List<Object>) curColObj;
         if (curCol.size() != 2) {
            throw new RDMAssertionException("Bad column specifier in TableColumnsAdd");
         }
         String colName = (String) curCol.get(0);
         String colStrType = (String) curCol.get(1);
         // The type name is parsed with DataTypes.valueOf and must then be one of the five types
         // accepted by isSupportedColumnType.
         DataTypes colType = DataTypes.valueOf(colStrType);
         if (!isSupportedColumnType(colType)) {
            throw new InvalidTableColumnTypeEvaluationException(colStrType);
         }
         // Columns are added as each specifier passes, so a failure partway leaves the earlier
         // columns in the table.
         table.columnAdd(colName, colType);
      }

   }

   private static boolean isSupportedColumnType(DataTypes type) {
      return type == DataTypes.BOOLEAN || type == DataTypes.DATETIME
            || type == DataTypes.FLOAT || type == DataTypes.INT || type == DataTypes.STRING;
   }

}
