package com.ralnoro.bidata.query;

/**
 * A format that a range measurement tries on a data item, with the data item that measures it and
 * the number of distinct values (the cardinality) that the format gives; 0 until it is measured.
 */
public class FormatCardinality {

	private final String _formatName;
	private String _dataItemIdentifier;
	private int _cardinality;

	public FormatCardinality(String formatName) {
		_formatName = formatName;
	}

	public String getFormatName() {
		return _formatName;
	}

	public String getDataItemIdentifier() {
		return _dataItemIdentifier;
	}

	public void setDataItemIdentifier(String dataItemIdentifier) {
		_dataItemIdentifier = dataItemIdentifier;
	}

	public int getCardinality() {
		return _cardinality;
	}

	public void setCardinality(int cardinality) {
		_cardinality = cardinality;
	}
}
