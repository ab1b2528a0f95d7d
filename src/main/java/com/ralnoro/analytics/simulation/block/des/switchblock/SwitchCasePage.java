/*
 * Tabbed page that edits a Switch block's cases and the source of its switch value. init accepts
 * only a Switch, builds a SwitchTableModel from the block's cases, registers a listener that marks
 * the page modified, and only then calls createComponents, which needs _switch and _switchModel to
 * be set. The Add and Delete buttons and the table's cell editors change only the model and mark
 * the page modified. onApply writes the changes back to the block: first it deletes the removed
 * cases, then it updates each remaining case, and last it saves the value-source settings. Two
 * radio buttons choose between an entity attribute and a port as the value source, and the
 * attribute-name field is enabled only for the entity choice.
 */
package com.ralnoro.analytics.simulation.block.des.switchblock;

import com.ralnoro.analytics.simulation.visual.SimTabbedPage;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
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
import javax.swing.SwingConstants;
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

  /**
   * These are resource keys, turned into display text through the Switch block's resource strings.
   */
  private static final String CASES_TABLE_NAME = "cases.table.txt";
  private static final String NAME_COLUMN_LABEL = "name.col.label.txt";
  private static final String VALUE_COLUMN_LABEL = "value.col.label.txt";
  private static final String ADD_LABEL = "add.button.label.txt";
  private static final String ADD_TOOLTIP = "add.button.tooltip.txt";
  private static final String REMOVE_LABEL = "remove.button.label.txt";
  private static final String REMOVE_TOOLTIP = "remove.button.tooltip.txt";
  private static final String VALUE_SRC_PANEL_TITLE = "value.src.panel.title.txt";
  private static final String VALUE_SRC_LABEL = "value.src.label.txt";
  private static final String ENTITY_SRC_LABEL = "entity.src.label.txt";
  private static final String PORT_SRC_LABEL = "port.src.label.txt";
  private static final String ENTITY_ATTRIBUTE_NAME_LABEL = "entity.attribute.name.label.txt";
  private static final String INIT_ERROR_MSG = "init.error.gui.msg.txt";

  private SwitchTableModel _switchModel;
  private JTable           _switchTable;
  private Switch      _switch;

  private JRadioButton _entityValueSrcBtn;
  private JRadioButton _portValueSrcBtn;
  private JTextField   _entityAttrName;
  private JLabel       _entityAttrLabel;

  /**
   * Set to true by any value-source action and to false by a complete onApply.
   */
  private boolean      _valueSrcModified;

  public SwitchCasePage(final ChangeListener listener) {
    super(listener);
  }
  public SwitchCasePage() {
    super();
  }

  /**
   * A null block or a block that is not a Switch throws IllegalArgumentException with a localized
   * message.
   */
  public void init(Object block) {
    if (block == null || !(block instanceof Switch)) throw new IllegalArgumentException(
                           Switch.getResourceString(Switch.class, INIT_ERROR_MSG));
    _switch = (Switch) block;
    // The model stores clones of the block's cases, so table edits do not reach the block until
    // onApply.
    _switchModel = new SwitchTableModel(_switch.getCases());
    // Registering this listener calls it at once, so the page is marked modified during init.
    _switchModel.addChangeListener(new UpdateCaseListener());
    createComponents();
  }

  public void createComponents() {
    _switchTable = new JTable(_switchModel);
    _switchTable.getAccessibleContext().setAccessibleName(_switch.getResourceString(CASES_TABLE_NAME));

    // editor for case name
    JTextField nameField = new JTextField();
    // JTable looks up columns by header identifier, which here is the model's heading text ("Name"
    // and "Value"). The resource text must equal that heading or getColumn throws
    // IllegalArgumentException.
    TableColumn nameColumn = _switchTable.getColumn(_switch.getResourceString(NAME_COLUMN_LABEL));
    if (nameColumn != null) nameColumn.setCellEditor(new SwitchCaseNameEditor(nameField));

    // editor for case value
    JTextField valueField = new JTextField();
    TableColumn valueColumn = _switchTable.getColumn(_switch.getResourceString(VALUE_COLUMN_LABEL));
    if (valueColumn != null) valueColumn.setCellEditor(new SwitchCaseValueEditor(valueField));

    // Center the output of the String and Integer cells
    DefaultTableCellRenderer renderer = (DefaultTableCellRenderer) _switchTable.getDefaultRenderer(String.class);
    renderer.setHorizontalAlignment(SwingConstants.CENTER);
    renderer = (DefaultTableCellRenderer) _switchTable.getDefaultRenderer(Integer.class);
    renderer.setHorizontalAlignment(SwingConstants.CENTER);

    // default layout for the page
    setLayout(new BorderLayout());
    setBorder(new EmptyBorder(20, 25, 10, 10));
 
    JPanel mainPanel = new JPanel();
    mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));

    JScrollPane scroller = new JScrollPane(_switchTable);
    // Alignment 0.0 keeps the scroller and the value-source panel left-aligned in the vertical
    // box.
    scroller.setAlignmentX(0.0F);
    mainPanel.add(scroller);
    mainPanel.add(Box.createVerticalStrut(10));
    this.add(mainPanel, BorderLayout.CENTER);

    // add and delete buttons
    JButton addButton = new JButton(_switch.getResourceString(ADD_LABEL));
    addButton.setAlignmentX(0.5F);
    addButton.setToolTipText(_switch.getResourceString(ADD_TOOLTIP));
    addButton.addActionListener(new AddCaseListener());
    JButton delButton = new JButton(_switch.getResourceString(REMOVE_LABEL));
    delButton.setAlignmentX(0.5F);
    delButton.setToolTipText(_switch.getResourceString(
                                            REMOVE_TOOLTIP));
    delButton.addActionListener(new DeleteCaseListener());
    //   lay them out in the right panel
    JPanel buttonPanel = new JPanel();
    Border border = BorderFactory.createEmptyBorder(15, 10, 0, 0);
    buttonPanel.setBorder(border);
    buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.Y_AXIS));
    buttonPanel.add(addButton);
    buttonPanel.add(Box.createVerticalStrut(10));
    buttonPanel.add(delButton);
    buttonPanel.add(Box.createGlue());
    // AFTER_LINE_ENDS puts the button column at the trailing edge, beside the table.
    this.add(buttonPanel, BorderLayout.AFTER_LINE_ENDS);

    // switch value panel
    JPanel switchValuePanel = new JPanel();
    switchValuePanel.setLayout(new BoxLayout(switchValuePanel, BoxLayout.Y_AXIS));
    switchValuePanel.setAlignmentX(0.0F);
    TitledBorder titledBorder = BorderFactory.createTitledBorder(_switch.getResourceString(
                                                                                  VALUE_SRC_PANEL_TITLE)); 
    switchValuePanel.setBorder(new CompoundBorder(titledBorder, 
                                       new EmptyBorder(0, 20, 4, 30))); 
 
    JPanel valueSrcPanel = new JPanel();
    valueSrcPanel.setLayout(new BoxLayout(valueSrcPanel, BoxLayout.X_AXIS));
    valueSrcPanel.setAlignmentX(0.0F);
    JLabel valueSrcLabel = new JLabel(_switch.getResourceString(VALUE_SRC_LABEL));
    valueSrcPanel.add(valueSrcLabel);

   // value source radio buttons
    UpdateValueSourceListener updateVSListener = new UpdateValueSourceListener();
    _entityValueSrcBtn = new JRadioButton(_switch.getResourceString(ENTITY_SRC_LABEL));
    // The accessible name joins the panel title, the label and the button text, so a screen reader
    // announces the full context.
    _entityValueSrcBtn.getAccessibleContext().setAccessibleName(titledBorder.getTitle() + " " + valueSrcLabel.getText() + " " +_entityValueSrcBtn.getText());
    _entityValueSrcBtn.addActionListener(updateVSListener);
    _portValueSrcBtn = new JRadioButton(_switch.getResourceString(PORT_SRC_LABEL));
    _portValueSrcBtn.getAccessibleContext().setAccessibleName(titledBorder.getTitle() + " " + valueSrcLabel.getText() + " " + _portValueSrcBtn.getText());
    _portValueSrcBtn.addActionListener(updateVSListener);
    // The ButtonGroup lets only one source be selected at a time.
    ButtonGroup valueSrc = new ButtonGroup();
    valueSrc.add(_entityValueSrcBtn);
    valueSrc.add(_portValueSrcBtn);
    valueSrcPanel.add(_entityValueSrcBtn);
    valueSrcPanel.add(_portValueSrcBtn);
    valueSrcPanel.add(Box.createGlue());

    JPanel entityAttrPanel = new JPanel();
    entityAttrPanel.setLayout(new BoxLayout(entityAttrPanel, BoxLayout.X_AXIS));
    entityAttrPanel.setAlignmentX(0.0F);
    _entityAttrLabel = new JLabel(_switch.getResourceString(ENTITY_ATTRIBUTE_NAME_LABEL));
    entityAttrPanel.add(_entityAttrLabel);
    _entityAttrName = new JTextField(10);
    _entityAttrName.getAccessibleContext().setAccessibleName(titledBorder.getTitle() + " " + _entityAttrLabel.getText());
    _entityAttrName.setMaximumSize(new Dimension(120, 50));
    // Pressing Enter in the field runs the same listener, which marks the page modified and sets
    // enablement again.
    _entityAttrName.addActionListener(updateVSListener);
    _entityAttrName.setText(_switch.getEntityAttributeName());
    entityAttrPanel.add(_entityAttrName);
    // The starting selection comes from the block. With the port source, the attribute label and
    // field stay disabled until the entity button is chosen.
    if (_switch.getEntityValueSource()) {
      _entityValueSrcBtn.setSelected(true);
    } else {
      _portValueSrcBtn.setSelected(true);
      _entityAttrLabel.setEnabled(false);
      _entityAttrName.setEnabled(false);
    }

    // add the value source panel
    switchValuePanel.add(valueSrcPanel);
    switchValuePanel.add(entityAttrPanel);
    mainPanel.add(switchValuePanel);

    // The document listener is attached after setText, so loading the initial attribute name does
    // not mark the page modified.
    _entityAttrName.getDocument().addDocumentListener(new
      DocumentListener() {
      public void changedUpdate(DocumentEvent e) {
        setModified(true);
      }
      public void insertUpdate(DocumentEvent e) {
        setModified(true);
      }
      public void removeUpdate(DocumentEvent e) {
        setModified(true);
      }
    }
    );
  }

  /**
   * If any case update throws, the method shows the message and returns. Deletions already made
   * stay made, the value source is not saved, and the page stays modified.
   */
  public void onApply() {
    // Delete items removed by the user.
    // Iterate in reverse, to avoid unpredictable renumbering.
    Vector delAttrs = _switchModel.getDeleted();
    // Each deleted case is taken off the deleted list as it is passed to deleteCase, and then the
    // list is cleared.
    for (int i = delAttrs.size()-1; i >= 0; i--) {
      SwitchCaseInfo scInfo = (SwitchCaseInfo) delAttrs.remove(i);
      if (scInfo != null) _switch.deleteCase(scInfo);
    }
    _switchModel.clearDeleted();
    // Save the remaining cases; stop at the first failure
    Vector attrs = _switchModel.getCasesVector();
    // i advances only after a successful update. Because a failure returns at once, the loop
    // cannot repeat on the same case.
    for (int i = 0; i < attrs.size();) {
      SwitchCaseInfo scInfo = (SwitchCaseInfo) attrs.get(i);
      try {
        _switch.updateCase(scInfo);
        i++;
      } catch (Exception e) {
        // The dialog's parent is the window that holds the radio button.
        JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(_entityValueSrcBtn),e.getMessage (),"Switch - ",JOptionPane.ERROR_MESSAGE);
        return;
      }
    }

    // The attribute name is trimmed and saved only when the entity source is selected. Otherwise
    // only the source flag is changed on the block.
    if (_entityValueSrcBtn.isSelected()) {
      _switch.setEntityValueSource(true);
      _switch.setEntityAttributeName(_entityAttrName.getText().trim());
    } else {
      _switch.setEntityValueSource(false);
    }
    _valueSrcModified = false;
    setModified(false);
  }


// **************** internal classes - for event listeners *****************

  class AddCaseListener implements ActionListener {
    /**
     * The name and the number are chosen on their own. For example, a single case "Case1" with
     * value 2 gives a new case "Case2" with value 1.
     */
    public void actionPerformed(ActionEvent ae) {
      String caseName = _switchModel.createNewCaseName();
      int caseNumber = _switchModel.createNewCaseNumber();
      _switchModel.addCase(caseName, caseNumber);
      setModified(true);
    }
  }

  class DeleteCaseListener implements ActionListener {
    public void actionPerformed(ActionEvent ae) {
      // Does nothing when no row is selected.
      int selectedRow = _switchTable.getSelectedRow();
      if (selectedRow < 0) return;
      if (_switchTable.getRowCount() < 1) return;
      // Removes the active cell editor without committing its text, so a pending edit is not
      // written to a row whose index changes after the removal.
      _switchTable.editingCanceled(null);
      _switchModel.removeRow(selectedRow);
      setModified(true);
    }
  }

  /**
   * Fires for setValueAt and addCase but not for removeRow, which is why DeleteCaseListener calls
   * setModified itself.
   */
  class UpdateCaseListener implements ChangeListener { // for table change
    public void stateChanged(ChangeEvent e) {
      setModified(true);
    }
  }

  /**
   * Shared by both radio buttons and by the attribute-name field's Enter key.
   */
  class UpdateValueSourceListener implements ActionListener { 
    public void actionPerformed(ActionEvent ae) {
      _valueSrcModified = true;
      setModified(true);
      if (_entityValueSrcBtn.isSelected()) {
        _entityAttrLabel.setEnabled(true);
        _entityAttrName.setEnabled(true);
      } else {
        _entityAttrLabel.setEnabled(false);
        _entityAttrName.setEnabled(false);
      }
    }
  }

}
