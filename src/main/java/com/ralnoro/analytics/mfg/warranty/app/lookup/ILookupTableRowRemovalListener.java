/*
 * Callback pair that separates removing selected rows from clearing every row.
 */
package com.ralnoro.analytics.mfg.warranty.app.lookup;

public interface ILookupTableRowRemovalListener
{
    void rowsRemoved(LookupTableRowRemovalEvent e);
    void allRowsRemoved(LookupTableRowRemovalEvent e);

}
