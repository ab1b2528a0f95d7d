package com.ralnoro.analytics.mfg.warranty.app.ei;

import com.ralnoro.analytics.mfg.warranty.app.analysis.AccessRestrictedResultsPanel;
import com.ralnoro.analytics.mfg.warranty.app.analysis.AnalysisResultsPanel;
import com.ralnoro.analytics.mfg.warranty.app.analysis.AnalysisResultsPanelFactory;
import com.ralnoro.analytics.mfg.warranty.app.error.ErrorHandlerFactory;
import com.ralnoro.analytics.mfg.warranty.app.graph.GraphGridPanel;
import com.ralnoro.analytics.mfg.warranty.app.graph.GraphPanel;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.AnalysisResult;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.AnalysisView;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.EmergingIssuesView;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIAlertGraphicsDescriptor;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.GraphType;
import com.ralnoro.analytics.mfg.warranty.coreapi.graph.client.parser.CustomHeatmapComponentParser;
import com.ralnoro.graphics.silk.HeatmapComponent;
import com.ralnoro.graphics.silk.interfaces.SourceInterface;
import com.ralnoro.sg.datamodel.DataModel;
import com.ralnoro.sg.datamodel.ObsPropertyEvent;
import com.ralnoro.sg.datamodel.ObsPropertyListener;
import com.ralnoro.sg.datamodel.ObsPropertyModel;
import com.ralnoro.sg.datamodel.impl.SgObsBooleanProp;
import com.ralnoro.sg.datamodel.impl.SgObsSelection;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JComponent;

import org.eclipse.jface.viewers.ContentViewer;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowData;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * ContentViewer that displays emerging issue and severity trend graphs for one or more alert
 * graphics.
 * <p>
 * The input for this viewer should be a list of EIAlertGraphicsDescriptor objects, one object per
 * EI alert. Each EIAlertGraphicsDescriptor object holds the AnalysisResult object containing the EI
 * and severity trend graph data. Each graph is displayed to the right of the previous one. If a
 * graph is too wide to fit on a single line, it will be displayed on a separate line below the
 * previous graph.
 * <p>
 * By default, the first graph is highlighted and all others are unhighlighted. The user can select
 * any graph by clicking on it. Only one graph can be selected at a time. This class fires
 * SelectionChangedEvent events whenever the current selection is changed.
 * 
 */
public class EmergingIssueGraphViewer extends ContentViewer implements ObsPropertyListener {
	/** Default graph width in pixels */
	private static final int GRAPH_WIDTH = 425;
	/** Default graph height in pixels */
	private static final int GRAPH_HEIGHT = 425;

	/** ScrolledComposite panel that contains the EI and severity trend graphs panel */
	private ScrolledComposite _scrollPanel;
	/**
	 * List of the GraphInfo for all graphs that are displayed in the viewer in the same order as
	 * they appear in the viewer
	 */
	private List _allGraphInfos = new CopyOnWriteArrayList();
	/** List of all the selected GraphInfo objects - should contain one item */
	private List _selectedGraphInfos = new CopyOnWriteArrayList();
	/** Current selection - can only contain one graph descriptor */
	private ISelection _currentSelection;
	/**
	 * Map of all the graph data models to graphs - used to find the graph whose observation
	 * selection has changed
	 */
	private Map _dataFilterMap = new HashMap();
	/** Flag to indicate if the current selection is changing */
	private boolean _selectionChanging = false;

	/**
	 * Creates the viewer.
	 * 
	 * @param parent the parent panel
	 * @param style the style bits
	 */
	public EmergingIssueGraphViewer(Composite parent, int style) {
		// The ScrolledComposite is the viewer's control. Its content panel gets a layout only in
		// createGraphs.
		GridLayout gridLayout = new GridLayout();
		gridLayout.marginWidth = 0;
		gridLayout.marginHeight = 0;

		_scrollPanel = new ScrolledComposite(parent, SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);
		_scrollPanel.setLayout(gridLayout);
		_scrollPanel.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true));
		// With expansion on both axes, the content fills the client area until it reaches the
		// minimum size from updateScrollPanelMinSize. Scrollbars appear beyond that size.
		_scrollPanel.setExpandHorizontal(true);
		_scrollPanel.setExpandVertical(true);
		// A resize of either the scroll panel or the content panel recomputes the minimum size, so
		// the wrapped height follows the current width.
		_scrollPanel.addControlListener(new ControlAdapter() {
			public void controlResized(ControlEvent e) {
				updateScrollPanelMinSize();
			}

			public void controlMoved(ControlEvent e) {
				updateScrollPanelMinSize();
			}
		});

		Composite contentPanel = new Composite(_scrollPanel, SWT.NONE);
		contentPanel.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true));
		contentPanel.addControlListener(new ControlAdapter() {
			public void controlResized(ControlEvent e) {
				updateScrollPanelMinSize();
			}

			public void controlMoved(ControlEvent e) {
				updateScrollPanelMinSize();
			}
		});
		_scrollPanel.setContent(contentPanel);		
		// Each vertical arrow step scrolls 10 pixels.
		_scrollPanel.getVerticalBar().setIncrement(10);
	}

	/**
	 * Returns the SWT control for this viewer.
	 * 
	 * @return the SWT control
	 */
	public Control getControl() {
		return _scrollPanel;
	}

	/**
	 * Returns the current selection of this viewer. If no selection has been made yet, then this
	 * method returns StructuredSelection.EMPTY.
	 * 
	 * @return selected EIAlertGraphicsDescriptor object, or an empty StructuredSelection
	 */
	public ISelection getSelection() {
		return (_currentSelection != null) ? _currentSelection : StructuredSelection.EMPTY;
	}

	/**
	 * Refresh the viewer.
	 */
	public void refresh() {
		// Every refresh disposes all graphs and rebuilds them from the input, which also empties
		// the list of highlighted graphs. Does nothing while the input is null.
		if (getInput() != null) {
			dispose();
			try {
				class CreateGraphsRunnable implements Runnable {
					public void run() {
						createGraphs();						
					}
				}
				Runnable r = new CreateGraphsRunnable();
				// SWT widgets may be touched only on the display thread, so from other threads the
				// build runs synchronously there. Exceptions are passed to the error handler
				// rather than thrown to the caller.
				if (AppUtil.isSWTThread())
					r.run();
				else
					AppUtil.runSyncSWT(r);
			}
			catch (Exception e) {
				ErrorHandlerFactory.handleException(e);
			}			
		}
	}

	/**
	 * @see org.eclipse.jface.viewers.ContentViewer#setSelection(org.eclipse.jface.viewers.ISelection,
	 *      boolean)
	 */
	public void setSelection(ISelection selection, boolean reveal) {
		// Non-structured selections are ignored. Each descriptor must equal one built graph's
		// descriptor or an IllegalStateException is thrown before anything changes. An empty
		// selection clears the highlight and fires an empty selection.
		if (selection instanceof IStructuredSelection) {
			List selections = ((IStructuredSelection)selection).toList();
			final List selectedGraphs = new ArrayList(selections.size());

			Iterator selIter = selections.iterator();
			while (selIter.hasNext()) {
				EIAlertGraphicsDescriptor graphicsDesc = (EIAlertGraphicsDescriptor)selIter.next();
				boolean matchFound = false;
				Iterator graphIter = _allGraphInfos.iterator();
				while (!matchFound && graphIter.hasNext()) {
					GraphInfo graphInfo = (GraphInfo)graphIter.next();
					matchFound = graphInfo.getEIAlertGraphicsDescriptor().equals(graphicsDesc);
					if (matchFound)
						selectedGraphs.add(graphInfo);
				}

				if (!matchFound)
					throw new IllegalStateException("Selection not found in input elements");
			}

			// Highlighting is queued on the AWT thread because the graphs are Swing components.
			// The event below fires at once, before the highlight is applied.
			AppUtil.runAsyncAWT(new Runnable() {
				public void run() {
					unselectGraphs();

					Iterator iter = selectedGraphs.iterator();
					while (iter.hasNext()) {
						GraphInfo graphInfo = (GraphInfo)iter.next();
						setGraphSelected(graphInfo);
					}
				}
			});

			fireSelectionChanged(selectedGraphs);
		}
	}

	/**
	 * Dispose of the viewer and any child graphs.
	 */
	public void dispose() {
		// Only the graphs inside the content panel are disposed. The scroll panel and content
		// panel remain, so refresh can refill them.
		class DisposeRunnable implements Runnable {
			public void run() {
				disposeAllGraphs();
			}
		}

		DisposeRunnable r = new DisposeRunnable();
		if (AppUtil.isSWTThread())
			r.run();
		else
			AppUtil.runSyncSWT(r);
	}

	/**
	 * This is called when a SAS ObsBooleanVector source value or selected state changes due to a
	 * graph selection event. If this event is generated and a graph hasn't been selected or
	 * unselected programmatic by the viewer, then this behavior is interpreted as a graph selection
	 * event.
	 * 
	 * @param event event
	 */
	public void obsPropertyChanged(ObsPropertyEvent event) {
		// Only events of type 1 are handled. _selectionChanging is true while unselectGraphs
		// clears observation rows, so events raised during that clearing are not treated as
		// clicks. The data model is mapped back to its graph through _dataFilterMap.
		if (!_selectionChanging && (event.getType() == 1)) {
			final SgObsSelection selSrc = (SgObsSelection)event.getSource();
			final DataModel dataModel = selSrc.getDataModel();
			final JComponent comp = (JComponent)_dataFilterMap.get(dataModel);
			onGraphClicked(comp);
		}
	}

	/** Dispose of the SWT and AWT graphs. */
	private void disposeAllGraphs() {
		_selectedGraphInfos.clear();
		_allGraphInfos.clear();

		final Composite contentPanel = getContentPanel();
		if (!contentPanel.isDisposed()) {
			final Control[] children = contentPanel.getChildren();
			for (int i = 0; i < children.length; i++) {
				Control child = children[i];
				child.dispose();
			}
		}
	}

	/**
	 * Create the graphs using the ContentProvider and input elements using the
	 * AnalysisResultsPanelFactory class.
	 */
	private void createGraphs() {
		final IStructuredContentProvider contentProvider = (IStructuredContentProvider)getContentProvider();
		final Object[] elements = contentProvider.getElements(getInput());

		// Each descriptor's AnalysisResult must have at least one view, and only the first view is
		// shown.
		for (int i = 0; i < elements.length; i++) {
			EIAlertGraphicsDescriptor graphicsDesc = (EIAlertGraphicsDescriptor)elements[i];
			AnalysisResult result = graphicsDesc.getAnalysisResult();
			List views = result.getViews();
			AnalysisView view = (AnalysisView)views.get(0);

			final Composite contentPanel = getContentPanel();
			AnalysisResultsPanel resultPanel = AnalysisResultsPanelFactory.createPanel(contentPanel,
					null, view, SWT.NONE);

			if (resultPanel instanceof GraphPanel) {
				// The content panel layout is chosen from the first element's panel type, and
				// later elements reuse it. Graph panels wrap left to right, 6 pixels apart, each
				// fixed at 425x425. A 1000-pixel-wide area fits two per row (425+6+425=856); three
				// would need 1287.
				if (i==0) {				
					RowLayout rowLayout = new RowLayout(SWT.HORIZONTAL);
					rowLayout.wrap = true;
					rowLayout.spacing = 6;
					contentPanel.setLayout(rowLayout);
				}
				
				GraphPanel graphPanel = (GraphPanel)resultPanel;

				graphPanel.setLayoutData(new RowData(GRAPH_WIDTH, GRAPH_HEIGHT));

				addGraphListeners(graphPanel, graphicsDesc);
				
				// Apply the axis values font to a single EI matrix heatmap
				if (GraphType.EIMATRIX.equals(((EmergingIssuesView)view).getGraphType()) && graphPanel.getGraphCount() == 1) {
					JComponent graph = (JComponent)graphPanel.getGraphs().get(0);
					if (graph instanceof HeatmapComponent)
						CustomHeatmapComponentParser.applyAxisValuesFontProperty((HeatmapComponent)graph);
				}				
			}
			else if (resultPanel instanceof GraphGridPanel) {
				if (i==0) {						
					GridLayout layout = new GridLayout();
					layout.marginWidth = 9;
					layout.marginHeight = 9;
					layout.verticalSpacing = 12;					
					contentPanel.setLayout(layout);
					contentPanel.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true));
				}
				
				// Grid panels stack one per row, each filling the width and at least 500 pixels
				// tall.
				GridData gd = new GridData(GridData.FILL, GridData.FILL, true, true);	
				gd.minimumHeight = 500;				
				resultPanel.setLayoutData(gd);
				
				addGraphListeners(resultPanel, graphicsDesc);
			}
			else if (resultPanel instanceof AccessRestrictedResultsPanel) {
				// This panel has no graph, so it is recorded with a null graph and cannot be
				// selected by clicking.
				if (i==0) {
					GridLayout layout = new GridLayout();
					layout.marginWidth = 9;
					layout.marginHeight = 9;
					layout.verticalSpacing = 12;
					contentPanel.setLayout(layout);
					contentPanel.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true));
				}
			
				addGraphListeners(resultPanel, graphicsDesc);
			}
			else {
				// Any other panel type aborts the build, and the exception reaches the handler in
				// refresh.
				throw new IllegalStateException("Invalid AnalysisResultsPanel type: " + resultPanel);
			}			
		}

		// The layout must run before the minimum size is computed so that the scroll range covers
		// the new graphs.
		getContentPanel().layout(true, true);
		updateScrollPanelMinSize();
	}
	
	/**
	 * Add mouseClicked event listener to graph.
	 * 
	 * @param analysisResultsPanel
	 *            AnalysisResultsPanel
	 * @param graphicsDesc
	 *            EIAlertGraphicsDescriptor
	 */	
	private void addGraphListeners(AnalysisResultsPanel analysisResultsPanel, EIAlertGraphicsDescriptor graphicsDesc) {
		JComponent graph = null;
		if (analysisResultsPanel instanceof GraphPanel)
			graph = addGraphListeners((GraphPanel)analysisResultsPanel);
		else if (analysisResultsPanel instanceof GraphGridPanel) {
			GraphPanel graphPanel = ((GraphGridPanel)analysisResultsPanel).getGraphPanel();
			graph = addGraphListeners(graphPanel);
		}
		
		// _allGraphInfos keeps input order, and setSelection and onGraphClicked search it in that
		// order.
		_allGraphInfos.add(new GraphInfo(graphicsDesc, analysisResultsPanel, graph));
	}
	
	/**
	 * Add mouseClicked event listener to graph.
	 * 
	 * @param graphPanel
	 *            GraphPanel
	 *            
	 * @return JComponent
	 */	
	private JComponent addGraphListeners(GraphPanel graphPanel) {
		JComponent graph = null;
		List graphs = graphPanel.getGraphs();
		// Only a panel's first graph gets the click and observation listeners. A panel without
		// graphs is recorded with a null graph.
		if (!graphs.isEmpty()) {
			graph = (JComponent)graphs.get(0);
			// add mouse listener for graph
			graph.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
					onGraphClicked((JComponent)e.getComponent());
				}
			});

			// Assumes the graph is a SourceInterface whose source is a DataModel. Listening on
			// "Obs Selection" makes a selection inside the graph select the whole graph through
			// obsPropertyChanged.
			DataModel dataModel = (DataModel)((SourceInterface)graph).getDataSource();
			ObsPropertyModel obsModel = dataModel.getObsPropertyModel("Obs Selection");
			obsModel.addObsPropertyListener(this);
			// Map the data model to its graph for observation selection events
			_dataFilterMap.put(dataModel, graph);
		}
		
		return graph;
	}

	/**
	 * This is called when a Swing graph's mouseClicked event occurs. When a graph is clicked upon, it
	 * highlights that graph and unselects any other highlighted graphs.
	 * 
	 * @param graph JComponent
	 */
	private void onGraphClicked(JComponent graph) {
		// For mouse clicks this runs on the Swing thread. Clicking the graph that is already
		// selected does nothing. The event is queued so that listeners are notified on the SWT
		// thread.
		GraphInfo foundGraphInfo = null;
		Iterator iter = _allGraphInfos.iterator();
		while (foundGraphInfo == null && iter.hasNext()) {
			GraphInfo graphInfo = (GraphInfo)iter.next();
			if (graphInfo.getGraph() != null && graphInfo.getGraph().equals(graph))
				foundGraphInfo = graphInfo;
		}

		if (foundGraphInfo != null) {
			if (!_selectedGraphInfos.contains(foundGraphInfo)) {
				unselectGraphs();
				setGraphSelected(foundGraphInfo);
				final List selectedGraphInfos = new ArrayList(1);
				selectedGraphInfos.add(foundGraphInfo);
				AppUtil.runAsyncSWT(new Runnable() {
					public void run() {
						fireSelectionChanged(selectedGraphInfos);
					}
				});
			}
		}
		else
			throw new IllegalStateException("Could not find the GraphInfo for the selected graph");
	}

	/**
	 * Set the specified GraphInfo to be selected, causing the panel to be scrolled into view.
	 * 
	 * @param graphInfo the GraphInfo for the graph to be selected
	 */
	private void setGraphSelected(GraphInfo graphInfo) {
		// Access-restricted panels are recorded and scrolled into view without a highlight.
		// Scrolling is queued on SWT because clicks arrive on the AWT thread.
		_selectedGraphInfos.add(graphInfo);
		final AnalysisResultsPanel analysisResultsPanel = graphInfo.getAnalysisResultsPanel();
		if (!(analysisResultsPanel instanceof AccessRestrictedResultsPanel)) {
    		GraphPanel graphPanel = (analysisResultsPanel instanceof GraphPanel)? 
    				(GraphPanel)analysisResultsPanel : 
        			((GraphGridPanel)analysisResultsPanel).getGraphPanel();
    		           
            List selGraphs = new ArrayList(1);
            selGraphs.add(graphInfo.getGraph());
    		graphPanel.setGraphsSelected(selGraphs, true);
		}

		AppUtil.runAsyncSWT(new Runnable() {
			public void run() {
				scrollPanelIntoView(analysisResultsPanel);
			}
		});
	}

	/**
	 * Scroll the panel so that it is fully in view. If the panel is larger than the scroll panel's
	 * view area, then only that portion that fits within the view will be shown.
	 * 
	 * @param panel panel
	 */
	private void scrollPanelIntoView(Composite panel) {
		// Example: the panel is at y=431 with height 425, the view height is 600 and the origin y
		// is 0. Because 0+600 < 856, the origin moves to 256 so the bottom edge shows. When the
		// panel is larger than the view, the second adjustment wins and the bottom or right edge
		// is shown.
		if (!panel.isDisposed()) {
			Rectangle bounds = panel.getBounds();
			Rectangle area = _scrollPanel.getClientArea();
			Point origin = _scrollPanel.getOrigin();

			if (origin.x > bounds.x)
				origin.x = Math.max(0, bounds.x);
			if (origin.y > bounds.y)
				origin.y = Math.max(0, bounds.y);

			if ((origin.x + area.width) < (bounds.x + bounds.width))
				origin.x = Math.max(0, (bounds.x + bounds.width) - area.width);
			if ((origin.y + area.height) < (bounds.y + bounds.height))
				origin.y = Math.max(0, (bounds.y + bounds.height) - area.height);

			_scrollPanel.setOrigin(origin);
			
		}
	}

	/** Unselect any selected graphs and the filter rows for all graphs. */
	private void unselectGraphs() {
		// Must be set before rows are cleared and reset afterwards; see obsPropertyChanged.
		_selectionChanging = true;
		Iterator iter = _selectedGraphInfos.iterator();
		while (iter.hasNext()) {
			GraphInfo graphInfo = (GraphInfo)iter.next();
			AnalysisResultsPanel analysisResultsPanel = graphInfo.getAnalysisResultsPanel();
			if (analysisResultsPanel instanceof AccessRestrictedResultsPanel)
				continue;
			GraphPanel graphPanel = (analysisResultsPanel instanceof GraphPanel) ?
					(GraphPanel)analysisResultsPanel :
				    ((GraphGridPanel)analysisResultsPanel).getGraphPanel();

            JComponent graph = graphInfo.getGraph();           
            List selGraphs = new ArrayList(1);
            selGraphs.add(graphInfo.getGraph());
            graphPanel.setGraphsSelected(selGraphs, false);

			if (graph instanceof SourceInterface) {
                DataModel dataModel = (DataModel)((SourceInterface)graph).getDataSource();
                if (dataModel != null) {
                	// Always clear all rows for the data model to not cause any unwanted filtering
                    ObsPropertyModel obsModel = dataModel.getObsPropertyModel("Obs Selection");
                    if (obsModel instanceof SgObsBooleanProp) {
                        SgObsBooleanProp sobp = (SgObsBooleanProp)obsModel;
                        sobp.clearAll();
                    }                                                                                   
                }
            }
		}

		_selectedGraphInfos.clear();
		_selectionChanging = false;
	}

	/**
	 * Get the composite panel that contains the EI and severity trend graphs.
	 * 
	 * @return Composite
	 */
	private Composite getContentPanel() {
		return (Composite)_scrollPanel.getContent();
	}

	/** Update minimum size of the panel. */
	private void updateScrollPanelMinSize() {
		Composite contentPanel = getContentPanel();
		// The width is fixed to the client width and the height is unconstrained (-1 is
		// SWT.DEFAULT). The row layout therefore wraps at the visible width, and the vertical
		// scroll range matches the wrapped height.
		Point size = contentPanel.computeSize(_scrollPanel.getClientArea().width, -1, true);
		_scrollPanel.setMinSize(size);
	}

	/**
	 * Fires the selection changed event for this viewer.
	 * 
	 * @param selectedGraphInfos the list of GraphInfo objects for the selected graphs, all EI
	 *            alerts - this list must contain one graph only
	 */
	private void fireSelectionChanged(List selectedGraphInfos) {
		List selections = new ArrayList(selectedGraphInfos.size());

		Iterator iter = selectedGraphInfos.iterator();
		while (iter.hasNext()) {
			GraphInfo graphInfo = (GraphInfo)iter.next();
			EIAlertGraphicsDescriptor graphDesc = graphInfo.getEIAlertGraphicsDescriptor();
			selections.add(graphDesc);
		}

		// The current selection is stored before notifying, so listeners that call getSelection
		// see the new value.
		_currentSelection = new StructuredSelection(selections);
		fireSelectionChanged(new SelectionChangedEvent(this, _currentSelection));
	}

	/**
	 * Simple class to hold information about each displayed graph.
	 * 
	 */
	private static final class GraphInfo {
		/** EI alert graphics descriptor contains graph data */
		private EIAlertGraphicsDescriptor _graphDesc;
		/** panel that displays the graphs */
		private AnalysisResultsPanel _panel;
		/** graph shown in the panel */
		private JComponent _graph;

		/**
		 * Creates a graph information object.
		 * 
		 * @param graphDesc graph descriptor
		 * @param panel graphs panel
		 * @param graph graph shown in the panel
		 */
		public GraphInfo(EIAlertGraphicsDescriptor graphDesc, AnalysisResultsPanel panel,
				JComponent graph) {
			_graphDesc = graphDesc;
			_panel = panel;
			_graph = graph;
		}

		/**
		 * Get the descriptor object.
		 * 
		 * @return alert graphics descriptor
		 */
		public EIAlertGraphicsDescriptor getEIAlertGraphicsDescriptor() {
			return _graphDesc;
		}

		/**
		 * Get the panel object.
		 * 
		 * @return panel
		 */
		public AnalysisResultsPanel getAnalysisResultsPanel() {
			return _panel;
		}

		/**
		 * Get the graph.
		 * 
		 * @return graph
		 */
		public JComponent getGraph() {
			return _graph;
		}

		/**
		 * @see java.lang.Object#equals(java.lang.Object)
		 */
		public boolean equals(Object object) {
			if (!super.equals(object))
				return false;
			if (this == object)
				return true;
			if (object == null || this.getClass() != object.getClass())
				return false;
			GraphInfo that = (GraphInfo)object;
			return _graphDesc.equals(that._graphDesc) && _panel.equals(that._panel)
							&& _graph.equals(that._graph);
		}

		public void setGraphVisible(boolean isVisible) {
			if (getGraph() != null) {				
				getGraph().setVisible(isVisible);
			}
			if (_panel != null) {				
				_panel.setGraphVisible(isVisible);
			}
		}		

	}

	/**
	 * Applies to each built graph and its panel. Before the first refresh the list is empty, so
	 * nothing happens.
	 */
	void setGraphsVisible(boolean isVisible) {
		if (_allGraphInfos != null) {
			Iterator iter = _allGraphInfos.iterator();
			while (iter.hasNext()) {
				GraphInfo graphInfo = (GraphInfo)iter.next();
				graphInfo.setGraphVisible(isVisible);
			}
		}
	}

}
