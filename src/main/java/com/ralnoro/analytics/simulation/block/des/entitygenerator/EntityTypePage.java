package com.ralnoro.analytics.simulation.block.des.entitygenerator;

import com.ralnoro.analytics.simulation.Experiment;
import com.ralnoro.analytics.simulation.block.Block;
import com.ralnoro.analytics.simulation.block.BlockContainer;
import com.ralnoro.analytics.simulation.entity.EntityType;
import com.ralnoro.analytics.simulation.entity.EntityTypeHolder;
import com.ralnoro.analytics.simulation.visual.SimTabbedPage;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.event.ChangeListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

/**
 * Page for selecting entity types to generate.
 */
public class EntityTypePage extends SimTabbedPage {

	// message keys
	private static final String TYPE_NAME_LABEL = "type.name.label.txt"; //$NON-NLS-1$
	private static final String FIELDS_LABEL = "fields.label.txt"; //$NON-NLS-1$
	private static final String FIELD_NAME_LABEL = "field.name.label.txt"; //$NON-NLS-1$
	private static final String FIELD_VALUE_TYPE_LABEL = "field.value.type.label.txt"; //$NON-NLS-1$
	private static final String FIELD_INITIAL_VALUE_LABEL = "field.initial.value.label.txt"; //$NON-NLS-1$
	private static final String INIT_ERROR_MSG = "init.error.gui.msg.txt"; //$NON-NLS-1$
	/**
	 * The UI control to select entity type.
	 */
	private JComboBox _typeNames;
	
	private JTable _fieldTable;
	
	/** The generator associated with this entity type page. */
	private EntityGenerator _generator;
	
	/**
	 * Constructs an entity type page with a change listener.
	 * 
	 * @param l change listener to register.
	 */
	public EntityTypePage(ChangeListener l) {
		super(l);
	}

	/**
	 * Default constructor.
	 */
	public EntityTypePage() {
	}
		
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.simulation.visual.SimTabbedPage#init(java.lang.Object)
	 */
	public void init(Object obj) {
		if (obj != null && obj instanceof EntityGenerator) {
			setInitializing(true);
			_generator = (EntityGenerator) obj;
			createComponents();
			setInitializing(false);
		} else {
			throw new IllegalArgumentException(
					EntityGenerator.getResourceString(EntityGenerator.class,
							INIT_ERROR_MSG));
		}	
	}
			
	/**
	 * Creates the UI elements in this page.
	 */
	protected void createComponents() {
		setLayout(new BorderLayout());
			
		// find entity types available for use with this generator
		EntityType[] types = findEntityTypes();
		EntityType selectedType = null;
		
		// entity types GUI
		JLabel typeNameLabel = new JLabel(_generator.getResourceString(TYPE_NAME_LABEL));
		_typeNames = new JComboBox(types);
		typeNameLabel.setLabelFor(_typeNames);

		// select current type name
		for (int i=0; i<types.length; i++) {
			// The generator stores only a type name, so the match is made by name.
			if (types[i].getName().equals(_generator.getEntityType())) {
				selectedType = types[i];
				_typeNames.setSelectedItem(selectedType);
				break;
			}
		}
		
			// add entity type to entity types list if not found
        if (selectedType == null && _generator.getEntityType() != null) {
        	_typeNames.addItem(new EntityType(_generator.getEntityType()));
        	// The added item is appended after the found types, so its index equals types.length;
        	// with three found types it sits at index 3.
        	_typeNames.setSelectedIndex(types.length);
        }
		
		// add type name GUI to panel
		JPanel p1 = new JPanel();
		p1.add(typeNameLabel);
		p1.add(_typeNames);
		add(p1, BorderLayout.NORTH);

		// fields table
		DefaultTableModel tm = new DefaultTableModel() {
            public boolean isCellEditable(int row,int column) {
            	// Only the initial-value column can be edited, and only where a value is shown.
            	// The null values given to Id, BirthTime and Cloned keep those rows read-only.
            	if (column != 2) {
            		return false;
            	}			
            	Object val = getValueAt(row, column);
        		return val != null;
            }
		};
		tm.addColumn(_generator.getResourceString(FIELD_NAME_LABEL));
		tm.addColumn(_generator.getResourceString(FIELD_VALUE_TYPE_LABEL));
		tm.addColumn(_generator.getResourceString(FIELD_INITIAL_VALUE_LABEL));
		_fieldTable = new JTable(tm);
		
		// edit table by entering field value
		TableColumn tc = _fieldTable.getColumn(
				_generator.getResourceString(FIELD_INITIAL_VALUE_LABEL));
		if (tc != null) {
			tc.setCellEditor(
				new DefaultCellEditor(new JTextField()) {
					
                    /* (non-Javadoc)
                     * @see javax.swing.DefaultCellEditor#stopCellEditing()
                     */
                    public boolean stopCellEditing() {	
                    	boolean isOk = false;
                    	try {
							String s = (String) super.getCellEditorValue();
							int row = _fieldTable.getEditingRow();
							int column = _fieldTable.getColumnModel().getColumnIndex(_generator.getResourceString(FIELD_VALUE_TYPE_LABEL));
							if (row >= 0 && column >= 0) {
								Object attrType = _fieldTable.getValueAt(row, column); 
								// Only Number fields are checked. A parse failure throws, the edit
								// is rejected, the editor stays open and its border turns red.
								if ( "Number".equals(attrType) ) {
				                    Double.parseDouble(s);
								}
							}
							// The value is committed to the model only after validation has
							// passed.
							isOk = super.stopCellEditing();
						} catch (Exception e) {
							isOk = false;
						}
						((JComponent)getComponent()).setBorder(
								new LineBorder(isOk ? Color.black : Color.red)
						);
						return isOk;
					}
				}
		    );
		}

		JLabel fieldsLabel = new JLabel(_generator.getResourceString(FIELDS_LABEL));
		fieldsLabel.setLabelFor(_fieldTable);
		
		// fill fields table with entity type fields
		updateFieldTable();
		
		// add fields GUI to panel
		JPanel p2 = new JPanel(new BorderLayout());
		p2.add(fieldsLabel, BorderLayout.NORTH);
		p2.add(new JScrollPane(_fieldTable), BorderLayout.CENTER);
		add(p2, BorderLayout.CENTER);
		p2.setBorder(new EmptyBorder(2,4,2,4));
		
		// add selection listener
		ActionListener al = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setModified(true);
				updateFieldTable();
			}
		};
		// The listener is added after the initial selection, so setting the selection during
		// creation does not mark the page modified.
		_typeNames.addActionListener(al);
	
		// add table editing listener
		TableModelListener l2 = new TableModelListener() {

			public void tableChanged(TableModelEvent e) {
				// Only UPDATE events count as edits. The row removals and insertions made while
				// refilling the table fire DELETE and INSERT events, so they do not mark the page
				// modified.
				if (e.getType() == TableModelEvent.UPDATE) {
					setModified(true);	
				}
			}
			
		}; 
		// The model listener is added after the first fill, so that fill fires nothing to it.
		tm.addTableModelListener(l2);
	}

	/**
	 * Fills the fields table with the fields for the selected entity type.
	 */
	private void updateFieldTable() {
		
		DefaultTableModel tm = (DefaultTableModel) _fieldTable.getModel();
		
		// clear current values first
		for (int r=tm.getRowCount()-1; r>=0; r--) {
			// Rows are removed from the last one down so the remaining indices stay valid.
			tm.removeRow(r);
		}
		
		EntityType selectedType = (EntityType) _typeNames.getSelectedItem();
		if (selectedType == null) {
			return;
		}
		
		// add fields for selected type
		for (int i=0; i<selectedType.getAttributeCount(); i++) {

			String attrName = selectedType.getAttributeName(i);
			Object attrValue = selectedType.getAttributeDefaultValue(i);
	
			if ("Id".equals(attrName) 
					|| "BirthTime".equals(attrName)
					|| "Cloned".equals(attrName)) {
				// A null value here makes the row read-only in the table and excluded in onApply.
				attrValue = null;
			}
			// use previous given value from generator
			Object attrValue1 = _generator.getFieldValue(attrName);
			// A value already stored on the generator takes the place of the type default.
			if (attrValue1 != null 
					&& attrValue != attrValue1) {
				attrValue = _generator.getFieldValue(attrName);
			}
			
			tm.addRow(
					new Object[] 
					{ attrName, 
					  selectedType.getAttributeType(i), 
					  attrValue });
		}
		
	}

	
	/**
	 * Finds the entity types available for the generator used with
	 * this entity type GUI.
	 * 
	 * @return list of entity types that can be used.
	 */
	private EntityType[] findEntityTypes() {
		
		// search hierarchically for entity types
		// presented by entity type providers
		
		ArrayList<EntityType> types = new ArrayList<EntityType>();
		Experiment experiment = _generator.getExperiment();
		BlockContainer parent = _generator.getContainer();
				
		while (parent != null) {
			
			if (parent instanceof EntityTypeHolder) {
				EntityTypeHolder typeProvider = (EntityTypeHolder) parent;
				Collection<EntityType> list = typeProvider.getEntityTypes();
				if (list != null)
					for (EntityType type : list) {
						// Containers are searched from the nearest outward, so a type already
						// found nearer is skipped.
						if (!types.contains(type)) {
							// use experiment version of entity type if available
							if (experiment != null)
								type = experiment.findEntityType(type.getName());
							types.add(type);
						}
					}
			}
			
			// Only a Block has a container to climb to, so any other container ends the search.
			if (parent instanceof Block)
				parent = ((Block)parent).getContainer();
			else
				parent = null;
		}
		
		return types.toArray(new EntityType[0]);
	}
	
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.simulation.visual.SimTabbedPage#onApply()
	 */
	public void onApply() {
		if (isModified()) {
			EntityType type = (EntityType) _typeNames.getSelectedItem();
			// The entity type is set only when its name has changed.
			if (! type.getName().equals(_generator.getEntityType()))
				_generator.setEntityType(type.getName());
			TableModel tm = _fieldTable.getModel();
			for (int i=0; i < tm.getRowCount(); i++) {
				// Read-only rows are skipped, so Id, BirthTime, Cloned and empty values are never
				// written back.
				if (tm.isCellEditable(i, 2)) {
					Object attrValue = tm.getValueAt(i, 2);
					String attrName = (String) tm.getValueAt(i, 0);
					int attrIdx = type.getAttributeIndex(attrName);
					Object attrValue0 = type.getAttributeDefaultValue(attrIdx);
					// Only values that differ from the type default are stored, and the comparison
					// is null-safe in both directions.
					if (attrValue != attrValue0 
							&& (attrValue0 == null || !attrValue0.equals(attrValue) )
							&& (attrValue == null || !attrValue.equals(attrValue0)) ) {
						if ("Number".equals(type.getAttributeType(attrIdx)) ) {
							// The text editor yields Strings, so Number values are parsed here.
							// stopCellEditing has already checked that they parse.
							attrValue = Double.valueOf(attrValue.toString());
						} else if ("String".equals(type.getAttributeType(attrIdx)) ) {
							attrValue = attrValue.toString();
						} else {
							// other attribute types cannot be edited here yet
							System.out.println("yet to implement GUI for setting custom attribute values");					 //$NON-NLS-1$
							continue;
						}
						_generator.setFieldValue(attrName, attrValue);
					}
				}
			}
		} 
		// The superclass apply runs whether or not anything was modified.
		super.onApply();
	}
	
}
