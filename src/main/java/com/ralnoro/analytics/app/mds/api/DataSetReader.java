package com.ralnoro.analytics.app.mds.api;

import com.ralnoro.sg.datamodel.DataModel;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;

/**
 * Util class for fill a data set, data set is a class like table in sas
 * 
 *
 */
public class DataSetReader{

  /**
   * fill data model with ResultSet
   * @param rs ResultSet Object
   * @param model data model which will be filled
   * @throws SQLException if database access error occurs
   */
  public static void fillDataModel(ResultSet rs, DataModel model) throws SQLException {
        fillDataModel(rs, model, -1);
    }
    /**
     * fill data model with ResultSet.
     * @param rs ResultSet Object
     * @param model data model which will be filled
     * @param rows need to be rows from result set
     * @throws SQLException if database access error occurs
     */
    public static void fillDataModel(ResultSet rs, DataModel model, int rows) throws SQLException {
        ResultSetMetaData meta = rs.getMetaData(); 
        int cols = meta.getColumnCount();
        if (cols < 1) return;

        for (int i = 0; i < cols; i++) {
            model.addVars(i, 1, getColumnType(i, meta));
            model.setVarLabel(i, getColumnLabel(i, meta));
            model.setVarName(i, getColumnName(i, meta));
            model.setVarFormat(i, getColumnTypeName(i, meta));
        }
        rs.last();
        rows = rs.getRow() < rows ? rs.getRow(): rows;
        rs.beforeFirst();
        model.addObs(0, rows);

        //first get all the column types into a col array
        String[] columnTypes = new String[cols];
        for (int k = 0; k < cols; k++) {
            columnTypes[k] = getColumnType(k, meta);
        }
        
        //here fill the data
        double d;
        String s;
        if ( rows > 0) {
            for (int i = 0; i < rows; i++) {
                boolean b = rs.next(); 
                if (b == false) {
                    model.deleteObs(i, model.getNumObs() - 1);
                    return;
                }
                for (int k = 0; k < cols; k++) {
                    if (columnTypes[k].equals("Numeric Variable")) {
                        d = rs.getDouble(k + 1);
                        if (d == 0.0 && rs.wasNull()) d = Double.NaN;
                        model.setValue(k, i, d);
                    } else {
                        s = rs.getString(k + 1);
                        if (s == null) s = "";
                        model.setValue(k, i, s);
                    }
                }
            }
        } else {
            int i = 0;
            while (rs.next()) {
                model.addObs(i, 1);
                for (int k = 0; k < cols; k++) {
                    if (columnTypes[k].equals("Numeric Variable")) {
                        d = rs.getDouble(k + 1);
                        if (d == 0.0 && rs.wasNull()) d = Double.NaN;
                        model.setValue(k, i, d);
                    } else {
                        s = rs.getString(k + 1);
                        if (s == null) s = "";
                        model.setValue(k, i, s);
                    }
                }
                i++;
            }
        }

    }

    /**
     * Get  type from ResultSetMetaData values
     * @param col column in result set
     * @param meta  a instance of <code>ResultSetMetaData</code>
     * @return "Numeric Variable" or "Charater Variable" depending on ResultSetMetaData.getColumnType(int)
     * @throws SQLException if database access error occurs
     */
    public static String getColumnType(int col, ResultSetMetaData meta) throws SQLException {
        int sqlType = meta.getColumnType(col + 1);
        boolean isNumeric = false;
        switch (sqlType)
        {
            case java.sql.Types.BIGINT:           //  -5
            case java.sql.Types.BIT:              //  -7
            case java.sql.Types.DECIMAL:          //   3
            case java.sql.Types.DOUBLE:           //   8
            case java.sql.Types.FLOAT:            //   6
            case java.sql.Types.INTEGER:          //   4
            case java.sql.Types.NUMERIC:          //   2
            case java.sql.Types.REAL:             //   7
            case java.sql.Types.SMALLINT:         //   5
            case java.sql.Types.TINYINT:          //  -6
                isNumeric = true;
                break;
            case java.sql.Types.DATE:             //  91
            case java.sql.Types.TIME:             //  92
            case java.sql.Types.TIMESTAMP:        //  93    
            case java.sql.Types.BINARY:           //  -2
            case java.sql.Types.LONGVARBINARY:    //  -4  
            case java.sql.Types.VARBINARY:        //  -3 
                isNumeric = false;  
                break;
            default: 
                isNumeric = false;
        }
        return (isNumeric ? "Numeric Variable" : "Charater Variable");
    }
    /**
     * Get TypeName from ResultSetMetaData values
     * @param col column in result set
     * @param meta a instance of <code>ResultSetMetaData</code>
     * @return ResultSetMetaData.getColumnTypeName(int)
     * @throws SQLException if database access error occurs
     */
    
    public static String getColumnTypeName(int col, ResultSetMetaData meta) throws SQLException {
      return meta.getColumnTypeName(col + 1);
    }
    /**
     * Get Label from ResultSetMetaData values
     * @param col column in result set
     * @param meta a instance of <code>ResultSetMetaData</code>
     * @return ResultSetMetaData.getColumnLabel(int)
     * @throws SQLException if database access error occurs
     */
    public static String getColumnLabel(int col, ResultSetMetaData meta) throws SQLException {
        return meta.getColumnLabel(col + 1);
    }
    /**
     * Get Name from ResultSetMetaData values
     * @param col column in result set
     * @param meta a instance of <code>ResultSetMetaData</code>
     * @return ResultSetMetaData.getColumnName(int)
     * @throws SQLException if database access error occurs
     */
    public static String getColumnName(int col, ResultSetMetaData meta) throws SQLException {
        return meta.getColumnName(col + 1);
    }
}
