/*
 * Lets callers get a statement and release its resources afterwards.
 */
package com.ralnoro.analytics.riskhp.mid.scenarios;

import java.sql.Statement;

public interface ConnectionBale {
	void close();
	Statement getStatement() throws Exception;
}
