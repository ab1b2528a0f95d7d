package com.ralnoro.analytics.mfg.warranty.app.filter;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.app.command.LoadPreferencesCommand;
import com.ralnoro.analytics.mfg.warranty.app.command.SavePreferencesCommand;
import com.ralnoro.analytics.mfg.warranty.app.commons.Message;
import com.ralnoro.analytics.mfg.warranty.app.util.DONameUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.AppUtilShared;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.ComplexDataFilter;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataFilterDescriptor;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataSource;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Dialog allowing the user to specify an appropriate name and description as
 * well as UI for selecting two or more filters to combine.
 */
public class ComplexFilterDialog extends BaseDataFilterDialog {

	// the filter passed in so that changes can be made to it
	private ComplexDataFilter _filter;
	/**
	 * Filters offered in the table for combining. This is separate from the existing filters used
	 * for the name check.
	 */
	private List _filterList;
	private Text _nameField;
	private Text _descField;
	private FilterTablePanel _tablePanel;
	private ComplexFilterTreePanel _treePanel;
	/**
	 * Chooses both the dialog title and the help context id.
	 */
	private boolean _isNewMode;

	/**
	 * Constructor - passed in a blank filter to be operated on, a list of all
	 * available filters to choose from, and a list of potentially existing
	 * data filters to use to validate the name.
	 * 
	 * @param parentShell
	 * @param existingDataFilters
	 */
	public ComplexFilterDialog(Shell parentShell, ComplexDataFilter filter,
			List filters, List existingDataFilters, boolean isNew) {
		super(parentShell, existingDataFilters);
		_filter = filter;
		_filterList = filters;
        _isNewMode = isNew;
        
		if (isNew) {
			setDialogTitle(RB.getStringResource("ComplexFilterDialog.newDialogTitle.txt"));
		} else {
			setDialogTitle(RB.getStringResource("ComplexFilterDialog.editDialogTitle.txt"));
		}
	}

	public ComplexDataFilter getFilter() {
		return _filter;
	}

	  /**
     * Close the dialog.
     * @return boolean
     * @see org.eclipse.jface.window.Window#close()
     */
    @Override
    public boolean close() {
        // persist the users preferences on closing
        SavePreferencesCommand cmd = new SavePreferencesCommand(_tablePanel);
        // Table preferences are saved on every close, including cancel. This must run before
        // super.close disposes the table.
        cmd.run();
        return super.close();
    }
	
	@Override
	protected void createUI(Composite parent) {
		// populate the UI
		createNamePanel(parent);

		Label separator = new Label(parent, SWT.SEPARATOR | SWT.HORIZONTAL);
		GridData gd = new GridData(GridData.FILL, GridData.CENTER, true, false);
		separator.setLayoutData(gd);

		// Header label explaining the table
		Label headerLabel = new Label(parent, SWT.NONE);
		headerLabel.setText(RB.getStringResource("ComplexFilterDialog.headerLabel.txt"));
		gd = new GridData();
		headerLabel.setLayoutData(gd);

		// main panel work - runs the logic also to fill the tree panel based on
		// table selection
		createCenterPanel(parent);
		// Runs once after building, so the tree and OK state reflect the filters checked when
		// editing.
		onSelectColumnChanged();
	}

	/**
	 * Normal handling but then make sure the OK button is disabled until user
	 * has made a selection.
	 */
	@Override
    protected void createButtonsForButtonBar(Composite parent) {
	    super.createButtonsForButtonBar(parent);
		// The OK button does not exist yet when createUI runs, so its initial state is set here.
		enableOKButton();
	}

	@Override
	protected void saveData() {
		// Name and description are stored trimmed, matching the trimmed name that validate checks.
		_filter.setName(_nameField.getText().trim());
		_filter.setDescription(_descField.getText().trim());
		// saveData also runs on every check change, so the passed-in filter changes before OK is
		// pressed and a cancel does not restore it.
		_filter.setDataFilterIds(_tablePanel.getCheckedFilterIds());
	}

	/**
	 * This method validates the user's entries making sure that they have
	 * entered a unique name and that they have selected at least two other data
	 * filters to combine together.
	 */
	@Override
	protected boolean validate() {
		boolean rval = true;

		// Name checks apply only while the name field is visible.
		if (_nameField.isVisible()) {
			String name = _nameField.getText().trim();
			// Checks run in order: empty, then valid characters, then uniqueness. The first
			// failure skips the rest.
			if (name.equals("")) {
				Message.showMessage(RB.getStringResource("ComplexFilterDialog.noNameMsg.txt"));
				rval = false;
			}
			else if (!DONameUtil.confirmValidDomainObjectName(name)) {
				_nameField.selectAll();
				_nameField.setFocus();
				rval = false;
			}
			else if (!validateUniqueDataFilterName(name)) {
				Message.showMessage(RB.getStringResource("ComplexFilterDialog.notUniqueNameMsg.txt"));
				_nameField.selectAll();
				_nameField.setFocus();
				rval = false;
			}
		}
		
		if (rval) {
			// ensure at least two items are checked
			if (_tablePanel.getCheckedFilterIds().size() < 2) {
				Message.showMessage(RB.getStringResource("ComplexFilterDialog.noSelectionMsg.txt"));
				rval = false;
			}
		}
		
		// ensure that all filters are for the same datasourcegroup
		if (rval) {
			boolean dataSourceGroupsMatch = true;
			ID dsGroupId = null;

			// In case this is an edit, all new subfilters need to match the
			// datasource group that the complex filter is already used by.
			if (!_filter.getReferencedBy().isEmpty()) {
				dsGroupId = _filter.getDataSourceGroupId();
			}

			List filters = _tablePanel.getCheckedFilters();
			Iterator filterIter = filters.iterator();
			// Both loops stop at the first mismatch. For example, groups A, A, B fail on B.
			while (dataSourceGroupsMatch && filterIter.hasNext()) {
				DataFilterDescriptor filterDesc = (DataFilterDescriptor) filterIter.next();
				Set dataSources = filterDesc.getDataSources();
				Iterator dsIter = dataSources.iterator();
				while (dataSourceGroupsMatch && dsIter.hasNext()) {
					DataSource dataSource = (DataSource) dsIter.next();
					if (dsGroupId == null) {
						dsGroupId = dataSource.getGroupId();
					} else {
						if (!dsGroupId.equals(dataSource.getGroupId()))
							dataSourceGroupsMatch = false;
					}
				}
			}
			
			if (!dataSourceGroupsMatch) {
				Message.showMessage(RB.getStringResource("ComplexFilterDialog.validate.dataSourceGroups.txt"));
				rval = false;
			}
		}
		
		return rval;
	}

	private void createNamePanel(Composite parent) {
		Composite panel = new Composite(parent, 0);
		GridLayout layout = new GridLayout(2, false);
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		layout.verticalSpacing = 6;
		panel.setLayout(layout);

		// DATAFILTER NAME
		// Name Label
		Label nameLabel = new Label(panel, 0);
		nameLabel.setText(RB.getStringResource("ComplexFilterDialog.nameLabel.txt"));
		GridData gd = new GridData();
		nameLabel.setLayoutData(gd);
		// Name Field
		_nameField = new Text(panel, SWT.BORDER);

		if (!AppUtilShared.isEmpty(_filter.getName())) {
			_nameField.setText(_filter.getName());
		}

		gd = new GridData();
		gd.widthHint = 200;
		_nameField.setLayoutData(gd);
		// The name is capped at 132 characters and filtered while typing by the domain object name
		// rules.
		_nameField.setTextLimit(132);
		_nameField.addVerifyListener(DONameUtil.newDomainObjectNameVerifyListener());

		// DATAFILTER DESCRIPTION
		// Description Label
		Label descLabel = new Label(panel, 0);
		descLabel.setText(RB.getStringResource("ComplexFilterDialog.descLabel.txt"));
		descLabel.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, false));
		
		// Description Field
		_descField = new Text(panel, SWT.BORDER | SWT.MULTI | SWT.WRAP | SWT.V_SCROLL);	
		
		if (!AppUtilShared.isEmpty(_filter.getDescription())) {
			_descField.setText(_filter.getDescription());
		}
		gd = new GridData(GridData.FILL, GridData.FILL, true, true);
		gd.widthHint = 300;
		gd.heightHint = 40;
		_descField.setLayoutData(gd);
		// The description is capped at 400 characters.
		_descField.setTextLimit(400);
	}

	/**
	 * complex - Center panel - sets up the centered controls and the DataFilter
	 * Table and the DataFilter Tree
	 * 
	 * @param parent
	 */
	private void createCenterPanel(Composite parent) {
		Composite panel = new Composite(parent, 0);
		GridLayout layout = new GridLayout(1, false);
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		layout.marginTop = 0;
		layout.verticalSpacing = 6;
		panel.setLayout(layout);

		// DataFilter Table - filter table requires a checkbox to pick the
		// filters joining together
		_tablePanel = new FilterTablePanel(panel, 0, true, true, true, true);
		_tablePanel.setFilterList(_filterList);
		// Prechecks the subfilters already in the filter, which matters when editing.
		_tablePanel.setCheckedFilterIds(_filter.getDataFilterIds());
		GridData gd = new GridData(GridData.FILL, GridData.FILL, true, true);
		gd.widthHint = 500;
		gd.heightHint = 150;
		_tablePanel.setLayoutData(gd);
		_tablePanel.addCheckStateListener(new ICheckStateListener() {
			public void checkStateChanged(CheckStateChangedEvent event) {
				onSelectColumnChanged();
			}
		});
		
		// remove feature to pick columns or export to spreadsheet:
		_tablePanel.setCustomizeAllowed(false);
		_tablePanel.setExportSpreadsheetAllowed(false);
	    // The key is set before LoadPreferencesCommand runs. close() later saves through the same
	    // panel.
	    _tablePanel.setPreferencesKey("combinedFilterFilterTable");
	    LoadPreferencesCommand cmd = new LoadPreferencesCommand(_tablePanel);
	    cmd.run();

		// DataFilter Tree - shows and gathers the combined filter information
		_treePanel = new ComplexFilterTreePanel(panel, 0);
		// The tree only displays the combination; its items cannot be selected.
		_treePanel.setSelectionMode(SWT.NONE);
		gd = new GridData(GridData.FILL, GridData.FILL, true, true);
		gd.widthHint = 500;
		gd.heightHint = 150;
		gd.verticalIndent = 10;
		_treePanel.setLayoutData(gd);
	}

	/**
	 * Handle any changes in user's selection which is driven by a list of
	 * checked boxes in the table panel.
	 */
	private void onSelectColumnChanged() {
		// attempt to grab any changed information and stick back into the
		// filter
		saveData();

		// calls the filter panel to fill the filter information into the tree -
		// just to calc all the filters.
		_treePanel.setFilter(getFilter());

		// ensure that the user can access everything, only present the
		// warning once, then mark the filter as restricted.  Do this
		// for each guy selected, even if already selected before - need
		// to invoke this check each time
		//
		// defensive: Filter is restricted if the user doesn't have access to
		// everything
		ID filterId = _tablePanel.getSelectedFilterId();

		// The selected row is treated as the inaccessible filter. It is marked restricted and
		// unchecked, then the filter and tree are rebuilt without it.
		if (!_treePanel.areAllDataFilterComponentsAccessible()) {
			Message.showMessage(RB.getStringResource("DataSelection.restrictedAccess.values.txt"));
			_tablePanel.markFilterAsRestricted(filterId);
			_tablePanel.uncheckCheckedFilterId(filterId);

			// rerun pulling this info into the dialog's filter field
			saveData();
			// rerun loading
			_treePanel.setFilter(getFilter());
		}

		// ensure the ok button is enabled or disabled
		enableOKButton();
	}

	/**
	 * Will only turn on the button if the user has picked at least two filters.
	 */
	private void enableOKButton() {
		Button okButton = getButton(IDialogConstants.OK_ID);

		// Null when called from createUI, before the button bar exists.
		if (okButton != null) {
			// only allow the OK button to be pressed if they've picked more
			// than one item
			int nCheckedFilters = _tablePanel.getCheckedFilterIds().size();
			// Fewer than two checked filters keeps OK disabled, matching the rule in validate.
			okButton.setEnabled(nCheckedFilters >= 2);
		}

	}
	
    @Override
	protected String getHelpContextId() {
    	// Edit mode uses the class name with "2" appended, e.g. "...ComplexFilterDialog2". New
    	// mode uses the bare class name.
    	String helpKey = this.getClass().getName() + "2";
    	if (_isNewMode) {
    		helpKey = this.getClass().getName();
    	}
        return getHelpContextId(helpKey);
    }


}
