/*
 * Presents a post-aggregate calculated measure as a result column. Name, label, format,
 * properties, visibility and linked-column details come from the wrapped measure column. Every
 * other answer is fixed: a non-categorical quantitative double with no defined aggregation,
 * hierarchy, level or bin width, never rolled up and never part of unique row identification.
 */
package com.ralnoro.bidata.result.postAggregate;

import com.ralnoro.bidata.query.Hierarchy;
import com.ralnoro.bidata.query.Measure.MeasureColumn;
import com.ralnoro.bidata.result.ColumnInfoInterface;

import java.util.List;

public class PostAggregateCalculationColumnInfo implements ColumnInfoInterface
{
	/**
	 * Every non-constant answer reads from this column without a null check, so it must be
	 * non-null.
	 */
	private MeasureColumn _measureColumn;

	public PostAggregateCalculationColumnInfo(MeasureColumn measureColumn)
	{
		_measureColumn = measureColumn;
	}

	@Override
	public String getFormatToApply()
	{
		return _measureColumn.getFormatToApplyByClient();
	}

	@Override
	public String getDataType()
	{
		return "double";
	}

	@Override
	public String getLabel()
	{
		return _measureColumn.getLabel();
	}

	@Override
	public boolean getIsUsageCategorical()
	{
		return false;
	}

	@Override
	public String getUsage()
	{
		return "quantitative";
	}

	@Override
	public String getName()
	{
		return _measureColumn.getName();
	}

	@Override
	public String getDefinedAggregation()
	{
		return null;
	}

	@Override
	public boolean isRolledUpColumn()
	{
		return false;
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
	public String getLevelName()
	{
		return null;
	}

	@Override
	public Hierarchy getHierarchy()
	{
		return null;
	}

	@Override
	public String getProperty(String name)
	{
		return _measureColumn.getProperty(name);
	}

	@Override
	public boolean isVisible()
	{
		// The column is visible unless the measure column is marked as not for transfer.
		return !(_measureColumn.isNotForTransfer());
	}

	@Override
	public List<String> getLinkedColumnIdentifierList()
	{
		return _measureColumn.getLinkedColumnIdentifierList();
	}

	@Override
	public boolean isLinkedColumn()
	{
		return _measureColumn.isLinkedColumn();
	}
}
