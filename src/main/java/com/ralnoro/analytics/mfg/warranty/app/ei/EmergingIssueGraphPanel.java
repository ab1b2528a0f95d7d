package com.ralnoro.analytics.mfg.warranty.app.ei;

import com.ralnoro.util.Util;

import java.util.Collections;
import java.util.List;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Graph panel for the Emerging Issue application that displays EI and severity trend graphs for one
 * or more alerts.
 * 
 */
public class EmergingIssueGraphPanel extends Composite {
	/** List of all the alert graphics */
	private List _alertGraphs = Collections.EMPTY_LIST;
	/** ContentViewer for the graphs */
	private EmergingIssueGraphViewer _graphViewer;

	/**
	 * Creates the panel.
	 * 
	 * @param parent parent composite
	 * @param style style
	 */
	public EmergingIssueGraphPanel(Composite parent, int style) {
		// init must run after super so the inner panel and viewer have a live parent; every other
		// method uses _graphViewer without a null check.
		super(parent, style);
		init();
	}

	/**
	 * Add a selection changed listener to the list of alert graphics that are being displayed.
	 * 
	 * @param listener the selection changed listener
	 */
	public void addSelectionChangedListener(ISelectionChangedListener listener) {
		_graphViewer.addSelectionChangedListener(listener);
	}

	/**
	 * Remove the selection changed listener.
	 * 
	 * @param listener the selection changed listener
	 */
	public void removeSelectionChangedListener(ISelectionChangedListener listener) {
		_graphViewer.removeSelectionChangedListener(listener);
	}

	/**
	 * Set the alert graphs.
	 * 
	 * @param alertGraphs list of <code>EIAlertGraphicsDescriptor</code> objects
	 */
	public void setAlertGraphs(List alertGraphs) {
		// A null or empty list resets the viewer to empty input and an empty selection. A
		// non-empty list that Util.unequal reports as equal to the current one is ignored, so
		// nothing is rebuilt and no selection event fires.
		if (alertGraphs != null && !alertGraphs.isEmpty()) {
            if (Util.unequal(_alertGraphs, alertGraphs)) {			
                _alertGraphs = alertGraphs;
                // refresh must follow setInput, because the viewer builds its graphs only in
                // refresh. setSelection throws if a descriptor is not among the built graphs.
                _graphViewer.setInput(alertGraphs);
                _graphViewer.refresh();
                // After each rebuild the first alert is selected, which notifies selection
                // listeners.
                final ISelection selection = new StructuredSelection(_alertGraphs.get(0));
                _graphViewer.setSelection(selection, true);
            }
		}
		else {
			_alertGraphs = Collections.EMPTY_LIST;
			_graphViewer.setInput(_alertGraphs);
			_graphViewer.refresh();
		    _graphViewer.setSelection(new StructuredSelection(_alertGraphs), true);			
		}
	}

	/**
	 * Set the selected alert graphs.
	 * 
	 * @param graphs list of EIAlertGraphicsDescriptor objects
	 */
	public void setSelectedAlertGraphs(List graphs) {
		// Skips the call when the selection is unchanged, so listeners are not notified twice for
		// the same alerts.
		if (Util.unequal(getSelectedAlertGraphs(), graphs))
			_graphViewer.setSelection(new StructuredSelection(graphs), true);				
	}

	/**
	 * Get the list of selected alert graphs.
	 * 
	 * @return list of EIAlertGraphicsDescriptor objects
	 */
	public List getSelectedAlertGraphs() {
		// The cast holds because the viewer returns either StructuredSelection.EMPTY or a
		// StructuredSelection it built itself.
		return ((IStructuredSelection)_graphViewer.getSelection()).toList();
	}

	/**
	 * Get the list of alert graphs.
	 * 
	 * @return list of EIAlertGraphicsDescriptor objects
	 */
	public List getAlertGraphs() {
		// Returns the stored list itself, or the shared immutable Collections.EMPTY_LIST after a
		// reset, so callers must not modify it.
		return _alertGraphs;
	}

	/**
	 * The FillLayout with 9-pixel margins makes the single inner panel fill this one. The inner
	 * grid has no margins, so the viewer's scroll panel spans the whole inner panel.
	 */
	private void init() {
		final FillLayout fillLayout = new FillLayout();
		fillLayout.marginWidth = 9;
		fillLayout.marginHeight = 9;
		setLayout(fillLayout);

		final GridLayout gridLayout = new GridLayout(1, false);
		gridLayout.marginWidth = 0;
		gridLayout.marginHeight = 0;
		gridLayout.verticalSpacing = 0;
		
		final Composite panel = new Composite(this, SWT.NONE);
		panel.setLayout(gridLayout);

		_graphViewer = new EmergingIssueGraphViewer(panel, SWT.NONE);
		_graphViewer.setContentProvider(new ArrayContentProvider());

		final Listener listener = new Listener() {
			public void handleEvent(Event event) {
				switch (event.type) {
				case SWT.Dispose: onDispose(event); break;
				}
			}
		};
		// Disposing this panel also disposes the viewer's graphs.
		addListener(SWT.Dispose, listener);		
	}

	/**
	 * onDispose listener
	 * 
	 * @param evt event
	 */
	private void onDispose(Event evt) {
		if (isDisposed())
			return;
		_graphViewer.dispose();
	}
	
	 /**
     * Set the visibility of the graphs.
     * 
     * @param isVisible boolean indicating if the graphs are visible
     */
    public void setGraphsVisible(boolean isVisible)
    {
        if (_graphViewer != null)
            _graphViewer.setGraphsVisible(isVisible);        
    }
}
