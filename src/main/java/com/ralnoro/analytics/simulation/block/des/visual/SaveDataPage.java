/*
 * Tab page that edits how a block implementing OutputFileAccess saves its output data: the
 * automatic-save flag, the output file name and location, and, for blocks that are also
 * SASServiceDependent, whether saving goes to a remote server host alias. init loads the resource
 * bundle, reads the block's current settings and builds the components. Edits only set dirty
 * flags; onApply validates the file name and writes only the changed settings back to the block.
 * The Save Now button applies pending edits first and then asks the block to write its data,
 * prompting for a file and confirming overwrites as needed.
 */
package com.ralnoro.analytics.simulation.block.des.visual;

import com.ralnoro.analytics.simulation.OutputFileAccess;
import com.ralnoro.analytics.simulation.SimContext;
import com.ralnoro.analytics.simulation.app.utility.GUIUtilities;
import com.ralnoro.analytics.simulation.integration.SASServiceDependent;
import com.ralnoro.analytics.simulation.utility.DataSetDriver;
import com.ralnoro.analytics.simulation.visual.SimTabbedPage;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ListResourceBundle;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * SaveDataPage is a Tab page for Block <code>Dialog</code>.  It is used for
 * configuring how the output data is saved.
 */

public class SaveDataPage extends SimTabbedPage
{
   private final static String DATA_EXTENSION_SAS = "sas7bdat";

   private final static String DATA_EXTENSION_JMP = "jmp";

   // localized error message keys           
   private final static String INIT_EXP_MESSAGE = "init.error.gui.msg.txt";

   private static String OK_MSG = "ok.gui.msg.txt";

   private final static String SAVE_NOW_LABEL = "save.now.label.txt";

   private final static String SAVE_NOW_TOOLTIP = "save.now.tooltip.txt";

   private final static String AUTOSAVE_LABEL = "autosave.label.txt";

   private final static String LOCATION_LABEL = "location.label.txt";

   private final static String LOCATION_TOOLTIP = "location.tooltip.txt";

   private final static String FILENAME_LABEL = "filename.label.txt";

   private final static String FILENAME_TOOLTIP = "filename.tooltip.txt";

   private final static String SAVE_PROBLEM = "save.problem.gui.msg.txt";

   private final static String OVERWRITE_MSG = "overwrite.gui.msg.txt";

   private final static String FILENAME_PROBLEM_MSG = "filename.gui.msg.txt";

   private static String SUBMIT_TO_REMOTE_SERVER = "save.to.remote.sas.server";

   // the alias of the remote SAS Server host
   private static String REMOTE_HOST_ALIAS = "RemoteHost";

   /**
    * Used in place of a missing properties bundle, so resBundle is never left null after
    * loadResourceBundle.
    */
   private static ResourceBundle EMPTY_RESOURCE_BUNDLE = new ListResourceBundle()
   {
      public Object[][] getContents() { return null; }
   };

   // save source block
   private OutputFileAccess _saveSrc;

   // autosave check box
   private JCheckBox _autoSaveCBox;

   // autosave modified flag
   private boolean _autoSaveModified;

   // filename text field
   private JTextField _filenameField;
   // filePath text field
   private JTextField _filePathField;

   // save file
   private File _saveFile;

   // file modified flag
   private boolean _fileModified;

   /**
    * Set by loadResourceBundle, which init calls before anything else reads a message.
    */
   private ResourceBundle resBundle;

   // submit to remote SAS Server 
   private JCheckBox _submitToRemoteServer;

   /**
    * Construct a SaveDataPage with the specified change listener.
    */
   public SaveDataPage(ChangeListener listener)
   {
      super(listener);
   }


   /**
    * Construct an empty SaveDataPage.
    */
   public SaveDataPage()
   {
   }

   /**
    * {@inheritDoc}
    */
   public void init(Object block)
   {
      loadResourceBundle();

      // Marks the page as initializing while settings are read and components built; it is cleared
      // only on the success path.
      setInitializing(true);

      if (block != null && block instanceof OutputFileAccess)
      {
         _saveSrc = (OutputFileAccess)block;
         // Reset per init so onApply writes back only what the user changes after this load.
         _autoSaveModified = false;
         _fileModified = false;
         _saveFile = _saveSrc.getOutputFile();
         createComponents();
         // The checkbox exists only when the block is SASServiceDependent, so the cast below
         // cannot fail.
         if (_submitToRemoteServer != null ) {
            String hostAlias = ((SASServiceDependent)_saveSrc).getServiceHostAlias();
            // Checked when the block already has a non-blank alias other than "localHost", e.g.
            // "RemoteHost" selects it while null or "  " does not.
            _submitToRemoteServer.setSelected(hostAlias != null && hostAlias.trim().length() > 0
               && !"localHost".equals(hostAlias));
            // Remote submission is offered only while automatic save is on; AutoSaveListener keeps
            // this in step later.
            _submitToRemoteServer.setEnabled(_autoSaveCBox.isSelected());
         }

         setInitializing(false);
      }
      else
      {
         throw new IllegalArgumentException(resBundle.getString(INIT_EXP_MESSAGE));
      }
   }


   public void loadResourceBundle()
   {
      try {
         // The bundle is looked up by the runtime class name, so a subclass resolves its own
         // bundle rather than this one.
         resBundle = ResourceBundle.getBundle(getClass().getName());
      } catch (MissingResourceException ex) {
         resBundle = EMPTY_RESOURCE_BUNDLE;
      }
   }

   public void createComponents()
   {
      // autosave           
      _autoSaveCBox = new JCheckBox(resBundle.getString(AUTOSAVE_LABEL));
      if (_saveSrc.getAutomaticSave())
         _autoSaveCBox.setSelected(true);
      _autoSaveCBox.addActionListener(new AutoSaveListener());

      // save button            
      final JButton saveNowButton = new JButton(resBundle.getString(SAVE_NOW_LABEL));
      saveNowButton.setToolTipText(resBundle.getString(SAVE_NOW_TOOLTIP));
      saveNowButton.addActionListener(new SaveNowListener());

      // submit to remote  
      if (_saveSrc instanceof SASServiceDependent) {
         _submitToRemoteServer = new JCheckBox(resBundle.getString(SUBMIT_TO_REMOTE_SERVER));
         _submitToRemoteServer.addActionListener( new ActionListener() {
            public void actionPerformed( ActionEvent e) {
               setModified(true);
            }
         } );
      }

      // location field            
      _filePathField = new JTextField(35);
      // The location cannot be typed; it only shows the saved file's parent directory and is
      // joined with the file name in onApply.
      _filePathField.setEditable(false);
      _filePathField.setToolTipText(resBundle.getString(LOCATION_TOOLTIP));

      // location label            
      final JLabel pathLabel = new JLabel(resBundle.getString(LOCATION_LABEL));
      pathLabel.setToolTipText(resBundle.getString(LOCATION_TOOLTIP));

      // filename field            
      _filenameField = new JTextField(35);
      _filenameField.setToolTipText(resBundle.getString(FILENAME_TOOLTIP));

      // filename label            
      final JLabel nameLabel = new JLabel(resBundle.getString(FILENAME_LABEL));
      nameLabel.setToolTipText(resBundle.getString(FILENAME_TOOLTIP));

      // initialize the filename and filepath fields with file info      
      if (_saveFile != null)
      {
         // A bare name such as "run.jmp" has no parent, so the location field stays empty.
         if (_saveFile.getParent() != null)
            _filePathField.setText(_saveFile.getParent());
         // The fields are filled before the document listener is attached, so loading the current
         // name does not mark the page modified.
         _filenameField.setText(_saveFile.getName());
      }

      DocumentListener docListener = new DocumentListener()
      {
         private void updated()
         {
            setModified(true);
            // Only the filename field reports edits, which is what makes onApply validate and
            // rebuild the output file.
            _fileModified = true;
         }

         public void changedUpdate(DocumentEvent e)
         {
            updated();
         }

         public void insertUpdate(DocumentEvent e)
         {
            updated();
         }

         public void removeUpdate(DocumentEvent e)
         {
            updated();
         }
      };

      _filenameField.getDocument().addDocumentListener(docListener);

      setLayout(new BorderLayout());

      // main-panel, includes saveNow-panel and file-panel
      setBorder(new EmptyBorder(20, 20, 20, 20));

      // saveNow panel                           
      final JPanel saveNowPanel = new JPanel();
      saveNowPanel.setLayout(new BoxLayout(saveNowPanel, BoxLayout.X_AXIS));
      saveNowPanel.setAlignmentX(Component.LEFT_ALIGNMENT);

      saveNowPanel.add(_autoSaveCBox);
      saveNowPanel.add(Box.createHorizontalStrut(15));
      saveNowPanel.add(saveNowButton);

      // file panel                          
      final JPanel filePanel = new JPanel(new SpringLayout());

      filePanel.add(pathLabel);
      filePanel.add(_filePathField);
      filePanel.add(nameLabel);
      filePanel.add(_filenameField);

      // The four components added above fill the 2 by 2 grid as label and field pairs.
      GUIUtilities.makeCompactGrid(filePanel, 2, 2, // rows, cols              
         6, 6, // initX, initY                    
         6, 6); // xPad, yPad                     

      JPanel mainPanel = new JPanel(new BorderLayout(5, 10));
      JPanel savePanel = saveNowPanel;
      // When remote submission is available, its checkbox sits under the autosave and Save Now
      // row.
      if (_submitToRemoteServer != null)
      {
      	savePanel = new JPanel(new BorderLayout());       
         savePanel.add(saveNowPanel, BorderLayout.NORTH);       
         savePanel.add(_submitToRemoteServer, BorderLayout.SOUTH);      
      }     
      
      
      mainPanel.add(savePanel, BorderLayout.NORTH);
      mainPanel.add(filePanel, BorderLayout.SOUTH);
      add(mainPanel, BorderLayout.NORTH);
   }

   /**
    * Accepts only a non-empty bare name whose extension, if any, is sas7bdat or jmp in any case;
    * e.g. "run", "run.JMP" pass, "run.csv" and "out/run.jmp" fail.
    */
   private boolean validateBaseFilePath()
   {
      String baseFileName = _filenameField.getText();

      if (baseFileName == null || baseFileName.length() == 0)
         return false;

      // check to see if it has path in it, if so, that is not allowed  
      File file = new File(baseFileName);
      String fileName = file.getName();
      // File.getName strips any directory part, so a name containing a separator no longer matches
      // itself.
      if (!baseFileName.equals(fileName))
         // cannot have folder in the file name          
         return false;

      // an extension, if present, must be a supported data format
      String extension = getFileExtension(baseFileName);
      if (extension != null &&
         !DATA_EXTENSION_SAS.equalsIgnoreCase(extension) &&
         !DATA_EXTENSION_JMP.equalsIgnoreCase(extension))
         return false;

      // the base path itself is not checked
      String filePath = _filePathField.getText();

      return true;
   }
   
   
   
   /**
    * Override the onApply method. Retrieves data from all the components
    * and fills up the related fields in the bean. If the file name is
    * invalid, an error message is shown and nothing is applied; otherwise
    * the bean is updated and the dirty flag is cleared.
    */
   public void onApply()
   {
      // Validation runs before anything is written, so an invalid name leaves every setting,
      // including autosave and the remote flag, unapplied and the page still modified.
      if (_fileModified)
      {
         // validate the file name
         if (!validateBaseFilePath())
         {
            JOptionPane.showMessageDialog(
               SwingUtilities.getWindowAncestor(_filenameField),
               resBundle.getString(FILENAME_PROBLEM_MSG),
               null,
               JOptionPane.ERROR_MESSAGE);
            return;
          }
      }

      // update autosave          
      if (_autoSaveModified)
      {
         if (_autoSaveCBox.isSelected())
             _saveSrc.setAutomaticSave(true);
         else
             _saveSrc.setAutomaticSave(false);
         // Cleared so a later apply does not rewrite an unchanged flag.
         _autoSaveModified = false;
      }
      
      // update auto save remote host setting 
      if( _submitToRemoteServer != null) {      
      	// The alias is set on every apply; a specific alias on the block is kept while checked.
      	SASServiceDependent block = (SASServiceDependent) _saveSrc;
      	// A specific alias already on the block is kept; only a blank or "localHost" alias is
      	// replaced with RemoteHost.
      	if( _submitToRemoteServer.isSelected()) {
      		String hostAlias = block.getServiceHostAlias();
      		if (hostAlias == null || hostAlias.trim().length() == 0 || "localHost".equals(hostAlias))
         		block.setServiceHostAlias(REMOTE_HOST_ALIAS);
      	}
      	else {
      		// Unchecking clears the alias entirely, which init then reads back as unchecked.
      		block.setServiceHostAlias(null);
      	}
      }
      
      if (_fileModified)
      {
         String path = _filePathField.getText();
         // With no location, the file is relative, e.g. "run.jmp" alone, rather than joined to a
         // directory.
         if( path != null && path.length() > 0 ) {
         	_saveFile = new File(_filePathField.getText(), 
                                  _filenameField.getText());
         }
         else {
         	_saveFile = new File(_filenameField.getText());
         }         
         _saveSrc.setOutputFile(_saveFile);
         // Reset only after the block holds the new file, so a failed validation keeps the edit
         // pending.
         _fileModified = false;
      }           
      // Runs on every successful apply, even when neither dirty flag was set.
      setModified(false);
   }

   /**
    * Any click marks the page modified; the actual value is read from the checkbox in onApply.
    */
   class AutoSaveListener implements ActionListener
   {
      public void actionPerformed(ActionEvent ae)
      {
         _autoSaveModified = true;
         setModified(true);
         if( _submitToRemoteServer != null ) {
   			_submitToRemoteServer.setEnabled(_autoSaveCBox.isSelected());
         }
      }
   }

   class SaveNowListener implements ActionListener
   {
       public void actionPerformed(ActionEvent ae) {
           // Pending edits are applied first so the save uses the file name currently shown on the
           // page.
           if (isModified()) {
               onApply();
           }
           File saveFile = null;
           // With no output file configured, the user picks one; that choice is used for this save
           // only and is not stored on the page or block.
           if (_saveFile == null) {
               // prompt for the saving data filename
               String filedir;
               try {
                   // Any failure to read the context value, including a null result, falls back to
                   // the JVM working directory.
                   filedir = SimContext.get("current file directory").toString();
               } catch (Exception ex) {
                   filedir = System.getProperty("user.dir");
               }
               JFileChooser fc = new JFileChooser(filedir);
               int returnVal = fc.showSaveDialog(SwingUtilities
                   .getWindowAncestor(_filenameField));
               // Cancelling or closing the chooser abandons the save silently.
               if (returnVal != JFileChooser.APPROVE_OPTION) {
                   return;
               }
               saveFile = fc.getSelectedFile();
           } else {
               saveFile = _saveFile;
           }
           
           try {    
           	    File tmpFile;
               // A name without extension is checked on disk with the DataSetDriver default
               // extension appended, e.g. "run" is checked as "run" plus that extension, while the
               // block still receives the unextended file.
               if (getFileExtension(saveFile.getName()) != null) {
               	  tmpFile = saveFile;
               } else {
               	  tmpFile = new File(saveFile.getPath() + DataSetDriver.getDefaultFileExtension()); 
               }
          
               // ask before replacing an existing file   
               if( tmpFile.exists()) { 
               	    // Overwrite
		            	 int answer = JOptionPane.showConfirmDialog(
                       SwingUtilities.getWindowAncestor(_filenameField),
                       resBundle.getString(OVERWRITE_MSG));
                    // Only the OK/yes answer continues; any other answer, or a failed delete of
                    // the existing file, stops the save without a message.
                    if (answer != JOptionPane.OK_OPTION 
                         || !tmpFile.delete() ) {
                       return;
                    }
		         }
               _saveSrc.saveFile(saveFile);            
           }
           catch (Exception ex)
           {
              // Any exception from the checks or the block's save is reported with its message
              // under the save-problem title.
              JOptionPane.showMessageDialog(
                 SwingUtilities.getWindowAncestor(_filenameField),
                 ex.getMessage(),
                 resBundle.getString(SAVE_PROBLEM),
                 JOptionPane.ERROR_MESSAGE);
           }
        }
    }

   /**
    * Returns the lowercase text after the last dot; a leading dot as in ".jmp" or a trailing dot
    * as in "data." gives null, while "run.SAS7BDAT" gives "sas7bdat".
    */
   private String getFileExtension(String fileName)
   {
      int i = fileName.lastIndexOf('.');
      if (i > 0 && i < fileName.length() - 1 )  
         return fileName.substring(i + 1).toLowerCase();
      else 
      	 return null;
   }
}
