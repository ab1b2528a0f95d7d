package com.ralnoro.analytics.mo.scenario.constraints;

import com.ralnoro.analytics.mo.common.table.ITableItemHyperlinkResolver;
import com.ralnoro.analytics.mo.model.scenario.Constraint;

import org.eclipse.swt.widgets.TableItem;

/**
 * Decides, per table row, whether the constraint name is drawn and treated as a hyperlink.
 */
public class ConstraintNameHyperlinkResolver implements ITableItemHyperlinkResolver
{
    public ConstraintNameHyperlinkResolver()
    {
    }

    /**
     * Return true if the table row is a user-defined constraint and the table is enabled. Return false if the table
     * row is a prepopulated constraint.
     * 
     * @param tableItem
     *            Table row.
     * @return True if it is hyperlink. Otherwise returns false.
     */
    public boolean isHyperlink(TableItem tableItem)
    {
        boolean hyperlink = false;

        // Row data must be a Constraint or null. Rows with no data never get a hyperlink.
        Constraint constraint = (Constraint) tableItem.getData();
        if (constraint != null)
        {
            boolean tableEnabled = tableItem.getParent().isEnabled();
            // A disabled table shows no links, even for user-defined constraints. Prepopulated
            // constraints never get one.
            hyperlink = tableEnabled && !constraint.isPrepopulated();

        }

        return hyperlink;
    }
}
