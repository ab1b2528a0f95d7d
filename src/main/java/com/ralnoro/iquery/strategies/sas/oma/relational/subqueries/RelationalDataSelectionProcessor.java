package com.ralnoro.iquery.strategies.sas.oma.relational.subqueries;

import com.ralnoro.iquery.generation2.GenerationException;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.BusinessQuery;
import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.iquery.metadata.business.DataSelection;
import com.ralnoro.iquery.metadata.business.DataSource;
import com.ralnoro.iquery.metadata.business.DataSourceRelationalQuery;
import com.ralnoro.iquery.metadata.business.Role;
import com.ralnoro.iquery.metadata.business.SetOperationDataSelection;
import com.ralnoro.iquery.strategies.sas.oma.relational.DataSelectionProcessorAbstract;

import java.util.ArrayList;
import java.util.List;

/**
 * The processor of a relational query: its subqueries are the queries that it reads as tables
 * and the queries of its set operations, found from the inside out (a subquery's own subqueries
 * before it); the temporary libraries, LIBNAME statements and in-memory query tables come from
 * {@link TempLibnameGeneration}, worked out once for the query. A temporary table that has no
 * name yet is named in the temporary library by the order it is asked for (T1, T2 ...).
 */
public class RelationalDataSelectionProcessor extends DataSelectionProcessorAbstract
{
    private List<DataSelection> _allSubqueries;
    private List<DataSelection> _dsrqSubqueries;
    private TempLibnameGeneration _tempLibnameGeneration;
    private int _tempTableCount = 0;

    public RelationalDataSelectionProcessor(DataSelection dataSelection)
    {
        super(dataSelection);
    }

    public List<DataSelection> getAllSubqueries()
    {
        findSubqueries();
        return _allSubqueries;
    }

    public List<DataSelection> getDSRQSubqueries()
    {
        findSubqueries();
        return _dsrqSubqueries;
    }

    /** Works out the queries that the data selection reads before it is generated. */
    public void populate()
    {
        findSubqueries();
    }

    private void findSubqueries()
    {
        if (_allSubqueries != null)
            return;
        _allSubqueries = new ArrayList<DataSelection>();
        _dsrqSubqueries = new ArrayList<DataSelection>();
        addSubqueries(getDataSelection());
    }

    private void addSubqueries(DataSelection dataSelection)
    {
        for (DataSelection child : getChildQueries(dataSelection))
        {
            boolean setOperationQuery = dataSelection instanceof SetOperationDataSelection
                && ((SetOperationDataSelection) dataSelection).getDataSelections().contains(child);
            if (!setOperationQuery && !_dsrqSubqueries.contains(child))
                _dsrqSubqueries.add(child);
            if (_allSubqueries.contains(child))
                continue;
            addSubqueries(child);
            _allSubqueries.add(child);
        }
    }

    /** The queries of a set operation, then the queries that the data selection reads as tables. */
    static List<DataSelection> getChildQueries(DataSelection dataSelection)
    {
        List<DataSelection> children = new ArrayList<DataSelection>();
        if (dataSelection instanceof SetOperationDataSelection)
            children.addAll(((SetOperationDataSelection) dataSelection).getDataSelections());
        try
        {
            for (DataSource dataSource : dataSelection.getEffectiveDataSources())
            {
                if (dataSource instanceof DataSourceRelationalQuery)
                {
                    BusinessQuery query = ((DataSourceRelationalQuery) dataSource).getBusinessQuery();
                    if (query instanceof DataSelection && !children.contains(query))
                        children.add((DataSelection) query);
                }
            }
        }
        catch (MetadataException e)
        {
            throw new com.ralnoro.iquery.IQueryServicesRuntimeException(e);
        }
        return children;
    }

    private TempLibnameGeneration getTempLibnameGeneration() throws GenerationException
    {
        if (_tempLibnameGeneration == null)
        {
            TempLibnameGeneration generation = new TempLibnameGeneration(this);
            generation.populateTempLibnames(getDataSelection());
            _tempLibnameGeneration = generation;
        }
        return _tempLibnameGeneration;
    }

    /** The temporary table of the data selection: as recorded, else a new one in the temporary library where it needs one or it is the query itself. */
    @Override
    public String getTempTableName(DataSelection dataSelection)
    {
        String name = super.getTempTableName(dataSelection);
        if (name == null && (dataSelection == getDataSelection() || isTempTable(dataSelection)))
        {
            name = getTempLibname() + "." + generateTableIdentifier("T" + (++_tempTableCount));
            putTempTableName(dataSelection, name);
        }
        return name;
    }

    public List<String> getLibnameStatements() throws GenerationException
    {
        return new ArrayList<String>(getTempLibnameGeneration().getLibnameStatements());
    }

    public List<String> getQueryTablesTexts() throws GenerationException
    {
        return getTempLibnameGeneration().getQueryTablesTexts();
    }

    public List<String> getQueryTablesPrepareLogs() throws GenerationException
    {
        return getTempLibnameGeneration().getQueryTablesPrepareLogs();
    }

    /** A query read as a table, and a query that a later step works on, is first put into a temporary table. */
    public boolean isTempTable(DataSelection dataSelection)
    {
        return getDSRQSubqueries().contains(dataSelection) || new TempLibnameGeneration(this).isTempTable(dataSelection);
    }

    public boolean isTempViewAllowed()
    {
        try
        {
            return getTempLibnameGeneration().isCreateViewAllowed();
        }
        catch (GenerationException e)
        {
            throw new com.ralnoro.iquery.IQueryServicesRuntimeException(e);
        }
    }

    public String getTempLibname()
    {
        try
        {
            return getTempLibnameGeneration().getTempLibname();
        }
        catch (GenerationException e)
        {
            throw new com.ralnoro.iquery.IQueryServicesRuntimeException(e);
        }
    }

    /** Post-processing works on the output of the query: it needs the items of its output roles and the items that have steps. */
    public boolean isNeededForPostProcess(DataSelection dataSelection, DataItem item, Role role)
    {
        return item.hasSteps() || Role.isOutputResultRole(dataSelection, role);
    }
}
