package com.ralnoro.bidata.query;

/**
 * A data item that a filter refers to, and whether the filter asks explicitly for its binned form.
 */
public class DataItemWithBinInfo {

	private final String _dataItemIdentifier;
	private final boolean _explicitlyUseBinnedForm;

	public DataItemWithBinInfo(String dataItemIdentifier, boolean explicitlyUseBinnedForm) {
		_dataItemIdentifier = dataItemIdentifier;
		_explicitlyUseBinnedForm = explicitlyUseBinnedForm;
	}

	public String getDataItemIdentifier() {
		return _dataItemIdentifier;
	}

	public boolean getExplicitlyUseBinnedForm() {
		return _explicitlyUseBinnedForm;
	}
}
