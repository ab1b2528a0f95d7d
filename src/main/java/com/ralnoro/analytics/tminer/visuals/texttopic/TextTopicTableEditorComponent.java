package com.ralnoro.analytics.tminer.visuals.texttopic;

import com.ralnoro.analytics.eminer.components.tableeditor.ColumnDescriptor;
import com.ralnoro.analytics.eminer.controls.TableEditorControl;
import com.ralnoro.analytics.eminer.exception.ApplicationException;
import com.ralnoro.analytics.eminer.exception.PlatformException;
import com.ralnoro.analytics.eminer.visuals.CellTextField;
import com.ralnoro.analytics.eminer.visuals.VisualUtilities;
import com.ralnoro.analytics.eminer.visuals.common.TableColumnAdjuster;
import com.ralnoro.analytics.eminer.visuals.results.SgTableCopy;
import com.ralnoro.analytics.eminer.visuals.tableeditor.TableEditorDataFilter;
import com.ralnoro.analytics.eminer.visuals.tableeditor.TableEditorWherePanel;
import com.ralnoro.analytics.eminer.visuals.util.TableNavigationPanel;
import com.ralnoro.analytics.tminer.visuals.TextMiningUtility;
import com.ralnoro.analytics.tminer.visuals.tableeditcreate.TMTableEditor1;
import com.ralnoro.analytics.tminer.visuals.tableeditcreate.TMTableEditorDataModel;
import com.ralnoro.analytics.tminer.visuals.tableeditcreate.TMTableEditorModel;
import com.ralnoro.graphics.silk.interfaces.DataFilterInfoInterface;
import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.silk.util.DataValue;
import com.ralnoro.graphics.silk.util.FilterFactory;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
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
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.util.LinkedHashMap;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import org.apache.log4j.Logger;

/**
 * This class is the main panel for editing SAS datasets. Most of the constructor setup up
 * the table model, and delegates most of its functionality to the table model.
 */
public class TextTopicTableEditorComponent extends JPanel implements MouseListener, ChangeListener,
        TableModelListener, KeyListener, Printable, ListSelectionListener
{
    // the JTable that is the view into the dataset
    protected JTableHeader _attributesHeader;
    protected TMTableEditor1 _attributesTable;

    // The logger for this class
    protected static Logger logger = Logger.getLogger(TextTopicTableEditorComponent.class);

    // The table model for the associated table that underlies this panel
    //
    protected TMTableEditorModel _variablesModel;
    protected TMTableEditorDataModel _tableModel;

    // the scrollpane that contains _attributesTable
    protected JScrollPane _jsp;

    // flag the open or closed state of this component
    protected boolean _open = false;

    // In order to preserve previously selected rows
    protected int[] prevRows = null;

    protected boolean pageinfoCalculated = false;
    protected int totalNumPages = 1;
    protected int prevPageIndex = 0;
    protected int subPageIndex, subTableSplitSize;
    protected int[] subTableSplit;
    protected int fontHeight, fontDesent;
    protected double pageHeight;
    protected int fixedTableWidth;
    protected JTableHeader tableHeader, fixedTableHeader;
    protected int headerHeight;
    protected double pageWidth;
    protected int tableHeight;
    protected int rowHeight;
    protected int tableHeightOnFullPage;
    protected int selectedPortionHeight;
    protected int selectionPortionStart;
    protected int rowSplitSize;

    protected JButton btnPrint;
    protected JRadioButton btnSelection;
    protected JRadioButton btnWholeTable;
    protected JPopupMenu popup;
    protected JMenuItem menuItemPrint;

    //Table editor controller object
    protected TableEditorControl _control;

    protected int selectedIndex;
    
    protected TableNavigationPanel _tableNavigationPanel;
    protected TableColumnAdjuster tableColumnAdjuster;
    
    private boolean _isOrderingEditor;

    /**
     * Constructor - see the other constructor for details.
     * 
     * @param variablesModel
     * @param control
     * @throws ApplicationException
     * @throws PlatformException
     */
    public TextTopicTableEditorComponent(TMTableEditorModel variablesModel,
    		TableEditorControl control) throws ApplicationException, PlatformException
    {
    	this(variablesModel, control, false);
    }
    
    /**
     * Constructs a new TableEditor gui component from a table model.
     * 
     * @param variablesModel the interface to the data model for this table
     * @param control
     * @param isOrderingEditor true for an ordering editor, which gets a navigation panel
     * 
     * @throws ApplicationException
     * @throws PlatformException
     */
    public TextTopicTableEditorComponent(TMTableEditorModel variablesModel,
    		TableEditorControl control, boolean isOrderingEditor)
        throws ApplicationException, PlatformException
    {
    	createTableEditor(variablesModel, control, isOrderingEditor);
    }

    /**
     * Builds the editor over the model. The constructor calls it, and a caller calls it again to
     * show another table's model in this component; what was shown before is removed first.
     */
    public void createTableEditor(TMTableEditorModel variablesModel,
    		TableEditorControl control, boolean isOrderingEditor)
        throws ApplicationException, PlatformException
    {
    	removeAll();
    	if (_open)
    	{
    		_tableModel.close(false);
    		_open = false;
    	}
    	_variablesModel = variablesModel;
    	_control = control;
    	_isOrderingEditor = isOrderingEditor;
    	
    	if (!_isOrderingEditor)
    		_tableModel = new TextTopicDataModel(_variablesModel);
    	
        // open the table model interface so that it can communicate with the
        // data model
        open();

        // create the table editor object that is the GUI implementation of spreadsheet that allows the
        // user to view the contents of this dataset
        //
        _attributesTable = new TMTableEditor1(_tableModel);

        // listen to row and column selection changes of the table
        _attributesTable.getSelectionModel().addListSelectionListener(this);
        _attributesTable.getColumnModel().getSelectionModel().addListSelectionListener(this);
        int obsId = -1;
        // set column identifiers as concatenated "name:type"
        // column identifiers are not used as variable names because there could
        // be duplicates
        //
        TableColumnModel attributesColumnModel = _attributesTable.getColumnModel();
        for (int i = 0; i < attributesColumnModel.getColumnCount(); i++)
        {
            TableColumn tc = attributesColumnModel.getColumn(i);

            // set name and type information as the column identifier
            String attrname = _variablesModel.getColumnDescriptor(i).getName();
            String attrtype = _variablesModel.getColumnDescriptor(i).getType();
            tc.setIdentifier(attrname + ":" + attrtype);
            // find the key column; it is removed from the table after the loop
            if (attrname.equalsIgnoreCase(_variablesModel.getColumnName()))
            {
            	obsId = i;
            }
        }
        if(obsId != -1)
        {
        	TableColumn obsColumn = attributesColumnModel.getColumn(obsId);
        	attributesColumnModel.removeColumn(obsColumn);
        }

        _attributesHeader = _attributesTable.getTableHeader();
        _attributesHeader.addMouseListener(this);
        _attributesTable.addMouseListener(this);
        _attributesTable.addKeyListener(this);
        _attributesTable.setKeyColumn(variablesModel.getColumnName());
        _attributesTable.getTableHeader().addMouseMotionListener(new MouseMotionListener()
        {
                public void mouseDragged(MouseEvent e)  {
                	JTableHeader header = _attributesHeader;
                	                	
                    // access the parent JViewport

                    JViewport port = _jsp.getViewport();

                	// _jsp is assigned later in the constructor. This listener only reads it when
                	// a drag happens, which cannot occur before construction ends.
                	Rectangle r = _attributesHeader.getVisibleRect();
                	
                	Point p = port.getViewPosition ();


                    //this is the logical "current focus"
                    int x = e.getPoint().x;

                	int min = r.x;
                	int max = min + r.width;
                	
                	// scroll only when dragging outside the visible part of the header
                	if( (x < max && x > min) ||
                		(x <= 0 || x >= header.getWidth()))
                	{
                	}	              		
                	else
                	{	
                		// The view jumps so that the pointer's x becomes its left edge. Positions
                		// at or below 0, or at or past the header width, are ignored so the view
                		// stays within the table.
                		p.x = x;
                	}

                    // change the viewport as required
                    port.setViewPosition(p);

                    // this will make sure Viewport is updated with current paint
                    port.repaint(port.getViewRect());
                }

        		public void mouseMoved(MouseEvent e)  {}
        });

        // With auto-resize off, columns keep their own widths and the table can be wider than the
        // viewport. The horizontal scroll on header drag and the column-band printing both need
        // these real widths.
        _attributesTable.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_OFF);

        // create and initialize the jsp (jscrollpane)
        //
        _jsp = new JScrollPane(_attributesTable);

        setLayout(new BorderLayout());

        _tableModel.addTableModelListener(this);
        
        popup = new JPopupMenu();
        menuItemPrint = new JMenuItem();
        VisualUtilities.setup(menuItemPrint, RB.getString("menu.texttopicinteractiveframe.print.txt"));
        menuItemPrint.addActionListener(new ActionListener()
        {
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				print();
			}
        });
        popup.add(menuItemPrint);
        
        // Only one of the two where panels is added, since both take the NORTH position.
        if (_control.isWhereClause() && _control.getWhereColumnDescriptor() != null)
        {
        	applyDefaultWhereClause();
        }
        else if (_control.isWhereClause())
        {
        	// Create and initialize the where panel, if the where clause is used.
			TableEditorWherePanel m_wherePanel = new TableEditorWherePanel();
        	TableEditorDataFilter m_dataTableFilter = new TableEditorDataFilter(_attributesTable);
        	m_wherePanel.setData(m_dataTableFilter);
        	this.add(m_wherePanel, BorderLayout.NORTH);
        }
        
        add(_jsp, BorderLayout.CENTER);
        
        if (_isOrderingEditor)
        {
        	_tableNavigationPanel = new TableNavigationPanel(_attributesTable, 1);
        	this.add(_tableNavigationPanel, BorderLayout.EAST);
        }
        
        TextMiningUtility.print("TMTableEditorComponent111");
        // This must run after _jsp is built, because adjustColumns reads the width of the table's
        // parent, which is the scroll pane's viewport.
        adjustColumns();
    }

	/**
	 * Apply the preset &quot;where&quot; clause, using a combo box of the values of the where column.
	 * @throws PlatformException 
	 * @throws ApplicationException 
	 */
	private void applyDefaultWhereClause() throws ApplicationException, PlatformException {
		
		final ColumnDescriptor cd = _control.getWhereColumnDescriptor();

		String initialValue = _control.getInitialWhereColumnValue();

        JPanel tableEditorDefaultWherePanel = new JPanel();
        tableEditorDefaultWherePanel.setLayout( new FlowLayout( FlowLayout.LEFT ) );
        
        JLabel columnNamelbl = new JLabel(cd.getDisplayName()+":");
        
        final TableEditorDataFilter dataTableFilter = new TableEditorDataFilter(_attributesTable); 
        
        Object values[] = getUniqueValuesFor(dataTableFilter, cd.getName());
        
        final JComboBox columnValues = new JComboBox( values );

        // The "All" item is appended after the data values. Index 0 selects the first value when
        // there is one, and "All" only when the column has no values.
        columnValues.addItem(RB.getString("tableeditor.combobox.all.item.txt"));
        columnValues.setSelectedIndex(0);
        
		// A null or blank initial value is ignored and the first item stays selected.
		if(initialValue != null && !initialValue.trim().equals(""))
		{
			DataFilterReadInterface myFilter = FilterFactory.getDataSourceFilter(dataTableFilter);		
			Object formattedValue = myFilter.getFormattedValue(cd
				.getName(), initialValue, null);
			
			// The DataValue is built to match one of the combo items. If no item equals it, the
			// non-editable combo keeps the selection at index 0.
			DataValue dv = new DataValue(initialValue,
					formattedValue.toString());
			columnValues.setSelectedItem(dv);
		}
        
        Object selectedValue = columnValues.getSelectedItem();
        
        // The filter is applied once here because the listener is added only below. The earlier
        // setSelectedIndex and setSelectedItem calls therefore trigger no filtering.
        applyDefaultWhereClause(cd, selectedValue.toString());
        
        columnValues.addActionListener( new ActionListener()
        {
            public void actionPerformed(ActionEvent ae )
            {
                String selectedValue = columnValues.getSelectedItem().toString() ;               
                
                try
                {
					applyDefaultWhereClause(cd, selectedValue);
				}
                catch (ApplicationException ex)
                {
					ex.printStackTrace();
				}
                catch (PlatformException ex)
                {
					ex.printStackTrace();
				}
            }
        });

		tableEditorDefaultWherePanel.add(columnNamelbl);
		tableEditorDefaultWherePanel.add(columnValues);
		
		this.add(tableEditorDefaultWherePanel, BorderLayout.NORTH);
	}
	
	private Object[] getUniqueValuesFor(TableEditorDataFilter dataTableFilter, Object variable)
	{
        DataFilterReadInterface myFilter = FilterFactory.getDataSourceFilter(dataTableFilter);
        
		// Without a read filter, the unique values come straight from the filter's info interface
		// instead.
		if( myFilter == null )
		{
			return ((DataFilterInfoInterface)dataTableFilter).getUniqueValues(variable, false);
		}
        
		int index = myFilter.getVariableIndex(variable);

		int nobs = myFilter.getNumberObservations(-1);
		
		// The map is keyed by formatted value. Raw values that format the same collapse into the
		// first one seen, and insertion order keeps the data order. Values whose format is null
		// are left out.
		LinkedHashMap items = new LinkedHashMap();
		for( int i = 0; i < nobs; i++ )
		{
			Object value = myFilter.getValue(index, i);
			Object formattedValue = myFilter.getFormattedValue(variable, value, null);
			if (formattedValue != null && !items.containsKey(formattedValue))
				items.put(formattedValue, new DataValue(value, formattedValue.toString()));
		}
			
		return items.values().toArray();
	}

	private void applyDefaultWhereClause(
			final ColumnDescriptor cd, String selectedValue) throws ApplicationException,
			PlatformException {
		// Examples: an int column gives NAME=3. Any other column gives NAME='O''Brien'. The "All"
		// item gives a null clause, which the model receives to drop the filter.
		String whereClause = null;
        if(selectedValue.equals(RB.getString("tableeditor.combobox.all.item.txt")))
        {
        	// no filter for the "All" item
        	whereClause = null;
        }
        else if(cd.getType().equals("int"))
        {
        	whereClause = cd.getName()+"="+selectedValue;
        } 
        else
        {
        	// double embedded quotes so the value stays a single string literal
        	whereClause = cd.getName()+"="+
        				"'"+selectedValue.replace("'", "''")+"'";        	
        }
        
        
        _tableModel.filter(whereClause);

	}

	/**
     * Open the table model interface and flag that an open attempt has been
     * made.
     * 
     * @throws PlatformException
     * @throws ApplicationException
     */
    public void open() throws ApplicationException, PlatformException
    {
        // return immediately if already open
        //
        if (_open)
        {
            // Repeated calls are ignored, so the model is opened only once.
            return;
        }

        // open the table model interface
        _tableModel.open();

        _open = true;
    }

    /**
     * Close the table model and flag that a close attempt has been made.
     * 
     * @param save true if changes are to be committed
     * @throws PlatformException
     * @throws ApplicationException
     */
    public void close(boolean save) throws PlatformException, ApplicationException
    {
        // A cell still being edited is finished first, so its text is part of what gets saved.
        if (save)
        {
            Component c = _attributesTable.getEditorComponent();
            if (c != null && c instanceof CellTextField)
            {
                ((CellTextField) c).finishEditing();
            }

        }
        _tableModel.close(save);
        // The flag is cleared only after the model closes without throwing, so dispose will still
        // try to close it.
        _open = false;
    }

    /**
     * Commit any changes.
     * @throws PlatformException
     * @throws ApplicationException
     */
    public void commitChanges() throws PlatformException, ApplicationException
    {
        // force the editor to commit changes
        Component c = _attributesTable.getEditorComponent();
        // A cell still being edited is finished first, so its pending text is included in the
        // commit.
        if (c != null && c instanceof CellTextField)
        {
            ((CellTextField) c).finishEditing();
        }

        // commit changes to model
        _tableModel.commitChanges();

    }

    public void setDefaultTabFunc()
    {
        InputMap im = _attributesTable.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

        KeyStroke tab = KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0);
        KeyStroke enter = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);

        /* set function of ENTER */
        im.put(enter, im.get(tab));

        /* remove function of right */
        KeyStroke right = KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, 0);
        im.put(right, null);

        /* confinedTabAction */
        final Action oldTabAction = _attributesTable.getActionMap().get(im.get(tab));

        Action tabAction = new AbstractAction()
        {
            public void actionPerformed(ActionEvent e)
            {
                oldTabAction.actionPerformed(e);
                JTable table = (JTable) e.getSource();

                int rowCount = table.getRowCount();
                int columnCount = table.getColumnCount();

                int row = table.getSelectedRow();
                int column = table.getSelectedColumn();

                // The search steps to the next cell, wraps to the next row and then back to row 0.
                // It stops once it returns to the start cell, so a table with no editable cell
                // cannot loop forever.
                while (!table.isCellEditable(row, column))
                {
                    column += 1;
                    if (column == columnCount)
                    {
                        column = 0;
                        row += 1;
                    }

                    if (row == rowCount)
                    {
                        row = 0;
                    }

                    // Back to where we started, get out.

                    if (row == table.getSelectedRow() && column == table.getSelectedColumn())
                    {
                        break;
                    }
                }

                table.changeSelection(row, column, false, false);
            }
        };

        // Enter was mapped to the same action key as Tab above. Replacing the action here
        // therefore changes both keys.
        _attributesTable.getActionMap().put(im.get(tab), tabAction);
    }

    /**
     * Clean up the table model and the various other objects used by this
     * component
     */
    public void dispose()
    {
        // _variablesModel is set to null at the end, so a second dispose call skips the cleanup.
        if (_variablesModel != null)
        {
            // be sure to close the interface if it has not been closed
            // in the meantime
            //
            if (_open)
            {
                // protect against exceptions
                try
                {
                    _tableModel.close(false);
                }
                catch (Throwable t)
                {
                    logger.error(t.getMessage());
                }
            }
			_variablesModel.dispose();
            _attributesTable.dispose();
        }
        _variablesModel = null;
    }

    /**
     * Set if the table is in read-only mode.
     * 
     * @param readOnly a flag indicating whether to put the table in read-only
     *            mode
     */
    public void setReadOnly(boolean readOnly)
    {
        _tableModel.setReadOnly(readOnly);
    }

    public boolean isReadOnly()
    {
        return _tableModel.isReadOnly();
    }

    /** MouseListener interface ************************************************************* */

    public void mouseClicked(java.awt.event.MouseEvent e)
    {}

    public void mouseEntered(java.awt.event.MouseEvent e)
    {}

    public void mouseExited(java.awt.event.MouseEvent e)
    {}

    protected void maybeShowPopup(MouseEvent e)
    {
        if (e.isPopupTrigger())
        {
            popup.show(e.getComponent(), e.getX(), e.getY());
        }
    }
    
    public void mousePressed(java.awt.event.MouseEvent e)
    {
        // if the header is clicked, and the table is currently in an editing mode,
        // then finish editing so that this component does not interact with the table header.
        // JTableHeader is an interface onto the model and the view
        Object source = e.getSource();
        if (source instanceof JTableHeader)
        {
            if (_attributesTable.getCellEditor() != null)
            {
                _attributesTable.getCellEditor().stopCellEditing();
            }
        }
        if (source != _attributesTable)
        {
            return;
        }
        if (!(source instanceof TMTableEditor1))
        {
            if (_attributesTable.isEditing())
            {
                _attributesTable.getCellEditor().stopCellEditing();
            }
            return;
        }

        int sel_length = 0;
        int current_row = _attributesTable.getSelectedRow();
        boolean hasPrevSel = false;
        if (prevRows != null)
        {
            sel_length = prevRows.length;
            for (int k = 0; k < sel_length; k++)
            {
                if (prevRows[k] == current_row)
                {
                    hasPrevSel = true;
                }
            }
        }
        if (!hasPrevSel)
        {
            return;
        }
    }

    public void mouseReleased(java.awt.event.MouseEvent e)
    {
        Object source = e.getSource();
        if (source != _attributesTable)
        {
            return;
        }
        if (!(source instanceof TMTableEditor1))
        {
            if (_attributesTable.isEditing())
            {
                _attributesTable.getCellEditor().stopCellEditing();
            }
        }

        // The selection is saved after each click and handed to the table as its previous rows.
        prevRows = _attributesTable.getSelectedRows();

        _attributesTable.setPreviousRows(prevRows);

    }

    /**
     * Method for StateChanged interface implementation
     */
    public void stateChanged(ChangeEvent e)
    {
        JViewport jvViewport = (JViewport) e.getSource();

        int iExtent = jvViewport.getExtentSize().height;
        int iMax = jvViewport.getViewSize().height;
        // The scroll value is clamped to the range 0 to max - extent. Example: position 900, view
        // 1000, extent 300 gives 700.
        int iValue = Math.max(0, Math.min(jvViewport.getViewPosition().y, iMax - iExtent));

        if (jvViewport == _jsp.getRowHeader())
        {
            _jsp.getVerticalScrollBar().setValues(iValue, iExtent, 0, iMax);
        }
        {
            _jsp.getVerticalScrollBar().setValues(iValue, iExtent, 0, iMax);
        }
    }

    public boolean isEditorEditing()
    {
        return _attributesTable.isEditing();
    }

    public void stopCellEditing()
    {
        if (isEditorEditing())
        {
            _attributesTable.getCellEditor().stopCellEditing();
        }
    }

    public int getSelectedRowCount()
    {
        return _attributesTable.getSelectedRowCount();
    }

    public int getRowCount()
    {
        return _attributesTable.getRowCount();
    }

    public int[] getSelectedRows()
    {
        return _attributesTable.getSelectedRows();
    }

    public void addTableModelListener(TableModelListener listener)
    {
        _tableModel.addTableModelListener(listener);

    }

    public void addListSelectionListener(ListSelectionListener listener)
    {
        _attributesTable.getSelectionModel().addListSelectionListener(listener);
    }

    public void removeListSelectionListener(ListSelectionListener listener)
    {
        _attributesTable.getSelectionModel().removeListSelectionListener(listener);

    }

    public void setSelectionMode(int mode)
    {
        _attributesTable.getSelectionModel().setSelectionMode(mode);
    }

    public int getSelectionMode()
    {
        return _attributesTable.getSelectionModel().getSelectionMode();
    }

    public void addRowSelectionInterval(int index0, int index1)
    {
        _attributesTable.addRowSelectionInterval(index0, index1);
    }

    public void setRowSelectionInterval(int index0, int index1)
    {
        _attributesTable.setRowSelectionInterval(index0, index1);
    }

    public void addRowSelectionIntervalOnModel(int index0, int index1)
    {
        _attributesTable.getSelectionModel().addSelectionInterval(index0, index1);
    }

    public void setRowSelectionIntervalOnModel(int index0, int index1)
    {
        _attributesTable.getSelectionModel().setSelectionInterval(index0, index1);
    }

    public void clearSelection()
    {
        _attributesTable.getSelectionModel().clearSelection();
    }

    /**
     * Gets the index of a specific column
     * 
     * @param strColName column name
     * @return The search column index if found.
     * @throws PlatformException
     * @throws ApplicationException
     */
    public int indexOfColumnName(String strColName) throws PlatformException,
            ApplicationException
    {
        TableColumnModel attributesColumnModel = _attributesTable.getColumnModel();
        int colIndex = -1;

        if (strColName == null)
        {
            return colIndex;
        }

        // The match is case-insensitive and the first match wins. The result is -1 for a null name
        // or when nothing matches.
        for (int i = 0; i < attributesColumnModel.getColumnCount(); i++)
        {
            attributesColumnModel.getColumn(i);

            String attrname = _variablesModel.getColumnDescriptor(i).getName();

            if (strColName.toUpperCase().equals(attrname.toUpperCase()))
            {
                colIndex = i;
                break;
            }
        }

        return colIndex;
    }

    /**
     * Scrolls the currently viewed table so that its selected row index is
     * visible on the currently viewed portion of the table.
     */
    public void scrollTableToVisibleRow()
    {
        Rectangle rect;
        Point pos;
        int selectedRowIndex = _attributesTable.getSelectedRow();

        if (_attributesTable.getParent() instanceof JViewport)
        {
            JViewport viewport = (JViewport) _attributesTable.getParent();
            rect = _attributesTable.getCellRect(selectedRowIndex, 0, true);

            // The location of the viewport relative to the table
            pos = viewport.getViewPosition();

            // Translate the cell location so that it is relative
            // to the viewport
            rect.translate(-pos.x, -pos.y);

            // Scroll the area into view
            viewport.scrollRectToVisible(rect);
            // Reset the viewport
            viewport.revalidate();

        }
    }

    public void setValueAt(Object value, int r, int c) throws ApplicationException,
            PlatformException
    {
        _tableModel.setValueAt(value, r, c);
        // Both a cell and a row update event are fired, so listeners of either kind see the
        // change.
        _tableModel.fireTableCellUpdated(r, c);
        _tableModel.fireTableRowsUpdated(r, r);

    }

    public Object getValueAt(int r, int c) throws ApplicationException, PlatformException
    {
        return _tableModel.getValueAt(r, c);
    }

    public void tableChanged(TableModelEvent evt)
    {
    }

    /**
     * Adds a mouse listener to the variable name header of the table
     * 
     * @param mouseListener MouseListener
     */
    public void addVariableNameHeaderMouseListener(MouseListener mouseListener)
    {
        _attributesTable.addMouseListener(mouseListener);
    }

    /**Key Listener implementation**/
    public void keyPressed(KeyEvent e)
    {
    }

    public void keyReleased(KeyEvent e)
    {
        // If SHIFT + UP/DOWN;
        if (e.isShiftDown())
        {
            if (e.getKeyCode() == KeyEvent.VK_DOWN || e.getKeyCode() == KeyEvent.VK_UP)
            {
                // Extending the selection with Shift and an arrow key updates the saved rows the
                // same way a click does.
                prevRows = _attributesTable.getSelectedRows();
                _attributesTable.setPreviousRows(prevRows);

            }
        }
    }

    public void keyTyped(KeyEvent e)
    {
    }

    public boolean isModified()
    {
        return _tableModel.isModified();
    }

    public JPanel getRadioPanel()
    {
        ButtonGroup buttonGroup = new ButtonGroup();

        btnSelection = new JRadioButton(RB.getString("message.texttopic.selectrowsforprinting.txt"));
        btnWholeTable = new JRadioButton(RB.getString("message.texttopic.printtable.txt"));

        buttonGroup.add(btnSelection);
        buttonGroup.add(btnWholeTable);
        // The whole table is selected by default. Each call creates new buttons and replaces the
        // fields.
        buttonGroup.setSelected(btnWholeTable.getModel(), true);

        JPanel pnlRadio = new JPanel();

        pnlRadio.setLayout(new BoxLayout(pnlRadio, BoxLayout.Y_AXIS));
        pnlRadio.add(btnSelection);
        pnlRadio.add(btnWholeTable);

        return pnlRadio;
    }

    public void print()
    {
        PrinterJob printerJob = PrinterJob.getPrinterJob();

        printerJob.setPrintable(this);
        try
        {
            if (printerJob.printDialog())
            {
                printerJob.print();
                // The flag is cleared so that the next print job recomputes the page layout for
                // its own page format.
                pageinfoCalculated = false;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    public int print(Graphics g, PageFormat pageFormat, int pageIndex) throws PrinterException
    {
        return _attributesTable.print(g, pageFormat, pageIndex);
    }

    public void getPageInfo(Graphics g, PageFormat pageFormat)
    {
        subTableSplit = null;
        subTableSplitSize = 0;
        subPageIndex = 0;
        prevPageIndex = 0;

        fontHeight = g.getFontMetrics().getHeight();
        fontDesent = g.getFontMetrics().getDescent();

        tableHeader = _attributesTable.getTableHeader();

        headerHeight = tableHeader.getHeight() + _attributesTable.getRowMargin();

        pageHeight = pageFormat.getImageableHeight();
        pageWidth = pageFormat.getImageableWidth();

        if (_attributesTable.getSelectedRowCount() > 0)
        {
            int rowCount = getFirstSelectionCount(_attributesTable.getSelectedRows());
            selectedPortionHeight = rowCount * _attributesTable.getRowHeight();
            // Only the first contiguous block of the selection is printed. Example: rows 10 to 14
            // with 16 px rows give a height of 80 and a start of 160.
            selectionPortionStart = _attributesTable.getSelectedRows()[0]
                    * _attributesTable.getRowHeight();

        }
        else
        {
            selectedPortionHeight = _attributesTable.getHeight();
            selectionPortionStart = 0;
        }

        fixedTableWidth = _attributesTable.getColumnModel().getTotalColumnWidth();

        tableHeight = _attributesTable.getHeight();

        rowHeight = _attributesTable.getRowHeight();

        // Two font heights are kept free at the bottom for the page label, which printTablePart
        // draws at pageHeight - fontHeight.
        tableHeightOnFullPage = (int) (pageHeight - headerHeight - fontHeight * 2);
        // The printable table height is rounded down to whole rows so that no row is cut across
        // two pages. Example: page 700, header 20, two 12 px font lines gives 656; with 18 px
        // rows, 36 rows fit, so 648.
        tableHeightOnFullPage = (tableHeightOnFullPage / rowHeight) * rowHeight;

        TableColumnModel tableColumnModel = tableHeader.getColumnModel();

        int c = tableColumnModel.getColumnCount();

        int[] temp = new int[c + 1];

        int i = 0;
        temp[i] = 0;

        int left = 0;

        subTableSplitSize = 0;

        // split the columns into parts that fit on a page
        for (int j = 0; j < c - 1; j++)
        {

            int w = tableColumnModel.getColumn(j).getWidth();

            // A band is closed when the next column, together with fixedTableWidth, would pass the
            // imageable width. temp[i] holds the x offset where band i starts.
            if (left + w + fixedTableWidth > pageWidth)
            {
                temp[i + 1] = temp[i] + left;
                i++;

                left = w;
                subTableSplitSize++;
            }
            else
            {
                left += w;
            }

        } //end for j

        // A partly filled last band still gets its closing boundary.
        if (left > 0)
        {
            temp[i + 1] = temp[i] + left;
            subTableSplitSize++;
        }

        // The array gets one entry more than the band count, so band k spans subTableSplit[k] to
        // subTableSplit[k + 1]. printTablePart reads columnIndex + 1 and depends on this.
        subTableSplitSize++;

        subTableSplit = new int[subTableSplitSize];

        for (i = 0; i < subTableSplitSize; i++)
        {
            subTableSplit[i] = temp[i];
        }

        // The page count is computed in two directions. First come full pages of rows; a leftover
        // of at least one row adds one more page. Example: 1000 px selected, 648 px per page, 18
        // px rows gives 1 full page plus a 352 px remainder, so 2 pages. A tableHeightOnFullPage
        // of 0 makes this division throw ArithmeticException.
        totalNumPages = selectedPortionHeight / tableHeightOnFullPage;

        if (selectedPortionHeight % tableHeightOnFullPage >= rowHeight)
        {
            rowSplitSize = ++totalNumPages;
            rowSplitSize++;
        }

        // Rows of pages are multiplied by the number of column bands, which is subTableSplitSize -
        // 1, because the split array holds one boundary more than it has bands.
        totalNumPages *= (subTableSplitSize - 1);

        pageinfoCalculated = true;

    }

    public void printTablePart(Graphics2D g2, PageFormat pageFormat, int rowIndex, int columnIndex)
    {

        // The label is the row-page number. When there is more than one column band, the band
        // number is appended. Example: the second band of the third page is labelled "3-2".
        String pageNumber = RB.getString("message.variablescomponent.page.txt") + (rowIndex + 1);

        if (subTableSplitSize > 1)
        {
            pageNumber = pageNumber + "-" + (columnIndex + 1);
        }

        int pageLeft = subTableSplit[columnIndex];
        int pageRight = subTableSplit[columnIndex + 1];

        int pageWidth = pageRight - pageLeft;

        // The label is placed roughly at the middle of the band width, just above the two reserved
        // font lines.
        g2.drawString(pageNumber, (pageWidth / 2) - 5, (int) (pageHeight - fontHeight));

        // On the last row of pages only the remaining rows are drawn. Example: 1000 - 1 * 648 =
        // 352 px.
        double clipHeight = Math.min(tableHeightOnFullPage, selectedPortionHeight
                - rowIndex * tableHeightOnFullPage);

        g2.setClip(0, 0, fixedTableWidth, headerHeight);

        /* At the top-left of the page print the header that has the names of the fixed columns */
        _attributesTable.getTableHeader().paint(g2);

        g2.translate(0, headerHeight);

        // The table is shifted up by the rows already printed plus the selection offset. This puts
        // the first row of this page directly under the header.
        g2.translate(0, -(tableHeightOnFullPage * rowIndex + selectionPortionStart));

        // This clip is in table coordinates after the translation. Its top equals the amount the
        // table was shifted up, so only this page's rows are drawn.
        g2.setClip(0, tableHeightOnFullPage * rowIndex + selectionPortionStart, fixedTableWidth,
                (int) clipHeight);

        //Print the fixed table columns and rows
        _attributesTable.paint(g2);

        /* Print the current part of non-fixed columns.  
         * Notice the clip values ensure that when there is more of the table to 
         * the right on the next page only the necessary pixels are printed on 
         * the current page.*/

        g2.translate(-subTableSplit[columnIndex] + fixedTableWidth,
                -headerHeight + (tableHeightOnFullPage * rowIndex + selectionPortionStart));

        // After the shift to the band's left edge, the clip limits the header to the pixels of
        // this band only.
        g2.setClip(pageLeft, 0, pageWidth, headerHeight);

        tableHeader.paint(g2);

        g2.translate(0, headerHeight);
        g2.translate(0, -(tableHeightOnFullPage * rowIndex + selectionPortionStart));
        g2.setClip(pageLeft, tableHeightOnFullPage * rowIndex + selectionPortionStart, pageWidth,
                (int) clipHeight);

        _attributesTable.paint(g2);

    }

    public int getFirstSelectionCount(int[] rows)
    {
        // This counts the length of the first run of consecutive rows. It relies on rows being in
        // ascending order, as JTable.getSelectedRows returns them. Example: {3,4,5,9} gives 3. It
        // returns 1 whenever fewer than two rows are selected.
        int index = 1;
        while(
                (index < _attributesTable.getSelectedRowCount()) &&
                (rows[index] == rows[index - 1] + 1))
            index++;

            return index;

    }

    public void copy()
    {
  		// Creating the copy object is the whole action, since its result is not kept.
  		new SgTableCopy(_attributesTable);
    }

    // implements the ListSelectionListener interface
	public void valueChanged(ListSelectionEvent evt)
	{
	    // Events fired while the selection is still changing are ignored.
	    if( evt.getValueIsAdjusting() ) 
	    {
	        return ;//we are still in the process of selecting
	    }

	}

	public int rowMappingModelToView(int row) 
	{
		int newIndex = _attributesTable.getRowModel().convertRowIndexToModel(row);				
		
		return newIndex;
	}

	public TMTableEditor1 getTableEditor()
	{
		return _attributesTable;		
	}
	
	public void refresh()
	{
		_tableModel.refresh();
	}

	public void adjustColumns(){
        
        // This divides by the column count, so a table with no columns throws ArithmeticException.
        // If the viewport has not been laid out yet, its width is 0. averageWidth is then 0, and
        // every column with a positive width simply grows by 20.
        int averageWidth = _attributesTable.getParent().getWidth()/_attributesTable.getColumnCount();

        
        for(int c=0;c<_attributesTable.getColumnCount(); c++)
        {
            // Example: viewport 800 with 5 columns gives an average of 160. A 200 px column
            // becomes 220, a 100 px column (over 40) becomes 180, and a 30 px column is left as it
            // is.
            if(averageWidth < _attributesTable.getColumnModel().getColumn(c).getWidth())
            {
                _attributesTable.getColumnModel().getColumn(c).setPreferredWidth(_attributesTable.getColumnModel().getColumn(c).getWidth() + 20);
                _attributesTable.getColumnModel().getColumn(c).setWidth(_attributesTable.getColumnModel().getColumn(c).getWidth() + 20);            
            }
            else if(_attributesTable.getColumnModel().getColumn(c).getWidth()>averageWidth/4){
                _attributesTable.getColumnModel().getColumn(c).setPreferredWidth(averageWidth + 20);
                _attributesTable.getColumnModel().getColumn(c).setWidth(averageWidth + 20);            
            }
        }

    
    }

	public void setScrollPaneCursorBusy()
	{
		if( _attributesTable == null)
			return;

		Component c = _attributesTable;

		// This walks up the parents to the nearest scroll pane and does nothing if there is none.
		// setScrollPaneCursorNormal undoes it.
		while( c != null )
		{
			if( c instanceof JScrollPane )
			{
				((JScrollPane)c).getVerticalScrollBar().setEnabled(false);
				c.setCursor( Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR) );
				return;
			}
			c = c.getParent();
		}
	}

	public void setScrollPaneCursorNormal()
	{
		if( _attributesTable == null)
			return;

		Component c = _attributesTable;

		while( c != null )
		{
			if( c instanceof JScrollPane )
			{
				((JScrollPane)c).getVerticalScrollBar().setEnabled(true);
				c.setCursor( Cursor.getDefaultCursor() );
				return;
			}
			c = c.getParent();
		}
	}
}
