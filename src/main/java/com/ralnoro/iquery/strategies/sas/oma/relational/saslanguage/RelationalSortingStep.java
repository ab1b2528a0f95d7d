package com.ralnoro.iquery.strategies.sas.oma.relational.saslanguage;

import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.iquery.metadata.business.DataItemActionType;
import com.ralnoro.iquery.metadata.business.DataSelection;
import com.ralnoro.iquery.metadata.business.Role;
import com.ralnoro.iquery.metadata.business.SelectedItem;
import com.ralnoro.iquery.strategies.sas.oma.relational.DataSelectionProcessorAbstract;
import com.ralnoro.iquery.strategies.sas.oma.relational.composite.SQLComponentAbstract;
import com.ralnoro.iquery.strategies.sas.oma.relational.subqueries.SQLStatementFactory;

import java.util.List;

/**
 * The sorting of a relational query's rows after the query: which items sort, the ORDER BY items
 * of a list of sorting items, and the step that sorts a table in place.
 */
public class RelationalSortingStep
{
    private RelationalSortingStep()
    {
    }

    /** Whether the item sorts the rows: it has an ascending or descending sort direction. */
    public static boolean isValidInSort(DataSelection dataSelection, DataItem item)
    {
        return isSorted(item.getSortDirection());
    }

    private static boolean isSorted(DataItemActionType direction)
    {
        return direction == DataItemActionType.SORT_ASCENDING || direction == DataItemActionType.SORT_DESCENDING;
    }

    /**
     * Whether the model sorts by an aggregate that is hidden: such a sort cannot be written in the
     * query's own ORDER BY, so a sorting step after the query is needed.
     */
    public static boolean isModelSortedByHiddenAggregates(DataSelection model)
    {
        List<SelectedItem> selectedItems = model.getSelectedItems();
        if (selectedItems == null)
            return false;
        for (SelectedItem selectedItem : selectedItems)
        {
            DataItem item = selectedItem.getItem();
            if (selectedItem.getRole() == Role.HIDDEN
                && item.getUsage() == DataItemActionType.USAGE_AGGREGATE
                && isSorted(item.getSortDirection()))
                return true;
        }
        return false;
    }

    /**
     * Writes the ORDER BY items of the sorting items that sort (separated by commas; descending
     * ones followed by DESC, with the directions inverted where asked), each on a new indented
     * line or after a space. Returns how many items were written.
     */
    public static int writeSQLSortItems(StringBuffer sql, DataSelectionProcessorAbstract dsProcessor,
                                        List<RelationalItem> sortingItems, boolean invertSortDirections,
                                        boolean onSeparateLines)
    {
        int count = 0;
        if (sortingItems == null)
            return count;
        for (RelationalItem sortingItem : sortingItems)
        {
            DataItemActionType direction = sortingItem.getSortDirection();
            if (!isSorted(direction))
                continue;
            boolean descending = (direction == DataItemActionType.SORT_DESCENDING) != invertSortDirections;
            if (count > 0)
                sql.append(",");
            sql.append(onSeparateLines ? "\n\t" : " ");
            sql.append(dsProcessor.generateColumnIdentifier(sortingItem.getResultSetID()));
            if (descending)
                sql.append(" desc");
            count++;
        }
        return count;
    }

    /**
     * Sorts the input table in place: PROC SQL writes its rows in the sort order into the temporary
     * table, drops the input and the temporary table is renamed to the input's name.
     */
    public static void addRelationalSort(List<SQLComponentAbstract> compositeList, DataSelectionProcessorAbstract dsProcessor,
                                         DataSelection dataSelection, String inputTableName, String tempSortTableName,
                                         String sortComment, String sortOrder)
    {
        SQLStatementFactory.addStartProcSql(compositeList, dsProcessor, false, null);
        SQLStatementFactory.addStartSqlStatement(compositeList, dsProcessor);
        SQLStatementFactory.addCreateTableAs(compositeList, dsProcessor, tempSortTableName);
        SQLStatementFactory.addText(compositeList, "  select * from " + inputTableName
            + "\n   order by" + sortOrder + (sortComment == null ? "" : sortComment));
        SQLStatementFactory.addEndSqlStatement(compositeList, dsProcessor);
        SQLStatementFactory.addDropTableByName(compositeList, dsProcessor, inputTableName);
        SQLStatementFactory.addEndProcSql(compositeList, dsProcessor);
        SQLStatementFactory.addProcDataSetsRename(compositeList, tempSortTableName, inputTableName);
    }
}
