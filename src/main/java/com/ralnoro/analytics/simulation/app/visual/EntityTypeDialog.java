/*
 * Provides a Swing dialog that edits a working set of entity types taken from an EntityTypeHolder
 * and writes the result back only when OK is pressed. init wraps each holder type in a
 * MyEntityType and puts the wrappers in the list on the left. Selecting a list entry makes
 * updateDetails refill the name field, the usage combo and the attribute table. The listeners then
 * write each user edit into the selected wrapper. They share the dialog's initializing flag, which
 * is set whenever the code itself changes a component, so those changes are not taken as user
 * edits. installMainPanel must have built the components before init runs, and init must run
 * before okPressed.
 */
package com.ralnoro.analytics.simulation.app.visual;

import com.ralnoro.analytics.simulation.app.utility.GUIUtilities;
import com.ralnoro.analytics.simulation.entity.AttributeInfo;
import com.ralnoro.analytics.simulation.entity.EntityType;
import com.ralnoro.analytics.simulation.entity.EntityTypeHolder;
import com.ralnoro.analytics.simulation.utility.SimUtilities;
import com.ralnoro.analytics.simulation.visual.SimDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EventObject;

import javax.swing.DefaultCellEditor;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.SpringLayout;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

/**
 * A dialog used for editing a collection of EntityType objects. This dialog is
 * intended to edit a maximum of one collection at a time.
 */
public class EntityTypeDialog extends SimDialog {
	private static final String NEW_TYPE_LABEL = "new.type.label.txt";
	private static final String REMOVE_TYPE_LABEL = "remove.type.label.txt";
	private static final String ADD_FIELD_LABEL = "add.field.label.txt";
	private static final String DELETE_FIELD_LABEL = "delete.field.label.txt";
	private static final String TYPE_NAME_LABEL = "type.name.label.txt";
	private static final String TYPE_CATEGORY_LABEL = "type.category.label.txt";
	private static final String REGULAR_TYPE_CATEGORY_LABEL = "regular.type.category.label.txt";
	private static final String RESOURCE_TYPE_CATEGORY_LABEL = "resource.type.category.label.txt";
	private static final String FIELDS_TITLE = "fields.title.txt";
	private static final String FIELD_NAME_LABEL = "field.name.label.txt";
	private static final String FIELD_VALUE_TYPE_LABEL = "field.value.type.label.txt";
	private static final String FIELD_INITIAL_VALUE_LABEL = "field.initial.value.label.txt";
	private static final String FIELD_EDITABLE_LABEL = "field.editable.label.txt";

	/**
	 * Set only by init. okPressed hands the edited list back to it.
	 */
	private EntityTypeHolder _typeHolder;
	/**
	 * After init its model is a DefaultListModel of MyEntityType objects, and every handler casts
	 * it that way. The selected element is the type that all detail editors and handlers read and
	 * change.
	 */
	private JList _types;
	private JTextField _typeName;
	private JComboBox _typeUsage;
	/**
	 * Holds one row per attribute of the selected type, in attribute index order. Handlers use a
	 * row number directly as an attribute index, so the rows must never be sorted or filtered.
	 */
	private JTable _fieldTable;
	private JButton _addAttrBtn;
	private JButton _deleteAttrBtn;
	private JButton _newTypeBtn;
	private JButton _removeTypeBtn;

	/**
	 * Creates a entity type dialog.
	 * 
	 * @param owner
	 *            the owner frame.
	 * @param title
	 *            the dialog title.
	 * @param modal
	 *            whether or not the dialog is modal.
	 */
	public EntityTypeDialog(Frame owner, String title, boolean modal) {
		super(owner, title, modal);
	}

	/**
	 * Builds the types list, the detail form and the type buttons first. Listeners are attached
	 * last because they refer to all of these components.
	 */
	protected void installMainPanel(JPanel mainPanel) {
		setPreferredSize(new Dimension(650, 400));
		mainPanel.setLayout(new BorderLayout(8, 8));

		JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
		// The list gets 150 pixels. The rest of the split goes to the details.
		splitPane.setDividerLocation(150);
		splitPane.setLeftComponent(createTypesPanel());
		splitPane.setRightComponent(createDetailsPanel());
		mainPanel.add(splitPane, BorderLayout.CENTER);
		mainPanel.add(createTypeEditingPanel(), BorderLayout.EAST);
		createListeners();
	}

	private JPanel createTypesPanel() {
		JPanel panel = new JPanel(new BorderLayout(4, 4));
		_types = new JList();
		panel.add(new JScrollPane(_types), BorderLayout.CENTER);
		_types.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// The list has no visible label, so it takes the dialog title as its accessible name.
		_types.getAccessibleContext().setAccessibleName(getTitle());
		return panel;
	}

	private JPanel createDetailsPanel() {
		JPanel result = new JPanel(new BorderLayout());
		// Holds two label/editor pairs. The compact grid call lays them out as two rows of two
		// columns.
		JPanel formPanel = new JPanel(new SpringLayout());
		result.add(formPanel, BorderLayout.NORTH);

		// add type name field.
		formPanel.add(new JLabel("Name: "));
		_typeName = new JTextField("EntityName");
		formPanel.add(_typeName);

		// add type category list
		formPanel.add(new JLabel("Primary usage: "));
		// These strings must equal the values returned by getPrimaryUsage. updateDetails selects
		// by that value, and OnUsageChange passes the selected text to EntityType.createType.
		_typeUsage = new JComboBox(new Object[] { "Regular Entity",
				"Resource Entity" });
		formPanel.add(_typeUsage);
		_typeUsage.setEditable(false);
		if (_typeUsage.getFont().isBold()) {
			_typeUsage.setFont(_typeUsage.getFont().deriveFont(Font.PLAIN));
		}
		// make things alilgn whatever the font weight it has
		GUIUtilities.makeCompactGrid(formPanel, 2, 2, 6, 6, 4, 4);

		result.add(createFieldsPanel(), BorderLayout.CENTER);
		return result;
	}

	private JPanel createTypeEditingPanel() {
		JPanel panel = new JPanel(new GridLayout(0, 1, 2, 4));
		_newTypeBtn = new JButton("New Type");
		_removeTypeBtn = new JButton("Remove Type");
		panel.add(_newTypeBtn);
		panel.add(_removeTypeBtn);
		panel.setBorder(new EmptyBorder(2, 2, 2, 2));
		JPanel result = new JPanel(new BorderLayout());
		result.add(panel, BorderLayout.NORTH);
		return result;
	}

	private JPanel createFieldsPanel() {
		JPanel panel = new JPanel(new BorderLayout(2, 2));
		TitledBorder border = new TitledBorder("Attribute fields: ");
		panel.setBorder(border);

		// create a table holding information about the fields
		FieldTableModel tm = new FieldTableModel();
		// Any exception thrown while starting an edit, including one from the model's editability
		// and lazy Editable checks, is reported as "not editing" instead of reaching the event
		// thread.
		_fieldTable = new JTable(tm) {
			public boolean editCellAt(int row, int column, EventObject e) {
				try {
					return super.editCellAt(row, column, e);
				} catch (Exception ex) {
					return false;
				}
			}
		};
		_fieldTable.getAccessibleContext().setAccessibleName(border.getTitle());
		panel.add(new JScrollPane(_fieldTable), BorderLayout.CENTER);

		// add a combo for value type.
		TableColumn tc = _fieldTable.getColumn("ValueType");
		if (tc != null) {
			// Only "Number" and "String" get converted in convertDefaultValue. With "Object" the
			// initial value is kept as it is.
			JComboBox valueTypes = new JComboBox(new Object[] { "Number",
					"String", "Object" });
			tc.setCellEditor(new DefaultCellEditor(valueTypes));
		}

		// we want to make the contents validable in the working cell
		tc = _fieldTable.getColumn("InitialValue");
		if (tc != null) {
			// Committing a cell runs setValueAt, which fires OnFieldTableChange. An exception from
			// that path counts as a failed commit. Returning false keeps the editor open, and the
			// red border marks the rejected value. A black border marks a success.
			tc.setCellEditor(new DefaultCellEditor(new JTextField()) {
				public boolean stopCellEditing() {
					boolean isOk = false;
					try {
						isOk = super.stopCellEditing();
					} catch (Exception e) {
						isOk = false;
					}
					((JComponent) getComponent()).setBorder(new LineBorder(
							isOk ? Color.black : Color.red));
					return isOk;
				}
			});
		}

		// disable reordering of columns
		_fieldTable.getTableHeader().setReorderingAllowed(false);

		// add a panel with fields editing buttons
		_addAttrBtn = new JButton("Add Field");
		_deleteAttrBtn = new JButton("Delete Field");
		JPanel btnPanel = new JPanel();
		btnPanel.add(_addAttrBtn);
		btnPanel.add(_deleteAttrBtn);
		panel.add(btnPanel, BorderLayout.SOUTH);

		return panel;
	}

	/**
	 * Selection changes skip adjusting events, so the details are refilled once per completed
	 * change. They are refilled under the initializing flag, so the resulting text and table
	 * updates do not flow back into the type.
	 */
	private void createListeners() {
		_types.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				if (e.getValueIsAdjusting())
					return;
				if (isInitializing()) {
					updateDetails();
				} else {
					setInitializing(true);
					updateDetails();
					setInitializing(false);
				}
			}
		});

		_typeName.getDocument().addDocumentListener(new OnTypeName());
		_typeUsage.addActionListener(new OnUsageChange());
		_newTypeBtn.addActionListener(new OnNewType());
		_removeTypeBtn.addActionListener(new OnRemoveType());
		_fieldTable.getModel().addTableModelListener(new OnFieldTableChange());
		_fieldTable.getSelectionModel().addListSelectionListener(
				new OnFieldSelection());
		_addAttrBtn.addActionListener(new OnAddAttribute());
		_deleteAttrBtn.addActionListener(new OnDeleteAttribute());
	}

	/**
	 * The table model to use for field table.
	 * 
	 */
	private class FieldTableModel extends DefaultTableModel {
		/**
		 * Builds four columns: Name, ValueType, InitialValue and Editable. Rows are added with
		 * three values, which leaves Editable null until getValueAt fills it in.
		 */
		public FieldTableModel() {
			addColumn("Name");
			addColumn("ValueType");
			addColumn("InitialValue");
			addColumn("Editable");
		}

		/**
		 * Editable (column 3) is never editable itself. When a row's Editable is TRUE, every other
		 * cell in that row can be edited. Otherwise only InitialValue can be edited, and only when
		 * it holds a value. For example, a primary attribute with a null initial value cannot be
		 * edited at all.
		 */
		public boolean isCellEditable(int row, int column) {
			if (column == 3) {
				return false;
			} else if (getValueAt(row, 3).equals(Boolean.TRUE)) {
				return true;
			} else if (column == 2) {
				return getValueAt(row, column) != null;
			} else {
				return false;
			}
		}

		/**
		 * The first read of a null Editable cell derives it from the selected type: a row is
		 * editable only if its name is not a primary attribute. The value is then cached with
		 * setValueAt. That call fires an update event, so it runs under the initializing flag to
		 * keep OnFieldTableChange from treating it as a user edit. The method relies on a type
		 * being selected.
		 */
		public Object getValueAt(int row, int column) {
			Object value = super.getValueAt(row, column);
			// we calculate the editable from the attribute name when it was not
			// initialized
			if (column == 3 && value == null) {
				EntityType et = (EntityType) _types.getSelectedValue();
				String attrName = getValueAt(row, 0).toString();
				value = !et.isPrimaryAttribute(attrName);
				
				// cache the value in the model while the change handling is suppressed
				if(!isInitializing()) {
					setInitializing(true);
					setValueAt(value, row, column);
					setInitializing(false);
				} else {
					setValueAt(value, row, column);
				}
			}
			return value;
		}

		/**
		 * simple remove all rows from this model.
		 */
		public void removeAllRows() {
			// Rows are removed from last to first. Each removal then leaves the indexes of the
			// rows still to be removed unchanged.
			for (int i = getRowCount() - 1; i >= 0; i--) {
				removeRow(i);
			}
		}

		public Class getColumnClass(int column) {
			// Declaring Boolean for column 3 makes the table render it as a checkbox.
			return column == 3 ? Boolean.class : super.getColumnClass(column);
		}
	}

	// convenience class for modifying things in an entity type.
	private class MyEntityType extends EntityType {
		// convenience constructor.
		MyEntityType() {
			this(null);
		}

		MyEntityType(EntityType prototype) {
			// With no prototype, it starts from a type named "NewEntityType" with usage "Any
			// Entity".
			if (prototype == null) {
				prototype = EntityType.createType("NewEntityType",
						"Any Entity");
			}
			construct(prototype);
		}

		private void construct(EntityType prototype) {
			try {
				// If copying fails with CloneNotSupportedException, the wrapper falls back to a
				// plain regular type named "NewEntityType".
				EntityType.copyType(prototype, this);
			} catch (CloneNotSupportedException ex) {
				setName("NewEntityType");
				setPrimaryUsgage("Regular Entity");
			}
		}

		AttributeInfo getAttribute(int attrIdx) {
			// Assumes getAttributes returns an ArrayList. attrIdx is a table row number.
			return (AttributeInfo) ((ArrayList) getAttributes()).get(attrIdx);
		}

		// convenience method to change name.
		void changeNameTo(String newName) {
			setName(newName);
		}

		// removes an attribute
		void removeAttribute(int attributeIndex) {
			((ArrayList) super.getAttributes()).remove(attributeIndex);
		}
	}

	// on new type clicked.
	private class OnNewType implements ActionListener {
		/**
		 * Finds a unique name by appending 1, 2 and so on to the base name until no list element's
		 * toString matches. With "NewEntityType" and "NewEntityType1" already present, the first
		 * pass moves to NewEntityType1, the second to NewEntityType2, and the third finds no
		 * clash. Selecting the new entry fires the list listener, which refreshes the details.
		 */
		public void actionPerformed(ActionEvent e) {
			setModified(true);
			DefaultListModel lm = (DefaultListModel) _types.getModel();
			MyEntityType newType = new MyEntityType(EntityType.createType(
					"NewEntityType", "Regular Entity"));
			String newTypeName = newType.getName();
			// With an empty list the base name is kept unchanged.
			if (lm.size() > 0) {
				boolean found = false;
				int surfix = 1;
				while (!found) {
					found = true;
					for (int i = 0; found && i < lm.size(); i++) {
						if (newTypeName.equals(lm.get(i).toString())) {
							newTypeName = newType.getName() + surfix;
							found = false;
						}
					}
					surfix++;
				}
				newType.changeNameTo(newTypeName);
			}
			lm.addElement(newType);
			_types.setSelectedIndex(lm.getSize() - 1);

			_removeTypeBtn.setEnabled(true);
			updateDetails();
		}
	}

	// on remove type clicked.
	private class OnRemoveType implements ActionListener {
		/**
		 * After removal the same index stays selected, or the one before it if the last entry was
		 * removed. For example, removing index 2 of three types selects index 1. When the list
		 * becomes empty, Remove is disabled.
		 */
		public void actionPerformed(ActionEvent e) {
			// remove currently selected type.
			DefaultListModel lm = (DefaultListModel) _types.getModel();
			if (lm.getSize() == 0)
				return;
			setModified(true);

			int selectedIdx = _types.getSelectedIndex();
			lm.removeElement(_types.getSelectedValue());
			if (lm.getSize() > 0) {
				if (selectedIdx == lm.getSize())
					selectedIdx--;
				_types.setSelectedIndex(selectedIdx);
			} else {
				_removeTypeBtn.setEnabled(false);
			}
			updateDetails();
		}
	}

	// on type name changed.
	private class OnTypeName implements DocumentListener {
		/**
		 * Every insert or removal in the name field renames the selected type immediately. The
		 * list is repainted so the entry shows the new name. Edits are skipped while initializing,
		 * because updateDetails' setText fires these same events.
		 */
		public void update() {
			if (isInitializing())
				return;

			// the type name has changed. Rename the selected type.
			MyEntityType et = (MyEntityType) _types.getSelectedValue();
			et.changeNameTo(_typeName.getText());
			setModified(true);
			_types.repaint();
		}

		public void changedUpdate(DocumentEvent e) {
			update();
		}

		public void insertUpdate(DocumentEvent e) {
			update();
		}

		public void removeUpdate(DocumentEvent e) {
			update();
		}
	}

	// on type usage changed.
	private class OnUsageChange implements ActionListener {
		/**
		 * Switching usage rebuilds the type. createType supplies the primary attributes for the
		 * new usage. Then every attribute of the old type that is not primary is appended, in its
		 * old order, with its name, value type and default. The old type's primary attributes are
		 * dropped. The new type replaces the old one at the same list index.
		 */
		public void actionPerformed(ActionEvent e) {
			if (isInitializing())
				return;

			// we want to create a new type from usage
			// identify the invariants
			MyEntityType oldType = (MyEntityType) _types.getSelectedValue();
			String usage = _typeUsage.getSelectedItem().toString();
			EntityType tmpType = EntityType.createType(oldType.getName(), usage);
			MyEntityType newType = new MyEntityType();
			try {
				EntityType.copyType(tmpType, newType);
			} catch (CloneNotSupportedException ex) {
				// If the copy fails, the method returns without changing the list entry.
				System.out.println("can't switch usage");
				return;
			}
			// add the rest of the attributes from the old type.
			// adding primary attributes is out of question (it may be an
			// invariant)
			String[] oldPrimAttrs = oldType.getPrimaryAttributeNames();
			// Collects the indexes of the old primary attributes so the loop below can skip them.
			// For example, if indexes 0 to 2 are primary out of four attributes, only the
			// attribute at index 3 is carried over.
			int oldPrimAttrIds[] = new int[oldPrimAttrs.length];
			for (int i = 0; i < oldPrimAttrs.length; i++) {
				oldPrimAttrIds[i] = oldType.getAttributeIndex(oldPrimAttrs[i]);
			}
			for (int i = 0; i < oldType.getAttributeCount(); i++) {
				boolean found = false;
				for (int j = 0; !found && j < oldPrimAttrIds.length; j++) {
					if (i == oldPrimAttrIds[j]) {
						found = true;
					}
				}
				if (!found) {
					newType
							.addAttribute(
									oldType.getAttributeName(i),
									oldType.getAttributeType(i),
									oldType
											.getAttributeDefaultValue(i));
				}
			}

			// replace the type in the list model.
			((DefaultListModel) _types.getModel()).set(_types
					.getSelectedIndex(), newType);
			updateDetails();
			setModified(true);
		}
	}

	// on add attribute clicked
	private class OnAddAttribute implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			// The check is on the list size, not the selection, so a type is assumed to be
			// selected whenever the list is not empty.
			if (_types.getModel().getSize() == 0)
				return;
			MyEntityType et = (MyEntityType) _types.getSelectedValue();
			String[] existingAttrNames = new String[et.getAttributeCount()];
			for (int i = 0; i < existingAttrNames.length; i++) {
				existingAttrNames[i] = et.getAttributeName(i);
			}
			// SimUtilities.createName builds the new name from "Attribute" and the existing names.
			// The attribute starts as a Number with default 0.
			String attrName = SimUtilities
					.createName("Attribute", existingAttrNames);
			et.addAttribute(attrName, "Number", new Integer(0));
			updateDetails();
			setModified(true);
			// The table is rebuilt by updateDetails, and then its last row is selected.
			int attrCount = _fieldTable.getRowCount();
			if (attrCount > 0) {
				_fieldTable.getSelectionModel().setSelectionInterval(
						attrCount - 1, attrCount - 1);
			}
		}
	}

	// on delete attribute clicked
	private class OnDeleteAttribute implements ActionListener {
		/**
		 * Primary rows are silently skipped. getSelectedRows returns rows in ascending order, so
		 * walking them backwards removes later attributes first. That keeps the smaller indexes
		 * still to be removed pointing at the right attributes. Clearing the selection also fires
		 * OnFieldSelection, which disables the Delete button.
		 */
		public void actionPerformed(ActionEvent e) {
			if (_types.getModel().getSize() == 0)
				return;
			int[] rows = _fieldTable.getSelectedRows();
			if (rows.length == 0)
				return;

			// we must clear the selection or the table will get confused by
			// deletions
			_fieldTable.clearSelection();

			MyEntityType et = (MyEntityType) _types.getSelectedValue();
			for (int i = rows.length - 1; i >= 0; i--) {
				if (!et.isPrimaryAttribute(rows[i])) {
					et.removeAttribute(rows[i]);
				}
			}
			// The edited type is wrapped in a new MyEntityType and put back at the selected index.
			// updateDetails then rebuilds the table from it.
			et = new MyEntityType(et);
			DefaultListModel lm = (DefaultListModel) _types.getModel();
			lm.set(_types.getSelectedIndex(), et);
			updateDetails();
			setModified(true);
		}
	}

	// on field table changed.
	private class OnFieldTableChange implements TableModelListener {
		/**
		 * Guards against re-entry. convertDefaultValue may write the converted value back to
		 * column 2, which fires another update event for the same cell.
		 */
		private boolean _isConverting = false;

		/**
		 * Only UPDATE events count. Row inserts and removals come from updateDetails, and lazy
		 * Editable caching runs under the initializing flag, so both are ignored. getFirstRow is
		 * taken as the attribute index of the edited cell. A rename changes the AttributeInfo in
		 * place and then swaps in a new wrapper at the selected index. A value type change
		 * reconverts the initial value.
		 */
		public void tableChanged(TableModelEvent e) {
			if (e.getType() != TableModelEvent.UPDATE)
				return;
			if (isInitializing())
				return;

			// a cell has changed. Modify the corresponding field information.
			setModified(true);
			int attrIdx = e.getFirstRow();
			MyEntityType et = (MyEntityType) _types.getSelectedValue();
			AttributeInfo ai = et.getAttribute(attrIdx);
			FieldTableModel tm = (FieldTableModel) e.getSource();
			if (e.getColumn() == 0) {
				ai.setName(tm.getValueAt(attrIdx, e.getColumn()).toString());
				// we need to replace this type in the list.
				et = new MyEntityType(et);
				DefaultListModel lm = (DefaultListModel) _types.getModel();
				lm.set(_types.getSelectedIndex(), et);
			} else if (e.getColumn() == 1) {
				ai.setType(tm.getValueAt(attrIdx, e.getColumn()).toString());
				convertDefaultValue(tm, attrIdx, ai);
			} else if (e.getColumn() == 2) {
				// synch the default value to the type
				convertDefaultValue(tm, attrIdx, ai);
			}
		}

		/**
		 * For "Number", the text is parsed as a double. Whole numbers become an Integer and other
		 * values stay a Double. So "3.0" becomes Integer 3 and "2.5" stays 2.5. "3e10" stays a
		 * Double, because the int cast saturates and the difference is large. Text that cannot be
		 * parsed, or a null value, becomes Integer 0. For "String", the value's toString is used.
		 * If the result differs from the cell, for example String "3" versus Integer 3, it is
		 * written back to the cell.
		 */
		private void convertDefaultValue(FieldTableModel tm, int attrIdx,
				AttributeInfo ai) {
			// convert value to target type (if necessary)
			if (_isConverting)
				return;

			_isConverting = true;
			try {
			Object value = tm.getValueAt(attrIdx, 2);
			Object newValue = value;
			if (ai.getType().equals("Number")) {
				try {
					double doubleValue = Double.parseDouble(value.toString());
					if (Math.abs(doubleValue - (int) doubleValue) < 2.5e-323) {
						newValue = (int) doubleValue;
					} else {
						newValue = doubleValue;
					}
				} catch (Exception ex) {
					newValue = new Integer(0);
				}
			} else if (ai.getType().equals("String")) {
				newValue = value.toString();
			}
			ai.setDefaultValue(newValue);
			// change whatever was done in the strongly typed object in
			// 'value'
			if (!newValue.equals(value)) {
				tm.setValueAt(newValue, attrIdx, 2);
			}
			} finally {
				_isConverting = false;
			}
		}
	}

	// on field selection changed.
	private class OnFieldSelection implements ListSelectionListener {
		/**
		 * Delete is enabled when at least one selected row is not a primary attribute. With no
		 * rows selected it stays disabled.
		 */
		public void valueChanged(ListSelectionEvent e) {
			if (e.getValueIsAdjusting())
				return;

			int[] rows = _fieldTable.getSelectedRows();
			MyEntityType et = (MyEntityType) _types.getSelectedValue();
			boolean toEnable = false;
			for (int i = 0; !toEnable && i < rows.length; i++) {
				toEnable = !et.isPrimaryAttribute(rows[i]);
			}
			_deleteAttrBtn.setEnabled(toEnable);
		}
	}

	/**
	 * Throws IllegalArgumentException unless given an EntityTypeHolder. The initializing flag
	 * stays set throughout, so filling the list and selecting the first entry do not mark the
	 * dialog modified. A null collection gives an empty list with Remove disabled.
	 */
	public void init(Object typeProvider) {
		if (typeProvider == null) {
			throw new IllegalArgumentException("null entity type provider");
		}
		if (!(typeProvider instanceof EntityTypeHolder)) {
			throw new IllegalArgumentException("not an EntityTypeProvider");
		}
		_typeHolder = (EntityTypeHolder) typeProvider;
		setInitializing(true);

		// create a hard copy of entity types to work with.
		DefaultListModel lm = new DefaultListModel();
		Collection<EntityType> types = _typeHolder.getEntityTypes();
		if (types != null) {
			for (EntityType type: types) {
				// make a hard copy
				MyEntityType tmpType = new MyEntityType(type);
				lm.addElement(tmpType);
			}
		}

		_types.setModel(lm);
		if (lm.getSize() > 0) {
			_types.setSelectedIndex(0);
		} else {
			_removeTypeBtn.setEnabled(false);
		}
		updateDetails();
		setInitializing(false);
	}

	/**
	 * Saves the caller's initializing state and restores it at the end, so nested calls made while
	 * already initializing leave the flag set.
	 */
	private void updateDetails() {
		// update the UI from the selected type
		boolean isInitializing = isInitializing();
		if (!isInitializing)
			setInitializing(true);

		EntityType selectedType = (EntityType) _types.getSelectedValue();
		if (selectedType == null) {
			_typeName.setText("");
			((FieldTableModel) _fieldTable.getModel()).removeAllRows();
			_typeName.setEnabled(false);
			_typeUsage.setEnabled(false);
			_fieldTable.setEnabled(false);
		} else {
			_typeName.setEnabled(true);
			_typeUsage.setEnabled(true);
			_fieldTable.setEnabled(true);

			_typeName.setText(selectedType.getName());
			_typeUsage.setSelectedItem(selectedType.getPrimaryUsage());

			// add the attributes to the table
			DefaultTableModel tm = (DefaultTableModel) _fieldTable.getModel();
			// Clears and refills the table, so row numbers again match the selected type's
			// attribute indexes.
			for (int i = tm.getRowCount() - 1; i >= 0; i--) {
				tm.removeRow(i);
			}
			// add a field
			for (int i = 0; i < selectedType.getAttributeCount(); i++) {
				String attrName = selectedType.getAttributeName(i);
				Object attrValue = selectedType
						.getAttributeDefaultValue(i);
				// These three attributes show no initial value. Because of that, isCellEditable
				// blocks their value cell unless the row is marked editable.
				if ("Id".equals(attrName)
						|| "BirthTime".equals(attrName)
						|| "Cloned".equals(attrName)) {
					attrValue = null;
				}
				tm.addRow(new Object[] { attrName,
						selectedType.getAttributeType(i), attrValue });
			}

			// enable deletion according to the field selection
			ListSelectionModel lm = _fieldTable.getSelectionModel();
			_deleteAttrBtn.setEnabled(!lm.isSelectionEmpty());
		}

		setInitializing(isInitializing);
	}

	// return the operation updates in the type holder.
	protected void okPressed() {
		// return the table as edited by the user.
		ArrayList<EntityType> newTypes = new ArrayList<EntityType>();
		ListModel lm = _types.getModel();
		for (int i = 0; i < lm.getSize(); i++) {
			newTypes.add(((EntityType) lm.getElementAt(i)));
		}

		// now update the type holder.
		_typeHolder.setEntityTypes(newTypes);
		super.okPressed();
	}
}
