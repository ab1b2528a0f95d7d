package com.ralnoro.analytics.ph.common.exp.toDS2;

import antlr.TokenStreamException;

import com.ralnoro.analytics.ph.RDMAssertionException;
import com.ralnoro.analytics.ph.common.RTDMTable;
import com.ralnoro.analytics.ph.common.TableColumnInfo;
import com.ralnoro.analytics.ph.common.exp.SymbolTable;
import com.ralnoro.analytics.ph.common.exp.toDS2.ex.ComputedColumnNotSupportedException;
import com.ralnoro.rtdm.implementation.ds2codegenerator.DelimitedStringBuilder;

import java.util.HashMap;
import java.util.Map;

public class ColumnsClauseDS2 {
	private final String _ds2ColumnsClause;

	/**
	 * Instantiate `columns` clause for DS2.
	 * For now, only allow original clause `*` handled and arbitrary physical column mapping.
	 * Throw ComputedColumnNotSupportedException when original clause has at least one
	 * computed column (at this moment).
	 * @param originalClause The SELECT clause for a $select call.
	 *                        Example: "*" or "x, y"
	 */
	public ColumnsClauseDS2(String originalClause, SymbolTable pvSymbolTable) {
		// Only the exact string "*" takes this path, and it becomes the quoted literal '*'.
		if(originalClause.equals("*")) {
			_ds2ColumnsClause = "'*'";
		} else {
			Map<String, TableColumnInfo> columnMap = new HashMap<String, TableColumnInfo>();
			try {
				RTDMTable.splitColumnsClause(columnMap, pvSymbolTable, originalClause, false);
			} catch (TokenStreamException e) {
				// The checked token error is rethrown unchecked, so the constructor declares no
				// parse exception.
				throw new RDMAssertionException(e);
			}

			_ds2ColumnsClause = constructDS2ColumnsClause(columnMap);
		}
	}
	
	/**
	 * Get the DS2 `columns` clause string as `'<term1>[, <term2>]*'`.
	 */
	public String getDS2ColumnsClause(){
		return _ds2ColumnsClause;
	}
	
	/**
	 * Generate `columns` clause for DS2 from parsed columns string.
	 * @throws ComputedColumnNotSupportedException if there is ANY computed column (at this moment).
	 */
	private static String constructDS2ColumnsClause(Map<String, TableColumnInfo> columnMap) {
		StringBuilder retVal = new StringBuilder();
		
		retVal.append("'");
		boolean bFirst = true;
		// Output order follows HashMap iteration, not the order of the original clause.
		for (TableColumnInfo curInfo : columnMap.values()) {
			// One computed column anywhere rejects the whole clause, and the partly built text is
			// discarded.
			if (curInfo.isComputed()) {
				throw new ComputedColumnNotSupportedException(curInfo.getName());
			}
			// Each name is delimited and joined with ", " inside one pair of quotes, e.g. x, y
			// gives 'x, y' with each name delimited.
			if (!bFirst) retVal.append(", ");
			bFirst = false;
			retVal.append(DelimitedStringBuilder.delimit(curInfo.getName()));
		}
		retVal.append("'");

		return retVal.toString();
	}

}
