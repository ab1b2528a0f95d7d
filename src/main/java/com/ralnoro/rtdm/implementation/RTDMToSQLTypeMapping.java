/*
 * Binds RTDM-typed values to JDBC statement parameters. A static table indexed by DataTypes
 * ordinal holds one anonymous subclass per supported type, each with a prepared-statement binder
 * and a callable-statement binder. The public static setData methods look up the entry and
 * delegate through the private wrappers. Because the constructor is private, only the entries
 * built in the static block exist. The callable binder can also register the position as an out
 * parameter, so the same slot serves as in-out.
 */
package com.ralnoro.rtdm.implementation;

import com.ralnoro.analytics.ph.common.jaxb.DataTypes;
import com.ralnoro.analytics.ph.common.util.SASDateTime;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Calendar;

public abstract class RTDMToSQLTypeMapping {

    abstract protected void _setData(PreparedStatement stm, int pos, Object value) throws SQLException;
    abstract protected void _setData(CallableStatement stm, int pos, Object value, boolean isInOut) throws SQLException;

    private void setData(PreparedStatement stm, int pos, Object value) throws SQLException {
        _setData(stm, pos, value);
    }
    private void setData(CallableStatement stm, int pos, Object value, boolean isInOut) throws SQLException {
        _setData(stm, pos, value, isInOut);
    }
    
    private RTDMToSQLTypeMapping() {
    }
    
    /**
     * Any DataTypes value without an entry below leaves a null slot, and setData for that type
     * throws NullPointerException.
     */
    private static RTDMToSQLTypeMapping[] _RTDMToSQLTypeMap;

    static {
    	//Size the map so that every DataTypes ordinal has a slot
    	
    	int maxOrdinal = DataTypes.values()[0].ordinal();

    	// Takes the largest ordinal seen. For example, ordinals 0 to 4 give maxOrdinal 4 and an
    	// array of five slots.
    	for (DataTypes curVal : DataTypes.values()) {
    		if (curVal.ordinal() > maxOrdinal) {
    			maxOrdinal = curVal.ordinal();
    		}
    	}

    	_RTDMToSQLTypeMap = new RTDMToSQLTypeMapping[maxOrdinal + 1];

    	// INT values must arrive as Long and bind as 64-bit longs. A null is typed INTEGER on
    	// prepared statements but BIGINT on callable ones.
    	_RTDMToSQLTypeMap[DataTypes.INT.ordinal()] = new RTDMToSQLTypeMapping() {
    		protected void _setData(PreparedStatement stm, int pos, Object value) throws SQLException {
    			if (value == null) {
    				stm.setNull(pos, java.sql.Types.INTEGER);
    			}
    			else {
    				stm.setLong(pos, ((Long)value).longValue());
    			}
    		}
    		protected void _setData(CallableStatement stm, int pos, Object value, boolean isInOut) throws SQLException {
    			// Registering the out parameter before setting the input makes the position
    			// in-out, and the registered SQL type matches the one used for null.
    			if (isInOut) {
    				stm.registerOutParameter(pos, java.sql.Types.BIGINT);
    			}

    			if (value == null) {
    				stm.setNull(pos, java.sql.Types.BIGINT);
    			}
    			else {
    				stm.setLong(pos, ((Long)value).longValue());
    			}
    		}
    	};

    	_RTDMToSQLTypeMap[DataTypes.FLOAT.ordinal()] = new RTDMToSQLTypeMapping() {
    		protected void _setData(PreparedStatement stm, int pos, Object value) throws SQLException {
    			if (value == null) {
    				stm.setNull(pos, java.sql.Types.DOUBLE);
    			}
    			else {
    				stm.setDouble(pos, ((Double)value).doubleValue());
    			}
    		}
    		protected void _setData(CallableStatement stm, int pos, Object value, boolean isInOut) throws SQLException {
    			if (isInOut) {
    				stm.registerOutParameter(pos, java.sql.Types.DOUBLE);
    			}

    			if (value == null) {
    				stm.setNull(pos, java.sql.Types.DOUBLE);
    			}
    			else {
    				stm.setDouble(pos, ((Double)value).doubleValue());
    			}
    		}
    	};

    	// On prepared statements, BOOLEAN binds natively and a null is typed NULL. On callable
    	// statements it travels as an INTEGER, for example Boolean.TRUE becomes 1 and FALSE
    	// becomes 0.
    	_RTDMToSQLTypeMap[DataTypes.BOOLEAN.ordinal()] = new RTDMToSQLTypeMapping() {
    		protected void _setData(PreparedStatement stm, int pos, Object value) throws SQLException {
    			if (value == null) {
    				stm.setNull(pos, java.sql.Types.NULL);
    			}
    			else {
    				stm.setBoolean(pos, ((Boolean)value).booleanValue());
    			}
    		}
    		protected void _setData(CallableStatement stm, int pos, Object value, boolean isInOut) throws SQLException {
    			if (isInOut) {
    				stm.registerOutParameter(pos, java.sql.Types.INTEGER);
    			}

    			if (value == null) {
    				stm.setNull(pos, java.sql.Types.INTEGER);
    			}
    			else {
    				if (((Boolean)value).booleanValue()) {
    					stm.setLong(pos, 1);
    				}
    				else {
    					stm.setLong(pos, 0);
    				}
    			}
    		}
    	};

    	// DATETIME expects a Calendar. Prepared statements get a Timestamp of its instant, with
    	// the calendar passed along for its time zone. Callable statements get a DOUBLE from
    	// SASDateTime.convertCalendarTimeToSASTime, which is why the out parameter is also
    	// registered as DOUBLE.
    	_RTDMToSQLTypeMap[DataTypes.DATETIME.ordinal()] = new RTDMToSQLTypeMapping() {
    		protected void _setData(PreparedStatement stm, int pos, Object value) throws SQLException {
    			if (value == null) {
    				stm.setNull(pos, java.sql.Types.TIMESTAMP);
    			}
    			else {
    				Calendar data = (Calendar)value;
    				java.sql.Timestamp sqlDate = new java.sql.Timestamp(data.getTimeInMillis());
    				stm.setTimestamp(pos, sqlDate, data);
    			}
    		}
    		protected void _setData(CallableStatement stm, int pos, Object value, boolean isInOut) throws SQLException {
    			if (isInOut) {
    				stm.registerOutParameter(pos, java.sql.Types.DOUBLE);
    			}

    			if (value == null) {
    				stm.setNull(pos, java.sql.Types.DOUBLE);
    			}
    			else {
    				Calendar cal = (Calendar)value;
    				stm.setDouble(pos, SASDateTime.convertCalendarTimeToSASTime(cal));
    			}
    		}
    	};

    	// STRING binds as VARCHAR on both paths, and the value must be a String or null.
    	_RTDMToSQLTypeMap[DataTypes.STRING.ordinal()] = new RTDMToSQLTypeMapping() {
    		protected void _setData(PreparedStatement stm, int pos, Object value) throws SQLException {
    			if (value == null) {
    				stm.setNull(pos, java.sql.Types.VARCHAR);
    			}
    			else {
    				stm.setString(pos, (String)value);
    			}
    		}
    		protected void _setData(CallableStatement stm, int pos, Object value, boolean isInOut) throws SQLException {
    			if (isInOut) {
    				stm.registerOutParameter(pos, java.sql.Types.VARCHAR);
    			}

    			if (value == null) {
    				stm.setNull(pos, java.sql.Types.VARCHAR);
    			}
    			else {
    				stm.setString(pos, (String)value);
    			}
    		}
    	};
    	
    }

    /**
     * Looks up the binder by the type's ordinal. Note that pos comes last in these public methods
     * but second in the per-type binders.
     */
    public static void setData(PreparedStatement stm, DataTypes rtdmType, Object value, int pos) throws SQLException {
    	_RTDMToSQLTypeMap[rtdmType.ordinal()].setData(stm, pos, value);
    }
    public static void setData(CallableStatement stm, DataTypes rtdmType, Object value, int pos, boolean isInOut) throws SQLException {
    	_RTDMToSQLTypeMap[rtdmType.ordinal()].setData(stm, pos, value, isInOut);
    }
}
