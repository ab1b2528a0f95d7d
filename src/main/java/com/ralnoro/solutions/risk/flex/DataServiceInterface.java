/*
 * Remote operations for paging table data: query or open returns a connection id, and the other
 * methods take it as conId until close releases it.
 */
package com.ralnoro.solutions.risk.flex;

import java.util.Map;

public interface DataServiceInterface {
	Map<String, Object> query(String query, String type, int pageSize) throws Exception;
	Map<String, Object> query(String query, String type, int pageSize, String key) throws Exception;
	Map<String, Object> open(String tableName, int pageSize) throws Exception;
	Map<String, Object> readPage(int pageNo, String conId) throws Exception;
	Map<String, Object> formatValue(String columnName, Object value, String conId) throws Exception;
	Map<String, Object> getRawValue(int row, String columnName, String conId) throws Exception;
	void close(String conId) throws Exception;
}
