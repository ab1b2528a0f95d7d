/*
 * Builds a scrollable SWT panel from a composite analysis view. Nested composite views become
 * grid-laid child composites, optionally inside expandable sections, and each leaf view becomes a
 * results panel made by AnalysisResultsPanelFactory. This panel listens to the data filters of
 * every leaf data view's graph data. When a filter changes, views with selection listeners are
 * filtered, shown or hidden from the selected values, and one relayout is queued. The select and
 * zoom actions send an action mode to every graph panel that provides one, and each rebuild begins
 * by detaching listeners and clearing both panel lists before the old controls are disposed of.
 */
package com.ralnoro.analytics.mfg.warranty.app.analysis;

import com.ralnoro.analytics.mfg.warranty.app.SWAPlugin;
import com.ralnoro.analytics.mfg.warranty.app.commons.ActionManager;
import com.ralnoro.analytics.mfg.warranty.app.commons.ExpandablePanel;
import com.ralnoro.analytics.mfg.warranty.app.graph.GraphPanel;
import com.ralnoro.analytics.mfg.warranty.app.graph.GraphUtil;
import com.ralnoro.analytics.mfg.warranty.app.graph.IGraphActionModeProvider;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.AnalysisView;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.AnalysisViewSelectionHandlerActionType;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.AnalysisViewSelectionListener;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.CompositeView;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.DataView;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.PagedTableView;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.AppUtilShared;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SearchOption;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputFieldType;
import com.ralnoro.analytics.mfg.warranty.coreapi.graph.client.GraphData;
import com.ralnoro.analytics.mfg.warranty.coreapi.graph.client.GraphFactory;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableColumnMetadata;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableFilter;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableMetadata;
import com.ralnoro.graphics.silk.event.DataFilterListenerInterface;
import com.ralnoro.graphics.silk.event.DvrDataFilterEvent;
import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.util.Util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.ScrollBar;
import org.eclipse.ui.forms.events.ExpansionEvent;
import org.eclipse.ui.forms.events.IExpansionListener;

public class CompositeResultsPanel extends AnalysisResultsPanel
	implements DataFilterListenerInterface, IExpansionListener {
	private final static Logger LOG = Logger.getLogger(CompositeResultsPanel.class);
	/**
	 * Content of the scroll panel; it is the root that layoutView fills and that relayouts and
	 * size computations run on.
	 */
	private Composite _contentPanel;
	private ScrolledComposite _scrollPanel;
	/**
	 * Every leaf results panel made by layoutView, in creation order; nested container composites
	 * are not kept here.
	 */
	private List _analysisResultsPanels = new ArrayList();
	/**
	 * The members of _analysisResultsPanels that implement IGraphActionModeProvider; they share
	 * the select and zoom actions instead of adding their own menu entries.
	 */
	private List _actionModeGraphPanels = new ArrayList();
	/**
	 * Set only while this panel applies a where clause to a filter, so dataFilterChanged ignores
	 * events that arrive during that apply instead of reacting to its own change.
	 */
	private boolean _selectionChanging = false;
	private ActionManager _actionMgr = new ActionManager();
	
	public CompositeResultsPanel(Composite parent, int style, int panelStyle) {
		super(parent, style, panelStyle);
		init();
	}
	
	/**
	 * Only panels that exist at the time of the call get the flag here; the base class stores it
	 * afterwards.
	 */
	@Override
	public void setHasDataAccessRestrictions(boolean hasDataAccessRestrictions) {
		// propagate to sub panels
		Iterator itr = _analysisResultsPanels.iterator();
		while (itr.hasNext()) {
			AnalysisResultsPanel subPanel = (AnalysisResultsPanel)itr.next();
			subPanel.setHasDataAccessRestrictions(hasDataAccessRestrictions);
		}
		
		super.setHasDataAccessRestrictions(hasDataAccessRestrictions);
	}
	
	/**
	 * Only events of type 2 are handled, and none while _selectionChanging is set. The per-view
	 * handlers return whether they queued a visible change, and the results are ORed so one
	 * relayout covers them all. Any other view type that has selection listeners throws
	 * IllegalStateException.
	 */
	public void dataFilterChanged(DvrDataFilterEvent evt) {
		// need to update any views that participate in data sync (are listening to other views)
		if (!_selectionChanging && (evt.type == 2)) {
			DataFilterReadInterface srcFilter = evt.source;
			boolean layoutChanged = false;
			
			Iterator iter = _analysisResultsPanels.iterator();
			while (iter.hasNext()) {
				AnalysisResultsPanel panel = (AnalysisResultsPanel) iter.next();
				AnalysisView view = panel.getViewData();
				
				if (view.getSelectionListeners().isEmpty()) {
					// view is not listening for changes made to other views
					continue;
				}
				
				if (view instanceof DataView) {
					layoutChanged |= handleDataViewSelectionListener(panel, (DataView) view, srcFilter);
				} else if (view instanceof PagedTableView) {		
					// The cast relies on the factory having made a PagedTableResultsPanel for
					// every PagedTableView.
					layoutChanged |= handlePageTableViewSelectionListener((PagedTableResultsPanel) panel, 
							(PagedTableView) view, srcFilter);
				} else {
					throw new IllegalStateException("Invalid analysis view registered as a selection listener: " + view);
				}
			}

			// The visibility and table-filter updates are themselves queued with runAsyncSWT, so
			// the layout is queued too rather than run now.
			if (layoutChanged) {
				AppUtil.runAsyncSWT(
						new Runnable() {
							public void run() {
								_contentPanel.layout(true, true);
							}
						});
			}
		}		
	}

	/**
	 * The shared mode actions are added once, then each non-graph panel adds its own entries with
	 * separators between them; for panels [G, A, B] with G a graph panel the menu is select, zoom,
	 * separator, A's entries, separator, B's entries.
	 */
	@Override
	public void fillMenu(IMenuManager menu) {
		// add any panel specific actions
		if (!_actionModeGraphPanels.isEmpty()) {
			menu.add(_actionMgr.getAction("selectMode"));
			menu.add(_actionMgr.getAction("zoomMode"));
			if (_actionModeGraphPanels.size() != _analysisResultsPanels.size()) {
				// have child panels to show, add a separator
				menu.add(new Separator());
			}
		}
		
		Iterator iter = _analysisResultsPanels.iterator();
		while (iter.hasNext()) {
			AnalysisResultsPanel panel = (AnalysisResultsPanel) iter.next();
			if (_actionModeGraphPanels.contains(panel)) {
				// dont add actions for graphic panels since they share same actions
				continue;
			}
			
			panel.fillMenu(menu);
			if (iter.hasNext()) {
				menu.add(new Separator());
			}
		}
	}

	/**
	 * Only the shared mode actions go on the toolbar; sub panels add nothing here.
	 */
	@Override
	public void fillToolBar(IToolBarManager menu) {
		if (!_actionModeGraphPanels.isEmpty()) {
			menu.add(_actionMgr.getAction("selectMode"));
			menu.add(_actionMgr.getAction("zoomMode"));
		}
	}

	/**
	 * An expanded or collapsed section changes the content height, so the minimum size is
	 * recomputed at the current client width. When a vertical bar exists its width is taken off
	 * and the size is set again, for example client width 800 with a 17-pixel bar gives 783.
	 */
	public void expansionStateChanged(ExpansionEvent e) {
		Point size = _contentPanel.computeSize(_scrollPanel.getClientArea().width, SWT.DEFAULT, true);
		_scrollPanel.setMinSize(size);
		
		ScrollBar vertScroll = _scrollPanel.getVerticalBar();
		if (vertScroll != null) {
			size.x -= vertScroll.getSize().x;
			_scrollPanel.setMinSize(size);
		}
	}

	public void expansionStateChanging(ExpansionEvent eventIgnored) {
	}
	
	@Override
	public boolean setFocus() {
		// do default behavior
		boolean result = super.setFocus();
		
		// When the scroll panel exists, its result replaces the one from the base class.
		if (_scrollPanel != null) {
			// make sure inner control also receives focus
			result = _scrollPanel.setFocus();
		}
		
		return result;
	}
	
	@Override
	protected void onViewDataChanged() {
		// build UI based on the newly set analysis view
		layoutUI();
	}
	
	@Override
	protected void onDispose() {
		// get rid of the sub panels
		disposeAllResultsPanels();
	}
	
	private void init() {
		GridLayout layout = new GridLayout();
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		setLayout(layout);
		
		// A second zero-margin layout, this one for the scroll panel.
		layout = new GridLayout();
		layout.marginWidth = 0;
		layout.marginHeight = 0;

		_scrollPanel = new ScrolledComposite(this, SWT.V_SCROLL);
		// With both expand flags set, the content stretches to the client area until the area is
		// smaller than the minimum size given by setMinSize, and then scrolling starts.
		_scrollPanel.setExpandVertical(true);
		// set scroll by number of pixels
		_scrollPanel.getVerticalBar().setIncrement(10);
		_scrollPanel.setExpandHorizontal(true);
		_scrollPanel.setLayout(layout);
		_scrollPanel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		
		_contentPanel = new Composite(_scrollPanel, SWT.NONE);		
		_scrollPanel.setContent(_contentPanel);
		
		// init actions
		createActions();
	}

	/**
	 * Both actions pass the _actionModeGraphPanels list, which the runnable copies when created.
	 * The mode therefore goes to the graph panels listed when the action runs. Select
	 * mode starts checked.
	 */
	private void createActions() {
		// create select mode action
		IAction selectModeAction = new Action(
				RB.getStringResource("CompositeResultsPanel.selectMode.action.label"), IAction.AS_RADIO_BUTTON) {
					public void run() {
						SetActionModeRunnable r = new SetActionModeRunnable(_actionModeGraphPanels, 
								6);
						AppUtil.runAsyncAWT(r); 
					}
			};
		selectModeAction.setToolTipText(RB.getStringResource(
				"CompositeResultsPanel.selectMode.action.tip"));
		selectModeAction.setImageDescriptor(SWAPlugin.getDefault().getImageDescriptor(
				"icons/Pointer.gif"));		
		selectModeAction.setChecked(true);
		_actionMgr.addAction("selectMode", selectModeAction);

		// create zoom mode action
		IAction zoomModeAction = new Action(
				RB.getStringResource("CompositeResultsPanel.zoomMode.action.label"), IAction.AS_RADIO_BUTTON) {
					public void run() {
						SetActionModeRunnable r = new SetActionModeRunnable(_actionModeGraphPanels, 
								2);
						AppUtil.runAsyncAWT(r); 						
					}
			};
		zoomModeAction.setToolTipText(RB.getStringResource(
				"CompositeResultsPanel.zoomMode.action.tip"));
		zoomModeAction.setImageDescriptor(SWAPlugin.getDefault().getImageDescriptor(
				"icons/Zoom.gif"));
		_actionMgr.addAction("zoomMode", zoomModeAction);
	}
	
	/**
	 * Each leaf data view's graph data drops this listener so disposed panels no longer trigger
	 * sync. Both lists are then cleared so menus, mode actions and sync stop reaching the old
	 * panels.
	 */
	private void disposeAllResultsPanels() {
		// remove listeners before disposing of the panels
		Iterator iter = _analysisResultsPanels.iterator();
		while (iter.hasNext()) {
			AnalysisResultsPanel panel = (AnalysisResultsPanel) iter.next();
			AnalysisView view = panel.getViewData();
			
			if (view instanceof DataView) {
				GraphData graphData = GraphFactory.getInstance().getGraphData((DataView) view);
				// remove filter listener
				graphData.removeDataFilterListener(this);
			}  
		}
		
		_analysisResultsPanels.clear();
			
		_actionModeGraphPanels.clear();
		
		// dispose of any existing controls
		Control children[] = _contentPanel.getChildren();
		for (int i = 0 ; i < children.length ; i++) {
			children[i].dispose();
		}			
	}
	
	/**
	 * The order matters: old panels and listeners go first, then the new tree is built. First rows
	 * are selected only once every panel and listener exists, and the minimum size is computed
	 * only after the layout so it sees the final sizes.
	 */
	private void layoutUI() {
		disposeAllResultsPanels();

		// layout the UI	
		layoutView(getViewData(), _contentPanel);

		selectTableResultsPanelFirstRow();
		_contentPanel.layout(true, true);
		
		// set the scroll panel to the new size
		Point size = _contentPanel.computeSize(_scrollPanel.getClientArea().width, SWT.DEFAULT, true);
		_scrollPanel.setMinSize(size);
	}
	
	/**
	 * Recurses through nested composite views; a view that is not a CompositeView adds nothing.
	 * Orientation 0 gives one equal-width column per child, so three child views give three
	 * columns, while any other value keeps the single default column and stacks the children. Each
	 * nested composite gets its own Composite, placed inside an ExpandablePanel when collapsable,
	 * and the recursive call sets that composite's layout and layout data.
	 */
	private void layoutView(AnalysisView view, Composite parent) {
		if (view instanceof CompositeView) {
			CompositeView compositeView = (CompositeView)view;
			int layoutOrientation = compositeView.getLayoutOrientation();
			List views = compositeView.getViews();
			GridLayout layout = new GridLayout();
			layout.marginWidth = 0;
			layout.marginHeight = 0;
			if (layoutOrientation == 0) {
				// set columns based on number of entries in composite view
				layout.numColumns = views.size();
				layout.makeColumnsEqualWidth = true;
			}
			
			parent.setLayout(layout);
			parent.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
			Iterator iter = views.iterator();
			while (iter.hasNext()) {
				AnalysisView childView = (AnalysisView)iter.next();
				if (childView instanceof CompositeView) {
					Composite childPanel;
					if (childView.isCollapsable()) {
						ExpandablePanel expandPanel = 
							new ExpandablePanel(parent, SWT.NONE);
						childPanel = new Composite(expandPanel, SWT.NONE);
						expandPanel.setClient(childPanel);
						expandPanel.setText(childView.getName());
						expandPanel.setExpanded(true);	
						expandPanel.addExpansionListener(this);
					} else {
						childPanel = new Composite(parent, SWT.NONE);						
					}
					layoutView(childView, childPanel);
				} else {
					AnalysisResultsPanel resultsPanel;
					if (childView.isCollapsable()) {
						ExpandablePanel expandPanel = 
							new ExpandablePanel(parent, SWT.NONE);
						resultsPanel = AnalysisResultsPanelFactory.createPanel(
								expandPanel, null, childView,
								getPanelStyle());
						expandPanel.setClient(resultsPanel);
						expandPanel.setText(childView.getName());
						expandPanel.setExpanded(true);	
						expandPanel.addExpansionListener(this);						
					} else {
						resultsPanel = AnalysisResultsPanelFactory.createPanel(parent, null, childView, getPanelStyle());
					}
					
					// Graph panels just fill the cell, while other panels ask for 150 pixels of
					// height and never shrink below 50.
					GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
					if (!(resultsPanel instanceof GraphPanel)) {
						// give non-graph panels a default and minimum height
						gd.heightHint = 150;
						gd.minimumHeight = 50;
					}
					
					resultsPanel.setLayoutData(gd);
					
					_analysisResultsPanels.add(resultsPanel);
					// Paired with the removal in disposeAllResultsPanels; without it
					// dataFilterChanged would never hear about this view's filters.
					if (childView instanceof DataView) {
						DataView dataView = (DataView)childView;
						GraphData gData = GraphFactory.getInstance().getGraphData(dataView);
						// add as a filter listener
						gData.addDataFilterListener(this);
					}
					
					if (resultsPanel instanceof IGraphActionModeProvider) {
						_actionModeGraphPanels.add(resultsPanel);
					}
				}
			}		
		}		
	}
	
	/**
	 * Of the table panels whose view takes part in data sync, only the first one gets its first
	 * row selected; every other table panel is always selected. For tables [S1, S2, N] where S1
	 * and S2 sync, S1 and N are selected.
	 */
	private void selectTableResultsPanelFirstRow() {
		boolean rowSelected = false;
		Iterator iter = _analysisResultsPanels.iterator();
		while (iter.hasNext()) {
			AnalysisResultsPanel panel = (AnalysisResultsPanel) iter.next();
			if (panel instanceof TableResultsPanel) {
				if (panel.getViewData().participatesInDataSync()) {
					// only select one to avoid unnecessary event handling
					if (!rowSelected) {
						((TableResultsPanel) panel).selectFirstRow();
						rowSelected = true;
					}
				} else {
					// select all other 
					((TableResultsPanel) panel).selectFirstRow();
				}
			}
		}
	}	
	
	/**
	 * Holds a copy of the caller's list, so panels added or cleared later are not reflected.
	 */
	private class SetActionModeRunnable implements Runnable {
		private List _graphPanels;
		private int _mode;
		
		public SetActionModeRunnable(List graphPanels, int mode) {
			_graphPanels = new ArrayList(graphPanels);
			_mode = mode;
		}
		
		/**
		 * Runs on the AWT thread, through runAsyncAWT, and applies the same mode to each copied
		 * panel.
		 */
		public void run() {
			Iterator iter = _graphPanels.iterator();
			while (iter.hasNext()) {
				IGraphActionModeProvider graph = (IGraphActionModeProvider) iter.next();
				graph.setActionMode(_mode);			
			}		
		}
	}
	
	/**
	 * Joins one equality term per value with " & ", quoting values that are not Numbers. Variable
	 * model with values ["A", 5] gives (model = "A") & (model = 5), and an empty list gives an
	 * empty string.
	 */
	private String getWhereClause(Object variable, List values) {
		StringBuffer sb = new StringBuffer();
		Iterator iter = values.iterator();
		while (iter.hasNext()) {
			Object value = iter.next();
			if (sb.length() > 0) {
				sb.append(" & ");
			}

			sb.append("(").append(variable).append(" = ");
			if (value instanceof Number) {
				sb.append(value);
			} else {
				sb.append("\"").append(value).append("\"");
			}
			sb.append(")");
		}	
		
		return sb.toString();
	}
	
	/**
	 * Checks every filter of the view's graph data against the source filter and returns true if
	 * any check queued a visibility change; a view with no filters returns false.
	 */
	private boolean handleDataViewSelectionListener(AnalysisResultsPanel panel, 
			DataView view, DataFilterReadInterface srcFilter) {
		GraphData gData = GraphFactory.getInstance().getGraphData(view);	
		int size = gData.getFilterSize();
		boolean haslayoutChanged = false;
		for (int index = 0 ; index < size ; index++) {
			DataFilterReadInterface filter = gData.getFilter(index);
			if (setPanelVisibleBasedOnWhereClause(panel, view, srcFilter, filter)) {
				haslayoutChanged = true;
			}
		}
		
		return haslayoutChanged;
	}
	
	/**
	 * The source filter itself is skipped. For each selection listener, a clause is built from the
	 * values selected for its variable in the source filter. An empty configured clause always
	 * matches; otherwise the configured clause in parentheses must equal the built one, so region
	 * = "EU" matches only when exactly "EU" is selected. A match applies the clause (FILTER_VIEW)
	 * or shows the panel (SHOW_VIEW), and a mismatch hides a SHOW_VIEW panel. Only show and hide
	 * report a layout change.
	 */
	private boolean setPanelVisibleBasedOnWhereClause(AnalysisResultsPanel panel, DataView view,
			DataFilterReadInterface srcFilter, DataFilterReadInterface filter) {
		boolean layoutChanged = false;
		
		if (!srcFilter.equals(filter)) {
			List selListeners = view.getSelectionListeners();
			Iterator iter = selListeners.iterator();
			while (iter.hasNext()) {
				AnalysisViewSelectionListener selListener = (AnalysisViewSelectionListener) iter.next();
				String varName = selListener.getVarName();
				String whereClause = selListener.getWhereClause();
				AnalysisViewSelectionHandlerActionType type = selListener.getHandlerActionType();
				
				List selectedValues = GraphUtil.getSelectedValues(varName, srcFilter);
				String newClause = getWhereClause(varName, selectedValues);
				boolean clausesMatch = true;
				if (!AppUtilShared.isEmpty(whereClause)) {
					clausesMatch = Util.equal("(" + whereClause + ")", newClause);
				}

				if (clausesMatch) {
					if (AnalysisViewSelectionHandlerActionType.FILTER_VIEW.equals(type)) {
						// only apply the new clause if it is different
						String oldClause = filter.getWhereClause();
						// The filter's current clause is compared with the new clause wrapped in
						// parentheses; with "A" selected, newClause (v = "A") is compared with ((v
						// = "A")).
						if (Util.unequal("(" + newClause + ")", oldClause)) {
							_selectionChanging = true;
							if (filter.applyWhereClause(newClause, true)) {
								LOG.debug("applied where clause: " + newClause);
							}
							_selectionChanging = false;							
						}
					} else if (AnalysisViewSelectionHandlerActionType.SHOW_VIEW.equals(type)) {
						// display the matching panel
						AppUtil.runAsyncSWT(new PanelVisibleRunnable(panel, true));
						layoutChanged = true;
					} else {
						// A matching listener of any other action type fails here.
						throw new IllegalStateException("Invalid analysis view selection handler action type: " + type);
					}
				} else if (AnalysisViewSelectionHandlerActionType.SHOW_VIEW.equals(type)) {
					// clauses dont match, hide the panel
					AppUtil.runAsyncSWT(new PanelVisibleRunnable(panel, false));
					layoutChanged = true;
				}
			}
		}
		
		return layoutChanged;
	}

	/**
	 * Only FILTER_VIEW is accepted, and any other type throws once a value is selected. A listener
	 * with no selected values does nothing, and a table without metadata or without a column named
	 * after the variable is skipped. Otherwise the filter is queued on the SWT thread and a layout
	 * change is reported.
	 */
	private boolean handlePageTableViewSelectionListener(PagedTableResultsPanel tablePanel, 
			PagedTableView view, DataFilterReadInterface srcFilter) {
		boolean layoutChanged = false;
		Iterator iter = view.getSelectionListeners().iterator();
		while (iter.hasNext()) {
			AnalysisViewSelectionListener selListener = (AnalysisViewSelectionListener) iter.next();
			String varName = selListener.getVarName();
			
			List selectedValues = GraphUtil.getSelectedValues(varName, srcFilter);
			if (!selectedValues.isEmpty()) {
				AnalysisViewSelectionHandlerActionType type = selListener.getHandlerActionType();
				if (AnalysisViewSelectionHandlerActionType.FILTER_VIEW.equals(type)) {
					// filter the underlying table data
					TableMetadata tableMeta = tablePanel.getTableMeta();
					if (tableMeta != null) {
						TableColumnMetadata colMeta =
								tableMeta.getColumnMetadata(varName); 
						if (colMeta != null) {
							TableFilter tableFilter = new TableFilter();
							// create filter that matches all values
							SearchOption searchOption = SearchOption.CONTAINS_THE_EXACT_PHRASE;
							
							// character types use "contains exact phrase", others "equal to"
							if (!InputFieldType.isCharacterType(colMeta.getType())) {
								searchOption = SearchOption.EQUAL_TO;
							}
							
							// A single search entry on the column holds all the selected values.
							tableFilter.addColumnSearchEntry(colMeta, searchOption, selectedValues);
							AppUtil.runAsyncSWT(
									new Runnable() {
										public void run() {
											tablePanel.applyTableFilter(tableFilter);
										}
									});
							
							layoutChanged = true;
						}
					}
				} else {
					throw new IllegalStateException("Invalid analysis view selection handler action type: " + type);
				}
			}
		}
		
		return layoutChanged;
	}
	
	/**
	 * Marking the GridData as excluded along with hiding the panel makes its grid cell give up its
	 * space. The GridData cast works because layoutView gives every results panel GridData.
	 */
	private class PanelVisibleRunnable implements Runnable {
		private Composite _panel;
		private boolean _visible;
		
		public PanelVisibleRunnable(Composite panel, boolean visible) {
			_panel = panel;
			_visible = visible;
		}
		
		public void run() {
			((GridData)_panel.getLayoutData()).exclude = !_visible;
			_panel.setVisible(_visible);
		}
	}
}
