/*
 * Shows a read-only table of CampaignConciseInfoDO rows in five columns: name, description,
 * folder, modified-by and modified date. Rows arrive only through refreshData, where null clears
 * the table. The selection getters turn selected model rows back into campaign objects. There is
 * no filter and there are no action handlers; sorting is switched off and the panel asks for a 600
 * by 300 preferred size.
 */
package com.ralnoro.analytics.crm.app.treatment;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.lists.ListPanel;
import com.ralnoro.analytics.crm.app.table.MutableTableModel;
import com.ralnoro.analytics.crm.cm.client.CampaignConciseInfoDO;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.table.TableModel;

/**
 * Panel to display a list of treatment campaigns. 
 */
public class ListTreatmentCampaignsPanel extends ListPanel {
  
  private TreatmentCampaignsTableModel _tableModel = new TreatmentCampaignsTableModel();
  
  /**
   * These resource keys are resolved in getColumnName; their order must match the *_COL constants
   * below.
   */
  private static final String[] TBL_COL_NAMES = new String[] {
    "ListTreatmentCampaignsTablePanel.nameCol.txt",
    "ListTreatmentCampaignsTablePanel.descCol.txt",
    "ListTreatmentCampaignsTablePanel.folderCol.txt",
    "ListTreatmentCampaignsTablePanel.modByCol.txt",
    "ListTreatmentCampaignsTablePanel.modDateCol.txt"    
  };
  /**
   * Must hold one width for each column key, because getColumnPreferredWidth indexes it directly.
   */
  private static final int[] TBL_COL_WIDTHS = new int[] {150,100,100,100,100};
  
  private static final int NAME_COL = 0;
  private static final int DESCRIPTION_COL = 1;
  private static final int FOLDER_COL = 2;
  private static final int MOD_BY_COL = 3;
  private static final int MOD_DATE_COL = 4;
  
  public ListTreatmentCampaignsPanel() {
    // initPanel is called with no filter items, and getTable is used only after it.
    initPanel();
    getTable().setAllowSort(false);
    setPreferredSize(new Dimension(600,300));
  }
  
  public CampaignConciseInfoDO getSelectedTreatmentCampaign() {
    CampaignConciseInfoDO rval = null;
    int selRow = getSelectedModelRow();
    // A negative index means nothing is selected, so the method returns null.
    if (selRow >= 0) {
      rval = (CampaignConciseInfoDO)_tableModel.getRowObject(selRow);
    }
    return rval;
  }
  
  public List<CampaignConciseInfoDO> getSelectedTreatmentCampaigns() {
    List<CampaignConciseInfoDO> rval = new ArrayList<CampaignConciseInfoDO>();
    // Each selected model row adds one campaign to the result; an empty selection gives an empty
    // list.
    int[] selRows = getSelectedModelRows();    
    for (int i=0; i<selRows.length; i++) {
      rval.add( (CampaignConciseInfoDO)_tableModel.getRowObject(selRows[i]) );
    }
    return rval;
  }
  
  public List<CampaignConciseInfoDO> getTreatmentCampaigns() {
    return _tableModel.getAllRows();
  }
  
  protected TableModel getTableModel() {
    return _tableModel;
  }
  
  public void refreshData(List data) {
    // Null input clears the rows; any other list replaces them.
    if (data != null) {
      _tableModel.setRowData(data);
    } else {
      _tableModel.clearRowData();
    }
  }
  
  protected int getTableAutoResizeMode() {
    // Columns keep their preferred widths instead of being stretched to the panel width.
    return JTable.AUTO_RESIZE_OFF;
  }
  protected boolean allowMultipleRowSelection() {
    return true;
  }
  protected int getColumnPreferredWidth(int col) {
    return TBL_COL_WIDTHS[col];
  }
  
  private class TreatmentCampaignsTableModel extends MutableTableModel
  {
    private static final long serialVersionUID = 1L;

    public TreatmentCampaignsTableModel()
    {
      super(TBL_COL_NAMES);
    }
    public String getColumnName(int col)
    {
      return AppResources.getResource(TBL_COL_NAMES[col]);
    }
    public Class getColumnClass(int col)
    {
      // Only the modified-date column is typed as Date; all other columns are reported as String.
      if (col == MOD_DATE_COL) return java.util.Date.class;
      return String.class;
    }
    public boolean isCellEditable(int row, int column)
    {
      // Every cell refuses editing, whatever the row or column.
      return false;
    }
    public Object getColumnValue(Object rowObject, int col)
    {
      Object rval = null;
      CampaignConciseInfoDO concise = (CampaignConciseInfoDO)rowObject;
      switch (col)
      {
        case NAME_COL:
          rval = concise.getName();
          break;
        case DESCRIPTION_COL:
          rval = concise.getDescription();
          break;
        case FOLDER_COL:
            // Campaigns give their folder through getFolderDO, which AppHelper shortens for
            // display.
            rval = AppHelper.getShortenedFolderName(concise.getFolderDO());
            break;
        case MOD_BY_COL:
          rval = concise.getModifiedUser();
          break;
        case MOD_DATE_COL:
          rval = concise.getDateModified();
          break;
      }
      return rval;
    }
    // rows are read-only
    public void setColumnValue(Object rowObject, int col, Object value)
    { }
  }
  
}
