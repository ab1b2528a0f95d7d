/*
 * Extends the function-editor copy so that the current environment learns about the destination
 * dataset once the entity has been copied. If the destination already belongs to the environment's
 * inheritance, the models are reloaded and the tree is refreshed. Otherwise an add command
 * registers the dataset and a background thread follows up. The thread's message depends on
 * whether the command reported an environment update.
 */
package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.cmp.utilities.StringUtility;
import com.ralnoro.analytics.cmpfunceditor.data.ETSEntitySummary;
import com.ralnoro.analytics.cmpfunceditor.data.ETSEntitySummaryType;
import com.ralnoro.analytics.cmpfunceditor.exceptions.FeEntityCopyException;
import com.ralnoro.analytics.cmpfunceditor.visuals.FCmpCopy;
import com.ralnoro.analytics.risk.c_shared.models.Environment;
import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.analytics.risk.c_swing.commands.Command;
import com.ralnoro.analytics.risk.c_swing.commands.FEMENewDSThread;
import com.ralnoro.analytics.risk.c_swing.commands.FunctionDatasetAddCommand;
import com.ralnoro.analytics.risk.c_swing.commands.ModelDatasetAddCommand;

public class FEMECopyHelper extends FCmpCopy {

   boolean _addDatasetToEnv = false;

   public FEMECopyHelper(ETSEntitySummary thisEntity) {
      super(thisEntity);
   }

   public void submit() throws FeEntityCopyException {
      Environment env = MainView.getView().getSession().getCurrentEnvironment();
      // This is decided before the copy runs, from the destination library and dataset. A null
      // environment counts as not inherited, so the else branch below always has a non-null
      // environment.
      boolean partOfInheritance = (env != null && env.isPartOfInheritance(getDestLibraryName(), getDestDatasetName()));
      // The copy writes no index entry of its own: the navigation model's refresh after it rebuilds the index.
      super.submit();

      ETSEntitySummaryType type = _entity.getType();
      String fullDSName = _destLibraryName + "." + _destDatasetName;
      // Functions and packages both count as function datasets. Every other type goes down the
      // model path.
      boolean isFunctions = (ETSEntitySummaryType.FCMP_FUNCTION.equals(type) || ETSEntitySummaryType.FCMP_PACKAGE.equals(type));

      if (!partOfInheritance) {
         Command cmd = null;
         if (isFunctions) {
            // With library L, dataset D, package P and entity F, the second argument is L.D.P.F.
            // An empty package or entity name is left out together with its dot, so a package copy
            // with no entity name gives L.D.P.
            cmd = new FunctionDatasetAddCommand(fullDSName, fullDSName + (!StringUtility.isNullOrEmpty(_destPackageName) ? "." + _destPackageName : "") + (!StringUtility.isNullOrEmpty(_destEntityName) ? "." + _destEntityName : ""));
         } else {
            // For models no package is involved, and the entity name is always appended: L.D plus
            // entity M gives L.D.M.
            cmd = new ModelDatasetAddCommand(fullDSName, fullDSName + "." + _destEntityName);
         }
         // The command's boolean result picks the progress message and is also passed on to the
         // thread as its update flag.
         boolean updateEnv = cmd.execute();
         FEMENewDSThread updateThread = new FEMENewDSThread((updateEnv ? ResourceManager.getResource(FEMECopyHelper.class, "FEMECopyHelper.processing.updateEnv.msg.txt") : ResourceManager.getResource(FEMECopyHelper.class, "FEMECopyHelper.processing.saving.msg.txt")), updateEnv, fullDSName, isFunctions);
         updateThread.start();
      } else {
            // For inherited datasets the models are reloaded and the tree refreshed; a reload failure
            // is reported to the user and the tree is left as it is.
            try {
               env.reloadModels(false);
               FEMENewDSThread.refreshChildRiskItems(MainView.getView().getComponent(), isFunctions);
            } catch (RiskException e) {
               e.printStackTrace();
               UnhandledExceptionPrompt.handleUnhandledException(MainView.getView().getComponent(), e);
            }
      }
   }
}
