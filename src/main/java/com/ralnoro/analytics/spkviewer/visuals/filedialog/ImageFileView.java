package com.ralnoro.analytics.spkviewer.visuals.filedialog;

import java.io.File;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.filechooser.FileView;

/**
 *  The FileView class is used to provide UI information about
 * the files which are displayed in a JFileChooser.<p> For example, 
 * this ImageFileView class is used to provide the typeDescription 
 * (SPK file) and Icons for the .spk file type.
 * 
 * @see javax.swing.filechooser.FileView
 * @see javax.swing.JFileChooser
 */
public class ImageFileView extends FileView {

	/**
	 * Null when the image resource is missing, so getIcon then returns null for .spk files as
	 * well.
	 */
	ImageIcon spkIcon = SPKUtil.createImageIcon("images/SPKFile.gif");

	public String getName(File f) {
		return null; // let the L&F FileView figure this out
	}

	public String getDescription(File f) {
		return null; // let the L&F FileView figure this out
	}

	public Boolean isTraversable(File f) {
		return null; // let the L&F FileView figure this out
	}

	/**
	 * Returns null for anything other than .spk, which leaves the type text to the look and feel.
	 */
	public String getTypeDescription(File f) {
		String extension = SPKUtil.getExtension(f);
		String type = null;

		if (extension != null && extension.equals(SPKUtil.SPK)) {
			type = "SPK File";
		}
		return type;
	}

	public Icon getIcon(File f) {
		String extension = SPKUtil.getExtension(f);
		Icon icon = null;

		// getExtension lowercases, so "Data.SPK" matches as well as "data.spk".
		if (extension != null && extension.equals(SPKUtil.SPK)) {
			icon = spkIcon;
		}

		return icon;
	}
}
