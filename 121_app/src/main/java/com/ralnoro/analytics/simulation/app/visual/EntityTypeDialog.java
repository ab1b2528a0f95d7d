/*
 * A Swing dialog for editing the entity types of the holder passed to init, one type at a time.
 * init fills the left list with MyEntityType working copies, and selecting an entry makes
 * updateDetails rebuild the name field, usage combo and attribute table from that copy. Edits in
 * those controls change the selected copy in place, or replace its list entry with a rebuilt copy.
 * While the initializing flag is raised, the listeners ignore the events that updateDetails itself
 * causes. applyPressed commits any open cell edit, then hands fresh copies of every list entry to
 * the holder; init needs the controls built by installMainPanel.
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
import java.util.Iterator;
import java.util.Set;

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
 * Offers Apply and Close options; the handlers that change a type also raise the dialog's modified
 * flag.
 */
public class EntityTypeDialog extends SimDialog {

    /**
     * Set only by init; stays null until then and receives the edited copies in applyPressed.
     */
    private EntityTypeHolder _typeHolder;

    /**
     * After init its model is a DefaultListModel of MyEntityType copies, which the handlers cast
     * to; the selected entry is the type every detail control shows and edits.
     */
    private JList _types;
    private JTextField _typeName;
    private JComboBox _typeUsage;
    /**
     * Row i shows attribute i of the selected type, so handlers use a table row index directly as
     * an attribute index.
     */
    private JTable _fieldTable;
    private JButton _addAttrBtn;
    private JButton _deleteAttrBtn;

    private JButton _newTypeBtn;
    private JButton _removeTypeBtn;


    /**
     * A null title falls back to the configured entity-type window title after the superclass has
     * been given null.
     */
    public EntityTypeDialog(Frame owner, String title, boolean modal) {
        super(owner, title, modal);
        super.setOptionSet(SimDialog.OptionSet.APPLY_CLOSE);
        if (title == null) {
            setTitle(SimulationAppProperties.ENTITY_TYPE_WINDOW_TITLE);
        }
    }


    /**
     * Types list on the left (150 pixels wide), details on the right, type buttons on the east
     * edge. Listeners are wired last because createListeners reads every control field set by the
     * create methods.
     */
    protected void installMainPanel(JPanel mainPanel) {
        setPreferredSize(new Dimension(750, 400));
        mainPanel.setLayout(new BorderLayout(8, 8));

        JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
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
        _types.getAccessibleContext().setAccessibleName(getTitle());
        return panel;
    }

    private JPanel createDetailsPanel() {
        JPanel result = new JPanel(new BorderLayout());
        JPanel panel1 = new JPanel(new SpringLayout());
        result.add(panel1, BorderLayout.NORTH);

        panel1.add(new JLabel(SimulationAppProperties.NAME_CONTROL_LABEL));
        // Placeholder text only; updateDetails overwrites it from the selected type.
        _typeName = new JTextField("EntityName");
        panel1.add(_typeName);

        panel1.add(new JLabel(SimulationAppProperties.PRIMARY_USAGE_CONTROL_LABEL));
        // The combo offers exactly the usage map's keys, and updateDetails selects the type's
        // primary usage by value, so a usage outside these keys leaves the previous item shown.
        Set<String> usages = EntityType.getUsageMap().keySet();
        _typeUsage = new JComboBox<>(usages.toArray());
        panel1.add(_typeUsage);
        _typeUsage.setEditable(false);
        // Draws the combo text in a plain font when the look and feel uses bold.
        if (_typeUsage.getFont().isBold()) {
            _typeUsage.setFont(_typeUsage.getFont().deriveFont(Font.PLAIN));
        }
        GUIUtilities.makeCompactGrid(panel1, 2, 2, 6, 6, 4, 4);

        result.add(createFieldsPanel(), BorderLayout.CENTER);

        return result;
    }

    private JPanel createTypeEditingPanel() {
        // Zero rows with one column: the buttons stack vertically, one per row.
        JPanel panel = new JPanel(new GridLayout(0, 1, 2, 4));
        _newTypeBtn = new JButton(SimulationAppProperties.ENTITY_TYPE_NEW_ACTION_LABEL);
        _removeTypeBtn = new JButton(SimulationAppProperties.ENTITY_TYPE_REMOVE_ACTION_LABEL);
        panel.add(_newTypeBtn);
        panel.add(_removeTypeBtn);

        panel.setBorder(new EmptyBorder(2, 2, 2, 2));

        JPanel result = new JPanel(new BorderLayout());
        result.add(panel, BorderLayout.NORTH);

        return result;
    }

    private JPanel createFieldsPanel() {
        JPanel panel = new JPanel(new BorderLayout(2, 2));

        TitledBorder border = new TitledBorder(SimulationAppProperties.ATTRIBUTE_FIELD_GROUPBOX_TITLE);
        panel.setBorder(border);

        FieldTableModel tm = new FieldTableModel();

        // Any exception while starting an edit is swallowed and reported as false, so the cell
        // simply stays unedited; applyPressed relies on the same false result.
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

        TableColumn tc = _fieldTable.getColumn(SimulationAppProperties.FIELD_VALUE_TYPE_TITLE);
        // Only "Number", "String" and "Boolean" get converted by convertDefaultValue; for "Object"
        // the typed value is stored unchanged.
        String[] valueTypes = new String[]{"Number", "String", "Boolean", "Object"};
        if (tc != null) {
            tc.setCellEditor(new DefaultCellEditor(new JComboBox(valueTypes)));
        }

        tc = _fieldTable.getColumn(SimulationAppProperties.FIELD_INITIAL_VALUE_TITLE);
        if (tc != null) {
            // A failed stop, including one that throws, returns false so the editor stays open,
            // and its border turns red; a successful stop sets it back to black.
            tc.setCellEditor(new DefaultCellEditor(new JTextField()) {
                public boolean stopCellEditing() {
                    boolean isOk = false;
                    try {
                        isOk = super.stopCellEditing();
                    } catch (Exception e) {
                        isOk = false;
                    }

                    ((JComponent) getComponent()).setBorder(new LineBorder(isOk ? Color.black : Color.red));
                    return isOk;
                }
            });
        }

        // Keeps the view columns in model order, matching the fixed column indexes 0 to 3 used by
        // the model and listeners.
        _fieldTable.getTableHeader().setReorderingAllowed(false);
        _addAttrBtn = new JButton(SimulationAppProperties.ADD_FIELD_ACTION_LABEL);
        _deleteAttrBtn = new JButton(SimulationAppProperties.DELETE_FIELD_ACTION_LABEL);
        JPanel btnPanel = new JPanel();
        btnPanel.add(_addAttrBtn);
        btnPanel.add(_deleteAttrBtn);
        panel.add(btnPanel, BorderLayout.SOUTH);
        return panel;
    }

    private void createListeners() {
        _types.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                // Acts only on the final event of a selection gesture.
                if (e.getValueIsAdjusting()) {
                    return;
                }

                // Raises the flag around the rebuild so the text, combo and table changes it makes
                // are not taken as user edits; an outer flag already raised is left alone.
                if (isInitializing()) {
                    updateDetails();
                } else {
                    setInitializing(true);
                    updateDetails();
                    setInitializing(false);
                }
            }
        });

        // Fires on every insert or removal, so the type is renamed keystroke by keystroke.
        _typeName.getDocument().addDocumentListener(new OnTypeName());
        _typeUsage.addActionListener(new OnUsageChange());

        _newTypeBtn.addActionListener(new OnNewType());
        _removeTypeBtn.addActionListener(new OnRemoveType());

        _fieldTable.getModel().addTableModelListener(new OnFieldTableChange());
        _fieldTable.getSelectionModel().addListSelectionListener(new OnFieldSelection());

        _addAttrBtn.addActionListener(new OnAddAttribute());

        _deleteAttrBtn.addActionListener(new OnDeleteAttribute());
    }

    /**
     * Columns are 0 name, 1 value type, 2 initial value and 3 deletable, the last filled lazily in
     * getValueAt.
     */
    private class FieldTableModel extends DefaultTableModel {

        public FieldTableModel() {
            addColumn(SimulationAppProperties.FIELD_NAME_HEADER_TITLE);
            addColumn(SimulationAppProperties.FIELD_VALUE_TYPE_TITLE);
            addColumn(SimulationAppProperties.FIELD_INITIAL_VALUE_TITLE);
            addColumn(SimulationAppProperties.FIELD_DELETABLE_HEADER_TITLE);
        }

        /**
         * Column 3 is never editable. A deletable row is editable in columns 0 to 2; a primary row
         * only in column 2 and only when that cell holds a value, so Id, BirthTime and Cloned,
         * whose value updateDetails sets to null, are fully locked.
         */
        public boolean isCellEditable(int row, int column) {
            if (column == 3) {
                return false;
            }

            if (getValueAt(row, 3).equals(Boolean.TRUE)) {
                return true;
            }

            if (column != 2) {
                return false;
            }

            return getValueAt(row, column) != null;

        }

        /**
         * Column 3 starts null because updateDetails adds three-value rows. On first read it is
         * computed as "not a primary attribute" of the selected type and stored, with the flag
         * raised so the resulting update event is ignored by OnFieldTableChange.
         */
        public Object getValueAt(int row, int column) {
            Object value = super.getValueAt(row, column);

            // if column == IsDeletable
            if (column == 3 && value == null) {
                EntityType et = (EntityType) _types.getSelectedValue();
                // Reads column 0, so this nested call does not recurse further.
                String attrName = getValueAt(row, 0).toString();
                value = !et.isPrimaryAttribute(attrName);

                if (!isInitializing()) {
                    setInitializing(true);
                    setValueAt(value, row, column);
                    setInitializing(false);
                } else {
                    setValueAt(value, row, column);
                }
            }

            return value;
        }

        public void removeAllRows() {
            // Removes from the last row down so each remaining index stays valid.
            for (int i = getRowCount() - 1; i >= 0; i--)
                removeRow(i);

        }

        public Class getColumnClass(int column) {
            // Reporting Boolean makes JTable show the deletable column as check boxes.
            return column == 3 ? Boolean.class : super.getColumnClass(column);
        }
    }

    private class MyEntityType extends EntityType {

        MyEntityType() {
            this(null);
        }

        /**
         * A null prototype is replaced by a fresh "NewEntityType" with usage "Any Entity" before
         * copying.
         */
        MyEntityType(EntityType prototype) {
            if (prototype == null) {
                prototype = EntityType.createType("NewEntityType", "Any Entity");
            }

            construct(prototype);
        }

        protected void registerUsage() {
        }

        /**
         * If EntityType.copyType throws CloneNotSupportedException, only the name and usage are
         * set, so the copy has no attributes from the prototype.
         */
        private void construct(EntityType prototype) {
            try {
                EntityType.copyType(prototype, this);
            } catch (CloneNotSupportedException ex) {
                this.setName("NewEntityType");
                this.setPrimaryUsgage("Regular Entity");
            }
        }

        /**
         * The cast requires getAttributes to return an ArrayList; the index is a table row index.
         */
        AttributeInfo getAttribute(int attrIdx) {
            return (AttributeInfo) ((ArrayList) this.getAttributes()).get(attrIdx);
        }

        void changeNameTo(String newName) {
            this.setName(newName);
        }

        /**
         * Same ArrayList requirement as getAttribute; callers pass row indexes and skip primary
         * attributes themselves.
         */
        void removeAttribute(int attributeIndex) {
            ((ArrayList) super.getAttributes()).remove(attributeIndex);
        }
    }

    /**
     * The name search restarts after each clash with the base name plus the next suffix. With
     * "NewEntityType" and "NewEntityType1" listed, pass one turns the name into "NewEntityType1",
     * pass two into "NewEntityType2", and pass three finds no clash.
     */
    private class OnNewType implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent e) {
            EntityTypeDialog.this.setModified(true);
            DefaultListModel lm = (DefaultListModel) _types.getModel();
            MyEntityType newType = new MyEntityType(EntityType.createType("NewEntityType", "Regular Entity"));
            String newTypeName = newType.getName();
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
            // Appends the new type, selects it and enables removal; the extra updateDetails
            // refreshes the controls without relying on the selection event.
            lm.addElement(newType);
            _types.setSelectedIndex(lm.getSize() - 1);
            _removeTypeBtn.setEnabled(true);
            updateDetails();
        }
    }

    /**
     * Removes the selected entry and keeps a neighbour selected: with three entries and index 2
     * removed, the size becomes 2, equals the old index, so index 1 is selected.
     */
    private class OnRemoveType implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent e) {
            DefaultListModel lm = (DefaultListModel) _types.getModel();
            if (lm.getSize() == 0) {
                return;
            }
            EntityTypeDialog.this.setModified(true);

            int selectedIdx = _types.getSelectedIndex();
            lm.removeElement(_types.getSelectedValue());

            if (lm.getSize() > 0) {
                if (selectedIdx == lm.getSize()) {
                    selectedIdx--;
                }
                _types.setSelectedIndex(selectedIdx);
            } else {
                _removeTypeBtn.setEnabled(false);
            }

            updateDetails();
        }
    }

    private class OnTypeName implements DocumentListener {
        /**
         * Ignored while initializing, which covers the setText done by updateDetails.
         */
        public void update() {
            if (isInitializing()) {
                return;
            }

            MyEntityType et = (MyEntityType) _types.getSelectedValue();
            et.changeNameTo(_typeName.getText());
            EntityTypeDialog.this.setModified(true);
            // Redraws the list so the renamed entry shows its new name at once.
            _types.repaint();
        }

        @Override
        public void changedUpdate(DocumentEvent e) {
            update();
        }

        @Override
        public void insertUpdate(DocumentEvent e) {
            update();
        }

        @Override
        public void removeUpdate(DocumentEvent e) {
            update();
        }
    }

    /**
     * Changing usage rebuilds the type: a prototype made by EntityType.createType for the new
     * usage supplies the primary attributes, and the old type's non-primary attributes are
     * appended in their old order; its primary attributes are dropped. If copying fails the list
     * is left unchanged.
     */
    private class OnUsageChange implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent e) {
            if (isInitializing()) {
                return;
            }

            MyEntityType oldType = (MyEntityType) _types.getSelectedValue();
            String usage = _typeUsage.getSelectedItem().toString();
            EntityType tmpType = EntityType.createType(oldType.getName(), usage);
            MyEntityType newType = new MyEntityType();

            try {
                EntityType.copyType(tmpType, newType);
            } catch (CloneNotSupportedException ex) {
                System.out.println("can't switch usage");
                return;
            }

            // carry over the old type's non-primary attributes
            String[] oldPrimAttrs = oldType.getPrimaryAttributeNames();
            // Primary attribute names are turned into indexes. With five attributes and primaries
            // at 0 and 1, attributes 2, 3 and 4 are carried over.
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
                    newType.addAttribute(oldType.getAttributeName(i), oldType.getAttributeType(i), oldType.getAttributeDefaultValue(i));
                }
            }

            // replace current selection with new type:
            DefaultListModel lm = (DefaultListModel) _types.getModel();
            // Replaces the entry in place so the same list index stays selected.
            lm.set(_types.getSelectedIndex(), newType);
            updateDetails();
            EntityTypeDialog.this.setModified(true);
        }
    }

    private class OnAddAttribute implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent e) {
            if (_types.getModel().getSize() == 0) {
                return;
            }

            MyEntityType et = (MyEntityType) _types.getSelectedValue();
            String[] existingAttrNames = new String[et.getAttributeCount()];
            for (int i = 0; i < existingAttrNames.length; i++) {
                existingAttrNames[i] = et.getAttributeName(i);
            }

            // The name comes from SimUtilities.createName with base "Attribute" and the current
            // names; the new attribute is a Number with default 0.
            String attrName = SimUtilities.createName("Attribute", existingAttrNames);
            et.addAttribute(attrName, "Number", new Integer(0));

            updateDetails();
            EntityTypeDialog.this.setModified(true);

            // updateDetails rebuilt the rows from the type, so the last row is selected, which
            // also updates the delete button through OnFieldSelection.
            int attrCount = _fieldTable.getRowCount();
            if (attrCount > 0) {
                _fieldTable.getSelectionModel().setSelectionInterval(attrCount - 1, attrCount - 1);
            }
        }
    }

    private class OnDeleteAttribute implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent e) {
            if (_types.getModel().getSize() == 0) {
                return;
            }

            int[] rows = _fieldTable.getSelectedRows();
            if (rows.length == 0) {
                return;
            }

            // Clearing first fires OnFieldSelection with no rows, which disables the delete button
            // before rows change.
            _fieldTable.clearSelection();

            MyEntityType et = (MyEntityType) _types.getSelectedValue();
            // Removes from the highest selected row down so earlier indexes stay valid: for rows 2
            // and 4, removing 2 first would shift 4 to 3. Primary rows are skipped.
            for (int i = rows.length - 1; i >= 0; i--) {
                if (!et.isPrimaryAttribute(rows[i])) {
                    et.removeAttribute(rows[i]);
                }
            }

            // The trimmed type is copied into a new instance that replaces the list entry.
            et = new MyEntityType(et);
            DefaultListModel lm = (DefaultListModel) _types.getModel();
            lm.set(_types.getSelectedIndex(), et);

            updateDetails();
            EntityTypeDialog.this.setModified(true);
        }
    }

    /**
     * Writes cell edits back to the selected type; row index equals attribute index.
     */
    private class OnFieldTableChange implements TableModelListener {

        /**
         * Set while convertDefaultValue runs so the update event caused by its own setValueAt does
         * not start a second conversion.
         */
        private boolean _isConverting = false;

        public void tableChanged(TableModelEvent e) {
            // Row inserts and deletes from updateDetails are ignored; only cell updates count.
            if (e.getType() != TableModelEvent.UPDATE) {
                return;
            }

            if (isInitializing()) {
                return;
            }

            EntityTypeDialog.this.setModified(true);
            int attrIdx = e.getFirstRow();
            MyEntityType et = (MyEntityType) _types.getSelectedValue();
            AttributeInfo ai = et.getAttribute(attrIdx);
            FieldTableModel tm = (FieldTableModel) e.getSource();
            if (e.getColumn() == 0) { // name changed
                // A rename also copies the type into a new list entry, as attribute deletion does.
                ai.setName(tm.getValueAt(attrIdx, e.getColumn()).toString());
                et = new MyEntityType(et);
                DefaultListModel lm = (DefaultListModel) _types.getModel();
                lm.set(_types.getSelectedIndex(), et);

            } else if (e.getColumn() == 1) {
                // A new value type reconverts the existing initial value to that type.
                ai.setType(tm.getValueAt(attrIdx, e.getColumn()).toString());
                convertDefaultValue(tm, attrIdx, ai);

            } else if (e.getColumn() == 2) {
                convertDefaultValue(tm, attrIdx, ai);
            }
        }

        /**
         * Number text is parsed as a double and stored as an int when it has no fractional part:
         * "3" gives 3 and "2.5" gives 2.5. "1e10" stays a double, because the int cast saturates
         * at 2147483647. Text that fails to parse, or a null cell, gives 0.
         */
        private void convertDefaultValue(FieldTableModel tm, int attrIdx, AttributeInfo ai) {
            if (_isConverting) {
                return;
            }

            _isConverting = true;
            try {
            Object value = tm.getValueAt(attrIdx, 2);
            Object newValue = value;
            if (ai.getType().equals("Number")) {
                try {
                    // if the user input is an integer.
                    double doubleValue = Double.parseDouble(value.toString());
                    if (Math.abs(doubleValue - (int) doubleValue) < 2.5e-323) {
                        newValue = (int) doubleValue;
                    } else {
                        newValue = doubleValue;
                    }
                } catch (Exception ex) {
                    newValue = 0;
                }
            } else if (ai.getType().equals("String")) {
                newValue = value.toString();
            } else if (ai.getType().equals("Boolean")) {
                newValue = Boolean.valueOf(value.toString());
            }

            // The cell is rewritten only when conversion changed the value, such as the text "3"
            // becoming the Integer 3; that rewrite's event is absorbed by the guard.
            ai.setDefaultValue(newValue);
            if (!newValue.equals(value)) {
                tm.setValueAt(newValue, attrIdx, 2);
            }
            } finally {
                _isConverting = false;
            }
        }
    }

    /**
     * Delete is enabled when at least one selected row is non-primary; an empty selection disables
     * it.
     */
    private class OnFieldSelection implements ListSelectionListener {
        @Override
        public void valueChanged(ListSelectionEvent e) {
            if (e.getValueIsAdjusting()) {
                return;
            }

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
     * Accepts any object but requires an EntityTypeHolder. The dialog works on MyEntityType
     * copies, so the holder's own types stay unchanged until applyPressed; a null collection gives
     * an empty list.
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
        DefaultListModel lm = new DefaultListModel<>();
        Collection types = _typeHolder.getEntityTypes();
        if (types != null) {
            for (Iterator it = types.iterator(); it.hasNext(); ) {
                EntityType type = (EntityType) it.next();
                MyEntityType tmpType = new MyEntityType(type);
                lm.addElement(tmpType);
            }
        }

        _types.setModel(lm);
        // With no types there is nothing to select, so removal is disabled.
        if (lm.getSize() > 0) {
	        _types.setSelectedIndex(0);
        }
        else {
            _removeTypeBtn.setEnabled(false);
        }
        updateDetails();
        setInitializing(false);
    }

    /**
     * Saves the caller's flag and restores it at the end, so nested calls leave an outer
     * initializing state in place.
     */
    private void updateDetails() {
        boolean isInitializing = isInitializing();
        if (!isInitializing) {
            setInitializing(true);
        }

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

            DefaultTableModel tm = (DefaultTableModel) _fieldTable.getModel();
            for (int i = tm.getRowCount() - 1; i >= 0; i--) {
                tm.removeRow(i);
            }

            for (int i = 0; i < selectedType.getAttributeCount(); i++) {
                String attrName = selectedType.getAttributeName(i);
                Object attrValue = selectedType.getAttributeDefaultValue(i);
                // These three attributes get a null initial value, which makes FieldTableModel
                // lock their value cell.
                if ("Id".equals(attrName) || "BirthTime".equals(attrName) || "Cloned".equals(attrName)) {
                    attrValue = null;
                }
                // Only three values are given; DefaultTableModel pads the row, leaving column 3
                // null until getValueAt fills it.
                tm.addRow(new Object[]{attrName, selectedType.getAttributeType(i), attrValue});
            }

            ListSelectionModel lm = _fieldTable.getSelectionModel();
            _deleteAttrBtn.setEnabled(!lm.isSelectionEmpty());

        }

        // Types named "Default" or "DefaultResourceEntity" can be neither renamed nor removed;
        // with no selection the name is empty, which counts as non-default.
        String name = _typeName.getText();
        boolean isDefault = "Default".equals(name) || "DefaultResourceEntity".equals(name);
        _typeName.setEditable(!isDefault);
        _removeTypeBtn.setEnabled(!isDefault);
        setInitializing(isInitializing);
    }

    protected void applyPressed() {
        // editCellAt first asks the open editor to stop, which writes its value to the model and
        // on to the type. Only when that succeeds does it open a new editor, which is removed at
        // once; if stopping fails, the uncommitted text is not applied.
        if (_fieldTable.isEditing()) {
            int column = _fieldTable.getEditingColumn();
            int row = _fieldTable.getEditingRow();
            if (column >= 0 && row >= 0) {
                if (_fieldTable.editCellAt(row, column)) {
                    _fieldTable.removeEditor();
                }
            }
        }

        // update entity types:
        ArrayList<EntityType> newTypes = new ArrayList<EntityType>();
        ListModel lm = _types.getModel();
        for (int i = 0; i < lm.getSize(); i++) {
            newTypes.add(new MyEntityType((EntityType) lm.getElementAt(i)));
        }

        // The holder receives copies of the list's MyEntityType instances in list order.
        _typeHolder.setEntityTypes(newTypes);
        super.applyPressed();
    }
}
