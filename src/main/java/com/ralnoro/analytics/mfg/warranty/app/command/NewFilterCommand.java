/*
 * Chooses which new-filter command to run from the data filter types the panel's view filter
 * offers. SIMPLE is checked first, then COMPLEX, and any other list falls back to a new data
 * selection.
 */
package com.ralnoro.analytics.mfg.warranty.app.command;

import com.ralnoro.analytics.mfg.warranty.app.filter.FilterListPanel;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataFilterType;

import java.util.List;

/**
 * Creates a new filter by deciding which filter type to use and delegating
 * execution.
 */
public class NewFilterCommand extends ThreadedCommand
{
	private FilterListPanel _panel;
	private List _types;
	
	public NewFilterCommand(FilterListPanel panel)
	{
		_panel = panel;
	}
	
	protected void execute() throws Exception {
            AppUtil.runSyncSWT(new Runnable() {
               public void run() {
                  // This is written to a field since the Runnable cannot assign a local. It is
                  // read on the calling thread once runSyncSWT returns.
                  _types = _panel.getViewFilter().getDataFilterTypes();
               }
            });
            
            // Order matters here: a list of [COMPLEX, SIMPLE] goes to the simple command.
            if(_types.contains(DataFilterType.SIMPLE)) {
                NewSimpleFilterCommand cmd = new NewSimpleFilterCommand(_panel);
                cmd.run();
            } else if(_types.contains(DataFilterType.COMPLEX)) {
                NewComplexFilterCommand cmd = new NewComplexFilterCommand(_panel);
                cmd.run();
            } else {
                // An empty type list also lands here, and null is passed as the second argument.
                NewDataSelectionCommand cmd = new NewDataSelectionCommand(_panel, null);
                cmd.run();
            }
	}
}
