/*
 * Edits a prioritize node in a Swing dialog: a top panel holds the name, description and
 * node-level sort criteria, and a table lists one line item per input cell with its output limit,
 * name, code and counts. dataChanged copies the node's PrioritizeNodeDataDO into the controls and
 * saveData copies them back. The table model's row objects are the line items themselves, so cell
 * edits and the limit dialog change them in place. An optional remainder row is kept as the last
 * data row so that the index checks and move-button limits hold. Any button-panel action renumbers
 * priorities and clears stale output counts.
 */
package com.ralnoro.analytics.crm.app.diagram;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.MAApp;
import com.ralnoro.analytics.crm.app.table.ButtonCellEditor;
import com.ralnoro.analytics.crm.app.table.MATable;
import com.ralnoro.analytics.crm.app.table.MutableTableModel;
import com.ralnoro.analytics.crm.app.table.MutableTablePanel;
import com.ralnoro.analytics.crm.app.table.TableButtonPanel;
import com.ralnoro.analytics.crm.app.table.TextCellEditor;
import com.ralnoro.analytics.crm.app.table.TextCellRenderer;
import com.ralnoro.analytics.crm.app.table.TotalRowTableModel;
import com.ralnoro.analytics.crm.app.utils.AppUtil;
import com.ralnoro.analytics.crm.app.utils.Message;
import com.ralnoro.analytics.crm.app.utils.TextAreaPanel;
import com.ralnoro.analytics.crm.flow.client.FlowInterface;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.client.PrioritizeNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.PrioritizeNodeLineItemDO;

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

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;

public class PrioritizeNodeDialog extends NodeDialog
{
   /**
    * Disabled while the node is running; clicking it calls doRefresh(true).
    */
   private RefreshNodeButton _updateCountsButton;
   private MATable _lineItemTable;
   private LineItemTableModel _tableModel;
   private JTextField _nameField;
   private LastRunOnPanel _lastRunPanel;
   private TotalCountPanel _totalCountPanel;
   private JCheckBox _availableForLinkingCheckBox;
   private JCheckBox _remainderRowCheckBox;
   private TextAreaPanel _descField;
   private SortCriteriaPanel _sortByPanel;

   /**
    * Shown both as the remainder row's output cell name and in its priority column, in place of
    * the 9999 it stores.
    */
   private final String REMAINDER_LABEL = AppResources.getResource("PrioritizeNodeDialog.remainderValue.txt");

   /**
    * Resource keys, not display text: they are looked up for the headers, used as column
    * identifiers and passed to addColumnGroup, so the group definitions match columns by these
    * same keys.
    */
   private static final String[] TBL_COL_NAMES = {"PrioritizeNodeDialog.priorityCol.txt",
                                                  "PrioritizeNodeDialog.inputNameCol.txt", "PrioritizeNodeDialog.inputCountCol.txt", 
                                                  "PrioritizeNodeDialog.outputLimitCol.txt", "PrioritizeNodeDialog.outputNameCol.txt",
                                                  "PrioritizeNodeDialog.outputCellCodeCol.txt", "PrioritizeNodeDialog.outputCountCol.txt"};
   
   /**
    * Preferred widths, matched to TBL_COL_NAMES by index.
    */
   private static final int [] TBL_COL_WIDTHS = {125, 125, 100, 100, 125, 125, 100};

   /**
    * Model column indexes into TBL_COL_NAMES and TBL_COL_WIDTHS; the model, renderers and
    * editability checks all switch on them.
    */
   private static final int PRIORITY_COL = 0;
   private static final int INPUT_NAME_COL = 1;
   private static final int INPUT_COUNT_COL = 2;
   private static final int OUTPUT_LIMIT_COL = 3;
   private static final int OUTPUT_NAME_COL = 4;
   private static final int OUTPUT_CODE_COL = 5;
   private static final int OUTPUT_COUNT_COL = 6;
   

   public PrioritizeNodeDialog(Frame owner, FlowInterface flow,
                          NodeDataDO nodeData)
   {
      super(owner, flow, nodeData);

      // dataChanged dereferences the controls assigned in createContentPanel and
      // createLeftButtons, so those must already exist, which is why it follows initDialog.
      initDialog("maug_prioritize_prop");
      
      dataChanged();
   }

   /**
    * Blocks editing while the server runs the node; the refresh button is disabled too, through
    * setButtonText.
    */
   public void setWaitingState(boolean waiting)
   {
      _updateCountsButton.setButtonText(waiting);
      _lineItemTable.setEnabled(!waiting);
      _nameField.setEnabled(!waiting);
      _descField.setEnabled(!waiting);
      _sortByPanel.setEnabled(!waiting);
      
      super.setWaitingState(waiting);      
   }
   
   protected void saveData()
   {
      // The line items written here are the table's own row objects, including any remainder row,
      // in their current table order.
      PrioritizeNodeDataDO data = getPrioritizeData();
      data.setLineItems(getLineItems());
      data.setNodeName(_nameField.getText());
      data.setNodeDescription(_descField.getText());
      data.setSortByList(_sortByPanel.getSortByList());
      data.setOutputCellsAvailableForLinking(_availableForLinkingCheckBox.isSelected());
      data.setCreateRemainderOutput(_remainderRowCheckBox.isSelected());      
   }

   protected void dataChanged()
   {
      PrioritizeNodeDataDO data = getPrioritizeData();
      
      _nameField.setText(data.getNodeName());
      _descField.setText(data.getNodeDescription());
      _lastRunPanel.setLastRunDate(data.getLastRunOn());
      _totalCountPanel.setTotalCount(data.getTotalCount());
      _totalCountPanel.setSubjectId(data.getSubjectID());
      _remainderRowCheckBox.setSelected(data.isCreateRemainderOutput());
      _availableForLinkingCheckBox.setSelected(data.isOutputCellsAvailableForLinking());
      
      // A null sort list is replaced by an empty one so the panel always gets a list.
      if (data.getSortByList() == null)
         _sortByPanel.setSortByList(new ArrayList<>());
      else
         _sortByPanel.setSortByList(data.getSortByList());

      // Reordering first makes the remainder row the last data row, which isRemainderCountRow and
      // the move-button limits rely on.
      _tableModel.setRowData(moveRemainderRowLast(data.getLineItems()));
      _tableModel.refreshTotals();      
      // Also runs after every cell edit, through setColumnValue.
      updateControlStates();
   }

   protected void updateControlStates()
   {
      // Node-level sort criteria need a subject, so the panel is disabled until one is defined.
      _sortByPanel.setEnabled(!isSubjectUndefined());
   }

   protected boolean validateData()
   {
      boolean valid = super.validateData();
      
      // Line items are checked only when the base checks pass, and the first failure shows its own
      // message.
      if (valid)
         valid = validateLineItems(true);
      
      return (valid);
   }
   
   private List getLineItems()
   {
      // Reads from the source model, so the order is the model's row order and not a sorted view.
      return ((MutableTableModel)_lineItemTable.getSourceModel()).getAllRows();
   }

   // Build a new List with remainder as last entry
   private List moveRemainderRowLast(List list)
   {
      // Keeps every non-remainder item in its order and appends the remainder after them. For
      // example [A, R, B] becomes [A, B, R]. A null input gives an empty list, and if several rows
      // were flagged only the last flagged one is kept.
      List rval = new ArrayList();
      PrioritizeNodeLineItemDO remainderItem = null;
      PrioritizeNodeLineItemDO data;
      Iterator iter;

      if (list != null)
      {
         iter = list.iterator();
         while (iter.hasNext())
         {
            data = (PrioritizeNodeLineItemDO)iter.next();
            
            if (data.getIsRemainderRow())
               remainderItem = data;
            else
               rval.add(data);
         }
         
         if (remainderItem != null)
            rval.add(remainderItem);
      }
      
      return (rval);
   }

   private void editLimit(ButtonCellEditor editor, PrioritizeNodeLineItemDO lineItem)
   {
      long limit;
      
      // The dialog is seeded with whichever limit is active: the percent when isPercents is set,
      // otherwise the count.
      if (lineItem.isPercents())
         limit = lineItem.getOutputCellRequiredPercent();
      else
         limit = lineItem.getOutputCellRequiredCount();
      
      SortLimitCriteriaDialog dialog = new SortLimitCriteriaDialog(this, lineItem.getOutputCellSortByList(), limit, lineItem.isPercents(),
                                                                   getSubjectId(), lineItem.getInputCellName());
      
      if (AppHelper.showDialog(dialog))
      { 
         long newLimit = dialog.getUpdatedLimit();
         List sortByList;
         
         // A negative result means the user cleared the limit. Otherwise exactly one of percent
         // and count holds the value and the other is set to -1, so getColumnValue shows a blank
         // for the unused one.
         if (newLimit >= 0)
         {
            if (dialog.isPercentSelected())
            {
               lineItem.setPercents(true);
               // The percent is stored as an int, so the long from the dialog is narrowed here.
               lineItem.setOutputCellRequiredPercent((int)newLimit);
               lineItem.setOutputCellRequiredCount(-1);
            }
            else
            {
               lineItem.setPercents(false);
               lineItem.setOutputCellRequiredPercent(-1);
               lineItem.setOutputCellRequiredCount(newLimit);
            }
         }
         else
         {
            // No limit set
            lineItem.setPercents(false);
            lineItem.setOutputCellRequiredPercent(-1);
            lineItem.setOutputCellRequiredCount(-1);
         }

         sortByList = dialog.getUpdatedSortByList();
         // An empty sort list is stored as null rather than as an empty list.
         if (!AppUtil.isEmpty(sortByList))
            lineItem.setOutputCellSortByList(sortByList);
         else
            lineItem.setOutputCellSortByList(null);
         
         // Stopping commits the edit so the table repaints the new limit. Cancelling on a
         // dismissed dialog leaves the item unchanged.
         editor.stopCellEditing();
      }
      else
         editor.cancelCellEditing();
   }

   private boolean validateLineItems(boolean showMsg)
   {
      // An empty table passes. Otherwise checking stops at the first bad item, so at most one
      // message is shown.
      boolean rval = true;
      List lineItems = getLineItems();
      Iterator iter = lineItems.iterator();
      PrioritizeNodeLineItemDO item;
      String outputCellName;
      String cellCode;
      
      while (iter.hasNext())
      {
         item = (PrioritizeNodeLineItemDO)iter.next();

         // Output cell name is required
         outputCellName = item.getOutputCellName();
         if (AppUtil.isEmpty(outputCellName))
         {
            if (showMsg)
               Message.showMessage(this, "PrioritizeNodeDialog.missingOutputCell.txt");
            
            rval = false;
            break;
         }

         // Cell codes are only checked when they are editable
         if (!AppHelper.isCellCodeEditable())
            continue;
         
         // Ensure not empty unless cell codes are generated automatically
         cellCode = item.getOutputCellCode();
         // A blank code is allowed only when the business context generates cell codes
         // automatically.
         if (!MAApp.getInstance().getMAUser().getBusinessContext().isAutoGenerateCellCodes() &&
             AppUtil.isEmpty(cellCode))
         {
            if (showMsg)
               Message.showMessage(this, "PrioritizeNodeDialog.missingOutputCellCode.txt");
            
            rval = false;
            break;
         }
         
         // Make sure the code is in a valid format
         if (!AppUtil.isEmpty(cellCode) && !AppHelper.validateCode(cellCode))
         {
            if (showMsg)
               Message.showMessage(this, "PrioritizeNodeDialog.badOutputCellCode.fmt", new Object[] {cellCode});
            
            rval = false;
            break;
         }
      }
      
      return (rval);
   }

   private PrioritizeNodeDataDO getPrioritizeData()
   {
      return ((PrioritizeNodeDataDO)getNodeData());
   }

   protected JPanel createContentPanel()
   {
      JPanel mainPanel = new JPanel(new BorderLayout());

      mainPanel.add(createTopPanel(), BorderLayout.NORTH);
      mainPanel.add(createTablePanel(), BorderLayout.CENTER);
      
      return (mainPanel);
   }

   private JPanel createTopPanel()
   {
      JPanel panel = new JPanel(new GridBagLayout());
      GridBagConstraints gc = new GridBagConstraints();
      
      // Name
      JLabel nameLabel = new JLabel(AppResources.getResource("PrioritizeNodeDialog.nameLabel.txt"));
      gc.anchor = GridBagConstraints.WEST;
      gc.insets = new Insets(0, 0, 6, 5);
      panel.add(nameLabel, gc);

      _nameField = new JTextField(20);
      gc.gridx = 1;
      gc.weightx = 1.;
      gc.fill = GridBagConstraints.HORIZONTAL;
      gc.insets = new Insets(0, 0, 6, 0);
      panel.add(_nameField, gc);

      // Description
      JLabel descLbl = new JLabel(AppResources.getResource("PrioritizeNodeDialog.descLabel.txt"));
      gc.gridx = 0;
      gc.gridy = 1;
      gc.weightx = 0;
      gc.anchor = GridBagConstraints.NORTHWEST;
      gc.insets = new Insets(0, 0, 6, 5);
      panel.add(descLbl, gc);

      _descField = new TextAreaPanel("");
      gc.gridx = 1;
      gc.weightx = 1;
      gc.fill = GridBagConstraints.HORIZONTAL;
      gc.insets = new Insets(0, 0, 6, 0);
      panel.add(_descField, gc);

      // Sort By Criteria
      JLabel sortByLabel = new JLabel(SortCriteriaPanel.SORT_BY_LABEL);
      gc.gridx = 0;
      gc.gridy = 2;
      gc.weightx = 0;
      gc.fill = GridBagConstraints.NONE;
      gc.insets = new Insets(0, 0, 12, 5);
      panel.add(sortByLabel, gc);

      _sortByPanel = new SortCriteriaPanel(this);
      
      // A real subject id is passed to the sort panel only when it differs from the not-defined
      // marker. Otherwise the panel keeps no subject.
      String subjectId = getNodeData().getSubjectID();
      if (!subjectId.equals("sAsSubjectNotDefined"))
         _sortByPanel.setSubjectId(subjectId);
      
      gc.gridx = 1;
      gc.weightx = 1;
      gc.insets = new Insets(0, 0, 12, 0);
      panel.add(_sortByPanel, gc);
      
      return (panel);
   }

   private JPanel createTablePanel()
   {
      JPanel panel = new JPanel(new GridBagLayout());
      GridBagConstraints gc = new GridBagConstraints();
      
      _tableModel = new LineItemTableModel();
      _lineItemTable = new MATable(_tableModel, new LineItemTableColumnModel());
      // Sorting is off because row order is the priority order that the move buttons edit.
      _lineItemTable.setAllowSort(false);
      // Single-row selection is what the move buttons and LimitCellEditor read through
      // getSelectedRow.
      _lineItemTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      _lineItemTable.setColumnSelectionAllowed(false);
      _lineItemTable.setRowSelectionAllowed(true);
      _lineItemTable.setRowHeight(20);
      
      _lineItemTable.addColumnGroup(AppResources.getResource("PrioritizeNodeDialog.inputColGroup.txt"), 
                                    new String[] {TBL_COL_NAMES[INPUT_NAME_COL], TBL_COL_NAMES[INPUT_COUNT_COL]});
      _lineItemTable.addColumnGroup(AppResources.getResource("PrioritizeNodeDialog.outputColGroup.txt"), 
                                    new String[] {TBL_COL_NAMES[OUTPUT_LIMIT_COL], TBL_COL_NAMES[OUTPUT_NAME_COL],
                                    TBL_COL_NAMES[OUTPUT_CODE_COL], TBL_COL_NAMES[OUTPUT_COUNT_COL]});
      
      TableButtonPanel buttonPanel = new CustomButtonPanel(_lineItemTable);
      // After any button-panel action, priorities are renumbered in row order and output counts
      // are cleared, since they no longer match the changed order.
      buttonPanel.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent evt)
         {
            resetPriorities();
            resetOutputCounts();
         }
      });
      
      MutableTablePanel tablePanel = new MutableTablePanel(_lineItemTable, buttonPanel);
      tablePanel.setTableLabel(AppResources.getResource("PrioritizeNodeDialog.prioritizeLabel.txt"));
      tablePanel.setPreferredSize(new Dimension(600, 200));
      gc.anchor = GridBagConstraints.WEST;
      gc.weightx = 1;
      gc.weighty = 1;
      gc.fill = GridBagConstraints.BOTH;
      gc.insets = new Insets(0, 0, 12, 0);
      panel.add(tablePanel, gc);

      _remainderRowCheckBox = new JCheckBox(AppResources.getResource("PrioritizeNodeDialog.remainder.checkbox.label"));
      _remainderRowCheckBox.setBorder(null);
      // Checking adds a remainder row and unchecking removes it, so the row always follows the
      // checkbox.
      _remainderRowCheckBox.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent evt)
         {
            toggleRemainderRow();
         }
      });
      gc.gridy = 1;
      gc.weighty = 0;
      gc.fill = GridBagConstraints.NONE;
      gc.insets = new Insets(0, 0, 6, 0);
      panel.add(_remainderRowCheckBox, gc);

      _availableForLinkingCheckBox = new JCheckBox(AppResources.getResource("PrioritizeNodeDialog.linkingLabel.txt"));
      _availableForLinkingCheckBox.setBorder(null);
      gc.gridy = 2;
      gc.insets = new Insets(0, 0, 6, 0);
      panel.add(_availableForLinkingCheckBox, gc);

      _totalCountPanel = new TotalCountPanel();
      gc.gridy = 3;
      gc.insets = new Insets(0, 0, 0, 0);
      panel.add(_totalCountPanel, gc);

      return (panel);
   }

   protected void createLeftButtons(JPanel buttonPanel)
   {
      _updateCountsButton = new RefreshNodeButton();
      _updateCountsButton.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent e)
         {
            doRefresh(true);
         }
      });

      buttonPanel.add(_updateCountsButton);
      buttonPanel.add(Box.createHorizontalStrut(6));

      _lastRunPanel = new LastRunOnPanel();
      buttonPanel.add(_lastRunPanel);
   }

   /**
    * Numbers the non-remainder rows 1..n in table order and leaves the remainder at 9999. For
    * example, rows with priorities [2, 1, 9999] become [1, 2, 9999].
    */
   private void resetPriorities()
   {            
      int newPriority = 0;
      List lineItems = getLineItems();
      PrioritizeNodeLineItemDO item;
      
      for (int i = 0; i < lineItems.size(); i++)
      {
         item = (PrioritizeNodeLineItemDO)lineItems.get(i);

         // 9999 marks the remainder row
         if (item.getPriority() != 9999)
         {
            newPriority++;               
            item.setPriority(newPriority);
         }
      }
   }

   private void resetOutputCounts()
   {            
      List lineItems = getLineItems();
      PrioritizeNodeLineItemDO item;
      
      for (int i = 0; i < lineItems.size(); i++)
      {
         item = (PrioritizeNodeLineItemDO)lineItems.get(i);
         // -1 means unknown: getColumnValue turns a negative count into null, so the cell shows
         // blank until the next refresh.
         item.setOutputCellCount(-1);
      }

      _tableModel.refreshTotals();
      // The total panel is reset as well, so it shows no stale total.
      _totalCountPanel.setTotalCount(-1);
   }

   private void toggleRemainderRow()
   {            
      if (_remainderRowCheckBox.isSelected())
      {
         // The new remainder row takes the reserved 9999 priority, which resetPriorities leaves
         // alone, and the remainder label as its output name.
         PrioritizeNodeLineItemDO item = new PrioritizeNodeLineItemDO();
         item.setIsRemainderRow(true);
         item.setPriority(9999);
         item.setOutputCellName(REMAINDER_LABEL);
         _tableModel.addRow(item);
      }
      else
      {
         List lineItems = getLineItems();
         PrioritizeNodeLineItemDO item;
         
         // Remove the remainder row
         for (int i = (lineItems.size() - 1); i >= 0; i--)
         {
            item = (PrioritizeNodeLineItemDO)lineItems.get(i);

            if (item.getIsRemainderRow())
               _tableModel.removeRow(i);
         }
      }
   }

   private class LineItemTableModel extends TotalRowTableModel
   {
      
      public LineItemTableModel()
      {
         // Input count and output count are the two columns the total row sums.
         super(TBL_COL_NAMES, new int[] {INPUT_COUNT_COL, OUTPUT_COUNT_COL});
      }

      public boolean isCellEditable(int rowIndex, int columnIndex)
      {
         boolean canEdit = false;

         // Because && binds tighter than ||, the code column is editable only when
         // AppHelper.isCellCodeEditable() is true, while the name column is always editable. The
         // remainder row never gets the limit column, and the total row gets nothing.
         if (isRemainderCountRow(rowIndex) &&
             ((columnIndex == OUTPUT_NAME_COL) ||
              (columnIndex == OUTPUT_CODE_COL) && AppHelper.isCellCodeEditable()))
         {
            canEdit = true;
         }
         else if (!isTotalRow(rowIndex) && !isRemainderCountRow(rowIndex) &&
             ((columnIndex == OUTPUT_NAME_COL) ||
              (columnIndex == OUTPUT_LIMIT_COL) ||
              (columnIndex == OUTPUT_CODE_COL) && AppHelper.isCellCodeEditable()))
         {
            canEdit = true;
         }

         return (canEdit);
      }

      public Class getColumnClass(int column)
      {
         if ((column == INPUT_COUNT_COL) || 
             (column == OUTPUT_COUNT_COL))
            return (Long.class);
         else if (column == PRIORITY_COL)
            return (Integer.class);
         else
            return (String.class);
      }
      
      /**
       * Negative counts and limits show as empty cells. A percent limit is shown as text with a
       * sign, so 25 becomes "25%", while a count limit stays a Long.
       */
      public Object getColumnValue(Object rowObject, int columnIndex)
      {
         Object rval = null;
         long count, outPercent, outCount, uniqueCount;
         PrioritizeNodeLineItemDO data = (PrioritizeNodeLineItemDO)rowObject;
   
         switch (columnIndex)
         {
            case PRIORITY_COL:
               // The remainder row shows its label instead of its 9999 priority.
               if (data.getIsRemainderRow())
                  rval = REMAINDER_LABEL;
               else
                  rval = new Integer(data.getPriority());
               break;
               
            case INPUT_NAME_COL:
               rval = data.getInputCellName();
               break;
      
            case INPUT_COUNT_COL:
               count = data.getInputCellCount();
               rval = (count >= 0 ? new Long(count) : null);
               break;
      
            case OUTPUT_LIMIT_COL:
               if (data.isPercents())
               {
                  outPercent = data.getOutputCellRequiredPercent();
                  rval = (outPercent >= 0 ? new Long(outPercent) : null);
                  if (rval != null)
                     rval = rval.toString() + "%";
               }
               else
               {
                  outCount = data.getOutputCellRequiredCount();
                  rval = (outCount >= 0 ? new Long(outCount) : null);
               }
               break;
               
            case OUTPUT_NAME_COL:
               rval = data.getOutputCellName();
               break;
      
            case OUTPUT_CODE_COL:
               rval = data.getOutputCellCode();
               break;
      
            case OUTPUT_COUNT_COL:
               uniqueCount = data.getOutputCellCount();
               rval = (uniqueCount >= 0 ? new Long(uniqueCount) : null);
               break;
         }
         
         return (rval);
      }
   
      public void setColumnValue(Object rowObject, int col, Object value)
      {
         PrioritizeNodeLineItemDO data = (PrioritizeNodeLineItemDO)rowObject;
   
         switch (col)
         {
            case OUTPUT_NAME_COL:
               data.setOutputCellName((String)value);
               break;
               
            case OUTPUT_CODE_COL:
               data.setOutputCellCode((String)value);
               break;
               
            // Limit changes are written onto the line item by editLimit, so this case only has to
            // accept the call without throwing.
            case OUTPUT_LIMIT_COL:
               break;
               
            default:
               throw new IllegalArgumentException("Attempted to update read-only column.");
         }
         
         // Re-running the control-state update keeps the sort panel's enabled state current after
         // each edit.
         updateControlStates();
      }

      private boolean isRemainderCountRow(int rowIndex)
      {
         PrioritizeNodeLineItemDO data;
         
         // A row counts as the remainder only when it is the second-to-last row and flagged,
         // leaving room for the one row after it. A flagged row anywhere else is not treated as
         // the remainder.
         if (rowIndex == (getRowCount() - 2))
         {
            data = (PrioritizeNodeLineItemDO)getRowObject(rowIndex);
            
            if (data.getIsRemainderRow())
               return (true);
         }
         
         return (false);
      }
   
   }  // end LineItemTableModel

   
   private class LineItemTableColumnModel extends DefaultTableColumnModel
   {
      public LineItemTableColumnModel()
      {
         TableColumn col;
         TextCellRenderer renderer;
         LimitCellEditor editor;
               
         for (int i = 0; i < TBL_COL_NAMES.length; i++)
         {
            col = new TableColumn(i);

            switch (i)
            {
               case PRIORITY_COL:
                  renderer = new TextCellRenderer();
                  renderer.setEditableCellsMarked(true);
                  col.setCellRenderer(renderer);
                  break;
                  
               case INPUT_COUNT_COL:
                  renderer = new TextCellRenderer(SwingConstants.RIGHT);
                  renderer.setEditableCellsMarked(true);
                  col.setCellRenderer(renderer);
                  break;

               // The limit column uses a button editor that opens the limit dialog, not a text
               // editor, and deleting is switched off for it.
               case OUTPUT_LIMIT_COL:
                  renderer = new TextCellRenderer(SwingConstants.RIGHT);
                  renderer.setEditableCellsMarked(true);
                  col.setCellRenderer(renderer);
                  editor = new LimitCellEditor();
                  editor.setAllowDelete(false);
                  col.setCellEditor(editor);
                  break;
                  
               case OUTPUT_COUNT_COL:
                  renderer = new TextCellRenderer(SwingConstants.RIGHT);
                  renderer.setEditableCellsMarked(true);
                  col.setCellRenderer(renderer);
                  break;
                  
               // Covers input name, output name and output code. Each gets a text editor, but
               // isCellEditable still decides which cells can actually be edited.
               default:
                  renderer = new TextCellRenderer();
                  renderer.setEditableCellsMarked(true);
                  col.setCellRenderer(renderer);
                  col.setCellEditor(new TextCellEditor());
            }

            col.setIdentifier(TBL_COL_NAMES[i]);
            col.setHeaderValue(AppResources.getResource(TBL_COL_NAMES[i]));
            col.setPreferredWidth(TBL_COL_WIDTHS[i]);
            addColumn(col);
         }
      }
   }

   
   private class LimitCellEditor extends ButtonCellEditor
   {
      public void actionPerformed(ActionEvent event)
      {
         // The row being edited is taken from the table selection, which single-row selection
         // keeps unambiguous.
         int selRow = _lineItemTable.getSelectedRow();
         int selCol = _lineItemTable.convertColumnIndexToModel(_lineItemTable.getSelectedColumn());
         PrioritizeNodeLineItemDO item;

         // Neither the total row nor the remainder row has an editable limit. Reaching this point
         // with either of them, or with no selection, throws instead of editing.
         if ((selRow >= 0) && (selCol >= 0) && 
             !_tableModel.isTotalRow(selRow) && !_tableModel.isRemainderCountRow(selRow))
         {
            item = (PrioritizeNodeLineItemDO)_tableModel.getRowObject(selRow);
            editLimit(this, item);
         }
         else
            throw new IllegalStateException("No row or col selected while editing limit.");
      }
   }

   
   private class CustomButtonPanel extends TableButtonPanel
   {
      
      public CustomButtonPanel(JTable table)
      {
         super(table, 96);
         
         setMoveUpToolTip(AppResources.getResource("PrioritizeNodeDialog.upButton.tip"));
         setMoveDownToolTip(AppResources.getResource("PrioritizeNodeDialog.downButton.tip"));
      }

      /**
       * Counting the trailing row, with 3 priority rows plus remainder rowCount is 5, so moving up
       * is allowed only for rows 1 and 2. Row 0 is already first, and the remainder and final rows
       * stay put.
       */
      protected boolean shouldEnableMoveUp()
      {
         int selRow = _lineItemTable.getSelectedRow();
         int rowCount = _lineItemTable.getRowCount();         
         
         return ((selRow > 0) && (selRow < (rowCount - (_remainderRowCheckBox.isSelected() ? 2 : 1))));
      }

      protected boolean shouldEnableMoveDown()
      {
         int selRow = _lineItemTable.getSelectedRow();
         int rowCount = _lineItemTable.getRowCount();
         
         // Same example: with rowCount 5 and a remainder, selRow must be below 2, so rows 0 and 1
         // can move down but row 2 cannot drop below the remainder. Without a remainder, 3 rows
         // give rowCount 4 and the same limit of 2.
         return ((selRow >= 0) && (selRow < (rowCount - (_remainderRowCheckBox.isSelected() ? 3 : 2))));
      }
      
   }
   
}
