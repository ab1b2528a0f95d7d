package com.ralnoro.iquery.strategies.sas.oma.relational.composite.sas;

import com.ralnoro.iquery.generation2.GenerationException;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.iquery.metadata.business.DataItemActionType;
import com.ralnoro.iquery.metadata.business.DataItemReference;
import com.ralnoro.iquery.metadata.business.QualifiedColumn;
import com.ralnoro.iquery.metadata.expr.ExpressionInterface;
import com.ralnoro.iquery.metadata.serverprop.Function;
import com.ralnoro.iquery.strategies.sas.oma.GenerationUtil;
import com.ralnoro.iquery.strategies.sas.oma.relational.DataSelectionProcessorAbstract;
import com.ralnoro.iquery.strategies.sas.oma.relational.composite.SQLColumnAbstract;

/**
 * A column of the SELECT clause: the item's value (its formatted value where the item is selected
 * so) named by the item's result set id, "expression AS id".
 */
public class SQLSASFromColumn extends SQLColumnAbstract
{
    public void prepareSQL() throws GenerationException
    {
        DataItem item = getItem();
        String expression = generateExpression(getDataSelectionProcessor(), item);
        if (GenerationUtil.useFormattedValueForSelect(item))
            expression = "put(" + expression + ", " + GenerationUtil.getSqlOutputFormat(item) + ")";
        setColumnReference(expression + " AS " + getDataSelectionProcessor().generateColumnIdentifier(item.getResultSetID()));
    }

    /**
     * The item's value as SQL: the column it reads, inside its aggregation function where the item
     * is aggregated. Other expressions need the translation of expressions into SQL, which is not
     * here.
     */
    static String generateExpression(DataSelectionProcessorAbstract processor, DataItem item) throws GenerationException
    {
        ExpressionInterface expression = item.getExpression();
        DataItem base = item;
        while (expression instanceof DataItem || (expression == null && base instanceof DataItemReference))
        {
            base = (expression instanceof DataItem) ? (DataItem) expression : ((DataItemReference) base).getBaseDataItem();
            expression = base.getExpression();
        }
        if (!(expression instanceof QualifiedColumn))
            throw new GenerationException("The expression of " + item.getResultSetID() + " cannot be written as SQL here");
        String column;
        try
        {
            column = processor.generateColumnIdentifier(((QualifiedColumn) expression).getSasName(), true);
        }
        catch (MetadataException e)
        {
            throw new GenerationException(e);
        }
        Function function = item.getAggregationType();
        if (item.getUsage() == DataItemActionType.USAGE_AGGREGATE && function != null)
            column = function.getSyntaxToken() + "(" + column + ")";
        return column;
    }
}
