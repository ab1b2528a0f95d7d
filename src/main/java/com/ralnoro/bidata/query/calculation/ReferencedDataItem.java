package com.ralnoro.bidata.query.calculation;

/**
 * A data item that an expression refers to: its identifier, whether the reference stands inside
 * an aggregated operation (so the aggregated value is meant), and whether it asks explicitly for
 * the binned form. Two references are equal where all three agree.
 */
public class ReferencedDataItem {

	private final String _identifier;
	private final boolean _isAggregatedValue;
	private final boolean _explicitlyUseBinned;

	/**
	 * A plain reference: the raw value, not the binned form.
	 */
	public ReferencedDataItem(String identifier) {
		this(identifier, false, false);
	}

	public ReferencedDataItem(String identifier, boolean isAggregatedValue, boolean explicitlyUseBinned) {
		_identifier = identifier;
		_isAggregatedValue = isAggregatedValue;
		_explicitlyUseBinned = explicitlyUseBinned;
	}

	public String getIdentifier() {
		return _identifier;
	}

	public boolean getIsAggregatedValue() {
		return _isAggregatedValue;
	}

	public boolean isExplicitlyUseBinned() {
		return _explicitlyUseBinned;
	}

	@Override
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		if (!(other instanceof ReferencedDataItem)) {
			return false;
		}
		ReferencedDataItem that = (ReferencedDataItem) other;
		return _isAggregatedValue == that._isAggregatedValue && _explicitlyUseBinned == that._explicitlyUseBinned
				&& (_identifier == null ? that._identifier == null : _identifier.equals(that._identifier));
	}

	@Override
	public int hashCode() {
		int result = _identifier == null ? 0 : _identifier.hashCode();
		result = 31 * result + (_isAggregatedValue ? 1 : 0);
		result = 31 * result + (_explicitlyUseBinned ? 1 : 0);
		return result;
	}
}
