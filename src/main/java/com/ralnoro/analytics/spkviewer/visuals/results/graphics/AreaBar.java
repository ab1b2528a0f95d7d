/*
 * Shows an area bar chart in a results view. With no by-variables, init builds one standalone
 * AreaBarComponent; otherwise it builds a lattice keyed on the Y variable names. Either result is
 * wrapped in the graph panel from createPanels. setupMenu, print and term read the aBar and
 * lattice fields that init fills, so init must run first.
 */
package com.ralnoro.analytics.spkviewer.visuals.results.graphics;

import com.ralnoro.analytics.spkviewer.visuals.results.GraphView;
import com.ralnoro.analytics.spkviewer.visuals.results.ResultViewException;
import com.ralnoro.graphics.silk.AreaBarComponent;
import com.ralnoro.graphics.silk.util.Print;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JMenuBar;

public class AreaBar extends GraphView {

    /**
     * Standalone chart. It stays null when init builds a lattice instead, and setupMenu, print and
     * term test it for null.
     */
    private AreaBarComponent aBar;

    private JComponent jc;

    public void init() throws ResultViewException, Exception {
        super.init();
        // get the roles 
        getVars();

        //Draw area bar or lattice
        if (byvars.length < 1) {
            aBar = new AreaBarComponent();
            jc = getAreaBar(aBar);
            aBar.applyPropertyChanges();
        } else {
            // Each Y variable is turned into its string form so the lattice can be labelled by
            // name.
            String[] yvar_names = new String[yvars.length];
            for (int xx = 0; xx < yvar_names.length; xx++)
                yvar_names[xx] = yvars[xx].toString();
            jc = getLattice("aBar", yvar_names);
        }
        
    	setLayout(new BorderLayout());
    	// bipCI is null in the lattice branch, because aBar is only assigned when there are no
    	// by-variables.
    	bipCI = aBar;
        createPanels(jc);  
        add(graphPanel, BorderLayout.CENTER);
    }
    
    protected void setupMenu(JMenuBar menu) {
    	setupSaveMenu(menu);
    	if (aBar!=null) { 	
    		m_popup = aBar.getPopupMenu();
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
    	if (aBar != null) {
    		Print.print(aBar);
    	} else if (lattice !=null) {
    		Print.print(lattice);
    	} 
    }
    
    public boolean canSave() {
    	return true;
    }
    
    public void term() {
    	// The standalone chart and the lattice are each removed from this container and disposed
    	// before the parent's term runs.
    	if (aBar != null) {
    		remove(aBar);
    		aBar.dispose(); 
    		aBar = null;
    	} 
    	if (lattice != null) {
    		remove(lattice);
    		lattice.dispose(); 
    		lattice = null;
    	} 
    	super.term();
   }
}
