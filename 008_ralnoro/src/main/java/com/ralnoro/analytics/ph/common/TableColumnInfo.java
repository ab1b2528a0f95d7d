package com.ralnoro.analytics.ph.common;

import com.ralnoro.analytics.ph.RDMAssertionException;
import com.ralnoro.analytics.ph.RTDMException;
import com.ralnoro.analytics.ph.common.exp.ParseTreeCompileContext;
import com.ralnoro.analytics.ph.common.exp.ParseTreeType;
import com.ralnoro.analytics.ph.common.exp.RTDMCompiler;
import com.ralnoro.analytics.ph.common.exp.SymbolTable;
import com.ralnoro.analytics.ph.common.exp.exec.ExecutableTree;
import com.ralnoro.analytics.ph.common.exp.exec.ParseTreeExecutionContext;
import com.ralnoro.analytics.ph.common.exp.exec.ex.NullValueEvaluationException;
import com.ralnoro.analytics.ph.common.jaxb.DataTypes;

import java.util.Map;

/**
 * One output column of a select or join, either a base column or a computed expression. The data
 * type stays null until one of the validate methods runs.
 */
public class TableColumnInfo {
	/**
	 * The display name for the column, either requested (for base) or auto-generated (for join).
	 */
	private String _name;
	
	private boolean _isComputed;
	
	/**
	 * The data type of the column.
	 */
	private DataTypes _type;

	/**
	 * The parse tree to evaluate, null if this is a base column.
	 */
	private ExecutableTree _parseTree;

	/**
	 * The source column (non-null only after validate for select called, if not a computed expression).
	 */
	private RTDMTable.Column _srcColumn;

	/**
	 * Construct for a base column.
	 */
	public TableColumnInfo(String name) {
		_name = name;
		_parseTree = null;
		_isComputed = false;
		_type = null; // until validate called
	}

	/**
	 * Construct for a computed column.
	 */
	public TableColumnInfo(String name, ExecutableTree parseTree) {
		_name = name;
		_parseTree = parseTree;
		_isComputed = true;
		_type = null; // until validate called
	}

	public String getName() {
		return _name;
	}

	public DataTypes getDataType() {
		return _type;
	}

	public boolean isComputed() {
		return _isComputed;
	}

	/**
	 * Perform all steps to validate everything in a column map (for select).
	 */
	public static void validateForSelect(RTDMTable srcTable, Map<String,TableColumnInfo> columnMap)
	{		
		// Columns are validated in map iteration order, and the first failing column throws and
		// stops the rest.
		for (TableColumnInfo curInfo : columnMap.values())
		{
			curInfo.validateForSelect(srcTable);
		}
	}

	/**
	 * Just validate column for a select.
	 */
	public void validateForSelect(RTDMTable srcTable)
	{
		if (null == _parseTree)
		{
			// This is a base column.  Make sure it exists.
			_srcColumn = srcTable.findRequiredColumn(_name);
			_type = _srcColumn.getType();
		}
		else
		{
			// This is a computed column, which should not have the same name as a physical column!
			srcTable.verifyColumnAbsent(_name);
			_srcColumn = null;
			_type = ParseTreeType.valueOf(_parseTree.getDataType());
		}
	}

	/**
	 * Perform select column evaluation.
	 */
	public Object evaluateForSelect(RTDMTable.Row row, ParseTreeExecutionContext execContext)
	{
		// _srcColumn is set only by validateForSelect, so that must run before any row is
		// evaluated.
		if (null == _parseTree)
		{
			// not a computed column
			return row.columnDataGet(_srcColumn);
		}
		else
		{
			return evaluateComputedColumnExpression(execContext);
		}
	}

	/**
	 * Perform all steps to validate everything in a column map (for join).
	 */
	public static void validateForJoin(RTDMTable.TableInfo[] tableInfo, SymbolTable symbolTable, Map<String,TableColumnInfo> columnMap)
	{
		// One compile context is shared by every column. It rejects write operations and multiple
		// statements, so each column must be a single read-only expression.
		ParseTreeCompileContext compileContext = new ParseTreeCompileContext(symbolTable, ParseTreeCompileContext.WriteOperations.INVALID, ParseTreeCompileContext.MultiStatement.INVALID);
		for (TableColumnInfo curColInfo : columnMap.values())
		{
			curColInfo.validateForJoin(tableInfo, columnMap, symbolTable, compileContext);
		}		
	}

	/**
	 * Just validate column for a join.
	 */
	public void validateForJoin(RTDMTable.TableInfo[] tableInfo, Map<String,TableColumnInfo> columnMap, SymbolTable symbolTable, ParseTreeCompileContext compileContext)
	{
		if (null == _parseTree)
		{
			// regular select column.  Drop the table qualifier from the name if no other column has the same unqualified name.
			String fullName = _name; // may or may not have source table
			// The name is split at the first dot, e.g. "t.a.b" gives table "t" and column "a.b".
			if (fullName.contains("."))
			{
				// Input is qualified.  Make sure the table name is found in one of the table objects, and then validate the column string.
				int dotNdx = fullName.indexOf(".");
				String tableName = fullName.substring(0, dotNdx);
				String colName = fullName.substring(dotNdx+1);
				boolean tableFound = false;
				// The loop does not stop at the first match, so the column must exist in every
				// TableInfo that carries this table name.
				for (RTDMTable.TableInfo curTableInfo : tableInfo)
				{
					if (tableName.equals(curTableInfo.getTableName()))
					{
						tableFound = true;
						RTDMTable.Column srcCol = curTableInfo.getTable().columnFind(colName);
						if (null == srcCol)
						{
							throw new RTDMException("Column name '" + colName + "' in expression " + fullName + " is invalid.");
						}
						_type = srcCol.getType();
					}
				}
				if (!tableFound)
				{
					throw new RTDMException("Table name '" + tableName + "' in expression " + fullName + " is invalid.");
				}
				// The qualifier is dropped only if no other column has the same unqualified name.
				// For example, with both a.x and b.x, both names keep their qualifiers.
				if (!unqualifiedNameConflicts(columnMap, colName))
				{
					_name = colName;
				}
			}
			else
			{
				// unqualified name.  Look for column in any input table.  Must exist.
				String colName = fullName;
				boolean found = false;
				for (RTDMTable.TableInfo curTableInfo : tableInfo)
				{
					if (null != curTableInfo.getTable().columnFind(colName))
					{
						if (found)
						{
							throw new RTDMException("Column '" + colName + "' exists in more than one input table.");
						}
						found = true;
						fullName = curTableInfo.getTableName() + "." + colName;
					}
				}
				if (!found)
				{
					throw new RTDMException("Column '" + colName + "' not found in any input table.");
				}
			}
			// Compile the column name using the fully qualified name
			ExecutableTree parseTree = RTDMCompiler.compileExpression(fullName, compileContext, ParseTreeType.ANY);
			_parseTree = parseTree;
			// This replaces the type taken from srcCol above with the compiled expression's type.
			_type = ParseTreeType.valueOf(parseTree.getDataType());
		}
		else
		{
			// Computed selection column.
			String colName = _name;
			// A dot marks a table qualifier, so a computed name containing one could not be told
			// apart from a source column.
			if (colName.contains("."))
			{
				throw new RTDMException("Computed column " + colName + " must be unqualified, i.e., may not contain '.'");
			}
			_type = ParseTreeType.valueOf(_parseTree.getDataType());
		}
	}

	/**
	 * Perform join column evaluation.
	 */
	public Object evaluateForJoin(ParseTreeExecutionContext execContext)
	{
		// This is reached only if validateForJoin has not run on this column.
		if (null == _parseTree)
		{
			throw new RDMAssertionException("Invalid column parse tree for Join");
		}
		else
		{
			return evaluateComputedColumnExpression(execContext);			
		}
	}

	/**
	 * Compares against every other entry, with its qualifier stripped at the first dot. This entry
	 * is skipped by identity, not by name.
	 */
	private boolean unqualifiedNameConflicts(Map<String,TableColumnInfo> columnMap, String unqualifiedName)
	{
		for (TableColumnInfo curColInfo : columnMap.values())
		{
			if (curColInfo != this)
			{
				String curName = curColInfo.getName();
				if (curName.contains("."))
				{
					curName = curName.substring(curName.indexOf(".")+1);
				}
				if (curName.equals(unqualifiedName))
				{
					return true;
				}
			}
		}
		return false;
	}

	private Object evaluateComputedColumnExpression(ParseTreeExecutionContext execContext)
	{
		// Actually evaluate the expression tree.
		Object retVal;
		try
		{
			// A null operand during evaluation makes the column value null rather than failing the
			// whole row.
			retVal = _parseTree.exec(execContext);
		}
		catch (NullValueEvaluationException ex)
		{
			retVal = null;
		}
		
		return retVal;
	}

}
