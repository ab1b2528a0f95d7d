package com.ralnoro.analytics.eminer.util;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class SQL {
    public static ResultSet executeQuery(Connection c, String sql) throws SQLException {
        
        if (c == null) {
            throw new IllegalArgumentException("connection cannot be null");
        }
        
        if (sql == null || sql.length() < 1) {
            throw new IllegalArgumentException("query cannot be null or blank");
        }
        
        // Scroll-insensitive and read-only so callers can move back and forth in the result. The
        // Statement stays open until the returned ResultSet is closed, because closing it earlier
        // would close the ResultSet.
        Statement s = c.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
        try {
            s.setFetchDirection(ResultSet.FETCH_UNKNOWN);

            ResultSet rs = s.executeQuery(sql);
            s.closeOnCompletion();
            return rs;
        } catch (SQLException | RuntimeException e) {
            try {
                s.close();
            } catch (SQLException closeError) {
                e.addSuppressed(closeError);
            }
            throw e;
        }
    }    
}
