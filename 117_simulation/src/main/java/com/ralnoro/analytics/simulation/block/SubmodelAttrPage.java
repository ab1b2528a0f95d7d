/*
 * Provides a settings page for editing a Submodel's file path. init checks the block, caches the
 * submodel and its path, builds the layout, fills the chooser, and then attaches a listener that
 * marks the page modified. onApply writes the chosen path into the submodel and loads it; if
 * loading fails, the old path is restored unless the user confirms keeping a path that could not
 * be loaded.
 */
package com.ralnoro.analytics.simulation.block;

import com.ralnoro.analytics.simulation.visual.BaseDialog;
import com.ralnoro.analytics.simulation.visual.FileChooserPanel;
import com.ralnoro.analytics.simulation.visual.SimTabbedPage;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.event.ChangeListener;

public class SubmodelAttrPage extends SimTabbedPage
{
    private static final String INIT_ERROR_MSG = "init.error.gui.msg.txt";
    
    private Submodel _submodel;
    private String _filePath;
    private FileChooserPanel _editPath;
    
    public SubmodelAttrPage(ChangeListener listener)
    {
        super(listener);
    }

    public SubmodelAttrPage() {}
    
    @Override
    public void init(Object block)
    {
        // Any block that is not a Submodel, including null, stops initialisation before any
        // component is built.
        if (block == null || !(block instanceof Submodel)) {
            throw new IllegalArgumentException(Submodel.getResourceString(Submodel.class, INIT_ERROR_MSG));
        }
        _submodel = (Submodel)block;
        _filePath = _submodel.getSubmodelPath();
        
        createComponents();
        
        _editPath.setFilePath(_filePath);
        
        // Listeners are attached after setFilePath, so the initial fill cannot reach setModified.
        registerListeners();
    }
    
    public void createComponents()
    {
        setLayout(new GridBagLayout());
        
        GridBagConstraints gbc = new GridBagConstraints();
        
        gbc.gridy                = 0;
        gbc.gridx                = 0;
        gbc.anchor               = GridBagConstraints.EAST;
        gbc.insets               = new Insets(5, 10, 10, 10);
        
        add(new JLabel(_submodel.getResourceString("SubmodelPath.component.label")), gbc);
        
        gbc.gridx                = 1;
        gbc.fill                 = GridBagConstraints.HORIZONTAL;
        gbc.weightx              = 1;
        gbc.anchor               = GridBagConstraints.WEST;
        gbc.insets               = new Insets(10, 10, 10, 10);

        // The chooser sits in column 1 with weightx 1, so it takes all spare width while the label
        // keeps its preferred size.
        add(_editPath = new FileChooserPanel(), gbc);
        _editPath.getAccessibleContext().setAccessibleName("Find Submodel location");

        // Fill up the rest of the space vertically
        gbc.gridy                = 1;
        gbc.fill                 = GridBagConstraints.VERTICAL;
        gbc.weighty              = 1;
        gbc.weightx              = 0;
        add(new JLabel(""), gbc);
    }
    
    private void registerListeners()
    {
        _editPath.addChangeListener(e -> {
            setModified(true);
        });
    }
    
    @Override
    public void onApply()
    {
        // The previous path is captured before anything changes so that a failed load can restore
        // it.
        String oldPath = _submodel.getSubmodelPath();
        
        _filePath = _editPath.getFilePath();
        
        try {
            _submodel.setSubmodelPath(_filePath);
            _submodel.loadSubmodel();
            
            super.onApply();
        }
        catch (Exception ex) {
            String dlgTitle = null;
            String logMsg   = _submodel.getResourceString("CannotLoadSubmodel.log.txt", _filePath);
            String errorMsg = ex.getMessage();
            
            boolean isOk = false;
            // Only exceptions whose message begins with the formatted cannot-load text for this
            // path get the confirmation dialog; any other failure shows an error dialog and always
            // reverts.
            if (errorMsg != null && errorMsg.startsWith(logMsg)) {
                // If this is a 'cannot load the submodel' exception, then give user a chance to override the error
                dlgTitle  = _submodel.getResourceString("Confirmation.window.title");
                errorMsg  = _submodel.getResourceString("CannotLoadSubmodel.confirm.message.fmt", _filePath);
    
                int reply = JOptionPane.showConfirmDialog(BaseDialog.getAppFrame(), errorMsg, dlgTitle,
                                                          JOptionPane.YES_NO_OPTION);
                if (reply == JOptionPane.YES_OPTION) {
                    isOk = true;
                }
            }
            else {
                dlgTitle = _submodel.getResourceString("Error.window.title");
                JOptionPane.showMessageDialog(BaseDialog.getAppFrame(), errorMsg, dlgTitle, JOptionPane.ERROR_MESSAGE); 
            }
            // Answering Yes keeps the unloadable path and applies the page; No, or any other
            // error, restores oldPath without applying.
            if (isOk) {
                super.onApply();
            }
            else {
                _submodel.setSubmodelPath(oldPath);
            }
        }
    }
}
