/*
 * Shows a 3D scatter plot. With no BY variables, init builds a Scatter3DComponent via
 * get3DScatter; otherwise it builds a "3DSCATTER" lattice with no response name list. Either
 * result is placed in the graph panel from createPanels. s3d is also handed to bipCI. The print,
 * menu and term methods act on s3d or on the lattice, whichever init made.
 */
package com.ralnoro.analytics.spkviewer.visuals.results.graphics;

import com.ralnoro.analytics.spkviewer.visuals.results.GraphView;
import com.ralnoro.analytics.spkviewer.visuals.results.ResultViewException;
import com.ralnoro.graphics.silk.Scatter3DComponent;
import com.ralnoro.graphics.silk.util.Print;

import java.awt.BorderLayout;

import javax.swing.JComponent;

import org.apache.log4j.Logger;

public class Scatter3D extends GraphView {

    private static Logger logger = Logger.getLogger(Scatter3D.class);
	/**
	 * Created only when there are no BY variables; otherwise null, and the lattice is used
	 * instead.
	 */
	private Scatter3DComponent s3d;
	private JComponent jc;

	public Scatter3D() {
		super();
	}

	public void init() throws ResultViewException,Exception {
		super.init();
        getVars();
        if (byvar_count <1) {
            s3d  = new Scatter3DComponent();
            jc = get3DScatter(s3d);
        } else {
             jc = getLattice("3DSCATTER", null);
        }
        this.setLayout(new BorderLayout());
        // On the lattice path s3d is null, so bipCI is set to null as well.
        bipCI = s3d;
        createPanels(jc);
        this.add(graphPanel,  BorderLayout.CENTER); 
	}
	
	/**
	 * all the jazz for a menu Graph/save(as)
	 */
	protected void setupMenu(javax.swing.JMenuBar menu){
        setupSaveMenu(menu);
        // The edit popup comes from the single chart when present, otherwise from the lattice.
        if (s3d != null) {
		    m_popup = s3d.getPopupMenu();
        } else if (lattice != null) {
            m_popup = lattice.getPopupMenu();
        }
        logger.debug("Scatter3D: setupMenu: s3d="+s3d+" lattice ="+lattice+" m_popup ="+m_popup);
		setupEditMenu(menu, m_popup);
        System.out.println("Scatter3D: setupMenu:  menu.hashCode ="+menu.hashCode() );
	}
	
	public boolean canSave() {
		return true;
	}

	public void print() {
        if (s3d != null) {
            Print.print(s3d);
        } else if (lattice != null) {
            Print.print(lattice);
        }
	}

	public void term() {
        // Each chart is removed, disposed and nulled before super.term, so a second call skips it.
        if (s3d !=null) {
            this.remove(s3d);
            s3d.dispose();
            s3d = null;
        }
        if(lattice != null){
            this.remove(lattice);
            lattice.dispose();
            lattice = null;
        }        
		super.term();
	}
}
