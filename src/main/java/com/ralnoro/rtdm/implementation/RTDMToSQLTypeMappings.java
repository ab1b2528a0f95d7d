/*
 * Binds RTDM values to JDBC statement parameters by data type, using a table of per-type binders
 * indexed by the DataTypes ordinal. The constructor builds that table once. Each public setData
 * looks up the binder for the given type, which then sets either the value or SQL NULL. Prepared
 * statements get plain parameter binding, while callable statements can also register the position
 * as an out parameter before the value is set.
 */
package com.ralnoro.rtdm.implementation;

import com.ralnoro.analytics.ph.common.jaxb.DataTypes;
import com.ralnoro.analytics.ph.common.util.SASDateTime;
import com.ralnoro.analytics.ph.common.util.TimeUtilities;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class RTDMToSQLTypeMappings {

	/**
	 * This calendar, in the configured default time zone, is used only when binding DATETIME
	 * values to prepared statements.
	 */
	final private Calendar _defaultTimeZoneCalendar;
	final private RTDMToSQLTypeMapping[] _RTDMToSQLTypeMap;
	
	/**
	 * Each binder has one method for prepared statements and one for callable statements; the
	 * callable one may register an out parameter first.
	 */
	private abstract class RTDMToSQLTypeMapping {
		protected abstract void setData(PreparedStatement stm, int position, Object data) throws SQLException;

		protected abstract void setData(CallableStatement stm, int position, Object data, boolean isOutParam)
				throws SQLException;
	}

	public RTDMToSQLTypeMappings() {
		this(TimeUtilities.GMT_TIME_ZONE);
	}
	
	public RTDMToSQLTypeMappings(TimeZone defaultTimeZone) {
		_defaultTimeZoneCalendar = new GregorianCalendar(defaultTimeZone);
		
		// Sizing the array by the largest ordinal lets every constant index it directly; for
		// example, five constants have ordinals 0 to 4 and give a length of 5. Constants given no
		// binder below leave a null slot.
		int maxOrdinal = DataTypes.values()[0].ordinal();
		for (DataTypes curVal : DataTypes.values()) {
			if (curVal.ordinal() > maxOrdinal) {
				maxOrdinal = curVal.ordinal();
			}
		}

		_RTDMToSQLTypeMap = new RTDMToSQLTypeMapping[maxOrdinal + 1];
		_RTDMToSQLTypeMap[DataTypes.INT.ordinal()] = new RTDMToSQLTypeMapping() {

			@Override
			protected void setData(PreparedStatement stm, int position, Object data) throws SQLException {
				// A null value binds SQL NULL typed INTEGER. Otherwise the value must be a Long,
				// since it is cast before setLong.
				if (data == null) {
					stm.setNull(position, Types.INTEGER);
				} else {
					stm.setLong(position, (Long) data);
				}
			}

			@Override
			protected void setData(CallableStatement stm, int position, Object data, boolean isOutParam)
					throws SQLException {
				// Registering before binding lets one position carry an input value and return an
				// output. Callable statements use BIGINT where the prepared form uses INTEGER for
				// null.
				if (isOutParam) {
					stm.registerOutParameter(position, Types.BIGINT);
				}
				if (data == null) {
					stm.setNull(position, Types.BIGINT);
				} else {
					stm.setLong(position, (Long) data);
				}
			}
		};

		_RTDMToSQLTypeMap[DataTypes.FLOAT.ordinal()] = new RTDMToSQLTypeMapping() {

			@Override
			protected void setData(PreparedStatement stm, int position, Object data) throws SQLException {
				if (data == null) {
					stm.setNull(position, Types.DOUBLE);
				} else {
					stm.setDouble(position, (Double) data);
				}
			}

			@Override
			protected void setData(CallableStatement stm, int position, Object data, boolean isOutParam)
					throws SQLException {
				if (isOutParam) {
					stm.registerOutParameter(position, Types.DOUBLE);
				}
				if (data == null) {
					stm.setNull(position, Types.DOUBLE);
				} else {
					stm.setDouble(position, (Double) data);
				}
			}
		};

		_RTDMToSQLTypeMap[DataTypes.BOOLEAN.ordinal()] = new RTDMToSQLTypeMapping() {

			@Override
			protected void setData(PreparedStatement stm, int position, Object data) throws SQLException {
				if (data == null) {
					stm.setNull(position, Types.INTEGER);
				} else {
					// Booleans are bound as numbers: true binds 1 and false binds 0.
					if ((Boolean) data) {
						stm.setLong(position, 1);
					} else {
						stm.setLong(position, 0);
					}
				}
			}

			@Override
			protected void setData(CallableStatement stm, int position, Object data, boolean isOutParam)
					throws SQLException {
				if (isOutParam) {
					stm.registerOutParameter(position, Types.INTEGER);
				}
				if (data == null) {
					stm.setNull(position, Types.INTEGER);
				} else {
					if ((Boolean) data) {
						stm.setLong(position, 1);
					} else {
						stm.setLong(position, 0);
					}
				}
			}
		};

		_RTDMToSQLTypeMap[DataTypes.DATETIME.ordinal()] = new RTDMToSQLTypeMapping() {

			@Override
			protected void setData(PreparedStatement stm, int position, Object data) throws SQLException {
				if (data == null) {
					stm.setNull(position, Types.TIMESTAMP);
				} else {
					// Stored in the DB using the default time zone calendar (GMT unless configured otherwise).
					Calendar data2 = ((Calendar) data);
					// Only the Calendar's millisecond instant is kept; its own time zone is
					// dropped in favour of the default-zone calendar passed to setTimestamp.
					Timestamp sqlDate = new Timestamp(data2.getTimeInMillis());
					
					stm.setTimestamp(position, sqlDate, _defaultTimeZoneCalendar);
				}
			}

			@Override
			protected void setData(CallableStatement stm, int position, Object data, boolean isOutParam)
					throws SQLException {
				// Callable statements receive DATETIME as a DOUBLE holding the SAS time converted
				// from the Calendar, not as a Timestamp, and the out parameter is registered as
				// DOUBLE to match.
				if (isOutParam) {
					stm.registerOutParameter(position, Types.DOUBLE);
				}
				if (data == null) {
					stm.setNull(position, Types.DOUBLE);
				} else {
					Calendar cal = (Calendar) data;
					stm.setDouble(position, SASDateTime.convertCalendarTimeToSASTime(cal));
				}
			}
		};

		_RTDMToSQLTypeMap[DataTypes.STRING.ordinal()] = new RTDMToSQLTypeMapping() {

			@Override
			protected void setData(PreparedStatement stm, int position, Object data) throws SQLException {
				if (data == null) {
					stm.setNull(position, Types.VARCHAR);
				} else {
					// A non-null value must be a String, since it is cast before setString.
					stm.setString(position, (String) data);
				}
			}

			@Override
			protected void setData(CallableStatement stm, int position, Object data, boolean isOutParam)
					throws SQLException {
				if (isOutParam) {
					stm.registerOutParameter(position, Types.VARCHAR);
				}
				if (data == null) {
					stm.setNull(position, Types.VARCHAR);
				} else {
					stm.setString(position, (String) data);
				}
			}
		};
	}

	/**
	 * A DataTypes constant with no binder makes this lookup yield null, so the call throws
	 * NullPointerException.
	 */
	public void setData(PreparedStatement stm, DataTypes dataType, Object data, int position) throws SQLException {
		_RTDMToSQLTypeMap[dataType.ordinal()].setData(stm, position, data);
	}

	public void setData(CallableStatement stm, DataTypes dataType, Object data, int position, boolean isOutParam)
			throws SQLException {
		// This uses the same lookup; isOutParam is passed through to the binder, which registers
		// the out parameter before setting the value.
		_RTDMToSQLTypeMap[dataType.ordinal()].setData(stm, position, data, isOutParam);
	}
}
