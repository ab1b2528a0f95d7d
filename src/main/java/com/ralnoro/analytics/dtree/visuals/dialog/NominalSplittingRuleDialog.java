package com.ralnoro.analytics.dtree.visuals.dialog;

import com.ralnoro.analytics.dtree.DecisionTreeAppException;
import com.ralnoro.analytics.dtree.DecisionTreeMDIApp;
import com.ralnoro.analytics.dtree.i18n.ERR;
import com.ralnoro.analytics.dtree.model.Rule;
import com.ralnoro.analytics.dtree.model.RuleValue;
import com.ralnoro.analytics.dtree.model.Variable;
import com.ralnoro.analytics.dtree.visuals.avp.ExceptionListener;
import com.ralnoro.analytics.dtree.visuals.avp.ExceptionListenerInterface;
import com.ralnoro.analytics.dtree.visuals.dialog.model.NominalSplittingRuleTableModel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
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

public class NominalSplittingRuleDialog extends DTreeSplittingRuleDialog {
  private NominalSplittingRuleTableModel      branchModel;
  private DefaultComboBoxModel				  missingValueModel;
  private ArrayList<RuleValue>                rulesArrayList;
  private int                                 lastBranch;
  private int                                 maxBranch = 0;
  private JButton                             assignBranchButton;
  private JTable                              branchTable;
  private JComboBox                           assignBranchComboBox;
  private DefaultComboBoxModel                assignBranchModel;

  /**
   * Constructor
   * @param pd
   * @param nID
   * @param r
   * @param v
   */
  public NominalSplittingRuleDialog(SplitNodeDialog pd, int nID, Rule r, Variable v) {
    super(pd, nID, r, v);
  }

  /**
   * Initializes the components
   */
  @Override
  protected void initComponents() {
    // The base layout is built first, and this panel fills the centre. pack is called afterwards
    // so the size includes it.
    super.initComponents();
    getContentPane().add(getBranchesPanel(), BorderLayout.CENTER);

    // Adjusts the size for this dialog
    pack();
  }

  /**
   * Updates data in the table models.
   */
  @Override
  protected void updateData() {
    if ( rulesArrayList == null ) {
      rulesArrayList = new ArrayList<>();
    } else {
      rulesArrayList.clear();
    }
    missingBranch = rule.getMissingD();
    maxBranch = 0;

    for ( Iterator<RuleValue> i = rule.getValues().iterator(); i.hasNext() ; ) {
      RuleValue rv = i.next();
      // maxBranch ends as the largest branch among the rule's values.
      maxBranch = Math.max(maxBranch, rv.getBranch());
      // Copies are stored so table edits do not change the rule's own values until saveChanges
      // runs.
      RuleValue newRV = new RuleValue(rv.getBranch(), rv.getValueOfRule());
      rulesArrayList.add(newRV);
    }

    // Missing value RadioButton is selected
    if ( rule.getMissingS().equalsIgnoreCase("MISSING VALUES ONLY") ) {
      missingValueBranchRadioButton.setSelected(true);
    } else if ( rule.getMissingS().equalsIgnoreCase("DISTRIBUTION") || rule.getMissingS().equalsIgnoreCase("DISTRIBUTE") ) {
      allBranchesRadioButton.setSelected(true);
    } else {
      specificBranchRadioButton.setSelected(true);
      missingValueBranchComboBox.setSelectedItem(Integer.toString(missingBranch));
    }

    setEnableStatusForMissingValueRadioButtons(maxBranch);

    // Selection mode for branchTable
    branchTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    branchTable.setColumnSelectionAllowed(false);
    branchTable.setRowSelectionAllowed(true);

    // Updates each content
    updateBranchTableModel();
    // This must run before the assign-branch model is rebuilt, because it sets lastBranch, which
    // that model reads.
    updateMissingValueComboBoxModel();
    updateAssignBranchComboBoxModel();

    // Updates the selected text
    updateSelectedTargetText();
  }

  /*****************************************************************
   * Methods for Branches panel
   *****************************************************************/

  /**
   * Creates panel in which various kinds of splits are listed.
   * @return JPanel
   */
  private JPanel getBranchesPanel() {
    JPanel branchesPanel = new JPanel();
    JScrollPane branchScrollPane = new JScrollPane();

    branchTable = new JTable();
    // Fires on any selection change, including clearing it. assignBranchButton exists by the time
    // the user can select a row.
    branchTable.getSelectionModel().addListSelectionListener(
      new ListSelectionListener() {
        @Override
		public void valueChanged(ListSelectionEvent e) {
        	assignBranchButton.setEnabled(true);
    	    assignBranchComboBox.setEnabled(true);
        }
      }
    );

    // Sets up the component
    branchesPanel.setLayout(new BorderLayout());
    branchesPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),
                                                  RB.getString("NominalSplittingRuleDialog-branches.txt")));
    // Sets up JScrollPane
    branchScrollPane.setViewportView(branchTable);

    branchesPanel.add(branchScrollPane, BorderLayout.CENTER);
    // branchTable is created above before this call. getAssignBranchPanel reads its selection
    // count.
    branchesPanel.add(getAssignBranchPanel(), BorderLayout.SOUTH);

    return branchesPanel;
  }

  /**
   * Updates the table model which shows all the rules for the split.
   */
  @Override
  protected void updateBranchTableModel() {
    if ( branchModel == null ) {
      branchModel = new NominalSplittingRuleTableModel(rulesArrayList);
    } else {
      branchModel.updateTableModel(rulesArrayList);
    }
    // Rows are kept in ascending branch order after each rebuild.
    sortAllRowsBy(branchModel, 0, true);	// sort by Branch
    branchTable.setModel(branchModel);
  }


  /*****************************************************************
   * Action Handlers
   *****************************************************************/

  @Override
  protected void saveChanges() {
    // A placeholder entry for missing values is appended so it is always the last row sent to the
    // split. Line 215 removes it again, leaving rulesArrayList as the table shows it.
    rulesArrayList.add(new RuleValue(maxBranch + 1, "" ));

    int count = rulesArrayList.size();
    short[] stat = new short[count];
    double[] numeric_value = new double[count];
    String[] character_value = new String[count];
    for ( int i = 0; i < character_value.length; i++ ) { character_value[i] = ""; }

    for ( int i = 0; i < count; i++ ) {
      RuleValue nominal = rulesArrayList.get(i);

      stat[i] = 10;
      numeric_value[i] = nominal.getBranch();
      character_value[i] = nominal.getValueOfRule();

      // Missing Value
      if ( i == (count - 1) ) {
        stat[i] = 8;
        if ( specificBranchRadioButton.isSelected() ) {
          numeric_value[i] = Integer.valueOf(missingValueBranchComboBox.getSelectedItem().toString()).doubleValue();
        } else if ( missingValueBranchRadioButton.isSelected() ) {
          character_value[i] = "MISSING VALUES ONLY";
        } else if ( allBranchesRadioButton.isSelected() ) {
          character_value[i] = "DISTRIBUTION";
        }
      }
    } // End of for

    // Existing children are pruned before the node is split again with the new rule.
    int childCount = DecisionTreeMDIApp.getDT().getDecisionTreeModel().getNodeByID(nodeID).getChildCount();
    if ( childCount > 0 ) {
      DecisionTreeMDIApp.getDT().pruneNode();
    }

    try {
      DecisionTreeMDIApp.getDT().splitNodeWithRule(variable.getName(), stat, numeric_value, character_value);
    } catch (DecisionTreeAppException e) {
      toBack();
      String msg = ERR.SPLIT_NODE_FALIED;
      ExceptionListenerInterface eListener = new ExceptionListener();
      eListener.exceptionThrown(msg, e);
    }

    // This removes the placeholder added at the start. It runs after a DecisionTreeAppException
    // too, since that exception is caught above.
    int lastIndex = rulesArrayList.size() - 1;
    rulesArrayList.remove(lastIndex);

  }

  /**
   * Shifts following branches up to the actual branch value.
   * See comments in details
   * @param evt
   */
  private void assignBranchButtonActionPerformed(ActionEvent evt) {
    // The chosen branch may be maxBranch + 1, which moves the selected rows into a new branch.
    int branch = Integer.parseInt((String)assignBranchComboBox.getSelectedItem());

    int[] rows = branchTable.getSelectedRows();
    // Nothing is changed when no rows are selected.
    if ( rows.length <= 0 ) { return; }

    for ( int i = 0; i < rows.length; i++ ) {
      RuleValue rv = (RuleValue)branchModel.getValueAt(rows[i], 1);
      rv.setBranch(branch);
    }

    // Determines missing branch number to shift other branches up
    TreeMap<Integer,Integer> tm = new TreeMap<>();
    for ( Iterator<RuleValue> i = rulesArrayList.iterator(); i.hasNext(); ) {
      RuleValue rv = i.next();
      Integer key = new Integer(rv.getBranch());
      if ( tm.get(key) == null ) {
        tm.put(key, key);
      }
    }

    // Finds the lowest gap in the ascending distinct branch numbers. Branches above it are
    // renumbered by rank, which closes every gap so branches start at 1 again. Example:
    // {1,2,4,5} gives gapStart 3 and gapSize 1,
    // and branches above 3 drop by 1, giving {1,2,3,4}. With {3,4}, gapStart is 1 and gapSize 2,
    // giving {1,2}.
    boolean first = true;
    int gapSize = -1;
    int gapStart = -1;
    int start = 1;
    for ( Iterator<Integer> p = tm.keySet().iterator(); p.hasNext(); ) {
      Integer key = p.next();

      // Special case for first
      if ( first == true ) {
        if ( key.intValue() > 1 ) {
          gapStart = 1;
          gapSize = key.intValue() - 1;
          break;
        } else {
          first = false;
        }
      }

      // TreeMap keys are distinct and ascending. Only the first key, 1, reaches this test while
      // equal to start.
      if ( key.intValue() <= start ) {  // cannot have duplicates
        continue;
      } else if ( key.intValue() > start + 1 ) {
        gapStart = start + 1;
        gapSize = key.intValue() - start - 1;
        break;
      } else {
        start += 1;
      }
    }

    if ( gapStart == -1 ) {
      // do nothing
    } else {
      // renumber all the nodes > gapStart by their rank among the distinct branches
      for ( Iterator<RuleValue> m = rulesArrayList.iterator(); m.hasNext(); ) {
        RuleValue rv = m.next();
        if ( rv.getBranch() > gapStart ) {
          rv.setBranch( tm.headMap(Integer.valueOf(rv.getBranch())).size() + 1);
        }
      }
    }

    TreeMap<Integer,Integer> adjustedTreeMap = new TreeMap<>();
    for ( Iterator<RuleValue> iter = rulesArrayList.iterator(); iter.hasNext(); ) {
      RuleValue rv = iter.next();
      Integer key = new Integer(rv.getBranch());
      if ( adjustedTreeMap.get(key) == null ) {
        adjustedTreeMap.put(key, key);
      }
    }

    // lastKey throws when rulesArrayList is empty. maxBranch then keeps its previous value.
    try {
      maxBranch = Integer.parseInt(adjustedTreeMap.lastKey().toString());
    } catch ( NoSuchElementException e ) {
      e.printStackTrace();
    }

    // Creates new assiBranchModel
    assignBranchModel = null;
    assignBranchModel = new DefaultComboBoxModel<>();

    // Offers one more branch than exist so a new branch can be created. The list is capped at 100
    // entries.
    for ( int j = 1; j <= (maxBranch + 1); j++ ) {
      assignBranchModel.addElement(Integer.toString(j));
      if ( j == 100 ) { break; }
    }
    assignBranchComboBox.setModel(assignBranchModel);

    // Enables allBranchRadioButton if necessary
    setEnableStatusForMissingValueRadioButtons(maxBranch);

    // Creates new missingValueBranchComboBox model
    // And set the old data missing branch
    missingValueModel = null;
    missingValueModel = new DefaultComboBoxModel<>();

    // A missing-value branch must be an existing one, so this list stops at maxBranch.
    for ( int k = 1; k <= maxBranch; k++ ) {
      missingValueModel.addElement(Integer.toString(k));
    }
    missingValueBranchComboBox.setModel(missingValueModel);
    missingValueBranchComboBox.setSelectedItem(Integer.toString(missingBranch));

    updateBranchTableModel();
    applyButton.setEnabled(true);
    assignBranchButton.setEnabled(false);
    assignBranchComboBox.setEnabled(false);
  }

  /**
   * Updates missingValueBranchComboBox model
   */
  private void updateMissingValueComboBoxModel() {
    // saves previous enable status
    boolean isEnabled = missingValueBranchComboBox.isEnabled();
    missingValueModel = createMissingValueComboBoxModel(rulesArrayList);
    missingValueBranchComboBox.setModel(missingValueModel);
    missingValueBranchComboBox.setSelectedItem(Integer.toString(missingBranch));
    missingValueBranchComboBox.setEnabled(isEnabled);
  }

  /**
   * Creates and returns ComboBox model for missingValueBranchComboBox
   * @param ruleValues
   * @return DefaultComboBoxModel
   */
  private DefaultComboBoxModel createMissingValueComboBoxModel(ArrayList<RuleValue> ruleValues) {
    // Distinct branch numbers in ascending order. lastBranch becomes the highest, or 0 when there
    // are no values.
    TreeMap<Integer,Integer> tm = new TreeMap<>();
    for ( Iterator<RuleValue> i = ruleValues.iterator(); i.hasNext(); ) {
      RuleValue rv = i.next();
      Integer key = new Integer(rv.getBranch());
      tm.put(key, key);
    }

    DefaultComboBoxModel model = new DefaultComboBoxModel<>();
    int branchNum = 0;
    for ( Iterator<Integer> j = tm.keySet().iterator(); j.hasNext(); ) {
      Integer br = j.next();
      model.addElement(br.toString());
      branchNum = br.intValue();
    }

    // Sets last branch number
    setLastBranch(branchNum);

    return model;
  }

  /**
   * Panel for selecting branch to be assgiend
   * 'Assign Branch' : [combobox] [Assign] button
   * @return JPanel
   */
  private JPanel getAssignBranchPanel() {
    JPanel assignBranchPanel = new JPanel();
    assignBranchComboBox = new JComboBox<>();
    JLabel assignBranchLabel = new JLabel();
    assignBranchButton = new JButton();

    assignBranchPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

    assignBranchLabel.setText(RB.getString("NominalSplittingRuleDialog-assignBranch.txt"));
    assignBranchPanel.add(assignBranchLabel);

    assignBranchComboBox.setPreferredSize(new Dimension(50, 20));
    assignBranchComboBox.addActionListener(
    	  new ActionListener() {
          @Override
		public void actionPerformed(ActionEvent e) {
        	applyButton.setEnabled(true);
          }
        }
    );
    assignBranchPanel.add(assignBranchComboBox);

    assignBranchButton.setText(RB.getString("NominalSplittingRuleDialog-assign.txt"));
    assignBranchButton.addActionListener(
      new ActionListener() {
        @Override
		public void actionPerformed(ActionEvent evt) {
          assignBranchButtonActionPerformed(evt);
        }
      }
    );
    if ( branchTable.getSelectedRowCount() <= 0 ) {
      assignBranchButton.setEnabled(false);
      assignBranchComboBox.setEnabled(false);
    } else {
      assignBranchButton.setEnabled(true);
      assignBranchComboBox.setEnabled(true);
    }
    assignBranchPanel.add(assignBranchButton);
    return assignBranchPanel;
  }

  /**
   * Updates assignBranchComboBoxModel
   */
  private void updateAssignBranchComboBoxModel() {
    // Creates new assignBranchModel that contains 
    // lastBranch + 1 elements
    assignBranchModel = null;
    assignBranchModel = new DefaultComboBoxModel<String>();

    // With lastBranch 3 this offers 1 to 4. With no values it offers only 1.
    for ( int i = 1; i <= (getLastBranch() + 1); i++ ) {
      assignBranchModel.addElement(Integer.toString(i));
    }
    assignBranchComboBox.setModel(assignBranchModel);
  }

  /*****************************************************************
   * JButton Event handling method
   *****************************************************************/

  /**
   * Invoked when the okbutton is clicked
   * @param evt
   */
  @Override
  protected void okButtonActionPerformed(ActionEvent evt) {
    // applyButton is enabled only while there are unsaved edits. Otherwise OK just hides the
    // dialog.
    if( applyButton.isEnabled() ) {
      // Saves change
      saveChanges();

      updateBranchTableModel();
      updateMissingValueComboBoxModel();

      getParentDialog().updateData();
    }

    // Puts the missing-branch selection back to the current missingBranch on the way out.
    missingValueBranchComboBox.setSelectedItem(Integer.toString(missingBranch));

    getParentDialog().getApplyButton().setEnabled(false);
    setVisible(false);
  }

  /**
   * Invoked when the applybutton is clicked
   * @param evt
   */
  @Override
  protected void applyButtonActionPerformed(ActionEvent evt) {
    saveChanges();
    updateBranchTableModel();
    updateMissingValueComboBoxModel();
    missingValueBranchComboBox.setSelectedItem(Integer.toString(missingBranch));

    // Enables/Disables applybutton and undo button
    applyButton.setEnabled(false);
    undoButton.setEnabled(true);

    // Updates the Table in parent dialog
    getParentDialog().updateData();

    // Disables applybutton of parent dialog
    getParentDialog().getApplyButton().setEnabled(false);
  }

  /**
   * Method for enabling and disabling missing value box
   * Based on the number of branches
   * @param maximumBranchNumber
   */
  private void setEnableStatusForMissingValueRadioButtons(int maximumBranchNumber) {
    // With a single branch, only the missing-values-only option is usable, and it is selected.
    if ( maximumBranchNumber == 1 ) {
      allBranchesRadioButton.setEnabled(false);
      specificBranchRadioButton.setEnabled(false);
      missingValueBranchComboBox.setEnabled(false);
      missingValueBranchRadioButton.setEnabled(true);
      missingValueBranchRadioButton.setSelected(true);
    } else {
      allBranchesRadioButton.setEnabled(true);
      specificBranchRadioButton.setEnabled(true);
      missingValueBranchRadioButton.setEnabled(true);
      // The branch list is usable only while the specific-branch option is selected.
      missingValueBranchComboBox.setEnabled(specificBranchRadioButton.isSelected());
    }
  }

  @Override
  public void updateEnabledState() {
    missingValueBranchComboBox.setEnabled(specificBranchRadioButton.isSelected());
    applyButton.setEnabled(true);
  }

  /**
   * Sets last branch number
   * @param branch
   */
  protected void setLastBranch(int branch) {
    lastBranch = branch;
  }

  /**
   * Gets last branch number
   * @return int
   */
  protected int getLastBranch() {
    return lastBranch;
  }
}
