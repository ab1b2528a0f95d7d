package com.ralnoro.bidata.query.sort;

import com.ralnoro.bidata.util.EqualsUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The sort of one axis ("row" or "column"): the data items to sort on, in their order of
 * precedence. The list is never null.
 */
public class AxisSortDefinition {

	private String _axis;

	private List<DataItemSortDefinition> _dataItemSortDefinitionList = new ArrayList<DataItemSortDefinition>();

	public AxisSortDefinition(String axis) {
		_axis = axis;
	}

	/**
	 * The entries of the list are kept as given (a null list gives no entry).
	 */
	public AxisSortDefinition(String axis, List<DataItemSortDefinition> dataItemSortDefinitionList) {
		_axis = axis;
		if (dataItemSortDefinitionList != null) {
			_dataItemSortDefinitionList.addAll(dataItemSortDefinitionList);
		}
	}

	/**
	 * Each entry is copied through its copy constructor, so the two sorts share no entries. A null
	 * source gives a sort of no axis and no entry.
	 */
	public AxisSortDefinition(AxisSortDefinition that) {
		if (that != null) {
			_axis = that._axis;
			for (DataItemSortDefinition dataItemSortDefinition : that._dataItemSortDefinitionList) {
				_dataItemSortDefinitionList.add(new DataItemSortDefinition(dataItemSortDefinition));
			}
		}
	}

	public String getAxis() {
		return _axis;
	}

	/**
	 * The live list: changes made through it change this sort.
	 */
	public List<DataItemSortDefinition> getOrderedIdentifiersToSort() {
		return _dataItemSortDefinitionList;
	}

	/**
	 * Null is ignored.
	 */
	public void add(DataItemSortDefinition dataItemSortDefinition) {
		if (dataItemSortDefinition != null) {
			_dataItemSortDefinitionList.add(dataItemSortDefinition);
		}
	}

	public void clear() {
		_dataItemSortDefinitionList.clear();
	}

	public boolean isSortOnIdentifier(String dataItemIdentifier) {
		for (DataItemSortDefinition dataItemSortDefinition : _dataItemSortDefinitionList) {
			if (dataItemSortDefinition != null && EqualsUtil.areEquals(dataItemSortDefinition.getIdentifier(), dataItemIdentifier)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Whether the item is sorted on its raw values (neither formatted nor custom).
	 */
	public boolean isSortOnUnformattedFormOfIdentifier(String dataItemIdentifier) {
		for (DataItemSortDefinition dataItemSortDefinition : _dataItemSortDefinitionList) {
			if (dataItemSortDefinition != null && EqualsUtil.areEquals(dataItemSortDefinition.getIdentifier(), dataItemIdentifier)
					&& !dataItemSortDefinition.getFormatted() && !dataItemSortDefinition.getCustom()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Whether the item is sorted on its formatted values.
	 */
	public boolean isSortOnFormattedFormOfIdentifier(String dataItemIdentifier) {
		for (DataItemSortDefinition dataItemSortDefinition : _dataItemSortDefinitionList) {
			if (dataItemSortDefinition != null && EqualsUtil.areEquals(dataItemSortDefinition.getIdentifier(), dataItemIdentifier)
					&& dataItemSortDefinition.getFormatted()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Passes the rename to every entry.
	 */
	public void replaceIdentifierWithNewIdentifier(String replaceThisDataItemIdentifier, String withThisIdentifier) {
		for (DataItemSortDefinition dataItemSortDefinition : _dataItemSortDefinitionList) {
			if (dataItemSortDefinition != null) {
				dataItemSortDefinition.replaceIdentifierWithNewIdentifier(replaceThisDataItemIdentifier, withThisIdentifier);
			}
		}
	}

	/**
	 * The axis and its entries, e.g. "row:[Sales,descending]".
	 */
	@Override
	public String toString() {
		return _axis + ":" + _dataItemSortDefinitionList.toString();
	}
}
