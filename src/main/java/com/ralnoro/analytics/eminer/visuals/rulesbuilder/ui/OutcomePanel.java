/*
 * Shows the rules builder's outcome values in a single-selection table with a vertical toolbar of
 * add, edit and delete buttons. Add and Edit open an OutcomeValueDialog and refuse blank or
 * duplicate values, while Delete removes an outcome only when its usage list is empty and
 * otherwise lists the entries using it. Column 2 is drawn and edited with a "..." button that
 * shows the same usage list. After an edit the old and new values are passed to the rules tree
 * panel, and the panel shares the SelectionMediator held by the RulesBuilderUI.
 */
package com.ralnoro.analytics.eminer.visuals.rulesbuilder.ui;

import com.ralnoro.analytics.eminer.visuals.common.rule.OutcomeImpl;
import com.ralnoro.analytics.eminer.visuals.rulesbuilder.OutcomeTableModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;

public class OutcomePanel extends JPanel {

  private JToolBar _toolbar = null;
  private JTable _table;
  private JButton btnAdd;
  private JButton btnDelete;
  private JButton btnEdit;
  private JScrollPane _outcomeTableSC;

  private final static ImageIcon ADD_OUTCOME = new ImageIcon(OutcomePanel.class.getResource("/com/ralnoro/analytics/eminer/visuals/common/images/RulesBuilder_Outcome_Add.gif"));
  private final static ImageIcon EDIT_OUTCOME = new ImageIcon(OutcomePanel.class.getResource("/com/ralnoro/analytics/eminer/visuals/common/images/RulesBuilder_Outcome_Edit.gif"));
  private final static ImageIcon DELETE_OUTCOME = new ImageIcon(OutcomePanel.class.getResource("/com/ralnoro/analytics/eminer/visuals/common/images/DeleteRowBox.gif"));
  /**
   * Supplies the mediator and the rules tree panel that edits are passed to.
   */
  private RulesBuilderUI _rulesBuilderUI;

  private OutcomeTableModel _outcomeModel = null;
  private SelectionMediator mediator;

  public OutcomePanel(OutcomeTableModel tblModel, RulesBuilderUI rulesBuilderUI) {
    _outcomeModel = tblModel;
    _rulesBuilderUI = rulesBuilderUI;
    init();
  }
	
  private void init() {
    mediator = _rulesBuilderUI.getMediator();
    // The mediator receives this panel before the table is built, so getTable() returns null
    // during this call.
    mediator.initTable(this);
    setLayout(new BorderLayout());
    new Insets(3, 3, 3, 3);
    _toolbar = new JToolBar(JToolBar.VERTICAL);
    _table = new JTable(getOutcomeModel());
    // Single selection keeps getSelectedRow() as the one row every button acts on.
    _table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	  // Turning this off keeps the column model, and with it the custom editor and renderer on
	  // column 2, from being rebuilt when the model fires a structure change; the model must have
	  // at least three columns.
	  _table.setAutoCreateColumnsFromModel(false);
	  _table.getColumnModel().getColumn(2).setCellEditor(new OutcomeTableCellEditor("rules"));
	  _table.getColumnModel().getColumn(2).setCellRenderer(new ButtonCellRenderer("rules"));
    _outcomeTableSC = new JScrollPane(_table);
      
    add(_outcomeTableSC, BorderLayout.CENTER);
    btnAdd = new JButton();
    setBtnAdd(btnAdd);
    getBtnAdd().setText(null);
    getBtnAdd().setIcon(ADD_OUTCOME);
    getBtnAdd().setToolTipText(RB.getString("rulesbuilder.Outcomepanel.Addtooltip.txt"));
    getBtnAdd().setPreferredSize(new Dimension(20, 5));
    getBtnAdd().addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // A blank outcome is handed to the dialog to fill in.
        OutcomeImpl o = new OutcomeImpl("");
        // The panel's window must be a Dialog, or this cast throws.
        OutcomeValueDialog addOutcomeDlg = new OutcomeValueDialog((Dialog)SwingUtilities.windowForComponent(OutcomePanel.this), false, getOutcomeModel(), -1);
        addOutcomeDlg.setOutcome(o);
        
        RuleDialog.showDialog(addOutcomeDlg);
        
        // A status of 1 from the dialog is taken as confirmation; any other status discards the
        // new outcome.
        if (addOutcomeDlg.getStatus() == 1) {
          String outcomeValue = addOutcomeDlg.getOutcome().getValue();
          // Whitespace-only input counts as blank, so a value of two spaces is refused with a
          // message.
          if(outcomeValue.trim().equalsIgnoreCase("")){
            JOptionPane.showConfirmDialog(SwingUtilities.windowForComponent(OutcomePanel.this), RB.getString("message.outcomepanel.cannotaddblank.txt"), RB.getString("label.outcomepanel.blankvalue.txt"), JOptionPane.DEFAULT_OPTION);
          }else {
          if (getOutcomeModel().hasElement(outcomeValue)) {
              JOptionPane.showConfirmDialog(SwingUtilities.windowForComponent(OutcomePanel.this), RB.getString("message.outcomepanel.valuealreadyexist.txt"), RB.getString("label.outcomepanel.valuealreadyexist.txt"), JOptionPane.DEFAULT_OPTION);
          } else {
              if (!getOutcomeModel().hasElement(outcomeValue)) {
                OutcomeImpl outcome = addOutcomeDlg.getOutcome();
                // A new outcome starts with status "No".
                outcome.setStatus("No");
                getOutcomeModel().addOutcome(outcome);
                // The first row is selected after adding.
                _table.addRowSelectionInterval(0,0);      
                      
              }
            }
          }
       }
      }
    });
      
    btnDelete = new JButton();
    setBtnDelete(btnDelete);
    getBtnDelete().setText(null);
    getBtnDelete().setIcon(DELETE_OUTCOME);
    getBtnDelete().setToolTipText(RB.getString("rulesbuilder.Outcomepanel.Deletetooltip.txt"));
    getBtnDelete().setPreferredSize(new Dimension(20, 5));
    getBtnDelete().setEnabled(false);
    getBtnDelete().addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        int answer = 0;
   
        int selected = _table.getSelectedRow();
        // An outcome is deleted only when a row is selected and its usage list is empty, after a
        // yes/no confirmation.
        if (selected >= 0 && ((OutcomeImpl)getOutcomeModel().getOutcome(_table.getSelectedRow())).getList().size() == 0) {
            answer = JOptionPane.showConfirmDialog(SwingUtilities.windowForComponent(OutcomePanel.this), RB.getString("message.outcomepanel.areyousure.txt"), RB.getString("label.outcomepanel.deletion.txt"), JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
            if(answer == JOptionPane.YES_OPTION) {
                getOutcomeModel().deleteOutcomeAt(selected);
                // After a deletion the same index is reselected, or the one before it when the
                // last row was removed: deleting row 3 of 4 leaves size 3, so row 2 is selected;
                // once one row or none is left, nothing is reselected.
                if(getOutcomeModel().getSize()>1) {
                    if(selected>=getOutcomeModel().getSize()) {
                        _table.addRowSelectionInterval(selected-1, selected-1);
                    }
                    else{
                        _table.addRowSelectionInterval(selected, selected);   
                    }
                 }         
            }
        } else {
          // The entries in the outcome's usage list are shown to explain why it stays, and the
          // dialog offers only an OK choice.
          JList outcomeList = new JList(((OutcomeImpl)getOutcomeModel().getOutcome(_table.getSelectedRow())).getList());
          JScrollPane pane = new JScrollPane(outcomeList);
          pane.setPreferredSize(new Dimension(150, 60));
          JPanel pnlConfirmation = new JPanel();
          pnlConfirmation.setLayout(new BoxLayout(pnlConfirmation, BoxLayout.PAGE_AXIS));
          JLabel label1 = new JLabel(RB.getString("message.outcomepanel.usedoutcomes.txt"));
          JLabel label4 = new JLabel(RB.getString("message.outcomepanel.cannotdeleteoutcomes.txt"));   
          pnlConfirmation.add(label1);
          pnlConfirmation.add(label4);
          pnlConfirmation.add(pane);
          answer = JOptionPane.showConfirmDialog((Dialog)SwingUtilities.windowForComponent(OutcomePanel.this), pnlConfirmation, RB.getString("label.outcomepanel.valueused.txt"), JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE);
        }
      }
    });
    
    
    btnEdit = new JButton();
    setBtnEdit(btnEdit);
    getBtnEdit().setEnabled(false);
    getBtnEdit().addActionListener(new ActionListener() {

	public void actionPerformed(ActionEvent e) {
    
         int selected = _table.getSelectedRow();
         // The selected outcome object itself is handed to the dialog, and its value is saved
         // first so that a rename can be detected and undone.
         OutcomeImpl o = (OutcomeImpl) getOutcomeModel().getOutcome(_table.getSelectedRow());
         String original =o.getValue();
         OutcomeValueDialog addOutcomeDlg = new OutcomeValueDialog((Dialog) SwingUtilities.windowForComponent (OutcomePanel.this),true, getOutcomeModel(),-1);
         addOutcomeDlg.setOutcome(o);
         RuleDialog.showDialog(addOutcomeDlg);
         String changedValue = addOutcomeDlg.getOutcome().getValue();
         // A confirmed value that already exists is refused unless it equals the original: with
         // outcomes A and B, renaming A to B warns, while keeping A passes.
         if (addOutcomeDlg.getStatus() == 1 && getOutcomeModel().hasElement(changedValue) && !original.equals(changedValue)) {
             	JOptionPane.showConfirmDialog(SwingUtilities.windowForComponent(OutcomePanel.this), RB.getString("message.outcomepanel.valuealreadyexist.txt"), RB.getString("label.outcomepanel.valuealreadyexist.txt"), JOptionPane.DEFAULT_OPTION);
             	// The dialog's outcome is set back to the original value, so the refused rename is
             	// not kept.
             	addOutcomeDlg.getOutcome().setValue(original);
                }
         
             else {
             // Only a confirmed dialog writes the value back to the model row.
             if (addOutcomeDlg.getStatus() == 1){
             o.setValue(addOutcomeDlg.getOutcome().getValue());
           	 getOutcomeModel().editOutcomeAt(o,_table.getSelectedRow());
         	}
         // The tree panel's traverse gets the old and current value, even when the dialog was not
         // confirmed, and the program editor is refreshed afterwards.
         String edited = o.getValue();
         _rulesBuilderUI.getRulesTreePanel().traverse(original,edited);
         _rulesBuilderUI.getRulesTreePanel().updateProgramEditor();
        
              // The edited row is reselected.
              _table.addRowSelectionInterval(selected, selected);
         
          }
       }
       
	});
    
	getBtnAdd().setText(null);
	getBtnEdit().setIcon(EDIT_OUTCOME);
	getBtnEdit().setToolTipText(RB.getString("rulesbuilder.Outcomepanel.Edittooltip.txt"));
	getBtnEdit().setSize(new Dimension(20, 5));
	_toolbar.setFloatable(false);
	_toolbar.setEnabled(false);
	_toolbar.add(getBtnAdd());
	_toolbar.add(getBtnEdit());
	_toolbar.add(getBtnDelete());
	_toolbar.setBorder(BorderFactory.createRaisedBevelBorder());
	_toolbar.setBorderPainted(true);
	add(_toolbar, BorderLayout.WEST);
      }

  /**
   * Builds a new toolbar holding a "..." button on every call; the renderer and the editor both
   * use it, so each painted or edited cell gets its own component.
   */
  public JComponent getButtonComp() {
        JToolBar cellToolbar = new JToolBar();
        cellToolbar.setFloatable(false);
        JButton cellButton = new JButton("...");
        cellButton.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          // With no selected row the click does nothing.
          if (_table.getSelectedRow() < 0) {
            return;
          } else {
            JList outcomeList = new JList(((OutcomeImpl)getOutcomeModel().getOutcome(_table.getSelectedRow())).getList());
            JScrollPane pane = new JScrollPane(outcomeList);
            pane.setPreferredSize(new Dimension(300, 90));
            JPanel panel1 = new JPanel(new BorderLayout());
            JPanel panel2 = new JPanel(new BorderLayout());
            panel1.add(new JLabel(RB.getString("label.outcomepanel.valuenotinuse.txt")), BorderLayout.CENTER);
            panel2.add(new JLabel(RB.getString("label.outcomepanel.valuebeingused.txt")), BorderLayout.NORTH);
            JPanel panel3 = new JPanel();
			panel3.add(pane);
            panel2.add(panel3,BorderLayout.SOUTH );
            // An empty usage list shows the not-in-use label; otherwise the dialog shows a label
            // plus the list of entries using the selected outcome.
            JOptionPane.showMessageDialog((Dialog) SwingUtilities.windowForComponent(OutcomePanel.this),
            (((OutcomeImpl)getOutcomeModel().getOutcome(_table.getSelectedRow())).getList().size() == 0 ? panel1 : panel2), RB.getString("label.usedvaluesoptionpane.title.txt"), JOptionPane.INFORMATION_MESSAGE);
          }
        }
      });
      cellButton.setBorder(BorderFactory.createLineBorder(Color.black));
      cellButton.setPreferredSize(new Dimension(20, 5));
      // Right-to-left orientation places the button at the right edge of the cell.
      cellToolbar.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
      cellToolbar.add(cellButton);
      return cellToolbar;
  }

  /**
   * Edits column 2: with any type other than "Value" the editor component is a fresh "..." button
   * toolbar, and the cell value is written to the model before the component is returned.
   */
  public class OutcomeTableCellEditor extends AbstractCellEditor implements TableCellEditor {
    JComponent component;
    String type;
    public OutcomeTableCellEditor(String type) {
      this.type = type;
    }

    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int rowIndex, int vColIndex) {
      table.getModel().setValueAt((String) value, rowIndex, vColIndex );
	    if (!type.equals("Value")) {
        component = getButtonComp();
      } else {
        ((JTextField)component).setText( (String)value );
      }
      component.setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
      component.setForeground(isSelected ? table.getSelectionForeground() : table.getForeground());
      return component;
    }
    /**
     * A text field yields its text; otherwise a new button component is returned as the value.
     */
    public Object getCellEditorValue() {
      if (component instanceof JTextField) {
        return ((JTextField)component).getText();
	    } else return getButtonComp();
    }
  }

    /**
     * Ignores the cell value and paints the "..." button in every row, using the table's selection
     * colours for selected rows.
     */
    class ButtonCellRenderer extends DefaultTableCellRenderer {
	  private String _name;
      public ButtonCellRenderer(String name) {
        _name = name;
      }

      public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        JComponent comp = getButtonComp();
        comp.setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
        comp.setForeground(isSelected ? table.getSelectionForeground() : table.getForeground());
	      return comp;
      }
    }

  /**
   * getIndexOf finds the row of the named outcome, and that single row is selected.
   */
  public void setSelected( String selectedOutcome )
  {
    _table.setRowSelectionInterval( getOutcomeModel().getIndexOf(selectedOutcome), getOutcomeModel().getIndexOf(selectedOutcome) );
  }

  public void clearSelection()
  {
    _table.clearSelection();
  }
  
  /**
   * Releases the mediator, model, table and child components; getTable() and getOutcomeModel()
   * return null afterwards.
   */
  public void dispose() {
    if(mediator != null) {
      mediator = null;
    }
    
    if(_toolbar != null) {
      _toolbar.removeAll();
      _toolbar = null;
    }
    
    if(getOutcomeModel() != null) {
      _outcomeModel = null;
    }
    if(_table != null) {
      _table = null;
    }
    if(_outcomeTableSC != null) {
      _outcomeTableSC.removeAll();
      _outcomeTableSC = null;
    }
    removeAll();
  }

  public OutcomeTableModel getOutcomeModel() {
    return _outcomeModel;
  }


  public JTable getTable() {
    return _table;
  }


  public JButton getBtnAdd() {
    return btnAdd;
  }


  public void setBtnAdd(JButton btnAdd) {
    this.btnAdd = btnAdd;
  }


  public JButton getBtnDelete() {
    return btnDelete;
  }


  public void setBtnDelete(JButton btnDelete) {
    this.btnDelete = btnDelete;
  }


  public JButton getBtnEdit() {
    return btnEdit;
  }


  public void setBtnEdit(JButton btnEdit) {
    this.btnEdit = btnEdit;
  }
  
  private void setTable(JTable table) {
    _table = table;
  }
  
}
