package com.ralnoro.analytics.simulation.block.des.extractor;

import com.ralnoro.analytics.simulation.block.des.visual.NameTypeModelNameEditor;
import com.ralnoro.analytics.simulation.block.des.visual.NameTypeTableModel;
import com.ralnoro.analytics.simulation.visual.SimTabbedPage;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * This class represents a tabbed page in the Extractor block property inspector.
 * This page allows users to view and edit attributes for the Extractor block.
 */
public class ExtractorAttrPage extends SimTabbedPage {
   private static final String ATTRIBUTES_TABLE_NAME = "attributes.table.txt";
   private static final String NAME_COLUMN_LABEL="name.col.label.txt";
   private static final String TYPE_COLUMN_LABEL="type.col.label.txt";
   private static final String ADD_LABEL="add.button.label.txt";
   private static final String ADD_TOOLTIP="add.button.tooltip.txt";
   private static final String REMOVE_LABEL="remove.button.label.txt";
   private static final String REMOVE_TOOLTIP="remove.button.tooltip.txt";
   private static final String INIT_ERROR_MSG="init.error.gui.msg.txt";
   /**
    * onApply casts the model's entries to ExtractorAttrInfo, so this name must stay in step with
    * that class.
    */
   public static final String ATTRIBUTE_INFO_CLASS_NAME="com.ralnoro.analytics.simulation.block.des.extractor.ExtractorAttrInfo";
   
   // reference to the attribute table model that contains the data the table uses
   private NameTypeTableModel attrModel;
   // reference to the attribute table.
   private JTable attrTable;
   private Extractor _extractor;
   
   /**
    * Constructor.
    */
   public ExtractorAttrPage( ChangeListener l ) {
   	super(l);
   }
   
   /**
    * Constructor.
    */
   public ExtractorAttrPage() {
   }
   
   /**
    * Set up the data that the table uses and create all the controls for the page.
    */
   public void init(Object block) {
   	if ((block==null) || !(block instanceof Extractor)) {
         throw new IllegalArgumentException(Extractor.getResourceString(Extractor.class,INIT_ERROR_MSG));		
   	}
   	 _extractor=(Extractor)block;
    	 // the tablemodel for the extractor is built on the extractor's attribute vector
    	 attrModel = new NameTypeTableModel(_extractor.getAttributes());
    	 HashMap<String,String> headingMap = new HashMap<String,String>();
    	 // The key in the hashmap should be the name of the object in the tablemodel.
    	 headingMap.put(NameTypeTableModel.headingNames[0], _extractor.getResourceString(NAME_COLUMN_LABEL));
    	 headingMap.put(NameTypeTableModel.headingNames[1], _extractor.getResourceString(TYPE_COLUMN_LABEL));
    	 // This must run before createComponents, because the column lookups there find the name
    	 // and type columns by these translated labels.
    	 attrModel.setHeadings(headingMap);
    	 attrModel.setInfoClassName(ATTRIBUTE_INFO_CLASS_NAME);
    	 
    	 // Set up a listener to notify the page that the page has changed.
    	 attrModel.addChangeListener(new UpdateAttributeListener());
   	 // createComponents depends on _extractor and attrModel, so it must run last and cannot be
   	 // called on a page that init has not set up.
   	 createComponents();
   }
   
   /**
    * Set up the various columns in the Jtable that the attrModel uses and set up
    * some of the actions for the add and remove buttons.  This is called from init.
    */
   public void createComponents() {
   	attrTable = new JTable(attrModel);
   	
   	// make the table accessible
   	attrTable.getAccessibleContext().setAccessibleName(_extractor.getResourceString(ATTRIBUTES_TABLE_NAME));
   	
   	// Set up the types available in the comboboxes in the type column
   	JComboBox typeCombo = new JComboBox(NameTypeTableModel.typeNames);
   	
   	// now set up the editor for the columns
   	// get a reference to the column (TableColumn object) using the column name
   	TableColumn tc = attrTable.getColumn(_extractor.getResourceString(TYPE_COLUMN_LABEL));
   	// JTable.getColumn matches the column identifier, which comes from the model's headings set in
   	// init, so these label keys must be the same ones used there. An unmatched identifier makes
   	// getColumn throw rather than return null.
   	if (tc!=null) tc.setCellEditor(new DefaultCellEditor( typeCombo ));
   	JTextField nameField = new JTextField();
   	// the name editor wraps the text field used to edit the name column
   	tc = attrTable.getColumn(_extractor.getResourceString(NAME_COLUMN_LABEL));
	   if (tc!=null) tc.setCellEditor(new NameTypeModelNameEditor(nameField));
   	
   	// make the renderer for the column center align the entry
	   DefaultTableCellRenderer dr; 
	   // These renderers belong to this table, so the centering does not affect other tables.
	   // Integer has no renderer of its own and resolves to the Number renderer through its
	   // superclass. String resolves to the Object renderer.
	   dr = (DefaultTableCellRenderer) attrTable.getDefaultRenderer(Number.class);
		dr.setHorizontalAlignment(JLabel.CENTER);
		dr = (DefaultTableCellRenderer) attrTable.getDefaultRenderer(Integer.class);
		dr.setHorizontalAlignment(JLabel.CENTER);
		dr = (DefaultTableCellRenderer) attrTable.getDefaultRenderer(Double.class);
		dr.setHorizontalAlignment(JLabel.CENTER);
		dr = (DefaultTableCellRenderer) attrTable.getDefaultRenderer(String.class);
		dr.setHorizontalAlignment(JLabel.CENTER);
	   
	   JScrollPane scroller = new JScrollPane(attrTable);
	   setLayout(new BorderLayout());
	   setBorder(new EmptyBorder(20,20,20,5));
	   add(scroller,BorderLayout.CENTER);
	
	   // set up the add button
	   JButton addButton = new JButton(_extractor.getResourceString(ADD_LABEL));
		addButton.setAlignmentX(JLabel.CENTER_ALIGNMENT);
		addButton.setToolTipText(_extractor.getResourceString(ADD_TOOLTIP));
		addButton.addActionListener(new AddAttributeListener());
		
		// set up the delete button
		JButton delButton = new JButton(_extractor.getResourceString(REMOVE_LABEL));
		delButton.setAlignmentX(JLabel.CENTER_ALIGNMENT);
		delButton.setToolTipText(_extractor.getResourceString(REMOVE_TOOLTIP));
		delButton.addActionListener(new DeleteAttributeListener());
		
		// create the panel that holds the 2 buttons
		JPanel panel2 = new JPanel();
		Border border = BorderFactory.createEmptyBorder(0,5,0,0);
	    panel2.setBorder(border);
		panel2.setLayout(new BoxLayout(panel2,BoxLayout.Y_AXIS));
		// The glue here and at the bottom splits the spare height, keeping the buttons vertically
		// centered.
		panel2.add(Box.createGlue());
		panel2.add(addButton);
		panel2.add(Box.createVerticalStrut(20));
		panel2.add(delButton);
		// In a Y_AXIS box a horizontal strut has no height, so it only holds the button column at
		// least 80 pixels wide.
		panel2.add(Box.createHorizontalStrut(80));
		panel2.add(Box.createGlue());
		
		// add the buttonpanel to this page
		add(panel2,BorderLayout.LINE_END);
   }

   /**
    * This method is called when the user presses apply or OK in the block.  It 
    * updates the block with changes made in the block prop page.
    * @see SimTabbedPage
    */
   public void onApply() {
   	Vector delAttrs = attrModel.getDeleted();
   	// walk the deleted entries from the last index down to the first
   	int size = delAttrs.size()-1;
		// Each remove(i) takes the current last element, so no index shifts during the walk and
		// the vector ends up empty.
		for(int i=size; i>=0; i--) {
			ExtractorAttrInfo attrInfo = (ExtractorAttrInfo) delAttrs.remove(i);
			// Null entries in the deleted list are skipped rather than passed to the block.
			if (attrInfo==null){
				continue;
			} else {
		   // if this is in the deleted vector then it must be deleted from the block.
				_extractor.deleteAttribute(attrInfo);
			}
		}
		// now that all the deletes have been done we need to empty the delete vector
		// so that if they then do some more deletes, at the end of this method 
		// they don't get deleted again.
		attrModel.clearDeleted();
		
		// pass every attribute remaining in the table back to the block to be updated.
		Vector attrs = attrModel.getAttributeVector();
		// Every remaining row is pushed to the block, whether or not it was edited.
		for (int i=0; i<attrs.size(); i++) {
		   ExtractorAttrInfo attrInfo = (ExtractorAttrInfo) attrs.get(i);
		   _extractor.updateAttribute(attrInfo);
			
		}
		// The page becomes unmodified only after both the deletes and the updates have reached the
		// block.
		setModified(false);
   }
   
   /** 
    * Internal class to handle the add button.
    */
   class AddAttributeListener implements ActionListener {
   	public void actionPerformed(ActionEvent ae){
   		String attrName = attrModel.createNewAttributeName();
      	// New rows always start as "Number". The name comes from the model so that it does not
      	// repeat an existing one.
      	attrModel.addAttribute(attrName,"Number");
      	setModified(true);
   	}
   }
   
   /**
    * Internal class to handle the delete action.
    */
   class DeleteAttributeListener implements ActionListener {
   	public void actionPerformed(ActionEvent ae){
   		int selectedRow = attrTable.getSelectedRow();
   		// nothing to delete when no row is selected or the table is empty.
   		if ((selectedRow<0) || (attrTable.getRowCount()<1)) return;
   		// Cancel any in-progress cell edit before removing the row. Otherwise the editor stays
   		// bound to a row index that now points at a different row or past the end.
   		attrTable.editingCanceled(null);
   		attrModel.removeRow(selectedRow);
   		setModified(true);
   	}
   }
   
   /**
    * Internal class to handle model updates and notify the page that the underlying data has been modified.
    */
   class UpdateAttributeListener implements ChangeListener {
   	public void stateChanged(ChangeEvent e){
   		// now notify the page listeners that the page has been modified.
	    	setModified(true);
   	}
   }
   
   /**
    * Marks the page as modified when an action occurs.
    */
   class AttributeListener implements ActionListener {
   	public void actionPerformed(ActionEvent ae){
   		setModified(true);
   	}
   }
}
