/*
 * Plots a set of variables named by a shared prefix and a running number: a single histogram when
 * the count is 1, otherwise a matrix plot of at most five of them. init reads the PC_PREFIX and
 * PC_COUNT names, builds one component, adds reference lines to it, and points bipCI at it.
 * setupMenu, print and term each act on whichever of bmatrix and hist was built, and term disposes
 * it before super.term.
 */
package com.ralnoro.analytics.eminer.visuals.results.graphics;

import com.ralnoro.analytics.eminer.visuals.results.GraphView;
import com.ralnoro.analytics.eminer.visuals.results.ResultViewException;
import com.ralnoro.graphics.silk.BaseMatrixComponent;
import com.ralnoro.graphics.silk.HistogramComponent;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.util.Print;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.logging.Logger;

import javax.swing.JMenuBar;

public class Matrix extends GraphView {
    private static Logger logger = Logger.getLogger("com.ralnoro.analytics.eminer.visuals");
    private BaseMatrixComponent bmatrix;
    private HistogramComponent hist;
    int byvar_count;
    private int numpc;
    

    public void init() throws ResultViewException, Exception {
        super.init();
        String pc_prefix = getVariableName("PC_PREFIX");
        String pc_count = getVariableName("PC_COUNT");
        int max=5;
        String group_var = getVariableName("GROUP");
        String color_var = getVariableName("COLOR");
logger.finest("Matrix: PC_PREFIX=" + pc_prefix + " pc_count=" + pc_count
        + " group=" +group_var);
        // Integer.parseInt throws NumberFormatException when PC_COUNT is missing or not a number,
        // and init passes it on.
        numpc = Integer.parseInt(pc_count);

        if(numpc == 1 ) {
            hist = new HistogramComponent();
            hist.setDataSource(dataModel);
            // Concatenation gives the first variable's name; for example, prefix "PC" yields
            // "PC1".
            hist.setRole(pc_prefix+1,"X");
            if( group_var != null)
               hist.setRole(group_var,"GROUP"); 
            hist.setSize(singleHSize, singleVSize);
            hist.setPreferredSize(new Dimension(singleHSize,singleVSize));
            hist.create(null);
            new GraphAddRefLines(hist, x_refLines, y_refLines, y2_refLines);
            setLayout(new BorderLayout());
            bipCI=hist;
            add(hist);
        }else{
        
        bmatrix=new BaseMatrixComponent();
        bmatrix.setDataSource(dataModel);
        // Caps the variables at five; a count of 8 gives roles PC1 to PC5, a count of 3 gives PC1
        // to PC3, and a count of 0 assigns no matrix variables.
        if(Integer.parseInt(pc_count)<max)
          max=Integer.parseInt(pc_count);
        for(int i=1; i<=max;i++){
            bmatrix.setRole(pc_prefix+i,RoleInterface.ROLE_MATRIX_VAR);
        }
        if(group_var != null)
           bmatrix.setRole(group_var,RoleInterface.ROLE_GROUP);
        if(color_var != null)
           bmatrix.setRole(color_var,RoleInterface.ROLE_COLOR);
        
        new GraphAddRefLines(bmatrix, x_refLines, y_refLines, y2_refLines);
        
        bmatrix.setSize(singleHSize, singleVSize);
        this.setLayout(new BorderLayout());
        bipCI=bmatrix;
        add(bmatrix);
        }
    }

    protected void setupMenu(JMenuBar menu) {
    	setupSaveMenu(menu);
    	
    	// The popup comes from whichever component exists and is then added to the edit menu.
    	if(bmatrix != null)
        	m_popup=bmatrix.getPopupMenu();
    	if(hist != null)
    		m_popup=hist.getPopupMenu();
    	setupEditMenu(menu, m_popup);

    }
    public boolean canSave(){
        return true;
    }
    

  

    public void print(){
        if(bmatrix != null)
           Print.print(bmatrix);
        if(hist != null)
                 Print.print(hist);
    }

    
    public void term() {
        // Removes and disposes each component before super.term, and nulls the field so a second
        // term call skips it.
        if(bmatrix != null) {
            remove( bmatrix );
            bmatrix.dispose();
            bmatrix = null;
    	}
        if(hist != null) {
            remove( hist );
            hist.dispose();
            hist = null;
    	}
        super.term();
    } 
    
 
}
