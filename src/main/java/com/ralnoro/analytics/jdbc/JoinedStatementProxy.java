/*
 * Makes two Statements act as one through a dynamic proxy that implements JoinedStatement.
 * Execution and getters go to the left statement and fall back to the right only when the left is
 * null. Setters, cancel, clearWarnings and close reach both. The result sets of both sides are
 * merged by JoinedResultSetProxy and cached in _resultset until the next execute, getMoreResults
 * or decouple. Batch calls, getMoreResults(int) and the key-returning execute and executeUpdate
 * overloads first call decouple, which leaves at most one statement, so they never run on a pair.
 */
package com.ralnoro.analytics.jdbc;

import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Statement;

public class JoinedStatementProxy extends StatementProxy {

    /**
     * The handler's class loader is not used; the interface's loader defines the proxy class, and
     * the new JoinedStatementProxy receives every call.
     */
    static public JoinedStatement newInstance(Statement left, Statement right) {
        JoinedStatement joined = (JoinedStatement)Proxy
            .newProxyInstance(JoinedStatement.class.getClassLoader()
                , new Class[]{JoinedStatement.class}
                , new JoinedStatementProxy(left, right));

        return joined;
    }

    /**
     * Either side may be null, but the one-sided getters assume at least one is set.
     */
    public JoinedStatementProxy(Statement left, Statement right) {
        _left = left;
        _right = right;
    }


    public Statement left() {
        return _left;
    }
    private Statement _left;

    public Statement right() {
        return _right;
    }
    private Statement _right;

    /**
     * Same slot rules as the metadata join. With left S1 and right S2, joining S3 makes the right
     * a nested JoinedStatement of (S2, S3), so fan-out calls reach all three.
     */
    public void join(Statement statement) {
        if(statement == null) return;

        if(_left == null && _right != null) {
            _left = _right;
            _right = statement;
        }
        else if(_left == null)
            _left = statement;
        else if(_right == null)
            _right = statement;
        else
            _right = newInstance(_right, statement);
    }

    /**
     * The right is closed only when both sides exist, and any SQLException from that close is
     * discarded. A lone right is not closed; it moves into the left slot. For example, left null
     * and right S gives left S and right null. Dropping the cached joined result set means the
     * next getResultSet rebuilds it from the remaining statement.
     */
    public void decouple() {
        if(_left != null && _right != null) {
            try { _right.close(); } catch(SQLException e) { }
        }
        Statement kept = _left == null ? _right : _left;
        _left = kept;
        _right = null;

        _resultset = null;
    }

    /**
     * Runs on one statement only and returns that statement's own ResultSet, not a joined one.
     */
    public ResultSet executeQuery(String sql) throws SQLException {
        if(_left != null) return _left.executeQuery(sql);
        return _right.executeQuery(sql);
    }

    public int executeUpdate(String sql) throws SQLException {
        if(_left != null) return _left.executeUpdate(sql);
        return _right.executeUpdate(sql);
    }

    /**
     * Closes left then right. If the left's close throws, the exception propagates before the
     * right is reached.
     */
    public void close() throws SQLException {
        if(_left != null) _left.close();
        if(_right != null) _right.close();
    }

    public int getMaxFieldSize() throws SQLException {
        if(_left != null) return _left.getMaxFieldSize();
        return _right.getMaxFieldSize();
    }

    public void setMaxFieldSize(int max) throws SQLException {
        if(_left != null) _left.setMaxFieldSize(max);
        if(_right != null) _right.setMaxFieldSize(max);
    }

    public int getMaxRows() throws SQLException {
        if(_left != null) return _left.getMaxRows();
        return _right.getMaxRows();
    }

    public void setMaxRows(int max) throws SQLException {
        if(_left != null) _left.setMaxRows(max);
        if(_right != null) _right.setMaxRows(max);
    }

    public void setEscapeProcessing(boolean enable) throws SQLException {
        if(_left != null) _left.setEscapeProcessing(enable);
        if(_right != null) _right.setEscapeProcessing(enable);
    }

    public int getQueryTimeout() throws SQLException {
        if(_left != null) return _left.getQueryTimeout();
        return _right.getQueryTimeout();
    }

    public void setQueryTimeout(int seconds) throws SQLException {
        if(_left != null) _left.setQueryTimeout(seconds);
        if(_right != null) _right.setQueryTimeout(seconds);
    }

    public void cancel() throws SQLException {
        if(_left != null) _left.cancel();
        if(_right != null) _right.cancel();
    }

    /**
     * Only one side's warning chain is returned; the right's warnings are seen only when there is
     * no left.
     */
    public SQLWarning getWarnings() throws SQLException {
        if(_left != null) return _left.getWarnings();
        return _right.getWarnings();
    }

    public void clearWarnings() throws SQLException {
        if(_left != null) _left.clearWarnings();
        if(_right != null) _right.clearWarnings();
    }

    public void setCursorName(String name) throws SQLException {
        if(_left != null) _left.setCursorName(name);
        if(_right != null) _right.setCursorName(name);
    }

    /**
     * The cache is cleared before running, so a later getResultSet asks the statements again
     * instead of returning a join from an earlier query.
     */
    public boolean execute(String sql) throws SQLException {
        _resultset = null;
        if(_left != null) return _left.execute(sql);
        return _right.execute(sql);
    }

    /**
     * For example, if only the left has a result, the cache holds a joined set of (leftRs, null).
     * If neither side has one, nothing is cached and null is returned, so the next call asks both
     * statements again.
     */
    public ResultSet getResultSet() throws SQLException {
        if(_resultset != null) return _resultset;

        ResultSet left = _left != null ? _left.getResultSet() : null;
        ResultSet right = _right != null ? _right.getResultSet() : null;

        if(left != null || right != null)
            _resultset = JoinedResultSetProxy.newInstance(left, right);

        return _resultset;
    }
    /**
     * Cached joined result. It is reset by execute(String), getMoreResults() and decouple.
     */
    private ResultSet _resultset;

    /**
     * Takes the larger of both counts. So -1 from both sides yields -1, and left
     * -1 with right 3 yields 3.
     */
    public int getUpdateCount() throws SQLException {
        // -1 is the JDBC value for no update count, so a null side leaves the other's count in
        // place.
        int count = -1;
        if(_left != null) count = Math.max(count, _left.getUpdateCount());
        if(_right != null) count = Math.max(count, _right.getUpdateCount());

        return count;
    }

    /**
     * The right advances only when the left reports no more results. For example, if the left
     * returns true, the right's current result is kept. The cache is cleared either way.
     */
    public boolean getMoreResults() throws SQLException {
        _resultset = null;
        boolean more = false;
        if(_left != null) more = _left.getMoreResults();
        if(_right != null && !more) more = _right.getMoreResults();

        return more;
    }

    public void setFetchDirection(int direction) throws SQLException {
        if(_left != null) _left.setFetchDirection(direction);
        if(_right != null) _right.setFetchDirection(direction);
    }

    public int getFetchDirection() throws SQLException {
        if(_left != null) return _left.getFetchDirection();
        return _right.getFetchDirection();
    }

    public void setFetchSize(int rows) throws SQLException {
        if(_left != null) _left.setFetchSize(rows);
        if(_right != null) _right.setFetchSize(rows);
    }

    public int getFetchSize() throws SQLException {
        if(_left != null) return _left.getFetchSize();
        return _right.getFetchSize();
    }

    public int getResultSetConcurrency() throws SQLException {
        if(_left != null) return _left.getResultSetConcurrency();
        return _right.getResultSetConcurrency();
    }

    public int getResultSetType() throws SQLException {
        if(_left != null) return _left.getResultSetType();
        return _right.getResultSetType();
    }

    /**
     * decouple closes the right, so after any batch call this object permanently wraps a single
     * statement.
     */
    public void addBatch(String sql) throws SQLException {
        decouple();
        if(_left != null) _left.addBatch(sql);
    }

    public void clearBatch() throws SQLException {
        decouple();
        if(_left != null) _left.clearBatch();
    }

    /**
     * Returns an empty array rather than null when no statement remains.
     */
    public int[] executeBatch() throws SQLException {
        decouple();
        if(_left != null) return _left.executeBatch();
        return new int[0];
    }

    public Connection getConnection() throws SQLException {
        if(_left != null) return _left.getConnection();
        return _right.getConnection();
    }

    /**
     * Runs only on the single statement left after decouple; with none, it reports no more
     * results.
     */
    public boolean getMoreResults(int current) throws SQLException {
        decouple();
        if(_left != null) return _left.getMoreResults(current);
        return false;
    }

    /**
     * The left's keys are used unless they are null or have no first row. The isBeforeFirst()
     * probe leaves the cursor in place; beforeFirst is only called on scrollable key result sets.
     */
    public ResultSet getGeneratedKeys() throws SQLException {
        ResultSet rs = null;
        if(_left != null) rs = _left.getGeneratedKeys();

        // For example, with both sides present and the left's keys empty, isBeforeFirst is false,
        // so the right's keys are fetched. With no right, the left's keys are returned even if
        // empty.
        boolean empty = rs == null || (_right != null && !rs.isBeforeFirst());
        if(_right != null && empty) rs = _right.getGeneratedKeys();

        if(rs != null && rs.getType() != ResultSet.TYPE_FORWARD_ONLY) rs.beforeFirst();
        return rs;
    }

    /**
     * After decouple only the left can run; 0 is returned when no statement is left.
     */
    public int executeUpdate(String sql, int autoGeneratedKeys) throws SQLException {
        decouple();
        if(_left != null) return _left.executeUpdate(sql, autoGeneratedKeys);
        return 0;
    }

    public int executeUpdate(String sql, int[] columnIndexes) throws SQLException {
        decouple();
        if(_left != null) return _left.executeUpdate(sql, columnIndexes);
        return 0;
    }

    public int executeUpdate(String sql, String[] columnNames) throws SQLException {
        decouple();
        if(_left != null) return _left.executeUpdate(sql, columnNames);
        return 0;
    }

    public boolean execute(String sql, int autoGeneratedKeys) throws SQLException {
        decouple();
        if(_left != null) return _left.execute(sql, autoGeneratedKeys);
        return false;
    }

    public boolean execute(String sql, int[] columnIndexes) throws SQLException {
        decouple();
        if(_left != null) return _left.execute(sql, columnIndexes);
        return false;
    }

    public boolean execute(String sql, String[] columnNames) throws SQLException {
        decouple();
        if(_left != null) return _left.execute(sql, columnNames);
        return false;
    }

    public int getResultSetHoldability() throws SQLException {
        if(_left != null) return _left.getResultSetHoldability();
        return _right.getResultSetHoldability();
    }

}
