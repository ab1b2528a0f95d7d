/*
 * Stand-in for the platform desktop-application framework's file chooser filter of one extension
 * (com.ralnoro.analytics.avp.swing.FileExtensionFilter): folders and the files of the extension. Only the members that
 * the model-management client calls.
 */
package com.ralnoro.analytics.avp.swing;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class FileExtensionFilter extends FileFilter
{
    private final String extension;
    private final String description;

    public FileExtensionFilter(String extension, String description)
    {
        this.extension = extension;
        this.description = description;
    }

    public boolean accept(File f)
    {
        return f.isDirectory() || f.getName().toLowerCase().endsWith("." + extension.toLowerCase());
    }

    public String getDescription() { return description; }

    public String getExtension() { return extension; }
}
