/*
 * Lists treatment campaign sets in a table and routes user actions on them to command objects. The
 * constructor sets up a single "ALL" filter item and then runs a refresh command, handing it this
 * panel; rows enter the table model only through refreshData. A double-click, or the Edit button,
 * goes to editSelectedSets, which runs one edit command per selected row. The Add, Remove and
 * Refresh buttons run the new, delete and refresh commands; delete runs only after the user
 * confirms. The inner table model turns each TreatmentCampaignSetConciseInfoDO into six columns,
 * indexed by the *_COL constants that must stay aligned with COL_NAMES, COL_WIDTHS and COL_TYPES.
 */
package com.ralnoro.analytics.crm.app.treatment;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.commands.DeleteTreatmentCampaignSetCommand;
import com.ralnoro.analytics.crm.app.commands.EditTreatmentCampaignSetCommand;
import com.ralnoro.analytics.crm.app.commands.NewTreatmentCampaignSetCommand;
import com.ralnoro.analytics.crm.app.commands.RefreshTreatmentCampaignSetsCommand;
import com.ralnoro.analytics.crm.app.lists.ListPanel;
import com.ralnoro.analytics.crm.app.table.MutableTableModel;
import com.ralnoro.analytics.crm.app.table.TableButtonPanel;
import com.ralnoro.analytics.crm.app.utils.Message;
import com.ralnoro.analytics.crm.client.FilterItemDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoDO;
import com.ralnoro.analytics.crm.flow.inbound.client.TreatmentCampaignSetConciseInfoDO;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.table.TableModel;

public class ListTreatmentCampaignSetsPanel extends ListPanel
{

  /**
   * Holds the row objects; the selection getters and the edit loop map selected model row indices
   * back to objects through this one instance.
   */
  private TreatmentCampSetTableModel _tableModel = new TreatmentCampSetTableModel();

  /**
   * These are resource keys, not display text; getColumnName and createFilterFields resolve them
   * through AppResources. Their order fixes the column indices.
   */
  private static final String[] COL_NAMES = {"ListTreatmentCampaignSetsPanel.nameCol.txt",
   "ListTreatmentCampaignSetsPanel.folderCol.txt","ListTreatmentCampaignSetsPanel.descCol.txt",
   "ListTreatmentCampaignSetsPanel.deployCol.txt","ListTreatmentCampaignSetsPanel.modByCol.txt",
   "ListTreatmentCampaignSetsPanel.modDateCol.txt"};
  /**
   * Indexed by column number with no bounds check, so it needs one entry per entry in COL_NAMES.
   */
  private static final int[] COL_WIDTHS = {150,100,100,100,100,100};
  
  private static final int NAME_COL = 0;
  private static final int FOLDER_COL = 1;
  private static final int DESC_COL = 2;
  private static final int DEPLOY_COL = 3;
  private static final int MOD_BY_COL = 4;
  private static final int MOD_DATE_COL = 5;
  
  // filter field data types: string columns, then the date column
  private static final int[] COL_TYPES = {2,2,2,
    2,2,1};
  
  /**
   * initPanel gets the one-item filter list before the first refresh command is handed this panel.
   */
  public ListTreatmentCampaignSetsPanel()
  {
    initPanel(createFilterItems());
    doRefresh();
    addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt)
      {
        // Any action command other than "doubleClick" is ignored by this listener.
        if (evt.getActionCommand().equals("doubleClick")) {
          editSelectedSets();
        }
      }
    });
  }
  
  public List getTreatmentCampaignSets()
  {
    // Returns every row the model holds, whether selected or not.
    return _tableModel.getAllRows();
  }
  
  /**
   * Get the selected treatment campaign set
   * @return null if no rows are currently selected
   */
  public TreatmentCampaignSetConciseInfoDO getSelectedTreatmentCampaignSet() 
  {
    TreatmentCampaignSetConciseInfoDO rval = null;
    int m = getSelectedModelRow();
    // Any negative index counts as no selection and leaves the result null.
    if (m > -1) {
      rval = (TreatmentCampaignSetConciseInfoDO)_tableModel.getRowObject(m);
    }
    return rval;
  }
  
  /**
   * Get multiple rows based on selection
   * @return a list of rows.  The list is empty if nothing is selected
   */
  public List<TreatmentCampaignSetConciseInfoDO> getSelectedTreamentCampaignSets()
  {
    List<TreatmentCampaignSetConciseInfoDO> rval = new ArrayList<TreatmentCampaignSetConciseInfoDO>();
    // The result has one entry per selected model row, in the order getSelectedModelRows gives
    // them.
    int[] selRows = getSelectedModelRows();
    for (int i=0; i<selRows.length; i++) {
      rval.add( (TreatmentCampaignSetConciseInfoDO)_tableModel.getRowObject(selRows[i]) );
    }
    return rval;
  }
  
  public void refreshData(List data) {
    // A null list empties the table instead of being stored as row data; a non-null list replaces
    // all current rows.
    if (data != null) {
      _tableModel.setRowData(data);
    } else {
      _tableModel.clearRowData();
    }
  }
  
  public void doRefresh() {
    //implement refresh action
    RefreshTreatmentCampaignSetsCommand cmd = new RefreshTreatmentCampaignSetsCommand();
    // The command receives the whole panel rather than a list of rows.
    cmd.execute(this);
  }
  
  protected TableButtonPanel createTableButtonPanel() {
    return new CustomTableButtonPanel();
  }
  
  protected TableModel getTableModel() {    
    return _tableModel;
  }
  protected boolean allowMultipleRowSelection() {
    // Multiple selection is what lets getSelectedTreamentCampaignSets and editSelectedSets return
    // or act on more than one row.
    return true;
  }
  protected int getColumnPreferredWidth(int col) {
    return COL_WIDTHS[col];
  }
  protected int getTableAutoResizeMode() {
    // With auto-resize off, JTable keeps each column at its preferred width from COL_WIDTHS
    // instead of stretching columns to fill the panel.
    return JTable.AUTO_RESIZE_OFF;
  }
  
  protected int[] getToolTipColumns() {
    // The description column is the only column named here for tooltips.
    return new int[] {DESC_COL};
  }
  
  protected void applyFilter(FilterItemDO filter) {
    // The filter argument is not read; applying a filter only asks the table to refresh.
    getTable().refreshTable();
  }
  
  protected List createFilterFields() {
    List fields = new ArrayList();
    // Builds one required field per column, with the localized label and the data type at the same
    // index; for example, index 5 gives the modified-date label with type 1.
    for (int i=0; i<COL_NAMES.length; i++) {
      FieldInfoDO field = new FieldInfoDO();
      field.setDisplayLabel(AppResources.getResource(COL_NAMES[i]));
      field.setDataType(COL_TYPES[i]);
      field.setRequired(true);
      fields.add(field);
    }
    return fields;
  }
  
  protected String getHelpTopic() {
    return "maug_trtment_camp_set_list";
  }
  
  // create a list of filter dialog items  
  private List createFilterItems() {
    List items = new ArrayList();
    // filter:all sets    
    FilterItemDO allItem = new FilterItemDO(
        AppResources.getResource("ListTreatmentCampaignSetsPanel.allSetsFilter.txt"),
        "ALL", null, null);
    items.add(allItem);
    return items;
  }
  
  
  private void editSelectedSets()
  {
    //execute the edit treatment campaign set command    
    int[] selRows = getSelectedModelRows();
    // Each selected row gets its own edit command, so three selected rows give three executions
    // and an empty selection does nothing.
    for (int i=0; i<selRows.length; i++) {
      EditTreatmentCampaignSetCommand cmd = new EditTreatmentCampaignSetCommand();
      cmd.execute(_tableModel.getRowObject(selRows[i]));
    }
  }
  
  private class TreatmentCampSetTableModel extends MutableTableModel {
    public TreatmentCampSetTableModel() {
      // The superclass receives the untranslated keys; getColumnName below supplies the localized
      // header text.
      super(COL_NAMES);
    }
    public String getColumnName(int col) {
      return AppResources.getResource(COL_NAMES[col]);
    }
    public Class getColumnClass(int col)
    {
      // Reporting Date for the modified-date column lets JTable choose a date renderer for it;
      // every other column is treated as text.
      if (col == MOD_DATE_COL) return java.util.Date.class;
      return String.class;
    }
    public Object getColumnValue(Object rowObject, int col)
    {
      // A column index outside the six cases falls through the switch and yields null.
      Object rval = null;
      TreatmentCampaignSetConciseInfoDO set = (TreatmentCampaignSetConciseInfoDO)rowObject;
      switch (col)
      {
        case NAME_COL:
          rval = set.getName();
          break;
          case FOLDER_COL:
            // The folder object is converted to display text by AppHelper.getShortenedFolderName.
            rval = AppHelper.getShortenedFolderName(set.getFolder());
            break;
        case DESC_COL:
          rval = set.getDescription();
          break;
          case DEPLOY_COL:          
            // The boolean flag becomes localized marked or not-marked text, which keeps this
            // column consistent with the String class reported for it.
            rval = (set.getMarkedForDeployment() ? 
                AppResources.getResource("ListTreatmentCampaignSetsPanel.marked.txt") : 
                  AppResources.getResource("ListTreatmentCampaignSetsPanel.notMarked.txt"));
            break;
        case MOD_BY_COL:
          rval = set.getWhoModified();
          break;
        case MOD_DATE_COL:
          rval = set.getDateModified();
          break;
      }
      return rval;
    }
  }
  private class CustomTableButtonPanel extends TableButtonPanel {
    
    public CustomTableButtonPanel() {
      // The button panel is built against the enclosing panel's table, reached through the
      // outer-instance reference.
      super(ListTreatmentCampaignSetsPanel.this.getTable(), 135);
      setAddToolTip(AppResources.getResource("ListTreatmentCampaignSetsPanel.addButton.tip"));
      setRemoveToolTip(AppResources.getResource("ListTreatmentCampaignSetsPanel.removeButton.tip"));
      setEditToolTip(AppResources.getResource("ListTreatmentCampaignSetsPanel.editButton.tip"));
      setAllowMultipleEdit(false);
      updateButtonStates();
    }
    
    protected void onAdd() {
      NewTreatmentCampaignSetCommand cmd = new NewTreatmentCampaignSetCommand();
      cmd.execute();
    }
    
    protected void onRemove() {      
      // If the user declines the confirmation, nothing is deleted.
      if (Message.confirm(ListTreatmentCampaignSetsPanel.this,                    
              "ListTreatmentCampaignSetsPanel.confirmDelete.txt")) 
      {
        DeleteTreatmentCampaignSetCommand cmd = new DeleteTreatmentCampaignSetCommand();
        // The delete command gets the panel itself, through which the selection getters can be
        // reached.
        cmd.execute(ListTreatmentCampaignSetsPanel.this);
        
      }
    }
    
    protected void onEdit() {
      editSelectedSets();
    }
    
    protected void onRefresh() {
      doRefresh();      
    }
    
  }
}
