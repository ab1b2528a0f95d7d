/*
 * Shows, in a single-selection table with five fixed-width columns, the treatment campaign sets
 * that reference one treatment campaign. The list given to the constructor or to refreshData is
 * held by reference, and the inner table model reads it on every getRowCount and getValueAt call.
 * refreshData swaps that reference and tells the table to re-read everything. The toolbar refresh
 * button and applyFilter both go through doRefresh, which builds a usage command from the stored
 * campaign id and executes it against this panel.
 */
package com.ralnoro.analytics.crm.app.treatment;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.commands.ShowTreatmentCampaignUsageCommand;
import com.ralnoro.analytics.crm.app.lists.ListPanel;
import com.ralnoro.analytics.crm.app.table.TableButtonPanel;
import com.ralnoro.analytics.crm.client.FilterItemDO;
import com.ralnoro.analytics.crm.flow.inbound.client.TreatmentCampaignSetConciseInfoDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;

import java.awt.Dimension;
import java.util.Date;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

/** 
 * A panel for listing the usage of a treatment campaign
 */
public class TreatmentCampaignUsagePanel extends ListPanel 
{

  /**
   * Column headers, indexed by the *_COL constants. The length of this array sets the model's
   * column count, so a new column needs an entry here, a width in TBL_COL_WIDTHS, an index
   * constant and a case in getValueAt.
   */
  private static final String TBL_COL_NAMES[] =
  {
    AppResources.getResource("TreatmentCampaignUsage.nameCol.txt"),
    AppResources.getResource("TreatmentCampaignUsage.folderCol.txt"),
    AppResources.getResource("TreatmentCampaignUsage.descCol.txt"),
    AppResources.getResource("TreatmentCampaignUsage.modifiedByCol.txt"),
    AppResources.getResource("TreatmentCampaignUsage.dateModCol.txt")
  };
  
  /**
   * Preferred pixel widths, read per column by getColumnPreferredWidth: 3 × 150 + 2 × 100 = 650
   * pixels in all, within the 700-pixel preferred panel width set in the constructor.
   */
  private static final int TBL_COL_WIDTHS[] =
  {
    150,
    150,
    150,
    100,
    100
    };

  /**
   * These are final fields with constant initializers, so they count as compile-time constants,
   * which lets getValueAt use them as switch case labels.
   */
  private final int NAME_COL          = 0;
  private final int FOLDER_COL        = 1;
  private final int DESC_COL          = 2;
  private final int MODIFIED_BY_COL   = 3;
  private final int DATE_MOD_COL      = 4;
  
  /**
   * May be null, in which case getRowCount reports zero rows. The model reads this field directly
   * and keeps no copy of its own.
   */
  private List<TreatmentCampaignSetConciseInfoDO> _treatmentCampaignSets;
  
  private String _campId;
  
  private TreatmentCampaignSetTableModel _tableModel = new TreatmentCampaignSetTableModel();

  /**
   * <code>TreatmentCampaignUsagePanel</code> constructor. 
   * @param treatmentCampaignSets list of <code>TreatmentCampaignSetConciseInfoDO</code> to display
   * @param campId id of the treatment campaign
   */
  public TreatmentCampaignUsagePanel(List<TreatmentCampaignSetConciseInfoDO> treatmentCampaignSets, String campId) {

    // Cache locals
    _treatmentCampaignSets = treatmentCampaignSets;
    // Kept so that doRefresh can ask for the usage of this same campaign again.
    _campId = campId;
    
    // Init
    initPanel();
    
    // Remove panel border and set preferred size
    setBorder( BorderFactory.createEmptyBorder( 0, 0, 0, 0 ) );
    setPreferredSize( new Dimension(700, 300) );
    
  } // end of ctor()

  /**
   * @return the list of all treatmentCampaignSets
   */
  public List getTreatmentCampaignSets() {
    return _treatmentCampaignSets;
  }

  /**
   * @see com.ralnoro.analytics.crm.app.lists.ListPanel#refreshData(java.util.List)
   */
  public void refreshData(List treatmentCampaignSets) {
    this._treatmentCampaignSets = treatmentCampaignSets;
    
    // Fired after the reference swap, so the table re-reads the row count and the cell values from
    // the new list.
    _tableModel.fireTableDataChanged();
    scrollToTop();    
  }


  /**
   * Do the heavy-lifting in refreshing this panel
   */
  public void doRefresh() {

    // Create a server command
    ShowTreatmentCampaignUsageCommand cmd = new ShowTreatmentCampaignUsageCommand(
        _campId);
    cmd.execute(this);
  }
  
  /*=======================================================================*
   *  Abstract Methods
   *=======================================================================*/
  /**
   * @see com.ralnoro.analytics.crm.app.lists.ListPanel#getTableModel()
   */
  protected TableModel getTableModel() {
    return _tableModel;
  }
  
  /**
   * @see com.ralnoro.analytics.crm.app.lists.ListPanel#getToolTipColumns()
   */
  protected int[] getToolTipColumns() {
    // Only the folder and description columns are listed for tooltips.
    return new int[] { FOLDER_COL, DESC_COL };
  }
    
  /**
   * @see com.ralnoro.analytics.crm.app.lists.ListPanel#createTableButtonPanel()
   */
  protected TableButtonPanel createTableButtonPanel() {
    return new CustomTableButtonPanel();
  }
  
  protected int getTableAutoResizeMode() {
    // With auto-resize off, columns keep their preferred widths and are not stretched to fill the
    // table.
    return JTable.AUTO_RESIZE_OFF;
  }

  protected int getColumnPreferredWidth(int col) {
    return TBL_COL_WIDTHS[col];
  }

  protected void applyFilter(FilterItemDO filter) {
    // The filter argument is ignored. Any filter change runs a full doRefresh for the campaign.
    doRefresh();
  }

  /** Single selection allowed for this panel */
  protected boolean allowMultipleRowSelection() {
    return false;
  }
  
  /*=======================================================================*
   *  Inner Classes
   *=======================================================================*/
  
  /**
   * A custom table button corresponding to this panel
   */
  private class CustomTableButtonPanel extends TableButtonPanel {
    public CustomTableButtonPanel() {
      // Binds the button panel to this panel's table. The inner class reaches that table through
      // the outer instance.
      super(TreatmentCampaignUsagePanel.this.getTable(), 128);
      // Makes sure buttons are correctly enabled/disabled during
      // first show
      updateButtonStates();
    }
    
    protected void onRefresh() {
      doRefresh();
    }
    
  }

  /*
   * TableModel for this panel
   */
  private class TreatmentCampaignSetTableModel 
  extends AbstractTableModel
  {
    
  /*=====================================================================*
   *  CTOR(S) 
   *=====================================================================*/
    public TreatmentCampaignSetTableModel() {}
    
    public int getColumnCount() {
      return TBL_COL_NAMES.length;
    }

    public int getRowCount() {
      // A null list counts as empty. This also keeps getValueAt from being called with a null
      // list, since a table asks for no cells when there are zero rows.
      if (_treatmentCampaignSets == null) {
        return 0;
      }
      return _treatmentCampaignSets.size();
    }

    public String getColumnName(int col){
      return TBL_COL_NAMES[col];
    }

    public Class getColumnClass(int c) {
      Class rval;

      // Reporting Date for the modified-date column lets JTable pick its Date renderer for that
      // column. The other four columns are treated as text.
      if (c == DATE_MOD_COL)
        rval = Date.class;
      else
        rval = String.class;

      return rval;
    }

    public Object getValueAt(int row, int col) {
      Object rval = null;
  
      // The row index is taken to be below getRowCount, so the list is non-null here.
      TreatmentCampaignSetConciseInfoDO tcs = 
        _treatmentCampaignSets.get(row);
      
      switch (col)
      {
        case NAME_COL:
          rval = tcs.getName();
          break;

        case FOLDER_COL:
          FolderDO folder = tcs.getFolder();
          // The folder is shown through AppHelper's shortened form rather than the FolderDO
          // itself.
          rval = AppHelper.getShortenedFolderName(folder);
          break;

        case DESC_COL:
          rval = tcs.getDescription();
          break;

        case MODIFIED_BY_COL:
          rval = tcs.getWhoModified();
          break;

        case DATE_MOD_COL:
          rval = tcs.getDateModified();
          break;
      }
      
      return rval;
    }
  }

}// end of TreatmentCampaignUsagePanel
