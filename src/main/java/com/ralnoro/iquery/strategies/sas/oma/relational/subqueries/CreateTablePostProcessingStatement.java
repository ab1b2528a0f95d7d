package com.ralnoro.iquery.strategies.sas.oma.relational.subqueries;

import com.ralnoro.iquery.generation2.GenerationException;
import com.ralnoro.iquery.metadata.business.CreateTableDataSelection;
import com.ralnoro.iquery.strategies.sas.oma.relational.composite.SQLComponentAbstract;

/**
 * The post-processing command of a CREATE TABLE data selection, run after the program that
 * creates the table (none, none written).
 */
public class CreateTablePostProcessingStatement extends SQLComponentAbstract
{
    private String _command;

    public void prepareSQL() throws GenerationException
    {
        _command = ((CreateTableDataSelection) _dataSelection).getPostProcessingCommand();
    }

    public String writeSQL()
    {
        return (_command == null || _command.trim().length() == 0) ? "" : _command + "\n";
    }
}
