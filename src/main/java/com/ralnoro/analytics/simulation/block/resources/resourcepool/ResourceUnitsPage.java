/*
 * Builds a settings tab that edits a ResourcePool block: a flag for processing units, a None/All
 * choice for default key fields, and a table of entity types with their key fields. init must run
 * first; it builds the widgets, loads the block's values into them, and only then attaches
 * listeners. Later user edits to the checkbox, radio buttons or table call setModified(true).
 * onApply writes the widget state back to the block and then runs the superclass apply. Clearing
 * the checkbox disables and fades the whole key-field panel.
 */
package com.ralnoro.analytics.simulation.block.resources.resourcepool;

import com.ralnoro.analytics.simulation.block.Block;
import com.ralnoro.analytics.simulation.block.utility.UniqueTableValueEditor;
import com.ralnoro.analytics.simulation.visual.SimTabbedPage;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;

/**
 * GUI properties customizer for merge units
 *
 */
public class ResourceUnitsPage extends SimTabbedPage {

	/**
	 * Resource keys, not display text; each is resolved through getResourceString against
	 * ResourcePool.class.
	 */
	private static final String TO_PROCESS_UNITS_LABEL_TXT = "to.process.units.label.txt";
	private static final String KEY_ENTITY_ATTRIBUTE_FILELDS_TITLE_TXT = "key.entity.attribute.fields.title.txt";
	private static final String ADD_KEY_FIELD_LABEL_TXT = "add.key.field.label.txt";
	private static final String REMOVE_KEY_FIELD_LABEL_TXT = "remove.key.field.label.txt";
	private static final String DEFAULT_KEY_FIELDS_TITLE_TXT = "default.key.fields.title.txt";
	private static final String DEFAULT_KEY_FIELDS_ALL_VALUE_TXT = "default.key.fields.all.value.txt";
	private static final String DEFAULT_KEY_FIELDS_NONE_VALUE_TXT = "default.key.fields.none.value.txt";
	private static final String SPECIFIED_KEY_FIELDS_TITLE_TXT = "specified.key.fields.title.txt";
	private static final String SPECIFIED_ENTITY_TYPE_COLUMN_LABEL_TXT = "specified.entity.type.column.label.txt";
	private static final String SPECIFIED_FIELD_COLUMN_LABEL_TXT = "specified.field.column.label.txt";
	private static final String INIT_ERROR_MSG = "init.error.gui.msg.txt";
	
	/**
	 * Block under edit, assigned by init; every listener and onApply dereference it, so they rely
	 * on init having run.
	 */
	private ResourcePool _myBlock;
	
	private JCheckBox _isToProcessUnits;
	
	private JPanel _keyFieldsPanel;
	
	private JRadioButton _isFieldsAll;
	private JRadioButton _isFieldsNone;
	
	private JTable _keyFieldTable;
	
	private JButton _addKeyField;
	private JButton _removeKeyField;
	
	public ResourceUnitsPage(ChangeListener listener){
		super(listener);
	}
	public ResourceUnitsPage(){
		super();
	}
	/* (non-Javadoc)
	 * @see TabbedPage#init(java.lang.Object)
	 */
	@Override
	public void init(Object block) {
		setInitializing(true);
		// Rejects null and any non-ResourcePool object before a single component is built.
		if(block == null || !(block instanceof ResourcePool))
			throw new IllegalArgumentException(Block.getResourceString(ResourcePool.class, INIT_ERROR_MSG));
		this._myBlock = (ResourcePool) block;
		
		// Must precede the loading below, because it creates the widgets being filled.
		createComponents();
		
		_isToProcessUnits.setSelected(_myBlock.isProcessingUnits());
		
		Map<String, String[]> keys = _myBlock.getMergeKeys();
		if(keys != null && !(keys.isEmpty())) {
			DefaultTableModel tm = (DefaultTableModel)_keyFieldTable.getModel();
			// Each map entry becomes one row, with its field array joined by ", ": {"id","batch"}
			// gives "id, batch". Entries whose array is null are skipped, and an empty array
			// yields a row with an empty field string.
			for(String entityType : keys.keySet()) {
				String[] fields = keys.get(entityType);
				if(fields == null)
					continue;
				String fieldsStr = "";
				for(int i = 0; i < fields.length; i++) {
					if(i > 0)
						fieldsStr += ", ";
					fieldsStr += fields[i];
				}
				tm.addRow(new Object[] {entityType, fieldsStr} );
			}
		}
		// Goes through the panel's overridden setEnabled, which also disables every descendant
		// because the panel starts out enabled.
		if(_isToProcessUnits.isSelected() == false)
			_keyFieldsPanel.setEnabled(false);
		// Remove is enabled only while at least one row is selected.
		_removeKeyField.setEnabled(!_keyFieldTable.getSelectionModel().isSelectionEmpty());
		
		// Overrides the None selection that createKeyFieldPanel sets as its default.
		if(_myBlock.getAutoMatchAllFields())
			_isFieldsAll.setSelected(true);
		else
			_isFieldsNone.setSelected(true);
		
		// Listeners are attached after loading, so the rows and selections set above never reach
		// setModified.
		createListeners();
		
		setInitializing(false);
	}
	private void createComponents() {
		// The checkbox sits at the top and the key-field panel fills the centre.
		setLayout(new BorderLayout(4, 4));
		
		// Define checkbox to enable/disable key fields panel
		_isToProcessUnits = new JCheckBox(ResourcePool.getResourceString(ResourcePool.class, TO_PROCESS_UNITS_LABEL_TXT));
		add(_isToProcessUnits, BorderLayout.NORTH);
		
		// Define specified field panel.
		_keyFieldsPanel = createKeyFieldPanel();
		add(_keyFieldsPanel, BorderLayout.CENTER);
	}
	private JPanel createKeyFieldPanel(){
		// Define the table model
		DefaultTableModel tm = new DefaultTableModel();
		tm.addColumn(Block.getResourceString(ResourcePool.class, SPECIFIED_ENTITY_TYPE_COLUMN_LABEL_TXT));
		tm.addColumn(Block.getResourceString(ResourcePool.class, SPECIFIED_FIELD_COLUMN_LABEL_TXT));
		
		// Define the input fields table
		_keyFieldTable = new JTable(tm);
		UniqueTableValueEditor myEditor = new UniqueTableValueEditor();
		myEditor.setErrorDialogTitle("Name Problem");
		myEditor.setErrorMessageSubject("Resource Entity Type");
		myEditor.setUniquenessErrorMessage("must be unique.");
		// Only the entity-type column gets this editor; the field column keeps the table's default
		// editor.
		_keyFieldTable.getColumnModel().getColumn(0).setCellEditor(myEditor);
		
		// Define the buttons
		_addKeyField = new JButton(Block.getResourceString(ResourcePool.class, ADD_KEY_FIELD_LABEL_TXT));
		_removeKeyField = new JButton(Block.getResourceString(ResourcePool.class, REMOVE_KEY_FIELD_LABEL_TXT));
		// One column of equal-sized buttons, placed NORTH in a BorderLayout so they keep their
		// preferred height instead of stretching.
		JPanel btnGrid = new JPanel(new GridLayout(0, 1, 4, 4));
		btnGrid.add(_addKeyField);
		btnGrid.add(_removeKeyField);
		JPanel btnPanel = new JPanel(new BorderLayout());
		btnPanel.add(btnGrid, BorderLayout.NORTH);
		
		// Define the specified key field panel
		JPanel specifiedFieldPanel = new JPanel(new BorderLayout(4, 4));
		TitledBorder specifiedKeyFieldsTitledBorder = new TitledBorder(Block.getResourceString(ResourcePool.class,
				SPECIFIED_KEY_FIELDS_TITLE_TXT));
		specifiedFieldPanel.setBorder(specifiedKeyFieldsTitledBorder);
		specifiedFieldPanel.add(new JScrollPane(_keyFieldTable), BorderLayout.CENTER);
		specifiedFieldPanel.add(btnPanel, BorderLayout.EAST);
		
		// Define the default key fields panel
		_isFieldsNone = new JRadioButton(Block.getResourceString(ResourcePool.class, DEFAULT_KEY_FIELDS_NONE_VALUE_TXT));
		_isFieldsAll   = new JRadioButton(Block.getResourceString(ResourcePool.class, DEFAULT_KEY_FIELDS_ALL_VALUE_TXT));
		ButtonGroup btnGroup = new ButtonGroup();
		btnGroup.add(_isFieldsNone);
		btnGroup.add(_isFieldsAll);
		_isFieldsNone.setSelected(true);
		JPanel defaultsPanel = new JPanel(new FlowLayout(FlowLayout.LEADING) );
	    // The BoxLayout replaces the FlowLayout given to the constructor; glue on each side of the
	    // buttons spreads them evenly along the row.
	    defaultsPanel.setLayout(new BoxLayout(defaultsPanel, BoxLayout.X_AXIS));
	    TitledBorder defaultKeyFieldsTitledBorder = new TitledBorder(Block.getResourceString(ResourcePool.class,
				DEFAULT_KEY_FIELDS_TITLE_TXT));
	    defaultsPanel.setBorder(defaultKeyFieldsTitledBorder);
	    defaultsPanel.add(Box.createGlue());
	    defaultsPanel.add(_isFieldsNone);
	    defaultsPanel.add(Box.createGlue());
	    defaultsPanel.add(_isFieldsAll);
	    defaultsPanel.add(Box.createGlue());
		
		// Make the result panel
		JPanel result = new JPanel(new BorderLayout()) {
			// After the children are painted, a disabled panel gets a wash of its own background
			// colour at alpha 128 of 255, so its contents look faded.
			protected void paintChildren(Graphics g) {
				super.paintChildren(g);
				if(!isEnabled()) {
					Color bkColor = getBackground();
					g.setColor(new Color(bkColor.getRed(), bkColor.getGreen(), bkColor.getBlue(), 128));
					g.fillRect(0, 0, getWidth(), getHeight());
				}
			}
			// A container's setEnabled does not reach its children, so the subtree is walked, but
			// only when the state actually changes. The remove button is recalculated every time
			// because enabling the whole tree would turn it on even with no row selected.
			public void setEnabled(boolean enabled) {
				boolean oldState = isEnabled();
				super.setEnabled(enabled);
				if(oldState != enabled)
					enableHierarchy(this, enabled);
				_removeKeyField.setEnabled(enabled && !_keyFieldTable.getSelectionModel().isSelectionEmpty());
			}
			// Depth-first recursion that reaches every nested component, including the scroll
			// pane's table.
			private void enableHierarchy(Component comp, boolean toEnable){
				comp.setEnabled(toEnable);
				if(!(comp instanceof Container))
					return;
				Component[] children = ((Container)comp).getComponents();
				for(int i = 0; i < children.length; i++)
					enableHierarchy(children[i], toEnable);
			}
		};
		TitledBorder keyFieldsTitledBorder = new TitledBorder(Block.getResourceString(ResourcePool.class,
				KEY_ENTITY_ATTRIBUTE_FILELDS_TITLE_TXT));
		result.setBorder(keyFieldsTitledBorder);
		result.add(defaultsPanel, BorderLayout.SOUTH);
		result.add(specifiedFieldPanel, BorderLayout.CENTER);
		
		// Add names for accessibility.
		_keyFieldTable.getAccessibleContext().setAccessibleName(keyFieldsTitledBorder.getTitle() +
				" " + specifiedKeyFieldsTitledBorder.getTitle());
		_isFieldsAll.getAccessibleContext().setAccessibleName(keyFieldsTitledBorder.getTitle() +
				" " + defaultKeyFieldsTitledBorder.getTitle() + " " + _isFieldsAll.getText());
		_isFieldsNone.getAccessibleContext().setAccessibleName(keyFieldsTitledBorder.getTitle() +
				" " + defaultKeyFieldsTitledBorder.getTitle() + " " + _isFieldsNone.getText());
		
		return result;
	}
	private void createListeners() {
		
		// Enable/disable key fields panel on check
		ActionListener al = new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				// The repaint is needed so the faded overlay appears or disappears right away.
				_keyFieldsPanel.setEnabled(_isToProcessUnits.isSelected());
				_keyFieldsPanel.repaint();
				setModified(true);
			}
		};
		_isToProcessUnits.addActionListener(al);
		
		_addKeyField.addActionListener(new OnAddKeyField());
		_removeKeyField.addActionListener(new OnRemoveKeyField());
		_keyFieldTable.getSelectionModel().addListSelectionListener(new OnSelectKeyField());
		// Cell edits, added rows and removed rows all mark the page modified.
		_keyFieldTable.getModel().addTableModelListener(new TableModelListener(){
			public void tableChanged(TableModelEvent e) {
				setModified(true);
			}
		});
		
		// setModified when default radio button pushed
		al = new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				setModified(true);
			}
		};
		_isFieldsAll.addActionListener(al);
		_isFieldsNone.addActionListener(al);
		
	}
	private class OnAddKeyField implements ActionListener{
		public void actionPerformed(ActionEvent e) {
			DefaultTableModel tm = (DefaultTableModel)_keyFieldTable.getModel();
			// Both cells of the new row start null, and onApply skips rows whose type is null.
			// Selecting the new row fires OnSelectKeyField, which enables Remove.
			tm.addRow(new Object[] {});
			_keyFieldTable.getSelectionModel().setSelectionInterval(tm.getRowCount() - 1, tm.getRowCount() - 1);
			setModified(true);
		}
	}
	private class OnRemoveKeyField implements ActionListener{
		public void actionPerformed(ActionEvent e) {
			ListSelectionModel lsm = _keyFieldTable.getSelectionModel();
			// Captured before removal so the selection can be placed near where it was.
			int first = lsm.getMinSelectionIndex();
			int last = lsm.getMaxSelectionIndex();
			DefaultTableModel tm = (DefaultTableModel)_keyFieldTable.getModel();
			int[] selected = _keyFieldTable.getSelectedRows();
			// Rows are removed from the highest index down, so removing one row does not shift the
			// others still to be removed. For selection {1,3}, row 3 goes first, then row 1.
			for(int i = selected.length - 1; i >= 0; i--)
				tm.removeRow(selected[i]);
			setModified(true);
			lsm.clearSelection();
			if(tm.getRowCount() > 0) {
				// Rows before first are never removed, so the count is at least first and one
				// decrement is enough. Example: with 5 rows, removing rows 3 and 4 leaves 3 rows,
				// so first moves from 3 to 2.
				if(first >= tm.getRowCount())
					first--;
				lsm.setSelectionInterval(first, first);
			}
		}
	}
	private class OnSelectKeyField implements ListSelectionListener{
		public void valueChanged(ListSelectionEvent e) {
			// Ignores intermediate events while a selection is still being dragged.
			if(e.getValueIsAdjusting())
				return;
			ListSelectionModel lsm = _keyFieldTable.getSelectionModel();
			_removeKeyField.setEnabled(!lsm.isSelectionEmpty());
		}
	}
	public void onApply() {
		
		// Copy processing values to block
		if(_myBlock.isProcessingUnits() != _isToProcessUnits.isSelected())
			_myBlock.setProcessingUnits(_isToProcessUnits.isSelected());
		
		// Copy default key field settings to block
		_myBlock.setAutoMatchAllFields(_isFieldsAll.isSelected());
		
		// Copy specified key fields to block
		LinkedHashMap<String, ArrayList<String>> tmpKeys = new LinkedHashMap<String, ArrayList<String>>();
		DefaultTableModel tm = (DefaultTableModel)_keyFieldTable.getModel();
		// Groups rows by entity type in table order, skipping rows with a null type. A type whose
		// field text is empty still gets an entry, but its list stays empty.
		for(int row = 0; row < tm.getRowCount(); row++) {
			String type = (String) tm.getValueAt(row, 0);
			if(type == null)
				continue;
			ArrayList<String> fields = tmpKeys.get(type);
			if(fields == null){
				fields = new ArrayList<String>();
				tmpKeys.put(type, fields);
			}
			Object field = tm.getValueAt(row, 1);
			if(field != null) {
				String fieldName = field.toString();
				if(fieldName.length() != 0)
					fields.add(fieldName);
			}
		}
		
		// Note: limited to one group by field
		_myBlock.setMergeKeys(null);
		for(String type : tmpKeys.keySet()) {
			ArrayList<String> fields = tmpKeys.get(type);
			if(fields == null || fields.isEmpty())
				continue;
			String[] fieldNames = fields.get(0).split(",");
			 for(int i = 0; i < fieldNames.length; i++)
				 fieldNames[i] = fieldNames[i].trim();
			_myBlock.setMergeKeys(type, fieldNames);
		}
		
		// The superclass apply runs only after the block has received every value.
		super.onApply();
	}
}
