package com.ralnoro.analytics.dtree.visuals.dialog;

import com.ralnoro.analytics.dtree.model.DTreeProperties;
import com.ralnoro.analytics.dtree.model.DisplayOptions;
import com.ralnoro.analytics.dtree.visuals.avp.BaseDialog;
import com.ralnoro.analytics.dtree.visuals.dialog.model.TargetValuesNodeStatisticsTableModel;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * This dialog class shows target value statistics for the nodes.
 */
@SuppressWarnings("serial")
public class TargetValuesNodeStatisticsDialog extends BaseDialog {

  // GUI elements
  protected JTable targetValuesTable;
  protected JButton okButton;
  protected JButton cancelButton;

  // Model data
  protected DisplayOptions displayOptions;
  protected DTreeProperties dTreeProperties;

  // Target value table Model
  protected TargetValuesNodeStatisticsTableModel targetValuesTableModel;

  /**
   * Constructs and initializes a TargetValuesNodeStatisticsDialog from a parent
   * dialog, DisplayOptions object and DTreeProperties object. Once the dialog
   * is initialized, it is resized and centered.
   */
  public TargetValuesNodeStatisticsDialog(Dialog parent, DisplayOptions dispOps, DTreeProperties props) {
    // Modal, so a caller's setVisible(true) blocks until OK or Cancel hides the dialog.
    super(parent, true);
    displayOptions = dispOps;
    dTreeProperties = props;
    // The table must exist before updateData sets its model. The size is fixed last, so nothing
    // later changes it.
    initComponents();
    updateTitle();
    updateData();
    setDialogSize();
    center();
  }

  /**
   * Creates or refreshes the target values table model from the display
   * options.
   */
  protected void updateData() {
    // allocate and initialize the table model
    if (targetValuesTableModel == null) {
      targetValuesTableModel = new TargetValuesNodeStatisticsTableModel(displayOptions);
    } else {
      // Reuses the existing model and reloads it from the same displayOptions.
      targetValuesTableModel.updateTableModel(displayOptions);
    }

    targetValuesTable.setModel(targetValuesTableModel);
  }

  /**
   * Updates the display options from the table model.
   */
  protected void updateDisplayOptions() {
    // Only OK calls this. Cancel hides the dialog without copying the table's values back into the
    // display options.
    targetValuesTableModel.updateDisplayOptions();
  }

  /**
   * Initializes the dialog's components (target values table, OK and Cancel
   * buttons).
   */
  protected void initComponents() {
    // Target value table
    targetValuesTable = new JTable();
    JScrollPane targetValuesScrollPane = new JScrollPane(targetValuesTable);

    JPanel buttonPanel = new JPanel();
    okButton = new JButton();
    cancelButton = new JButton();

    setLayout(new BorderLayout(5, 5));

    add(targetValuesScrollPane, BorderLayout.CENTER);

    okButton.setText(RB.getString("NodeStatisticsDialog-ok.txt"));
    okButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        okButtonActionPerformed(evt);
      }
    });

    cancelButton.setText(RB.getString("NodeStatisticsDialog-cancel.txt"));
    cancelButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        cancelButtonActionPerformed(evt);
      }
    });

    // One row with any number of columns keeps OK and Cancel the same width.
    buttonPanel.setLayout(new GridLayout(1, 0, 5, 5));
    buttonPanel.add(okButton);
    buttonPanel.add(cancelButton);

    // right-align button panel on SOUTH panel
    JPanel bPanel = new JPanel();
    bPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
    bPanel.add(buttonPanel);
    add(bPanel, BorderLayout.SOUTH);
  }

  /**
   * Handles the OK button action.
   */
  protected void okButtonActionPerformed(ActionEvent evt) {
    updateDisplayOptions();
    setVisible(false);
  }

  /**
   * Handles the Cancel button action.
   */
  protected void cancelButtonActionPerformed(ActionEvent evt) {
    setVisible(false);
  }

  /**
   * Updates the dialog's title.
   */
  protected void updateTitle() {
    setTitle(RB.getString("TargetValuesNodeStatisticsDialog-title.txt"));
  }

  /**
   * Set the size of the Dialog
   */
  protected void setDialogSize() {
    // Fixed at 360 x 300. The method is protected, so a subclass can change the size.
    setSize(360, 300);
  }
}
