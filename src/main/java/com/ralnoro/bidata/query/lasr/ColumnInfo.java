package com.ralnoro.bidata.query.lasr;

/**
 * The server column that a data item resolves to: its name, whether its values are numeric, and
 * its format (none for named columns).
 */
public class ColumnInfo
{
	private final String _columnName;
	private final boolean _numeric;
	private final String _format;

	public ColumnInfo(String columnName, boolean numeric, String format)
	{
		_columnName = columnName;
		_numeric = numeric;
		_format = format;
	}

	public String getColumnName()
	{
		return _columnName;
	}

	public boolean isNumeric()
	{
		return _numeric;
	}

	public String getFormat()
	{
		return _format;
	}

	public String toString()
	{
		return _columnName + (_numeric ? " (numeric" : " (character") + (_format == null ? ")" : ", " + _format + ")");
	}
}
