/*
 * Shows a modal open dialog, rooted at the working directory, that lets the user pick several
 * files through ImageFilter and passes them to VisualUtilities.openSPK when the user approves.
 */
package com.ralnoro.analytics.spkviewer.visuals.filedialog;

import com.ralnoro.analytics.spkviewer.visuals.VisualUtilities;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JFrame;

/**
 * SPKOpenFileDialog is used for opening SPK files.
 *
 */
public class SPKOpenFileDialog {

	/**
	 * Open a file chooser to select .spk files 
	 */
	public void openFileDialog() {
		String dir = System.getProperty("user.dir");
		
		JFileChooser chooser = new JFileChooser(dir) {
			@Override
			public void approveSelection(){
				File[] files = getSelectedFiles();
				VisualUtilities.openSPK(files , this);
				// The dialog closes only after openSPK returns, so it stays on screen while
				// openSPK runs.
				super.approveSelection();
			}
		};
		ImageFilter filter = new ImageFilter();
		chooser.addChoosableFileFilter(filter);
		chooser.setAcceptAllFileFilterUsed(false);
		chooser.setFileView(new ImageFileView());
		chooser.setAccessory(new FindAccessory());
		chooser.setDialogType(JFileChooser.OPEN_DIALOG);
		chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		
		chooser.setMultiSelectionEnabled(true);
		// This hidden frame only owns the dialog; the finally block disposes it once the modal
		// dialog returns or throws.
		JFrame parent = new JFrame();
		try {
			chooser.showDialog(parent, "Open SPK file");
		} finally {
			parent.dispose();
		}
	}

}
