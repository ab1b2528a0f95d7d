/*
 * Adds environment handling to the function-editor delete. Validation works out the entity's
 * library and dataset. If that dataset is part of the current environment's inheritance and the
 * delete would leave it empty, the user is asked whether to go on and, for an immediate
 * inheritance, whether to also remove it from the inheritance. The answers are kept in fields that
 * submit hands to a background delete thread, so validateInput must run before submit.
 */
package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.cmp.ui.messages.UserMessage;
import com.ralnoro.analytics.cmp.utilities.StringUtility;
import com.ralnoro.analytics.cmpfunceditor.data.ETSDataSetContainee;
import com.ralnoro.analytics.cmpfunceditor.data.ETSDataSetSummary;
import com.ralnoro.analytics.cmpfunceditor.data.ETSEntitySummary;
import com.ralnoro.analytics.cmpfunceditor.data.ETSEntitySummaryType;
import com.ralnoro.analytics.cmpfunceditor.exceptions.FeEntityDeleteException;
import com.ralnoro.analytics.cmpfunceditor.visuals.FCmpDelete;
import com.ralnoro.analytics.risk.c_shared.models.Environment;
import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.analytics.risk.c_swing.commands.FEMEDeleteDSThread;

import java.awt.Component;
import java.text.MessageFormat;
import javax.swing.JOptionPane;

public class FEMEDeleteHelper extends FCmpDelete {

   /**
    * These are set by validateInput and read by submit. They keep their defaults for any step that
    * validation does not reach.
    */
   boolean _partOfInheritance = false;
   boolean _isDirectlyMine = false;
   boolean _removeFromInheritance = false;
   String _libraryName = null;
   String _datasetName = null;
   public FEMEDeleteHelper(ETSEntitySummary thisEntity, Component windowComponent, boolean suppressWarningMessage) {
      super(thisEntity, windowComponent, suppressWarningMessage);


   }

   public boolean validateInput() {
      boolean t = super.validateInput();
      if (!t) {
         return t;
      }

      // An entity inside a dataset names its dataset, and a dataset summary is the dataset itself.
      // Any other entity leaves the name null, and the check below then fails validation.
      _libraryName = _entity.getLibraryName();
      _datasetName = null;
      if (_entity instanceof ETSDataSetContainee) {
         _datasetName = ((ETSDataSetContainee) _entity).getDatasetName();
      } else if (_entity instanceof ETSDataSetSummary) {
         _datasetName = _entity.getName();
      }
      
      if (StringUtility.isNullOrEmpty(_datasetName)) {
         return false;
      }

      //if it's part of an inheritance, any deletions will be handled there...but, display a warning message if we're deleting the last model/function.
      //if we're deleting a model/function which is directly mine, deletion should remove the environment update
      Environment env = MainView.getView().getSession().getCurrentEnvironment();
      // Outside any inheritance there is nothing to warn about, so validation passes at once.
      _partOfInheritance = (env != null && env.isPartOfInheritance(_libraryName, _datasetName));
      if (!_partOfInheritance) {
         return true;
      }

      // Counts the dataset's children, passing null for both further filters.
      int numChildren = _entity.getDataModelManager().getChildCount(_libraryName, _datasetName, null, null);
      // For a function, two are taken off the count; for any other type, one. A function dataset
      // with 2 children, or a model dataset with 1, gives 0 and is treated as about to be emptied.
      // A function dataset with 3 children gives 1, so there is no warning.
      boolean willBeEmpty = ((ETSEntitySummaryType.FCMP_FUNCTION.equals(_entity.getType()) ? numChildren - 2 : numChildren - 1) <= 0);
      if (willBeEmpty) {
         try {
            // If this check throws, the error is reported and validation fails.
            _isDirectlyMine = env.isAnImmediateInheritance(_libraryName, _datasetName);
         } catch (RiskException e) {
            e.printStackTrace();
            UnhandledExceptionPrompt.handleUnhandledException(_windowComponent, e);
            return false;
         }

         // An immediate inheritance offers three answers: 2 (cancel) aborts validation, 0 (yes)
         // also removes the dataset from the inheritance, and 1 (no) deletes it without removing
         // it.
         if (_isDirectlyMine) {
            MessageFormat msgfmt = ResourceManager.getMessageFormat(FEMEDeleteHelper.class, "FEMEDeleteHelper.confirm.warnForDirectInheritance.fmt.txt");
            String msg = msgfmt.format(new Object[]{_libraryName + "." + _datasetName});
            int removalQuestion = UserMessage.showConfirmationDialog(_windowComponent, msg, ResourceManager.getResource(FEMEDeleteHelper.class, "FEMEDeleteHelper.environmentInheritanceWarning.title.txt"), JOptionPane.YES_NO_CANCEL_OPTION, 3);
            if (removalQuestion == 2) {
               return false;
            }
            _removeFromInheritance = (removalQuestion == 0);
         } else {
            // An inheritance that is not immediate offers only yes or no: 1 (no) aborts, and yes
            // goes on with the removal flag left untouched.
            MessageFormat msgfmt = ResourceManager.getMessageFormat(FEMEDeleteHelper.class, "FEMEDeleteHelper.confirm.warnForIndirectInheritance.fmt.txt");
            String msg = msgfmt.format(new Object[]{_libraryName + "." + _datasetName});
            int removalQuestion = UserMessage.showConfirmationDialog(_windowComponent, msg, ResourceManager.getResource(FEMEDeleteHelper.class, "FEMEDeleteHelper.environmentInheritanceWarning.title.txt"), JOptionPane.YES_NO_OPTION, 3);
            if (removalQuestion == 1) {
               return false;
            }
         }
      }
      return true;
   }

   /**
    * Builds the dataset's full name as library.dataset from the values found during validation.
    * The delete then runs on a started background thread, and submit returns without waiting for
    * it.
    */
   public void submit() throws FeEntityDeleteException {
      ETSEntitySummaryType type = _entity.getType();
      boolean isFunctions = (ETSEntitySummaryType.FCMP_FUNCTION.equals(type) || ETSEntitySummaryType.FCMP_PACKAGE.equals(type));

      FEMEDeleteDSThread deleteThread = new FEMEDeleteDSThread(ResourceManager.getResource(FEMEDeleteHelper.class, "FEMEDeleteHelper.processing.msg.txt"), _partOfInheritance, _removeFromInheritance, _libraryName + "." + _datasetName, isFunctions, _entity);

      deleteThread.start();
   }

   /**
    * Picks a format by entity type and fills its single argument with the entity's full name. Only
    * function, fitted model and model template types are mapped here.
    */
   public String getConfirmMsg() {
      String confirmMsg = null;

      if (ETSEntitySummaryType.FCMP_FUNCTION.equals(_entity.getType())) {
         confirmMsg = ResourceManager.getResource(FEMEDeleteHelper.class, "FEMEDeleteHelper.confirm.deletingAFunction.fmt.txt");
      } else if (ETSEntitySummaryType.FITTED_MODEL.equals(_entity.getType())) {
         confirmMsg = ResourceManager.getResource(FEMEDeleteHelper.class, "FEMEDeleteHelper.confirm.deletingAFittedModel.fmt.txt");
      } else if (ETSEntitySummaryType.SPEC_MODEL.equals(_entity.getType())) {
         confirmMsg = ResourceManager.getResource(FEMEDeleteHelper.class, "FEMEDeleteHelper.confirm.deletingAModelTemplate.fmt.txt");
      }
      MessageFormat format = new MessageFormat(confirmMsg);

      return format.format(new Object[]{_entity.getFullName()});
   }
}
