/*
 * Provides a settings tab for a block that writes an output data file. init loads the text bundle,
 * checks that the block is an OutputFileAccess, reads its current file, auto-save flag and, for a
 * SASServiceDependent block, its host alias, then builds the controls. Edits only set the page's
 * modified state and the _autoSaveModified and _fileModified flags, and onApply pushes the pending
 * changes back to the block. The Save Now button applies pending edits first, then writes the data
 * through the block, asking before it replaces an existing file.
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

public class SaveDataPage extends SimTabbedPage {

    // accepted data file extensions
    private static final String DATA_EXTENSION_SAS = "sas7bdat";
    private static final String DATA_EXTENSION_JMP = "jmp";
    
    // text file information
    private static final String INIT_EXP_MESSAGE = "init.error.gui.msg.txt";
    private static String OK_MSG = "ok.gui.msg.txt";
    private static final String SAVE_NOW_LABEL = "save.now.label.txt";
    private static final String SAVE_NOW_TOOLTIP = "save.now.tooltip.txt";
    private static final String AUTOSAVE_LABEL = "autosave.label.txt";
    private static final String LOCATION_LABEL = "location.label.txt";
    private static final String LOCATION_TOOLTIP = "location.tooltip.txt";
    private static final String FILENAME_LABEL = "filename.label.txt";
    private static final String FILENAME_TOOLTIP = "filename.tooltip.txt";
    private static final String SAVE_PROBLEM = "save.problem.gui.msg.txt";
    private static final String OVERWRITE_MSG = "overwrite.gui.msg.txt";
    private static final String FILENAME_PROBLEM_MSG = "filename.gui.msg.txt";
    
    // remote server option
    private static String SUBMIT_TO_REMOTE_SERVER = "save.to.remote.sas.server";
    private static String REMOTE_HOST_ALIAS = "RemoteHost";
    
    /**
     * Used in place of a bundle when no bundle named after this class can be found, so that
     * resBundle is never left null.
     */
    private static ResourceBundle EMPTY_RESOURCE_BUNDLE = new ListResourceBundle() {
        public Object[][] getContents() {
            return null;
        }
    };

    /**
     * The block being edited, set in init; every later read or write of block settings goes
     * through it.
     */
    private OutputFileAccess  _saveSrc;
    private JCheckBox         _autoSaveCBox;
    /**
     * Set by the auto-save checkbox and cleared by onApply, so onApply writes the auto-save flag
     * back only when the user has touched the box.
     */
    private boolean _autoSaveModified;

    private JTextField _filenameField;
    private JTextField _filePathField;
    /**
     * The block's output file as last read or applied; Save Now writes to this file when it is
     * set.
     */
    private File       _saveFile;
    /**
     * Set by any edit of the file name text and cleared once onApply has stored the new file on
     * the block.
     */
    private boolean    _fileModified;

    private ResourceBundle resBundle;

    private JCheckBox _submitToRemoteServer;


    public SaveDataPage(ChangeListener changeHandler){
        super(changeHandler);
    }
    
    public SaveDataPage() { 
        super();
    }

    /**
     * The bundle must be loaded before the type check, since the exception message comes from it,
     * and _saveSrc and _saveFile must be set before createComponents reads them.
     */
    public void init(Object block) {
        loadResourceBundle();
        setInitializing(true);
        // The instanceof test already rejects null, so the explicit null check only makes the
        // intent plain.
        if (block == null || !(block instanceof OutputFileAccess))
            throw new IllegalArgumentException(resBundle.getString(INIT_EXP_MESSAGE));
        _saveSrc = (OutputFileAccess) block;
        _autoSaveModified = false;
        _fileModified = false;
        _saveFile = _saveSrc.getOutputFile();
        createComponents();
        
         // Initialize the remote server option from the block's host alias
        if (_submitToRemoteServer != null) {
            // submitToRemoteServer flag is true if this block has a serviceHostAlias
            // that is non-null, non-empty, and not the default "localHost" setting.
            String hostAlias = ((SASServiceDependent)_saveSrc).getServiceHostAlias();
            // For example, "RemoteHost" or any other alias selects the box, while null, "  " or
            // exactly "localHost" leaves it clear; the comparison is case-sensitive, so
            // "localhost" counts as remote.
            _submitToRemoteServer.setSelected(hostAlias != null && hostAlias.trim().length() > 0 &&
                        !"localHost".equals(hostAlias));
            // The remote option can be changed only while auto-save is checked, and
            // AutoSaveListener keeps it in step with that box.
            _submitToRemoteServer.setEnabled(_autoSaveCBox.isSelected());
        }
        
        setInitializing(false);
    }

    /**
     * Looks up a bundle whose base name is this class's full name and falls back to the empty
     * bundle when none exists.
     */
    public void loadResourceBundle() {
        try {
            resBundle = ResourceBundle.getBundle(this.getClass().getName());
        } catch (MissingResourceException e) {
            resBundle = EMPTY_RESOURCE_BUNDLE;
        }
    }

    /**
     * Requires resBundle, _saveSrc and _saveFile to be set already, as init does, because the
     * labels and field texts are read from them.
     */
    public void createComponents() {
        _autoSaveCBox  = new JCheckBox(resBundle.getString(AUTOSAVE_LABEL));
        if (_saveSrc.getAutomaticSave())
            _autoSaveCBox.setSelected(true);            
        _autoSaveCBox.addActionListener(new AutoSaveListener());
        
        JButton saveNowButton = new JButton(resBundle.getString(SAVE_NOW_LABEL));
        saveNowButton.setToolTipText(resBundle.getString(SAVE_NOW_TOOLTIP));
        saveNowButton.addActionListener(new SaveNowListener());
                
        // The remote option exists only for blocks that also implement SASServiceDependent; a null
        // _submitToRemoteServer marks every other block, and later code tests for that null.
        if(_saveSrc instanceof SASServiceDependent) {
            _submitToRemoteServer = new JCheckBox(resBundle.getString(SUBMIT_TO_REMOTE_SERVER));
            _submitToRemoteServer.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    setModified(true);
                   }
                });
        }

        
        // File name fields
        
        _filePathField = new JTextField(35);
        // The location can't be typed and has no document listener, so only the file name field
        // can flag a file change.
        _filePathField.setEditable(false);
        _filePathField.setToolTipText(resBundle.getString(LOCATION_TOOLTIP));
        JLabel pathLabel = new JLabel(resBundle.getString(LOCATION_LABEL));
        pathLabel.setToolTipText(resBundle.getString(LOCATION_TOOLTIP));
        _filenameField = new JTextField(35);
        _filenameField.setToolTipText(resBundle.getString(FILENAME_TOOLTIP));
        JLabel nameLabel = new JLabel(resBundle.getString(FILENAME_LABEL));
        nameLabel.setToolTipText(resBundle.getString(FILENAME_TOOLTIP));
        // With no output file yet, both fields start empty; a bare name with no parent leaves the
        // location blank.
        if (_saveFile != null) {
            if (_saveFile.getParent() != null)
                _filePathField.setText(_saveFile.getParent());
            _filenameField.setText(_saveFile.getName());
        }
        
        DocumentListener dl = new DocumentListener() {
            private void updated() {
                setModified(true);
                _fileModified = true;
            }
            public void changedUpdate(DocumentEvent e) {
                updated();
            }
            public void insertUpdate(DocumentEvent e) {
                updated();
            }
            public void removeUpdate(DocumentEvent e) {
                updated();
            }    
        };
        // The listener is attached after the initial texts are set, so filling the fields from the
        // block doesn't count as a user edit.
        _filenameField.getDocument().addDocumentListener(dl);
        
        // Layout
        
        setLayout(new BorderLayout());
        setBorder(new EmptyBorder(20,20,20,20));
        
        JPanel saveNowPanel = new JPanel();
            saveNowPanel.setLayout(new BoxLayout(saveNowPanel, BoxLayout.X_AXIS));
            saveNowPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
            saveNowPanel.add(_autoSaveCBox);
            saveNowPanel.add(Box.createHorizontalStrut(15));
            saveNowPanel.add(saveNowButton);
                    
        JPanel filePanel = new JPanel(new SpringLayout());
        filePanel.add(pathLabel);
        filePanel.add(_filePathField);
        filePanel.add(nameLabel);
        filePanel.add(_filenameField);
        // The four components are added label then field for each row, to match the 2 by 2 grid
        // requested here.
        GUIUtilities.makeCompactGrid(filePanel, 2, 2, 6, 6, 6, 6);
        
        JPanel mainPanel = new JPanel(new BorderLayout(5,10));
        JPanel savePanel = saveNowPanel;
        // When the remote checkbox exists, it is placed under the auto-save row in a wrapper
        // panel; otherwise the auto-save row is used directly.
        if (_submitToRemoteServer != null) {
            savePanel = new JPanel(new BorderLayout());
            savePanel.add(saveNowPanel, BorderLayout.NORTH);
            savePanel.add(_submitToRemoteServer, BorderLayout.SOUTH);
        }
        mainPanel.add(savePanel, BorderLayout.NORTH);
        mainPanel.add(filePanel, BorderLayout.SOUTH);
        add(mainPanel, BorderLayout.NORTH);
    }

    /**
     * Checks only the file name text; the location comes from the block's current file and is not
     * examined.
     */
    private boolean validateBaseFilePath() {
        boolean isValid = true;
        String baseFileName = _filenameField.getText();
        if (baseFileName == null || baseFileName.length() == 0)
            return false;
        // A name with a separator fails the next test, for example "dir/out.jmp" gives getName
        // "out.jmp", which differs from the text.
        File fileDir = new File(baseFileName);
        
        // make sure that the filename does not contain a path
        if (!baseFileName.equals(fileDir.getName()))
            return false;
        
        // make sure the file extension is valid
        String extension = getFileExtension(baseFileName);
        // A name with no extension passes, so "results" and "out.JMP" are accepted while "out.csv"
        // is rejected.
        if (extension != null && !DATA_EXTENSION_SAS.equalsIgnoreCase(extension) && 
            !DATA_EXTENSION_JMP.equalsIgnoreCase(extension))
            return false;
        
        _filePathField.getText();
        
        return isValid;
    }
    
    /**
     * Writes pending edits to the block in a fixed order: file name check, auto-save flag, host
     * alias, then output file.
     */
    public void onApply() {
        
        if (_fileModified) {
            // A bad name stops the whole apply before anything is written, so the auto-save and
            // remote changes stay pending and the page stays modified.
            if (!validateBaseFilePath()) {
                JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(_filenameField), 
                        resBundle.getString(FILENAME_PROBLEM_MSG), null, JOptionPane.ERROR_MESSAGE);
                return;
            }
        }
                        
        // Only an edited auto-save box is written back, so an untouched box never overrides the
        // block's own setting.
        if (_autoSaveModified) {
            if (_autoSaveCBox.isSelected())
                _saveSrc.setAutomaticSave(true);
            else
                _saveSrc.setAutomaticSave(false);     
            _autoSaveModified=false;
        }
        
        if (_submitToRemoteServer != null) {
            SASServiceDependent block = (SASServiceDependent)_saveSrc;
            if (_submitToRemoteServer.isSelected()) {
                // A specific alias on the block is kept; otherwise the fixed alias "RemoteHost" is
                // set, which init reads back as selected. Clearing the box stores null.
                String hostAlias = block.getServiceHostAlias();
                // For example, alias "localHost" becomes "RemoteHost", while an alias such as
                // "serverA" is left as it is.
                if (hostAlias == null || hostAlias.trim().length() == 0 || "localHost".equals(hostAlias))
                    block.setServiceHostAlias(REMOTE_HOST_ALIAS);
            } else {
                // Clearing the box stores null, which init reads back as not remote.
                block.setServiceHostAlias(null);
            }
        }
        
        if (_fileModified) {
            String path = _filePathField.getText();
            // With an empty location, the file is built from the name alone and so is relative to
            // the working directory.
            if (path != null && path.length() > 0) 
                _saveFile = new File(_filePathField.getText(), _filenameField.getText());
            else
                _saveFile = new File(_filenameField.getText());
            _saveSrc.setOutputFile(_saveFile);
            _fileModified = false;
        }
        // Reached only when validation passed or no file edit was pending, so the page is marked
        // unmodified only after its changes are stored.
        setModified(false);
    }

    /**
     * Marks the auto-save change as pending and enables the remote option only while auto-save is
     * checked, as init does.
     */
    class AutoSaveListener implements ActionListener {
        public void actionPerformed(ActionEvent ae){
            _autoSaveModified = true;
            setModified(true);
            if (_submitToRemoteServer != null) {
                _submitToRemoteServer.setEnabled(_autoSaveCBox.isSelected());
            }
        }
    }
        
    class SaveNowListener implements ActionListener {
        public void actionPerformed(ActionEvent ae){
            // Applies pending edits first, so a newly typed and valid name is the one saved to.
            if (isModified()){
                onApply();
            }
            File saveFile;
            // With no output file on the block, the user picks one in a save dialog; cancelling
            // ends the action without saving.
            if (_saveFile == null) {
                String filedir;
                // Any failure in reading the context value, including a missing entry, falls back
                // to the process working directory.
                try {filedir=SimContext.get("current file directory").toString();}
                catch (Exception ex) {filedir=System.getProperty("user.dir");}
                JFileChooser fc = new JFileChooser(filedir);
                int returnVal = fc.showSaveDialog(SwingUtilities.getWindowAncestor(_filenameField));
                if(returnVal == JFileChooser.APPROVE_OPTION) {
                    saveFile = fc.getSelectedFile();
                }
                else {
                    return;
                }
            }
            else {
                saveFile = _saveFile;
            }
            try {
                File tmpFile;
                // The existence check uses the name the file will end up with: "results" is
                // checked as "results" plus the default data extension, while the block still
                // receives the path as chosen.
                if (getFileExtension(saveFile.getName()) != null) {
                    tmpFile = saveFile;
                }
                else {
                    tmpFile = new File(saveFile.getPath()+DataSetDriver.getDefaultFileExtension());
                }
                // An existing file is deleted before saving; if the user answers anything but Yes,
                // or the delete fails, nothing is saved.
                if (tmpFile.exists()) {
                    if (JOptionPane.showConfirmDialog(SwingUtilities.getWindowAncestor(_filenameField),
                            resBundle.getString(OVERWRITE_MSG)) != JOptionPane.YES_OPTION ||
                            !tmpFile.delete()) {
                        return;
                    }
                }
                // The block writes the data itself, and any exception it throws is reported in the
                // dialog below instead of escaping the listener.
                _saveSrc.saveFile(saveFile);
            }
            catch (Exception ex){
                // The exception's own message is shown under the bundle's save-problem title.
                JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(_filenameField), 
                                    ex.getMessage(), resBundle.getString(SAVE_PROBLEM), JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    /**
     * For example, "out.SAS7BDAT" gives "sas7bdat", while ".profile", "data." and "results" all
     * give null.
     */
    private String getFileExtension(String fileName) {
        int dotIndex = fileName.lastIndexOf('.');
        // If the last dot is neither the first nor the last character,
        // return the lower-cased text after it as the extension.
        String result = (dotIndex > 0 && dotIndex < fileName.length() - 1) ?  
                           fileName.substring(dotIndex + 1).toLowerCase() : null;
        return result;
    }
}
