package com.ralnoro.analytics.forecasting.swing.fstudio.modelslist;

import com.ralnoro.analytics.forecasting.client.api.ForecastableUnitException;
import com.ralnoro.analytics.forecasting.client.api.ForecastableUnitMissingModelsException;
import com.ralnoro.analytics.forecasting.client.api.UserContext;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.modelspec.ModelSpecException;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.CombinedModelSpecification;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.ModelSpecification;
import com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEventReceiver;
import com.ralnoro.analytics.forecasting.swing.framework.views.AbstractView;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.BusyStateIndicator;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.sort.Sortable;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ModelSelectionListHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.combinationmodel.models.CombinationCardModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.SwingUtil;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.ResourceBundle;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableModel;

public class ModelSelectionListView extends AbstractView implements DomainEventReceiver, Sortable {

  private UserContext userContext;
  private JPanel viewPanel = new JPanel();
  private ModelSelectionListViewTableModel modelSelectionListViewTableModel;
  private ForecastableUnitHolder unitHolder;
  private ForecastingProjectHolder projectHolder;
  private static ResourceBundle rb;
  private static String copySufix;
  private JComponent mainPane;
    
	static {
        rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.modelslist.resources");
        // This suffix goes between the original name and the number, as in NAMECOPY1.
        copySufix  = "COPY";
	}

  /**
   * Checks referential integrity when editing a model definition. 
   * @param editModelName The model name being edited.
	 * @return boolean. True if there is no referential integrity issue, else prompts
	 * user and returns status.
   * @throws ForecastingException
   */
  private boolean refIntegrityCheck(String editModelName) throws ForecastingException {
          
	 boolean flag = true;
	         
	 ArrayList filteredUnitHolders = new ArrayList();
       
	  // The unit holders that use the model are written into filteredUnitHolders; the return value
	  // holds the matching selection list names.
	  String[] mslNames = projectHolder.getSelectionListNamesAndUnitsThatUseModelNamed(editModelName, filteredUnitHolders);
	          
	  // Null means no selection list uses the model, so the edit goes ahead without asking.
	  if (mslNames == null) {
	     return true;
	  }
          
	  // The user is asked only when more than one unit uses the model. With a single user the edit
	  // goes ahead silently.
	  if (mslNames != null && mslNames.length > 0 && filteredUnitHolders != null && filteredUnitHolders.size() > 1) {
		     int refFlag = JOptionPane.showConfirmDialog(getViewComponent(),rb.getString("ModelSelectionListView.editReferencedModel.msg.txt"), 
		    		    rb.getString("ModelSelectionListView.editReferencedModel.title.txt"),
		                                  JOptionPane.YES_NO_OPTION,
		                                  JOptionPane.WARNING_MESSAGE); 
		            if (refFlag == JOptionPane.YES_OPTION) {
		               flag = true;
		            } else {
		               flag = false;
		            }  
	          }
	          // False only when the user declined the warning.
	          return flag;
	    }
  
  
  /**
   * Event handler for "Delete" operation.
   * @param ae
   */
  private void onDeleteModelAction(ActionEvent ae) {
    
    int selectedRow = this.getItemsTable().getSelectedRow();
    int[] selectedRows = this.getItemsTable().getSelectedRows(); 
    // getSelectedRow is -1 when no row is selected; an error dialog is shown instead.
    if (selectedRow != -1) {
      
      String modelNames = "";
      
      String message = null;
      String modelSASName=null;
      int selectedRowCnt = this.getItemsTable().getSelectedRowCount();
      String[] modelNamesArr = new String[selectedRowCnt];

      try {
        
        JTable jTable = this.getItemsTable();
        TableModel tableModel = jTable.getModel();
        
         for (int x=0; x<selectedRows.length; x++) {
           modelSASName = (String)tableModel.getValueAt(selectedRows[x],0);

           String diagModelName = modelSASName;
           if (diagModelName != null) {
            modelSASName = diagModelName;
           }

           modelNamesArr[x] = modelSASName;
           // Each name goes on its own line and is passed as argument {0} to the confirmation
           // format.
           modelNames = modelNames + " \n " + modelSASName;
         }       

       //Confirm model(s) deletion.
         Object[] args = new Object[]{modelNames};   
         // One name uses the singular message; several names use the plural one.
         if (modelNamesArr.length == 1) {
            message = MessageFormat.format(rb.getString("AbstractModelView.deleteSinglemodel.fmt.txt"),args);
         } else {
            message = MessageFormat.format(rb.getString("AbstractModelView.deletemodel.fmt.txt"),args);
         }
         
        String title = rb.getString("AbstractModelView.confirmDelete.txt");        
        int option = JOptionPane.showConfirmDialog(this.mainPane,
                                                  message,
                                                  title,
                                                  JOptionPane.YES_NO_OPTION);
        if (option == JOptionPane.YES_OPTION) {
          
          String msg = "";
          
          if(modelNamesArr.length == 1) {
            msg = rb.getString("ModelSelectionListView.progressIndicator.msg1.txt");
          }else {
            msg = rb.getString("ModelSelectionListView.progressIndicator.msg1.txt");
          }
                
                BusyStateIndicator.setBusy(true,msg,rb.getString("ModelSelectionListView.progressIndicator.title1.txt"));
                    
               //find out if any to be deleted model is used in one of the combination models - since the combination model lite does not have corresponding top level specification 
               //in Model Table it does not have care if it is used or not used
                    if(!this.modelSelectionListViewTableModel.isCombinationmodelLite(modelNamesArr[0])){
                        Boolean[] boolArr = areModelUsedinCombination(modelNamesArr);
                        
                   ArrayList<String> usedModel_DonotDelete_Array = new ArrayList<String>();
                   ArrayList<String> notUsedModel_Delete_Array = new ArrayList<String>();
                   String donotDeleteModelNames = "";
                   
                   for(int i = 0; i < modelNamesArr.length; i++){
                     // A null entry counts as not used, so that model stays in the delete list.
                     if(boolArr[i] != null && boolArr[i]){
                        usedModel_DonotDelete_Array.add(modelNamesArr[i]);
                        donotDeleteModelNames = donotDeleteModelNames + "\n" + modelNamesArr[i];
                     }else{
                        notUsedModel_Delete_Array.add(modelNamesArr[i]);
                     }
                   }
                   
                   if(usedModel_DonotDelete_Array.size() > 0){
                     // The busy state is cleared before the modal message and set again before the
                     // delete call.
                     BusyStateIndicator.setBusy(false);
                     Object[] arguments = new Object[]{donotDeleteModelNames};
                     String donotDelMsg = MessageFormat.format(rb.getString("ModelSelectionListView.cannotdelete.msg.fmt.txt"),arguments);
                     GenericOptionPane.showMessageDialog(mainPane, donotDelMsg, rb.getString("ModelsList.errorTitle.txt"), 0);
                   }
                   if(notUsedModel_Delete_Array.size() >= 0){
                     // The selection is narrowed to the unused names only. When every selected
                     // model is used in a combination, the array becomes empty.
                     modelNamesArr = notUsedModel_Delete_Array.toArray(new String[notUsedModel_Delete_Array.size()]);
                   }                  
               }
                    // An empty array skips the delete call entirely.
                    if(modelNamesArr.length > 0){
                      BusyStateIndicator.setBusy(true,msg,rb.getString("ModelSelectionListView.progressIndicator.title1.txt"));
                ModelSelectionListView.this.deleteModel(modelNamesArr);
              }
                  BusyStateIndicator.setBusy(false);
        }
      } catch (Exception exp){
        BusyStateIndicator.setBusy(false);
        String title = rb.getString("AbstractModelView.errordialog.txt");
        String msg = exp.getMessage();
        if((msg == null) || ((msg != null) && (msg.length() < 0))) { 
          msg = rb.getString("ModelSelectionListView.deleteModel.Error.txt"); 
        } 
        GenericOptionPane.showErrorDialog(this.viewPanel, rb.getString("ModelsList.errorDetails.txt"), rb.getString("ModelsList.errorTitle.txt"), exp);
      }
    } else {
      GenericOptionPane.showErrorDialog(this.viewPanel, rb.getString("ModelsList.errorDetails.txt"), rb.getString("ModelsList.errorTitle.txt"), rb.getString("AbstractModelView.CopyAction.Error.txt"));
    }
  }
  
  /**
   * Event handler in response to "Copy" button.
   * @param ae
   * @throws ForecastingException
   */
  private void copyButtonAction(ActionEvent ae) throws ForecastingException {
    
    int selectedRow = this.getItemsTable().getSelectedRow();
    int selectedRowCount = this.getItemsTable().getSelectedRowCount();
    // Copy works on exactly one selected row.
    if (selectedRow != -1 && selectedRowCount == 1) {
      
      JTable jTable = this.getItemsTable();
      TableModel tableModel = jTable.getModel();
      String origModelName = (String)tableModel.getValueAt(selectedRow,0);
      ModelSelectionListHolder modelSelectionListHolder = (ModelSelectionListHolder)this.modelSelectionListViewTableModel.getModelSelectionListHolder();
      
      String diagModelName = origModelName;
      if (diagModelName != null) {
        origModelName = diagModelName;
      }
      // A 27-character name plus "COPY" plus at least one digit gives a copy name of 32
      // characters; longer names are refused before any copy is made.
      if(origModelName.length()>27)
      {
        GenericOptionPane.showMessageDialog(this.viewPanel,
                                                    rb.getString("ModelSelectionListView.cannotCopy.nametoolong.msg.txt"),
                                                    rb.getString("ModelsList.errorTitle.txt"),
                                                    JOptionPane.INFORMATION_MESSAGE);
      }
      else
      {
       ModelSpecification modelSpec = modelSelectionListHolder.getModelSpecification(origModelName);
        // A spec that is not cloneable only produces an information message.
        if(modelSpec.isCloneable()){
            
          // System-generated combined models take a separate path that also copies each member
          // model.
          if(modelSpec.isCombined() && modelSpec.isAutomaticalyGenerated()){
            copySystemGenCombinedModels(modelSpec, ae);
          }else{
                      Object[] args = new Object[]{origModelName};
                      MessageFormat.format(rb.getString("ModelSelectionListView.copyModel.msg.fmt.txt"),args);
                      BusyStateIndicator.setCursorBusy(true);

                      // For example, "ARIMA" becomes "ARIMACOPY1", or "ARIMACOPY2" if the first
                      // name is already in the repository.
                      String copyModelName = generateModelName(origModelName + ModelSelectionListView.copySufix);
                      // The copied model's user name is cleared.
                      modelSpec.setUserName("");

                      // Passing true resets the test options, saves the selection list and fires
                      // the update event.
                      ModelSpecification copiedModelSpec = copyModel(modelSpec,copyModelName,true);
                      BusyStateIndicator.setCursorBusy(false);
                      if (copiedModelSpec != null) {
                        // A null copy means the selection list was deleted, so no dialog is
                        // opened.
                        showModelDialog(copiedModelSpec, ae);
                      }
          }
        }else{
          GenericOptionPane.showMessageDialog(this.viewPanel,
                                                    rb.getString("ModelSelectionListView.cannotCopy.msg.txt"),
                                                    rb.getString("ModelsList.errorTitle.txt"),
                                                    JOptionPane.INFORMATION_MESSAGE);
          
        }
      }
    } else {
      GenericOptionPane.showErrorDialog(this.viewPanel, rb.getString("ModelsList.errorDetails.txt"), rb.getString("ModelsList.errorTitle.txt"), rb.getString("AbstractModelView.CopyAction.Error.txt"));
    }
  }

  /**
   * Copy a system generated combined Model.
   * @param origCombinedSpec
   * @param ae
   * @throws ForecastableUnitException
   */
  private void copySystemGenCombinedModels(ModelSpecification origCombinedSpec, AWTEvent ae) throws ForecastableUnitException{
    
    int c = GenericOptionPane.showConfirmDialog(this.viewPanel, 
                                                rb.getString("ModelSelectionListView.copysystemmodels.msg.txt"), 
                                                rb.getString("ModelRepositoryView.errorTitle.txt"), 
                                                JOptionPane.OK_CANCEL_OPTION);
    
    //If the user does not confirm, do nothing.
    if(c != JOptionPane.OK_OPTION){
      // Cancel leaves the selection list untouched.
      return;
    }
                        
    CombinedModelSpecification copiedCombinedModelSpec = null;
    try {
      // The wait cursor is swapped for the full busy state while the copy runs.
      BusyStateIndicator.setCursorBusy(false);
      BusyStateIndicator.setBusy(true);
      
      //build the name for copied ModelSpecification
      String origModelName = origCombinedSpec.getSasNameString();
      // Combined copy names are checked against the selection list, not the models repository.
      String copyModelName = generateCombinedModelName(origModelName + ModelSelectionListView.copySufix);
      
      //Get the ModelSelectionListHolder
      ModelSelectionListHolder modelSelectionListHolder = (ModelSelectionListHolder)this.modelSelectionListViewTableModel.getModelSelectionListHolder();
      
      //call helper method from holder to finish copying
      if(modelSelectionListHolder != null){
        copiedCombinedModelSpec = (CombinedModelSpecification)modelSelectionListHolder.copyModelSpecification(origCombinedSpec,copyModelName);
        // The copy is added here only when the list has no models yet.
        if (modelSelectionListHolder.getModelSpecNames().length == 0) {
          modelSelectionListHolder.add(copiedCombinedModelSpec);
        } 
      }
      
      if(copiedCombinedModelSpec!=null){
        String[] orignames= copiedCombinedModelSpec.getModelNames();
        // For each member, the member model is copied under a new name and the copy is added to
        // the combination. The user-defined weight is carried over, and only then is the original
        // member removed. The weight is read first, because removing the member comes after it.
        for(int i =0;i<orignames.length;i++)
        {
          double weight=copiedCombinedModelSpec.getModelWeight(orignames[i]);
          ModelSpecification spec = null;
          try {
            spec = modelSelectionListHolder.getModelSpecification(orignames[i]);
          } catch (ModelSpecException e) {
            e.printStackTrace();
          }
          // When the member spec cannot be read, the original member stays in the copied
          // combination unchanged.
          if(spec!=null){
            String copyName = generateModelName(orignames[i] + ModelSelectionListView.copySufix);
            // Passing false means the member copy is neither saved nor announced. The list is
            // saved once, after all members are replaced.
            ModelSpecification copiedSpec=copyModel(spec,copyName,false);
            copiedCombinedModelSpec.addModel(copiedSpec);
            String method =copiedCombinedModelSpec.getWeightMethod();
            // Weights are copied only for the user-defined method; other methods keep their own
            // weighting.
            if(method.equalsIgnoreCase(CombinationCardModel.COMBINATION_METHODS.USERDEF.toString()))
            copiedCombinedModelSpec.setWeight(copiedSpec.getSasNameString(), weight);
            copiedCombinedModelSpec.removeModel(orignames[i]);
          }
        }
        // The combination is added again after its members were swapped, so the holder holds the
        // final member set before saving.
        modelSelectionListHolder.add(copiedCombinedModelSpec);
        // Test options are switched off before the selection list is saved.
        modelSelectionListHolder.setLogTest(false);
        modelSelectionListHolder.setSeasonTestOff();
        modelSelectionListHolder.setIntermittent(false);
        try {
          modelSelectionListHolder.saveModelSelectionList();
          this.unitHolder.selectModel();
          String[] models= {copiedCombinedModelSpec.getSasNameString()};
          // The event names the combined copy with index 0.
          this.unitHolder.createMSLEvent(models,0).fire();
        }
        catch (ForecastableUnitMissingModelsException ex) {
          // delete the new MSL.
          this.unitHolder.deleteModelSelectionList();
          BusyStateIndicator.setBusy(false);
        }
      }   
    } finally {
      // The busy state is cleared on every path, including exceptions, before the model dialog
      // opens.
      BusyStateIndicator.setBusy(false);
    }  
    
    if (copiedCombinedModelSpec != null) {
      showModelDialog(copiedCombinedModelSpec, ae);
    }
  }
  
  /**
   * View button event handler.
   * @param ae
   * @throws ForecastingException
   */
  private void viewButtonAction(AWTEvent ae) throws ForecastingException {
    
    try {
      int selectedRow = this.getItemsTable().getSelectedRow();
      int selectedRowCount = this.getItemsTable().getSelectedRowCount();
      if (selectedRow != -1 && selectedRowCount == 1) {
        
        BusyStateIndicator.setCursorBusy(false);
        // The cursor is reset, then set busy; the finally block always clears it.
        BusyStateIndicator.setCursorBusy(true);
        JTable jTable = this.getItemsTable();
        TableModel tableModel = jTable.getModel();
        String origModelName = (String)tableModel.getValueAt(selectedRow,0);
        
        String diagModelName = origModelName;
        if (diagModelName != null) {
          origModelName = diagModelName;
        }
                          
        // The event source must sit inside a Frame window for this cast to succeed.
        Frame parent = (Frame)SwingUtil.getWindowAncestor((Component)ae.getSource());
        ModelSelectionListHolder modelSelectionListHolder = (ModelSelectionListHolder)this.modelSelectionListViewTableModel.getModelSelectionListHolder();
  
        if (modelSelectionListHolder != null) {
          
          ModelSpecification modelspec = (ModelSpecification)modelSelectionListHolder.getModelSpecification(origModelName);
          if (modelspec != null) {
            ViewModelDialog viewModelDialog = null;
            
            if (modelspec.isCombined()) { 
              // A combined model also gets the list of non-combined, non-external models in the
              // selection list.
              viewModelDialog = new ViewModelDialog(this.modelSelectionListViewTableModel.getAllNonCombinedNonExternalModelinMSL(), this.projectHolder, this.unitHolder, modelspec);
  
            } else {
              viewModelDialog = new ViewModelDialog(this.projectHolder, this.unitHolder, modelspec);
            }
            
            if (userContext != null) {
              viewModelDialog.updateUserContext(userContext);
            }
            viewModelDialog.setParent(parent);
            viewModelDialog.show();
          }
        }
      }
    } finally {
      BusyStateIndicator.setCursorBusy(false);
    }
  }

  /**
   * Generate a model name that is not yet used in the models repository.
   * @param modelName String. The base name; a number is appended to it.
   * @return String. The generated name.
   */
  private String generateModelName(String modelName) {

    String[] existingModelNames = getModelNames();
    int i=1;
    String defaultModelName=null;
    
    // Suffixes are tried from 1 upward, and the first free name is returned.
    while(true) {
      defaultModelName = modelName + i;
      if (getIndexOf(defaultModelName, existingModelNames) == -1) {
        return defaultModelName;
      }
      i++;
    }
  }
  
  /**
   * Generate a combined model name that is not yet used in the selection list.
   * @param modelName String. The base name; a number is appended to it.
   * @return String. The generated name.
   */
  private String generateCombinedModelName(String modelName) {
    
    // If the names cannot be read, the search starts from an empty list and the first suffix, 1,
    // is returned.
    String[] existingModelNames = new String[0];
    try {
      existingModelNames = this.unitHolder.getModelSelectionListHolder().getModelSpecNames();
    } catch (ForecastingException e) {
      e.printStackTrace();
    }
    int i=1;
    String defaultModelName=null;
    
    while(true) {
      defaultModelName = modelName + i;
      if (getIndexOf(defaultModelName, existingModelNames) == -1) {
        return defaultModelName;
      }
      i++;
    }
  }
  
  /**
   * Helper method that return index of a string in a string array.
   * @param str String. String to match in array, ignoring case.
   * @param array String[]. String array.
   * @return int
   */
  private static int getIndexOf(String str, String[] array) {
    for (int i=0; i<array.length; i++) {
      // The comparison ignores case, so "ArimaCopy1" collides with "ARIMACOPY1".
      if (str.compareToIgnoreCase(array[i]) == 0) return i;
    }
    return -1;
  }
  
  /**
   * Copy the model into the selection list.
   * @param modelSpec The model to copy.
   * @param origModelName The name given to the copy.
   * @param flag True to reset the test options, save the selection list and fire the update event.
   * @throws ForecastableUnitException
   */  
  private ModelSpecification copyModel(ModelSpecification modelSpec, String origModelName, boolean flag) throws ForecastableUnitException {
    
    //Get the ModelSelectionListHolder
    ModelSelectionListHolder modelSelectionListHolder = (ModelSelectionListHolder)this.modelSelectionListViewTableModel.getModelSelectionListHolder();

    ModelSpecification copiedModelSpec = null;
    
    //call helper method from holder to finish copying
    if (modelSelectionListHolder != null) {
      copiedModelSpec = (ModelSpecification)modelSelectionListHolder.copyModelSpecification(modelSpec,origModelName);
      // turn off test options
      if(flag){
        modelSelectionListHolder.setLogTest(false);
        modelSelectionListHolder.setSeasonTestOff();
        modelSelectionListHolder.setIntermittent(false);
        
      }
      
      try {
         // add the copy if the list has no models
          if (modelSelectionListHolder.getModelSpecNames().length == 0) {
            modelSelectionListHolder.add(copiedModelSpec);
          } 
          
          // Saving and the event happen only for a standalone copy.
          if(flag){
            modelSelectionListHolder.saveModelSelectionList();

            this.unitHolder.selectModel();

            String[] models= { origModelName };
            this.unitHolder.createMSLEvent(models,0).fire();
          }
      } catch (ForecastableUnitMissingModelsException exp) {
        //delete the new MSL.
        this.unitHolder.deleteModelSelectionList();
        // Null tells the caller the copy did not survive and that no dialog should open.
        copiedModelSpec = null;
      }
    }
    return copiedModelSpec;
  }

  /**
   * Return the model specification names in the models repository.
   * @return The model names, or null if they could not be read.
   */
  private String[] getModelNames() {
    
    // This stays null if the repository names cannot be read.
    String[] modelNames = null;
    try {
      modelNames = this.unitHolder.getModelsRepositoryHolder().getModelSpecificationNames();
    } catch (ForecastingException e) {
      e.printStackTrace();
    }  
    return modelNames;
  }
}
