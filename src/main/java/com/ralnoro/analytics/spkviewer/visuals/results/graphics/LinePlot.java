/*
 * Builds a line plot view. With no BY variables it creates one LinePlotComponent through
 * getLineChart; otherwise it builds an inherited lattice of line plots, one per Y variable name,
 * through getLattice. Either way that single component fills the panel. print, setupMenu and term
 * use lineChart when it exists and fall back to the lattice otherwise.
 */
package com.ralnoro.analytics.spkviewer.visuals.results.graphics;

import com.ralnoro.analytics.spkviewer.visuals.results.GraphView;
import com.ralnoro.analytics.spkviewer.visuals.results.ResultViewException;
import com.ralnoro.graphics.silk.LinePlotComponent;
import com.ralnoro.graphics.silk.util.Print;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JMenuBar;

/**
 * The graph view object for Line Plot results.
 */
public class LinePlot extends GraphView { 
	protected LinePlotComponent lineChart;
	private JComponent jc;

		
	public boolean canSave() {
		return true;
	}
	
	public boolean imGraph() {
		return true;
	}
	
	
	public void init()
			throws ResultViewException, Exception {
		super.init();
		getVars();
	
		if( byvars.length < 1)
          {													// No BY variables: a simple line plot
			lineChart = new LinePlotComponent();
   		// Property 18506 is set to true here, as it is for both LineComponents in LinePlotY2.
   		lineChart.setPropertyValue(18506, Boolean.TRUE);
      
			jc = getLineChart(lineChart);		
    }
		else													// Else BY variables are present:
		{														//	create a lattice component
			String yvar_names[] = new String[yvars.length];
			for(int xx =0;xx<yvar_names.length;xx++){
			 yvar_names[xx] = yvars[xx].toString();	
			}
			jc = getLattice("LINE",yvar_names);
		}

		this.setLayout( new BorderLayout());
		// Adding with no constraint under a BorderLayout places jc in the center region.
		add(jc);
	}
    
	
	public void print() {
		//Just print the chart (no menu content/tree content)
		if (lineChart != null) {
			Print.print(lineChart);	
		} 
		else if (lattice != null) {
			Print.print(lattice);	
		}		
	}
	

	protected void setupMenu( JMenuBar menu )
	{
		setupSaveMenu(menu);

		// In the lattice branch of init, lineChart stays null, so the popup comes from the lattice
		// instead.
		if( lineChart!=null )
			m_popup = lineChart.getPopupMenu();
		else if( lattice != null )
			m_popup = lattice.getPopupMenu();

		setupEditMenu(menu, m_popup);
	}

	protected boolean isCloneSupported()
	{
		return false;
	}

	protected boolean isSavedChart()
	{
		return false;
	}

	/**
	 * Terminates this viewer
	 */
	@Override
	public void term() {
		// Each component is nulled after disposal so that print and setupMenu no longer reach it.
		if (lineChart  != null) {
            remove( lineChart );
            lineChart.dispose();
			lineChart = null;
        }
		if (lattice  != null) {
            remove( lattice );
            lattice.dispose();
			lattice = null;
        }
		
		super.term();
	}
}
