package com.ralnoro.iquery.strategies.sas.oma.relational.subqueries;

import com.ralnoro.iquery.generation2.GenerationException;
import com.ralnoro.iquery.metadata.business.BusinessQueryProperty;
import com.ralnoro.iquery.metadata.business.DataSelection;
import com.ralnoro.iquery.metadata.business.SetOperationDataSelection;
import com.ralnoro.iquery.strategies.sas.oma.relational.DataSelectionProcessorAbstract;
import com.ralnoro.iquery.strategies.sas.oma.relational.composite.SQLComponentAbstract;

import java.util.List;

/**
 * Makes the rows of a table distinct after PROC SQL, where the query asks for distinct values
 * and its SELECT cannot say so: a set operation, whose queries are joined by its operator.
 */
public class DistinctDataStep
{
    private DistinctDataStep()
    {
    }

    public static boolean isNeeded(DataSelection dataSelection, boolean isChildQuery)
    {
        return dataSelection instanceof SetOperationDataSelection
            && dataSelection.getQueryProperty(BusinessQueryProperty.RETURN_DISTINCT_VALUES);
    }

    /**
     * PROC SORT NODUPKEY of the input table into the output table (outside PROC SQL, which is
     * ended where it is open); returns whether PROC SQL is open after it (never).
     */
    public static boolean addCode(List<SQLComponentAbstract> compositeList, DataSelectionProcessorAbstract dsProcessor,
                                  DataSelection dataSelection, boolean isChildQuery, String inputTableName,
                                  String outputTableName, boolean inProcSQL) throws GenerationException
    {
        if (inProcSQL)
            SQLStatementFactory.addEndProcSql(compositeList, dsProcessor);
        SQLStatementFactory.addText(compositeList, "proc sort data=" + inputTableName + " out=" + outputTableName
            + " nodupkey;\n  by _all_;\nrun;\n");
        return false;
    }
}
