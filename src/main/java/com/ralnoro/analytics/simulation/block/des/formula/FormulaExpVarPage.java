/*
 * Builds a tab page for a Formula block's expression variables. init checks that the block is a
 * Formula, then lays out a labelled table with Name, Type and Expression columns and an add and a
 * remove button beside it. The table's rows come from a fixed two-row array built in
 * createComponents, not from the Formula, and both buttons are created disabled.
 */
package com.ralnoro.analytics.simulation.block.des.formula;

import com.ralnoro.analytics.simulation.visual.SimTabbedPage;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeListener;

public class FormulaExpVarPage extends SimTabbedPage {

   private static final String EXP_VAR_LABEL = "expression.variable.label.txt";
   
   private static final String ADD_LABEL = "add.button.label.txt";
   private static final String ADD_TOOLTIP = "add.button.tooltip.txt";
   private static final String REMOVE_LABEL = "remove.button.label.txt";
   private static final String REMOVE_TOOLTIP = "remove.button.tooltip.txt";
   
   private static final String INIT_ERROR_MSG = "init.error.gui.msg.txt";   

   /**
    * Reference to the Formula block
    */
   private Formula _formula;
   
   /**
    * Table for holding the list of expression variables that 
    * get displayed to the GUI user
    */
   private JTable _evarTable;

   /**
    * @param listener
    */
   public FormulaExpVarPage(ChangeListener listener) {
      super(listener);
   
   }

   public FormulaExpVarPage() {
      super();
      
   }
   
   /* (non-Javadoc)
    * @see com.ralnoro.analytics.simulation.visual.SimTabbedPage#init(java.lang.Object)
    */
   public void init(Object block) {
      // Anything other than a Formula is rejected with a localized message before _formula is set.
      if (block == null || !(block instanceof Formula)) {
         throw new IllegalArgumentException(
            Formula.getResourceString(Formula.class, INIT_ERROR_MSG));
      }

      // createComponents reads resource strings through _formula, so it must be assigned first.
      _formula = (Formula) block;
      
      createComponents();
   }

   public void createComponents() {
   
      setLayout(new BorderLayout());
      // Insets are top, left, bottom, right: 15, 20, 10 and 10 pixels.
      setBorder(new EmptyBorder(15, 20, 10, 10));

      // create dummy data for table, and construct table
      Object[][] dummyData = {{"abc", "Number", "input1 + input2"},
                              {"xyz", "Number", "input1 * 10.0"}};
      String[] dummyHeader = { "Name", "Type", "Expression"};
      
      // This JTable constructor wraps the arrays in a built-in model whose cells are all editable,
      // and edits stay in that model only.
      _evarTable = new JTable(dummyData, dummyHeader);
      
      JPanel mainPanel = new JPanel();
      mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));
      
      JLabel tableLabel = new JLabel(
         _formula.getResourceString(EXP_VAR_LABEL));
      // In a Y_AXIS BoxLayout, children with differing alignmentX are offset from each other, so
      // the label and the scroller both use LEFT_ALIGNMENT.
      tableLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
      mainPanel.add(tableLabel);
         
      JScrollPane scroller = new JScrollPane(_evarTable);
      scroller.setAlignmentX(Component.LEFT_ALIGNMENT);
      mainPanel.add(scroller);
      // Leaves 10 pixels below the table.
      mainPanel.add(Box.createVerticalStrut(10));
      
      add(mainPanel, BorderLayout.CENTER);

      // create the add and remove buttons
      JButton addButton = new JButton(
         _formula.getResourceString(ADD_LABEL));
      addButton.setAlignmentX(Component.CENTER_ALIGNMENT);
      addButton.setToolTipText(
         _formula.getResourceString(ADD_TOOLTIP));
      // Created disabled, so the button cannot be pressed.
      addButton.setEnabled(false);
      
      JButton delButton = new JButton(
         _formula.getResourceString(REMOVE_LABEL));
      delButton.setAlignmentX(Component.CENTER_ALIGNMENT);
      delButton.setToolTipText(
         _formula.getResourceString(REMOVE_TOOLTIP));
      delButton.setEnabled(false);

      JPanel panel2 = new JPanel();
      // The 15-pixel top inset lowers the buttons, and the 10-pixel left inset separates them from
      // the table.
      Border border = BorderFactory.createEmptyBorder(15, 10, 0, 0);
      panel2.setBorder(border);
      panel2.setLayout(new BoxLayout(panel2, BoxLayout.Y_AXIS));
      panel2.add(addButton);
      panel2.add(Box.createVerticalStrut(10));
      panel2.add(delButton);
      // Glue at the end takes the spare height and keeps the buttons at the top of the column.
      panel2.add(Box.createGlue());

      add(panel2, BorderLayout.LINE_END);
   }
   

}
