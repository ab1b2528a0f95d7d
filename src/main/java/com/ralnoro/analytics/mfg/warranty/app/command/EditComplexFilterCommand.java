package com.ralnoro.analytics.mfg.warranty.app.command;

import com.ralnoro.analytics.mfg.warranty.app.filter.ComplexFilterDialog;
import com.ralnoro.analytics.mfg.warranty.app.filter.DataFilterUtil;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.RetrievalFilterType;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.WarrantyAnalysisApplication;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.ComplexDataFilter;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.CompositeDataFilterRetrievalFilter;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.FilterWorkspaceProxy;
import com.ralnoro.util.Util;

import java.util.List;

/**
 * Edits a complex filter through a dialog and records whether the member filters or only the name
 * and description were saved. The two flags are never both set.
 */
public class EditComplexFilterCommand extends BaseEditDataFilterCommand {
	private ComplexFilterDialog _dialog;

	/*
	 * Define whether the definition was edited. 
	 */
	private boolean	_definitionEdited = false;

	/*
	 * Define whether only the description was edited.
	 */
	private boolean	_descriptionEdited = false;	

	public EditComplexFilterCommand(ComplexDataFilter filter) {
		super(filter);
	}

	@Override
	public boolean isFilterDefinitionEdited() {
		return _definitionEdited;
	}

	@Override
	public boolean isFilterDescriptionEdited() {
		return _descriptionEdited;
	}

	@Override
	protected void execute() throws Exception {
		ComplexDataFilter filter = (ComplexDataFilter) getDataFilter();
		// The dialog works on a clone, so the original keeps its member ids, name and description
		// for the comparison after the dialog closes, and stays unchanged on cancel.
		final ComplexDataFilter copyFilter = (ComplexDataFilter) filter.clone();
		
		// Get filter workspace proxy
		FilterWorkspaceProxy proxy = WarrantyAnalysisApplication.getInstance().getFilterWorkspace();
		
		/*
		 * Build list of non-subsetting filters available for the user to select.
		 */
		List filters = proxy.getDataFilters( new CompositeDataFilterRetrievalFilter(RetrievalFilterType.I_OWN, filter.getId()) );
		final List nonSubsettingFilters = DataFilterUtil.getNonSubsettingDataFilters(filters);
		
		// Get existing filter names to disallow duplicates
		final List existingFilters = getExistingDataFilters();
		
		// _dialog is read straight after this call, so the dialog must be closed by the time it
		// returns.
		AppUtil.runSyncSWT(new Runnable() {
			public void run() {
				_dialog = new ComplexFilterDialog(AppUtil.getActiveShell(), copyFilter, nonSubsettingFilters, existingFilters, false);
				_dialog.open();
			}
		});
		
		if (_dialog.returnIsOK()) {
			// Returned updated filter
			ComplexDataFilter updatedFilter = _dialog.getFilter();
			
			/*
			 *  Update the definition if the member filters changed,
			 *  otherwise update the description if name or description changed.
			 */
			if ( Util.unequal(filter.getDataFilterIds(), updatedFilter.getDataFilterIds()) ) {
				// A member change takes precedence: only the definition update is sent, even if
				// the name or description also changed.
				proxy.updateDataFilterDefinition(updatedFilter);
				_definitionEdited = true;
			} else if (!filter.getName().equals(updatedFilter.getName()) || !filter.getDescription().equals(updatedFilter.getDescription())) {
				// The original's name and description must be non-null, since equals is called on
				// them.
				proxy.updateDataFilterDescription(updatedFilter);				
		 		_descriptionEdited = true;
			}	 	
		}		
	}

}
