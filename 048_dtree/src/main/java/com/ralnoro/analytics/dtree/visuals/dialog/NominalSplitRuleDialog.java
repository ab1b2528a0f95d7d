/*
 * Lets the user choose which branch each value of a nominal split variable goes to, and where
 * missing values go, then splits the node with that rule. updateData copies the rule's values into
 * rulesArrayList and builds the branch table and both branch combo boxes from that list. The
 * assign handler moves the selected rows to one branch, renumbers branches so no gap is left, and
 * rebuilds the same views. Apply and OK call splitWithRule, which sends the working list plus one
 * trailing missing-value entry to the application's decision tree and then refreshes the parent
 * dialog.
 */
package com.ralnoro.analytics.dtree.visuals.dialog;

import com.ralnoro.analytics.dtree.DecisionTreeMDIApp;
import com.ralnoro.analytics.dtree.i18n.ERR;
import com.ralnoro.analytics.dtree.i18n.TXT;
import com.ralnoro.analytics.dtree.model.Rule;
import com.ralnoro.analytics.dtree.model.RuleValue;
import com.ralnoro.analytics.dtree.visuals.avp.ErrorDialog;
import com.ralnoro.analytics.dtree.visuals.dialog.model.NominalSplitRuleTableModel;
import com.ralnoro.analytics.eminer.midtier.client.DecisionTreeExceptionHolder;
import com.ralnoro.analytics.eminer.midtier.client.decisiontree.DoubleArrayList;
import com.ralnoro.analytics.eminer.midtier.client.decisiontree.IntegerArrayList;
import com.ralnoro.analytics.eminer.midtier.client.decisiontree.StringArrayList;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.TreeMap;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The dialog associated with split rule for a split node with nominal variables.
 */
public class NominalSplitRuleDialog extends DTreeSplitRuleDialog
{

	private static final long 	serialVersionUID 	= -5371110433672958438L;

	/**
	 * Table model over rulesArrayList; it is created on the first refresh and refilled in place
	 * after that.
	 */
	private NominalSplitRuleTableModel 	branchModel;
    /**
     * Choices for the specific missing-value branch, held as branch numbers in string form.
     */
    private DefaultComboBoxModel 		missingValueModel;
    /**
     * Working copy of the rule's values that the dialog edits. splitWithRule appends one entry to
     * it only while a split runs.
     */
    private ArrayList<RuleValue> 				rulesArrayList;
    /**
     * Largest branch number in use, as found by createMissingValueComboBoxModel; the assign combo
     * offers one more than this.
     */
    private int 						lastBranch;
    // The maximum branch number.
    private int 						maxBranch = 0;

    /**
     * Only hands its arguments to the superclass; the fields above are filled later by
     * initComponents and updateData.
     */
    public NominalSplitRuleDialog(SplitNodeDialog parent, int treeNodeID, Rule splitRule, String varName)
    {
        super(parent, treeNodeID, splitRule, varName);
    }

    protected void initComponents()
    {
        super.initComponents();
        // getBranchesPanel creates branchTable and the assign controls, which updateData and the
        // handlers use.
        getContentPane().add(getBranchesPanel(), BorderLayout.CENTER);
        pack();
    }
    
    /**
     * Updates the contents of the dialog based on the split rule.
     */
    protected void updateData()
    {
    	if (rulesArrayList == null)
    		rulesArrayList = new ArrayList<RuleValue>();
    	else
    		rulesArrayList.clear();    	
        // Branch number that the specific-branch option preselects in the missing-value combo.
        missingBranch = rule.getMissingD();
        maxBranch = 0;
        for (Iterator<RuleValue> i = rule.getValues().iterator(); i.hasNext();) 
        {
        	RuleValue rv = i.next();
        	// maxBranch ends holding the largest branch among the rule's values. splitWithRule
        	// numbers the extra missing-value entry from it.
        	maxBranch = Math.max(maxBranch, rv.getBranch());
        	// A new RuleValue is built for each value, so branch edits made in the dialog leave
        	// the rule's own RuleValue objects unchanged until a split is run.
        	RuleValue newRV = new RuleValue(10);
        	newRV.setBranch(rv.getBranch());
        	newRV.setValue(rv.getValue());
            rulesArrayList.add(newRV);
        }
        String missingBranchStr = rule.getMissingS();
        // The match ignores case, and both spellings of the distribution setting select the
        // all-branches option. Any other text falls through to the specific-branch option, using
        // the number from getMissingD.
        if (missingBranchStr.equalsIgnoreCase("MISSING VALUES ONLY"))
            missingValueBranchRadioButton.setSelected(true);
        else if (missingBranchStr.equalsIgnoreCase("DISTRIBUTION") || missingBranchStr.equalsIgnoreCase("DISTRIBUTE"))
            allBranchesRadioButton.setSelected(true);
        else
        {
            specificBranchRadioButton.setSelected(true);
            // The item is selected by its string form because the combo models hold branch numbers
            // as strings.
            missingValueBranchComboBox.setSelectedItem(Integer.toString(missingBranch));
        }
        setEnableStatusForMissingValueRadioButtons(maxBranch);
        // Several rows can be selected at once, so one press of the assign button can move many
        // values to the same branch.
        branchTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        branchTable.setColumnSelectionAllowed(false);
        branchTable.setRowSelectionAllowed(true);
        updateBranchTableModel();
        // Must run before the assign-branch refresh, because it sets lastBranch, which that
        // refresh reads.
        updateMissingValueComboBoxModel();
        updateAssignBranchComboBoxModel();
        updateSelectedTargetText();
    }

    private JTable branchTable;
    private JComboBox assignBranchComboBox;
    private JButton assignBranchButton;

    private JPanel getBranchesPanel()
    {
        JPanel branchesPanel = new JPanel();
        JScrollPane branchScrollPane = new JScrollPane();
        branchTable = new JTable(); 
        // The assign button and combo are created later in getAssignBranchPanel. This listener
        // only runs after a selection change, by which time both exist.
        branchTable.getSelectionModel().addListSelectionListener(new ListSelectionListener()
        {
            public void valueChanged(ListSelectionEvent e)
            {
                assignBranchButton.setEnabled(true);
                assignBranchComboBox.setEnabled(true);
            }
        });
        branchesPanel.setLayout(new BorderLayout());
        branchesPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), TXT.branchTxt));
        branchScrollPane.setViewportView(branchTable);
        branchesPanel.add(branchScrollPane, java.awt.BorderLayout.CENTER);
        // branchTable is created above first because getAssignBranchPanel reads its selected row
        // count to set the initial enabled state.
        branchesPanel.add(getAssignBranchPanel(), java.awt.BorderLayout.SOUTH);
        return branchesPanel;
    }

    /**
     * Updates the model for the branch table based on the available
     * list of rule values
     * @see DTreeSplitRuleDialog#updateData()
     * @see com.ralnoro.analytics.dtree.model.RuleValue
     */
    protected void updateBranchTableModel()
    {
    	if (branchModel == null)
    		branchModel = new NominalSplitRuleTableModel(rulesArrayList);
    	else
    		branchModel.updateTableModel(rulesArrayList); 
    	
    	// Have the branch table initially sorted by the first column ascending
        sortAllRowsBy(branchModel, 0, true);
        // The model is set again after sorting, so the table shows the re-sorted rows.
        branchTable.setModel(branchModel);
    }

    /* 
     * Perform the split based on the rule values set in the dialog
     */
    protected void splitWithRule()
    {
        // Three parallel lists with one entry per rule value plus one extra. Index i of each list
        // describes the same entry, and the wrappers themselves are what get passed to
        // splitNodeWithRule.
        IntegerArrayList statList = new IntegerArrayList();
		List<Integer> stat = statList.getIntegerArrayList();
		
		DoubleArrayList numList = new DoubleArrayList();
		List<Double> numeric_value = numList.getDoubleArrayList();
		
		StringArrayList charList = new StringArrayList();
		List<String> character_value = charList.getStringArrayList();
		 
        // Extra entry that carries the missing value settings, with a blank value
        RuleValue rv = new RuleValue(10);
        // Example: for values A and B on branches 1 and 2, the extra entry gets branch 3 and a
        // blank value.
        rv.setBranch(maxBranch+1);
        rv.setValue("");

        //add to the arraylist
        rulesArrayList.add(rv);
        // count includes the extra entry appended just above.
        int count = rulesArrayList.size();
        
        // Initialize the new array lists
        for(int i=0; i<count;i++) 
        	character_value.add(null);
        // Each list is filled with nulls first so that the set calls below can write by index.
        for(int i=0; i<count;i++) 
        	numeric_value.add(null);
        for(int i=0; i<count;i++) 
        	stat.add(null);
        
        for (int i=0; i < count; i++)
        {
            //get the RuleValue and enter it into the arraylist
            RuleValue nominal = rulesArrayList.get(i);
            stat.set(i, 10);
            // The branch number is stored as a double by converting it through its decimal string,
            // for example 2 becomes 2.0.
            numeric_value.set(i, Double.valueOf(Integer.toString(nominal.getBranch())));
            character_value.set(i, nominal.getValue());
            
            // Set the missing branch information in the last element
            if(i == count-1) 
            {
            	// The last entry gets a status code of 8 in place of 10. Its number or text then
            	// depends on the selected missing-value option. Example: with the specific branch
            	// set to 2, the entry becomes 8, 2.0, blank. With missing values only, it keeps
            	// maxBranch+1 and takes that text.
            	stat.set(i, 8);
            	// The combo's selected item must be present and parse as a number when this option
            	// is chosen.
            	if(specificBranchRadioButton.isSelected()) 
            		numeric_value.set(i, Double.valueOf(missingValueBranchComboBox.getSelectedItem().toString()));
                else if (missingValueBranchRadioButton.isSelected())
                	character_value.set(i, "MISSING VALUES ONLY");
                else if (allBranchesRadioButton.isSelected())
                	character_value.set(i, "DISTRIBUTION");
            }
        }
        
        try {
        	// Perform the split based on the rule values set in the dialog
        	DecisionTreeMDIApp.getDT().setWorking(true);
        	DecisionTreeMDIApp.getDT().splitNodeWithRule(variableName, statList, numList, charList);
        } catch (DecisionTreeExceptionHolder e) {
            String msg = ERR.SPLIT_NODE_FALIED;
            e.printStackTrace();
            // On failure an error dialog is shown modally and the method returns, but the finally
            // block still runs first.
            ErrorDialog ed = new ErrorDialog(this, msg, e);
            ed.setModal(true);
            ed.setVisible(true);
            return;
        } finally {
			DecisionTreeMDIApp.getDT().setWorking(false);
            // Remove the last element since it is not needed anymore
        	int lastIndex = rulesArrayList.size() - 1;
            // This drops the missing-value entry, so rulesArrayList again holds only the table's
            // values. It runs whether or not splitNodeWithRule succeeds.
            rulesArrayList.remove(lastIndex);
		}
    }

    private DefaultComboBoxModel assignBranchModel;

    private void assignBranchButtonActionPerformed(ActionEvent evt)
    {
        // The combo holds numbers as strings, so the chosen branch is parsed back to an int.
        int branch = Integer.parseInt((String)assignBranchComboBox.getSelectedItem());
        int[] rows = branchTable.getSelectedRows();
        if (rows.length <= 0)
            return;
        
        for (int i=0; i < rows.length; i++)
        {
            // Column 1 of the model yields the RuleValue for a row. Its branch is changed
            // directly, with no copy made.
            RuleValue rv = (RuleValue)branchModel.getValueAt(rows[i], 1);
            rv.setBranch(branch);
        }
        
        // The tree map acts as a sorted set of the distinct branch numbers now in use.
        TreeMap<Integer, Integer> tm = new TreeMap<Integer, Integer>();
        for (Iterator<RuleValue> i = rulesArrayList.iterator(); i.hasNext();)
        {
            RuleValue rv = i.next();
            Integer key = new Integer(rv.getBranch());
            if (tm.get(key) == null)
                tm.put(key, key);
        }
        
        // set gap size and gapStart to an impossible value to initialize
        boolean first = true;     
        // This finds the first unused branch number below the largest used one. Branches above it
        // are renumbered by rank, so every gap is closed. For example, {1, 2, 4, 5} gives gapStart
        // 3 and gapSize 1, and branches above 3 shift down to give {1, 2, 3, 4}.
        int gapSize = -1, gapStart = -1, start = 1;
        
        for (Iterator<Integer> p = tm.keySet().iterator(); p.hasNext();)
        {
            Integer key = p.next();
            // If even the smallest branch is above 1, the gap starts at 1. Example: {3, 5} gives
            // gapStart 1, and both branches are renumbered by rank to {1, 2}.
            if (first) 
            {  
                if ( key.intValue() > 1) 
                {
					gapStart = 1;
					gapSize = key.intValue() - 1;
					break;
				} 
                first = false;
            }
            // A key at or below start is already accounted for; each consecutive key advances
            // start by one.
            if (key.intValue() <= start)
			  continue;
            if ( key.intValue() > (start+1)) 
            {
				gapStart = start + 1;
				gapSize = key.intValue() - start - 1;
				break;
			} 
            start++;
        }
        
        // When no gap is found, for example {1, 2, 3}, gapStart stays -1 and no branch is
        // renumbered.
        if (gapStart != -1)
        {
            for (Iterator<RuleValue> m = rulesArrayList.iterator(); m.hasNext();)
            {
                RuleValue rv = m.next();
                // Branches below gapStart are already 1, 2 and so on, so only branches above it
                // are moved. Their new number is their rank among the distinct branches, taken
                // from the size of the head map plus 1.
                if (rv.getBranch() > gapStart)
                    rv.setBranch(tm.headMap(Integer.valueOf(rv.getBranch())).size() + 1);
            }
        }
        
        // Distinct branches are gathered again after renumbering so that the new largest branch
        // can be read.
        TreeMap<Integer, Integer> adjustedTreeMap = new TreeMap<Integer, Integer>();
        for (Iterator<RuleValue> iter = rulesArrayList.iterator(); iter.hasNext();)
        {
            RuleValue rv = iter.next();
            Integer key = new Integer(rv.getBranch());
            if (adjustedTreeMap.get(key) == null)
                adjustedTreeMap.put(key, key);
        }
        
        try
        {
            // lastKey throws when the list is empty. The catch then leaves maxBranch at its
            // previous value.
            maxBranch = Integer.parseInt( adjustedTreeMap.lastKey().toString() );
        }
        catch (NoSuchElementException e)
        {
            e.printStackTrace();
        }
        
        assignBranchModel = null;
        assignBranchModel = new DefaultComboBoxModel();
        
        // Offers every branch up to one past the largest, so values can be moved to a new branch.
        // Example: maxBranch 4 gives 1 to 5. The loop stops after 100 entries.
        for (int j = 1; j <= maxBranch + 1; j++)
        {
            assignBranchModel.addElement(Integer.toString(j));
            if (j == 100)
                break;
        }
        
        assignBranchComboBox.setModel(assignBranchModel);
        setEnableStatusForMissingValueRadioButtons(maxBranch);
        missingValueModel = null;
        missingValueModel = new DefaultComboBoxModel();
        
        // The missing-value combo lists only existing branches, 1 to maxBranch, which after gap
        // closing are exactly the branches in use.
        for (int k = 1; k <= maxBranch; k++)
            missingValueModel.addElement(Integer.toString(k));

        missingValueBranchComboBox.setModel(missingValueModel);
        // JComboBox keeps its current selection when the item is not in the list. If missingBranch
        // is no longer listed, the new model's first entry stays selected.
        missingValueBranchComboBox.setSelectedItem(Integer.toString(missingBranch));
        updateBranchTableModel();
        applyButton.setEnabled(true);
        // The assign controls stay disabled until the table's selection listener enables them
        // again.
        assignBranchButton.setEnabled(false);
        assignBranchComboBox.setEnabled(false);
    }

    private void updateMissingValueComboBoxModel()
    {
        // The enabled state is read before the model is replaced and restored afterwards.
        boolean isEnabled = missingValueBranchComboBox.isEnabled();
        missingValueModel = createMissingValueComboBoxModel(rulesArrayList);
        missingValueBranchComboBox.setModel(missingValueModel);
        missingValueBranchComboBox.setSelectedItem(Integer.toString(missingBranch));
        missingValueBranchComboBox.setEnabled(isEnabled);
    }

    /**
     * Builds the combo entries from the sorted distinct branches in the given list and records the
     * largest of them through setLastBranch. An empty list gives an empty model and a last branch
     * of 0.
     */
    private DefaultComboBoxModel createMissingValueComboBoxModel(ArrayList<RuleValue> ruleValues)
    {
        TreeMap<Integer, Integer> tm = new TreeMap<Integer, Integer>();
        for (Iterator<RuleValue> i = ruleValues.iterator(); i.hasNext();)
        {
            RuleValue rv = i.next();
            Integer key = new Integer(rv.getBranch());
            tm.put(key, key);
        }
        DefaultComboBoxModel model = new DefaultComboBoxModel();
        int branchNum = 0;
        for (Iterator<Integer> j = tm.keySet().iterator(); j.hasNext();)
        {
            Integer br = j.next();
            model.addElement(br.toString());
            branchNum = br.intValue();
        }
        setLastBranch(branchNum);
        return model;
    }

    private JPanel getAssignBranchPanel()
    {
        JPanel assignBranchPanel = new JPanel();
        assignBranchComboBox = new JComboBox();
        JLabel assignBranchLabel = new JLabel();
        assignBranchButton = new JButton();
        assignBranchPanel.setLayout(new java.awt.FlowLayout(FlowLayout.LEFT));
        assignBranchLabel.setText(TXT.assignBranchTxt);
        assignBranchPanel.add(assignBranchLabel);
        assignBranchComboBox.setPreferredSize(new java.awt.Dimension(50, 20));
        assignBranchComboBox.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                applyButton.setEnabled(true);
            }
        });

        assignBranchPanel.add(assignBranchComboBox);
        assignBranchButton.setText(TXT.assignTxt);
        assignBranchButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                assignBranchButtonActionPerformed(evt);
            }
        });

        // At creation no row is selected yet, so this normally starts both controls disabled.
        if (branchTable.getSelectedRowCount() <= 0)
        {
            assignBranchButton.setEnabled(false);
            assignBranchComboBox.setEnabled(false);
        }
        else
        {
            assignBranchButton.setEnabled(true);
            assignBranchComboBox.setEnabled(true);
        }

        assignBranchPanel.add(assignBranchButton);
        return assignBranchPanel;
    }

    private void updateAssignBranchComboBoxModel()
    {
        assignBranchModel = null;
        assignBranchModel = new DefaultComboBoxModel();

        // Unlike the assign handler, this loop has no 100-entry limit.
        for (int i = 1; i <= getLastBranch() + 1; i++)
            assignBranchModel.addElement(Integer.toString(i));

        assignBranchComboBox.setModel(assignBranchModel);
    }

    protected void okButtonActionPerformed(ActionEvent evt)
    {
        // A split runs only when apply is enabled, meaning there are changes that have not been
        // applied. Otherwise OK just hides the dialog.
        if (applyButton.isEnabled())
        {
            splitWithRule();
            updateBranchTableModel();
            updateMissingValueComboBoxModel();
            getParentDialog().updateData();
        }
        // Reselecting missingBranch undoes a combo choice that was never applied, so reopening the
        // dialog shows the stored setting.
        missingValueBranchComboBox.setSelectedItem(Integer.toString(missingBranch));
        getParentDialog().getApplyButton().setEnabled(false);
        setVisible(false);
    }

    /**
     * @see DTreeSplitRuleDialog#okButtonActionPerformed(ActionEvent)
     * @see SplitNodeDialog#okButtonActionPerformed(ActionEvent)
     */
    protected void applyButtonActionPerformed(ActionEvent evt)
    {
        // The same sequence as OK without hiding the dialog. Apply is then disabled until the next
        // edit enables it again.
        splitWithRule();
        updateBranchTableModel();
        updateMissingValueComboBoxModel();
        missingValueBranchComboBox.setSelectedItem(Integer.toString(missingBranch));
        applyButton.setEnabled(false);
        getParentDialog().updateData();
        getParentDialog().getApplyButton().setEnabled(false);
    }

    private void setEnableStatusForMissingValueRadioButtons(int maximumBranchNumber)
    {
        // With a single branch, distributing or choosing a branch would mean nothing, so only
        // missing values only is allowed and it is forced on. A count of 0 takes the other path.
        if (maximumBranchNumber == 1)
        {
            allBranchesRadioButton.setEnabled(false);
            specificBranchRadioButton.setEnabled(false);
            missingValueBranchComboBox.setEnabled(false);
            missingValueBranchRadioButton.setEnabled(true);
            missingValueBranchRadioButton.setSelected(true);
        }
        else
        {
            allBranchesRadioButton.setEnabled(true);
            specificBranchRadioButton.setEnabled(true);
            missingValueBranchRadioButton.setEnabled(true);
            // The branch combo is enabled only while the specific-branch option is selected.
            missingValueBranchComboBox.setEnabled(specificBranchRadioButton.isSelected());
        }
    }

    public void updateEnabledState()
    {
        // Keeps the combo in step with the specific-branch option and marks the dialog as changed
        // by enabling apply.
        missingValueBranchComboBox.setEnabled(specificBranchRadioButton.isSelected());
        applyButton.setEnabled(true);
    }

    protected void setLastBranch(int branch)
    {
        lastBranch = branch;
    }

    protected int getLastBranch()
    {
        return lastBranch;
    }

}
