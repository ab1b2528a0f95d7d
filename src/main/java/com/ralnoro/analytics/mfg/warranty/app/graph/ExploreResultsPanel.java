/*
 * Hosts the filter panels of a data view inside a titled, scrolling form with a reset-all tool
 * button, and combines their expressions into one where clause. setViewData moves this panel's
 * data filter listener to the view's graph data and builds one FilterPanel per filter of a
 * SilkGraphicView. Modify events from any panel are passed on to registered listeners and then
 * update the reset button, which is enabled when any panel can reset. Graph data events of types
 * 1, 3, 4, 5 and 6 refresh every panel on the SWT thread.
 */
package com.ralnoro.analytics.mfg.warranty.app.graph;

import com.ralnoro.analytics.mfg.warranty.app.SWAPlugin;
import com.ralnoro.analytics.mfg.warranty.app.commons.EllipsisLabel;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.AnalysisViewFilter;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.DataView;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.SilkGraphicView;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.AppUtilShared;
import com.ralnoro.analytics.mfg.warranty.coreapi.graph.client.GraphData;
import com.ralnoro.analytics.mfg.warranty.coreapi.graph.client.GraphFactory;
import com.ralnoro.graphics.silk.event.DataFilterListenerInterface;
import com.ralnoro.graphics.silk.event.DvrDataFilterEvent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.custom.ViewForm;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.swt.widgets.Widget;

public class ExploreResultsPanel extends Composite
		implements
			ModifyListener,
			DataFilterListenerInterface {

	private ViewForm _viewForm;
	private ToolItem _resetButton;
	private ToolBar _toolBar;
	private ScrolledComposite _scrollPanel;
	private Composite _contentPanel;
	/**
	 * Panels built for the current view, in filter order; getWhereClause, reset and refresh all
	 * walk this list.
	 */
	private List _filterPanels;
	/**
	 * ModifyListeners told when any filter panel changes.
	 */
	private List _listeners;
	/**
	 * The view whose graph data this panel listens to and whose filters it shows.
	 */
	private DataView _view;

	public ExploreResultsPanel(Composite parent, int style) {
		super(parent, style);
		_filterPanels = new ArrayList();
		_listeners = new ArrayList();
		init();
	}

	/**
	 * Shows the filters of the given view and listens to its graph data.
	 * @param view
	 */
	public void setViewData(DataView view){
		// Must run first: it stores the view in _view, which onDataViewChanged reads to find the
		// graph data and the filters.
		addDataFilterListener(view);
		onDataViewChanged();
	}
	public void dataFilterChanged(DvrDataFilterEvent evt){
		// Only these event types refresh the panels; any other type, such as a selection change,
		// is ignored here.
		if (	(evt.type == 3) ||
				(evt.type == 6) ||
				(evt.type == 1) ||
				(evt.type == 4) ||
				(evt.type == 5)){
			AppUtil.runAsyncSWT(new Runnable() {
				public void run() {
					refreshAllFilters();
				}
			});			
		}
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.swt.events.ModifyListener#modifyText(org.eclipse.swt.events.ModifyEvent)
	 */
	public void modifyText(ModifyEvent e) {
		// Each filter panel registers this object as its modify listener, so every panel change
		// arrives here.
		forwardModifyEvent(e);
	}

	/* (non-Javadoc)
	 * @see org.eclipse.swt.widgets.Widget#dispose()
	 */
	public void dispose() {
		try {
			// Child widgets and panels are disposed and both listener links dropped before the
			// composite itself goes.
			dispose(_viewForm);
			dispose(_resetButton);
			dispose(_toolBar);
			dispose(_scrollPanel);
			dispose(_contentPanel);
			disposePanels(_filterPanels);
			removeListeners();
			removeDataFilterListener();
			_view = null;
		} finally {
			// Runs in finally so the composite is disposed even if any cleanup step above throws.
			super.dispose();
		}
	}

	/**
	 * Adds the listener to the collection of listeners who will
	 * be notified when one of the filters changes.
	 *
	 * @param l the listener which should be notified
	 */
	public void addModifyListener(ModifyListener l) {
		_listeners.add(l);
	}

	/**
	 * Removes the listener from the collection of listeners who will
	 * be notified when one of the filters changes.
	 *
	 * @param l the listener to remove
	 */
	public void removeModifyListener(ModifyListener l) {
		_listeners.remove(l);
	}

	/**
	 * @return whether any filter panels are shown
	 */
	public boolean hasFilters() {
		return (_filterPanels.size() > 0);
	}

	/**
	 * Gets the filter expression(s) for this content.
	 * AND clause is added if more than one filter participates
	 * in expression.
	 * @return filter expression, or null if there is none
	 */
	public String getWhereClause() {
		// Panels with an empty expression are skipped, so " & " only joins non-empty ones, e.g. (X
		// ^= 3) and (Y = "A") give (X ^= 3) & (Y = "A").
		StringBuffer buf = new StringBuffer();
		for (Iterator iter = _filterPanels.iterator(); iter.hasNext();) {
			FilterPanel filter = (FilterPanel) iter.next();
			String whereClause = filter.getWhereClause();
			if (!AppUtilShared.isEmpty(whereClause)) {
				if (buf.length() > 0) {
					buf.append(" & ");
				}
				buf.append(whereClause);
			}
		}
		String rval = buf.toString();
		// No participating filter gives null rather than an empty string.
		if (rval.equals("")) {
			rval = null;
		}
		return rval;
	}

	protected void forwardModifyEvent(ModifyEvent evt) {
		// Walking backwards lets a listener remove itself during the call without another listener
		// being skipped.
		for (int i = _listeners.size() - 1; i >= 0; i--) {
			ModifyListener l = (ModifyListener) _listeners.get(i);
			l.modifyText(evt);
		}
		// The reset button is updated after every change since any panel may have gained or lost
		// something to reset.
		updateResetButton();
	}

	private void init() {
		setLayout(new FillLayout());

		_viewForm = new ViewForm(this, SWT.FLAT);

		EllipsisLabel titleLabel = new EllipsisLabel(_viewForm, SWT.CENTER);
		titleLabel.setText(RB.getStringResource("ExploreResultsPanel.panelTitle.txt"));
		_viewForm.setTopLeft(titleLabel);

		_toolBar = new ToolBar(_viewForm, SWT.FLAT);
		_resetButton = new ToolItem(_toolBar, SWT.PUSH);
		_resetButton.setImage(SWAPlugin.getImage("icons/Reset.gif"));
		_resetButton.setToolTipText(
			RB.getStringResource("ExploreResultsPanel.resetAllButton.txt"));
		_resetButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				resetAllFilters();
			};
		});
		_viewForm.setTopRight(_toolBar);

		// Only vertical scrolling; expandHorizontal makes the content follow the viewport width.
		_scrollPanel = new ScrolledComposite(_viewForm, SWT.V_SCROLL);
		_scrollPanel.setExpandHorizontal(true);
		_scrollPanel.getVerticalBar().setIncrement(10);
		_viewForm.setContent(_scrollPanel);

		_contentPanel = new Composite(_scrollPanel, SWT.NONE);
		GridLayout layout = new GridLayout(1, true);
		layout.marginHeight = 9;
		layout.marginWidth = 9;
		layout.horizontalSpacing = 0;
		layout.verticalSpacing = 6;
		_contentPanel.setLayout(layout);

		_scrollPanel.setContent(_contentPanel);

		// No panels exist yet, so this starts the reset button disabled.
		updateResetButton();
	}

	private void onDataViewChanged() {
		// All widgets from the previous view are disposed before the panel list is cleared and
		// rebuilt.
		Control[] children = _contentPanel.getChildren();
		for (int i = 0; i < children.length; i++) {
			children[i].dispose();
		}
		_filterPanels.clear();
		GraphData gData = GraphFactory.getInstance().getGraphData(_view);

		// Only a SilkGraphicView supplies filters; for any other view the content area stays
		// empty.
		if (_view instanceof SilkGraphicView) {
			List filters = ((SilkGraphicView) _view).getViewFilters();
			for (Iterator iter = filters.iterator(); iter.hasNext();) {
				AnalysisViewFilter filter = (AnalysisViewFilter) iter.next();
				FilterPanel panel =
					FilterPanelFactory.createFilterPanel(_contentPanel, filter, gData);
				// The factory may return null for a filter it has no panel for; such filters are
				// left out.
				if (panel != null) {
					GridData gd = new GridData(SWT.FILL, SWT.TOP, true, false);
					panel.setLayoutData(gd);
					panel.addModifyListener(this);
					_filterPanels.add(panel);
				}
			}
			// The scrolled composite does not size its content, so the content is set to its
			// preferred size after the panels are added.
			_contentPanel.setSize(_contentPanel.computeSize(SWT.DEFAULT, SWT.DEFAULT, true));
			_contentPanel.layout();
		}
		updateResetButton();

	}
	private void resetAllFilters() {
		for (Iterator iter = _filterPanels.iterator(); iter.hasNext();) {
			FilterPanel filter = (FilterPanel) iter.next();
			// Each panel decides what reset means for it; radio button panels ignore it.
			filter.reset();
		}
	}
	
	private void refreshAllFilters(){
		for (Iterator iter = _filterPanels.iterator(); iter.hasNext();) {
			FilterPanel filter = (FilterPanel) iter.next();
			filter.refresh();
		}
	}
	
	/**
	 * Enabled when at least one panel reports it can reset; with no panels the button is disabled.
	 */
	private void updateResetButton() {
		boolean enabled = false;
		for (Iterator iter = _filterPanels.iterator(); iter.hasNext();) {
			FilterPanel filter = (FilterPanel) iter.next();
			if (filter.isResetEnabled()) {
				enabled = true;
				break;
			}
		}
		_resetButton.setEnabled(enabled);
	}
	
	/**
	 * Moves the data filter listener from the current view's graph data to the given view's.
	 * @param view
	 */
	private void addDataFilterListener(DataView view){
		GraphFactory factory = GraphFactory.getInstance();
		// The listener is removed from the old view's graph data first so events from a previous
		// view stop arriving.
		if (_view != null){
			factory.getGraphData(_view).removeDataFilterListener(this);			
		}
		_view = view;
		factory.getGraphData(_view).addDataFilterListener(this);			
	}
	private void removeDataFilterListener(){
		// The graph data may be absent at dispose time, so null is checked before removing the
		// listener.
		if (_view != null){
			GraphData data = GraphFactory.getInstance().getGraphData(_view);
			if (data != null){
				data.removeDataFilterListener(this);
			}
		}
	}
	private void disposePanels(List panels) {
		if (panels != null) {
			for (int index = 0; index < panels.size(); index++) {
				Object panel = panels.get(index);
				// Only FilterPanel entries are disposed; the list is cleared either way.
				if (panel instanceof FilterPanel) {
					((FilterPanel) panel).dispose();
				}
			}
			panels.clear();
		}
	}

	private void dispose(Widget control) {
		if (control != null) {
			control.dispose();
		}
	}

	private void removeListeners() {
		if (_listeners != null) {
			_listeners.clear();
		}
	}

}
