/*
 * Converts a JDBC result-set column into a value of an RTDM data type. A static block builds one
 * conversion object for each of INT, BOOLEAN, FLOAT, STRING and DATETIME and assigns each to the
 * java.sql.Types codes it handles. It stores them in an array indexed by each code's offset from
 * the smallest mapped code. The public methods read the column's SQL type from the metadata and
 * fetch its mapping. They then either report the mapping's native RTDM type or have it read the
 * value and convert it to a requested type, throwing RTDMException for unmapped SQL types or
 * unsupported conversions.
 */
package com.ralnoro.rtdm.implementation;

import com.ralnoro.analytics.ph.RTDMException;
import com.ralnoro.analytics.ph.common.exp.ParseTreeConverter;
import com.ralnoro.analytics.ph.common.jaxb.DataTypes;
import com.ralnoro.analytics.ph.common.util.TimeUtilities;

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

public abstract class SQLToRTDMTypeMapping {
	/**
	 * Dense lookup table: the mapping for SQL type code t sits at index t - _minTypeConstant, and
	 * codes inside the range with no mapping hold null.
	 */
	private static SQLToRTDMTypeMapping[] _SQLToRTDMTypeMap;
	private static int                    _minTypeConstant;
	private static int                    _maxTypeConstant;
	
	private final DataTypes _rtdmType;
	static {
		SQLToRTDMTypeMapping INTMapping = new SQLToRTDMTypeMapping(DataTypes.INT) {
			protected Object getData(DataTypes rtdmType, ResultSet rs, int ndx) throws SQLException {
				long sqlData = rs.getLong(ndx);
				// wasNull is only meaningful after the getter, and it turns SQL NULL into null
				// instead of the 0 that getLong returns; because it runs before the type checks, a
				// NULL value yields null even for a target that would otherwise throw.
				if (rs.wasNull()) return null;
				if (rtdmType == DataTypes.INT) return sqlData;
				if (rtdmType == DataTypes.FLOAT) return ParseTreeConverter.longToDouble(sqlData);
				if (rtdmType == DataTypes.BOOLEAN) return 0L != sqlData;
				throw new RTDMException("Cannot convert from INT to "+rtdmType.toString());				
			}
		};

		SQLToRTDMTypeMapping BOOLEANMapping = new SQLToRTDMTypeMapping(DataTypes.BOOLEAN) {
			protected Object getData(DataTypes rtdmType, ResultSet rs, int ndx) throws SQLException {
				boolean sqlData = rs.getBoolean(ndx);
				if (rs.wasNull()) return null;
				if (rtdmType == DataTypes.BOOLEAN) return sqlData;
				if (rtdmType == DataTypes.INT) return (false == sqlData) ? 0L : 1L;
				if (rtdmType == DataTypes.FLOAT) return (false == sqlData) ? 0.0 : 1.0;
				throw new RTDMException("Cannot convert from BOOLEAN to "+rtdmType.toString());				
			}
		};

		SQLToRTDMTypeMapping FLOATMapping = new SQLToRTDMTypeMapping(DataTypes.FLOAT) {
			protected Object getData(DataTypes rtdmType, ResultSet rs, int ndx) throws SQLException {
				double sqlData = rs.getDouble(ndx);
				if (rs.wasNull()) return null;
				if (rtdmType == DataTypes.FLOAT) return sqlData;
				if (rtdmType == DataTypes.INT) return ParseTreeConverter.doubleToLong(sqlData);
				// Any value other than 0.0, for example 0.5, becomes true.
				if (rtdmType == DataTypes.BOOLEAN) return 0.0 != sqlData;
				throw new RTDMException("Cannot convert from FLOAT to "+rtdmType.toString());				
			}
		};
	
		SQLToRTDMTypeMapping STRINGMapping = new SQLToRTDMTypeMapping(DataTypes.STRING) {
			protected Object getData(DataTypes rtdmType, ResultSet rs, int ndx) throws SQLException {
				// getString already returns null for SQL NULL, so no wasNull check is needed here;
				// STRING converts only to STRING.
				if (rtdmType == DataTypes.STRING) return rs.getString(ndx);
				throw new RTDMException("Cannot convert from STRING to "+rtdmType.toString());				
			}
		};
	
		SQLToRTDMTypeMapping DATETIMEMapping = new SQLToRTDMTypeMapping(DataTypes.DATETIME) {
			protected Object getData(DataTypes rtdmType, ResultSet rs, int ndx) throws SQLException {
				if (rtdmType == DataTypes.DATETIME) {
					// The calendar makes the driver interpret the stored timestamp in
					// TimeUtilities.GMT_TIME_ZONE; the same object is then set to the timestamp's
					// instant and returned, so each non-null result is a Calendar in that zone.
					Calendar cal = new GregorianCalendar(TimeUtilities.GMT_TIME_ZONE); 
					Timestamp ts = rs.getTimestamp(ndx, cal);
					if (null != ts) {
						long millis = ts.getTime();
						cal.setTimeInMillis(millis);
						return cal;
					}
					return null;
				}
				throw new RTDMException("Cannot convert from DATETIME to "+rtdmType.toString());				
			}
		};

	
		// Several SQL codes share one mapping instance; for example, DECIMAL and NUMERIC are both
		// read through getDouble as FLOAT.
		Map<Integer,SQLToRTDMTypeMapping> SQLToRTDMTypeMap = new HashMap<Integer,SQLToRTDMTypeMapping>();
		SQLToRTDMTypeMap.put(Types.BIGINT       , INTMapping);       //INT
		SQLToRTDMTypeMap.put(Types.INTEGER      , INTMapping);       //INT
		SQLToRTDMTypeMap.put(Types.SMALLINT     , INTMapping);       //INT
		SQLToRTDMTypeMap.put(Types.TINYINT      , INTMapping);       //INT
		SQLToRTDMTypeMap.put(Types.BIT          , BOOLEANMapping);   //BOOLEAN
		SQLToRTDMTypeMap.put(Types.BOOLEAN      , BOOLEANMapping);   //BOOLEAN
		SQLToRTDMTypeMap.put(Types.DOUBLE       , FLOATMapping);     //FLOAT
		SQLToRTDMTypeMap.put(Types.FLOAT        , FLOATMapping);     //FLOAT
		SQLToRTDMTypeMap.put(Types.REAL         , FLOATMapping);     //FLOAT
		SQLToRTDMTypeMap.put(Types.DECIMAL      , FLOATMapping);     //FLOAT
		SQLToRTDMTypeMap.put(Types.NUMERIC      , FLOATMapping);     //FLOAT
		SQLToRTDMTypeMap.put(Types.CHAR         , STRINGMapping);    //STRING
		SQLToRTDMTypeMap.put(Types.LONGVARCHAR  , STRINGMapping);    //STRING
		SQLToRTDMTypeMap.put(Types.VARCHAR      , STRINGMapping);    //STRING
		SQLToRTDMTypeMap.put(Types.NCHAR        , STRINGMapping);    //STRING
		SQLToRTDMTypeMap.put(Types.LONGNVARCHAR , STRINGMapping);    //STRING
		SQLToRTDMTypeMap.put(Types.NVARCHAR     , STRINGMapping);    //STRING
		SQLToRTDMTypeMap.put(Types.DATE         , DATETIMEMapping);  //DATETIME
		SQLToRTDMTypeMap.put(Types.TIMESTAMP    , DATETIMEMapping);  //DATETIME
	
		// iterator().next() needs a non-empty map, and min and max must be set before getNdx runs
		// because it checks the range and subtracts _minTypeConstant. With the JDBC codes, the
		// smallest is LONGNVARCHAR (-16) and the largest TIMESTAMP (93), so the array has 93 -
		// (-16) + 1 = 110 slots and INTEGER (4) lands at index 20.
		Set<Integer> keySet = SQLToRTDMTypeMap.keySet();
		_minTypeConstant = keySet.iterator().next();
		_maxTypeConstant = _minTypeConstant;
		for (int typeConstant : keySet) {
			_minTypeConstant = Math.min(_minTypeConstant, typeConstant);
			_maxTypeConstant = Math.max(_maxTypeConstant, typeConstant);
		}
		_SQLToRTDMTypeMap = new SQLToRTDMTypeMapping[getNdx(_maxTypeConstant)+1];
		for (int typeConstant : keySet) {
			_SQLToRTDMTypeMap[getNdx(typeConstant)] = SQLToRTDMTypeMap.get(typeConstant);
		}
	}
	
	/**
	 * The private constructor means only the anonymous subclasses in the static block can exist;
	 * each records its native RTDM type.
	 */
	private SQLToRTDMTypeMapping(DataTypes rtdmType) {
		_rtdmType = rtdmType;
	}
     
	protected abstract Object getData(DataTypes rtdmType, ResultSet rs, int ndx) throws SQLException;
	private DataTypes getRTDMType(){return _rtdmType;}
	
	/*
	 * Only checks the bounds of the lookup table; unmapped types inside
	 * the range have a null entry.
	 */
	private static boolean sqlTypeInSupportedRange(int sqlType) {
		return (sqlType >= _minTypeConstant) && (sqlType <= _maxTypeConstant);
	}
	
	private static int getNdxUnchecked(int sqlType) {
		return sqlType - _minTypeConstant;
	}
	
	private static int getNdx(int sqlType) {
		if (!sqlTypeInSupportedRange(sqlType)) throw new RTDMException("Unsupported SQL type "+sqlType);
		return getNdxUnchecked(sqlType);
	}

	/**
	 * A code outside the range and a code inside it with a null slot (for example Types.BINARY,
	 * -2) both end in the same exception, which names the column's type, table and column.
	 */
	private static SQLToRTDMTypeMapping getMapping(int colNdx, ResultSetMetaData rsMeta) throws SQLException {
		SQLToRTDMTypeMapping mapping = null;
		int sqlType = rsMeta.getColumnType(colNdx);
		if (sqlTypeInSupportedRange(sqlType)) {
			int typeNdx = getNdxUnchecked(sqlType);
			mapping = _SQLToRTDMTypeMap[typeNdx];
		}
		if (null == mapping) {
			throw new RTDMException("Unsupported SQL type "+rsMeta.getColumnTypeName(colNdx)+". Table '"+rsMeta.getTableName(colNdx)+"' Column '"+rsMeta.getColumnName(colNdx)+"'");
		}
		return mapping;
	}
		
	/**
	 * Two steps: the column's SQL type picks the mapping, and rtdmType picks the conversion. For
	 * example, an INTEGER column requested as FLOAT is read with getLong and converted to double,
	 * while a VARCHAR column requested as INT throws.
	 */
	public static Object getData(DataTypes rtdmType, ResultSet rs, ResultSetMetaData rsMeta, int colNdx) throws SQLException {
		SQLToRTDMTypeMapping mapping = getMapping(colNdx, rsMeta);
		return mapping.getData(rtdmType, rs, colNdx);
	}

	public static DataTypes getRTDMType(int colNdx, ResultSetMetaData rsMeta) throws SQLException {
		SQLToRTDMTypeMapping mapping = getMapping(colNdx, rsMeta);
		return mapping.getRTDMType();
	}
}
