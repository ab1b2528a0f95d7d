/*
 * Feeds a JFace viewer with the observation rows of a GraphData input and keeps the viewer's
 * selection and the graph data's selection in step. inputChanged moves the listeners to the new
 * input, applies any stored where clause, then loads the rows and rebuilds columns only when their
 * count or labels changed. Graph data events of types 1, 3, 4, 5 and 6 refresh the viewer on the
 * SWT thread, while type 2 copies the graph selection to the viewer; viewer selection changes are
 * copied back on the AWT thread. Two flags stop each side from echoing a change back to the other.
 */
package com.ralnoro.analytics.mfg.warranty.app.graph;

import com.ralnoro.analytics.mfg.warranty.app.table.AbstractColumnProvider;
import com.ralnoro.analytics.mfg.warranty.app.table.ColumnInfo;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.AppUtilShared;
import com.ralnoro.analytics.mfg.warranty.coreapi.graph.client.GraphData;
import com.ralnoro.graphics.silk.event.DataFilterListenerInterface;
import com.ralnoro.graphics.silk.event.DvrDataFilterEvent;
import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.text.SASFormat;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.eclipse.jface.viewers.ContentViewer;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;

public class DataFilterContentProvider extends AbstractColumnProvider
		implements
			IStructuredContentProvider,
			DataFilterListenerInterface,
			ISelectionChangedListener {

	private ContentViewer _viewer;
	/**
	 * Rows in graph data order: a row's index here is the observation index used for selections,
	 * and each row is read as a List of column values.
	 */
	private List _rows;
	/**
	 * Variable ids whose columns are built but not made visible.
	 */
	private List _hiddenColVars;
	/**
	 * This is true while this class pushes a selection to the graph data, so that the echo event
	 * from the graph data is ignored instead of being sent back.
	 */
	private boolean _selectionChanging;
	/**
	 * This is true while this class pushes a selection to the viewer, so that the echo event from
	 * the viewer is ignored instead of being sent back. It is only used on the SWT thread.
	 */
	private boolean _viewerSelectionChanging;
	/**
	 * Applied to each new GraphData input before its rows are loaded; an empty or unset value is
	 * skipped.
	 */
	private String _whereClause;

	public DataFilterContentProvider() {
		_rows = new ArrayList();
		_hiddenColVars = new ArrayList();
		_selectionChanging = false;
	}

	public Object[] getElements(Object inputElement) {
		return _rows.toArray();
	}

	public void dispose() {
		_viewer = null;
		_rows.clear();
	}

	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		if (_viewer != null) {
			// The listener is moved from the previous viewer so only the current viewer's
			// selection is mirrored.
			_viewer.removeSelectionChangedListener(this);
		}
		_viewer = (ContentViewer) viewer;
		_viewer.addSelectionChangedListener(this);
		_rows.clear();
		if (oldInput instanceof GraphData) {
			((GraphData) oldInput).removeDataFilterListener(this);
		}
		if (newInput instanceof GraphData) {
			GraphData filter = (GraphData) newInput;
			if (!AppUtilShared.isEmpty(_whereClause)) {
				// The where clause is applied before loadData so the loaded rows already reflect
				// it.
				filter.applyWhereClause(_whereClause, true);
			}
			loadData(filter);
			filter.addDataFilterListener(this);
		}
	}

	public void dataFilterChanged(final DvrDataFilterEvent evt) {
		if ((evt.type == 3)
				|| (evt.type == 6)
				|| (evt.type == 1)
				|| (evt.type == 4)
				|| (evt.type == 5)) {
			AppUtil.runAsyncSWT(new Runnable() {
				public void run() {
					if (_viewer != null) {
						// Setting the same input again makes the viewer call inputChanged, which
						// reloads the rows and columns from the changed graph data before the
						// refresh.
						_viewer.setInput(_viewer.getInput());
						_viewer.refresh();
					}
				}
			});
		} else {
			// Type 2 events caused by this class's own calls are skipped via _selectionChanging.
			if ((!_selectionChanging) && (evt.type == 2)) {
				final DataFilterReadInterface selectedFilter = evt.source;
				_selectionChanging = true;
				GraphData filter = (GraphData) _viewer.getInput();
				// Runs with _selectionChanging set so the events this call raises are not handled
				// again here.
				filter.clearOtherSelections(selectedFilter);
				_selectionChanging = false;
				final Set filterSelRows = getFilterSelRows();
				// The graph selection is read on the calling thread, then compared and pushed to
				// the viewer synchronously on the SWT thread.
				AppUtil.runSyncSWT(new Runnable() {
					public void run() {
						Set viewerSelRows = getViewerSelRows();
						if (!filterSelRows.equals(viewerSelRows)) {
							List elements = new ArrayList();
							for (Iterator iter = filterSelRows.iterator(); iter.hasNext();) {
								Integer row = (Integer) iter.next();
								// Indices outside the loaded rows give null and are left out of
								// the viewer selection.
								Object obj = getElementAt(row.intValue());
								if (obj != null) {
									elements.add(obj);
								}
							}
							_viewerSelectionChanging = true;
							_viewer.setSelection(new StructuredSelection(elements), true);
							_viewerSelectionChanging = false;
						}
					}
				});
			}
		}
	}

	public Object getColumnValue(Object obj, int index) {
		// A row is a List, so column index maps directly to the List position.
		return ((List) obj).get(index);
	}

	public void selectionChanged(SelectionChangedEvent event) {
		// Ignores the event this class raised itself when pushing a selection into the viewer.
		if (_viewerSelectionChanging) {
			return;
		}
		// Viewer rows are read here, on the thread that raised the event, before handing the
		// update to the AWT thread.
		final Set viewerSelRows = getViewerSelRows();
		AppUtil.runAsyncAWT(new Runnable() {
			public void run() {
				Set filterSelRows = getFilterSelRows();
				if (!viewerSelRows.equals(filterSelRows)) {
					_selectionChanging = true;
					GraphData filter = (GraphData) _viewer.getInput();
					// The graph selection is replaced as a whole: everything is unselected, then
					// each viewer row index is selected.
					filter.unselectAll();
					for (Iterator iter = viewerSelRows.iterator(); iter.hasNext();) {
						Integer row = (Integer) iter.next();
						int index = row.intValue();
						filter.setSelected(index, true);
					}
					_selectionChanging = false;
				}
			}
		});

	}

	public void setHiddenColumnVariables(List hiddenColVars) {
		_hiddenColVars = hiddenColVars;
	}

	/**
	 * @param whereClause
	 */
	public void setWhereClause(String whereClause) {
		_whereClause = whereClause;
	}

	private Set getFilterSelRows() {
		Set selRows = new HashSet();
		GraphData filter = (GraphData) _viewer.getInput();
		selRows.addAll(filter.getComputedSelectedIndices());
		return selRows;
	}

	private Set getViewerSelRows() {
		Set selRows = new HashSet();
		IStructuredSelection selection = (IStructuredSelection) _viewer.getSelection();
		for (Iterator iter = selection.iterator(); iter.hasNext();) {
			Object element = iter.next();
			// A row's index is its position in _rows; an element not found maps to -1, and equal
			// rows map to the first match.
			selRows.add(new Integer(_rows.indexOf(element)));
		}
		return selRows;
	}

	private Object getElementAt(int index) {
		if (index >= 0 && index < _rows.size()) {
			return _rows.get(index);
		}
		return null;
	}

	private void loadData(GraphData filter) {
		_rows.clear();
		// Columns are rebuilt only when their count or any label differs, so an unchanged layout
		// keeps its existing columns.
		if (columnsDiffer(filter)) {
			createColumns(filter);
		}
		// GraphData appends its observations to the cleared row list.
		filter.addObservations(_rows);
	}

	private boolean columnsDiffer(GraphData filter) {
		boolean rval = false;
		if (getNumColumns() == filter.getNumberVariables()) {
			for (int var = 0; var < filter.getNumberVariables(); var++) {
				// Compares by position: column i's label against variable i's description text.
				if (!getColumnInfo(var).getLabel().equals(
						filter.getVariableDescription(var).toString())) {
					rval = true;
					break;
				}
			}
		} else {
			rval = true;
		}
		return rval;
	}

	private void createColumns(GraphData filter) {
		List columns = new ArrayList();
		List visibleColIds = new ArrayList();
		for (int var = 0; var < filter.getNumberVariables(); var++) {
			ColumnInfo info = new ColumnInfo(var);
			info.setLabel(filter.getVariableDescription(var).toString());
			info.setAlignment(filter.isNumericVariable(var) ? SWT.RIGHT : SWT.LEFT);
			Object varId = filter.getVariableId(var);
			info.setNameProperty(varId.toString());
			info.setFormat((SASFormat) filter.getFormat(varId, SASFormat.class));
			// Hidden variables still get a column but no index and are left out of the visible
			// list.
			if (!_hiddenColVars.contains(varId)) {
				visibleColIds.add(new Integer(var));
				info.setIndex(filter.getColumnIndex(varId));
			}
			columns.add(info);
		}
		setColumns(columns);
		int nVisibleColIds = visibleColIds.size();
		// Visible columns are set only when at least one is hidden, e.g. four variables with
		// variable 2 hidden give visible ids {0, 1, 3}.
		if (nVisibleColIds < columns.size()) {
			int[] colIds = new int[nVisibleColIds];
			for (int i = 0; i < nVisibleColIds; i++) {
				colIds[i] = ((Integer) visibleColIds.get(i)).intValue();
			}
			setVisibleColumns(colIds);
		}
	}
}
