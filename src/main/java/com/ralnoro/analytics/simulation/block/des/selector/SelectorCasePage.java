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
 * SelectorCasePage extends SimTabbedPage to represent the "Cases" property page
 * in the Properties dialog for Selector Blocks.  A SelectorCasePage contains
 * a table that shows all the Case names (cases) in the specified 
 * Selector Block and their corresponding values.  	
 * <p>      
 * @see SelectorCaseTableModel
 * @see SimTabbedPage
 */
public class SelectorCasePage extends SimTabbedPage{
	
	/**
	 * Name column name
	 */
	protected static final String NAME_COL_HEADING = "Name";
	/**
	 * Value column name
	 */
	protected static final String VALUE_COL_HEADING = "Value";
	/**
	 * Heading names for SelectorCaseTableModel
	 */
	protected static final String[] headingNames = {NAME_COL_HEADING, VALUE_COL_HEADING};
	/**
	 * Port column name
	 */
	protected static final String EXISTING_PORT_COLUMN = "ExistingPorts";
	
	// resource keys for GUI String literals
	private static final String CASES_TABLE_NAME = "cases.table.txt";
	private static final String ADD_LABEL = "add.button.label.txt";
	private static final String ADD_TOOLTIP = "add.button.tooltip.txt";
	private static final String REMOVE_LABEL = "remove.button.label.txt";
	private static final String REMOVE_TOOLTIP = "remove.button.tooltip.txt";
	private static final String INIT_ERROR_MSG = "init.error.gui.msg.txt";

	private SelectorCaseTableModel _caseModel;
	private JTable _caseTable;
	private Selector _myBlock;
	
	
	public SelectorCasePage(ChangeListener listener){
		super(listener);
	}
	
	public SelectorCasePage(){
		super();
	}
	

	/* @see com.ralnoro.analytics.simulation.visual.SimTabbedPage#init */
	public void init(Object block){
		if(block == null || !(block instanceof Selector)){
			throw new IllegalArgumentException(Selector.getResourceString(Selector.class, 
																		INIT_ERROR_MSG));
		}
			
		// _myBlock must be set before the model is built, because the model's constructor loads
		// cases from it.
		_myBlock = (Selector)block;
		_caseModel = new SelectorCaseTableModel();
		
		createComponents();
	}
	
	/**
	 * Creates the components in the panel.  The panel is a JTable surrounded by 
	 * TableEditorPanel.  
	 * 
	 * @see TableEditorPanel
	 */
	public void createComponents(){
	
		_caseTable = new JTable(_caseModel);
		_caseTable.getAccessibleContext().setAccessibleName(_myBlock.getResourceString(CASES_TABLE_NAME));
		TableColumnModel columnModel = _caseTable.getColumnModel();
		// Keep the view from rebuilding its columns from the model, so the hidden port column
		// stays hidden after later structure changes.
		_caseTable.setAutoCreateColumnsFromModel(false);
		
		// Remove the Port column
		columnModel.removeColumn(_caseTable.getColumn(EXISTING_PORT_COLUMN));
		
		// Specify a custom editor for the String and Integer columns
		UniqueTableValueEditor myEditor = new UniqueTableValueEditor.AttributeNameEditor();
		myEditor.setErrorMessageSubject(UniqueTableValueEditor.SUBJECT_CASE);
		_caseTable.setDefaultEditor(String.class, myEditor);
		myEditor = new UniqueTableValueEditor();
		myEditor.setErrorMessageSubject(UniqueTableValueEditor.SUBJECT_CASE);
		_caseTable.setDefaultEditor(Integer.class, myEditor);
		
		// Center the text in the String and Integer columns
		DefaultTableCellRenderer renderer = (DefaultTableCellRenderer)_caseTable.getDefaultRenderer(String.class);
		renderer.setHorizontalAlignment(SwingConstants.CENTER);
		renderer = (DefaultTableCellRenderer)_caseTable.getDefaultRenderer(Integer.class);
		renderer.setHorizontalAlignment(SwingConstants.CENTER);
		
		TableEditorPanel panel = new TableEditorPanel(_caseTable, true, false){
			
			protected void rowAdded(int row){
				// Gives the new row a name and value that no other row uses.
				_caseModel.createNewCase(row);
			}
			
			protected void rowRemoved(int row){
				setModified(true);
			}
		};
		
		JButton addBtn = panel.getAddRowButton();
		addBtn.setText(_myBlock.getResourceString(ADD_LABEL));
		addBtn.setToolTipText(_myBlock.getResourceString(ADD_TOOLTIP));
		JButton removeBtn = panel.getRemoveRowButton();
		removeBtn.setText(_myBlock.getResourceString(REMOVE_LABEL));
		removeBtn.setToolTipText(_myBlock.getResourceString(REMOVE_TOOLTIP));
		
		setLayout(new BorderLayout(2,2));
		add(panel, BorderLayout.CENTER);
		setBorder(new EmptyBorder( 4, 4, 4, 4 ));
		
		_caseModel.addTableModelListener(new TableModelListener(){
														
			public void tableChanged(TableModelEvent e){
				/* 
				 * Invoke setModified(true) on this page if the table has been modified.
				 * Note: when rows are removed, the table is not modified; setModified(true)
				 * is invoked by the TableEditorPanel.
				 */
				
				if(e.getColumn() == 0 || e.getColumn() == 1){
					// Only name and value edits count here. Row inserts report every column (-1)
					// and port updates report column 2, so neither of them marks the page.
					setModified(true);
				}
			}
		});

	}
	

	/**
	 * A TableModel for this page.
	 * The SelectorCasePage contains data about all the cases in the Selector
	 * It keeps track of modifications made to the table. 
	 * 
	 * @see  Selector
	 */
	protected class SelectorCaseTableModel extends DefaultTableModel{
	
		/**
		 * List of cases to delete when selected action is applied
		 */
		protected ArrayList<InPort> _deletedCases = new ArrayList<InPort>();
		
		/**
		 * Constructor for SelectorCaseTableModel; SelectorCaseTableModel has 3 columns, 
		 * and sets them.  Their names are specified by headingNames and EXISTING_PORT_COLUMN.
		 */
		public SelectorCaseTableModel(){
			super();
			// Column order fixes the indices used throughout: 0 is the name, 1 is the value and 2
			// is the port.
			for(int i=0; i<headingNames.length; i++){
				addColumn(headingNames[i]);
			}
			addColumn(EXISTING_PORT_COLUMN);
			
			// call init() to load cases from the block
			init();
		}
		
		/**
		 * Load all cases from the Selector Block.
		 */
		public void init(){
			Map<String, Integer> caseMap = _myBlock.getCases();
			if (caseMap == null || caseMap.isEmpty()) {
				return;
			}
			Iterator<String> it = caseMap.keySet().iterator();
			String key;
			int i = 0;
			while(it.hasNext()){
				key = it.next();
				// The row starts with all cells null, and the setters below fill columns 0 to 2.
				addRow((Object[])null);
				setCaseName(key, i);
				setCaseValue(caseMap.get(key), i);
				setCasePort(_myBlock.getInPort(key), i);
				i++;
			}
		}
		
		/**
		 * Determine the object types in each column
		 * 
		 * @param  column index of the column to check
		 * @return String class object is returned for the "name" column; Integer for the "value" column.
		 */
		public Class<?> getColumnClass(int column){
			switch(column){
				case 0 :
					return String.class;
				case 1 :
					return Integer.class;
				default :
					return super.getColumnClass(column);

			}
		}
		
		/**
		 * Remove the selected row from the table.
		 * 
		 * @param  row  index of the row
		 */
		public void removeRow(int row){
			
			// Only rows loaded from the block or saved by an apply have a port. A row added since
			// then has none, so there is nothing to delete from the block for it.
			InPort port = getPortAt(row);
			if(port != null){
				_deletedCases.add(port);	
			}
			setModified(true);
			super.removeRow(row);
		}
		
		/**
		 * Retrieve all of the deleted ports
		 * 
		 * @return list of deleted ports
		 */
		public ArrayList<InPort> getDeletedPorts(){
			return _deletedCases;
		}
		
		/**
		 * Clear the list of deleted ports
		 */
		public void clearDeleted(){
			_deletedCases.clear();
		}
		
		/**
		 * Get the Port at a given row.  
		 */
		public InPort getPortAt(int row){
			// Column 2 is removed from the view only, so the model still holds the port for each
			// row.
			return (InPort)getValueAt(row,2);
		}
		
		/**
		 * Set the case values for the specified row.
		 */
		public void setCase(int row, String name, int value, InPort port){
			setValueAt(name, row, 0);
			setValueAt(value, row, 1);
			setValueAt(port, row, 2);
		}
		
		/**
		 * Set the case value for the specified row without specifying a port
		 */
		public void setCase(int row, String name, int value){
			setCase(row, name, value, null);
		}
		
		/**
		 * Set the case name for the specified row
		 */
		public void setCaseName(String name, int row){
			setValueAt(name, row, 0);
		}
		
		/**
		 * Get the case name for the specified row
		 */
		public String getCaseName(int row){
			return ((String)getValueAt(row, 0));
		}
		
		/**
		 * Set the case value for the specified row
		 */
		public void setCaseValue(Integer value, int row){
			setValueAt(value, row, 1);
		}
		
		/**
		 * Get the case value for the specified row
		 */
		public Integer getCaseValue(int row){
			return ((Integer)getValueAt(row, 1));
		}
		
		/**
		 * Set the port for the specified row
		 */
		public void setCasePort(InPort port, int row){
			setValueAt(port, row, 2);
		}
		
		/**
		 * Get the port for the specified row
		 */
		public InPort getCasePort(int row){
			return ((InPort)getValueAt(row, 2));
		}
		
		/**
		 * Create a new case in the specified row.  The new case will
		 * have a distinct name and value.
		 */
		public void createNewCase(int row){
			String newName = null;							
			int surfix = 0;		
			boolean matched = true;
							
			while (matched) { 	
				surfix++;		
				newName = "Case" + surfix;	
				
				int i = 0;										
				while (i < getRowCount()) {				
					// The row being filled is skipped because its own cells are still empty. The
					// search takes the lowest unused suffix: with Case1 and Case3 present, it
					// picks Case2.
					matched = (i != row && newName.equals(getCaseName(i)));	
					if (matched)
						break;			
					i++;							
				}
			}														
			
			// find a non-duplicate default value
			int newValue = 0;							
			boolean matchedValue = true;
							
			while (matchedValue) { 	
				newValue++;		
				
				int i = 0;										
				while (i < getRowCount()) {				
					// The value search likewise takes the smallest positive value not used by
					// another row. With values 1, 2 and 4 present, it picks 3.
					matchedValue = (i != row && newValue == getCaseValue(i).intValue());	
					if (matchedValue)
						break;			
					i++;							
				}
			}					
			
			// Set new cases name and value			
			_caseModel.setCaseName(newName, row);
			_caseModel.setCaseValue(newValue, row);	
			setModified(true);
		}	
	}
		
	/**
	 * Save changes made to this page back into the Block.
	 * 
	 * @see SimTabbedPage#onApply
	 */
	public void onApply(){
		super.onApply();

		// Process cases that were marked for deletion.
		ArrayList<InPort> deletedPorts = _caseModel.getDeletedPorts();
		Iterator<InPort> it = deletedPorts.iterator();
		while(it.hasNext()){									
			// Deletions run before renames and saves, so another row can reuse a deleted case's
			// name. Each deleted case is found by its port id, which is the name the block knows
			// it by.
			_myBlock.deleteCase(it.next().getId().toString());
		}	
		_caseModel.clearDeleted();										

		// Renamed cases first move to a free temporary name, so no rename below targets a name
		// that another case still holds.
		for(int row=0; row<_caseModel.getRowCount(); row++){
			InPort port = _caseModel.getPortAt(row);
			if(port != null && !port.getId().toString().equals(_caseModel.getCaseName(row))){
				String tempName = port.getId().toString();
				do{
					tempName += "_";
				}while(_myBlock.getInPort(tempName) != null || isCaseNameInTable(tempName));
				_myBlock.renameCase(port.getId().toString(), tempName);
			}
		}

		// Save all cases in the table into the block.
		for(int row=0; row<_caseModel.getRowCount(); row++){
			
			InPort port = _caseModel.getPortAt(row);
			String name = _caseModel.getCaseName(row);
	
			try{
				if(port != null){
						
					// Save the new name to the block.
					String oldName = port.getId().toString();
					// The rename must happen before setCase so the value is stored under the new
					// name rather than creating a second case.
					if(!oldName.equals(name)){
						_myBlock.renameCase(oldName, name);
					}
				}
				
				// Save the new case to the block.
				_myBlock.setCase(name, _caseModel.getCaseValue(row));
			
				// Refresh the port stored for this case.
				port = _myBlock.getInPort(name);
				_caseModel.setCasePort(port, row);
				
			}catch(Exception e){
				// The first failure stops the save. Rows after it are not written, while the
				// deletions above have already been applied.
				JOptionPane.showMessageDialog(null, e.getMessage(), _myBlock.getName() + " - ", JOptionPane.ERROR_MESSAGE);
				return;
			}
		}
	}
	
	private boolean isCaseNameInTable(String name){
		for(int row=0; row<_caseModel.getRowCount(); row++){
			if(name.equals(_caseModel.getCaseName(row))){
				return true;
			}
		}
		return false;
	}

}
