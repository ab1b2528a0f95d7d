/*
 * Shows candidate split variables for the currently selected tree node in a table and lets the
 * user split the node on one of them or open a rule editor for it. updateData is the central step:
 * it reads the selected node and the tree properties, fills or refreshes the table model, selects
 * the row of the node's primary rule and sets the Apply and Edit Rule buttons. It runs on every
 * node-selection event and on Refresh, and it must run before the table or the buttons are used.
 * Apply and OK pass the selected row's variable name to the application's split call. Edit Rule
 * opens an interval, nominal or ordinal rule dialog chosen by the variable's measurement level.
 */
package com.ralnoro.analytics.dtree.visuals.dialog;

import com.ralnoro.analytics.dtree.DecisionTreeAppException;
import com.ralnoro.analytics.dtree.DecisionTreeMDIApp;
import com.ralnoro.analytics.dtree.i18n.ERR;
import com.ralnoro.analytics.dtree.model.DTreeNode;
import com.ralnoro.analytics.dtree.model.DTreeProperties;
import com.ralnoro.analytics.dtree.model.Rule;
import com.ralnoro.analytics.dtree.model.Variable;
import com.ralnoro.analytics.dtree.visuals.avp.BaseDialog;
import com.ralnoro.analytics.dtree.visuals.avp.ExceptionListener;
import com.ralnoro.analytics.dtree.visuals.avp.ExceptionListenerInterface;
import com.ralnoro.analytics.dtree.visuals.dialog.model.SplitNodeTableModel;
import com.ralnoro.analytics.dtree.visuals.util.NodeSelectionEvent;
import com.ralnoro.analytics.dtree.visuals.util.NodeSelectionListener;

import java.awt.BorderLayout;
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
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;

public class SplitNodeDialog extends BaseDialog implements NodeSelectionListener {
	private JButton applyButton;
	private JButton cancelButton;
	
	private JButton editRuleButton;

	private JButton okButton;
	private JButton refreshButton;
	private JTable variablesTable;
	
	private JTextArea targetVarTextArea;

	/**
	 * Set by updateData from the application's current selection; both stay null until the first
	 * update.
	 */
	private DTreeProperties properties;
	private DTreeNode node;
	/**
	 * Created on the first updateData and then refilled in place on later updates.
	 */
	private SplitNodeTableModel model;
	
	private static Logger logger = Logger.getLogger(SplitNodeDialog.class.getPackage().toString());

	/**
	 * The constructor only builds, sizes and centers the window; the table gets this dialog's
	 * model only when updateData runs.
	 */
	public SplitNodeDialog(Frame parent) {
		super(parent, false);

		initComponents();
		setSize(550, 450);
		center();
	}

	private void initComponents() {

		JScrollPane scrollPane = new JScrollPane();

		// The listener added below uses buttons that getButtonPanel creates later in this method,
		// before any selection event can fire.
		variablesTable = new javax.swing.JTable();
		// Any selection change enables both buttons while a row is selected, including after
		// updateData disabled them because the primary rule had no row, and disables them otherwise.
		variablesTable.getSelectionModel().addListSelectionListener(
			new ListSelectionListener() {
				public void valueChanged(ListSelectionEvent e) {
					boolean rowSelected = variablesTable.getSelectedRow() >= 0;
					applyButton.setEnabled(rowSelected);
					editRuleButton.setEnabled(rowSelected);
				}
			}
		);

		scrollPane.setBorder(BorderFactory.createEtchedBorder());

		scrollPane.setViewportView(variablesTable);

		// Built first, so the target text shows the properties' initially selected target until
		// updateData replaces it with the node's target.
		this.getContentPane().add(getTargetInfoPanel(), BorderLayout.NORTH);
		
		this.getContentPane().add(scrollPane, BorderLayout.CENTER);

		this.getContentPane().add(getButtonPanel(), BorderLayout.SOUTH);

		pack();
	}

	private JPanel getButtonPanel() {
		JPanel buttonPanel = new JPanel();

		applyButton = new JButton();
		applyButton.setText(RB.getString("SplitNodeDialog-apply.txt"));
		applyButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				applyButtonActionPerformed(evt);
			}
		});

		editRuleButton = new JButton();
		editRuleButton.setText(RB.getString("SplitNodeDialog-editRule.txt"));
		editRuleButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				editRuleButtonActionPerformed(evt);
			}
		});

		okButton = new JButton();
		okButton.setText(RB.getString("SplitNodeDialog-ok.txt"));
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				okButtonActionPerformed(evt);
			}
		});

		cancelButton = new JButton();
		cancelButton.setText(RB.getString("SplitNodeDialog-cancel.txt"));
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				cancelButtonActionPerformed(evt);
			}
		});

		refreshButton = new JButton();
		refreshButton.setText(RB.getString("SplitNodeDialog-refresh.txt"));
		refreshButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				refreshButtonActionPerformed(evt);
			}
		});


		// Two grid rows of equal width: Edit Rule on top, then OK, Cancel, Apply and Refresh
		// below.
		JPanel abPanel = new JPanel();
		abPanel.setLayout(new GridLayout(2, 0, 5, 5));

		JPanel aPanel = new JPanel();
		aPanel.setLayout(new GridLayout(1, 0, 5, 5));
		// The invisible button still takes a grid cell, which pushes Edit Rule into the right half
		// of the top row.
		JButton dummy = new JButton();
		dummy.setVisible(false);
		aPanel.add(dummy);

		aPanel.add(editRuleButton);

		abPanel.add(aPanel);

		JPanel bPanel = new JPanel();
		bPanel.setLayout(new GridLayout(1, 0, 5, 5));
		bPanel.add(okButton);
		bPanel.add(cancelButton);
		bPanel.add(applyButton);
    bPanel.add(refreshButton);

		abPanel.add(bPanel);

		buttonPanel.add(abPanel);

		buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
		buttonPanel.setBorder(new EmptyBorder(5, 5, 5, 5));

		return buttonPanel;
	}

	public void updateData() {

		// The node comes from the application's current selection, not from an event, so Refresh
		// and nodeSelected behave the same.
		int id = DecisionTreeMDIApp.getDT().getSelectedNodeID();
		updateTitle(id);
		node = DecisionTreeMDIApp.getDT().getDecisionTreeModel().getNodeByID(
				id);
		properties = DecisionTreeMDIApp.getDT().getProperties();

		// After the first call the same model object is refilled, so the table keeps a single
		// model.
		if (model == null) {
			model = new SplitNodeTableModel(node, properties);
		} else {
			model.updateTableModel(node, properties);
		}
		variablesTable.setModel(model);

		variablesTable.setColumnSelectionAllowed(false);
		variablesTable.setRowSelectionAllowed(true);
		variablesTable
				.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
    renderer.setHorizontalAlignment(SwingConstants.RIGHT);

    // Right-aligns the columns whose headers match the localized logP, worth and branches labels,
    // ignoring case. The renderers are set on the current column objects, so they are applied
    // again on every update.
    for (int i = 0; i < variablesTable.getColumnCount(); i++) {
      if (variablesTable.getColumnName(i).equalsIgnoreCase(
          com.ralnoro.analytics.dtree.RB.getSTRING("SplitNodeTableModel-logP.txt"))
          || variablesTable.getColumnName(i).
              equalsIgnoreCase(com.ralnoro.analytics.dtree.RB.getSTRING("SplitNodeTableModel-worth.txt"))
          || variablesTable.getColumnName(i).
              equalsIgnoreCase(com.ralnoro.analytics.dtree.RB.getSTRING("SplitNodeTableModel-branches.txt"))) {
        variablesTable.getColumnModel().getColumn(i).setCellRenderer(renderer);
      }
    }    
    
		Rule currentRule = node.getPrimaryRule();
		// Row 0 is the default when the node has no primary rule, so the first row is selected in
		// that case.
		int row = 0;
		if (currentRule != null) {
			row = model.findRow(currentRule);
		}
		// Select the row with the primary rule
		if (variablesTable.getRowCount() > 0) {
			// A result of -1 from findRow means the primary rule has no row; no row is selected
			// here and both buttons are disabled. Example: a primary rule found at row 3 selects
			// row 3 and enables both buttons.
			if (row == -1) {
				applyButton.setEnabled(false);
				editRuleButton.setEnabled(false);
			} else {
				variablesTable.setRowSelectionInterval(row, row);
				applyButton.setEnabled(true);
				editRuleButton.setEnabled(true);
			}
		} else {
			applyButton.setEnabled(false);
			editRuleButton.setEnabled(false);
		}
		// Replaces the initial target text with the target of the current node.
		targetVarTextArea.setText(node.getTargetName());
		targetVarTextArea.revalidate();
		targetVarTextArea.repaint();
	}

	private void okButtonActionPerformed(ActionEvent evt) {
		// Apply is disabled once Apply has been pressed, so OK does not split again unless a new
		// row selection has re-enabled it.
		if (applyButton.isEnabled()) {
			splitNodeWithVariable();
		}
		this.setVisible(false);
	}

	private void cancelButtonActionPerformed(ActionEvent evt) {
		this.setVisible(false);
	}

	private void applyButtonActionPerformed(ActionEvent evt) {
		// Disabled before splitting, so a second press or a later OK does not repeat the split for
		// the same selection.
		applyButton.setEnabled(false);
		splitNodeWithVariable();
	}
	
	private void refreshButtonActionPerformed(ActionEvent evt) {
	  updateData();
	}

	private void editRuleButtonActionPerformed(ActionEvent evt) {
	  DTreeSplittingRuleDialog dialog = null;
		int id = DecisionTreeMDIApp.getDT().getSelectedNodeID();
		
		// column 1 holds the rule
		Rule rule = (Rule)model.getValueAt(variablesTable.getSelectedRow(), 1);
		// The variable is looked up by the rule's variable name in the properties' variable list;
		// when it is not found, or its level falls outside the cases below, no dialog opens.
		Variable variable =
		       DecisionTreeMDIApp.getDT().getProperties().getVariables().
		           findVariable(rule.getVariableName());

		if (variable != null){
      // measurement level: 1 interval, 2 nominal, 3-8 ordinal-like
      switch (variable.getMeasurement()) {
        case 1:
          dialog = new IntervalSplittingRuleDialog(this, id, rule, variable);
          break;
        case 2:
          dialog = new NominalSplittingRuleDialog(this, id, rule, variable);
          break;
        case 3:
          dialog = new OrdinalSplittingRuleDialog(this, id, rule, variable);
          break;
        case 4:
          dialog = new OrdinalSplittingRuleDialog(this, id, rule, variable);
          break;
        case 5:
          dialog = new OrdinalSplittingRuleDialog(this, id, rule, variable);
          break;
        case 6:
          dialog = new OrdinalSplittingRuleDialog(this, id, rule, variable);
          break;
        case 7:
          dialog = new OrdinalSplittingRuleDialog(this, id, rule, variable);
          break;
        case 8:
          dialog = new OrdinalSplittingRuleDialog(this, id, rule, variable);
          break;
        default:
          break;
      }				
			// Each editor gets this dialog as its owner, plus the node id, the rule and the
			// variable.
			if (dialog != null) {
				dialog.setVisible(true);
			}
		}
	}
	
	protected void updateTitle(int id){
		// The node id is the only format argument. MessageFormat formats an Integer with the
		// locale's grouping, so id 1234 shows as 1,234 in an English locale.
		Object[] msgArgs = {id};
		MessageFormat form = new MessageFormat(RB
				.getString("SplitNodeDialog-title.fmt.txt"));
		StringBuilder title = new StringBuilder(form.format(msgArgs));
		setTitle(title.toString());
	}
	
	/**
	 * Called on every tree node selection, so an open dialog follows the selected node.
	 */
	public void nodeSelected(NodeSelectionEvent evt){
		updateData();
	}
	
	protected void splitNodeWithVariable(){
		
		// Nothing is split when the table is empty; otherwise the selected row names the variable.
		if (variablesTable.getRowCount() > 0) {
			// column 0 holds the variable name
			String varName = model.getValueAt(variablesTable.getSelectedRow(), 0).toString();
			try {
				DecisionTreeMDIApp.getDT().splitNodeWithVariable(varName);
			} catch (DecisionTreeAppException e) {
				// On failure the dialog is moved behind other windows before the error is reported
				// through ExceptionListener.
				this.toBack();
				String msg = ERR.SPLIT_NODE_FALIED;
				ExceptionListenerInterface eListener = new ExceptionListener();
				eListener.exceptionThrown(msg, e);
			}
		}
		
	}
	
	/**
	 * Gives subclasses access to Apply, whose enabled state also decides whether OK splits.
	 */
	protected JButton getApplyButton(){
		return applyButton;
	}

  private JPanel getTargetInfoPanel() {

    JPanel targetInfoPanel = new JPanel();

    JLabel targetVarLabel = new JLabel(RB
        .getString("DTreeSplittingRuleDialog-targetVariable.txt"));

    targetVarLabel.setAlignmentX(0);

    targetInfoPanel.setLayout(new BoxLayout(targetInfoPanel, BoxLayout.LINE_AXIS));

    targetInfoPanel.setAlignmentX(0);

    targetInfoPanel.add(targetVarLabel);

    // The initial text is the name of the properties' initially selected target.
    String targetName = DecisionTreeMDIApp.getDT().getProperties().
        getVariables().getInitiallySelectedTarget().getName();

    // A read-only text area with line wrap, using the label's font and background, so a long
    // target name wraps inside the panel.
    targetVarTextArea = new JTextArea(targetName);

    targetVarTextArea.setAlignmentX(0);

    targetVarTextArea.setEditable(false);

    targetVarTextArea.setLineWrap(true);

    targetVarTextArea.setFont(targetVarLabel.getFont());

    targetVarTextArea.setBackground(targetVarLabel.getBackground());

    targetInfoPanel.add(Box.createRigidArea(new Dimension(10, 0)));

    targetInfoPanel.add(targetVarTextArea);

    targetInfoPanel.setBorder(BorderFactory.createEmptyBorder(10, 5, 10, 5));

    return targetInfoPanel;
  }

}
