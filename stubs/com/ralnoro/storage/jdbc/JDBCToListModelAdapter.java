/*
 * Stand-in for the platform's com.ralnoro.storage.jdbc.JDBCToListModelAdapter (outside code that cannot be had
 * here): a list model whose items are the first column's values of a query's rows, read when the model is made.
 */
package com.ralnoro.storage.jdbc;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.DefaultListModel;

public class JDBCToListModelAdapter extends DefaultListModel<Object>
{
    private static final long serialVersionUID = 1L;

    private boolean trimUsed = true;
    private boolean readOnly;

    /** Runs the query on the connection; each row's first column is an item. */
    public JDBCToListModelAdapter(Connection connection, String query) throws SQLException
    {
        Statement statement = connection.createStatement();
        try {
            ResultSet rs = statement.executeQuery(query);
            while (rs.next())
                addElement(rs.getObject(1));
        } finally {
            statement.close();
        }
    }

    /** Whether text items are shown trimmed. */
    public void setTrimUsed(boolean trimUsed) { this.trimUsed = trimUsed; }

    public void setReadOnly(boolean readOnly) { this.readOnly = readOnly; }
    public boolean isReadOnly() { return readOnly; }

    public Object getElementAt(int index)
    {
        Object v = super.getElementAt(index);
        return trimUsed && v instanceof String ? ((String) v).trim() : v;
    }
}
