/*
 * Holds one sort key for a query: the identifier of the data item to sort, a direction string, and
 * either formatted/custom flags or a filter operation that picks the member whose value is sorted
 * on. The two value constructors set separate fields. The flag constructor leaves the filter null,
 * and the filter constructor leaves both flags false. The copy constructor builds a new
 * FilterOperation from the source's filter instead of sharing the reference.
 * replaceIdentifierWithNewIdentifier renames the key in place.
 */
package com.ralnoro.bidata.query.sort;

import com.ralnoro.bidata.query.filter.expression.function.FilterOperation;
import com.ralnoro.bidata.util.EqualsUtil;

public class DataItemSortDefinition {
	private String _identifier;  // data item identifier to sort on
	private String _direction;  // direction to sort on
	private boolean _formatted;  // if true sort on formatted value; if false sort on unformatted value.
	private boolean _custom;     // if true sort on custom associated value (not formated or unformatted)
	/**
	 * Set only by the filter constructor and the copy constructor; null for keys built with the
	 * flag constructor.
	 */
	private FilterOperation _filterOperation;

	public DataItemSortDefinition(String identifier, String direction, boolean formatted, boolean custom) {
		_identifier = identifier;
		_direction = direction;
		_formatted = formatted;
		_custom = custom;
	}


	public DataItemSortDefinition(String identifier, String direction, FilterOperation filterOperation) {
		_identifier = identifier;
		_direction = direction;
		_filterOperation = filterOperation;


	}

	/**
	 * A null source leaves every field at its default: null identifier, direction and filter, and
	 * both flags false.
	 */
	public DataItemSortDefinition(DataItemSortDefinition that) {
		if(that != null) {
		_identifier = that._identifier;
		_direction = that._direction;
		_formatted = that._formatted;
		_custom = that._custom;
		if(that._filterOperation != null) {
			_filterOperation = new FilterOperation(that._filterOperation);
		}
		}
	}

	public String getIdentifier() {
		return _identifier;
	}


	public String getDirection() {
		return _direction;
	}

	public boolean getFormatted() {
		return _formatted;
	}

	public boolean getCustom() {
		return _custom;
	}

	public FilterOperation getFilterOperation() {
		return _filterOperation;
	}

	/**
	 * Only identifier and direction appear, e.g. "sales,descending"; flags and filter are left
	 * out.
	 */
	public String toString() {
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append(_identifier);
		stringBuilder.append(",");
		stringBuilder.append(_direction);
		return stringBuilder.toString();
	}

	public void replaceIdentifierWithNewIdentifier(String replaceThisDataItemIdentifier, String withThisIdentifier) {


		// Matching uses EqualsUtil.areEquals; when nothing matches, the identifier stays
		// unchanged.
		if (EqualsUtil.areEquals(_identifier, replaceThisDataItemIdentifier)) {
			_identifier = withThisIdentifier;
		}

	}
}
