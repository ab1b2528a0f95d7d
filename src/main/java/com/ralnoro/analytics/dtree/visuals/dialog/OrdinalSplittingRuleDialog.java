/*
 * Lets the user edit an ordinal split of a tree node by giving each category of the variable, in
 * category order, a branch number, and then applies that split through the application's decision
 * tree. updateData reads the node's current rule, builds the category list with starting branch
 * numbers, and fills the table and the two branch combo boxes. The assign button and the
 * missing-value radio buttons then change that shared state. saveChanges turns the branch ranges
 * into split-boundary arrays plus a missing-value row, prunes any existing children, and asks for
 * the split. Apply and OK save, then refresh this dialog and the parent dialog.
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
import com.ralnoro.analytics.dtree.visuals.dialog.model.OrdinalSplittingRuleTableModel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.TreeMap;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The OrdinalSplittingRuleDialog is responsible for showing the 
 * Ordinal Variable Splitting Rules.
 */
public class OrdinalSplittingRuleDialog extends DTreeSplittingRuleDialog {
	/**
	 * Text forms of the current rule's values, matched case-insensitively against the categories
	 * to find where each new branch starts.
	 */
	private ArrayList<String> splitValueArrayList;
    private OrdinalSplittingRuleTableModel branchModel;
    private DefaultComboBoxModel missingValueModel;
    /**
     * Copies of the rule's values with order -1, rebuilt on every updateData.
     */
    private ArrayList<RuleValue> rulesArrayList;
    private javax.swing.JButton assignBranchButton;
    private javax.swing.JTable branchTable;
    private javax.swing.JComboBox assignBranchComboBox;
    private DefaultComboBoxModel assignBranchModel;
    /**
     * maxBranch is the highest branch number in use, and 1 means no split. minOrder and maxOrder
     * bound the numbers offered by the assign combo box, and maxOrder is the number of categories.
     */
    private int maxBranch, maxOrder, minOrder;
    /**
     * One RuleValue per category, in the order the factory returns them. It is the source for the
     * table, the missing-value choices and saveChanges.
     */
    private ArrayList<RuleValue> varValueArrayList;
    /**
     * Creates a new OrdinalSplittingRuleDialog.
     */
    public OrdinalSplittingRuleDialog(SplitNodeDialog parentDialog, int nodeID, 
        Rule rule, Variable variable) 
    {
        super(parentDialog, nodeID, rule, variable);
    }

    @Override
    protected void initComponents() {
        // The base components must exist before the branches panel is placed in the centre, and
        // pack then sizes the dialog to fit both.
        super.initComponents();
        getContentPane().add(getBranchesPanel(), BorderLayout.CENTER);
        pack();
    }
    
    @Override
    protected void updateBranchTableModel(){
        // The existing model is reused after the first call and refilled from varValueArrayList.
        if(branchModel==null)
            branchModel = new OrdinalSplittingRuleTableModel(varValueArrayList);
        else
            branchModel.updateTableModel(varValueArrayList);
        
        // Sort all rows by column 2, ascending
        sortAllRowsBy(branchModel, 2, true);
        // The model is set on the table only after it has been sorted.
        branchTable.setModel(branchModel);
    }
    
    /**
     * Gives each category a starting branch by counting the split values seen so far. With
     * categories A, B, C, D and split value C, A and B get branch 1 and C and D get branch 2, so
     * maxBranch is 2. If no split value matches, every category stays on branch 1.
     */
    private void updateVariableCategories(){
        String varName = variable.getName();
        try {
            String varValues[] = DecisionTreeMDIApp.getDT().getFactory().
                getCategoricalVariableValues(nodeID, varName);     
            // splitValueArrayList must already be filled by updateData before this runs.
            minOrder = 1;
            maxOrder = varValues.length;
            int branch = 1;
            varValueArrayList = new ArrayList<RuleValue>();
            for(int i=0;i<varValues.length;i++) {
                int size = splitValueArrayList.size();
                for(int j=0;j<size;j++){   
                    if(varValues[i].equalsIgnoreCase(splitValueArrayList.get(j).toString()))
                        branch++;
                }
                // The third argument is the category's 1-based position.
                RuleValue rv = new RuleValue(branch, varValues[i], (i+1));
                varValueArrayList.add(rv);
            }
            maxBranch = branch;
        } catch (DecisionTreeAppException e) {
            e.printStackTrace();
            varValueArrayList = new ArrayList<RuleValue>();
            maxOrder = 0;
            maxBranch = 1;
        }                
    }
    
    /**
     * Only the first value seen for each branch is kept, and only for branches above 1, so each
     * entry in splits is the lowest category of a new branch. For A:1, B:1, C:2, D:2, E:3, splits
     * is [C, E] and count is 3.
     */
    @Override
    protected void saveChanges(){
        ArrayList<String> splits = new ArrayList<String>();
        // Create TreeMap with key Branch Number and the SAS Split Value
        // in order to get missing branches 
        TreeMap<Integer, String> splitValueMap = new TreeMap<Integer, String>();
        RuleValue rv;
        Iterator<RuleValue>iter = varValueArrayList.iterator();
        while( iter.hasNext() ) {
            rv = iter.next();
            Integer key = new Integer(rv.getBranch());
            String splitValue = rv.getValueOfRule().toString();
            if(splitValueMap.get(key)==null) {
                splitValueMap.put(key, splitValue);
                // if branch is > 1 then add SAS split value to the splits array
                if(key.intValue()>1)
                    splits.add((splitValueMap.get(key)).toString());
            }
        }
    
        // Row 0 holds the missing-value setting, and rows 1 onward hold one split boundary each.
        int count = splits.size() + 1;
        short[] stat  = new short[ count ];
        double[] numeric_value = new double[ count ];
        String[] character_value = new String[ count ];
        for (int i = 0; i < character_value.length; i++)
            character_value[i] = "";
        
        // Row 0 is marked with code 8. It takes either a numeric branch when a specific branch is
        // chosen, or a text keyword for the other two choices.
        stat[0] = 8;
        // get the branch number or string for the missing values
        if(specificBranchRadioButton.isSelected())
            numeric_value[0] = Integer.valueOf(missingValueBranchComboBox.
                getSelectedItem().toString()).doubleValue();
        else if(missingValueBranchRadioButton.isSelected())
            character_value[0] = "MISSING VALUES ONLY";
        else if(allBranchesRadioButton.isSelected())
            character_value[0] = "DISTRIBUTION";
        
        int size = splits.size();
        for(int i=0; i<size; i++){
            // Each boundary row is marked with code 12 and carries the category text in
            // character_value.
            stat[i + 1]  = 12;
            character_value[i + 1] = (splits.get(i)).toString();
        }
        
        // First get the number of children
        int childCount = DecisionTreeMDIApp.getDT().getDecisionTreeModel().
            getNodeByID(nodeID).getChildCount();  
        
        // If childCount is greater than zero then force a prune
        if(childCount > 0)
           DecisionTreeMDIApp.getDT().pruneNode();           
        
        try {
            DecisionTreeMDIApp.getDT().splitNodeWithRule(variable.getName(),
                stat, numeric_value, character_value);
        } catch (DecisionTreeAppException e) {
            toBack();
            String msg = ERR.SPLIT_NODE_FALIED;
            ExceptionListenerInterface eListener = new ExceptionListener();
            eListener.exceptionThrown(msg, e);
        }
    }
    
    @Override
    protected void updateData(){
        if(rulesArrayList==null)
            rulesArrayList = new ArrayList<RuleValue>();
        else
            rulesArrayList.clear();
        
        // missingBranch is kept so the missing-value combo box can restore its selection after
        // each model rebuild.
        missingBranch = rule.getMissingD();
        Iterator<RuleValue> i = rule.getValues().iterator();
        while(i.hasNext()){ 
           RuleValue rv = i.next();
           RuleValue newRV = new RuleValue(rv.getBranch(), rv.getValueOfRule(),-1);
           rulesArrayList.add(newRV);
        }
        splitValueArrayList = new ArrayList<String>();
        int size = rule.getValues().size();
        for(int j=0; j<size; j++){
            splitValueArrayList.add(rule.getValues().get(j).toString());
        }
        // Both "DISTRIBUTION" and "DISTRIBUTE" select the all-branches option. Any other text is
        // read as a specific branch number.
        if (rule.getMissingS().equalsIgnoreCase(("MISSING VALUES ONLY")))
            missingValueBranchRadioButton.setSelected(true);       
        else if ((rule.getMissingS().equalsIgnoreCase(("DISTRIBUTION"))) |
            rule.getMissingS().equalsIgnoreCase(("DISTRIBUTE")))
            allBranchesRadioButton.setSelected(true);
        else{
            specificBranchRadioButton.setSelected(true);
            missingValueBranchComboBox.setSelectedItem(Integer.toString(missingBranch));
        }
         
        branchTable.setSelectionMode(DefaultListSelectionModel.SINGLE_SELECTION);
        branchTable.setColumnSelectionAllowed(false);     
        branchTable.setRowSelectionAllowed(true);        
        
        // This order is required. Categories need splitValueArrayList, and the table and combo
        // boxes need the categories and maxBranch it produces.
        updateVariableCategories();
        // maxBranch is set by updateVariableCategories, so this runs after it.
        setEnableStatusForMissingValueRadioButtons(maxBranch);
        updateBranchTableModel();
        updateMissingValueComboBoxModel();
        updateAssignBranchComboBoxModel();
        updateSelectedTargetText();
    }
    
    /**
     * With a single branch, only "missing values only" makes sense, so it is forced on. This
     * overrides whatever updateData selected from the rule.
     */
    private void setEnableStatusForMissingValueRadioButtons(int maximumBranchNumber){
        if(maximumBranchNumber==1){
            allBranchesRadioButton.setEnabled(false);
            specificBranchRadioButton.setEnabled(false);
            missingValueBranchComboBox.setEnabled(false);
            missingValueBranchRadioButton.setEnabled(true);
            missingValueBranchRadioButton.setSelected(true);
        }
        else {
            allBranchesRadioButton.setEnabled(true);
            specificBranchRadioButton.setEnabled(true);
            missingValueBranchComboBox.setEnabled(true);
            missingValueBranchRadioButton.setEnabled(true); 
        }
    }
    
    // Action Methods
    private void assignBranchButtonActionPerformed(ActionEvent evt)
    {
        int rowCount = branchTable.getRowCount();
        RuleValue currentRuleVal, ruleVal;
        int currentBranch, prevBranch, newBranch = 0;
        
        // Get the string from ComboBox and convert to int
        newBranch = Integer.parseInt((String)assignBranchComboBox.getSelectedItem());
        
        // Get selected row in the table        
        int selectedRow = branchTable.getSelectedRow();     
        
        // The first row cannot be reassigned
        if(rowCount<=0 || selectedRow<=0)
            return;
        
        // Modify the Selected cell of the table with the new Branch
        RuleValue rv = (RuleValue)branchModel.getValueAt(selectedRow, 1);
        rv.setBranch(newBranch);
        
        for(int j=1; j<rowCount; j++){ 
            currentRuleVal = (RuleValue)branchModel.getValueAt(j, 1);
            currentBranch = currentRuleVal.getBranch();
            
            ruleVal = (RuleValue)branchModel.getValueAt(j-1, 1); 
            prevBranch = ruleVal.getBranch();
            
            // if current branch is greater than previous branch plus 1, then
            // the current branch should be previous + 1
            if(currentBranch > (prevBranch+1))
                currentRuleVal.setBranch(prevBranch+1);
            // else if current branch is smaller, then it should default to previous branch
            else if(currentBranch < prevBranch)
                currentRuleVal.setBranch(prevBranch);
            
            // maxBranch only grows here and is never lowered when branches merge.
            if(currentRuleVal.getBranch() > maxBranch)
                maxBranch = currentRuleVal.getBranch();
        }
        if(branchModel==null)
            branchModel = new OrdinalSplittingRuleTableModel(varValueArrayList);
        else
            branchModel.updateTableModel(varValueArrayList);
        branchTable.setModel(branchModel);
        updateMissingValueComboBoxModel();
        // The change is only stored in the dialog until Apply or OK calls saveChanges.
        applyButton.setEnabled(true);
    }
    
    public ArrayList<String> getSplitValues(){
        // This returns the dialog's own list, not a copy.
        return splitValueArrayList;
    }
    
    /**
     * Collects the distinct branch numbers in ascending order as strings. For branches 1, 1, 2, 3,
     * 3 the model holds "1", "2", "3".
     */
    private DefaultComboBoxModel createMissingValueComboBoxModel(ArrayList<RuleValue> ruleValues){
        TreeMap<Integer, Integer> tm = new TreeMap<Integer, Integer>();
        // Create TreeMap with key Branch Number 
        // in order to get missing branches 
        RuleValue rv;
        Iterator<RuleValue>iter = ruleValues.iterator();
        while( iter.hasNext() ) {
            rv = iter.next();
            Integer key = new Integer(rv.getBranch());
            if(tm.get(key)==null)             
                tm.put(key, key);
        }
        
        DefaultComboBoxModel model = new DefaultComboBoxModel();
        Iterator<Integer> iterBranch = tm.keySet().iterator();
        while(iterBranch.hasNext()){
            Integer br = iterBranch.next();             
            model.addElement(br.toString());
        }
        return model;
    }
    
    private void updateMissingValueComboBoxModel(){
        missingValueModel = createMissingValueComboBoxModel(varValueArrayList);                    
        missingValueBranchComboBox.setModel(missingValueModel);   
        // Setting the model resets the selection, so restore it
        missingValueBranchComboBox.setSelectedItem(Integer.toString(missingBranch));
    }
    
    // Accessor Methods
    private javax.swing.JPanel getBranchesPanel() {
        JPanel branchesPanel = new JPanel();
        JScrollPane branchScrollPane = new JScrollPane();
        branchTable = new JTable();
        // Selecting a row limits the assign choices to start one below that row's branch, but
        // never below 1. For a row on branch 3, the combo offers 2 up to maxOrder.
        branchTable.getSelectionModel().addListSelectionListener(
            new ListSelectionListener(){
                public void valueChanged(ListSelectionEvent e){
                    assignBranchButton.setEnabled(true);
                    assignBranchComboBox.setEnabled(true);
                    int selRow = branchTable.getSelectedRow();
                    // A cleared selection still leaves the assign controls enabled, but the range
                    // is left as it was.
                    if(selRow < 0)
                        return;
                    RuleValue rv = (RuleValue)branchModel.getValueAt(selRow, 1);                   
                    if(rv.getBranch()>1)
                        minOrder = rv.getBranch()-1;
                    else
                        minOrder = 1;
                    updateAssignBranchComboBoxModel();
                }
        });
        
        branchesPanel.setLayout(new BorderLayout());
        branchesPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.
                createEtchedBorder(), RB.getString("OrdinalSplittingRuleDialog-branches.txt")));

        branchScrollPane.setViewportView(branchTable);
        branchesPanel.add(branchScrollPane, BorderLayout.CENTER);
        branchesPanel.add(getAssignBranchPanel(), BorderLayout.SOUTH);

        return branchesPanel;
    }
    
    private JPanel getAssignBranchPanel() {
        JPanel assignBranchPanel = new JPanel();
        assignBranchComboBox = new javax.swing.JComboBox();
        JLabel assignBranchLabel = new JLabel();
        assignBranchButton = new JButton();

        assignBranchPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

        assignBranchLabel.setText(RB.
                getString("OrdinalSplittingRuleDialog-assignBranch.txt"));
        assignBranchPanel.add(assignBranchLabel);
        assignBranchComboBox.setPreferredSize(new Dimension(50, 20));
        assignBranchComboBox.addActionListener(
            new ActionListener(){
                public void actionPerformed(ActionEvent e){
                    // Any change of the chosen number marks the dialog as having unsaved changes.
                    applyButton.setEnabled(true);
                }
        });
        assignBranchPanel.add(assignBranchComboBox);

        assignBranchButton.setText(RB.getString("OrdinalSplittingRuleDialog-assign.txt"));

        assignBranchButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                assignBranchButtonActionPerformed(evt);
            }
        });

        // The table is new and has no selection yet, so the assign controls start disabled until a
        // row is picked.
        if(branchTable.getSelectedRowCount() <= 0){
            assignBranchButton.setEnabled(false);
            assignBranchComboBox.setEnabled(false);
        } else{
            assignBranchButton.setEnabled(true);
            assignBranchComboBox.setEnabled(true);
        }

        assignBranchPanel.add(assignBranchButton);

        return assignBranchPanel;
    }
    
    /**
     * Lists every number from minOrder to maxOrder, stopping at 100. If minOrder is above
     * maxOrder, the list is empty.
     */
    private void updateAssignBranchComboBoxModel() {
        assignBranchModel = null;
        assignBranchModel = new DefaultComboBoxModel();        
        for(int i= minOrder; i<=maxOrder; i++){
            assignBranchModel.addElement(Integer.toString(i));
            //Don't load more than 100 branches.
            if(i==100) 
                break;
        }        
        assignBranchComboBox.setModel(assignBranchModel);        
    }
    
    @Override
    protected void okButtonActionPerformed(ActionEvent evt) {
        // An enabled Apply button means there are unsaved edits, so OK saves only in that case.
        if(applyButton.isEnabled()) {
            saveChanges();
            updateBranchTableModel();
            updateMissingValueComboBoxModel();
            getParentDialog().updateData();
        }
        // The selection is restored and the parent's Apply is disabled even when nothing was
        // saved.
        missingValueBranchComboBox.setSelectedItem(Integer.toString(missingBranch));
        getParentDialog().getApplyButton().setEnabled(false);
        setVisible(false);
    }    
    
    @Override
    protected void applyButtonActionPerformed(ActionEvent evt) {
        // Saving first lets the refreshed table and combo box reflect the branches that were just
        // sent.
        saveChanges();
        updateBranchTableModel();
        updateMissingValueComboBoxModel();
        missingValueBranchComboBox.setSelectedItem(Integer.toString(missingBranch));
        applyButton.setEnabled(false);
        // Undo becomes available once a split has been applied.
        undoButton.setEnabled(true);
        getParentDialog().updateData();
        getParentDialog().getApplyButton().setEnabled(false);
    }

    @Override
    public void updateEnabledState() {
        // The branch combo box is enabled only when the specific-branch option is selected. Any
        // change to these options marks the dialog as having unsaved changes.
        missingValueBranchComboBox.setEnabled(specificBranchRadioButton.isSelected());
        applyButton.setEnabled(true);
    }

    private void adjustBranchesForAssignment() {
    }
}
