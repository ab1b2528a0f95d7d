/*
 * Remembers the last folder used by file dialogs in the plugin's dialog settings, with one entry
 * for export and one for import, each under its own key.
 */
package com.ralnoro.analytics.mfg.warranty.app.util;

import com.ralnoro.analytics.mfg.warranty.app.SWAPlugin;

import java.io.File;

import org.eclipse.jface.dialogs.IDialogSettings;

/**
 * Keeps track of where the last file selected was located
 *
 */
public final class FileDialogPath {
	public static final FileDialogPath EXPORT = new FileDialogPath(FileDialogPath.class.getName() + "_Export");
	public static final FileDialogPath IMPORT = new FileDialogPath(FileDialogPath.class.getName() + "_Import");
	private static final String USER_HOME_KEY = "user.home";

	private String _key;

	private FileDialogPath(String key) {
		_key = key;
	}

	public String getFileDialogPath() {
		IDialogSettings settings = SWAPlugin.getDefault().getDialogSettings();
		String path = settings.get(_key);

		// default to the home directory if no path was stored
		if (path == null || path.length() == 0) {
			// Only a missing or empty entry falls back to the home directory; a stored folder that
			// no longer exists is still returned.
			path = System.getProperty(USER_HOME_KEY);
		}
		return path;
	}

	public void setFileDialogPath(String path, boolean pathIncludesFileName) {
		if (path != null) {
			File file = new File(path);
			setFileDialogPath(file, pathIncludesFileName);
		}
	}

	public void setFileDialogPath(File file, boolean pathIncludesFileName) {
		// Paths that don't exist leave the stored folder unchanged.
		if (file != null && file.exists()) {
			String path = null;

			// strip off the directory portion only, if necessary
			if (pathIncludesFileName) {
				path = file.getParent();
			} else {
				path = file.getAbsolutePath();
			}

			// getParent is null for a bare name such as report.csv, and then nothing is stored.
			if (path != null) {
				IDialogSettings settings = SWAPlugin.getDefault().getDialogSettings();
				settings.put(_key, path);
				SWAPlugin.getDefault().saveDialogSettings();
			}
		}
	}
}
