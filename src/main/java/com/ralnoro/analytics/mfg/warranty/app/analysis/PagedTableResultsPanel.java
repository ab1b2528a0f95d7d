/*
 * Shows a paged result table with up to three collapsible sections around it: a checkable list of
 * table selectors that picks which variables' table is shown, a search section, and a viewer for
 * one column of the first selected row. When the view data changes, layoutUI rebuilds the selector
 * state and section visibility, then runs a refresh command. setTableData then fills the table,
 * the search metadata and the column chooser. _selectedVarIds is the shared state: it is null when
 * the view has no selectors, and otherwise it mirrors the checked selectors and drives
 * getTableMeta. The analyze subset and analyze separately actions follow drill rules computed from
 * the drill index column of the selected rows.
 */
package com.ralnoro.analytics.mfg.warranty.app.analysis;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.app.command.AnalyzeSeparatelyCommand;
import com.ralnoro.analytics.mfg.warranty.app.command.AnalyzeSubsetCommand;
import com.ralnoro.analytics.mfg.warranty.app.command.ExportToSpreadsheetCommand;
import com.ralnoro.analytics.mfg.warranty.app.command.PagedTableSearchAppliedCommand;
import com.ralnoro.analytics.mfg.warranty.app.command.PagedTableSearchClearedCommand;
import com.ralnoro.analytics.mfg.warranty.app.command.RefreshPagedTableResultsPanelCommand;
import com.ralnoro.analytics.mfg.warranty.app.commons.ActionManager;
import com.ralnoro.analytics.mfg.warranty.app.commons.ExpandablePanel;
import com.ralnoro.analytics.mfg.warranty.app.commons.Message;
import com.ralnoro.analytics.mfg.warranty.app.commons.ProxyAction;
import com.ralnoro.analytics.mfg.warranty.app.export.ISpreadsheetExportable;
import com.ralnoro.analytics.mfg.warranty.app.table.AbstractColumnProvider;
import com.ralnoro.analytics.mfg.warranty.app.table.ColumnInfo;
import com.ralnoro.analytics.mfg.warranty.app.table.CustomTableViewer;
import com.ralnoro.analytics.mfg.warranty.app.table.DefaultTableLabelProvider;
import com.ralnoro.analytics.mfg.warranty.app.table.paged.IPagedTableSearchListener;
import com.ralnoro.analytics.mfg.warranty.app.table.paged.PagedTablePanel;
import com.ralnoro.analytics.mfg.warranty.app.table.paged.PagedTableSearchEvent;
import com.ralnoro.analytics.mfg.warranty.app.table.paged.PagedTableSearchPanel;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.AnalysisView;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.PagedTableColumnValueView;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.PagedTableView;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.TableSelector;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.AppUtilShared;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputFieldValueStringGenerator;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DrillType;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.Page;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.Row;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableColumnMetadata;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableFilter;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableMetadata;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableProxy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

public class PagedTableResultsPanel extends AnalysisResultsPanel implements ISpreadsheetExportable, IPagedTableSearchListener, IDrillToAnalysisProvider  {

	/**
	 * Null when the view has no table selectors; otherwise the variable ids of the checked
	 * selectors. layoutUI creates it, refreshPagedTable resyncs it from the viewer, and the check
	 * listener edits it in place.
	 */
	private List<ID> _selectedVarIds;
	
	private ExpandablePanel _tableSelectorExpandPanel;
	private CustomTableViewer _tableSelectorViewer;
	/**
	 * Enabled only when the checked selection maps to a table whose descriptor differs from the
	 * one shown. setTableData disables it again.
	 */
	private Button _updateTotalsButton;
	
	private ExpandablePanel _searchExpandPanel; 
	private PagedTableSearchPanel _pagedTableSearchPanel;
	
	private PagedTablePanel _pagedTablePanel; 
	
	private ExpandablePanel _colValueExpandPanel;
	private ComboViewer _colComboViewer;
	private Text _colValueField;
	
	/**
	 * Must exist before init runs, because init ends with updateActionStates, which queries these
	 * rules.
	 */
	private PagedTableResultsPanelDrillToAnalysisRules _drillToAnalysisRules;
	
	/**
	 * Actions are keyed by "exportToSpreadsheet" and by the drill command class names.
	 * createActions fills it during init, so getAction lookups work only after that.
	 */
	private ActionManager _actionMgr = new ActionManager();
	
	public PagedTableResultsPanel(Composite parent, int style, int panelStyle) {
		super(parent, style, panelStyle);	
		// Created before init() because init calls updateActionStates, which would otherwise
		// dereference a null rules object.
		_drillToAnalysisRules = new PagedTableResultsPanelDrillToAnalysisRules(getPanelStyle());
		init();
	}

	public void setHasDataAccessRestrictions(boolean hasDataAccessRestrictions) {
		// The flag goes both to the drill rules and to the base panel, so each keeps its own copy.
		_drillToAnalysisRules.setHasDataAccessRestrictions(hasDataAccessRestrictions);
		super.setHasDataAccessRestrictions(hasDataAccessRestrictions);
	}
	
	/**
	 * With selectors, asks the view for the table matching the checked variable ids. Without them,
	 * takes the first entry of the view's metadata list. The view data must be a PagedTableView,
	 * and in the no-selector case its metadata list must not be empty.
	 */
	public TableMetadata getTableMeta() {
		PagedTableView view = (PagedTableView)getViewData();
		if(_selectedVarIds != null) {
			return view.getTableMetadata(_selectedVarIds);
		}
		else {
			return (TableMetadata)view.getTableMetadata().get(0);
		}
	}
	
	public PagedTablePanel getPagedTablePanel() {
		return _pagedTablePanel;
	}
	
	public PagedTableSearchPanel getPagedTableSearchPanel() {
		return _pagedTableSearchPanel;
	}	
	
	public void applyTableFilter(TableFilter tableFilter) {
		// The command applies the filter to the table. The filter is then copied into the search
		// panel so its fields match the applied search, and the clear icon marks the search as
		// active.
		PagedTableSearchAppliedCommand cmd = new PagedTableSearchAppliedCommand(_pagedTablePanel, tableFilter);
		cmd.run();
		_pagedTableSearchPanel.setTableFilter(tableFilter);
		_searchExpandPanel.showClearIcon(true);
	}
	
	public void setTableData(TableProxy tableProxy, TableMetadata tableMeta, Page page) {
		PagedTableView view = (PagedTableView)getViewData();
		// The header is built only when selectors exist. For example, with selectors A, B and C
		// where A and C are checked, the value string is generated from [A, C] in selector order.
		// If no selector id matches, the "none" header is used instead.
		if(_selectedVarIds != null) {
			List<TableSelector> selectors = new ArrayList<>();
			Iterator<TableSelector> itr = view.getTableSelectors().iterator();
			while(itr.hasNext()) {
				TableSelector s = itr.next();
				if(_selectedVarIds.contains(s.getVariableId())) {
					selectors.add(s);
				}				
			}
			
			if(!selectors.isEmpty()) {
				String valueStr = InputFieldValueStringGenerator.getValueString(selectors);
				_pagedTablePanel.setLabel(
					AppUtil.format(
						RB.getStringResource("PagedTableResultsPanel.table.header.txt"), new String[] { valueStr }));
			}else{
				_pagedTablePanel.setLabel(
					RB.getStringResource("PagedTableResultsPanel.table.header.none.txt"));
			}
		}
		
		// The table about to be shown matches the current selection, so there is nothing to
		// update. A later check change re-enables the button if the descriptor differs.
		_updateTotalsButton.setEnabled(false);
		_pagedTablePanel.setTableData(tableProxy, tableMeta, page, false, true);
		_pagedTableSearchPanel.setTableMetadata(tableMeta);
		
		// The chooser lists the metadata of the columns named by the column-value view, in the
		// view's order. This is the same list whose size layoutUI uses to hide the section or the
		// combo.
		PagedTableColumnValueView colValView = view.getColumnValueView();
		List colIndices = colValView.getColumnIndices();		
		List rowDetailCols = new ArrayList(colIndices.size());		
		Iterator iter = colIndices.iterator();
		while(iter.hasNext()) {
			int colIdx = ((Integer)iter.next()).intValue();	
			TableColumnMetadata colMeta = tableMeta.getColumnMetadata(colIdx);
			rowDetailCols.add(colMeta);
		}

		_colComboViewer.setInput(rowDetailCols);
		_colComboViewer.refresh();
		
		// The first column is preselected so a value shows even when the combo is hidden because
		// there is only one column.
		if(!rowDetailCols.isEmpty()) {
			_colComboViewer.setSelection(new StructuredSelection(rowDetailCols.get(0)), true);
		}
		
		// Called directly even when the list is empty, so the value field is cleared and the
		// action states follow the new page.
		onSelectionChanged();
	}
	
	/**
	 * The export covers the page table's viewer, not the selector list.
	 */
	public CustomTableViewer getExportableTable() {
		return (_pagedTablePanel != null) ? _pagedTablePanel.getTableViewer() : null;
	}
	
	public void searchApplied(PagedTableSearchEvent event) {
		// This command takes its criteria from the search panel, unlike applyTableFilter, which
		// passes an explicit filter.
		PagedTableSearchAppliedCommand cmd = new PagedTableSearchAppliedCommand(_pagedTablePanel, _pagedTableSearchPanel);
		cmd.run();
		_searchExpandPanel.showClearIcon(true);
	}
	
	public void searchCleared(PagedTableSearchEvent event) {
		PagedTableSearchClearedCommand cmd = new PagedTableSearchClearedCommand(_pagedTablePanel);
		cmd.run();
		_searchExpandPanel.showClearIcon(false);
	}
	
	/**
	 * Row selections made from the search panel are ignored here.
	 */
	public void searchRowsSelected(PagedTableSearchEvent event) {}

	public List getDrillIndices() {
		return _drillToAnalysisRules.getDrillIndices();
	}
	
	public DrillType getDrillType() {
		return _drillToAnalysisRules.getDrillType();
	}
	
	/**
	 * The export label is formatted with the view's name. Each drill action is added only if the
	 * rules show it, the view has a drill index column variable, and the menu has no item with
	 * that id yet. The find check relies on the action ids set in createActions and stops
	 * duplicates when the same menu is filled again.
	 */
	public void fillMenu(IMenuManager menu) {
		AnalysisView view = getViewData();
		String tableName = view.getName();		
		IAction action = _actionMgr.getAction("exportToSpreadsheet"); 
		action.setText(AppUtil.format(
				RB.getStringResource("TableResultsPanel.exportToSpreadsheet.action.label.fmt"), tableName));
		menu.add(action);	
		
		// The separator depends only on the rules. It can appear without drill items when the view
		// has no drill index column variable.
		if(_drillToAnalysisRules.areAnyDrillToActionsVisible()) {
			menu.add(new Separator());
		}
		
		if(_drillToAnalysisRules.isAnalyzeSubsetVisible() && 
				!AppUtilShared.isEmpty(getViewData().getDrillIndexColumnVariable()) &&
					menu.find(AnalyzeSubsetCommand.class.getName()) == null) 
		{
			menu.add(_actionMgr.getAction(AnalyzeSubsetCommand.class.getName()));
		}

		if(_drillToAnalysisRules.isAnalyzeSeparatelyVisible() && 
				!AppUtilShared.isEmpty(getViewData().getDrillIndexColumnVariable()) &&
					menu.find(AnalyzeSeparatelyCommand.class.getName()) == null)  
		{			
			menu.add(_actionMgr.getAction(AnalyzeSeparatelyCommand.class.getName()));
		}
	}

	@Override
	protected void onDispose() {}
	
	/**
	 * Every view data change rebuilds the layout and reloads the table through layoutUI.
	 */
	protected void onViewDataChanged() {
		layoutUI();
	}
	
	/**
	 * Stacks the sections in a single-column grid: selectors (expanded), search (collapsed), the
	 * paged table (which takes the extra height), and the column-value section. It then creates
	 * the actions and sets their initial enablement.
	 */
	private void init() {
		GridLayout layout = new GridLayout();
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		setLayout(layout);
		
		_tableSelectorExpandPanel = new ExpandablePanel(this, SWT.NONE, false, false);
		_tableSelectorExpandPanel.setText(
				RB.getStringResource("PagedTableResultsPanel.tableSelector.header.txt"));
		_tableSelectorExpandPanel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		
		Composite tablePanel = new Composite(_tableSelectorExpandPanel, SWT.NONE);
		// Two columns, so the selector table and the update totals button sit side by side.
		layout = new GridLayout(2, false);
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		layout.verticalSpacing = 6;
		layout.horizontalSpacing = 6;
		tablePanel.setLayout(layout);
		tablePanel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		
		_tableSelectorViewer = new CustomTableViewer(tablePanel, SWT.HIDE_SELECTION|SWT.BORDER|SWT.CHECK);
		_tableSelectorViewer.getTable().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		_tableSelectorViewer.setContentProvider(new ArrayContentProvider());
		TableSelecorColumnProvider tableSelectorColumnProvider = new TableSelecorColumnProvider();
		_tableSelectorViewer.setColumnProvider(tableSelectorColumnProvider);
		_tableSelectorViewer.setLabelProvider(new DefaultTableLabelProvider(_tableSelectorViewer.getColumnProvider()));
		_tableSelectorViewer.setCustomizeAllowed(false);
		// Acts only when selectors exist. For an enabled selector, the id is removed first and
		// re-added only if checked, so repeated toggles never leave duplicates. For example, if
		// the shown table is for [A] and the user checks B, getTableMeta now returns the [A, B]
		// table, and the button is enabled only if its descriptor differs. Unchecking everything
		// always disables the button.
		_tableSelectorViewer.addCheckStateListener(new ICheckStateListener() {
			
			@SuppressWarnings("unchecked")
			public void checkStateChanged(CheckStateChangedEvent event) {
				if(_selectedVarIds != null) {
					TableSelector s = (TableSelector)event.getElement();
					if(s.isEnabled()) {
						_selectedVarIds.remove(s.getVariableId());
						if(event.getChecked()) {
							_selectedVarIds.add(s.getVariableId());
						}
						
						TableMetadata currTable = _pagedTablePanel.getTableMetadata();
						TableMetadata nextTable = getTableMeta();
						_updateTotalsButton.setEnabled(!_selectedVarIds.isEmpty() 
								&& (currTable != null) && (nextTable != null)
								&& (!currTable.getTableDescriptor().equals(nextTable.getTableDescriptor())));					
					}
					else {
						// disabled selectors cannot change; restore the previous check states
						Iterator iter = _tableSelectorViewer.getElements().iterator();
						// Rebuilt from _selectedVarIds in the viewer's element order, which undoes
						// the click on the disabled selector.
						ArrayList selected = new ArrayList(_selectedVarIds.size());
						while(iter.hasNext()) {
							TableSelector sel = (TableSelector)iter.next();
							if(_selectedVarIds.contains(sel.getVariableId())) {
								selected.add(sel);
							}
						}
						_tableSelectorViewer.setCheckedElements(selected.toArray());
						if(s.getMessage() != null) {
							Message.showMessage(s.getMessage());
						}					
					}
				}		
			}
		});
		_tableSelectorExpandPanel.setClient(tablePanel);
		_tableSelectorExpandPanel.setExpanded(true);
		_tableSelectorExpandPanel.showClearIcon(false);
		
		// Clicking resyncs the checked ids and refreshes with updateTotalsAction set to true.
		_updateTotalsButton = new Button(tablePanel, SWT.PUSH);
		_updateTotalsButton.setText(
				RB.getStringResource("PagedTableResultsPanel.updateTotals.button.txt"));
		_updateTotalsButton.setLayoutData(new GridData(SWT.FILL, SWT.BOTTOM, false, false));
		_updateTotalsButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				refreshPagedTable(true);
			}
		});
		
		// The two booleans differ from the other sections' constructor calls. Only this header
		// gets a clear icon listener below.
		_searchExpandPanel = new ExpandablePanel(this, SWT.NONE, true, false);
		_searchExpandPanel.setText(
			RB.getStringResource("PagedTableResultsPanel.searchOptions.txt"));
		_searchExpandPanel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		
		_pagedTableSearchPanel = new PagedTableSearchPanel(_searchExpandPanel, SWT.NONE);
		_pagedTableSearchPanel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		_pagedTableSearchPanel.addTableSearchListener(this);
		_pagedTableSearchPanel.setShowEditLink(true);
		
		_searchExpandPanel.setClient(_pagedTableSearchPanel);
		_searchExpandPanel.setExpanded(false);
		_searchExpandPanel.showClearIcon(false);
		// A double-click on the clear icon empties the search panel's criteria and hides the icon.
		_searchExpandPanel.addClearDoubleClickListener(new Listener() {
			public void handleEvent(Event event) {
				_pagedTableSearchPanel.clearSearch();
				_searchExpandPanel.showClearIcon(false);
			}
		});
		
		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		// The table grabs the spare vertical space but never shrinks below 175 pixels.
		gd.minimumHeight = 175;
		gd.heightHint = 200;
		_pagedTablePanel = new PagedTablePanel(this, SWT.NONE);
		_pagedTablePanel.setLayoutData(gd);
		// A row selection refreshes both the drill action enablement and the shown column value.
		_pagedTablePanel.addPageRowSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) {
				onRowSelectionChanged();
			}
		});	
		
		createColumnValuePanel(this);
		createActions();
		
		updateActionStates();
	}
	
	private void createColumnValuePanel(Composite parent) {
		_colValueExpandPanel = new ExpandablePanel(parent, SWT.NONE, false, false);
		_colValueExpandPanel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		
		GridLayout layout = new GridLayout();
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		// panel height is fixed regardless of its content
		Composite panel = new Composite(_colValueExpandPanel, SWT.NONE) {
			// Only the height is forced. The width still comes from the content, so long values
			// scroll inside the read-only field.
			public Point computeSize(int wHint, int hHint, boolean changed) {
				Point size = super.computeSize(wHint, hHint, changed);
				size.y = 75;
				return size;
			}			
		};			
		panel.setLayout(layout);
		panel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		_colComboViewer = new ComboViewer(panel, SWT.READ_ONLY|SWT.DROP_DOWN);		
		// Given its own GridData so layoutUI can exclude the combo when there are fewer than two
		// columns.
		_colComboViewer.getControl().setLayoutData(new GridData());
		_colComboViewer.setContentProvider(new ArrayContentProvider());
		_colComboViewer.setLabelProvider(new TableColumnMetadataLabelProvider());
		_colComboViewer.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) {
				onColumnSelectionChanged();				
			}
		});
		
		_colValueField = new Text(panel, SWT.READ_ONLY|SWT.MULTI|SWT.WRAP|SWT.V_SCROLL|SWT.BORDER);
		_colValueField.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		
		_colValueExpandPanel.setClient(panel);
	}
	
	private void onRowSelectionChanged() {
		onSelectionChanged();
	}
	
	private void onColumnSelectionChanged() {
		onSelectionChanged();		
	}
	
	/**
	 * Shows the chosen column of the first selected row only. It falls back to an empty string
	 * when no row is selected, no column is chosen, or the value is null. For example, if the
	 * chosen column has index 4, the text is row.getColumnValue(4).toString(). Action states are
	 * updated first, so the drill actions follow the row selection.
	 */
	private void onSelectionChanged() {
		updateActionStates();
		String colValue = "";
		List rows = _pagedTablePanel.getPageSelectedRows();
		if(!rows.isEmpty()) {
			Row row = (Row)rows.get(0);
			TableColumnMetadata colMeta = 
					(TableColumnMetadata)((IStructuredSelection)_colComboViewer.getSelection()).getFirstElement();
			if(colMeta != null) {
				int colIdx = colMeta.getColumnIndex();
				Object value = row.getColumnValue(colIdx);
				if(value != null) {
					colValue = value.toString();
				}
			}			
		}
		_colValueField.setText(colValue);		
	}
	
	private void layoutUI() {
		PagedTableView view = (PagedTableView)getViewData();
		// A fresh id list is seeded from the selectors flagged as selected, and the same selectors
		// get their boxes checked. The totals button is enabled if any start checked. Without
		// selectors, the list is set to null and the selector section and table label are hidden.
		List selectors = view.getTableSelectors();
		if((selectors != null) && !selectors.isEmpty()) {
			_selectedVarIds = new ArrayList();
			
			((GridData)_tableSelectorExpandPanel.getLayoutData()).exclude = false;
			_tableSelectorViewer.setInput(selectors);
			ArrayList selected = new ArrayList(selectors.size());
			Iterator itr = selectors.iterator();
			while(itr.hasNext()) {
				TableSelector s = (TableSelector)itr.next();
				if(s.isSelected()) {
					_selectedVarIds.add(s.getVariableId());
					selected.add(s);
				}
			}
			
			_tableSelectorViewer.refresh();
			_tableSelectorViewer.setCheckedElements(selected.toArray());
			_updateTotalsButton.setEnabled(!_selectedVarIds.isEmpty());
			_pagedTablePanel.setLabelVisible(true);			
		}
		else {
			_selectedVarIds = null;
			((GridData)_tableSelectorExpandPanel.getLayoutData()).exclude = true;
			_pagedTablePanel.setLabelVisible(false);
		}
		
		((GridData)_searchExpandPanel.getLayoutData()).exclude = !view.isSearchOptionsVisible();
		
		PagedTableColumnValueView colValView = view.getColumnValueView();
		// No columns hides the whole value section. One column keeps the section but hides the
		// combo, and setTableData still preselects that single column.
		int nColIndices = colValView.getColumnIndices().size();
		((GridData)_colValueExpandPanel.getLayoutData()).exclude = (nColIndices < 1);
		
		String name = colValView.getName();
		if(!AppUtilShared.isEmpty(name)) {
			_colValueExpandPanel.setText(name);
		}
		
		// the column chooser is only needed when there is more than one column
		((GridData)_colComboViewer.getControl().getLayoutData()).exclude = (nColIndices < 2);		
		
		// The table's own context menu gets the visible drill actions followed by a separator.
		// When neither is visible, setMenuItems is not called.
		List items = new ArrayList();
		if(_drillToAnalysisRules.isAnalyzeSubsetVisible() && 
				!AppUtilShared.isEmpty(view.getDrillIndexColumnVariable())) 
		{
			items.add(_actionMgr.getAction(AnalyzeSubsetCommand.class.getName()));
		}
		
		if(_drillToAnalysisRules.isAnalyzeSeparatelyVisible() && 
				!AppUtilShared.isEmpty(view.getDrillIndexColumnVariable())) 
		{			
			items.add(_actionMgr.getAction(AnalyzeSeparatelyCommand.class.getName()));
		}
		
		if(!items.isEmpty()) {
			items.add(new Separator());
			_pagedTablePanel.getTableViewer().setMenuItems(items);
		}
				
		// Reloads the table without the totals flag. The laid-out change, including the exclude
		// flags, is applied afterwards across all descendants.
		refreshPagedTable(false);
		
		layout(true, true);
	}
	
	/**
	 * Resyncs _selectedVarIds from the viewer's checked elements, in viewer order, before the
	 * command runs, so getTableMeta matches what is checked. The flag is passed through to the
	 * command unchanged.
	 */
	private void refreshPagedTable(boolean updateTotalsAction) {
		if(_selectedVarIds != null) {			
			_selectedVarIds.clear();		
			Object[] checked = _tableSelectorViewer.getCheckedElements();
			int len = checked.length;
			for(int i = 0; i < len; i++) {
				TableSelector s = (TableSelector)checked[i];
				_selectedVarIds.add(s.getVariableId());
			}			
		}
		
		RefreshPagedTableResultsPanelCommand cmd = 
				new RefreshPagedTableResultsPanelCommand(this, updateTotalsAction);
		cmd.run();
	}
	
	private void createActions() {
		// Export goes through a ProxyAction bound to a command. The drill actions are plain
		// Actions that call the public run methods, so their enablement checks still apply.
		ProxyAction exportToSpreadsheet = new ProxyAction();
		exportToSpreadsheet.setCommand(new ExportToSpreadsheetCommand(this));
		_actionMgr.addAction("exportToSpreadsheet", exportToSpreadsheet);	
				
		IAction analyzeSubset = new Action() {
			public void run() {
				runAnalyzeSubset();
			}
		};
		// The id must equal the class name, because fillMenu looks the item up by this id to avoid
		// adding it twice.
		analyzeSubset.setId(AnalyzeSubsetCommand.class.getName());
		analyzeSubset.setText(
				RB.getStringResource("TableResultsPanel.analyzeSubset.action.label"));
		_actionMgr.addAction(AnalyzeSubsetCommand.class.getName(), analyzeSubset);		
				
		IAction analyzeSeparately = new Action() {
			public void run() {
				runAnalyzeSeparately();
			}
		};
		analyzeSeparately.setId(AnalyzeSeparatelyCommand.class.getName());
		analyzeSeparately.setText(
				RB.getStringResource("TableResultsPanel.analyzeSeparately.action.label"));
		_actionMgr.addAction(AnalyzeSeparatelyCommand.class.getName(), analyzeSeparately);
	}
	
	/**
	 * Enablement comes only from the drill rules, and onSelectionChanged calls this again on each
	 * row or column change.
	 */
	private void updateActionStates() {		
		_actionMgr.setActionEnabled(AnalyzeSubsetCommand.class.getName(), _drillToAnalysisRules.isAnalyzeSubsetEnabled());
		_actionMgr.setActionEnabled(AnalyzeSeparatelyCommand.class.getName(), _drillToAnalysisRules.isAnalyzeSeparatelyEnabled());
	}	
	
	/**
	 * Throws IllegalStateException when the rules disallow the action, so callers must check
	 * enablement first. When allowed, the command is handed to AppUtil.runAsyncSWT instead of
	 * running inline.
	 */
	public void runAnalyzeSubset() {
		if(!_drillToAnalysisRules.isAnalyzeSubsetEnabled()) {
			throw new IllegalStateException("analyze subset action is not allowed");
		}
		
		AppUtil.runAsyncSWT(new Runnable() {
			public void run() {
				AnalyzeSubsetCommand cmd = new AnalyzeSubsetCommand(PagedTableResultsPanel.this);
				cmd.run();
			}
		});		
	}
	
	/**
	 * Same guard-then-defer pattern as runAnalyzeSubset, for the separate-analysis command.
	 */
	public void runAnalyzeSeparately() {
		if(!_drillToAnalysisRules.isAnalyzeSeparatelyEnabled()) {
			throw new IllegalStateException("Analyze separately action is not allowed");
		}
		
		AppUtil.runAsyncSWT(new Runnable() {
			public void run() {
				AnalyzeSeparatelyCommand cmd = new AnalyzeSeparatelyCommand(PagedTableResultsPanel.this);
				cmd.run();
			}
		});	
	}
	
	/**
	 * When the table panel exists, its focus result replaces the base result. Focus goes to the
	 * table rather than the selector list.
	 */
	public boolean setFocus() {
		boolean result = super.setFocus();
		if(_pagedTablePanel != null) {
			result = _pagedTablePanel.setFocus();
		}
		return result;
	}
	
	/**
	 * Shows each column's label in the column chooser combo.
	 */
	private class TableColumnMetadataLabelProvider extends LabelProvider {
		public TableColumnMetadataLabelProvider() {}
 
		public String getText(Object element) {
			return ((TableColumnMetadata)element).getLabel();
		}
	}
	
	/**
	 * Supplies the selector list's two columns: variable label (left-aligned, width 185, not
	 * movable) and number of rows (right-aligned, movable). addColumn sets the movable flag before
	 * delegating, and getColumnValue returns null for any other column id.
	 */
	private static class TableSelecorColumnProvider extends AbstractColumnProvider {
		private static final int VAR_LABEL_COL = 1;
		private static final int NUM_VALUES_COL = 2;
		
		private static int[] TABLE_FILTER_COLUMNS = { 
			VAR_LABEL_COL, 
			NUM_VALUES_COL
		};
		
		TableSelecorColumnProvider() {
			addColumn(
				new ColumnInfo(VAR_LABEL_COL, 
					RB.getStringResource("PagedTableResultsPanel.tableSelector.variable.column.txt"), 
					SWT.LEFT, 185), 
				false);
			addColumn(
				new ColumnInfo(NUM_VALUES_COL, 
					RB.getStringResource("PagedTableResultsPanel.tableSelector.numValues.column.txt"), 
					SWT.RIGHT, -1), 
				true);			
		}
		
		public void addColumn(ColumnInfo colInfo, boolean is) {
			colInfo.setMoveable(is);
			super.addColumn(colInfo);
		}
		
		int[] getTableFilterColumns() {
			return TABLE_FILTER_COLUMNS;
		}
		
		public Object getColumnValue(Object obj, int col) {
			TableSelector s = (TableSelector)obj;
			Object rval;
			switch(col) {
				case VAR_LABEL_COL: 
					rval = s.getVariableLabel(); 
					break;			
				case NUM_VALUES_COL:
					rval = s.getNumRows(); 
					break;					
				default:
					rval = null;
					break;
			}
			return rval;
		}
	}
	
	private class PagedTableResultsPanelDrillToAnalysisRules extends DrillToAnalysisRules {
		
		PagedTableResultsPanelDrillToAnalysisRules(int panelStyle) {
			super(panelStyle);
		}

		/**
		 * Starts from an empty INDEX drill. If the view names a drill index column, it reads that
		 * column's value from each selected table row and keeps the string form, skipping nulls
		 * and keeping duplicates. For example, rows with values 7, null and 9 give ["7", "9"]. The
		 * drill type becomes MULTI_INDEX only when more than one index is collected and
		 * analyzeSeparately is false.
		 */
		protected void refreshDrillToAnalysisProviderInfo(boolean analyzeSeparately) {
			setDrillIndices(Collections.EMPTY_LIST);
			setDrillType(DrillType.INDEX);
			
			AnalysisView view = getViewData();
			if(view != null) {
				String drillIndexColVar = view.getDrillIndexColumnVariable();
				if(!AppUtilShared.isEmpty(drillIndexColVar)) {
					TableColumnMetadata drillIndexCol = 
							_pagedTablePanel.getTableMetadata().getColumnMetadata(drillIndexColVar);
					
					StructuredSelection selection = 
							(StructuredSelection)_pagedTablePanel.getTableViewer().getSelection();					
					ArrayList selectedOnes = new ArrayList();
					
					Iterator itr = selection.iterator();
					while(itr.hasNext()) {						
						Row row = (Row)itr.next();
						Object drillIndex = row.getColumnValue(drillIndexCol.getColumnIndex());
						if(drillIndex != null) {
							selectedOnes.add(drillIndex.toString());
						}										
					}
					
					setDrillIndices(selectedOnes);
					
					if((getDrillIndices().size() > 1) && !analyzeSeparately) {
						setDrillType(DrillType.MULTI_INDEX);
					}
				}				
			}
		}
	}	
}
