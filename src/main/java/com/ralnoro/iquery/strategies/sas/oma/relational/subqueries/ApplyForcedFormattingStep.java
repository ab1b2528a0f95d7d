package com.ralnoro.iquery.strategies.sas.oma.relational.subqueries;

import com.ralnoro.iquery.generation2.GenerationException;
import com.ralnoro.iquery.metadata.business.BusinessQueryProperty;
import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.iquery.metadata.business.DataSelection;
import com.ralnoro.iquery.metadata.business.Role;
import com.ralnoro.iquery.metadata.business.SelectedItem;
import com.ralnoro.iquery.strategies.sas.oma.GenerationUtil;
import com.ralnoro.iquery.strategies.sas.oma.relational.DataSelectionProcessorAbstract;
import com.ralnoro.iquery.strategies.sas.oma.relational.composite.SQLComponentAbstract;

import java.util.ArrayList;
import java.util.List;

/**
 * Writes the formatted values of the output items whose formatting is forced (their values are
 * their formatted text) into the table, in a DATA step after PROC SQL, where the query returns
 * formatted data.
 */
public class ApplyForcedFormattingStep
{
    private ApplyForcedFormattingStep()
    {
    }

    /** The output items of the data selection with forced formatting and an output format. */
    private static List<DataItem> getForcedItems(DataSelection dataSelection)
    {
        List<DataItem> items = new ArrayList<DataItem>();
        if (dataSelection.getQueryProperty(BusinessQueryProperty.RETURN_UNFORMATTED_DATA))
            return items;
        for (SelectedItem selectedItem : dataSelection.getSelectedItems())
        {
            DataItem item = selectedItem.getItem();
            boolean forced = item.getExpressionType() != item.getExpressionTypeIgnoringFormattingForced();
            if (forced && Role.isOutputResultRole(dataSelection, selectedItem.getRole())
                && GenerationUtil.getSqlOutputFormat(item) != null)
                items.add(item);
        }
        return items;
    }

    public static boolean isNeeded(DataSelection dataSelection, boolean isChildQuery)
    {
        return !getForcedItems(dataSelection).isEmpty();
    }

    /**
     * The DATA step from the input table to the output table: each forced item read under a
     * temporary name and written back as its formatted text (outside PROC SQL, which is ended
     * where it is open); a comment names the items where verbose. Returns whether PROC SQL is open
     * after it (never).
     */
    public static boolean addCode(List<SQLComponentAbstract> compositeList, DataSelectionProcessorAbstract dsProcessor,
                                  DataSelection dataSelection, boolean isChildQuery, String inputTableName,
                                  String outputTableName, boolean inProcSQL, boolean verbose) throws GenerationException
    {
        if (inProcSQL)
            SQLStatementFactory.addEndProcSql(compositeList, dsProcessor);
        List<DataItem> items = getForcedItems(dataSelection);
        StringBuffer rename = new StringBuffer();
        StringBuffer assign = new StringBuffer();
        StringBuffer drop = new StringBuffer();
        for (int i = 0; i < items.size(); i++)
        {
            DataItem item = items.get(i);
            String var = dsProcessor.generateDataStepVar(item.getResultSetID());
            String raw = "__ff" + (i + 1);
            rename.append(' ').append(var).append('=').append(raw);
            assign.append("  ").append(var).append(" = put(").append(raw).append(", ")
                .append(GenerationUtil.getSqlOutputFormat(item)).append(");\n");
            drop.append(' ').append(raw);
        }
        StringBuffer step = new StringBuffer();
        if (verbose)
            step.append("/* forced formatting of").append(rename).append(" */\n");
        step.append("data ").append(outputTableName).append(";\n  set ").append(inputTableName)
            .append("(rename=(").append(rename.toString().trim()).append("));\n").append(assign)
            .append("  drop").append(drop).append(";\nrun;\n");
        SQLStatementFactory.addText(compositeList, step);
        return false;
    }
}
