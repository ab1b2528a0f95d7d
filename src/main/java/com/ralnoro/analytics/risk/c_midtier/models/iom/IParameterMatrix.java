/*
 * Holds one parameter matrix definition: its market data source name, a linear transformation
 * flag, a dynamic flag, and the names of its dimensions, columns and rows. newInstance reads the
 * definition from the database through getParameterMatrixInfo into a MappedList, and
 * fromMappedList copies that list into the fields. toMappedList and addMacroValues turn the fields
 * back into a list or a macro argument string for saving. The dynamic flag decides whether the
 * column names are read and written as dimensions or as columns with rows. The getPossible methods
 * scan the source's dataset for candidate names.
 */
package com.ralnoro.analytics.risk.c_midtier.models.iom;

import com.ralnoro.analytics.cmp.util.MappedList;
import com.ralnoro.analytics.cmp.util.MappedListUtils;
import com.ralnoro.analytics.risk.c_midtier.util.NoNullMappedList;
import com.ralnoro.analytics.risk.c_midtier.util.SQLLoop;
import com.ralnoro.analytics.risk.c_shared.models.Environment;
import com.ralnoro.analytics.risk.c_shared.models.MarketDataSource;
import com.ralnoro.analytics.risk.c_shared.models.ObjectType;
import com.ralnoro.analytics.risk.c_shared.models.ParameterMatrix;
import com.ralnoro.analytics.risk.c_shared.models.Session;
import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.List;
import java.util.ResourceBundle;

public class IParameterMatrix extends IRiskObject implements ParameterMatrix
{

	private static final ResourceBundle RB = ResourceManager.getResourceBundle(IParameterMatrix.class);
	private static final String RBKEY = ResourceManager.getResourcePrefix(IParameterMatrix.class);

	public static final String DB_INDEX_TABLE = ObjectType.OBJ_PARAM.getTableName();
	protected static final String DB_TABLE = "Rd_parameter_matrix";

	// ====================================================================================
	// instance variables
	// ====================================================================================

	/** the name of the MarketDataSource */
	private String _marketDataSourceName;

	/** true if the matrix uses a linear transformation */
	private boolean _linearTransformation;

	/**
	 * When true, getColumnNames and setColumnNames use _dimensions instead of _columnNames, and
	 * rows are left out of toMappedList and addMacroValues.
	 */
	private boolean _dynamic;
	/**
	 * The three name arrays start empty, so the getters return null only after a setter has been
	 * passed null.
	 */
	private String[] _dimensions = new String[0];
	private String[] _columnNames = new String[0];
	private String[] _rowNames = new String[0];

	// ====================================================================================
	// static factory method
	// ====================================================================================

	protected static ParameterMatrix newInstance(ISession session, String name) throws RiskException
	{
		// Passing a null list makes the three-argument overload load the definition from the
		// database.
		return newInstance(session, name, null);
	}

	protected static ParameterMatrix newInstance(ISession session, String name, MappedList mlist)
			throws RiskException
	{
		// A caller that already holds the definition list can pass it in and skip the database
		// query.
		if (mlist == null)
		{
			mlist = getParameterMatrixInfo(session, name);
		}

		IParameterMatrix pm = new IParameterMatrix(session);
		pm.fromMappedList(mlist);

		return pm;
	}

	protected static ParameterMatrix newInstance(ISession session)
	{
		// Returns a blank matrix with no fields loaded, for building a new definition.
		return new IParameterMatrix(session);
	}

	// ====================================================================================
	// constructors
	// ====================================================================================

	protected IParameterMatrix(ISession session)
	{
		super(session);
	}

	// ====================================================================================
	// general methods
	// ====================================================================================
	@Override
	protected String getIndexDBTableName()
	{
		return DB_INDEX_TABLE;
	}

	protected void fromMappedList(MappedList mlist)
	{
		if (mlist == null)
		{
			return;
		}

		// PROPERTIES is applied only when it is itself a MappedList, and any other value is
		// ignored.
		Object value = mlist.get("PROPERTIES");
		if (value != null)
		{
			if (value instanceof MappedList)
			{
				super.setPropertiesFromList((MappedList) value);
			}
		}
		value = mlist.get("NAME");
		setName((String) value);
		value = mlist.get("INPUTDS");
		setMarketDataSourceName((String) value);
		// TRANSFORM must equal exactly 1 to mean linear. For example, 1.0 gives true, while 0.0 or
		// 2.0 give false.
		double transform = MappedListUtils.getDouble(mlist, "TRANSFORM");
		setLinearTransformation(transform == 1);

		MappedList columnList = null;

		// The dynamic flag changes only when the DIMENSIONS key is present, and then it becomes
		// true only if at least one dimension is listed. A null or empty list sets it false, and a
		// missing key keeps the earlier value.
		if (mlist.containsKey("DIMENSIONS"))
		{
			columnList = (MappedList) mlist.get("DIMENSIONS");
			// A null list under the key yields a zero-length array, not a null one.
			int nColumns = columnList != null ? columnList.size() : 0;
			_dimensions = new String[nColumns];
			for (int i = 0; i < _dimensions.length; i++)
			{
				_dimensions[i] = (String) columnList.get(i);
			}
			setDynamic(_dimensions.length > 0);
		}
		// COLUMNS and ROWS are read whatever the dynamic flag is, so the static names survive
		// alongside the dimensions.
		if (mlist.containsKey("COLUMNS"))
		{
			columnList = (MappedList) mlist.get("COLUMNS");
			int nColumns = columnList != null ? columnList.size() : 0;
			_columnNames = new String[nColumns];
			for (int i = 0; i < _columnNames.length; i++)
			{
				_columnNames[i] = (String) columnList.get(i);
			}
		}
		if (mlist.containsKey("ROWS"))
		{
			MappedList rowList = (MappedList) mlist.get("ROWS");
			int nRows = rowList != null ? rowList.size() : 0;
			_rowNames = new String[nRows];
			for (int i = 0; i < _rowNames.length; i++)
			{
				_rowNames[i] = (String) rowList.get(i);
			}
		}

	}

	@Override
	public void toMappedList(MappedList mlist)
	{
		mlist.add("OBJTYPE", ParameterMatrix.OBJECT_TYPE);
		mlist.add("NAME", getName());
		mlist.add("INPUTDS", getMarketDataSourceName());

		mlist.add("TRANSFORM", isLinearTransformation() ? new Double(1) : new Double(0));

		// getColumnNames already returns the dimensions when dynamic, so this one list serves as
		// either DIMENSIONS or COLUMNS.
		MappedList clist = new NoNullMappedList();
		String[] columnNames = getColumnNames();
		int size = columnNames != null ? columnNames.length : 0;
		for (int i = 0; i < size; i++)
		{
			clist.add(columnNames[i]);
		}
		// The unused keys are passed to addMappedList with null. A dynamic matrix writes
		// DIMENSIONS with null COLUMNS and ROWS, and a static one does the reverse.
		if (isDynamic()) {
			mlist.add("DIMENSIONS", clist);
			MappedListUtils.addMappedList(mlist, "COLUMNS", null);
			MappedListUtils.addMappedList(mlist, "ROWS", null);
		} else {
			MappedListUtils.addMappedList(mlist, "DIMENSIONS", null);
			mlist.add("COLUMNS", clist);

			MappedList rlist = new NoNullMappedList();
			mlist.add("ROWS", rlist);

			String[] rowNames = getRowNames();
			size = rowNames != null ? rowNames.length : 0;
			for (int i = 0; i < size; i++)
			{
				rlist.add(rowNames[i]);
			}
		}

	}

	// ====================================================================================
	// getters and setters
	// ====================================================================================

	/**
	 * @return the name of the MarketDataSource
	 */
	public String getMarketDataSourceName()
	{
		return _marketDataSourceName;
	}

	/**
	 * @return the MarketDataSource with the given name
	 * @throws RiskException
	 */
	public MarketDataSource getMarketDataSource() throws RiskException
	{
		// The data source is looked up by name through the environment on every call, and nothing
		// is cached here.
		Environment env = getEnvironment();

		// get the MarketDataSource with the given name
		MarketDataSource mds = env.getMarketDataSource(getMarketDataSourceName());

		return mds;
	}

	/**
	 * Returns the possible MarketDataSource names for the current environment, depending on whether
	 * the ParameterMatrix uses linear transformation or not.
	 * 
	 * @return the possible names of the MarketDataSource objects
	 * @throws RiskException
	 *             if there was a problem getting the data
	 */
	public String[] getPossibleMarketDataSourceNames() throws RiskException
	{
		Environment env = getEnvironment();

		// get the names of the possible MarketDataSource objects for the Environment
		return env.getPossibleParmMatrixMarketDataSourceNames(_linearTransformation);
	}

	/**
	 * @param marketDataSourceName
	 *            the name of the MarketDataSource
	 */
	public void setMarketDataSourceName(String marketDataSourceName)
	{
		_marketDataSourceName = marketDataSourceName;
	}

	/**
	 * @return true if the matrix uses a linear transformation
	 */
	public boolean isLinearTransformation()
	{
		return _linearTransformation;
	}

	/**
	 * @param linearTransformation
	 *            true if the matrix uses a linear transformation
	 */
	public void setLinearTransformation(boolean linearTransformation)
	{
		_linearTransformation = linearTransformation;
	}

	/**
	 * @return the column names, or the dimensions if the matrix is dynamic
	 */
	public String[] getColumnNames()
	{
		return isDynamic() ? _dimensions : _columnNames;
	}

	public String[] getPossibleColumnNames() throws RiskException
	{
		return getMatrixColumnsRows("COLUMNS");
	}

	/**
	 * Trims the source name, and returns an empty array without touching the dataset when the name
	 * is null or blank. Otherwise it runs the static or the dynamic scan, depending on isDynamic,
	 * and copies the list under listItemName into a String array.
	 */
	protected String[] getMatrixColumnsRows(String listItemName) throws RiskException
	{
		MappedList inputList = new NoNullMappedList();
		String datasource = getMarketDataSourceName();
		datasource = datasource == null ? datasource : datasource.trim();
		MappedList mlist;
		MappedList clist = null;
		if (datasource != null && datasource.length() > 0)
		{
			inputList.add("INPUTDS", datasource);
			inputList.add("TRANSFORM", isLinearTransformation() ? new Double(1) : new Double(0));

			mlist = !isDynamic() ? getMatrixColumnsRowsStatic(datasource, isLinearTransformation()) : getMatrixColumnsRowsDynamic(datasource);
			clist = (MappedList) mlist.get(listItemName);
		}
		int size = clist != null ? clist.size() : 0;
		String[] names = new String[size];
		for (int i = 0; i < size; i++)
		{
			names[i] = (String) clist.get(i);
		}
		return names;
	}

	/**
	 * Opens the source's dataset and picks the name column (_NAME_, or column 1 if absent) and the
	 * _TYPE_ column. Every column whose Java class is a Number becomes a candidate column. A
	 * linear matrix takes every row's name. A non-linear one takes only rows whose trimmed _TYPE_
	 * equals PATTERN, ignoring case, so with no _TYPE_ column it gets no rows. Example: non-linear
	 * rows typed "pattern " and "VALUE" yield only the first row's name.
	 */
	protected MappedList getMatrixColumnsRowsStatic(String inputds, boolean islinear)
	{
		MappedList mappedlist = new NoNullMappedList();
		MappedList columns = new NoNullMappedList();
		MappedList rows = new NoNullMappedList();

		Session session = this.getSession();

		ResultSet rs = null;

		try
		{
			Environment env = getEnvironment();
			MarketDataSource datasource = env.getMarketDataSource(inputds);
			String dataset = datasource.getDataSetName();

			// Get meta data to retrieve the _NAME_ col.
			rs = session.getUnformattedResultSet(dataset);
			ResultSetMetaData metadata = rs.getMetaData();
			// Start looking for the first column, default is the first one.
			int nameCol = 1;
			int typeCol = -1;

			// Iterate through the meta-data and look for the _NAME_ column.
			int ccount = metadata.getColumnCount();

			for (int i = 1; i <= ccount; i++)
			{
				String name = metadata.getColumnName(i);
				if (name.equalsIgnoreCase("_NAME_"))
				{
					nameCol = i;
				}
				if (name.equalsIgnoreCase("_TYPE_"))
				{
					typeCol = i;
				}
				String className = metadata.getColumnClassName(i);
				// Class.forName failing, like any other exception, jumps to the catch and ends the
				// scan. The names gathered up to then are still returned.
				Class columnClass = Class.forName(className);
				boolean isNum = Number.class.isAssignableFrom(columnClass);
				if (isNum == true)
				{
					columns.add(name);
				}
			}

			while (rs.next())
			{
				// The check typeCol > 0 stops getString from being called with -1 when the dataset
				// has no _TYPE_ column.
				if (islinear || (!islinear && typeCol > 0 && rs.getString(typeCol).trim().equalsIgnoreCase("PATTERN")))
				{
					rows.add(rs.getObject(nameCol));
				}
			}
		}
		catch (Exception e)
		{
			// Ignore any exception found while trying to retrieve rows... this simply means the user can't pick rows.
		}
		finally
		{
			// The result set is closed even after a failure, and errors from closing are ignored.
			if (rs != null)
			{
				try
				{
					rs.close();
				}
				catch (SQLException ex)
				{}
			}
		}

		// The lists are added even when empty or partly filled, so callers always get both keys.
		mappedlist.add("COLUMNS", columns);
		mappedlist.add("ROWS", rows);
		return mappedlist;
	}

	/**
	 * Collects, as candidate dimensions, each column whose JDBC type is VARCHAR and whose name is
	 * not _VALUE_ (ignoring case). Only a COLUMNS entry is built, so a request for ROWS finds
	 * nothing from this scan.
	 */
	protected MappedList getMatrixColumnsRowsDynamic(String inputds)
	{
		MappedList mappedlist = new NoNullMappedList();
		MappedList list = new NoNullMappedList();

		Session session = this.getSession();

		ResultSet rs = null;
		
		try
		{
			Environment env = getEnvironment();
			MarketDataSource datasource = env.getMarketDataSource(inputds);
			String dataset = datasource.getDataSetName();

			// Get meta data to retrieve the non-value cols.
			rs = session.getUnformattedResultSet(dataset);
			ResultSetMetaData metadata = rs.getMetaData();
			// Iterate through the meta-data and collect the character columns other than _VALUE_.
			int ccount = metadata.getColumnCount();

			for (int i = 1; i <= ccount; i++)
			{
				String name = metadata.getColumnName(i);
				if (!"_VALUE_".equalsIgnoreCase(name))
				{
					int type = metadata.getColumnType(i);
					// Only java.sql.Types.VARCHAR counts, so CHAR or numeric columns are never
					// offered.
					if (type == java.sql.Types.VARCHAR)
					{
						list.add(name);
					}
				}
			}

		}
		catch (Exception e)
		{
			// Ignore any exception found while trying to retrieve columns... this simply means the user can't pick
			// them.
		}
		finally
		{
			if (rs != null)
			{
				try
				{
					rs.close();
				}
				catch (SQLException ex)
				{}
			}
		}

		mappedlist.add("COLUMNS", list);

		return mappedlist;
	}

	/**
	 * @param columnNames
	 *            the column names, or the dimensions if the matrix is dynamic
	 */
	public void setColumnNames(String[] columnNames)
	{
		// The target array depends on the current flag, so call setDynamic before setColumnNames,
		// or the names land in the other array.
		if (isDynamic()) {
			_dimensions = columnNames;
		} else {
			_columnNames = columnNames;
		}
	}

	/**
	 * @return the row names
	 */
	public String[] getRowNames()
	{
		return _rowNames;
	}

	public String[] getPossibleRowNames() throws RiskException
	{
		return getMatrixColumnsRows("ROWS");
	}

	/**
	 * @param rowNames
	 *            the row names
	 */
	public void setRowNames(String[] rowNames)
	{
		// Stores the caller's array itself, so later changes to that array show through
		// getRowNames.
		_rowNames = rowNames;
	}

	@Override
	public String getObjectType()
	{
		return ParameterMatrix.OBJECT_TYPE;
	}

	@Override
	public List getOtherNames() throws RiskException
	{
		Environment env = getEnvironment();
		String[] names = env.getParameterMatrixNames();
		// Returns null rather than an empty list when the environment has no names.
		return names != null ? Arrays.asList(names) : null;
	}

	@Override
	public boolean saveValidatesName()
	{
		return true;
	}

	/**
	 * @return a string representation of this object
	 */
	@Override
	public String toString()
	{
		// The market data source appears only when it is set, and the name always appears, even if
		// null.
		StringBuffer sb = new StringBuffer();

		sb.append(this.getClass().getName());
		sb.append("[");

		sb.append("name=");
		sb.append(getName());

		if (getMarketDataSourceName() != null)
		{
			sb.append(",marketDataSourceName=");
			sb.append(getMarketDataSourceName());
		}

		sb.append("]");

		return sb.toString();
	}

	public boolean isDynamic()
	{
		return _dynamic;
	}

	public void setDynamic(boolean dynamic)
	{
		// Switching the flag moves no data. It only changes which array getColumnNames and
		// setColumnNames use.
		_dynamic = dynamic;
	}

	@Override
	protected void addMacroValues(StringBuffer MacroValues)
	{

		// Appends comma-led key=value pairs after the base class's values. For example, source "
		// mds1 ", linear, static, columns {"a ","b"} and rows {"r1","r2"} give
		// ",market_data=mds1,lintrans=true,columns=a b,rows=r1 r2". Column names are trimmed, row
		// names are not.
		super.addMacroValues(MacroValues);

		String datasource = getMarketDataSourceName();
		// A null source becomes empty, so the market_data pair is left out rather than written as
		// null.
		datasource = datasource == null ? "" : datasource.trim();
		if (datasource.trim().length() > 0)
		{
			MacroValues.append(",market_data=" + datasource);
		}
		if (isLinearTransformation())
		{
			MacroValues.append(",lintrans=true");
		}
		String[] columnNames = getColumnNames();
		StringBuffer colBuff = new StringBuffer();
		int size = columnNames != null ? columnNames.length : 0;
		for (int i = 0; i < size; i++)
		{
			if (i > 0)
			{
				colBuff.append(" ");
			}
			colBuff.append(columnNames[i].trim());
		}
		if (isDynamic()) {
			MacroValues.append(",dimensions=" + colBuff);
		} else {
			MacroValues.append(",columns=" + colBuff);

			StringBuffer rowBuff = new StringBuffer();
			String[] rowNames = getRowNames();
			size = rowNames != null ? rowNames.length : 0;
			for (int i = 0; i < size; i++)
			{
				if (i > 0)
				{
					rowBuff.append(" ");
				}
				rowBuff.append(rowNames[i]);
			}
			MacroValues.append(",rows=" + rowBuff);
		}

	}

	public String getSaveMacroName()
	{
		return "rdui_param_matrix_save";
	}

	/**
	 * Starts from the index-table list built by createDBPullMappedList, then reads the matching
	 * DB_TABLE row by PARAMETER_MATRIX_NM. When no row matches, it returns that list without
	 * source, transform or name lists. Otherwise it adds the row, column and dimension names from
	 * their three item tables.
	 */
	protected static MappedList getParameterMatrixInfo(final ISession session, String name) throws RiskException
	{
		MappedList mappedList = createDBPullMappedList(name, OBJECT_TYPE, DB_INDEX_TABLE, session);

		final String MATRIX_FOUND = "MATRIX_FOUND";

		SQLLoop sqlloop = new SQLLoop()
		{
			@Override
			public void processResultSet(ResultSet rs, MappedList propertiesList, MappedList mappedList) throws SQLException
			{
				// The marker is added once, on the first matching row, so its presence afterwards
				// proves the query found the matrix.
				if (!mappedList.contains(MATRIX_FOUND))
				{
					mappedList.add(MATRIX_FOUND, Boolean.TRUE);
				}

				String marketDataName = rs.getString("MARKETDATA_NM");
				if (rs.wasNull())
					marketDataName = null;
				// use the proper object name case
				marketDataName = session.getCurrentEnvironment().convertRiskObjectNameToMixedCase(marketDataName, ObjectType.OBJ_MKT_DS);

				String linearFlag = rs.getString("LINEAR_TRANSFORMATION_FLG");

				if (marketDataName.trim().length() != 0)
					mappedList.add("INPUTDS", marketDataName);
				// A flag that is null or not a number leaves 0.0, meaning not linear. For example,
				// "1" gives 1.0 and so linear in fromMappedList, while "Y" gives 0.0.
				double transformValue = 0.0;
				try
				{
					transformValue = Double.parseDouble(linearFlag.trim());
				}
				catch (Exception e)
				{}
				mappedList.add("TRANSFORM", new Double(transformValue));

			}
		};

		sqlloop.runLoop(session, DB_TABLE, mappedList, mappedList, name, "", "PARAMETER_MATRIX_NM");

		if (!mappedList.contains(MATRIX_FOUND))
		{
			return mappedList;
		}
		// The marker is removed so it never reaches fromMappedList or other users of the list.
		mappedList.remove(MATRIX_FOUND);

		addListItems(session, mappedList, name, "ROWS", "rd_parameter_matrix_item_row");
		addListItems(session, mappedList, name, "COLUMNS", "rd_parameter_matrix_item_col");
		addListItems(session, mappedList, name, "DIMENSIONS", "rd_parameter_matrix_item_dim");

		return mappedList;

	}

	/**
	 * Reads item names from tableName for rows whose PARENT_NM matches the matrix name. It trims
	 * them, skips null or blank ones, and stores the list under mappedListKey even when no item
	 * was found. A null parent returns before any query.
	 */
	protected static void addListItems(final ISession session, MappedList parent, String parameterMatrixName,
			String mappedListKey, String tableName) throws RiskException
	{
		final MappedList items = new NoNullMappedList();
		if (parent == null)
		{
			return;
		}

		SQLLoop sqlloop = new SQLLoop()
		{

			@Override
			public void processResultSet(ResultSet rs, MappedList propertiesList, MappedList addToList) throws SQLException
			{

				String name = rs.getString("PARAMETER_MATRIX_ITEM_NM");
				if (rs.wasNull())
					name = null;
				if (name != null && name.trim().length() > 0)
					addToList.add(name.trim());
			}

		};
		// The parent is passed as the properties list and items as the list to fill, so
		// processResultSet adds each name to items.
		sqlloop.runLoop(session, tableName, parent, items, parameterMatrixName, "", "PARENT_NM");

		MappedListUtils.addMappedList(parent, mappedListKey, items);
	}


	/**
	 * The longest row or column name the matrix takes.
	 */
	private int _maxNameLength;

	public int getMaxNameLength() {
		return _maxNameLength;
	}

	public void setMaxNameLength(int maxNameLength) {
		_maxNameLength = maxNameLength;
	}
}
