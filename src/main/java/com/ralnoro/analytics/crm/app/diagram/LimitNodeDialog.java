/*
 * Edits a Limit node: its name, description, whether limits are given as counts or percents, its
 * sort criteria and a table of line items with total, required and actual counts and percents. The
 * line items are held in _lineItemList, which dataChanged loads from the node data and saveData
 * writes back together with the other fields. The count/percent radio buttons decide which
 * required column of the table can be edited, and validation checks the first line item against
 * that mode. A refresh button in the button row calls doRefresh(true), and setWaitingState locks
 * the editors while the dialog is waiting.
 */
package com.ralnoro.analytics.crm.app.diagram;

import com.ralnoro.analytics.crm.app.AppLog;
import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.table.MATable;
import com.ralnoro.analytics.crm.app.table.TextCellEditor;
import com.ralnoro.analytics.crm.app.table.TextCellRenderer;
import com.ralnoro.analytics.crm.app.utils.DataObjectUtil;
import com.ralnoro.analytics.crm.app.utils.IntFormatter;
import com.ralnoro.analytics.crm.app.utils.LongFormatter;
import com.ralnoro.analytics.crm.app.utils.Message;
import com.ralnoro.analytics.crm.app.utils.TextAreaPanel;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.client.FlowInterface;
import com.ralnoro.analytics.crm.flow.client.FlowUIHelper;
import com.ralnoro.analytics.crm.flow.client.LimitNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.LimitNodeLineItemDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.List;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;

/***************************************************************************************************
 * Dialog for viewing and editing Limit nodes.
 **************************************************************************************************/
public class LimitNodeDialog extends NodeDialog
{
   // UI components
   private RefreshNodeButton _updateCountsButton;

   private MATable           _limitTable;

   private JTextField        _nameField;

   private TextAreaPanel     _descriptionField;

   private JRadioButton      _countRadio;

   private JRadioButton      _percentRadio;

   private SortCriteriaPanel _sortByPanel;

   private LastRunOnPanel    _lastRunPanel;

   // holds current line item data
   private List              _lineItemList = DataObjectUtil.copyDataObjectList(
                                              getLimitData().getLineItems());

   // table column names
   private static final String[]   TBL_COL_NAMES   = {"LimitDialog.totalCountCol.txt",
                                                      "LimitDialog.requiredCountCol.txt",
                                                      "LimitDialog.requiredPercentCol.txt",
                                                      "LimitDialog.actualCountCol.txt",
                                                      "LimitDialog.actualPercentCol.txt"};

   /**
    * Preferred widths, one per entry of TBL_COL_NAMES and in the same order.
    */
   private static final int[] TBL_COL_WIDTHS = {125, 125, 100, 125, 100};

   /**
    * Column positions in TBL_COL_NAMES and TBL_COL_WIDTHS, also used as the model column indexes.
    */
   private static final int TOTAL_COUNT_COL   = 0;

   private static final int REQ_COUNT_COL     = 1;

   private static final int REQ_PERCENT_COL   = 2;

   private static final int ACT_COUNT_COL     = 3;

   private static final int ACT_PERCENT_COL   = 4;

   /*************************************************************************************************
    * Class constructor.
    *
    * @param owner    Parent frame.
    * @param flow     Interface for communicating with the flow.
    * @param nodeData Original node data that this dialog edits.
    ************************************************************************************************/
   public LimitNodeDialog(Frame owner, FlowInterface flow, NodeDataDO nodeData)
   {
      // Instance field initializers, including the one that loads _lineItemList, run only after
      // this call returns.
      super(owner, flow, nodeData);

      // initDialog comes before dataChanged, because dataChanged writes into _nameField,
      // _lastRunPanel, _limitTable and the other controls that the panel and button builders
      // create.
      initDialog("maug_limit_prop");

      // initialize content panel based on current node data
      dataChanged();

      // add a blank row if necessary
      if(_lineItemList == null || _lineItemList.isEmpty())
      {
         // A node without line items still gets one editable row, with priority 1 because the list
         // is empty.
         addRow();
      }
   }

   public void setWaitingState(boolean waiting)
   {
      // While waiting, the table, name field, mode radios and sort panel are disabled; passing
      // false enables them again.
      _updateCountsButton.setButtonText(waiting);
      _limitTable.setEnabled(!waiting);
      _nameField.setEnabled(!waiting);
      _countRadio.setEnabled(!waiting);
      _percentRadio.setEnabled(!waiting);
      _sortByPanel.setEnabled(!waiting);

      super.setWaitingState(waiting);
   }

   protected void saveData()
   {
      LimitNodeDataDO limitData = getLimitData();
      // The edited line items replace the node's list before the priorities are reset, so the
      // reset acts on the list that was just edited.
      limitData.setLineItems(_lineItemList);
      limitData.setNodeName(_nameField.getText());
      limitData.setNodeDescription(_descriptionField.getText());
      limitData.setPercents(_percentRadio.isSelected());
      limitData.setSortByList(_sortByPanel.getSortByList());

      // reset the line item priorities
      try{
         // A failure here is logged and not rethrown; the other fields are already saved, and the
         // line items keep whatever priorities they had.
         FlowUIHelper.resetPriorities(limitData.getLineItems());
      }
      catch(ApplicationException e){
         AppLog.logError("Unable to reset priorities.", e);
      }
   }

   protected void dataChanged()
   {
      LimitNodeDataDO limitData = getLimitData();
      _nameField.setText(limitData.getNodeName());
      _descriptionField.setText(limitData.getNodeDescription());
      // Both radios are set explicitly, so the selected mode follows isPercents.
      _percentRadio.setSelected(limitData.isPercents());
      _countRadio.setSelected(!limitData.isPercents());
      _lastRunPanel.setLastRunDate(limitData.getLastRunOn());
      _sortByPanel.setSortByList(limitData.getSortByList());
      // Reloading replaces any unsaved table edits, and the refresh makes the table read its rows
      // from the new list.
      _lineItemList = DataObjectUtil.copyDataObjectList(limitData.getLineItems());
      _limitTable.refreshTable();

      updateControlStates();
   }

   protected void updateControlStates()
   {
      // Sort criteria can only be edited once the node has a defined subject.
      _sortByPanel.setEnabled(!isSubjectUndefined());
   }

   /*************************************************************************************************
    * Overrides base class method by verifying that limit data is valid.
    *
    * @return True if the data is valid; false if the data is invalid.
    ************************************************************************************************/
   protected boolean validateData()
   {
      // Line items are checked, and their message shown, only when base validation has passed.
      boolean valid = super.validateData();

      if(valid)
      {
         valid = validateLineItems(true);
      }

      return valid;
   }

   private boolean validateLineItems(boolean showMsg)
   {
      boolean rval = true;

      if(!_lineItemList.isEmpty())
      {
         // Only the first line item is checked, and an empty list counts as valid.
         LimitNodeLineItemDO item = (LimitNodeLineItemDO) _lineItemList.get(0);
         if(_percentRadio.isSelected())
         {
            // Example: in percent mode, a first row whose required-percent cell was cleared holds
            // -1 (see setValueAt), so it fails and the invalid-percent message is shown; 0 fails
            // as well.
            rval = item.getRequiredPercent() > 0;
            if(showMsg && !rval)
            {
               Message.showMessage(this, "LimitDialog.invalidReqPercent.txt");
            }
         }
         else
         {
            // In count mode the same rule applies to the required count: -1 or 0 fails, 1 or more
            // passes.
            rval = item.getRequiredCount() > 0;
            if(showMsg && !rval)
            {
               Message.showMessage(this, "LimitDialog.invalidReqCount.txt");
            }
         }
      }

      return rval;
   }

   private LimitNodeDataDO getLimitData()
   {
      // Casting through Object lets the cast compile whatever type getNodeData declares; node data
      // that is not a LimitNodeDataDO fails at run time with ClassCastException.
      return (LimitNodeDataDO) (Object) getNodeData();
   }

   protected JPanel createContentPanel()
   {
      // create the main panel
      JPanel mainPanel = new JPanel(new BorderLayout());
      // The top panel keeps its preferred height, and the table panel in the center takes any
      // extra space.
      mainPanel.add(createTopPanel(), BorderLayout.NORTH);
      mainPanel.add(createTablePanel(), BorderLayout.CENTER);

      return mainPanel;
   }

   private JPanel createTopPanel()
   {
      JPanel panel = new JPanel(new GridBagLayout());
      GridBagConstraints gc = new GridBagConstraints();

      // create the name label and field
      JLabel nameLabel = new JLabel(AppResources.getResource("LimitDialog.nameLabel.txt"));
      // Four rows share one reused constraints object: name (0), description (1), mode radios (2)
      // and sort criteria (3); each row resets the fields the previous row changed.
      gc.anchor = GridBagConstraints.WEST;
      gc.insets = new Insets(0, 0, 6, 5);
      panel.add(nameLabel, gc);

      _nameField = new JTextField(20);
      // Setting the minimum to the preferred size keeps GridBagLayout from shrinking the 20-column
      // field when the dialog is too small for preferred sizes.
      _nameField.setMinimumSize(_nameField.getPreferredSize());
      gc.gridx   = 1;
      // REMAINDER spans the rest of the row, across both radio columns.
      gc.gridwidth = GridBagConstraints.REMAINDER;
      gc.fill    = GridBagConstraints.HORIZONTAL;
      gc.weightx = 1.0;
      gc.insets  = new Insets(0, 0, 6, 0);
      panel.add(_nameField, gc);

      // create the description label and field
      JLabel descriptionLabel = new JLabel(AppResources.getResource("LimitDialog.descriptionLabel.txt"));
      gc.gridx = 0;
      gc.gridy = 1;
      gc.weightx = 0.0;
      gc.fill    = GridBagConstraints.NONE;
      gc.insets  = new Insets(0, 0, 0, 5);
      gc.gridwidth = 1;
      gc.anchor = GridBagConstraints.NORTHWEST;
      panel.add(descriptionLabel, gc);

      _descriptionField = new TextAreaPanel(getLimitData().getNodeDescription());
      gc.gridx    = 1;
      gc.weightx  = 1.0;
      gc.fill     = GridBagConstraints.HORIZONTAL;
      gc.insets   = new Insets(0, 0, 6, 0);
      gc.gridwidth = GridBagConstraints.REMAINDER;
      gc.anchor    = GridBagConstraints.WEST;
      panel.add(_descriptionField, gc);

      // create limit criteria label and radio buttons
      JLabel limitUsingLabel = new JLabel(AppResources.getResource("LimitDialog.limitUsingLabel.txt"));
      gc.gridy = 2;
      gc.gridx = 0;
      gc.weightx = 0.0;
      gc.gridwidth = 1;
      gc.fill      = GridBagConstraints.NONE;
      gc.insets = new Insets(0, 0, 6, 5);
      panel.add(limitUsingLabel, gc);

      _countRadio = new JRadioButton(AppResources.getResource("LimitDialog.countRadioButton.txt"));
      // Switching mode refreshes the table, because which required column is editable depends on
      // _countRadio.
      _countRadio.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent event)
         {
            _limitTable.refreshTable();
         }
      });
      gc.gridx = 1;
      gc.insets = new Insets(0, 0, 6, 6);
      panel.add(_countRadio, gc);

      _percentRadio = new JRadioButton(AppResources.getResource("LimitDialog.percentRadioButton.txt"));
      _percentRadio.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent event)
         {
            _limitTable.refreshTable();
         }
      });
      gc.gridx = 2;
      gc.weightx = 1.0;
      gc.insets = new Insets(0, 0, 6, 0);
      panel.add(_percentRadio, gc);

      // The group makes the two radios mutually exclusive.
      ButtonGroup btnGrp = new ButtonGroup();
      btnGrp.add(_countRadio);
      btnGrp.add(_percentRadio);

      // create sort criteria label and field
      JLabel sortByLabel = new JLabel(AppResources.getResource("LimitDialog.sort.control.label"));
      gc.gridy = 3;
      gc.gridx = 0;
      gc.weightx = 0.0;
      gc.anchor  = GridBagConstraints.NORTHWEST;
      gc.insets  = new Insets(0, 0, 12, 5);
      panel.add(sortByLabel, gc);

      _sortByPanel = new SortCriteriaPanel(this);
      // The subject id is passed only when a subject is defined; otherwise updateControlStates
      // keeps the panel disabled.
      if(!isSubjectUndefined())
      {
         _sortByPanel.setSubjectId(getSubjectId());
      }
      gc.gridx = 1;
      // Spans the two radio columns above it.
      gc.gridwidth = 2;
      gc.insets = new Insets(0, 0, 12, 0);
      panel.add(_sortByPanel, gc);

      return panel;
   }

   private JPanel createTablePanel()
   {
      JPanel panel = new JPanel(new GridBagLayout());

      // create table label
      JLabel tableLabel = new JLabel(AppResources.getResource("LimitDialog.table.control.label"));
      GridBagConstraints gc = new GridBagConstraints();
      gc.anchor = GridBagConstraints.WEST;
      gc.weightx = 1.0;
      gc.insets  = new Insets(0, 0, 2, 0);
      panel.add(tableLabel, gc);

      // create table
      _limitTable = new MATable(new LimitTableModel(), new LimitTableColumnModel());
      _limitTable.setCellSelectionEnabled(false);
      _limitTable.setRowHeight(20);
      // Sorting is turned off; the model reads row i straight from element i of _lineItemList.
      _limitTable.setAllowSort(false);

      JScrollPane scrollPane = new JScrollPane(_limitTable);
      scrollPane.setPreferredSize(new Dimension(600, 150));

      gc.gridy = 1;
      gc.weighty = 1.0;
      gc.fill = GridBagConstraints.BOTH;
      gc.insets  = new Insets(0, 0, 0, 0);
      panel.add(scrollPane, gc);

      return panel;
   }

   protected void createLeftButtons(JPanel buttonPanel)
   {
      // create button for updating total counts
      _updateCountsButton = new RefreshNodeButton();
      _updateCountsButton.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent e)
         {
            // The button calls doRefresh(true) in the base dialog.
            doRefresh(true);
         }
      });
      buttonPanel.add(_updateCountsButton);
      buttonPanel.add(Box.createHorizontalStrut(6));

      // create the Last Run label
      _lastRunPanel = new LastRunOnPanel();
      // dataChanged sets this panel's date, so it has to exist before that call.
      buttonPanel.add(_lastRunPanel);
   }

   private void addRow()
   {
      LimitNodeLineItemDO item = new LimitNodeLineItemDO();
      // The priority is one more than the current maximum; for example, rows with priorities 1 and
      // 3 give the new row 4.
      item.setPriority(getNextPriority());
      _lineItemList.add(item);
      _limitTable.refreshTable();
      updateControlStates();
   }

   /*************************************************************************************************
    * Returns the next priority that should be assigned to a row that is added.
    *
    * @return Next priority value to assign.
    ************************************************************************************************/
   private int getNextPriority()
   {
      // Starting at 0 means an empty list, or one whose priorities are all 0 or below, yields 1.
      int rval = 0;

      Iterator iter = _lineItemList.iterator();
      while(iter.hasNext())
      {
         LimitNodeLineItemDO item = (LimitNodeLineItemDO) iter.next();
         int priority = item.getPriority();
         if(priority > rval)
         {
            rval = priority;
         }
      }

      return rval + 1;
   }

 /*************************************************************************************************
  * Private class that implements a table model for the information on the Limit dialog.
  ************************************************************************************************/
  private class LimitTableModel extends AbstractTableModel
  {
     public int getColumnCount()
     {
        return TBL_COL_NAMES.length;
     }

     public String getColumnName(int column)
     {
        return AppResources.getResource(TBL_COL_NAMES[column]);
     }

     public int getRowCount()
     {
        // One row per line item.
        return _lineItemList.size();
     }

     public boolean isCellEditable(int rowIndex, int columnIndex)
     {
        // In count mode only the required-count column is editable, in percent mode only the
        // required-percent column; the total and actual columns never are.
        boolean isCount = _countRadio.isSelected();
        return (isCount && columnIndex == REQ_COUNT_COL) ||
               (!isCount && columnIndex == REQ_PERCENT_COL);
     }

     public Object getValueAt(int rowIndex, int columnIndex)
     {
        Object rval = null;

        LimitNodeLineItemDO data = (LimitNodeLineItemDO) _lineItemList.get(rowIndex);
        switch(columnIndex)
        {
           case TOTAL_COUNT_COL:
           {
              long totCount = data.getTotalCount();
              // A negative value means no value and shows as an empty cell; for example, a total
              // count of -1 displays blank, while 0 displays 0.
              rval = (totCount >= 0) ? new Long(totCount) : null;
              break;
           }

           case REQ_COUNT_COL:
           {
              long reqCount = data.getRequiredCount();
              rval = (reqCount >= 0) ? new Long(reqCount) : null;
              break;
           }

           case REQ_PERCENT_COL:
           {
              int reqPercent = data.getRequiredPercent();
              rval = (reqPercent >= 0) ? new Integer(reqPercent) : null;
              break;
           }

           case ACT_COUNT_COL:
           {
              long actCount = data.getActualCount();
              rval = (actCount >= 0) ? new Long(actCount) : null;
              break;
           }

           case ACT_PERCENT_COL:
           {
              int actPercent = data.getActualPercent();
              rval = (actPercent >= 0) ? new Integer(actPercent) : null;
              break;
           }
        }

        return rval;
     }

     public void setValueAt(Object value, int rowIndex, int columnIndex)
     {
        LimitNodeLineItemDO data = (LimitNodeLineItemDO) _lineItemList.get(rowIndex);
        switch(columnIndex)
        {
           // A cleared cell arrives as null and is stored as -1, which getValueAt shows as blank
           // again; any other value is cast to Long.
           case REQ_COUNT_COL:
              if(value == null){
                 value = new Long(-1);
              }
              data.setRequiredCount(((Long)value).longValue());
              break;

           // Same rule for percents: null becomes -1, and any other value is cast to Integer.
           case REQ_PERCENT_COL:
              if(value == null){
                 value = new Integer(-1);
              }
              data.setRequiredPercent(((Integer)value).intValue());
              break;

           default:
              // isCellEditable allows only the two required columns, so an update to any other
              // column ends here with an exception.
              throw new IllegalArgumentException("Attempted to update read-only column.");
        }

        // Refreshes control states after every accepted edit.
        updateControlStates();
     }
  }

 /*************************************************************************************************
  * Private class that implements a table column model for the information on the Limit dialog.
  ************************************************************************************************/
 private class LimitTableColumnModel extends DefaultTableColumnModel
 {
    public LimitTableColumnModel()
    {
       // create a table column instance for each column
       for(int i = 0; i < TBL_COL_NAMES.length; i++){
          // Model index i, so each view column reads the model column at the same position.
          TableColumn col = new TableColumn(i);
          TextCellRenderer renderer; 
          switch(i){
             // The total and actual columns get a right-aligned renderer and no editor.
             case TOTAL_COUNT_COL:
             case ACT_COUNT_COL:
             case ACT_PERCENT_COL:
                renderer = new TextCellRenderer(SwingConstants.RIGHT);
                renderer.setEditableCellsMarked(true);
                col.setCellRenderer(renderer);
                break;

             case REQ_COUNT_COL:
            	renderer = new TextCellRenderer(SwingConstants.RIGHT);
                renderer.setEditableCellsMarked(true);
                col.setCellRenderer(renderer);
                // The required-count editor uses a LongFormatter.
                col.setCellEditor(new TextCellEditor(SwingConstants.RIGHT, new LongFormatter()));
                break;

             case REQ_PERCENT_COL:
            	renderer = new TextCellRenderer(SwingConstants.RIGHT);
                renderer.setEditableCellsMarked(true);
                col.setCellRenderer(renderer);
                // The required-percent editor uses an IntFormatter built with 0 and 100.
                col.setCellEditor(new TextCellEditor(SwingConstants.RIGHT, new IntFormatter(0, 100)));
                break;
          }

          // set the col header and width
          col.setHeaderValue(AppResources.getResource(TBL_COL_NAMES[i]));
          col.setPreferredWidth(TBL_COL_WIDTHS[i]);

          addColumn(col);
       }
     }
  }
}
