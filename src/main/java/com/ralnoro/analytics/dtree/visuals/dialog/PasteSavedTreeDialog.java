/*
 * Lets the user pick a saved dataset from a library tree and paste it as a decision tree through
 * the application's shared tree object. Selecting an entry in the MetaTreeListView fires an item
 * listener that records the library and dataset names. It enables Apply and OK only when both
 * names are non-empty. Apply or OK then hands those names to
 * DecisionTreeMDIApp.getDT().pasteSavedTree. The title tracks the selected node: it is set at
 * construction, on nodeSelected and on updateData. The buttons are created while the layout is
 * built, so every handler and enable call depends on initComponents having run first.
 */
package com.ralnoro.analytics.dtree.visuals.dialog;

import com.ralnoro.analytics.dtree.DecisionTreeMDIApp;
import com.ralnoro.analytics.dtree.visuals.MetaTreeListViewPanel;
import com.ralnoro.analytics.dtree.visuals.avp.BaseDialog;
import com.ralnoro.analytics.dtree.visuals.util.NodeSelectionEvent;
import com.ralnoro.analytics.dtree.visuals.util.NodeSelectionListener;
import com.ralnoro.analytics.eminer.exception.MetadataReadException;
import com.ralnoro.analytics.eminer.metalib.DataSet;
import com.ralnoro.analytics.eminer.metalib.DataSetImpl;
import com.ralnoro.analytics.eminer.visuals.common.metalib.MetaTreeListView;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.MessageFormat;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.border.EmptyBorder;

/**
 * Enables the user to import a tree from a library and to
 * replace the current tree with that imported tree.
 */
public class PasteSavedTreeDialog extends BaseDialog implements NodeSelectionListener {

   /**
    * Disabled until a dataset is selected, and disabled again after each Apply, so the OK handler
    * can tell whether the current selection has already been pasted.
    */
   private JButton applyButton;

   private JButton cancelButton;

   private JButton okButton;

   private JButton refreshButton;

   /**
    * Assigned in getDataListPanel; the refresh handler and the item listener both read it.
    */
   private MetaTreeListView metaTreeListView;

   /**
    * Shows the name of the initially selected target variable, read once when the dialog is built.
    */
   private JTextArea targetVarTextArea;

   /**
    * Together with dataName, names the current selection; the empty string means nothing usable is
    * selected, and both must be non-empty for Apply and OK to be enabled.
    */
   private String libName;

   private String dataName;
   
   /**
    * Package.toString() yields "package com.ralnoro.analytics.dtree.visuals.dialog", so the logger
    * name carries the "package " prefix.
    */
   private static Logger logger = Logger.getLogger(PasteSavedTreeDialog.class.getPackage()
           .toString());

   /**
    * Builds the panels and titles the dialog with the node selected in the tree at this moment. It
    * then fixes the size at 600 by 500, which replaces the size pack chose inside initComponents.
    */
   public PasteSavedTreeDialog(Frame parent) {

      super(parent, true);

      initComponents();
      updateTitle(DecisionTreeMDIApp.getDT().getSelectedNodeID());

      setSize(600, 500);
      center();
   }

   private void initComponents() {

      // Marks the shared tree as working while the panels are built; the flag is cleared at the
      // end of this method.
      DecisionTreeMDIApp.getDT().setWorking(true);

      // Starts from empty names rather than null, so the length checks in updateData and
      // pasteSavedTree treat the dialog as having no selection.
      libName = "";
      dataName = "";

      getContentPane().add(getDescriptionPanel(), BorderLayout.NORTH);
      getContentPane().add(getDataListPanel(), BorderLayout.CENTER);
      getContentPane().add(getButtonPanel(), BorderLayout.SOUTH);

      // The buttons exist only after getButtonPanel has run above, so these calls must stay after
      // the three add calls. Nothing can be pasted until the user selects a dataset, while Refresh
      // is available from the start.
      applyButton.setEnabled(false);
      okButton.setEnabled(false);
      refreshButton.setEnabled(true);

      pack();

      DecisionTreeMDIApp.getDT().setWorking(false);

   }

   /**
    * Stacks the target-variable row above the instruction text, top to bottom.
    */
   private JPanel getDescriptionPanel() {
      JPanel descriptionPanel = new JPanel();
      descriptionPanel.setLayout(new BoxLayout(descriptionPanel, BoxLayout.PAGE_AXIS));
      descriptionPanel.add(getTargetInfoPanel());
      descriptionPanel.add(getSelectTextPanel());
      return descriptionPanel;
   }

   private JPanel getSelectTextPanel() {
      JPanel selectTextPanel = new JPanel();
      selectTextPanel.setLayout(new BoxLayout(selectTextPanel, BoxLayout.LINE_AXIS));
      // Left alignment matches the target row, so BoxLayout lines both rows up on the same edge.
      selectTextPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
      selectTextPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

      JLabel selectText = new JLabel(RB.getString("PasteSavedTreeDialog-selectTreeToBePasted.txt"));
      selectTextPanel.add(selectText);

      return selectTextPanel;
   }

   /**
    * Builds the four buttons and stores them in the fields that the rest of the dialog enables and
    * disables; each listener only forwards to its handler method.
    */
   private JPanel getButtonPanel() {
      JPanel buttonPanel = new JPanel();
      applyButton = new JButton();

      applyButton.setText(RB.getString("SwitchTargetDialog-apply.txt"));
      applyButton.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            applyButtonActionPerformed(evt);
         }
      });

      okButton = new JButton();
      okButton.setText(RB.getString("SwitchTargetDialog-ok.txt"));
      okButton.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            okButtonActionPerformed(evt);
         }
      });

      cancelButton = new JButton();
      cancelButton.setText(RB.getString("SwitchTargetDialog-cancel.txt"));
      cancelButton.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            cancelButtonActionPerformed(evt);
         }
      });

      refreshButton = new JButton();
      refreshButton.setText(RB.getString("PasteSavedTreeDialog-refresh.txt"));
      refreshButton.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            refreshButtonActionPerformed(evt);
         }
      });

      JPanel bPanel = new JPanel();
      // One row and as many columns as buttons, so all four buttons get the same width with
      // 5-pixel gaps.
      bPanel.setLayout(new GridLayout(1, 0, 5, 5));
      bPanel.add(okButton);
      bPanel.add(cancelButton);
      bPanel.add(applyButton);
      bPanel.add(refreshButton);

      buttonPanel.add(bPanel);

      // The wrapper's FlowLayout keeps the grid at its preferred size and pushes it to the right
      // edge. Setting the layout after the add still works because FlowLayout keeps no
      // per-component constraints.
      buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
      buttonPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
      return buttonPanel;
   }

   /**
    * After Apply, applyButton is disabled, so OK only closes instead of pasting the same dataset a
    * second time; with a fresh, unapplied selection it pastes and then closes.
    */
   private void okButtonActionPerformed(java.awt.event.ActionEvent evt) {

      if (applyButton.isEnabled())
         pasteSavedTree();

      // Hides rather than disposes, so the dialog keeps its current selection and button state.
      setVisible(false);
   }

   private void cancelButtonActionPerformed(java.awt.event.ActionEvent evt) {

      setVisible(false);
   }

   private void applyButtonActionPerformed(java.awt.event.ActionEvent evt) {
      // Disabled before pasting so that OK will not repeat this paste; a new selection in the list
      // re-enables it.
      applyButton.setEnabled(false);
      pasteSavedTree();
   }

   private void refreshButtonActionPerformed(java.awt.event.ActionEvent evt) {
      // Captured so the finally block can put back the button's original cursor.
      Cursor defaultCursor = refreshButton.getCursor();

      try {
         refreshButton.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

         // Reloads the library tree, then clears the old selection and selects row 0, so after a
         // successful refresh the list ends with its first row selected.
         this.metaTreeListView.refresh();
         metaTreeListView.getTree().clearSelection();
         metaTreeListView.getTree().setSelectionInterval(0, 0);

      }
      catch (MetadataReadException e) {
          // MetadataReadException is logged and swallowed, leaving the list as refresh left it.
          // Any other exception propagates, but the finally block still restores the cursor.
          logger.warning("metaTreeListView.refresh() failed");
          e.printStackTrace();
      }
      finally {
         refreshButton.setCursor(defaultCursor);
      }
   }

   /**
    * Called as a NodeSelectionListener; only the title follows the newly selected node, while the
    * chosen dataset and the buttons are left untouched.
    */
   public void nodeSelected(NodeSelectionEvent evt) {
      updateTitle(evt.getNodeID());
   }

   protected JButton getApplyButton() {
      return applyButton;
   }

   protected void updateTitle(int id) {
      // MessageFormat formats the Integer with the locale's number format, so in an English locale
      // node 1234 appears in the title as 1,234.
      Object[] msgArgs = { Integer.valueOf(id) };
      MessageFormat form = new MessageFormat(RB.getString("PasteSavedTreeDialog-titleForNode.fmt.txt"));
      StringBuilder title = new StringBuilder(form.format(msgArgs));
      setTitle(title.toString());
   }

   /**
    * Re-reads the selected node for the title and recomputes the Apply and OK state from the
    * stored names, using the same rule as the item listener.
    */
   public void updateData() {
      int id = DecisionTreeMDIApp.getDT().getSelectedNodeID();
      updateTitle(id);

      if (libName.length() > 0) {
         if (dataName.length() > 0) {
            applyButton.setEnabled(true);
            okButton.setEnabled(true);
         }
         else {
            applyButton.setEnabled(false);
            okButton.setEnabled(false);
         }
      }
      else {
         applyButton.setEnabled(false);
         okButton.setEnabled(false);
      }
   }

   /**
    * Create a MetaTreeListViewPanel that contains a MetaTreeListView.
    * Add an ItemListener such that when selected objects change the
    * apply and OK buttons are enabled appropriately.
    * Return the MetaTreeListViewPanel.
    * 
    * @return MetaTreeListViewPanel
    */
   private MetaTreeListViewPanel getDataListPanel() {
      MetaTreeListViewPanel metaTreeListViewPanel = new MetaTreeListViewPanel();
      metaTreeListView = metaTreeListViewPanel.getMetaTreeListView();

      metaTreeListView.addItemListener(new ItemListener() {
         public void itemStateChanged(ItemEvent e) {
            // A null selection, or any object whose class is not exactly DataSetImpl (a subclass
            // also fails this check), clears both names and so disables the buttons.
            if (metaTreeListView.getSelectedObject() == null) {
               libName = "";
               dataName = "";
            }
            else if (metaTreeListView.getSelectedObject().getClass() == DataSetImpl.class) {
               DataSet dataSet = (DataSet) metaTreeListView.getSelectedObject();
               // The library is reduced to its toString form; this string and the dataset name are
               // what pasteSavedTree later passes on.
               libName = dataSet.getLibrary().toString();
               dataName = dataSet.getName();
            }
            else {
               libName = "";
               dataName = "";
            }

            // Example: selecting a dataset yields two non-empty names and enables both buttons,
            // while selecting a library node yields empty names and disables them.
            if (libName.length() > 0) {
               if (dataName.length() > 0) {
                  applyButton.setEnabled(true);
                  okButton.setEnabled(true);
               }
               else {
                  applyButton.setEnabled(false);
                  okButton.setEnabled(false);
               }
            }
            else {
               applyButton.setEnabled(false);
               okButton.setEnabled(false);
            }
         }
      });

      return metaTreeListViewPanel;
   }

   /**
    * Shows a warning dialog instead of pasting when either name is null or empty. Otherwise it
    * asks the shared tree to paste the named dataset, passing 1 as the third argument.
    */
   private void pasteSavedTree() {
      if (libName == null || dataName == null) { 
    	  JOptionPane.showMessageDialog(this, RB.getString("PasteSavedTreeDialog-noDatasetSelected.txt"),
    			  RB.getString("PasteSavedTreeDialog-invalidDataset.txt"),
    			  JOptionPane.WARNING_MESSAGE);
    	  return;
      }	   
 
      if (libName.length() > 0 && dataName.length() > 0) { 		   
         DecisionTreeMDIApp.getDT().pasteSavedTree(libName, dataName, 1);		   
      }
      else {
         JOptionPane.showMessageDialog(this, RB.getString("PasteSavedTreeDialog-noDatasetSelected.txt"),
               RB.getString("PasteSavedTreeDialog-invalidDataset.txt"), JOptionPane.WARNING_MESSAGE);
      }
   }

   /**
    * Create a JPanel that includes info about the target variable.
    * 
    * @return JPanel
    */
   private JPanel getTargetInfoPanel() {

      JPanel targetInfoPanel = new JPanel();

      // Reuses the splitting-rule dialog's resource key for the label text.
      JLabel targetVarLabel = new JLabel(RB.getString("DTreeSplittingRuleDialog-targetVariable.txt"));
      targetVarLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
      targetInfoPanel.setLayout(new BoxLayout(targetInfoPanel, BoxLayout.LINE_AXIS));
      targetInfoPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
      targetInfoPanel.add(targetVarLabel);

      String targetName = DecisionTreeMDIApp.getDT().getProperties().getVariables().getInitiallySelectedTarget().getName();
      // A read-only, wrapping text area in the label's font and background can show a long target
      // name over several lines while looking like a label.
      targetVarTextArea = new JTextArea(targetName);
      targetVarTextArea.setAlignmentX(Component.LEFT_ALIGNMENT);
      targetVarTextArea.setEditable(false);
      targetVarTextArea.setLineWrap(true);
      targetVarTextArea.setFont(targetVarLabel.getFont());
      targetVarTextArea.setBackground(targetVarLabel.getBackground());

      targetInfoPanel.add(Box.createRigidArea(new Dimension(10, 0)));
      targetInfoPanel.add(targetVarTextArea);
      targetInfoPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

      return targetInfoPanel;
   }
}
