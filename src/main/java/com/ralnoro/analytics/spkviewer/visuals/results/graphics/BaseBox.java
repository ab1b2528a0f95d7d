/*
 * Shows a box chart. init reads the frame variables, configures a single BaseBoxComponent through
 * getBox and places it in the graph panel; print, the edit menu and term all work on that same
 * component.
 */
package com.ralnoro.analytics.spkviewer.visuals.results.graphics;

import com.ralnoro.analytics.spkviewer.visuals.results.GraphView;
import com.ralnoro.analytics.spkviewer.visuals.results.ResultViewException;
import com.ralnoro.graphics.silk.BaseBoxComponent;
import com.ralnoro.graphics.silk.util.Print;

import java.awt.BorderLayout;

import javax.swing.JMenuBar;

public class BaseBox extends GraphView {

	private BaseBoxComponent box;

	public boolean canSave() {
		return true;
	}

	public void init() throws ResultViewException, Exception {
		super.init();
		// Uses getFrameVars, where the bar views use getVars.
		getFrameVars();
		box = new BaseBoxComponent();
		getBox(box);
		setLayout(new BorderLayout());
		bipCI = box;
		createPanels(box);
		add(graphPanel, BorderLayout.CENTER);
	}

	public void print() {
		Print.print(box);
	}

	protected void setupMenu(JMenuBar menu) {
		setupSaveMenu(menu);
		if (box != null) {
			m_popup = box.getPopupMenu();
		}
		setupEditMenu(menu, m_popup);
	}

	public void term() {
		if (box != null) {
			remove(box);
			box.dispose();
			box = null;
		}
		super.term();
	}
}
