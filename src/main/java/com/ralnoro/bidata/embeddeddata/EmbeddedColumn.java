package com.ralnoro.bidata.embeddeddata;

import com.ralnoro.bidata.error.DataError;
import com.ralnoro.bidata.error.DataErrorHandlerInterface;
import com.ralnoro.bidata.error.ErrorLevel;
import com.ralnoro.bidata.error.ErrorType;

import java.util.ArrayList;
import java.util.List;

/**
 * One column of an embedded (in-report) result: its description (name, label, format, usage,
 * aggregation, data type) and its values, one a row, added in row order.
 */
public class EmbeddedColumn {

	/**
	 * The kind of the column's values: numbers (Double) or text (String).
	 */
	public enum EmbeddedColumnType {
		TYPE_NUMBER,
		TYPE_STRING
	}

	private String _name;
	private String _label;
	private String _format;
	private String _usage;
	private String _definedAggregation;
	private String _dataType;
	private EmbeddedColumnType _type = EmbeddedColumnType.TYPE_STRING;
	private List<Object> _valueList = new ArrayList<Object>();

	public EmbeddedColumn() {
	}

	public boolean isNumericType() {
		return _type == EmbeddedColumnType.TYPE_NUMBER;
	}

	/**
	 * Adds the number that the text holds; a blank text adds a missing value (null), and a text
	 * that is no number adds a missing value and reports a parse error.
	 */
	public void addDouble(String text, DataErrorHandlerInterface dataErrorHandler) {
		Double value = null;
		if (text != null && text.trim().length() > 0) {
			try {
				value = Double.valueOf(text.trim());
			} catch (NumberFormatException e) {
				if (dataErrorHandler != null) {
					dataErrorHandler.addError(new DataError(ErrorLevel.Severe, ErrorType.ParseError, e));
				}
			}
		}
		_valueList.add(value);
	}

	public void addString(String text) {
		_valueList.add(text);
	}

	/**
	 * The value of the row, or null when the column has no value for it.
	 */
	public Object getValue(int row) {
		if (row >= 0 && row < _valueList.size()) {
			return _valueList.get(row);
		}
		return null;
	}

	public EmbeddedColumnType getType() {
		return _type;
	}

	public void setType(EmbeddedColumnType type) {
		_type = type;
	}

	public String getName() {
		return _name;
	}

	public void setName(String name) {
		_name = name;
	}

	public String getLabel() {
		return _label;
	}

	public void setLabel(String label) {
		_label = label;
	}

	public String getFormat() {
		return _format;
	}

	public void setFormat(String format) {
		_format = format;
	}

	public String getUsage() {
		return _usage;
	}

	public void setUsage(String usage) {
		_usage = usage;
	}

	public String getDefinedAggregation() {
		return _definedAggregation;
	}

	public void setDefinedAggregation(String definedAggregation) {
		_definedAggregation = definedAggregation;
	}

	public String getDataType() {
		return _dataType;
	}

	public void setDataType(String dataType) {
		_dataType = dataType;
	}
}
