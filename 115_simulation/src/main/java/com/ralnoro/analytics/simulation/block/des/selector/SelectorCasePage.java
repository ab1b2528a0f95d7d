package com.ralnoro.analytics.simulation.block.des.selector;

import com.ralnoro.analytics.simulation.block.InPort;
import com.ralnoro.analytics.simulation.block.utility.UniqueTableValueEditor;
import com.ralnoro.analytics.simulation.visual.SimTabbedPage;
import com.ralnoro.analytics.simulation.visual.TableEditorPanel;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;

/**
 * Configuration page for editing the cases of a Selector block.
 */
public class SelectorCasePage extends SimTabbedPage
{
	// Column heading names used in case table
    protected static final String NAME_COL_HEADING = "Name";
    
	protected static final String VALUE_COL_HEADING = "Value";

	protected static final String[] headingNames = { NAME_COL_HEADING, VALUE_COL_HEADING };
	
	/**
	 * Hidden model column (index 2) that holds each row's InPort, or null for a case not yet
	 * applied; getPortAt and getCasePort read it by index.
	 */
	protected static final String EXISTING_PORT_COLUMN = "ExistingPorts";
	
	// Resource bundle string keys
	private static final String CASES_TABLE_NAME = "cases.table.txt";
	private static final String ADD_LABEL = "add.button.label.txt";
	private static final String ADD_TOOLTIP = "add.button.tooltip.txt";
	private static final String REMOVE_LABEL = "remove.button.label.txt";
	private static final String REMOVE_TOOLTIP = "remove.button.tooltip.txt";
	private static final String INIT_ERROR_MSG = "init.error.gui.msg.txt";
	
	private SelectorCaseTableModel _caseModel;
	private JTable _caseTable;
	private Selector _myBlock;
	
    public SelectorCasePage(ChangeListener changeListener)
    {
        super(changeListener);
    }
    
    public SelectorCasePage()
    {
    }

	/**
	 * Initializes the configuration GUI for the given block.
	 * 
	 * @param block - the Selector block to configure
	 */
    @Override
	public void init(Object block)
	{
		if(block != null && block instanceof Selector ) {
			_myBlock = (Selector) block;
			// The model constructor fills rows from _myBlock, so _myBlock must be set first, and
			// the table in createComponents is built over this model.
			_caseModel = new SelectorCaseTableModel();
			createComponents();
		} else {
			throw new IllegalArgumentException(Selector.getResourceString(Selector.class, INIT_ERROR_MSG));
		}
	}
	
	public void createComponents()
	{	
        // create case table
        _caseTable = new JTable(_caseModel);
        _caseTable.getAccessibleContext().setAccessibleName(_myBlock.getResourceString(CASES_TABLE_NAME));

        TableColumnModel cm = _caseTable.getColumnModel();
        
        // stop the view from rebuilding its columns from the model
        _caseTable.setAutoCreateColumnsFromModel(false);
        
        // hide the port column from the view
        cm.removeColumn(_caseTable.getColumn(EXISTING_PORT_COLUMN));
        
        // each editor here enforces a unique name or value according to UniqueTableValueEditor.java
        UniqueTableValueEditor myEditor = new UniqueTableValueEditor.AttributeNameEditor();
        // Name cells (String) and value cells (Integer) get different editors by column class, as
        // set in getColumnClass.
        myEditor.setErrorMessageSubject(UniqueTableValueEditor.SUBJECT_CASE);
        _caseTable.setDefaultEditor(String.class, myEditor);
        myEditor = new UniqueTableValueEditor();
        myEditor.setErrorMessageSubject(UniqueTableValueEditor.SUBJECT_CASE);
        _caseTable.setDefaultEditor(Integer.class, myEditor);

        // change renderer alignment
        DefaultTableCellRenderer dr = (DefaultTableCellRenderer)_caseTable.getDefaultRenderer(String.class);
        dr.setHorizontalAlignment(SwingConstants.CENTER);
        dr = (DefaultTableCellRenderer)_caseTable.getDefaultRenderer(Integer.class);
        dr.setHorizontalAlignment(SwingConstants.CENTER);
        
        // create table editor with case table
        TableEditorPanel panel = new TableEditorPanel(_caseTable, true, false) {
                protected void rowAdded(int row) {
                    // populate table with default valid case value
                    _caseModel.createNewCase(row);
                }
                protected void rowRemoved(int row)
                {
                    SelectorCasePage.this.setModified(true); // force GUI to be modified
                }
        };

        JButton addBtn = panel.getAddRowButton();
        addBtn.setText(_myBlock.getResourceString(ADD_LABEL));
        addBtn.setToolTipText(_myBlock.getResourceString(ADD_TOOLTIP));
        JButton removeBtn = panel.getRemoveRowButton();
        removeBtn.setText(_myBlock.getResourceString(REMOVE_LABEL));
        removeBtn.setToolTipText(_myBlock.getResourceString(REMOVE_TOOLTIP));
        
        // setup this JPanel layout and add table view 
        this.setLayout(new BorderLayout(2, 2));
        this.add(panel, BorderLayout.CENTER);
        this.setBorder(new EmptyBorder(4, 4, 4, 4));

        _caseModel.addTableModelListener(new TableModelListener() {
			public void tableChanged(TableModelEvent e) {
				// mark the page modified when a name or value changes
				if(e.getColumn() == 0 || e.getColumn() == 1) {
					setModified(true);
				}
			}
		});
	}

    /**
     * Class to represent table model used in the SelectorCasePage GUI.
     */
    protected class SelectorCaseTableModel extends DefaultTableModel
    {
        /**
         * Ports of removed rows that already existed on the block; onApply consumes this list.
         */
        protected ArrayList<InPort> _deletedCases;
        
        public SelectorCaseTableModel()
        {
        	_deletedCases = new ArrayList<InPort>();

			// Column order fixes the indices the accessors use: 0 name, 1 value, 2 port.
			for (int i = 0; i < headingNames.length; i++) {
				super.addColumn(headingNames[i]);
			}
			
			super.addColumn(EXISTING_PORT_COLUMN);
			
			init();
		}
		
        //
        // Subclass methods
        //
        public void init()
		{
        	Map<String, Integer> caseMap = _myBlock.getCases();
			
			// A null or empty map leaves the table with no rows.
			if(caseMap == null || caseMap.isEmpty()) {
				return;
			}
			
			int row = 0;
			Iterator<String> iter = caseMap.keySet().iterator();
			String key;
			while(iter.hasNext()) {
				key = iter.next();
				// Appends a row of nulls that the next calls fill; row tracks its index because
				// the model starts empty.
				addRow((Object[]) null);
				setCaseName(key, row);
				setCaseValue(caseMap.get(key), row);
				// not every case will have a port
				setCasePort(_myBlock.getInPort(key), row);
				row++;
			}
		}

        /**
         * DefaultTableModel methods overridden
         */
        public Class<?> getColumnClass(int column)
        {
            switch(column) {
            	case 0: 
            		return String.class;
            	case 1: 
            		return Integer.class;
                default: 
                	// The port column falls back to the superclass, so it has no String or Integer
                	// editor.
                	return super.getColumnClass(column);
            } 
        }
        
        public void removeRow(int row)
        {
            // keep up with deleted rows which have existing ports
            InPort port = getPortAt(row);
            if(port != null) {
            	_deletedCases.add(port);	
            }
            setModified(true); // force GUI to be modified
        	super.removeRow(row);
        }
        
        public ArrayList<InPort> getDeletedPorts()
        {
        	return _deletedCases;
        }
        
        public void clearDeleted()
        {
        	_deletedCases.clear();
        }
        
        public InPort getPortAt(int row)
        {
        	return (InPort) getValueAt(row, 2);
        }
        
        /**
         * Convenience methods
         */
        public void setCase(int row, String name, int value, InPort port)
        {
            setValueAt(name, row, 0);
            setValueAt((Integer) value, row, 1);
            setValueAt(port, row, 2);
        }
        
        public void setCase(int row, String name, int value)
        {
            this.setCase(row, name, value, null);
        }
        
        public void setCaseName(String name, int row)
        {
            setValueAt(name, row, 0);
        }
        
        public String getCaseName(int row)
        {
            return (String) getValueAt(row, 0);
        }
        
        public void setCaseValue(Integer value, int row)
        {
            setValueAt(value, row, 1);
        }
        
        public Integer getCaseValue(int row)
        {
            return (Integer) getValueAt(row, 1);
        }
        
        public void setCasePort(InPort port, int row)
        {
            setValueAt(port, row, 2);
        }
        
        public InPort getCasePort(int row)
        {
        	return (InPort) getValueAt(row, 2);
        }
        
        /**
         * Fills the given row with a case name and value not used by any other row.
         */
        public void createNewCase(int row)
        {            
            String newName = null;
            // Picks the smallest positive suffix not used by another row: with rows Case1 and
            // Case3, the new name is Case2.
            int surfix = 0;  
            boolean matched = true;
            
            while(matched) {
                surfix++;
                newName = "Case" + surfix;
                matched = false;
                for(int i=0; i < this.getRowCount() && !matched ; i++ ){
                    if( i != row && newName.equals(this.getCaseName(i))) {
                        matched = true;
                    }
                }
            }
            
            int newValue = 0;
            boolean matchedValue = true;
            // Picks the smallest positive value not used by another row, so it is never 0: with
            // values 1, 2 and 4, the new value is 3.
            while(matchedValue) {
                newValue++;
                matchedValue = false;
                for(int i=0; i < this.getRowCount() && !matchedValue ; i++ ){
                    if( i != row && newValue == this.getCaseValue(i)) {
                        matchedValue = true;
                    }
                }
            }
            
            _caseModel.setCaseName(newName, row);
            _caseModel.setCaseValue(Integer.valueOf(newValue), row);
            
            setModified(true);// force GUI to be modified 
        }
    }
    
    /**
     * Method that is called when the user presses GUI Accept or Apply.  
     * This is where configuration on the GUI is applied to the 
     * simulation block.
     */
    public void onApply() 
    {
        super.onApply();
        
        // first remove the deleted InPorts
        ArrayList<InPort> deletedPorts =  _caseModel.getDeletedPorts();
        // Deletions run before any rename or create, so a name freed by a removed row is already
        // gone from the block when the remaining rows are applied.
        for(InPort port : deletedPorts) {
        	_myBlock.deleteCase(port.getId().toString());
        }
      
        // Cleared so that a later Apply does not delete the same cases again.
        _caseModel.clearDeleted();
        
        int row = 0;
        InPort port;
        String name;
        try {
	        // Move every renamed case to a free temporary name first, so no rename below
	        // targets a name that another case still holds.
	        for(int r = 0; r < _caseModel.getRowCount(); r++) {
	        	port = _caseModel.getPortAt(r);
	        	name = _caseModel.getCaseName(r);
	        	if(port != null && !port.getId().toString().equals(name)) {
	        		String tempName = getFreeCaseName(port.getId().toString());
	        		_myBlock.renameCase(port.getId().toString(), tempName);
	        		_caseModel.setCasePort(_myBlock.getInPort(tempName), r);
	        	}
	        }
	        // Storing the block's port back on each row makes a new row count as existing on the
	        // next Apply, so a later name change there becomes a rename.
	        while(row < _caseModel.getRowCount()) {
	        	// two possible outcomes:
	        	// 1. create a new case, or
	        	// 2. change the value of an existing case
	        	port = _caseModel.getPortAt(row);
	        	name = _caseModel.getCaseName(row);
	        	// A null port means the row has never been applied; an existing case is found by
	        	// its port id, which is the old case name.
	        	if(port != null) {
	        		// case exists, check if name has changed
	        		String oldName = port.getId().toString();
	        		if(!oldName.equals(name)) {
	        			// The rename happens before setCase, so the value is assigned under the
	        			// new name.
	        			_myBlock.renameCase(oldName, name);
	        		}	
	        	} 
	        	// assign the value to the case
	        	_myBlock.setCase(name, _caseModel.getCaseValue(row));
	        	// get the InPort from the selector for caseName
	        	port = _myBlock.getInPort(name);
	        	// remember the port attached to this row
	        	_caseModel.setCasePort(port, row);
	        	// fetch next row
	        	row++;
	        }
        } catch (Exception e) {
        	// On failure the rows before this one stay applied, the rest are skipped, and the
        	// deleted list has already been cleared.
        	JOptionPane.showMessageDialog(null, 
    				  e.getMessage(),
    				  _myBlock.getName() + " - ",
                      JOptionPane.ERROR_MESSAGE);
        	return;
        }
    }

    private String getFreeCaseName(String base)
    {
        Map<String, Integer> cases = _myBlock.getCases();
        int n = 0;
        String candidate;
        boolean taken;
        do {
            n++;
            candidate = base + "_" + n;
            taken = cases != null && cases.containsKey(candidate);
            for(int i = 0; i < _caseModel.getRowCount() && !taken; i++) {
                taken = candidate.equals(_caseModel.getCaseName(i));
            }
        } while(taken);
        return candidate;
    }
}
