/*
 * Shows a surface chart. With no BY variables, init builds a SurfaceComponent via getSurface;
 * otherwise it builds a "SURFACE" lattice. Either result is wrapped in the graph panel from
 * createPanels, and the surface is also handed to bipCI. setupMenu, print and term act on the
 * surface or the lattice, whichever init created.
 */
package com.ralnoro.analytics.spkviewer.visuals.results.graphics;

import com.ralnoro.analytics.spkviewer.visuals.results.GraphView;
import com.ralnoro.analytics.spkviewer.visuals.results.ResultViewException;
import com.ralnoro.graphics.silk.SurfaceComponent;
import com.ralnoro.graphics.silk.util.Print;

import java.awt.BorderLayout;

import javax.swing.JComponent;

import org.apache.log4j.Logger;

public class Surface extends GraphView {

    private static Logger logger = Logger.getLogger(Surface.class);
    /**
     * Created only when there are no BY variables; otherwise null, which the other methods test to
     * fall back to the lattice.
     */
    private SurfaceComponent surface;
    private JComponent jc;
    private String[] yvar_names;

    public Surface() {
        super();
    }

    public void init() throws ResultViewException,Exception {
        super.init();
        getVars();
        // Only slot 0 is filled, with the single Y variable name; the array is used only by the
        // lattice builder.
        yvar_names = new String[2];
        yvar_names[0] = y_var;
        if (byvar_count <1) {
            surface  = new SurfaceComponent();
            jc = getSurface(surface);
        } else {
            jc = getLattice("SURFACE", yvar_names);
        }
        this.setLayout(new BorderLayout());
        // On the lattice path surface is null, so bipCI is set to null too.
        bipCI = surface;
        createPanels(jc);
        this.add(graphPanel,  BorderLayout.CENTER); 
    }
    
    /**
     * all the jazz for a menu Graph/save(as)
     */
    protected void setupMenu(javax.swing.JMenuBar menu){
        setupSaveMenu(menu);
        // The edit popup comes from the surface when present, otherwise from the lattice.
        if (surface != null) {
            m_popup = surface.getPopupMenu();
        } else if (lattice != null) {
            m_popup = lattice.getPopupMenu();
        }
        logger.debug("Surface: setupMenu: surface="+surface+" lattice ="+lattice+" m_popup ="+m_popup);
        setupEditMenu(menu, m_popup);
        System.out.println("Surface: setupMenu:  menu.hashCode ="+menu.hashCode() );
    }
    
    public boolean canSave() {
        return true;
    }
    
    public void print() {
        if (surface != null) {
            Print.print(surface);
        } else if (lattice != null) {
            Print.print(lattice);
        }
    }
    
    /**
     * Removes, disposes and nulls each chart before super.term, so a repeated call skips
     * components already freed.
     */
    public void term() {
        if (surface !=null) {
            this.remove(surface);
            surface.dispose();
            surface = null;
        }
        if(lattice != null){
            this.remove(lattice);
            lattice.dispose();
            lattice = null;
        }        
        super.term();
    }
}
