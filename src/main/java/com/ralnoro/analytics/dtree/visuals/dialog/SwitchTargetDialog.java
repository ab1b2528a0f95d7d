/*
 * Lets the user pick a different target variable for the node selected in the tree held by
 * DecisionTreeMDIApp.getDT(), and applies the choice there through useTarget. The table lists
 * variables from SwitchTargetTableModel, with column 0 holding the Variable. updateData reloads
 * the table from the application's selected node, preselects the row matching that node's current
 * target, and syncs the title, the current-target text and the buttons. Apply and OK are enabled
 * by setButtonEnableState only for a leaf node whose selected row names a different target, and
 * both the table's selection listener and updateData go through it. Node selection events and the
 * Refresh button rerun updateData, so the dialog follows whichever node is selected.
 */
package com.ralnoro.analytics.dtree.visuals.dialog;

import com.ralnoro.analytics.dtree.DecisionTreeMDIApp;
import com.ralnoro.analytics.dtree.model.DTreeNode;
import com.ralnoro.analytics.dtree.model.Variable;
import com.ralnoro.analytics.dtree.visuals.avp.BaseDialog;
import com.ralnoro.analytics.dtree.visuals.dialog.model.SwitchTargetTableModel;
import com.ralnoro.analytics.dtree.visuals.util.NodeSelectionEvent;
import com.ralnoro.analytics.dtree.visuals.util.NodeSelectionListener;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The SwitchTargetDialog class extends the BaseDialog class and allows the user
 * to switch to a different target variable. The changed target variable is
 * applied to the currently selected node.
 */
@SuppressWarnings("serial")
public class SwitchTargetDialog extends BaseDialog implements NodeSelectionListener {
  // Swing components
  private JButton applyButton;
  private JButton cancelButton;
  private JButton okButton;
  private JButton refreshButton;
  /**
   * Shows the current target name; created in getTargetInfoPanel and rewritten by each updateData
   * call.
   */
  private JTextArea targetVarTextArea;

  // Non-GUI components
  private DTreeNode node; // current node
  private JTable targetVariableTable;
  /**
   * Created by the first updateData call and refreshed in place afterwards, so one instance stays
   * attached to the table.
   */
  private SwitchTargetTableModel tableModel;

  // Logging
  private static Logger logger = Logger.getLogger(SwitchTargetDialog.class.getPackage().toString());

  /**
   * Creates new SwitchTargetDialog
   */
  public SwitchTargetDialog(Frame parent) {
    super(parent, false);
    // The node is read once here, but updateData and the selection listener replace it, so this
    // field is only a snapshot.
    int id = DecisionTreeMDIApp.getDT().getSelectedNodeID();
    this.node = DecisionTreeMDIApp.getDT().getDecisionTreeModel().getNodeByID(id);
    initComponents();

    updateTitle(id);
    // Runs after initComponents, whose pack() sized the dialog to its content, so this fixed 500
    // by 350 size replaces the packed one.
    setSize(500, 350);
    center();
  }

  private void initComponents() {
    // Panel1 (targetinfo, "Select Target" label)
    JPanel currentTargetPanel = new JPanel();

    currentTargetPanel.setLayout(new BoxLayout(currentTargetPanel, BoxLayout.Y_AXIS));
    // target info
    currentTargetPanel.add(getTargetInfoPanel());
    currentTargetPanel.add(Box.createRigidArea(new Dimension(10, 0)));
    getContentPane().add(currentTargetPanel, BorderLayout.NORTH);

    getContentPane().add(getButtonPanel(), BorderLayout.SOUTH);

    targetVariableTable = new JTable();
    targetVariableTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
      public void valueChanged(ListSelectionEvent e) {
        // Re-reads the app's selected node rather than keeping the field, then recomputes OK and
        // Apply for the new row; a cleared selection gives row -1, which disables both.
        node = DecisionTreeMDIApp.getDT().getSelectedNode();
        setButtonEnableState(targetVariableTable.getSelectedRow(), node);
      }

    });

    // Must follow getTargetInfoPanel and getButtonPanel above, because it writes targetVarTextArea
    // and toggles the buttons, which would still be null before them; it also installs the table
    // model.
    updateData();

    JScrollPane scrollPane = new JScrollPane(targetVariableTable);
    Border etched = BorderFactory.createEtchedBorder();
    Border empty = BorderFactory.createEmptyBorder(5, 5, 5, 5);
    // The empty border sits outside the etched one, leaving a 5-pixel margin around the etched
    // frame.
    scrollPane.setBorder(BorderFactory.createCompoundBorder(empty, etched));
    getContentPane().add(scrollPane, BorderLayout.CENTER);
    pack();
  }

  private JPanel getButtonPanel() {
    JPanel buttonPanel = new JPanel();

    applyButton = new JButton();
    applyButton.setText(RB.getString("SwitchTargetDialog-apply.txt"));
    applyButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        applyButtonActionPerformed(evt);
      }
    });

    okButton = new JButton();
    okButton.setText(RB.getString("SwitchTargetDialog-ok.txt"));
    okButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        okButtonActionPerformed(evt);
      }
    });

    cancelButton = new JButton();
    cancelButton.setText(RB.getString("SwitchTargetDialog-cancel.txt"));
    cancelButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        cancelButtonActionPerformed(evt);
      }
    });

    refreshButton = new JButton();
    refreshButton.setText(RB.getString("SwitchTargetDialog-refresh.txt"));
    refreshButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        refreshButtonActionPerformed(evt);
      }
    });

    // equal-width buttons, right-aligned
    JPanel bPanel = new JPanel();
    bPanel.setLayout(new GridLayout(1, 0, 5, 5));
    bPanel.add(okButton);
    bPanel.add(cancelButton);
    bPanel.add(applyButton);
    bPanel.add(refreshButton);

    buttonPanel.add(bPanel);
    buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
    buttonPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
    return buttonPanel;
  }

  private void okButtonActionPerformed(ActionEvent evt) {
    // Apply is enabled only when a leaf's selected row differs from its current target, so OK
    // switches the target only then; otherwise, for example after Apply already switched it, OK
    // just hides the dialog.
    if (applyButton.isEnabled()) {
      switchTarget();
      updateData();
    }
    setVisible(false);
  }

  private void switchTarget() {
    int selectedRow = targetVariableTable.getSelectedRow();
    Variable selectedTarget = (Variable) tableModel.getValueAt(selectedRow, 0);
    // Skips a null variable or one with an empty name; the switch goes to the app's currently
    // selected node ID, not to the node field.
    if (selectedTarget != null && selectedTarget.getName().length() > 0) {
      DecisionTreeMDIApp.getDT().useTarget(selectedTarget, DecisionTreeMDIApp.getDT().getSelectedNodeID());
    }
  }

  private void cancelButtonActionPerformed(ActionEvent evt) {
    setVisible(false);
  }

  private void applyButtonActionPerformed(ActionEvent evt) {
    switchTarget();
    updateData();
    // updateData has just reselected the new target, which disables OK and Apply; OK is re-enabled
    // afterwards so the user can close with it, and with Apply off it will only hide the dialog.
    applyButton.setEnabled(false);
    okButton.setEnabled(true);
    cancelButton.setEnabled(true);
  }

  private void refreshButtonActionPerformed(ActionEvent evt) {
    updateData();
  }

  public void nodeSelected(NodeSelectionEvent evt) {
    // Node selection events rerun the full refresh, so the table, title and buttons follow the
    // newly selected node.
    updateData();
  }

  protected JButton getApplyButton() {
    return applyButton;
  }

  public void updateData() {
    int id = DecisionTreeMDIApp.getDT().getSelectedNodeID();
    updateTitle(id);
    node = DecisionTreeMDIApp.getDT().getDecisionTreeModel().getNodeByID(id);
    // Read before the table reload so the loop below can match the current target's name.
    Variable selectedTarget = node.getSelectedTarget();

    if (this.tableModel == null) {
      tableModel = new SwitchTargetTableModel();
    } else {
      tableModel.updateTableModel();
    }
    targetVariableTable.setModel(tableModel);
    targetVariableTable.setColumnSelectionAllowed(false);
    targetVariableTable.setRowSelectionAllowed(true);
    targetVariableTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    int count = targetVariableTable.getRowCount();
    // Stays 0 when no row name matches, so the button state is then computed for the first row
    // although no row is selected.
    int selectedRow = 0;

    // select the row of the node's current target
    for (int i = 0; i < count; i++) {
      Variable target = (Variable) tableModel.getValueAt(i, 0);

      // Names are compared ignoring case, so a current target "Income" matches a row variable
      // named "income"; the first match wins.
      if (target.getName().equalsIgnoreCase(selectedTarget.getName())) {
        // Selecting the row also fires the table's selection listener, which computes the button
        // state as well.
        targetVariableTable.getSelectionModel().setSelectionInterval(i, i);
        selectedRow = i;
        break;
      }
    }
    setButtonEnableState(selectedRow, node);

    // update current target text area
    targetVarTextArea.setText(node.getTargetName());
    // Revalidating lets the wrapping text area resize to the length of the new name.
    targetVarTextArea.revalidate();
    targetVarTextArea.repaint();
  }

  /**
   * Enables OK and Apply only for a leaf node whose selected row differs from
   * its current target.
   */
  private void setButtonEnableState(int selectedRow, DTreeNode node) {
    // A null node falls back to the app's currently selected node.
    if (node == null)
      node = DecisionTreeMDIApp.getDT().getSelectedNode();

    // Only leaf nodes, with no children, can take a new target; a negative row means nothing is
    // selected.
    if (node.getChildCount() == 0 && selectedRow >= 0) {
      Variable target = (Variable) tableModel.getValueAt(selectedRow, 0);

      if (applyButton != null) {
        // Same case-insensitive name test as in updateData, so the row holding the current target
        // disables the button.
        if (target.getName().equalsIgnoreCase(node.getSelectedTarget().getName())) {
          applyButton.setEnabled(false);
        } else {

          applyButton.setEnabled(true);
        }
      }
      if (okButton != null) {
        if (target.getName().equalsIgnoreCase(node.getSelectedTarget().getName())) {
          okButton.setEnabled(false);
        } else {

          okButton.setEnabled(true);
        }
      }

    } else {
      if (applyButton != null) {
        applyButton.setEnabled(false);
      }
      if (okButton != null) {
        okButton.setEnabled(false);
      }

    }
  }

  /**
   * Sets the dialog title for the node with the given id.
   */
  protected void updateTitle(int id) {
    // The id fills argument {0} of the resource pattern; as an Integer, MessageFormat formats it
    // with the locale's number format, so in an English locale 1234 becomes 1,234.
    Object[] msgArgs = { Integer.valueOf(id) };
    MessageFormat form = new MessageFormat(RB.getString("SwitchTargetDialog-titleForNode.fmt.txt"));
    StringBuilder title = new StringBuilder(form.format(msgArgs));
    setTitle(title.toString());
  }

  protected JPanel getTargetInfoPanel() {

    JPanel currentTargetPanel = new JPanel();

    JLabel targetVarLabel = new JLabel(RB.getString("SwitchTargetDialog-currentTarget.txt"));
    targetVarLabel.setAlignmentX(Component.LEFT_ALIGNMENT);

    // create a box layout
    currentTargetPanel.setLayout(new BoxLayout(currentTargetPanel, BoxLayout.LINE_AXIS));
    currentTargetPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
    currentTargetPanel.add(targetVarLabel);

    // get initially selected target variable
    String targetVar = DecisionTreeMDIApp.getDT().getProperties().getVariables().getInitiallySelectedTarget()
        .getName();
    // Starts with the tree's initially selected target name; updateData overwrites it with the
    // node's own target.
    targetVarTextArea = new JTextArea(targetVar);
    targetVarTextArea.setAlignmentX(Component.LEFT_ALIGNMENT);
    targetVarTextArea.setEditable(false);
    targetVarTextArea.setLineWrap(true);

    // Taking the label's font and background makes the read-only text area look like a label while
    // still wrapping long names.
    targetVarTextArea.setFont(targetVarLabel.getFont());
    targetVarTextArea.setBackground(targetVarLabel.getBackground());

    currentTargetPanel.add(Box.createRigidArea(new Dimension(10, 0)));
    currentTargetPanel.add(targetVarTextArea);

    JPanel selectPanel = new JPanel();
    selectPanel.setLayout(new BoxLayout(selectPanel, BoxLayout.LINE_AXIS));
    selectPanel.setAlignmentX(Component.LEFT_ALIGNMENT);

    JLabel selectTargetLabel = new JLabel(RB.getString("SwitchTargetDialog-selectDifferentTarget.txt"));
    selectTargetLabel.setAlignmentX(Component.LEFT_ALIGNMENT);

    selectPanel.add(selectTargetLabel);

    JPanel targetInfoPanel = new JPanel();
    targetInfoPanel.setLayout(new BoxLayout(targetInfoPanel, BoxLayout.Y_AXIS));

    targetInfoPanel.add(currentTargetPanel);
    // Puts a 10-pixel vertical gap between the current-target row and the prompt below it.
    targetInfoPanel.add(Box.createRigidArea(new Dimension(0, 10)));
    targetInfoPanel.add(selectPanel);
    targetInfoPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

    return targetInfoPanel;
  }
}
