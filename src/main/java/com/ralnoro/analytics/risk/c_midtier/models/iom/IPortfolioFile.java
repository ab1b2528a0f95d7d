/*
 * Represents a saved portfolio file backed by SAS datasets, which it reads over the session's JDBC
 * connection and writes by submitting SAS code and macros. getTfileInfo loads metadata from
 * DB_INDEX_TABLE and an RD_PORTFOLIO row into a MappedList, and fromMappedList copies that list
 * into fields. addMacroValues turns those fields back into save-macro arguments. Most reads first
 * resolve a results library through getFilterLibraryLocation, which caches it in
 * _currentResultsLibrary. applyFilters and applyTemporaryFilters point that cache at _RSKJTMP
 * after writing filtered data there. getInstrument combines per-type variable rows, cash flow rows
 * and quadratic rows into an IInstrument, and several name lists are cached after their first
 * query.
 */
package com.ralnoro.analytics.risk.c_midtier.models.iom;

import com.ralnoro.MissingValues;
import com.ralnoro.analytics.cmp.util.CaseInsensitiveList;
import com.ralnoro.analytics.cmp.util.CaseInsensitiveMap;
import com.ralnoro.analytics.cmp.util.MappedList;
import com.ralnoro.analytics.cmp.utilities.StringUtility;
import com.ralnoro.analytics.jdbc.SQLQueryUtilException;
import com.ralnoro.analytics.risk.c_midtier.util.SQLLoop;
import com.ralnoro.analytics.risk.c_midtier.util.TrimmedResultSetProxy;
import com.ralnoro.analytics.risk.c_shared.models.CashFlows;
import com.ralnoro.analytics.risk.c_shared.models.Environment;
import com.ralnoro.analytics.risk.c_shared.models.InheritanceType;
import com.ralnoro.analytics.risk.c_shared.models.Instrument;
import com.ralnoro.analytics.risk.c_shared.models.InstrumentType;
import com.ralnoro.analytics.risk.c_shared.models.InvalidSASNameException;
import com.ralnoro.analytics.risk.c_shared.models.ObjectType;
import com.ralnoro.analytics.risk.c_shared.models.PortfolioFile;
import com.ralnoro.analytics.risk.c_shared.models.PortfolioFilter;
import com.ralnoro.analytics.risk.c_shared.models.QuadraticApproximation;
import com.ralnoro.analytics.risk.c_shared.models.RiskObject;
import com.ralnoro.analytics.risk.c_shared.models.UnsupportedMethodException;
import com.ralnoro.analytics.risk.c_shared.models.ValuationRecord;
import com.ralnoro.analytics.risk.c_shared.models.Variable;
import com.ralnoro.analytics.risk.c_shared.util.CaseInsensitiveList2;
import com.ralnoro.analytics.risk.c_shared.util.Names;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.analytics.risk.c_shared.util.SASDate;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Abstraction of an PortfolioFile
 */
public class IPortfolioFile extends IRiskObject implements PortfolioFile
{
	/** Known columns for any portfolio dataset */
	public final static String COMMON_VAR_COLS[] = { "InstID".toUpperCase(), "InstSource".toUpperCase(), "Holding".toUpperCase(), "ShortPosition".toUpperCase() };

	/**
	 * Holds four column names in the same order as COMMON_VAR_COLS; only the second and fourth
	 * entries differ.
	 */
	public final static String REAL_COMMON_VAR_COLS[] = { "InstID".toUpperCase(), "SOURCE", "Holding".toUpperCase(),
			"ShortPos" };

	/**
	 * Internal temporary representation of Quadratic Approximation.
	 */
	public static class IQuadraticApproximation extends QuadraticApproximation
	{
		/**
		 * Risk factor names filled by getQuadratic; index i corresponds to column suffix i+1, and
		 * every lookup goes through indexOf.
		 */
		private String[] _names;

		private double[] _rfValues;

		private double[] _deltas;

		/**
		 * Symmetric rfnum by rfnum matrix; getQuadratic reads only the lower triangle and mirrors
		 * each value.
		 */
		private double[][] _gammas;

		private double _baseValue;

		public IQuadraticApproximation()
		{
		}

		public String[] getVariableNames()
		{
			return _names;
		}

		public double getBaseValue()
		{
			return _baseValue;
		}

		/**
		 * An unknown name makes indexOf return -1, so the array access throws
		 * ArrayIndexOutOfBoundsException; the same holds for getDelta and getGamma.
		 */
		public double getRFValue(String name)
		{
			return _rfValues[indexOf(name)];
		}

		public double getDelta(String name)
		{
			return _deltas[indexOf(name)];
		}

		public double getGamma(String name1, String name2)
		{
			return _gammas[indexOf(name1)][indexOf(name2)];
		}

		/**
		 * Linear, case-insensitive search that returns the first match. _names is only assigned
		 * when getQuadratic finds a row, so on an object without one this loop throws
		 * NullPointerException.
		 */
		private int indexOf(String name)
		{
			for (int i = 0; i < _names.length; i++)
			{
				if (_names[i].equalsIgnoreCase(name))
					return i;
			}
			return -1;
		}
	}

	/**
	 * Per-instance cache of InstrumentType objects keyed by the exact type name string, filled
	 * lazily by getInstrument so each type is fetched from the environment once.
	 */
	private final Map INSTRUMENT_TYPES = new HashMap();

	/**
	 * Doubles single quotes so the value can be placed inside a quoted SAS
	 * string literal.
	 */
	private static String quoteValue(String value)
	{
		// For example, a'b becomes a''b. A null input passes through as null.
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Doubles double quotes so the value can be placed inside a double quoted
	 * SAS string literal.
	 */
	private static String quoteDoubleValue(String value)
	{
		// For example, a"b becomes a""b. A null input passes through as null.
		return value == null ? null : value.replace("\"", "\"\"");
	}

	/**
	 * Reads the row for one instrument from the instrument type's dataset and unpacks its numbered
	 * factor, delta, value and gamma columns into an IQuadraticApproximation. Returns null when
	 * the dataset does not exist. Returns an object with null arrays when no row matches.
	 */
	protected IQuadraticApproximation getQuadratic(String instrumentTypeName, String instID) throws RiskException
	{
		// Borrows the _variableDataSetName field to get the qualified table name from
		// getVariableDataSetName. The field is then reset to the default "rd_port_common",
		// whatever it held before this call.
		setVariableDataSetName(instrumentTypeName);
		String tableName = getVariableDataSetName();
		setVariableDataSetName(null);
		IQuadraticApproximation quadratic = new IQuadraticApproximation();

		ResultSet rs = null;
		try
		{
			if (!getSession().resultSetExists(tableName))
				return null;

			rs = getEnvironment().getUnformattedResultSet(tableName, "where INSTID='" + quoteValue(instID) + "'");
			rs = TrimmedResultSetProxy.newInstance(rs);

			int rfnum = 0;
			// Only the first matching row is used; any further rows for the same INSTID are
			// ignored.
			if (rs.next())
			{
				// _rfnum sets every array size, and columns are numbered from 1. With rfnum = 2
				// the loops read _rfname_1 and _rfname_2, then _delta_1 and _delta_2, and so on.
				rfnum = rs.getInt("_rfnum");
				quadratic._baseValue = rs.getDouble(_BASEVALUE);
				quadratic._names = new String[rfnum];
				quadratic._deltas = new double[rfnum];
				quadratic._rfValues = new double[rfnum];
				quadratic._gammas = new double[rfnum][rfnum];
				for (int i = 1; i <= rfnum; i++)
				{
					quadratic._names[i - 1] = rs.getString(_RFNAME + i);
				}
				for (int i = 1; i <= rfnum; i++)
				{
					quadratic._deltas[i - 1] = rs.getDouble(_DELTA + i);
				}
				for (int i = 1; i <= rfnum; i++)
				{
					quadratic._rfValues[i - 1] = rs.getDouble(_RFVALUE + i);
				}

				// retrieve the gamma values
				for (int i = 1; i <= rfnum; i++)
				{
					// j runs only up to i, so only the lower triangle is read. With rfnum = 2 the
					// reads are _gamma_1_1, _gamma_2_1 and _gamma_2_2, and the _gamma_2_1 value is
					// copied into both [1][0] and [0][1].
					for (int j = 1; j <= i; j++)
					{
						Object value = rs.getObject(_GAMMA + i + "_" + j);
						if (value instanceof Number)
						{
							quadratic._gammas[i - 1][j - 1] = ((Number) value).doubleValue();
							quadratic._gammas[j - 1][i - 1] = quadratic._gammas[i - 1][j - 1];
						}
						else if (value instanceof MissingValues)
						{
							// A SAS missing value becomes NaN rather than zero, so callers can
							// tell an absent gamma from a real zero.
							quadratic._gammas[i - 1][j - 1] = Double.NaN;
							quadratic._gammas[j - 1][i - 1] = quadratic._gammas[i - 1][j - 1];
						}
						else
						{
							// Values that are neither Number nor MissingValues fall back to the
							// driver's getDouble conversion of the same column.
							quadratic._gammas[i - 1][j - 1] = rs.getDouble(_GAMMA + i + "_" + j);
							quadratic._gammas[j - 1][i - 1] = quadratic._gammas[i - 1][j - 1];
						}
					}

				}

			}

		}
		catch (Exception r)
		{
			// Any failure, including from the existence check, is wrapped in RiskException. The
			// finally block closes the result set and ignores errors from close.
			throw new RiskException(r);
		}
		finally
		{
			try
			{
				if (rs != null)
					rs.close();
			}
			catch (Exception w)
			{
			}

		}
		return quadratic;

	}

	/**
	 * Internal temporary representation of Cashflows
	 */
	public static class ICashFlows extends CashFlows
	{
		/**
		 * Set from the MAX column of each row in turn, so it keeps the last row's value.
		 */
		private int _maximum;

		/**
		 * Set from the BASE column of each row in turn, so it keeps the last row's value.
		 */
		private double _baseValue;

		/**
		 * Created on the first addCashFlow call; stays null while no flows have been added.
		 */
		private List _cashFlows;

		public int getMaximum()
		{
			return _maximum;
		}

		public double getBaseValue()
		{
			return _baseValue;
		}

		protected void addCashFlow(CashFlows.CashFlow cashFlow)
		{
			if (_cashFlows == null)
			{
				_cashFlows = new ArrayList();
			}
			_cashFlows.add(cashFlow);
		}

		public CashFlows.CashFlow[] getCashFlows()
		{
			// Returns an empty array rather than null when no flows were added.
			if (_cashFlows == null)
				return new CashFlows.CashFlow[0];
			CashFlows.CashFlow[] flows = new CashFlows.CashFlow[_cashFlows.size()];
			flows = (CashFlows.CashFlow[]) _cashFlows.toArray(flows);
			return flows;
		}

	}

	/**
	 * Internal temporary representation of a Cashflow.
	 */
	public static class ICashFlow implements CashFlows.CashFlow
	{

		private String _currencyName;

		/**
		 * Converted from the numeric SAS DATE column by SASDate.fromSASDate in getCashFlow.
		 */
		private Date _date;

		private double _value;

		public ICashFlow()
		{
		}

		public String getCurrencyCode()
		{
			return _currencyName;
		}

		public Date getDate()
		{
			return _date;
		}

		public double getValue()
		{
			return _value;
		}

	}

	/**
	 * Column name prefixes used by getQuadratic, which appends a factor index, for example _DELTA
	 * + 3 gives "_delta_3".
	 */
	private String _BASEVALUE = "_basevalue";

	private String _RFNAME = "_rfname_";

	private String _DELTA = "_delta_";

	private String _RFVALUE = "_rfvalue_";

	private String _GAMMA = "_gamma_";

	/**
	 * A null or blank value means "WORK" in addMacroValues and "work" in getFilterLibraryLocation.
	 * getPortfolioResultsLibraryNoFilter uses the environment library in that case.
	 */
	private String _outLibraryName;

	private String _inputListName;

	private String _fileName;

	/**
	 * Stored filter names. The list is created on the first add, and addPortfolioFilterName keeps
	 * it free of duplicates using equals.
	 */
	private List<String> _filters;

	/**
	 * Index table that getTfileInfo reads through createDBPullMappedList to load this object's
	 * stored properties.
	 */
	public static final String DB_INDEX_TABLE = "_RSKJTMP._RISKJ_TFILE";

	/** flag for setting the minimize_portfolio_size option */
	private boolean _min_portfolio_size = false;

	/** flag for setting the trade_order mode */
	private boolean _trade_order = false;

	private String _crossClassName;

	/**
	 * Default dataset name. A value without a "." is qualified with the filter library by
	 * constructVariableDataSetName.
	 */
	private String _variableDataSetName = "rd_port_common";

	private List<String> _instrumentTypeNames;

	/**
	 * Cache for getPotentialFilterVariablesNames. applyFilters clears it because the column list
	 * depends on the current library.
	 */
	private List<String> _filterableVariableNames;

	private List<String> _allVariableNames;

	/**
	 * Filter names recorded by applyFilters: the requested names plus stored names not already in
	 * that list.
	 */
	private String _appliedFilterNames[];

	/**
	 * Cached results library. While it is null, getFilterLibraryLocation resolves it again; the
	 * filter methods overwrite it.
	 */
	protected String _currentResultsLibrary;

	/**
	 * Loads the stored metadata first, then copies it into a fresh object, so the returned file
	 * carries the saved name, file, position, library and cross classification.
	 */
	protected static PortfolioFile newInstance(ISession session, String name) throws RiskException
	{
		MappedList list = getTfileInfo(session, name);
		IPortfolioFile pf = (IPortfolioFile) newInstance(session);
		pf.fromMappedList(list);
		return pf;
	}

	/**
	 * Create an empty portfolio file for the given session.
	 */
	protected static PortfolioFile newInstance(ISession session) throws RiskException
	{
		return new IPortfolioFile(session);
	}

	protected IPortfolioFile(ISession session)
	{
		super(session);
	}

	public String getOutLibName()
	{
		return _outLibraryName;
	}

	protected String getIndexDBTableName()
	{
		return DB_INDEX_TABLE;
	}

	public void setOutLibName(String libName)
	{
		_outLibraryName = libName;
	}

	/**
	 * @return Returns the _min_portfolio_size.
	 */
	public boolean isMinimizeEnabled()
	{
		return _min_portfolio_size;
	}

	/**
	 * @param min_portfolio_size
	 *            The _min_portfolio_size to set.
	 */
	public void setMinimizeEnabled(boolean min_portfolio_size)
	{
		_min_portfolio_size = min_portfolio_size;
	}

	/**
	 * @return Returns the portfolio trade order
	 */
	public boolean isTradeOrderEnabled()
	{
		return _trade_order;
	}

	/**
	 * @param trade_order
	 *            The trade order to set.
	 */
	public void setTradeOrderEnabled(boolean trade_order)
	{
		_trade_order = trade_order;
	}

	public String getCrossClassificationName()
	{
		return _crossClassName;
	}

	public void setCrossClassificationName(String crossClassName)
	{
		_crossClassName = crossClassName;
	}

	public String getPositionName()
	{
		return _inputListName;
	}

	public void setPositionName(String inputListName)
	{
		_inputListName = inputListName;
	}

	public String getFileName()
	{
		return _fileName;
	}

	public void setFileName(String fileName)
	{
		_fileName = fileName;
	}

	/**
	 * Duplication is not supported for portfolio files.
	 */
	public RiskObject duplicate() throws RiskException
	{
		throw new UnsupportedMethodException();
	}

	/**
	 * Duplication is not supported for portfolio files.
	 */
	public RiskObject duplicate(String newName, String newDescription) throws RiskException
	{
		throw new UnsupportedMethodException();
	}

	/**
	 * Renaming is not supported for portfolio files.
	 */
	public void rename() throws RiskException
	{
		throw new UnsupportedMethodException();
	}

	public String getObjectType()
	{
		return PortfolioFile.OBJECT_TYPE;
	}

	public String getSaveMacroName()
	{
		return "rdui_portfolio_file_save";
	}

	/**
	 * Placeholders start at {1}, so args[0] (the name) is not used in fmt. For filters {F1, F2},
	 * Arrays.toString gives "[F1, F2]". Removing the brackets and turning the comma into a space
	 * gives "F1  F2". A null or blank out library becomes WORK, and flags that are off become
	 * empty strings.
	 */
	public void addMacroValues(StringBuffer macroCall)
	{
		super.addMacroValues(macroCall);
		String fmt = " sources={1}, outlib={2}, crossclass={3}, filter={4}, minimize={5}, trade_order={6}";

		String[] filters = getPortfolioFilterNames();
		Object args[] = { getName(), // 0
				(getPositionName() == null ? "" : getPositionName()), // 1
				(getOutLibName() == null || getOutLibName().trim().length() == 0 ? "WORK" : getOutLibName()), // 2
				(getCrossClassificationName() == null ? "" : getCrossClassificationName()), // 3
				(filters != null && filters.length > 0 ? Arrays.toString(filters).replace("[", "").replace("]", "").replace(",", " ") : ""), // 4
				(isMinimizeEnabled() ? "y" : ""), // 5
				(isTradeOrderEnabled() ? "y" : "") // 6
		};
		String command = MessageFormat.format(fmt, args);
		// Separates these arguments from whatever super.addMacroValues already wrote into the
		// buffer.
		if (macroCall.length() > 0)
			macroCall.append(",");
		macroCall.append(command);
	}

	/**
	 * Validate the name.
	 * 
	 * @param propectiveName
	 * @throws RiskException
	 */
	public void validateName(String propectiveName) throws RiskException
	{
		if (!Names.isValidSASName(propectiveName, true))
			throw new InvalidSASNameException(propectiveName);
	}

	/**
	 * Validate this object and its name.
	 * 
	 * @throws RiskException
	 */
	public void validate() throws RiskException
	{
		super.validate();
		// Runs the parent validation first, then the name check.
		validateName();

	}

	/**
	 * Add the values of this object to the given MappedList.
	 */
	public void toMappedList(MappedList list)
	{
		// Null fields are written as empty strings so every key is always present. Filters and the
		// minimize and trade-order flags are not written. The keys match the ones fromMappedList
		// reads.
		list.add("OBJTYPE", PortfolioFile.OBJECT_TYPE);
		list.add("NAME", getName());
		String value = getFileName();
		list.add("FILENAME", (value == null ? "" : value));
		value = getPositionName();
		list.add("POSNAME", (value == null ? "" : value));
		value = getOutLibName();
		list.add("OUTLIB", (value == null ? "" : value));
		value = getCrossClassificationName();
		list.add("CCNAME", (value == null ? "" : value));

	}

	/**
	 * Walks every entry in order. The PROPERTIES sublist goes to setPropertiesFromList, and String
	 * values are dispatched by key. Non-String values, such as the Double counts added by
	 * getTfileInfo, and unknown keys are ignored. When a key appears twice, the later entry wins.
	 */
	protected void fromMappedList(MappedList list)
	{
		for (int i = 0; i < list.size(); i++)
		{
			MappedList.Entry entry = list.getEntry(i);
			String name = entry.getKey();

			if ("PROPERTIES".equals(name))
			{
				Object o = entry.getValue();
				if (o instanceof MappedList)
				{
					MappedList pList = (MappedList) o;
					setPropertiesFromList(pList);
				}
			}

			// The PROPERTIES value is a MappedList, so this test keeps it from also being treated
			// as a field value.
			if (entry.getValue() instanceof String)
			{
				String value = (String) entry.getValue();
				if ("NAME".equals(name))
				{
					setName(value);
				}
				else if ("FILENAME".equals(name))
				{
					setFileName(value);
				}
				else if ("POSNAME".equals(name))
				{
					setPositionName(value);
				}
				else if ("OUTLIB".equals(name))
				{
					setOutLibName(value);
				}
				else if ("CCNAME".equals(name))
				{
					setCrossClassificationName(value);
				}
			}
		}

	}

	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		sb.append("PortfolioFile[");
		sb.append("name=");
		sb.append(getName());
		sb.append(",fileName=");
		sb.append(getFileName());
		sb.append(",positionName=");
		sb.append(getPositionName());
		sb.append(",outlib=" + _outLibraryName);
		sb.append("]");

		return sb.toString();
	}

	/**
	 * Short-circuit evaluation adds the name only when it is absent. A duplicate returns false and
	 * leaves the list unchanged. Comparison uses equals, so names differing only in case are both
	 * kept.
	 */
	public boolean addPortfolioFilterName(String filterName)
	{
		_filters = _filters == null ? new ArrayList<String>() : _filters;
		return (!_filters.contains(filterName) && _filters.add(filterName));
	}

	public boolean removePortfolioFilterName(String filterName)
	{
		// Returns false when no filter has ever been added or the name is not in the list.
		return (_filters != null && _filters.remove(filterName));
	}

	public String[] getPortfolioFilterNames()
	{
		int size = (_filters == null ? 0 : _filters.size());
		// Returns null, not an empty array, when there are no filters. addMacroValues and
		// applyFilters both check for null.
		if (size == 0)
		{
			return null;
		}
		return _filters.toArray(new String[size]);
	}

	public void setVariableDataSetName(String newName)
	{
		// A null or empty name restores the default "rd_port_common".
		if (StringUtility.isNullOrEmpty(newName))
			_variableDataSetName = "rd_port_common";
		else
			_variableDataSetName = newName;
	}

	/**
	 * Return the name of the dataset containing desired data in the format of
	 * <libref>.<dsname>. {@link #setVariableDataSetName(String)}
	 */
	public String getVariableDataSetName()
	{
		return constructVariableDataSetName(_variableDataSetName);

	}

	/**
	 * Whether the argument is qualified depends on the _variableDataSetName field containing a
	 * dot, not on the argument. With the field at "rd_port_common" and argument "x", the result is
	 * "<filter library>.x". Once the field holds "a.b", any argument is returned unchanged.
	 */
	public String constructVariableDataSetName(String variableDataSetName)
	{
		if (_variableDataSetName.indexOf(".") == -1)
		{
			return getFilterLibraryLocation() + "." + variableDataSetName;
		}
		else
		{
			return variableDataSetName;
		}
	}

	/**
	 * Always uses the default dataset name, whatever _variableDataSetName currently holds.
	 */
	public String getDatasetNameFilterIndex()
	{
		return getFilterLibraryLocation() + ".rd_port_common";
	}

	/**
	 * Uses the unfiltered portfolio library, so the cash flows read by getCashFlow do not reflect
	 * applied filters.
	 */
	public String getDatasetNameNoFilterCashFlow()
	{
		return getPortfolioResultsLibraryNoFilter() + ".rd_port_cashflow";
	}

	/**
	 * Resolves the library on first use. It first tries the portfolio library under the out
	 * library (or "work") and accepts it only if an _rd_metadata dataset exists there; errors in
	 * that step are swallowed. It then falls back to the environment library, where errors are
	 * rethrown as RuntimeException. If the fallback also yields null, resolution runs again on the
	 * next call.
	 */
	protected String getFilterLibraryLocation()
	{
		if (_currentResultsLibrary == null)
		{
			String lib = getOutLibName();
			if (lib == null || lib.trim().length() == 0)
				lib = "work"; // TODO: should we use the session's work or the
			// default work dir...
			try
			{
				String datalib = getLibForPortfolio(lib, getName());
				if (datalib != null)
				{
					// The _rd_metadata check rejects a location that has no portfolio results
					// written to it.
					if (getSession().resultSetExists(datalib.trim() + "." + "_rd_metadata"))
					{
						_currentResultsLibrary = datalib;
					}
				}
			}
			catch (Exception e)
			{
			}

			try
			{
				if (_currentResultsLibrary == null)
				{
					_currentResultsLibrary = getLibForPortfolio(getEnvironmentLibrary(), getName());
				}
			}
			catch (Exception e)
			{
				throw new RuntimeException(e);
			}

		}

		return _currentResultsLibrary;
	}

	/**
	 * Not cached: each call submits SAS code through getLibForPortfolio. A RiskException is
	 * rethrown unchecked.
	 */
	public String getPortfolioResultsLibraryNoFilter()
	{
		String lib = getOutLibName();
		if (StringUtility.isNullOrEmpty(lib))
		{
			lib = getEnvironmentLibrary();
		}
		String portlib = null;
		try
		{
			portlib = getLibForPortfolio(lib, getName());
		}
		catch (RiskException e)
		{
			throw new RuntimeException(e);
		}
		return portlib;
	}

	public String[] getAppliedFilterNames()
	{
		return _appliedFilterNames;
	}

	/**
	 * With no names, reverts to the original portfolio library and records the stored filters as
	 * applied. Otherwise, the applied list is the given names followed by stored names the list
	 * does not already contain. For example, given {A} with stored {A, B}, the result is {A, B}.
	 * Only the given names go into the writefilteredport statement.
	 */
	public void applyFilters(String[] filterNames) throws RiskException
	{
		String sasCode;
		if (filterNames == null || filterNames.length == 0)
		{
			// revert to original portfolio
			String lib = getSession().getDetailsLibFor(getEnvironment().getNameWithLibRef());
			_currentResultsLibrary = getLibForPortfolio(lib, getName());
			_appliedFilterNames = getPortfolioFilterNames();
		}
		else
		{
			String[] curFilters = getPortfolioFilterNames();
			CaseInsensitiveList l = new CaseInsensitiveList();
			l.addAll(Arrays.asList(filterNames));
			int curFilterSize = curFilters != null ? curFilters.length : 0;
			for (int i = 0; i < curFilterSize; i++)
			{
				if (!l.contains(curFilters[i]))
					l.add(curFilters[i]);
			}
			_appliedFilterNames = new String[l.size()];
			_appliedFilterNames = (String[]) l.toArray(_appliedFilterNames);

			String filters = Arrays.toString(filterNames);
			// For example, {"A", "B"} becomes "[A, B]", then " A  B ", then "A  B" after trimming.
			filters = filters.replace(",", " ").replace('[', ' ').replace(']', ' ');
			filters = filters.trim();
			sasCode = "writefilteredport outlib = _RSKJTMP filter = (" + filters + ")" + " portfile = " + getName() + ";";
			_currentResultsLibrary = "_RSKJTMP";
			super.submitSASCodeForObject(sasCode, true, false, false, false, false, 1, "LogComments.portfolioFile.applyFilter.txt");
		}
		// Cleared in both branches so the filterable columns are read again from the new library.
		_filterableVariableNames = null;
	}

	/**
	 * Builds one SAS submission: code for each filter under its duplicate name, then
	 * writefilteredport into _RSKJTMP using those names, then a delete for each temporary filter.
	 * A null array produces a statement without a filter clause.
	 */
	public void applyTemporaryFilters(PortfolioFilter[] filters) throws RiskException
	{
		ArrayList<String> filterTmpName = new ArrayList<String>();
		StringBuffer codeBuff = new StringBuffer();
		if (filters != null)
		{
			for (int i = 0; i < filters.length; i++)
			{
				String tmpName = filters[i].getDuplicateName();
				try
				{
					codeBuff.append(filters[i].getSASCode(tmpName) + "\n");
					filterTmpName.add(tmpName);
				}
				catch (Exception e)
				{
					throw new RiskException(e);
				}
			}

		}
		String[] tmpNames = new String[filterTmpName.size()];
		tmpNames = filterTmpName.toArray(tmpNames);
		String filternames = Arrays.toString(tmpNames);
		filternames = filternames.replace(',', ' ').replace('[', ' ').replace(']', ' ');

		// With no filters, Arrays.toString gives "[]", which becomes two spaces. Its trimmed
		// length is zero, so the filter clause is left out.
		String sasCode = "writefilteredport outlib = _RSKJTMP" + (filternames.trim().length() > 0 ? " filter = (" + filternames + ") " : " ") + " portfile = " + getName() + ";";

		codeBuff.append(sasCode + "\n");
		// Delete temporary Filters
		for (int i = 0; i < tmpNames.length; i++)
		{
			codeBuff.append(" delete FILTER = " + tmpNames[i] + ";\n");
		}
		_currentResultsLibrary = "_RSKJTMP";
		SubmitHelper sh = getSession().createSubmitHelper(codeBuff.toString(), getEnvironment(), true, false, false, false, false);
		sh.setCommentToPreceedSubmit("LogComments.portfolioFile.applyTempFilter.txt");
		sh.submit();

	}

	/**
	 * Lists the distinct column names of every dataset in the current library that
	 * _rd_meta_varlist names as an INSTTYPE, then sorts and caches them. Failures surface as
	 * RuntimeException wrapping RiskException.
	 */
	public List<String> getPotentialFilterVariablesNames()
	{
		if (_filterableVariableNames != null)
			return _filterableVariableNames;
		List<String> columnNames = new CaseInsensitiveList2();
		String lib = getFilterLibraryLocation();

		ResultSet rs = null;
		Statement stmt = null;
		try
		{
			stmt = getSession().getJDBCConnection().createStatement();
			// The library name is upper-cased for the libname comparison, while the subquery
			// compares upcase(CHARVAL_NM) with memname.
			rs = stmt.executeQuery(" select distinct(name) from sashelp.vcolumn " + " where libname = \"" + lib.toUpperCase() + "\"  and  "
					+ " memname in ( select upcase(CHARVAL_NM) from " + lib + "._rd_meta_varlist where NAME_NM=\"INSTTYPE\" ) " + " ");

			while (rs.next())
			{
				String colName = (rs.getString("name")).trim();

				if (!columnNames.contains(colName))
					columnNames.add(colName);

			}

		}
		catch (Exception e)
		{
			throw new RuntimeException(new RiskException(e));
		}
		finally
		{
			try
			{
				rs.close();
			}
			catch (Exception w)
			{
			}
			try
			{
				stmt.close();
			}
			catch (Exception w)
			{
			}
		}
		Collections.sort(columnNames);
		_filterableVariableNames = new ArrayList<String>();
		_filterableVariableNames.addAll(columnNames);
		return _filterableVariableNames;
	}

	public List<String> getPotentionFilterVariablesNames()
	{
		return getPotentialFilterVariablesNames();
	}

	/**
	 * A null type name returns null because no type can be resolved. Otherwise the type comes from
	 * the INSTRUMENT_TYPES cache or the environment, and variable values are loaded. The valuation
	 * is then chosen from the format: CASHFLOWS uses getCashFlow and QUADRATIC uses getQuadratic.
	 */
	public Instrument getInstrument(String name, String instTypeName, Integer format) throws RiskException
	{
		if (instTypeName == null)
		{
			// for existing portfolio where instTypes are not known
			// cannot construct instrument.
			return null;
		}
		InstrumentType instrumentType = (InstrumentType) INSTRUMENT_TYPES.get(instTypeName);
		if (instrumentType == null)
		{
			instrumentType = getEnvironment().getInstrumentType(instTypeName);
			INSTRUMENT_TYPES.put(instTypeName, instrumentType);
		}

		IInstrument inst = new IInstrument(getSession());
		inst.setName(name);
		inst.setType(instrumentType);
		Map map = getInstrumentTypeVariablesSimpleValues(instTypeName, name);
		inst.setAllVariableDetails(map);

		ValuationRecord valRecord = ValuationRecord.lookup(format);
		// For an unknown or null format, the instrument is returned with no valuation set.
		if (valRecord == null || ValuationRecord.UNKNOWN.equals(valRecord))
		{

		}
		else if (ValuationRecord.CASHFLOWS.equals(valRecord))
		{
			inst.setValuation(getCashFlow(name));
		}
		else if (ValuationRecord.QUADRATIC.equals(valRecord))
		{
			inst.setValuation(getQuadratic(instTypeName, name));
		}
		return inst;
	}

	/**
	 * Each row for the instrument in the unfiltered cash flow dataset becomes one ICashFlow. BASE
	 * and MAX are overwritten on every row, so the last row's values remain. Returns null when the
	 * dataset is missing and an empty ICashFlows when no rows match.
	 */
	protected ICashFlows getCashFlow(String instrumentName) throws RiskException
	{

		String cashFlowTable = getDatasetNameNoFilterCashFlow();
		ICashFlows cashFlows = new ICashFlows();

		ResultSet rs = null;
		try
		{
			if (!getSession().resultSetExists(cashFlowTable))
				return null;

			rs = getEnvironment().getUnformattedResultSet(cashFlowTable, "where INSTID='" + quoteValue(instrumentName) + "'");
			rs = TrimmedResultSetProxy.newInstance(rs);

			while (rs.next())
			{
				ICashFlow cashFlow = new ICashFlow();
				cashFlow._currencyName = rs.getString("CURRENCY");
				cashFlow._value = rs.getDouble("VALUE");
				
				//TODO: this should be easier to convert from DATE to returned date without this sort of inspection
				double ddat = rs.getDouble("DATE");
				cashFlow._date = SASDate.fromSASDate(ddat);
				cashFlows.addCashFlow(cashFlow);
				cashFlows._baseValue = rs.getDouble("BASE");
				cashFlows._maximum = rs.getInt("MAX");
			}

		}
		catch (Exception r)
		{
			throw new RiskException(r);
		}
		finally
		{
			try
			{
				if (rs != null)
					rs.close();
			}
			catch (Exception w)
			{
			}

		}
		return cashFlows;
	}

	/**
	 * Reads the rows for one instrument from the dataset named after its type in the current
	 * library. It returns a map from each upper-cased, trimmed column name to its value and, where
	 * the environment knows it, its Variable. A missing dataset gives an empty map, and with
	 * several matching rows the later row overwrites earlier values.
	 */
	public Map<String, Instrument.InstrumentVariableValueFormat> getInstrumentTypeVariablesSimpleValues(String instrumentTypeName, String instrumentName) throws RiskException
	{
		CaseInsensitiveMap map = new CaseInsensitiveMap();
		try
		{
			String datasetName = getFilterLibraryLocation() + "." + instrumentTypeName;
			if (getSession().resultSetExists(datasetName))
			{
				ResultSet rs = null;
				try
				{
					// Both INSTID and the given name are upper-cased, so the match ignores case.
					rs = getEnvironment().getUnformattedResultSet(datasetName, "where UPCASE(INSTID)='" + quoteValue(instrumentName.toUpperCase()) + "'");
					rs = TrimmedResultSetProxy.newInstance(rs);
					List names = new ArrayList();

					ResultSetMetaData metadata = rs.getMetaData();
					int numcolumns = metadata.getColumnCount();

					while (rs.next())
					{
						for (int i = 1; i <= numcolumns; i++)
						{
							String varColumnName = metadata.getColumnName(i);
							Object value = rs.getObject(i);
							// Column names are added once per row, so several matching rows add
							// repeated names to the list passed to getVariables.
							names.add(varColumnName);
							Instrument.InstrumentVariableValueFormat data = new Instrument.InstrumentVariableValueFormat();
							data._variableName = varColumnName;
							data._variableValue = value;
							map.put(varColumnName.toUpperCase().trim(), data);

						}
					}

					List vars = getEnvironment().getVariables().getVariables(names);
					if (vars != null)
					{
						for (int i = 0; i < vars.size(); i++)
						{
							Variable v = (Variable) vars.get(i);
							Instrument.InstrumentVariableValueFormat ivvf = (Instrument.InstrumentVariableValueFormat) map.get(v.getName().toUpperCase());
							ivvf._variable = v;
						}
					}
				}
				catch (Exception e)
				{
					throw new RuntimeException(new RiskException(e));

				}
				finally
				{
					// The statement is taken from the result set before closing it so both can be
					// closed; errors from either close are ignored.
					Statement stmnt = null;
					try
					{
						if (rs != null)
						{
							stmnt = rs.getStatement();
							rs.close();
						}
					}
					catch (Exception w)
					{
					}
					try
					{
						if (stmnt != null)
							stmnt.close();
					}
					catch (Exception w)
					{
					}
				}
			}

		}
		catch (SQLQueryUtilException e)
		{
			// Only the SQLQueryUtilException from the existence check is converted here. Failures
			// while reading are thrown as RuntimeException from the inner block.
			throw new RiskException(e);
		}
		return map;
	}

	/**
	 * First finds every INSTTYPE dataset in the current library that has the column, building a
	 * union query. With types BOND and SWAP and column CCY, the query is " select distinct(CCY)
	 * from LIB.BOND  union  select distinct(CCY) from LIB.SWAP". It then runs that query, trims
	 * strings, and returns the distinct values in the order they are read.
	 */
	protected List getNonConsolidatedColumns(String columnName) throws RiskException
	{
		String lib = getFilterLibraryLocation();
		StringBuffer sql = new StringBuffer();

		boolean firstrow = true;
		ResultSet rs = null;
		Statement stmt = null;
		try
		{
			stmt = getSession().getJDBCConnection().createStatement();
			rs = stmt.executeQuery(" select distinct(memname) from sashelp.vcolumn " + " where libname = \"" + lib.toUpperCase() + "\"  and  "
					+ " memname in ( select upcase(CHARVAL_NM) from " + lib + "._rd_meta_varlist where NAME_NM=\"INSTTYPE\" ) " + " and upcase(name)=\"" + quoteDoubleValue(columnName) + "\" ");

			while (rs.next())
			{
				String insttype = rs.getString("memname");
				// Skips rows whose member name is missing or empty, so they add no branch to the
				// union.
				if (rs.wasNull() || StringUtility.isNullOrEmpty(insttype))
					continue;

				if (!firstrow)
				{
					sql.append(" union ");
				}
				else
					firstrow = false;
				sql.append(" select distinct(" + columnName + ") from " + lib + "." + insttype.trim() + " ");
			}
		}
		catch (Exception e)
		{
			throw new RiskException(e);
		}
		finally
		{
			try
			{
				rs.close();
			}
			catch (Exception w)
			{
			}
			try
			{
				stmt.close();
			}
			catch (Exception w)
			{
			}
		}
		// No matching datasets means no union to run, so an empty list is returned without a
		// second query.
		if (sql.length() == 0)
			return new ArrayList();
		List values = new ArrayList();

		ResultSet rs2 = null;
		Statement stmt2 = null;
		try
		{

			stmt2 = getSession().getJDBCConnection().createStatement();

			rs2 = stmt2.executeQuery(sql.toString());
			while (rs2.next())
			{
				Object foo = rs2.getObject(columnName);
				if (foo instanceof String)
				{
					foo = ((String) foo).trim();
				}
				// Duplicates are checked after trimming, so "USD " and "USD" are kept once.
				if (!values.contains(foo))
				{
					values.add(foo);
				}
			}

		}
		catch (Exception w)
		{
			throw new RiskException(w);
		}
		finally
		{
			try
			{
				rs2.close();
			}
			catch (Exception r)
			{
			}
			try
			{
				stmt2.close();
			}
			catch (Exception r)
			{
			}

		}
		return values;
	}

	/**
	 * Starts from an uncached Variable definition and attaches its allowed values. If
	 * _rd_meta_varinfo lists the name with TYPE_CD = 2, the values come from _rd_meta_varlist.
	 * Otherwise they are collected from the instrument type datasets by getNonConsolidatedColumns.
	 */
	public Variable getVariable(String name) throws RiskException
	{
		Variable var = getEnvironment().getVariables().getVariableNoCache(name);
		var.getName();
		// Only return valid values..
		List values = new ArrayList();
		String colName = name.toUpperCase();
		String lib = getFilterLibraryLocation();
		int doesExist = 0;
		try
		{
			// A failure here is printed and leaves doesExist at 0, so the dataset scan path is
			// used instead.
			doesExist = getSession().getResultSetRowCount(lib + "._rd_meta_varinfo", " TYPE_CD = 2 and NAME_NM=\"" + quoteDoubleValue(colName) + "\"");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		if (doesExist > 0)
		{

			String sql = "select CHARVAL_NM from " + lib + "._rd_meta_varlist where NAME_NM=\"" + quoteDoubleValue(colName) + "\"";
			ResultSet rs = null;
			Statement stmt = null;
			try
			{
				stmt = getSession().getJDBCConnection().createStatement();
				rs = TrimmedResultSetProxy.newInstance(stmt.executeQuery(sql));
				while (rs.next())
				{
					String value = rs.getString("CHARVAL_NM");
					if (!values.contains(value))
						values.add(value);
				}
			}
			catch (Exception w)
			{
				throw new RiskException(w);
			}
			finally
			{
				try
				{
					rs.close();
				}
				catch (Exception w)
				{
				}
				try
				{
					stmt.close();
				}
				catch (Exception w)
				{
				}
			}
		}
		else
		{
			values = getNonConsolidatedColumns(colName);

		}

		Object[] o = new Object[values.size()];
		o = values.toArray(o);
		var.setValues(o);
		return var;
	}

	/**
	 * Returns the sorted distinct NAME_NM values from _rd_metadata and caches the list. It returns
	 * null when the dataset is absent or the existence check throws; null is not cached, so later
	 * calls try again.
	 */
	public List getAllVariableNames()
	{
		if (_allVariableNames != null)
			return _allVariableNames;
		try
		{
			String datasetName = getFilterLibraryLocation() + "._rd_metadata";
			if (getSession().resultSetExists(datasetName))
			{
				List l = new CaseInsensitiveList();
				ResultSet rs = null;
				Statement stmnt = null;
				try
				{

					String sql = "select distinct(NAME_NM) from " + datasetName + " t1 ";

					stmnt = getSession().getJDBCConnection().createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
					rs = TrimmedResultSetProxy.newInstance(stmnt.executeQuery(sql));
					while (rs.next())
					{
						l.add(rs.getString("NAME_NM"));
					}

				}
				catch (Exception e)
				{
					throw new RuntimeException(new RiskException(e));
				}
				finally
				{
					try
					{
						if (rs != null)
							rs.close();
					}
					catch (Exception w)
					{
					}
					try
					{
						if (stmnt != null)
							stmnt.close();
					}
					catch (Exception w)
					{
					}
				}
				Collections.sort(l);
				_allVariableNames = new ArrayList<String>();
				_allVariableNames.addAll(l);

			}
		}
		catch (SQLQueryUtilException e)
		{
			e.printStackTrace();
		}
		return _allVariableNames;
	}

	/**
	 * Reads distinct type names for this portfolio, matched on the upper-cased name, from
	 * RD_PORTFOLIO_INSTTYPE, converts them to mixed case, and sorts and caches them. On failure a
	 * RiskException is thrown and nothing is cached.
	 */
	public List<String> getInstrumentTypeNames() throws RiskException
	{
		if (_instrumentTypeNames == null)
		{
			List l = new CaseInsensitiveList();
			ResultSet rs = null;
			Statement stmnt = null;
			try
			{

				String sql = "select distinct(INSTRUMENT_TYPE_NM) from " + getDataLocationLib() + ".RD_PORTFOLIO_INSTTYPE " + " where PARENT_NM='" + quoteValue(getName().toUpperCase()) + "'";

				stmnt = getSession().getJDBCConnection().createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
				rs = TrimmedResultSetProxy.newInstance(stmnt.executeQuery(sql));
				while (rs.next())
				{
					String type_nm = rs.getString("INSTRUMENT_TYPE_NM");
					l.add(type_nm);
				}
				String[] names = new String[l.size()];
				names = (String[]) l.toArray(names);
				names = getEnvironment().convertRiskObjectNamesToMixedCase(names, ObjectType.OBJ_INSTTYPE);
				l = new CaseInsensitiveList();
				l.addAll(Arrays.asList(names));
			}
			catch (Exception e)
			{
				throw new RiskException(e);
			}
			finally
			{
				try
				{
					if (rs != null)
						rs.close();
				}
				catch (Exception w)
				{
				}
				try
				{
					if (stmnt != null)
						stmnt.close();
				}
				catch (Exception w)
				{
				}
			}
			Collections.sort(l);
			_instrumentTypeNames = new ArrayList<String>();
			_instrumentTypeNames.addAll(l);
		}
		return _instrumentTypeNames;
	}

	public List<String> getCashFlowLegs() throws RiskException
	{
		return getEnvironment().getAvailableCashFlowTypes();
	}

	/**
	 * Collects, without duplicates and in the order found, the cash flow legs named by the
	 * argument lists of the given methods. Methods whose argument list is null or empty are
	 * skipped.
	 */
	public static List<String> getCashFlowLegsForMethods(Environment environment, List<String> methodNames) throws RiskException
	{
		List<String> list = new ArrayList<String>();
		List<String> argsL = new ArrayList<String>();
		// Only select cash flows that are required from the method(s) for
		// valuation
		Map methods = environment.getMethodProgramArgumentNames(methodNames);
		Set keys = methods.keySet();
		Iterator keysI = keys.iterator();
		while (keysI.hasNext())
		{
			String methodName = (String) keysI.next();
			List<String> args = (List<String>) methods.get(methodName);
			if (args == null)
				continue; // missing or inherited method
			int size = args.size();
			if (size <= 0)
				continue;
			argsL.addAll(args);
			for (int j = 0; j < size; j++)
			{
				String arg = getCFLegFromMethodArgument(args.get(j));
				if (arg != null && !list.contains(arg))
				{
					list.add(arg);
				}
			}
		}
		return list;
	}

	/**
	 * Return the cash flow leg named by a "_cashflow_." method argument, or
	 * null if the argument does not name one.
	 */
	public static String getCFLegFromMethodArgument(String arg)
	{
		String cfleg = arg.toLowerCase();
		if (arg.startsWith("_cashflow_."))
		{
			try
			{
				cfleg = cfleg.substring("_cashflow_.".length());
			}
			catch (IndexOutOfBoundsException e)
			{
				return null;
			}
			// Map the cash flow legs to the associated position attributes
			if ("matdate".equalsIgnoreCase(cfleg))
			{
				return "maturity";
			}
			else if ("matamt".equalsIgnoreCase(cfleg))
			{
				return "maturity";
			}
			else if ("repdate".equalsIgnoreCase(cfleg))
			{
				return "repricing";
			}
			else if ("repamt".equalsIgnoreCase(cfleg))
			{
				return "repricing";
			}
			// EndStub(Coupon,Principal) --> endstub
			int index = cfleg.indexOf('.');
			if (index > -1)
			{
				cfleg = cfleg.substring(0, index);
			}
			else
			{
				// unknown type
				cfleg = null;
			}
		}
		else
		{
			// not a cash flow leg
			cfleg = null;
		}
		return cfleg;
	}

	/**
	 * Pulls the stored properties from DB_INDEX_TABLE. When there is no PROPERTIES sublist, or its
	 * INHTYPE is NEW, that list is returned as is. Otherwise the RD_PORTFOLIO row for this name is
	 * appended, with counts stored as Double values.
	 */
	protected static MappedList getTfileInfo(final ISession session, String name) throws RiskException
	{
		MappedList list = IRiskObject.createDBPullMappedList(name, OBJECT_TYPE, DB_INDEX_TABLE, session);

		// No further info is needed when the portfolio file is new.
		MappedList prop = (MappedList) list.get("PROPERTIES");
		if (prop == null)
			return list;
		if (InheritanceType.NEW.equals(prop.get("INHTYPE")))
		{
			return list;
		}
		// Load the portfolio details.
		// Issue the next select into RD_PORTFOLIO

		SQLLoop sqlloop = new SQLLoop()
		{
			public void processResultSet(ResultSet rs, MappedList propertiesList, MappedList addToList) throws SQLException
			{

				String val = rs.getString("FILE_NM");
				addToList.add("FILENAME", val);
				addToList.add("INFONAME", rs.getString("INFO_NM"));

				addToList.add("OUTLIB", rs.getString("OUT_LIBREF_NM"));
				addToList.add("OUTPATHLIBKEY", Double.valueOf(rs.getDouble("OUT_LIBREF_KEY")));

				val = rs.getString("CROSSCLASS_NM");
				// The cross classification name is converted to mixed case using the session's
				// current environment, not an environment passed in.
				val = session.getCurrentEnvironment().convertRiskObjectNameToMixedCase(val, ObjectType.OBJ_CROSS);
				addToList.add("CCNAME", val);

				addToList.add("POSNAME", rs.getString("POSITION_NM"));

				addToList.add("NTYPES", Double.valueOf(rs.getDouble("INSTRUMENT_TYPE_CNT")));

				addToList.add("N", Double.valueOf(rs.getDouble("INSTRUMENT_CNT")));
				addToList.add("NVALLIST", Double.valueOf(rs.getDouble("VALUE_LIST_CNT")));
			}
		};

		// The same list is passed as both the properties list and the target list, so the
		// RD_PORTFOLIO fields are added beside the index data.
		sqlloop.runLoop(session, "RD_PORTFOLIO", list, list, name, "", "PORTFOLIO_NM");

		return list;

	}

	/**
	 * Names the index dataset from the last 8 digits of the current milliseconds. For example,
	 * 1712345678901 gives "_RSKJTMP.portfcmp_45678901". The dataset is written by the macro, and
	 * the caller is responsible for deleting it.
	 */
	public String writePortfolioDatasetsIdx() throws RiskException
	{
		String tmpfile = "";
		tmpfile = (System.currentTimeMillis()) + "";
		tmpfile = tmpfile.substring(tmpfile.length() - 8);
		tmpfile = "_RSKJTMP.portfcmp_" + tmpfile;
		String lib = getSession().getDetailsLibFor(getEnvironment().getNameWithLibRef());
		getSession().submitSASCodeForSession(
				("%rdui_portfolio_dsidx(indexds=" + tmpfile + ",portfolioname=" + (getName()).toUpperCase() + ", envdetlib=" + lib + ",") + "portlib=" + getPortfolioResultsLibraryNoFilter()
						+ ");");
		return tmpfile;
	}

	/**
	 * 
	 * @param originalIdxDS
	 * @return true if Portfolio has changed
	 * @throws RiskException
	 */
	public boolean isPortfolioDataChanged(String originalIdxDS) throws RiskException
	{
		// Writes a fresh index and compares it with the original into a result dataset; any row in
		// that dataset means the data changed. The fresh index and the result dataset are deleted,
		// ignoring delete errors. The original index is left in place.
		String currentIdxDS = writePortfolioDatasetsIdx();
		String shortname = (System.currentTimeMillis()) + "";
		shortname = shortname.substring(shortname.length() - 8);
		shortname = "port_cmp_" + shortname;
		String resultfile = "_RSKJTMP." + shortname;
		try
		{
			getSession().submitSASCodeForSession("%rdui_portfolio_has_changed(" + originalIdxDS + "," + currentIdxDS + "," + resultfile + ");");

			int numrows = getSession().getResultSetRowCount(resultfile);
			try
			{
				getSession().deleteSASDataset(resultfile);
			}
			catch (Exception e)
			{
			}
			try
			{
				getSession().deleteSASDataset(currentIdxDS);
			}
			catch (Exception e)
			{
			}
			if (numrows != 0)

				return true;
			else
				return false;
		}
		catch (RiskException re)
		{
			throw re;
		}
		catch (Exception e)
		{
			throw new RiskException(e);
		}
	}

	public void registerModifiedDatasets() throws RiskException
	{
		// Calls the save macro with empty sources and register_changes=y.
		String code = ("%" + getSaveMacroName()) + "(object_name=" + getName() + ",sources=,register_changes=y);";
		submitSASCodeForObject(code, true, false, false, false, saveViaFile(), 2, "LogComments.riskobject.save.txt");
	}

	/**
	 * Returns null for an empty environment library. Otherwise it asks %rdui_portlocation to write
	 * the location into a temporary dataset, named for example "_rd12345" from the last 5
	 * millisecond digits. It returns the lib value from the first row, or null when there is no
	 * row.
	 */
	protected String getLib(String envlib, String envname, String portfolioname) throws RiskException
	{
		if (StringUtility.isNullOrEmpty(envlib))
			return null;

		String thislib = null;
		String tmpname = (System.currentTimeMillis()) + "";
		tmpname = tmpname.substring(tmpname.length() - 5);
		tmpname = "_rd" + tmpname;
		try
		{
			getSession().submitSASCodeForSession(
					(" %rdui_portlocation(intothisds=" + tmpname + ",underthislib=" + envlib + ",forthisenv=" + envname + ",") + "thisportfolio=" + portfolioname + ",assignlib=" + tmpname
							+ ");");
			ResultSet rs = null;
			try
			{
				rs = getSession().getUnformattedResultSet(tmpname);
				if (rs.next())
				{
					String path = rs.getString("path").trim();
					thislib = rs.getString("lib").trim();
					// When only a path is given, a libref with the temporary dataset's name is
					// assigned to that path and returned.
					if (StringUtility.isNullOrEmpty(thislib) && !StringUtility.isNullOrEmpty(path))
					{
						getSession().submitSASCodeForSession((("libname " + tmpname) + " \"" + path.trim()) + "\";");
						thislib = tmpname;
					}
				}
			}
			finally
			{
				try
				{
					rs.close();
				}
				catch (Exception w)
				{
				}
			}
			return thislib;
		}
		catch (Exception e)
		{
			throw new RiskException(e);
		}

	}

	/**
	 * Tries the given library first, then falls back to the environment library name. The result
	 * may still be null.
	 */
	protected String getLibForPortfolio(String envLib, String portfolioName) throws RiskException
	{
		String lib = getLib(envLib, getEnvironmentShortName(), portfolioName);
		if (!StringUtility.isNullOrEmpty(lib))
			return lib;

		// use environments portfolio results library
		lib = getLib(getEnvironmentLibraryName(), getEnvironmentShortName(), portfolioName);
		return lib;
	}
}
