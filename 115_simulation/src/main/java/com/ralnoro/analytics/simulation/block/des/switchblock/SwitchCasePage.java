/*
 * Provides the editing tab for a Switch block: a table of named, numbered cases with add and
 * remove buttons, plus a choice of where the switch value comes from (an entity attribute or a
 * port). init must run first, because it builds the SwitchTableModel from cloned cases and then
 * calls createComponents, which looks up table columns by the localized headings init installed.
 * Edits, adds and removals only change the model and mark the page modified. onApply then pushes
 * pending deletions, every case and the value source setting back to the Switch in that order.
 */
package com.ralnoro.analytics.simulation.block.des.switchblock;

import com.ralnoro.analytics.simulation.visual.SimTabbedPage;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

public class SwitchCasePage extends SimTabbedPage {
    private static final String CASES_TABLE_NAME      = "cases.table.txt";
    private static final String NAME_COLUMN_LABEL     = "name.col.label.txt";
    private static final String VALUE_COLUMN_LABEL    = "value.col.label.txt";
    private static final String ADD_LABEL             = "add.button.label.txt";
    private static final String ADD_TOOLTIP           = "add.button.tooltip.txt";
    private static final String REMOVE_LABEL          = "remove.button.label.txt";
    private static final String REMOVE_TOOLTIP        = "remove.button.tooltip.txt";
    private static final String VALUE_SRC_PANEL_TITLE = "value.src.panel.title.txt";
    private static final String VALUE_SRC_LABEL       = "value.src.label.txt";
    private static final String ENTITY_SRC_LABEL      = "entity.src.label.txt";
    private static final String PORT_SRC_LABEL        = "port.src.label.txt";
    private static final String ENTITY_ATTRIBUTE_NAME_LABEL = "entity.attribute.name.label.txt";
    private static final String INIT_ERROR_MSG        = "init.error.gui.msg.txt";

    /**
     * Holds clones of the block's cases, so edits stay off the Switch until onApply.
     */
    private SwitchTableModel _switchModel;
    private JTable           _switchTable;
    private Switch           _switch;
    private JRadioButton     _entityValueSrcBtn;
    private JRadioButton     _portValueSrcBtn;
    private JTextField       _entityAttrName;
    private JLabel           _entityAttrLabel;
    /**
     * Set by the value source listener and cleared by onApply.
     */
    private boolean          _valueSrcModified;

    public SwitchCasePage(ChangeListener listener) {
        super(listener);
    }

    public SwitchCasePage() {
        super();
    }

    /**
     * Rejects anything that is not a Switch, then prepares the model before any component exists.
     * Registering UpdateCaseListener makes the model call it once at once, so the page is marked
     * modified as soon as init returns.
     */
    public void init(Object block) {
        if (block == null || !(block instanceof Switch)) {
            throw new IllegalArgumentException(Switch.getResourceString(Switch.class, INIT_ERROR_MSG));
        }
        _switch = (Switch) block;
        _switchModel = new SwitchTableModel(_switch.getCases());
        HashMap<String, String> headingMap = new HashMap<String, String>();
        // The model's internal English headings are the keys; the localized labels become the
        // displayed column names.
        headingMap.put(SwitchTableModel.headingNames[0], _switch.getResourceString(NAME_COLUMN_LABEL));
        headingMap.put(SwitchTableModel.headingNames[1], _switch.getResourceString(VALUE_COLUMN_LABEL));
        _switchModel.setHeadings(headingMap);
        _switchModel.addChangeListener(new SwitchCasePage.UpdateCaseListener());
        createComponents();
    }

    public void createComponents() {
        _switchTable = new JTable(_switchModel);
        _switchTable.getAccessibleContext().setAccessibleName(_switch.getResourceString(CASES_TABLE_NAME));
        JTextField nameField = new JTextField();
        // JTable finds columns by identifier, which here is the heading text from setHeadings, so
        // this lookup must use the same resource string init put in the heading map.
        TableColumn nameColumn = _switchTable.getColumn(_switch.getResourceString(NAME_COLUMN_LABEL));
        if (nameColumn != null) {
            nameColumn.setCellEditor(new SwitchCaseNameEditor(nameField));
        }
        JTextField valueField = new JTextField();
        TableColumn valueColumn = _switchTable.getColumn(_switch.getResourceString(VALUE_COLUMN_LABEL));
        if (valueColumn != null) {
            valueColumn.setCellEditor(new SwitchCaseValueEditor(valueField));
        }
        // Centre cell contents
        DefaultTableCellRenderer dr = (DefaultTableCellRenderer) _switchTable.getDefaultRenderer(String.class);
        dr.setHorizontalAlignment(JLabel.CENTER);
        // Integer values use the table's numeric renderer, not the String one, so it is centred
        // separately.
        dr = (DefaultTableCellRenderer) _switchTable.getDefaultRenderer(Integer.class);
        dr.setHorizontalAlignment(JLabel.CENTER);
        setLayout(new BorderLayout());
        setBorder(new EmptyBorder(20, 25, 10, 10));
        JPanel mainPanel = new JPanel();
        mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));
        JScrollPane scroller = new JScrollPane(_switchTable);
        scroller.setAlignmentX(Component.LEFT_ALIGNMENT);
        mainPanel.add(scroller);
        mainPanel.add(Box.createVerticalStrut(10));
        add(mainPanel, BorderLayout.CENTER);
        JButton addButton = new JButton(_switch.getResourceString(ADD_LABEL));
        addButton.setAlignmentX(Component.CENTER_ALIGNMENT);
        addButton.setToolTipText(_switch.getResourceString(ADD_TOOLTIP));
        addButton.addActionListener(new AddCaseListener());
        JButton delButton = new JButton(_switch.getResourceString(REMOVE_LABEL));
        delButton.setAlignmentX(Component.CENTER_ALIGNMENT);
        delButton.setToolTipText(_switch.getResourceString(REMOVE_TOOLTIP));
        delButton.addActionListener(new DeleteCaseListener());
        JPanel buttonPanel = new JPanel();
        Border border = BorderFactory.createEmptyBorder(15, 10, 0, 0);
        buttonPanel.setBorder(border);
        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.Y_AXIS));
        buttonPanel.add(addButton);
        buttonPanel.add(Box.createVerticalStrut(10));
        buttonPanel.add(delButton);
        buttonPanel.add(Box.createGlue());
        // AFTER_LINE_ENDS places the button column on the trailing side of the table for the
        // current text direction.
        add(buttonPanel, BorderLayout.AFTER_LINE_ENDS);
        // Value source panel
        JPanel switchValuePanel = new JPanel();
        switchValuePanel.setLayout(new BoxLayout(switchValuePanel, BoxLayout.Y_AXIS));
        switchValuePanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        TitledBorder titledBorder = BorderFactory.createTitledBorder(_switch.getResourceString(VALUE_SRC_PANEL_TITLE));
        switchValuePanel.setBorder(new CompoundBorder(titledBorder, new EmptyBorder(0, 20, 4, 30)));
        JPanel valueSrcPanel = new JPanel();
        valueSrcPanel.setLayout(new BoxLayout(valueSrcPanel, BoxLayout.X_AXIS));
        valueSrcPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        JLabel valueSrcLabel = new JLabel(_switch.getResourceString(VALUE_SRC_LABEL));
        valueSrcPanel.add(valueSrcLabel);
        UpdateValueSourceListener updateVSListener = new UpdateValueSourceListener();
        _entityValueSrcBtn = new JRadioButton(_switch.getResourceString(ENTITY_SRC_LABEL));
        _entityValueSrcBtn.getAccessibleContext().setAccessibleName(titledBorder.getTitle() + " "
                + valueSrcLabel.getText() + " " + _entityValueSrcBtn.getText());
        _entityValueSrcBtn.addActionListener(updateVSListener);
        _portValueSrcBtn = new JRadioButton(_switch.getResourceString(PORT_SRC_LABEL));
        _portValueSrcBtn.getAccessibleContext().setAccessibleName(titledBorder.getTitle() + " "
                + valueSrcLabel.getText() + " " + _portValueSrcBtn.getText());
        _portValueSrcBtn.addActionListener(updateVSListener);
        // The group keeps the two radio buttons mutually exclusive, so exactly one source is
        // selected after the initial setSelected below.
        ButtonGroup valueSrc = new ButtonGroup();
        valueSrc.add(_entityValueSrcBtn);
        valueSrc.add(_portValueSrcBtn);
        valueSrcPanel.add(_entityValueSrcBtn);
        valueSrcPanel.add(_portValueSrcBtn);
        valueSrcPanel.add(Box.createGlue());
        JPanel entityAttrPanel = new JPanel();
        entityAttrPanel.setLayout(new BoxLayout(entityAttrPanel, BoxLayout.X_AXIS));
        entityAttrPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        _entityAttrLabel = new JLabel(_switch.getResourceString(ENTITY_ATTRIBUTE_NAME_LABEL));
        entityAttrPanel.add(_entityAttrLabel);
        // The attribute name field shares the value source listener, so pressing Enter in it also
        // marks the page modified.
        _entityAttrName = new JTextField(10);
        _entityAttrName.getAccessibleContext().setAccessibleName(titledBorder.getTitle() + " " + _entityAttrLabel.getText());
        _entityAttrName.setMaximumSize(new Dimension(120, 50));
        _entityAttrName.addActionListener(updateVSListener);
        // The stored name is loaded before the document listener is attached, so filling the field
        // here does not mark the page modified.
        _entityAttrName.setText(_switch.getEntityAttributeName());
        entityAttrPanel.add(_entityAttrName);
        // Determine setting for this block 
        if (_switch.getEntityValueSource()) {
            _entityValueSrcBtn.setSelected(true);
        }
        else {
            _portValueSrcBtn.setSelected(true);
            _entityAttrLabel.setEnabled(false);
            _entityAttrName.setEnabled(false);
        }
        switchValuePanel.add(valueSrcPanel);
        switchValuePanel.add(entityAttrPanel);
        mainPanel.add(switchValuePanel);
        // Any typing in the attribute name marks the page modified, even if it is not yet applied.
        _entityAttrName.getDocument().addDocumentListener(new DocumentListener() {
            public void changedUpdate(DocumentEvent e) {
                setModified(true);
            }

            public void insertUpdate(DocumentEvent e) {
                setModified(true);
            }

            public void removeUpdate(DocumentEvent e) {
                setModified(true);
            }
        });
    }

    @Override
    public void onApply() {
        //  Delete pending deletes
        Vector delAttrs = _switchModel.getDeleted();
        for (int i = (delAttrs.size() - 1); i >= 0; i--) {
            SwitchCaseInfo scInfo = (SwitchCaseInfo) delAttrs.remove(i);
            if (scInfo != null) {
                _switch.deleteCase(scInfo);
            }
        }
        // Clears whatever is left in the deleted list, so a later apply does not delete the same
        // cases again.
        _switchModel.clearDeleted();
        //  Process updates and any new case  
        Vector attrs = _switchModel.getCasesVector();
        // Every case in the table is passed to updateCase, including ones that did not change and
        // ones just added.
        for (int i = 0; i < attrs.size(); i++) {
            SwitchCaseInfo scInfo = (SwitchCaseInfo) attrs.get(i);
            try {
                _switch.updateCase(scInfo);
            }
            catch (Exception e) {
                JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(_entityValueSrcBtn), e.getMessage(), "Switch - ", JOptionPane.ERROR_MESSAGE);
                return;
            }
        }
        if (_entityValueSrcBtn.isSelected()) {
            _switch.setEntityValueSource(true);
            // Only entity mode stores the attribute name, trimmed; port mode leaves the Switch's
            // stored name as it was.
            _switch.setEntityAttributeName(_entityAttrName.getText().trim());
        }
        else {
            _switch.setEntityValueSource(false);
        }
        _valueSrcModified = false;
        this.setModified(false);
    }

    /**
     * Gives a new row the lowest unused CaseN name and lowest unused positive value; with cases
     * Case1=1 and Case3=2 it adds Case2 with value 3.
     */
    class AddCaseListener implements ActionListener {
        public void actionPerformed(ActionEvent ae) {
            String caseName=_switchModel.createNewCaseName();
            int caseNumber=_switchModel.createNewCaseNumber();
            _switchModel.addCase(caseName, caseNumber);
            setModified(true);
        }
    }

    class DeleteCaseListener implements ActionListener {
        public void actionPerformed(ActionEvent ae) {
            // Does nothing when no row is selected.
            int selectedRow = _switchTable.getSelectedRow();
            if (selectedRow < 0 || _switchTable.getRowCount() < 1) {
                return;
            }
            // Cancels any open cell edit first, so the editor cannot write its value into a row
            // that has been removed or shifted up.
            _switchTable.editingCanceled(null);
            // The model keeps the removed case as a pending deletion until onApply.
            _switchModel.removeRow(selectedRow);
            setModified(true);
        }
    }

    /**
     * Called by the model after cell edits and added cases.
     */
    class UpdateCaseListener implements ChangeListener {
        public void stateChanged(ChangeEvent e) {
            setModified(true);
        }
    }

    class UpdateValueSourceListener implements ActionListener {
        /**
         * Shared by both radio buttons and the attribute field. It enables the attribute name
         * input only while the entity source is selected.
         */
        public void actionPerformed(ActionEvent ae) {
            _valueSrcModified = true;
            setModified(true);
            if (_entityValueSrcBtn.isSelected()) {
                _entityAttrLabel.setEnabled(true);
                _entityAttrName.setEnabled(true);
            }
            else {
                _entityAttrLabel.setEnabled(false);
                _entityAttrName.setEnabled(false);
            }
        }
    }
}
