package com.ralnoro.rtdm.implementation;

import com.ralnoro.analytics.ph.RTDMException;
import com.ralnoro.analytics.ph.common.exp.exec.ExecutableTreeConverter;
import com.ralnoro.analytics.ph.common.jaxb.DataTypes;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

/**
 * The SQLToRTDMTypeMappings class describes the mappings of DB column types to RTDM data types.
 * It also performs the translations, using the abstract nested class SQLToRTDMTypeMapping.
 *
 */
public class SQLToRTDMTypeMappings 
{
	/**
	 * Describes the mapping of a specific DB column type to an RTDM data type.
	 * 
	 * Nested within SQLToRTDMTypeMappings because it has access to data members.
	 *
	 */
	public abstract class SQLToRTDMTypeMapping 
	{
		/**
		 * Creates a SQL-to-RTDM mapping
		 * 
		 * @param rtdmType The RTDM data type to which this SQL type should be converted.
		 */
		private SQLToRTDMTypeMapping(DataTypes rtdmType)
		{
			_rtdmType = rtdmType;
		}

		/**
		 * Get data from the current row in the ResultSet, in column colNdx
		 * 
		 * @param rtdmType The RTDM data type into which the data should be converted. Usually equal to _rtdmType, but there are
		 *                 some cases where a conversion from _rtdmType to a different RTDM type is appropriate.
		 * @param rs The ResultSet from which data should be fetched.
		 * @param colNdx The index of the column
		 * @return The converted value, or null if the column value is null.
		 * @throws SQLException
		 */
		protected abstract Object getData(final DataTypes rtdmType, final ResultSet rs, final int colNdx) throws SQLException;
		
		/**
		 * Return the RTDM data type to which this SQL type is mapped.
		 * @return The mapped RTDM data type.
		 */
		private DataTypes getRTDMType() {return _rtdmType;}
		
		private final DataTypes _rtdmType;
	}
	
	/**
	 * Determine whether the SQL typeConstant is in a range that we support.
	 * 
	 * @param typeConstant A type constant from java.sql.Types.
	 * @return true if the type constant is supported 
	 */
	private boolean sqlTypeInSupportedRange(int typeConstant)
	{
		// Only the bounds are checked here. A type in range can still have no mapping, and
		// getMapping() handles that.
		return typeConstant >= _minTypeConstant && typeConstant <= _maxTypeConstant;
	}
	
	/**
	 * Gets the index corresponding to a type constant. The range of type constants is not compact, so we have
	 * to use setup a map so that we can store them compactly.
	 * 
	 * @param typeConstant A type constant from java.sql.Types.
	 * @return The index corresponding to this type constant.
	 * @throws RTDMException if typeConstant is outside the supported range.
	 */
	private int getNdx(int typeConstant)
	{
		if (sqlTypeInSupportedRange(typeConstant)) {
			return getNdxUnchecked(typeConstant);
		}
		throw new RTDMException("Unsupported SQL type "+typeConstant);
	}
	
	private int getNdxUnchecked(int typeConstant)
	{
		// Shifts the type constant so the smallest mapped constant lands at 0. For example, with
		// min -16, INTEGER (4) maps to index 20. Callers must check the range first or the index
		// can be negative or past the end.
		return typeConstant - _minTypeConstant;
	}
	
	/**
	 * Get the RTDM type appropriate for a specific SQL type.  It useful if a component has its data declared
	 * as having a generic type (such as Object), which eventually needs to be converted to a specific
	 * RTDM Type (such as INT). In this case, you can supply this as
	 * the rtdmType parameter to getData().
	 * 
	 * @param colNdx The column for which you want the mapping information. Note: The column index starts at 1!
	 * @param rsMeta The ResultSetMetaData for this query.
	 *
	 * @return The RTDM data type appropriate for the data in this column.
	 * @throws SQLException 
	 */
	public DataTypes getRTDMType(final int colNdx, final ResultSetMetaData rsMeta) throws SQLException
	{
		SQLToRTDMTypeMapping mapping = getMapping(colNdx, rsMeta);
		return mapping.getRTDMType();
	}
	
	/**
	 * Look up the SQLToRTDMTypeMapping for the SQL type of a column.
	 *
	 * @throws RTDMException if the column's SQL type is not supported.
	 */
	private SQLToRTDMTypeMapping getMapping(final int colNdx, final ResultSetMetaData rsMeta) throws SQLException
	{
		SQLToRTDMTypeMapping retVal = null;
		
		int sqlType = rsMeta.getColumnType(colNdx);
		if (sqlTypeInSupportedRange(sqlType)) {
			int sqlTypeNdx = getNdxUnchecked(sqlType);
			retVal = _SQLToRTDMTypeMap[sqlTypeNdx];
		}
		
		// A type can be inside [min, max] and still have a null slot, such as CLOB. Both cases end
		// in the same RTDMException, which names the table and column.
		if (null == retVal) 
		{
			throw new RTDMException("Unsupported SQL type "+rsMeta.getColumnTypeName(colNdx)+
						            ". Table '"+rsMeta.getTableName(colNdx)+"' Column '"+rsMeta.getColumnName(colNdx)+"'");
		}
		return retVal;
	}
	
	/**
	 * getData(): Fetch data and perform data conversion for one column. This hides much of the complexity
	 * of accessing RSMD objects.
	 * 
	 * @param rtdmType The RTDM data type into which the data should be converted.
	 * @param rs The ResultSet from which data should be fetched.
	 * @param rsMeta The ResultSetMetaData for this query.
	 * @param colNdx The column for which you want the mapping information. Note: The column index starts at 1!
	 *
	 * @return An object or appropriate RTDM data
	 * @throws SQLException
	 */
	public Object getData(final DataTypes rtdmType, final ResultSet rs, final ResultSetMetaData rsMeta, final int colNdx) throws SQLException
	{
		SQLToRTDMTypeMapping mapping = getMapping(colNdx, rsMeta);
		return mapping.getData(rtdmType, rs, colNdx);
	}

	/**
	 * Instantiate a map between SQL types and RTDM data types. Add the appropriate
	 * methods for fetching data and converting it.
	 * 
	 *  @param defaultTimeZone - the timezone to use if the timezone information is not provided in the data
	 */
	public SQLToRTDMTypeMappings(TimeZone defaultTimeZone)
	{
		_defaultTimeZone = defaultTimeZone;
		
		// The INT mapper converts integer column data to INT, FLOAT or BOOLEAN.
		final SQLToRTDMTypeMapping INTMapping = new SQLToRTDMTypeMapping(DataTypes.INT) {
			@Override
			protected Object getData(final DataTypes rtdmType, final ResultSet rs, final int ndx) throws SQLException {
				long sqlData = rs.getLong(ndx);
				// wasNull() refers to the last getter call, so it must come right after getLong()
				// and before any other column is read.
				if (rs.wasNull()) { // need to check, because getLong() returns 0 for null - we need to return null
					return null;
				}
				if (rtdmType == DataTypes.INT) {
					return sqlData;
				} else if (rtdmType == DataTypes.FLOAT) {
					return ExecutableTreeConverter.longToDouble(sqlData);
				} else if (rtdmType == DataTypes.BOOLEAN) {
					return 0 != sqlData;
				} else {
					throw new RTDMException("Cannot convert from INT to " + rtdmType.toString());
				}
			}
		};

		final SQLToRTDMTypeMapping BOOLEANMapping = new SQLToRTDMTypeMapping(DataTypes.BOOLEAN) {
			@Override
			protected Object getData(final DataTypes rtdmType, final ResultSet rs, final int ndx) throws SQLException {
				boolean sqlData = rs.getBoolean(ndx);
				if (rs.wasNull()) { // need to check, because getBoolean() returns false for null - we need to return null
					return null;
				}
				if (rtdmType == DataTypes.BOOLEAN) {
					return sqlData;
				} else if (rtdmType == DataTypes.INT) {
					// Returns Long values so the result has the same boxed type as the INT
					// mapping, which returns a long.
					return (false==sqlData) ? 0L : 1L;
				} else if (rtdmType == DataTypes.FLOAT) {
					return (false==sqlData) ? new Double(0) : new Double(1);
				} else {
					throw new RTDMException("Cannot convert from BOOLEAN to " + rtdmType.toString());
				}
			}
		};

		final SQLToRTDMTypeMapping FLOATMapping = new SQLToRTDMTypeMapping(DataTypes.FLOAT) {
			@Override
			protected Object getData(final DataTypes rtdmType, final ResultSet rs, final int ndx) throws SQLException {
				// DECIMAL and NUMERIC columns are also read through getDouble(), so they arrive as
				// double.
				double sqlData = rs.getDouble(ndx);
				if (rs.wasNull()) { // need to check, because getDouble() returns 0.0 for null - we need to return null
					return null;
				}
				if (rtdmType == DataTypes.FLOAT) {
					return sqlData;
				} else if (rtdmType == DataTypes.INT) {
					return ExecutableTreeConverter.doubleToLong(sqlData);
				} else if (rtdmType == DataTypes.BOOLEAN) {
					return 0 != sqlData;
				} else {
					throw new RTDMException("Cannot convert from FLOAT to " + rtdmType.toString());
				}
			}
		};

		final SQLToRTDMTypeMapping STRINGMapping = new SQLToRTDMTypeMapping(DataTypes.STRING) {
			@Override
			protected Object getData(final DataTypes rtdmType, final ResultSet rs, final int ndx) throws SQLException {
				if (rtdmType == DataTypes.STRING) {
					// getString() returns null for SQL NULL, so no wasNull() check is needed.
					return rs.getString(ndx);
				} else {
					throw new RTDMException("Cannot convert from STRING to " + rtdmType.toString());
				}
			}
		};
		final SQLToRTDMTypeMapping DATETIMEMapping = new SQLToRTDMTypeMapping(DataTypes.DATETIME) {
			@Override
			protected Object getData(final DataTypes rtdmType, final ResultSet rs, final int ndx) throws SQLException {
				if (rtdmType == DataTypes.DATETIME) {
					// A new Calendar is made on each call, so returned values never share state.
					// The zone tells the driver how to read values stored without zone
					// information.
					Calendar cal = new GregorianCalendar(_defaultTimeZone);
					Timestamp ts = rs.getTimestamp(ndx, cal);
					if (null != ts) {
						long millis = ts.getTime(); // timestamps are in milliseconds since 0 time.
						// The same Calendar passed to the driver is reused as the result. It holds
						// the timestamp's instant in _defaultTimeZone. DATE columns also come
						// through here as timestamps.
						cal.setTimeInMillis(millis); // convert to Calendar
						return cal;
					} else return null; 
				} else {
					throw new RTDMException("Cannot convert from DATETIME to " + rtdmType.toString());
				}
			}
		};
		
		final Map<Integer, SQLToRTDMTypeMapping> SQLToRTDMTypeMap = new HashMap<>();
		SQLToRTDMTypeMap.put(Types.BIGINT, INTMapping);
		SQLToRTDMTypeMap.put(Types.INTEGER, INTMapping);
		SQLToRTDMTypeMap.put(Types.SMALLINT, INTMapping);
		SQLToRTDMTypeMap.put(Types.TINYINT, INTMapping);
		SQLToRTDMTypeMap.put(Types.BIT, BOOLEANMapping);
		SQLToRTDMTypeMap.put(Types.BOOLEAN,  BOOLEANMapping);
		SQLToRTDMTypeMap.put(Types.DECIMAL, FLOATMapping);
		SQLToRTDMTypeMap.put(Types.DOUBLE, FLOATMapping);
		SQLToRTDMTypeMap.put(Types.FLOAT, FLOATMapping);
		SQLToRTDMTypeMap.put(Types.NUMERIC, FLOATMapping);
		SQLToRTDMTypeMap.put(Types.REAL, FLOATMapping);
		SQLToRTDMTypeMap.put(Types.CHAR, STRINGMapping);
		SQLToRTDMTypeMap.put(Types.LONGNVARCHAR, STRINGMapping);
		SQLToRTDMTypeMap.put(Types.LONGVARCHAR, STRINGMapping);
		SQLToRTDMTypeMap.put(Types.NCHAR, STRINGMapping);
		SQLToRTDMTypeMap.put(Types.NVARCHAR, STRINGMapping);
		SQLToRTDMTypeMap.put(Types.VARCHAR, STRINGMapping);
		SQLToRTDMTypeMap.put(Types.DATE, DATETIMEMapping);
		SQLToRTDMTypeMap.put(Types.TIMESTAMP, DATETIMEMapping);
		
		// Step 1: Determine the maximum and minimum type constants for which we have mappings
		final Set<Integer> keySet = SQLToRTDMTypeMap.keySet();
		int maxTypeConstant;
		int minTypeConstant;
		// Seeds min and max from any key, which needs the map to be non-empty. The puts above make
		// sure of this.
		minTypeConstant = maxTypeConstant = keySet.iterator().next();
		for (int typeConstant : keySet) {
			minTypeConstant = Math.min(minTypeConstant,  typeConstant);
			maxTypeConstant = Math.max(maxTypeConstant,  typeConstant);
		}
		_maxTypeConstant = maxTypeConstant;
		_minTypeConstant = minTypeConstant;
		
		// Step 2: Setup the array that will be indexed by sqlType
		_SQLToRTDMTypeMap = new SQLToRTDMTypeMapping[getNdx(_maxTypeConstant)+1];
		
		// Step 3: Store the SQLToRTDMTypeMappings in the array indexed by sqlType.
		for (int typeConstant : keySet) {
			// getNdx() cannot throw here, because every key lies within the min and max found in
			// Step 1.
			_SQLToRTDMTypeMap[getNdx(typeConstant)] = SQLToRTDMTypeMap.get(typeConstant);
		}
	}

	private final TimeZone _defaultTimeZone;
	// map of SQLType to RTDMType mappings
	private final SQLToRTDMTypeMapping[] _SQLToRTDMTypeMap;
	private final int _minTypeConstant;
	private final int _maxTypeConstant; 
}
