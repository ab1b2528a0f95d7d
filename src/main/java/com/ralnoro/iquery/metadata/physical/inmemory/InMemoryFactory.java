/*
 * Makes in-memory libraries, tables and columns, either empty for callers to fill or read from a
 * workspace server. Each method that reads the server opens its own platform connection for the
 * session's user, narrows it to a workspace, and wraps that in a JDBC connection. It then runs
 * prepared queries on the dictionary tables, using the upper-cased library label as the libref.
 * The JDBC connection and then the platform connection are closed in finally blocks, and SQL or
 * connection failures surface as ExecutionException. newTables lists the names first and then
 * calls newTable for each one, so it opens one connection for the list plus one for each table.
 */
package com.ralnoro.iquery.metadata.physical.inmemory;

import com.ralnoro.iom.SAS.IWorkspace;
import com.ralnoro.iom.SAS.IWorkspaceHelper;
import com.ralnoro.iquery.execution2.ExecutionException;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.physical.SASWorkspaceServer;
import com.ralnoro.rio.MVAConnection;
import com.ralnoro.services.connection.ConnectionInterface;
import com.ralnoro.services.connection.platform.PlatformConnectionFactoryConfiguration;
import com.ralnoro.services.connection.platform.PlatformConnectionFactoryManager;
import com.ralnoro.services.session.SessionContextInterface;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * Makes the in-memory physical resources: empty libraries, tables and columns for callers to fill,
 * and the tables of an in-memory library as its workspace server lists them (the server's
 * dictionary tables, read through a connection as the session's user).
 */
public class InMemoryFactory {

    /**
     * The one shared instance. The constructor is protected, so subclasses can exist, but
     * getInstance always returns this object.
     */
    private static final InMemoryFactory INSTANCE = new InMemoryFactory();

    /**
     * Sorted by member name, so newTables returns the tables in name order.
     */
    private static final String TABLES_SQL = "select memname from dictionary.tables where libname = ? order by memname";

    private static final String TABLE_SQL = "select memname from dictionary.tables where libname = ? and memname = ?";

    /**
     * Ordered by varnum, so the columns keep their position in the data set.
     */
    private static final String COLUMNS_SQL = "select name, type, length, format, label from dictionary.columns"
            + " where libname = ? and memname = ? order by varnum";

    /**
     * A row comes back only when the libref is assigned in the workspace session; validate relies
     * on that.
     */
    private static final String LIBRARY_SQL = "select libname from dictionary.libnames where libname = ?";

    protected InMemoryFactory() {
    }

    public static InMemoryFactory getInstance() {
        return INSTANCE;
    }

    public InMemorySASLibrary newSASLibrary() {
        // A new library with no label and no tables yet.
        return new InMemorySASLibrary();
    }

    public InMemoryTable newTable() {
        // An empty table with no label, schema or columns, to be filled by its caller.
        return new InMemoryTable();
    }

    public InMemoryColumn newColumn() {
        return new InMemoryColumn();
    }

    /**
     * The names of the library's data sets on the server.
     */
    public List<String> getDataSetNames(SessionContextInterface session, SASWorkspaceServer server,
            InMemorySASLibrary library) throws ExecutionException {
        List<String> names = new ArrayList<String>();
        ConnectionInterface connection = connect(session, server);
        try {
            // No extra properties are given to the connection; the statements get everything they
            // need from their parameters.
            Connection sql = new MVAConnection(workspace(connection), new Properties());
            try {
                PreparedStatement stmt = sql.prepareStatement(TABLES_SQL);
                stmt.setString(1, libref(library));
                ResultSet rs = stmt.executeQuery();
                while (rs.next()) {
                    // Names are trimmed of surrounding blanks, so they can be passed straight to
                    // newTable.
                    names.add(rs.getString(1).trim());
                }
                rs.close();
                stmt.close();
            } finally {
                sql.close();
            }
        } catch (SQLException e) {
            throw new ExecutionException(e);
        } finally {
            close(connection);
        }
        return names;
    }

    /**
     * The library's tables on the server, each with its columns, in the library.
     */
    public List<InMemoryTable> newTables(SessionContextInterface session, SASWorkspaceServer server,
            InMemorySASLibrary library) throws ExecutionException {
        List<InMemoryTable> tables = new ArrayList<InMemoryTable>();
        for (String name : getDataSetNames(session, server, library)) {
            // Each name goes through newTable, which opens its own connection and queries the
            // table row again before reading its columns.
            tables.add(newTable(session, server, library, name));
        }
        return tables;
    }

    /**
     * The library's table of the name on the server with its columns, or null where the library holds none.
     */
    public InMemoryTable newTable(SessionContextInterface session, SASWorkspaceServer server,
            InMemorySASLibrary library, String tableName) throws ExecutionException {
        InMemoryTable table = null;
        ConnectionInterface connection = connect(session, server);
        try {
            Connection sql = new MVAConnection(workspace(connection), new Properties());
            try {
                String libref = libref(library);
                // The table name is upper-cased the same way as the libref, so "cars" is looked up
                // as CARS in both queries.
                String memname = tableName.toUpperCase();
                PreparedStatement stmt = sql.prepareStatement(TABLE_SQL);
                stmt.setString(1, libref);
                stmt.setString(2, memname);
                ResultSet rs = stmt.executeQuery();
                if (rs.next()) {
                    table = newTable();
                    // The label is taken from the dictionary row, not from the argument, so asking
                    // for "cars" gives a table labelled CARS.
                    table.setLabel(rs.getString(1).trim());
                    // The table points at the library, but the library's own list of tables is not
                    // changed here.
                    table.setSchema(library);
                }
                rs.close();
                stmt.close();
                // Columns are queried only when the table row was found; otherwise null is
                // returned and no second query runs.
                if (table != null) {
                    List<InMemoryColumn> columns = new ArrayList<InMemoryColumn>();
                    stmt = sql.prepareStatement(COLUMNS_SQL);
                    stmt.setString(1, libref);
                    stmt.setString(2, memname);
                    rs = stmt.executeQuery();
                    while (rs.next()) {
                        InMemoryColumn column = newColumn();
                        column.setSasName(rs.getString(1).trim());
                        // A dictionary type "num", in any case, becomes "N"; every other value
                        // becomes "C", which is what InMemoryColumn.getExpressionType reads.
                        column.setSasType("num".equalsIgnoreCase(rs.getString(2).trim()) ? "N" : "C");
                        column.setSasLength(rs.getInt(3));
                        // Format and label are stored untrimmed and may be null; a column with a
                        // null or empty label is labelled by its name.
                        column.setSasFormat(rs.getString(4));
                        column.setLabel(rs.getString(5));
                        columns.add(column);
                    }
                    rs.close();
                    stmt.close();
                    // setColumns makes the new table the owner of each column.
                    table.setColumns(columns);
                }
            } finally {
                sql.close();
            }
        } catch (SQLException e) {
            throw new ExecutionException(e);
        } finally {
            close(connection);
        }
        return table;
    }

    /**
     * Refuses a library that the server does not have assigned.
     */
    public void validate(SessionContextInterface session, SASWorkspaceServer server, InMemorySASLibrary library)
            throws ExecutionException {
        ConnectionInterface connection = connect(session, server);
        try {
            Connection sql = new MVAConnection(workspace(connection), new Properties());
            try {
                PreparedStatement stmt = sql.prepareStatement(LIBRARY_SQL);
                stmt.setString(1, libref(library));
                ResultSet rs = stmt.executeQuery();
                // Any row at all means the library is assigned.
                boolean assigned = rs.next();
                rs.close();
                stmt.close();
                if (!assigned) {
                    throw new ExecutionException(library.getLabel());
                }
            } finally {
                sql.close();
            }
        } catch (SQLException e) {
            throw new ExecutionException(e);
        } finally {
            close(connection);
        }
    }

    private static String libref(InMemorySASLibrary library) {
        // For example, a label "work" gives the libref WORK.
        return library.getLabel().toUpperCase();
    }

    private static ConnectionInterface connect(SessionContextInterface session, SASWorkspaceServer server)
            throws ExecutionException {
        try {
            // The factory is configured from the server's logical server, and the connection is
            // made for the session's user context.
            return PlatformConnectionFactoryManager
                    .getPlatformConnectionFactory(new PlatformConnectionFactoryConfiguration(server.getLogicalServerInterface()))
                    .getConnection(session.getUserContext());
        } catch (MetadataException e) {
            throw new ExecutionException(e);
        } catch (Exception e) {
            throw new ExecutionException(e);
        }
    }

    private static IWorkspace workspace(ConnectionInterface connection) throws ExecutionException {
        // A null result, meaning the connection's object is not a workspace, is turned into an
        // ExecutionException.
        IWorkspace workspace = IWorkspaceHelper.narrow(connection.getObject());
        if (workspace == null) {
            throw new ExecutionException("not a Workspace connection");
        }
        return workspace;
    }

    private static void close(ConnectionInterface connection) {
        try {
            // An error on close is dropped. If it were thrown from the finally block, it would
            // replace the method's result or the exception already under way.
            connection.close();
        } catch (Exception e) {
            // the connection is gone already
        }
    }
}
