/*
 * Asks the user for a file to export into with a standard JFileChooser shown over the app window,
 * and keeps the file's absolute path.
 */
package com.ralnoro.analytics.crm.app.commands;

import java.awt.Frame;
import java.io.File;

import javax.swing.JFileChooser;

/**
 * Command to select a filename to export into.
 */
public class ChooseExportDestinationCommand
    extends BaseCommand
{
    private String _fileDestination;
    /**
     * Stays false on cancel or error, and _fileDestination then stays null.
     */
    private boolean _okClicked = false;

    protected void executeImpl(Object args)
        throws Exception
    {
        JFileChooser fc = new JFileChooser();
        Frame owner = (Frame)getApp().getAppHost();
        int retVal = fc.showOpenDialog(owner);

        // Only an approved choice records a path; cancelling leaves both fields unchanged.
        if (retVal == JFileChooser.APPROVE_OPTION) {
            _okClicked = true;
            File file = fc.getSelectedFile();
            _fileDestination = file.getAbsolutePath();
        }
    }

    public boolean okClicked()
    {
        return _okClicked;
    }
    
    /**
     * Holds an absolute path, or null when no file was approved.
     */
    public String getFileDestination()
    {
        return _fileDestination;
    }
}
