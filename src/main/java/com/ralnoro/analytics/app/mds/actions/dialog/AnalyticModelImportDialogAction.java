/*
 * Imports a generic analytic model from a template into a model folder, through an
 * AnalyticalModelImportForm dialog. initDialogAction records the selected Projects tree node and
 * data object. It builds the form for an existing Model when the argument is "existing", or
 * otherwise from the model function of the selected ModelFolder's parent project. onValidate
 * commits pending property edits, then checks required properties, a non-blank name and special
 * characters. onOK collects the form values and calls addGenericModel on an AppWorker, keeping the
 * app marked as working until the worker finishes.
 */
package com.ralnoro.analytics.app.mds.actions.dialog;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.api.RepositoryImpl;
import com.ralnoro.analytics.app.mds.api.interfaces.AnalyticModelTemplate;
import com.ralnoro.analytics.app.mds.api.interfaces.Model;
import com.ralnoro.analytics.app.mds.api.interfaces.ModelFolder;
import com.ralnoro.analytics.app.mds.api.interfaces.Project;
import com.ralnoro.analytics.app.mds.form.AnalyticalModelImportForm;
import com.ralnoro.analytics.app.mds.i18n.TXT;
import com.ralnoro.analytics.app.mds.util.Util;
import com.ralnoro.analytics.app.mds.view.ProjectsTreeView;
import com.ralnoro.analytics.avp.actions.dialog.DialogAction;
import com.ralnoro.analytics.avp.app.App;
import com.ralnoro.analytics.avp.swing.beans.PropertySheet;
import com.ralnoro.analytics.avp.swing.dialog.AppDialog;
import com.ralnoro.analytics.avp.swing.dialog.AppInfoDialog;
import com.ralnoro.analytics.avp.swing.dialog.DialogHelper;
import com.ralnoro.analytics.avp.swing.node.NodeInterface;
import com.ralnoro.analytics.avp.util.AppWorker;

import java.awt.Dimension;
import java.util.Map;

/**
 * Action for a dialog that imports generic analytic models.
 */
public class AnalyticModelImportDialogAction extends DialogAction
{
  private static final long serialVersionUID = 1L;

  /**
   * Value of the first action argument that selects the existing-model form.
   */
  private static final String EXISTING = "existing";

  private AnalyticalModelImportForm form;

  /**
   * Captured in initDialogAction; the worker's finished step redraws this node only if it is
   * non-null.
   */
  NodeInterface selectedNode;

  Object selectedObject;

  @Override
  protected boolean onValidate()
  {
    PropertySheet propSheet = form.getInputForm().getPropSheet();
    // Commits any cell still being edited, so its value counts in the required-properties check.
    propSheet.stopAndSaveEdit();
    // Any required property returned by the sheet blocks the dialog with a message.
    if (propSheet.getRequiredProperties(true).size() > 0)
    {
      DialogHelper.showUserMessage(this.dialog.getJDialog(),
          RB.getString("dialog_missing_required.txt"));
      return false;
    } else
    {
      // One info dialog is shared by both name checks below.
      AppDialog dialog = new AppInfoDialog();
      String inputName = form.getInputForm().getNewModelName();
      
      // Null, empty or whitespace-only names are rejected; for example, "   " trims to "".
      if(inputName == null || inputName.trim().equals("")){
        
          String msg = TXT.WARNING_NAME_NOT_FOUND;
          dialog.setMessage(msg);
          dialog.setVisible(true);
          dialog.setSize(new Dimension(450, 225));
          return false;
      }
      
      inputName = inputName.trim();
      // The special-character check runs on the trimmed name.
      if (Util.checkSpecialCharacter(inputName))
      {
        dialog.setMessage(RB.getString("dialog_add_user_defined_start_with_number.txt"));
        dialog.setSize(new Dimension(450, 225));
        dialog.setVisible(true);
        return false;
      } else
      {
        return true;
      }
    }
  }

  /**
   * Imports the model into the selected model folder.
   */
  protected void onOK()
  {

    final AnalyticModelTemplate template = form.getTemplate(); 
    final String name = form.getInputForm().getNewModelName();
    final String desc = form.getInputForm().getNewModelDesc();
    final Map fileMap = form.getInputForm().getFilesMap();
    final Map propMap = form.getInputForm().getPropertyMap();
    // The target folder is the object that was selected when the dialog opened, not the current
    // selection.
    final ModelFolder mf = (ModelFolder) selectedObject;
    AppWorker worker = new AppWorker()
    {
      public Object construct()
      {
        // Runs in the worker's construct step, off the event thread.
        RepositoryImpl.addGenericModel(template, mf, name, desc,
        		propMap, fileMap);
        return null;
      }

      public void finished()
      {
        if(selectedNode != null){
          ProjectsTreeView.refreshNode(selectedNode);
        }
        // Clears the working flag that was set before the worker started.
        App.setWorking(false);
      }
    };
    // Set before start, so the busy state covers the whole import.
    App.setWorking(true);
    worker.start();

  }

  @Override
  protected String getDialogTitle()
  {
    return TXT.IMPORT_DIALOG_TITLE;
  }

  /**
   * Initializes the import dialog.
   */
  @Override
  public void initDialogAction()
  {
    selectedNode = ProjectsTreeView.getSelectedNode();
    selectedObject = ProjectsTreeView.getSelectedDataObject();
    // Only the first argument is read; any value other than "existing", including null, builds the
    // new-model form.
    String arg = getArg(0);
    if (arg != null && arg.equals(EXISTING))
    {
      Model model = (Model) selectedObject;
      form = new AnalyticalModelImportForm(model);
    } else
    {
      ModelFolder modelFolder = (ModelFolder) selectedObject;
      // A new import takes its model function from the project that contains the selected folder.
      Project project = modelFolder.findParentProject();
      form = new AnalyticalModelImportForm(project.getModelFunction());
    }
    
    dialog.setSize(new Dimension(800, 600));
    // Next is disabled and Finish is enabled, so the dialog completes in a single step.
    setNextEnabled(false);
    setFinishEnabled(true);
    dialog.setContents(form);
  }

}
