/*
 * Builds a scatter view from role names that init reads itself, rather than from the shared
 * getVars setup. With no BY variables, getOldScatter configures a single ScatterComponent. With BY
 * variables, init builds a LatticeComponent arranged by one or two of them, then applies
 * equalization, cell sizing, discrete X, colour, size, tip and group roles, an optional where
 * clause and reference lines. This class declares its own lattice, role-name and variable fields.
 * Inside it those names therefore refer to these fields, which init fills, not to any GraphView
 * members with the same names. print, setupMenu and term pick oldScatter or lattice, whichever was
 * built.
 */
package com.ralnoro.analytics.spkviewer.visuals.results.graphics;

import com.ralnoro.analytics.spkviewer.visuals.results.GraphVariable;
import com.ralnoro.analytics.spkviewer.visuals.results.GraphView;
import com.ralnoro.analytics.spkviewer.visuals.results.ResultViewException;
import com.ralnoro.analytics.spkviewer.visuals.results.SgTableView;
import com.ralnoro.graphics.silk.LatticeComponent;
import com.ralnoro.graphics.silk.ScatterComponent;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.util.Print;

import java.awt.BorderLayout;

import javax.swing.JComponent;

import org.apache.log4j.Logger;

public class Scatter2 extends GraphView  {

    private static Logger logger = Logger.getLogger(Scatter2.class);
    
    /**
     * Hides the base class lattice, so print, setupMenu and term here act on this field, which
     * only the BY-variable path of init sets.
     */
    protected LatticeComponent lattice;
    /**
     * Set by getOldScatter on the no-BY path; null for lattice layouts.
     */
    protected ScatterComponent oldScatter;
    protected SgTableView view;
    
    protected String x_var;
    protected String y_var;
    protected String color_var;
    protected String group_var;
    protected String size_var;
    protected String tiptext_var;
    
    protected GraphVariable[] byvars;
    protected GraphVariable[] yvars;
    
    private JComponent jc;
 
    public Scatter2() {
        super();
	}
	
    public boolean canSave() {
        return true;
    }
    
    public void init() throws ResultViewException,Exception {
        super.init();
        // Every role name is read before either layout is built. The colour, group, size and tip
        // names are applied below only when they are not null.
        x_var = getVariableName("X");
        y_var = getVariableName("Y");
        color_var = getVariableName("COLOR");
        group_var = getVariableName("GROUP");
        byvars = getVariables("BY");      
        yvars = getVariables("Y");
        size_var = getVariableName("SIZE");
        tiptext_var = getVariableName("TIPTEXT");
        if (byvars.length == 0) {
            jc = getOldScatter();
            this.setLayout(new BorderLayout());
            this.add(jc);
        } else {
            String[] yvar_names = new String[yvars.length];
            for(int zz=0; zz<yvars.length; zz++) {
                yvar_names[zz] = yvars[zz].toString();
            }
            // With one BY variable, its name goes in the first BY slot, null in the second,
            // followed by 1 and 2. With two BY variables, both names are passed, followed by null.
            if(byvars.length == 1){
                lattice = new LatticeComponent(2,
                                     dataModel,
                                     x_var,
                                     yvar_names,
                                     byvars[0].toString(),
                                     null,
                                     1,
                                     2);
            }
            if(byvars.length == 2){

                lattice = new LatticeComponent(2,
                                     dataModel,
                                     x_var,
                                     yvar_names,
                                     byvars[0].toString(),
                                     byvars[1].toString(),
                                     null);
            }
            // Equalization is attached using the eq arrays held by the view. The new object is not
            // stored; only its constructor runs.
            new GraphAddEqualization(lattice, 
                                     eq_count, 
                                     axisvar_Array,
                                     eqvar_Array,
                                     setxvar_Array,
                                     setyvar_Array);
                // Cell size and the header and observation display flags are set before
                // createByVariableLattice. Aggressive monitoring, roles, the filter, the legend
                // and the reference lines are applied to the lattice after it is built.
                lattice.setCellSize(latticeHSize, latticeVSize);
                lattice.setShowCellHeaderHilite(false);
                lattice.setShowNumberObs(false);
                lattice.createByVariableLattice();
                lattice.setAggressiveMonitoring(true);
                // When discrete is set, the X variable is marked discrete on the lattice, the same
                // as on the single-chart path.
                if(discrete) lattice.setDiscrete(x_var, true);
                if(color_var != null) lattice.setRole(color_var, "Color");
                if(size_var != null) lattice.setRole(size_var, "Size");
                if(tiptext_var != null) lattice.setRole(tiptext_var, "Tip");
                 
                // The filter is applied when either a where variable or a where clause is set, but
                // only the clause itself is passed on.
                if((where_var != null) || (whereClause != null)) {
                    System.out.println("Scatter, lattice: whereClause="+whereClause);
                    lattice.applyWhereClause(whereClause, true);
                }

                lattice.setLegendVisible(false);
                // The group role uses the RoleInterface constant here, whereas the single-chart
                // path uses the literal "Group".
                if (group_var != null) lattice.setRole(group_var,RoleInterface.ROLE_GROUP);

                // The lattice gets only X and Y reference lines, while the single chart also gets
                // y2_refLines.
                new GraphAddRefLines(lattice,
                                     x_refLines,
                                     y_refLines);

                this.setLayout(new BorderLayout());
                this.add(lattice);
        }
    }
    
    /**
     * Configures a single ScatterComponent on dataModel and stores it in oldScatter, which print,
     * setupMenu and term use later. With one Y variable, y_var takes the Y role. With several,
     * each is added as a response role; for example, Y variables A and B give two response roles
     * and no Y role.
     */
    public JComponent getOldScatter() {

        oldScatter =  new ScatterComponent(null);
        oldScatter.setDataSource(dataModel);
        oldScatter.setRole(x_var,"X");
        if(discrete) oldScatter.setDiscrete(x_var, true);
        if (yvars.length == 1) {
            oldScatter.setRole(y_var, "Y" );
        } else {
            for(int i = 0; i<yvars.length; i++) {
                oldScatter.addRole(yvars[i].toString(),RoleInterface.ROLE_RESPONSE);
            }
        }
 
        if(group_var != null) oldScatter.setRole(group_var, "Group");
        // As on the lattice path, either a where variable or a where clause triggers the filter,
        // and only whereClause is applied.
        if((where_var != null) || (whereClause != null)) {
            oldScatter.applyWhereClause(whereClause, true);
            System.out.println("oldScatter,: whereClause="+whereClause);
        }
 
        if(color_var != null) oldScatter.setRole(color_var, "Color");
        if(size_var != null) oldScatter.setRole(size_var, "Size");
        if(tiptext_var != null) oldScatter.setRole(tiptext_var, "Tip");
 
            // add x_refLines, y_refLines, y2_refLines
        new GraphAddRefLines(oldScatter, 
                             x_refLines, 
                             y_refLines, 
                             y2_refLines);
        
        return oldScatter;           
    }
    
    public void print() {
        if (oldScatter != null) {
            Print.print(oldScatter);
        } else if (lattice != null) {
            Print.print(lattice);
        }
    }    
    
    /**
     * all the jazz for a menu Graph/save(as)
     */
    protected void setupMenu(javax.swing.JMenuBar menu){
        setupSaveMenu(menu);
        if (oldScatter != null) {
            m_popup = oldScatter.getPopupMenu();
        } else if (lattice != null) {
            m_popup = lattice.getPopupMenu();
        }
        logger.debug("Scatter: setupMenu: oldScatter="+oldScatter+" lattice="+lattice+" m_popup="+m_popup);
        setupEditMenu(menu, m_popup);
    }
 
    
    public void term() {
        // Each chart is removed, disposed and nulled before super.term, so a repeated call skips
        // whatever was already freed.
        if (oldScatter !=null) {
            this.remove(oldScatter);  
            oldScatter.dispose();
            oldScatter = null;
        }
        if(lattice != null){
            this.remove(lattice);
            lattice.dispose();
            lattice = null;
        }        
        super.term();
    }

}
