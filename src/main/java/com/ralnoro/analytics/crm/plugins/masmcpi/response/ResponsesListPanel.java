package com.ralnoro.analytics.crm.plugins.masmcpi.response;

import com.ralnoro.analytics.crm.app.table.MATable;
import com.ralnoro.analytics.crm.app.table.MutableTableModel;
import com.ralnoro.analytics.crm.app.table.MutableTablePanel;
import com.ralnoro.analytics.crm.app.table.TableButtonPanel;
import com.ralnoro.analytics.crm.app.table.TextCellRenderer;
import com.ralnoro.analytics.crm.cm.client.ResponseListItemDO;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;
import com.ralnoro.workspace.Workspace;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;

/**
 * GUI panel that selects a set of ResponseListItemDO objects from a list.
 *
 */
public class ResponsesListPanel extends JPanel {
   
   private List<ResponseListItemDO> _responses;
   private List<ResponseListItemDO> _allResponses;
   private MATable _table;
   TableModel _tableModel;

   /**
    * Resource keys for the headers. They are looked up through SMCResources when the column model
    * is built.
    */
   private static final String[] COL_NAMES = {
      "CommunicationResponsesPanel.nameCol.txt",
      "CommunicationResponsesPanel.codeCol.txt"
   };
   /**
    * Preferred widths in the same order as COL_NAMES. The two arrays must stay the same length,
    * because the column loop indexes both by i.
    */
   private static final int[] COL_SIZES = {300, 100};
   
   private static final int NAME_COL = 0;
   private static final int CODE_COL = 1;

   /**
    * Creates a panel for selecting a set of ResponseListItemDO objects.
    * @param responses a List of ResponseListItemDO that have been selected
    * @param allResponses a List of all ResponseListItemDO that are available for
    * selection.
    */
   public ResponsesListPanel(List<ResponseListItemDO> responses, List<ResponseListItemDO> allResponses) {

      // Null arguments are replaced by empty lists. The table model and the selection dialog
      // therefore never receive null.
      _responses = responses;
      _allResponses = allResponses;
      if (_responses == null) {
         _responses = new ArrayList<ResponseListItemDO>();
      }
      if (_allResponses == null) {
         _allResponses = new ArrayList<ResponseListItemDO>();
      }

      // panel layout
      this.setLayout(new BorderLayout());

      // create table
      _tableModel = new TableModel();
      _table = new MATable(_tableModel, new TableColumnModel());
      _table.setAllowSort(false);
     
      // panel with Table and Buttons
      TableButtonPanel btnPanel = new CustomButtonPanel();
      btnPanel.updateButtonStates();
      MutableTablePanel tablePanel = new MutableTablePanel(_table, btnPanel);

      tablePanel.setPreferredSize(new Dimension(600, 250));
      this.add(tablePanel, BorderLayout.CENTER);
   }

   /**
    * Returns the selected response, or null if no selection.
    */
   public ResponseListItemDO getSelectedResponse() {
      ResponseListItemDO rval = null;
      // This is a model row, not a view row, so it indexes _responses directly. That only works
      // while _responses is the list the table model holds, which setRowData keeps in step.
      int index = _table.getSelectedModelRow();
      if (index >= 0) {
         rval = _responses.get(index);
      }
      return rval;
   }
   
   /**
   * Sets the selected response.
   * @param resp is the response to be selected
   */
   public void setSelectedResponse(ResponseListItemDO resp) {
      if (resp != null) {
         // The position is found in the source model and then converted to a view row before
         // selecting. A response that is not in the table is ignored.
         int index = ((MutableTableModel)_table.getSourceModel()).indexOf(resp);
         if (index >= 0) {
            _table.selectRow(_table.convertRowIndexToView(index));
         }
      }
   }
   
   /**
    * Returns the selected responses
    * @return ResponseListItemDO objects
    */
   public List<ResponseListItemDO> getResponses() {
      return _tableModel.getAllRows();
   }

   /**
    * Sets the selected responses
    * @param data ResponseListItemDO objects
    */
   public void setRowData(List<ResponseListItemDO> data) {
      // Model and field are updated together. getSelectedResponse and the next add dialog then see
      // the same list the table shows.
      _tableModel.setRowData(data);
      _responses = data;
   }
   
   /**
    * Refreshes the table display
    */
   public void refreshTable() {
      _table.refreshTable(true);
   }

    /**
     * Returns its argument unchanged.
     */
    protected boolean doDataExchange(boolean data) {
        return data;
    }
   
   
   ////////////////////////////////////////////////////////////////////////////
   // Private interface
   ////////////////////////////////////////////////////////////////////////////
   
   // table model.
   private class TableModel extends MutableTableModel {

      public TableModel() {
         super(COL_NAMES, _responses);
      }

      @Override
      public Object getColumnValue(Object rowObject, int col) {
         Object rval = null;
         ResponseListItemDO resp = (ResponseListItemDO)rowObject;

         switch (col) {
            // Any column other than name or code yields null.
            case NAME_COL:
               rval = resp.getName();
               break;
            case CODE_COL:
                rval = resp.getCode();
               break;
         }
         return rval;
      }
   }   // endTableModel
   
   // table column model.
   private class TableColumnModel extends DefaultTableColumnModel {
      public TableColumnModel() {

         for (int i = 0; i < COL_NAMES.length; i++) {
            TableColumn col = new TableColumn(i);
            col.setCellRenderer(new TextCellRenderer());

            String strHeader = SMCResources.getString(COL_NAMES[i]);
            col.setHeaderValue(strHeader);
            col.setPreferredWidth(COL_SIZES[i]);
            addColumn(col);
         }
      }

   }      // end TableColumnModel
   
   /**
    * Button panel for this table.
    */
   private class CustomButtonPanel extends TableButtonPanel {
      public CustomButtonPanel() {
         super(_table, 99, true);
      }

      @Override
      protected void onAdd() {
         // The dialog gets the current selection and every available response, so it can show
         // both.
         SelectResponsesDialog dialog = new SelectResponsesDialog(
               Workspace.getWorkspace(), _responses, _allResponses);
         dialog.show();
         // Only a return value of 1 replaces the rows and redraws the table. Any other value
         // leaves the table as it was.
         if (dialog.getReturnValue() == 1) {
            List<ResponseListItemDO> lst = dialog.getList();
            setRowData(lst);
            refreshTable();
         }
      }
   }   // endCustomButtonPanel
}
