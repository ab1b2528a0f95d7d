/*
 * Provides a property-table cell whose dialog lets the user choose a metadata folder and stores
 * its display path as the cell value. showDialog reads the workspace and node id from the cell's
 * user object map and builds project, workspace and node paths using the server's separator. For
 * the "Metadata" action it runs selectMetadataPath under ProcessRunner. selectMetadataPath gets
 * the remote metadata model and shows a directories-only, single-selection selector. The first
 * returned path goes to setCellValue, which updates the visible text, ends editing and writes the
 * property into tableModel.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.MiningProject;
import com.ralnoro.analytics.eminer.MiningWorkspace;
import com.ralnoro.analytics.eminer.controls.FileDialogControl;
import com.ralnoro.apps.session.ApplicationException;
import com.ralnoro.apps.session.PlatformException;
import com.ralnoro.services.information.metadata.PathUrl;
import com.ralnoro.swing.models.remotefileselector2.rmi.RemoteFileServiceModelClientImpl;
import com.ralnoro.swing.models.remotefileselector2.rmi.RemoteFileServiceModelRmi;
import com.ralnoro.swing.visuals.remotefileselector2.InformationServicesSelectorPanel;
import com.ralnoro.swing.visuals.remotefileselector2.RemoteFileSelectorDialog;
import com.ralnoro.swing.visuals.remotefileselector2.rmi.InformationServicesRmiSelectorPanel;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;

public class FileDialogCell extends DialogCell {
  private InformationServicesSelectorPanel panel = null;

  MiningProject _project;
  MiningWorkspace m_workspace;

  String m_nodeid;

  /**
   * The local JVM separator, used when the project reports none.
   */
  private final String FILE_SEPARATOR = System.getProperty("file.separator");

  String projectPath;
  String workspacePath;
  String workspaceIDPath;
  String nodePath;
  String fileName;

  String serverSeparator = FILE_SEPARATOR;

  /**
   * The text field is read-only, so the value changes only through the dialog.
   */
  public void init() {
    super.init();
    textField.setEditable(false);
    showValue = true;
  }

  public void showDialog() {
    FileDialogControl control = (FileDialogControl) getPropertyDescriptor().getControl();
    String action = control.getAction();
    _project = Main.getActiveProject();
    // If the WORKSPACE key is absent, m_workspace keeps its previous value, which may be null;
    // getId() then throws, and the catch below reports the error and returns.
    Map<String, Object> userObject = (Map<String, Object>) getUserObject();
    if (userObject.containsKey("WORKSPACE")) {
      m_workspace = (MiningWorkspace) userObject.get("WORKSPACE");
      if (userObject.containsKey("NODE")) {
        m_nodeid = (String) userObject.get("NODE");
      }
    }
    try {
      projectPath = _project.getPath();
      serverSeparator = _project.getSeparator();

      // A null or blank separator falls back to the local one. For example, "/proj", "/",
      // workspace id "W1" and node "N" give nodePath "/proj/Workspaces/W1/N".
      if (serverSeparator == null || serverSeparator.trim().equals("")) {
        serverSeparator = FILE_SEPARATOR;
      }

      workspacePath = projectPath + serverSeparator + "Workspaces";
      workspaceIDPath = workspacePath + serverSeparator + m_workspace.getId();
      nodePath = workspaceIDPath + serverSeparator + m_nodeid;
    } catch (Throwable t) {
      ExceptionHandler.handle(t);
      return;
    }
    // The action name is matched case-insensitively; any other action does nothing after the paths
    // are built.
    if (action.equalsIgnoreCase("Metadata"))
      try {
        Process p = new Process() {
          public void run() throws Throwable {
            selectMetadataPath();
          }
        };
        if (!ProcessRunner.run(p, RB.getString("messages.openmetadata.txt"), Main.window))
          ; //Messages not required here. Add if necessary.
      }
      catch (Throwable ioex) {
        String title = RB.getString("titles.messageDialog.openmetadata.failed.txt");
        String message = RB.getString("messages.openmetadata.failed.txt");
        JOptionPane.showMessageDialog(Main.window, message, title, JOptionPane.ERROR_MESSAGE);
        return;
      }
  }

  /**
   * Returns false when the model cannot be obtained or the user cancels. It returns true
   * otherwise, even when nothing was selected.
   */
  private boolean selectMetadataPath() {
    RemoteFileServiceModelRmi modelInterface = null;
    try {
      // On either exception the error is reported and no selector is opened.
      modelInterface = Main.em.getRFSMetadataModel();
    } catch (ApplicationException e) {
      ExceptionHandler.handle(e);
      return false;
    } catch (PlatformException e) {
      ExceptionHandler.handle(e);
      return false;
    }

    RemoteFileServiceModelClientImpl model = new RemoteFileServiceModelClientImpl(modelInterface);
    model.setIncludeSystemFolders(Main.isMetadataIncludeSystemFolder());

    // The type map stays empty and is handed both to the name panel and to initialize, in
    // insertion order.
    Map fileTypes = new LinkedHashMap();
    InformationServicesSelectorPanel panel = new InformationServicesRmiSelectorPanel();
    NameFieldDisabledPanel namePanel = new NameFieldDisabledPanel(fileTypes,panel);
    // The standard file-name panel is hidden and replaced by a NameFieldDisabledPanel.
    panel.setShowFileNamePanel(false);
    panel.filePanel = namePanel;

    panel.initialize("", model, "REMOTE_INFO_SERVICES_COMPOSITE_SUPPORT", fileTypes);

    panel.setSelectionMode(InformationServicesSelectorPanel.DIRECTORIES_ONLY);

    panel.setMultiSelectionEnabled(false);

    String title = getPropertyDescriptor().getDisplayName();
    RemoteFileSelectorDialog rfsDialog = new RemoteFileSelectorDialog(Main.window, title, true, 2, panel);
    rfsDialog.setVisible(true);

    // The selection is read after setVisible returns, and cancellation is checked after that.
    List fileNames = panel.getReturnedInformation(true);

    if(panel.isCancelled())
      return false;

    //only look at the filename if the return array is valid.
    if (fileNames != null && fileNames.size() > 0) {
      String selectedFileName = (String ) fileNames.get(0);
      // The stored value is PathUrl's display path, not the raw returned string.
      PathUrl pathUrl = new PathUrl(selectedFileName);

      this.setCellValue(pathUrl.getDisplayPath());
    }
    return true;
  }

  /**
   * The text is updated before fireEditingStopped; the property is then pushed to tableModel under
   * this cell's propertyName.
   */
  private void setCellValue(Object path) {
    value = path;
    textField.setText(value.toString());
    dialogLauncher.setText(value.toString());
    fireEditingStopped();
    tableModel.setPropertyValue(this.propertyName, value);
  }

}
