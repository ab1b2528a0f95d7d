/*
 * Builds a property page that edits a Gate's attributes in a table and writes the edits back to
 * the gate on apply. init must run first. It checks the block, fills a GateTableModel with clones
 * of the gate's attributes and relabels the columns, then calls createComponents, which reads the
 * model and gate that init set. Adding, removing and editing rows change only the model and mark
 * the page modified. onApply then deletes removed port-backed attributes from the gate and writes
 * every remaining row back with updateAttribute.
 */
package com.ralnoro.analytics.simulation.block.des.gate;

import com.ralnoro.analytics.simulation.block.des.extractor.Extractor;
import com.ralnoro.analytics.simulation.block.des.visual.AttributeTable;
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

public class GateActionPage extends SimTabbedPage {

    private static final String ACTIONS_TABLE_NAME = "actions.table.txt";
    private static final String NAME_COLUMN_LABEL = "name.col.label.txt";
    private static final String TYPE_COLUMN_LABEL = "type.col.label.txt";
    private static final String ADD_LABEL = "add.button.label.txt";
    private static final String ADD_TOOLTIP = "add.button.tooltip.txt";
    private static final String REMOVE_LABEL = "remove.button.label.txt";
    private static final String REMOVE_TOOLTIP = "remove.button.tooltip.txt";
    private static final String INIT_ERROR_MSG = "init.error.gui.msg.txt";

    private GateTableModel attrModel;
    private AttributeTable  attrTable;
    /**
     * Gate being edited, set in init; every label and tooltip lookup goes through it.
     */
    private Gate trigger;

    public GateActionPage(ChangeListener listener) {
        super(listener);
    }

    public GateActionPage() {
        super();
    }

    /**
     * A null or non-Gate block throws IllegalArgumentException, with its message looked up through
     * Gate.getResourceString against the Extractor class.
     */
    public void init(Object block) {
        if ((block == null) || !(block instanceof Gate)) {
            throw new IllegalArgumentException(Gate.getResourceString(Extractor.class, INIT_ERROR_MSG));
        }
        trigger = (Gate)block;
        attrModel = new GateTableModel(trigger.getAttributes());
        // Maps the model's internal heading keys to display labels. Only Name and Type are mapped,
        // so the third column keeps "Default", which GateTableModel.isCellEditable compares
        // against.
        HashMap<String,String> headingMap = new HashMap<String,String>();
        headingMap.put(GateTableModel.headingNames[0],
                       trigger.getResourceString(NAME_COLUMN_LABEL));
        headingMap.put(GateTableModel.headingNames[1],
                       trigger.getResourceString(TYPE_COLUMN_LABEL));
        attrModel.setHeadings(headingMap);
        // Cell edits and additions in the model call fireStateChanged, which reaches this listener
        // and marks the page modified.
        attrModel.addChangeListener(new UpdateAttributeListener());
        createComponents();
    }

    /**
     * Depends on init having set attrModel and trigger; before that both are null.
     */
    public void createComponents() {
        attrTable = new AttributeTable(attrModel);
        attrTable.getAccessibleContext().setAccessibleName(
                trigger.getResourceString(ACTIONS_TABLE_NAME));

        JComboBox typeCombo = new JComboBox(GateTableModel.typeNames);

        // Columns carry the display headings set in init, so the lookup uses the same resource
        // strings. The type column edits through a combo of GateTableModel.typeNames.
        TableColumn tc = attrTable.getColumn(trigger.getResourceString(TYPE_COLUMN_LABEL));
        if (tc != null) {
            tc.setCellEditor(new DefaultCellEditor(typeCombo));
        }
        JTextField nameField = new JTextField();
        tc = attrTable.getColumn(trigger.getResourceString(NAME_COLUMN_LABEL));
        if (tc != null)
            tc.setCellEditor(new GateAttrNameEditor(nameField));

        // Centers number, integer, double and string cells; each renderer returned is cast to
        // DefaultTableCellRenderer.
        DefaultTableCellRenderer dr =
            (DefaultTableCellRenderer)attrTable.getDefaultRenderer(Number.class);
        dr.setHorizontalAlignment(SwingConstants.CENTER);
        dr =
                (DefaultTableCellRenderer)attrTable.getDefaultRenderer(Integer.class);
        dr.setHorizontalAlignment(SwingConstants.CENTER);
        dr =
                (DefaultTableCellRenderer)attrTable.getDefaultRenderer(Double.class);
        dr.setHorizontalAlignment(SwingConstants.CENTER);
        dr =
                (DefaultTableCellRenderer)attrTable.getDefaultRenderer(String.class);
        dr.setHorizontalAlignment(SwingConstants.CENTER);

        JScrollPane scroller = new JScrollPane(attrTable);
        setLayout(new BorderLayout());
        setBorder(new EmptyBorder(20, 20, 20, 5));
        add(scroller, BorderLayout.CENTER);

        JButton addButton =
            new JButton(trigger.getResourceString(ADD_LABEL));
        addButton.setAlignmentX(0.5f);
        addButton.setToolTipText(trigger.getResourceString(ADD_TOOLTIP));
        addButton.addActionListener(new AddAttributeListener());

        JButton delButton =
            new JButton(trigger.getResourceString(REMOVE_LABEL));
        delButton.setAlignmentX(0.5f);
        delButton.setToolTipText(trigger.getResourceString(REMOVE_TOOLTIP));
        delButton.addActionListener(new DeleteAttributeListener());

        // Stacks the buttons at the right edge. Glue above and below centers them vertically, the
        // 20-pixel strut separates them, and the 80-pixel horizontal strut keeps the column at
        // least 80 wide.
        JPanel panel2 = new JPanel();
        Border border = BorderFactory.createEmptyBorder(0, 5, 0, 0);
        panel2.setBorder(border);
        panel2.setLayout(new BoxLayout(panel2, BoxLayout.Y_AXIS));
        panel2.add(Box.createGlue());
        panel2.add(addButton);
        panel2.add(Box.createVerticalStrut(20));
        panel2.add(delButton);
        panel2.add(Box.createHorizontalStrut(80));
        panel2.add(Box.createGlue());
        add(panel2, BorderLayout.LINE_END);
    }

    public void onApply() {
        Vector deleted = attrModel.getDeleted();
        int size = deleted.size();
        GateAttrInfo attrInfo;
        // Drains the deleted list from last to first. Only entries that still have an _inport are
        // passed to deleteAttribute.
        for (int i = size - 1; i >= 0; i--) {
            attrInfo = (GateAttrInfo)deleted.remove(i);
            if (attrInfo != null && attrInfo._inport != null)
                trigger.deleteAttribute(attrInfo);
        }
        attrModel.clearDeleted();

        // After the deletions, every current row is written back, whether or not it changed.
        Vector attrs = attrModel.getAttributeVector();
        for (int i = 0; i < attrs.size(); i++) {
            attrInfo = (GateAttrInfo)attrs.get(i);
            trigger.updateAttribute(attrInfo);
        }
        setModified(false);
    }

    class AddAttributeListener implements ActionListener {
        public void actionPerformed(ActionEvent ae) {
            // The new row gets a model-chosen name, type Number and default 0.0. Its change event
            // also marks the page modified.
            String attrName = attrModel.createNewAttributeName();
            attrModel.addAttribute(attrName, GateTableModel.NUMBER_LABEL, new Double(0));
            setModified(true);
        }

    }

    class DeleteAttributeListener implements ActionListener {
        public void actionPerformed(ActionEvent ae) {
            int selectedRow = attrTable.getSelectedRow();
            // getSelectedRow returns -1 when nothing is selected.
            if ((selectedRow < 0) || (attrTable.getRowCount() < 1))
                return;
            // Cancelling drops any value still open in a cell editor without writing it, so it
            // cannot land in the row that moves into this index.
            attrTable.editingCanceled(null); //make sure delete remove the clicked attribute
            attrModel.removeRow(selectedRow);
            // removeRow fires only a rows-deleted table event, not a change event, so the page
            // marks itself modified here.
            setModified(true);
        }
    }

    class UpdateAttributeListener implements ChangeListener {
        public void stateChanged(ChangeEvent e) {
            setModified(true);
        }

    }

}
