/*
 * Builds and runs the JDBC statements of the warranty persistence readers and writers, and turns
 * column values back into domain types. SQL text comes from Schema by key for this instance's
 * session. executePreparedStatement joins a statement key's text with an optional where key's
 * text, replaces {n} marks with parameter marks or binds plain ? marks in order, collects the
 * bound values through addValues and toColumnValue, then runs the statement through the retry loop
 * of execute. constructSqlString instead writes the arguments into the text as SQL literals. The
 * retry settings are static, so every instance and thread shares them, while the session and task
 * are fixed per instance.
 */
package com.ralnoro.analytics.mfg.warranty.core.persistence.sql;

import com.ralnoro.analytics.mfg.queue.task.TaskInterface;
import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.AnalysisExecutionType;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.AnalysisStatus;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.AutoUpdateType;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.ReportGroupType;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.EnumeratedType;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.LogicalOperator;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.UserIdentity;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.ErrorCode;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataSelectionType;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataTypeLevel;
import com.ralnoro.analytics.mfg.warranty.coreapi.message.client.MessageImportanceType;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.AnalysisBatchType;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.ProjectNodeType;
import com.ralnoro.analytics.mfg.warranty.coreapi.user.client.LocaleDescriptor;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SearchOption;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputFieldType;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputFieldValue;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.ExportAdhocTableOptions;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.LookupTableMetadata;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.NumericInputFieldValidator;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.ColumnSortOrder;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.DefaultRow;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.DefaultRowKey;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.SortDirection;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableColumnMetadata;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableDescriptor;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableFilter;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableMetadata;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * JDBC helpers of the warranty mid tier's readers and writers: SQL looked up by key in the
 * libraries' SQL files (see {@link Schema}), values bound as statement parameters, and column
 * values read back into the domain types.
 *
 * <p>In the SQL text, <code>{n}</code> marks the place of the n-th argument (a collection or array
 * argument stands for a list of values, as in <code>IN ({0})</code>); text without such marks takes
 * its arguments at its <code>?</code> marks in order (a list argument there is one value, its items
 * comma separated). A where key's text is appended to the
 * statement's text, with its own arguments.</p>
 */
public class SQLUtil {

    private static final Logger LOG = Logger.getLogger(SQLUtil.class.getName());

    /** Token of a child table's name in the SQL of child tables */
    public static final String CHILD_TABLE_TOKEN = "%CHILDTABLE%";

    /**
     * Matches one argument mark such as {0} or {12}; group 1 holds the digits, used as an index
     * into the argument array, so "IN ({0})" takes args[0].
     */
    private static final Pattern ARG_MARK = Pattern.compile("\\{(\\d+)\\}");

    /**
     * Stored forms of a boolean: toColumnValue and createBooleanSQLColumnValue write these, and
     * getBooleanColumnValue also accepts 1 and true when reading.
     */
    private static final String TRUE_VALUE = "Y";
    private static final String FALSE_VALUE = "N";
    /**
     * Separator of list values held in one column: joinedValue writes it with no spaces, and
     * splitAndTrim splits on it and trims each part.
     */
    private static final String LIST_DELIMITER = ",";

    /**
     * Static, so one setting holds for every SQLUtil; with the default of one try, execute does
     * not retry a failing statement until setJDBCSpinLockMaxTries raises it.
     */
    private static int _spinLockMaxTries = 1;
    /**
     * With the default of zero, execute retries at once without waiting.
     */
    private static long _spinLockSleepMilliseconds = 0;

    /**
     * May be null; logSql and AttributeFilterUtil both check for that before they read the user
     * identity from it.
     */
    private final SessionInfo _sessionInfo;
    private final TaskInterface _task;

    public SQLUtil(SessionInfo si, TaskInterface task) {
        _sessionInfo = si;
        _task = task;
    }

    public SessionInfo getSessionInfo() {
        return _sessionInfo;
    }

    /** Tries of a statement that fails because its table is locked */
    public static void setJDBCSpinLockMaxTries(int tries) {
        // Clamped so that execute always makes at least one attempt; 0 or -3 become 1.
        _spinLockMaxTries = Math.max(1, tries);
    }

    /** Wait between two such tries */
    public static void setJDBCSpinLockSleepMilliseconds(long millis) {
        // Negative waits become zero, because Thread.sleep rejects a negative time with
        // IllegalArgumentException.
        _spinLockSleepMilliseconds = Math.max(0, millis);
    }

    public String getSqlString(String sqlKey) {
        // The session is passed along with the key, so each lookup is made for this instance's
        // session.
        return Schema.getSqlString(sqlKey, _sessionInfo);
    }

    public void logSql(String sql) {
        // The guard avoids building the user prefix when FINE is off; the prefix is the user's
        // internal representation and is left out when there is no session or no user.
        if (LOG.isLoggable(Level.FINE)) {
            String user = (_sessionInfo != null && _sessionInfo.getUserIdentity() != null)
                    ? _sessionInfo.getUserIdentity().getInternalRep() : null;
            LOG.fine((user != null ? user + ": " : "") + sql);
        }
    }

    // ------------------------------------------------------------------ statements

    /**
     * Runs the SQL of sqlKey (with sqlArgs) and of whereKey (with whereArgs); the caller reads
     * the statement's result set and closes it with {@link #closeStatement(Statement)}.
     */
    public Statement executeStatement(Connection dbx, String sqlKey, Object[] sqlArgs,
            String whereKey, Object[] whereArgs) throws SQLException {
        // sqlIsText is false here, so sqlKey is always looked up as a key of the SQL files.
        return executePreparedStatement(dbx, sqlKey, sqlArgs, whereKey, whereArgs, false);
    }

    /**
     * Prepares and runs a statement. sqlIsText says that sqlKey already is the SQL text (made
     * by one of the construct methods) rather than a key of the SQL files.
     */
    public PreparedStatement executePreparedStatement(Connection dbx, String sqlKey, Object[] sqlArgs,
            String whereKey, Object[] whereArgs, boolean sqlIsText) throws SQLException {
        // The bind values of the statement part and the where part gather in one list in the order
        // their marks are written, so the where values follow the statement's values when the
        // parameters are set.
        List binds = new ArrayList();
        String sql = bindArgs(sqlIsText ? sqlKey : getSqlString(sqlKey), sqlArgs, binds);
        if (whereKey != null) {
            // The where text follows the statement text after one space; its {n} marks count from
            // 0 against whereArgs, not on from sqlArgs.
            sql = sql + " " + bindArgs(getSqlString(whereKey), whereArgs, binds);
        }
        logSql(sql);
        // If prepareStatement itself throws, nothing is open yet and the exception simply
        // propagates.
        PreparedStatement ps = dbx.prepareStatement(sql);
        try {
            setParameters(ps, binds);
            execute(ps);
        } catch (SQLException e) {
            closeStatement(ps);
            throw e;
        }
        return ps;
    }

    /** Runs a statement prepared earlier again, with other arguments */
    public PreparedStatement executePreparedStatement(PreparedStatement ps, Object[] sqlArgs, Object[] whereArgs)
            throws SQLException {
        // Rebinding uses addValues alone, so each list or array argument spreads into one value
        // per item, as it did at a {n} mark when the statement was first prepared; the items must
        // number as many as the marks made then, e.g. a statement prepared with three items at {0}
        // needs three items again.
        List binds = new ArrayList();
        addValues(sqlArgs, binds);
        addValues(whereArgs, binds);
        // Drops the earlier run's values so that none carry over into this run.
        ps.clearParameters();
        setParameters(ps, binds);
        execute(ps);
        return ps;
    }

    /** Runs the SQL of sqlKey with args on a statement of the caller's (e.g. a drop of a table) */
    public void executeSql(Statement stmt, String sqlKey, Object[] args, boolean throwOnError) throws SQLException {
        // The arguments are written in as literals because the caller's plain Statement takes no
        // parameters.
        String sql = constructSqlString(sqlKey, args, null, null);
        logSql(sql);
        try {
            stmt.execute(sql);
        } catch (SQLException e) {
            // With throwOnError false a failure is logged at FINE and the method returns normally,
            // so the caller cannot tell that the statement failed.
            if (throwOnError) {
                throw e;
            }
            LOG.log(Level.FINE, sql, e);
        }
    }

    /**
     * The SQL text of sqlKey and whereKey with the arguments written in as SQL literals, for the
     * statements that take no parameters.
     */
    public String constructSqlString(String sqlKey, Object[] sqlArgs, String whereKey, Object[] whereArgs) {
        // With null sqlArgs, literalArgs returns the looked-up text unchanged, {n} marks included.
        String sql = literalArgs(getSqlString(sqlKey), sqlArgs);
        if (whereKey != null) {
            sql = sql + " " + literalArgs(getSqlString(whereKey), whereArgs);
        }
        return sql;
    }

    /** The where clause and arguments of an attribute filter */
    public AttributeFilterUtil newAttributeFilterUtil(com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.AttributeFilter af) {
        // The filter util reads this instance's session for the owner argument and this instance's
        // lookup for the where text.
        return new AttributeFilterUtil(this, af);
    }

    /** The SQL that counts the rows of a library's table, with the table's own where clause (or none) */
    public String constructSelectCountSQL(String libraryName, String tableName, String whereClause) {
        // e.g. library LIB, table T and clause "a = 1" give SELECT COUNT(*) FROM LIB.T WHERE a =
        // 1; a blank library or clause is left out.
        StringBuilder sql = new StringBuilder("SELECT COUNT(*) FROM ");
        if (!isNullOrEmpty(libraryName)) {
            sql.append(libraryName).append('.');
        }
        sql.append(tableName);
        if (!isNullOrEmpty(whereClause)) {
            String where = whereClause.trim();
            // The case-blind check keeps a clause that already starts with "WHERE " as it is, so
            // "where a = 1" gives ... FROM LIB.T where a = 1 with no second WHERE.
            sql.append(where.regionMatches(true, 0, "WHERE ", 0, 6) ? " " : " WHERE ").append(where);
        }
        return sql.toString();
    }

    /** The SQL of sqlKey for the child table tableName */
    public String getChildTableSQL(String tableName, String sqlKey) {
        // String.replace swaps every occurrence of the token and reads it literally, not as a
        // regular expression.
        return getSqlString(sqlKey).replace(CHILD_TABLE_TOKEN, tableName);
    }

    /** The SQL of sqlKey for the child table of a product build option component (PBO_ and its ID) */
    public String getChildTableSQL(ID pbocId, String sqlKey) {
        // tableNamePart turns the ID's internal representation into letters, digits and
        // underscores before the prefix is added.
        return getChildTableSQL("PBO_" + tableNamePart(pbocId), sqlKey);
    }

    /** The name of an analysis' options child table */
    public String createAOChildTableName(ID analId) {
        // Same rule as the product build option tables, with the prefix AO_.
        return "AO_" + tableNamePart(analId);
    }

    /** The name of a data selection's attributes child table */
    public String createDSChildTableName(ID dataSelectionId) {
        // Same rule with the prefix DS_.
        return "DS_" + tableNamePart(dataSelectionId);
    }

    public void closeStatement(Statement stmt) {
        // Null is accepted so that a finally block can pass a statement that was never assigned,
        // as getCount in DomainObjectHandler does.
        if (stmt == null) {
            return;
        }
        try {
            stmt.close();
        } catch (SQLException e) {
            // A failure to close is only logged, so it does not replace an exception that is
            // already leaving the caller's try block.
            LOG.log(Level.FINE, "close", e);
        }
    }

    // ------------------------------------------------------------------ column values

    public String getStringColumnValue(ResultSet rs, int columnIdx) throws SQLException {
        String value = rs.getString(columnIdx);
        // Values are trimmed, so padded text reads without its leading and trailing blanks; SQL
        // NULL stays null.
        return (value == null) ? null : value.trim();
    }

    public ID getIdColumnValue(ResultSet rs, int columnIdx) throws SQLException {
        String value = getStringColumnValue(rs, columnIdx);
        // A blank column, like a null one, gives null rather than an ID.
        return isNullOrEmpty(value) ? null : new ID(value);
    }

    public List getIdListColumnValue(ResultSet rs, int columnIdx) throws SQLException {
        List ids = new ArrayList();
        // A null column gives an empty list, and blank parts are skipped, so "A, B,,C" gives the
        // three IDs A, B and C.
        for (Object value : splitAndTrim(getStringColumnValue(rs, columnIdx))) {
            ids.add(new ID((String) value));
        }
        return ids;
    }

    public List getStringListColumnValue(ResultSet rs, int columnIdx) throws SQLException {
        return splitAndTrim(getStringColumnValue(rs, columnIdx));
    }

    public Date getDateColumnValue(ResultSet rs, int columnIdx) throws SQLException {
        Timestamp ts = rs.getTimestamp(columnIdx);
        // Only the milliseconds of the Timestamp are kept, as a plain java.util.Date.
        return (ts == null) ? null : new Date(ts.getTime());
    }

    public boolean getBooleanColumnValue(ResultSet rs, int columnIdx) throws SQLException {
        String value = getStringColumnValue(rs, columnIdx);
        // True for Y or y, 1, or true in any case; null, N and any other text read as false.
        return value != null && (TRUE_VALUE.equalsIgnoreCase(value) || "1".equals(value)
                || "true".equalsIgnoreCase(value));
    }

    public Integer getIntegerColumnValue(ResultSet rs, int columnIdx) throws SQLException {
        // getInt returns 0 for SQL NULL, so wasNull is what tells a stored 0 from a missing value.
        int value = rs.getInt(columnIdx);
        return rs.wasNull() ? null : Integer.valueOf(value);
    }

    public Integer getIntegerColumnValue(ResultSet rs, String columnName) throws SQLException {
        // findColumn throws SQLException when the result set has no column of that name.
        return getIntegerColumnValue(rs, rs.findColumn(columnName));
    }

    public Object getObjectColumnValue(ResultSet rs, int columnIdx) throws SQLException {
        Object value = rs.getObject(columnIdx);
        // Only String values are trimmed; numbers, dates and other objects pass through as the
        // driver returns them.
        return (value instanceof String) ? ((String) value).trim() : value;
    }

    public Object getObjectColumnValue(ResultSet rs, String columnName) throws SQLException {
        return getObjectColumnValue(rs, rs.findColumn(columnName));
    }

    public BigDecimal getDecimalColumnValue(ResultSet rs, int columnIdx, int precision) throws SQLException {
        BigDecimal value = rs.getBigDecimal(columnIdx);
        // A negative precision keeps the value's own scale; otherwise it is rounded half up, e.g.
        // 2.345 at precision 2 gives 2.35 and 2.344 gives 2.34.
        return (value == null || precision < 0) ? value : value.setScale(precision, BigDecimal.ROUND_HALF_UP);
    }

    /** The count of a count query's result (its first row's first column) */
    public Integer getCountValue(ResultSet rs) throws SQLException {
        // Moves the cursor one row and reads only that row; an empty result gives null, which
        // getCount in DomainObjectHandler turns into 0.
        return rs.next() ? Integer.valueOf(rs.getInt(1)) : null;
    }

    public UserIdentity getUserIdentityColumnValue(ResultSet rs, int columnIdx) throws SQLException {
        String name = getStringColumnValue(rs, columnIdx);
        // The stored name is passed as both arguments of the identity.
        return isNullOrEmpty(name) ? null : new UserIdentity(name, name);
    }

    public Locale getLocaleColumnValue(ResultSet rs, int columnIdx) throws SQLException {
        String code = getStringColumnValue(rs, columnIdx);
        return isNullOrEmpty(code) ? null : LocaleDescriptor.createLocale(code);
    }

    public LogicalOperator getLogicalOperatorColumnValue(ResultSet rs, int columnIdx) throws SQLException {
        String rep = getStringColumnValue(rs, columnIdx);
        // A blank column gives null; otherwise the stored text is passed to the operator's lookup
        // by internal representation.
        return isNullOrEmpty(rep) ? null : LogicalOperator.getLogicalOperatorFromInternalRepresentation(rep);
    }

    public MessageImportanceType getMessageImportanceTypeColumnValue(ResultSet rs, int columnIdx) throws SQLException {
        Integer ord = getIntegerColumnValue(rs, columnIdx);
        // SQL NULL gives null; otherwise the stored number is looked up as the type's ordinal.
        return (ord == null) ? null : MessageImportanceType.getTypeByOrdinal(ord.intValue());
    }

    /** The error code whose resource key the column holds */
    public ErrorCode getAnalysisErrorCodeColumnValue(ResultSet rs, int columnIdx) throws SQLException {
        // A blank column gives null; a key that no constant has throws SQLException, so an unknown
        // stored key fails the whole read.
        String key = getStringColumnValue(rs, columnIdx);
        if (isNullOrEmpty(key)) {
            return null;
        }
        // getFields lists public fields only, inherited ones included; a static field whose
        // declared type is ErrorCode or a subtype of it counts as a constant, and the scan is
        // repeated on each call.
        for (Field f : ErrorCode.class.getFields()) {
            if (Modifier.isStatic(f.getModifiers()) && ErrorCode.class.isAssignableFrom(f.getType())) {
                try {
                    ErrorCode code = (ErrorCode) f.get(null);
                    if (code != null && key.equals(code.getRBKey())) {
                        return code;
                    }
                } catch (IllegalAccessException e) {
                    // not a public constant
                }
            }
        }
        throw new SQLException("No error code has the key " + key);
    }

    public AnalysisStatus getAnalysisStatusColumnValue(ResultSet rs, int columnIdx) throws SQLException {
        // Each enumerated reader here goes through getEnumeratedColumnValue: SQL NULL gives null,
        // and an ordinal with no constant throws SQLException.
        return (AnalysisStatus) getEnumeratedColumnValue(rs, columnIdx, AnalysisStatus.class);
    }

    public AnalysisBatchType getAnalysisBatchTypeColumnValue(ResultSet rs, int columnIdx) throws SQLException {
        return (AnalysisBatchType) getEnumeratedColumnValue(rs, columnIdx, AnalysisBatchType.class);
    }

    public AnalysisExecutionType getAnalysisExecutionTypeColumnValue(ResultSet rs, int columnIdx) throws SQLException {
        return (AnalysisExecutionType) getEnumeratedColumnValue(rs, columnIdx, AnalysisExecutionType.class);
    }

    public AutoUpdateType getAutoUpdateTypeColumnValue(ResultSet rs, int columnIdx) throws SQLException {
        return (AutoUpdateType) getEnumeratedColumnValue(rs, columnIdx, AutoUpdateType.class);
    }

    public DataSelectionType getDataSelectionTypeColumnValue(ResultSet rs, int columnIdx) throws SQLException {
        return (DataSelectionType) getEnumeratedColumnValue(rs, columnIdx, DataSelectionType.class);
    }

    public DataTypeLevel getDataTypeLevelColumnValue(ResultSet rs, int columnIdx) throws SQLException {
        return (DataTypeLevel) getEnumeratedColumnValue(rs, columnIdx, DataTypeLevel.class);
    }

    public com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.WorkspaceFlag getWorkspaceFlagColumnValue(ResultSet rs, int columnIdx) throws SQLException {
        return (com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.WorkspaceFlag) getEnumeratedColumnValue(rs, columnIdx,
                com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.WorkspaceFlag.class);
    }

    public ProjectNodeType getProjectNodeTypeColumnValue(ResultSet rs, int columnIdx) throws SQLException {
        return (ProjectNodeType) getEnumeratedColumnValue(rs, columnIdx, ProjectNodeType.class);
    }

    public com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIStatus getEIStatusColumnValue(ResultSet rs, int columnIdx) throws SQLException {
        return (com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIStatus) getEnumeratedColumnValue(rs, columnIdx,
                com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIStatus.class);
    }

    public ReportGroupType getReportGroupTypeColumnValue(ResultSet rs, int columnIdx) throws SQLException {
        return (ReportGroupType) getEnumeratedColumnValue(rs, columnIdx, ReportGroupType.class);
    }

    /** The analysis status that a stored status code stands for (null for no or an unknown code) */
    public static AnalysisStatus getAnalysisStatusForCode(String code) {
        // Unlike the column readers, this returns null for a blank, non-numeric or unknown code
        // instead of throwing.
        if (code == null || code.trim().length() == 0) {
            return null;
        }
        try {
            // The code is trimmed before parsing, so " 3 " is read as ordinal 3.
            return (AnalysisStatus) enumeratedFor(AnalysisStatus.class, Integer.parseInt(code.trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** The column value that stands for a boolean */
    public static String createBooleanSQLColumnValue(boolean flag) {
        return flag ? TRUE_VALUE : FALSE_VALUE;
    }

    public boolean isNullOrEmpty(String value) {
        // Whitespace-only text counts as empty, so "  " is treated like null by every reader that
        // calls this.
        return value == null || value.trim().length() == 0;
    }

    /** The values of a list stored in one column (comma separated), each trimmed */
    public List splitAndTrim(String value) {
        List values = new ArrayList();
        if (value == null) {
            return values;
        }
        // e.g. " a, ,b " gives [a, b]: each part is trimmed and blank parts are dropped.
        for (String part : value.split(LIST_DELIMITER)) {
            String trimmed = part.trim();
            if (trimmed.length() > 0) {
                values.add(trimmed);
            }
        }
        return values;
    }

    // ------------------------------------------------------------------ helpers

    // ------------------------------------------------------------------ table rows

    /**
     * The select of a library table's columns (in the metadata's column order) with the table's
     * own where clause, the filter's column searches and the sort order; the values of the
     * searches are added to args, one for each parameter mark.
     */
    public String constructSelectSQL(TableMetadata tableMeta, TableFilter filter, ColumnSortOrder sortOrder, ArrayList args) {
        TableDescriptor td = tableMeta.getTableDescriptor();
        StringBuilder sql = new StringBuilder("SELECT ");
        List columns = tableMeta.getColumnMetadata();
        // Column names are written as the metadata has them, unquoted, in its list order.
        for (int i = 0; i < columns.size(); i++) {
            sql.append(i == 0 ? "" : ", ").append(((TableColumnMetadata) columns.get(i)).getName());
        }
        sql.append(" FROM ");
        if (td.getLibrary() != null && !isNullOrEmpty(td.getLibrary().getName())) {
            sql.append(td.getLibrary().getName()).append('.');
        }
        sql.append(td.getName());
        // Each condition is wrapped in parentheses and joined with AND, so an OR inside the
        // table's own clause or inside a search stays within its group, e.g. clause a=1 and an
        // exclusion on B give WHERE (a=1) AND (B IS NOT NULL).
        List conditions = new ArrayList();
        if (!isNullOrEmpty(tableMeta.getWhereClause())) {
            conditions.add(tableMeta.getWhereClause());
        }
        if (filter != null && filter.hasColumnSearchEntries()) {
            for (Object e : filter.getColumnSearchEntries()) {
                TableFilter.ColumnSearchEntry entry = (TableFilter.ColumnSearchEntry) e;
                String column = entry.getColumnMetadata().getName();
                // An entry with no option or no words adds no search condition, but its
                // missing-data exclusion still applies.
                if (entry.getColumnSearchOption() != null && entry.getWords() != null && !entry.getWords().isEmpty()) {
                    // args gets its values in the same order as the ? marks are written, and the
                    // caller binds them in that order.
                    conditions.add(constructSearchCondition(column, entry.getColumnSearchOption(), entry.getWords(), args));
                }
                if (Boolean.TRUE.equals(entry.getExcludeMissingData())) {
                    conditions.add(column + " IS NOT NULL");
                }
            }
        }
        for (int i = 0; i < conditions.size(); i++) {
            sql.append(i == 0 ? " WHERE (" : " AND (").append(conditions.get(i)).append(')');
        }
        if (sortOrder != null && sortOrder.hasColumns()) {
            List sortColumns = sortOrder.getColumns();
            for (int i = 0; i < sortColumns.size(); i++) {
                TableColumnMetadata column = (TableColumnMetadata) sortColumns.get(i);
                sql.append(i == 0 ? " ORDER BY " : ", ").append(column.getName());
                // A column sorts DESC only when the order names DESCENDING for it; any other
                // direction, none included, sorts ascending.
                sql.append(SortDirection.DESCENDING.equals(sortOrder.getSortDirection(column)) ? " DESC" : " ASC");
            }
        }
        return sql.toString();
    }

    /** The condition of one column search, its values added to args */
    private String constructSearchCondition(String column, SearchOption option, List words, ArrayList args) {
        // The LIKE searches compare the upper-cased column with upper-cased patterns, so they
        // ignore case; the IN and comparison options use the column and the words as given.
        String upper = "UPPER(" + column + ")";
        if (option.equals(SearchOption.CONTAINS_ONE_OR_MORE_WORDS) || option.equals(SearchOption.CONTAINS_ANY_OR_THEIR_RELATED_WORDS)) {
            // The any-word and related-word options join one LIKE per word with OR, e.g. words red
            // and tire give UPPER(C) LIKE ? OR UPPER(C) LIKE ? with args %RED% and %TIRE%.
            return likeConditions(upper, " LIKE ", " OR ", "%", words, "%", args);
        } else if (option.equals(SearchOption.CONTAINS_ALL_THE_WORDS) || option.equals(SearchOption.CONTAINS_ALL_OR_THEIR_RELATED_WORDS)) {
            return likeConditions(upper, " LIKE ", " AND ", "%", words, "%", args);
        } else if (option.equals(SearchOption.CONTAINS_THE_EXACT_PHRASE)) {
            // The phrase options join the words with spaces into one pattern, e.g. red and tire
            // give the single argument %RED TIRE%.
            return likeConditions(upper, " LIKE ", " OR ", "%", phrase(words), "%", args);
        } else if (option.equals(SearchOption.STARTS_WITH_ONE_OR_MORE_WORDS)) {
            return likeConditions(upper, " LIKE ", " OR ", "", words, "%", args);
        } else if (option.equals(SearchOption.STARTS_WITH_THE_EXACT_PHRASE)) {
            return likeConditions(upper, " LIKE ", " OR ", "", phrase(words), "%", args);
        } else if (option.equals(SearchOption.ENDS_WITH_ONE_OR_MORE_WORDS)) {
            return likeConditions(upper, " LIKE ", " OR ", "%", words, "", args);
        } else if (option.equals(SearchOption.ENDS_WITH_THE_EXACT_PHRASE)) {
            return likeConditions(upper, " LIKE ", " OR ", "%", phrase(words), "", args);
        } else if (option.equals(SearchOption.NOT_CONTAINING_ANY_WORDS)) {
            // Here every word must be absent (NOT LIKE joined by AND); the next option negates the
            // all-words match instead, so there a row missing only one word passes.
            return likeConditions(upper, " NOT LIKE ", " AND ", "%", words, "%", args);
        } else if (option.equals(SearchOption.NOT_CONTAINING_ALL_WORDS)) {
            return "NOT (" + likeConditions(upper, " LIKE ", " AND ", "%", words, "%", args) + ")";
        } else if (option.equals(SearchOption.INTERNAL_EQUAL_TO_ONE_OR_MORE_VALUES)) {
            // One ? per word with the raw word as its value; the words are never empty here, since
            // constructSelectSQL skips entries without words.
            StringBuilder in = new StringBuilder(column).append(" IN (");
            for (int i = 0; i < words.size(); i++) {
                in.append(i == 0 ? "?" : ", ?");
                args.add(words.get(i));
            }
            return in.append(')').toString();
        }
        // Each remaining option maps to one operator, and the negated ones to the opposite
        // operator, e.g. NOT_GREATER_THAN becomes <=; only the first word is bound.
        String[][] comparisons = {
            { "EQUAL_TO", "=" }, { "GREATER_THAN", ">" }, { "LESS_THAN", "<" },
            { "GREATER_THAN_OR_EQUAL_TO", ">=" }, { "LESS_THAN_OR_EQUAL_TO", "<=" }, { "NOT_EQUAL_TO", "<>" },
            { "NOT_GREATER_THAN", "<=" }, { "NOT_LESS_THAN", ">=" },
            { "NOT_GREATER_THAN_OR_EQUAL_TO", "<" }, { "NOT_LESS_THAN_OR_EQUAL_TO", ">" } };
        for (String[] comparison : comparisons) {
            // Options are matched by the name of their public static field in SearchOption, looked
            // up reflectively on each pass.
            if (option.equals(searchOptionNamed(comparison[0]))) {
                args.add(words.get(0));
                return column + " " + comparison[1] + " ?";
            }
        }
        // An option in none of these lists fails the whole select.
        throw new IllegalArgumentException("No SQL for the search option " + option);
    }

    private String likeConditions(String column, String like, String join, String before, List words, String after, ArrayList args) {
        StringBuilder sql = new StringBuilder();
        for (int i = 0; i < words.size(); i++) {
            // Terms are joined by the given AND or OR, and each pattern goes into args in the same
            // order as its ? mark.
            sql.append(i == 0 ? "" : join).append(column).append(like).append('?');
            // String.valueOf lets non-string words be used; toUpperCase uses the default locale.
            args.add(before + String.valueOf(words.get(i)).toUpperCase() + after);
        }
        return sql.toString();
    }

    /** The words as one phrase */
    private List phrase(List words) {
        // The words are joined with single spaces in list order into a one-item list, so the LIKE
        // helper writes a single term.
        StringBuilder phrase = new StringBuilder();
        for (Object word : words) {
            phrase.append(phrase.length() == 0 ? "" : " ").append(word);
        }
        List one = new ArrayList();
        one.add(phrase.toString());
        return one;
    }

    private static SearchOption searchOptionNamed(String name) {
        try {
            return (SearchOption) SearchOption.class.getField(name).get(null);
        } catch (Exception e) {
            // Any reflective failure, such as a SearchOption with no field of that name, becomes
            // an IllegalStateException carrying the name.
            throw new IllegalStateException(name, e);
        }
    }

    /**
     * Runs the select of a lookup table's value and label columns for the rows whose value is the
     * actual value of one of the input field values (within the table's own where clause).
     */
    public PreparedStatement executeValidateInputFieldValuesSQL(Connection dbx, LookupTableMetadata lookup, List values)
            throws SQLException {
        TableDescriptor td = lookup.getTableDescriptor();
        String valueColumn = lookup.getColumnMetadata(lookup.getValueColumnIndex()).getName();
        StringBuilder sql = new StringBuilder("SELECT ").append(valueColumn).append(", ")
                .append(lookup.getColumnMetadata(lookup.getLabelColumnIndex()).getName()).append(" FROM ");
        if (td.getLibrary() != null && !isNullOrEmpty(td.getLibrary().getName())) {
            sql.append(td.getLibrary().getName()).append('.');
        }
        sql.append(td.getName()).append(" WHERE ");
        if (!isNullOrEmpty(lookup.getWhereClause())) {
            // The lookup's own clause is parenthesized before AND, so an OR inside it cannot widen
            // the value test.
            sql.append('(').append(lookup.getWhereClause()).append(") AND ");
        }
        sql.append(valueColumn).append(" IN (");
        // One ? per value with its actual value as the argument, e.g. two values give valueColumn
        // IN (?, ?).
        Object[] args = new Object[values.size()];
        for (int i = 0; i < args.length; i++) {
            sql.append(i == 0 ? "?" : ", ?");
            args[i] = ((InputFieldValue) values.get(i)).getActualValue();
        }
        // With no values the list becomes IN (NULL), which matches no row, because IN () is not
        // valid SQL.
        if (args.length == 0) {
            sql.append("NULL");
        }
        sql.append(')');
        // The text has no {n} marks, so bindArgs binds the arguments at the ? marks in order; an
        // actual value that is itself a list or array is joined with commas into one value.
        return executePreparedStatement(dbx, sql.toString(), args, null, null, true);
    }

    /**
     * The select of a lookup table's value and label columns (within the table's own where clause);
     * with limiting values, of the rows whose value is one of them, the mark {0} standing for
     * their values (bound by executeSelectLookupTableSQL).
     */
    public String constructSelectLookupTableSQL(LookupTableMetadata lookup, List limitingValues) {
        TableDescriptor td = lookup.getTableDescriptor();
        String valueColumn = lookup.getColumnMetadata(lookup.getValueColumnIndex()).getName();
        StringBuilder sql = new StringBuilder("SELECT ").append(valueColumn).append(", ")
                .append(lookup.getColumnMetadata(lookup.getLabelColumnIndex()).getName()).append(" FROM ");
        if (td.getLibrary() != null && !isNullOrEmpty(td.getLibrary().getName())) {
            sql.append(td.getLibrary().getName()).append('.');
        }
        sql.append(td.getName());
        boolean where = !isNullOrEmpty(lookup.getWhereClause());
        if (where) {
            sql.append(" WHERE (").append(lookup.getWhereClause()).append(')');
        }
        if (limitingValues != null) {
            // {0} stays in the text for executeSelectLookupTableSQL; a null list adds no limit,
            // while an empty list later gives IN (NULL) and so no rows.
            sql.append(where ? " AND " : " WHERE ").append(valueColumn).append(" IN ({0})");
        }
        return sql.toString();
    }

    /** Runs the select of constructSelectLookupTableSQL with the limiting values bound */
    public PreparedStatement executeSelectLookupTableSQL(Connection dbx, String sql, List limitingValues)
            throws SQLException {
        // The values go in as one list argument, so bindArgs turns {0} into one ? per value; null
        // limiting values give null args and nothing is bound.
        Object[] args = limitingValues == null ? null : new Object[] { getLookupValues(limitingValues) };
        return executePreparedStatement(dbx, sql, args, null, null, true);
    }

    /** The values of a lookup's limiting values (the actual value of an input field value) */
    public List getLookupValues(List limitingValues) {
        if (limitingValues == null) {
            return null;
        }
        List values = new ArrayList(limitingValues.size());
        for (Iterator i = limitingValues.iterator(); i.hasNext();) {
            Object value = i.next();
            // Input field values give their actual value and any other object is kept as it is, so
            // both kinds can be mixed in one list.
            values.add(value instanceof InputFieldValue ? ((InputFieldValue) value).getActualValue() : value);
        }
        return values;
    }

    /** The creation of the table of an export, one column a column of its metadata, of the column's type */
    public String constructTableCreateSQL(ExportAdhocTableOptions toExport) {
        TableMetadata tableMeta = toExport.getTableMeta();
        StringBuilder sql = new StringBuilder("CREATE TABLE ").append(tableName(tableMeta.getTableDescriptor())).append(" (");
        List columns = tableMeta.getColumnMetadata();
        for (int i = 0; i < columns.size(); i++) {
            TableColumnMetadata column = (TableColumnMetadata) columns.get(i);
            InputFieldType type = column.getType();
            String sqlType;
            // Dates and times get their SQL types, integers INTEGER, decimal, currency and percent
            // DOUBLE PRECISION, and every other type, a missing one included, VARCHAR(1024).
            if (InputFieldType.DATE.equals(type)) {
                sqlType = "DATE";
            } else if (InputFieldType.TIME.equals(type)) {
                sqlType = "TIME";
            } else if (InputFieldType.DATE_TIME.equals(type)) {
                sqlType = "TIMESTAMP";
            } else if (InputFieldType.INTEGER.equals(type)) {
                sqlType = "INTEGER";
            } else if (InputFieldType.DECIMAL.equals(type) || InputFieldType.CURRENCY.equals(type)
                    || InputFieldType.PERCENT.equals(type)) {
                sqlType = "DOUBLE PRECISION";
            } else {
                sqlType = "VARCHAR(1024)";
            }
            sql.append(i == 0 ? "" : ", ").append(column.getName()).append(' ').append(sqlType);
        }
        return sql.append(')').toString();
    }

    /** The insert of a row of columnCount values into the table */
    public String prepateTableInsertSQL(TableDescriptor td, int columnCount) {
        // No column list is written, so values go in by the table's column position; columnCount
        // must match the table's columns, e.g. 3 gives VALUES (?, ?, ?).
        StringBuilder sql = new StringBuilder("INSERT INTO ").append(tableName(td)).append(" VALUES (");
        for (int i = 0; i < columnCount; i++) {
            sql.append(i == 0 ? "?" : ", ?");
        }
        return sql.append(')').toString();
    }

    /** The table's name with its library's */
    private String tableName(TableDescriptor td) {
        // Same rule as the other builders: a missing or blank library name leaves the table name
        // alone.
        if (td.getLibrary() != null && !isNullOrEmpty(td.getLibrary().getName())) {
            return td.getLibrary().getName() + "." + td.getName();
        }
        return td.getName();
    }

    /** The decimals that a numeric column shows (its validator's), -1 for a column of another validator */
    public int getMaxFractionDigitsCountForRounding(TableColumnMetadata column) {
        // e.g. a numeric validator with two maximum fraction digits gives 2, which
        // getDecimalColumnValue can take as its precision; -1 there leaves a value unrounded.
        if (column.getValidator() instanceof NumericInputFieldValidator) {
            return ((NumericInputFieldValidator) column.getValidator()).getMaxFractionDigits();
        }
        return -1;
    }

    /** Reads every row of the result set, each value from the column's position, into rows */
    public void readEntireResultSetIntoRows(ResultSet rs, TableMetadata tableMeta, List rows) throws SQLException {
        // Reads each value by its column's stored index.
        readEntireResultSetIntoRows(rs, tableMeta, rows, false);
    }

    /**
     * Reads every row of the result set into rows: the values in the metadata's column order and
     * the row's key of its key columns (none where the table has no key column); byColumnName
     * reads a value from the column of its name rather than of its position.
     */
    public void readEntireResultSetIntoRows(ResultSet rs, TableMetadata tableMeta, List rows, boolean byColumnName) throws SQLException {
        List columns = tableMeta.getColumnMetadata();
        // Rows are appended to the caller's list, which is not cleared first; the cursor ends
        // after the last row.
        while (rs.next()) {
            List<Object> values = new ArrayList<Object>(columns.size());
            LinkedHashMap key = new LinkedHashMap();
            for (Object c : columns) {
                TableColumnMetadata column = (TableColumnMetadata) c;
                // By name calls findColumn for each value of each row; by position uses the
                // column's stored index, not its place in the metadata list.
                Object value = byColumnName ? getObjectColumnValue(rs, column.getName())
                        : getObjectColumnValue(rs, column.getColumnIndex());
                values.add(value);
                // The LinkedHashMap keeps key entries in the metadata's column order, so a key of
                // columns A and B holds A first.
                if (tableMeta.isKeyColumn(column.getName())) {
                    key.put(column.getName(), value);
                }
            }
            // A row of a table without key columns gets a null key rather than an empty one.
            rows.add(new DefaultRow(key.isEmpty() ? null : new DefaultRowKey(key), values));
        }
    }

    /** The constant of type whose ordinal value the column holds */
    private EnumeratedType getEnumeratedColumnValue(ResultSet rs, int columnIdx, Class type) throws SQLException {
        Integer ord = getIntegerColumnValue(rs, columnIdx);
        if (ord == null) {
            return null;
        }
        // A stored ordinal with no constant throws, e.g. code 9 with no such status gives "No
        // AnalysisStatus has the code 9".
        EnumeratedType value = enumeratedFor(type, ord.intValue());
        if (value == null) {
            throw new SQLException("No " + type.getSimpleName() + " has the code " + ord);
        }
        return value;
    }

    /** The public constant of type with the ordinal value ord */
    private static EnumeratedType enumeratedFor(Class type, int ord) {
        // Takes the first public static field, of the type or a subtype, whose ordinal value
        // equals ord; if two constants share an ordinal, which one wins depends on getFields,
        // whose order is not fixed.
        for (Field f : type.getFields()) {
            if (Modifier.isStatic(f.getModifiers()) && type.isAssignableFrom(f.getType())) {
                try {
                    EnumeratedType value = (EnumeratedType) f.get(null);
                    if (value != null && value.getOrdinalValue() == ord) {
                        return value;
                    }
                } catch (IllegalAccessException e) {
                    // not a public constant
                }
            }
        }
        return null;
    }

    private void execute(PreparedStatement ps) throws SQLException {
        // Any SQLException counts as a failed try; e.g. with 3 tries and 100 ms, a statement
        // failing three times throws its third exception after about 200 ms of waiting.
        for (int tries = 1; ; tries++) {
            try {
                ps.execute();
                return;
            } catch (SQLException e) {
                if (tries >= _spinLockMaxTries) {
                    throw e;
                }
                try {
                    Thread.sleep(_spinLockSleepMilliseconds);
                } catch (InterruptedException ie) {
                    // An interrupt during the wait restores the thread's interrupt flag and ends
                    // the tries with the last SQL error.
                    Thread.currentThread().interrupt();
                    throw e;
                }
            }
        }
    }

    /** Puts parameter marks for args in sql, adding the values to bind to binds */
    private String bindArgs(String sql, Object[] args, List binds) {
        Matcher m = ARG_MARK.matcher(sql);
        // Text with any {n} mark is bound by its marks alone; otherwise each argument goes to the
        // next ? in order.
        if (!m.find()) {
            // At ? marks each argument is one column value: a list is stored as its items' values,
            // comma separated (as the readers' list columns read it)
            for (int i = 0; args != null && i < args.length; i++) {
                // e.g. args {id, [a, b]} bind the ID's internal representation and the single
                // string a,b.
                binds.add((args[i] instanceof Collection || args[i] instanceof Object[]) ? joinedValue(args[i]) : toColumnValue(args[i]));
            }
            return sql;
        }
        StringBuffer sb = new StringBuffer();
        do {
            int idx = Integer.parseInt(m.group(1));
            // Marks bind in the order they appear, so {1} before {0} or a repeated {0} is allowed;
            // an index past the end, or null args, takes one null value.
            Object arg = (args != null && idx < args.length) ? args[idx] : null;
            List values = new ArrayList();
            // A list or array argument spreads into one ? per item, e.g. {0} with [x, y, z]
            // becomes ?, ?, ? and adds three values.
            addValues(new Object[] {arg}, values);
            StringBuilder marks = new StringBuilder();
            for (int i = 0; i < values.size(); i++) {
                marks.append(i == 0 ? "?" : ", ?");
            }
            if (values.isEmpty()) {
                // An empty list leaves no value, so NULL takes the marks' place, giving IN (NULL)
                // rather than an invalid IN ().
                marks.append("NULL");
            }
            binds.addAll(values);
            // quoteReplacement stops appendReplacement from reading any $ or \ as a group
            // reference.
            m.appendReplacement(sb, Matcher.quoteReplacement(marks.toString()));
        } while (m.find());
        m.appendTail(sb);
        return sb.toString();
    }

    private String literalArgs(String sql, Object[] args) {
        // Null args leave the {n} marks in the text; otherwise each mark becomes its argument's
        // literals, and an index past the end is written as NULL.
        if (args == null) {
            return sql;
        }
        Matcher m = ARG_MARK.matcher(sql);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            int idx = Integer.parseInt(m.group(1));
            List values = new ArrayList();
            addValues(new Object[] {idx < args.length ? args[idx] : null}, values);
            StringBuilder text = new StringBuilder();
            for (int i = 0; i < values.size(); i++) {
                if (i > 0) {
                    text.append(", ");
                }
                text.append(literal(values.get(i)));
            }
            // e.g. {0} with [1, it's] becomes 1, 'it''s', and an empty list becomes NULL.
            m.appendReplacement(sb, Matcher.quoteReplacement(values.isEmpty() ? "NULL" : text.toString()));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    private static String literal(Object value) {
        // Values arrive here after toColumnValue, so booleans come as Y or N, dates as Timestamps
        // and enumerated types as Integer ordinals.
        if (value == null) {
            return "NULL";
        }
        if (value instanceof Number) {
            return value.toString();
        }
        if (value instanceof Timestamp) {
            return "TIMESTAMP '" + value + "'";
        }
        // Anything but a number or a Timestamp is quoted as a string, with each single quote
        // doubled.
        return "'" + value.toString().replace("'", "''") + "'";
    }

    /** The values to bind for args: lists and arrays give their items, domain types their stored form */
    private void addValues(Object[] args, List binds) {
        // A null args array adds nothing, while a null element adds one null value.
        if (args == null) {
            return;
        }
        for (Object arg : args) {
            // Nested lists and arrays are flattened depth first, e.g. [a, [b, c]] adds a, b and c;
            // Object[] matches arrays of objects only, so an int[] stays one value.
            if (arg instanceof Collection) {
                addValues(((Collection) arg).toArray(), binds);
            } else if (arg instanceof Object[]) {
                addValues((Object[]) arg, binds);
            } else {
                binds.add(toColumnValue(arg));
            }
        }
    }

    /** A list's items' column values, comma separated */
    private String joinedValue(Object list) {
        List values = new ArrayList();
        // The items pass through addValues first, so IDs and booleans are joined in their stored
        // form, e.g. true and false give Y,N; an empty list gives the empty string.
        addValues(new Object[] {list}, values);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < values.size(); i++) {
            sb.append(i == 0 ? "" : LIST_DELIMITER).append(values.get(i));
        }
        return sb.toString();
    }

    private static Object toColumnValue(Object arg) {
        // Report categories go in as their ID, IDs of either type and user identities as their
        // internal representation, enumerated types as their ordinal, and booleans as Y or N.
        if (arg instanceof com.ralnoro.analytics.mfg.warranty.coreapi.report.client.ReportCategory) {
            return toColumnValue(((com.ralnoro.analytics.mfg.warranty.coreapi.report.client.ReportCategory) arg).getId());
        } else if (arg instanceof ID) {
            return ((ID) arg).getInternalRep();
        } else if (arg instanceof com.ralnoro.analytics.mfg.warranty.coreapi.client.ID) {
            return ((com.ralnoro.analytics.mfg.warranty.coreapi.client.ID) arg).getInternalRep();
        } else if (arg instanceof UserIdentity) {
            return ((UserIdentity) arg).getInternalRep();
        } else if (arg instanceof EnumeratedType) {
            return Integer.valueOf(((EnumeratedType) arg).getOrdinalValue());
        } else if (arg instanceof Boolean) {
            return createBooleanSQLColumnValue(((Boolean) arg).booleanValue());
        } else if (arg instanceof Date && !(arg instanceof Timestamp)) {
            return new Timestamp(((Date) arg).getTime());
        } else if (arg instanceof Locale) {
            // Locales are stored in their toString form.
            return arg.toString();
        } else if (arg instanceof SqlLikeArg) {
            SqlLikeArg like = (SqlLikeArg) arg;
            // The inner argument is converted first and then made a LIKE pattern, e.g. an ID whose
            // internal representation is AB gives AB% under STARTS_WITH.
            Object value = toColumnValue(like.getArg());
            if (like.getConstraint() == SqlLikeArg.STARTS_WITH) {
                return value + "%";
            } else if (like.getConstraint() == SqlLikeArg.ENDS_WITH) {
                return "%" + value;
            }
            // Any other constraint matches the value anywhere in the column.
            return "%" + value + "%";
        }
        // Anything else, null, strings and numbers included, goes in unchanged.
        return arg;
    }

    private static void setParameters(PreparedStatement ps, List binds) throws SQLException {
        for (int i = 0; i < binds.size(); i++) {
            // JDBC parameters count from 1, so binds[0] fills parameter 1; setObject leaves the
            // mapping of each value's type to the driver.
            ps.setObject(i + 1, binds.get(i));
        }
    }

    private static String tableNamePart(ID id) {
        // Each character outside letters, digits and underscore becomes an underscore, so the ID
        // can stand in a table name, e.g. 12.ab-C gives 12_ab_C.
        return id.getInternalRep().replaceAll("[^A-Za-z0-9_]", "_");
    }
}
