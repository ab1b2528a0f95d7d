package com.ralnoro.iquery.strategies.sas.oma.relational.composite.sas;

import com.ralnoro.iquery.generation2.GenerationException;
import com.ralnoro.iquery.metadata.business.DataSelection;
import com.ralnoro.iquery.metadata.business.SetOperationDataSelection;
import com.ralnoro.iquery.strategies.sas.oma.relational.DataSelectionProcessorAbstract;
import com.ralnoro.iquery.strategies.sas.oma.relational.composite.SQLColumnAbstract;
import com.ralnoro.iquery.strategies.sas.oma.relational.composite.SQLComponentAbstract;
import com.ralnoro.iquery.strategies.sas.oma.relational.composite.SQLFactoryInterface;
import com.ralnoro.iquery.strategies.sas.oma.relational.subqueries.RelationalDataSelectionProcessor;
import com.ralnoro.iquery.strategies.sas.oma.relational.subqueries.RelationalSASComposite;
import com.ralnoro.iquery.strategies.sas.oma.relational.subqueries.SetOperationDataSelectionSASComposite;

/**
 * Makes the pieces of PROC SQL code: the program of a data selection (its subqueries' temporary
 * tables, then the query), the query of each (a set operation's queries joined by its operator),
 * and the columns of its clauses.
 */
public class SQLSASFactory implements SQLFactoryInterface
{
    public DataSelectionProcessorAbstract newDataSelectionProcessor(DataSelection dataSelection) throws GenerationException
    {
        return new RelationalDataSelectionProcessor(dataSelection);
    }

    /** The program of the data selection. */
    public SQLComponentAbstract createSQLComposite(DataSelection dataSelection) throws GenerationException
    {
        return newComposite(new RelationalSASComposite(), dataSelection);
    }

    public SQLComponentAbstract createSQLChildComposite(DataSelection dataSelection) throws GenerationException
    {
        SQLSASComposite composite = (dataSelection instanceof SetOperationDataSelection)
            ? new SetOperationDataSelectionSASComposite() : new SQLSASComposite();
        return newComposite(composite, dataSelection);
    }

    private SQLComponentAbstract newComposite(SQLComponentAbstract composite, DataSelection dataSelection)
    {
        composite.setDataSelection(dataSelection);
        composite.setSQLFactory(this);
        return composite;
    }

    public SQLColumnAbstract createSQLSelectColumn()
    {
        return new SQLSASFromColumn();
    }

    public SQLColumnAbstract createSQLOrderByColumn()
    {
        return new OrderByColumn();
    }

    public SQLColumnAbstract createSQLGroupByColumn()
    {
        return new GroupByColumn();
    }

    /** A column of the ORDER BY clause: the item's value (formatted with its sort format, where it has one), then its direction. */
    private static final class OrderByColumn extends SQLColumnAbstract
    {
        public void prepareSQL() throws GenerationException
        {
            String expression = SQLSASFromColumn.generateExpression(getDataSelectionProcessor(), getItem());
            String sortFormat = com.ralnoro.iquery.strategies.sas.oma.GenerationUtil.getSortFormat(getItem());
            if (sortFormat != null)
                expression = "put(" + expression + ", " + sortFormat + ")";
            SQLSASSortDirection direction = new SQLSASSortDirection();
            direction.setItem(getItem());
            direction.prepareSQL();
            setColumnReference(expression + direction.writeSQL());
        }
    }

    /** A column of the GROUP BY clause: the item's value (its formatted value where it is grouped so). */
    private static final class GroupByColumn extends SQLColumnAbstract
    {
        public void prepareSQL() throws GenerationException
        {
            String expression = SQLSASFromColumn.generateExpression(getDataSelectionProcessor(), getItem());
            if (com.ralnoro.iquery.strategies.sas.oma.GenerationUtil.useFormattedValueForGrouping(getItem()))
                expression = "put(" + expression + ", " + com.ralnoro.iquery.strategies.sas.oma.GenerationUtil.getSqlOutputFormat(getItem()) + ")";
            setColumnReference(expression);
        }
    }
}
