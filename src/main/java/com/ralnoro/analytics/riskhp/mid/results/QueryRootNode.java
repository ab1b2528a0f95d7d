/*
 * Anchors a drill-down tree: it keeps the results fetched for the base path and one QueryNode for
 * the first expansion below it. Paths passed in start with the base path; their extra entries are
 * handed to the QueryNode chain with a starting position. buildQueryResults turns the whole tree
 * into export rows, with a grand total row above or below the detail.
 */
package com.ralnoro.analytics.riskhp.mid.results;

import com.ralnoro.analytics.riskhp.mid.beans.ExportAttributes;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public class QueryRootNode 
{
	private String name;
	private List<Entry<String, String>> basePath;
	private QueryResults results;
	private QueryNode expansion;

	public QueryRootNode()
	{
	}

	public QueryRootNode(String name, List<Entry<String, String>> basePath, QueryResults results)
	{
		super();
		this.name = name;
		this.basePath = basePath;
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

	public List<Entry<String, String>> getBasePath()
	{
		return basePath;
	}

	public void setBasePath(List<Entry<String, String>> basePath)
	{
		this.basePath = basePath;
	}
	
	public QueryResults getResults()
	{
		return results;
	}
	
	public void setResult(QueryResults results)
	{
		this.results = results;
	}
	
	public QueryNode getExpansion()
	{
		return expansion;
	}
	
	public void setExpansion(QueryNode expansion)
	{
		this.expansion = expansion;
	}
	
	/**
	 * A path one entry longer than the base replaces the expansion and its whole subtree; a longer
	 * path needs the expansion to exist already and starts the walk at basePath.size()+2, matching
	 * QueryNode's position-2 lookup.
	 */
	public void setQueryResults(String name, List<Entry<String, String>> path, QueryResults results)
	{
		if (path.size() - basePath.size() == 1)
		{
			expansion = new QueryNode(name, results);
		}
		else
		{
			int position = basePath.size() + 2;
			expansion.setQueryResults(name, path, position, results);
		}
	}

	public QueryResults getQueryResults(List<Entry<String, String>> path, int startRow, int maxRows)
	{
		if (basePath.size() == path.size())
		{
			// in this case, since it is the base, we will ignore the start and rows values.
			return results;
		}
		else if (expansion != null)
		{
			// Currently, it doesn't matter what startRow and rows values are up to the terminal node.
			int position = basePath.size() + 1;
			return expansion.getQueryResults(path, position, startRow, maxRows);
		}
		else
		{
			return null;
		}
	}

	@SuppressWarnings("rawtypes")
	public ArrayList<ArrayList<Object>> buildQueryResults(ExportAttributes export)
	{
		ArrayList<ArrayList<Object>> dataResults = new ArrayList<ArrayList<Object>>();

		boolean totals = true;
		boolean subTotals = true;
		int location = 0;

		// If options are given, totals, subTotals and location must all be present, since unboxing
		// a missing one throws.
		Map<String, Object> options = export.getOptions(); 
		if (options != null)
		{
			totals = (Boolean)options.get("totals");
			subTotals = (Boolean)options.get("subTotals");
			location = (Integer)options.get("location");
		}

		List<Map<String, Object>> drill = export.getDrill();
		// index counts the drill entries; the grand total row pads placeholder columns from that
		// index and the first expansion level gets index+1.
		int index = drill.size();

		if (location == 0 && totals)
		{
			dataResults.add(getDataResult(export, index));
		}
		if (this.expansion != null)
		{
			this.expansion.buildQueryResults(export, subTotals, location, new ArrayList<Object>(0), index + 1, dataResults);
		}
		if (location == 1 && totals)
		{
			dataResults.add(getDataResult(export, index));
		}
		return dataResults;
	}


	@SuppressWarnings("rawtypes")
	private ArrayList<Object> getDataResult(ExportAttributes export, int index)
	{
		ArrayList<Object> dataResult = new ArrayList<Object>();			
		for (int i = index; i < export.getClassVariables().size(); i++)
		{
			dataResult.add("+");
		}
		// The first base row serves as the totals row, so base results need at least one row.
		// Example: three class variables and no drill give [+, +, +], then one value per tuple.
		QueryResult result = results.getResults()[0];
		for (int i = 0; i < export.getTuples().size(); i++)
		{
			Map<String, Object> tuple = (Map) export.getTuples().get(i);
			dataResult.add(result.getDataForTuple(tuple));
		}
		return dataResult;
	}
}
