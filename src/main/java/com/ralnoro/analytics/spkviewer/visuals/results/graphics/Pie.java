/*
 * Shows a pie chart inside the GraphView frame. init reads the variable roles and then takes one
 * of two paths. With no BY variables it configures a single PieComponent; otherwise it asks the
 * base class for a lattice of pie cells. Either result is wrapped in the panels built by
 * createPanels. setupMenu, print and term each check which component exists, so init must run
 * before them, and term disposes of whichever chart was made before calling super.term.
 */
package com.ralnoro.analytics.spkviewer.visuals.results.graphics;

import com.ralnoro.analytics.spkviewer.visuals.results.GraphView;
import com.ralnoro.analytics.spkviewer.visuals.results.ResultViewException;
import com.ralnoro.analytics.spkviewer.visuals.results.SgTableView;
import com.ralnoro.graphics.silk.PieComponent;
import com.ralnoro.graphics.silk.util.Print;

import java.awt.BorderLayout;

import javax.swing.JComponent;

public class Pie extends GraphView {
    
    /**
     * Set only on the no-BY path and left null for lattice layouts; print, setupMenu and term use
     * that null to choose between the pie and the lattice.
     */
    private PieComponent pie = null;
    private SgTableView view =null;
    private JComponent  jc;

    public Pie() {
        super();
    }
     
    public void init() throws ResultViewException,Exception {
        super.init();
        getVars();
        if (byvars.length <1) {  
            pie  = new PieComponent();
            jc = getPie(pie);
            // These two numeric property values are staged on the component and only take effect
            // when applyPropertyChanges runs below.
            pie.setPropertyValue(8015, 1);
            pie.setPropertyValue(8017, 50);
            pie.applyPropertyChanges();
        } else {
            String[] yvar_names;
            yvar_names = new String[yvars.length];
            // Each Y GraphVariable is turned into its string name, because the lattice builder
            // takes names rather than variables.
            for(int xx=0; xx<yvar_names.length; xx++) {
                yvar_names[xx] = yvars[xx].toString();
            }
            jc = getLattice("PIE", yvar_names);
        }
        this.setLayout(new BorderLayout());
        bipCI = pie;
        createPanels(jc);
        this.add(graphPanel,  BorderLayout.CENTER); 
    }
    
    /**
     * all the jazz for a menu Graph/save(as)
     */
    protected void setupMenu(javax.swing.JMenuBar menu){
        setupSaveMenu(menu);
        // Only the single-pie path supplies an edit popup; a lattice view gets just the save menu.
        if (pie != null) {
            m_popup = pie.getPopupMenu();
            setupEditMenu(menu, m_popup);
        }
    }
    
    protected boolean isCloneSupported() {
        return false;
    }
    
    protected boolean isSavedChart() {
        return false;
    }
    
    public void print() {
        if (pie != null) {
            Print.print(pie);
        } else if (lattice != null) {
            Print.print(lattice);
        }
    }
    
    public boolean canSave() {
            return true;
    }
    
    public void term() {
        if (pie !=null) {
            // Removed from the container before dispose, then nulled so a second term call skips
            // it.
            this.remove(pie);                
            pie.dispose();
            pie = null;
        }
        if(lattice != null){
            this.remove(lattice);
            lattice.dispose();
            lattice = null;
        }        
        super.term();
    }
}
