package com.ralnoro.iquery.strategies.sas.oma.relational;

import com.ralnoro.iquery.metadata.business.BusinessQueryProperty;
import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.iquery.metadata.business.DataSelection;
import com.ralnoro.iquery.metadata.business.Role;
import com.ralnoro.iquery.metadata.business.impl.EffectiveObjectsCache;
import com.ralnoro.iquery.strategies.sas.oma.GenerationUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds what the relational SQL generation of one data selection shares between its pieces: the
 * data selection, the language the code is written in (1 PROC SQL, 2 SPDS, 3 TS SQL), whether
 * explicit SPDS is turned off, and the temporary tables (their names and whether each is a view)
 * of the data selection and its subqueries. The subclasses analyse the query: its subqueries,
 * which of them need a temporary table, and which items post-processing needs.
 */
public abstract class DataSelectionProcessorAbstract
{
    /** PROC SQL. */
    public static final int LANGUAGE_SAS = 1;
    /** SPDS SQL. */
    public static final int LANGUAGE_SPDS = 2;
    /** TS SQL (the federated server's SQL). */
    public static final int LANGUAGE_TSSQL = 3;

    private final DataSelection _dataSelection;
    private int _languageID = LANGUAGE_SAS;
    private boolean _disableExplicitSPDS = false;
    private final Map<DataSelection, String> _tempTableNames = new HashMap<DataSelection, String>();
    private final Map<DataSelection, Boolean> _tempTableIsView = new HashMap<DataSelection, Boolean>();
    private final EffectiveObjectsCache _effectiveObjectsCache = new EffectiveObjectsCache();

    protected DataSelectionProcessorAbstract(DataSelection dataSelection)
    {
        _dataSelection = dataSelection;
    }

    /** The data selection whose code is generated. */
    public DataSelection getDataSelection()
    {
        return _dataSelection;
    }

    /** The data selection that the query really reads; the same one unless a subclass unwraps it. */
    public DataSelection getActualDataSelection()
    {
        return _dataSelection;
    }

    public int getLanguageID()
    {
        return _languageID;
    }

    public void setLanguageID(int languageID)
    {
        _languageID = languageID;
    }

    public void setDisableExplicitSPDS(boolean disable)
    {
        _disableExplicitSPDS = disable;
    }

    public boolean isDisableExplicitSPDS()
    {
        return _disableExplicitSPDS;
    }

    /** Whether the code is SPDS SQL (never where explicit SPDS is turned off). */
    public boolean isSPDS()
    {
        return !_disableExplicitSPDS && _languageID == LANGUAGE_SPDS;
    }

    /** Whether the code is TS SQL. */
    public boolean isTSSQL() throws com.ralnoro.iquery.generation2.GenerationException
    {
        return _languageID == LANGUAGE_TSSQL;
    }

    /** Records the temporary table that holds the rows of a data selection. */
    public void putTempTableName(DataSelection dataSelection, String tableName)
    {
        _tempTableNames.put(dataSelection, tableName);
    }

    /** The temporary table recorded for the data selection, or null. */
    public String getTempTableName(DataSelection dataSelection)
    {
        return _tempTableNames.get(dataSelection);
    }

    public void setTempTableIsView(DataSelection dataSelection, boolean isView)
    {
        _tempTableIsView.put(dataSelection, Boolean.valueOf(isView));
    }

    /**
     * Whether the temporary table of the data selection is a view: as set, else as the data
     * selection's TEMP_IS_VIEW property says.
     */
    public boolean getTempTableIsView(DataSelection dataSelection)
    {
        Boolean isView = _tempTableIsView.get(dataSelection);
        if (isView != null)
            return isView.booleanValue();
        return dataSelection != null && dataSelection.getQueryProperty(BusinessQueryProperty.TEMP_IS_VIEW);
    }

    /** The items of the data selection in the order of their sort precedence. */
    public List<DataItem> getEffectiveSortOrderPrecedence(DataSelection dataSelection)
    {
        return dataSelection.getEffectiveSortOrderPrecedence();
    }

    /** A column of the result set (by its result set id) as an identifier of the code's language. */
    public String generateColumnIdentifier(String resultSetID)
    {
        return GenerationUtil.generateEscapedIdentifier(resultSetID, _languageID);
    }

    /**
     * A column name as an identifier: of the code's language where it is written in the SQL
     * (inSql), else of the DATA step.
     */
    public String generateColumnIdentifier(String name, boolean inSql)
    {
        return inSql ? generateColumnIdentifier(name) : generateDataStepVar(name);
    }

    /** A column of the result set as an identifier of the language given, after the table alias where one is given. */
    public String generateColumnIdentifier(String resultSetID, String tableAlias, int languageID)
    {
        String identifier = GenerationUtil.generateEscapedIdentifier(resultSetID, languageID);
        return (tableAlias == null) ? identifier : tableAlias + "." + identifier;
    }

    /** The table of a table data source as an identifier of the language given. */
    public String generateTableIdentifier(com.ralnoro.iquery.metadata.business.DataSourceTable table, int languageID)
        throws com.ralnoro.iquery.generation2.GenerationException
    {
        try
        {
            return GenerationUtil.generateEscapedIdentifier(table.getTable().getSasName(), languageID);
        }
        catch (com.ralnoro.iquery.metadata.MetadataException e)
        {
            throw new com.ralnoro.iquery.generation2.GenerationException(e);
        }
    }

    /** A table name as an identifier of the code's language. */
    public String generateTableIdentifier(String tableName)
    {
        return GenerationUtil.generateEscapedIdentifier(tableName, _languageID);
    }

    /** A DATA step variable for the result set id (the DATA step is written whatever the SQL's language). */
    public String generateDataStepVar(String resultSetID)
    {
        return GenerationUtil.generateEscapedIdentifier(resultSetID, LANGUAGE_SAS);
    }

    /** The effective objects of the data selection and its subqueries, each worked out once for the query. */
    public EffectiveObjectsCache getEffectiveObjectsCache()
    {
        return _effectiveObjectsCache;
    }

    /** The subqueries of the data selection. */
    public abstract List<DataSelection> getAllSubqueries();

    /** The subqueries that are data sources of the query (a query read as a table), which are always run first. */
    public abstract List<DataSelection> getDSRQSubqueries();

    /** The LIBNAME statements that the temporary tables need. */
    public abstract List<String> getLibnameStatements() throws com.ralnoro.iquery.generation2.GenerationException;

    /** The texts of the queries that tables of the query are defined by. */
    public abstract List<String> getQueryTablesTexts() throws com.ralnoro.iquery.generation2.GenerationException;

    /** The logs of the earlier runs of those queries. */
    public abstract List<String> getQueryTablesPrepareLogs() throws com.ralnoro.iquery.generation2.GenerationException;

    /** Whether the rows of the data selection go into a temporary table first. */
    public abstract boolean isTempTable(DataSelection dataSelection);

    /** Whether a temporary table may be a view. */
    public abstract boolean isTempViewAllowed();

    /** The library of the temporary tables. */
    public abstract String getTempLibname();

    /** Whether post-processing needs the item in the role given. */
    public abstract boolean isNeededForPostProcess(DataSelection dataSelection, DataItem item, Role role);
}
