package com.ralnoro.analytics.ph.common.exp;

import antlr.Token;

import com.ralnoro.analytics.ph.RDMAssertionException;
import com.ralnoro.analytics.ph.common.ConstVariableInterface;
import com.ralnoro.analytics.ph.common.RTDMTable;
import com.ralnoro.analytics.ph.common.exp.exception.EvaluationException;

/**
 * getTableValue method of this class simply calls RTDMTable.innerJoin method.
 *
 */
public class FnTableInnerJoin extends FunctionCallBuiltinTable {

	private static final long serialVersionUID = 1L;

	public FnTableInnerJoin(Token tok) {
		super(tok);
	}

  @Override
  protected RTDMTable getTableValue(ParseTreeExecutionContext cxt) throws EvaluationException {
    // Children in order are: left table, right table, column list, where clause. The fourth child
    // is reached as the next sibling of the third.
    ParseTree left = left();
        ParseTree right = right();

        // Get actual RTDMTables represented by left and right nodes.
        RTDMTable lhsTable = left.getTableValue(cxt);
        RTDMTable rhsTable = right.getTableValue(cxt);

        // Immediate right sibling contains list of columns for result of inner join operation
        ParseTree third = third();
        String columnsClause = third.getStringValue(cxt);

        // "where clause" is the next sibling of columnsClause.
        ParseTree fourth = (ParseTree) third.getNextSibling();
        String whereClause = fourth.getStringValue(cxt);

        // Both sides must be plain variable references, because innerJoin is given each table's
        // variable name. Both tables are already evaluated before this check.
        if (left instanceof LValue) {
            ConstVariableInterface tableVar = ((LValue) left).getVariable(cxt.getSymbolTable());
            String lhsTableName = tableVar.getName();
            if (right instanceof LValue) {
                tableVar = ((LValue) right).getVariable(cxt.getSymbolTable());
                String rhsTableName = tableVar.getName();
                return lhsTable.innerJoin(cxt.getSymbolTable(), lhsTableName, rhsTable, rhsTableName, cxt.getClientTimeZoneID(),
                        columnsClause, whereClause, cxt.getSystemLogger());
            }
            throw new RDMAssertionException("Invalid table reference");
        }
        // Reached when the left side is not a variable reference. In that case the right side is
        // never checked.
        throw new RDMAssertionException("Invalid table reference");
      }
}
