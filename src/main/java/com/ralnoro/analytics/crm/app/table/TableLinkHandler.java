package com.ralnoro.analytics.crm.app.table;

/**
 * Defines an interface for objects that want to handle link clicks in a table.
 */
public interface TableLinkHandler
{
   /**
    * Determines if the cell at the specified model row and column should be a
    * link in the table.
    */
   public boolean isLinkCell(int modelRow, int modelCol);

   /**
    * Processes a link click for the specified model row and column.
    */
   public void handleLink(int modelRow, int modelCol);
}
