// Stand-in for the platform application framework's host properties (com.ralnoro.solutions.app.util.AppHostProperties):
// the user's settings of the application, kept in a properties file.
package com.ralnoro.solutions.app.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * Loads the settings from the file at construction and empties them if the read fails. The typed
 * getters give the default for a missing or unparsable value, and saveProperties writes the
 * settings back, creating the parent folders.
 */
public class AppHostProperties extends Properties {
    private final File file;

    /** The settings of the file, when it exists. */
    public AppHostProperties(File file) {
        this.file = file;
        if (file != null && file.isFile()) {
            try {
                InputStream in = new FileInputStream(file);
                try {
                    load(in);
                } finally {
                    in.close();
                }
            } catch (IOException e) {
                clear();
            }
        }
    }

    public boolean getBooleanProperty(String key, boolean defaultValue) {
        String value = getProperty(key);
        return value == null ? defaultValue : Boolean.valueOf(value.trim()).booleanValue();
    }

    public void setBooleanProperty(String key, boolean value) {
        setProperty(key, String.valueOf(value));
    }

    public int getIntegerProperty(String key, int defaultValue) {
        String value = getProperty(key);
        try {
            return value == null ? defaultValue : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public void setIntegerProperty(String key, int value) {
        setProperty(key, String.valueOf(value));
    }

    /** Writes the settings to the file. */
    public void saveProperties() throws IOException {
        if (file == null)
            return;
        if (file.getParentFile() != null)
            file.getParentFile().mkdirs();
        OutputStream out = new FileOutputStream(file);
        try {
            store(out, null);
        } finally {
            out.close();
        }
    }
}
