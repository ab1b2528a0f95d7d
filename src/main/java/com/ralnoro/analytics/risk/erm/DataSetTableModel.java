package com.ralnoro.analytics.risk.erm;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.swing.table.AbstractTableModel;

/**
 * A data set of a library shown as a table: init reads its label and variables, the query
 * selects the classification and analysis variables chosen (or all columns) under the filter of
 * its summary, and prepareAndExecuteQuery reads the rows from the summary's start row.
 */
public class DataSetTableModel extends AbstractTableModel
{
	private static final long serialVersionUID = 1L;

	/** The request attribute under which findPossibleValues puts a variable's values. */
	public static final String POSSIBLE_VALUES = DataSetTableModel.class.getName() + ".possibleValues";

	private final DataSetSummary _summary;
	private final boolean _useFormat;
	private final Locale _locale;
	private final boolean _editable;
	private List<String> _classificationVars = new ArrayList<String>();
	private List<String> _analysisVars = new ArrayList<String>();
	private List<String> _columnNames = new ArrayList<String>();
	private List<Boolean> _numericColumns = new ArrayList<Boolean>();
	private List<Object[]> _rows = new ArrayList<Object[]>();

	public DataSetTableModel(String libName, String dsName, boolean useFormat, Locale locale)
	{
		this(libName, dsName, useFormat, locale, false);
	}

	public DataSetTableModel(String libName, String dsName, boolean useFormat, Locale locale, boolean editable)
	{
		_summary = new DataSetSummary(libName, dsName);
		_useFormat = useFormat;
		_locale = locale;
		_editable = editable;
	}

	/** Reads the data set's label and variables. */
	public void init(Connection conn) throws SQLException
	{
		Statement st = conn.createStatement();
		try
		{
			ResultSet rs = st.executeQuery("SELECT * FROM " + _summary.getQualifiedName() + " WHERE 0=1");
			ResultSetMetaData md = rs.getMetaData();
			for (int i = 1; i <= md.getColumnCount(); i++)
			{
				int type = md.getColumnType(i);
				boolean character = type == Types.CHAR || type == Types.VARCHAR || type == Types.LONGVARCHAR
					|| type == Types.NCHAR || type == Types.NVARCHAR;
				_summary.addVariableDef(new VariableDef(md.getColumnName(i), md.getColumnLabel(i), character));
			}
			rs.close();
		}
		finally
		{
			st.close();
		}
		String[] names = _summary.getQualifiedName().split("\\.", 2);
		try
		{
			PreparedStatement ps = conn.prepareStatement(
				"SELECT memlabel FROM dictionary.tables WHERE libname = ? AND memname = ?");
			try
			{
				ps.setString(1, names[0].toUpperCase(Locale.ENGLISH));
				ps.setString(2, names[1].toUpperCase(Locale.ENGLISH));
				ResultSet rs = ps.executeQuery();
				if (rs.next())
					_summary.setDSLabel(rs.getString(1));
				rs.close();
			}
			finally
			{
				ps.close();
			}
		}
		catch (SQLException e)
		{
			// no dictionary tables on this connection: the data set goes by its name
		}
	}

	/**
	 * Reads the data set's label and variables, and takes the classification and analysis
	 * variables to select and the filter (each where variable equal to its value).
	 */
	public void init(String[] classVars, String[] analysisVars, String[] whereVars, String[] whereVals, Connection conn)
		throws SQLException
	{
		if (_summary.getVariableDefs().isEmpty())
			init(conn);
		setClassificationVars(classVars);
		setAnalysisVars(analysisVars);
		setWhereVars(Arrays.asList(whereVars));
		setWhereVals(Arrays.asList(whereVals));
	}

	/** The classification variables chosen. */
	public Object[] getClassificationVars()
	{
		return _classificationVars.toArray();
	}

	/** The analysis variables chosen. */
	public Object[] getAnalysisVars()
	{
		return _analysisVars.toArray();
	}

	public DataSetSummary getSummary()
	{
		return _summary;
	}

	public boolean isEditable()
	{
		return _editable;
	}

	/** The query of the table: the chosen columns (all where none is chosen or all are forced) under the filter. */
	public String getQueryString()
	{
		List<String> cols = new ArrayList<String>();
		if (!_summary.isForceSelectAllColumns())
		{
			for (String v : _classificationVars)
				if (_summary.getVariableDef(v) != null && !cols.contains(v))
					cols.add(v);
			for (String v : _analysisVars)
				if (_summary.getVariableDef(v) != null && !cols.contains(v))
					cols.add(v);
		}
		StringBuilder b = new StringBuilder("SELECT ");
		if (cols.isEmpty())
			b.append('*');
		for (int i = 0; i < cols.size(); i++)
			b.append(i == 0 ? "" : ", ").append(cols.get(i));
		b.append(" FROM ").append(_summary.getQualifiedName()).append(_summary.getWhereSQL());
		return b.toString();
	}

	/** Runs the query and reads its rows from the summary's start row. */
	public void prepareAndExecuteQuery(Connection conn) throws SQLException
	{
		PreparedStatement ps = conn.prepareStatement(getQueryString());
		try
		{
			_summary.bindWhereValues(ps);
			ResultSet rs = ps.executeQuery();
			ResultSetMetaData md = rs.getMetaData();
			List<String> names = new ArrayList<String>();
			List<Boolean> numeric = new ArrayList<Boolean>();
			for (int i = 1; i <= md.getColumnCount(); i++)
			{
				names.add(_useFormat ? md.getColumnLabel(i) : md.getColumnName(i));
				VariableDef def = _summary.getVariableDef(md.getColumnName(i));
				numeric.add(Boolean.valueOf(def != null && !def.isCharacter()));
			}
			List<Object[]> rows = new ArrayList<Object[]>();
			int skip = _summary.getStartRowNumber().intValue() - 1;
			while (rs.next())
			{
				if (skip > 0)
				{
					skip--;
					continue;
				}
				Object[] row = new Object[names.size()];
				for (int i = 0; i < row.length; i++)
					row[i] = rs.getObject(i + 1);
				rows.add(row);
			}
			rs.close();
			_columnNames = names;
			_numericColumns = numeric;
			_rows = rows;
		}
		finally
		{
			ps.close();
		}
		fireTableStructureChanged();
	}

	/** Drops the filter and the chosen columns and reads the data set again from its first row. */
	public void reset(Connection conn) throws SQLException
	{
		_summary.setWhereVars(null);
		_summary.setWhereOperators(null);
		_summary.setWhereVals(null);
		_summary.setForceSelectAllColumns(false);
		_summary.setStartRowNumber(null);
		_classificationVars = new ArrayList<String>();
		_analysisVars = new ArrayList<String>();
		prepareAndExecuteQuery(conn);
	}

	/**
	 * Puts the distinct values of the variable in the data set (sorted) in the request, under
	 * POSSIBLE_VALUES; with underFilter, only those of the rows the filter selects.
	 */
	public void findPossibleValues(String var, HttpServletRequest request, HttpServletResponse response, boolean underFilter)
		throws Exception
	{
		List<Object> values = new ArrayList<Object>();
		if (_summary.getVariableDef(var) != null)
		{
			CreditRiskSession crSession = CreditRiskSession.getFrom(request);
			PreparedStatement ps = crSession.getConnection().prepareStatement("SELECT DISTINCT " + var + " FROM "
				+ _summary.getQualifiedName() + (underFilter ? _summary.getWhereSQL() : "") + " ORDER BY " + var);
			try
			{
				if (underFilter)
					_summary.bindWhereValues(ps);
				ResultSet rs = ps.executeQuery();
				while (rs.next())
					values.add(rs.getObject(1));
				rs.close();
			}
			finally
			{
				ps.close();
			}
		}
		request.setAttribute(POSSIBLE_VALUES, values);
	}

	public void setWhereVars(List whereVars)
	{
		_summary.setWhereVars(whereVars);
	}

	public void setWhereVals(List whereVals)
	{
		_summary.setWhereVals(whereVals);
	}

	public void setAnalysisVars(List vars)
	{
		_analysisVars = new ArrayList<String>(vars);
	}

	public void setAnalysisVars(String[] vars)
	{
		setAnalysisVars(Arrays.asList(vars));
	}

	public void setClassificationVars(List vars)
	{
		_classificationVars = new ArrayList<String>(vars);
	}

	public void setClassificationVars(String[] vars)
	{
		setClassificationVars(Arrays.asList(vars));
	}

	/** Orders the column's values: numbers by value, other values by their text. */
	public Comparator getFormatComparator(final int col)
	{
		final boolean numeric = col < _numericColumns.size() && _numericColumns.get(col).booleanValue();
		return new Comparator()
		{
			public int compare(Object a, Object b)
			{
				if (a == null || b == null)
					return a == null ? (b == null ? 0 : -1) : 1;
				if (numeric && a instanceof Number && b instanceof Number)
					return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
				return a.toString().compareTo(b.toString());
			}
		};
	}

	public int getRowCount()
	{
		return _rows.size();
	}

	public int getColumnCount()
	{
		return _columnNames.size();
	}

	public String getColumnName(int col)
	{
		return _columnNames.get(col);
	}

	public Object getValueAt(int row, int col)
	{
		return _rows.get(row)[col];
	}
}
