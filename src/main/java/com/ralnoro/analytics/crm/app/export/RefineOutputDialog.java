/*
 * This Swing dialog lets the user pick one input definition in an upper table and choose which of
 * its refinement nodes to include in a lower table. The upper table's single selection drives
 * everything below it: getNodeList returns the selected input's refinement list, the lower table
 * model reads rows from it on every call, and the label, buttons and description area are
 * refreshed after each change. Checkbox edits and the Select All and Deselect All buttons write
 * straight into the RefinementNodeDO objects reachable from _inputNodes, and
 * getUpdatedInputNodeList returns that same list.
 */
package com.ralnoro.analytics.crm.app.export;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.Const;
import com.ralnoro.analytics.crm.app.table.BooleanTableCell;
import com.ralnoro.analytics.crm.app.table.MATable;
import com.ralnoro.analytics.crm.app.table.TextCellRenderer;
import com.ralnoro.analytics.crm.app.utils.BaseDialog;
import com.ralnoro.analytics.crm.app.utils.DataObjectUtil;
import com.ralnoro.analytics.crm.flow.client.InputNodeDescriptorDO;
import com.ralnoro.analytics.crm.flow.client.RefinementNodeDO;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;

/**
 * Refine Output Dialog
 */
public class RefineOutputDialog extends BaseDialog {
  /**
   * The list of input data objects to edit.
   */
  private List/*<InputNodeDescriptorDO>*/ _inputNodes;

  /**
   * Shows _inputNodes by list position; its one selected row decides which input's nodes the node
   * table displays.
   */
  private MATable _inputTable;
  /**
   * Has no fixed data of its own: its rows are whatever getNodeList returns for the currently
   * selected input, so its contents change whenever the input selection changes.
   */
  private MATable _nodeTable;

  /**
   * Created with no text; the text is set only in inputSelectionChanged, where it is built from
   * the selected input's name.
   */
  private JLabel _diagramNodesLabel;
  /**
   * Read-only area showing the description of the selected node row, or empty text when no row is
   * selected.
   */
  private JTextArea _descField;
  
  /**
   * Enabled states are recomputed by updateControlStates after every change to the nodes' selected
   * flags.
   */
  private JButton _selectAllButton;
  private JButton _deselectAllButton;
  
  /**
   * Table 1 (displaying the Input Definitions) column names.
   */
  private static final String[] TBL1_COL_NAMES = {
    AppResources.getResource("RefineOutputDialog.tbl1.nameCol.txt"), //$NON-NLS-1$
    AppResources.getResource("RefineOutputDialog.tbl1.descCol.txt")  //$NON-NLS-1$
  };
  
  /**
   * Table 1 column widths.
   */
  private static final int[] TBL1_COL_WIDTHS = {
    150,
    250
  };
    
  /**
   * Table 1 array indexes.
   */
  private static final int TBL1_NAME_COL = 0;
  /**
   * These indexes must match the order of TBL1_COL_NAMES and TBL1_COL_WIDTHS, because the column
   * model uses each array position as the column's model index.
   */
  private static final int TBL1_DESC_COL = 1;

  /**
   * Table 2 (displaying the Refinement Nodes) column names.
   */
  private static final String[] TBL2_COL_NAMES = {
    AppResources.getResource("RefineOutputDialog.tbl2.includeCol.txt"), //$NON-NLS-1$
    AppResources.getResource("RefineOutputDialog.tbl2.nameCol.txt"), //$NON-NLS-1$
    AppResources.getResource("RefineOutputDialog.tbl2.subjectCol.txt"), //$NON-NLS-1$
    AppResources.getResource("RefineOutputDialog.tbl2.typeCol.txt"), //$NON-NLS-1$
    AppResources.getResource("RefineOutputDialog.tbl2.upstreamCol.txt") //$NON-NLS-1$
  };
  
  /**
   * Table 2 column widths.
   */
  private static final int[] TBL2_COL_WIDTHS = {
    75,
    150,
    100,
    100,
     75
  };
    
  /**
   * Table 2 array indexes.
   */
  private static final int TBL2_INCLUDE_COL = 0;
  /**
   * As with table 1, these values are array positions into TBL2_COL_NAMES and TBL2_COL_WIDTHS and
   * double as model column indexes.
   */
  private static final int TBL2_NAME_COL = 1;
  private static final int TBL2_SUBJECT_COL = 2;
  private static final int TBL2_TYPE_COL = 3;
  private static final int TBL2_UPSTREAM_COL = 4;

  /**
   * Class constructor.
   */
  public RefineOutputDialog(Frame owner, List inputNodes) {
    super(owner);
  
    // The stored list is the one the dialog edits in place and hands back from
    // getUpdatedInputNodeList.
    _inputNodes = DataObjectUtil.copyDataObjectList(inputNodes);
    
    // init must run after _inputNodes is assigned, because building the tables and selecting row 0
    // read that list.
    init();
  }

  /**
   * @return The updated list of input nodes.
   */  
  public List getUpdatedInputNodeList() {
    // Returns the list object the tables edited in place, not a newly built list.
    return _inputNodes;
  }
  
  /** 
   *  Update the control states whenever there are data changes in the table. 
   */
  protected void updateControlStates() {
    // Each button is enabled only if at least one node is in the state it would change: with three
    // nodes and one checked both are enabled, with all checked only Deselect All is, and an empty
    // node list leaves both disabled.
    boolean selectAllEnabled = false;
    boolean deselectAllEnabled = false;
    
    for (Iterator iter = this.getNodeList().iterator(); iter.hasNext(); ) {
      RefinementNodeDO node = (RefinementNodeDO) iter.next();
      if (node.isSelected()) {
        deselectAllEnabled = true;
      } else {
        selectAllEnabled = true;
      }
    }
    
    _selectAllButton.setEnabled(selectAllEnabled);
    _deselectAllButton.setEnabled(deselectAllEnabled);
    
  } // end updateControlStates()
  
  /**
   * The panels are built before row 0 is selected, because that selection fires
   * inputSelectionChanged, which uses the label, node table and buttons.
   */
  private void init() {
    JPanel mainPanel = new JPanel(new BorderLayout());
    mainPanel.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
    getContentPane().add(mainPanel, BorderLayout.CENTER);
    
    mainPanel.add(createCenterPanel(), BorderLayout.CENTER);
    mainPanel.add(createButtonPanel(), BorderLayout.SOUTH);

    // by default, select row 1 in the top table (if any)
    if (!_inputNodes.isEmpty()) {
      // Selecting row 0 fires the input table's listener, so the label, node table and buttons
      // reflect the first input as soon as the dialog opens.
      _inputTable.getSelectionModel().setSelectionInterval(0, 0);
    }
    
    // Still needed when _inputNodes is empty: no selection event fires then, so without this call
    // the buttons would keep their default enabled state.
    updateControlStates();
    
  } // end init()

  /**
   * Lays out one column of label, table, label, table, label and description rows spanning two
   * grid columns, with the two bulk buttons on the last row. Extra height is split among the input
   * table, node table and description in the ratio 0.3, 0.5 and 0.2.
   */
  private JPanel createCenterPanel() {
    JPanel panel = new JPanel(new GridBagLayout());

    GridBagConstraints gc = new GridBagConstraints();
    gc.anchor = GridBagConstraints.WEST;
    
    JLabel inputNodesLabel = new JLabel(AppResources.getResource("RefineOutputDialog.inputNodesLabel.txt"));
    // weightx stays 1.0 until the Deselect All button resets it, so the Select All cell takes the
    // spare width and its EAST anchor pushes it against Deselect All.
    gc.weightx = 1.0d;
    gc.gridwidth = 2;
    gc.insets = new Insets(0, 2, 2, 0);
    panel.add(inputNodesLabel, gc);

    JScrollPane inputScrollPane = new JScrollPane(createInputTable());
    inputScrollPane.setPreferredSize(new Dimension(500, 100));
    // Minimum equals preferred so GridBagLayout does not collapse the scroll pane when the dialog
    // is made smaller than its preferred size.
    inputScrollPane.setMinimumSize(inputScrollPane.getPreferredSize());
    
    gc.gridy = 1;
    gc.weighty = 0.3d;
    gc.fill = GridBagConstraints.BOTH;
    gc.insets = new Insets(0, 0, 10, 0);
    panel.add(inputScrollPane, gc);
    
    _diagramNodesLabel = new JLabel();
    gc.gridy = 2;
    gc.weighty = 0.0d;
    gc.fill = GridBagConstraints.NONE;
    gc.insets = new Insets(0, 2, 2, 0);
    panel.add(_diagramNodesLabel, gc);

    JScrollPane diagramScrollPane = new JScrollPane(createNodeTable());
    diagramScrollPane.setPreferredSize(new Dimension(500, 200));
    diagramScrollPane.setMinimumSize(diagramScrollPane.getPreferredSize());

    gc.gridy = 3;
    gc.weighty = 0.5d;
    gc.fill = GridBagConstraints.BOTH;
    gc.insets = new Insets(0, 0, 10, 0);
    panel.add(diagramScrollPane, gc);
    

    JLabel descriptionLabel = new JLabel(AppResources.getResource("RefineOutputDialog.descriptionLabel.txt"));
    gc.gridy = 4;
    gc.weighty = 0.0d;
    gc.fill = GridBagConstraints.NONE;
    gc.insets = new Insets(0, 2, 2, 0);
    panel.add(descriptionLabel, gc);
    
    _descField = new JTextArea();
    _descField.setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 2));
    // Non-opaque, so the panel's background shows through and the read-only area looks like a
    // label rather than an input field.
    _descField.setOpaque(false);
    _descField.setLineWrap(true);
    _descField.setWrapStyleWord(true);
    _descField.setEditable(false);
    // Borrows a text field's font so the description matches the dialog's other text controls.
    _descField.setFont(new JTextField().getFont());
    JScrollPane descScrollPane = new JScrollPane(_descField);
    descScrollPane.setPreferredSize(new Dimension(500, 50));
    descScrollPane.setMinimumSize(descScrollPane.getPreferredSize());
    gc.gridy = 5;
    gc.weighty = 0.2d;
    gc.fill = GridBagConstraints.BOTH;
    gc.insets = new Insets(0, 0, 10, 0);
    panel.add(descScrollPane, gc);
        
    
    _selectAllButton = new JButton(AppResources.getResource("RefineOutputDialog.selectAllButton.txt"));
    _selectAllButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        updateAllNodes(true);
      }
    });
    gc.gridy = 6;
    gc.weighty = 0.0d;
    // The button row drops back to one grid column per button; the right inset adds the standard
    // gap between the two buttons.
    gc.gridwidth = 1;
    gc.anchor = GridBagConstraints.EAST;
    gc.fill = GridBagConstraints.NONE;
    gc.insets = new Insets(0, 0, 5, Const.BUTTON_GAP);
    panel.add(_selectAllButton, gc);
    
    _deselectAllButton = new JButton(AppResources.getResource("RefineOutputDialog.deselectAllButton.txt"));
    _deselectAllButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        updateAllNodes(false);
      }
    });
    // Placed in column 1 with no horizontal weight, so it keeps its preferred width at the right
    // edge.
    gc.gridx = 1;
    gc.weightx = 0.0d;
    gc.insets = new Insets(0, 0, 5, 0);
    panel.add(_deselectAllButton, gc);    
    
    return panel;
  } // end createCenterPanel()

  /**
   * @return the Main Dialog Button Panel
   */
  private JPanel createButtonPanel() {
    JPanel buttonPanel = new JPanel();
    buttonPanel.setBorder(BorderFactory.createEmptyBorder(20, 0, 0, 0));
    buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
    buttonPanel.add(Box.createHorizontalGlue());

    buttonPanel.add(createOKButton());
    buttonPanel.add(Box.createHorizontalStrut(Const.BUTTON_GAP));
    buttonPanel.add(createCancelButton());
    buttonPanel.add(Box.createHorizontalStrut(Const.BUTTON_GAP));
    // The string is the help topic key passed to the base dialog's help button.
    buttonPanel.add(createHelpButton("maug_refine_output")); //$NON-NLS-1$
    
    return buttonPanel;
  }

  private JComponent createInputTable() {
    // create and return input nodes table
    _inputTable = new MATable(new InputTableModel(), new InputTableColumnModel());
    _inputTable.setRowSelectionAllowed(true);
    _inputTable.setColumnSelectionAllowed(false);
    // Single selection guarantees getSelectedRow identifies exactly one input, which getNodeList
    // relies on.
    _inputTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    _inputTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
      public void valueChanged(ListSelectionEvent e) {
        inputSelectionChanged();
      }
    });

    return _inputTable;    
  }
  
  private JComponent createNodeTable() {
    // create and return diagram nodes table
    _nodeTable = new MATable(new NodeTableModel(), new NodeTableColumnModel());
    _nodeTable.setRowSelectionAllowed(true);
    _nodeTable.setColumnSelectionAllowed(false);
    // Standard JTable client property: an in-progress checkbox edit is ended when the table loses
    // focus, so the edit is not left pending when another control is clicked.
    _nodeTable.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE); // $NON-NLS-1$
    // A keystroke that starts editing hands focus to the checkbox editor.
    _nodeTable.setSurrendersFocusOnKeystroke(true);
    _nodeTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    _nodeTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
      public void valueChanged(ListSelectionEvent e) {
        nodeSelectionChanged();
      }
    });
    
    return _nodeTable;
  }
  
  /**
   * @return the select input definition from the table; null if no input row is selected
   */  
  private InputNodeDescriptorDO getSelectedInput() {
    InputNodeDescriptorDO rval = null;
    int selRow = _inputTable.getSelectedRow();
    if (selRow >= 0) {
      // The view row passes through convertMARowIndexToMAModel before indexing _inputNodes, since
      // the list is indexed by model position.
      rval = (InputNodeDescriptorDO) _inputNodes.get(_inputTable.convertMARowIndexToMAModel(selRow));
    }
    
    return rval;
  }
  
  /**
   * @return the list of doc nodes displayed in the 2nd table
   */  
  private List getNodeList() {
    // Never returns null: with no selected input or a null refinement list it returns an empty
    // list, otherwise the input's own list, so changes made through it reach the data objects.
    List rval = new ArrayList();
    InputNodeDescriptorDO input = getSelectedInput();
    if (input != null) {
      List nodeList = input.getRefinementNodeList();
      if (nodeList != null) {
        rval = nodeList;
      }
    }
    
    return rval;
  }
  
  private void inputSelectionChanged() {
    // update the label indicating the source for the all the diagram doc nodes
    String key = ""; // $NON-NLS-1$
    InputNodeDescriptorDO input = getSelectedInput();
    if (input != null) {
      key = input.getNodeName();
    }
    // The selected input's name, or an empty string when none is selected, fills the format
    // resource's single argument.
    _diagramNodesLabel.setText(AppResources.getResource("RefineOutputDialog.diagramNodesLabel.fmt", new Object[] {key}));

    // update the main table's state
    _nodeTable.refreshTable();
    updateControlStates();
    
  } // end inputSelectionChanged()
    
  private void nodeSelectionChanged() {
    String desc = ""; //$NON-NLS-1$
    int selRow = _nodeTable.getSelectedRow();
    if (selRow >= 0) {
      // Uses the same view-to-model conversion as getSelectedInput, but indexes the current
      // input's node list.
      RefinementNodeDO node = (RefinementNodeDO) getNodeList().get(_nodeTable.convertMARowIndexToMAModel(selRow));
      desc = node.getNodeDescription();
    }
    _descField.setText(desc);
  }

  private void updateAllNodes(boolean selected) {
    // The selected row is saved before refreshing, then selected again afterwards, so the user's
    // current row stays highlighted after the bulk change.
    int selRow = _nodeTable.getSelectedRow();
    for (Iterator iter = this.getNodeList().iterator(); iter.hasNext(); ) {
      RefinementNodeDO node = (RefinementNodeDO) iter.next();
      node.setSelected(selected);
    }
    _nodeTable.refreshTable();
    
    _nodeTable.getSelectionModel().setSelectionInterval(selRow, selRow);
    updateControlStates();
  }
  
  /**
   * Read-only model whose rows are the entries of _inputNodes in list order.
   */
  private class InputTableModel extends AbstractTableModel {
    /**
     * @return the # of cols for this table
     */
    public int getColumnCount() {
      return TBL1_COL_NAMES.length;
    }
    
    public String getColumnName(int column) {
      return TBL1_COL_NAMES[column];
    }
    
    /**
     * @return get # of rows of data in the table
     */
    public int getRowCount() {
      return _inputNodes.size();
    }
    
    /**
     * @return true if the cell defined by row and col can be edited
     */
    public boolean isCellEditable(int rowIndex, int columnIndex) {
      return false;
    }
    
    /**
     * @return the value for the cell defined by row and col
     */
    public Object getValueAt(int row, int col) {
      Object rval = null;
      InputNodeDescriptorDO data = (InputNodeDescriptorDO) _inputNodes.get(row);

      // Any column index other than the two defined ones yields null.
      switch (col) {
        case TBL1_NAME_COL:
          rval = data.getNodeName();
          break;
        case TBL1_DESC_COL:
          rval = data.getDescription();
          break;
      }
      
      return rval;
    } // end (Object getValueAt(int,int)
  } // end InputTableModel
  
  /**
   * Column model for the table displaying input definitions.
   */
  private class InputTableColumnModel extends DefaultTableColumnModel {
    /**
     * Column i is bound to model index i, so the TBL1 constants pick both the header text and the
     * width for each column.
     */
    public InputTableColumnModel() {
      for (int i = 0; i < TBL1_COL_NAMES.length; i++) {
        TableColumn col = new TableColumn(i);
        col.setHeaderValue(TBL1_COL_NAMES[i]);
        col.setIdentifier(TBL1_COL_NAMES[i]);
        col.setPreferredWidth(TBL1_COL_WIDTHS[i]);
        col.setCellRenderer(new TextCellRenderer());
        addColumn(col);
      }
    }
  } // end InputTableColumnModel    

  /**
   * Row count and values are recomputed from getNodeList on every call, so the same model follows
   * the input selection without being replaced.
   */
  private class NodeTableModel extends AbstractTableModel {
    /**
     * @return the # of cols for this table
     */
    public int getColumnCount() {
      return TBL2_COL_NAMES.length;
    }
    
    public String getColumnName(int column) {
      return TBL2_COL_NAMES[column];
    }
    
    /**
     * @return get # of rows of data in the table
     */
    public int getRowCount() {
      return getNodeList().size();
    }
    
    /**
     * @return true if the cell defined by row and col can be edited
     */
    public boolean isCellEditable(int rowIndex, int columnIndex) {
      // Only the include checkbox column is editable, which is why setValueAt accepts no other
      // column.
      return (columnIndex == TBL2_INCLUDE_COL);
    }
    
    /**
     * @return the value for the cell defined by row and col
     */
    public Object getValueAt(int row, int col) {
      Object rval = null;
      RefinementNodeDO data = (RefinementNodeDO) getNodeList().get(row);

      switch (col) {
        case TBL2_INCLUDE_COL:
          // Wraps the flag in a Boolean for the checkbox renderer and editor in this column.
          rval = new Boolean(data.isSelected());
          break;
        case TBL2_NAME_COL:
          rval = data.getNodeName();
          break;
        case TBL2_SUBJECT_COL:
          rval = AppHelper.getSubjectLabel(data.getSubjectID());
          break;
        case TBL2_TYPE_COL:
          rval = AppHelper.getNodeTypeLabel(data.getNodeType());
          break;
        case TBL2_UPSTREAM_COL:
          // Upstream nodes show the shared yes value and all others the shared no value.
          rval = data.isUpstream() ? Const.YES_VALUE : Const.NO_VALUE;
          break;
      }
      
      return rval;
    } // end (Object getValueAt(int,int)
    
    /**
     * Set the value for the specified cell.
     */
    public void setValueAt(Object aValue, int row, int col) {
      // The new checkbox value is written straight into the node, then the buttons are recomputed:
      // for example, unchecking the last checked node disables Deselect All.
      if (col == TBL2_INCLUDE_COL) {
        RefinementNodeDO data = (RefinementNodeDO) getNodeList().get(row);
        data.setSelected(((Boolean)aValue).booleanValue());
        updateControlStates();
      } else {
        throw new IllegalArgumentException("Attempted to set value on invalid column."); //$NON-NLS-1$
      }
    
    }    
  } // end NodeTableModel
  
  /**
   * Column model for the table displaying refinement nodes.
   */
  private class NodeTableColumnModel extends DefaultTableColumnModel {
    /**
     * The include column gets a BooleanTableCell as both renderer and editor so it shows and edits
     * as a checkbox; every other column is rendered as text.
     */
    public NodeTableColumnModel() {
      for (int i = 0; i < TBL2_COL_NAMES.length; i++) {
        TableColumn col = new TableColumn(i);
        if (i == TBL2_INCLUDE_COL) {
          col.setCellRenderer(new BooleanTableCell(true));
          col.setCellEditor(new BooleanTableCell(true));
        } else {
          col.setCellRenderer(new TextCellRenderer());
        }
        
        col.setHeaderValue(TBL2_COL_NAMES[i]);
        col.setIdentifier(TBL2_COL_NAMES[i]);
        col.setPreferredWidth(TBL2_COL_WIDTHS[i]);
        addColumn(col);
      }
    }
  } // end NodeTableColumnModel    
    
}
