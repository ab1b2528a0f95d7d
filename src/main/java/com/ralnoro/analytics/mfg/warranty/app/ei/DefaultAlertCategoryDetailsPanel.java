/*
 * Builds and runs the Emerging Issue alert details view for every alert category except New Model:
 * a search panel and paged alert table sit above a graph panel in a vertical sash, with a titled
 * toolbar, a drop-down menu and a table context menu. The outer panel listens for table row
 * selection, column sorting, page changes and graph selection, and answers each by running a
 * command object, then recomputing which actions are enabled. All actions live in one
 * ActionManager under string keys, and the menus, the task list and the enablement rules all look
 * them up by those keys. The inner titled panel builds the widgets and writes the shared fields
 * for the table, the graphs and the search panel.
 */
package com.ralnoro.analytics.mfg.warranty.app.ei;

import com.ralnoro.analytics.mfg.warranty.app.SWAPlugin;
import com.ralnoro.analytics.mfg.warranty.app.command.ApplyEmergingIssueAlertSearchCommand;
import com.ralnoro.analytics.mfg.warranty.app.command.ClearEmergingIssueAlertSearchCommand;
import com.ralnoro.analytics.mfg.warranty.app.command.EmergingIssueGraphSelectionChangedCommand;
import com.ralnoro.analytics.mfg.warranty.app.command.EmergingIssueTableSelectionChangedCommand;
import com.ralnoro.analytics.mfg.warranty.app.command.RefreshEmergingIssueAlertsCommand;
import com.ralnoro.analytics.mfg.warranty.app.command.RefreshEmergingIssueGraphsCommand;
import com.ralnoro.analytics.mfg.warranty.app.commons.ActionManager;
import com.ralnoro.analytics.mfg.warranty.app.commons.ExpandablePanel;
import com.ralnoro.analytics.mfg.warranty.app.commons.HelpAction;
import com.ralnoro.analytics.mfg.warranty.app.commons.IHelpContext;
import com.ralnoro.analytics.mfg.warranty.app.commons.ProxyAction;
import com.ralnoro.analytics.mfg.warranty.app.commons.TitledToolBarPanel;
import com.ralnoro.analytics.mfg.warranty.app.table.ColumnSortedEvent;
import com.ralnoro.analytics.mfg.warranty.app.table.IColumnSortedListener;
import com.ralnoro.analytics.mfg.warranty.app.table.paged.IPagedTableNavigationListener;
import com.ralnoro.analytics.mfg.warranty.app.table.paged.IPagedTableSearchListener;
import com.ralnoro.analytics.mfg.warranty.app.table.paged.PagedTableNavigationEvent;
import com.ralnoro.analytics.mfg.warranty.app.table.paged.PagedTableSearchEvent;
import com.ralnoro.analytics.mfg.warranty.app.table.paged.PagedTableSearchPanel;
import com.ralnoro.analytics.mfg.warranty.app.table.paged.PagedTableViewer;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.AnalysisView;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.EmergingIssuesView;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIAlertGraphicsDescriptor;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIType;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.GraphType;
import com.ralnoro.analytics.mfg.warranty.coreapi.graph.client.GraphData;
import com.ralnoro.analytics.mfg.warranty.coreapi.graph.client.GraphFactory;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.Row;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.RowKey;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableMetadata;
import com.ralnoro.graphics.silk.event.DataFilterListenerInterface;
import com.ralnoro.graphics.silk.event.DvrDataFilterEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.ui.IWorkbenchPartReference;
import org.eclipse.ui.forms.events.ExpansionEvent;
import org.eclipse.ui.forms.events.IExpansionListener;

/**
 * Displays information for Emerging Issue alert category details excluding New Model.
 *
 */
@SuppressWarnings("restriction")
public class DefaultAlertCategoryDetailsPanel extends EmergingIssueCategoryDetailsPanel
										implements
										ISelectionChangedListener,
										DataFilterListenerInterface,
										IColumnSortedListener,
										IPagedTableNavigationListener,
										IHelpContext {
	
	/**
	 * Registry of every action under a string key; createActions fills it before any menu, toolbar
	 * or enablement code reads it by key.
	 */
	private ActionManager _actionMgr = new ActionManager();
	private DefaultAlertCategoryTitledPanel _titledPanel;
	private Composite _topFormPanel;
	private ExpandablePanel _expandSearchPanel;
	private PagedTableSearchPanel _searchPanel;
	private EmergingIssueTablePanel _tablePanel;
	private EmergingIssueGraphPanel _graphPanel;
	/**
	 * Non-null only while exactly one graph is selected and its first view is an EIMATRIX
	 * emerging-issues view; this panel is then registered as that graph data's filter listener.
	 */
	private GraphData _graphData;
	/**
	 * Category passed to the constructor; it chooses which menu items the titled panel shows,
	 * while updateActionStates reads the category from the category holder instead.
	 */
	private EIType _alertCategory;
	
	/**
	 * Creates a details panel for the specified Emerging Issue alert category.
	 * @param parent       the parent <code>Composite</code> used in the panel layout.
	 * @param style        the style for this panel.
	 * @param alertCategory the alert category that is currently selected.
	 * @throws IllegalArgumentException if <tt>newModel</tt> alert category is specified.
	 */
	public DefaultAlertCategoryDetailsPanel(Composite parent, int style, EIType alertCategory) {
		// The base constructor runs before the New Model check, so the check happens only after
		// the superclass has been built.
		super(parent, style);
		if (EIType.NEWMODEL.equals(alertCategory)) {
			throw new IllegalArgumentException("Use NewModelAlertCategoryDetailsPanel class for New Model");
		}
		// Assigned before init because the titled panel that init creates reads _alertCategory
		// when it fills its content and menus.
		_alertCategory = alertCategory;
		init();
	}
	
	/**
	 * Gives the name of the private titled panel class, not the name of this details panel class.
	 */
	public static String getAlertCategoryClassName() {
		return DefaultAlertCategoryTitledPanel.class.getName();
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.ISelectionChangedListener#selectionChanged(org.eclipse.jface.viewers.SelectionChangedEvent)
	 */
	public void selectionChanged(SelectionChangedEvent event) {
		// Any source other than the graph viewer is treated as the table, which is the only other
		// producer registered with this listener.
		Object source = event.getSource();
		if (source instanceof EmergingIssueGraphViewer) {
			onGraphSelectionChanged();
		} else {
			onTableSelectionChanged();
		}
	}
	
	/* (non-Javadoc)
	 * @see com.ralnoro.graphics.silk.event.DataFilterListenerInterface#dataFilterChanged(com.ralnoro.graphics.silk.event.DvrDataFilterEvent)
	 */
	public void dataFilterChanged(DvrDataFilterEvent evt) {
		// Only events whose type field equals 2 lead to a refresh; all other filter events are
		// ignored. The refresh is handed to AppUtil.runAsyncSWT rather than run inside the
		// listener call.
		if (evt.type == 2) {
			AppUtil.runAsyncSWT(new Runnable() {
				public void run() {
					updateActionStates();
				}
			});
		}
	}
	
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.mfg.warranty.app.table.IColumnSortedListener#columnSorted(com.ralnoro.analytics.mfg.warranty.app.table.ColumnSortedEvent)
	 */
	public void columnSorted(ColumnSortedEvent event) {
		// Re-sorting changes the order of the alert rows, so the graphs are rebuilt with a fresh
		// command instance on each event.
		RefreshEmergingIssueGraphsCommand cmd = new RefreshEmergingIssueGraphsCommand();
		cmd.run();
	}
	
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.mfg.warranty.app.table.paged.IPagedTableNavigationListener#pageChanged(com.ralnoro.analytics.mfg.warranty.app.table.paged.PagedTableNavigationEvent)
	 */
	public void pageChanged(PagedTableNavigationEvent event) {
		// A page change shows a different set of rows, so the graphs are refreshed the same way as
		// after a sort.
		RefreshEmergingIssueGraphsCommand cmd = new RefreshEmergingIssueGraphsCommand();
		cmd.run();
	}
	
	/**
	 * Displays help associated with this panel. 
	 * 
	 * @see com.ralnoro.analytics.mfg.warranty.app.commons.IHelpContext#displayHelp()
	 */
	public void displayHelp() {
		// Null guard: the help action is registered with this panel as its context in
		// createActions, before init assigns _titledPanel.
		if (_titledPanel != null) _titledPanel.displayHelp(); 
	}
	
	/**
	 * Collects only the enabled actions, in five groups (status and notes, charts, export,
	 * columns, detach). A separator is added after a group only when the list is non-empty and
	 * does not already end with one, so empty groups never produce two separators in a row.
	 * Example: with only changeStatus and exportAlertToPDF enabled, the result is changeStatus,
	 * separator, exportAlertToPDF, separator. The list can end with a separator when detachChart
	 * is disabled.
	 */
	public List getTaskListActions() {
		List actions = new ArrayList();
		
		// Every key read here is registered in createActions, so getAction is expected to return
		// an action for each.
		IAction action = _actionMgr.getAction("changeStatus");
		
		if (action.isEnabled()) actions.add(new ActionContributionItem(action));
		
		action = _actionMgr.getAction("viewNotes");
		if (action.isEnabled()) actions.add(new ActionContributionItem(action));

		action = _actionMgr.getAction("analyzeInProject");
		if (action.isEnabled()) actions.add(new ActionContributionItem(action));
		
		int size = actions.size();
		if (size > 0) {
			IContributionItem item = (IContributionItem)actions.get(size - 1);
			if (!item.isSeparator()) actions.add(new Separator());
		}
		
		action = _actionMgr.getAction("viewBaselineChart");
		if (action.isEnabled()) actions.add(new ActionContributionItem(action));

		action = _actionMgr.getAction("viewWuMeekerChart");
		if (action.isEnabled()) actions.add(new ActionContributionItem(action));
		
		size = actions.size();
		if (size > 0) {
			IContributionItem item = (IContributionItem)actions.get(size - 1);
			if (!item.isSeparator()) actions.add(new Separator());
		}
		
		action = _actionMgr.getAction("exportTableToSpreadsheet");
		if (action.isEnabled()) actions.add(new ActionContributionItem(action));

		action = _actionMgr.getAction("exportAlertToPDF");
		if (action.isEnabled()) actions.add(new ActionContributionItem(action));
		
		size = actions.size();
		if (size > 0) {
			IContributionItem item = (IContributionItem)actions.get(size - 1);
			if (!item.isSeparator()) actions.add(new Separator());
		}

		action = _actionMgr.getAction("customizeColumns");
		if (action.isEnabled()) actions.add(new ActionContributionItem(action));
		
		size = actions.size();
		if (size > 0) {
			IContributionItem item = (IContributionItem)actions.get(size - 1);
			if (!item.isSeparator()) actions.add(new Separator());
		}

		action = _actionMgr.getAction("detachChart");
		if (action.isEnabled()) actions.add(new ActionContributionItem(action));

		return actions;
	}

	public boolean isTaskListDirty() {
		return true;
	}

	/**
	 * Returns the Emerging Issue table panel.
	 * @return the Emerging Issue table panel.
	 */
	public EmergingIssueTablePanel getTablePanel() {
		return _tablePanel;
	}
	
	/**
	 * Returns the search panel.
	 * @return the search panel.
	 */
	public PagedTableSearchPanel getSearchPanel() {
		// Reads the client set on the expandable panel in createContentPanel, which is the same
		// search panel held in _searchPanel.
		return (PagedTableSearchPanel)_expandSearchPanel.getClient();
	}
		
	/**
	 * Returns the panel for the charts.
	 * @return the panel for the charts.
	 */
	public EmergingIssueGraphPanel getGraphPanel() {
		return _graphPanel;
	}
	
	@Override
	public boolean setFocus() {
		PagedTableViewer tableViewer = 
			_tablePanel.getPagedTablePanel().getTableViewer();
		// The columns are sized before the table takes focus, so the table is laid out when it
		// receives focus.
		tableViewer.sizeColumns();
		return tableViewer.getTable().setFocus();
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.ralnoro.analytics.mfg.warranty.app.ei.EmergingIssueCategoryDetailsPanel#onCategoryHolderChanged()
	 */
	@Override
	protected void onCategoryHolderChanged() {
		// Old graphs are cleared before the alerts are refreshed, so graphs from the previous
		// holder are not left on screen. _graphPanel is null until the titled panel's content has
		// been built.
		if (_graphPanel != null) {
			_graphPanel.setAlertGraphs(Collections.EMPTY_LIST);
		}
		RefreshEmergingIssueAlertsCommand cmd = new RefreshEmergingIssueAlertsCommand();
		cmd.run();
	}
	
	@Override
	protected ISelectionProvider getSelectionProvider() {
		// The base class sees table row selections only; graph selections come in through
		// selectionChanged.
		return _tablePanel.getPagedTablePanel().getTableViewer();
	}
	
	private void init() {
		// FillLayout makes the single titled panel created below fill this whole panel.
		setLayout(new FillLayout());
		// Actions must exist before the titled panel is built, because its content, menu and
		// toolbar code fetch them from _actionMgr by key.
		createActions();
		_titledPanel = new DefaultAlertCategoryTitledPanel(this, SWT.NONE);
		_titledPanel.setTitle(RB.getStringResource(
				"DefaultAlertCategoryDetailsPanel.title.txt"));
	}
	
	private void createActions() {
		// Each ProxyAction is given the fully qualified name of a command class and is stored
		// under the key that the menus and updateActionStates use.
		ProxyAction analyzeInProject = new ProxyAction(
			RB.getStringResource("DefaultAlertCategoryDetailsPanel.analyzeInProject.action.label"));
		analyzeInProject.setCommand("com.ralnoro.analytics.mfg.warranty.app.command.AnalyzeEmergingIssueAlertInProjectCommand");
		_actionMgr.addAction("analyzeInProject", analyzeInProject);
		ProxyAction detachChart = new ProxyAction(
			RB.getStringResource("DefaultAlertCategoryDetailsPanel.detachChart.action.label"));
		detachChart.setCommand("com.ralnoro.analytics.mfg.warranty.app.command.DetachWindowCommand");
		_actionMgr.addAction("detachChart", detachChart);
		ProxyAction viewBaselineChart = new ProxyAction(
			RB.getStringResource("DefaultAlertCategoryDetailsPanel.viewBaselineChart.action.label"));
		viewBaselineChart.setCommand("com.ralnoro.analytics.mfg.warranty.app.command.ViewEmergingIssueBaselineGraphCommand");
		_actionMgr.addAction("viewBaselineChart", viewBaselineChart);
		ProxyAction viewWuMeekerChart = new ProxyAction(
			RB.getStringResource("DefaultAlertCategoryDetailsPanel.viewWuMeekerChart.action.label"));
		viewWuMeekerChart.setCommand("com.ralnoro.analytics.mfg.warranty.app.command.ViewEmergingIssueWuMeekerGraphCommand");
		_actionMgr.addAction("viewWuMeekerChart", viewWuMeekerChart);
		// The help action uses this panel as its help context, so it reaches displayHelp, which
		// delegates to the titled panel.
		HelpAction help = new HelpAction(
			RB.getStringResource("DefaultAlertCategoryDetailsPanel.help.action.label"));
		help.setDescription(RB.getStringResource("DefaultAlertCategoryDetailsPanel.help.action.longLabel"));
		help.setHelpContext(this);
		_actionMgr.addAction("help", help);
		ProxyAction changeStatus = new ProxyAction(
			RB.getStringResource("DefaultAlertCategoryDetailsPanel.changeStatus.action.label"));
		changeStatus.setCommand("com.ralnoro.analytics.mfg.warranty.app.command.EmergingIssueAlertStatusCommand");
		_actionMgr.addAction("changeStatus", changeStatus);
		ProxyAction viewNotes = new ProxyAction(
				RB.getStringResource("DefaultAlertCategoryDetailsPanel.viewNotes.action.label"));
		viewNotes.setCommand("com.ralnoro.analytics.mfg.warranty.app.command.ViewEmergingIssueAlertNotesCommand");
		_actionMgr.addAction("viewNotes", viewNotes);
		ProxyAction exportTableToSpreadsheet = new ProxyAction(
			RB.getStringResource("DefaultAlertCategoryDetailsPanel.exportTableToSpreadsheet.action.label"));
		exportTableToSpreadsheet.setCommand("com.ralnoro.analytics.mfg.warranty.app.command.ExportEmergingIssueAlertTableToSpreadsheetCommand");
		_actionMgr.addAction("exportTableToSpreadsheet", exportTableToSpreadsheet);
		ProxyAction exportAlertToPDF = new ProxyAction(
			RB.getStringResource("DefaultAlertCategoryDetailsPanel.exportAlertToPDF.action.label"));
		exportAlertToPDF.setImageDescriptor(SWAPlugin.getDefault().getImageDescriptor("icons/ExportToPDF.gif"));
		exportAlertToPDF.setCommand("com.ralnoro.analytics.mfg.warranty.app.command.ExportEIAlertToPDFCommand");
		_actionMgr.addAction("exportAlertToPDF", exportAlertToPDF);
		ProxyAction customizeColumns = new ProxyAction(
				RB.getStringResource("DefaultAlertCategoryDetailsPanel.customizeColumns.action.label"));
		customizeColumns.setCommand("com.ralnoro.analytics.mfg.warranty.app.command.CustomizeEmergingIssueTableColumnsCommand"); 
		_actionMgr.addAction("customizeColumns", customizeColumns);
		// The three radio actions switch which sash child is maximized; only one of them is
		// checked at a time.
		IAction viewGraphAction = new Action(
				RB.getStringResource("DefaultAlertCategoryDetailsPanel.viewGraphs.action.label"), IAction.AS_RADIO_BUTTON) {
			public void run() {
				_titledPanel.showGraphsOnly();
			}
		};
		viewGraphAction.setToolTipText(RB.getStringResource("DefaultAlertCategoryDetailsPanel.viewGraphs.action.tip"));
		viewGraphAction.setImageDescriptor(SWAPlugin.getDefault().getImageDescriptor("icons/GraphOnly.gif"));
		_actionMgr.addAction("viewGraphs", viewGraphAction);
		IAction viewTableAction = new Action(
				RB.getStringResource("DefaultAlertCategoryDetailsPanel.viewTable.action.label"), IAction.AS_RADIO_BUTTON) {
			public void run() {
				_titledPanel.showTableOnly();
			}
		};
		viewTableAction.setToolTipText(RB.getStringResource("DefaultAlertCategoryDetailsPanel.viewTable.action.tip"));
		viewTableAction.setImageDescriptor(SWAPlugin.getDefault().getImageDescriptor("icons/GenericTable.gif"));
		_actionMgr.addAction("viewTable", viewTableAction);
		IAction viewGraphAndTableAction = new Action(
				RB.getStringResource("DefaultAlertCategoryDetailsPanel.viewTableAndGraphs.action.label"), IAction.AS_RADIO_BUTTON) {
			public void run() {
				_titledPanel.showTableAndGraphs();
			}
		};
		viewGraphAndTableAction.setToolTipText(RB.getStringResource("DefaultAlertCategoryDetailsPanel.viewTableAndGraphs.action.tip"));
		viewGraphAndTableAction.setImageDescriptor(SWAPlugin.getDefault().getImageDescriptor("icons/GraphAndTable.gif"));
		// Starts checked to match the initial sash state, in which no control is maximized and
		// both table and graphs are visible.
		viewGraphAndTableAction.setChecked(true);
		_actionMgr.addAction("viewTableAndGraphs", viewGraphAndTableAction);
	}
	
	/**
	 * Derives every enablement rule from the counts of selected graphs, selected rows and
	 * graph-data selections, plus the holder's category. Example: an AUTOMATED holder with one
	 * selected graph, two selected rows and no matrix graph data (nSels 0) enables
	 * analyzeInProject, detachChart, viewBaselineChart and changeStatus, and disables
	 * viewWuMeekerChart (nSels is not 1), viewNotes and exportAlertToPDF (more than one row).
	 */
	private void updateActionStates() {
		List selAlertGraphs = _graphPanel.getSelectedAlertGraphs();
		int nSelAlertGraphs = selAlertGraphs.size();
		// With no matrix graph data the selection count is taken as zero, which keeps
		// viewWuMeekerChart disabled.
		int nSels = _graphData != null ? _graphData.getNumberOfSelections() : 0;
		
		EmergingIssueCategoryHolder holder = getCategoryHolder();
		EIType category = holder.getCategory();
		boolean isAutomatedEIType = EIType.AUTOMATED.equals(category);
		boolean isThresholdEIType = EIType.THRESHOLD.equals(category);
		boolean isAnalyticalEIType = EIType.ANALYTICAL.equals(category);
		boolean isBaselineAvailable = isAutomatedEIType || isAnalyticalEIType;
		boolean isWuMeekerAvailable = isAutomatedEIType || isAnalyticalEIType;
		int nSelAlertRows = _tablePanel.getSelectedAlertRows().size();
		int nRows = 0;
		TableMetadata tableMeta = _tablePanel.getPagedTablePanel().getTableMetadata();
		if (tableMeta != null) {
			// Row count comes from the table's pagination metadata; it stays zero while no
			// metadata is loaded, which disables the spreadsheet export.
			nRows = tableMeta.getPagination().getRowCount();
		}
		// Accessibility is checked only for THRESHOLD alerts with at least one selected graph, and
		// only the first selected graph is consulted; every other case counts as accessible.
		boolean isAccessible = true;
		if (isThresholdEIType && !selAlertGraphs.isEmpty()) {
			EIAlertGraphicsDescriptor gd = (EIAlertGraphicsDescriptor)selAlertGraphs.get(0);
			isAccessible = gd.isAccessible();
		}
		
		// THRESHOLD alerts need exactly one selected row, while AUTOMATED and ANALYTICAL alerts
		// accept any positive number; other categories leave this action disabled.
		_actionMgr.setActionEnabled("analyzeInProject", 
				nSelAlertGraphs == 1 &&
					(((isAutomatedEIType || isAnalyticalEIType) && nSelAlertRows > 0)
					|| (isThresholdEIType && nSelAlertRows == 1))
				&& isAccessible);
		// Same row rule as analyzeInProject, but any positive number of selected graphs is allowed
		// instead of exactly one.
		_actionMgr.setActionEnabled("detachChart", 
				nSelAlertGraphs > 0 && 
						(((isAutomatedEIType || isAnalyticalEIType) && nSelAlertRows > 0)
						|| (isThresholdEIType && nSelAlertRows == 1))
				&& isAccessible); 
		_actionMgr.setActionEnabled("viewBaselineChart",
				(nSelAlertGraphs == 1 && nSelAlertRows > 0 && isBaselineAvailable && isAccessible));
		_actionMgr.setActionEnabled("viewWuMeekerChart",
				(nSelAlertGraphs == 1 && nSelAlertRows > 0 && 
						nSels == 1 &&
						isWuMeekerAvailable && isAccessible));
		_actionMgr.setActionEnabled("changeStatus", (nSelAlertRows > 0 && isAccessible));
		_actionMgr.setActionEnabled("viewNotes", (nSelAlertRows == 1 && isAccessible));
		_actionMgr.setActionEnabled("exportTableToSpreadsheet", (nRows > 0));
		_actionMgr.setActionEnabled("exportAlertToPDF", (nSelAlertRows == 1 && isAccessible));
	}
	
	private void onGraphSelectionChanged() {
		EmergingIssueGraphSelectionChangedCommand cmd =
			new EmergingIssueGraphSelectionChangedCommand();
		// The selection command runs before the graph-data listener is switched, so it sees the
		// new graph selection.
		cmd.run();
		// The listener is detached from the previous graph data first, so this panel listens to at
		// most one GraphData at a time.
		if (_graphData != null) {
			_graphData.removeDataFilterListener(this);
			_graphData = null;
		}
		List selAlertGraphs = _graphPanel.getSelectedAlertGraphs();
		if (selAlertGraphs.size() == 1) {
			EIAlertGraphicsDescriptor graphDesc = (EIAlertGraphicsDescriptor)selAlertGraphs.get(0);
			// Only the first view of the analysis result is inspected; a selected graph whose
			// first view is not an EIMATRIX emerging-issues view leaves _graphData null.
			AnalysisView view = graphDesc.getAnalysisResult().getViews().get(0);
			if (view instanceof EmergingIssuesView) {
				if (GraphType.EIMATRIX.equals(((EmergingIssuesView)view).getGraphType())) {
					GraphData graphData = GraphFactory.getInstance().getGraphData((EmergingIssuesView)view);
					_graphData = graphData;
					_graphData.addDataFilterListener(this);
				}
			}
		}
		// Runs on every graph selection, including when none or several graphs are selected, so
		// actions that depend on the graph count are re-evaluated.
		updateActionStates();
	}
	
	private void onTableSelectionChanged() {
		EmergingIssueTableSelectionChangedCommand cmd =
			new EmergingIssueTableSelectionChangedCommand();
		// The command runs before the action states are recomputed, so the enablement reflects the
		// new row selection.
		cmd.run();
		updateActionStates();
	}
	
	/**
	 * Hosts the search panel and alert table in the top sash pane and the graphs in the bottom
	 * pane; its methods write the shared _topFormPanel, _expandSearchPanel, _searchPanel,
	 * _tablePanel and _graphPanel fields of the outer panel.
	 */
	private class DefaultAlertCategoryTitledPanel extends TitledToolBarPanel {
		
		/**
		 * Relative sash weights for the initial split: table 300 and graphs 700, about 30% and 70%
		 * of the height.
		 */
		private final int DEFAULT_TABLE_CONTROL_WEIGHT = 300;
		private final int DEFAULT_GRAPH_CONTROL_WEIGHT = 700;
		
		private final int[] DEFAULT_WEIGHTS = {
			DEFAULT_TABLE_CONTROL_WEIGHT,
			DEFAULT_GRAPH_CONTROL_WEIGHT
		};
		/**
		 * Positions in the sash weight array; they follow the order in which the children are
		 * created in createContentPanel, table area first.
		 */
		private final int TABLE_CONTROL_WEIGHT_INDEX = 0;
		private final int GRAPH_CONTROL_WEIGHT_INDEX = 1;
		
		private SashForm _sashForm;
		
		public DefaultAlertCategoryTitledPanel(Composite parent, int style) {
			super(parent, style, true);
			createUI();
		}
		
		public void showGraphsOnly() {
			// Maximizing a control hides the other sash pane; here the graphs fill the sash.
			_sashForm.setMaximizedControl(_graphPanel);
		}

		public void showTableOnly() {
			// _topFormPanel holds both the search panel and the table, so both stay visible in
			// table-only mode.
			_sashForm.setMaximizedControl(_topFormPanel);
		}
		
		public void showTableAndGraphs() {
			// Passing null removes maximization and restores both panes at their current weights.
			_sashForm.setMaximizedControl(null);
		}
		
		@Override
		protected Composite createContentPanel(Composite parent) {
			Composite panel = new Composite(parent, SWT.NONE);
			FillLayout layout = new FillLayout();
			layout.marginWidth = 3;
			layout.marginHeight = 3;
			panel.setLayout(layout);
			_sashForm = new SashForm(panel, SWT.VERTICAL);
			_sashForm.setLayout(new FillLayout());
			_topFormPanel = new Composite(_sashForm, SWT.NONE);
			GridLayout glayout = new GridLayout();
			glayout.marginWidth = 0;
			glayout.marginHeight = 0;
			_topFormPanel.setLayout(glayout);
			// The expandable panel wraps the search panel above the table inside the top pane; it
			// starts collapsed with its clear icon hidden.
			_expandSearchPanel = new ExpandablePanel(_topFormPanel, SWT.NONE, true, false);
			_searchPanel = new PagedTableSearchPanel(_expandSearchPanel, SWT.NONE);
			_searchPanel.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true));
			_searchPanel.setShowEditLink(true);
			_searchPanel.addTableSearchListener(new IPagedTableSearchListener() {
				// Row selection from the search panel is deliberately ignored; only apply and
				// clear events are handled.
				public void searchRowsSelected(PagedTableSearchEvent event) {
					// don't care
				}
				public void searchApplied(PagedTableSearchEvent event) {
					onSearchApplied();
				}
				public void searchCleared(PagedTableSearchEvent event) {
					onSearchCleared();
				}
			});
			_expandSearchPanel.setClient(_searchPanel);
			_expandSearchPanel.setText(
				RB.getStringResource("NewModelAlertCategoryDetailsPanel.searchOptions.control.label"));
			_expandSearchPanel.setExpanded(false);
			// The clear icon is shown only after a search is applied; onSearchCleared hides it
			// again.
			_expandSearchPanel.showClearIcon(false);
			_expandSearchPanel.addClearDoubleClickListener(new Listener() {
				public void handleEvent(Event event) {
					// The search panel is cleared first, then the same path as a searchCleared
					// event runs, so both routes restore the selection the same way.
					_searchPanel.clearSearch();
					onSearchCleared();
				}
			});
			_expandSearchPanel.addExpansionListener(new IExpansionListener() {				
				public void expansionStateChanged(ExpansionEvent event) {
					// When the table pane is at or below its default weight, expanding or
					// collapsing the search panel resets the split to 500 to 500. Example: weights
					// of 300 and 700 become 500 and 500, while 600 and 400 are left unchanged
					// because the table already has more room.
					int[] weights = _sashForm.getWeights();
					if (weights[TABLE_CONTROL_WEIGHT_INDEX] <= DEFAULT_TABLE_CONTROL_WEIGHT) {
						weights[TABLE_CONTROL_WEIGHT_INDEX] = 500;
						weights[GRAPH_CONTROL_WEIGHT_INDEX] = 500;
						_sashForm.setWeights(weights);
					}
				}				
				public void expansionStateChanging(ExpansionEvent event) {
				}
			});
			_tablePanel = new EmergingIssueTablePanel(_topFormPanel, SWT.BORDER);
			_tablePanel.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true));
			// The outer panel receives row selection, sort and page events from the table, which
			// it forwards as commands and action updates.
			_tablePanel.addPageRowSelectionChangedListener(DefaultAlertCategoryDetailsPanel.this);
			_tablePanel.addColumnSortedListener(DefaultAlertCategoryDetailsPanel.this);
			_tablePanel.addTableNavigationListener(DefaultAlertCategoryDetailsPanel.this);
			GridData gd = (GridData)_tablePanel.getLayoutData();
			gd.grabExcessHorizontalSpace = true;
			PagedTableViewer tableViewer = 
				_tablePanel.getPagedTablePanel().getTableViewer();
			// Context menu for the table: the sort items from the viewer, then the status, notes
			// and analyze actions (the same three for every category), then export and column
			// customization.
			List menuItems = new ArrayList();
			menuItems.add(tableViewer.getMenuItem("sortAsc"));
			menuItems.add(tableViewer.getMenuItem("sortDesc"));
			menuItems.add(tableViewer.getMenuItem("sortDialog"));
			if (EIType.AUTOMATED.equals(_alertCategory)) {
				menuItems.add(new Separator());
				menuItems.add(_actionMgr.getAction("changeStatus"));
				menuItems.add(_actionMgr.getAction("viewNotes"));
				menuItems.add(_actionMgr.getAction("analyzeInProject"));
			} else { // threshold or analytical
				menuItems.add(new Separator());
				menuItems.add(_actionMgr.getAction("changeStatus"));
				menuItems.add(_actionMgr.getAction("viewNotes"));
				menuItems.add(_actionMgr.getAction("analyzeInProject"));
			}
			menuItems.add(new Separator());
			menuItems.add(tableViewer.getMenuItem("exportSpreadsheet"));
			menuItems.add(_actionMgr.getAction("exportAlertToPDF"));
			menuItems.add(new Separator());
			menuItems.add(tableViewer.getMenuItem("customizeColumns"));
			tableViewer.setMenuItems(menuItems);
			// Created after _topFormPanel, so the graph panel is the second sash child, matching
			// GRAPH_CONTROL_WEIGHT_INDEX.
			_graphPanel = new EmergingIssueGraphPanel(_sashForm, SWT.BORDER);
			_graphPanel.addSelectionChangedListener(DefaultAlertCategoryDetailsPanel.this);
			// Weights are set only after both sash children exist, since SashForm requires one
			// weight per child.
			_sashForm.setWeights(DEFAULT_WEIGHTS);
			return panel;
		}
		
		private void onSearchApplied() {
			// The selection is captured before the search command runs and reselected afterwards,
			// so rows still present after the search stay selected.
			List selRows = _tablePanel.getPagedTablePanel().getTableViewer().getSelectedAlertRows();

			ApplyEmergingIssueAlertSearchCommand cmd =
				new ApplyEmergingIssueAlertSearchCommand();
			cmd.run();
			_expandSearchPanel.showClearIcon(true);
			// Relayout is needed because showing the clear icon changes the expandable panel's
			// header.
			_expandSearchPanel.layout();
			_tablePanel.getPagedTablePanel().getTableViewer().selectAlertRows(selRows);
			updateActionStates();
		}
		
		private void onSearchCleared() {
			// Same capture and restore around the command as in onSearchApplied, with the clear
			// icon hidden afterwards.
			List selRows = _tablePanel.getPagedTablePanel().getTableViewer().getSelectedAlertRows();
			
			ClearEmergingIssueAlertSearchCommand cmd =
				new ClearEmergingIssueAlertSearchCommand();
			cmd.run();
			_expandSearchPanel.showClearIcon(false);
			_tablePanel.getPagedTablePanel().getTableViewer().selectAlertRows(selRows);
		}
		
		/**
		 * Returns an empty list when the viewer's selection is null or empty; each selected
		 * element is cast to Row.
		 */
		private List getSelectedAlertRows() {
			ArrayList selRows = new ArrayList();
			
			StructuredSelection selection = (StructuredSelection)
					_tablePanel.getPagedTablePanel().getTableViewer().getSelection();
			if (selection != null && !selection.isEmpty()) {
				Iterator itr = selection.iterator();
				while (itr.hasNext()) {
					Row row =(Row)itr.next();
					selRows.add(row);
				}
			}
			return selRows;
		}
		
		/**
		 * Matches each row on the current page against the rows to select by comparing every key
		 * column value. A column whose value is null on either side never counts as a match, so
		 * such a row cannot match unless the key has no columns. Example: a page row with id 7 and
		 * region EU matches a saved row with the same two values (2 matches of 2 columns). The
		 * inner break adds each page row at most once.
		 */
		private void selectAlertRows(List toSelect) {
			List elements = _tablePanel.getPagedTablePanel().getTableViewer().getElements();
			ArrayList selRows = new ArrayList(toSelect.size());
			for (int i = 0, len = elements.size(); i < len; i++) {
				Row row = (Row)elements.get(i);
				RowKey key = row.getKey();
				for (int j = 0, size = toSelect.size(); j < size; j++) {
					Row toSelRow = (Row)toSelect.get(j);
					RowKey toSelKey = toSelRow.getKey();
					if (key == null || toSelKey == null) continue;
					String[] names = key.getColumnNames();
					int colMatches = 0;
					for (int k = 0; k < names.length; k++) {
						Object val = key.getColumnValue(names[k]);
						Object toSelVal = toSelKey.getColumnValue(names[k]);
						if (val == null || toSelVal == null) continue;
						if (val.equals(toSelVal)) {
							colMatches++;
						}
					}
					if (colMatches == names.length) {
						selRows.add(row);
						break;
					}
				}
			}
			
			// If no saved row is on the current page, the first row is selected instead.
			if (!selRows.isEmpty()) {
				_tablePanel.setSelectedAlertRows(selRows);
			} else {
				// select first row by default 
				_tablePanel.getPagedTablePanel().getTableViewer().selectFirstRow();
			}
		}
		
		@Override
		protected void fillMenu(MenuManager menu) {
			menu.add(_actionMgr.getAction("analyzeInProject"));
			menu.add(new Separator());
			menu.add(_actionMgr.getAction("changeStatus"));
			menu.add(_actionMgr.getAction("viewNotes"));
			menu.add(new Separator());
			// Baseline and Wu-Meeker chart items are left out for THRESHOLD alerts, for which
			// updateActionStates never enables them.
			if (!EIType.THRESHOLD.equals(_alertCategory)) {
				menu.add(_actionMgr.getAction("viewBaselineChart"));
				menu.add(_actionMgr.getAction("viewWuMeekerChart"));
				menu.add(new Separator());
			}
			menu.add(_actionMgr.getAction("exportTableToSpreadsheet"));
			menu.add(_actionMgr.getAction("exportAlertToPDF"));
			menu.add(new Separator());
			menu.add(_actionMgr.getAction("customizeColumns"));
			menu.add(new Separator());
			menu.add(_actionMgr.getAction("detachChart"));
			menu.add(new Separator());
			menu.add(_actionMgr.getAction("viewTable"));
			menu.add(_actionMgr.getAction("viewGraphs"));
			menu.add(_actionMgr.getAction("viewTableAndGraphs"));
			menu.add(new Separator());
			menu.add(_actionMgr.getAction("help"));
		}
		
		@Override
		protected void fillToolBar(ToolBarManager toolBar) {
			// The toolbar carries only the three radio actions that switch between table, graphs
			// and both.
			toolBar.add(_actionMgr.getAction("viewTable"));
			toolBar.add(_actionMgr.getAction("viewGraphs"));
			toolBar.add(_actionMgr.getAction("viewTableAndGraphs"));
		}

		@Override
		protected void onMaximizeRestore(boolean isMaximize) {
			// The flag is not consulted; each call toggles zoom of the active workbench part, and
			// does nothing when there is no active part.
			IWorkbenchPartReference ref = AppUtil.getActivePage().getActivePartReference();
			if (ref != null) {
				AppUtil.getActivePage().toggleZoom(ref);
			}
		}
	}
	
	@Override
	void onActivate() {
		// Graphs are made visible when this panel becomes active; the null guard covers activation
		// before the graph panel is built.
		if (_graphPanel != null) {
			_graphPanel.setGraphsVisible(true);
		}
	}
	
	@Override
	void onDeactivate() {
		// Graphs are hidden while the panel is inactive and shown again by onActivate.
		if (_graphPanel != null) {
			_graphPanel.setGraphsVisible(false);
		}
	}

}
