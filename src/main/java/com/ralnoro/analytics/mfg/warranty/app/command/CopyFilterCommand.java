package com.ralnoro.analytics.mfg.warranty.app.command;

import com.ralnoro.analytics.mfg.warranty.app.filter.FilterListPanel;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.WarrantyAnalysisApplication;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataFilterDescriptor;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.FilterWorkspaceProxy;

import java.util.Iterator;
import java.util.List;

/**
 * Command for making copy of filter from the filter list panel.
 *
 */
public class CopyFilterCommand extends ThreadedCommand {

  private FilterListPanel _panel;
  private List _selFilters;

  /**
   * Constructor for command to copy selected filter definition(s).
   * 
   * @param panel - filter panel where the selected filters are.
   */
  public CopyFilterCommand(FilterListPanel panel) {
    _panel = panel;
  }

  @Override
  protected void execute() throws Exception  {
    // The selection is read on the UI thread into a field, so this worker thread can use it
    // afterwards.
    AppUtil.runSyncSWT(new Runnable() {
      public void run() {
        _selFilters = _panel.getSelectedFilters();
      }
    });

    // A null or empty selection means no copies and no refresh.
    if (_selFilters == null || _selFilters.isEmpty()) {
      return;
    }

    FilterWorkspaceProxy proxy =
                WarrantyAnalysisApplication.getInstance().getFilterWorkspace();

    // One server copy per selected descriptor, in selection order. An exception stops the loop:
    // earlier copies remain and the panel is not refreshed.
    Iterator i = _selFilters.iterator();
    while (i.hasNext()) {
      DataFilterDescriptor _selFilter = (DataFilterDescriptor)i.next();
      proxy.copyDataFilter(_selFilter.getId());
    }

    _panel.refresh();
  }
}
