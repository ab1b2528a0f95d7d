package com.ralnoro.analytics.mfg.warranty.app.filter;

import com.ralnoro.analytics.mfg.warranty.app.util.HelpUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataSelection;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataSelectionHolder;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataSelectionType;

import java.util.List;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

/**
 * Dialog for creating a new data selection or viewing/updating an existing data selection.
 *
 */
public class DataSelectionDialog
  extends BaseDataFilterDialog {





    private Map _dataSourceDataTypesMap;
    private DataSelectionHolder _dataSelHolder;

    private DataSelectionPanel _dataSelPanel;


    private boolean _isNewMode;

    private boolean _isAdminWorkspace;

    /**
     * Constructor that takes a shell and the holder of the data selection that is
     * to be created or edited.
     *
     * @param parentShell The parent shell of this dialog
     * @param dataSelHolder Holder of the data selection to be viewed or edited.
     * @param dataSourcesDataTypesMap Data sources - data types map.
     * @param existingDataSels Existing data selections.
     * @param isNew Is new data selection.
     * @param isAdminWorkspace Is the admin workspace.
     */
    public DataSelectionDialog(Shell parentShell, DataSelectionHolder dataSelHolder, Map dataSourcesDataTypesMap, List existingDataSels, boolean isNew, boolean isAdminWorkspace) {
      // The holder must be assigned before the title is chosen, because isProductSelection reads
      // the selection from it.
      super(parentShell, existingDataSels);

      _isNewMode = isNew;
      _isAdminWorkspace = isAdminWorkspace;

      _dataSelHolder = dataSelHolder;
      _dataSourceDataTypesMap = dataSourcesDataTypesMap;

      String rbKey;
      // The title key depends on two things: product or claim, and new or edit.
      if(isProductSelection()){
        rbKey =  isNew ? "DataSelectionDialog.dialogTitle.newProduct.txt" : "DataSelectionDialog.dialogTitle.editProduct.txt";
      }
      else {
        rbKey =  isNew ? "DataSelectionDialog.dialogTitle.newClaim.txt" : "DataSelectionDialog.dialogTitle.editClaim.txt";
      }
      setDialogTitle(RB.getStringResource(rbKey));
    }



    /**
     * Valid only after createUI has built the panel; before that the panel field is null.
     */
    public DataSelection getUpdatedDataSelection(){
      return _dataSelPanel.getDataSelection();
    }



    @Override
    protected void createUI(Composite parent) {
      _dataSelPanel = new DataSelectionPanel(parent, SWT.NONE, _dataSelHolder, _dataSourceDataTypesMap, _isAdminWorkspace, false);


    }



    protected boolean isOpenForNewDataSelection(){
      return _isNewMode;
    }

    protected DataSelection getDataSelection() {
      return _dataSelHolder.getDataSelection();
    }


    protected DataSelectionType getDataSelectionType(){
      return getDataSelection().getDataSelectionType();
    }


    /**
     * Requires the holder to have a selection with a non-null type; otherwise this throws.
     */
    protected boolean isProductSelection(){
      return getDataSelectionType().equals(DataSelectionType.PRODUCT);
    }

    @Override
    protected String getHelpContextId() {

      // The help key is the class name plus a suffix. For example, a new product selection uses
      // the class name followed by "P1", and an edited claim uses "C2".
      String helpKey = getClass().getName();
      String suffix = null;
      if(isProductSelection()){
          suffix = "P2"; // edit dialog
          if(_isNewMode){
            suffix = "P1"; // new dialog
          }
      }
      else {
          suffix = "C2"; // edit dialog
          if(_isNewMode){
            suffix = "C1"; // new dialog
          }
      }

      helpKey += suffix;

      return HelpUtil.getHelpContextId(helpKey);
    }

    @Override
    protected void saveData() {
      // Saving is delegated to the panel, which holds the edited values.
      _dataSelPanel.saveData();
    }


    @Override
    protected boolean validate() {
      // Validation also gets the existing data filters passed to the constructor, so checks
      // against other selections happen in the panel.
      return  _dataSelPanel.validate(getExistingDataFilters());
    }

}
