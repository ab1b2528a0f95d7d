/*
 * Contract for making an editor for a named table within a session.
 */
package com.ralnoro.solutions.risk.data;

import com.ralnoro.risk.common.RiskSession;

public interface TableEditorFactory {
	public TableEditor newTableEditor(RiskSession session, String tableName) throws Exception;
}
