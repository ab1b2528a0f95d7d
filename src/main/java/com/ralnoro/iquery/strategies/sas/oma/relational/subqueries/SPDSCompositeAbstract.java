package com.ralnoro.iquery.strategies.sas.oma.relational.subqueries;

import com.ralnoro.iquery.strategies.sas.oma.relational.composite.SQLComponentAbstract;
import com.ralnoro.iquery.strategies.sas.oma.relational.composite.sas.SQLSASComposite;

import java.util.ArrayList;
import java.util.List;

/**
 * A whole program of the query: the statements before PROC SQL (pre-processing), the start of
 * PROC SQL, its statements (the composite list), its end, then the steps after it
 * (post-processing; whether PROC SQL is open at the end of these is kept). The LIBNAME statements
 * that the temporary tables need are the processor's, not part of the text.
 */
public abstract class SPDSCompositeAbstract extends SQLSASComposite
{
    protected final List<SQLComponentAbstract> _preprocessingCompositeList = new ArrayList<SQLComponentAbstract>();
    protected final List<SQLComponentAbstract> _startProcSql = new ArrayList<SQLComponentAbstract>();
    protected final List<SQLComponentAbstract> _endProcSql = new ArrayList<SQLComponentAbstract>();
    protected final List<SQLComponentAbstract> _postprocessingCompositeList = new ArrayList<SQLComponentAbstract>();
    protected boolean _postprocessingCompositeListInProcSQL = false;

    public String writeSQL()
    {
        StringBuffer sql = new StringBuffer();
        sql.append(writeCompositeList(_preprocessingCompositeList));
        sql.append(writeCompositeList(_startProcSql));
        sql.append(super.writeSQL());
        sql.append(writeCompositeList(_endProcSql));
        sql.append(writeCompositeList(_postprocessingCompositeList));
        return sql.toString();
    }
}
