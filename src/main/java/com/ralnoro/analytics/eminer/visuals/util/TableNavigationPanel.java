package com.ralnoro.analytics.eminer.visuals.util;

import com.ralnoro.analytics.eminer.visuals.ImageLoader;
import com.ralnoro.swing.visuals.tableview.TableView;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JToolBar;

/**
 * Panel with arrow buttons that move the selected rows of a TableView
 * up, down, to the top or to the bottom.
 *
 * To customize the appearance and behavior of this component, override
 * createButtonsPanel().
 *
 * After the final use of the component, dispose() should be called to
 * remove its listeners.
 *
 * The move methods can also be called outside of actionPerformed.
 *
 * Use the setTableView method when you want to re-use this panel for
 * another TableView.
 */
public class TableNavigationPanel extends JPanel implements ActionListener, MouseListener {

	private JToolBar _toolbar;

	// buttons: up, down, totop, tobottom

	JButton upButton;
	JButton downButton;
	JButton toTopButton;
	JButton toBottomButton;

	protected TableView _table;
	protected int _orientation = 1;
	private FocusListener _focusListener;
	
	// Action Commands for the buttons
	private static final String UP = "UP";
	private static final String DOWN = "DOWN";
	private static final String TOTOP = "TOTOP";
	private static final String TOBOTTOM = "TOBOTTOM";
	private static final String RESET = "RESET";

	// some flags
	
	private boolean addResetButton = false;
	private boolean rowMoved = false;   	   // Flag to specify whether a move has been performed or not.

	/**
	 * Create a new TableNavigationPanel for the given tableview, using the
	 * given toolbar orientation.
	 * @param table        the TableView
	 * @param orientation  the orientation of the toolbar
	 */
	public TableNavigationPanel(TableView table, int orientation) {

		_table = table;
		 
		_table.addMouseListener(this);
		_focusListener = new FocusListener(){
			public void focusGained(FocusEvent e) { processNavigationEvent(); }
			public void focusLost(FocusEvent e)   {  }
		};
		_table.addFocusListener(_focusListener);

		_orientation = orientation;

		createButtonsPanel();

	}

	/**
	 * Create the move up, down, totop and tobottom buttons.
	 */
	public void createButtonsPanel() {

		_toolbar = new JToolBar(_orientation);
		_toolbar.setFloatable(false);
		_toolbar.setEnabled(false);

		upButton = new JButton();
		upButton.setText(null);
		upButton.setToolTipText(RB.getString("label.tooltip.up.txt"));
		upButton.setIcon(new ImageIcon(ImageLoader.getIcon("ArrowSmallUp.gif", 16)));
		upButton.addActionListener(this);
		upButton.setActionCommand(UP);

		downButton = new JButton();
		downButton.setText(null);
		downButton.setToolTipText(RB.getString("label.tooltip.down.txt"));
		downButton.setIcon(new ImageIcon(ImageLoader.getIcon("ArrowSmallDown.gif", 16)));
		downButton.addActionListener(this);
		downButton.setActionCommand(DOWN);

		toTopButton = new JButton();
		toTopButton.setText(null);
		toTopButton.setToolTipText(RB.getString("label.tooltip.totop.txt"));
		toTopButton.setIcon(new ImageIcon(ImageLoader.getIcon("ArrowSmallUpEnd.gif", 16)));
		toTopButton.addActionListener(this);
		toTopButton.setActionCommand(TOTOP);	

		toBottomButton = new JButton();
		toBottomButton.setText(null);
		toBottomButton.setToolTipText(RB.getString("label.tooltip.tobottom.txt"));
		toBottomButton.setIcon(new ImageIcon(ImageLoader.getIcon("ArrowSmallDownEnd.gif", 16)));
		toBottomButton.addActionListener(this);
		toBottomButton.setActionCommand(TOBOTTOM);		

		_toolbar.add(upButton);
		_toolbar.add(downButton);
		_toolbar.add(toTopButton);
		_toolbar.add(toBottomButton);

		if (_table.getSelectedRowCount() == 0) {
			upButton.setEnabled(false);
			toTopButton.setEnabled(false);
			downButton.setEnabled(false);
			toBottomButton.setEnabled(false);
		}

		add(_toolbar);

	}

	public void actionPerformed(ActionEvent e) {

		String actionCommand = e.getActionCommand();

		if (actionCommand.equals(UP))
				moveRowsUp();

		if (actionCommand.equals(DOWN))
				moveRowsDown();

		if (actionCommand.equals(TOTOP))
				moveRowsToTop();

		if (actionCommand.equals(TOBOTTOM))
			moveRowsToBottom();

		if (actionCommand.equals(RESET))
			resetRows();

		processNavigationEvent();

	}

	/**
	 * Moves all rows selected up in the table.
	 */
	public void moveRowsUp() {

		int rows[] = _table.getSelectedRows();

		for (int i = 0; i < rows.length; i++) {	
			_table.moveRow(rows[i], rows[i] -1);
	    }

		rowMoved = true;
			
	}

	/**
	 * Moves all rows selected down in the table.
	 */
	public void moveRowsDown() {

		int rows[] = _table.getSelectedRows();

		for (int i = rows.length - 1; i >= 0;  i--)
	      _table.moveRow(rows[i], rows[i] + 1);	 

		rowMoved = true;
		
	}
	
	/**
	 * Moves all rows selected to the top of the table.
	 *
	 * @return  The last index row or column selected
	 */
	public int moveRowsToTop()
	{
		int rows[] = _table.getSelectedRows();
		int selectedIndex = _table.getSelectedRows()[rows.length - 1];
		
		for (int i = 0; i < rows.length;  i++) {
		     _table.moveRow(rows[i], i);
		}	        

		rowMoved = true;

		return selectedIndex;
		
	}

	/**
	 * Moves all rows selected to the bottom of the table.
	 *
	 * @return  The first index row or column selected
	 */
	public int moveRowsToBottom()
	{
		int rows[] = _table.getSelectedRows();
		int selectedIndex = _table.getSelectedRows()[0];
	
		for (int i = 0; i < rows.length;  i++) {
		     _table.moveRow(rows[(rows.length - 1) - i], (_table.getRowCount() - 1) - i);
		}
		
		rowMoved = true;

		return selectedIndex;
		
	}
	
	/**
	 * Restores the original ordering of all the rows in the table.
	 */
	public void resetRows() {

		_table.getRowModel().clearRowMoves();

		rowMoved = false;

	}

	/**
	 * Enables and disables the buttons following after a move event has been performed.
	 */
	public void processNavigationEvent() {

		int totalRows = _table.getRowCount();
		int rows[] = _table.getSelectedRows();
		int selectedRowCount = _table.getSelectedRowCount();
		
        if ((selectedRowCount > 0) && (totalRows > 1)) { 

	        if (rows[0] == 0) {
		        upButton.setEnabled(false);
		        toTopButton.setEnabled(false);
		        downButton.setEnabled(rows[selectedRowCount - 1] != totalRows - 1);
		        toBottomButton.setEnabled(rows[selectedRowCount - 1] != totalRows - 1);
		    }
	        else if (rows[selectedRowCount - 1] == _table.getRowCount() - 1) {
		        downButton.setEnabled(false);
		        toBottomButton.setEnabled(false);
		        upButton.setEnabled(true);
		        toTopButton.setEnabled(true);
		    }
	        else {
		        upButton.setEnabled(true);
		        toTopButton.setEnabled(true);
		        downButton.setEnabled(true);
		        toBottomButton.setEnabled(true);
		    }
		}
        
		else if ((selectedRowCount == 0) || (totalRows <= 1)) {
		// no selected rows or only 1 row in table
		
	    	upButton.setEnabled(false);
	    	toTopButton.setEnabled(false);
	    	downButton.setEnabled(false);
	    	toBottomButton.setEnabled(false);
		}

	}

	/*
	 * MouseListener implementation.  Adjust the buttons enable state
	 * based on what items are selected in the table
	 */

  public void mouseClicked(MouseEvent e) {

  	  Object source = e.getSource();
  	  if (source == this._table) {
  	  	 processNavigationEvent();
  	  }
  }

  // unused MouseListener methods

  public void mouseEntered(MouseEvent e) {}
  public void mouseExited(MouseEvent e) {}
  public void mousePressed(MouseEvent e) {}
  public void mouseReleased(MouseEvent e) { }

	/**
	 * Should be called when finished with this component so the button
	 * listeners and the table mouse and focus listeners are removed. To reuse the panel
	 * for another TableView, call setTableView instead.
	 */
	public void dispose() {

		upButton.removeActionListener(this);
		toTopButton.removeActionListener(this);
		downButton.removeActionListener(this);
		toBottomButton.removeActionListener(this);
			
		_table.removeMouseListener(this);
		_table.removeFocusListener(_focusListener);

	}

	/**
	 * Use this method when using this TableNavigationPanel for another TableView.
	 * @param tableView    the TableView variable
	 */
	public void setTableView(TableView tableView) {
		_table.removeMouseListener(this);
		_table.removeFocusListener(_focusListener);
		_table = tableView;
		_table.addMouseListener(this);
		_table.addFocusListener(_focusListener);
		processNavigationEvent();
	}

}
