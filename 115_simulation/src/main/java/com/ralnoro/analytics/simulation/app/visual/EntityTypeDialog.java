/*
 * Swing dialog for editing a set of entity types: a list of types on the left, name, primary-usage
 * and attribute-table controls on the right, and buttons to add or remove types and attributes.
 * init copies the types of an EntityTypeHolder into MyEntityType entries in a DefaultListModel.
 * The listeners change the selected entry in place or swap in a rebuilt copy, then call
 * updateDetails to refill the right side. okPressed hands the list back to the holder. The
 * initializing flag inherited from SimDialog is shared by all handlers, so events caused by
 * updateDetails refilling the controls are not taken as user edits. init must run before the
 * controls are used, because the handlers cast the list model to the DefaultListModel that init
 * installs.
 */
package com.ralnoro.analytics.simulation.app.visual;

import com.ralnoro.analytics.simulation.app.SimulationAppProperties;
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

public class EntityTypeDialog extends SimDialog {

    /**
     * Set by init and written back only in okPressed; until then edits touch only the copies held
     * in the list.
     */
    private EntityTypeHolder _typeHolder;
    /**
     * Each element is a MyEntityType, and every handler casts the selected value to that class, so
     * anything added to this model must be one too.
     */
    private JList _types;
    private JTextField _typeName;
    private JComboBox _typeUsage;
    private JTable _fieldTable;
    private JButton _addAttrBtn;
    private JButton _deleteAttrBtn;
    private JButton _newTypeBtn;
    private JButton _removeTypeBtn;

    /**
     * Creates a dialog for the owning frame.
     *
     * @param owner The parent of this dialog.
     */
    
    public EntityTypeDialog(Frame owner, String title, boolean modal) {
        super(owner, title, modal);
        if (title == null) {
            setTitle(SimulationAppProperties.ENTITY_TYPE_WINDOW_TITLE);
        }
    }

    /**
     * Installs the controls and customizes the dialog.
     *
     * @param mainPanel The parent panel to which controls are added.
     */
    protected void installMainPanel(JPanel mainPanel) {
        // The divider at 150 pixels gives the type list a fixed starting width out of the
        // 650-pixel preferred width.
        setPreferredSize(new Dimension(650, 400));
        mainPanel.setLayout(new BorderLayout(8, 8));

        JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
        splitPane.setDividerLocation(150);
        splitPane.setLeftComponent(createTypesPanel());
        splitPane.setRightComponent(createDetailsPanel());
        mainPanel.add(splitPane, BorderLayout.CENTER);

        mainPanel.add(createTypeEditingPanel(), BorderLayout.EAST);

        // Runs last because the listeners are attached to fields that the three create methods
        // above assign.
        createListeners();
    }

    /**
     * Creates the left side panel, the list of entity types.
     *
     * @return Panel with control.
     */
    private JPanel createTypesPanel() {
        JPanel panel = new JPanel(new BorderLayout(4, 4));
        _types = new JList();
        panel.add(new JScrollPane(_types), BorderLayout.CENTER);
        // Single selection is required because every handler works on one selected type through
        // getSelectedValue and getSelectedIndex.
        _types.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        _types.getAccessibleContext().setAccessibleName(getTitle());
        return panel;
    }

    /**
     * Creates the right side panel, the details for each entity
     * including attributes.
     *
     * @return Panel with control.
     */
    private JPanel createDetailsPanel() {
        JPanel result = new JPanel(new BorderLayout());

        JPanel panel = new JPanel(new SpringLayout());
        result.add(panel, BorderLayout.NORTH);

        panel.add(new JLabel(SimulationAppProperties.NAME_CONTROL_LABEL));
        _typeName =
            new JTextField("EntityName");
        panel.add(_typeName);

        panel.add(new JLabel(SimulationAppProperties.PRIMARY_USAGE_CONTROL_LABEL));
        _typeUsage =
            new JComboBox(new Object[] { "Regular Entity", "Resource Entity" });
        panel.add(_typeUsage);
        _typeUsage.setEditable(false);
        // A bold combo font is replaced with the plain variant so the combo matches the text field
        // beside it.
        if (_typeUsage.getFont().isBold()) {
            _typeUsage.setFont(_typeUsage.getFont().deriveFont(Font.PLAIN));
        }

        // Two rows by two columns matches the four components added above: two labels, each
        // followed by its control.
        GUIUtilities.makeCompactGrid(panel, 2, 2, 6, 6, 4, 4);

        result.add(createFieldsPanel(), BorderLayout.CENTER);

        return result;
    }

    /**
     * Creates a panel with the Add New Type and Remove Type buttons.
     *
     * @return Panel with type editing controls.
     */
    private JPanel createTypeEditingPanel() {
        JPanel panel = new JPanel(new GridLayout(0, 1, 2, 4));
        _newTypeBtn =
            new JButton(SimulationAppProperties.ENTITY_TYPE_NEW_ACTION_LABEL);
        _removeTypeBtn =
            new JButton(SimulationAppProperties.ENTITY_TYPE_REMOVE_ACTION_LABEL);
        panel.add(_newTypeBtn);
        panel.add(_removeTypeBtn);

        panel.setBorder(new EmptyBorder(2, 2, 2, 2));

        JPanel result = new JPanel(new BorderLayout());
        result.add(panel, BorderLayout.NORTH);

        return result;
    }

    /**
     * Creates the Attribute Field panel with the attribute table and its buttons.
     *
     * @return Panel with field controls.
     */
    private JPanel createFieldsPanel() {
        JPanel panel = new JPanel(new BorderLayout(2, 2));
        TitledBorder border =
            new TitledBorder(SimulationAppProperties.ATTRIBUTE_FIELD_GROUPBOX_TITLE);
        panel.setBorder(border);

        FieldTableModel tm = new FieldTableModel();
        _fieldTable =
                new JTable(tm) {
                    // If starting an edit throws, the table reports that no editor was started
                    // instead of passing the exception to the event thread.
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
        // Columns are looked up by their header text, which works because FieldTableModel uses
        // those same strings as column identifiers.
        TableColumn tc =
            _fieldTable.getColumn(SimulationAppProperties.FIELD_VALUE_TYPE_TITLE);
        if (tc != null) {
            JComboBox valueTypes =
                new JComboBox(new Object[] { "Number", "String", "Object" });
            // Value types are picked from a fixed combo of Number, String and Object, matching the
            // type names convertDefaultValue checks.
            tc.setCellEditor(new DefaultCellEditor(valueTypes));
        }
        tc =
            _fieldTable.getColumn(SimulationAppProperties.FIELD_INITIAL_VALUE_TITLE);
        if (tc != null) {
            tc.setCellEditor(new DefaultCellEditor(new JTextField()) {
                                // If committing the text fails or throws, the edit stays open and
                                // the editor border turns red; a successful commit resets it to
                                // black.
                                public boolean stopCellEditing() {
                                    boolean isOk = false;
                                    try {
                                        isOk = super.stopCellEditing();
                                    } catch (Exception e) {
                                        isOk = false;
                                    }
                                    ((JComponent)getComponent()).setBorder(new LineBorder(isOk? Color.black : Color.red));
                                    return isOk;
                                }
            });
        }
        _fieldTable.getTableHeader().setReorderingAllowed(false);

        _addAttrBtn =
                new JButton(SimulationAppProperties.ADD_FIELD_ACTION_LABEL);
        _deleteAttrBtn =
                new JButton(SimulationAppProperties.DELETE_FIELD_ACTION_LABEL);
        JPanel btnPanel = new JPanel();
        btnPanel.add(_addAttrBtn);
        btnPanel.add(_deleteAttrBtn);
        panel.add(btnPanel, BorderLayout.SOUTH);
        return panel;
    }

    /**
     * Create listeners that calls back when the user initiates actions.
     */
    private void createListeners() {
        // Events are handled only once the selection has settled. Outside initialization the flag
        // is raised around updateDetails so that the name, usage and table changes it makes are
        // ignored by the other listeners.
        _types.addListSelectionListener(new ListSelectionListener() {
                                            public void valueChanged(ListSelectionEvent e) {
                                                if (e.getValueIsAdjusting()) {
                                                    return;
                                                }
                                                if (isInitializing()) {
                                                    updateDetails();
                                                    return;
                                                }
                                                setInitializing(true);
                                                updateDetails();
                                                setInitializing(false);
                                            }
                                        });
        _typeName.getDocument().addDocumentListener(new OnTypeName());
        _typeUsage.addActionListener(new OnUsageChange());
        _newTypeBtn.addActionListener(new OnNewType());
        _removeTypeBtn.addActionListener(new OnRemoveType());
        // Listens on the model, not the table, so cell edits reach OnFieldTableChange as
        // TableModelEvents carrying model row and column indices.
        _fieldTable.getModel().addTableModelListener(new OnFieldTableChange());
        _fieldTable.getSelectionModel().addListSelectionListener(new OnFieldSelection());
        _addAttrBtn.addActionListener(new OnAddAttribute());
        _deleteAttrBtn.addActionListener(new OnDeleteAttribute());
    }

    /**
     * The table model for the attribute fields custom-built to handle read-only fields.
     */
    private class FieldTableModel extends DefaultTableModel {

        /**
         * Column order matters: the code refers to column 2 as the initial value and column 3 as
         * the editable flag by index.
         */
        public FieldTableModel() {
            addColumn(SimulationAppProperties.FIELD_NAME_HEADER_TITLE);
            addColumn(SimulationAppProperties.FIELD_VALUE_TYPE_TITLE);
            addColumn(SimulationAppProperties.FIELD_INITIAL_VALUE_TITLE);
            addColumn(SimulationAppProperties.FIELD_EDITABLE_HEADER_TITLE);
        }

        /**
         * Column 3 is never editable. Rows flagged editable allow editing of all other columns. A
         * row not flagged editable allows only its initial value, and only when that value is not
         * null. For example, an Id row, which updateDetails fills with a null value, cannot be
         * edited at all.
         */
        public boolean isCellEditable(int row, int column) {
            if (column == 3) {
                return false;
            } else if (getValueAt(row, 3).equals(Boolean.TRUE)) {
                return true;
            } else if (column != 2) {
                return false;
            } else {
                return getValueAt(row, column) != null;
            }
        }

        /**
         * Column 3 is filled lazily: the first read of a null flag computes it as not a primary
         * attribute of the selected type and stores it. The flag is raised around setValueAt so
         * the resulting update event is skipped by OnFieldTableChange.
         */
        public Object getValueAt(int row, int column) {
            Object value = super.getValueAt(row, column);
            if (column == 3 && value == null) {
                EntityType et = (EntityType)_types.getSelectedValue();
                String attrName = getValueAt(row, 0).toString();
                value = Boolean.valueOf(!et.isPrimaryAttribute(attrName));
                if (!EntityTypeDialog.this.isInitializing()) {
                    EntityTypeDialog.this.setInitializing(true);
                    setValueAt(value, row, column);
                    EntityTypeDialog.this.setInitializing(false);
                } else {
                    setValueAt(value, row, column);
                }
            }
            return value;
        }

        /**
         * Rows are removed from last to first, so each removal leaves the indices still to be
         * removed unchanged.
         */
        public void removeAllRows() {
            for (int i = getRowCount() - 1; i >= 0; i--) {
                removeRow(i);
            }
        }

        public Class getColumnClass(int column) {
            // Reporting Boolean for column 3 makes the table render the editable flag as a check
            // box.
            return column == 3? Boolean.class : super.getColumnClass(column);
        }
    }

    /**
     * Helper subclass of entity type that allows the change to the name.
     */
    private class MyEntityType extends EntityType {

        /**
         * Passing null makes the other constructor start from a fresh type named NewEntityType
         * with usage Any Entity.
         */
        MyEntityType() {
            this(null);
        }
        
        MyEntityType(EntityType prototype) {
            if (prototype == null) {
                prototype =
                        EntityType.createType("NewEntityType", "Any Entity");
            }
            construct(prototype);
        }
        
        /**
         * Copies the prototype's contents into this instance. If copying is refused, the instance
         * keeps only a default name and Regular Entity usage.
         */
        private void construct(EntityType prototype) {
            try {
                EntityType.copyType(prototype, this);
            } catch (CloneNotSupportedException ex) {
                setName("NewEntityType");
                setPrimaryUsgage("Regular Entity");
            }
        }

        /**
         * Assumes getAttributes returns an ArrayList; any other list type would make this cast
         * throw ClassCastException.
         */
        AttributeInfo getAttribute(int attrIdx) {
            return (AttributeInfo)((ArrayList)getAttributes()).get(attrIdx);
        }
        
        void changeNameTo(String newName) {
            setName(newName);
        }
        
        /**
         * Removes directly from the backing list returned by getAttributes, so the change is
         * visible through every other attribute accessor on this instance.
         */
        void removeAttribute(int attributeIndex) {
            ((ArrayList)super.getAttributes()).remove(attributeIndex);
        }
    }

    /**
     * Displays a new default entity type in the list.
     */
    private class OnNewType implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            // Builds a Regular Entity type and, if its name is taken, appends the first free
            // numeric suffix. For example, with NewEntityType and NewEntityType1 already listed,
            // the first pass finds a match and tries suffix 1, the second pass finds that too and
            // tries 2, and the third pass finds no match, so NewEntityType2 is used.
            setModified(true);
            DefaultListModel lm =
                (DefaultListModel)_types.getModel();
            MyEntityType newType =
                new MyEntityType(EntityType.createType("NewEntityType",
                                                       "Regular Entity"));
            String newTypeName = newType.getName();
            if (lm.size() > 0) {
                boolean found = false;
                int surfix = 1;
                while (!found) {
                    // Each pass stops at the first clash; found is true after a pass only when the
                    // current candidate matched no listed name.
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
            // The new type is selected, and updateDetails is called explicitly afterwards so the
            // right side shows it as well.
            _types.setSelectedIndex(lm.getSize() - 1);
            _removeTypeBtn.setEnabled(true);
            updateDetails();
        }
    }

    /**
     * Removes the current selected entity type from the list.
     */
    private class OnRemoveType implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            DefaultListModel lm =
                (DefaultListModel)_types.getModel();
            // With an empty list there is nothing to remove; returning here also leaves the
            // modified flag unchanged.
            if (lm.getSize() == 0) {
                return;
            }
            EntityTypeDialog.this.setModified(true);
            int selectedIdx = _types.getSelectedIndex();
            lm.removeElement(_types.getSelectedValue());
            if (lm.getSize() > 0) {
                // Keeps the selection at the same position; when the removed entry was last, for
                // example index 4 of 5, the remaining size is 4, so the selection moves back to
                // index 3.
                if (selectedIdx == lm.getSize()) {
                    selectedIdx--;
                }
                _types.setSelectedIndex(selectedIdx);
            } else {
                // The remove button stays disabled until OnNewType adds a type again.
                _removeTypeBtn.setEnabled(false);
            }
            updateDetails();
        }
    }

    /**
     * Sets the name as the user types it, updates the list item.
     */
    private class OnTypeName implements DocumentListener {
        public void changedUpdate(DocumentEvent e) {
            update();
        }

        public void insertUpdate(DocumentEvent e) {
            update();
        }

        public void removeUpdate(DocumentEvent e) {
            update();
        }

        public void update() {
            // Ignored while updateDetails or init is setting the text; otherwise every keystroke
            // renames the selected type directly.
            if (isInitializing()) {
                return;
            }
            MyEntityType et =
                    (MyEntityType)_types.getSelectedValue();
            et.changeNameTo(_typeName.getText());
            setModified(true);
            // Renaming changes only the object inside the model, which fires no list event, so the
            // list is repainted to show the new name.
            _types.repaint();
        }
    }

    /**
     * Sets the primary usage of a entity.
     */
    private class OnUsageChange implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            // updateDetails selects the usage in the combo during refills, which fires this
            // listener; the flag keeps that from rebuilding the type.
            if (EntityTypeDialog.this.isInitializing()) {
                return;
            }

            MyEntityType oldType =
                (MyEntityType)_types.getSelectedValue();
            String usage = _typeUsage.getSelectedItem().toString();
            // The type is rebuilt from createType for the new usage, keeping the old name.
            EntityType tmpType =
                EntityType.createType(oldType.getName(), usage);
            MyEntityType newType = new MyEntityType();
            try {
                EntityType.copyType(tmpType, newType);
            } catch (CloneNotSupportedException ex) {
                System.out.println("can't switch usage");
                return;
            }
            // Primary attributes are located by index so that the loop below copies over only the
            // old non-primary attributes, with their types and default values, on top of what the
            // rebuilt type already has.
            String[] oldPrimAttrs =
                oldType.getPrimaryAttributeNames();
            int[] oldPrimAttrIds = new int[oldPrimAttrs.length];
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
                    newType.addAttribute(oldType.getAttributeName(i),
                                         oldType.getAttributeType(i),
                                         oldType.getAttributeDefaultValue(i));
                }
            }
            ((DefaultListModel)_types.getModel()).set(_types.getSelectedIndex(),
                                                      newType);
            // Replacing the list element with the rebuilt type happens before the refill, so
            // updateDetails reads the new type's attributes.
            updateDetails();
            EntityTypeDialog.this.setModified(true);
        }
    }

    /**
     * Appends a new attribute to the selected entity.
     */
    private class OnAddAttribute implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            if (_types.getModel().getSize() == 0) {
                return;
            }
            MyEntityType et = (MyEntityType)_types.getSelectedValue();
            String[] existingAttrNames =
                new String[et.getAttributeCount()];
            for (int i = 0; i < existingAttrNames.length; i++) {
                existingAttrNames[i] = et.getAttributeName(i);
            }
            // SimUtilities.createName receives every existing attribute name, so the new Attribute
            // name differs from those already on the type.
            String attrName =
                SimUtilities.createName("Attribute", existingAttrNames);
            // New attributes always start as a Number with default 0.
            et.addAttribute(attrName, "Number", new Integer(0));
            updateDetails();
            EntityTypeDialog.this.setModified(true);
            // After updateDetails rebuilds the table, the new attribute is the last row, so
            // selecting that row highlights it and lets OnFieldSelection enable the delete button.
            int attrCount = _fieldTable.getRowCount();
            if (attrCount > 0) {
                _fieldTable.getSelectionModel().setSelectionInterval(attrCount -
                                                                     1,
                                                                     attrCount -
                                                                     1);
            }
        }
    }

    /**
     * Removes the selected attribute from the entity.
     */
    private class OnDeleteAttribute implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            if (_types.getModel().getSize() == 0) {
                return;
            }
            // Selected row indices match attribute indices because updateDetails adds one row per
            // attribute in attribute order.
            int[] rows = _fieldTable.getSelectedRows();
            if (rows.length == 0) {
                return;
            }
            // The selection is cleared before attributes are removed, so OnFieldSelection runs on
            // an empty selection and disables the delete button instead of reading rows about to
            // disappear.
            _fieldTable.clearSelection();
            MyEntityType et = (MyEntityType)_types.getSelectedValue();
            // Rows are removed from highest to lowest so earlier indices stay valid; selected
            // primary attributes are skipped and kept.
            for (int i = rows.length- 1; i >= 0; i--) {
                if (!et.isPrimaryAttribute(rows[i])) {
                    et.removeAttribute(rows[i]);
                }
            }
            // The edited type is wrapped in a new copy and set back into the list model, replacing
            // the entry at the selected index before the table is refilled.
            et = new MyEntityType(et);
            DefaultListModel lm =
                (DefaultListModel)_types.getModel();
            lm.set(_types.getSelectedIndex(), et);
            updateDetails();
            EntityTypeDialog.this.setModified(true);
        }
    }

    /**
     * Updates the entity type model when any of these occurs: attribute name changed, 
     * value type changed, or default value changed.
     */
    private class OnFieldTableChange implements TableModelListener {

        /**
         * Set while a conversion writes its result back, so that the update event this causes is
         * not converted a second time.
         */
        private boolean _isConverting = false;

        public void tableChanged(TableModelEvent e) {
            // Row inserts and deletes from updateDetails rebuilding the table are not edits, so
            // only UPDATE events are handled.
            if (e.getType() != TableModelEvent.UPDATE) {
                return;
            }
            if (EntityTypeDialog.this.isInitializing()) {
                return;
            }
            EntityTypeDialog.this.setModified(true);
            // Only the first row of the event is handled; single-cell edits and setValueAt both
            // report one row.
            int attrIdx = e.getFirstRow();
            MyEntityType et =
                (MyEntityType)_types.getSelectedValue();
            AttributeInfo ai = et.getAttribute(attrIdx);
            FieldTableModel tm =
                (FieldTableModel)e.getSource();
            if (e.getColumn() == 0) {
                // A rename updates the attribute and then replaces the list entry with a fresh
                // copy at the selected index.
                ai.setName(tm.getValueAt(attrIdx, e.getColumn()).toString());
                et = new MyEntityType(et);
                DefaultListModel lm =
                    (DefaultListModel)_types.getModel();
                lm.set(_types.getSelectedIndex(), et);
            } else if (e.getColumn() == 1) {
                // Changing the value type also reconverts the current initial value to match it.
                ai.setType(tm.getValueAt(attrIdx, e.getColumn()).toString());
                convertDefaultValue(tm, attrIdx, ai);
            } else if (e.getColumn() == 2) {
                convertDefaultValue(tm, attrIdx, ai);
            }
        }

        private void convertDefaultValue(FieldTableModel tm, int attrIdx,
                AttributeInfo ai) {
            // The setValueAt at the end fires another column-2 update, which reaches this method
            // again; the guard makes that nested call return immediately.
            if (_isConverting) {
                // in case of conversion triggers other model change.
                return;
            }
            _isConverting = true;
            try {
            Object value = tm.getValueAt(attrIdx, 2);
            Object newValue = value;
            // For Number, text that parses with no fractional part becomes an Integer and anything
            // else a Double; for example "3.0" gives Integer 3 and "2.5" gives Double 2.5. Text
            // that does not parse, such as "abc", falls back to Integer 0. Object values are
            // stored unchanged.
            if (ai.getType().equals("Number")) {
                try {
                    double doubleValue =
                        Double.parseDouble(value.toString());
                    if (Math.abs(doubleValue - (int)doubleValue) < 2.5e-323) {
                        newValue = Integer.valueOf((int)doubleValue);
                    } else {
                        newValue = Double.valueOf(doubleValue);
                    }
                } catch (Exception ex) {
                    newValue = Integer.valueOf(0);
                }
            } else if (ai.getType().equals("String")) {
                newValue = value.toString();
            }
            ai.setDefaultValue(newValue);
            // The cell is rewritten only when conversion changed the value, such as the text "7"
            // becoming Integer 7, so it then shows the stored form.
            if (!newValue.equals(value)) {
                tm.setValueAt(newValue, attrIdx, 2);
            }
            } finally {
                // Cleared in finally so that a failed conversion does not block every later
                // conversion.
                _isConverting = false;
            }
        }
    }

    /**
     * Enables the delete button when a non-primary attribute is selected.
     */
    private class OnFieldSelection implements ListSelectionListener {
        public void valueChanged(ListSelectionEvent e) {
            if (e.getValueIsAdjusting()) {
                return;
            }
            int[] rows = _fieldTable.getSelectedRows();
            MyEntityType et = (MyEntityType)_types.getSelectedValue();
            boolean toEnable = false;
            // Enabled as soon as any selected row is a non-primary attribute; with no rows
            // selected the loop does not run and the button is disabled.
            for (int i = 0; !toEnable && i < rows.length; i++) {
                toEnable = !et.isPrimaryAttribute(rows[i]);
            }
            _deleteAttrBtn.setEnabled(toEnable);
        }
    }

    /**
     * Initializes the dialog by passing in an entity type provider. It will create a runtime
     * model so changes can be made without affecting the provider until the OK button is pressed.
     * @param typeProvider The entity type provider with the initial types.
     */
    public void init(Object typeProvider) {
        // Both checks fail fast with IllegalArgumentException, before any dialog state is changed.
        if (typeProvider == null) {
            throw new IllegalArgumentException("null entity type provider");
        } else if (!(typeProvider instanceof EntityTypeHolder)) {
            throw new IllegalArgumentException("not an EntityTypeProvider");
        }

        _typeHolder = (EntityTypeHolder)typeProvider;
        // The flag stays raised for the whole load, so selecting index 0 and refilling the details
        // fire no edit handling.
        setInitializing(true);
        DefaultListModel lm = new DefaultListModel();
        Collection<EntityType> types = _typeHolder.getEntityTypes();
        if (types != null) {
            for (EntityType type : types) {
                // Each holder type goes through MyEntityType's constructor, which copies it with
                // EntityType.copyType, and the list holds those instances.
                MyEntityType tmpType = new MyEntityType(type);
                lm.addElement(tmpType);
            }
        }
        _types.setModel(lm);
        if (lm.getSize() > 0) {
            _types.setSelectedIndex(0);
        } else {
            // With no types there is nothing to remove, so the button starts disabled.
            _removeTypeBtn.setEnabled(false);
        }
        updateDetails();
        setInitializing(false);
    }

    /**
     * Updates the right side of the dialog when the user picks an entity type.
     */
    private void updateDetails() {
        // The caller's flag is saved and restored at the end, so nested calls, such as from init
        // or from the list listener, leave it as they found it.
        boolean isInitializing = isInitializing();
        if (!isInitializing) {
           setInitializing(true);
        }
        EntityType selectedType =
            (EntityType)_types.getSelectedValue();
        // With no selection, the right side is emptied and disabled so no handler can act on a
        // null type.
        if (selectedType == null) {
            _typeName.setText("");
            ((FieldTableModel)_fieldTable.getModel()).removeAllRows();
            _typeName.setEnabled(false);
            _typeUsage.setEnabled(false);
            _fieldTable.setEnabled(false);
        } else {
            _typeName.setEnabled(true);
            _typeUsage.setEnabled(true);
            _fieldTable.setEnabled(true);
            _typeName.setText(selectedType.getName());
            _typeUsage.setSelectedItem(selectedType.getPrimaryUsage());
            DefaultTableModel tm =
                    (DefaultTableModel)_fieldTable.getModel();
            // The table is emptied from the last row up before one row is added per attribute;
            // column 3 is left unset for FieldTableModel to fill on first read.
            for (int i = tm.getRowCount() - 1; i >= 0; i--) {
                tm.removeRow(i);
            }
            for (int i = 0; i < selectedType.getAttributeCount(); i++) {
                String attrName = selectedType.getAttributeName(i);
                Object attrValue = selectedType.getAttributeDefaultValue(i);
                // The initial values of Id, BirthTime and Cloned are shown as null. For rows not
                // flagged editable, this makes isCellEditable refuse their value cell.
                if ("Id".equals(attrName) || "BirthTime".equals(attrName) || "Cloned".equals(attrName)) {
                    attrValue = null;
                }
                tm.addRow(new Object[] { attrName,
                                         selectedType.getAttributeType(i),
                                         attrValue });
            }
            ListSelectionModel lm = _fieldTable.getSelectionModel();
            // The delete button follows the selection left over after the rebuild;
            // OnFieldSelection refines it once rows are selected.
            _deleteAttrBtn.setEnabled(!lm.isSelectionEmpty());
        }
        setInitializing(isInitializing);
    }

    /**
     * Commits the changes to the provider.
     */
    protected void okPressed() {
        // The list entries are copied in display order into a new list, and only that list is
        // passed to the holder, which is how the dialog's edits are committed.
        ArrayList<EntityType> newTypes = new ArrayList();
        ListModel lm = _types.getModel();
        for (int i = 0; i < lm.getSize(); i++) {
            newTypes.add((EntityType)lm.getElementAt(i));
        }
        _typeHolder.setEntityTypes(newTypes);
        super.okPressed();
    }
}
