/*
 * Runs short queries on a connection the caller supplies. Each method prepares the SQL, binds any
 * parameters to its placeholders in order, executes it, reads only the first result column, and
 * closes the result set and statement in finally. The connection is never closed here, so the
 * caller owns it and can reuse it across calls. Any SQLException is wrapped in MOException.
 */
package com.ralnoro.analytics.mo.db;

import com.ralnoro.analytics.mo.exceptions.MOException;
import com.ralnoro.analytics.mo.server.WorkspaceConnection;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * The DBQueryUtil class runs simple single-value and single-column queries
 * against a database connection.
 */
public class DBQueryUtil implements IDBQueryUtil {

   /* (non-Javadoc)
   * @see com.ralnoro.analytics.mo.db.IDBQueryUtil#getIntValueQuery(java.sql.Connection, java.lang.String)
   */
  public int getIntValueQuery(Connection connection, String sqlString) throws MOException {
        // Stays 0 when the query returns no row. JDBC getInt also gives 0 for a SQL NULL, so the
        // caller cannot tell these two cases apart.
        int value = 0;
        
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            ps = connection.prepareStatement(sqlString);
            rs = ps.executeQuery();
            // Only the first row is read, and any further rows are ignored.
            if (rs.next()) {
                value = rs.getInt(1);
            }
        } catch (SQLException e) {
            throw new MOException(e);
        } finally {
            // The result set is closed before the statement that produced it.
            WorkspaceConnection.close(rs);
            WorkspaceConnection.close(ps);
        }
        return value;
    }

  /* (non-Javadoc)
   * @see com.ralnoro.analytics.mo.db.IDBQueryUtil#getIntValueQuery(java.sql.Connection, java.lang.String, java.lang.String)
   */
  public int getIntValueQuery(Connection connection, String sqlString, String parameter) throws MOException {
    int value = 0;

    PreparedStatement ps = null;
    ResultSet rs = null;
    try {
        ps = connection.prepareStatement(sqlString);
        // The single string is bound to placeholder 1, so sqlString is expected to hold one
        // placeholder.
        ps.setString(1, parameter);
        rs = ps.executeQuery();
        if (rs.next()) {
            value = rs.getInt(1);
        }
    } catch (SQLException e) {
          throw new MOException(e);
    } finally {
        WorkspaceConnection.close(rs);
        WorkspaceConnection.close(ps);
    }
    return value;
  }

  /* (non-Javadoc)
   * @see com.ralnoro.analytics.mo.db.IDBQueryUtil#getIntValueQuery(java.sql.Connection, java.lang.String, java.util.ArrayList)
   */
  public int getIntValueQuery(Connection connection, String sqlString, ArrayList parameters) throws MOException {
    int value = 0;

    PreparedStatement ps = null;
    ResultSet rs = null;
    try {
        ps = connection.prepareStatement(sqlString);
        for (int i = 0; i < parameters.size(); i++) {
            // JDBC placeholders are 1-based. For a list of two values, element 0 binds to the
            // first placeholder and element 1 to the second. An empty list binds nothing.
            int columnIndex = i + 1;
            ps.setObject(columnIndex, parameters.get(i));
        }
        rs = ps.executeQuery();
        if (rs.next()) {
            value = rs.getInt(1);
        }
    } catch (SQLException e) {
        throw new MOException(e);
    } finally {
        WorkspaceConnection.close(rs);
        WorkspaceConnection.close(ps);
    }
    return value;
  }

  /* (non-Javadoc)
   * @see com.ralnoro.analytics.mo.db.IDBQueryUtil#getStringValuesQuery(java.sql.Connection, java.lang.String, int)
   */
  public ArrayList getStringValuesQuery(Connection connection, String sqlString, int parameter) throws MOException {
        ArrayList values = new ArrayList();
        
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            ps = connection.prepareStatement(sqlString);
            // The int is bound to the first placeholder.
            ps.setInt(1, parameter);
            rs = ps.executeQuery();
            while (rs.next()) {
                String value = rs.getString(1);
                // Values are trimmed, but a SQL NULL stays null, so the list has one entry per
                // row.
                values.add(value == null ? null : value.trim());
            }
        } catch (SQLException e) {
            throw new MOException(e);
        } finally {
            WorkspaceConnection.close(rs);
            WorkspaceConnection.close(ps);
        }
        return values;
    }
}
