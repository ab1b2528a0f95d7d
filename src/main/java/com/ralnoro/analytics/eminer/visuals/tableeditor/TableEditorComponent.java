/*
 * Shows a TableEditorModel's data in an editable Swing table with header-click sorting, an
 * optional filter bar, keyboard helpers and multi-page printing. The constructor wraps the model
 * in a TableEditorDataModel, or a TableEditorOrderDataModel when rows can be reordered, and opens
 * it before building the TableEditor on it. It then hides any _OBSID_ column and adds listeners
 * for header clicks, header drags, mouse presses and key releases. The _open flag keeps open and
 * close in step. The prevRows field carries the last selection from releases into the next press.
 * The printing fields are filled by getPageInfo on the first page callback and cleared after each
 * print job.
 */
package com.ralnoro.analytics.eminer.visuals.tableeditor;

import com.ralnoro.analytics.eminer.components.tableeditor.ColumnDescriptor;
import com.ralnoro.analytics.eminer.controls.TableEditorControl;
import com.ralnoro.analytics.eminer.visuals.ExceptionHandler;
import com.ralnoro.analytics.eminer.visuals.SortButtonRenderer;
import com.ralnoro.analytics.eminer.visuals.VisualUtilities;
import com.ralnoro.analytics.eminer.visuals.common.TableColumnAdjuster;
import com.ralnoro.analytics.eminer.visuals.results.SgTableCopy;
import com.ralnoro.analytics.eminer.visuals.util.TableNavigationPanel;
import com.ralnoro.apps.session.ApplicationException;
import com.ralnoro.apps.session.PlatformException;
import com.ralnoro.graphics.silk.interfaces.DataFilterInfoInterface;
import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.silk.util.DataValue;
import com.ralnoro.graphics.silk.util.FilterFactory;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.print.Printable;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * This class can be used to display and manage the data that is represented by the TableEditorModel passed in
 * to the constructor.
 */
public class TableEditorComponent extends javax.swing.JPanel implements MouseListener,
																		ChangeListener,
																		TableModelListener,
																		KeyListener,
																		Printable,
																		ListSelectionListener {

	/**
	 * Supplies the column descriptors and is disposed by dispose(), which then sets it to null, so
	 * column-name lookups through it must happen before disposal.
	 */
	protected TableEditorModel	_variablesModel;
	/**
	 * Receives every filter, sort, commit and close call from this component; constructed around
	 * _variablesModel, and ordering editors get the order-aware subclass.
	 */
	protected TableEditorDataModel	_tableModel;
	protected TableEditor _attributesTable;
	protected javax.swing.table.JTableHeader	_attributesHeader;
	protected javax.swing.JScrollPane			_jsp;

	/**
	 * Makes open() run the model's open only once and tells dispose() whether the model still
	 * needs closing.
	 */
	protected boolean	_open = false;
	
	/**
	 * Row indices recorded on the last mouse release or shift+up/down release; mousePressed
	 * re-selects all of them when a press lands on one of these rows.
	 */
	protected int[] prevRows = null;

	/**
	 * Constructor that takes a model class to use in providing data for display and a control to be used
	 *  
	 * @param variablesModel TableEditorModel
	 * @param control TableEditorControl
	 * @throws ApplicationException 
	 * @throws PlatformException 
	 */
	public TableEditorComponent(TableEditorModel variablesModel,TableEditorControl control) throws ApplicationException, PlatformException {	
		// Passes false, so a plain TableEditorDataModel is used and header sorting goes through
		// the model.
		this(variablesModel,control,false);
	}
	
	/**
	 * Constructor that takes a model class to use in providing data for display and a control to be used
	 *  
	 * @param variablesModel TableEditorModel
	 * @param control TableEditorControl
	 * @param isOrderingEditor true if the rows can be reordered
	 * @throws ApplicationException 
	 * @throws PlatformException 
	 */
	public TableEditorComponent(TableEditorModel variablesModel,TableEditorControl control,boolean isOrderingEditor) throws ApplicationException, PlatformException {
		_open = false;
		_variablesModel = variablesModel;
		_control = control;//todo is it needed
		_isOrderingEditor = isOrderingEditor;
		// The model type decides how mouseClicked sorts: ordering editors sort through the table,
		// the others through the model.
		if(!_isOrderingEditor){
			_tableModel = new TableEditorDataModel(_variablesModel);
		}else{
			_tableModel = new TableEditorOrderDataModel(_variablesModel);
		}
		// The model is opened before the TableEditor is built on it, so the table starts from
		// loaded data.
		open();
		_attributesTable = new TableEditor(_tableModel);
		_attributesTable.getSelectionModel().addListSelectionListener(this);
		_attributesTable.getColumnModel().getSelectionModel().addListSelectionListener(this);
		int obsId = -1;
		javax.swing.table.TableColumnModel attributesColumnModel 	= _attributesTable.getColumnModel();
		// Each column gets the identifier "name:type", e.g. AGE of type int becomes "AGE:int",
		// which mouseClicked splits back at the first colon; descriptors are looked up by model
		// index, so removing a column does not shift later names.
		for (int i=0; i < attributesColumnModel.getColumnCount(); i++) {
			javax.swing.table.TableColumn tc = attributesColumnModel.getColumn(i);
			String attrname = _variablesModel.getColumnDescriptor(tc.getModelIndex()).getName(); 
			String attrtype = _variablesModel.getColumnDescriptor(tc.getModelIndex()).getType();
			tc.setIdentifier(attrname+":"+attrtype);
			// The _OBSID_ column is taken out of the column model only, so it stays in the data
			// model; i-- makes the loop re-examine the column that slides into position i.
			if (attrname.equalsIgnoreCase("_OBSID_")) {
				obsId	= i;
				if (obsId != -1) // This hidden column should NOT be displayed.
				{
					javax.swing.table.TableColumn obsColumn = attributesColumnModel.getColumn(obsId);
					attributesColumnModel.removeColumn(obsColumn);
					i--;
				}
			}
		}		
		_attributesHeader							= _attributesTable.getTableHeader();
		_attributesHeader.addMouseListener(			this);
		_attributesTable.addMouseListener(			this);
		_attributesTable.addKeyListener(			this);

		// While a header drag runs past the visible part of the header but stays within its width,
		// the viewport scrolls so the drag point becomes the left edge; e.g. visible range 0 to
		// 400 on an 800 wide header, dragging to x=450 sets the view x to 450.
		_attributesTable.getTableHeader().addMouseMotionListener(
				new MouseMotionListener() {
					public void mouseDragged(MouseEvent e) {
						javax.swing.table.JTableHeader header = _attributesHeader;
						javax.swing.JViewport port = _jsp.getViewport();

						java.awt.Rectangle r		= _attributesHeader.getVisibleRect();
						java.awt.Point p			= port.getViewPosition();
						int x	= e.getPoint().x;
						int min = r.x;
						int max = r.x+r.width;
						if ((x < max) && (x > min)) {
						} else if ((x > 0) && (x < header.getWidth())) {
							p.x	= x;
						}
						port.setViewPosition(p);
						port.repaint(port.getViewRect());
					}
		
					public void mouseMoved(MouseEvent arg0) {
					}
				});
		
		
		// With auto-resize off, columns keep their own widths and the scroll pane scrolls
		// horizontally; getPageInfo later reads these widths to split pages.
		_attributesTable.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_OFF);
		
		_jsp				= new javax.swing.JScrollPane(_attributesTable);

		setLayout(new java.awt.BorderLayout());
		
		_tableModel.addTableModelListener(this);

		popup	  			= new javax.swing.JPopupMenu();
		menuItemPrint 		= new javax.swing.JMenuItem();
	    VisualUtilities.setup(menuItemPrint, RB.getString("message.variablescomponent.print.txt"));
		menuItemPrint.addActionListener(new java.awt.event.ActionListener() {
	        public void actionPerformed(java.awt.event.ActionEvent e) {
	            print();
	        }
	    });
		popup.add(menuItemPrint);
		
		//filtering support from user input
		if(_control.isWhereClause() && _control.getWhereColumnDescriptor() != null){			
			applyDefaultWhereClause();//apply default filtering	
		}
		else if(_control.isWhereClause()){//Filtering section controlled by the user
			TableEditorWherePanel m_wherePanel = new TableEditorWherePanel();
			TableEditorDataFilter m_dataTableFilter = new TableEditorDataFilter(_attributesTable);   // data        				
			m_wherePanel.setData( m_dataTableFilter );
			add(m_wherePanel,BorderLayout.NORTH);
		}		

		add(_jsp, BorderLayout.CENTER);
		
		 // Only ordering editors get the navigation panel on the east side, built on the same
		 // table.
		 if(_isOrderingEditor){
			 _tableNavigationPanel = new TableNavigationPanel(_attributesTable, 1);
			 add(_tableNavigationPanel, BorderLayout.EAST);
		 }
		
		TableColumnAdjuster adjuster = new TableColumnAdjuster(this._attributesTable);
	}
	
	/**
	 * Builds a label and a combo of the where column's distinct values, filters the model with the
	 * starting selection right away, and refilters whenever the user picks another value.
	 */
	private void applyDefaultWhereClause() throws ApplicationException, PlatformException{
		//get the column descriptor for the where clause 
		final ColumnDescriptor cd =  _control.getWhereColumnDescriptor();
		String initialValue = _control.getInitialWhereColumnValue(); 		
		JPanel tableEditorDefaultWherePanel = new JPanel();
		tableEditorDefaultWherePanel.setLayout(new FlowLayout(FlowLayout.LEFT));
		final JLabel columnNamelbl =  new JLabel(cd.getDisplayName()+":");
		
		//data source that  participate in filtering
		TableEditorDataFilter dataTableFilter = new TableEditorDataFilter(_attributesTable);
		
		// Values come back in first-seen order, so the combo lists them as they appear in the
		// data.
		Object [] values =  getUniqueValuesFor(dataTableFilter,cd.getName());	
		final JComboBox columnValues = new JComboBox(values);
		columnValues.addItem(RB.getString("tableeditor.combobox.all.item"));		
		columnValues.setSelectedIndex(0); //first value, or the 'all' item when there are no values
				
		// The initial value is formatted through the data source filter and wrapped in a
		// DataValue; on a non-editable JComboBox, setSelectedItem changes the selection only when
		// an equal item is in the list.
		if(initialValue != null && !initialValue.trim().equals("")){
			//do we have delayed filtering
		    DataFilterReadInterface myFilter = FilterFactory.getDataSourceFilter(dataTableFilter);
			Object formattedValue = myFilter.getFormattedValue(cd.getName(), initialValue, null);
			DataValue dv = new DataValue(initialValue,formattedValue.toString());
			columnValues.setSelectedItem(dv);			
		}
		
		// The table opens already filtered by this selection, which is the first data value unless
		// the combo holds only the all item.
		Object selectedValue = columnValues.getSelectedItem();
		applyDefaultWhereClause(cd,selectedValue.toString());
		// A one-element array lets the listener remember the last successfully applied item, since
		// captured locals cannot be reassigned.
		final Object[] appliedItem = { selectedValue };
		
		columnValues.addActionListener(
				new ActionListener() {
						public void actionPerformed(ActionEvent ae) {														 
							// Failures are reported and the combo returns to the value last applied.
							String selectedValue = columnValues.getSelectedItem().toString();							
							try {
								applyDefaultWhereClause(cd,selectedValue);
								appliedItem[0] = columnValues.getSelectedItem();
							} catch (ApplicationException e) {	
								ExceptionHandler.handle(e);
								// The reset is skipped when the combo already shows the applied
								// item.
								if (columnValues.getSelectedItem() != appliedItem[0]) columnValues.setSelectedItem(appliedItem[0]);
							} catch (PlatformException e) {
								ExceptionHandler.handle(e);
								if (columnValues.getSelectedItem() != appliedItem[0]) columnValues.setSelectedItem(appliedItem[0]);
							}
						}
				});

		tableEditorDefaultWherePanel.add(columnNamelbl);
		tableEditorDefaultWherePanel.add(columnValues);
		add(tableEditorDefaultWherePanel,BorderLayout.NORTH);
	}

	/**
	 * Without a read filter, the filter's own getUniqueValues is used; otherwise every observation
	 * is scanned and keyed by its formatted text, so raw values that format to the same text keep
	 * only the first one seen, and null formatted values are dropped.
	 */
	private Object [] getUniqueValuesFor(TableEditorDataFilter dataTableFilter, Object variable) {
        DataFilterReadInterface myFilter = FilterFactory.getDataSourceFilter(dataTableFilter);
		if(myFilter == null){
			return ((DataFilterInfoInterface) dataTableFilter).getUniqueValues(variable, false);			
		}else{
			int index = myFilter.getVariableIndex(variable);
			int nobs = myFilter.getNumberObservations(-1);
			java.util.LinkedHashMap items = new java.util.LinkedHashMap();
			for (int i = 0; i < nobs; i++) {
				Object value = myFilter.getValue(index, i);
				Object formattedValue = myFilter.getFormattedValue(variable, value, null);
				if (formattedValue!=null && !items.containsKey(formattedValue)){
					items.put(formattedValue, new DataValue(value,formattedValue.toString()));	
				}
			}
			return items.values().toArray();
		}		 
	}
	
    /**
     * Turns the combo choice into a where clause: the all item gives null, which clears the
     * filter; int columns compare unquoted, e.g. AGE=30; others are quoted with inner quotes
     * doubled, e.g. NAME='it''s'.
     */
    private void applyDefaultWhereClause(ColumnDescriptor cd,String selectedValue) throws ApplicationException, PlatformException{    	 		
		String whereClause = null;
		if(selectedValue.equals(RB.getString("tableeditor.combobox.all.item"))){//ALL
			whereClause =  null;
		}else{
			if(cd.getType().equals("int")){
				whereClause = cd.getName()+"="+selectedValue.toString();
			}else{
				// quotes inside the value are doubled so the literal stays closed
				whereClause = cd.getName()+"="+ "\'"+selectedValue.toString().replace("'", "''")+"\'";
			}
		}
		_tableModel.filter(whereClause);
	}

	/**
	 * Open the table model associated with this data view.
	 * 
	 * @throws ApplicationException 
	 * @throws PlatformException 
	 */
	public void open() throws ApplicationException, PlatformException {
		// Repeated calls leave an open model untouched.
		if (_open)
			return;
		_tableModel.open();
		_open = true;
	}

	/**
	 * @param bSave - true if changes in the table are to be saved; false otherwise
	 * @throws PlatformException 
	 * @throws ApplicationException 
	 */
	public void close(boolean bSave) throws PlatformException, ApplicationException {
		// When saving, a CellTextField editor is finished first so the text being typed reaches
		// the model before it closes; other editor types are not finished here.
		if (bSave) {
			Component c	= _attributesTable.getEditorComponent();
			if ((c == null) || !(c instanceof com.ralnoro.analytics.eminer.visuals.CellTextField))
				;
			else {
				((com.ralnoro.analytics.eminer.visuals.CellTextField)c).finishEditing();
			}
		}
		_tableModel.close(bSave);
		// Clearing the flag lets a later open() reopen the model.
		_open = false;
	}

	/**
	 * @throws PlatformException 
	 * @throws ApplicationException 
	 */
	public void commitChanges() throws PlatformException, ApplicationException {	
		// Finishing a CellTextField edit first keeps the value still being typed from being left
		// out of the commit.
		Component c	= _attributesTable.getEditorComponent();
		if ((c == null) || !(c instanceof com.ralnoro.analytics.eminer.visuals.CellTextField))
			;
		else {
			((com.ralnoro.analytics.eminer.visuals.CellTextField)c).finishEditing();
		}
		_tableModel.commitChanges();
	}

	/**
	 * Sets the 'Enter' key of the table equal to its TAB function
	 */
	public void setDefaultTabFunc() {
		// Enter is bound to the same action key as Tab, so the wrapped Tab action below serves
		// both keys; Right arrow is unbound, and oldTabAction is read before the action map entry
		// is replaced.
		InputMap im = _attributesTable.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		KeyStroke tab = KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0);
		KeyStroke enter = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);
		Object tabActionKey = im.get(tab);
		im.put(enter, tabActionKey);
		KeyStroke right = KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, 0);
		im.put(right, null);
		final Action oldTabAction = _attributesTable.getActionMap().get(im.get(tab));
		Action tabAction = new AbstractAction() {
	         public void actionPerformed(ActionEvent e) {
	        	 oldTabAction.actionPerformed(e);
	             JTable table = (JTable)e.getSource();
	             int rowCount = table.getRowCount();
	             int columnCount = table.getColumnCount();
	             int row = table.getSelectedRow();
	             int column = table.getSelectedColumn();
	             // After the standard Tab move, walks right past cells that cannot be edited,
	             // wrapping to the next row and from the last row back to row 0; e.g. with 3
	             // columns, a read-only (1,2) moves on to (2,0). The break stops the walk after a
	             // full circle when no cell can be edited.
	             while (!table.isCellEditable(row, column)) {
	                 column = column + 1;
	                 if (column == columnCount){
	                	 column = 0;
	                	 row++;
	                 }
	                 if (row == rowCount){
	                	 row = 0;
	                 }
	                 if (row == table.getSelectedRow() && column == table.getSelectedColumn()){
	                	 break;
	                 }
	             }
	             table.changeSelection(row, column, false, false);
	         }
	     };
		_attributesTable.getActionMap().put(im.get(tab), tabAction);
	}
	
	/**
	 * Dispose of the model associated with this data view.
	 */
	public void dispose() {
		// Closes an open model without saving, logging rather than throwing on failure, then
		// disposes the variables model.
		if (_variablesModel != null) {
			if (_open) {
				try {
				_tableModel.close(false);
				}
				catch (Throwable t) {
					logger.severe(t.getMessage());
				}
			}
			_variablesModel.dispose();
		}
		
		_variablesModel = null;
	}
	
	/** 
	 *	Force the view data as read only
	 *
	 *	@param readOnly Indicate this variables component is to be readOnly
	 */
	public void setReadOnly(boolean readOnly) {
		_tableModel.setReadOnly(readOnly);
	}

	/** 
	 *	Returns true if this component is read-only 
	 *
	 *	@return if <CODE>true</CODE> indicates this variables component is read only
	 */
	public boolean isReadOnly() {
		return _tableModel.isReadOnly();
	}
	
	/* (non-Javadoc)
	 * @see java.awt.event.MouseListener#mouseClicked(java.awt.event.MouseEvent)
	 */
	public void mouseClicked(MouseEvent e) {
		// Only header clicks sort; clicks on the table body are ignored here.
		Object	source = e.getSource();
		if ((source == _attributesTable) || (source instanceof TableEditor))
			return;
		JTableHeader header = (JTableHeader)source;
		int col = header.columnAtPoint(e.getPoint());
		//
		// Skip the click when a column is being resized or moved
		//
		TableColumn tc = header.getResizingColumn();
		if (tc != null) // Resizing column - skip
		{
			return;
		}
		tc = header.getDraggedColumn();
		if (tc != null) // Moving column - skip 
		{
			return;
		}		
		tc = header.getColumnModel().getColumn(col);
		// A SortButtonRenderer shows the column as pressed while sorting and is reset to -1
		// afterwards.
		SortButtonRenderer	renderer	= null;
		if(tc.getHeaderRenderer() instanceof SortButtonRenderer)
		{
			renderer = (SortButtonRenderer)tc.getHeaderRenderer();
			if (renderer == null) 
			{ 
				return; 
			}
			
			renderer.setPressedColumn(col);
		}
		
		header.repaint();
		
        // A running cell edit is stopped first so its value is stored before rows move.
        if (header.getTable().isEditing()) {
            header.getTable().getCellEditor().stopCellEditing();
        }
		
        // Sorting is ascending unless this column is already the sorted one with order 1, which
        // gives descending; e.g. if the model reports AGE with order 1, the next AGE click sorts
        // AGE descending, while any other order value gives ascending again.
        boolean desc = false;
        
		String columnNameType = (String)tc.getIdentifier();
		// Without a colon the whole identifier is taken as the column name.
		int index = columnNameType.indexOf(":");
		String columnName = null;
		String columnType = "String";
		if(index != -1){
			columnName = columnNameType.substring(0,index);
			columnType = columnNameType.substring(index+1);
		}else{
			columnName = columnNameType;			
		}
		
		//check previous sort order
		String currentlySortedColumn = _tableModel.getSortedColumnId();
		if( columnName.equals( currentlySortedColumn ) ) {
			int currentSortOrder = _tableModel.getSortOrder() ;
			if(currentSortOrder == 1){
				desc = true;
			}
		}		
		
		try {
			if(!_isOrderingEditor){
				_tableModel.sort(columnName, desc);
			}else{
				_attributesTable.sort(columnName, desc);
			}
		} catch (Throwable ex) {
			ExceptionHandler.handle(ex);
		}
		if (renderer != null) {
			renderer.setPressedColumn(-1);
		}
		
		_attributesHeader.repaint(); // table header
	}

	/* (non-Javadoc)
	 * @see java.awt.event.MouseListener#mouseEntered(java.awt.event.MouseEvent)
	 */
	public void mouseEntered(MouseEvent e) {
	}

	/* (non-Javadoc)
	 * @see java.awt.event.MouseListener#mouseExited(java.awt.event.MouseEvent)
	 */
	public void mouseExited(MouseEvent e) {
	}

	protected void maybeShowPopup(MouseEvent e) {
        // Uses the platform's popup trigger test, so the print menu appears with whatever mouse
        // gesture the platform defines for popups.
        if (e.isPopupTrigger()) {
            popup.show(e.getComponent(),
                       e.getX(), e.getY());
        }
	}
	
    public void mousePressed(MouseEvent e) {
    	
        Object  source	= e.getSource();
        // A press on the header ends cell editing before a sort or resize starts.
        if ((source instanceof JTableHeader) && (_attributesTable.getCellEditor() != null)) {
        	_attributesTable.getCellEditor().stopCellEditing(); 
        }
        
		if (source != _attributesTable)
			return;
		if (source instanceof TableEditor) {
			int sel_length = 0;
			_attributesTable.getSelectedColumn();
			int current_row = _attributesTable.getSelectedRow();
			
			boolean hasPrevSel = false;
			
			// Re-selects the remembered rows when the press hits one of them; e.g. prevRows
			// {2,3,5} and a press on row 3 clears the selection and adds back 2, 3 and 5, while a
			// press on row 4 returns and keeps the table's own selection.
			if (prevRows != null){
				sel_length = prevRows.length;
				for (int k = 0; k < sel_length; k++) {
					if (prevRows[k] == current_row) {
						hasPrevSel = true;
					}
				}
			}
			if(hasPrevSel == false){
				return;
			}
			if (sel_length > 0) {
				_attributesTable.getSelectionModel().clearSelection(); 
				for (int j = 0; j < sel_length; j++) {
					_attributesTable.addRowSelectionInterval(prevRows[j],prevRows[j]);
					_attributesTable.setPreviousRows(prevRows);
				}
			}
		} else if (_attributesTable.isEditing()) {
	        	_attributesTable.getCellEditor().stopCellEditing(); 
		}
    }

    public void mouseReleased(MouseEvent e) {
        Object  source	= e.getSource();
		if (source != _attributesTable)
			return;
        if ((source instanceof TableEditor) == false)
	    	if (_attributesTable.isEditing()) {
	    		_attributesTable.getCellEditor().stopCellEditing();
			}
		// The selection made by this release becomes prevRows, and the table gets the same array.
		prevRows = _attributesTable.getSelectedRows();
		_attributesTable.setPreviousRows(prevRows);
    }

    public void stateChanged(ChangeEvent e){
      javax.swing.JViewport jvViewport = (javax.swing.JViewport) e.getSource();
      int iExtent                     = jvViewport.getExtentSize().height;
      int iMax                        = jvViewport.getViewSize().height;
      // Clamps the view's y position to the range 0 to viewSize minus extent; e.g. extent 200,
      // view height 1000 and position 900 give 800, and a view shorter than its extent gives 0.
      int iValue                      = Math.max(0, Math.min(jvViewport.getViewPosition().y, iMax - iExtent));

      if (jvViewport == _jsp.getRowHeader()) {
        _jsp.getVerticalScrollBar().setValues(iValue, iExtent, 0, iMax);
      } 
      _jsp.getVerticalScrollBar().setValues(iValue, iExtent, 0, iMax);
    }

	public boolean isEditorEditing() {
		return _attributesTable.isEditing();
	}
	
	public int getSelectedRowCount() {
		return _attributesTable.getSelectedRowCount();
	}
	
	public int getRowCount() {
		return _attributesTable.getRowCount();
	}

	public int [] getSelectedRows() {
		return _attributesTable.getSelectedRows();		
	}

	public void addTableModelListener(TableModelListener listener) {
		_tableModel.addTableModelListener(listener);
	}

	public void addListSelectionListener(ListSelectionListener listener) {
		_attributesTable.getSelectionModel().addListSelectionListener(listener);		
	}
	public void removeListSelectionListener(ListSelectionListener listener) {
		_attributesTable.getSelectionModel().removeListSelectionListener(listener);		
	}
	public void setSelectionMode(int mode) {
		_attributesTable.getSelectionModel().setSelectionMode(mode);
	}
	public int getSelectionMode() {
		return _attributesTable.getSelectionModel().getSelectionMode();
	}
	public void addRowSelectionInterval(int index0, int index1) {
		_attributesTable.addRowSelectionInterval(index0, index1);		
	}
	public void setRowSelectionInterval(int index0, int index1) {
		_attributesTable.setRowSelectionInterval(index0, index1);		
	}
	/**
	 * These two go straight to the selection model, skipping JTable's own row range checks.
	 */
	public void addRowSelectionIntervalOnModel(int index0, int index1) {
		_attributesTable.getSelectionModel().addSelectionInterval(index0, index1);		
	}
	public void setRowSelectionIntervalOnModel(int index0, int index1) {
		_attributesTable.getSelectionModel().setSelectionInterval(index0, index1);		
	}
	
	public void clearSelection() {
		_attributesTable.getSelectionModel().clearSelection();		
	}
	
	/**
	 * Compares names case-insensitively, passing each column-model position to
	 * getColumnDescriptor; returns -1 for a null name or when nothing matches.
	 */
	public int indexOfColumnName(String strColName) throws PlatformException, ApplicationException {
		javax.swing.table.TableColumnModel attributesColumnModel 	= _attributesTable.getColumnModel();
		int colIndex = -1;
		if (strColName==null)
			return colIndex;
		for (int i=0; i < attributesColumnModel.getColumnCount(); i++) {
			attributesColumnModel.getColumn(i);
			String attrname = _variablesModel.getColumnDescriptor(i).getName(); 
			if (strColName.toUpperCase().equals(attrname.toUpperCase())) {
				colIndex	= i;
				break;
			}
		}		
		return colIndex;
	}
	
	public void scrollTableToVisibleRow() {
		int selectedRowIndex = _attributesTable.getSelectedRow();
		if ( _attributesTable.getParent() instanceof JViewport) {
		    JViewport viewport = (JViewport) _attributesTable.getParent();
		    // This rectangle is relative to the table where the
		    // northwest corner of cell (0,0) is always (0,0).
		    Rectangle rect = _attributesTable.getCellRect(selectedRowIndex, 0, true);
		    // The location of the view relative to the table
		    Point pos = viewport.getViewPosition();
		    // Translate the cell location so that it is relative
		    // to the view, assuming the northwest corner of the
		    // view is (0,0).
		    rect.translate(-pos.x, -pos.y);
		    // The rectangle was shifted by the view position because scrollRectToVisible on a
		    // viewport takes coordinates relative to the view.
		    viewport.scrollRectToVisible(rect);   
		    // Scroll the area into view
		    viewport.revalidate();
		}		
	}	
	
	public void setValueAt(Object val, int r, int c) throws ApplicationException, PlatformException {
		// Both events are fired so the table repaints the cell and row, and any listener added
		// through addTableModelListener is notified.
		_tableModel.setValueAt(val, r, c);
		 _tableModel.fireTableCellUpdated(r, c);
		 _tableModel.fireTableRowsUpdated(r, r);
	}

	public Object getValueAt(int r, int c) throws ApplicationException, PlatformException {
		return  _tableModel.getValueAt(r, c);
	}

	/**
	 * @see javax.swing.event.TableModelListener#tableChanged(javax.swing.event.TableModelEvent)
	 */
	public void tableChanged(TableModelEvent evt) {
		 // Row, column that has been changed
	     // Row < 0 -> whole table
		evt.getLastRow();
	}

	/**
	 * @param mouseListener
	 */
	public void addVariableNameHeaderMouseListener(MouseListener mouseListener) {
		_attributesTable.addMouseListener(mouseListener);
	}

	public void keyPressed(KeyEvent e) {
	}

	public void keyReleased(KeyEvent e) {
		// Shift+Up/Down extends the selection from the keyboard, so it is recorded like a mouse
		// release to let mousePressed restore it.
		if(e.isShiftDown()&&(KeyEvent.VK_DOWN==e.getKeyCode()||KeyEvent.VK_UP==e.getKeyCode())){
			prevRows = _attributesTable.getSelectedRows();
			_attributesTable.setPreviousRows(prevRows);
		}
	}

	public void keyTyped(KeyEvent e) {
	}
	
	/**
	* This method returns true if the data has been modified.  
	*/
	public boolean isModified() {
		return _tableModel.isModified();
	}
	
	/**
	 * Creates new radio buttons on each call and stores them in fields that print() reads; whole
	 * table is preselected.
	 */
	public JPanel getRadioPanel()
	{
	    final ButtonGroup buttonGroup1 = new ButtonGroup();
		btnSelection = new JRadioButton(RB.getString("message.variablescomponent.selectrowsforprinting.txt"));
		btnWholeTable = new JRadioButton(RB.getString("message.variablescomponent.printtable.txt"));
		buttonGroup1.add(btnSelection);
		buttonGroup1.add(btnWholeTable);
		buttonGroup1.setSelected(btnWholeTable.getModel(), true);
		JPanel pnlRadio = new JPanel();
		pnlRadio.setLayout(new BoxLayout(pnlRadio,BoxLayout.Y_AXIS));
		pnlRadio.add(btnSelection);
		pnlRadio.add(btnWholeTable);
		return pnlRadio;
	}
	
	public void print() {
		// With no rows selected the user chooses between selection and whole table; choosing
		// selection stops printing since there is nothing to print. The dialog's return value is
		// ignored, so closing it continues with the current choice.
		if(getSelectedRowCount() == 0){
			javax.swing.JOptionPane.showConfirmDialog(javax.swing.SwingUtilities.windowForComponent(this),
										getRadioPanel(),
						  			    RB.getString("title.variablescomponent.selectrows.txt"), 
										javax.swing.JOptionPane.DEFAULT_OPTION);
			if(btnSelection.isSelected())
				return;
		}
		java.awt.print.PrinterJob printerJob = java.awt.print.PrinterJob.getPrinterJob();
		printerJob.setPrintable(this);
        try {
            if (printerJob.printDialog()) {
                printerJob.print();
				// Clearing the flag makes the next print job recompute page data, also after a
				// failure.
				pageinfoCalculated = false;
            }
        } catch (Exception e) {
            pageinfoCalculated = false;
            ExceptionHandler.handle(e);
        }
	}
	/* (non-Javadoc)
	 * @see java.awt.print.Printable#print(java.awt.Graphics, java.awt.print.PageFormat, int)
	 */
	public int print(Graphics g, java.awt.print.PageFormat pageFormat, int pageIndex)
			throws java.awt.print.PrinterException {

		Graphics2D g2 = (Graphics2D)g;
		// Page data is computed on the first callback of a job, because only then are the printer
		// Graphics and PageFormat available.
		if (!pageinfoCalculated) {
			getPageInfo(g, pageFormat);
		}
	 
		if(pageIndex >= totalNumPages) {
			return Printable.NO_SUCH_PAGE;
		}
		
		// The printer may request the same page index more than once, so the row band advances
		// only when the index changes and wraps after rowSplitSize-1 bands. E.g. 3 bands and 2
		// column strips give 6 pages: indices 0 to 2 print strip 0 with bands 0, 1 and 2, and
		// indices 3 to 5 print strip 1 with the same bands.
		if (prevPageIndex != pageIndex) {
		    subPageIndex++;
		
			if (subPageIndex==rowSplitSize-1)
				subPageIndex = 0;
		}
		
		g2.translate(pageFormat.getImageableX(), pageFormat.getImageableY());

		int colIndex = pageIndex/(rowSplitSize-1);
		printTablePart(g2,pageFormat,subPageIndex,colIndex);
		prevPageIndex = pageIndex;
		return Printable.PAGE_EXISTS;
	}
	
	/**
	 * Pre-calculate the required information for printing. This method should be called once before printing
	 */
	public void getPageInfo(Graphics g, java.awt.print.PageFormat pageFormat) {

		subTableSplit = null;
		subTableSplitSize = 0;
		subPageIndex = 0;
		prevPageIndex = 0;
		
		fontHeight = g.getFontMetrics().getHeight();
		fontDesent = g.getFontMetrics().getDescent();

		// Get page information, margins etc.
		tableHeader = _attributesTable.getTableHeader(); //This represents the complete table

		double headerWidth = tableHeader.getWidth();
		headerHeight 		= tableHeader.getHeight() + _attributesTable.getRowMargin();
		pageHeight 			= pageFormat.getImageableHeight();
		pageWidth 			= pageFormat.getImageableWidth();
					
		// With a selection, only the first contiguous run of selected rows is printed, starting at
		// the first selected row's y offset.
		if(getSelectedRowCount() > 0){
			int rowCount = getFirstSelectionCount(getSelectedRows());
			selectedPortionHeight = rowCount * _attributesTable.getRowHeight();
			selectionPortionStart = getSelectedRows()[0] * _attributesTable.getRowHeight();
			 
		}
		else{
			selectedPortionHeight = _attributesTable.getHeight();
			selectionPortionStart = 0;
		}

		double    tableWidth 	= _attributesTable.getColumnModel().getTotalColumnWidth();
		fixedTableWidth = _attributesTable.getColumnModel().getTotalColumnWidth();

		tableHeight = _attributesTable.getHeight();
		rowHeight = _attributesTable.getRowHeight();

		// The usable height is rounded down to whole rows; e.g. page 700, header 20, font 15 and
		// rows of 16 give 650, which becomes 40 rows or 640.
		tableHeightOnFullPage = (int)(pageHeight - headerHeight - (2*fontHeight));
		tableHeightOnFullPage = tableHeightOnFullPage/rowHeight;
		tableHeightOnFullPage *= rowHeight;

		TableColumnModel tableColumnModel = tableHeader.getColumnModel();


		int columns 		= tableColumnModel.getColumnCount();
		int colMargin 		= tableColumnModel.getColumnMargin();

		int[] temp = new int[columns+2];
		temp[0] = 0;
		int tmpTableWidthOnPage = 0;
		subTableSplitSize = 0;
		// Splits columns into strips that fit beside the full table, whose width is counted on
		// every page; e.g. page width 500, columns 100, 100 and 100 (total 300) give edges
		// {0,200,300}, so two strips.
		for(int i=0; i<columns; i++) {
			int w = tableColumnModel.getColumn(i).getWidth();
			if (tmpTableWidthOnPage + w + fixedTableWidth > pageWidth) {
				temp[subTableSplitSize+1] = temp[subTableSplitSize] + tmpTableWidthOnPage;
				tmpTableWidthOnPage = w;
				subTableSplitSize++;
			} else {
				tmpTableWidthOnPage += w;
			}
		}
		if (tmpTableWidthOnPage > 0) {
			temp[subTableSplitSize+1] = temp[subTableSplitSize] + tmpTableWidthOnPage;
			subTableSplitSize++;
		}
		// One more than the number of strips, because the array holds each strip's left edge plus
		// the last right edge.
		subTableSplitSize++;

		subTableSplit = new int[subTableSplitSize];
		for(int i=0; i<subTableSplitSize; i++) {
			subTableSplit[i] = temp[i];
		}

		// Counts row bands; a remainder of at least one row gets its own band, e.g. 1600 high with
		// 640 per page gives 2 plus 1 for the 320 left over.
		totalNumPages = selectedPortionHeight/tableHeightOnFullPage;
		if (selectedPortionHeight%tableHeightOnFullPage >= rowHeight) {
			++totalNumPages;
		}
		rowSplitSize = totalNumPages + 1;

		totalNumPages = totalNumPages*(subTableSplitSize-1);


		pageinfoCalculated = true;
	}

	/**
	 * Print a portion of the table at the location specified in the printable parameter. Creating a portion (subtable) of the complete table, and moving it at a particular location and printing that.
	 * @param g2
	 * @param pageFormat
	 * @param rowIndex
	 * @param columnIndex
	 */
	public void printTablePart(Graphics2D g2, java.awt.print.PageFormat pageFormat, int rowIndex, int columnIndex) {

		String pageNumber = RB.getString("message.variablescomponent.page.txt")+(rowIndex+1);
		// The strip number is added whenever at least one strip was computed.
		if (subTableSplitSize>1) {
			pageNumber = pageNumber+"-"+(columnIndex+1);
		}
		int pageLeft = subTableSplit[columnIndex];
		int pageRight = subTableSplit[columnIndex+1];
		int pageWidth = pageRight - pageLeft;
		g2.drawString(pageNumber, (pageWidth/2)-5, (int)(pageHeight - fontHeight));
		double clipHeight = Math.min(tableHeightOnFullPage,selectedPortionHeight-rowIndex*tableHeightOnFullPage);

		g2.setClip(0,0,fixedTableWidth, headerHeight);
		_attributesTable.getTableHeader().paint(g2);
		g2.translate(0, headerHeight);

		g2.translate(0, -(tableHeightOnFullPage*rowIndex+selectionPortionStart));
		g2.setClip(0, tableHeightOnFullPage*rowIndex+selectionPortionStart, fixedTableWidth,(int)clipHeight);
		_attributesTable.paint(g2);



		g2.translate(-subTableSplit[columnIndex]+fixedTableWidth, -headerHeight+(tableHeightOnFullPage*rowIndex+selectionPortionStart));

		g2.setClip(pageLeft,0,pageWidth,headerHeight);
		tableHeader.paint(g2);
		g2.translate(0, headerHeight);

		g2.translate(0, -(tableHeightOnFullPage*rowIndex+selectionPortionStart));
		g2.setClip(pageLeft, tableHeightOnFullPage*rowIndex+selectionPortionStart,pageWidth,(int)clipHeight);
		_attributesTable.paint(g2);
	}

	/**
	 * Returns the count of the selected <i>contiguous<i> rows from the selected rows.
	 * @param selectedRows
	 * @return
	 */
	public int getFirstSelectionCount(int[] selectedRows) {
		int i = 1;
		while (i<getSelectedRowCount()) {
			if (selectedRows[i]==selectedRows[i-1]+1) {
				i++;
			}
			else {
				break;
			}
		}
		return i;
	}
	
	public void copy()
	{
		// Copying is delegated to SgTableCopy, constructed on the table.
		SgTableCopy tableCopy = new SgTableCopy(_attributesTable);
	}

	/**
	 * <p>Process a ListSelectionEvent. </p>
	 */
	public void valueChanged(javax.swing.event.ListSelectionEvent evt) {	
		 if (evt.getValueIsAdjusting()) {
	            // The mouse button has not yet been released
	            return;
		 }
		 return;
	}
	
	/**
	 * <p>Returns corresponding index in data model for index in view.</p>
	 */	
	public int rowMappingModelToView(int row)
	{
		// The row passed in is treated as a view index and converted with convertRowIndexToModel,
		// so the result is a model index.
		int newIndex = _attributesTable.getRowModel().convertRowIndexToModel( row );
		return newIndex;
	}
	
	/** Holds value of property selectedIndex. */
	protected int selectedIndex;// todo is this needed

	protected TableEditorControl _control;//todo is  it needed
	
	protected javax.swing.JPopupMenu			popup; 
	protected javax.swing.JMenuItem				menuItemPrint;
	protected TableNavigationPanel				_tableNavigationPanel; //navigation panel on the east side
	private	  boolean						_isOrderingEditor;

	/**
	 *  fields for printing 
	 **/
	protected boolean pageinfoCalculated = false;
	/**
	 * Total pages for the job: row bands times column strips.
	 */
	protected int totalNumPages=1;
	protected int prevPageIndex = 0;
	protected int subPageIndex;
	protected int subTableSplitSize;
	/**
	 * Left x edges of the column strips, with the last entry the right edge of the final strip.
	 */
	protected int[] subTableSplit;  
	protected int fontHeight;
	protected int fontDesent; 
	protected double pageHeight; 
	protected double pageWidth; 
	protected int tableHeight; 
	protected int rowHeight; 
	/**
	 * Height of table rows that fit on one page, always a whole number of rows.
	 */
	protected int tableHeightOnFullPage; 
	/**
	 * Total column width, painted on every page beside the current strip.
	 */
	protected int fixedTableWidth; 
	/**
	 * Height of the rows to print: the first contiguous selection run, or the whole table.
	 */
	protected int selectedPortionHeight;
	protected int selectionPortionStart;
	/**
	 * Number of row bands plus one; print() uses rowSplitSize-1 both as the band count for
	 * wrapping and as the divisor that picks the strip.
	 */
	protected int rowSplitSize;

	protected JButton btnPrint;
	protected JRadioButton btnSelection;
	protected JRadioButton btnWholeTable;
	protected javax.swing.table.JTableHeader tableHeader; 
	protected javax.swing.table.JTableHeader fixedTableHeader;
	protected int headerHeight; 

	/* Logger initialization.
	 */
	protected static Logger logger = Logger.getLogger("com.ralnoro.analytics.eminer.visuals.variables");
}
