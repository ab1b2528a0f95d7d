/*
 * Displays a three-dimensional bar chart. init reads the variables and builds either one
 * Bar3DComponent, when byvar_count is below one, or a lattice keyed on y_var, then places it
 * inside the graph panel made by createPanels. The b3d field records which path was taken, and
 * setupMenu, print and term each branch on it, so they rely on init having run first.
 */
package com.ralnoro.analytics.spkviewer.visuals.results.graphics;

import com.ralnoro.analytics.spkviewer.visuals.results.GraphView;
import com.ralnoro.analytics.spkviewer.visuals.results.ResultViewException;
import com.ralnoro.graphics.silk.Bar3DComponent;
import com.ralnoro.graphics.silk.util.Print;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JMenuBar;

import org.apache.log4j.Logger;

public class Bar3D extends GraphView {

	private static Logger logger = Logger.getLogger(Bar3D.class);

	private Bar3DComponent b3d;

	private JComponent jc;

	private String[] yvar_names;

	public void init() throws ResultViewException, Exception {
		super.init();

		// get variables
		getVars();

		// Draw Bar chart or lattice
		yvar_names = new String[2];
		yvar_names[0] = y_var;

		if (byvar_count < 1) {
			b3d = new Bar3DComponent();
			jc = get3DBar(b3d);
		} else {
			jc = getLattice("3DBAR", yvar_names);
		}

		setLayout(new BorderLayout());
		// Set before createPanels; it is null when the lattice path was taken.
		bipCI = b3d;
		createPanels(jc);
		add(graphPanel, BorderLayout.CENTER);
	}

	protected void setupMenu(JMenuBar menu) {
		setupSaveMenu(menu);
		if (b3d != null)
			m_popup = b3d.getPopupMenu();
		else if (lattice != null)
			m_popup = lattice.getPopupMenu();
		logger.debug("BAR3D: setupMenu: b3d=" + b3d + " lattice ="
				+ lattice + " m_popup =" + m_popup);
		setupEditMenu(menu, m_popup);
		System.out.println("BAR3D: setupMenu: " + " menu.hashCode ="
				+ ((Object) menu).hashCode());
	}

	public boolean canSave() {
		return true;
	}

	public void print() {
		if (b3d != null) {
			Print.print(b3d);
		} else if (lattice != null) {
			Print.print(lattice);
		}
	}

	public void term() {
		// Each chart is removed from this container and disposed before the parent's term runs.
		if (b3d != null) {
			remove(b3d);
			b3d.dispose();
			b3d = null;
		}
		if (lattice != null) {
			remove(lattice);
			lattice.dispose();
			lattice = null;
		}
		super.term();
	}
}
