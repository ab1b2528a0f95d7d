package com.ralnoro.analytics.risk.erm;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * What is known of a data set that is shown as a table: its label and variables, its row count,
 * the filter (where variables, operators and values), the first row shown and whether all columns
 * are selected.
 */
public class DataSetSummary implements Serializable
{
	private static final long serialVersionUID = 1L;

	private final String _libName;
	private final String _dsName;
	private String _dsLabel;
	private final Map<String, VariableDef> _variables = new LinkedHashMap<String, VariableDef>();
	private int _rowCount = -1;
	private Integer _startRowNumber = Integer.valueOf(1);
	private List _whereVars = new ArrayList();
	private List _whereOperators = new ArrayList();
	private List _whereVals = new ArrayList();
	private boolean _forceSelectAllColumns;

	public DataSetSummary(String libName, String dsName)
	{
		// the two-level name goes into the queries' text, so only plain names are taken
		if (!(libName + "." + dsName).matches("\\w+\\.\\w+"))
			throw new IllegalArgumentException("Invalid dataset name: " + libName + "." + dsName);
		_libName = libName;
		_dsName = dsName;
	}

	/** The two-level name, LIB.DS. */
	public String getQualifiedName()
	{
		return _libName + "." + _dsName;
	}

	/** The data set's label, or its two-level name where it has none. */
	public String getDSLabel()
	{
		return _dsLabel == null || _dsLabel.trim().length() == 0 ? getQualifiedName() : _dsLabel;
	}

	public void setDSLabel(String label)
	{
		_dsLabel = label;
	}

	public void addVariableDef(VariableDef def)
	{
		_variables.put(def.getName().toUpperCase(Locale.ENGLISH), def);
	}

	public VariableDef getVariableDef(String name)
	{
		return name == null ? null : _variables.get(name.toUpperCase(Locale.ENGLISH));
	}

	public List<VariableDef> getVariableDefs()
	{
		return new ArrayList<VariableDef>(_variables.values());
	}

	/** Whether the variable holds character data. */
	public boolean isCharacterData(String name)
	{
		VariableDef def = getVariableDef(name);
		return def != null && def.isCharacter();
	}

	/** Whether the where operator compares text only (LIKE, CONTAINS). */
	public static boolean isCharacterDataRequired(String operator)
	{
		String op = operator == null ? "" : operator.trim().toUpperCase(Locale.ENGLISH);
		return op.equals("LIKE") || op.equals("CONTAINS") || op.equals("NOT LIKE");
	}

	/** Counts the rows that the filter selects. */
	public void countRows(Connection conn) throws SQLException
	{
		PreparedStatement ps = conn.prepareStatement("SELECT COUNT(*) FROM " + getQualifiedName() + getWhereSQL());
		try
		{
			bindWhereValues(ps);
			ResultSet rs = ps.executeQuery();
			_rowCount = rs.next() ? rs.getInt(1) : 0;
			rs.close();
		}
		finally
		{
			ps.close();
		}
	}

	/** The row count of the last count, or -1 where none was made. */
	public int getRowCount()
	{
		return _rowCount;
	}

	public Integer getStartRowNumber()
	{
		return _startRowNumber;
	}

	public void setStartRowNumber(Integer startRow)
	{
		_startRowNumber = startRow == null || startRow.intValue() < 1 ? Integer.valueOf(1) : startRow;
	}

	public List getWhereVars()
	{
		return _whereVars;
	}

	public void setWhereVars(List whereVars)
	{
		_whereVars = whereVars == null ? new ArrayList() : whereVars;
	}

	public List getWhereOperators()
	{
		return _whereOperators;
	}

	public void setWhereOperators(List whereOperators)
	{
		_whereOperators = whereOperators == null ? new ArrayList() : whereOperators;
	}

	public List getWhereVals()
	{
		return _whereVals;
	}

	public void setWhereVals(List whereVals)
	{
		_whereVals = whereVals == null ? new ArrayList() : whereVals;
	}

	public boolean isForceSelectAllColumns()
	{
		return _forceSelectAllColumns;
	}

	public void setForceSelectAllColumns(boolean all)
	{
		_forceSelectAllColumns = all;
	}

	/**
	 * The WHERE clause of the filter (empty where there is none), a place holder for each value;
	 * an operator defaults to "=".
	 */
	String getWhereSQL()
	{
		StringBuilder b = new StringBuilder();
		int n = Math.min(_whereVars.size(), _whereVals.size());
		for (int i = 0; i < n; i++)
		{
			String var = String.valueOf(_whereVars.get(i));
			if (getVariableDef(var) == null)
				continue; // only the data set's own variables are named in the query
			String op = i < _whereOperators.size() ? String.valueOf(_whereOperators.get(i)).trim() : "=";
			if (!isKnownOperator(op))
				op = "=";
			b.append(b.length() == 0 ? " WHERE " : " AND ");
			b.append(var).append(' ').append(op.toUpperCase(Locale.ENGLISH).equals("CONTAINS") ? "LIKE" : op).append(" ?");
		}
		return b.toString();
	}

	/** Binds the filter's values to the place holders of getWhereSQL. */
	void bindWhereValues(PreparedStatement ps) throws SQLException
	{
		int n = Math.min(_whereVars.size(), _whereVals.size());
		int p = 1;
		for (int i = 0; i < n; i++)
		{
			String var = String.valueOf(_whereVars.get(i));
			if (getVariableDef(var) == null)
				continue;
			String val = String.valueOf(_whereVals.get(i));
			String op = i < _whereOperators.size() ? String.valueOf(_whereOperators.get(i)).trim() : "=";
			if (op.equalsIgnoreCase("CONTAINS"))
				val = "%" + val + "%";
			if (isCharacterData(var))
				ps.setString(p++, val);
			else
				ps.setDouble(p++, Double.parseDouble(val));
		}
	}

	private static boolean isKnownOperator(String op)
	{
		String o = op.toUpperCase(Locale.ENGLISH);
		return o.equals("=") || o.equals("<>") || o.equals("<") || o.equals("<=") || o.equals(">") || o.equals(">=")
			|| o.equals("LIKE") || o.equals("NOT LIKE") || o.equals("CONTAINS");
	}

	/** The labels of the library's data sets by data set name (the name where one has no label). */
	public static Map getDatasetLabelsInLib(Connection conn, String libName) throws SQLException
	{
		Map labels = new LinkedHashMap();
		PreparedStatement ps = conn.prepareStatement("SELECT memname, memlabel FROM dictionary.tables WHERE libname = ?");
		try
		{
			ps.setString(1, libName == null ? null : libName.toUpperCase(Locale.ENGLISH));
			ResultSet rs = ps.executeQuery();
			while (rs.next())
			{
				String name = rs.getString(1) == null ? null : rs.getString(1).trim();
				String label = rs.getString(2);
				labels.put(name, label == null || label.trim().length() == 0 ? name : label.trim());
			}
			rs.close();
		}
		finally
		{
			ps.close();
		}
		return labels;
	}
}
