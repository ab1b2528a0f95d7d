package com.ralnoro.analytics.mfg.warranty.app.command;

import com.ralnoro.analytics.mfg.warranty.app.filter.FilterListView;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;

/**
 * This command is used to customize the data filter table columns.
 * <p>
 * The command enables/disables table column used to descripe the data filter.
 *
 */
public class CustomizeFilterTableColumnsCommand extends ThreadedCommand {
  
  public CustomizeFilterTableColumnsCommand() {
  }

  @Override
  protected void execute() throws Exception {
    // The filter list view is looked up by its id. If it is not open, the command fails instead of
    // doing nothing.
    FilterListView listView = (FilterListView)
            AppUtil.findView("WrtyAnl.FilterListView");
    if (listView == null) {
      throw new IllegalStateException("View not found: " +
                    "WrtyAnl.FilterListView");
    }

    // Delegates to the generic column command, using the filter table's viewer.
    CustomizeTableColumnsCommand cmd = new CustomizeTableColumnsCommand(
      listView.getFilterListPanel().getFilterTable().getTableViewer());
    cmd.run();
  }
}
