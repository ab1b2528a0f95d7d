package com.ralnoro.analytics.dtree.visuals.table;

import com.ralnoro.analytics.dtree.visuals.table.model.DTreeTableModel;

import java.awt.Dimension;
import java.awt.event.KeyEvent;

import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

/**
 * The base table class for the decision tree. Provides common table functionality. Declares
 * the abstract isCellFixed method so that tables can represent cells as either editable or static
 * depending on the value of the cell.
 */
public abstract class DTreeTable extends JTable {
	
    private static final int rowHeight = 24;
    
	protected boolean readOnly;
	
	public DTreeTable(boolean ro) {
		readOnly = ro;
		// Runs from the constructor, so a subclass override of init or initKeyMap executes before
		// that subclass's own fields are initialized.
		init();
	}
	
	protected void init() {
		initKeyMap();
      
        // usual tuning
        setRowHeight(rowHeight);
        getTableHeader().setPreferredSize(new Dimension(0, rowHeight));
	}
	
	public void setModel(TableModel m) {
		// JTable's constructor already calls setModel with an empty default model before subclass
		// fields exist; the column check below keeps initEditorsAndRenderers from running then.
		super.setModel(m);
		
		// if table has columns...
		if(m.getColumnCount() > 0) {
			
	        // set custom editors and renderers for the columns
	        initEditorsAndRenderers();
	        
	        // put some listeners in place to pick up changes from editors
	        getModel().addTableModelListener(new TableModelListener() {
				public void tableChanged(TableModelEvent e) {
					// Inserted and deleted rows never reach updateTable.
					if(e.getType() == TableModelEvent.UPDATE) {
						updateTable(e);
					}
				}
	
	        });
	        
		}
	}
	
	protected void updateTable(TableModelEvent e) {
		// subclass responsibility
	}
	
	public DTreeTableModel getDecisionTreeTableModel() {
		// Throws ClassCastException unless the current model is a DTreeTableModel.
		return (DTreeTableModel)getModel();
	}
	
	protected abstract void initEditorsAndRenderers();
	
	public abstract boolean isCellFixed(int row, int col);
	
	// read-only tables never allow editing
	public boolean isCellEditable(int row, int column) {
		if(readOnly) {
			return false;
		}
		else {
			return super.isCellEditable(row, column);
		}
	}
		
    // make Enter move to the next cell the same way Tab does
    protected void initKeyMap() {
        KeyStroke tab = KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0);
        KeyStroke enter = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);
        InputMap im =
            getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        // InputMap.get also searches parent maps, so Enter takes the action Tab inherits.
        im.put(enter, im.get(tab));
    }
	

}
