/*
 * Reads single cells from a JDBC result set by column name or by index, and turns a failed read
 * into a default value instead of an exception. Each type has a short overload that supplies a
 * default and required=true. The full overload's required flag only decides whether the failure is
 * logged at error level. Defaults apply only when the read throws; SQL NULL is handled per type,
 * as noted at each method.
 */
package com.ralnoro.analytics.factoryminer.services.processor;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

import org.apache.log4j.Logger;

public class TableCellUtil {
 
    private static final Logger logger = Logger.getLogger(TableCellUtil.class);
 
    public static Date getTableCellAsDate(ResultSet resultSet, String colName) {
        // Defaults to the epoch, Date(0). A SQL NULL is not replaced: getDate returns null for it.
        return getTableCellAsDate(resultSet, colName, new Date(0), true);
    }
 
    public static Date getTableCellAsDate(ResultSet resultSet, String colName, Date defaultValue, Boolean required) {
        try {
            return resultSet.getDate(colName);
        } catch (SQLException e) {
            if (required) {
                logger.error(e.getLocalizedMessage(), e);
            }
            return defaultValue;
        }
    }
 
 
    public static Double getTableCellAsDouble(ResultSet resultSet,String colName) {
        // Short form with a default of 0.0.
        return getTableCellAsDouble(resultSet, colName, new Double(0), true);
    }
 
    public static Double getTableCellAsDouble(ResultSet resultSet,String colName, Double defaultValue, Boolean required) {
        try {
            Double value = resultSet.getDouble(colName);
            // wasNull must be checked right after getDouble, because getDouble yields 0.0 for SQL
            // NULL; here NULL becomes defaultValue, which may itself be null.
            if(resultSet.wasNull()) {
                value = defaultValue;
            }
            return value;
        } catch (SQLException e) {
            if (required) {
                logger.error(e.getLocalizedMessage(), e);
            }
            return defaultValue;
        }
    }
	
   
    public static Integer getTableCellAsInteger(ResultSet resultSet,String colName) {
        return getTableCellAsInteger(resultSet, colName, new Integer(0), true);
    }
 
    public static Integer getTableCellAsInteger(ResultSet resultSet,String colName, Integer defaultValue, Boolean required) {
        try {
            // There is no wasNull check, so a SQL NULL comes back as 0 from getInt rather than as
            // defaultValue.
            return resultSet.getInt(colName);
        } catch (SQLException e) {
            if (required) {
                logger.error(e.getLocalizedMessage(), e);
            }
            return defaultValue;
        }
    }
	
   public static Long getTableCellAsLong(ResultSet resultSet,String colName) {
        return getTableCellAsLong(resultSet, colName, new Long(0), true);
    }

   public static Long getTableCellAsLong(ResultSet resultSet,String colName, Long defaultValue, Boolean required) {
        try {
            // As with getInt, a SQL NULL reads as 0, and defaultValue is used only when an
            // exception is thrown.
            return resultSet.getLong(colName);
        } catch (SQLException e) {
            if (required) {
                logger.error(e.getLocalizedMessage(), e);
            }
            return defaultValue;
        }
    }

    public static String getTableCellAsString(ResultSet resultSet,String colName) {
        // Short form; a failed read returns the empty default and is logged.
        return getTableCellAsString(resultSet, colName, "", true);
    }

    public static String getTableCellAsString(ResultSet resultSet,String colName, String defaultValue, Boolean required) {
        try {
            String value = resultSet.getString(colName);
            // Non-null values are trimmed, so "  abc " becomes "abc"; a SQL NULL stays null and
            // the default is not used for it.
            value = (value != null) ? value.trim() : null ;
            return value;
        } catch (SQLException e) {
            if (required) {
                logger.error(e.getLocalizedMessage(), e);
            }
            // The default is trimmed too, so callers get trimmed text or null on every path.
            return (defaultValue != null) ? defaultValue.trim() : null;
        }
    }
    
    /**
     * Same contract, keyed by the 1-based column index, as used by ReportDataProcessor after
     * findColumn.
     */
    public static String getTableCellAsString(ResultSet resultSet, int colIndex, String defaultValue, Boolean required) {
        try {
            String value = resultSet.getString(colIndex);
            value = (value != null) ? value.trim() : null ;
            return value;
        } catch (SQLException e) {
            if (required) {
                logger.error(e.getLocalizedMessage(), e);
            }
            return (defaultValue != null) ? defaultValue.trim() : null;
        }
    }
 
}
