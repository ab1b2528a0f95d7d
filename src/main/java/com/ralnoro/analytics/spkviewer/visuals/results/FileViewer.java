/*
 * Shows one file-type tool result as a two-column summary table with View and Save buttons. init
 * resolves the first required result key, copies that result's stream into a temp file, records
 * its name, path and size, then lays out the widgets. View opens the temp copy in the report
 * viewer. Save runs exportFile, which writes a fresh copy of the result stream through
 * downloadFile, either from a save dialog or, if the chooser cannot be built, into the user's home
 * folder. The key, names and temp file are fields set by init and read by the later steps.
 */
package com.ralnoro.analytics.spkviewer.visuals.results;

import com.ralnoro.analytics.eminer.visuals.EMFileFilter;
import com.ralnoro.analytics.eminer.visuals.EMFileSystemView;
import com.ralnoro.analytics.spkviewer.visuals.ExceptionHandler;
import com.ralnoro.analytics.spkviewer.visuals.VisualUtilities;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

import org.apache.log4j.Logger;

public class FileViewer extends ToolResultView implements ActionListener {

   /**
    * The Serial Version UID
    */
   private static final long serialVersionUID = 1L;
   
   Logger logger = Logger.getLogger(FileViewer.class);
   


   /** table model */
   TableModel _tableModel;

   /** UI of the table */
   JTable _table;

   /** The main outer panel with border title */
   protected JPanel mainPanel;
                     
   /** Button Panel for Output view and Save outputs */
   protected JPanel buttonPanel;

   /** Equal Size Buttons (property for the viewer) */
   protected boolean isEqualSizeButton = true;

   /**
    * Path-style file name from the result data, empty until init; it is shown in the table and is
    * the source of the extension when exporting.
    */
   String _fileObjNamePath = "";
   String _fileObjName = "";
   String fileSize = "";

   /**
    * Row labels for column 0; its length fixes the table at five rows, which matches the cases
    * handled in getValueAt.
    */
   final String[] firstColumnData = { RB
         .getString("table.viewerfile.key.txt"), RB
         .getString("table.viewerfile.desc.txt"), RB
         .getString("table.viewerfile.file.txt"), RB
         .getString("table.viewerfile.folder.txt"), RB
         .getString("table.viewerfile.size.txt") };

   /**
    * Fixed column-1 values for rows 0 and 1.
    */
   final String[] secondColumnData = { RB
         .getString("table.viewerfile.report.txt"), RB
         .getString("table.viewerfile.repname.txt") };

   /** Button to save the report file */
   JButton saveFile;

   /** Button to show the report file */
   JButton viewFile;

   /** Returns the default button of this viewer */
   protected JButton getDefaultButton() {
      // Save is the default button, so it is the one given focus in layoutWidgets and set as the
      // root pane's default in updateButtonPanel.
      return saveFile;
   }

   /**
    * Result key chosen in init; it reopens the result stream for the temp copy and for each
    * export, and it looks up the save extension.
    */
   private String _key;
   /**
    * Temp copy of the result made by init; it stays null until then.
    */
   private File viewerFile;

   /**
    * Formats a file size in bytes as KB or MB.
    */
   public String fileSizeToString(long lsize) {

      // Negative sizes give an empty string.
      if (lsize < 0L) {
         return "";
      }
      
      double size = lsize / 1024.0;
	
	  // Above 1024 KB the size is truncated to whole MB, so 5,000,000 bytes (about 4882.8 KB)
	  // shows 4MB. Otherwise it is truncated and then raised by one, so 0 bytes shows 1KB and 1536
	  // bytes (1.5 KB) shows 2KB. Exactly 1,048,576 bytes is 1024.0 KB, which is not above the
	  // limit, so it shows 1025KB.
	  if (size > 1024.0) {
	  	String s = ""+ ((int)(size / 1024.0)) + "MB";
	  	return s;
	  } else {
      	String s = "" + ((int)size + 1) + "KB";
      	return s;
	  }
      
   }
   
   /**
    * Layout the actual widgets inside the panel.
    */
   protected void layoutWidgets() {
      String title = RB.getString("actions.common.report.title.txt");

      setLayout(new BorderLayout());

      // create the button panel
      mainPanel = new JPanel();
      buttonPanel = new JPanel();
      // This 17-pixel top border is replaced further down by a 2-pixel border on every side.
      buttonPanel.setBorder(BorderFactory.createEmptyBorder(17, 0, 0, 0));



      viewFile = new JButton();
      saveFile = new JButton(VisualUtilities.RB.getString("actions.common.save.txt"));

      VisualUtilities.setup(viewFile, VisualUtilities.RB.getString("actions.common.view.txt"));
      viewFile.addActionListener(this);

      VisualUtilities
            .setup(saveFile, VisualUtilities.RB.getString("actions.common.save.txt"));
      saveFile.addActionListener(this);
      
      
      // set up the action buttons
      buttonPanel.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
     
      // A BorderLayout region holds one component, so the later add of rightAlignedPanel to the
      // south replaces this one and the buttons end up right-aligned inside it.
      this.add(buttonPanel, BorderLayout.SOUTH);

      // add the right aligned panel
      JPanel rightAlignedPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT,
            2, 2));
      rightAlignedPanel.setBackground(this.getBackground());
      rightAlignedPanel.add(buttonPanel);

      // set default button setting
      getDefaultButton().requestFocus();

      this.add(rightAlignedPanel, BorderLayout.SOUTH);

      // create the main panel
      mainPanel.setLayout(new BorderLayout());
      mainPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory
            .createLineBorder(Color.BLACK), title));
      // updateButtonPanel and addControlsToMainPanel must run after this point, because they use
      // the buttons and mainPanel created above.
      this.add(mainPanel, BorderLayout.CENTER);

      // update the button panel property settings
      updateButtonPanel();

      // add controls to the main output panel
      addControlsToMainPanel();
   }

   /**
    * Add table model for the main panel. This method
    * is called by layoutWidgets(). Override this
    * method to alter the main panel.
    */
   protected void addControlsToMainPanel() {
      // The model reads the fields on every call rather than copying them, so the table shows
      // their current values whenever it repaints.
      _tableModel = new AbstractTableModel() {
         /**
          * The Serial Version UID
          */
         private static final long serialVersionUID = 1L;

         public int getColumnCount() {
            return 2;
         }

         public int getRowCount() {
            return firstColumnData.length;
         }

         public Object getValueAt(int rowIndex, int columnIndex) {
            if (columnIndex == 0) {
               return firstColumnData[rowIndex];
            } else {
               // Rows 0 and 1 are fixed texts, and rows 2 to 4 are the result name, the file name
               // path and the formatted size; any other row gives an empty string.
               switch (rowIndex) {
               case 0:
                  return secondColumnData[0];
               case 1:
                  return secondColumnData[1];
               case 2:
                  return _fileObjName;
               case 3:
                  return _fileObjNamePath;
               case 4:
                  return fileSize;
               }
            }
            return "";
         }
      };

      _table = new JTable();
      _table.setModel(_tableModel);

      // Disabled so cells can't be edited or selected; column 0 is capped at 100 pixels so the
      // labels stay narrow.
      _table.setEnabled(false);
      _table.getColumnModel().getColumn(0).setPreferredWidth(100);
      _table.getColumnModel().getColumn(0).setMaxWidth(100);

      _table.setRowMargin(3);

      // add control to main panel
      mainPanel.add(_table, BorderLayout.CENTER);
   }

   /** Update button panel settings */
   protected void updateButtonPanel() {
      // set the button panel's property settings
      buttonPanel.removeAll();

      // The panel was cleared above, so a repeat call rebuilds it after a subclass changes
      // getButtons or isEqualSizeButton, instead of adding the buttons twice.
      List<JButton> buttons = getButtons();

      // layout the buttons
      if (isEqualSizeButton) {
         // Equal sizing uses one grid row with a column per button (two here) and 5-pixel gaps;
         // otherwise the buttons keep their own widths in a right-aligned flow.
         buttonPanel
               .setLayout(new GridLayout(1, buttons.size(), 5, 0));
      } else {
         buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 5,
               1));
      }

      // some transformation and add to button panel
      for (int i = 0; i < buttons.size(); i++) {
         JButton b = buttons.get(i);
         // Capping the maximum at the minimum size keeps a button from stretching in layouts that
         // honour the maximum size.
         b.setMaximumSize(b.getMinimumSize());
         buttonPanel.add(b);
      }

      // set default button
      JButton btn = getDefaultButton();

      // in some cases there is no default button
      if (btn != null) {
         // Registers the button on the enclosing root pane so that Enter triggers it.
         btn.setDefaultCapable(true);
         getRootPane().setDefaultButton(btn);
      }
   }

   /**
    * Returns a list of JButtons that will be used to create the button panel
    * by looping over the buttons in the list and adding them to a panel.
    * 
    * @return a list of buttons
    */
   protected List<JButton> getButtons() {
      // List order is screen order: View, then Save.
      List<JButton> list = new ArrayList<JButton>();
      list.add(viewFile);
      list.add(saveFile);
      return list;
   }

   
    public void init() throws ResultViewException, Exception {
       super.init();
        String key = "";
        try {
            // With no required keys the exception is only logged, and the empty key is passed to
            // getData.
            key = getRequiredResultKeys()[0];
        }
        catch (Exception e) {
        	logger.debug(e.getMessage(), e);
        }
    // _key must be set before readFileForView, which reopens the stream by this key.
    FileViewer.this._key = key;
    ToolResultData trd = getData(key);
    FileViewer.this._fileObjNamePath = trd.getFileName();
    FileViewer.this._fileObjName = trd.getName();
    readFileForView(trd.getName(), trd.getFileExtension());
    // The size is taken from the temp copy, so it counts the bytes actually read. layoutWidgets
    // comes last so the table is built after these values are set.
    FileViewer.this.fileSize = fileSizeToString(viewerFile.length());
    layoutWidgets();
    }

    private void readFileForView(String filename, String fileExtension) throws Exception {

	  // File.createTempFile needs a prefix of at least three characters, so a shorter result name
	  // throws IllegalArgumentException out of init. deleteOnExit removes the copy only when the
	  // JVM exits.
	  this.viewerFile = File.createTempFile(filename, "." + fileExtension);
	  this.viewerFile.deleteOnExit();
	  
      InputStream is = getInputStream(_key);
	  		
	  VisualUtilities.createReportFileToView(is, viewerFile);
    }

/**
 * Everything from the last '.' of newFileName on, if it has one, is dropped. This
 * increments the shared VisualUtilities.FILE_SUFFIX on each call. For example, "report.pdf" with a
 * counter of 3 gives "report_3" and leaves the counter at 4. The result has no extension;
 * downloadFile appends one.
 */
public String getModifiedFileName(String userHomePath, String newFileName,
      String ext) {

	  if (newFileName.lastIndexOf('.') >= 0)
		  newFileName = newFileName.substring(0, newFileName.lastIndexOf('.'));
	  newFileName = newFileName + "_" + VisualUtilities.FILE_SUFFIX++;

	  // The existence check uses the lower-cased extension, which is how downloadFile names the
	  // file it writes.
	  File checkFile = new File(userHomePath, newFileName + "." + ext.toLowerCase());

		if (checkFile.exists()){
		   // On a clash it recurses with the suffixed name plus the extension, so the extension is
		   // stripped again and one more suffix is added: if report_3.pdf exists, report_3_4 is
		   // tried next.
		   return getModifiedFileName(userHomePath, newFileName + "." + ext, ext);
		}
	  
	  return newFileName;
   }

    @Override
    protected String getSaveFileExtension() {
    	// Read from the content provider on each call, not cached.
    	return m_contentProvider.getData(m_nodeid, _key).getFileExtension();
    }

    @Override
    protected String getSaveFileExtensionDescription() {
        // The resource key is built from the extension, so pdf gives labels.filters.pdf.txt.
        return RB.getString("labels.filters." + getSaveFileExtension() + ".txt");
    }

protected void exportFile() {
   // Get the target export file
   JFileChooser exportFleChooser = null;
   String message = "";
   try 
   {
	   try 
	   {
	       // The chooser uses the custom file system view; if building it throws anything, the
	       // catch below offers to save straight into the home folder instead.
	       exportFleChooser = new JFileChooser(EMFileSystemView.getFileSystemView()) 
	       {
	           private static final long serialVersionUID = -2516393097435387877L;
	       	
	           /**
				 * Downloads the file before closing a save dialog.
				 */
				public void approveSelection(){
					// For save dialogs the copy is written before the dialog closes; the early
					// return on a failure or a declined overwrite keeps the dialog open so another
					// name can be picked.
					if(JFileChooser.SAVE_DIALOG == this.getDialogType()) {				
						boolean returnValue = downloadFile(this.getSelectedFile(),this);
						if(!returnValue) {
							return;
						}
					}
					super.approveSelection();
				}
	       };
	    } catch (Throwable t) 
	    {
	    	int rtnValue = JOptionPane.showConfirmDialog(this, RB.getString("message.filechooser.export.filedialog.txt"), RB.getString("titles.messageDialog.confirm.txt"), JOptionPane.YES_NO_OPTION);
	   		 
	    	if(rtnValue == JOptionPane.YES_OPTION)
	    	{	//download file
	    		String userHomePath = System.getProperty("user.home");
		
			  // The extension is the text after the last dot; with no dot, lastIndexOf gives -1
			  // and the whole path is used as the extension.
			  int dotPos = this._fileObjNamePath.lastIndexOf('.');
			  String extension =this._fileObjNamePath.substring(dotPos + 1);

			  String viewerFileName = getModifiedFileName(userHomePath,_fileObjNamePath, extension);
			  File viewerFile = new File(userHomePath, viewerFileName);
			  
			  // exportFleChooser stays null on this path, so the dialog block below is skipped and
			  // no success message is shown.
			  boolean returnValue = downloadFile(viewerFile, null);
			  if(!returnValue) {
				  return;
			  } 	
	    	} 	    
	    }
	   
       if (exportFleChooser != null) 
       {
           if (VisualUtilities.lastFileIOPath != null) 
           {
               exportFleChooser.setCurrentDirectory(new File(VisualUtilities.lastFileIOPath));
           }
           // Derive the default file name and filter from the file extension
           int extnIndex = _fileObjNamePath.lastIndexOf('.');
           String fileNameWithoutExtn = _fileObjNamePath;
           String fileExtn = "";

           // A dot at index 0, or no dot, means there is no usable extension: every file is
           // accepted and the full name is proposed. Otherwise only that extension is filtered and
           // the name without it is proposed, so data.csv proposes data with a csv filter.
           if (extnIndex <= 0){
           	exportFleChooser.setAcceptAllFileFilterUsed(true);
           }
           else{
           	exportFleChooser.setAcceptAllFileFilterUsed(false);
           	fileExtn = _fileObjNamePath.substring(extnIndex + 1);
           	
           	fileNameWithoutExtn = _fileObjNamePath.substring(0, extnIndex);
               EMFileFilter filter = new EMFileFilter(new String[]{fileExtn}, RB.getString("label.filechooser.export.filter.txt"));
               exportFleChooser.setFileFilter(filter);
           }

           exportFleChooser.setDialogType(JFileChooser.SAVE_DIALOG);
           exportFleChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
           exportFleChooser.setMultiSelectionEnabled(false);
           exportFleChooser.setDialogTitle(RB.getString("titles.filechooser.export.txt"));

           exportFleChooser.setSelectedFile(new File(fileNameWithoutExtn));            

           // When this returns APPROVE_OPTION, approveSelection has already written the file.
           int returnValue = exportFleChooser.showDialog(JOptionPane.getFrameForComponent(this), null);

           if (returnValue == JFileChooser.APPROVE_OPTION) {
				   
				   File file = exportFleChooser.getSelectedFile();
				   
				   String filename = _fileObjNamePath;
				   String extn = "";
				   int i = filename.lastIndexOf('.');
				   
				   // This is the same extension rule downloadFile uses, so the message names the
				   // file that was actually written.
				   if (i > 0 &&  i < filename.length() - 1) {
						 extn = filename.substring(i + 1).toLowerCase();
				   }
				   String exportedFileName = file.getName();
				   if(!extn.trim().equals("")){
				   	exportedFileName = file.getName() + "."+ extn;
				   }
				   	
				   String message1 = MessageFormat.format(RB.getString("messages.exportfile.success1.fmt.txt"),exportedFileName, exportFleChooser.getSelectedFile().getParent());
				   String message2 = RB.getString("messages.exportfile.success2.fmt.txt");
					
					JOptionPane.showMessageDialog(JOptionPane.getFrameForComponent(this), new String[] {message1, message2}, RB.getString("titles.messageDialog.exportfile.success.txt"), JOptionPane.INFORMATION_MESSAGE);
					
					// Remembers the folder so the next chooser opens there.
					VisualUtilities.lastFileIOPath = exportFleChooser.getCurrentDirectory().getAbsolutePath();
            } 
      }
   }
   catch (Throwable t) {
       // Any throwable from building or showing the dialogs ends here, with an error dialog naming
       // the file path.
       logger.debug(t.getMessage(), t);
       message = MessageFormat.format(RB.getString("messages.viewerfile.failed.fmt.txt"), _fileObjNamePath);
       JOptionPane.showMessageDialog(JOptionPane.getFrameForComponent(this), (message), RB.getString("titles.messageDialog.viewerfile.failed.txt"), JOptionPane.ERROR_MESSAGE);
       return;
   }
}

/**
 * Copies the result stream into the parent folder of the given file, using its name plus the
 * lower-cased result extension. Returns true on success. Returns false if the user declines to
 * overwrite, the old file can't be deleted, or anything throws; throwables are passed to
 * ExceptionHandler.
 */
protected boolean downloadFile(File selctedDirectory, JFileChooser exportFleChooser) {

	   DataInputStream dis = null;
	   DataOutputStream dos = null;
	   InputStream is = null;
	   try 
	   {
   		is = getInputStream(this._key);
	   	
		 String filename = _fileObjNamePath;
		 String extn = "";
		 int i = filename.lastIndexOf('.');

		 // The extension counts only when the dot is neither first nor last: report.PDF gives pdf,
		 // while .profile and report. give none.
		 if (i > 0 &&  i < filename.length() - 1) {
				extn = filename.substring(i + 1).toLowerCase();
		 }
		 String exportedFileName = selctedDirectory.getName();
		 if(!extn.trim().equals("")){
		 	exportedFileName = selctedDirectory.getName() + "."+ extn;
		 }
		
		File exportFile = new File (selctedDirectory.getParent(),exportedFileName);
		
			 if(exportFile.exists()) {
			   	// The prompt is parented on the chooser when there is one, so it appears over that
			   	// dialog.
			   	int returnValue = JOptionPane.showConfirmDialog(exportFleChooser == null ? this : exportFleChooser, 
			   			MessageFormat.format(RB.getString("messages.filechooser.saveOverwrite.fmt.txt"),exportFile.getName()), 
			   			RB.getString("titles.messageDialog.confirm.txt"), JOptionPane.YES_NO_OPTION);
			   	if (returnValue != JOptionPane.YES_OPTION) {
			   		is.close();
			   		return false;	
			   	} else if(!exportFile.delete()) { 
						JOptionPane.showMessageDialog(JOptionPane.getFrameForComponent(this), new String[] { RB.getString("message.overwrite.error.txt")}, RB.getString("title.overwrite.error.txt"), JOptionPane.ERROR_MESSAGE);
						return false;
			   	}
			 }
			 dis = new DataInputStream(new BufferedInputStream(is));
			 FileOutputStream fos = new FileOutputStream(exportFile, true);
			 dos = new DataOutputStream(new BufferedOutputStream(fos));
			 boolean done = false;
		    
		    
		    try {	
				// The loop has no normal exit: readByte throws EOFException at the end of the
				// stream, and that catch closes both streams so the buffered output is flushed.
				for ( ; !done ; ) {
					byte b = dis.readByte();
					dos.write(b);
                 }
			}
			catch(EOFException e){
				logger.error("Finish read end of file...");
				dos.close();
          dis.close();
			}
		   return true;
	   } catch (Throwable t) {
		   ExceptionHandler.handle(t);
		   return false;
      } finally {
		   // Runs on every path, including after the EOF catch has already closed the streams;
		   // closeQuietly skips nulls and only logs close failures.
		   closeQuietly(dos);
		   closeQuietly(is);
      }
	 }	

    private void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                logger.debug(e.getMessage(), e);
            }
        }
    }

    public void actionPerformed(ActionEvent ae) {
    	Object source = ae.getSource();
    	// The buttons are told apart by identity, and both branches hand failures to
    	// ExceptionHandler instead of throwing out of the event handler.
    	if (source == viewFile) {
    		try {		
        		VisualUtilities.openReportViewer(this.viewerFile);
        	} catch (Throwable e) {
            logger.debug(e.getMessage(), e);
            ExceptionHandler.handle(e);
         }
    	}else if (source == saveFile) {
    		try {
				exportFile();
			} catch (Throwable e) {
            logger.debug(e.getMessage(),e);
            ExceptionHandler.handle(e);
			}
    	}
    
    }

    @Override
    public boolean canCopy() {
        return false;
    }
    
    @Override
    public boolean canPrint() {
        return false;
    }
    
    /**
     * Opens the result file directly in the report viewer.
     */
    @Override
    public void toolResultCustomActionOnViewSelection() {
    	try {
    		// viewerFile is null until init has made the temp copy, so nothing opens before then.
    		if (this.viewerFile != null) 
    			VisualUtilities.openReportViewer(this.viewerFile);
      } catch (Throwable e) {
        logger.debug(e.getMessage(), e);
        ExceptionHandler.handle(e);
     }
    }
}
