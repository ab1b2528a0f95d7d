package com.ralnoro.analytics.cmpfuncetsmdl.visuals.me;

import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.WsAbstractAction;
import com.ralnoro.workspace.WsAbstractTablePropertyTab;
import com.ralnoro.workspace.WsTable;
import com.ralnoro.workspace.WsUIUtilities;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The BasicTableTab is a basic tab containing only a table with new and delete buttons.
 * @see com.ralnoro.workspace.WsAbstractTablePropertyTab
 */
public abstract class BasicTableTab extends WsAbstractTablePropertyTab {

	//  Whether or not to show the move up and move down buttons
	private boolean _showArrows = false;

	/**
	 *  Constructs a BasicTableTab without the move up and move down buttons.
	 */
	public BasicTableTab() {
		// Delegates so the default tab hides the move up and move down buttons.
		this(false);
	}

	/**
	 *  Constructs a BasicTableTab.
	 *
	 *@param  showArrows  Whether or not to show the move up and move down buttons
	 */
	public BasicTableTab(boolean showArrows) {
		// Only createButtonsPanel reads this flag. The move buttons are created either way; the
		// flag decides only whether they are placed on the panel.
		_showArrows = showArrows;
	}

	/**
	 *  Creates the panel and buttons for this BasicTableTab.
	 *
	 *@see    #doNew
	 *@see    #doDelete
	 */
	protected void createButtonsPanel() {
		//  Each action for creating, deleting, and moving rows of information
		//  on the table is turned into a tool button.
		m_btnNew = WsUIUtilities.createToolButton(m_actNew);
		m_btnDelete = WsUIUtilities.createToolButton(m_actDelete);
		// All four buttons are built even when the arrows are hidden, so none of the button fields
		// is left null by this method.
		m_btnMoveUp = WsUIUtilities.createToolButton(m_actMoveUp);
		m_btnMoveDown = WsUIUtilities.createToolButton(m_actMoveDown);
		
		//  This is the panel that will hold the buttons.
		m_pnlButtons = new JPanel(new GridBagLayout());
		// One constraints object is reused for every button. GridBagLayout keeps its own copy on
		// each add, so bumping gridy afterwards does not move buttons already added.
		GridBagConstraints gridBagContraints = new GridBagConstraints();
		gridBagContraints.gridx = 0;
		gridBagContraints.gridy = 0;
		// Horizontal fill makes every button as wide as the widest one in the column.
		gridBagContraints.fill = GridBagConstraints.HORIZONTAL;

		//  Adds the buttons to the panel in the order that they should appear on the page.
		m_pnlButtons.add(m_btnNew, gridBagContraints);
		// Each button gets its own row: New in row 0 and Delete in row 1.
		gridBagContraints.gridy++;
		m_pnlButtons.add(m_btnDelete, gridBagContraints);
		gridBagContraints.gridy++;
		if (_showArrows) {
			// The blank label fills row 2 as a spacer, which puts Move Up in row 3 and Move Down
			// in row 4.
			m_pnlButtons.add(new JLabel("  "), gridBagContraints);
			gridBagContraints.gridy++;
			m_pnlButtons.add(m_btnMoveUp, gridBagContraints);
			gridBagContraints.gridy++;
			m_pnlButtons.add(m_btnMoveDown, gridBagContraints);
			gridBagContraints.gridy++;
		}
	}

	/**
	 *  Utility method to get the selected row.
	 *
	 * @return    The selected row or -1 if no selection exists.
	 * @see        #getSelectedRows
	 */
	public int getSelectedRow() {
		// Returns -1 for a null or empty selection. When several rows are selected, only the first
		// entry of the array is returned.
		int[] aSelectedRows = m_tbl.getSelectedRowsFromSelectedCells();
		if (aSelectedRows == null || aSelectedRows.length == 0) {
			return -1;
		}
		return aSelectedRows[0];
	}

	/**
	 * Gets the rows selected by the user.
	 *
	 * @return    The rows selected by the user.
	 * @see        #getSelectedRow
	 */
	public int[] getSelectedRows() {
		// A null result becomes an empty array, so callers can loop over its length without a null
		// check.
		int[] rows =  m_tbl.getSelectedRowsFromSelectedCells(); 
		if (rows == null) {
			rows =  new int[0]; 
		}
		return rows;
	}


	/**
	 * Creates the panel for this property page using a BorderLayout.
	 */
	protected void layoutWidgets() {
		
		//  Nice room around the borders of the panel.
		setLayout(new BorderLayout(10,10));

		//  The table is placed in the Center position of the panel.
		add(m_scr, BorderLayout.CENTER);

		//  The panel that holds the buttons is placed on the east (right) part of the page.
		add(m_pnlButtons, BorderLayout.EAST);		
		
		m_tbl.setAutoResizeMode(WsTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
	}

	/**
	 * @return A new mcNewAction
	 */
	protected WsAbstractAction createNewAction() {
		//  Local class defined below
		return new mcNewAction();
	}

	/**
	 * @return A new mcDeleteAction
	 */
	protected WsAbstractAction createDeleteAction() {
		//  Local class defined below
		return new mcDeleteAction();
	}

	/**
	 * @return A new mcMoveUpAction
	 */
	protected WsAbstractAction createMoveUpAction() {
		//  Local class defined below
		return new mcMoveUpAction();
	}

	/**
	 * @return A new mcMoveDownAction
	 */
	protected WsAbstractAction createMoveDownAction() {
		//  Local class defined below
		return new mcMoveDownAction();
	}
	
    /**
     * Shared by all four action classes, which look up their titles under the
     * WsAbstractTablePropertyTab keys.
     */
    private static WAdminResource bundle = WAdminResource.getBundle(BasicTableTab.class);

	//  Local class that defines the new button behavior.
	protected class mcNewAction extends WsAbstractAction {
		//  Action constructor with key to find title from resource bundle.
		public mcNewAction() {
	        super(bundle, "WsAbstractTablePropertyTab.New", true);
		}
		//  Handle the new action.  Delegates to a method in the base class.
		public void actionPerformed(ActionEvent e) {
			BasicTableTab.this.doNew();
		}
	}

	//  Local class that defines the delete button behavior.
	protected class mcDeleteAction extends WsAbstractAction {
		//  Action constructor with key to find title from resource bundle.
		public mcDeleteAction() {
	        super(bundle, "WsAbstractTablePropertyTab.Delete", true);
		}
		//  Handle the delete action.  Delegates to a method in the base class.
		public void actionPerformed(ActionEvent e) {
			BasicTableTab.this.doDelete();
		}
	}

	//  Local class that defines the move up button behavior.
	protected class mcMoveUpAction extends WsAbstractAction {
		//  Action constructor with key to find title from resource bundle.
		public mcMoveUpAction() {
	        super(bundle, "WsAbstractTablePropertyTab.MoveUp", true);
		}

		//  Handle the move up action.  Moves a row of values up in the table.
		public void actionPerformed(ActionEvent e) {
			// -1 shifts the selected rows one place up. Both the data-changed flag and the order
			// flag are set after the move.
			m_tbl.undoableMoveSelectedRows(-1);
			BasicTableTab.this.setDataChanged(true);
			m_bOrderChanged = true;
		}
	}

	//  Local class that defines the move down button behavior.
	protected class mcMoveDownAction extends WsAbstractAction {
		//  Action constructor with key to find title from resource bundle.
		public mcMoveDownAction() {
	        super(bundle, "WsAbstractTablePropertyTab.MoveDown", true);
		}

		//  Handle the move down action.  Moves a row of values down in the table.
		public void actionPerformed(ActionEvent e) {
			// +1 shifts the selected rows one place down, with the same flags set as for move up.
			m_tbl.undoableMoveSelectedRows(1);
			BasicTableTab.this.setDataChanged(true);
			m_bOrderChanged = true;
		}
	}

}
