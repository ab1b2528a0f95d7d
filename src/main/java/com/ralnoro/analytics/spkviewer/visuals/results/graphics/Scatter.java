/*
 * Shows a scatter plot. With no BY variables, init builds a BaseScatterComponent through
 * getScatterChart; otherwise it builds a lattice of scatter cells. In both cases the component is
 * added straight to the view, without using createPanels. print, setupMenu and term test
 * scatterChart and lattice to act on whichever was made. ScatterArray extends this class and
 * restyles scatterChart after this init has run.
 */
package com.ralnoro.analytics.spkviewer.visuals.results.graphics;

import com.ralnoro.analytics.spkviewer.visuals.results.GraphView;
import com.ralnoro.analytics.spkviewer.visuals.results.ResultViewException;
import com.ralnoro.analytics.spkviewer.visuals.results.SgTableView;
import com.ralnoro.graphics.silk.BaseScatterComponent;
import com.ralnoro.graphics.silk.util.Print;

import java.awt.BorderLayout;

import javax.swing.JComponent;

import org.apache.log4j.Logger;

public class Scatter extends GraphView  {

    private static Logger logger = Logger.getLogger(Scatter.class);
    
    /**
     * Protected so subclasses can restyle the chart after init; null whenever a lattice is shown.
     */
    protected BaseScatterComponent scatterChart;
    protected SgTableView view;        
    private JComponent jc;
 
    public Scatter() {
        super();
	}
	
    public boolean canSave() {
        return true;
    }
    
    public void init() throws ResultViewException,Exception {
        super.init();
        getVars();
        logger.debug("Scatter:  x_var="+x_var+" y_var="+y_var+ " join="+join+ " group_var="+group_var+
            " color_var="+color_var+ " byvars.length="+byvars.length+ " yvars.length="+yvars.length+
            " tDesc="+tDesc);
        if (byvar_count == 0) { 
            scatterChart = new BaseScatterComponent();
            jc = getScatterChart(scatterChart);
            this.setLayout(new BorderLayout());
            this.add(jc);
        } else {
            String[] yvar_names;
            yvar_names = new String[yvars.length];
            // The string form of each Y GraphVariable is passed to the lattice as a response name.
            for(int zz=0; zz<yvars.length; zz++) {
                yvar_names[zz] = yvars[zz].toString();
            }
            jc = getLattice("SCATTER", yvar_names);
            this.setLayout(new BorderLayout());
            this.add(jc);
        }
    }
    
    public void print() {
        if (scatterChart != null) {
            Print.print(scatterChart);
        } else if (lattice != null) {
            Print.print(lattice);
        }
    }    
    
    /**
     * all the jazz for a menu Graph/save(as)
     */
    protected void setupMenu(javax.swing.JMenuBar menu){
        setupSaveMenu(menu);
        // The edit popup comes from the single chart if present, otherwise from the lattice.
        if (scatterChart != null) {
            m_popup = scatterChart.getPopupMenu();
        } else if (lattice != null) {
            m_popup = lattice.getPopupMenu();
        }
        logger.debug("Scatter: setupMenu: scatterChart="+scatterChart+" lattice="+lattice+" m_popup="+m_popup);
        setupEditMenu(menu, m_popup);
    }
 
    
    public void term() {
        // jc is the component actually added in init, so it is removed first. It is disposed here
        // only if it is a BaseScatterComponent; the scatterChart and lattice fields get their own
        // cleanup below.
        if (jc !=null) {
            this.remove(jc);  
            if (jc instanceof BaseScatterComponent){
                ((BaseScatterComponent) jc).dispose();
                jc = null;
            }
        }
        if (scatterChart !=null) {
            this.remove(scatterChart);  
            scatterChart.dispose();
            scatterChart = null;
        }
        if(lattice != null){
            this.remove(lattice);
            lattice.dispose();
            lattice = null;
        }        
        super.term();
    }

}
