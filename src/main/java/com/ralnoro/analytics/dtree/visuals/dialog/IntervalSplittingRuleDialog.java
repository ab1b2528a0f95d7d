/*
 * Edits the split points of an interval rule for one tree node and writes them back as a new split
 * of that node. updateData copies the rule's values into splits and appends a copy of the last
 * one. The add and remove handlers strip and restore that trailing copy, and saveChanges leaves it
 * out. After each edit the table model, the missing-value combo and the button states are rebuilt
 * in that order. Apply and OK both go through saveChanges, which prunes the node if it has
 * children and then splits it with the encoded rule.
 */
package com.ralnoro.analytics.dtree.visuals.dialog;

import com.ralnoro.analytics.dtree.DecisionTreeAppException;
import com.ralnoro.analytics.dtree.DecisionTreeMDIApp;
import com.ralnoro.analytics.dtree.i18n.ERR;
import com.ralnoro.analytics.dtree.model.Rule;
import com.ralnoro.analytics.dtree.model.RuleValue;
import com.ralnoro.analytics.dtree.model.Variable;
import com.ralnoro.analytics.dtree.visuals.avp.ExceptionListener;
import com.ralnoro.analytics.dtree.visuals.avp.ExceptionListenerInterface;
import com.ralnoro.analytics.dtree.visuals.dialog.model.IntervalSplittingRuleTableModel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class IntervalSplittingRuleDialog extends DTreeSplittingRuleDialog {
	private JButton addBranchButton;
	private SplitBranchTable branchTable;
	private JButton removeBranchButton;
	private JTextField splitValueTextField;
	private IntervalSplittingRuleTableModel branchModel ;
	/**
	 * Split values in ascending order, normally ending with a copy of the last value; its size
	 * sets how many entries the missing-value combo offers.
	 */
	private ArrayList<RuleValue> splits;
	/**
	 * Kept so saveChanges can look up the node's children before splitting it again.
	 */
	private int nodeID;
	private DefaultComboBoxModel missingValueModel;
	
	public IntervalSplittingRuleDialog(SplitNodeDialog parent, int nID, Rule rule, Variable variable) {
		super(parent,nID,rule,variable);
		this.nodeID=nID;
	}
	protected void initComponents(){
		super.initComponents();
		getContentPane().add(getBranchesPanel(), BorderLayout.CENTER);
		pack();
	}
	private JPanel getBranchesPanel(){
		JPanel branchesPanel;
        JScrollPane branchScrollPane;
		
		branchesPanel = new JPanel();
        branchScrollPane = new JScrollPane();
        branchTable = new SplitBranchTable();
        // Recomputes the remove button on every selection change; SplitBranchTable.valueChanged
        // reacts to the same events and sets the other controls.
        branchTable.getSelectionModel().addListSelectionListener(new ListSelectionListener(){
			public void valueChanged(ListSelectionEvent e) {
				updateEnabledState();
			}});
                       
        branchesPanel.setLayout(new BorderLayout());
        branchesPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory
				.createEtchedBorder(), RB.getString("IntervalSplittingRuleDialog-branches.txt")));
        branchScrollPane.setViewportView(branchTable);
        branchesPanel.add(branchScrollPane, BorderLayout.CENTER);        
        branchesPanel.add(getSplitPointPanel(), BorderLayout.SOUTH);      
        return branchesPanel;
	}
	private JPanel getSplitPointPanel(){
		JPanel splitPointPanel;
		splitPointPanel = new JPanel();
		splitPointPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
		
		JPanel splitValuePanel = new JPanel();
		JLabel dummyLabel = new JLabel();
		JTextArea splitValueLabelText = new JTextArea();
		splitValueLabelText.setText(RB.getString("IntervalSplittingRuleDialog-newSplitPoint.txt"));
		splitValueLabelText.setWrapStyleWord(true);
		splitValueLabelText.setLineWrap(true);
		splitValueLabelText.setEditable(false);
		splitValueLabelText.setFont(dummyLabel.getFont());
		splitValueLabelText.setBackground(dummyLabel.getBackground());
		splitValuePanel.add(splitValueLabelText);
		
		splitValuePanel.setLayout(new FlowLayout(FlowLayout.LEFT));
		splitValueTextField = new JTextField();
		splitValueTextField.setPreferredSize(new Dimension(110,19)); 
		splitValueTextField.setFont(dummyLabel.getFont());
		splitValuePanel.add(splitValueTextField);
			
		splitPointPanel.add(splitValuePanel);
		
		addBranchButton = new JButton();
        addBranchButton.setText(RB.getString("IntervalSplittingRuleDialog-addBranch.txt"));
        addBranchButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                addBranchButtonActionPerformed(evt);
            }
        });
		
		splitPointPanel.add(addBranchButton);
		
        removeBranchButton = new JButton();
        removeBranchButton.setText(RB.getString("IntervalSplittingRuleDialog-removeBranch.txt"));
        removeBranchButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                removeBranchButtonActionPerformed(evt);
            }
        });
        
		splitPointPanel.add(removeBranchButton);
		return splitPointPanel;
	}
	/**
	 * Rebuilds splits from the rule, sets the missing-value radio buttons from the rule's missing
	 * settings, then refreshes the table, the combo, the enabled states and the target text.
	 */
	protected void updateData(){
		if(splits==null)
			splits = new ArrayList<RuleValue>();
		else
			splits.clear();
		missingBranch  = rule.getMissingD();		
		// A rule with missing branch 2 that sends only missing values there gets the missing-only
		// button selected, and the other two choices and remove are locked.
		if(rule.getMissingD()==2&&rule.getMissingS().equalsIgnoreCase("MISSING VALUES ONLY")){
			missingValueBranchRadioButton.setSelected(true);
			specificBranchRadioButton.setEnabled(false);
			allBranchesRadioButton.setEnabled(false);
			removeBranchButton.setEnabled(false);			
		}
		else if(rule.getMissingS().equalsIgnoreCase("MISSING VALUES ONLY"))
			missingValueBranchRadioButton.setSelected(true);
		
		else if(rule.getMissingS().equalsIgnoreCase("DISTRIBUTION")
				|rule.getMissingS().equalsIgnoreCase("DISTRIBUTE")	)
			allBranchesRadioButton.setSelected(true);		
		
		else{
			specificBranchRadioButton.setSelected(true);
			missingValueBranchComboBox.setSelectedItem(Integer.toString(missingBranch));
		}	
		int size = rule.getValues().size();
		int i=0;
		for( i=0;i<size;i++)		
			splits.add(rule.getValues().get(i));		
		if(size>0){
			// After the loop i equals size, so this appends a copy of the last value; values [5,
			// 9] give splits [5, 9, 9].
			splits.add(rule.getValues().get(i-1));
		}
		else if(rule.getMissingD()==2&&rule.getMissingS().equalsIgnoreCase("MISSING VALUES ONLY")){
			boolean isBinaryMissingSplit = true;
			splits.add(new RuleValue(rule.getMissingD(),isBinaryMissingSplit ));
		}		
		updateBranchTableModel();
		updateMissingValueComboBoxModel();
		updateEnabledState();
		updateSelectedTargetText();		
	}
	protected void updateBranchTableModel(){
		// The model is created once and then refilled, and it is told whether the missing-only
		// option is selected.
		if(branchModel==null)
			branchModel = new IntervalSplittingRuleTableModel(splits, missingValueBranchRadioButton.isSelected());
		else
			branchModel.updateTableModel(splits, missingValueBranchRadioButton.isSelected());
		branchTable.setModel(branchModel);
		// Single selection matters because the remove handler acts on one selected row.
		branchTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);		
	}
	/**
	 * Entries are the strings "1" to branchCount; splits [10, 20, 20] give "1", "2", "3".
	 */
	private DefaultComboBoxModel createMissingValueComboBoxModel(int branchCount) {		
		DefaultComboBoxModel model = new DefaultComboBoxModel();
		for (int i = 1; i < branchCount+1 ; i++)
			model.addElement(Integer.toString(i));
		return model;
	}
	/**
	 * Remove is enabled only for a selected row when the table has more than two rows, or more
	 * than three when missing-only is selected.
	 */
	public void updateEnabledState(){
		if(branchTable.getSelectedRow()>=0){
			if(branchModel.getRowCount()== 3&&missingValueBranchRadioButton.isSelected())
				removeBranchButton.setEnabled(false);
			else if(branchModel.getRowCount() <= 2)
				removeBranchButton.setEnabled(false);
			else
				removeBranchButton.setEnabled(true);
		}
		else
			removeBranchButton.setEnabled(false);
		missingValueBranchComboBox.setEnabled(specificBranchRadioButton.isSelected());
		// Apply is re-enabled on every call, so any selection or edit marks the dialog as changed.
		applyButton.setEnabled(true);
	}	
	protected void updateTitle(){
		StringBuilder sb = new StringBuilder(rule.getVariableName());
		sb.append(" "+RB.getString("IntervalSplittingRuleDialog-hypen.txt")+" ");
		sb.append(RB.getString("IntervalSplittingRuleDialog-title.txt"));
		setTitle(sb.toString());
	}
	/**
	 * Encodes the rule as parallel arrays: entry 0 (stat 8) carries the missing-value choice, and
	 * each following entry (stat 6) carries one split value.
	 */
	protected void saveChanges() {		
     		int count = splits.size();
    		short[] stat = new short[count];
    		double[] numeric_value = new double[count];
    		String[] character_value = new String[count];
    		for(int i=0;i<character_value.length;i++)
    			character_value[i]="";
    		// first entry describes the missing value handling
    		stat[0]=8;  
    		if(specificBranchRadioButton.isSelected())
    			numeric_value[0] = Integer.valueOf(missingValueBranchComboBox.getSelectedItem().toString()).doubleValue();
    		else if(missingValueBranchRadioButton.isSelected())
    			character_value[0] = "MISSING VALUES ONLY";  
			else if(allBranchesRadioButton.isSelected())
				character_value[0] = "DISTRIBUTION"; 			
    		
    		// The loop stops before the trailing copy; splits [10, 20, 20] give stat [8, 6, 6] and
    		// values [missing, 10, 20].
    		for(int i=0;i<splits.size()-1;i++){
    			RuleValue split = splits.get(i);
    			stat[i+1] = 6;
    			numeric_value[i+1] = split.getInterval();
    		}
    		// An existing subtree is pruned first, so the node is split from a leaf.
    		int childCount = DecisionTreeMDIApp.getDT().getDecisionTreeModel().getNodeByID(nodeID).getChildCount();
    		if(childCount>0)					
    			DecisionTreeMDIApp.getDT().pruneNode();
    		
    		try{
    			DecisionTreeMDIApp.getDT().splitNodeWithRule(variable.getName(),stat,numeric_value,character_value);								
			}catch(DecisionTreeAppException e){
				// Moves the dialog back so the error report is not hidden behind it.
				this.toBack();
				String msg = ERR.SPLIT_NODE_FALIED;
				ExceptionListenerInterface eListener = new ExceptionListener();
				eListener.exceptionThrown(msg, e);
			}			
	}
	/**
	 * Removes the split point shown in the selected row and keeps the trailing copy in step with
	 * the new last value.
	 */
	private void removeBranchButtonActionPerformed(ActionEvent evt) {
		int rowIdx = branchTable.getSelectedRow();		
		if(!missingValueBranchRadioButton.isSelected()){
			// Either of the last two rows means the last real value: [10, 20, 30, 30] becomes [10,
			// 20] and then [10, 20, 20].
			if(rowIdx==branchTable.getRowCount()-1||rowIdx==branchTable.getRowCount()-2){
				splits.remove(splits.size()-1);
				splits.remove(splits.size()-1);
				splits.add(new RuleValue(splits.get(splits.size()-1).getInterval()));
			}
			else
				splits.remove(rowIdx);				
		}
		else{
			// Rows are offset by one in this mode, and the last row is never removed.
			if(rowIdx==branchTable.getRowCount()-2||rowIdx==branchTable.getRowCount()-3){
				splits.remove(splits.size()-1);
				splits.remove(splits.size()-1);
				splits.add(new RuleValue(splits.get(splits.size()-1).getInterval()));
			}
			else if(rowIdx!=branchTable.getRowCount()-1)
				splits.remove(rowIdx);			
		}
		updateBranchTableModel();
		updateMissingValueComboBoxModel();
		// The combo model has been replaced, so the stored missing branch is selected again.
		missingValueBranchComboBox.setSelectedItem(Integer.toString(missingBranch));
		updateEnabledState();
	}
	private void updateMissingValueComboBoxModel(){
		// Rebuilt after each change, so the combo always offers as many entries as splits holds.
		missingValueModel = createMissingValueComboBoxModel(splits.size()); 
		missingValueBranchComboBox.setModel(missingValueModel);	
		missingValueBranchComboBox.setSelectedItem(Integer.toString(missingBranch));
	}
	/**
	 * Parses the text field, inserts the value in ascending order and restores the trailing copy;
	 * empty text does nothing.
	 */
	private void addBranchButtonActionPerformed(ActionEvent evt) {
		boolean added = false;
		String splitText = splitValueTextField.getText();		
		if(splitText.length()>0){			
			splitValueTextField.setText("");
			// The trailing copy is taken off first, so the search below sees only real split
			// points and a new largest value can be appended.
			RuleValue removed = splits.remove(splits.size()-1);
			// This stays infinite when parsing fails, and the input is then rejected like a
			// duplicate.
			double d=Double.POSITIVE_INFINITY;			
			try{
				d = Double.parseDouble(splitText);
			}catch(NumberFormatException e){				
				JOptionPane.showMessageDialog(this,
						RB.getString("IntervalSplittingRuleDialog-invalidSplitPoint.txt"), 
						RB.getString("IntervalSplittingRuleDialog-invalidSplitPointMessageDialog-title.txt"),
						JOptionPane.INFORMATION_MESSAGE);				
			}
			// Text that parses to infinity is rejected here as well, and the removed copy is put
			// back unchanged.
			if(Double.isInfinite(d)){
				splits.add(removed);
				return;
			}
			// Inserts before the first larger value: [10, 20] with 15 gives [10, 15, 20], which
			// becomes [10, 15, 20, 20].
			for(int i=0;i<splits.size();i++){
				double b= splits.get(i).getInterval();
				// An equal value adds nothing; re-adding a copy of the last entry restores the
				// list to its earlier state, and the table is not refreshed.
				if(b==d||Double.isInfinite(d)){					
					splits.add(new RuleValue(splits.get(splits.size()-1).getInterval()));
					return;
				}
				else if(b>d){
					splits.add(i,new RuleValue(d));
					added=true;
					break;
				}
			}
			if(!added)
			splits.add(new RuleValue(d));
			splits.add(new RuleValue(splits.get(splits.size()-1).getInterval()));//re-add the trailing duplicate entry
			updateBranchTableModel();
			updateMissingValueComboBoxModel();
			missingValueBranchComboBox.setSelectedItem(Integer.toString(missingBranch));
			updateEnabledState();
		}
	}
	
	/**
	 * A document that filters typed or pasted text one character at a time and keeps only digits,
	 * a leading minus and one decimal point.
	 */
	public class EngDocument extends PlainDocument { 
	
		public EngDocument() {
				super();
		}
		
		public void insertString(int offset, String text,AttributeSet attributes) throws BadLocationException{
			// pos advances only for accepted characters, so these stay contiguous and rejected
			// ones leave no gap.
			int pos = offset;
			for(int i = 0; i < text.length(); i++)
			    if(text.charAt(i) == '-'){
			    	// A minus is kept only while the whole document is empty, so "-5" into an
			    	// empty field keeps both characters, and "5-" keeps only the 5.
			    	if(getLength()==0)
			    		super.insertString(pos++, text.substring(i, i + 1), attributes);
			    }
			    else{
			    	if (text.charAt(i) == '.')
		        	{
		        		// The current text, including characters already accepted from this call,
		        		// is searched, and a point is inserted only when the search returns -1.
		        		String s = getText(0, getLength());
		        		int k = s.lastIndexOf(46);
		        		
		        		if(k == -1)
		        			super.insertString(pos++, text.substring(i, i + 1), attributes);
		         		        	
		        	}else if(Character.isDigit(text.charAt(i)))
			            super.insertString(pos++, text.substring(i, i + 1), attributes); 
		        }
		}
}
	/**
	 * Saves only if there are unapplied changes; it always restores the missing-branch selection,
	 * clears the parent's apply button and hides the dialog.
	 */
	protected void okButtonActionPerformed(java.awt.event.ActionEvent evt){
		if(applyButton.isEnabled()){
			saveChanges();
			updateBranchTableModel();
			updateMissingValueComboBoxModel();
			getParentDialog().updateData();
		}
		missingValueBranchComboBox.setSelectedItem(Integer.toString(missingBranch));	
		getParentDialog().getApplyButton().setEnabled(false);
		setVisible(false);
	}
	/**
	 * Saves, refreshes this dialog and the parent, then leaves undo as the only way back.
	 */
	protected void applyButtonActionPerformed(java.awt.event.ActionEvent evt) {
		saveChanges();
		updateBranchTableModel();
		updateMissingValueComboBoxModel();
		missingValueBranchComboBox.setSelectedItem(Integer.toString(missingBranch));
		applyButton.setEnabled(false);
		undoButton.setEnabled(true);					
		getParentDialog().updateData();
		getParentDialog().getApplyButton().setEnabled(false);
	}
	
	/**
	 * Overrides the table's own selection callback so that picking a row also sets the add, radio
	 * and combo controls.
	 */
	class SplitBranchTable extends JTable{
			
			public void valueChanged(ListSelectionEvent e){
				super.valueChanged(e);
				int rowCount= getRowCount();
				int selectedRow = getSelectedRow();
				if(selectedRow<0)
					return;
				// Column 2 holds the split point text, which is compared with the localized
				// missing and non-missing labels.
				String splitPointText =  getModel().getValueAt(selectedRow,2).toString();
				// With fewer than two rows, or two rows whose selected row is the missing or
				// non-missing entry, only adding a point is left enabled.
				if(rowCount<2){
					removeBranchButton.setEnabled(false);
					specificBranchRadioButton.setEnabled(false);
					addBranchButton.setEnabled(true);
					missingValueBranchComboBox.setEnabled(false);
					allBranchesRadioButton.setEnabled(false);
				}
				else if(rowCount==2&&splitPointText.equalsIgnoreCase(com.ralnoro.analytics.dtree.RB.getSTRING("CommonResource.nonMissingValues.txt"))){
					removeBranchButton.setEnabled(false);
					specificBranchRadioButton.setEnabled(false);
					addBranchButton.setEnabled(true);
					missingValueBranchComboBox.setEnabled(false);
					allBranchesRadioButton.setEnabled(false);
				}
				else if(rowCount==2&&splitPointText.equalsIgnoreCase(com.ralnoro.analytics.dtree.RB.getSTRING("CommonResource.missingValues.txt"))){
					removeBranchButton.setEnabled(false);
					specificBranchRadioButton.setEnabled(false);
					addBranchButton.setEnabled(true);
					missingValueBranchComboBox.setEnabled(false);
					allBranchesRadioButton.setEnabled(false);
				}	
				else{
					// The missing-values row cannot be removed; otherwise the combo follows the
					// specific-branch button.
					if(splitPointText.equalsIgnoreCase(com.ralnoro.analytics.dtree.RB.getSTRING("CommonResource.missingValues.txt"))){
						removeBranchButton.setEnabled(false);						
					}
					specificBranchRadioButton.setEnabled(true);
					addBranchButton.setEnabled(true);	
					missingValueBranchComboBox.setEnabled(specificBranchRadioButton.isSelected());
					allBranchesRadioButton.setEnabled(true);
				}	
			}
		
	}
	
}
