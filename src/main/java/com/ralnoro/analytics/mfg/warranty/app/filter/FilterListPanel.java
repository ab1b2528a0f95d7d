/*
 * Shows a table of data filters with an optional view combo above it and a toolbar of add and
 * remove buttons, driving filter operations through command objects that receive this panel. The
 * combo's entries mirror the list given to setViewFilters; picking one installs that entry as the
 * table viewer's single view filter while keeping any other viewer filters. Most queries and
 * listener registrations are passed straight through to the inner FilterTablePanel. init builds
 * the controls in a fixed order (top panel, toolbar, table, context actions), then sets action
 * enabled states. These states are recomputed on every selection change and context-menu request
 * from user privileges, selection count, subsetting type, read-only mode and the view restriction.
 */
package com.ralnoro.analytics.mfg.warranty.app.filter;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.app.SWAPlugin;
import com.ralnoro.analytics.mfg.warranty.app.command.CopyFilterCommand;
import com.ralnoro.analytics.mfg.warranty.app.command.DeleteFilterCommand;
import com.ralnoro.analytics.mfg.warranty.app.command.EditFilterCommand;
import com.ralnoro.analytics.mfg.warranty.app.command.NewFilterCommand;
import com.ralnoro.analytics.mfg.warranty.app.command.RefreshFilterListCommand;
import com.ralnoro.analytics.mfg.warranty.app.command.ShareFilterCommand;
import com.ralnoro.analytics.mfg.warranty.app.commons.IPreferencesProvider;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.UserPrivs;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.WarrantyAnalysisApplication;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataFilterDescriptor;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataFilterType;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.WorkspaceFlag;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

/**
 * A class that puts up a grid of filters.
 */
public class FilterListPanel extends Composite implements ISelectionChangedListener, IDoubleClickListener, IPreferencesProvider {

	/**
	 * Holds the view label and combo, and is hidden and excluded from layout when no view filters
	 * are set.
	 */
	private Composite				_topPanel;

	/**
	 * Combo index i shows the label of element i of _filters, which getViewFilter relies on.
	 */
	private Combo					_viewCombo;

	private ToolItem				_addButton;

	private ToolItem				_removeButton;

	protected FilterTablePanel		_tablePanel;

	/**
	 * Hidden and excluded from layout in read-only mode.
	 */
	private ToolBar					_toolBar;

	/** Indicates if the panel is read-only or not. */
	private boolean					_readOnly					= false;
	
	/** Indicates if multiple selections are allowed */
	private boolean					_multipleSelections			= false;

	/** A list of DataFilterViewer filters. */
	private List					_filters;
	
	/**
	 * Never null through the setter; its checks on a filter's workspace flag gate edit, delete,
	 * copy and share, and double-click editing.
	 */
	private DataFilterViewRestriction _viewRestriction			= DataFilterViewRestriction.NONE;
	
	/** The selected data filter descriptor */
	private DataFilterDescriptor _selectedDataFilterDescriptor;

	/**
	 * These ids are given to the actions in createActions and then used by setReadOnly and
	 * updateControlStates to address the same menu items.
	 */
	private static final String NEW_ACTION			= "new"; //$NON-NLS-1$
	private static final String EDIT_ACTION			= "edit"; //$NON-NLS-1$
	private static final String DELETE_ACTION		= "delete"; //$NON-NLS-1$
	private static final String COPY_ACTION			= "copy"; //$NON-NLS-1$
	private static final String SHARE_ACTION		= "share"; //$NON-NLS-1$
	
	/**
	 * Constructs a filter list panel.
	 * 
	 * @param parent
	 *            the parent composite control
	 * @param style
	 *            the SWT style bits
	 */
	public FilterListPanel(Composite parent, int style) {
		// Defaults to single selection.
		this(parent, style, false);
	}
	
	public FilterListPanel(Composite parent, int style, boolean multipleSelections) {
		super(parent, style);
		// Must be assigned before init, which passes it to the FilterTablePanel constructor.
		_multipleSelections = multipleSelections;
		init();
	}
	
	public FilterTablePanel getFilterTable() {
		return _tablePanel;
	}

	/**
	 * Elements must be DataFilterTypeViewerFilter instances, and a null list throws. With entries,
	 * the first is selected and applied at once. The combo is enabled only for two or more, so a
	 * single filter is shown but cannot be changed. An empty list hides the top panel and leaves
	 * the table's viewer filters untouched.
	 */
	public void setViewFilters(List filters) {
		_filters = filters;
		_viewCombo.removeAll();
		
		Iterator iter = _filters.iterator();
		while (iter.hasNext()) {
			DataFilterTypeViewerFilter filter = (DataFilterTypeViewerFilter) iter.next();
			_viewCombo.add(filter.getLabel());
		}
		
		if (!_filters.isEmpty()) {
			setTopPanelVisible(true);
			_viewCombo.select(0);
			onViewFilterSelected();
		} else {
			setTopPanelVisible(false);
		}
		_viewCombo.setEnabled(_filters.size() > 1);
	}

	public DataFilterTypeViewerFilter getViewFilter() {
		DataFilterTypeViewerFilter rval = null;
		// A selection index of -1 means nothing is selected, so the method returns null.
		int index = _viewCombo.getSelectionIndex();
		if (index >= 0) {
			rval = (DataFilterTypeViewerFilter) _filters.get(index);
		}
		return rval;
	}

	/**
	 * The menu items are hidden by id; the toolbar part is skipped when no toolbar exists.
	 */
	public void setReadOnly(boolean readOnly) {
		_readOnly = readOnly;
		if (_toolBar != null) {
			_toolBar.setVisible(!readOnly);
			((GridData) _toolBar.getLayoutData()).exclude = readOnly;
		}
		_tablePanel.getTableViewer().setMenuItemVisible(NEW_ACTION, !readOnly);
		_tablePanel.getTableViewer().setMenuItemVisible(EDIT_ACTION, !readOnly);
		_tablePanel.getTableViewer().setMenuItemVisible(DELETE_ACTION, !readOnly);
		_tablePanel.getTableViewer().setMenuItemVisible(COPY_ACTION, !readOnly);
		_tablePanel.getTableViewer().setMenuItemVisible(SHARE_ACTION, !readOnly);
	}

	public void setFilterList(List filters) {
		_tablePanel.setFilterList(filters);
	}

	public List getFilterList() {
		return _tablePanel.getFilterList();
	}

	public DataFilterDescriptor getSelectedFilter() {
		return _tablePanel.getSelectedFilter();
	}

	public List getSelectedFilters() {
		return _tablePanel.getSelectedFilters();
	}

	public ID getSelectedFilterId() {
		return _tablePanel.getSelectedFilterId();
	}

	public void setSelectedFilter(DataFilterDescriptor filter) {
		_tablePanel.setSelectedFilter(filter);
	}

	public void selectFirstFilter() {
		_tablePanel.selectFirstFilter();
	}
	
	public boolean isFirstFilterAutoSelectEnabled() {
		return _tablePanel.isFirstFilterAutoSelectEnabled();
	}

	public void setFirstFilterAutoSelectEnabled(boolean autoSelectEnabled) {
		_tablePanel.setFirstFilterAutoSelectEnabled(autoSelectEnabled);
	}

	public void setSelectedFilterId(ID filterId) {
		_tablePanel.setSelectedFilter(filterId);
	}

	public void refresh() {
		RefreshFilterListCommand cmd = new RefreshFilterListCommand(this);
		cmd.run();
	}
	
	public boolean isReadOnly() {
		return _readOnly;
	}

	public void setViewRestriction(DataFilterViewRestriction viewRestriction) {
		// null is stored as NONE, so the restriction checks never get a null receiver.
		_viewRestriction = (viewRestriction != null ? viewRestriction : DataFilterViewRestriction.NONE); 
	}
	
	public DataFilterViewRestriction getViewRestriction() {
		return (_viewRestriction != null ? _viewRestriction : DataFilterViewRestriction.NONE); 
	}
	
	public void addDoubleClickListener(IDoubleClickListener l) {
		_tablePanel.addDoubleClickListener(l);
	}

	public void removeDoubleClickListener(IDoubleClickListener l) {
		_tablePanel.removeDoubleClickListener(l);
	}

	public void addSelectionChangedListener(ISelectionChangedListener l) {
		_tablePanel.addSelectionChangedListener(l);
	}

	public void removeSelectionChangedListener(ISelectionChangedListener l) {
		_tablePanel.removeSelectionChangedListener(l);
	}

	////////////////////////////////////////////////////////
	// ISelectionChangedListener interface implementation
	////////////////////////////////////////////////////////

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.viewers.ISelectionChangedListener#selectionChanged(org.eclipse.jface.viewers.SelectionChangedEvent)
	 */
	public void selectionChanged(SelectionChangedEvent event) {
		updateControlStates();
	}

	////////////////////////////////////////////////////////
	// IDoubleClickListener interface implementation
	////////////////////////////////////////////////////////

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.viewers.IDoubleClickListener#doubleClick(org.eclipse.jface.viewers.DoubleClickEvent)
	 */
	public void doubleClick(DoubleClickEvent event) {
		// Only the filter returned by getSelectedFilter is checked; subsetting filters and filters
		// whose workspace flag the view restriction does not let be edited are ignored, and
		// editFilter itself still refuses in read-only mode.
		DataFilterDescriptor filterDesc =  _tablePanel.getSelectedFilter();
		if (filterDesc == null) return;
		if (!DataFilterUtil.isSubsettingDataFilter(filterDesc) && _viewRestriction.canEdit(filterDesc.getWorkspaceFlag())) {
			editFilter();
		}
	}

	//////////////////////////////////////////
	// IPreferencesProvider implementation
	//////////////////////////////////////////

	public void setPreferencesKey(String preferencesKey) {
		_tablePanel.setPreferencesKey(preferencesKey);
	}

	public String getPreferencesKey() {
		return _tablePanel.getPreferencesKey();
	}

	public void loadPreferences() throws Exception {
		_tablePanel.loadPreferences();
	}

	public void savePreferences() throws Exception {
		_tablePanel.savePreferences();
	}

	/////////////////////////////
	// Initialization methods
	/////////////////////////////

	protected void init() {
		// One column with no margins, so children stack top to bottom in creation order: top
		// panel, toolbar, then table.
		GridLayout gl = new GridLayout(1, true);
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		setLayout(gl);

		createTopPanel();
		createToolBar();

		// The table is created after the toolbar so that it sits below it, and this panel listens
		// to its selection and double-click events.
		_tablePanel = new FilterTablePanel(this, SWT.NONE, false, _multipleSelections, true);
		_tablePanel.addSelectionChangedListener(this);
		_tablePanel.addDoubleClickListener(this);
		// Recomputing states on MenuDetect sets each action's enabled state just before the
		// context menu opens.
		_tablePanel.getTableViewer().getTable().addListener(SWT.MenuDetect, new Listener() {

			public void handleEvent(Event event) {
				updateControlStates();
			}
		});

		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		// 200 pixels is the table's preferred height; the FILL data still lets it grow with the
		// panel.
		gd.heightHint = 200;
		_tablePanel.setLayoutData(gd);
		// Actions must exist before updateControlStates, which enables them by id.
		createActions();
		updateControlStates();
	}

	protected void createTopPanel() {
		_topPanel = new Composite(this, SWT.NONE);
		_topPanel.setLayoutData(new GridData());

		GridLayout gl = new GridLayout(2, false);
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		_topPanel.setLayout(gl);

		Label viewLabel = new Label(_topPanel, SWT.NONE);
		viewLabel.setText(RB.getStringResource("FilterListPanel.viewLabel.txt")); //$NON-NLS-1$
		viewLabel.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false));

		// Read-only, so the user can only pick one of the listed view labels.
		_viewCombo = new Combo(_topPanel, SWT.READ_ONLY | SWT.SINGLE);
		_viewCombo.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false));
		_viewCombo.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				onViewFilterSelected();
			}
		});
	}

	private void createToolBar() {
		_toolBar = new ToolBar(this, SWT.FLAT);
		_toolBar.setLayoutData(new GridData());

		_addButton = new ToolItem(_toolBar, SWT.PUSH);
		_addButton.setImage(SWAPlugin.getImage("icons/add.gif")); //$NON-NLS-1$
		_addButton.setToolTipText(RB.getStringResource("FilterListPanel.addButton.tip")); //$NON-NLS-1$
		_addButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				addFilter();
			}
		});
		
		// The add filter button is only enabled for data administrators
		UserPrivs userPrivs = WarrantyAnalysisApplication.getInstance().getSessionInfo().getUserPrivs();
		// This only sets the starting state; onViewFilterSelected later disables the button for
		// the subsetting type.
		_addButton.setEnabled(userPrivs.isDataAdministrator());

		_removeButton = new ToolItem(_toolBar, SWT.PUSH);
		_removeButton.setImage(SWAPlugin.getImage("icons/remove.gif")); //$NON-NLS-1$
		_removeButton.setToolTipText(RB.getStringResource("FilterListPanel.removeButton.tip")); //$NON-NLS-1$
		_removeButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				removeFilter();
			}
		});
	}

	private void onViewFilterSelected() {
		DataFilterTypeViewerFilter filter = getViewFilter();
		if (filter != null) {
			
			// Only the first data filter type of the view decides the add button, so the view
			// filter's type list must not be empty.
			DataFilterType type = (DataFilterType) filter.getDataFilterTypes().get(0);
			
			// The null check covers a combo selection made before createToolBar has run.
			if (_addButton != null) {
				// The add filter button is only enabled for data administrators.
				// The button is always disabled for the SUBSETTING data filter type.
				if (DataFilterType.SUBSETTING.equals(type)) {
					_addButton.setEnabled(false);
				}
				else {
					UserPrivs userPrivs = WarrantyAnalysisApplication.getInstance().getSessionInfo().getUserPrivs();
					_addButton.setEnabled(userPrivs.isDataAdministrator());					
				}
			}
			
			// refresh filter table columns
			_tablePanel.createColumnProvider(filter);
			
			// update list of viewer filters so we only have one view filter
			List newViewFilters = new ArrayList();
			
			// add the currently selected view
			newViewFilters.add(filter);
			
			// add UI filters excluding the DataFilterViewer filters
			ViewerFilter[] oldViewFilters = _tablePanel.getTableViewer().getFilters();
			// The new list is the selected view filter, then every current viewer filter that is
			// not one of the combo's view filters, so switching views drops the old view filter
			// but keeps the rest. For example, current filters [A, S] with A a view filter and S
			// not, picking view B gives [B, S].
			if (oldViewFilters != null) {
				for (int i = 0; i < oldViewFilters.length; i++) {
					ViewerFilter vf = oldViewFilters[i];
					if (!_filters.contains(vf)) {
						newViewFilters.add(vf);
					}
				}
			}
			
			// All filters are cleared first, then re-added in list order, so the selected view
			// filter comes first.
			_tablePanel.getTableViewer().resetFilters();
	
			Iterator iter = newViewFilters.iterator();
			while (iter.hasNext()) {
				ViewerFilter vf = (ViewerFilter) iter.next();
				_tablePanel.getTableViewer().addFilter(vf);
			}
	
			// The first row is selected so the selection matches the newly filtered rows.
			_tablePanel.getTableViewer().selectFirstRow();
		}
	}
	
	/**
	 * Excluding the top panel from the GridLayout lets the toolbar and table move up into its
	 * space.
	 */
	private void setTopPanelVisible(boolean visible) {
		_topPanel.setVisible(visible);
		((GridData) _topPanel.getLayoutData()).exclude = !visible;
	}

	private void addFilter() {
		// Each command method returns early in read-only mode, so toolbar buttons and menu actions
		// cannot change filters even if left enabled.
		if (isReadOnly())
			return;

		NewFilterCommand cmd = new NewFilterCommand(this);
		cmd.run();
	}

	private void removeFilter() {
		if (isReadOnly())
			return;

		DeleteFilterCommand cmd = new DeleteFilterCommand(this);
		cmd.run();
	}

	private void editFilter() {
		if (isReadOnly())
			return;

		EditFilterCommand cmd = new EditFilterCommand(this);
		cmd.run();
	}

	private void copyFilter() {
		if (isReadOnly())
			return;

		CopyFilterCommand cmd = new CopyFilterCommand(this);
		cmd.run();
	}

	private void shareFilter() {
		if (isReadOnly())
			return;

		ShareFilterCommand cmd = new ShareFilterCommand(this);
		cmd.run();
	}

	private void createActions() {
		// The list mixes Action objects, Separators and strings naming standard table viewer
		// actions.
		List menuItems = new ArrayList();

		UserPrivs userPrivs = WarrantyAnalysisApplication.getInstance().getSessionInfo().getUserPrivs();
		
		// Administrators get new, edit and copy; analysts get delete and share; a user with both
		// roles gets all five, and a user with neither gets only the standard items.
		if (userPrivs.isDataAdministrator()) {
			Action newAction = new Action(RB.getStringResource("FilterListPanel.new.action.label")) { //$NON-NLS-1$
				public void run() {
					addFilter();
				}
			};
			newAction.setId(NEW_ACTION);
			newAction.setImageDescriptor(AppUtil.createImageDescriptor("icons/Table_metadata.gif", "icons/New_overlay.gif")); //$NON-NLS-1$ //$NON-NLS-2$
			menuItems.add(newAction);

			Action editAction = new Action(RB.getStringResource("FilterListPanel.edit.action.label")) { //$NON-NLS-1$
				public void run() {
					editFilter();
				}
			};
			editAction.setId(EDIT_ACTION);
			editAction.setImageDescriptor(AppUtil.createImageDescriptor("icons/Table_metadata_edit.gif")); //$NON-NLS-1$
			menuItems.add(editAction);
			
			Action copyAction = new Action(RB.getStringResource("FilterListPanel.copy.action.label")) { //$NON-NLS-1$
				public void run() {
					copyFilter();
				}
			};
			copyAction.setId(COPY_ACTION);
			menuItems.add(copyAction);
		}
		if (userPrivs.isDataAnalyst()) {
			Action deleteAction = new Action(RB.getStringResource("FilterListPanel.delete.action.label")) { //$NON-NLS-1$
				public void run() {
					removeFilter();
				}
			};
			deleteAction.setId(DELETE_ACTION);
			menuItems.add(deleteAction);
			menuItems.add(new Separator());

			Action shareAction = new Action(RB.getStringResource("FilterListPanel.share.action.label")) { //$NON-NLS-1$
				public void run() {
					shareFilter();
				}
			};
			shareAction.setId(SHARE_ACTION);
			shareAction.setImageDescriptor(AppUtil.createImageDescriptor("icons/Table_physical_shared.gif")); //$NON-NLS-1$
			menuItems.add(shareAction);
		}
		// This separator is added only when at least one filter action came before it, so the
		// standard items never start with a separator.
		if (userPrivs.isDataAdministrator() || userPrivs.isDataAnalyst()) {
			menuItems.add(new Separator());
		}

		// standard table viewer actions
		menuItems.add("sortAsc"); //$NON-NLS-1$
		menuItems.add("sortDesc"); //$NON-NLS-1$
		menuItems.add(new Separator());
		menuItems.add("exportSpreadsheet"); //$NON-NLS-1$
		menuItems.add(new Separator());
		menuItems.add("customizeColumns"); //$NON-NLS-1$

		_tablePanel.getTableViewer().setMenuItems(menuItems);
	}

	protected void updateControlStates() {
		boolean isSubsettingFilterSel = false;
		// The count comes from the full selection, but the subsetting check and workspace flag
		// come only from the filter getSelectedFilter returns.
		int selCount = _tablePanel.getSelectedFilters().size();
		// The flag stays null when nothing is selected; each enablement expression below tests the
		// selection count before calling the restriction, so the restriction is not called with
		// that null.
		WorkspaceFlag wsflag = null;
		
		// The remove button depends only on whether something is selected; privileges, read-only
		// mode and the restriction are not checked here, and removeFilter itself refuses in
		// read-only mode.
		if (selCount == 0) {
			_removeButton.setEnabled(false);
		}
		else {
			DataFilterDescriptor filterDesc =  _tablePanel.getSelectedFilter();
			isSubsettingFilterSel = DataFilterUtil.isSubsettingDataFilter(filterDesc);
			wsflag = filterDesc.getWorkspaceFlag();
			_removeButton.setEnabled(true);
		}
		
		// retrieve session info
		UserPrivs userPrivs = WarrantyAnalysisApplication.getInstance().getSessionInfo().getUserPrivs();
		// Privileges are read each time rather than cached, so every recomputation uses the
		// current session's values.
		boolean isDataAdmin = userPrivs.isDataAdministrator();
		boolean isDataAnalyst = userPrivs.isDataAnalyst();
		
		// enable edit filter action if data adminsitrator and exactly one non-subsettiing filter is selected
		_tablePanel.getTableViewer().setActionEnabled(EDIT_ACTION, isDataAdmin && selCount == 1 && !isSubsettingFilterSel && !_readOnly && _viewRestriction.canEdit(wsflag));
		
		// enable delete filter action if data analyst and at least one filter is selected
		_tablePanel.getTableViewer().setActionEnabled(DELETE_ACTION, isDataAnalyst && selCount >= 1 && !_readOnly && _viewRestriction.canDelete(wsflag));
		
		// enable copy filter action if data adminsitrator and exactly one non-subsettiing filter is selected
		_tablePanel.getTableViewer().setActionEnabled(COPY_ACTION, isDataAdmin && selCount == 1 && !isSubsettingFilterSel && !_readOnly && _viewRestriction.canCopy(wsflag));
		
		// enable share filter action if data analyst and exactly one filter is selected
		_tablePanel.getTableViewer().setActionEnabled(SHARE_ACTION, isDataAnalyst && selCount == 1 && !_readOnly && _viewRestriction.canShare(wsflag));
	}
}
