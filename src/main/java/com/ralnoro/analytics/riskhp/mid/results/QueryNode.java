/*
 * Caches one level of a drill-down tree: a node keeps the page of results fetched for one
 * expansion and maps row values to child nodes for rows expanded further. Store and fetch calls
 * from QueryRootNode consume one path entry per level until the position reaches the path's end.
 * buildQueryResults flattens the same tree depth-first into export rows, pushing and popping each
 * row value on one shared prefix list.
 */
package com.ralnoro.analytics.riskhp.mid.results;

import com.ralnoro.analytics.riskhp.mid.beans.ExportAttributes;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public class QueryNode 
{
	private QueryResults results;

	/**
	 * Children keyed by a row value of results, kept in insertion order; null after the
	 * no-argument constructor until setExpansions is called.
	 */
	private Map<String, QueryNode> expansions;

	public QueryNode()
	{
	}

	public QueryNode(String name, QueryResults results)
	{
		super();
		this.results = results;
		this.expansions = new LinkedHashMap<String, QueryNode>();
	}

	public QueryResults getResults()
	{
		return results;
	}

	public void setResult(QueryResults results)
	{
		this.results = results;
	}

	public Map<String, QueryNode> getExpansions()
	{
		return expansions;
	}

	public void setExpansions(Map<String, QueryNode> expansions)
	{
		this.expansions = expansions;
	}

	/**
	 * Reads position-2, one behind getQueryResults: with a one-entry base path, a three-entry path
	 * arrives at position 3 and keys the new child by path[1], the same key the fetch follows from
	 * position 2. A missing intermediate child drops the results, and storing again at a key
	 * replaces that subtree.
	 */
	public void setQueryResults(String name, List<Entry<String, String>> path, int position, QueryResults results)
	{
		Entry<String, String> entry = path.get(position - 2);
		String value = entry.getValue();
		if (position == path.size()) 
		{
			QueryNode newNode = new QueryNode(name, results);
			expansions.put(value, newNode);
		} 
		else 
		{
			QueryNode nextNode = expansions.get(value);
			if (nextNode != null)
				nextNode.setQueryResults(name, path, position + 1, results);			
		}
	}

	/**
	 * maxRows is not read here; a startRow mismatch, an unmatched value or a missing child all
	 * yield null.
	 */
	public QueryResults getQueryResults(List<Entry<String, String>> path, int position, int startRow, int maxRows)
	{
		Entry<String, String> entry = path.get(position - 1);
		String value = entry.getValue();
		if (position == path.size()) 
		{
			if (startRow == results.getStartRow()) 
			{
				if (value.equals("_sas_ALL_")) 
				{
					return results;
				}
				else
				{
					QueryResult[] queryResults = results.getResults();
					for (int i = 0; i < queryResults.length; i++) 
					{
						if (value.equals(queryResults[i].getValue())) 
						{
							// Found a match
							return new QueryResults(1, new QueryResult[] { queryResults[i] }, 1);
						}
					}
				}
			} 
		}
		else
		{
			QueryNode nextNode = expansions.get(value);
			if (nextNode != null) 
			{
				return nextNode.getQueryResults(path, position + 1, startRow, maxRows);
			}
		}
		return null;
	}

	/**
	 * location 0 puts a subtotal row above a row's children, 1 below them, and any other value
	 * writes none; rows without a child are always emitted. index grows by one per level and sets
	 * how many placeholder columns getDataResult pads.
	 */
	public void buildQueryResults(ExportAttributes export, boolean subTotals, int location, 
			List<Object> prefix, int index, ArrayList<ArrayList<Object>> dataResults)
	{
		QueryResult[] queryResults = results.getResults();

		for (int i = 0; i < queryResults.length; i++) 
		{
			QueryResult queryResult = queryResults[i];
			String value = queryResult.getValue();
			prefix.add(value);
			QueryNode node = expansions.get(value);
			if (node != null) 
			{
				if (location == 0 && subTotals) 
				{
					dataResults.add(getDataResult(export, prefix, index, queryResult));
				}
				node.buildQueryResults(export, subTotals, location, prefix, index + 1, dataResults);

				if (location == 1 && subTotals) 
				{
					dataResults.add(getDataResult(export, prefix, index, queryResult));
				}
			} 
			else 
			{
				dataResults.add(getDataResult(export, prefix, index, queryResult));
			}
			// Pop the value so the shared prefix is back at this level's depth for the next row.
			prefix.remove(prefix.size() - 1);
		}
	}

	private ArrayList<Object> getDataResult(ExportAttributes export, List<Object> prefix, int index, QueryResult queryResult) 
	{
		// Copies prefix because the caller keeps mutating it. Example: three class variables,
		// index 1 and prefix [a] give [a, +, +], then one value per tuple.
		ArrayList<Object> dataResult = new ArrayList<Object>();
		for (Object prefixEntry : prefix) 
		{
			dataResult.add(prefixEntry);
		}
		for (int i = index; i < export.getClassVariables().size(); i++) 
		{
			dataResult.add("+");
		}
		for (int j = 0; j < export.getTuples().size(); j++) 
		{
			Map<String, Object> tuple = (Map) export.getTuples().get(j);
			dataResult.add(queryResult.getDataForTuple(tuple));
		}
		return dataResult;
	}
}
