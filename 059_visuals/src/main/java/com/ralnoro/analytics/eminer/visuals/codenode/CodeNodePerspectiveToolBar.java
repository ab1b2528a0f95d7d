package com.ralnoro.analytics.eminer.visuals.codenode;

import javax.swing.JToolBar;

/**
 * The code node window's bar of perspective buttons (training, score, report, properties); it stays
 * where the window places it.
 */
public class CodeNodePerspectiveToolBar extends JToolBar {
	public CodeNodePerspectiveToolBar() {
		setFloatable(false);
	}
}
