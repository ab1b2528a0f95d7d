// Stand-in for the platform's database migration tool's JDBC helper (com.ralnoro.smu.webinfpltfm.SQLUtil):
// closes what it is given, if anything, and lets no close failure out.
package com.ralnoro.smu.webinfpltfm;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public final class SQLUtil {
    private SQLUtil() { }

    public static void closeResultSet(ResultSet resultSet) {
        try { if (resultSet != null) resultSet.close(); } catch (SQLException e) { }
    }

    public static void closeStatement(Statement statement) {
        try { if (statement != null) statement.close(); } catch (SQLException e) { }
    }
}
