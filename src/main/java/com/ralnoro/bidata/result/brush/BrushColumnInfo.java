/*
 * Fixed description of the brush column: a visible, non-categorical double with usage "brush" and
 * format COMMA12.2. It has no hierarchy, level, label or linked columns. Only the name and,
 * through getDefinedAggregation, whether a percentage was computed vary per instance.
 */
package com.ralnoro.bidata.result.brush;

import com.ralnoro.bidata.query.Hierarchy;
import com.ralnoro.bidata.result.ColumnInfoInterface;

import java.util.ArrayList;
import java.util.List;

public class BrushColumnInfo implements ColumnInfoInterface 
{
	/**
	 * Column name that both detail queries add, and that AbstractBrushedQueryRunner searches for
	 * to find the count column in each result.
	 */
	protected static final String TOTAL_COUNT_COLUMN_IDENTIFIER = "_vad_TOTAL_COUNT";
	protected static final String BRUSHED_FORMAT = "COMMA12.2";
	protected static final String BRUSHED_LABEL = null;
	public static final String PERCENTAGE_BRUSHED_APPLIED_AGGREGATION = null; 
	
	private String _name;
	private boolean _percentagePerformed;
	
	public BrushColumnInfo(String name, boolean percentagePerformed)
	{
		_name = name;
		_percentagePerformed = percentagePerformed;
	}

	@Override
	public String getFormatToApply() 
	{
		return BRUSHED_FORMAT;
	}

	@Override
	public String getDataType() 
	{
		return "double";
	}

	@Override
	public String getLabel() 
	{
		return BRUSHED_LABEL;
	}

	@Override
	public boolean getIsUsageCategorical() 
	{
		return false;
	}

	@Override
	public String getUsage() 
	{
		return "brush";
	}

	@Override
	public String getName() 
	{
		return _name;
	}

	@Override
	public Hierarchy getHierarchy() 
	{
		return null;
	}

	@Override
	public String getDefinedAggregation() 
	{
		// A computed percentage reports no aggregation. A column that still holds raw counts
		// reports "totalCount".
		if(_percentagePerformed)
		{
			return PERCENTAGE_BRUSHED_APPLIED_AGGREGATION;	
		}
		else
		{
			return "totalCount";	
		}
		
	}

	@Override
	public boolean contributesToUniqueIdentification() 
	{
		return false;
	}

	@Override
	public double getDynamicBinWidth() 
	{
		return 0;
	}

	@Override
	public boolean isRolledUpColumn() 
	{
		return false;
	}

	@Override
	public String getLevelName() 
	{
		return null;
	}

	@Override
	public String getProperty(String name) 
	{
		return null;
	}

	@Override
	public boolean isVisible() 
	{
		return true;
	}
	@Override
	public List<String> getLinkedColumnIdentifierList()
	{
		// Returns a new empty list on each call.
		return new ArrayList<String>();
	}

	@Override
	public boolean isLinkedColumn()
	{
		return false;
	}
}
