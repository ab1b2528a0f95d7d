package com.ralnoro.analytics.forecasting.swing.fstudio.util;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * A file chooser filter that accepts directories and the files with one
 * extension (for example "sas" or "log"), case-insensitively.
 */
public class SimpleFilter extends FileFilter {

    private String extension;

    private String description;

    /**
     * @param extension   the extension without the dot
     * @param description the text the chooser shows for the filter
     */
    public SimpleFilter(String extension, String description) {
        this.extension = extension.toLowerCase();
        this.description = description;
    }

    public boolean accept(File f) {
        if (f == null)
            return false;
        if (f.isDirectory())
            return true;
        return f.getName().toLowerCase().endsWith("." + extension);
    }

    public String getDescription() {
        return description;
    }
}
