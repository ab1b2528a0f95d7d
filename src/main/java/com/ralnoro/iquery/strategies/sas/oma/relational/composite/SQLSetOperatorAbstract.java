package com.ralnoro.iquery.strategies.sas.oma.relational.composite;

import com.ralnoro.iquery.metadata.business.SetOperationType;

/**
 * The operator between the queries of a set operation data selection.
 */
public abstract class SQLSetOperatorAbstract extends SQLComponentAbstract
{
    /** The SQL keywords of the set operation (UNION, UNION ALL, INTERSECT, EXCEPT); none gives "". */
    protected String returnSQLSetOperationType(SetOperationType setOperationType)
    {
        return (setOperationType == null) ? "" : setOperationType.getSQLKeyword();
    }
}
