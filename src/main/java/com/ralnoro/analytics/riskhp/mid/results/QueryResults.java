/*
 * Carries one page of result rows for a named query: the rows, the row they start at and the total
 * row count, plus the query's key and drill path. QueryNode caches these pages and
 * QueryResultsWriter renders them as JSON.
 */
package com.ralnoro.analytics.riskhp.mid.results;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonSerialize(using = QueryResultsWriter.class)
public class QueryResults implements Serializable
{
	private static final long serialVersionUID = -4168523761247475344L;
	
	private String name;
	private List<Map<String, Object>> key;
	private List<Map.Entry<String, String>> path;
	private int startRow;
	private int totalRows;
	private QueryResult[] results;

	public QueryResults()
	{
	}
	
	/**
	 * Leaves name, key and path null; QueryNode uses this form for the one-row pages it derives.
	 */
	public QueryResults(int startRow, QueryResult[] results, int totalRows)
	{
		super();
		this.startRow = startRow;
		this.totalRows = totalRows;
		this.results = results;
	}

	public String getName() 
	{
		return name;
	}

	public void setName(String name) 
	{
		this.name = name;
	}
	
	public List<Map<String, Object>> getKey() 
	{
		return key;
	}
	
	public void setKey(List<Map<String, Object>> key) 
	{
		this.key = key;
	}

	public List<Map.Entry<String, String>> getPath()
	{
		return path;
	}
	
	public void setPath(List<Map.Entry<String, String>> path)
	{
		this.path = path;
	}
	
	public int getStartRow() 
	{
		return startRow;
	}
	
	public void setStartRow(int startRow) 
	{
		this.startRow = startRow;
	}
	
	public int getTotalRows() 
	{
		return totalRows;
	}
	
	public void setTotalRows(int totalRows) 
	{
		this.totalRows = totalRows;
	}
	
	public QueryResult[] getResults() 
	{
		return results;
	}

	public void setResults(QueryResult[] results) 
	{
		this.results = results;
	}

	/**
	 * Needs results set, since it reads the array length.
	 */
	public int getResultRows() 
	{
		return results.length;
	}

	/**
	 * Assumes at least one row, since only the first one is printed.
	 */
	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		sb.append("startRow=" + startRow);
		sb.append(" totalRows=" + totalRows);
		sb.append(" firstRow [" + this.results[0].toString());
		sb.append("]");
		return sb.toString();
	}
}
