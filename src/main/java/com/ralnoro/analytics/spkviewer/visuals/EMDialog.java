/*
 * Dialog base built on CommonDialog that callers open through showDialog, which runs init and
 * makes the dialog visible only when init returns true; term tears down listeners and the main
 * panel before disposing.
 */
package com.ralnoro.analytics.spkviewer.visuals;

import com.ralnoro.analytics.spkviewer.visuals.common.CommonDialog;

import java.awt.Dialog;
import java.awt.Frame;

import javax.swing.JFrame;

/**
 * The basic EM dialog.
 */
public class EMDialog extends CommonDialog {
	private static final long serialVersionUID = 8110091271957604522L;

	public static void main (String[] args) {
		(new EMDialog()).show();
	}
	
	/**
	 * The static method to show this dialog.
	 * @param dlg
	 */
	public static boolean showDialog(final EMDialog dlg) {
		// When init returns false, initExit runs instead of showing the dialog, and that same
		// false is returned to the caller.
		boolean b = dlg.init();
		if(b) {
			dlg.setVisible(true);
		} else {
			dlg.initExit();
		}
		return b;
	}
	
/*----------------------------- constructors ---------------------------------*/
	
	public EMDialog() {
		super(new JFrame());
	}

	public EMDialog(Dialog parent) {
		super(parent);
	}

	public EMDialog(Frame parent) {
		super(parent);
	}
	
	@Override
	public void term() {
		m_termRan = true;
		removeWindowListeners();
		removeFocusListeners();
		m_actionListener.dispose();
		// mainPanel is set to null once emptied, so a repeated term call skips this block.
		if (mainPanel != null) {
			removeKeyListeners(mainPanel, this);
			mainPanel.removeAll();
			mainPanel = null;
		}
		dispose();
	}
}
