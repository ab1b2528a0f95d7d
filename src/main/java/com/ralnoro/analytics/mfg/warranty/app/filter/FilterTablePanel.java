package com.ralnoro.analytics.mfg.warranty.app.filter;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.app.Const;
import com.ralnoro.analytics.mfg.warranty.app.SWAPlugin;
import com.ralnoro.analytics.mfg.warranty.app.commons.IPreferencesProvider;
import com.ralnoro.analytics.mfg.warranty.app.export.ISpreadsheetExportable;
import com.ralnoro.analytics.mfg.warranty.app.table.AbstractColumnProvider;
import com.ralnoro.analytics.mfg.warranty.app.table.ColumnInfo;
import com.ralnoro.analytics.mfg.warranty.app.table.CustomTableViewer;
import com.ralnoro.analytics.mfg.warranty.app.table.DefaultTableLabelProvider;
import com.ralnoro.analytics.mfg.warranty.app.table.DefaultTableSorter;
import com.ralnoro.analytics.mfg.warranty.app.table.ITableColumnProvider;
import com.ralnoro.analytics.mfg.warranty.app.table.TableFilterPanel;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.app.util.FormattedDate;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataFilterDescriptor;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataFilterType;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataSource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

/**
 * Panel that contains a table viewer for data filters. The main components are the table viewer
 * and a table filter panel.
 *
 * <p>This class serves as a wrapper around the table component, so that callers can work with it
 * in terms of data filters and data filter IDs rather than table objects.</p>
 */
public class FilterTablePanel extends Composite implements ISpreadsheetExportable, IPreferencesProvider {
	private CustomTableViewer _tableViewer; // the displayed filter table
	private boolean _showCheckBoxes = false; // should checkboxes be displayed on table rows
	private boolean _multipleSelections = true; // can users select multiple rows at once
	/**
	 * Set only while this class changes checks itself (updateCheckBoxes, and the synthetic event
	 * in FilterTableViewer), so the check-state listener in init does not react to those changes.
	 */
	private boolean _ignoreCheckStateChange = false; // a flag to help avoid endless loops
	private boolean _showFindFilter = true; // find filter(s) are not displayed if this is false
	private boolean _hideSelections = false;
	private boolean _firstFilterAutoSelectEnabled = false; // is the first filter selected automatically
	private TableFilterPanel _filterPanel; // the table filter/find panel
	private FilterColumnProvider _colProvider; // the 'column provider' for the filter table
	/**
	 * Holds each ID at most once. It is not reset by setFilterList, so a marking stays with the ID
	 * when the list is reloaded.
	 */
	private List<ID> _filtersMarkedAsRestricted = new ArrayList<ID>();

	/**
	 * Column IDs used by ColumnInfo, getColumnValue and the find panel. Hidden columns are never
	 * added, so not every ID is present in the table at once.
	 */
	public static final int NAME_COL = 0, DESC_COL = 1, DATA_SOURCE_GROUP_COL = 2, DATA_SOURCE_COL = 3,
			DATA_TYPE_COL = 4, FILTER_TYPE_COL = 5, SUBSETTING_COL = 6,
			OWNER_COL = 7, CREATED_DATE_COL = 8, SHARED_COL = 9;

	/**
	 * Constructor.
	 *
	 * @param parent the parent composite
	 * @param style the style bit flags
	 */
	public FilterTablePanel(Composite parent, int style) {
		// Defaults: no checkboxes, multiple selections allowed, find panel shown, selection not
		// hidden.
		this(parent, style, false, false, true, false);
	}

	/**
	 * Constructor.
	 *
	 * @param parent the parent composite
	 * @param style the style bit flags
	 * @param showCheckBoxes should checkboxes be displayed on table rows
	 * @param multipleSelections can users select multiple rows at once
	 * @param showFindFilter should the find filter(s) be displayed
	 */
	public FilterTablePanel(Composite parent, int style, boolean showCheckBoxes,
							boolean multipleSelections, boolean showFindFilter) {
		this(parent, style, showCheckBoxes, multipleSelections, showFindFilter, false);
	}

	/**
	 * Constructor.
	 *
	 * @param parent the parent composite
	 * @param style the style bit flags
	 * @param showCheckBoxes should checkboxes be displayed on table rows
	 * @param multipleSelections can users select multiple rows at once
	 * @param showFindFilter should the find filter(s) be displayed
	 * @param hideSelections should the selection be hidden when the table does not have the focus
	 */
	public FilterTablePanel(Composite parent, int style, boolean showCheckBoxes,
							boolean multipleSelections, boolean showFindFilter, boolean hideSelections) {
		super(parent, style);
		_showCheckBoxes = showCheckBoxes;
		_multipleSelections = multipleSelections;
		_showFindFilter = showFindFilter;
		_hideSelections = hideSelections;
		init();
	}

	/**
	 * Return the table viewer for this panel.
	 */
	public CustomTableViewer getTableViewer() {
		return _tableViewer;
	}

	/**
	 * Set the filter list in the table viewer. Each element of the list should be an instance
	 * of <code>DataFilterDescriptor</code>.
	 *
	 * @param filters the list of data filters to display
	 */
	public void setFilterList(List filters) {
		_tableViewer.setInput(filters);
		_tableViewer.refresh();
		// Runs after the new input is set. An earlier selection that is still in the new list is
		// kept, and auto-select only fills an empty selection.
		if (getSelectedFilter() == null && isFirstFilterAutoSelectEnabled()) {
			_tableViewer.selectFirstRow();
		}
	}

	/**
	 * Return the list of filters that are currently in the table.
	 *
	 * <p>Returns EMPTY_LIST if no filter list has been set.</p>
	 */
	public List getFilterList() {
		List filters = (List)_tableViewer.getInput();
		// A read-only view of the viewer's input, not a copy, so later changes to the caller's
		// list show through. A null input gives an empty list.
		return (filters != null ? Collections.unmodifiableList(filters) : Collections.EMPTY_LIST);
	}

	/**
	 * Update the table viewer to select the row of the given filter.
	 *
	 * @param filter the filter to select in the table (if this is null, the selection will be cleared)
	 */
	public void setSelectedFilter(DataFilterDescriptor filter) {
		StructuredSelection selection =
				(filter != null ? new StructuredSelection(filter) : StructuredSelection.EMPTY);
		_tableViewer.setSelection(selection);
	}

	/**
	 * Update the table viewer to select the row with the given filter ID.
	 *
	 * @param filterId the filter ID to select in the table (if this is null or cannot be found in
	 *                 the table, the table viewer's selection will be cleared)
	 */
	public void setSelectedFilter(ID filterId) {
		DataFilterDescriptor foundFilter = null;
		// Scans in viewer order and stops at the first match. A null or unknown ID leaves
		// foundFilter null, which clears the selection.
		Iterator iter = _tableViewer.getElements().iterator();
		while (foundFilter == null && iter.hasNext()) {
			DataFilterDescriptor filter = (DataFilterDescriptor)iter.next();
			if (filter.getId().equals(filterId)) {
				foundFilter = filter;
			}
		}
		setSelectedFilter(foundFilter);
	}

	/**
	 * Return whether the first filter is selected automatically when the filter list is set.
	 */
	public boolean isFirstFilterAutoSelectEnabled() {
		return _firstFilterAutoSelectEnabled;
	}

	/**
	 * Set whether the first filter is selected automatically when the filter list is set and no
	 * filter is selected. Default is false.
	 *
	 * @param autoSelectEnabled whether to enable/disable the automatic selection
	 */
	public void setFirstFilterAutoSelectEnabled(boolean autoSelectEnabled) {
		_firstFilterAutoSelectEnabled = autoSelectEnabled;
	}

	/**
	 * If the table contains at least 1 row, then select the first one.
	 */
	public void selectFirstFilter() {
		_tableViewer.selectFirstRow();
	}

	/**
	 * Return the currently selected data filter, or null if no filter is selected.
	 */
	public DataFilterDescriptor getSelectedFilter() {
		// With several rows selected, only the first is returned. An empty selection yields null.
		return (DataFilterDescriptor)((IStructuredSelection)_tableViewer.getSelection()).getFirstElement();
	}

	/**
	 * Return the currently selected data filters. Returns an empty list if no filters are currently
	 * selected.
	 */
	public List getSelectedFilters() {
		return ((IStructuredSelection)_tableViewer.getSelection()).toList();
	}

	/**
	 * Return the currently selected data filter's ID, or null if no filter is selected.
	 */
	public ID getSelectedFilterId() {
		ID rval = null;
		DataFilterDescriptor filter = getSelectedFilter();
		if (filter != null) {
			rval = filter.getId();
		}
		return rval;
	}

	/**
	 * Return a list of the checked filters.
	 *
	 * <p>Returns an empty list if there are no checked filters.</p>
	 */
	public List getCheckedFilters() {
		List filterIds = getCheckedFilterIds();
		// Checked filters come back in viewer element order, not in the order they were checked.
		return new ArrayList(findFilters(filterIds));
	}

	/**
	 * Return a list of the checked filter IDs.
	 *
	 * <p>Returns an empty list if there are no checked filters.</p>
	 */
	public List getCheckedFilterIds() {
		List rval = new ArrayList();
		Object[] elements = _tableViewer.getCheckedElements();
		for (int i = 0; i < elements.length; i++) {
			rval.add(((DataFilterDescriptor)elements[i]).getId());
		}
		return rval;
	}

	/**
	 * Return the first checked filter ID. If no filters are checked, then null is returned.
	 */
	public ID getCheckedFilterId() {
		ID rval = null;
		List list = getCheckedFilterIds();
		if (list.size() > 0) {
			rval = (ID)list.get(0);
		}
		return rval;
	}

	/**
	 * Set the checked filters, by ID.
	 *
	 * @param filterIds a list of IDs to check
	 */
	public void setCheckedFilterIds(List filterIds) {
		// Replaces every check: rows whose IDs are not in the list are unchecked, IDs not in the
		// table are dropped, and an empty list clears all checks.
		_tableViewer.setCheckedElements(findFilters(filterIds).toArray());
	}

	/**
	 * Set the checked filter, by ID.
	 *
	 * @param filterId the ID to check
	 */
	public void setCheckedFilterId(ID filterId) {
		// A null ID changes nothing; it does not clear the current checks.
		if (filterId != null) {
			List list = new ArrayList();
			list.add(filterId);
			setCheckedFilterIds(list);
		}
	}

	/**
	 * If a filter with the given ID is checked, then uncheck it.
	 *
	 * @param filterId the ID of the filter to uncheck
	 */
	public void uncheckCheckedFilterId(ID filterId) {
		if (filterId != null) {
			List checked = getCheckedFilterIds();
			// The checks are only rewritten when the ID was checked.
			if (checked.remove(filterId)) {
				setCheckedFilterIds(checked);
			}
		}
	}

	/**
	 * Mark the specified filter in the table as having access restrictions.
	 *
	 * @param filterId the ID of the filter to mark as restricted
	 */
	public void markFilterAsRestricted(ID filterId) {
		if (filterId != null) {
			List elements = _tableViewer.getElements();
			int len = elements.size();
			for (int i = 0; i < len; i++) {
				DataFilterDescriptor f = (DataFilterDescriptor) elements.get(i);
				// The contains test stops a second add and a second refresh for the same ID. IDs
				// not present in the table are never recorded.
				if (f != null && f.getId().equals(filterId) && !_filtersMarkedAsRestricted.contains(filterId)) {
					_filtersMarkedAsRestricted.add(filterId);
					// The refresh makes the label provider redraw the name icon with the
					// restricted overlay.
					_tableViewer.refresh();
				}
			}
		}
	}

	/**
	 * Return true if the specified filter has been marked in the table as having access restrictions.
	 *
	 * @param filterId the ID of the filter to check
	 */
	public boolean isFilterMarkedAsRestricted(ID filterId) {
		if (filterId != null) {
			return _filtersMarkedAsRestricted.contains(filterId);
		}
		return false;
	}

	/**
	 * Add a selection changed listener to the table viewer.
	 *
	 * @param l the listener to add
	 */
	public void addSelectionChangedListener(ISelectionChangedListener l) {
		_tableViewer.addSelectionChangedListener(l);
	}

	/**
	 * Remove a selection changed listener from the table viewer.
	 *
	 * @param l the listener to remove
	 */
	public void removeSelectionChangedListener(ISelectionChangedListener l) {
		_tableViewer.removeSelectionChangedListener(l);
	}

	/**
	 * Add a double-click listener to the table viewer.
	 *
	 * @param l the listener to add
	 */
	public void addDoubleClickListener(IDoubleClickListener l) {
		_tableViewer.addDoubleClickListener(l);
	}

	/**
	 * Remove a double-click listener from the table viewer.
	 *
	 * @param l the listener to remove
	 */
	public void removeDoubleClickListener(IDoubleClickListener l) {
		_tableViewer.removeDoubleClickListener(l);
	}

	/**
	 * Register a listener for check state changes in the table viewer.
	 *
	 * @param l the listener to add
	 */
	public void addCheckStateListener(ICheckStateListener l) {
		_tableViewer.addCheckStateListener(l);
	}

	/**
	 * Remove the listener from the set of viewer listeners.
	 *
	 * @param l the listener to remove
	 */
	public void removeCheckStateListener(ICheckStateListener l) {
		_tableViewer.removeCheckStateListener(l);
	}

	/**
	 * Tell the table viewer whether the customize button should be displayed and whether the code
	 * should allow the button to be used.
	 *
	 * @param flag whether to display and allow use of the customize button
	 */
	public void setCustomizeAllowed(boolean flag) {
		_tableViewer.setCustomizeAllowed(flag);
	}

	/**
	 * Return whether the table viewer is displaying the customize button and whether the code will
	 * allow use of the button.
	 */
	public boolean getCustomizeAllowed() {
		return _tableViewer.getCustomizeAllowed();
	}

	/**
	 * Tell the table viewer whether the export button should be displayed and whether the code should
	 * allow the button to be used.
	 *
	 * @param flag whether to display and allow use of the export button
	 */
	public void setExportSpreadsheetAllowed(boolean flag) {
		_tableViewer.setExportSpreadsheetAllowed(flag);
	}

	/**
	 * Return whether the table viewer is displaying the export button and whether the code will
	 * allow use of the button.
	 */
	public boolean getExportSpreadsheetAllowed() {
		return _tableViewer.getExportSpreadsheetAllowed();
	}

	/**
	 * Return the component that should be exported to spreadsheet.
	 */
	public CustomTableViewer getExportableTable() {
		return _tableViewer;
	}

	/**
	 * Return the key that should be used for the table component's user preferences. This value should be unique for
	 * each table, so that their preferred column states can be saved separately.
	 */
	public String getPreferencesKey() {
		return _tableViewer.getPreferencesKey();
	}

	/**
	 * Load preferences for this component.
	 */
	public void loadPreferences() throws Exception {
		_tableViewer.loadPreferences();
	}

	/**
	 * Save preferences for this component.
	 */
	public void savePreferences() throws Exception {
		_tableViewer.savePreferences();
	}

	/**
	 * Set the key that should be used for the table component's user preferences. This value should be unique for
	 * each table, so that their preferred column states can be saved separately.
	 */
	public void setPreferencesKey(String preferencesKey) {
		_tableViewer.setPreferencesKey(preferencesKey);
	}

	/**
	 * Build the main user interface panel and its components.
	 */
	private void init() {
		GridLayout layout = new GridLayout(1, false);
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		setLayout(layout);
		
		// Create filter panel at the top
		_filterPanel = new TableFilterPanel(this, SWT.NONE);
		GridData gd = new GridData();
		// The find panel is still built and wired to the viewer; exclude only keeps the layout
		// from giving it space.
		gd.exclude = !_showFindFilter;
		_filterPanel.setLayoutData(gd);
		
		// Create the table and table viewer
		Table table = new Table(this, SWT.BORDER|
							(_hideSelections ? SWT.HIDE_SELECTION : SWT.FULL_SELECTION)|
							(_showCheckBoxes ? SWT.CHECK : SWT.NONE)|(_multipleSelections ? SWT.MULTI : SWT.SINGLE));
		table.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		// The viewer and _filterPanel must both exist before createColumnProvider, which uses
		// them.
		_tableViewer = new FilterTableViewer(table);
		_tableViewer.setContentProvider(new ArrayContentProvider());
		createColumnProvider(null);
		_tableViewer.addCheckStateListener(new ICheckStateListener() {
			public void checkStateChanged(CheckStateChangedEvent event) {
				if (_ignoreCheckStateChange == false) {
					updateCheckBoxes(event.getElement(), event.getChecked());
				}
			}
		});
		_filterPanel.setTableViewer(_tableViewer);
		_filterPanel.setColumnProvider(_tableViewer.getColumnProvider());
		// Find searches these columns only; subsetting and shared values are not matched.
		_filterPanel.setFilterColumns(new int[]{NAME_COL, DESC_COL, FILTER_TYPE_COL, DATA_SOURCE_GROUP_COL, DATA_SOURCE_COL, DATA_TYPE_COL, OWNER_COL, CREATED_DATE_COL});
	}
	
	/**
	 * (Re-)Build the column provider and label-provider for the filter table.
	 * 
	 * @param filter the table filter in use (can be null)
	 */
	protected void createColumnProvider(DataFilterTypeViewerFilter filter) {
		// Resulting columns: no filter shows the group column only. COMPLEX shows group and
		// subsetting but hides source and type. SIMPLE without COMPLEX shows all four. Other types
		// show source and type only.
		boolean dataSourceColVisible = true;
		boolean dataTypeColVisible = true;
		if (filter == null || filter.getDataFilterTypes().contains(DataFilterType.COMPLEX)) {
			dataSourceColVisible = false;
			dataTypeColVisible = false;
		}
		
		boolean dataSourceGroupColVisible = filter == null || 
		(filter != null && (filter.getDataFilterTypes().contains(DataFilterType.COMPLEX) || 
				filter.getDataFilterTypes().contains(DataFilterType.SIMPLE)));
		
		boolean subsettingColVisible = filter != null && 
		(filter.getDataFilterTypes().contains(DataFilterType.COMPLEX) || 
				filter.getDataFilterTypes().contains(DataFilterType.SIMPLE));
		
		// Hidden while columns, label provider and sorter are replaced, so intermediate states are
		// not painted.
		_tableViewer.getTable().setVisible(false);
		
		// Create column provider and label provider
		_colProvider = new FilterColumnProvider(_showCheckBoxes ? false : true, dataSourceGroupColVisible, dataSourceColVisible, dataTypeColVisible, subsettingColVisible);
		_tableViewer.setLabelProvider(new FilterTableLabelProvider(_colProvider));
		
		// Create sorter
		_tableViewer.setComparator(new DefaultTableSorter(_colProvider));
		_tableViewer.setColumnProvider(_colProvider);
		// The default sort, newest first, is applied only when the table has no sort column yet.
		if (_tableViewer.getTable().getSortColumn() == null) {
			_tableViewer.sort(CREATED_DATE_COL, SWT.DOWN);
		}
		_filterPanel.setColumnProvider(_tableViewer.getColumnProvider());
		
		_tableViewer.getTable().setVisible(true);
	}

	/**
	 * This method is registered as a listener for check state change events in the table viewer.
	 * The goal of the processing in this method is to ensure that only one row can be checked at
	 * a time when multiple selections is disabled.
	 *
	 * @param element the element that changed check state
	 * @param checked the new check state
	 */
	private void updateCheckBoxes(Object element, boolean checked) {
		// With single selection, checking one row unchecks all others. An uncheck leaves no row
		// checked.
		if (_multipleSelections == false) {
			// Prevent checks by unchecking any that are currently checked
			_ignoreCheckStateChange = true; // this prevents an endless loop
			Object[] elements = _tableViewer.getCheckedElements();
			for (int i = 0; i < elements.length; i++) {
				if (elements[i] != element) {
					_tableViewer.setChecked(elements[i], false);
				}
			}
			_ignoreCheckStateChange = false;
		}
		// Always update the selection
		_tableViewer.setSelection(new StructuredSelection(element));
	}

	/**
	 * Utility method to find the data filter objects that correspond to the given filter IDs.
	 *
	 * @param filterIds the filter IDs to find in the table
	 * @return a list of the data filter objects that could be found
	 */
	public List findFilters(List filterIds) {
		// Results follow table order. Duplicate IDs in filterIds do not duplicate results, and
		// unknown IDs are skipped.
		List rval = new ArrayList();
		Iterator iter = _tableViewer.getElements().iterator();
		while (iter.hasNext()) {
			DataFilterDescriptor filter = (DataFilterDescriptor)iter.next();
			if (filterIds.contains(filter.getId())) {
				rval.add(filter);
			}
		}
		return rval;
	}

	/**
	 * Custom column provider for the filter table. The name column is always defined as the
	 * first column.
	 */
	private class FilterColumnProvider extends AbstractColumnProvider {
		public FilterColumnProvider(boolean isFirstColumnMoveable, boolean isDataSourceGroupColumnVisible,
				boolean isDataSourceColumnVisible, boolean isDataTypeColumnVisible, boolean isSubsettingColumnVisible) {
			super();
			// The name column is always added first, width 150.
			ColumnInfo colInfo = new ColumnInfo(NAME_COL, RB.getStringResource("FilterTablePanel.nameCol.txt"), SWT.LEFT, 150);
				colInfo.setMoveable(isFirstColumnMoveable);
			addColumn(colInfo);
			addColumn(new ColumnInfo(DESC_COL, RB.getStringResource("FilterTablePanel.descCol.txt"), SWT.LEFT, 125));
			if (isDataSourceGroupColumnVisible) {
				addColumn(new ColumnInfo(DATA_SOURCE_GROUP_COL, RB.getStringResource("FilterTablePanel.dataSourceGroupCol.txt"), SWT.LEFT, 125));
			}
			if (isDataSourceColumnVisible) {
				addColumn(new ColumnInfo(DATA_SOURCE_COL, RB.getStringResource("FilterTablePanel.dataSourceCol.txt"), SWT.LEFT, 125));
			}
			if (isDataTypeColumnVisible) {
				addColumn(new ColumnInfo(DATA_TYPE_COL, RB.getStringResource("FilterTablePanel.dataTypeCol.txt"), SWT.LEFT, 125));
			}
			addColumn(new ColumnInfo(FILTER_TYPE_COL, RB.getStringResource("FilterTablePanel.filterTypeCol.txt"), SWT.LEFT, 125));
			if (isSubsettingColumnVisible) {
				addColumn(new ColumnInfo(SUBSETTING_COL, RB.getStringResource("FilterTablePanel.subsettingCol.txt"), SWT.LEFT, 125));
			}
			addColumn(new ColumnInfo(OWNER_COL, RB.getStringResource("FilterTablePanel.ownerCol.txt"), SWT.LEFT, 75));
			addColumn(new ColumnInfo(CREATED_DATE_COL, RB.getStringResource("FilterTablePanel.createdDateCol.txt"), SWT.RIGHT, 120));
			addColumn(new ColumnInfo(SHARED_COL, RB.getStringResource("FilterTablePanel.sharedCol.txt"), SWT.LEFT, 100));
		}
		
		public Object getColumnValue(Object obj, int colIndex) {
			Object rval = null;
			
			DataFilterDescriptor filter = (DataFilterDescriptor)obj;
			
			switch (colIndex) {
			case NAME_COL:
				rval = filter.getName();
				break;
			case DESC_COL:
				rval = filter.getDescription();
				break;
			case DATA_SOURCE_GROUP_COL: {
				Set dataSources = filter.getDataSources();
				// The HashSet drops repeated groups, for example three sources in two groups give
				// two entries, in no fixed order.
				Set dsGroups = new HashSet(dataSources.size());
				Iterator iter = dataSources.iterator();
				while (iter.hasNext()) {
					DataSource ds = (DataSource)iter.next();
					dsGroups.add(ds.getGroup());
				}
				rval = AppUtil.concatenate(dsGroups, null);
				break;
			}
			case DATA_SOURCE_COL:
				rval = AppUtil.concatenate(filter.getDataSources(), null);
				break;
			case DATA_TYPE_COL:
				rval = AppUtil.concatenate(filter.getDataTypes(), null);
				break;
			case FILTER_TYPE_COL:
				rval = filter.getType().toString();
				break;
			case SUBSETTING_COL:
				rval = DataFilterUtil.isSubsettingDataFilter(filter) ? Const.YES : Const.NO;
				break;
			case OWNER_COL:
				rval = filter.getOwner().getUserDisplayName();
				break;
			case CREATED_DATE_COL:
				rval = new FormattedDate(FormattedDate.DATE_TIME, filter.getCreatedDate());
				break;
			case SHARED_COL:
				rval = (filter.getIsShared() ? Const.YES : Const.NO);
				break;
			}
			
			return rval;
		}
	}

	/**
	 * Custom table viewer for the table that displays filters.
	 */
	private class FilterTableViewer extends CustomTableViewer {
		public FilterTableViewer(Table table) {
			super(table);
		}

		/**
		 * Overridden to make sure the same rows are checked and grayed before and after the refresh.
		 */
		@Override
		protected void preservingSelection(Runnable updateCode) {
			// Remember check state, before refresh
			List checked = new ArrayList();
			List grayed = new ArrayList();
			TableItem[] children = getTable().getItems();
			for (int i = 0; i < children.length; i++) {
				TableItem item = children[i];
				Object data = item.getData();
				if (data != null) {
					if (item.getChecked()) {
						checked.add(data);
					}
					if (item.getGrayed()) {
						grayed.add(data);
					}
				}
			}
			
			// Call super to perform the refresh
			super.preservingSelection(updateCode);
			
			// Sync up check state after refresh
			int checkedCount = 0;
			children = getTable().getItems();
			for (int i = 0; i < children.length; i++) {
				TableItem item = children[i];
				Object data = item.getData();
				if (data != null) {
					// States are matched by equals. Elements no longer in the table lose their
					// check, so checkedCount can fall below checked.size().
					item.setChecked(checked.contains(data));
					if (item.getChecked()) {
						checkedCount++;
					}
					item.setGrayed(grayed.contains(data));
				}
			}
			
			// If the check count is different than before, then we probably corrected our check state! Fake a SWT selection event!
			if (checkedCount != checked.size()) {
				SelectionEvent evt = new SelectionEvent(AppUtil.newEvent(_tableViewer.getTable()));
					evt.detail = SWT.CHECK;
				TableItem dummyItem = new TableItem(_tableViewer.getTable(), SWT.NONE);
					dummyItem.setData(new Object());
					evt.item = dummyItem;
				// Keeps this class's own listener from calling updateCheckBoxes, which would
				// select the placeholder.
				_ignoreCheckStateChange = true; // this prevents an endless loop
					handleSelect(evt);
				_ignoreCheckStateChange = false;
				// Disposing the placeholder row restores the table's item count.
				dummyItem.dispose();
			}
		}
	}

	/**
	 * Custom label provider for the filter table.
	 */
	private class FilterTableLabelProvider extends DefaultTableLabelProvider {
		public FilterTableLabelProvider(ITableColumnProvider columnProvider) {
			super(columnProvider);
		}

		@Override
		public Image getColumnImage(Object element, int columnIndex) {
			DataFilterDescriptor filter = (DataFilterDescriptor)element;
			if (columnIndex == NAME_COL) {
				// In the name column a subsetting filter gets a different icon from other filters.
				// A restricted filter gets the same icon with an overlay.
				String imgPath = DataFilterUtil.isSubsettingDataFilter(filter) ? "icons/MetadataSelection.gif" : "icons/Table_metadata.gif";
				if (isFilterMarkedAsRestricted(filter.getId())) {
					return AppUtil.createImageWithAccessRetrictedOverlay(imgPath);
				} else {
					return SWAPlugin.getImage(imgPath);
				}
			}
			return super.getColumnImage(element, columnIndex);
		}
	}
}
