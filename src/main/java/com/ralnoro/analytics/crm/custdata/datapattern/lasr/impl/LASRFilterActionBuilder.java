package com.ralnoro.analytics.crm.custdata.datapattern.lasr.impl;

import com.ralnoro.analytics.crm.custdata.datapattern.lasr.LASRAction;
import com.ralnoro.analytics.crm.custdata.datapattern.lasr.LASRContextProvider;

import edu.umd.cs.findbugs.annotations.NonNull;

import java.util.concurrent.Callable;

public class LASRFilterActionBuilder
{
	private final LASRContextProvider context;
	private final String partitionKey;
	/**
	 * Defaults: rule Any, no eager count, no result column and no temporary name.
	 */
	private String rule = "Any";
	private boolean acquireCount = false;
	private String resultColumn = null;
	private String tempTableName = null;
	/**
	 * May stay null; the built action then reports a null filter clause.
	 */
	private Callable<String> filterBuilder = null;
	
	/**
	 * Create a filter Action.
	 * @param context
	 * @param partitionKey
	 */
	public LASRFilterActionBuilder(
			@NonNull
			LASRContextProvider context,
			@NonNull
			String partitionKey)
	{
		this.context = context;
		this.partitionKey = partitionKey;
	}

	public LASRFilterActionBuilder setRule(String rule)
	{
		// Null resets the rule to Any. Unrecognized names are also treated as Any by
		// FilterCountAction.
		if (null == rule)
			this.rule = "Any";
		else
			this.rule = rule;
		return this;
	}

	/**
	 * Set the flag to aquire a summary count.
	 * @param acquireCount
	 */
	public LASRFilterActionBuilder setAcquireCount(boolean acquireCount)
	{
		this.acquireCount = acquireCount;
		return this;
	}

	/**
	 * Set the column to add to the table with scored data
	 * @param resultColumn
	 */
	public LASRFilterActionBuilder setResultColumn(String resultColumn)
	{
		this.resultColumn = resultColumn;
		return this;
	}

	/**
	 * Used only when a result column is set.
	 */
	public LASRFilterActionBuilder setTemporaryTableName(String tableName)
	{
	    tempTableName = tableName;
	    return this;
	}
	
	/**
	 * Set the filter clause builder.
	 * @param filterBuilder The filter builder.
	 */
	public LASRFilterActionBuilder setFilterClause(Callable<String> filterBuilder)
	{
		this.filterBuilder = filterBuilder;
		return this;
	}
	
	/**
	 * Build the filter action.
	 * @return the filter action
	 */
	public LASRAction build()
	{
		// Each call creates a new action from the current settings.
		FilterCountAction fcc = new FilterCountAction(context,
				partitionKey, filterBuilder,
				rule, tempTableName, acquireCount, resultColumn);
		return fcc;
	}
}
