/*
 * Read-only table viewer that draws every cell as a bordered label panel in a scrolled grid
 * instead of a native table. The constructor creates the scroller and its content panel.
 * setColumnProvider registers the viewer for column changes and builds the header row. refresh
 * then disposes the previous body cells and adds one panel per element per column, so a column
 * provider must be set before refresh runs. The content and label providers are cast to
 * IStructuredContentProvider and ITableLabelProvider, and the selection is always empty.
 */
package com.ralnoro.analytics.mfg.warranty.app.table;

import com.ralnoro.analytics.mfg.warranty.app.commons.BorderPanel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.viewers.ContentViewer;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

/**
 * Read-only table viewer that lays out each cell as a label inside
 * a bordered panel of a scrolled grid.
 */
public class NonInteractiveTableViewer extends ContentViewer implements IColumnsChangedListener {

	/**
	 * Gives the column count, column info and header labels; the viewer is registered as its
	 * columns-changed listener.
	 */
	private ITableColumnProvider _colProvider;

	private ITableRowProvider _rowProvider;
	
	/**
	 * Panels made by refresh, tracked so they can be disposed without touching the header panels
	 * made by createColumns.
	 */
	private List _tableBodyCells = new ArrayList();
	
	private ScrolledComposite _scrollPanel;

	/**
	 * -1 keeps each column's own alignment for the header row.
	 */
	private int _colHeaderAlignmentStyle = -1;
	
	/**
	 * Creates a NonInteractiveTableViewer with the specified parent.
	 */
	public NonInteractiveTableViewer(Composite parent, int style) {
		this(parent,style,-1);
	}
	
	/**
	 * Creates a NonInteractiveTableViewer with the specified parent
	 * and enables the specified column header alignment if specified.
	 * @param parent Composite
	 * @param style int
	 * @param colHeaderAlignmentStyle int
	 */
	public NonInteractiveTableViewer(Composite parent, int style, int colHeaderAlignmentStyle) {
		_scrollPanel = new ScrolledComposite(parent,SWT.H_SCROLL | SWT.V_SCROLL);
		_scrollPanel.setExpandHorizontal(true);
		_scrollPanel.setExpandVertical(true);
		
		// The caller's style applies to this inner grid panel, not to the scroller.
		Composite contentPanel = new Composite(_scrollPanel,style);
		_scrollPanel.setContent(contentPanel);

		_colHeaderAlignmentStyle = colHeaderAlignmentStyle;		
	}
	
	public void setColumnProvider(ITableColumnProvider provider) {
		// Unregister from the old provider so its later changes stop rebuilding this viewer.
		if (_colProvider !=null)  _colProvider.removeColumnsChangedListener(this);
		_colProvider = provider;
		_colProvider.addColumnsChangedListener(this);
		createColumns();
	}

	public ITableColumnProvider getColumnProvider() {
		return _colProvider;
	}
	
	
	/**
	 * Set the table row provider used to identify which data values
	 * are header row cells.  A header row spans all columns of a table,
	 * is displayed only once, and is formatted according to the column data
	 * typically as a "header".
	 * 
	 * @param provider ITableRowProvider
	 */
	public void setRowProvider(ITableRowProvider provider) {
		if (_rowProvider !=null) {
			// not sure this is necessary, but it may be for future
		}
		_rowProvider = provider;
	}
	
	/**
	 * Returns the ITableRowProvider used to identify header rows.
	 * 
	 * @return ITableRowProvider
	 */
	public ITableRowProvider getRowProvider() {
		return _rowProvider;
	}

	public Control getControl() {
		return _scrollPanel;
	}

	public ISelection getSelection() {
		return StructuredSelection.EMPTY;
	}

	/**
	 * Existing body cells are disposed and rebuilt here; headers are kept.
	 */
	public void refresh() {
		// With no input there are no rows, and the existing cells are left as they are.
		if (getInput() == null) {
			return;
		}
		
		// Redraw stays off while many widgets are disposed and created, and is turned back on
		// after the layout.
		getControl().setRedraw(false);
		
		disposeTableBodyCells();
		
		IStructuredContentProvider contentProvider = (IStructuredContentProvider)getContentProvider();
	    Object[] elements = contentProvider.getElements(getInput());
	    ITableLabelProvider labelProvider = (ITableLabelProvider) getLabelProvider();
    	// Cells are added row by row, and the GridLayout, with one grid column per table column,
    	// wraps them into rows below the headers.
    	for (int rowIndex = 0; rowIndex < elements.length; rowIndex++) {
    		Object row = elements[rowIndex];
			for (int colIndex = 0; colIndex < _colProvider.getNumColumns(); colIndex++) {
		    	// The column index is passed as the id, which matches createColumns setting each
		    	// column's index to its id.
		    	ColumnInfo colInfo = _colProvider.getColumnInfo(colIndex);
	   			String label = labelProvider.getColumnText(row, colIndex);
		   		int alignment = colInfo.getAlignment();
	   			boolean leftCol = colIndex == 0;
	   			// Every cell draws its top and right border, and the leftmost cell also draws its
	   			// left one; only the final row adds a bottom border to close the grid.
	   			boolean lastRow = rowIndex == elements.length-1;
	   			// Header-style rows are also stored in _tableBodyCells, so the next refresh
	   			// disposes them as well.
	   			boolean isHeaderRow = _rowProvider!=null ? _rowProvider.isHeaderRow(row, colIndex) : false;
	   			Control cell = isHeaderRow ? createColumnHeader(label, alignment, leftCol, lastRow) : 
	   				createCell(label, alignment, leftCol, lastRow);
	   			_tableBodyCells.add(cell);
		   	}
		}
    	
		getContentPanel().layout(true);
		// The minimum size is the grid's full size, so the scroll bars appear once the viewport is
		// smaller than it.
		_scrollPanel.setMinSize(getContentPanel().computeSize(SWT.DEFAULT, SWT.DEFAULT,true));

		getControl().setRedraw(true);
	}

	public void setSelection(ISelection selection, boolean reveal) {
		// do nothing
	}
	
	public void columnsChanged(ColumnsChangedEvent evt) {
		// The headers are rebuilt first because createColumns disposes every child, including the
		// body rows.
		createColumns();
		refresh();
	}
	
	protected void inputChanged(Object input, Object oldInput) {
		
		getControl().setRedraw(false);
		
		// Only the old rows are cleared; rows for the new input appear on a later refresh call.
		disposeTableBodyCells();
		
		getControl().setRedraw(true);
	}
	
	
	/**
	 * Handle dispose event.
	 * 
	 * @param event the event
	 */
	protected void handleDispose(DisposeEvent event) {
		disposeAllTableCells();
		super.handleDispose(event);
	}
	
	private void createColumns() {
		// Disposes every child, headers and body cells alike, before the layout is reset.
		disposeAllTableCells();
	
		GridLayout layout = new GridLayout(_colProvider.getNumColumns(),false);
		// Zero margins and spacing let the borders of neighbouring panels touch.
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		layout.horizontalSpacing = 0;
		layout.verticalSpacing = 0;
		getContentPanel().setLayout(layout);
		Iterator iter = _colProvider.getAllColumnInfo().iterator();
		while (iter.hasNext()) {
			ColumnInfo colInfo = (ColumnInfo)iter.next();
			// Headers follow the order of getAllColumnInfo, and the column whose id is 0 gets the
			// left border.
			colInfo.setIndex(colInfo.getId());
			
			int alignment = colInfo.getAlignment();
			String label = colInfo.getLabel();
			boolean leftCol = colInfo.getIndex() == 0;
			
			// This override affects only this header row, not header rows from the row provider.
			if (_colHeaderAlignmentStyle != -1) {
				alignment = _colHeaderAlignmentStyle;
			}
			
			// Passing true gives every column header a bottom border, since no rows exist yet.
			createColumnHeader(label, alignment, leftCol, true);
		}
	}
	
	private Control createColumnHeader(String label, int alignment, boolean leftCol, boolean noRows) {
		Composite contentPanel = getContentPanel();

		int border = SWT.TOP | (noRows ? SWT.BOTTOM : 0) |
			(leftCol ? SWT.LEFT : 0) | SWT.RIGHT;
		BorderPanel panel = new BorderPanel(contentPanel,border);
		// A grey background sets headers apart from the white body cells.
		panel.setBackground(contentPanel.getDisplay().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND));
		panel.setLayoutData(new GridData(SWT.FILL,SWT.FILL,true,false));
		((GridLayout)panel.getLayout()).marginHeight = 3;
		((GridLayout)panel.getLayout()).marginWidth = 2;
		
		// With WRAP, long text breaks inside the column width rather than widening it.
		Label hdrLabel = new Label(panel,SWT.WRAP | alignment);
		hdrLabel.setText(label);
		GridData gd = new GridData(SWT.FILL,SWT.CENTER,true,true);
		hdrLabel.setLayoutData(gd);
		return panel;
	}
	
	private int computeHeaderHeight(Label label) {
		GC gc = new GC(label);
		int rval = gc.getFontMetrics().getHeight();
		gc.dispose();
		return rval;
	}
	
	private Control createCell(String value, int alignment, boolean leftCol, boolean lastRow) {
		Composite contentPanel = getContentPanel();

		int border = SWT.TOP | (lastRow ? SWT.BOTTOM : 0) | (leftCol ? SWT.LEFT : 0) | 
			SWT.RIGHT;
		BorderPanel panel = new BorderPanel(contentPanel,border);
		panel.setBackground(contentPanel.getDisplay().getSystemColor(SWT.COLOR_WHITE));
		// INHERIT_DEFAULT lets the label take the panel's white background.
		panel.setBackgroundMode(SWT.INHERIT_DEFAULT);
		panel.setLayoutData(new GridData(SWT.FILL,SWT.FILL,true,false));
		((GridLayout)panel.getLayout()).marginHeight = 2;
		((GridLayout)panel.getLayout()).marginWidth = 4;
		
		Label rowLabel = new Label(panel,SWT.WRAP | alignment);
		rowLabel.setText(value);
		GridData gd = new GridData(SWT.FILL,SWT.FILL,true,true);
		rowLabel.setLayoutData(gd);
		
		return panel;
	}
	
	/**
	 * Headers are not in this list, so they stay in place.
	 */
	private void disposeTableBodyCells() {
		Iterator iter = _tableBodyCells.iterator();
		while (iter.hasNext()) {
			Control cell = (Control)iter.next();
			cell.dispose();
		}
		_tableBodyCells.clear();
	}
	
	private void disposeAllTableCells() {
		// Works from the panel's children rather than the tracked list, so headers are disposed
		// too.
		Control[] children = getContentPanel().getChildren();
		for (int i=0; i<children.length; i++) {
			Control child = children[i];
			child.dispose();
		}
		_tableBodyCells.clear();
	}
	
	private Composite getContentPanel() {
		return (Composite)_scrollPanel.getContent();
	}

    public boolean setFocus()
	{
    	boolean result = false;
    	// Focus goes to the scroller; the result is false if there is no control.
    	Control table = getControl();
    	if(table!=null)
    		result = table.setFocus();
		return result;
	}
	
    
}
