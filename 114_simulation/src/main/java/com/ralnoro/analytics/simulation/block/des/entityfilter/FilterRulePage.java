/*
 * Swing page for editing an EntityFilter's rule. init checks that it was given an EntityFilter,
 * builds a usage combo box and three text fields, and then loads the block's current rule into
 * them between setInitializing(true) and setInitializing(false). Listeners mark the page modified
 * when the usage choice or any text changes. onApply builds a new SearchClause, or a
 * ResourceSearchClause, from the fields and stores it in the block. init must run before onApply,
 * because the components and _myBlock are created there.
 */
package com.ralnoro.analytics.simulation.block.des.entityfilter;

import com.ralnoro.analytics.simulation.entity.ResourceSearchClause;
import com.ralnoro.analytics.simulation.entity.SearchClause;
import com.ralnoro.analytics.simulation.visual.GUIUtilities;
import com.ralnoro.analytics.simulation.visual.SimTabbedPage;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * This class represents the GUI for the filter rule for an EntityFilter.
 */
public class FilterRulePage extends SimTabbedPage {
    /**
     * Resource keys, not display text; each is resolved through the EntityFilter's
     * getResourceString.
     */
    private static final String USAGE_LABEL = "usage.label.txt"; //nlsxlate skip
    private static final String TYPE_NAME_LABEL = "type.name.label.txt"; //nlsxlate skip
    private static final String ATTRIBUTE_RULE_LABEL = "attribute.rule.label.txt"; //nlsxlate skip
    private static final String RESOURCE_STATE_LABEL = "resource.state.label.txt"; //nlsxlate skip
    private static final String INIT_ERROR_MSG = "init.error.gui.msg.txt"; //nlsxlate skip

    /**
     * Assigned in init before createComponents, which reads label text from it.
     */
    private EntityFilter _myBlock;
    private JComboBox _entityUsage;
    private JTextField _entityType;
    private JTextField _attributeRule;
    private JTextField _resourceState;
    private JLabel _resourceStateLabel;

    /**
     * This constructor creates a new FilterRulePage which is used by an EntityFilter.
     *
     * @param listener {@link javax.swing.event.ChangeListener ChangeListener} instance passed to the page
     */
    public FilterRulePage(ChangeListener listener) {
        super(listener);
    }

    /**
     * This constructor creates a new FilterRulePage which is used by an EntityFilter.
     *
     */
    public FilterRulePage() {
        super();
    }

    /**
     * This method initializes the GUI.
     *
     * @param block Object block being modeled
     */
    @Override //nlsxlate skip
    public void init(Object block) {
        // Any argument that is not an EntityFilter, including null, fails here before any
        // component is created.
        if (block == null || !(block instanceof EntityFilter)) {
            throw new IllegalArgumentException(EntityFilter.getResourceString(EntityFilter.class, INIT_ERROR_MSG));
        }
        _myBlock = (EntityFilter) block;
        SearchClause rule = _myBlock.getFilterRule();
        setInitializing(true);
        createComponents();
        // Listeners are attached before the usage selection is set, so the combo box's action
        // listener is already in place when the loaded values change the selection.
        createListeners();
        _entityUsage.setSelectedItem("Regular Entity"); //nlsxlate skip
        // With a null rule, every text field stays empty and the usage stays on "Regular Entity".
        if (rule != null) {
            _entityType.setText(rule.getEntityTypeTerm());
            _attributeRule.setText(rule.getAttributeTerm());
            // Only a ResourceSearchClause switches the usage to "Resource Entity" and supplies a
            // state constraint.
            if (rule instanceof ResourceSearchClause) {
                _entityUsage.setSelectedItem("Resource Entity");
                ResourceSearchClause resourceRule = (ResourceSearchClause) rule;
                _resourceState.setText(resourceRule.getStateConstraint());
            }
        }
        setInitializing(false);
    }

    protected void createComponents() {
        setLayout(new BorderLayout());
        JPanel p = new JPanel(new SpringLayout());
        add(p, BorderLayout.NORTH);

        p.add(new JLabel(_myBlock.getResourceString(USAGE_LABEL)));
        p.add(_entityUsage = new JComboBox());
        _entityUsage.addItem("Regular Entity"); //nlsxlate skip
        _entityUsage.addItem("Resource Entity"); //nlsxlate skip
        p.add(new JLabel(_myBlock.getResourceString(TYPE_NAME_LABEL)));
        p.add(_entityType = new JTextField());
        p.add(new JLabel(_myBlock.getResourceString(ATTRIBUTE_RULE_LABEL)));
        p.add(_attributeRule = new JTextField());
        p.add(_resourceStateLabel = new JLabel(_myBlock.getResourceString(RESOURCE_STATE_LABEL)));
        p.add(_resourceState = new JTextField());
        // Lays the panel out as 4 rows by 2 columns, matching the eight label and field components
        // added above; adding a row means changing the 4.
        GUIUtilities.makeCompactGrid(p, 4, 2, 6, 6, 6, 6);
    }

    protected void createListeners() {
        _entityUsage.addActionListener(new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                setModified(true);
                // The comparison only works while this literal matches the item added in
                // createComponents; the state label and field are shown only for "Resource
                // Entity".
                boolean isForResource = _entityUsage.getSelectedItem().equals("Resource Entity"); //nlsxlate skip
                _resourceState.setVisible(isForResource);
                _resourceStateLabel.setVisible(isForResource);
            }
        });
        // One shared listener covers insertions, removals and attribute changes in all three text
        // fields.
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
    }

    /**
     * Override for onApply that sets the filter rule in the block.
     */
    @Override
    public void onApply() {
        SearchClause newRule;
        // The combo box choice decides the clause type. For example, "Resource Entity" with a
        // state field of "  busy " gives a ResourceSearchClause whose constraint is "busy".
        if (_entityUsage.getSelectedItem().equals("Resource Entity")) { //nlsxlate skip
            newRule = new ResourceSearchClause();
            String s = _resourceState.getText();
            // Blank or whitespace-only text leaves the constraint unset instead of setting an
            // empty string; the two terms below follow the same rule.
            if (s != null && (s = s.trim()).length() > 0) {
                ((ResourceSearchClause) newRule).setStateConstraint(s);
            }
        } else {
            newRule = new SearchClause();
        }

        String s = _entityType.getText();
        if (s != null && (s = s.trim()).length() > 0) {
            newRule.setEntityTypeTerm(s);
        }
        s = _attributeRule.getText();
        if (s != null && (s = s.trim()).length() > 0) {
            newRule.setAttributeTerm(s);
        }
        // Each apply replaces the block's rule with a new object, and the block picks its
        // inspector from the clause type.
        _myBlock.setFilterRule(newRule);
        // The superclass apply runs only after the block already holds the new rule.
        super.onApply();
    }
}
