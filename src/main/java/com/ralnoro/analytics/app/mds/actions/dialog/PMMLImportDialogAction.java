/*
 * Imports a PMML file as a model into the folder selected in the projects tree. initDialogAction
 * installs the import form as the dialog's only page. onValidate requires a chosen file and a
 * model name, and requires the file text to contain "<PMML version". onOK captures the file, name,
 * tree node and folder, sets the working flag and starts a worker. The worker's construct uploads
 * the file bytes and reports problems in dialogs, and finished refreshes the tree node and clears
 * the working flag.
 */
package com.ralnoro.analytics.app.mds.actions.dialog;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.api.interfaces.Folder;
import com.ralnoro.analytics.app.mds.form.PMMLImportForm;
import com.ralnoro.analytics.app.mds.i18n.TXT;
import com.ralnoro.analytics.app.mds.util.Util;
import com.ralnoro.analytics.app.mds.view.ProjectsTreeView;
import com.ralnoro.analytics.avp.actions.dialog.DialogAction;
import com.ralnoro.analytics.avp.app.App;
import com.ralnoro.analytics.avp.swing.dialog.AppDialog;
import com.ralnoro.analytics.avp.swing.dialog.AppErrorDetailsDialog;
import com.ralnoro.analytics.avp.swing.dialog.AppErrorDialog;
import com.ralnoro.analytics.avp.swing.dialog.AppInfoDialog;
import com.ralnoro.analytics.avp.swing.dialog.AppWarningDetailsDialog;
import com.ralnoro.analytics.avp.swing.node.NodeInterface;
import com.ralnoro.analytics.avp.util.AppWorker;
import com.ralnoro.analytics.avp.util.BaseTXT;
import com.ralnoro.analytics.modelmanager.util.Utility;
import com.ralnoro.modelmanager.client.MMFolderServiceInterface;
import com.ralnoro.modelmanager.client.ModelManagementServiceInterface;
import com.ralnoro.modelmanager.client.ServiceClientFactory;
import com.ralnoro.modelmanager.domain.MetadataDTO;
import com.ralnoro.modelmanager.domain.RegisterPmmlModelLog;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.ItemAlreadyExistsException;

import java.awt.Dimension;
import java.io.File;
import java.rmi.RemoteException;
import java.text.MessageFormat;
import java.util.List;

/**
 * Action for PMML model import.
 */
public class PMMLImportDialogAction extends DialogAction {
  private static final long serialVersionUID = 111111L;

  /**
   * Created in initDialogAction; onValidate and onOK read from it, so initDialogAction must run
   * first.
   */
  private PMMLImportForm form;

  /**
   * Upload the PMML file to the server and update the view.
   * 
   * @see com.ralnoro.analytics.avp.actions.dialog.DialogAction#onOK()
   */
  @Override
  protected void onOK() {
    // Captured before the worker starts, so the background work uses the file, name, tree node and
    // folder from the moment OK was pressed.
    final File pmmlFile = form.getPMMLFile();
    final String modelName = form.getName();
    final NodeInterface selectedNode = ProjectsTreeView.getSelectedNode();
    // The selected data object must be a Folder; its remote object supplies the target folder id.
    final Folder track = (Folder) ProjectsTreeView.getSelectedDataObject();

    // construct does the remote registration and shows any messages; finished then refreshes the
    // tree and resets the working flag.
    AppWorker worker = new AppWorker() {
      /**
       * Register the PMML model to the server. If any problem occurs an error message is shown.
       * 
       * @see com.ralnoro.analytics.avp.util.AppWorker#construct()
       */
      public Object construct() {
        ModelManagementServiceInterface modelManagement = ServiceClientFactory.getRemoteModelManagementService();
        MetadataDTO modelFolder = (MetadataDTO) track.getRemoteObject();
        // The whole file is read into memory and sent as a byte array.
        byte[] input = Util.getBytesFromFile(pmmlFile);
        try {
          // The local host name and the file path are combined into one string and sent with the
          // model bytes.
          String clientPath = Utility.getFormatedHostnamePlusPath(Utility.getHostName(), pmmlFile.getPath());
          RegisterPmmlModelLog regLog = modelManagement.addPMMLModel(modelName, input, modelFolder.getId(), clientPath);
          // The warning appears only when a log comes back, it reports a SAS error, and a model
          // path URL is set; any other outcome shows nothing.
          if ((regLog != null) && regLog.hasSASError() && (regLog.getModelPathUrl() != null)) {
            String message = MessageFormat.format(RB.getString("message_model_pscore_error.fmt.txt"), modelName);
            AppDialog idDialog = new AppWarningDetailsDialog();
            idDialog.setMessage(message);
            idDialog.setMessageDetails(regLog.getLog());
            idDialog.setVisible(true);
            // If the user picks button 1, the model just registered is removed. The first folder
            // child whose name matches ignoring case is deleted and the search stops; for example,
            // model "Churn" matches child "churn".
            if (idDialog.getSelectButton() == 1) {
              MMFolderServiceInterface folderService = ServiceClientFactory.getMMFolderService();
              List<MetadataDTO> dtos = folderService.getChildren(modelFolder.getId());
              for (MetadataDTO dto : dtos) {
                if (modelName.equalsIgnoreCase(dto.getName())) {
                  folderService.delete(dto.getId());
                  break;
                }
              }
            }
          }
        } catch (RemoteException e) {
          // Remote failures from the add, list or delete calls all end in the error-details
          // dialog.
          handleException(e);
        } catch (ServiceException ioe) {
          // A duplicate model gets a plain info dialog instead of the stack-trace dialog. The
          // working flag is cleared here and again in finished.
          if ((ioe.getRootException() instanceof ItemAlreadyExistsException)) {
            ioe.printStackTrace();
            App.setWorking(false);
            AppDialog infoDialog = new AppInfoDialog();
            infoDialog.setMessage(RB.getString("message_model_already_exist_error.txt"));
            infoDialog.setSize(new Dimension(450, 225));
            infoDialog.setVisible(true);
          } else {
            handleException(ioe);
          }
        }
        // The worker's result is not used, so null is returned on every path.
        return null;
      }

      /**
       * Private helper method to handle exceptions. An error message is displayed in a dialog.
       * 
       * @param e The exception thrown.
       */
      private void handleException(Exception e) {
        AppDialog errorDlg = new AppErrorDetailsDialog();
        // The message names the model, and the details pane holds the full exception text.
        String msg = MessageFormat.format(RB.getString("PMMLImport.common.error.fmt.txt"), modelName);
        errorDlg.setMessage(msg);
        errorDlg.setMessageDetails(BaseTXT.getThrowableAsString(e));
        errorDlg.setVisible(true);
      }

      public void finished() {
        // The refresh is skipped when no tree node was selected when OK was pressed.
        if (selectedNode != null) {
          ProjectsTreeView.refreshNode(selectedNode);
        }
        // Clears the working flag set just before the worker started, whatever the outcome.
        App.setWorking(false);
      }
    };

    App.setWorking(true);
    worker.start();
  }

  protected String getDialogTitle() {
	  return TXT.IMPORT_DIALOG_TITLE;
  }

  /**
   * Validate the selected file and its content. In case of error an error dialog will be shown.
   * 
   * @see com.ralnoro.analytics.avp.actions.dialog.DialogAction#onValidate()
   */
  @Override
  protected boolean onValidate() {
    File pmmlFile = form.getPMMLFile();
    if (pmmlFile == null) {
      // No file chosen: validation fails without showing a message.
      return false;
    } else {
      String modelName = form.getName();
      if (modelName == null) {
        // A missing name is reported using the file's own name.
        showInvalidFileMessage(pmmlFile.getName());
        return false;
      } else {
        String content = Util.getTextFromFile(pmmlFile);
        // The check is a case-sensitive substring search over the whole text, so "<PMML
        // version=\"4.1\"" passes and "<pmml version" fails.
        if (content.indexOf("<PMML version") < 0) {
          showInvalidFileMessage(modelName);
          return false;
        }
      }
    }
    return true;
  }


  /**
   * Shows an error message about invalid file.
   * 
   * @param fileName Name of the invalid PMML model file.
   */
  private void showInvalidFileMessage(String fileName) {
    AppDialog errorDlg = new AppErrorDialog();
    // Uses the same message key as upload failures, filled in with the given name.
    String msg = MessageFormat.format(RB.getString("PMMLImport.common.error.fmt.txt"), fileName);
    errorDlg.setMessage(msg);
    errorDlg.setSize(new Dimension(500, 200));
    errorDlg.setVisible(true);
  }

  /**
   * Initialize the dialog with the PMML import form.
   * 
   * @see com.ralnoro.analytics.avp.actions.dialog.DialogAction#initDialogAction()
   */
  public void initDialogAction() {
    this.form = new PMMLImportForm();
    dialog.setSize(new Dimension(800, 600));
    // With Next disabled and Finish enabled, the dialog behaves as a single-step wizard.
    setNextEnabled(false);
    setFinishEnabled(true);
    dialog.setContents(form);
  }
}
