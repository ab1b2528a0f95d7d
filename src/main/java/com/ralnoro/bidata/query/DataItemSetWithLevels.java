package com.ralnoro.bidata.query;

import com.ralnoro.bidata.query.filter.Filter;
import com.ralnoro.bidata.result.RowMetadata;
import com.ralnoro.bidata.util.EqualsUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * One aggregation of a query that is built from several (totals, subtotals, the other row of a
 * rank): the level range of each data item, the filter that the aggregation adds to the query, and
 * the row metadata that marks its rows (grand, row or column total, other).
 */
public class DataItemSetWithLevels
{
	private List<DataItemWithLevel> _dataItemWithLevelList = new ArrayList<DataItemWithLevel>();

	private Filter _filter = null;

	private List<RowMetadata> _rowMetadataMarkerList = new ArrayList<RowMetadata>();

	private boolean _grandTotal = false;
	private boolean _rowTotal = false;
	private boolean _columnTotal = false;

	public DataItemSetWithLevels()
	{
	}

	/**
	 * A copy that can be changed without changing the original: the data items, the filter and
	 * the row metadata markers are copied.
	 */
	public DataItemSetWithLevels(DataItemSetWithLevels that)
	{
		for (DataItemWithLevel dataItemWithLevel : that._dataItemWithLevelList)
		{
			_dataItemWithLevelList.add(new DataItemWithLevel(dataItemWithLevel));
		}
		if (that._filter != null)
		{
			_filter = new Filter(that._filter);
		}
		for (RowMetadata rowMetadata : that._rowMetadataMarkerList)
		{
			_rowMetadataMarkerList.add(rowMetadata.makeCopy());
		}
		_grandTotal = that._grandTotal;
		_rowTotal = that._rowTotal;
		_columnTotal = that._columnTotal;
	}

	/**
	 * The data items in the order their levels were first set: the set's own list.
	 */
	public List<DataItemWithLevel> getListOfDataItemsWithLevels()
	{
		return _dataItemWithLevelList;
	}

	/**
	 * The entry of the data item, or null when no level was set for it.
	 */
	public DataItemWithLevel getDataItemWithLevel(String dataItemIdentifier)
	{
		for (DataItemWithLevel dataItemWithLevel : _dataItemWithLevelList)
		{
			if (EqualsUtil.areEquals(dataItemWithLevel.getDataItemIdentifier(), dataItemIdentifier))
			{
				return dataItemWithLevel;
			}
		}
		return null;
	}

	private DataItemWithLevel obtainDataItemWithLevel(String dataItemIdentifier)
	{
		DataItemWithLevel dataItemWithLevel = getDataItemWithLevel(dataItemIdentifier);
		if (dataItemWithLevel == null)
		{
			dataItemWithLevel = new DataItemWithLevel(dataItemIdentifier);
			_dataItemWithLevelList.add(dataItemWithLevel);
		}
		return dataItemWithLevel;
	}

	/**
	 * A copy in which the data item shows one level less (its highest level one nearer the top,
	 * not below 0, and its lowest level not above its highest).
	 */
	public DataItemSetWithLevels getInstanceWithOneLevelTowardsTop(String dataItemIdentifier)
	{
		DataItemSetWithLevels result = new DataItemSetWithLevels(this);
		DataItemWithLevel dataItemWithLevel = result.getDataItemWithLevel(dataItemIdentifier);
		if (dataItemWithLevel != null)
		{
			int highest = Math.max(0, dataItemWithLevel.getHighestNumericLevel() - 1);
			dataItemWithLevel.setHighestNumericLevel(highest);
			if (dataItemWithLevel.getLowestNumericLevel() > highest)
			{
				dataItemWithLevel.setLowestNumericLevel(highest);
			}
		}
		return result;
	}

	public void setHighestNumericLevel(String dataItemIdentifier, int level)
	{
		obtainDataItemWithLevel(dataItemIdentifier).setHighestNumericLevel(level);
	}

	public void setLowestNumericLevel(String dataItemIdentifier, int level)
	{
		obtainDataItemWithLevel(dataItemIdentifier).setLowestNumericLevel(level);
	}

	/**
	 * Adds the filter to this aggregation's filter (both must hold); null is ignored.
	 */
	public void addFilter(Filter filter)
	{
		if (filter != null)
		{
			if (_filter == null)
			{
				_filter = new Filter(filter);
			}
			else
			{
				_filter.add(filter);
			}
		}
	}

	/**
	 * The filter of this aggregation, or null when none was added.
	 */
	public Filter getFilter()
	{
		return _filter;
	}

	/**
	 * Marks the rows of this aggregation with the metadata (for example as the other row of a rank).
	 */
	public void addRowMetadataMarker(RowMetadata rowMetadata)
	{
		if (rowMetadata != null)
		{
			_rowMetadataMarkerList.add(rowMetadata);
		}
	}

	public void setGrandTotal(boolean grandTotal)
	{
		_grandTotal = grandTotal;
	}

	public void setRowTotal(boolean rowTotal)
	{
		_rowTotal = rowTotal;
	}

	public void setColumnTotal(boolean columnTotal)
	{
		_columnTotal = columnTotal;
	}

	/**
	 * The metadata of the rows of this aggregation: a normal row merged with the markers added and
	 * with the grand, row and column total that the set is.
	 */
	public RowMetadata getRowMetadata()
	{
		RowMetadata result = RowMetadata.getInstanceForNormal();
		for (RowMetadata rowMetadata : _rowMetadataMarkerList)
		{
			result = result.mergeIntoCopy(rowMetadata);
		}
		if (_grandTotal)
		{
			result = result.mergeIntoCopy(RowMetadata.getInstanceForGrandTotal());
		}
		if (_rowTotal)
		{
			result = result.mergeIntoCopy(RowMetadata.getInstanceForRowTotal());
		}
		if (_columnTotal)
		{
			result = result.mergeIntoCopy(RowMetadata.getInstanceForColumnTotal());
		}
		return result;
	}

	/**
	 * Two sets are equal when their data items have the same levels and their filters the same
	 * text; the kind of total is not compared, so the same aggregation gathered for two kinds of
	 * total is built once.
	 */
	@Override
	public boolean equals(Object object)
	{
		if (this == object)
			return true;
		if (!(object instanceof DataItemSetWithLevels))
			return false;
		DataItemSetWithLevels that = (DataItemSetWithLevels) object;
		return EqualsUtil.areEquals(_dataItemWithLevelList, that._dataItemWithLevelList)
				&& EqualsUtil.areEquals(_filter == null ? null : _filter.toString(), that._filter == null ? null : that._filter.toString());
	}

	@Override
	public int hashCode()
	{
		return _dataItemWithLevelList.hashCode();
	}

	@Override
	public String toString()
	{
		return _dataItemWithLevelList.toString() + (_filter == null ? "" : " " + _filter.toString());
	}
}
