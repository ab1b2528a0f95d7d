package com.ralnoro.analytics.mfg.warranty.app.command;

import com.ralnoro.analytics.mfg.warranty.app.filter.FilterListPanel;
import com.ralnoro.analytics.mfg.warranty.app.filter.SimpleFilterDialog;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataFilter;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataFilterType;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.FilterWorkspaceProxy;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.SimpleDataFilter;

import java.util.List;

/**
 * Creates a new simple filter.
 */
public class NewSimpleFilterCommand extends BaseNewDataFilterCommand
{
	private SimpleFilterDialog _dialog;

	/**
	 * Default constructor.
	 */
	public NewSimpleFilterCommand() {}

	/**
	 * Constructs a new command with the specified filter list panel.
	 * This constructor is used by the new filter command.
	 *
	 * @param panel the filter list panel
	 */
	public NewSimpleFilterCommand(FilterListPanel panel)
	{
		super(panel);
	}

	/**
	 * Returns null when the dialog is not closed with OK. Callers must treat null as nothing to
	 * create.
	 */
	protected DataFilter createFilter() throws Exception
	{
		DataFilter filter = null;

		FilterWorkspaceProxy proxy = getFilterWorkspace();
		final SimpleDataFilter simple = proxy.newSimpleDataFilter();
		final List dataSources = proxy.getDataSources();
		// Only the panel's existing SIMPLE filters are passed to the dialog.
		final List existingFilters = getDataFiltersByDataFilterType(
			getFilterListPanel().getFilterList(), DataFilterType.SIMPLE);

		// The dialog is opened on the SWT thread. returnIsOK below is read only after this call
		// returns.
		AppUtil.runSyncSWT(new Runnable() {
			public void run()
			{
				_dialog = new SimpleFilterDialog(
					AppUtil.getActiveShell(), simple, dataSources,
					existingFilters, true);
				// Open modal dialog
				_dialog.open();
			}
		});

		if(_dialog.returnIsOK())
		{
			filter = _dialog.getFilter();
		}

		return filter;
	}
}
