package com.ralnoro.iquery.strategies.sas.oma.relational.composite;

import com.ralnoro.iquery.IQueryServicesRuntimeException;
import com.ralnoro.iquery.generation2.GenerationException;
import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.iquery.metadata.business.DataSelection;
import com.ralnoro.iquery.strategies.sas.oma.relational.DataSelectionProcessorAbstract;

import java.util.Collections;
import java.util.List;

/**
 * One piece of the generated SQL (a clause, a column, a statement or a whole query): prepareSQL
 * works out its text from the data selection, writeSQL returns it. A piece knows the data
 * selection, the processor that the pieces of one query share, and the factory that makes the
 * pieces below it.
 */
public abstract class SQLComponentAbstract
{
    protected DataSelection _dataSelection;
    protected DataSelectionProcessorAbstract _dataSelectionProcessor;
    private SQLFactoryInterface _sqlFactory;

    public abstract void prepareSQL() throws GenerationException;

    public abstract String writeSQL();

    public DataSelection getDataSelection()
    {
        return _dataSelection;
    }

    public void setDataSelection(DataSelection dataSelection)
    {
        _dataSelection = dataSelection;
    }

    /**
     * The processor of the query; where none is set, the factory makes one for the data selection
     * (and it is kept).
     */
    public DataSelectionProcessorAbstract getDataSelectionProcessor()
    {
        if (_dataSelectionProcessor == null && _sqlFactory != null && _dataSelection != null)
        {
            try
            {
                _dataSelectionProcessor = _sqlFactory.newDataSelectionProcessor(_dataSelection);
            }
            catch (GenerationException e)
            {
                throw new IQueryServicesRuntimeException(e);
            }
        }
        return _dataSelectionProcessor;
    }

    public void setDataSelectionProcessor(DataSelectionProcessorAbstract dataSelectionProcessor)
    {
        _dataSelectionProcessor = dataSelectionProcessor;
    }

    public SQLFactoryInterface getSQLFactory()
    {
        return _sqlFactory;
    }

    public void setSQLFactory(SQLFactoryInterface sqlFactory)
    {
        _sqlFactory = sqlFactory;
    }

    /** The columns that the piece selects; a piece that selects none has an empty list. */
    public List<SQLColumnAbstract> getSQLColumns()
    {
        return Collections.emptyList();
    }

    /** The text of the pieces one after the other; none (or no list) gives "". */
    protected String writeCompositeList(List<SQLComponentAbstract> compositeList)
    {
        StringBuffer sql = new StringBuffer();
        if (compositeList != null)
        {
            for (SQLComponentAbstract component : compositeList)
            {
                String text = component.writeSQL();
                if (text != null)
                    sql.append(text);
            }
        }
        return sql.toString();
    }

    /** A SELECT column of the item, prepared. */
    protected SQLColumnAbstract _generateSelectColumn(DataItem item) throws GenerationException
    {
        return _prepareColumn(getSQLFactory().createSQLSelectColumn(), item);
    }

    /** An ORDER BY column of the item (with its sort direction), prepared. */
    protected SQLColumnAbstract _generateOrderByColumn(DataItem item) throws GenerationException
    {
        return _prepareColumn(getSQLFactory().createSQLOrderByColumn(), item);
    }

    /** A GROUP BY column of the item, prepared. */
    protected SQLColumnAbstract _generateGroupByColumn(DataItem item) throws GenerationException
    {
        return _prepareColumn(getSQLFactory().createSQLGroupByColumn(), item);
    }

    private SQLColumnAbstract _prepareColumn(SQLColumnAbstract column, DataItem item) throws GenerationException
    {
        column.setSQLFactory(getSQLFactory());
        column.setDataSelection(_dataSelection);
        column.setDataSelectionProcessor(getDataSelectionProcessor());
        column.setItem(item);
        column.prepareSQL();
        return column;
    }
}
