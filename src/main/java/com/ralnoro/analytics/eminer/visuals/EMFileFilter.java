package com.ralnoro.analytics.eminer.visuals;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.swing.filechooser.FileFilter;

/**
 * A file chooser's filter that shows folders and the files of the given extensions.
 */
public class EMFileFilter extends FileFilter {

	private final List<String> _extensions = new ArrayList<String>();
	private String _description;

	public EMFileFilter() {
	}

	public EMFileFilter(String[] extensions, String description) {
		for (int i = 0; i < extensions.length; i++) {
			addExtension(extensions[i]);
		}
		setDescription(description);
	}

	/**
	 * Adds an extension, without its dot ("xml").
	 */
	public void addExtension(String extension) {
		if (extension.startsWith(".")) {
			extension = extension.substring(1);
		}
		_extensions.add(extension.toLowerCase(Locale.ENGLISH));
	}

	public void setDescription(String description) {
		_description = description;
	}

	public String getDescription() {
		if (_description == null) {
			return null;
		}
		StringBuilder b = new StringBuilder(_description).append(" (");
		for (int i = 0; i < _extensions.size(); i++) {
			b.append(i > 0 ? ", " : "").append("*.").append(_extensions.get(i));
		}
		return b.append(')').toString();
	}

	/**
	 * The file's extension in lower case, without its dot; null when its name has none.
	 */
	public String getExtension(File f) {
		if (f == null) {
			return null;
		}
		String name = f.getName();
		int i = name.lastIndexOf('.');
		if (i > 0 && i < name.length() - 1) {
			return name.substring(i + 1).toLowerCase(Locale.ENGLISH);
		}
		return null;
	}

	public boolean accept(File f) {
		if (f == null) {
			return false;
		}
		if (f.isDirectory()) {
			return true;
		}
		String extension = getExtension(f);
		return extension != null && _extensions.contains(extension);
	}
}
