/*
 * Works as a property-table cell whose dialog moves files between the local machine and a
 * workspace node folder, choosing one of four actions from the cell's control: upload local files,
 * save a node file locally, copy a node file to the user's home directory and open a viewer on it,
 * or pick a remote mining result and record it in the table. showDialog first builds the node
 * folder path and stores it in nodePath, which every action reads afterwards. Export opens the
 * server stream into the field is before showing the chooser, and downloadFile reads that stream
 * from the chooser's approveSelection, so the copy must happen while the chooser is open. If the
 * viewer throws, the user is offered the export path for the same file instead.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.actionprovider.ActionOrderList;
import com.ralnoro.actionprovider.ActionProviderViewInterface;
import com.ralnoro.actionprovider.BaseAction;
import com.ralnoro.actionprovider.SwingActionProvider;
import com.ralnoro.analytics.eminer.DataFilePacket;
import com.ralnoro.analytics.eminer.MiningProject;
import com.ralnoro.analytics.eminer.MiningResults;
import com.ralnoro.analytics.eminer.MiningWorkspace;
import com.ralnoro.analytics.eminer.controls.FileTransferControl;
import com.ralnoro.analytics.eminer.exception.EMrfsCancelException;
import com.ralnoro.analytics.eminer.visuals.actions.WorkspaceAction;
import com.ralnoro.apps.session.ApplicationException;
import com.ralnoro.apps.session.PlatformException;
import com.ralnoro.services.information.metadata.PathUrl;
import com.ralnoro.swing.models.remotefileselector2.rmi.AddFolderCommand;
import com.ralnoro.swing.models.remotefileselector2.rmi.RemoteFileServiceModelClientImpl;
import com.ralnoro.swing.models.remotefileselector2.rmi.RemoteFileServiceModelRmi;
import com.ralnoro.swing.visuals.remotefileselector2.InformationServicesSelectorPanel;
import com.ralnoro.swing.visuals.remotefileselector2.RemoteFileSelectorDialog;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

public class FileTransferCell extends DialogCell{
    private InformationServicesSelectorPanel panel = null;
    
    /**
     * Project, workspace and node id are refreshed on each showDialog call; when the user object
     * lacks a key, the value from the previous call is kept.
     */
    MiningProject _project;
    MiningWorkspace m_workspace;
    String m_nodeid;
    /**
     * Extensions accepted by the import chooser's filter.
     */
    private final String[] IMPORT_FILTER_TYPES = { "sd2", "sas7bdat", "csv", "xls" };
    /**
     * Separator of the local platform, used only when the project reports no separator of its own.
     */
    private final String FILE_SEPARATOR = System.getProperty("file.separator");
    /**
     * Paths built in showDialog: projectPath "/p", separator "/", workspace id "W1" and node "N2"
     * give workspacePath "/p/Workspaces", workspaceIDPath "/p/Workspaces/W1" and nodePath
     * "/p/Workspaces/W1/N2".
     */
    String projectPath;
    String workspacePath;
    String workspaceIDPath;
    String nodePath;
    String fileName;
    String serverSeparator = FILE_SEPARATOR;
    /**
     * Used in the viewer-failure message; openViewer overwrites it with the server file's suffix
     * including its dot, which is why showDialog checks for a leading dot before joining.
     */
    String extension = "pdf";
    /**
     * Full server path of the file being exported, set in exportFile and read by the export
     * chooser's approveSelection.
     */
    private String exportedFile;
    /**
     * Server stream opened by exportFile and read by downloadFile; exportFile's finally block
     * closes it once the chooser returns.
     */
    private InputStream is;
    
    
    @Override
    public void init()
    {
        super.init();
        showValue = true;
    }
    
    @Override
    public void showDialog() {
       
        // The cast requires the descriptor's control to be a FileTransferControl, which supplies
        // both the action and the file name.
        FileTransferControl control = (FileTransferControl) getPropertyDescriptor().getControl();

        // Compared case-insensitively with Import, Export, Viewer and ImportModel; any other value
        // ends the call after the paths are built.
        String action = control.getAction();
        
        fileName = control.getFileName();
        
        _project = Main.getActiveProject();
        
        // The user object must be a Map; the node id is read only when a workspace is present.
        Map userObject = (Map) this.getUserObject();

        if (userObject.containsKey("WORKSPACE"))
        {
            m_workspace = (MiningWorkspace) userObject.get("WORKSPACE");
            
            if (userObject.containsKey("NODE")) {
                m_nodeid = (String) userObject.get("NODE");
            }
        }
        
        // Kept separately so the export and viewer branches, and the export fallback after a
        // viewer failure, all use the control's name.
        String exportedFileName = fileName;
        
        try {
            
            // Any failure while building the paths, such as no workspace having been set, goes to
            // ExceptionHandler and stops the dialog before an action runs.
            projectPath =  _project.getPath();  
            serverSeparator = _project.getSeparator();
            // A null or blank server separator falls back to the local one.
            if (serverSeparator == null || serverSeparator.trim().equals("")){
                serverSeparator = FILE_SEPARATOR;
            }
            
            workspacePath = projectPath + serverSeparator + "Workspaces";
            workspaceIDPath = workspacePath + serverSeparator + m_workspace.getId(); 
            // nodePath is the folder that import writes into and in which export and viewer
            // resolve file names.
            nodePath = workspaceIDPath + serverSeparator + m_nodeid;
                    
        } catch (Throwable t) {
                ExceptionHandler.handle(t);
                return;
        }

        if (action.equalsIgnoreCase("Import")){
            importFile();
        } else if (action.equalsIgnoreCase("Export")){
            exportFile(exportedFileName);
        } else if (action.equalsIgnoreCase("Viewer")) {
            // An exception escaping openViewer leads to a confirmation that offers to save the
            // file locally instead.
            try {
              openViewer(exportedFileName); 
            } catch (Throwable ioex){

                // Example: name "report" with extension ".pdf" or "pdf" both give "report.pdf"; a
                // null extension shows the bare name.
                String fileNameWithExtn = extension != null ? exportedFileName + (extension.startsWith(".") ? "" : ".") + extension : exportedFileName;
                final String message1 = MessageFormat.format(
                                        RB.getString("messages.viewerfile.success1.fmt.txt"),
                                        fileNameWithExtn);
                final String message2 = RB.getString("messages.viewerfile.success2.fmt.txt");
                final int returnValue = JOptionPane.showConfirmDialog(Main.window,
                                                                  new String[]{message1, message2},
                                                                  RB.getString("titles.messageDialog.viewerfile.success.txt"),
                                                                  JOptionPane.YES_NO_OPTION);
                if (returnValue == JOptionPane.YES_OPTION) {
                    exportFile(exportedFileName);
                } 
                               
            }
        } else if (action.equalsIgnoreCase("ImportModel")){
            try {
                // importModel runs inside a Process passed to ProcessRunner with a progress
                // message; the success dialog appears only when importModel returns true, which
                // cancelling the selector prevents.
                Process process = new Process()
                {
                    public void run() throws Throwable
                    {
                        boolean isImported = importModel();
                        if(isImported)
                        {
                            String title = RB.getString("titles.messageDialog.importmodel.success.txt");
                            String message = RB.getString("messages.importmodel.success.txt");
                            JOptionPane.showMessageDialog(Main.window, message, title, JOptionPane.INFORMATION_MESSAGE);
                        }

                    }
                };
                if (!ProcessRunner.run(process, RB.getString("messages.importmodel.txt"), Main.window)) {
                }   
            }catch(Throwable ioex){
                // An exception reaching this catch shows a generic import-model failure message.
                String title = RB.getString("titles.messageDialog.importmodel.failed.txt");
                String message = RB.getString("messages.importmodel.failed.txt");
                JOptionPane.showMessageDialog(Main.window, message, title, JOptionPane.ERROR_MESSAGE);
                return;
            }
            
        }
    } 

    /**
     * Import file to the project
     */
    protected void importFile() {

        // Overriding approveSelection makes the upload happen while the chooser is still open;
        // when it fails or the user declines an overwrite, super is not called and the chooser
        // stays up for another choice.
        JFileChooser importFleChooser = null;
        try {
            importFleChooser = new JFileChooser(EMFileSystemView.getFileSystemView()) {
                @Override
                public void approveSelection() {
                    // JFileChooser.APPROVE_OPTION and OPEN_DIALOG are both 0, so this test holds
                    // for the open dialog type set further down.
                    if (APPROVE_OPTION == getDialogType()) {
                        File[] files = new File[] { getSelectedFile() };
                        boolean returnValue = uploadFile(files, this);
                        if (!returnValue)
                            return;
                    }
                    super.approveSelection();
                }
            };
        } catch (Throwable t) {
            // If the chooser cannot be built, an error is shown and the import is abandoned.
            JOptionPane.showMessageDialog(Main.window, RB.getString("message.filechooser.import.filedialog.txt"),
                    RB.getString("titles.filechooser.import.filedialog.txt"), JOptionPane.ERROR_MESSAGE);
            return;
        }

        if (importFleChooser != null) {

            final EMFileFilter filter = new EMFileFilter(IMPORT_FILTER_TYPES, RB.getString("label.filechooser.import.filter.txt"));

            importFleChooser.setFileFilter(filter);
            importFleChooser.setDialogType(JFileChooser.OPEN_DIALOG);
            importFleChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
            importFleChooser.setDialogTitle(RB.getString("titles.filechooser.import.txt"));

            // Starts where the last import or export left off; the location is shared through
            // Main.
            if (Main.lastFileIOPath != null)
                importFleChooser.setCurrentDirectory(new File(Main.lastFileIOPath));

            final int returnValue = importFleChooser.showDialog(Main.window, null);

            // Approval means the upload inside approveSelection already succeeded, because a
            // failed upload keeps the dialog open.
            if (returnValue == JFileChooser.APPROVE_OPTION) {

                JOptionPane.showMessageDialog(Main.window, MessageFormat.format(RB
                        .getString("messages.importfile.success.fmt.txt"), importFleChooser.getSelectedFile().getAbsolutePath()), RB
                        .getString("titles.messageDialog.importfile.success.txt"), JOptionPane.INFORMATION_MESSAGE);

                File file = importFleChooser.getSelectedFile();
                // The selected file's own path, not its folder, is stored as the next start
                // location.
                Main.lastFileIOPath = file.getAbsolutePath();
               
            }
        }
    }
    
    /**
     * 
     * @param files files to import into the node folder
     * @param importFleChooser parent component for the overwrite prompt
     * @return boolean value by the success of the file import
     */
    protected boolean uploadFile(File[] files, JComponent importFleChooser) {
        
        // All packets are read before any import call, so nothing is sent when any file fails or
        // an overwrite is declined.
        DataFilePacket[] dataFiles = new DataFilePacket[files.length];
        
        File file = null;
        String importFileName = null;
       
        for (int i = 0; i < dataFiles.length; i++) {
            file = files[i];
            importFileName = file.getName();
            try {

                // Existence is checked by plain file name inside the node folder.
                boolean isFileExist = _project.getMiningRFSNavigationModel(null).isExistingFileItem(nodePath, importFileName);             
                
                if (isFileExist) {            
                    final int returnValue = JOptionPane.showConfirmDialog(importFleChooser,
                                                        MessageFormat.format(
                                                                VisualUtilities.
                                                                RB.getString("messages.filechooser.saveOverwrite.fmt.txt"), file.getName()),
                                                        RB.getString("titles.messageDialog.confirm.txt"),
                                                        JOptionPane.YES_NO_OPTION);
                    // Declining one overwrite aborts the whole upload and returns false, which
                    // keeps the chooser open.
                    if (returnValue != JOptionPane.YES_OPTION)
                        return false;
                }
                
                DataFilePacket dataFile = new DataFilePacket(file);
                // Reading in here makes a file's read error surface through ExceptionHandler
                // before anything is imported.
                dataFile.readIn();
                dataFiles[i] = dataFile;
            }catch (Throwable t) {
                ExceptionHandler.handle(t);
                return false;
            }
        }
        
        try {
            // One call sends every packet to the node folder; a failure returns false, leaving the
            // chooser open.
            Main.getActiveProject().importDataFile(nodePath, dataFiles);
        } catch (Throwable t) {
            ExceptionHandler.handle(t);
            return false;
        }
      
        return true;
    }
    
    
    /** 
     * @param fileName - fileName
     */
    protected void exportFile(String fileName)
    {
        // Starts as the caller's name and becomes the server-side name with extension; the
        // chooser-error message falls back to the caller's name while it is null.
        String _fileName = fileName;
        try {
            // The project resolves the full server path, with extension, for the name inside the
            // node folder.
            exportedFile = Main.getActiveProject().getFileNameWithExtension(nodePath, fileName);
            exportedFile.indexOf(nodePath);
            
            // Strips the node folder and one separator: nodePath "/p/Workspaces/W1/N2" and
            // exportedFile "/p/Workspaces/W1/N2/report.pdf" give "report.pdf".
            _fileName = exportedFile.substring(nodePath.length() + 1, exportedFile.length());
            is = Main.getActiveProject().getSASWorkspace().getInputStream(exportedFile);
            
            // The stream in is was opened just above, before the chooser appears, because
            // downloadFile reads it from inside approveSelection.
            JFileChooser exportFleChooser = null;
            try {
                exportFleChooser = new JFileChooser(EMFileSystemView.getFileSystemView()) {
                    @Override
                    public void approveSelection() {
                        // Matches the SAVE_DIALOG type set further down, so the copy runs only for
                        // the save dialog.
                        if (SAVE_DIALOG == getDialogType()) {
                            boolean returnValue = downloadFile(exportedFile,
                                                               getSelectedFile(),
                                                               this);
                            if (!returnValue)
                                return;
                        }
                        super.approveSelection();
                    }
                };
            } catch (Throwable t) {
                // A chooser that cannot be built leads to a message naming the file and the user's
                // home directory; the method then skips the dialog and the finally block closes
                // the stream.
                final String fileNameWithExtn = _fileName != null ? _fileName : fileName;
                final String message = MessageFormat.format(RB.getString("message.filechooser.export.filedialog.txt"),
                                                            fileNameWithExtn, System.getProperty("user.home"));
                JOptionPane.showMessageDialog(Main.window, message, 
                                              RB.getString("titles.filechooser.export.filedialog.error.txt"), 
                                              JOptionPane.ERROR_MESSAGE);
            }
            if (exportFleChooser != null) {

                if (Main.lastFileIOPath != null)
                    exportFleChooser.setCurrentDirectory(new File(Main.lastFileIOPath));
                
                // The last dot is used here. A name with no dot, or a leading dot, gets the
                // all-files filter. Example: "report.pdf" gives filter "pdf" and suggested name
                // "report".
                final int extnIndex = _fileName.lastIndexOf(".");
                // When the server name has no usable dot, the caller's name is suggested rather
                // than the server-side name.
                String fileNameWithoutExtn = fileName;
                
                String fileExtn = "";
                if (extnIndex <= 0) {
                    exportFleChooser.setAcceptAllFileFilterUsed(true);
                }else {
                    exportFleChooser.setAcceptAllFileFilterUsed(false);
                    fileExtn = _fileName.substring(extnIndex + 1);
                    fileNameWithoutExtn = _fileName.substring(0, extnIndex);
                
                    final EMFileFilter filter = new EMFileFilter(new String[] { fileExtn }, RB.getString("label.filechooser.export.filter.txt"));

                    exportFleChooser.setFileFilter(filter);
                }

                exportFleChooser.setDialogType(JFileChooser.SAVE_DIALOG);
                exportFleChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
                exportFleChooser.setMultiSelectionEnabled(false);
                exportFleChooser.setDialogTitle(RB.getString("titles.filechooser.export.txt"));
            
                // The suggestion has no extension because downloadFile appends the server file's
                // extension itself.
                exportFleChooser.setSelectedFile(new File(fileNameWithoutExtn));

                final int returnValue = exportFleChooser.showDialog(Main.window, null);

                // Approval means downloadFile already wrote the file, since a failed or declined
                // write keeps the dialog open.
                if (returnValue == JFileChooser.APPROVE_OPTION) {

                    File file = exportFleChooser.getSelectedFile();
                    String filename = _fileName;
                    String extn = "";                    

                    // Same extension rule as downloadFile so the message names the written file:
                    // "report.PDF" gives "pdf", while "report." or ".hidden" give none.
                    int i = filename.lastIndexOf('.');

                    if (i > 0 && i < filename.length() - 1)
                        extn = filename.substring(i + 1).toLowerCase();
                    
                    String exportedFileName = file.getName();
                    if(!extn.trim().equals("")){
                        exportedFileName = file.getName() + "." + extn;
                    }                   

                    String message1 = MessageFormat.format(RB.getString("messages.exportfile.success1.fmt.txt"),                                               
                                                   exportedFileName,
                                                   exportFleChooser.getSelectedFile().getParent());

                    String message2 = RB.getString("messages.exportfile.success2.fmt.txt");

                    JOptionPane.showMessageDialog(Main.window,
                                                  new String[]{message1, message2},
                                                  RB.getString("titles.messageDialog.exportfile.success.txt"),
                                                  JOptionPane.INFORMATION_MESSAGE);
                    
                    // Unlike import, the chooser's current folder is stored here rather than the
                    // file path.
                    Main.lastFileIOPath = exportFleChooser.getCurrentDirectory().getAbsolutePath();
                }
            }
        } catch (Throwable t) {
            // Failures resolving the name, opening the stream or showing the chooser are reported
            // with the viewer-failure message and the caller's name.
            final String message = MessageFormat.format(RB.getString("messages.viewerfile.failed.fmt.txt"), fileName);
            JOptionPane.showMessageDialog(Main.window,
                                          message,
                                          RB.getString("titles.messageDialog.viewerfile.failed.txt"),
                                          JOptionPane.ERROR_MESSAGE);
            return;
        } finally {
            // The shared stream is closed whatever happened, so another export needs a fresh
            // exportFile call to reopen it.
            if (is != null) {
                try {
                    is.close();
                } catch (Throwable t) {
                }
            }
        }
    }
    
    /**
     * 
     * @param exportedFile
     * @param selctedDirectory
     * @param exportFleChooser 
     * @return true if the file was written, false otherwise
     */
      protected boolean downloadFile(String exportedFile, File selctedDirectory, JFileChooser exportFleChooser) {
          // Called from the export chooser's approveSelection; returns false to keep the chooser
          // open after a declined overwrite or a failure.
          try {
              
              // Only the part from nodePath onward is searched for the extension, so dots in
              // folders above the node do not count; if nodePath does not occur, indexOf gives -1,
              // substring throws, and the catch below returns false.
              String filename = exportedFile.substring(exportedFile.indexOf(nodePath));
              
              String extn = "";
              
              int i = filename.lastIndexOf('.');

              if (i > 0 && i < filename.length() - 1)
                  extn = filename.substring(i+1).toLowerCase();
              
              // The parameter holds the file chosen in the dialog; its name plus the server
              // extension is placed in its parent folder. Example: chosen "/home/u/out" and server
              // "report.PDF" give "/home/u/out.pdf".
              String exportedFileName = selctedDirectory.getName();
              if(!extn.trim().equals("")){
                  exportedFileName = selctedDirectory.getName() + "." + extn;
              }
              File exportFile = new File(selctedDirectory.getParent(), exportedFileName);

              // An existing target must be confirmed; once confirmed it is deleted, so the
              // appending stream opened below starts from an empty file.
              if (exportFile.exists()) {
                  final int returnValue = JOptionPane.showConfirmDialog(exportFleChooser == null ? Main.window
                                                                                                 : exportFleChooser,
                                                                        MessageFormat.format(
                                                                             RB.getString("messages.filechooser.saveOverwrite.fmt.txt"),
                                                                             exportFile.getName()),
                                                                        RB.getString("titles.messageDialog.confirm.txt"),
                                                                        JOptionPane.YES_NO_OPTION);
                  if (returnValue != JOptionPane.YES_OPTION)
                      return false;
                  exportFile.delete();
              }


              // Copies one byte at a time from the shared server stream, with buffering on both
              // sides, until readByte throws EOFException.
              DataInputStream dis = new DataInputStream(new BufferedInputStream(is));
              FileOutputStream fos = new FileOutputStream(exportFile, true);
              DataOutputStream dos = new DataOutputStream(new BufferedOutputStream(fos));
              try {
              while (true) {
                  try {
                      byte b = dis.readByte();
                      dos.write(b);
                  } catch (EOFException e) {
                      // End of stream is the normal way out of the loop, so this line prints on
                      // every successful copy.
                      System.err.println("Finish read end of file...");
                      break;
                  }
              }
              } finally {
                  // The output is flushed and closed first, and the input is closed even if that
                  // fails; closing the DataInputStream also closes the wrapped shared stream.
                  try {
                      dos.close();
                  } finally {
                      dis.close();
                  }
              }
          } catch (Throwable t) {
              ExceptionHandler.handle(t);
              return false;
          }
          return true;

      }
      /**
       * @param fileName - fileName
       */
      protected void openViewer(String fileName) {
          
          // Copies a node file into the user's home directory under a name built from workspace,
          // node and file name, then opens a viewer on it.
          String _filename = "";
          InputStream in = null;
          File viewerFile = null ;
          
          try{
              
              // Errors here are reported and swallowed, so showDialog's export offer is reached
              // only by exceptions thrown in the later steps.
              _filename = Main.getActiveProject().getFileNameWithExtension(nodePath, fileName);
              
              in = Main.getActiveProject().getSASWorkspace().getInputStream(_filename);
          
          }catch(Throwable t){
              final String message = MessageFormat.format(RB.getString("messages.viewerfile.failed.fmt.txt"), fileName);
              JOptionPane.showMessageDialog(Main.window,
                                            message,
                                            RB.getString("titles.messageDialog.viewerfile.failed.txt"),
                                            JOptionPane.ERROR_MESSAGE);
              return;
          }
          
          try {
          String userHomePath = System.getProperty("user.home");
          
          // The extension keeps its dot: ".../N2/report.pdf" gives ".pdf"; a name with no dot
          // makes substring(-1) throw, which reaches showDialog and triggers the export offer.
          final int dotPos = _filename.lastIndexOf(".");  
          extension = _filename.substring(dotPos);
          
          // The caller's name is combined with the server's extension.
          String fileNameWithExt = fileName + extension;
          
          // Example: workspace "W1", node "N2" and "report.pdf" give "Property_W1_N2_report.pdf";
          // the workspace id comes from WorkspaceAction, not from m_workspace.
          String newFileName = "Property_" + WorkspaceAction.getWorkspace().getId() + "_" + m_nodeid + "_" + fileNameWithExt ;

          viewerFile = new File(userHomePath, newFileName);
          
          // An existing copy is replaced; if it cannot be deleted, a suffixed name from
          // getModifiedFileName is used, with the extension added back because that method returns
          // the name without it.
          if(viewerFile.exists()){
              boolean isDeleted = viewerFile.delete();              
              if(!isDeleted){
                  String newFileName1 = getModifiedFileName(userHomePath, newFileName, extension);
                  viewerFile = new File(userHomePath, newFileName1 + extension);
              }else{
                  viewerFile = new File(userHomePath, newFileName);
              }
              
          } else {
              viewerFile = new File(userHomePath, newFileName);
          }
          
          try {
              // Failures while writing or opening the file go to ExceptionHandler here and do not
              // trigger the export offer.
              VisualUtilities.createReportFileToView(in, viewerFile);
              VisualUtilities.openReportViewer(viewerFile);
          } catch (Exception e) {
              ExceptionHandler.handle(e);
              
          }
          } finally {
              try {
                  // in is always set at this point because a failure to open it returned earlier.
                  in.close();
              } catch (Throwable t) {
              }
          }
      }
    
      /**
       * Each attempt takes the next value of the shared VisualUtilities.FILE_SUFFIX counter and
       * retries while that name plus ext exists. Example: "Property_W1_N_report.pdf" with the
       * counter at 3 gives "Property_W1_N_report_3", without an extension.
       */
      public String getModifiedFileName(String userHomePath, String newFileName,String ext){
          // The name from openViewer always ends in its dotted extension, so cutting at the last
          // dot drops exactly that extension.
          String newFileName1 = newFileName.substring(0, newFileName.lastIndexOf("."));
          newFileName1 = newFileName1 + "_" + VisualUtilities.FILE_SUFFIX++;
          File file = new File(userHomePath, newFileName1 + ext);
          if(file.exists()){
              // The retry restarts from the original name, so suffixes are replaced rather than
              // stacked: "_3" becomes "_4", not "_3_4".
              newFileName1 = getModifiedFileName(userHomePath, newFileName, ext);
          }
          return newFileName1;
      }
    
    /**
     * @return boolean - true if imported, false otherwise
     * @throws EMrfsCancelException & ApplicationException
     */

    private boolean importModel() throws EMrfsCancelException, ApplicationException {        
        // If the remote model cannot be created, the error is printed and model is left null.
        RemoteFileServiceModelClientImpl model = null;

        try{
            RemoteFileServiceModelRmi rfsModel = Main.em.getRFSMetadataModel();
            model = new RemoteFileServiceModelClientImpl(rfsModel);
        }catch (ApplicationException e)
        {
            e.printStackTrace();
        }catch (PlatformException e)
        {
            e.printStackTrace();
        }
        
        model.setIncludeSystemFolders(Main.isMetadataIncludeSystemFolder());
       
        // Mining results are the only type offered in the selector; LinkedHashMap keeps the
        // insertion order of the types.
        Map fileTypes = new LinkedHashMap();
        fileTypes.put(RB.getString("register.miningresult.txt"), "MiningResults");
        
        InformationServicesSelectorPanel panel = new InformationServicesSelectorPanel();
        
        // The name panel is configured and assigned before initialize runs, so the selector is
        // built with it and with its file-name panel hidden.
        NameFieldDisabledPanel namePanel = new NameFieldDisabledPanel(fileTypes, panel);
        
        panel.setShowFileNamePanel(false);
        panel.filePanel=namePanel;
        
        panel.initialize("", model, "REMOTE_INFO_SERVICES_COMPOSITE_SUPPORT", fileTypes);
        
        panel.setSelectionMode(InformationServicesSelectorPanel.FILES_ONLY);
        panel.setMultiSelectionEnabled(false);  
        
        SwingActionProvider ap = panel.getActionProvider();
        // The toolbar's add-folder action receives an AddFolderCommand, and the data cell area
        // gains a delete action.
        BaseAction addFolderAction = ap.getDefaultAction(panel.getActionSupportType(), "TOOLBAR_AREA", "ADD_FOLDER_ACTION");
        addFolderAction.setCommand(new AddFolderCommand()); 
        
        ActionOrderList alist = ap.getActionOrderList(panel.getActionSupportType(), (ActionProviderViewInterface)panel.getViewComponent().
                getViewComponent(), "DATA_CELL_AREA");
        alist.add("DELETE_ACTION"); 
        
        String title = getPropertyDescriptor().getDisplayName();
        RemoteFileSelectorDialog rfsDialog = new RemoteFileSelectorDialog(Main.window, title, true, JOptionPane.OK_CANCEL_OPTION, panel );       
        rfsDialog.setVisible(true); 
       
       
        // Results are read only after the dialog closes; a cancel returns false, while an empty
        // selection still returns true without saving anything.
        List fileNames = panel.getReturnedInformation(true);
        
        if (panel.isCancelled())
            return false;
       
        if(fileNames != null && fileNames.size() > 0)
            saveModelToProjectFolder(fileNames);
        
        return true ;
        
    }
    
    /**
     * @param fileNames
     * @throws EMrfsCancelException and ApplicationException
     */
    private void saveModelToProjectFolder(List fileNames) throws EMrfsCancelException, ApplicationException {
         
        // Only the first path is used, matching the single selection set in importModel.
        String selectedFileName = (String)fileNames.get(0); 
       
        try
        {
            MiningResults mr = Main.getActiveProject().getMiningResultsByPath(selectedFileName);   
            
            // A non-blank message from saveMetaXML counts as a failure and is rethrown below.
            String saveMessage = mr.saveMetaXML(m_workspace.getId(),m_nodeid, selectedFileName);
           
            if (saveMessage != null && saveMessage.trim().length() > 0)
            {
               throw new ApplicationException(saveMessage);
            }
            
            selectedFileName += "(MiningResults)";
            PathUrl pathUrl = new PathUrl(selectedFileName);
            setCellValue(pathUrl.getName());
            
            if(pathUrl != null)
                setModelPath(pathUrl.toString().replace("SBIP://METASERVER", "").replace("(MiningResults)", ""));                     
            
        }catch(Throwable t)
        {     
            // Every failure, including a blank-message check failing above, is rethrown as
            // EMrfsCancelException carrying the original message.
            t.printStackTrace();
            throw new EMrfsCancelException(t.getMessage());
        }
    }
    
    /**
     * Updates the text field and the launcher button text, ends editing, then writes the value
     * under this cell's property name.
     */
    private void setCellValue(Object cellValue)
    {
        value = cellValue;
        textField.setText(value.toString());
        dialogLauncher.setText(value.toString());
        fireEditingStopped();
        tableModel.setPropertyValue(propertyName, value);
    }
    
    private void setModelPath(String path){
        
         // The model path is kept as its own property beside the cell's value.
         tableModel.setPropertyValue("ModelPath", path);
    }

}
