/*
 * Each method works through the connection of the statement it is given: SQL goes straight to it,
 * and names are read from its database metadata or from an empty query. Tables are listed before
 * they are dropped. The libname text is built for a PostgreSQL source only.
 */
package com.ralnoro.risk.common.util;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import javax.sql.DataSource;

/**
 * Stand-in for the platform's risk JDBC helpers (outside code): SQL run through a statement, and
 * the schemas, tables, views and columns read from the statement's connection.
 */
public final class JdbcHelper {

    private JdbcHelper() {
    }

    public static int submitUpdate(Statement statement, String sql) throws SQLException {
        return statement.executeUpdate(sql);
    }

    public static void submit(Statement statement, String sql) throws SQLException {
        statement.execute(sql);
    }

    public static ResultSet submitQuery(Statement statement, String sql) throws SQLException {
        return statement.executeQuery(sql);
    }

    public static List<String> getLowerCaseSchemasInPostgres(Statement statement) throws SQLException {
        List<String> schemas = new ArrayList<String>();
        ResultSet rs = statement.getConnection().getMetaData().getSchemas();
        try {
            while (rs.next()) {
                schemas.add(rs.getString("TABLE_SCHEM").toLowerCase());
            }
        } finally {
            rs.close();
        }
        return schemas;
    }

    public static List<String> getTablesAndViewsInPostgres(Statement statement, String schema) throws SQLException {
        return tables(statement, schema, new String[] { "TABLE", "VIEW" });
    }

    public static List<String> getTablesAndViewsInLib(Statement statement, String library) throws SQLException {
        return tables(statement, library, new String[] { "TABLE", "VIEW" });
    }

    public static List<String> getTablesInLib(Statement statement, String library) throws SQLException {
        return tables(statement, library, new String[] { "TABLE" });
    }

    private static List<String> tables(Statement statement, String schema, String[] types) throws SQLException {
        List<String> tables = new ArrayList<String>();
        DatabaseMetaData metaData = statement.getConnection().getMetaData();
        ResultSet rs = metaData.getTables(null, schema, "%", types);
        try {
            while (rs.next()) {
                tables.add(rs.getString("TABLE_NAME"));
            }
        } finally {
            rs.close();
        }
        return tables;
    }

    public static List<String> getColumnNames(Statement statement, String library, String table) throws SQLException {
        List<String> columns = new ArrayList<String>();
        ResultSet rs = statement.executeQuery("select * from " + (library == null ? "" : library + ".") + table + " where 0=1");
        try {
            ResultSetMetaData metaData = rs.getMetaData();
            for (int i = 1; i <= metaData.getColumnCount(); i++) {
                columns.add(metaData.getColumnName(i));
            }
        } finally {
            rs.close();
        }
        return columns;
    }

    public static void dropTables(Statement statement, String library) throws SQLException {
        for (String table : getTablesInLib(statement, library)) {
            statement.executeUpdate("drop table " + library + "." + table);
        }
    }

    /** The libname statement's options that reach the data source's schema. */
    public static String getLibnameDefinitionToAccess(DataSource dataSource, String schema) throws SQLException {
        Connection connection = dataSource.getConnection();
        try {
            DatabaseMetaData metaData = connection.getMetaData();
            return "postgres url=\"" + metaData.getURL() + "\" user=\"" + metaData.getUserName() + "\" schema=\"" + schema + "\"";
        } finally {
            connection.close();
        }
    }

    /** The statement and its connection, for the log. */
    public static String toString(Statement statement) {
        try {
            return statement + " on " + statement.getConnection().getMetaData().getURL();
        } catch (SQLException e) {
            return String.valueOf(statement);
        }
    }
}
