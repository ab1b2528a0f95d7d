/*
 * Shows a scatter plot driven by role variables that init reads itself: X, Y, COLOR, GROUP, BY,
 * SIZE and TIPTEXT. With no BY variables, getOldScatter builds one ScatterComponent. Otherwise
 * init builds a LatticeComponent over the Y variables split by one or two BY variables, then adds
 * equalization, the where clause, the optional roles and the reference lines. init creates only
 * one of oldScatter and lattice, and print, setupMenu and term act on whichever is non-null.
 */
package com.ralnoro.analytics.eminer.visuals.results.graphics;

import com.ralnoro.analytics.eminer.visuals.results.GraphVariable;
import com.ralnoro.analytics.eminer.visuals.results.GraphView;
import com.ralnoro.analytics.eminer.visuals.results.ResultViewException;
import com.ralnoro.analytics.eminer.visuals.results.SgTableView;
import com.ralnoro.graphics.silk.LatticeComponent;
import com.ralnoro.graphics.silk.ScatterComponent;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.util.Print;

import java.awt.BorderLayout;
import java.util.logging.Logger;

import javax.swing.JMenuBar;

public class Scatter2 extends GraphView {
	private static Logger logger = Logger.getLogger("com.ralnoro.analytics.eminer.visuals");
	protected LatticeComponent lattice;
	protected ScatterComponent oldScatter;
	protected SgTableView view;
	private javax.swing.JComponent jc; 
	
    /**
     * Filled by init from the view's variable roles and read by getOldScatter, so getOldScatter
     * needs init to have set them first.
     */
    protected String x_var, y_var, color_var, group_var, size_var, tiptext_var;
    protected GraphVariable[] byvars, yvars;
	

	public Scatter2() {}
	

	public boolean canSave() {
		return true;
	}


	public void init() throws ResultViewException, Exception {
		super.init();
		x_var = getVariableName("X");
		y_var = getVariableName("Y");
		color_var = getVariableName("COLOR");
		group_var = getVariableName("GROUP");
		byvars = getVariables("BY");
		yvars = getVariables("Y");
		size_var = getVariableName("SIZE");
		tiptext_var = getVariableName("TIPTEXT");
		
		if (byvars.length == 0) {
			jc= getOldScatter();

			setLayout(new BorderLayout());
			add(jc);
		} else {
			String [] yvar_names=new String[yvars.length];
			for (int zz=0; zz<yvars.length; zz++)
				yvar_names[zz] = yvars[zz].toString();
			// A lattice is built from one BY variable, or else from the first two. The
			// one-variable form passes a null second BY plus trailing layout arguments.
			if(byvars.length==1)
				lattice = new LatticeComponent(2, dataModel, x_var, yvar_names, byvars[0].toString(), null, 1, 2);
			else
				lattice = new LatticeComponent(2, dataModel, x_var, yvar_names, byvars[0].toString(), byvars[1].toString(), null);
				// This line comes after the if/else, so equalization is added for both lattice
				// forms.
				new GraphAddEqualization(lattice, eq_count, axisvar_Array, eqvar_Array, setxvar_Array, setyvar_Array);//AddEqualization
			lattice.setCellSize(latticeHSize, latticeVSize);
			lattice.setShowCellHeaderHilite(false);
			lattice.setShowNumberObs(false);
			lattice.createByVariableLattice();
			lattice.setAggressiveMonitoring(true);
			if (discrete) lattice.setDiscrete(x_var, true);
			if (color_var != null)
				lattice.setRole(color_var, "Color");
			if (size_var != null)
				lattice.setRole(size_var, "Size");
			if (tiptext_var != null)
				lattice.setRole(tiptext_var, "Tip");
			if (where_var != null || whereClause != null) {
				System.out.println("Scatter, lattice: whereClause="+whereClause);
				lattice.applyWhereClause(whereClause, true);
			}
			lattice.setLegendVisible(false);
			if(group_var != null)
		lattice.setRole(group_var, RoleInterface.ROLE_GROUP);
			new GraphAddRefLines(lattice, x_refLines, y_refLines);//AddRefLines
			setLayout(new BorderLayout());
			add(lattice);
		}
	}
	
	public javax.swing.JComponent getOldScatter(){
		// The scatter starts with no data source and gets dataModel before any role is set.
		oldScatter = new ScatterComponent(null);
		oldScatter.setDataSource(dataModel);
		oldScatter.setRole(x_var, "X");
		if (discrete) oldScatter.setDiscrete(x_var, true);
		// A single Y variable takes the plain Y role, two or more each get a response role, and an
		// empty Y list adds no Y at all.
		if(yvars.length==1)
			oldScatter.setRole(y_var, "Y");
		else for(int i=0; i<yvars.length;i++) oldScatter.addRole(yvars[i].toString(), RoleInterface.ROLE_RESPONSE);
		if(group_var != null)
			oldScatter.setRole(group_var, "Group");
		if (where_var != null || whereClause != null) {
			oldScatter.applyWhereClause(whereClause, true);
			System.out.println("oldScatter,: whereClause="+whereClause);
		}
		if (color_var != null)
			oldScatter.setRole(color_var, "Color");
		if (size_var != null)
			oldScatter.setRole(size_var, "Size");
		if (tiptext_var != null)
			oldScatter.setRole(tiptext_var, "Tip");
		// Unlike the lattice form, the single chart also receives y2_refLines.
		new GraphAddRefLines(oldScatter, x_refLines, y_refLines, y2_refLines);//AddRefLines
		return oldScatter;
	}

	public void print() {
		if (oldScatter!=null) {
			Print.print(oldScatter);
		}		
		else if (lattice!=null) {
			Print.print(lattice);
		}
	}

	protected void setupMenu(JMenuBar menu) {
		setupSaveMenu(menu);

		// The popup comes from the single scatter first, then from the lattice; if neither exists,
		// m_popup keeps its earlier value.
		if (oldScatter != null){
			m_popup = oldScatter.getPopupMenu();
		}
		else if(lattice != null) {
			m_popup = lattice.getPopupMenu();
		}
		logger.finest("Scatter: setupMenu: oldScatter="+ oldScatter +" lattice="+lattice+" m_popup=" + m_popup);
		setupEditMenu(menu,m_popup);
	}


	/**
	 * oldScatter and lattice are each removed, disposed and cleared before super.term, so a second
	 * call finds both null and skips them.
	 */
	public void term() {
		if(oldScatter!=null) {
			remove(oldScatter);
			oldScatter.dispose();
			oldScatter= null;
		}
		if (lattice != null) {
			remove(lattice);
			lattice.dispose();
			lattice = null;
		}
		super.term();
	}

}
