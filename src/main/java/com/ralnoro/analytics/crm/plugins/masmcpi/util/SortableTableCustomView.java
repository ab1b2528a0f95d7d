/*
 * Wraps an MATable in a scroll pane as a console custom view for a category node and links table
 * events to the surrounding MainConsole. A finished selection refreshes the console's menu bar and
 * toolbar. Keys move the selection or run a DeleteAction, and mouse events open a context menu or
 * call showProperties on a double click. Subclasses supply behaviour by overriding the hooks
 * toolTipText, getToolBarActions, getContextMenuActions and showProperties, which here return null
 * or do nothing. getSelectedItems maps selected view rows back to model order, so a caller's item
 * list can be indexed correctly after the table is sorted.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.util;

import com.ralnoro.analytics.crm.app.table.MATable;
import com.ralnoro.analytics.crm.plugins.masmcpi.AbstractMACategoryNode;
import com.ralnoro.console.ConsoleInterface;
import com.ralnoro.console.plugins.CustomViewInterface;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.console.plugins.PluginChangeEvent;
import com.ralnoro.console.visuals.DeleteAction;
import com.ralnoro.console.visuals.MainConsole;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * Sortable Table Custom View.
 */
public class SortableTableCustomView extends JPanel implements CustomViewInterface, ListSelectionListener {
    /**
     * The node that the custom view represents
     */
    protected AbstractMACategoryNode _node;
    /**
     * The jtable.
     */
    protected MATable _table;

    /**
     * Constructor
     *
     * @param node the node for which a custom view is required.
     * @param tableModel the table model for the node for which a custom view is required.
     */
    public SortableTableCustomView(AbstractMACategoryNode node, TableModel tableModel) {

    	// Passes a null column model, leaving the choice of columns to MATable.
    	this(node, tableModel, null);
    }

    /**
     * Tooltip text.
     */
    public String toolTipText(MouseEvent event) {
    	// A null result means the table shows no tooltip; subclasses override this to supply
    	// per-cell text.
    	return null;
    }

    /**
     * Constructor
     *
     * @param node the node for which a custom view is required.
     * @param tableModel the table model for the node for which a custom view is required.
     * @param colModel the table column model for the node.
     */
    public SortableTableCustomView(AbstractMACategoryNode node, TableModel tableModel, TableColumnModel colModel) {

    	this._node = node;
    	// The anonymous subclass sends every table tooltip request to toolTipText, so overriding
    	// that one method in a subclass changes the table's tooltips.
    	this._table = new MATable(tableModel, colModel) {
    		public String getToolTipText(MouseEvent event) {
    			return SortableTableCustomView.this.toolTipText(event);
    		}
    	};
    	// The table is created first because both setup steps use it, and layoutUi copies its
    	// background colour.
    	initalizeUi();
    	layoutUi();
    }

    /**
     * Method addFocusListener.
     *
     * @param listener FocusListener
     */
    @Override
    public void addFocusListener(FocusListener listener) {
    	super.addFocusListener(listener);
    	// Before the constructor assigns _table the field is null, so a call made then only
    	// registers the listener on the panel.
    	if( _table != null ){
    		_table.addFocusListener(listener);
    	}
    }

    /**
     * initalizeUi
     */
    private void initalizeUi(){
    	_table.addKeyListener(new TableKeyListener());
        _table.setColumnSelectionAllowed(false);
        // Registering this view makes valueChanged run on every selection change, which keeps the
        // console's menus in step with the table.
        _table.getSelectionModel().addListSelectionListener(this);
        _table.addMouseListener(new TablePopupMenuMouseListener());
        _table.setShowGrid(false);
        _table.setBorder(null);
    }

    /**
     * layoutUi
     */
    private void layoutUi(){
    	setLayout( new BorderLayout() );

    	JScrollPane ps = new JScrollPane(_table);
    	// Giving the viewport the table's colour makes the empty area below the last row match the
    	// rows.
    	ps.getViewport().setBackground(_table.getBackground());

    	ps.getViewport().setBorder(null);
    	add(ps, BorderLayout.CENTER );
    }

    /**
     * showProperties
     */
    protected void showProperties(){
    }

    /**
     * refreshTable
     */
    public void refreshTable(){
        _table.refreshTable();
    }

    /**
     * getNode
     */
    public NodeInterface getNode(){
        return _node;
    }

    /**
     * getComponent
     */
    public java.awt.Component getComponent(){
        return this;
    }

    /**
     * pluginChange
     */
    public void pluginChange( PluginChangeEvent pluginChangeEvent ){
    }

    /**
     * getToolBarActions
     */
     public java.util.List getToolBarActions(){
        return null;
    }

    /**
     * getContextMenuActions
     */
    public java.util.List getContextMenuActions(){
        return null;
    }

    /**
     * getListSelectionModel
     *
     * @return ListSelectionModel
     */
    public ListSelectionModel getListSelectionModel(){
        return _table.getSelectionModel();
    }

    /**
     * getSelectedItems
     *
     * @param items the list of items.
     * @return List
     */
    public List getSelectedItems(List items) {
        List selectedItems = new ArrayList();
        // A null or empty list yields a new empty list rather than null.
        if (items == null || items.size() == 0) {
            return selectedItems;
        }

    	for (int index = 0; index < items.size(); index++) {
    		// Selection indexes are view rows, and the loop only visits indexes below
    		// items.size().
    		if (getListSelectionModel().isSelectedIndex(index)) {
    			// Sorting changes the row order, so the view index is converted back to the model
    			// index. For example, after a reverse sort of five rows, view row 0 may hold model
    			// row 4.
    			int realIndex = _table.convertMARowIndexToMAModel(index);
    			Object item = items.get(realIndex);
    			selectedItems.add(item);
    		}
    	}

    	return selectedItems;
    }

    /**
     * valueChanged
     *
     * @param e ListSelectionEvent
     */
    public void valueChanged(ListSelectionEvent e) {

    	// Events fired while a drag is still adjusting, and events that leave no row selected, are
    	// ignored.
    	if (!e.getValueIsAdjusting() && _table.getSelectedRow() >= 0) {
			// The ancestor is null while the view is not yet placed in a window; otherwise it is
			// cast to MainConsole.
			ConsoleInterface console = (ConsoleInterface) getTopLevelAncestor();
			if (console != null) {
				MainConsole m_console = (MainConsole) console;
				m_console.updateMenuBar(false);
				// getToolBarActions returns null here, so only a subclass that overrides it
				// supplies toolbar actions.
				m_console.updateToolBar(getToolBarActions());
			}
        }
    }

    /**
     * showTablePopupMenu
     */
    protected void showTablePopupMenu(MouseEvent e){
        // The actions come from the getContextMenuActions hook, which returns null unless
        // overridden.
        PopupHelper.showPopupMenu(e, getContextMenuActions());
    }

    //======================================================================================
    // Inner classes
    //======================================================================================

    //------------------------------------------------------------------------------
    /**
     * TableKeyListener
     */
    protected class TableKeyListener extends KeyAdapter {
    	/**
         * The main console
         */
    	MainConsole m_console;

    	/**
    	 * keyPressed
    	 */
    	@Override
    	public void keyPressed(KeyEvent e) {
			// The console is looked up on each key press, so it reflects the window the table is
			// in at that moment.
			ConsoleInterface console = (ConsoleInterface) _table.getTopLevelAncestor();
			m_console = (MainConsole) console;

			ListSelectionModel selectionModel = _table.getSelectionModel();

			switch (e.getKeyCode()) {
				case KeyEvent.VK_TAB: {
					int index = 0;
					if (e.isShiftDown()) {
						// With Shift held, the index stays at the current lead row instead of
						// stepping forward.
						index = selectionModel.getLeadSelectionIndex();
					} else {
						index = selectionModel.getLeadSelectionIndex() + 1;

						int row = _table.getRowCount() - 1;
						// Tab wraps to the first row. For example, with 5 rows and lead row 4,
						// index 5 exceeds the last row 4 and becomes 0; an empty selection also
						// starts at 0.
						if (selectionModel.isSelectionEmpty() || index > row)
							index = 0;
					}
					// Both flags false replace the whole selection with this single row.
					_table.changeSelection(index, 0, false, false);

					break;
				}

				case KeyEvent.VK_ENTER: {
					if (e.isAltDown()) {
					}

					break;
				}

				case KeyEvent.VK_HOME: {
					_table.changeSelection(0, 0, false, false);

					break;
				}

				case KeyEvent.VK_END: {
					_table.changeSelection(_table.getRowCount() - 1, 0, false, false);

					break;
				}

				case KeyEvent.VK_DELETE:
					// The delete action is built with the console resolved above and run with a
					// null event.
					DeleteAction deleteAction = new DeleteAction(m_console);
					deleteAction.actionPerformed(null);
					break;
			}
    	}
    }

    //------------------------------------------------------------------------------
    /**
     * TablePopupMenuMouseListener
     */
    protected class TablePopupMenuMouseListener extends MouseAdapter {
    	/**
         * mouseReleased
         */
        @Override
        public void mouseReleased( MouseEvent event ){
            // Every release is handled, which covers platforms that report the popup trigger on
            // release and also double clicks.
            handleMouseClick( event );
        }

        /**
         * mousePressed
         */
        @Override
        public void mousePressed( MouseEvent event ){
            // A press is handled only when it is the popup trigger, as on platforms that report it
            // on press.
            if( event.isPopupTrigger() ){
                handleMouseClick( event );
            }
        }

        /**
         * handleMouseClick
         */
        private void handleMouseClick( MouseEvent e ){
            int row = _table.rowAtPoint( e.getPoint() );
            // isPopupTrigger is checked on both mouse press and release, because platforms differ
            // in which event reports it.
            if( e.isPopupTrigger() ){
                // A right click inside an existing multi-row selection keeps that selection; a
                // click on an unselected row selects only that row first.
                if( row != -1 && !_table.getSelectionModel().isSelectedIndex( row ) ){
                    _table.getSelectionModel().setSelectionInterval( row, row );
                }
                showTablePopupMenu( e );
            }else if ( e.getClickCount() >= 2 ) {
                if( row != -1 ){
                    showProperties();
                }else{
                    _table.getSelectionModel().clearSelection();
                }
            }
        }
    }

    /**
     * Show or hide a column.
     * @param colName - identifier for the column
     * @param visible - show or hide the column
     */
    public void setColumnVisible(String colName, boolean visible){
    	if (_table != null){
    		// Delegates to the table, which looks the column up by the given identifier.
    		_table.setColumnVisible(colName, visible);
    	}
    }
}
