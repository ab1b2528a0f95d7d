/*
 * Shows the input variables of one treatment campaign set, one IBVariableDO per row, in a
 * read-only table. refreshParameters must be called first: it stores the campaign list and the
 * set, then loads the set's input variables as rows. The Member column is computed each time it is
 * read. It scans the set's map from campaign id to variable list for lists that contain the row's
 * variable, then looks up each matching id's name in the stored campaign list. That column is the
 * only one with tooltips.
 */
package com.ralnoro.analytics.crm.app.treatment;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.Const;
import com.ralnoro.analytics.crm.app.lists.ListPanel;
import com.ralnoro.analytics.crm.app.table.MutableTableModel;
import com.ralnoro.analytics.crm.cm.client.CampaignConciseInfoDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;
import com.ralnoro.analytics.crm.flow.inbound.client.TreatmentCampaignSetDO;

import java.awt.Dimension;
import java.util.Iterator;
import java.util.List;

import javax.swing.JTable;
import javax.swing.table.TableModel;

/**
 * Panel to display the parameters in a treatment campaign set. 
 */
public class ListTreatmentSetParametersPanel extends ListPanel {
  
  private ParametersTableModel _tableModel = new ParametersTableModel();
  /**
   * Used only to turn campaign ids into names; it stays null until refreshParameters runs.
   */
  private List<CampaignConciseInfoDO> _campaigns;
  /**
   * Supplies both the rows (its input variables) and the campaign-id-to-variables map that the
   * Member column reads.
   */
  private TreatmentCampaignSetDO _campSetDO;
  
  private static final String[] TBL_COL_NAMES = new String[] {
    "ListTreatmentSetParametersTablePanel.nameCol.txt",
    "ListTreatmentSetParametersTablePanel.descCol.txt",
    "ListTreatmentSetParametersTablePanel.identifierCol.txt",
    "ListTreatmentSetParametersTablePanel.requiredCol.txt",
    "ListTreatmentSetParametersTablePanel.typeCol.txt",
    "ListTreatmentSetParametersTablePanel.memberCol.txt"    
  };
  private static final int[] TBL_COL_WIDTHS = new int[] {150,100,100,100,100,100};
  
  private static final int NAME_COL = 0;
  private static final int DESCRIPTION_COL = 1;
  private static final int IDENTIFIER_COL = 2;
  private static final int REQUIRED_COL = 3;
  private static final int TYPE_COL = 4;
  private static final int MEMBER_COL = 5;
  
  public ListTreatmentSetParametersPanel() {
    initPanel();
    getTable().setAllowSort(false);
    // Member names can form a long joined string, and this column is the one set up for tooltips.
    getTable().setToolTipColumns(new int[] {MEMBER_COL});
    setPreferredSize(new Dimension(600,300));
  }
  
  protected TableModel getTableModel() {
    return _tableModel;
  }
  
  public void refreshParameters(List<CampaignConciseInfoDO> campaigns, TreatmentCampaignSetDO campSetDO) {
    // Both fields are stored before the rows are loaded because the Member column reads them when
    // cells render. campSetDO must not be null, since it is dereferenced right away.
    _campaigns = campaigns;
    _campSetDO = campSetDO;
    refreshData(_campSetDO.getInputVariables());
  }
  
  public void refreshData(List data) {
    if (data != null) {
      _tableModel.setRowData(data);
    } else {
      _tableModel.clearRowData();
    }
  }
  
  protected int getTableAutoResizeMode() {
    return JTable.AUTO_RESIZE_OFF;
  }
  protected boolean allowMultipleRowSelection() {
    return true;
  }
  protected int getColumnPreferredWidth(int col) {
    return TBL_COL_WIDTHS[col];
  }
  
  private class ParametersTableModel extends MutableTableModel
  {
    private static final long serialVersionUID = 1L;

    public ParametersTableModel()
    {
      super(TBL_COL_NAMES);
    }
    public String getColumnName(int col)
    {
      return AppResources.getResource(TBL_COL_NAMES[col]);
    }
    public Class getColumnClass(int col)
    {      
      // Every column is text: the required flag becomes a Const yes or no value and the type
      // becomes a label.
      return String.class;
    }
    public boolean isCellEditable(int row, int column)
    {
      return false;
    }
    public Object getColumnValue(Object rowObject, int col)
    {
      Object rval = null;
      IBVariableDO data = (IBVariableDO)rowObject;      
      switch (col)
      {
        case NAME_COL:
          rval = data.getName();
          break;
        case DESCRIPTION_COL:
          rval = data.getDescription();
          break;
        case IDENTIFIER_COL:
          rval = data.getIdentifier();
          break;
        case REQUIRED_COL:          
          rval = (data.isRequired()? Const.YES_VALUE : Const.NO_VALUE);
          break;
        case TYPE_COL:
          // AppHelper.getVariableTypeLabel converts the raw type value into a display label.
          rval = AppHelper.getVariableTypeLabel(data.getType());
            break;
        case MEMBER_COL:
          // This runs the full map scan each time the cell value is requested.
          rval = getMemberNames(data);
            break;
      }
      return rval;
    }
    
  }
  
  // names of the campaigns that use the variable, separated by "; "
  private String getMemberNames(IBVariableDO var) {
    StringBuffer retVal = new StringBuffer();
    // Names come out in the map's key iteration order, and list membership is tested with
    // IBVariableDO equality. For example, if the lists for ids A and C contain the variable and
    // those campaigns are named Spring and Fall, with A iterated first, the result is "Spring;
    // Fall".
    Iterator<String> campIterator = _campSetDO.getCampIdVarsMap().keySet().iterator();
    while (campIterator.hasNext()) {
      String id = campIterator.next();
      List<IBVariableDO> vars = (List) _campSetDO.getCampIdVarsMap().get(id);
      if (vars.contains(var)) {
        // The separator goes only before the second and later names.
        if (retVal.length() > 0) retVal.append("; ");
        retVal.append(getCampaignName(id));
      }
    }
    return retVal.toString();
  }
  
  private String getCampaignName(String id) {
    // This is a linear search through the stored campaigns. If no campaign has the id, the name is
    // an empty string, so the member text still gets that entry's separator, for example "Spring;
    // ".
    String retVal = "";
    for (CampaignConciseInfoDO camp : _campaigns) {
      if (camp.getId().equals(id)) {
        retVal = camp.getName();
        break;
      }
    }
    return retVal;
  }
  
}
