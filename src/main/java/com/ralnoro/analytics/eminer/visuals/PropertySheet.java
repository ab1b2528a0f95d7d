package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.components.PropertySheetModel;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Enumeration;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;

/**
 * The PropertySheet class displays the property Bean provided
 * by the model.  It provides an untyped value to the model from
 * in the cell editor, and then converts the untyped value into
 * a properly typed value and send that value to the proper bean to be 
 * set.  By limiting the action of the property sheet to this
 * specific mechanism, it is possible to then add a unique sub-component
 * editors can be added for the various types required for each 
 * property.
 */

public class PropertySheet extends JTable implements KeyListener
{
	
	private PropertySheetModel _model;
	private SelectionListener _selectionListener;
	/**
	 * Registered on both the row and the column selection models, so it runs when either the row
	 * or the column changes. It first updates the accessible description, then, once the selection
	 * has settled, acts on the selected column.
	 */
	class SelectionListener implements ListSelectionListener
	{
		PropertySheetModel tableModel;
		SelectionListener(PropertySheetModel tm)
		{
			tableModel = tm;
		}
		public void valueChanged(ListSelectionEvent e) 
		{
		    int row = getSelectedRow(); 
		    int col = getSelectedColumn();

			// getSelectedRow() returns -1 when nothing is selected, so the row is checked against
			// the model's row count before it is used.
			int numberOfRows = _model.getRowCount();
			
			if( row >= 0 && row < numberOfRows )
			{
				Object valueObj = _model.getValueAt(row,col);
				// This return exits the whole handler, so a null cell value also skips the group
				// toggle and the column redirect below.
				if(valueObj==null) return;
				String value = valueObj.toString();
				
				// Boolean-like values are read out as words, e.g. "Y" gives "Yes" and "false"
				// gives "No", so the description becomes the display name plus "Yes".
				if( value.equals( "true" ) || value.equals( "Y" ) )
					value = "Yes";
				if( value.equals( "false" ) || value.equals( "N" ) )
					value = "No";
				
	            getAccessibleContext().setAccessibleDescription(_model.getPropertyInfo(row).getDisplayName() + " " + value);
			}
			// Intermediate events during a drag only refresh the description. Toggling on each of
			// them would expand and collapse a group repeatedly.
			if (e.getValueIsAdjusting()) return;

	        if (getSelectedColumn() == 0 && tableModel.isGroupRow(row))
			{
			    tableModel.toggleExpand(tableModel.getPropertyName(row));
			}
	        else if (getSelectedColumn() == 1)
	        {
	            // A click in column 1 is moved to value column 2 of the same row, so the value
	            // cell always ends up holding the selection.
	            changeSelection( row, 2, false, false);
	        }

			
			
		}
	}
	
	public PropertySheet( PropertySheetModel tm )
	{
		
		super( tm );
		_model = tm;
		
		// Allow for value column to maintain focus at all times
		putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);

		// The keystroke that starts an edit moves focus into the editor component instead of
		// leaving it on the table.
		setSurrendersFocusOnKeystroke(true);

		getAccessibleContext().setAccessibleName("Property Sheet");

		// Every action reads a single getSelectedRow(), which assumes only one row can be
		// selected.
		getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		
		// This binding uses WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, so it still fires while focus is
		// inside an editor component in the table.
		getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke( KeyEvent.VK_SPACE, 0), "dialog");
		getActionMap().put( "dialog", _action );
		
		// CTRL-DOWN moves to last row in list
		getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke( KeyEvent.VK_DOWN, KeyEvent.CTRL_MASK), "goToLastRow");
		getActionMap().put( "goToLastRow", lastRowAction );

		// CTRL-UP moves to first row in list
		getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke( KeyEvent.VK_UP, KeyEvent.CTRL_MASK), "goToFirstRow");
		getActionMap().put( "goToFirstRow", firstRowAction );

		// pageup key to jump to previous group title
		getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke( KeyEvent.VK_PAGE_UP, 0), "goToPreviousGroup");
		getActionMap().put( "goToPreviousGroup", previousGroupAction);

		// pagedown key to jump to next group title
		getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke( KeyEvent.VK_PAGE_DOWN, 0), "goToNextGroup");
		getActionMap().put( "goToNextGroup", nextGroupAction);

		// Set up the selection listener for table
		setRowSelectionAllowed(true);

		ListSelectionModel selectionModel = getSelectionModel();
		_selectionListener = new SelectionListener( tm );
		selectionModel.addListSelectionListener(_selectionListener);
		getColumnModel().getSelectionModel().addListSelectionListener(_selectionListener);

		// sets renderers and editors for NAME column
		// member functions used for setting Header Value
		getColumnModel().getColumn(0).setCellRenderer( new PropertyCellProxy( tm ) );
		getColumnModel().getColumn(0).setCellEditor( new PropertyCellProxy( tm ) );

		// sets renderers and editors for PROPERTY column
		getColumnModel().getColumn(1).setCellRenderer( new PropertyCellProxy( tm ) );
		getColumnModel().getColumn(1).setCellEditor( new PropertyCellProxy( tm ) );

		// adjust size of plus/minus column for group title
		getColumnModel().getColumn(0).setWidth(12);
		getColumnModel().getColumn(0).setMaxWidth(12);
		getColumnModel().getColumn(0).setMinWidth(2);
		getColumnModel().getColumn(0).setPreferredWidth(12);
		
		// sets renderers and editors for VALUE column
		getColumnModel().getColumn(2).setCellRenderer( new PropertyCellProxy( tm ) );
		getColumnModel().getColumn(2).setCellEditor( new PropertyCellProxy( tm ) );

		// The listener and actions address columns by position 0, 1 and 2, so the columns are not
		// allowed to be dragged into another order.
		getTableHeader().setReorderingAllowed(false);

	}

	/**
	 * empty keyPressed handler
	 *
	 */
	public void keyPressed(java.awt.event.KeyEvent e)
	{
	}

	/**
	 * empty keyReleased handler
	 *
	 */
	public void keyReleased(java.awt.event.KeyEvent e)
	{
	}

	/**
	 * empty keyTyped handler
	 *
	 */
	public void keyTyped(java.awt.event.KeyEvent e)
	{
	}

    public void setToolTipsEnabled(boolean b)
    {
        _model.setToolTipsEnabled(b);
    }

	/**
	 * Space on a group row expands or collapses it. On any other row it opens the dialog of the
	 * current editor, but only when that editor is a DialogLauncher.
	 */
	private Action _action = 
		new AbstractAction()
	{
 		public void actionPerformed( ActionEvent ae )
		{
		    int selectedRow = getSelectedRow();
		    if( _model.isGroupRow(getSelectedRow()) )
			{
				_model.toggleExpand(_model.getPropertyName(getSelectedRow()));
		    	requestFocus(true);
		    	// The toggle changes the set of rows, so the row index saved before the toggle is
		    	// selected again afterwards.
		    	setRowSelectionInterval(selectedRow,selectedRow);
			}
			else
			{
				Component c = getEditorComponent(); 
				if( c!= null && c instanceof DialogLauncher )
					((DialogLauncher)(c)).showDialog();              
		        
			}
		}
	};

	/**
	 *
	 * Stops editing and selects the property directly below.
	 */
	private Action enterAction = 
		new AbstractAction()
		{

		public void actionPerformed( ActionEvent ae )
		{
			int selectedRow = getSelectedRow();

			// The edit is committed before the selection moves, so the typed value reaches the
			// model.
			getCellEditor(getSelectedRow(),2).stopCellEditing();

			// The selection only advances when a row exists below. With 5 rows, row 3 moves to row
			// 4, while row 4 stays where it is.
			if( selectedRow>=0 && selectedRow<(getRowCount()-1) )
			{
				int nextRowIndex = selectedRow + 1;
				changeSelection( nextRowIndex,2,false,false);
				scrollToView(nextRowIndex);
				getCellEditor(nextRowIndex,2);
			}
		}
	};

	/**
	 *
	 * Edits the property value cell of the selected row, then
	 * selects the property directly below.
	 */
	private Action editAction  = 
		new AbstractAction()
		{

		public void actionPerformed( ActionEvent ae )
		{
			Component c;
			
			// When the value cell is rendered by a PropertyCellProxy, its delegate's component is
			// checked; otherwise the current editor component is checked. Only a CellTextField
			// starts an edit with all of its text selected.
			if( getCellRenderer(getSelectedRow(),2) instanceof PropertyCellProxy )
			{
				PropertyCellProxy p = (PropertyCellProxy)getCellRenderer( getSelectedRow(), 2);
				c = p.delegate.getRendererComponent();
			}
			else
			{
				c= getEditorComponent(); 
			}
			
			if((c!= null && c instanceof CellTextField ))
			{
				editCellAt(getSelectedRow(), 2, ae);
				((CellTextField)(c)).selectAll();				
			}
			

			// Stop editing so the value is passed to the model
			getCellEditor(getSelectedRow(),2).stopCellEditing();

			// Now, try to select the next row for editing
			if( getSelectedRow()>=0 && getSelectedRow()<(getRowCount()-1) )
			{
				int nextRowIndex = getSelectedRow() + 1;
				setRowSelectionInterval(nextRowIndex, nextRowIndex);
				scrollToView(nextRowIndex);
			}
		}
	};

	/**
	 *
	 * Edits the property value cell of the selected row, then
	 * selects the property directly above.
	 */
	private Action editUpAction  = 
		new AbstractAction()
		{

		public void actionPerformed( ActionEvent ae )
		{
			Component c;
			
			if( getCellRenderer(getSelectedRow(),2) instanceof PropertyCellProxy )
			{
				PropertyCellProxy p = (PropertyCellProxy)getCellRenderer( getSelectedRow(), 2);
				c = p.delegate.getRendererComponent();
			}
			else
			{
				c= getEditorComponent(); 
			}
			
			if((c!= null && c instanceof CellTextField ))
			{
				editCellAt(getSelectedRow(), 2, ae);
				((CellTextField)(c)).selectAll();				
			}
			
			

			// Stop editing so the value is passed to the model
			getCellEditor(getSelectedRow(),2).stopCellEditing();

			// Now, try to select the previous row for editing
			if( getSelectedRow()>0 && getSelectedRow()<=(getRowCount()-1) )
			{
				int previousRowIndex = getSelectedRow() - 1;
				setRowSelectionInterval(previousRowIndex, previousRowIndex);
				scrollToView(previousRowIndex);
			}
		}
	};

    private Action lastRowAction  = 
        new AbstractAction()
    {

		// Needs at least one row. With zero rows the index would be -1, which is outside the
		// table.
		public void actionPerformed( ActionEvent ae )
		{
			// get row count
			int rowcount = getModel().getRowCount();
			
			// set last row as selected
			setRowSelectionInterval(rowcount-1, rowcount-1);
			
			// scroll to the last row
			scrollToView(rowcount-1);
		}
    };

    private Action firstRowAction  = 
        new AbstractAction()
    {

		public void actionPerformed( ActionEvent ae )
		{
			// set first row as selected
			setRowSelectionInterval(0, 0);
			
			// scroll to the first row
			scrollToView(0);
		}
    };

    private Action previousGroupAction  = 
        new AbstractAction()
    {

		public void actionPerformed( ActionEvent ae )
		{
			// The search runs through a ProcessRunner. It walks upward from the row above the
			// selection and selects the first group row it finds. If none is found, or nothing is
			// selected (-1), the selection is left as it is.
			Process process = new Process()
			{
				public void run() throws Throwable
				{
					_model.getRowCount();
					
					int rowIndex = getSelectedRow();
					for(int i=rowIndex-1; i>=0; i--)
					{
						if(_model.isGroupRow(i))
						{
							// set group row as selected
							setRowSelectionInterval(i, i);
							
							// scroll to the group row
							scrollToView(i);
							break;
						}
					}
				}
			};
			
			ProcessRunner pr = new ProcessRunner(process, "Selecting Previous Group Row", PropertySheet.this.getParent());
			try
			{
				pr.runProcess();
			}
			catch (Throwable e)
			{
				// What gets reported is the error held by the runner, not the throwable caught
				// here.
				ExceptionHandler.handle(pr.getError());
			}
			
		}
    };

    private Action nextGroupAction  = 
        new AbstractAction()
    {

		public void actionPerformed( ActionEvent ae )
		{
			Process process = new Process()
			{
				public void run() throws Throwable
				{
					// get row count
					int rowcount = _model.getRowCount();
					
					int rowIndex = getSelectedRow();
					for(int i=rowIndex+1; i<rowcount; i++)
					{
						if(_model.isGroupRow(i))
						{
							// set group row as selected
							setRowSelectionInterval(i, i);
							
							// scroll to the group row
							scrollToView(i);
							break;
						}
					}
				}
			};
			
			ProcessRunner pr = new ProcessRunner(process, "Selecting Next Group Row", PropertySheet.this.getParent());
			try
			{
				pr.runProcess();
			}
			catch (Throwable e)
			{
				ExceptionHandler.handle(pr.getError());
			}
			
		}
    };

    
    /**
     * Detaches the shared selection listener from both selection models, releases the cell
     * proxies, drops the column editors, disposes an active DialogLauncher and clears the action
     * map. After this, the key bindings made in the constructor resolve to no action.
     */
    public void cleanup()
    {
        if(getSelectionModel()!=null)
            getSelectionModel().removeListSelectionListener(_selectionListener);
        
        if(getColumnModel().getSelectionModel()!=null)
            getColumnModel().getSelectionModel().removeListSelectionListener(_selectionListener);
        
        Enumeration columns = getColumnModel().getColumns();
        while(columns.hasMoreElements())
        {
            TableColumn element = (TableColumn) columns.nextElement();
            Object objCellEditor = element.getCellEditor();
            PropertyCellProxy pcp = null;
            if(objCellEditor instanceof PropertyCellProxy)
            {
                pcp = (PropertyCellProxy)objCellEditor;
                pcp.removeCellEditorListeners();
            }
            Object objCellRenderer = element.getCellRenderer();
            if(objCellRenderer instanceof PropertyCellProxy)
            {
                if(pcp != null && pcp != objCellRenderer)
                    pcp.dispose();
                pcp = (PropertyCellProxy)objCellRenderer;
                pcp.removeCellEditorListeners();
            }
            pcp.dispose();
            element.setCellEditor(null);
        }

        Component c = getEditorComponent();
        if(c !=null && c instanceof DialogLauncher)
        {
            ((DialogLauncher)c).removeListeners();
            ((DialogLauncher)c).dispose();
        }

        getActionMap().clear();
        
        // removeEditor() discards the editor component without stopping the edit, so a value still
        // being typed is not committed here.
        removeEditor();
    }

	/**
	 * Scrolls to the value column cell, including cell spacing. Exceptions are swallowed so that a
	 * failed scroll never aborts the navigation that called it.
	 */
	private void scrollToView(int row)
	{
		try
		{
			scrollRectToVisible(getCellRect(row, 2, true));
			revalidate();
			repaint();
		}
		catch(Exception e)
		{
		}
	}

}
