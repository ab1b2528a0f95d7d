/*
 * Builds a single PROC SQL query for one data selection as a list of pieces: prepareSQL writes the
 * SELECT list and FROM table into one fixed text, then adds a GROUP BY when any output item
 * aggregates and always adds an ORDER BY, and writeSQL joins the pieces in that order. The GROUP
 * BY receives the ordinal positions recorded while the SELECT list is built. prepareSQL must run
 * before writeSQL, because the list is empty until then.
 */
package com.ralnoro.iquery.strategies.sas.oma.relational.composite.sas;

import com.ralnoro.iquery.generation2.GenerationException;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.BusinessQuery;
import com.ralnoro.iquery.metadata.business.BusinessQueryProperty;
import com.ralnoro.iquery.metadata.business.DataItemActionType;
import com.ralnoro.iquery.metadata.business.DataSelection;
import com.ralnoro.iquery.metadata.business.DataSource;
import com.ralnoro.iquery.metadata.business.DataSourceRelationalQuery;
import com.ralnoro.iquery.metadata.business.DataSourceTable;
import com.ralnoro.iquery.metadata.business.FilterItem;
import com.ralnoro.iquery.metadata.business.Role;
import com.ralnoro.iquery.metadata.business.SelectedItem;
import com.ralnoro.iquery.metadata.physical.SASLibrary;
import com.ralnoro.iquery.metadata.physical.Schema;
import com.ralnoro.iquery.strategies.sas.oma.relational.DataSelectionProcessorAbstract;
import com.ralnoro.iquery.strategies.sas.oma.relational.composite.SQLColumnAbstract;
import com.ralnoro.iquery.strategies.sas.oma.relational.composite.SQLComponentAbstract;
import com.ralnoro.iquery.strategies.sas.oma.relational.composite.SQLGroupByAbstract;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The SELECT of a data selection: its output items (DISTINCT where the query asks for distinct
 * values), FROM the tables that they read (a query read as a table is read from its temporary
 * table), GROUP BY its categories where it aggregates, ORDER BY its sort items. The pieces are kept
 * in a list, written one after the other.
 */
public class SQLSASComposite extends SQLComponentAbstract
{
    /**
     * Pieces in the order they are written; prepareSQL only appends, so each further call adds
     * every piece again.
     */
    private final List<SQLComponentAbstract> _compositeList = new ArrayList<SQLComponentAbstract>();
    /**
     * Output columns collected by prepareSQL, which adds to whatever list was set through
     * setSQLColumns.
     */
    private List<SQLColumnAbstract> _sqlColumns = new ArrayList<SQLColumnAbstract>();

    public List<SQLComponentAbstract> getCompositeList()
    {
        return _compositeList;
    }

    public void addComponent(SQLComponentAbstract component)
    {
        _compositeList.add(component);
    }

    @Override
    public List<SQLColumnAbstract> getSQLColumns()
    {
        return _sqlColumns;
    }

    public void setSQLColumns(List<SQLColumnAbstract> sqlColumns)
    {
        _sqlColumns = sqlColumns;
    }

    public void prepareSQL() throws GenerationException
    {
        // Filters need the translation of conditions into SQL, which is not here.
        List<FilterItem> filters = _dataSelection.getEffectiveFilters();
        // A null or empty filter list passes; any filter stops generation.
        if (filters != null && !filters.isEmpty())
            throw new GenerationException("The filters of " + _dataSelection.getID() + " cannot be written as SQL here");

        StringBuffer select = new StringBuffer("select ");
        if (_dataSelection.getQueryProperty(BusinessQueryProperty.RETURN_DISTINCT_VALUES))
            select.append("distinct ");
        // Positions are 1-based and count only output items, e.g. items A (output), B (hidden), C
        // (output) give A to 1 and C to 2; a repeated result set id keeps its later position.
        List<SQLColumnAbstract> columns = new ArrayList<SQLColumnAbstract>();
        Map<String, Integer> positions = new LinkedHashMap<String, Integer>();
        boolean aggregates = false;
        for (SelectedItem selectedItem : _dataSelection.getSelectedItems())
        {
            // Items whose role is not an output role are left out of the SELECT, its positions and
            // the aggregate test.
            if (!Role.isOutputResultRole(_dataSelection, selectedItem.getRole()))
                continue;
            SQLColumnAbstract column = _generateSelectColumn(selectedItem.getItem());
            // The separator goes before every column but the first.
            if (!columns.isEmpty())
                select.append(",\n\t");
            select.append(column.writeSQL());
            columns.add(column);
            positions.put(selectedItem.getItem().getResultSetID(), Integer.valueOf(columns.size()));
            // A single aggregated output item is enough to make the query grouped.
            aggregates |= selectedItem.getItem().getUsage() == DataItemActionType.USAGE_AGGREGATE;
        }
        _sqlColumns.addAll(columns);
        // generateFromTables throws when the items read from more than one table.
        select.append("\nfrom ").append(generateFromTables());
        addComponent(new Text(select.toString()));

        if (aggregates)
        {
            // The GROUP BY gets the same factory, data selection and processor before its
            // prepareSQL runs, since it is prepared here and not by the caller.
            SQLGroupByAbstract groupBy = new SQLSASGroupBy();
            groupBy.setSQLFactory(getSQLFactory());
            groupBy.setDataSelection(_dataSelection);
            groupBy.setDataSelectionProcessor(getDataSelectionProcessor());
            // Lets the GROUP BY write an item by its SELECT position instead of repeating its
            // expression.
            groupBy.setGroupByIdentifierPositions(positions);
            groupBy.prepareSQL();
            addComponent(groupBy);
        }
        // Added after the GROUP BY so the clauses are written in SQL order.
        addComponent(_generateOrderBy());
    }

    public String writeSQL()
    {
        return writeCompositeList(_compositeList);
    }

    /** The operator between the queries of a set operation, prepared. */
    protected SQLComponentAbstract _generateSetOperator() throws GenerationException
    {
        SQLSASSetOperator operator = new SQLSASSetOperator();
        operator.setDataSelection(_dataSelection);
        operator.setSQLFactory(getSQLFactory());
        operator.prepareSQL();
        return operator;
    }

    /** The ORDER BY clause of the data selection, prepared (it writes nothing where nothing is sorted). */
    protected SQLComponentAbstract _generateOrderBy() throws GenerationException
    {
        // Prepared from the same data selection and processor as this query, so it sees the same
        // items.
        SQLSASOrderBy orderBy = new SQLSASOrderBy();
        orderBy.setSQLFactory(getSQLFactory());
        orderBy.setDataSelection(_dataSelection);
        orderBy.setDataSelectionProcessor(getDataSelectionProcessor());
        orderBy.prepareSQL();
        return orderBy;
    }

    /**
     * The tables that the output items read, comma separated: a table as library.member, a query
     * read as a table as its temporary table.
     */
    private String generateFromTables() throws GenerationException
    {
        DataSelectionProcessorAbstract processor = getDataSelectionProcessor();
        List<String> tables = new ArrayList<String>();
        try
        {
            // Each source resolves to one table name; a source that is neither a query nor a
            // table, or a query that is not a data selection, leaves the name null and fails
            // below.
            for (DataSource dataSource : _dataSelection.getEffectiveDataSources())
            {
                String table = null;
                if (dataSource instanceof DataSourceRelationalQuery)
                {
                    BusinessQuery query = ((DataSourceRelationalQuery) dataSource).getBusinessQuery();
                    // The processor may create a new temporary table name here, numbering it in
                    // the order of the request.
                    if (query instanceof DataSelection)
                        table = processor.getTempTableName((DataSelection) query);
                }
                else if (dataSource instanceof DataSourceTable)
                {
                    DataSourceTable dataSourceTable = (DataSourceTable) dataSource;
                    Schema schema = dataSourceTable.getAccessPath() == null ? null : dataSourceTable.getAccessPath().getSchema();
                    // The library prefix comes only from a schema that is a SAS library; for
                    // example, libref "sales" with table identifier "orders" gives "sales.orders",
                    // while a blank libref leaves "orders".
                    String libref = (schema instanceof SASLibrary) ? ((SASLibrary) schema).getLibref() : null;
                    table = processor.generateTableIdentifier(dataSourceTable, processor.getLanguageID());
                    if (libref != null && libref.trim().length() > 0)
                        table = libref + "." + table;
                }
                if (table == null)
                    throw new GenerationException("The data source " + dataSource.getID() + " cannot be read here");
                // Two sources that resolve to the same name count as one table, so they do not
                // form a join.
                if (!tables.contains(table))
                    tables.add(table);
            }
        }
        catch (MetadataException e)
        {
            // Metadata failures surface as generation failures.
            throw new GenerationException(e);
        }
        // The FROM therefore names at most one table; a data selection with no sources gets an
        // empty FROM.
        if (tables.size() > 1)
            throw new GenerationException("The joins of " + _dataSelection.getID() + " cannot be written as SQL here");
        StringBuffer from = new StringBuffer();
        for (String table : tables)
            from.append(from.length() == 0 ? "" : ", ").append(table);
        return from.toString();
    }

    /** A piece of fixed text. */
    private static final class Text extends SQLComponentAbstract
    {
        /**
         * Written unchanged by writeSQL; nothing is prepared.
         */
        private final String _text;

        Text(String text)
        {
            _text = text;
        }

        public void prepareSQL()
        {
        }

        public String writeSQL()
        {
            return _text;
        }
    }
}
