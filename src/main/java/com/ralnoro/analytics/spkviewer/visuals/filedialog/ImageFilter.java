package com.ralnoro.analytics.spkviewer.visuals.filedialog;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * The file filter of the open dialog: folders and SPK files.
 */
public class ImageFilter extends FileFilter {

	public boolean accept(File f) {
		return f.isDirectory() || SPKUtil.SPK.equals(SPKUtil.getExtension(f));
	}

	public String getDescription() {
		return RB.getString("filter.spk.description");
	}
}
