/*
 * Exports the filter list table to a spreadsheet by finding the filter list view and running an
 * ExportToSpreadsheetCommand on that view's filter table. It fails with IllegalStateException if
 * the view is not open.
 */
package com.ralnoro.analytics.mfg.warranty.app.command;

import com.ralnoro.analytics.mfg.warranty.app.filter.FilterListView;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;

public class ExportFilterTableToSpreadsheetCommand extends ThreadedCommand {
   protected void execute() throws Exception {
      final FilterListView listView = (FilterListView)AppUtil.findView
         ("WrtyAnl.FilterListView");
      if (listView == null)
         throw new IllegalStateException("View not found: WrtyAnl.FilterListView");

      ExportToSpreadsheetCommand cmd = new ExportToSpreadsheetCommand(listView.getFilterListPanel().getFilterTable());
      cmd.run();
   }
}
