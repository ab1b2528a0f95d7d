package com.ralnoro.solutions.risk.data;

import java.util.List;
import java.util.Map;

import com.ralnoro.risk.common.RiskSession;

/**
 * Edits a copy (the working table) of a master table for a session: rows are changed, added and
 * deleted in the copy, then saved back to the master or dropped.
 */
public interface TableEditor {
	/** Binds the editor to the session, its master table and the working copy made of it. */
	void setup(RiskSession session, String masterTable, String workingTable) throws Exception;

	String getMasterTable();

	String getWorkingTable();

	/** Changes rows of the working table: each row's key to its new column values. */
	void setValues(Map<String, Map<String, Object>> values) throws Exception;

	/** Adds rows to the working table: each new row's key to its column values. */
	void insert(Map<String, Map<String, Object>> values) throws Exception;

	/** Deletes the rows of those numbers from the working table. */
	void delete(List<Double> rows) throws Exception;

	/** Writes the working table back to the master table. */
	void save() throws Exception;

	/** Ends the editing, saving first when asked. */
	void close(boolean save) throws Exception;
}
