/*
 * A Swing settings page for an Unbatch block that edits its entity filter rule (usage, type name,
 * attribute term, resource state) and which run of entities to take (begin position and count).
 * init must be called first: it stores the block, builds the widgets, attaches listeners, then
 * loads the block's current values while the page is flagged as initializing. Listeners mark the
 * page modified and enable or disable dependent fields. onApply reads the widgets back, checks the
 * begin index and count, and writes a new rule, index and count to the block. Integer.MAX_VALUE
 * stands for "last" as a begin index and "all" as a count.
 */
package com.ralnoro.analytics.simulation.block.des.unbatch;

import com.ralnoro.analytics.simulation.entity.ResourceSearchClause;
import com.ralnoro.analytics.simulation.entity.SearchClause;
import com.ralnoro.analytics.simulation.visual.FormulaEditAction;
import com.ralnoro.analytics.simulation.visual.GUIUtilities;
import com.ralnoro.analytics.simulation.visual.SimTabbedPage;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.NumberFormat;

import javax.swing.AbstractAction;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

public class UnbatchAttrPage extends SimTabbedPage {
    private static final String ENTITY_FILTERING_PANEL_TITLE = "entity.filtering.panel.title.txt";
    private static final String USAGE_LABEL = "usage.label.txt";
    private static final String TYPE_NAME_LABEL = "type.name.label.txt";
    private static final String ATTRIBUTE_RULE_LABEL = "attribute.rule.label.txt";
    private static final String RESOURCE_STATE_LABEL = "resource.state.label.txt";
    
    private static final String UNBATCH_ENTITIES_PANEL_TITLE = "unbatch.entities.panel.title.txt";
    private static final String BEGIN_AT_LABEL = "begin.at.label.txt";
    private static final String COUNT_LABEL = "count.label.txt";
    private static final String BEGIN_AT_FIRST_RADIOBUTTON_LABEL = "begin.at.first.radiobutton.label.txt";
    private static final String BEGIN_AT_LAST_RADIOBUTTON_LABEL = "begin.at.last.radiobutton.label.txt";
    private static final String BEGIN_AT_MIDDLE_RADIOBUTTON_LABEL = "begin.at.middle.radiobutton.label.txt";
    private static final String COUNT_ALL_CHECKBOX_LABEL = "count.all.checkbox.label.txt";

    private static final String INIT_ERROR_MSG = "init.error.gui.msg.txt";
    private static final String NEGATIVE_BEGIN_INDEX_ERROR_MSG = "negative.begin.index.error.msg";
    private static final String NEGATIVE_COUNT_ERROR_MSG = "negative.count.error.msg";

    /**
     * Block being edited; set in init before createComponents, which reads its resource strings,
     * so neither creation method may run before it.
     */
    private Unbatch _myBlock;

    private JComboBox _entityUsage;
    private JTextField _entityType;
    private JTextComponent _attributeRule;
    private JTextField _resourceState;
    private JLabel _resourceStateLabel;

    private JRadioButton _beginAtFirst;
    private JRadioButton _beginAtLast;
    private JRadioButton _beginAtMiddle;
    private JFormattedTextField _beginIndexField;
    private JFormattedTextField _countField;
    private JCheckBox _countAll;
    
    /**
     * Full attribute term, which may differ from the simplified text shown in the field; shared
     * with the formula edit callbacks and read by onApply when the field is read-only.
     */
    private String _attrRuleStr = "";

    public UnbatchAttrPage(ChangeListener l) {
        super(l);
    }

    public UnbatchAttrPage() {}
    
    public void init(Object block) {
        if (block == null || !(block instanceof Unbatch)) 
            throw new IllegalArgumentException(Unbatch.getResourceString(Unbatch.class, INIT_ERROR_MSG));
        
        _myBlock = (Unbatch)block;
        SearchClause rule = _myBlock.getFilterRule();

        // All initial values are set between this call and setInitializing(false), so listeners
        // that fire from setText and setSelectedItem below run while the page is flagged as
        // initializing.
        setInitializing(true);

        // Components must exist before createListeners, which attaches to these fields.
        createComponents();
        createListeners();
       
        // Regular usage is the default, so a missing rule or a plain SearchClause shows as a
        // regular entity.
        _entityUsage.setSelectedItem("Regular Entity");
        if (rule != null) {
            _entityType.setText(rule.getEntityTypeTerm());
            _attrRuleStr = rule.getAttributeTerm();
            String simplifiedStr = GUIUtilities.simplify(_attrRuleStr);
            // The == compares references, so the field stays editable only when simplify returns
            // the very same String instance; otherwise the shown text is read-only and the full
            // term lives in _attrRuleStr.
            _attributeRule.setEditable(simplifiedStr == _attrRuleStr); //if simplified, then non-editable
            _attributeRule.setText(simplifiedStr);

            if (rule instanceof ResourceSearchClause) {
                _entityUsage.setSelectedItem("Resource Entity");
                ResourceSearchClause resourceRule = (ResourceSearchClause)rule;
                _resourceState.setText(resourceRule.getStateConstraint());
            }
        }
        
        // Gives the field a valid Integer even when First or Last is chosen.
        _beginIndexField.setValue(0);
        // Begin index 0 selects First, MAX_VALUE selects Last; any other value, e.g. 5, selects
        // Middle and shows 5 in the field.
        if (_myBlock.getBeginIndex() == 0) {
            _beginAtFirst.setSelected(true);
        } else if (_myBlock.getBeginIndex() == Integer.MAX_VALUE) {
            _beginAtLast.setSelected(true);
        } else {
            _beginAtMiddle.setSelected(true);
            
            _beginIndexField.setValue(_myBlock.getBeginIndex());
        }
        _beginIndexField.setEnabled(_beginAtMiddle.isSelected());

        // A count of MAX_VALUE means all: the checkbox is ticked and the disabled field holds 0;
        // onApply later decides the count from whether this field is enabled.
        if (_myBlock.getCount() == Integer.MAX_VALUE) {
            _countAll.setSelected(true);
            _countField.setEnabled(false);
            _countField.setValue(0);
        } else { 
            _countAll.setSelected(false);
            _countField.setValue(_myBlock.getCount());
        }
        
        setInitializing(false);
    }

    protected void createComponents() {
        setLayout(new BorderLayout());
        // Two titled panels are stacked in the north of this panel: entity filtering above,
        // unbatch range below.
        JPanel myMainPanel = new JPanel(new BorderLayout(10, 10));
        add(myMainPanel, BorderLayout.NORTH);
        
        JPanel p = new JPanel(new SpringLayout());
        myMainPanel.add(p, BorderLayout.NORTH);
        p.setBorder(new TitledBorder(_myBlock.getResourceString(ENTITY_FILTERING_PANEL_TITLE)));
        
        p.add(new JLabel(_myBlock.getResourceString(USAGE_LABEL)));
        p.add(_entityUsage = new JComboBox());
        _entityUsage.addItem("Regular Entity");
        _entityUsage.addItem("Resource Entity");
        
        p.add(new JLabel(_myBlock.getResourceString(TYPE_NAME_LABEL)));
        p.add(_entityType = new JTextField());
        
        p.add(new JLabel(_myBlock.getResourceString(ATTRIBUTE_RULE_LABEL)));
        // Anonymous field that owns a FormulaEditAction bound to itself; its callbacks read and
        // write _attrRuleStr, so the formula editor works on the full term, not the simplified
        // display text.
        p.add(_attributeRule = new JTextField() {
            FormulaEditAction _formulaEdit = new FormulaEditAction(this) {
                protected String onInitCallback() {
                    return _attrRuleStr;
                }

                protected void onApplyCallback(String newFormula) {
                    _attrRuleStr = newFormula;
                }
            };
        });
        
        p.add(_resourceStateLabel = new JLabel(_myBlock.getResourceString(RESOURCE_STATE_LABEL)));
        p.add(_resourceState = new JTextField());
        
        // The 4 rows by 2 columns must match the eight components added above; adding a row means
        // changing these counts.
        GUIUtilities.makeCompactGrid(p, 4, 2, 6, 6, 6, 6);

        p = new JPanel(new SpringLayout());
        myMainPanel.add(p, BorderLayout.SOUTH);
        TitledBorder titledBorder = new TitledBorder(_myBlock.getResourceString(UNBATCH_ENTITIES_PANEL_TITLE));
        p.setBorder(titledBorder);

        JLabel beginAtLabel = new JLabel(_myBlock.getResourceString(BEGIN_AT_LABEL));
        p.add(beginAtLabel);
        
        JPanel p1 = new JPanel();
        p.add(p1);
        p1.setLayout(new BoxLayout(p1, BoxLayout.X_AXIS));
        p1.add(_beginAtFirst = new JRadioButton(_myBlock.getResourceString(BEGIN_AT_FIRST_RADIOBUTTON_LABEL)));
        // Accessible names join the panel title, the row label and the button text so each option
        // reads unambiguously.
        _beginAtFirst.getAccessibleContext().setAccessibleName(titledBorder.getTitle() + " " + beginAtLabel.getText() + " " + _beginAtFirst.getText());
        p1.add(_beginAtLast = new JRadioButton(_myBlock.getResourceString(BEGIN_AT_LAST_RADIOBUTTON_LABEL)));
        _beginAtLast.getAccessibleContext().setAccessibleName(titledBorder.getTitle() + " " + beginAtLabel.getText() + " " + _beginAtLast.getText());

        _beginAtMiddle = new JRadioButton(_myBlock.getResourceString(BEGIN_AT_MIDDLE_RADIOBUTTON_LABEL));
        _beginAtMiddle.getAccessibleContext().setAccessibleName(titledBorder.getTitle() + " " + beginAtLabel.getText() + " " + _beginAtMiddle.getText());
        _beginIndexField = createFormattedTextField(NumberFormat.getIntegerInstance(), true);
        p1.add(GUIUtilities.makeCheckedFieldPanel(_beginIndexField, _beginAtMiddle, 10));
        _beginIndexField.getAccessibleContext().setAccessibleName(_beginAtMiddle.getAccessibleContext().getAccessibleName());

        // Groups the three radio buttons so exactly one begin position is selected at a time.
        ButtonGroup btnGroup = new ButtonGroup();
        btnGroup.add(_beginAtFirst); btnGroup.add(_beginAtLast); btnGroup.add(_beginAtMiddle); 

        JLabel countLabel = new JLabel(_myBlock.getResourceString(COUNT_LABEL));
        p.add(countLabel);
        _countAll = new JCheckBox(_myBlock.getResourceString(COUNT_ALL_CHECKBOX_LABEL));
        _countAll.getAccessibleContext().setAccessibleName(titledBorder.getTitle() + " " + countLabel.getText() + " " + _countAll.getText());
        _countField = createFormattedTextField(NumberFormat.getIntegerInstance(), true);
        countLabel.setLabelFor(_countField);
        _countField.getAccessibleContext().setAccessibleName(titledBorder.getTitle() + " " + _countField.getAccessibleContext().getAccessibleName());
        p.add(GUIUtilities.makeCheckedFieldPanel(_countField, _countAll, 11));
        // Two rows: the begin label with its button panel, and the count label with its checked
        // count field.
        GUIUtilities.makeCompactGrid(p, 2, 2, 6, 6, 6, 6);
    }

    protected void createListeners() {
        _entityUsage.addActionListener(new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                setModified(true);

                // The resource state field and its label are usable only for resource entities.
                boolean isForResource = _entityUsage.getSelectedItem().equals("Resource Entity");
                _resourceState.setEnabled(isForResource);
                _resourceStateLabel.setEnabled(isForResource);
            }   
        });
        
        // One listener shared by the three text fields marks the page modified on any edit.
        DocumentListener dl = new DocumentListener() {
            public void changedUpdate(DocumentEvent e) {
                setModified(true);  
            }

            public void insertUpdate(DocumentEvent e) {
                setModified(true);
            }

            public void removeUpdate(DocumentEvent e) {
                setModified(true);
            }
        };
        _entityType.getDocument().addDocumentListener(dl);
        _attributeRule.getDocument().addDocumentListener(dl);
        _resourceState.getDocument().addDocumentListener(dl);
        
        // Shared by all three radio buttons: keeps the index field enabled only while Middle is
        // selected, then marks the page modified.
        ActionListener al = new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                if (_beginAtMiddle.isSelected() != _beginIndexField.isEnabled())
                    _beginIndexField.setEnabled(_beginAtMiddle.isSelected());
                
                setModified(true);
            }
        };
        _beginAtFirst.addActionListener(al); _beginAtLast.addActionListener(al); _beginAtMiddle.addActionListener(al);
        
        _countAll.addActionListener(new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                // Disabling the field is what makes onApply use MAX_VALUE, meaning all entities.
                _countField.setEnabled(!_countAll.isSelected());
                
                setModified(true);
            }
        });
    }
    
    public void onApply() {
        SearchClause newRule;
        // Resource usage builds a ResourceSearchClause so a state constraint can be stored; in
        // every branch, blank or whitespace-only text leaves the term unset.
        if (_entityUsage.getSelectedItem().equals("Resource Entity")) {
            newRule = new ResourceSearchClause();
            String s = _resourceState.getText();
            if (s != null &&  (s = s.trim()).length() > 0) 
                ((ResourceSearchClause)newRule).setStateConstraint(s);
        } else
            newRule = new SearchClause();

        String s = _entityType.getText();
        if (s != null && (s = s.trim()).length() > 0)
            newRule.setEntityTypeTerm(s);
        
        // When the field is read-only it shows only the simplified form, so the full stored term
        // is applied instead.
        s = _attributeRule.isEditable() ? _attributeRule.getText() : _attrRuleStr;
        if (s != null && (s = s.trim()).length() > 0)
            newRule.setAttributeTerm(s);
        
        // Starts as MAX_VALUE, which stays in place when Last is selected.
        int beginIndex = Integer.MAX_VALUE;
        if (_beginAtFirst.isSelected()) 
            beginIndex = 0;
        else if (_beginAtMiddle.isSelected()) {
            // The cast relies on the field holding an Integer, which init ensures by setting 0.
            beginIndex = ((Integer)(_beginIndexField.getValue())).intValue();
            // Negative indexes are rejected and the method returns before touching the block; 0 is
            // accepted.
            if (beginIndex < 0) {
                JOptionPane.showMessageDialog(this, _myBlock.getResourceString(NEGATIVE_BEGIN_INDEX_ERROR_MSG));
                return;
            }
        }
        
        // A disabled count field (All ticked) leaves MAX_VALUE.
        int count = Integer.MAX_VALUE;
        if (_countField.isEnabled()) {
            count = ((Integer)(_countField.getValue())).intValue();
            // Zero is rejected as well as negatives, e.g. 0 shows the dialog and nothing is
            // applied.
            if (count <= 0) {
                JOptionPane.showMessageDialog(this, _myBlock.getResourceString(NEGATIVE_COUNT_ERROR_MSG));
                return;
            }
        }
        
        // The block changes only after both checks pass, so a rejected entry leaves its rule,
        // index and count as they were.
        _myBlock.setFilterRule(newRule);
        _myBlock.setBeginIndex(beginIndex);
        _myBlock.setCount(count);
        
        // A Middle index of 0 is shown as First, matching how init reads an index of 0.
        if (beginIndex == 0) {
            _beginAtFirst.setSelected(true);
            _beginIndexField.setEnabled(false);
        }
            
        // Called last, once the block holds the new values.
        super.onApply();
    }
}
