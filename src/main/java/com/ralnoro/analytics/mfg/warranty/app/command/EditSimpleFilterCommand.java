package com.ralnoro.analytics.mfg.warranty.app.command;

import com.ralnoro.analytics.mfg.warranty.app.filter.SimpleFilterDialog;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.WarrantyAnalysisApplication;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.FilterWorkspaceProxy;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.SimpleDataFilter;

import java.util.ArrayList;
import java.util.List;

/**
 * The base command to edit a simple data filter. Once this command is executed and it completes, 
 * the methods isFilterDefinitionEdited() and isFilterDescriptionEdited() may be used to determine
 * whether the filter was actually modified.
 */
public class EditSimpleFilterCommand extends BaseEditDataFilterCommand
{
	
	private SimpleFilterDialog _dialog;
	/**
	 * At most one of these flags is set per run. Both stay false when the dialog is cancelled or
	 * nothing compared below changed.
	 */
	private boolean _definitionEdited = false;
	private boolean _descriptionEdited = false;

	/**
	 * Primary constructor
	 * @param filter
	 */
	public EditSimpleFilterCommand(SimpleDataFilter filter)
	{
		super(filter);
	}

	/**
	 * @see com.ralnoro.analytics.mfg.warranty.app.command.
	 * BaseEditDataFilterCommand#isFilterDefinitionEdited()
	 */
	public boolean isFilterDefinitionEdited()
	{
		return _definitionEdited;
	}

	/**
	 * @see com.ralnoro.analytics.mfg.warranty.app.command.
	 * BaseEditDataFilterCommand#isFilterDescriptionEdited()
	 */
	public boolean isFilterDescriptionEdited()
	{
		return _descriptionEdited;
	}

	/**
	 * @see com.ralnoro.analytics.mfg.warranty.app.command.ThreadedCommand#execute()
	 */
	protected void execute() throws Exception
	{
		FilterWorkspaceProxy proxy = WarrantyAnalysisApplication.getInstance().getFilterWorkspace();
		final SimpleDataFilter filter = (SimpleDataFilter)getDataFilter();

		// To be able to compare differences, create a copy of the filter
		// before the user edits it.
		final SimpleDataFilter copyFilter = (SimpleDataFilter)filter.clone();
		final List dataSources = getDataSources(filter);
		final List existingFilters = getExistingDataFilters();

		AppUtil.runSyncSWT(new Runnable() {
			public void run()
			{
				_dialog = new SimpleFilterDialog(AppUtil.getActiveShell(),
													 copyFilter,
													 dataSources,
													 existingFilters,
													 false);
				_dialog.open();
			}
		});

		if (_dialog.returnIsOK())
		{
			SimpleDataFilter updatedFilter = _dialog.getFilter();

			// if the data source changes or the product data or claim data selections change,
			// the filter is deemed to have the definition edited.
			if (!filter.getDataSource().equals(updatedFilter.getDataSource()) ||
				!filter.getProductDataSelectionId().equals(updatedFilter.getProductDataSelectionId()) ||
				!filter.getClaimDataSelectionId().equals(updatedFilter.getClaimDataSelectionId()) )
			{
				proxy.updateDataFilterDefinition(updatedFilter);
				_definitionEdited = true;
			}
			else if (!filter.getName().equals(updatedFilter.getName()) ||
					 !filter.getDescription().equals(updatedFilter.getDescription()))
			{
				proxy.updateDataFilterDescription(updatedFilter);
				_descriptionEdited = true;
			}
		}
		
	}
	
	/**
	 * Gets the applicable data sources that are editable
	 * @param simpleFilter
	 * @return
	 */
	private List getDataSources(SimpleDataFilter simpleFilter)
	{
		List dataSources;
		
		// if the filter definition is being referenced by other filters, its definition cannot
		// change in case its definition changes. However, by definition a simple filter
		// says the filter that is being referenced is based on a single data source which
		// has already been determined. Therefore, if the filter being editing has definition
		// already being referenced the data sources is set to that referenced data source.
		if (!simpleFilter.getReferencedBy().isEmpty())
		{
			dataSources = new ArrayList(1);
			dataSources.add(simpleFilter.getDataSource());
		}
		else // otherwise the data source groups are any available ones.
			dataSources = new ArrayList(simpleFilter.getDataSources());
		
		return dataSources;
	}

}
