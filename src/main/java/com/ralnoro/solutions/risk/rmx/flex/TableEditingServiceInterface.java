/*
 * Remote contract for table editing: a table is opened by name, and each other method finds its
 * editor by the working table name the open call returns.
 */
package com.ralnoro.solutions.risk.rmx.flex;

import flex.messaging.io.ArrayCollection;

import java.util.Map;

public interface TableEditingServiceInterface
{
	public Map<String, Object> openTableForEditing(String tableName) throws Exception;
	
	
	public void save(String workingTableName) throws Exception;
	
	public void close(String workingTableName, boolean save) throws Exception; 
	
	public void setValues(String workingTableName, ArrayCollection values) throws Exception;
	
	public void insert(String workingTableName, ArrayCollection values) throws Exception;
	
	public void delete(String workingTableName, ArrayCollection values) throws Exception;
}
