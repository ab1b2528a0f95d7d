package com.ralnoro.iquery.strategies.sas.oma.relational.composite;

import com.ralnoro.iquery.generation2.GenerationException;
import com.ralnoro.iquery.metadata.business.DataSelection;
import com.ralnoro.iquery.strategies.sas.oma.relational.DataSelectionProcessorAbstract;

/**
 * Makes the pieces of the SQL of one language (and the processor that they share).
 */
public interface SQLFactoryInterface
{
    DataSelectionProcessorAbstract newDataSelectionProcessor(DataSelection dataSelection) throws GenerationException;

    /** The query of a subquery (child) data selection. */
    SQLComponentAbstract createSQLChildComposite(DataSelection dataSelection) throws GenerationException;

    SQLColumnAbstract createSQLSelectColumn();

    SQLColumnAbstract createSQLOrderByColumn();

    SQLColumnAbstract createSQLGroupByColumn();
}
