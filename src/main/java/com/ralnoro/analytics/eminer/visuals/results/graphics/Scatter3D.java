/*
 * Shows a 3D scatter: a single Scatter3DComponent when there are no BY variables, otherwise a
 * lattice from getLattice with yvar_names. The chosen component fills the center of a
 * BorderLayout. print, setupMenu and term act on the single chart first, then on the lattice.
 */
package com.ralnoro.analytics.eminer.visuals.results.graphics;

import com.ralnoro.analytics.eminer.visuals.results.GraphView;
import com.ralnoro.analytics.eminer.visuals.results.ResultViewException;
import com.ralnoro.graphics.silk.Scatter3DComponent;
import com.ralnoro.graphics.silk.util.Print;

import java.awt.BorderLayout;
import java.util.logging.Logger;

import javax.swing.JMenuBar;

public class Scatter3D extends GraphView {
	private static Logger logger = Logger.getLogger("com.ralnoro.analytics.eminer.visuals");
	private Scatter3DComponent s3d;
	private javax.swing.JComponent jc; 
    private String[] yvar_names;

	public Scatter3D() {
	}

	public void init() throws ResultViewException, Exception {
		super.init();
		getVars();
		// A byvar_count below 1, including any negative value, selects the single chart.
		if (byvar_count < 1) {
			s3d = new Scatter3DComponent();
			jc= get3DScatter(s3d);
		} else {
		jc = getLattice("3DSCATTER", yvar_names);
		}
		setLayout(new BorderLayout());
		add(jc, BorderLayout.CENTER);

	}

	protected void setupMenu(JMenuBar menu){
		setupSaveMenu(menu);

		// If neither chart exists, m_popup keeps its earlier value when it is passed to
		// setupEditMenu.
		if (s3d != null){
			m_popup = s3d.getPopupMenu();
		}
		else if(lattice != null) {
		m_popup = lattice.getPopupMenu();
		}
		logger.finest("Scatter3D: setupMenu: s3d="+ s3d +" lattice ="+lattice+" m_popup =" + m_popup);
		setupEditMenu(menu,m_popup);
		System.out.println("Scatter3D: setupMenu:  menu.hashCode ="+menu.hashCode());
	}

	public boolean canSave() {
		return true;
	}
	public void print() {
		if (s3d!=null) {
			Print.print(s3d);
		}
		else if (lattice!=null) {
			Print.print(lattice);
		}
	}


	public void term() {
		if (s3d != null) {
			remove(s3d);
			s3d.dispose();
			s3d= null;
		}
		if (lattice != null) {
			remove(lattice);
			lattice.dispose();
			lattice = null;
		}
		super.term();
	}

}
