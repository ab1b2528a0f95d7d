/*
 * Shows a table of variables and their attributes in a Swing panel, with the first (name) column
 * pinned as a row header while the other columns scroll. The constructor builds two JTables over
 * one VariablesTableModel and one shared row selection model, then places them in a scroll pane
 * beneath a column-category selector and, optionally, a where panel. Header clicks sort through
 * the model, mouse and Shift+arrow events remember the multi-row selection, and Ctrl+C or the
 * popup copies rows to the clipboard as tab-separated text. Printing splits the table into row
 * pages and column slices and paints each slice through the Printable callback. The table model
 * must be open before the tables are built, and dispose() releases listeners and models, so the
 * object cannot be used again afterwards.
 */
package com.ralnoro.analytics.eminer.visuals.variables;

import com.ralnoro.analytics.eminer.VariablesModel;
import com.ralnoro.analytics.eminer.VariablesTableModel;
import com.ralnoro.analytics.eminer.components.VariablesRuleException;
import com.ralnoro.analytics.eminer.visuals.CellTextField;
import com.ralnoro.analytics.eminer.visuals.ExceptionHandler;
import com.ralnoro.analytics.eminer.visuals.SortButtonRenderer;
import com.ralnoro.analytics.eminer.visuals.VisualUtilities;
import com.ralnoro.apps.session.ApplicationException;
import com.ralnoro.apps.session.PlatformException;
import com.ralnoro.graphics.silk.event.DvrDataFilterEvent;
import com.ralnoro.graphics.silk.util.SILKUtilities;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Registers itself as mouse, key, table-model and viewport change listener on its own child
 * components, and as the Printable for print jobs it starts.
 */
public class VariablesComponent extends JPanel implements MouseListener,
    ChangeListener, TableModelListener, KeyListener, Printable {
    protected JTableHeader        _attributesHeader; // Table column header of 'Column'

    /**
     * Holds every column except the name column, which the constructor moves into _namesTable.
     */
    private VariablesTable        _attributesTable; // Holds variables table object
    private static Logger         logger                   = Logger
                                                               .getLogger("com.ralnoro.analytics.eminer.visuals.variables");
    private VariablesModel        _variablesModel;
    private VariablesTableModel   _tableModel;

    protected JTableHeader        _namesHeader;                 // Table column header of 'Name'
    private JTable                _namesTable;                      // Name column of the table
    private JScrollPane           _jsp;
    /**
     * Guards open() so the table model is opened once; dispose() reads it to decide whether the
     * model still needs closing.
     */
    private boolean               _open                    = false;
    /**
     * Selected rows saved on mouse release or Shift+Up/Down, so mousePressed can restore a
     * multi-row selection that a click would otherwise collapse.
     */
    private int[]                 prevRows                 = null;
    /**
     * Created only when the where panel is shown; otherwise stays null and tablePanel goes
     * straight into this panel.
     */
    JSplitPane                    _splitPane               = null;
    // These class variables are used for printing per page base.
    private boolean               pageinfoCalculated       = false;
    /**
     * Count of printed pages, computed as row pages times column slices; 1 until getPageInfo runs.
     */
    private int                   totalNumPages            = 1;
    /**
     * Last page index printed; print() compares against it so repeated callbacks for the same page
     * do not advance subPageIndex.
     */
    private int                   prevPageIndex            = 0;
    private int                   subPageIndex;
    private int                   subTableSplitSize;
    /**
     * Horizontal pixel offsets of the column-slice boundaries, beginning with 0; slice k spans
     * subTableSplit[k] to subTableSplit[k+1].
     */
    private int[]                 subTableSplit;
    private int                   fontHeight;
    private int                   fontDesent;
    private double                pageHeight;
    private int                   fixedTableWidth;
    private JTableHeader          tableHeader;
    private JTableHeader          fixedTableHeader;
    private int                   headerHeight;
    private double                pageWidth;
    private int                   tableHeight;
    private int                   rowHeight;
    /**
     * Table height one printed page can hold, rounded down to a whole number of rows.
     */
    private int                   tableHeightOnFullPage;
    private JToolBar m_toolBar;
    private int                   selectedPortionHeight;
    /**
     * Pixel offset of the first printed row: the first selected row times the row height, or 0
     * when the whole table prints.
     */
    private int                   selectionPortionStart;
    /**
     * Number of row pages plus one; print() uses rowSplitSize - 1 as the count of row pages per
     * column slice.
     */
    private int                   rowSplitSize;
    private JButton   btnPrint;
    private JRadioButton btnSelection;
    private JRadioButton btnWholeTable;
    private JPopupMenu            popup;
    private JMenuItem             menuItemPrint;

    private VariablesTableDataFilter m_dataTableFilter;
    private VariablesWherePanel m_wherePanel;
    private boolean _isFilterVisible = false;
    private VariablesColumnSelectorPanel variablesColumnSelectorPanel ;
    /**
     * Hosts the scroll pane and the column selector; goes either into the split pane or directly
     * into this panel.
     */
    private JPanel tablePanel = new JPanel();
    /**
     * Set once the viewport change listener is registered, so later view switches do not register
     * it again.
     */
    private boolean added = false;
    /**
     * Saved by enableComponent; while false, header clicks do not sort.
     */
    private boolean _isEnabled = true;
    /**
     * Column model shared with _attributesTable; the category filters decide which of its columns
     * count as visible.
     */
    VariablesFilterTableColumnModel _varFilterColModel;


        /**
	 * Constructor for VariablesComponent.
	 */
    public VariablesComponent(VariablesModel variablesModel)
        throws ApplicationException,PlatformException {
        // Same as the two-argument constructor with the where panel hidden.
        this(variablesModel, false);
    }

    /**
     *
     * @param variablesModel the variables model for the data
     * @param isFilterVisible
     * @throws ApplicationException
     * @throws PlatformException
     */
    public VariablesComponent(VariablesModel variablesModel, boolean isFilterVisible)
    throws ApplicationException,PlatformException {
        super();
        this._isFilterVisible = isFilterVisible;
        _variablesModel = variablesModel;
        _varFilterColModel = new VariablesFilterTableColumnModel();
        _tableModel = new VariablesTableModel(_variablesModel);
        // The model has to be open before the tables are built on top of it.
        open();

        _attributesTable = new VariablesTable(_tableModel, _varFilterColModel);
        _attributesTable.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                refreshTable();
            }
        });
        variablesColumnSelectorPanel = new VariablesColumnSelectorPanel();

        variablesColumnSelectorPanel.addActionListener( new ActionListener() {
                                                            public void actionPerformed(ActionEvent ae) {
                                                                setColumnFilterAction(ae);
                                                            }
                                                        });


        TableColumnModel attributesColumnModel = _attributesTable.getColumnModel();

        // Each attribute column gets the model's attribute as its identifier, because sorting and
        // refreshing look columns up by identifier rather than by position.
        for (int i = 0; i < attributesColumnModel.getColumnCount(); i++)
        {
            TableColumn tc = attributesColumnModel.getColumn(i);
            tc.setIdentifier(_variablesModel.getVariableAttribute(i));
        }
        TableColumnModel namesColumnModel = new DefaultTableColumnModel();
        // The name column moves from the shared attributes column model into a model of its own,
        // so it can act as the scroll pane's fixed row header.
        TableColumn namesColumn = attributesColumnModel.getColumn(0);
        namesColumn.setResizable(true);
        attributesColumnModel.removeColumn(namesColumn);
        namesColumnModel.addColumn(namesColumn);

        _namesTable = new JTable(_tableModel, namesColumnModel);

        // With auto-resize off, the row header keeps its own width instead of stretching with the
        // viewport.
        _namesTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        _namesTable.setPreferredScrollableViewportSize(_namesTable.getPreferredSize());
        _namesTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        // Both tables share one selection model, so selecting a row in either table selects the
        // same row in the other.
        _attributesTable.setSelectionModel(_namesTable.getSelectionModel());

        SortButtonRenderer renderer = new SortButtonRenderer();
        // Only the name column gets this renderer here; mouseClicked skips any column whose header
        // renderer is null.
        namesColumn.setHeaderRenderer(renderer);

        _namesHeader = _namesTable.getTableHeader();
        _namesHeader.addMouseListener(this);
        _attributesHeader = _attributesTable.getTableHeader();
        _attributesHeader.addMouseListener(this);

        _attributesTable.addMouseListener(this);
        _namesTable.addMouseListener(this);
        _namesTable.addKeyListener(this);
        _attributesTable.addKeyListener(this);

        _namesTable.getTableHeader().addMouseMotionListener(new MouseMotionListener() {
            public void mouseDragged(final MouseEvent e) {
                // Keeps the name column at least 75 pixels wide and makes the row header viewport
                // follow the column's new width while its edge is dragged.
                _namesTable.getColumnModel().getColumn(0).setMinWidth(75);
                final int prefferedWidth = _namesTable.getColumnModel().getColumn(0).getWidth();
                final int prefferedHeight = _namesTable.getPreferredScrollableViewportSize().height;
                final Dimension fixedTableDimension = new Dimension(prefferedWidth, prefferedHeight);
                _namesTable.setPreferredScrollableViewportSize(fixedTableDimension);
            }
            public void mouseMoved(final MouseEvent e) {}
        });

        _attributesTable.getTableHeader().addMouseMotionListener(new MouseMotionListener() {
            public void mouseDragged(final MouseEvent e) {
                final JTableHeader header = _attributesHeader;
                // While a column header is dragged past the visible part of the header, the
                // viewport scrolls to the pointer's x so the drag can keep going.
                final JViewport port = _jsp.getViewport();
                final Rectangle r = _attributesHeader.getVisibleRect();
                final Point p = port.getViewPosition();
                final int x = e.getPoint().x;
                final int min = r.x;
                final int max = min + r.width;

                // Scrolls only when x lies inside the header, so the view never moves past either
                // end of the table.
                if ((x >= max || x <= min) && x > 0 && x < header.getWidth()) {
                    p.x = x; // start dragging at the boundary of the viewport
                }

                port.setViewPosition(p);
                port.repaint(port.getViewRect());
            }
            public void mouseMoved(final MouseEvent e) {}
        });

        _jsp = new JScrollPane(_attributesTable);
        // Puts the name table in the row header and its header in the top-left corner, so names
        // stay put while the attributes scroll sideways.
        _jsp.setRowHeaderView(_namesTable);
        _jsp.setCorner(JScrollPane.UPPER_LEFT_CORNER,_namesTable.getTableHeader());
        this.setLayout(new BorderLayout());
        // Enables only the category buttons whose columns have data, and applies the default
        // column filter.
        this.activateColumnFilters(true);
        refreshWherePanel();

        // With no visible attribute column the name table becomes the main view; otherwise it
        // stays the row header and the viewport listener keeps vertical scrolling in step.
        if(_varFilterColModel.getColumnCount(true) > 0)
        {
            _jsp.setRowHeaderView(_namesTable);
            _jsp.setCorner(JScrollPane.UPPER_LEFT_CORNER,_namesHeader);
            addScrollPaneChangeListener();
        }
        else
        {
            _jsp.setViewportView(_namesTable);
        }
        setDefaultTabFunc();
        _tableModel.addTableModelListener(this);

        // tablePanel puts the column selector above the scroll pane.
        setLayout(new BorderLayout());
        tablePanel.setLayout(new BorderLayout());
        tablePanel.add(_jsp,BorderLayout.CENTER);
        tablePanel.add(variablesColumnSelectorPanel, BorderLayout.NORTH);


        //part of popup menu
        popup = new JPopupMenu();
        // Builds a popup with copy and print items; mouseReleased shows it when the platform's
        // popup trigger fires.
        JMenuItem item = new JMenuItem();
        VisualUtilities.setup(item, RB.getString("message.variablescomponent.copy.txt"));
		item.addActionListener( new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				copy();
			}
		});
		popup.add(item);

		menuItemPrint = new JMenuItem();
        VisualUtilities.setup(menuItemPrint, RB.getString("message.variablescomponent.print.txt"));
        menuItemPrint.addActionListener( new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				print();
			}
		});
        // The print item goes in at index 1, after the copy item; removePrintMenuItem can take it
        // out later.
        popup.add(menuItemPrint, 1);

        if (_isFilterVisible)
        {
            m_wherePanel = new VariablesWherePanel();
            // The data filter wraps the attributes table, and the where panel edits that filter.
            m_dataTableFilter = new VariablesTableDataFilter(_attributesTable);
            m_wherePanel.setData(m_dataTableFilter);
            /*
             * Keep the divider in a fixed location so the where panel
             * stays small and the table panel takes the rest.
             */
            _splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, m_wherePanel, tablePanel);
            _splitPane.setDividerLocation(37);
            // A divider size of 0 also removes the handle, so the user cannot drag the divider.
            _splitPane.setDividerSize(0);
            add(_splitPane, BorderLayout.CENTER);
        }
        else
        {
        add(tablePanel,BorderLayout.CENTER);
        }
        //add copy capability cntrl + c
        KeyStroke copy = KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_MASK, true);
        // With WHEN_ANCESTOR_OF_FOCUSED_COMPONENT the binding fires while the name table or one of
        // its descendants has focus.
        _namesTable.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(copy, "copy_key_handler");
        _namesTable.getActionMap().put("copy_key_handler", COPY_KEY_HANDLER);
    }


    /**
     * Instance field initializers run before the constructor body, so this action already exists
     * when the constructor binds it to Ctrl+C.
     */
    private final Action COPY_KEY_HANDLER = new AbstractAction () {
        public void actionPerformed(ActionEvent ae) {
            copy();
        }
    };


    /**
     * Add a focus listener to the where panel buttons
     *
     * @param fl The listener to add
     */
    public void addWherePanelFocusListnerer(FocusListener fl)
    {
        // Does nothing when the where panel was not created; otherwise the listener goes on the
        // where panel buttons at indices 1 and 4.
        if (m_wherePanel != null)
        {
            m_wherePanel.getButton(1).addFocusListener(fl);
            m_wherePanel.getButton(4).addFocusListener(fl);
        }
    }

    /**
     * Add a key listener to the where panel buttons
     *
     * @param kl The listener to add
     */
    public void addWherePanelKeyListnerer(KeyListener kl)
    {
        // Same two buttons as addWherePanelFocusListnerer; does nothing without a where panel.
        if (m_wherePanel != null)
        {
            m_wherePanel.getButton(1).addKeyListener(kl);
            m_wherePanel.getButton(4).addKeyListener(kl);
        }
    }

    /**
     * Remove a focus listener from the where panel buttons
     *
     * @param fl The listener to remove
     */
    public void removeWherePanelFocusListnerer(FocusListener fl)
    {
        // Reverses addWherePanelFocusListnerer for the same two buttons.
        if (m_wherePanel != null)
        {
            m_wherePanel.getButton(1).removeFocusListener(fl);
            m_wherePanel.getButton(4).removeFocusListener(fl);
        }
    }

    /**
     * Remove a key listener to the where panel buttons
     *
     * @param kl The listener to remove
     */
    public void removeWherePanelKeyListnerer(KeyListener kl)
    {
        // Reverses addWherePanelKeyListnerer for the same two buttons.
        if (m_wherePanel != null)
        {
            m_wherePanel.getButton(1).removeKeyListener(kl);
            m_wherePanel.getButton(4).removeKeyListener(kl);
        }
    }

	/**
	 * Open for editing.
	 */
	public void open() throws ApplicationException,PlatformException{
		// Calling it again while open does nothing, so the model is never opened twice.
		if ( _open ) return;

		_tableModel.open();

		_open = true;
	}

	/**
	 * Close.
	 */
	public void close(boolean save) throws PlatformException,ApplicationException{
		// When saving, an edit still held by a CellTextField is finished first so its value
		// reaches the model before close.
		if(save) {
			Component c = _attributesTable.getEditorComponent();
			if ( c != null && c instanceof CellTextField ) {
				((CellTextField)c).finishEditing();
			}
		}

		_tableModel.close( save );
		// Cleared even when save is false, so a later open() opens the model again.
		_open = false;
	}

	public void commitChanges()
	throws PlatformException,ApplicationException {
		// Finishes any edit still in the cell editor so the value being typed is part of the
		// commit.
		Component c = _attributesTable.getEditorComponent();
		if ( c != null && c instanceof CellTextField ) {
			((CellTextField)c).finishEditing();
		}

		_tableModel.commitChanges();
	}

	public void setDefaultTabFunc(){
    	// Rebinds keys on the attributes table: Enter reuses Tab's action key, and Right Arrow's
    	// binding is set to null so it no longer moves the selection.
    	InputMap im = _attributesTable.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
    	KeyStroke tab = KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0);
    	KeyStroke enter = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);
    	// Enter shares Tab's action key, so the wrapped tab action installed below serves both
    	// keys.
    	im.put(enter, im.get(tab));
    	KeyStroke right = KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, 0);
    	im.put(right, null);
    	// The existing tab action is captured first, because putting the wrapper under the same
    	// key replaces it.
    	final Action oldTabAction = _attributesTable.getActionMap().get(im.get(tab));
    	Action tabAction = new AbstractAction() {
        	public void actionPerformed(ActionEvent e) {
           		oldTabAction.actionPerformed(e);
        	    JTable table = (JTable)e.getSource();
           		int rowCount = table.getRowCount();
            	int columnCount = table.getColumnCount();
            	int row = table.getSelectedRow();
            	int column = table.getSelectedColumn();
            	// After the normal move, steps right until an editable cell is found, wrapping to
            	// the next row and from the last row back to row 0. With 3 columns and only column
            	// 2 editable, a selection landing on (0,0) walks to (0,1) and then stops at (0,2).
            	while (!table.isCellEditable(row, column)) {
                	column += 1;
                	if (column == columnCount) {
                   		column = 0;
                    	row += 1;
                	}
                	if (row == rowCount) {
                  	    row = 0;
                	}
                	// Back to where we started, get out.
                	if (row == table.getSelectedRow() && column == table.getSelectedColumn()) {
                    	break;
                	}
            	}
            	table.changeSelection(row, column, false, false);
        	}
    	};
    	// Stored under Tab's action key, which Enter also maps to.
    	_attributesTable.getActionMap().put(im.get(tab),tabAction);
	}

	/**
	 * Removes the listeners this component added, closes the model without saving if it is still
	 * open, and releases child panels and menus. Afterwards most fields are null, so no other
	 * method may be called on this object.
	 */
	public void dispose(){
		if(_namesHeader != null){
			_namesHeader.removeMouseListener(this);
			_namesHeader = null;
		}

		if(_attributesHeader != null){
			_attributesHeader.removeMouseListener(this);
			_attributesHeader = null;
		}

		if(_variablesModel != null){
			if ( _open ) {
				try{
					// Changes are discarded, and a failure here is only logged so the rest of the
					// cleanup still runs.
					_tableModel.close( false );
				}catch(Throwable t){
					logger.severe(t.getMessage());
				}
				_open = false;
			}
			_variablesModel.dispose();
			_variablesModel = null;
		}

		if(_varFilterColModel != null){
            if ( _open ) {
                try{
                    _tableModel.close( false );
                }catch(Throwable t){
                    logger.severe(t.getMessage());
                }
            }
            if(_variablesModel != null){
                _variablesModel.dispose();
            }
        }

		if ( _namesTable != null ) {
			_namesTable.removeMouseListener(this);
                        _namesTable.removeKeyListener(this);
			// Removes every mouse motion listener on the name header, which includes the
			// drag-width listener the constructor added.
			MouseMotionListener[] listeners = _namesTable.getTableHeader().getMouseMotionListeners(); 

            for (final MouseMotionListener listener: listeners) { 
				_namesTable.getTableHeader().removeMouseMotionListener(listener); 
            }
			_namesTable.getActionMap().clear();
			_namesTable = null;
		}
		if ( _attributesTable != null ) {
			_attributesTable.getActionMap().clear();
			_attributesTable.removeMouseListener(this);
			_attributesTable.removeKeyListener(this);
			// Same for the attributes header, which drops the auto-scroll drag listener.
			MouseMotionListener[] listeners = _attributesTable.getTableHeader().getMouseMotionListeners(); 

            for (final MouseMotionListener listener: listeners) { 
                _attributesTable.getTableHeader().removeMouseMotionListener(listener); 
            }

			_attributesTable.dispose();
			_attributesTable = null;
		}
		if(m_wherePanel != null) {
			m_wherePanel.dispose();
			m_wherePanel.removeAll();
			m_wherePanel = null;
		}
		if(tablePanel != null) {
			tablePanel.removeAll();
			tablePanel = null;
		}
		// Unregisters the viewport change listener that addScrollPaneChangeListener may have
		// added.
		_jsp.getRowHeader().removeChangeListener(this);
		_jsp.removeAll();
		if(_tableModel != null) {
			_tableModel.removeTableModelListener(this);
		}
		_tableModel = null;
		if(_variablesModel != null) {
			_variablesModel.dispose();
		}
		_variablesModel = null;

        VisualUtilities.destroyPopupMenu(popup);
        popup = null;
		VisualUtilities.removeMenuItemActions(menuItemPrint);
		menuItemPrint = null;

		if (m_dataTableFilter != null)
		{
			// Detaches the data filter from its data model so the model no longer refers back to
			// this component.
			SILKUtilities.detachFromDataModel(m_dataTableFilter);
			m_dataTableFilter = null;
		}
		if(variablesColumnSelectorPanel != null)
		{
			variablesColumnSelectorPanel.dispose();
			variablesColumnSelectorPanel.removeAll();
			variablesColumnSelectorPanel = null;
		}
		if (_splitPane != null)
        {
            _splitPane.removeAll();
            _splitPane = null;
        }
	}

    public void setReadOnly( boolean readOnly ) {
		// Read-only state lives in the table model, so both tables follow it.
		_tableModel.setReadOnly( readOnly );
    }

    public boolean isReadOnly(){
		return _tableModel.isReadOnly();
    }

	/**
	 * Sorts by the header column that was clicked. Clicks on the table bodies, clicks while
	 * disabled, clicks outside a column, and clicks that end a resize or column drag are ignored.
	 */
	public void mouseClicked(MouseEvent e) {
		Object source = e.getSource();
		// skip the sorting if clicked on table components
		if(source == _attributesTable || source == _namesTable){
			return;
		}

        if (!_isEnabled)
        {
            return;
        }

		try{
			JTableHeader header = (JTableHeader)source;

			int col = header.columnAtPoint(e.getPoint());

			// The index is checked against the attributes table's column count whichever header
			// was clicked.
			if(col < 0 || col > _attributesTable.getColumnCount() - 1) {
				return;
			}

			TableColumn tc = header.getResizingColumn();
			if ( tc != null ) {
				return;
			}

			tc = header.getDraggedColumn();
			if ( tc != null) {
				return;
			}

			tc = header.getColumnModel().getColumn(col);

			// Only columns with a SortButtonRenderer can be sorted; it shows the column as pressed
			// while the sort runs.
			SortButtonRenderer renderer = (SortButtonRenderer)tc.getHeaderRenderer();
			if(renderer == null){
				return;
			}

			renderer.setPressedColumn(col);
			header.repaint();

			// A cell edit in progress is stopped first so the sort does not reorder rows under an
			// open editor.
			if(header.getTable().isEditing()){
				header.getTable().getCellEditor().stopCellEditing();
			}

			boolean desc = false;


			String columnName = tc.getIdentifier().toString();

			String currentlySortedColumn = _tableModel.getSortedColumnId();

			// Clicking the column that is already sorted ascending (sort order 1) sorts it
			// descending; any other click, including one on a new column, sorts ascending.
			if ( columnName.equals( currentlySortedColumn ) ) {

				int currentSortOrder = _tableModel.getSortOrder();
				// currently ascending, so sort descending
				if ( currentSortOrder == 1 ) {
					desc = true;
				}
			}

			// A sort failure goes to the shared exception handler, and the pressed state is still
			// cleared after it.
			try{
				_tableModel.sort(columnName, desc);
			}catch(Throwable ex){
				ExceptionHandler.handle(ex);
			}

			renderer.setPressedColumn(-1);

			_namesHeader.repaint();
			_attributesHeader.repaint();

		}catch(Throwable t){
			t.printStackTrace();
		}
	}

	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
	}

	/**
	 * Shows the popup at the pointer, using the component that got the event as the origin.
	 */
	private void maybeShowPopup(MouseEvent e) {
		if (e.isPopupTrigger())
		{
		   popup.show(e.getComponent(),
	              e.getX(), e.getY());
		}
	}

	/**
	 * Handles presses on the two tables only.
	 */
	public void mousePressed(MouseEvent e) {

	        Object source = e.getSource();
		if(source == _attributesTable || source == _namesTable) {
		} else {
		    return;
		}
		// A press on the name table ends any edit in the attributes table and does nothing more.
		if(!(source instanceof VariablesTable)){
			if(_attributesTable.isEditing()){
				_attributesTable.getCellEditor().stopCellEditing();
			}
			return;
		}
		int sel_length = 0;

		int s_col = _attributesTable.getSelectedColumn();
		if (s_col < 0)
			return;
		// For a column drawn by MetaDataCell, a press on one of the rows saved in prevRows
		// restores that whole saved selection, so a click on a selected row keeps a multi-row
		// selection. For example, with rows {2,5,7} saved, a press on row 5 selects 2, 5 and 7
		// again.
		source = _attributesTable.getColumnModel().getColumn(s_col).getCellRenderer();
	    if ( source instanceof MetaDataCell ) {
	    	int current_row = _attributesTable.getSelectedRow();
	    	boolean hasPrevious = false;
	    	if (prevRows != null) {
	    		sel_length = prevRows.length;
	    		for(int k =0; k < sel_length; k++) {
	    			if (prevRows[k] == current_row)
	    				hasPrevious = true;
	    		}
	    	}
	    	// A press on a row outside the saved set leaves the new single selection as it is.
	    	if (hasPrevious == false)
	    	    return;
	    	// restore the previous multi-row selection
	    	if (sel_length > 0) {
		    	_attributesTable.getSelectionModel().clearSelection();
		    	for (int j =0; j < sel_length; j++) {
		    		_attributesTable.getSelectionModel().addSelectionInterval(prevRows[j], prevRows[j]);
		    	}
		    	// Passes the restored rows to the table as well.
		    	_attributesTable.setPreviousRows(prevRows);
	         }
	    }
	}

	public void mouseReleased(MouseEvent e) {
		Object source = e.getSource();
		if(source == _attributesTable || source == _namesTable) {
		} else {
		    return;
		}

		if(!(source instanceof VariablesTable)){
			if(_attributesTable.isEditing()){
				_attributesTable.getCellEditor().stopCellEditing();
			}
		}

		// Saves the selection as it stands after every release on either table, ready for the next
		// mousePressed.
		prevRows = _attributesTable.getSelectedRows();
		_attributesTable.setPreviousRows(prevRows);


		// The popup check runs on release, the point where some platforms report the popup
		// trigger.
		maybeShowPopup(e);
	}

	/**
	 * Called when the row header viewport scrolls, so the main vertical scroll bar can be set to
	 * match.
	 */
	public void stateChanged(ChangeEvent e) {
        JViewport jvViewport = (JViewport) e.getSource();
        int iExtent = jvViewport.getExtentSize().height;
        int iMax = jvViewport.getViewSize().height;
        // Clamps the offset to the range 0 to viewSize - extent. With a view 1000 high, extent 300
        // and offset 800, the bar is set to 700.
        int iValue = Math.max(0, Math.min(jvViewport.getViewPosition().y, iMax - iExtent));
        // Synchronize the scroll pane and row header scroll bar.
        if (jvViewport == _jsp.getRowHeader()) {
            _jsp.getVerticalScrollBar().setValues(iValue,iExtent,0,iMax);
        }
        // Synchronize the row header and scroll pane scroll bar.
        _jsp.getVerticalScrollBar().setValues(iValue,iExtent,0,iMax);
	}

	public boolean isEditorEditing(){
		return _attributesTable.isEditing();
	}

	public int getSelectedRowCount(){
		return _attributesTable.getSelectedRowCount();
	}

    /**
     * Delegates to the attributes table; the maps describe each selected row.
     */
    public Map[] getSelectedMetadata(){
    	return _attributesTable.getSelectedMetadata();
    }

	public String[] getVariableNames(){
		return _attributesTable.getVariableNames();
	}

	/**
	 * Reads from the name table; because the selection model is shared, it gives the same result
	 * as the attributes table.
	 */
	public int getSelectedRow(){
		return _namesTable.getSelectedRow();
	}

	public boolean isRowSelected(int row){
		return _namesTable.isRowSelected(row);
	}

	public int getRowCount(){
		return _namesTable.getRowCount();
	}

	public int[] getSelectedRows(){
		return _attributesTable.getSelectedRows();
	}

	public JTable getTable(){
		return _attributesTable;
	}

	public void addTableModelListener(TableModelListener listener){
		_tableModel.addTableModelListener(listener);
	}

	public void removeTableModelListener(TableModelListener listener){
		_tableModel.removeTableModelListener(listener);
	}

	/**
	 * Listeners go on the shared selection model, so they hear selection changes made in either
	 * table.
	 */
	public void addListSelectionListener(ListSelectionListener listener){
		_namesTable.getSelectionModel().addListSelectionListener(listener);
	}

	public void removeListSelectionListener(ListSelectionListener listener){
		_namesTable.getSelectionModel().removeListSelectionListener(listener);
	}

	public void setSelectionMode(int mode){
		_namesTable.getSelectionModel().setSelectionMode(mode);
	}

	public int getSelectionMode(){
		return _namesTable.getSelectionModel().getSelectionMode();
	}

	public String[] getSelectedVariables() {
		return _attributesTable.getSelectedVariables();
	}

	public void addRowSelectionInterval(int index0, int index1){
		_namesTable.addRowSelectionInterval(index0, index1);
	}

	public void setRowSelectionInterval(int index0, int index1){
		_namesTable.setRowSelectionInterval(index0, index1);
	}

	/**
	 * The OnModel variants use the selection model directly and bypass JTable's row-index checks.
	 */
	public void addRowSelectionIntervalOnModel(int index0, int index1){
		_namesTable.getSelectionModel().addSelectionInterval(index0, index1);
	}

	public void setRowSelectionIntervalOnModel(int index0, int index1){
		_namesTable.getSelectionModel().setSelectionInterval(index0, index1);
	}

	public void clearSelection(){
		_namesTable.getSelectionModel().clearSelection();
	}

	/**
	 * Returns the index of the first attribute whose name equals strColName with case ignored
	 * (both upper-cased), or -1 for null or no match.
	 */
	public int indexOfColumnName(String strColName) throws PlatformException,ApplicationException{
		int colIndex = -1;
		if (strColName == null)
			return colIndex;
		for (int i = 0; i < _variablesModel.getColumnCount(); i++){
			String attrname = _variablesModel.getAttributeName(i);
			if (strColName.toUpperCase().equals(attrname.toUpperCase())){
				colIndex = i;
				break;
			}
		}
		return colIndex;
	}
        
	/**
	 * Scrolls the attributes table so the selected row is visible. It acts only when the table
	 * sits directly in a viewport.
	 */
	public void scrollTableToVisibleRow() {
		int selectedRowIndex = _attributesTable.getSelectedRow();
		if(_attributesTable.getParent() instanceof JViewport) {
	 		JViewport viewport = (JViewport)_attributesTable.getParent();
	         // Targets the selected row and converts the rectangle to viewport coordinates before
	         // scrolling.
	         Rectangle rect = _attributesTable.getCellRect(selectedRowIndex, 0, true);
	         Point pos = viewport.getViewPosition();
	         // getCellRect is in table coordinates, but the viewport's scrollRectToVisible expects
	         // coordinates relative to its visible area, so the view position is subtracted first.
	         rect.translate(-pos.x,-pos.y);
	         viewport.scrollRectToVisible(rect);
	         viewport.revalidate(); 
		}
	}
	

	public void setValueAt( Object value, int r, int c ) throws ApplicationException,PlatformException{
		_tableModel.setValueAt( value, r, c );
		// Fires both a cell update and a row update for row r.
		_tableModel.fireTableCellUpdated(r, c);
		// Display update is needed.
		_tableModel.fireTableRowsUpdated(r,r);
	}

	public Object getValueAt( int r, int c ) throws ApplicationException,PlatformException{
		return _tableModel.getValueAt( r, c );
	}

    /**
     * setRowHeaderView reuses the existing row header viewport, so one registration lasts for the
     * component's lifetime; the flag stops a second one.
     */
    private void addScrollPaneChangeListener(){
        if (!added)
        {
            _jsp.getRowHeader().addChangeListener(this);
            added = true;
        }
    }

	public void tableChanged(TableModelEvent evt) {
        evt.getLastRow();
	}

	/**
	 * A simplest way to refresh table: the column identifiers and the
	 * views of the scroll pane are reset every time.
	 */
	private void refreshTable(){
        // Reset table column identifiers, in case they were lost.
        for (int i = 0; i < _varFilterColModel.getColumnCount(); i++)
        {
            TableColumn tc = _varFilterColModel.getColumn(i);
            Object attrname = _variablesModel.getVariableAttribute(i);
            tc.setIdentifier(attrname);
        }
        // When more than one column remains, the first column is taken out of the filter model.
        if (_varFilterColModel.getColumnCount() > 1)
        {
            _varFilterColModel.removeColumn(_varFilterColModel.getColumn(0));
        }
        // Get the state of the column filter panel and reset the data filters
        activateColumnFilters(true);
        // Same view choice as the constructor: names alone when no attribute column is visible,
        // otherwise attributes with names as the row header.
        if(_varFilterColModel.getColumnCount(true) == 0)
        {
            _jsp.setViewportView(_namesTable);
        }
        else
        {
            _jsp.setViewportView(_attributesTable);
            _jsp.setRowHeaderView(_namesTable);
            _jsp.setCorner(JScrollPane.UPPER_LEFT_CORNER,_namesHeader);
            addScrollPaneChangeListener();
        }
    }

    private void refreshWherePanel(){
        // Only a visible where panel is told that the filter changed; with the filter hidden,
        // nothing happens.
        if (m_wherePanel != null && _isFilterVisible)
        {
        	// notify the where panel that the data filters have been set
			m_wherePanel.dataFilterChanged(new DvrDataFilterEvent(4));
            m_wherePanel.validate();
            m_wherePanel.repaint();
        }
    }

	/**
	 * Despite the name, the listener goes on the name table body, not on its header.
	 */
	public void addVariableNameHeaderMouseListener(MouseListener mouseListener){
		_namesTable.addMouseListener(mouseListener);
	}

	public void removeVariableNameHeaderMouseListener(MouseListener mouseListener){
		_namesTable.removeMouseListener(mouseListener);
	}

	public void keyPressed(KeyEvent e) {

	}
	public void keyReleased(KeyEvent e) {
		// Shift+Up/Down extends the selection from the keyboard, so the new rows are saved just as
		// a mouse release saves them.
		if( e.isShiftDown() && ((e.getKeyCode() == KeyEvent.VK_DOWN) || (e.getKeyCode() == KeyEvent.VK_UP)))
		{
			prevRows = _attributesTable.getSelectedRows();
			_attributesTable.setPreviousRows(prevRows);
		}
	}
	public void keyTyped(KeyEvent e) {

	}

    /**
     * Method to return the change state of the model
     * @return <code>true</code> if the data has been changed
     *                  false if not
     */
    public boolean isModified()
    {
    	return _tableModel.isModified();
    }

   /**
    * Sets the category type and, the first time, the default filter action, then enables each
    * category button only if its category has data. HashMap order does not matter because each key
    * is handled on its own.
    */
   private void activateColumnFilters(boolean firstTime)
   {

	   	_varFilterColModel.setCategoryType();
	    if (firstTime){
		    _varFilterColModel.setDefaultColumnFilterAction();
		}
        // Category keys used by the column selector buttons; the same four appear in
        // enableComponent.
        String[] filters =
        {
                "Label", "Mining",
                "Basic", "Statistics"
        };
        HashMap<String, Boolean> filterStatus = _varFilterColModel.hasFilterData(filters);
        Set<String> keys = filterStatus.keySet();
        Iterator<String> iter = keys.iterator();

        while (iter.hasNext())
        {
            String key = iter.next();
            variablesColumnSelectorPanel.enableFilter(key, filterStatus.get(key).booleanValue());
        }
    }

   /**
    * radio button layout to display select rows for printing or to print entire table
    * @return the panel holding the radio buttons
    */
    public JPanel getRadioPanel()
    {
		// Builds new radio buttons on each call and stores them in fields, so print() reads the
		// buttons from the dialog it just showed. "Whole table" is selected by default.
		ButtonGroup buttonGroup = new ButtonGroup();
		btnSelection = new JRadioButton(RB.getString("message.variablescomponent.selectrowsforprinting.txt"));
		btnWholeTable = new JRadioButton(RB.getString("message.variablescomponent.printtable.txt"));
		buttonGroup.add(btnSelection);
		buttonGroup.add(btnWholeTable);
		//set a default selection
		buttonGroup.setSelected(btnWholeTable.getModel(),true);
		// putting radio buttons in a panel
		JPanel pnlRadio = new JPanel();
		pnlRadio.setLayout(new BoxLayout(pnlRadio, BoxLayout.Y_AXIS));
		pnlRadio.add(btnSelection);
		pnlRadio.add(btnWholeTable);
		return pnlRadio;
	}

    /**
     * print method
     */
    public void print()
    {
        // With no rows selected the user picks between whole table and selection; picking
        // selection ends the print because there is nothing selected to print.
        if (_attributesTable.getSelectedRowCount() == 0)
		{
		    JOptionPane.showConfirmDialog(SwingUtilities.windowForComponent(this), getRadioPanel(), RB.getString("title.variablescomponent.selectrows.txt"), JOptionPane.DEFAULT_OPTION);
		    if (btnSelection.isSelected())
			{
		        return;
			}
		}
		PrinterJob printerJob =PrinterJob.getPrinterJob();
		printerJob.setPrintable( this);
		try
		{
		     // Printing starts only if the user accepts the printer dialog.
		     if (printerJob.printDialog())
		     {
		         // The flag is reset after the job so the next print recomputes the layout, which
		         // may have changed since.
		         printerJob .print();
		         //we need to reset the pageinfoCalculated flag before next print() call.
			    pageinfoCalculated = false;
		     }
		}
		catch (Exception e)
		{
			// Reset on failure too, so a failed job leaves no stale layout behind.
			pageinfoCalculated = false;
			ExceptionHandler.handle(e);
	    }
	}

    /**
     * Overwritten method to meet the java.awt.Printable implementation
     */
    public int print(Graphics g, PageFormat pageFormat, int pageIndex)
    								throws PrinterException
    {
		Graphics2D g2 = (Graphics2D)g;

		if ( !pageinfoCalculated )
		{
			getPageInfo(g, pageFormat);
		}

		if ( pageIndex >= totalNumPages )
		{
			return Printable.NO_SUCH_PAGE;
		}

		// The row page moves forward only when the page index changes, so a second call for the
		// same page draws the same part again. It cycles from 0 to rowSplitSize - 2.
		if ( prevPageIndex != pageIndex )
		{
			subPageIndex ++;
			if ( subPageIndex == rowSplitSize - 1 )
			{
				subPageIndex = 0;
			}
		}
		g2.translate(pageFormat.getImageableX(),
		pageFormat.getImageableY());

		// Pages run through all row pages of one column slice before the next slice. With 3 row
		// pages, pages 0 to 2 are slice 0 and pages 3 to 5 are slice 1.
		int colIndex = (pageIndex/(rowSplitSize-1));
		printTablePart(g2, pageFormat, subPageIndex, colIndex);

		prevPageIndex = pageIndex;

		return Printable.PAGE_EXISTS;
	}

	/**
	 * A  method retrieves the memory information for the table and to be printed,
	 */
    public void getPageInfo( Graphics g, PageFormat pageFormat )
    {
		subTableSplit = null;
		subTableSplitSize = 0;
		subPageIndex = 0;
		prevPageIndex = 0;

		fontHeight=g.getFontMetrics().getHeight();
		fontDesent=g.getFontMetrics().getDescent();

		tableHeader = _attributesTable.getTableHeader();
		double headerWidth = tableHeader.getWidth();
		headerHeight = tableHeader.getHeight() +
					   _attributesTable.getRowMargin();
		pageHeight = pageFormat.getImageableHeight();
		pageWidth = pageFormat.getImageableWidth();


		// With a selection, only the first contiguous block of selected rows is printed, starting
		// at the first selected row; otherwise the whole table height from the top.
		if (_attributesTable.getSelectedRowCount() >0)
		{
		int rowCount = getFirstSelectionCount(_attributesTable.getSelectedRows());
		selectedPortionHeight = rowCount * _attributesTable.getRowHeight() ;
		selectionPortionStart = _attributesTable.getSelectedRows()[0] * _attributesTable.getRowHeight();
		}
		else
		{
			selectedPortionHeight = _attributesTable.getHeight() ;
			selectionPortionStart = 0;
		}

		double tableWidth = _attributesTable.getColumnModel()
									  .getTotalColumnWidth();

		fixedTableWidth = _namesTable.getColumnModel().getTotalColumnWidth();

		tableHeight = _attributesTable.getHeight();
		rowHeight = _attributesTable.getRowHeight();
		// Leaves space for the header and two font lines for the page number. Example: a page 648
		// high, header 20 and font 14 leave 600, which rounds down to 592 with 16-pixel rows (37
		// rows).
		tableHeightOnFullPage =(int)(pageHeight-headerHeight-fontHeight*2);

		tableHeightOnFullPage = (tableHeightOnFullPage/rowHeight)*rowHeight;

		TableColumnModel tableColumnModel
				= tableHeader.getColumnModel();
		int columns = tableColumnModel.getColumnCount();
		tableColumnModel.getColumnMargin();
		// room for a leading zero and a split after every column
		int[] temp = new int[columns + 2];
		int columnIndex = 0;
		temp[subTableSplitSize] = 0;
		int totalColumnWidth = 0;
		int columnWidth;
		// Packs columns into slices that fit the page beside the fixed name column. Example: page
		// width 500, name width 100, four 150-wide columns give boundaries [0, 300, 600], that is
		// two slices of two columns each.
		for(; columnIndex < columns; columnIndex++) {
			columnWidth =  tableColumnModel.getColumn(
											columnIndex).getWidth();
			// A column that does not fit closes the current slice and starts the next one.
			if ( (totalColumnWidth+columnWidth+fixedTableWidth)
														  > pageWidth ) {
				temp[subTableSplitSize+1] = temp[subTableSplitSize]
				                            + totalColumnWidth;
				totalColumnWidth = columnWidth;
				subTableSplitSize++;
			} else {
				totalColumnWidth += columnWidth;
			}
		}
		// Closes the last, partly filled slice.
		if( totalColumnWidth > 0 ) {
			temp[subTableSplitSize+1] = temp[subTableSplitSize]
										+ totalColumnWidth;
			subTableSplitSize++;
		}
		// Adds one for the leading 0, so subTableSplitSize counts boundaries (slices + 1).
		subTableSplitSize++;
		subTableSplit = new int[subTableSplitSize];
		for(int i=0;i<subTableSplitSize;i++){
			subTableSplit[i]=temp[i];
		}

		// Full row pages, plus one if at least one row is left over. Example: 1000 pixels of rows
		// with 592 per page give 1, and the remainder 408 adds one, so 2. With 2 slices that makes
		// 4 pages and rowSplitSize 3.
		totalNumPages = selectedPortionHeight/
						tableHeightOnFullPage;

		// If some rows are left over for a partial last page,
		// add that page to the row-split pages.
		if ( selectedPortionHeight%tableHeightOnFullPage >= rowHeight
														) {
			totalNumPages += 1;
		}
		rowSplitSize = totalNumPages+1;
		totalNumPages = totalNumPages *
							(subTableSplitSize - 1);
		pageinfoCalculated = true;
	}

	/**
	 * A method prints a certain page of the given pageIndex.
	 */
	public void printTablePart(Graphics2D g2, PageFormat pageFormat,
								           int rowIndex, int columnIndex){

		String pageNumber = RB.getString("message.variablescomponent.page.txt") + (rowIndex+1);
		if ( subTableSplitSize > 1 ) {
			pageNumber += "-" + (columnIndex+1);
		}
		// The slice's left and right pixel edges in the attributes table.
		int pageLeft = subTableSplit[columnIndex];
		int pageRight = subTableSplit[columnIndex + 1];
		int pageWidth = pageRight-pageLeft;

		g2.drawString( pageNumber,
				  pageWidth/2-5,
				  (int)(pageHeight-fontHeight));

		// The last row page may be shorter. Example: 1000 selected pixels, 592 per page and row
		// page 1 give min(592, 408) = 408.
		double clipHeight = (double) Math.min(
								   tableHeightOnFullPage,
								   selectedPortionHeight
								   -rowIndex*tableHeightOnFullPage);

		g2.setClip(0, 0, fixedTableWidth,
										headerHeight);
		_namesTable.getTableHeader().paint(g2);
		// Shifts down past the header, then up by the row offset, so the first row of this page
		// paints just under the header.
		g2.translate(0,headerHeight);
		g2.translate(0,
				-(tableHeightOnFullPage*rowIndex +selectionPortionStart));
		g2.setClip(0, tableHeightOnFullPage*rowIndex +selectionPortionStart,fixedTableWidth, (int)clipHeight);
		_namesTable.paint(g2);
		// Moves right so the slice's left edge lands just after the name column, and back up to
		// the page top for the slice header.
		g2.translate(-subTableSplit[columnIndex]+fixedTableWidth,
				-headerHeight + (tableHeightOnFullPage*rowIndex +selectionPortionStart));

		g2.setClip(pageLeft, 0, pageWidth,
										headerHeight);
		tableHeader.paint(g2);
		g2.translate(0,headerHeight);
		g2.translate(0,
				-(tableHeightOnFullPage*rowIndex +selectionPortionStart));

		// The clip keeps only the slice's columns and this page's rows of the attributes table.
		g2.setClip(pageLeft,
				tableHeightOnFullPage * rowIndex+selectionPortionStart,
				pageWidth,
				(int)clipHeight);

		_attributesTable.paint(g2);
	}


	//part of layout
       public void  setColumnFilterAction(ActionEvent  ae)
    {
               _varFilterColModel.setColumnFilterAction(ae);

               refreshWherePanel();
               if( _varFilterColModel.getColumnCount(true) == 0)
               {
                   _jsp.setViewportView(_namesTable);
               }
               else
               {
                   _jsp.setViewportView(_attributesTable);
                   _jsp.setRowHeaderView(_namesTable);
                   _jsp.setCorner(JScrollPane.UPPER_LEFT_CORNER,_namesHeader);
                   addScrollPaneChangeListener();

               }

	}

       /**
        * Counts the contiguous run at the start of the sorted rows array. Example: rows [3, 4, 5,
        * 9] give 3. It assumes at least one selected row, and the bound comes from the table's
        * selected row count.
        */
       public int  getFirstSelectionCount(int[] rows)
    {
    	   int index = 1;

    	   while (index < _attributesTable.getSelectedRowCount()
    			   && rows[index] == rows[index-1] + 1){
    		   index++;
    	   }

    	   return index;
	}

       /**
        * Puts a tab-separated text on the system clipboard: a header line with the name column's
        * label and the visible attribute labels, then one line per selected row with its name and
        * visible attribute values. With no rows selected only the header line is copied.
        */
       public void copy()
    {
    	StringBuffer sbf = new StringBuffer();
    	// check how many columns in attributes tableModel
    	int numcols = _varFilterColModel.getColumnCount(true);
    	int sRow = 0;
    	// Get selected rows and the count
    	int[] selRows = _attributesTable.getSelectedRows();
    	int numrows = selRows.length;

    	// first append the column name which in this case is the first/zeroth column in _variableModel
    	sbf.append(_variablesModel.getAttributeName(0));
		sbf.append("\t");

    	// from filter columnModel get the user visible names and append them
		//since the attributeTable doesnot have the column zero we have to append it separately
		for(int i =1; i < numcols+1;i++)
    	{
			sbf.append(_varFilterColModel.getVisibleAttribute(i));
			if(i < numcols)
				sbf.append("\t");
   		}

    	sbf.append("\n");

    	//append all the names selected and their attributes
    	//from names selected get the name append it and get row of selection go over all the attributes
    	// append them until all selection are captured
    	for(int i = 0; i < numrows; i++)
    	{
    		sRow = selRows[i];
    		// The name comes from model column 0; the attribute values come from the attributes
    		// table's view columns, so they follow the visible column order.
    		sbf.append(_tableModel.getValueAt(sRow, 0));
   			sbf.append("\t");

    		//loop over number of columns
    		for(int j = 0; j < numcols ; j++)
    		    {
    			    sbf.append(_attributesTable.getValueAt(sRow, j));

    			    if(j < numcols-1)
    			    {
    			        sbf.append("\t");
    			    }
    		    }
    		sbf.append("\n");
    	}

    	StringSelection stsel = new StringSelection( sbf.toString());
		Clipboard system = Toolkit.getDefaultToolkit().getSystemClipboard();
		// The StringSelection is passed as both contents and owner.
		system.setContents(stsel, stsel);
    }

    public void enableFilter(String filter, boolean isEnabled)
    {
        variablesColumnSelectorPanel.enableFilter( filter, isEnabled);
    }

    public void selectFilter(String filter, boolean isSelected)
    {
        variablesColumnSelectorPanel.selectFilter( filter, isSelected);
    }

    /** Applies the filters as they are selected now. */
    public void applyFilter()
    {
        variablesColumnSelectorPanel.applyFilters();
    }

    /**
     * Enable/disable drag in variable name column
     * @param isEnable
     */
    public void enableNameColumnDrag(boolean isEnable)
    {
        // A new transfer handler is installed on each enable; disabling turns dragging off but
        // keeps the handler.
        _namesTable.setDragEnabled(isEnable);
        if(isEnable)
        {
            _namesTable.setTransferHandler(new NameVariableTransferHandler());
        }
    }

    /**
     * Export-only handler for dragging variable names out: it offers the names as a string and
     * refuses every import.
     */
    private class NameVariableTransferHandler extends TransferHandler
    {

        @Override
        public int getSourceActions(JComponent c)
        {
            return TransferHandler.COPY_OR_MOVE;
        }


        @Override
        public boolean canImport(JComponent comp, DataFlavor[] transferFlavors)
        {
            return false;
        }


        @Override
        public Transferable createTransferable(JComponent comp)
        {
                // Sends the selected names as one space-separated string.
                return new StringSelection(getDraggedNames());
        }


        @Override
        public void exportDone(JComponent c, Transferable contents, int action)
        {
        }

        @Override
        public boolean importData(JComponent c, Transferable contents)
        {
            return false;
        }

    }

    /**
     * Joins the trimmed names of the selected rows with single spaces. It returns "" when nothing
     * is selected, and also when reading a row throws IllegalArgumentException.
     */
    public String getDraggedNames()
    {
        try
        {
            int[] rows = this.getSelectedRows();
            if(rows == null || rows.length == 0)
                return "";
            StringBuilder variableStr = new StringBuilder();
            Object value = null;
            for (int rowCnt = 0; rowCnt < rows.length; rowCnt++)
            {
                if(rowCnt > 0)
                    variableStr.append(" ");
                value = this._namesTable.getValueAt(rows[rowCnt], 0);
                // A null name adds an empty entry, and the final trim removes spaces left at
                // either end.
                variableStr.append(value == null? "" : (value.toString().trim()));
            }
            return variableStr.toString().trim();
        }
        catch (IllegalArgumentException e)
        {
            return  "";

        }
    }

    public void validateAllRows() throws VariablesRuleException
    {
        _tableModel.validateAllRows();
        return;
    }

    /**
     * Maps each category key to whether its columns hold data.
     */
    public HashMap<String, Boolean> hasDataForCategory(String[] filters)
    {
        return _varFilterColModel.hasFilterData(filters);
    }

    /**
     *
     * @param flag
     */
    public void setColumnFilterDisplayed(boolean flag)
    {
        _varFilterColModel.setColumnFilterDisplayed(flag);

    }

    /**
     * hide the columnfilter panel
     */
    public void hideColumnFilter()
    {
        tablePanel.remove(variablesColumnSelectorPanel);
        _varFilterColModel.setAllColumnsVisible();

        for (int i = 0; i < _varFilterColModel.getColumnCount(); i++)
        {
            TableColumn tc = _varFilterColModel.getColumn(i);
            Object attrname = _variablesModel.getVariableAttribute(i);
            tc.setIdentifier(attrname);
        }
        if( _varFilterColModel.getColumnCount(true) == 0)
        {
            _jsp.setViewportView(_namesTable);
        }
        else
        {
            _jsp.setViewportView(_attributesTable);
            _jsp.setRowHeaderView(_namesTable);
            _jsp.setCorner(JScrollPane.UPPER_LEFT_CORNER,_namesHeader);
            addScrollPaneChangeListener();
        }
    }

    /**
     * Enable/disable the variables component
     * @param isEnabled
     */
    public void enableComponent(boolean isEnabled)
    {
        _isEnabled = isEnabled; // saving the value for mouse click

        String[] filters =
        {
                "Label", "Mining",
                "Basic", "Statistics"
        };
        for (int cnt = 0; cnt < filters.length; cnt++)
        {
            if(isEnabled)
            {
                HashMap<String, Boolean> dataStatus = hasDataForCategory(filters);
                if(dataStatus.get(filters[cnt]).booleanValue())
                {
                    variablesColumnSelectorPanel.enableFilter(filters[cnt], isEnabled); //if the column has data enable button
                }

            }
            else
            {
                variablesColumnSelectorPanel.enableFilter(filters[cnt], isEnabled);//disable all buttons
            }
        }
        if (m_wherePanel != null)
        {
            m_wherePanel.buttons.applyButton.setEnabled(isEnabled);
            m_wherePanel.buttons.resetButton.setEnabled(isEnabled);
        }
        _namesHeader.setEnabled(isEnabled);
        _attributesHeader.setEnabled(isEnabled);

    }

    /**
     * Leaves the Ctrl+C copy and the popup's copy item in place.
     */
    public void removePrintMenuItem()
    {
      popup.remove(menuItemPrint);
    }
}
