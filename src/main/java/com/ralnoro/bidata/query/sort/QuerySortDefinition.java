/*
 * Collects the per-axis sort definitions of a query and answers questions across them. Axes are
 * told apart by their axis string. getOrderedIdentifiersToSortOnBothAxis reads only the first
 * "column" and first "row" entries and joins their keys, column first. The is... predicates OR
 * together every axis's answer, and the rename method forwards to every axis, so one call reaches
 * every matching key.
 */
package com.ralnoro.bidata.query.sort;

import com.ralnoro.bidata.util.EqualsUtil;

import java.util.ArrayList;
import java.util.List;

public class QuerySortDefinition {

	/**
	 * May hold several entries with the same axis string; getAxisSort returns the first of them.
	 */
	private List<AxisSortDefinition> _axisSortDefinitionList;

	public QuerySortDefinition() {
		_axisSortDefinitionList = new ArrayList<AxisSortDefinition>();
	}
	
	public void clear(){
		_axisSortDefinitionList.clear();
	}

	/**
	 * Copies each axis through AxisSortDefinition's copy constructor, so the new list does not
	 * share axis objects with the source. A null source gives an empty definition.
	 */
	public QuerySortDefinition(QuerySortDefinition that) {
		_axisSortDefinitionList = new ArrayList<AxisSortDefinition>();
		if(that != null) {
			for (AxisSortDefinition axisSortDefinition : that._axisSortDefinitionList) {
				_axisSortDefinitionList.add(new AxisSortDefinition(axisSortDefinition));
			}
		}

	}

	/**
	 * A null axis is ignored; an axis whose string is already present is still added.
	 */
	public void addAxisSort(AxisSortDefinition axisSort) {
		if (axisSort != null) {
			_axisSortDefinitionList.add(axisSort);
		}
	}

	public AxisSortDefinition getAxisSort(String axisType) {
		for (AxisSortDefinition axisSortDefinition : _axisSortDefinitionList) {
			if(axisSortDefinition != null) {
				if (EqualsUtil.areEquals(axisSortDefinition.getAxis(), axisType)) {
					return axisSortDefinition;
				}
			}
		}

		return null;
	}

	/**
	 * Example: column keys [a] and row keys [b, c] give [a, b, c]. Axes with any other string are
	 * left out. The result is always a new list, empty when neither axis exists.
	 */
	public List<DataItemSortDefinition> getOrderedIdentifiersToSortOnBothAxis(){
		List<DataItemSortDefinition> dataItemSortDefinitionList = new ArrayList<DataItemSortDefinition>();

		AxisSortDefinition columnSort = getAxisSort("column");
		AxisSortDefinition rowSort = getAxisSort("row");

		if(columnSort != null) {
			List<DataItemSortDefinition> columnSortItems = columnSort.getOrderedIdentifiersToSort();
			dataItemSortDefinitionList.addAll(columnSortItems);
		}

		if(rowSort != null) {
			List<DataItemSortDefinition> rowSortItems = rowSort.getOrderedIdentifiersToSort();
			dataItemSortDefinitionList.addAll(rowSortItems);
		}

		return dataItemSortDefinitionList;
	}

	public String toString() {
		return _axisSortDefinitionList.toString();
	}

	/**
	 * True as soon as any axis, whatever its axis string, has at least one key. This differs from
	 * getOrderedIdentifiersToSortOnBothAxis, which reads only column and row.
	 */
	public boolean isSortDefined() {
		boolean result = false;

		if (_axisSortDefinitionList != null) {
			for (AxisSortDefinition axisSortDefinition : _axisSortDefinitionList) {
				if(axisSortDefinition != null) {
					List<DataItemSortDefinition> identifiersToSortList = axisSortDefinition.getOrderedIdentifiersToSort();
					if (identifiersToSortList != null && identifiersToSortList.size() > 0) {
						return true;
					}
				}
			}
		}

		return result;

	}

	/**
	 * Every non-null axis is asked, and the answers are ORed, so a match on any one axis gives
	 * true.
	 */
	public boolean isSortOnIdentifier(String dataItemIdentifier) {
		boolean result = false;

		if (_axisSortDefinitionList != null) {
			for (AxisSortDefinition axisSortDefinition : _axisSortDefinitionList) {
				if(axisSortDefinition != null) {
					result |= axisSortDefinition.isSortOnIdentifier(dataItemIdentifier);
				}
			}
		}

		return result;
	}
	/**
	 * Uses the same OR-across-axes rule as isSortOnIdentifier; isSortOnFormattedFormOfIdentifier
	 * below does the same for the formatted form.
	 */
	public boolean isSortOnUnformattedFormOfIdentifier(String identifier) {
		boolean result = false;

		if (_axisSortDefinitionList != null) {
			for (AxisSortDefinition axisSortDefinition : _axisSortDefinitionList) {
				if(axisSortDefinition != null) {
					result |= axisSortDefinition.isSortOnUnformattedFormOfIdentifier(identifier);
				}
			}
		}

		return result;
	}
	public boolean isSortOnFormattedFormOfIdentifier(String identifier) {
		boolean result = false;

		if (_axisSortDefinitionList != null) {
			for (AxisSortDefinition axisSortDefinition : _axisSortDefinitionList) {
				if(axisSortDefinition != null) {
					result |= axisSortDefinition.isSortOnFormattedFormOfIdentifier(identifier);
				}
			}
		}

		return result;
	}

	/**
	 * Each axis decides for itself which of its keys match the old identifier.
	 */
	public void replaceIdentifierWithNewIdentifier(String replaceThisDataItemIdentifier, String withThisIdentifier) {
		if (_axisSortDefinitionList != null) {
			for (AxisSortDefinition axisSortDefinition : _axisSortDefinitionList) {
				if (axisSortDefinition != null) {
					axisSortDefinition.replaceIdentifierWithNewIdentifier(replaceThisDataItemIdentifier, withThisIdentifier);
				}
			}
		}

	}


}
