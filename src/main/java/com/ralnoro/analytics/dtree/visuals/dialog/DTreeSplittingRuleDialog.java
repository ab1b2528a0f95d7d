package com.ralnoro.analytics.dtree.visuals.dialog;

import com.ralnoro.analytics.dtree.DecisionTreeMDIApp;
import com.ralnoro.analytics.dtree.model.Rule;
import com.ralnoro.analytics.dtree.model.Variable;
import com.ralnoro.analytics.dtree.visuals.avp.BaseDialog;
import com.ralnoro.analytics.dtree.visuals.util.ColumnSorter;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collections;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableModel;

/**
 * Base dialog for dialogs that edit Node Rules.
 * 
 *
 */
public abstract class DTreeSplittingRuleDialog extends BaseDialog {	

	protected JPanel contentPanel;
	protected JButton okButton;
	protected JButton cancelButton;
	protected JButton applyButton, undoButton, resetButton;
	protected JTextArea targetVarTextArea;
	protected JRadioButton allBranchesRadioButton;
	protected JRadioButton missingValueBranchRadioButton;
	protected JRadioButton specificBranchRadioButton;
	protected JComboBox missingValueBranchComboBox;
	protected ButtonGroup buttonGroup;
	protected int missingBranch;
	protected int nodeID;
	protected Rule rule;
	protected Variable variable;
	protected SplitNodeDialog parentDialog;

	// constants identifying the rule type
	protected static final int INTERVAL = 1;
	protected static final int NOMINAL = 2;
	protected static final int ORDINAL = 3;

	/**
	 * 
	 * @param pd
	 *            parent dialog
	 * @param nID
	 *            node id the parent dialog is splitting
	 * @param r
	 *            rule object representing the rule being edited
	 * @param v
	 *            the variable associated with the rule
	 */
	public DTreeSplittingRuleDialog(SplitNodeDialog pd, int nID, Rule r, Variable v) {
		// Subclass field initializers run only after this super constructor returns. Overrides of
		// updateData, saveChanges and updateBranchTableModel called here must not rely on them.
		super(pd, true);
		parentDialog = pd;
		nodeID = nID;
		rule = r;
		variable = v;
		// Components must exist before updateData fills them and before updateEnabledState reads
		// them.
		initComponents();
		// The rule must be non-null here, because its name and type feed the title.
		updateTitle(rule.getVariableName(), rule.getRuleType());
		updateData();
		updateEnabledState();
		// The size must be set before center(), which positions the dialog from its final size.
		setDialogSize();
		center();
		// Nothing has been applied yet, so there is nothing to undo.
		undoButton.setEnabled(false);
	}
	
	/**
	 * Updates this dialog with data from the model. 
	 */
	protected abstract void updateData();

	/**
	 * Updates the Rule object representing this rule when the user presses
	 * apply, or OK.
	 * 
	 */
	protected abstract void saveChanges();

	/**
	 * Action to take when the user clicks the OK Button
	 * 
	 * @param evt
	 */
	protected abstract void okButtonActionPerformed(ActionEvent evt);

	/**
	 * Action to take when the user clicks the Apply Button
	 * 
	 * @param evt
	 */
	protected abstract void applyButtonActionPerformed(ActionEvent evt);
	
	/**
	 * Updates the Branch Table Model so that the dialogs are always in sync.
	 * When pressing apply on one dialog, any previously opened dialogs should
	 * be in sync with the change.
	 */
	protected abstract void updateBranchTableModel();
	
	/**
	 * Method that determines the size of the dialogs to be
	 * displayed for the tabs in the DT Node Property
	 * Dialog.
	 * 
	 */		
	protected void setDialogSize() {		
		setSize(600,500);
	}
	
	/**
	 * Initialize the look and feel of the dialog
	 * 
	 */
	protected void initComponents() {
		contentPanel = new JPanel();
		// Each call adds at a different BorderLayout position, so the order of these calls does
		// not change the layout.
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		getContentPane().add(getButtonPanel(), BorderLayout.SOUTH);
		getContentPane().add(getNorthPanel(), BorderLayout.NORTH);
	}
	
	/**
	 * Create the button panel with the OK, Cancel, Apply, Undo, and Reset
	 * Buttons
	 * 
	 * @return a panel with the relevant buttons added.
	 */
	protected JPanel getButtonPanel() {
		JPanel buttonPanel = new JPanel();		
		okButton = new JButton();
		cancelButton = new JButton();
		applyButton = new JButton();
		undoButton = new JButton();
		resetButton = new JButton();		
		okButton.setText(RB.getString("DTreeSplittingRuleDialog-ok.txt"));
		okButton.addActionListener(
			new ActionListener(){
				public void actionPerformed(ActionEvent evt){
					okButtonActionPerformed(evt);
				}
			}
		);		
		cancelButton.setText(RB.getString("DTreeSplittingRuleDialog-cancel.txt"));
		cancelButton.addActionListener(
			new ActionListener(){
				public void actionPerformed(ActionEvent evt){
					cancelButtonActionPerformed(evt);
				}
			}
		);		
		applyButton.setText(RB.getString("DTreeSplittingRuleDialog-apply.txt"));
		applyButton.addActionListener(
			new ActionListener(){
				public void actionPerformed(ActionEvent evt){
					applyButtonActionPerformed(evt);
				}
			}
		);		
		undoButton.setText(RB.getString("DTreeSplittingRuleDialog-undo.txt"));		
		undoButton.addActionListener(
			new ActionListener(){
				public void actionPerformed(ActionEvent evt){
					undoButtonActionPerformed(evt);
				}
			}
		);		
		resetButton.setText(RB.getString("DTreeSplittingRuleDialog-reset.txt"));		
		resetButton.addActionListener(
			new ActionListener(){
				public void actionPerformed(ActionEvent evt){
					resetButtonActionPerformed(evt);
				}
			}
		);		
		JPanel bPanel = new JPanel();
		// One row with as many columns as buttons. All five buttons get equal width, with 5 pixel
		// gaps.
		bPanel.setLayout(new GridLayout(1, 0, 5, 5));
		bPanel.add(okButton);
		bPanel.add(cancelButton);
		bPanel.add(applyButton);
		bPanel.add(undoButton);
		bPanel.add(resetButton);
		buttonPanel.add(bPanel);
		// FlowLayout takes no constraints, so setting it after the add keeps bPanel. The whole
		// group is held right-aligned at its preferred size.
		buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
		buttonPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		return buttonPanel;
	}
	
	/**
	 * Updates the title of the dialogs. The title will be in the format of
	 * "Variable name - rule type"
	 * 
	 * @param variableName
	 *            name of the variable
	 * @param splitType
	 *            Rule Type (0 interval, 1 nominal, 2 ordinal)
	 */
	protected void updateTitle(String variableName, int splitType) {
		StringBuilder sb = new StringBuilder(variableName);
		sb.append(" " + RB.getString("DTreeSplittingRuleDialog-hypen.txt") + " ");
		// Cases 0, 1 and 2 select the title text, not the INTERVAL, NOMINAL and ORDINAL constants.
		// Any other value leaves only "name - ".
		switch (splitType) {
		case 0:
			sb.append(RB.getString("DTreeSplittingRuleDialog-interval-title.txt") + " ");
			break;
		case 1:
			sb.append(RB.getString("DTreeSplittingRuleDialog-nominal-title.txt") + " ");
			break;
		case 2:
			sb.append(RB.getString("DTreeSplittingRuleDialog-ordinal-title.txt") + " ");
			break;
		default:
			break;
		}
		setTitle(sb.toString());
	}

	
	/**
	 * Action to take when the user clicks the Cancel Button.
	 * 
	 * @param evt
	 */
	protected void cancelButtonActionPerformed(ActionEvent evt){
		setVisible(false);	
	}
	
	/**
	 * Undo button that performs an undo on the tree model
	 * 
	 * @param evt
	 */
	protected void undoButtonActionPerformed(ActionEvent evt) {	
		// This reverts a single model step. The parent is refreshed so its branch data matches the
		// model again.
		DecisionTreeMDIApp.getDT().undo();
		getParentDialog().updateData();
		// Only one step can be undone from here; Apply is re-enabled so the change can be applied
		// again.
		undoButton.setEnabled(false);
		applyButton.setEnabled(true);
	}
	
	/**
	 * Reset button that resets the contents of this dialog to that of the model
	 * and pressing Apply sets both this dialog and the model to the rule object.
	 * The rule object is not updated by pressing the Reset button.
	 * 
	 * @param evt
	 */
	protected void resetButtonActionPerformed(ActionEvent evt) {	
		// This reloads from the model without touching the Rule; Apply must be pressed to push the
		// reloaded state.
		updateData();
		updateEnabledState();
		applyButton.setEnabled(true);
		undoButton.setEnabled(false);
	}

	/**
	 * Returns the Dialog that was the parent of this dialog.
	 * 
	 * @return the parent split node dialog
	 */
	protected SplitNodeDialog getParentDialog() {
		return parentDialog;
	}
	
	/**
	 * Returns the Panel with Target Variable Information to be
	 * displayed in the Split by Ordinal Values, Split by Nominal Values,
	 * and Split by Interval Values Dialog.
	 */
	protected JPanel getTargetInfoPanel(){
		JPanel targetInfoPanel = new JPanel();
	
		JLabel targetVarLabel = new JLabel( RB.getString("DTreeSplittingRuleDialog-targetVariable.txt"));
		targetVarLabel.setAlignmentX(0.0f);
		targetInfoPanel.setLayout(new BoxLayout(targetInfoPanel, BoxLayout.LINE_AXIS));
		targetInfoPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		targetInfoPanel.add(targetVarLabel);
		
		// This uses the initially selected target, which must be non-null.
		// updateSelectedTargetText later switches to the selected node's target.
		String targetVar = DecisionTreeMDIApp.getDT().getProperties().getVariables().getInitiallySelectedTarget().getLabel();
		targetVarTextArea= new JTextArea(targetVar);
		targetVarTextArea.setAlignmentX(0.0f);
		targetVarTextArea.setEditable(false);
		// A read-only, wrapping text area styled like the label shows long target names on several
		// lines instead of clipping them.
		targetVarTextArea.setLineWrap(true);
		targetVarTextArea.setFont( targetVarLabel.getFont());
		targetVarTextArea.setBackground(targetVarLabel.getBackground());
		targetInfoPanel.add(Box.createRigidArea(new Dimension(10, 0)));
		targetInfoPanel.add(targetVarTextArea);
		targetInfoPanel.setBorder(BorderFactory.createEmptyBorder(10, 5, 10, 5));
		return targetInfoPanel;	
	}
	
	/**
	 * Updates the target text with the target name of the selected node.
	 */
	protected void updateSelectedTargetText(){
		// This replaces the text built in getTargetInfoPanel, so getTargetInfoPanel must have run
		// first.
		targetVarTextArea.setText(DecisionTreeMDIApp.getDT().getSelectedNode().getTargetName());
		targetVarTextArea.revalidate();
		targetVarTextArea.repaint();
	}
	
	/**
	* Creates the panel that is displayed at the top (North) of
	* the dialog. It contains the target information panel and the
	* missing value panel.
	*/
	private JPanel getNorthPanel(){
		JPanel northPanel = new JPanel();
		northPanel.setLayout(new BoxLayout(northPanel, BoxLayout.PAGE_AXIS));
		northPanel.add(getTargetInfoPanel());
		
		northPanel.add(getMissingValuePanel());
		
		northPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		
		return northPanel;
	}
	
	/**
	 * Returns the panel that will display the options for the branch
	 * that the user can assign the missing values to.
	 */
	protected JPanel getMissingValuePanel(){
		// The group must exist before the three option builders below, since each adds its radio
		// button to it.
		buttonGroup = new ButtonGroup();
		JPanel missingValuePanel = new JPanel();
		missingValuePanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		// Three rows, one per missing-value option, in the order added below.
		missingValuePanel.setLayout( new GridLayout(3,0));
		missingValuePanel.setBorder( BorderFactory.createTitledBorder(
		  BorderFactory.createEtchedBorder(), RB.getString("DTreeSplittingRuleDialog-assignMissingValuesTo.txt")));

		missingValuePanel.add(getSpecificBranchPanel());
		missingValuePanel.add(getMissingValueBranchRadioButton());
		missingValuePanel.add(getAllBranchesRadioButton());
		return missingValuePanel;
	}
	
	/**
	 * Creates the panel that displays the option of "Specific Branch" for assigning
	 * missing values.
	 */
	protected JPanel getSpecificBranchPanel(){
		JPanel specificBranchPanel = new JPanel();
		specificBranchPanel.setLayout( new FlowLayout(FlowLayout.LEFT, 0, 5));
		specificBranchRadioButton = new JRadioButton();
		specificBranchRadioButton.setText(RB.getString("DTreeSplittingRuleDialog-specificBranch.txt"));
		specificBranchRadioButton.setBorder( BorderFactory.createEmptyBorder(0,0,0,0));
		specificBranchRadioButton.setMargin(new Insets(0,0,0,0));
		specificBranchRadioButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The combo box is enabled only for "Specific Branch"; the other two options
				// disable it.
				missingValueBranchComboBox.setEnabled( true);
				updateBranchTableModel();
				applyButton.setEnabled(true);
			}
		});
		buttonGroup.add(specificBranchRadioButton);
		specificBranchPanel.add(specificBranchRadioButton);
		specificBranchPanel.add(getFillerPanel());
		specificBranchPanel.add(getMissingValueComboBox());
		return specificBranchPanel;	
	}
	
	/**
	 * Creates the combo box for selecting the Branch to assign missing values to.
	 */
	protected JComboBox getMissingValueComboBox(){
		missingValueBranchComboBox = new JComboBox();
		missingValueBranchComboBox.setEditable( false);
		missingValueBranchComboBox.setPreferredSize( new Dimension(40,20));
		// JComboBox also fires this for programmatic selection changes, so refilling the combo box
		// re-enables Apply.
		missingValueBranchComboBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if( e.getSource() instanceof JComboBox) {
					JComboBox comboBox = (JComboBox)e.getSource();
					int selectedIdx = comboBox.getSelectedIndex();
					// When the list is empty there is no selection (-1), and missingBranch keeps
					// its previous value.
					if( selectedIdx >= 0){
						// Items must read as whole numbers, for example "2" gives branch 2; any
						// other text throws NumberFormatException.
						missingBranch = Integer.parseInt(comboBox.getSelectedItem().toString());
					}
				}
				applyButton.setEnabled(true);
			}
		});
		return missingValueBranchComboBox;
	}
	
	/**
	 * Creates the panel used as filler in between the Specific Branch radio button
	 * and the combo box.
	 */
	private JPanel getFillerPanel(){
		JPanel specificBranchFillerPanel = new JPanel();
		// 40 pixels of space between the radio button and the combo box, matching the combo box
		// width.
		specificBranchFillerPanel.setPreferredSize( new Dimension(40,20));
		return specificBranchFillerPanel;
	}
	
	/**
	 * Creates the panel that displays the option of using the MV Branch for assigning
	 * missing values.
	 */
	protected JRadioButton getMissingValueBranchRadioButton(){
		missingValueBranchRadioButton = new JRadioButton();
		missingValueBranchRadioButton.setText(RB.getString("DTreeSplittingRuleDialog-missingValuesBranch.txt"));
		missingValueBranchRadioButton.setBorder(BorderFactory.createEmptyBorder(0,0,0,0));
		missingValueBranchRadioButton.setMargin(new Insets(0,0,0,0));
		missingValueBranchRadioButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				missingValueBranchComboBox.setEnabled( false);
				updateBranchTableModel();
				applyButton.setEnabled(true);
			}
		});
		buttonGroup.add(missingValueBranchRadioButton);
		return missingValueBranchRadioButton;
	}
	/**
	 * Creates the panel that displays the option of "All Branches" for assigning
	 * missing values.
	 */
	protected JRadioButton getAllBranchesRadioButton() {
		allBranchesRadioButton = new JRadioButton();
		allBranchesRadioButton.setText(RB.getString("DTreeSplittingRuleDialog-allBranches.txt"));
		allBranchesRadioButton.setBorder( BorderFactory.createEmptyBorder(0,0,0,0));
		allBranchesRadioButton.setMargin( new Insets(0,0,0,0));
		allBranchesRadioButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				missingValueBranchComboBox.setEnabled( false);
				updateBranchTableModel();
				applyButton.setEnabled(true);
			}
		});
		buttonGroup.add(allBranchesRadioButton);
		return allBranchesRadioButton;
	}
	
	/**
	 * Returns the combo box that will display the missing values of a specific branch
	 * for ordinal/interval variables or the other nominal values for nominal variables.
	 */
	protected JComboBox getMissingValueBranchComboBox(){
		return missingValueBranchComboBox;
	}
	
	/**
	 * Returns the Rule object to be modified by this dialog.
	 * @return the rule being edited
	 */
	protected Rule getRule(){
		return rule;
	}
	
	
    /**
     * Sorts all columns in the model. 
     * The comparator should handle all type conversions
     */
	public void sortAllRowsBy(DefaultTableModel model, int colIndex, boolean ascending) {
		// DefaultTableModel returns its own row vector here, so sorting it reorders the model's
		// rows in place.
		Vector data = model.getDataVector();
		Collections.sort(data, new ColumnSorter(colIndex, ascending));
		// A structure-change event makes listeners rebuild fully, since row contents moved without
		// per-row events.
		model.fireTableStructureChanged();
	}	
}
