/*
 * Shows a gate's attributes as an editable table with add and remove buttons, and writes the edits
 * back to the gate when the page is applied. init must be called first with a Gate. It copies the
 * gate's attributes into a GateTableModel, sets localized column headings and then builds the
 * components, so edits touch only the copies until onApply. Cell edits and additions reach the
 * page through the model's change event and mark it modified. Removals are held in the model's
 * deleted list until onApply sends them to the gate, before every remaining row is updated.
 */
package com.ralnoro.analytics.simulation.block.des.gate;

import com.ralnoro.analytics.simulation.block.des.extractor.Extractor;
import com.ralnoro.analytics.simulation.block.des.visual.AttributeTable;
import com.ralnoro.analytics.simulation.visual.SimTabbedPage;

import java.awt.BorderLayout;
import java.awt.Component;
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
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * GateActionPage is the page about the gate's
 *  set of actions that should occur when the gate is triggered.
 *  The interface includes: a list of action attribute names and
 *  their types, add button, delete button.
 *
 */
public class GateActionPage extends SimTabbedPage {
    // static variables
    private static final String ACTIONS_TABLE_NAME = "actions.table.txt";
    private static final String NAME_COLUMN_LABEL = "name.col.label.txt";
    private static final String TYPE_COLUMN_LABEL = "type.col.label.txt";
    private static final String ADD_LABEL = "add.button.label.txt";
    private static final String ADD_TOOLTIP = "add.button.tooltip.txt";
    private static final String REMOVE_LABEL = "remove.button.label.txt";
    private static final String REMOVE_TOOLTIP = "remove.button.tooltip.txt";
    private static final String INIT_ERROR_MSG = "init.error.gui.msg.txt";

    // variables
    private GateTableModel attrModel;
    private AttributeTable attrTable;
    private Gate trigger;

    /**
     * Passes the listener to the base page; the no-argument form below registers none.
     */
    public GateActionPage(ChangeListener listener) { super(listener); }

    public GateActionPage() { }

    /**
     * Accepts only a Gate; any other object, or null, raises IllegalArgumentException before any
     * state is set.
     */
    public void init(Object b) {
        if (b == null || !(b instanceof Gate)) {
            throw new IllegalArgumentException(Gate.getResourceString(Extractor.class, INIT_ERROR_MSG));
        }
        this.trigger = (Gate)b;

        // Get all the attributes into a new model
        attrModel = new GateTableModel(trigger.getAttributes());

        // Make column headings
        HashMap<String, String> headingMap = new HashMap<>();
        // Keys are the model's fixed heading names and values are localized labels; the default
        // column has no entry, so setHeadings keeps its fixed name.
        headingMap.put(GateTableModel.headingNames[0], trigger.getResourceString(NAME_COLUMN_LABEL));
        headingMap.put(GateTableModel.headingNames[1], trigger.getResourceString(TYPE_COLUMN_LABEL));
        attrModel.setHeadings(headingMap);

        // Add change listeners
        attrModel.addChangeListener(new UpdateAttributeListener());

        // Must run last, because it reads trigger, attrModel and the headings just set.
        createComponents();
    }

    public void createComponents() {
        attrTable = new AttributeTable(attrModel);
        attrTable.getAccessibleContext().setAccessibleName(trigger.getResourceString(ACTIONS_TABLE_NAME));

        // make type column a combo box
        JComboBox typeCombo = new JComboBox<>(GateTableModel.typeNames);
        // Columns are found by their localized label text, the same string placed into the
        // headings in init.
        TableColumn tc = attrTable.getColumn(trigger.getResourceString(TYPE_COLUMN_LABEL));
        if (tc != null) {
            tc.setCellEditor(new DefaultCellEditor(typeCombo));
        }
        //make name column a name field
        JTextField nameField = new JTextField();
        tc = attrTable.getColumn(trigger.getResourceString(NAME_COLUMN_LABEL));
        if (tc != null) {
            tc.setCellEditor(new GateAttrNameEditor(nameField));
        }

        //Center the values in the default renderers
        DefaultTableCellRenderer dr = (DefaultTableCellRenderer)attrTable.getDefaultRenderer(Number.class);
        dr.setHorizontalAlignment(SwingConstants.CENTER);
        dr = (DefaultTableCellRenderer)attrTable.getDefaultRenderer(Integer.class);
        dr.setHorizontalAlignment(SwingConstants.CENTER);
        dr = (DefaultTableCellRenderer)attrTable.getDefaultRenderer(Double.class);
        dr.setHorizontalAlignment(SwingConstants.CENTER);
        dr = (DefaultTableCellRenderer)attrTable.getDefaultRenderer(String.class);
        dr.setHorizontalAlignment(SwingConstants.CENTER);

        JScrollPane scroller = new JScrollPane(attrTable);

        // Layout the page
        setLayout(new BorderLayout());
        // The right margin is smaller because the button panel adds its own 5-pixel left border.
        setBorder(new EmptyBorder(20, 20, 20, 5)); // panel margin
        add(scroller, BorderLayout.CENTER);

        JButton addButton = new JButton(trigger.getResourceString(ADD_LABEL));
        addButton.setAlignmentX(Component.CENTER_ALIGNMENT);
        addButton.setToolTipText(trigger.getResourceString(ADD_TOOLTIP));
        addButton.addActionListener(new AddAttributeListener());

        JButton delButton = new JButton(trigger.getResourceString(REMOVE_LABEL));
        delButton.setAlignmentX(Component.CENTER_ALIGNMENT);
        delButton.setToolTipText(trigger.getResourceString(REMOVE_TOOLTIP));
        delButton.addActionListener(new DeleteAttributeListener());

        JPanel panel2 = new JPanel();
        Border border = BorderFactory.createEmptyBorder(0, 5, 0, 0);
        panel2.setBorder(border);
        panel2.setLayout(new BoxLayout(panel2, BoxLayout.Y_AXIS));
        // The glue above and below centres the two buttons vertically in the column.
        panel2.add(Box.createGlue());
        panel2.add(addButton);
        panel2.add(Box.createVerticalStrut(20));
        panel2.add(delButton);
        // This strut keeps the button column at least 80 pixels wide.
        panel2.add(Box.createHorizontalStrut(80));
        panel2.add(Box.createGlue());
        add(panel2, BorderLayout.LINE_END);
    }

    /**
     * Take the data entered on this screen
     *  and update all relevant model fields.
     */
    public void onApply() {
        //Update all deleted attributes, only update current space if
        //the attribute was once in the current space
        Vector delAttrs = attrModel.getDeleted();
        // Walks from the last index down so each remove(i) leaves lower indexes valid; with 3
        // entries, i runs 2, 1, 0 and the vector ends empty.
        int size = delAttrs.size() -1;
        for (int i = size; i >= 0; i--){
            GateAttrInfo attrInfo = (GateAttrInfo)delAttrs.remove(i);
            if (attrInfo != null && attrInfo.getInPort() != null) {
                trigger.deleteAttribute(attrInfo);
            }
        }
        attrModel.clearDeleted();
        // Update all attributes
        Vector attrs = attrModel.getAttributeVector();
        // Runs after the deletions and pushes every remaining row to the gate in table order.
        for (int i=0; i< attrs.size(); i++) {
            GateAttrInfo attrInfo = (GateAttrInfo)attrs.get(i);
            trigger.updateAttribute(attrInfo);

        }// end loop

        // The page is clean again once the model has been pushed to the gate.
        setModified(false);

    }


    class AddAttributeListener implements ActionListener {
        public void actionPerformed(ActionEvent ae) {
            // The model passes every current row name to SimUtilities.createName to build a name
            // from the base "Attribute".
            String attrName = attrModel.createNewAttributeName();
            // New rows start as Number with 0.0; addAttribute fires the model's change event,
            // which also reaches UpdateAttributeListener.
            attrModel.addAttribute(attrName, GateTableModel.NUMBER_LABEL, new Double(0));
            setModified(true);
        }
    }

    class DeleteAttributeListener implements ActionListener {
        public void actionPerformed(ActionEvent ae) {
            int selectedRow = attrTable.getSelectedRow();
            // getSelectedRow is -1 when nothing is selected, so nothing is removed.
            if (selectedRow < 0 || attrTable.getRowCount() < 1) return;
            // Drops any active cell edit without writing its value, so it is not committed to a
            // row after the removal.
            attrTable.editingCanceled(null); // end editing without setting new value
            // removeRow fires only a table event, not the model's change event, so the page must
            // mark itself modified below.
            attrModel.removeRow(selectedRow);
            setModified(true);
        }
    }
    /**
     * Marks the page as modified whenever
     * the attribute model changes.
     */
    class UpdateAttributeListener implements ChangeListener {
        /**
         * Reached through the model's fireStateChanged, which setValueAt and addAttribute call.
         */
        public void stateChanged(ChangeEvent e) {
            setModified(true);
        }
    }
} // end class
