/*
 * Shows the stored version history of the document selected in the projects tree and lets the user
 * open or save one version. initDialogAction fetches every previous version name of the selected
 * item's remote metadata, loads each version's metadata into a single-selection table, and keeps
 * the DTO and the file name in fields. The Open and Get Version buttons stay disabled until a row
 * is selected. Both read the version name from that row, then fetch its content on a background
 * AppWorker and write it to a file, as text or bytes depending on the document's extension.
 */
package com.ralnoro.analytics.app.mds.actions.dialog;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.api.interfaces.Content;
import com.ralnoro.analytics.app.mds.model.DocumentVersionAdapter;
import com.ralnoro.analytics.app.mds.view.ProjectsTreeView;
import com.ralnoro.analytics.avp.actions.dialog.DialogAction;
import com.ralnoro.analytics.avp.app.App;
import com.ralnoro.analytics.avp.i18n.BaseERR;
import com.ralnoro.analytics.avp.swing.dialog.AppDialog;
import com.ralnoro.analytics.avp.swing.dialog.AppInfoDialog;
import com.ralnoro.analytics.avp.swing.table.AppTable;
import com.ralnoro.analytics.avp.util.AppWorker;
import com.ralnoro.analytics.avp.util.ExceptionListener;
import com.ralnoro.analytics.avp.util.FileUtil;
import com.ralnoro.modelmanager.client.MMContentServiceInterface;
import com.ralnoro.modelmanager.client.ServiceClientFactory;
import com.ralnoro.modelmanager.domain.MetadataDTO;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.filechooser.FileFilter;

import org.apache.commons.io.FilenameUtils;

@SuppressWarnings("serial")
public class ShowHistoryAction extends DialogAction {

    /**
     * Event IDs for the two extra dialog buttons; dialogButtonActionPerformed matches them, and
     * setOpenEnabled and setGetVersionEnabled look the buttons up by them.
     */
    public static final String ACTION_OPEN = "dialog-open";

    public static final String ACTION_GET_VERSION = "dialog-get-version";

    private AppTable versionTable;

    private DocumentVersionAdapter versionModel;

    /**
     * Metadata DTOs of the previous versions, in the order the service returned their names; this
     * is the list the table model displays.
     */
    private List versionList;

    private String filename;

    private File saveFile;
    
    private MetadataDTO currentDTO;
    
    /**
     * Service client created when the action is constructed and used for the version names, each
     * version's metadata and its content.
     */
    private MMContentServiceInterface mmContentService = ServiceClientFactory.getMMContentService();
  
    public void initDialogAction() {
        Content selectedContent = (Content) ProjectsTreeView.getSelectedDataObject();
        // Set first so the dialog shows by default; the unsupported-version branch clears it so
        // the empty history dialog is not shown.
        this.makeVisibleOnExecute = true;
        try {
            versionList = new ArrayList();
 
            currentDTO = (MetadataDTO) selectedContent.getRemoteObject();
            List versions = null;
            try {
            	versions = mmContentService.getPreviousVersionNames(currentDTO.getId());
            	
            } catch (NullPointerException e) {
                final AppDialog dialog = new AppInfoDialog();
                dialog.setMessage(RB.getString("ShowHistoryDialog.do.not.support.version.txt"));
                dialog.setVisible(true);
                dialog.setSize(new Dimension(250, 120));
                this.makeVisibleOnExecute = false;
                
                return;
            }
            for (int i = 0; i < versions.size(); i++) {
            	// One service call per version name, so a document with many versions costs as
            	// many round trips before the dialog opens.
            	MetadataDTO dto = mmContentService.getVersion(currentDTO.getId(), (String)versions.get(i));
                versionList.add(dto);
            }
            versionModel = new DocumentVersionAdapter();
            versionTable = new AppTable();
            versionTable.setModel(versionModel);
            versionTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            versionModel.updateData(versionList);
            // Any selection change enables both buttons. They are disabled just below, so Open and
            // Get Version can only run once a row is selected.
            versionTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
                public void valueChanged(ListSelectionEvent e) {
                    setOpenEnabled(true);
                    setGetVersionEnabled(true);
                }
            });
            setOpenEnabled(false);
            setGetVersionEnabled(false);
            filename = currentDTO.getName();
            JLabel filenameLabel = new JLabel(filename + ":");
            JPanel versionPanel = new JPanel(new BorderLayout());
            versionPanel.add(filenameLabel, BorderLayout.NORTH);
            versionPanel.add(new JScrollPane(versionTable), BorderLayout.CENTER);
            dialog.setContents(versionPanel);
            dialog.setSize(new Dimension(500, 400));
        } catch (Throwable e) {
            String msg = BaseERR.GENERAL;
            new ExceptionListener().exceptionThrown(msg, e);
        }

    }

    protected void onOpen() {
        // Runs the base OK handling before the background work starts.
        super.onOK();

        AppWorker worker = new AppWorker() {
            File tempFile = null;

            // Runs off the event thread: it builds a temp file named from the document's base name
            // and extension, then writes the selected version into it. On failure tempFile is
            // reset, so finished opens nothing.
            public Object construct() {
                try {
                    int row = versionTable.getSelectedRow();
                    // The table's first column holds the version name passed to the content
                    // service.
                    String versionName = (String)versionTable.getAppTableModel().getRow(row).getValues()[0];
                    tempFile = File.createTempFile(getFilename(filename)+"_mm_", getExtension(filename));
                    saveVersionToFile( tempFile, versionName);              
                } catch (Throwable e) {
                    tempFile = null;
                    String msg = BaseERR.GENERAL;
                    new ExceptionListener().exceptionThrown(msg, e);
                }
                return null;
            }

            // Runs after construct: it opens the temp file only if it was written, and always
            // clears the busy state set before start.
            public void finished() {
                try {
                    if (tempFile != null)
                        FileUtil.open("\"\" \"" + tempFile + "\"");
                } catch (IOException e) {
                    String msg = BaseERR.GENERAL;
                    new ExceptionListener().exceptionThrown(msg, e);
                }
                App.setWorking(false);
            }
        };
        App.setWorking(true);
        worker.start();

    }

    protected void onGetVersion() {
        JFileChooser chooser = new JFileChooser();
        int returnVal;
        File namedFile = new File(filename);
        chooser.setSelectedFile(namedFile);
        // The document's own name is preselected as the save target.
        returnVal = chooser.showSaveDialog(dialog.getJDialog());
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            saveFile = chooser.getSelectedFile();
            // The selected file's own name is used, whether or not it exists.
            String fname = saveFile.getName();
            saveFile = saveFile.getAbsoluteFile().getParentFile();
            // The target path is rebuilt as the selected file's folder plus that name.
            saveFile = new File(saveFile.getPath().concat(File.separator).concat(fname));
            if (saveFile.exists()) {
                //ask if user wants to overwrite the file
                returnVal = JOptionPane.showConfirmDialog(dialog.getJDialog(), RB
                        .getString("ShowHistoryDialog.save.overwrite.existed.file.txt"));
                if (returnVal != JFileChooser.APPROVE_OPTION)
                    return;
            }
            AppWorker worker = new AppWorker() {

                public Object construct() {
                    try {
                        // createNewFile leaves an existing file unchanged; the writers called from
                        // saveVersionToFile replace its contents anyway.
                        saveFile.createNewFile();
                        int row = versionTable.getSelectedRow();              
                        String versionName = (String)versionTable.getAppTableModel().getRow(row).getValues()[0];
                        
                        saveVersionToFile( saveFile, versionName);        
                    } catch (Throwable e) {
                        String msg = BaseERR.GENERAL;
                        new ExceptionListener().exceptionThrown(msg, e);
                    }
                    return null;
                }

                public void finished() {
                    App.setWorking(false, dialog.getJDialog());
                }
            };
            // Unlike the Open path, the busy state is tied to the history dialog, which stays open
            // while the version is saved.
            App.setWorking(true, dialog.getJDialog());

            worker.start();
        }
    }

    @Override
    public void dialogButtonActionPerformed(ActionEvent evt, String eventID) {

        if (eventID.equals("dialog-cancel")) {
            dialog.setVisible(false);
            onCancel();
            dialog.getJDialog().dispose();
            dialog = null;
        } else if (eventID.equals("dialog-ok")) {
            if (onValidate()) {
                dialog.setVisible(false);
                onOK();
                dialog.getJDialog().dispose();
                dialog = null;
            }
        } else if (eventID.equals("dialog-finish")) {
            if (onValidate()) {
                dialog.setVisible(false);
                onFinish();
                dialog.getJDialog().dispose();
                dialog = null;
            }
        } else if (eventID.equals("dialog-back")) {
            onBack();
        } else if (eventID.equals("dialog-next")) {
            onNext();
        }

        else if (eventID.equals(ACTION_OPEN)) {
            if (onValidate()) {
                dialog.setVisible(false);
                onOpen();
                dialog.getJDialog().dispose();
                dialog = null;
            }
        }

        else if (eventID.equals(ACTION_GET_VERSION)) {
            onGetVersion();
        }

    }

    private void setOpenEnabled(boolean b) {
        getAction(ACTION_OPEN).setEnabled(b);
    }

    private void setGetVersionEnabled(boolean b) {
        getAction(ACTION_GET_VERSION).setEnabled(b);
    }
    
  /**
   * Returns the last extension with its dot, lower-cased, or null when there is none. For example,
   * "Report.TXT" gives ".txt", while ".bashrc" (dot at index 0) and "notes." (dot at the end) give
   * null.
   */
  private String getExtension(String fileName) {
        String ext = null;
       
        int i = fileName.lastIndexOf('.');

        if (i > 0 && i < fileName.length() - 1) {
            ext = fileName.substring(i).toLowerCase();
        }
        return ext;
    }
  
  /**
   * Uses the same dot rule as getExtension but returns the part before the dot, lower-cased:
   * "Report.TXT" gives "report", and names without a usable dot give null.
   */
  private String getFilename(String fileName) {
      String filename = null;
     
      int i = fileName.lastIndexOf('.');

      if (i > 0 && i < fileName.length() - 1) {
          filename = fileName.substring(0,i).toLowerCase();
      }
      return filename;
  }
    private class Filter extends FileFilter {
        @Override
        public boolean accept(File f) {
        	return true;

        }

        @Override
        public String getDescription() {
            return null;
        }

    }
  
    
    /**
     * Picks text or binary transfer by whether FileUtil.getTextExt contains the document name's
     * extension as FilenameUtils returns it, without the dot and with its case kept. Any failure
     * is rethrown unchecked, so the calling worker's catch reports it.
     */
    private void saveVersionToFile( File file, String versionName ) {
    	
		try {
			if (FileUtil.getTextExt().contains(FilenameUtils.getExtension(currentDTO.getName()))){
				String stringContent = mmContentService.getStringVersion(currentDTO.getId(), versionName);
		        writeStringToFile(stringContent, file);
			} else {
		        byte[] byteArrayContent = mmContentService.getByteArrayVersion(currentDTO.getId(), versionName);
				writeBytesToFile(byteArrayContent, file);
			}
		} 
		catch (Throwable t) {			
			throw new RuntimeException (t);
		}
    }
    
    /**
     * FileWriter uses the platform default charset and truncates an existing file; a failure while
     * closing is only printed, not rethrown.
     */
    private void writeStringToFile (String text, File file) {
        BufferedWriter out = null;
        try {                    
            out = new BufferedWriter(new FileWriter(file));
            out.write(text);
        } catch (Throwable t) {
        	throw new RuntimeException(t);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    	
    }
    
    /**
     * Writes the raw bytes, replacing any existing content; closing the buffered stream flushes it
     * and closes the underlying FileOutputStream.
     */
    private void writeBytesToFile (byte[] bytes, File file) {
    	
    	BufferedOutputStream stream = null;
    	
        try {            	        
   	
            FileOutputStream fileOut = new FileOutputStream(file);      
            stream = new BufferedOutputStream(fileOut);
            stream.write(bytes);
            							
        } 
        catch (Exception e) {
            throw new RuntimeException(e);
        } 
        finally {
	            if (stream != null) {
	                try {
	                	stream.close();
	                } catch (IOException e) {
	                    e.printStackTrace();
	                }
	            }	                
	        }              
    }

}
