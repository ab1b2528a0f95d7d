/*
 * Swing settings page for an Unbatch block that edits three values: the filter rule that picks
 * carried entities, the begin index and the count. init must run first, because it builds the
 * components and then loads the block's current values into them. The listeners mark the page
 * modified and enable or disable dependent fields. onApply checks the numbers, builds a new
 * SearchClause or ResourceSearchClause, and writes all three values back to the block. A begin
 * index of 0 means first and Integer.MAX_VALUE means last; any other value means a middle
 * position. A count of Integer.MAX_VALUE means all.
 */
package com.ralnoro.analytics.simulation.block.des.unbatch;

import com.ralnoro.analytics.simulation.entity.ResourceSearchClause;
import com.ralnoro.analytics.simulation.entity.SearchClause;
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

public class UnbatchAttrPage extends SimTabbedPage {
  /**
   * These are resource keys, not display text; each is resolved through the block's
   * getResourceString.
   */
  private static final String ENTITY_FILTERING_PANEL_TITLE = "entity.filtering.panel.title.txt";
  private static final String USAGE_LABEL = "usage.label.txt";
  private static final String TYPE_NAME_LABEL = "type.name.label.txt";
  private static final String ATTRIBUTE_RULE_LABEL = "attribute.rule.label.txt";
  private static final String RESOURCE_STATE_LABEL = "resource.state.label.txt";

  private static final String BEGIN_AT_FIRST_RADIOBUTTON_LABEL = "begin.at.first.radiobutton.label.txt";
  private static final String BEGIN_AT_LAST_RADIOBUTTON_LABEL = "begin.at.last.radiobutton.label.txt";
  private static final String BEGIN_AT_MIDDLE_RADIOBUTTON_LABEL = "begin.at.middle.radiobutton.label.txt";
  private static final String COUNT_ALL_CHECKBOX_LABEL = "count.all.checkbox.label.txt";

  private static final String INIT_ERROR_MSG = "init.error.gui.msg.txt";
  private static final String NEGATIVE_BEGIN_INDEX_ERROR_MSG = "negative.begin.index.error.msg";
  private static final String NEGATIVE_COUNT_ERROR_MSG = "negative.count.error.msg";

  /**
   * Block being edited; it is set by init and read by createComponents, the listeners and onApply.
   */
  private Unbatch _myBlock;

  /**
   * Holds the items "Regular Entity" and "Resource Entity"; the listener and onApply compare
   * against these exact strings with equals.
   */
  private JComboBox _entityUsage;
  private JTextField _entityType;
  private JTextField _attributeRule;
  private JTextField _resourceState;
  private JLabel _resourceStateLabel;

  private JRadioButton _beginAtFirst, _beginAtLast, _beginAtMiddle;
  private JFormattedTextField _beginIndexField;
  private JFormattedTextField _countField;
  private JCheckBox _countAll;

  public UnbatchAttrPage(ChangeListener l) {
    super(l);
  }

  public UnbatchAttrPage() {
    super();
  }

  @Override
  public void init(Object block) {
    // Rejects null and any object that is not an Unbatch before anything is cast or built.
    if(!(block != null && block instanceof Unbatch)) {
      throw new IllegalArgumentException(Unbatch.getResourceString(Unbatch.class, INIT_ERROR_MSG));
    }

    _myBlock = (Unbatch)block;
    SearchClause rule = _myBlock.getFilterRule();

    // Surrounds the code below that fills the fields, which fires the listeners created just
    // before it.
    setInitializing(true);
    createComponents();
    createListeners();

    // Regular is the default, and a ResourceSearchClause rule switches the selection to Resource
    // below.
    _entityUsage.setSelectedItem("Regular Entity");
    if(rule != null) {
      _entityType.setText(rule.getEntityTypeTerm());
      _attributeRule.setText(rule.getAttributeTerm());

      if(rule instanceof ResourceSearchClause) {
        _entityUsage.setSelectedItem("Resource Entity");
        ResourceSearchClause resourceRule = (ResourceSearchClause)rule;
        _resourceState.setText(resourceRule.getStateConstraint());       
      }
    }
    // Gives the field a number even when middle mode is off, since onApply casts its value to
    // Integer.
    _beginIndexField.setValue(0);
    // The block reads a begin index such as 3 with five children as a scan of 3, 4 and then 0, 1,
    // 2; MAX_VALUE scans from the last child back to the first.
    if(_myBlock.getBeginIndex() == 0) {
      _beginAtFirst.setSelected(true);
    } else if(_myBlock.getBeginIndex() == Integer.MAX_VALUE) {
      _beginAtLast.setSelected(true);
    } else {
      _beginAtMiddle.setSelected(true);
      _beginIndexField.setValue(_myBlock.getBeginIndex());
    }
    // The index field can be typed in only while the middle radio is selected.
    _beginIndexField.setEnabled(_beginAtMiddle.isSelected());

    // MAX_VALUE means all, so the field is disabled and holds 0 as a filler; onApply uses the
    // field's enabled state to decide on MAX_VALUE.
    if(_myBlock.getCount() == Integer.MAX_VALUE) {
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
    JPanel myMainPanel = new JPanel(new BorderLayout(10, 10));
    add(myMainPanel, BorderLayout.NORTH);

    // Four rows of label and editor; the 4 and 2 passed to makeCompactGrid must match the eight
    // components added here.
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
    p.add(_attributeRule = new JTextField());
    p.add(_resourceStateLabel = new JLabel(_myBlock.getResourceString(RESOURCE_STATE_LABEL)));
    p.add(_resourceState = new JTextField());
    GUIUtilities.makeCompactGrid(p, 4, 2, 6, 6, 6, 6);

    // Two rows with two cells each: the begin label with the radio panel, and the count label with
    // the checked count field.
    p = new JPanel(new SpringLayout());
    myMainPanel.add(p, BorderLayout.SOUTH);
    TitledBorder titledBorder = new TitledBorder("Unbatch Entities among Candidates");
    p.setBorder(titledBorder);
    JLabel beginAtLabel = new JLabel("Begin At:  ");
    p.add(beginAtLabel);
    JPanel p1 = new JPanel();
    p.add(p1);
    p1.setLayout(new BoxLayout(p1, BoxLayout.X_AXIS));
    p1.add(_beginAtFirst = new JRadioButton(_myBlock.getResourceString(BEGIN_AT_FIRST_RADIOBUTTON_LABEL)));
    _beginAtFirst.getAccessibleContext().setAccessibleName(titledBorder.getTitle() + " " + beginAtLabel.getText() + " " + _beginAtFirst.getText());
    p1.add(_beginAtLast = new JRadioButton(_myBlock.getResourceString(BEGIN_AT_LAST_RADIOBUTTON_LABEL)));
    _beginAtLast.getAccessibleContext().setAccessibleName(titledBorder.getTitle() + " "+ beginAtLabel.getText() + " " + _beginAtLast.getText());
    _beginAtMiddle = new JRadioButton(_myBlock.getResourceString(BEGIN_AT_MIDDLE_RADIOBUTTON_LABEL));
    _beginAtMiddle.getAccessibleContext().setAccessibleName(titledBorder.getTitle() + " "+ beginAtLabel.getText() + " " + _beginAtMiddle.getText());
    _beginIndexField = createFormattedTextField(NumberFormat.getIntegerInstance(), true);
    // Puts the middle radio next to the index field in one panel; the 10 is passed through
    // unchanged.
    p1.add(GUIUtilities.makeCheckedFieldPanel(_beginIndexField, _beginAtMiddle, 10));
    _beginIndexField.getAccessibleContext().setAccessibleName(_beginAtMiddle.getAccessibleContext().getAccessibleName());

    // Makes the three radios exclusive, so onApply finds at most one of them selected.
    ButtonGroup btnGroup = new ButtonGroup();
    btnGroup.add(_beginAtFirst);
    btnGroup.add(_beginAtLast);
    btnGroup.add(_beginAtMiddle);

    JLabel countLabel = new JLabel("Count:  ");
    p.add(countLabel);
    _countAll = new JCheckBox(_myBlock.getResourceString(COUNT_ALL_CHECKBOX_LABEL));
    _countAll.getAccessibleContext().setAccessibleName(titledBorder.getTitle() + " "+ countLabel.getText() + " " + _countAll.getText());
    _countField = createFormattedTextField(NumberFormat.getIntegerInstance(), true);
    countLabel.setLabelFor(_countField);
    // Adds the border title in front of the field's current accessible name.
    _countField.getAccessibleContext().setAccessibleName(titledBorder.getTitle() + " "+ _countField.getAccessibleContext().getAccessibleName());
    p.add(GUIUtilities.makeCheckedFieldPanel(_countField, _countAll, 11));

    GUIUtilities.makeCompactGrid(p, 2, 2, 6, 6, 6, 6);
  }

  protected void createListeners() {
    _entityUsage.addActionListener(new AbstractAction() {
      public void actionPerformed(ActionEvent e) {
        setModified(true);

        // Only the resource usage makes the state constraint editable, which matches onApply using
        // that field only for ResourceSearchClause.
        boolean isForResource = _entityUsage.getSelectedItem().equals("Resource Entity");
        _resourceState.setEnabled(isForResource);
        _resourceStateLabel.setEnabled(isForResource);
      }
    });
    // One listener shared by all three text fields, so any insert, removal or attribute change
    // marks the page modified.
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

    ActionListener al = new AbstractAction() {
      public void actionPerformed(ActionEvent e) {
        // Shared by the three radios; it keeps the index field enabled only in middle mode.
        if(_beginAtMiddle.isSelected() != _beginIndexField.isEnabled()) {
          _beginIndexField.setEnabled(_beginAtMiddle.isSelected());
        }

        setModified(true);
      }
    };
    _beginAtFirst.addActionListener(al);
    _beginAtLast.addActionListener(al);
    _beginAtMiddle.addActionListener(al);
    _countAll.addActionListener(new AbstractAction() {
     public void actionPerformed(ActionEvent e) {
       // A checked "all" disables the count field, which onApply reads as MAX_VALUE.
       _countField.setEnabled(!_countAll.isSelected());

       setModified(true);
      }
    });
  }

  @Override
  public void onApply() {
    // A fresh rule is built on each apply; fields that are blank or only whitespace leave their
    // term unset instead of setting an empty string.
    SearchClause newRule;
    if(_entityUsage.getSelectedItem().equals("Resource Entity")) {
      newRule = new ResourceSearchClause();
      String s = _resourceState.getText();
      if(s != null && (s = s.trim()).length() > 0) {
        ((ResourceSearchClause)newRule).setStateConstraint(s);
      }
    } else {
      newRule = new SearchClause();
    }

    String s = _entityType.getText();
    if(s != null && (s = s.trim()).length() > 0) {
      newRule.setEntityTypeTerm(s);
    }
    s = _attributeRule.getText();
    if(s != null && (s = s.trim()).length() > 0) {
      newRule.setAttributeTerm(s);
    }

    // MAX_VALUE stays when the last radio is selected.
    int beginIndex = Integer.MAX_VALUE;
    if(_beginAtFirst.isSelected()) {
      beginIndex = 0;
    } else if(_beginAtMiddle.isSelected()) {
      beginIndex = ((Integer)_beginIndexField.getValue()).intValue();
      // A negative index shows a message and returns before any setter runs, so the block keeps
      // its old values.
      if(beginIndex < 0) {
        JOptionPane.showMessageDialog(this, _myBlock.getResourceString(NEGATIVE_BEGIN_INDEX_ERROR_MSG));
        return;
      }
    }
    int count = Integer.MAX_VALUE;
    // Zero and negative counts are rejected; for example, a typed 0 returns with a message and
    // makes no change.
    if(_countField.isEnabled()) {
      count = ((Integer)_countField.getValue()).intValue();
      if(count <= 0) {
        JOptionPane.showMessageDialog(this, _myBlock.getResourceString(NEGATIVE_COUNT_ERROR_MSG));
        return;
      }
    }

    // Reached only when both numbers are valid. setFilterRule also replaces the block's inspector
    // with one that matches the rule type.
    _myBlock.setFilterRule(newRule);
    _myBlock.setBeginIndex(beginIndex);
    _myBlock.setCount(count);

    // A middle index of 0 is shown again as the first radio with the field disabled, the same
    // state init would give for 0.
    if(beginIndex == 0) {
      _beginAtFirst.setSelected(true);
      _beginIndexField.setEnabled(false);
    }

    // Runs after the block has been updated.
    super.onApply();
  }
}
