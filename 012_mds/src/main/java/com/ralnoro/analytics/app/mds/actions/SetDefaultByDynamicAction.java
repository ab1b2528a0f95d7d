/*
 * Makes the selected tree model the champion of its version, or makes the selected version the
 * default scoring version of its project. preExecute resolves the node, looks up the related
 * version, project and model through the service clients and asks the user to confirm. When the
 * change reaches the default scoring path, it also brings the project's inputs and outputs in line
 * with the model's and copies them to the version. performExecute sends the change to the server,
 * and postExecute refreshes the parent node. The fields filled in preExecute are read by the later
 * phases, so preExecute has to run first.
 */
package com.ralnoro.analytics.app.mds.actions;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.actions.dialog.SelectOutputForProjAction;
import com.ralnoro.analytics.app.mds.actions.dialog.SetModelMappingAction;
import com.ralnoro.analytics.app.mds.api.folder.ProjectImpl;
import com.ralnoro.analytics.app.mds.api.folder.VersionImpl;
import com.ralnoro.analytics.app.mds.api.folder.model.ModelImpl;
import com.ralnoro.analytics.app.mds.api.interfaces.Model;
import com.ralnoro.analytics.app.mds.api.interfaces.ModelFunction;
import com.ralnoro.analytics.app.mds.api.interfaces.Project;
import com.ralnoro.analytics.app.mds.api.interfaces.ServerObj;
import com.ralnoro.analytics.app.mds.api.interfaces.Version;
import com.ralnoro.analytics.app.mds.view.ProjectsTreeView;
import com.ralnoro.analytics.avp.actions.dialog.DialogAction;
import com.ralnoro.analytics.avp.app.App;
import com.ralnoro.analytics.avp.swing.dialog.AppDialog;
import com.ralnoro.analytics.avp.swing.dialog.AppInfoDialog;
import com.ralnoro.analytics.avp.swing.dialog.DialogHelper;
import com.ralnoro.analytics.avp.swing.node.DynamicNode;
import com.ralnoro.analytics.avp.swing.node.NodeInterface;
import com.ralnoro.analytics.avp.util.BaseTXT;
import com.ralnoro.analytics.avp.util.ExceptionListener;
import com.ralnoro.analytics.avp.util.GUITools;
import com.ralnoro.analytics.avp.util.UIFactory;
import com.ralnoro.analytics.modelmanager.core.InformationException;
import com.ralnoro.analytics.modelmanager.metadata.Variable;
import com.ralnoro.modelmanager.client.AnalyticalModelServiceInterface;
import com.ralnoro.modelmanager.client.ProjectServiceInterface;
import com.ralnoro.modelmanager.client.ServiceClientFactory;
import com.ralnoro.modelmanager.client.VersionServiceInterface;
import com.ralnoro.modelmanager.domain.MetadataDTO;
import com.ralnoro.services.ServiceException;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;

public class SetDefaultByDynamicAction extends DialogAction
{
   private static final long serialVersionUID = 301L;

   /**
    * Selected tree node, captured in preExecute; performExecute checks its type again to choose
    * the service call, and postExecute refreshes its parent.
    */
   private NodeInterface node;

   /**
    * In the model branch the model comes from the node and the version and project from service
    * lookups; in the version branch the version comes from the node and the model is that
    * version's champion.
    */
   private Model curModel;
   private Version version;
   private Project curProj;
   private MetadataDTO modelDTO;
   private MetadataDTO versionDTO;
   private MetadataDTO projectDTO;

   /**
    * Passed to handleMetadataLock and preSetDefault to choose which lock message is shown.
    */
   public static final int TYPE_MODEL = 0;
   public static final int TYPE_VERSION = 1;

   /**
    * Set when the user declines a prompt, or cancels the output selection, so the generic failure
    * dialog at the end of preExecute is shown only for failures.
    */
   @SuppressWarnings("hiding")
   private boolean cancelByUser = false;

   /**
    * Evaluated once, when the action is constructed.
    */
   public JFrame jf = getDialogParent();
   public int dialogwidth = GUITools.getScreenWidth();
   public int dialogheight = GUITools.getScreenHeight();

   public SetDefaultByDynamicAction() 
   {
   }
   
   public void initDialogAction()
   {
   }

   protected void preExecute(ActionEvent e)
   {
      // Nothing selected: cancel quietly with no dialog.
      node = ProjectsTreeView.getSelectedNode();
      if (node == null)
      {
         setActionCanceled(true);
         return;
      }

      String dialogMsg = "";
      String dialogTitle = "";

      // These four node types are handled as models; performExecute repeats the same test, so the
      // two lists must stay in sync.
      if (node.getType().equals(ServerObj.TYPE_MODEL_ANALYTICAL) || node.getType().equals(ModelFunction.CLASSIFICATION)
            || node.getType().equals(ModelFunction.PREDICTION)
            || node.getType().equals(ServerObj.TYPE_MODEL_CLUSTERING))
      {
         curModel = (Model) node.getUserObject();
         modelDTO = (MetadataDTO) curModel.getRemoteObject();
         AnalyticalModelServiceInterface modelService = ServiceClientFactory.getAnalyticalModelService();
         VersionServiceInterface versionService = ServiceClientFactory.getVersionService();

         try
         {
            // The parent version and project are looked up from the model's id. A failure is
            // reported, and the action is canceled.
            versionDTO = modelService.findParentVersion(modelDTO.getId());
            version = new VersionImpl(versionDTO);
            projectDTO = versionService.findParentProject(versionDTO.getId());
         }
         catch (Throwable t)
         {
            ExceptionListener el = new ExceptionListener();
            el.exceptionThrown(t);
            setActionCanceled(true);
            return;
         }

         // A frozen track blocks the change. Returning here skips the final check, so only the
         // frozen message is shown.
         boolean fzn = ((curModel.getTrack()).isFrozen());
         if (fzn == true)
         {
            dialogMsg = RB.getString("frozen_state.txt");

            AppDialog dialog = new AppInfoDialog();
            dialog.setMessage(dialogMsg);
            dialog.setSize(new Dimension(450, 180));
            dialog.setVisible(true);

            setActionCanceled(true);
            return;
         }
         dialogTitle = RB.getString("action_set_champion.txt");
         String msg = RB.getString("label_set_champion.txt");
         // The node's display value fills placeholder {0} of the confirmation text.
         dialogMsg = MessageFormat.format(msg, new Object[] { node.getValue() });

         if (DialogHelper.askUserToConfirm(App.getAppFrame(), dialogMsg, dialogTitle))
         {
            try
            {
               VersionServiceInterface verService = ServiceClientFactory.getVersionService();

               // If the project is locked and the model has no valid input, handleMetadataLock has
               // already shown a message and canceled. The return skips the generic failure
               // dialog.
               if (!handleMetadataLock(SetDefaultByDynamicAction.TYPE_MODEL))
                  return;

               // Variables are reconciled only when the parent version is the project's default.
               // Otherwise the champion is set without touching project metadata.
               if (verService.isDefault(versionDTO.getId()))
               {
                  preSetDefault(SetDefaultByDynamicAction.TYPE_MODEL);
               }
            }
            catch (Throwable t)
            {
               ExceptionListener el1 = new ExceptionListener();
               el1.exceptionThrown(t);
               setActionCanceled(true);
            }
         }
         else
         {
            // A plain decline is marked as a user cancel, so no failure dialog follows.
            cancelByUser = true;
            setActionCanceled(true);
         }
      }
      else if (node.getType().equals("Version"))
      {
         dialogTitle = RB.getString("action_set_default_track.txt");
         String msg = RB.getString("task_confirmScoringTrackMessage.txt");
         // Unlike the model branch, the node value is passed through BaseTXT before it is
         // formatted into the message.
         dialogMsg = MessageFormat.format(msg, new Object[] { BaseTXT.getString(node.getValue()) });

         if (DialogHelper.askUserToConfirm(App.getAppFrame(), dialogMsg, dialogTitle))
         {
            try
            {
               VersionServiceInterface versionService = ServiceClientFactory.getVersionService();
               version = (Version) node.getUserObject();
               versionDTO = (MetadataDTO) version.getRemoteObject();
               projectDTO = versionService.findParentProject(versionDTO.getId());
               // When the version has no champion (a null DTO or a null id), reconciliation is
               // skipped and only the default scoring version changes.
               modelDTO = versionService.getChampionModel(versionDTO.getId());

               if (modelDTO != null && modelDTO.getId() != null)
               {
                  curModel = new ModelImpl(modelDTO);
                  preSetDefault(TYPE_VERSION);
               }
            }
            catch (Throwable t)
            {
               ExceptionListener el = new ExceptionListener();
               el.exceptionThrown(t);
               setActionCanceled(true);
            }
         }
         else
         {
            cancelByUser = true;
            setActionCanceled(true);
         }
      }
      else
      {
         // Any other node type gets an info dialog naming the type. The action is canceled and
         // returns before the failure check.
         dialogMsg = MessageFormat.format(RB.getString("label_invalid_type.fmt.txt"), new Object[] { node.getType() });

         AppDialog dialog = new AppInfoDialog();
         dialog.setMessage(dialogMsg);
         dialog.setVisible(true);
         setActionCanceled(true);
         return;
      }

      // Reached when a branch canceled without a user decline. Example: a service lookup throws
      // after confirmation, so the exception listener reports it and this generic failure dialog
      // follows.
      if (isActionCanceled() && cancelByUser == false)
      {
         dialogMsg = RB.getString("Dynamic.project.set.default.failed.txt");
         AppDialog dialog = new AppInfoDialog();
         dialog.setMessage(dialogMsg);
         dialog.setVisible(true);
         setActionCanceled(true);
         return;
      }

   }

   protected void performExecute(ActionEvent e)
   {
      VersionServiceInterface versionService = ServiceClientFactory.getVersionService();
      try
      {
         // Uses versionDTO, modelDTO and projectDTO set in preExecute.
         if (node.getType().equals(ServerObj.TYPE_MODEL_ANALYTICAL) || node.getType().equals(ModelFunction.CLASSIFICATION)
               || node.getType().equals(ModelFunction.PREDICTION)
               || node.getType().equals(ServerObj.TYPE_MODEL_CLUSTERING))
         {
            versionService.setChampionModel(versionDTO.getId(), modelDTO.getId());
         }
         else if (node.getType().equals("Version"))
         {
            ProjectServiceInterface projectService = ServiceClientFactory.getProjectService();
            projectService.setDefaultScoringVersion(projectDTO.getId(), versionDTO.getId());
         }
      }
      catch (ServiceException sve)
      {
         // Service errors rooted in an InformationException are shown in an info dialog; others go
         // to the exception listener. The working indicator
         // is cleared first so it does not stay on behind the dialog.
         if (sve.getRootException() instanceof InformationException)
         {
            App.setWorking(false);
            AppDialog infoDialog = new AppInfoDialog();
            infoDialog.setMessage(sve.getLocalizedMessage());
            infoDialog.setSize(new Dimension(450, 225));
            infoDialog.setVisible(true);
         }
         else
         {
            ExceptionListener el = new ExceptionListener();
            el.exceptionThrown(sve);
         }
      }
      catch (Throwable t)
      {
         ExceptionListener el = new ExceptionListener();
         el.exceptionThrown(t);
      }

   }

   protected void postExecute(ActionEvent e)
   {
      // Assumes the parent is a DynamicNode whose user object is a ServerObj. The server object is
      // reloaded before the tree node is redrawn.
      DynamicNode parent = ((DynamicNode) node.getParent());
      ServerObj sObj = (ServerObj) parent.getUserObject();
      sObj.refresh();

      ProjectsTreeView.refreshNode(parent);

   }

   /**
    * Rebuilds curProj from projectDTO. It returns false, after showing the message for the given
    * type and canceling, only when project metadata is locked and the model has no valid input. An
    * unlocked project or a valid input returns true.
    */
   private boolean handleMetadataLock(int type)
   {
      curProj = new ProjectImpl(projectDTO);
      if (curProj.isMetadataLocked())
      {
         if (curModel.hasValidInput() == false && type == TYPE_MODEL)
         {
            AppDialog dialog = new AppInfoDialog();
            dialog.setMessage(RB.getString("Dynamic.project.locked.set.champion.failed.txt"));
            dialog.setSize(new Dimension(525, 250));
            dialog.setVisible(true);
            setActionCanceled(true);
            return false;
         }
         else if (curModel.hasValidInput() == false && type == TYPE_VERSION)
         {
            AppDialog dialog = new AppInfoDialog();
            dialog.setMessage(RB.getString("Dynamic.project.locked.set.default.version.failed.txt"));
            dialog.setSize(new Dimension(525, 250));
            dialog.setVisible(true);
            setActionCanceled(true);
            return false;
         }
      }
      return true;
   }

   /**
    * Each step runs only if the previous one returned true: lock check, then inputs, then outputs,
    * then the copy to the version. The variable arrays are read before the lock check.
    */
   private void preSetDefault(int type)
   {
      curProj = new ProjectImpl(projectDTO);

      Variable[] projInputVar = curProj.getInputVars();
      Variable[] modelInputVar = curModel.getModelInput();
      Variable[] projOutputVar = curProj.getOutputVars();
      Variable[] modelOutputVar = curModel.getModelOutput();

      if (handleMetadataLock(type))
         if (handleProjectInput(projInputVar, modelInputVar))
            if (handleProjectOutput(projOutputVar, modelOutputVar))
               copyVarToVersion();
   }

   /**
    * An empty project input list leads to a prompt to adopt all model inputs. Otherwise the model
    * inputs missing from the project are collected. Example: project {a,b} and model {b,c} give
    * {c}, and after confirmation the project gets {c,a,b}. A decline cancels and returns false.
    */
   private boolean handleProjectInput(Variable[] projInputVar, Variable[] modelInputVar)
   {
      if (projInputVar == null || projInputVar.length == 0)
      {
         String dialogTitle = RB.getString("Dynamic.project.confirm.add.input.title.txt");
         String dialogMsg = RB.getString("Dynamic.project.confirm.add.input.msg.txt");
         if (DialogHelper.askUserToConfirm(App.getAppFrame(), dialogMsg, dialogTitle))
         {
            curProj.updateProejctInputVar(modelInputVar);
            return true;
         }
         else
         {
            setActionCanceled(true);
            return false;
         }
      }
      else
      {
         List<Variable> vList = new ArrayList<Variable>();

         for (int i = 0; i < modelInputVar.length; i++)
         {
            // Matching is by exact, case-sensitive name.
            if (isVarInArray(modelInputVar[i].getName(), projInputVar) == false)
                  vList.add(modelInputVar[i]);
         }
         // If every model input already exists in the project, nothing changes and the method
         // returns true without a prompt.
         if (vList.size() > 0)
         {
            String dialogTitle = RB.getString("Dynamic.project.confirm.add.input.title.txt");
            String dialogMsg = RB.getString("Dynamic.project.confirm.add.input.msg.txt");
            if (DialogHelper.askUserToConfirm(App.getAppFrame(), dialogMsg, dialogTitle))
            {
               for (int i = 0; i < projInputVar.length; i++)
               {
                  vList.add(projInputVar[i]);
               }
               curProj.updateProejctInputVar(vList.toArray(new Variable[vList.size()]));
               return true;
            }
            else
            {
               setActionCanceled(true);
               return false;
            }

         }
         return true;
      }
   }

   private boolean handleProjectOutput(Variable[] projOutputVar, Variable[] modelOutputVar)
   {
      // The project has no outputs but the model has some. A locked project leaves them as they
      // are; otherwise the selection dialog runs. The method returns true in both sub-cases.
      if ((projOutputVar == null || projOutputVar.length == 0) && (modelOutputVar != null && modelOutputVar.length > 0))
      {
         if (curProj.isMetadataLocked())
         {
            // Do nothing
         }
         else
         {
            // A canceled selection dialog cancels this action and counts as a user cancel, which
            // suppresses the failure dialog.
            if (showOutputSelectDlg(modelOutputVar))
            {
               setActionCanceled(true);
               cancelByUser = true;
            }
         }

         return true;
      }
      else
      {
         // If the model's output is invalid, the mapping dialog runs and validity is checked again
         // afterwards. It is still invalid, the action is canceled.
         if (curModel.hasValidOutput() == false)
         {
            showOutputMappingDlg();
            if (curModel.hasValidOutput())
            {
               return true;
            }
            else
            {
               setActionCanceled(true);
               return false;
            }
         }
         else
         {
            return true;
         }
      }
   }

   private void copyVarToVersion()
   {
      version.copyVarFromProject();
   }

   /**
    * Linear search by exact name; an empty array yields false.
    */
   private boolean isVarInArray(String strVar, Variable[] varArray)
   {
      for (int i = 0; i < varArray.length; i++)
      {
         if (strVar.equals(varArray[i].getName()))
            return true;
      }
      return false;
   }

   /**
    * Start UI Interaction
    */
   private boolean showOutputSelectDlg(Variable[] vars)
   {
      // The action is fetched by its id and cast. setData must come before execute so the dialog
      // sees the model's outputs and the current project.
      SelectOutputForProjAction selOutput = (SelectOutputForProjAction) UIFactory
            .getAction("select-project-output-action");

      selOutput.setData(vars, curModel, curProj);
      selOutput.execute();

      // True means the selection action ended canceled.
      return selOutput.isActionCanceled();
   }

   private void showOutputMappingDlg()
   {
      // Runs the mapping action without passing data. The caller judges the outcome only by
      // checking curModel.hasValidOutput again.
      SetModelMappingAction setMapAction = (SetModelMappingAction) UIFactory.getAction("set-model-mapping-action");

      setMapAction.execute();
   }

}
