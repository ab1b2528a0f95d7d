/*
 * Builds a dialog for editing the split rule of one tree node. It shows the target variable, lets
 * the user choose how missing values go to branches, and offers OK, Cancel, Apply and Reset
 * buttons. Subclasses supply the abstract hooks: loading values into the widgets, rebuilding the
 * branch table, splitting, and what OK and Apply do. The constructor stores the node, rule and
 * variable name, then builds the widgets, fills them, sets enabled states, sizes and centers the
 * dialog. Every change to the missing-value choice or branch selection re-enables Apply.
 */
package com.ralnoro.analytics.dtree.visuals.dialog;

import com.ralnoro.analytics.dtree.DecisionTreeMDIApp;
import com.ralnoro.analytics.dtree.RB;
import com.ralnoro.analytics.dtree.i18n.TXT;
import com.ralnoro.analytics.dtree.model.Rule;
import com.ralnoro.analytics.dtree.visuals.avp.BaseDialog;
import com.ralnoro.analytics.dtree.visuals.util.ColumnSorter;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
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
 * Base dialog for editing a split rule: shows the target variable and lets the user
 * choose how missing values are assigned to branches.
 */
public abstract class DTreeSplitRuleDialog extends BaseDialog {

	private static final long serialVersionUID = 5097862826914926536L;

	/**
	 * Labels for the missing-value choices are read once, when the class loads, from the resource
	 * bundle through RB.getSTRING.
	 */
	private static final String assignMissingValuesToTxt 	= RB.getSTRING("DTreeSplitRuleDialog-assignMissingValuesTo.txt");
	private static final String specificBranchTxt 		= RB.getSTRING("DTreeSplitRuleDialog-specificBranch.txt");
	private static final String missingValuesBranchTxt 	= RB.getSTRING("DTreeSplitRuleDialog-missingValuesBranch.txt");
	private static final String allBranchesTxt 			= RB.getSTRING("DTreeSplitRuleDialog-allBranches.txt");
			
	protected JPanel contentPanel;
	protected JButton okButton;
	protected JButton cancelButton;
	protected JButton applyButton;
	protected JButton resetButton;
	protected JTextArea targetVarTextArea;
	
	 /**
	  * Comprises of (all branches) radio button, (missing value branch) radio button,
	  * (specific branch) radio button and a drop down combo box.
	  */
	protected JRadioButton allBranchesRadioButton, missingValueBranchRadioButton, specificBranchRadioButton;
	protected JComboBox missingValueBranchComboBox;
	protected ButtonGroup buttonGroup;
	/**
	 * Branch number parsed from the combo box's selected item. It changes only while an item is
	 * selected (index 0 or more), so it keeps its last value when the selection is cleared.
	 */
	protected int missingBranch;
	/**
	 * nodeID, rule and variableName are assigned before initComponents and updateData run, so
	 * subclass overrides of those methods can read them.
	 */
	protected int nodeID;
	protected Rule rule;
	protected String variableName;
	protected SplitNodeDialog parentDialog;
	

	/**
	 * Constructor - the caller passes the parent split dialog, a node ID and a Rule to this base dialog
	 * @param splitNodeDiag
	 * @param treeNodeID
	 * @param splitRule
	 * @param varName
	 */
	public DTreeSplitRuleDialog(SplitNodeDialog splitNodeDiag, int treeNodeID, Rule splitRule, String varName){
		super(splitNodeDiag, true);
		
		parentDialog = splitNodeDiag;
		nodeID = treeNodeID;
		rule = splitRule;
		variableName = varName;
		// initComponents must come first so the widgets exist before updateData and
		// updateEnabledState run. Reset later repeats the same updateData and updateEnabledState
		// pair.
		initComponents();
		updateData();
		updateEnabledState();
		setDialogSize();
		center();				
	}

	/**
	 * updateData is also called from Reset, so it must be able to run more than once.
	 */
	protected abstract void updateData();
	protected abstract void splitWithRule();
	protected abstract void okButtonActionPerformed(ActionEvent evt);
	protected abstract void applyButtonActionPerformed(ActionEvent evt);
	protected abstract void updateBranchTableModel();
	
	/**
	 * Fixed 600 by 500 size. Subclasses can override this to resize the dialog.
	 */
	protected void setDialogSize(){
		setSize(600, 500);
	}
	
	protected void initComponents(){
		Container contentPane = getContentPane();
		
		contentPanel = new JPanel();
		contentPane.add(contentPanel, BorderLayout.CENTER);
		// The button panel is built before the north panel, so applyButton already exists when the
		// combo box and radio listeners are created and when updateData may fire them.
		contentPane.add(getButtonPanel(), BorderLayout.SOUTH);
		contentPane.add(getNorthPanel(), BorderLayout.NORTH);
	}
	
	/**
	 * Creates the four buttons and wires each one to its handler. OK and Apply go to abstract
	 * handlers, Cancel and Reset to the defaults below.
	 */
	protected JPanel getButtonPanel(){
		JPanel buttonPanel = new JPanel();
		okButton = new JButton();
		cancelButton = new JButton();
		applyButton = new JButton();
		resetButton = new JButton();

		okButton.setText(TXT.okTxt);
		okButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				okButtonActionPerformed(evt);
			}
		});

		cancelButton.setText(TXT.cancelTxt);
		cancelButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				cancelButtonActionPerformed(evt);
			}
		});

		applyButton.setText(TXT.applyTxt);
		applyButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				applyButtonActionPerformed(evt);
			}
		});
		
		resetButton.setText(TXT.resetTxt);
		resetButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				resetButtonActionPerformed(evt);
			}
		});

		JPanel bPanel = new JPanel();
		// GridLayout with one row and 0 columns adds a column per component. The four buttons get
		// equal widths with 5 pixel gaps.
		bPanel.setLayout(new GridLayout(1, 0, 5, 5));
		bPanel.add(okButton);
		bPanel.add(cancelButton);
		bPanel.add(applyButton);
		bPanel.add(resetButton);

		buttonPanel.add(bPanel);

		// The outer right-aligned FlowLayout keeps the grid at its preferred size and pins it to
		// the right edge.
		buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
		buttonPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		
		return buttonPanel;
	}
	
	private JPanel getNorthPanel(){
		JPanel northPanel = new JPanel();		
		northPanel.setLayout(new BoxLayout(northPanel, BoxLayout.PAGE_AXIS));
		northPanel.add(getTargetInfoPanel());
		northPanel.add(getMissingValuePanel());
		northPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		return northPanel;
	}
	
	/**
	 * Only hides the dialog. Nothing is applied, so edits made since the last Apply are not passed
	 * on by this handler.
	 */
	protected void cancelButtonActionPerformed(ActionEvent evt){
        setVisible(false);
	}
	
	/**
	 * Reloads the widgets from the stored data, then enables Apply after updateEnabledState so the
	 * restored values can be applied.
	 */
	protected void resetButtonActionPerformed(ActionEvent evt){
		updateData();
		updateEnabledState();
		applyButton.setEnabled(true);
	}
	
	protected SplitNodeDialog getParentDialog(){
		return parentDialog;
	}
	
	protected JPanel getTargetInfoPanel(){
		JPanel targetInfoPanel = new JPanel();
		JLabel targetVarLabel = new JLabel(TXT.targetVariableTxt);
		targetVarLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
		targetInfoPanel.setLayout(new BoxLayout(targetInfoPanel, BoxLayout.LINE_AXIS));
		targetInfoPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		targetInfoPanel.add(targetVarLabel);
		
		// The initial text is the label of the initially selected target. updateSelectedTargetText
		// later replaces it with the name of the selected node's target.
		String targetVar = DecisionTreeMDIApp.getDT().getProperties().getVariables().getInitiallySelectedTarget().getLabel();
		
        // A non-editable text area that takes the label's font and background, so it reads like a
        // label but can wrap long target names.
        targetVarTextArea = new JTextArea(targetVar);
        targetVarTextArea.setAlignmentX(Component.LEFT_ALIGNMENT);
        targetVarTextArea.setEditable(false);
        targetVarTextArea.setLineWrap(true);
		targetVarTextArea.setFont(targetVarLabel.getFont());
		targetVarTextArea.setBackground(targetVarLabel.getBackground());
				
		targetInfoPanel.add(Box.createRigidArea(new Dimension(10, 0)));
        targetInfoPanel.add(targetVarTextArea);
        targetInfoPanel.setBorder(BorderFactory.createEmptyBorder(10, 5, 10, 5));
                
		return targetInfoPanel;
	}
	
	/**
	 * revalidate is needed because the new text can change the wrapped height. repaint redraws it
	 * at once.
	 */
	protected void updateSelectedTargetText(){
		targetVarTextArea.setText(DecisionTreeMDIApp.getDT().getSelectedNode().getSelectedTarget().getName());
		targetVarTextArea.revalidate();
		targetVarTextArea.repaint();
	}
	
	protected JPanel getMissingValuePanel(){
		// The group is created before the three builders below add their buttons to it, so only
		// one missing-value choice can be selected at a time.
		buttonGroup = new ButtonGroup();
		JPanel missingValuePanel = new JPanel();
		missingValuePanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		// Three rows, one for each choice: specific branch with its combo box, the missing-values
		// branch, and all branches.
		missingValuePanel.setLayout(new GridLayout(3, 0));
		missingValuePanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder() , assignMissingValuesToTxt));
		missingValuePanel.add(getSpecificBranchPanel());
		missingValuePanel.add(getMissingValueBranchRadioButton());
		missingValuePanel.add(getAllBranchesRadioButton());
		return missingValuePanel;
	}

	protected JPanel getSpecificBranchPanel(){
		JPanel specificBranchPanel = new JPanel();
		specificBranchPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 5));
		specificBranchRadioButton = new JRadioButton();
		specificBranchRadioButton.setText(specificBranchTxt);
		specificBranchRadioButton.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		specificBranchRadioButton.setMargin(new Insets(0, 0, 0, 0));
		specificBranchRadioButton.addActionListener(new ActionListener() {			
			public void actionPerformed(ActionEvent e) {
				// Only the specific-branch choice enables the combo box; the other two choices
				// disable it. Every choice then rebuilds the branch table and enables Apply.
				missingValueBranchComboBox.setEnabled(true);
				updateBranchTableModel();
				applyButton.setEnabled(true);
			}
		});
		buttonGroup.add(specificBranchRadioButton);
		specificBranchPanel.add(specificBranchRadioButton);
		specificBranchPanel.add(getFillerPanel());
		// Creates missingValueBranchComboBox. The other two radio listeners rely on it being built
		// here first.
		specificBranchPanel.add(getMissingValueComboBox());
		return specificBranchPanel;
	}	
	
	protected JComboBox getMissingValueComboBox(){
		missingValueBranchComboBox = new JComboBox();
		missingValueBranchComboBox.setEditable(false);
		missingValueBranchComboBox.setPreferredSize(new Dimension(40,20));
		missingValueBranchComboBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e){
				if (e.getSource() instanceof JComboBox) {
					JComboBox comboBox = (JComboBox) e.getSource();
					int selectedIdx = comboBox.getSelectedIndex();
					// Each item's text must parse as an integer, for example item "3" sets
					// missingBranch to 3. Text that is not a number makes Integer.parseInt throw
					// NumberFormatException.
					if (selectedIdx>=0) missingBranch = Integer.parseInt(comboBox.getSelectedItem().toString());				    
				}
				// Apply is enabled on every combo box action, even when nothing is selected.
				applyButton.setEnabled(true);
			}
		});
		return missingValueBranchComboBox;
	}

    /**
     * Empty 40 by 20 panel used as a fixed horizontal gap between the radio button and the combo
     * box.
     */
    private JPanel getFillerPanel(){
    	JPanel specificBranchFillerPanel = new JPanel();
    	specificBranchFillerPanel.setPreferredSize(new Dimension(40,20));
    	return specificBranchFillerPanel;
    }		
    
    protected JRadioButton getMissingValueBranchRadioButton(){
		missingValueBranchRadioButton = new JRadioButton();
		missingValueBranchRadioButton.setText(missingValuesBranchTxt);
		missingValueBranchRadioButton.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		missingValueBranchRadioButton.setMargin(new Insets(0, 0, 0, 0));
		missingValueBranchRadioButton.addActionListener(new ActionListener() {			
			public void actionPerformed(ActionEvent e) {
				missingValueBranchComboBox.setEnabled(false);				
				updateBranchTableModel();
				applyButton.setEnabled(true);
			}
		});
		buttonGroup.add(missingValueBranchRadioButton);
		return missingValueBranchRadioButton;
    }
        
    protected JRadioButton getAllBranchesRadioButton(){
		allBranchesRadioButton = new JRadioButton();
		allBranchesRadioButton.setText(allBranchesTxt);
		allBranchesRadioButton.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		allBranchesRadioButton.setMargin(new Insets(0, 0, 0, 0));
		allBranchesRadioButton.addActionListener(new ActionListener() {			
			public void actionPerformed(ActionEvent e) {
				missingValueBranchComboBox.setEnabled(false);		
				updateBranchTableModel();
				applyButton.setEnabled(true);
			}
		});
		buttonGroup.add(allBranchesRadioButton);
                
        return allBranchesRadioButton;
    }
    
    protected JComboBox getMissingValueBranchComboBox(){
    	return missingValueBranchComboBox;
    }
    
    protected Rule getRule(){
    	return rule;
    }
    
    /**
     * Sorts the rows of the model by the supplied column index in ascending or
     * descending order, using ColumnSorter.
     * @param model
     * @param colIndex
     * @param ascending
     */
    public void sortAllRowsBy(DefaultTableModel model, int colIndex, boolean ascending) {
        // DefaultTableModel.getDataVector returns the model's own row vector, so sorting it
        // reorders the model's rows in place. With colIndex 1 and ascending true, ColumnSorter
        // orders the rows by their second column.
        Vector data = model.getDataVector();
        Collections.sort(data, new ColumnSorter(colIndex, ascending));
        // Sorting in place sends no event of its own, so listeners are told here. A structure
        // change also makes an attached JTable rebuild its columns.
        model.fireTableStructureChanged();
    }    

}
