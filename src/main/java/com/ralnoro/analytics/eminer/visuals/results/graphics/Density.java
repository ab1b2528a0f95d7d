package com.ralnoro.analytics.eminer.visuals.results.graphics;

import com.ralnoro.analytics.eminer.visuals.results.GraphView;
import com.ralnoro.analytics.eminer.visuals.results.ResultViewException;
import com.ralnoro.graphics.silk.DensityPlotComponent;
import com.ralnoro.graphics.silk.util.Print;

import java.awt.BorderLayout;
import java.util.logging.Logger;

import javax.swing.JMenuBar;

/**
 * This results view displays a Density Plot that describes 
 * a response (Y) distribution as a function of two predictors (X and Y).
 * <br>Here is a sample eMiner results message that describes a density plot:
 * <br> * <foo name="allVars.dmdb" tipname="Density Plot" key="density_density" nodeid="density" >
 * <br>   <used_metadata name="myVars" table="allVars" creator="" type="metadata">
 * <br>      <variable name="x"             type="predictor"/>
 * <br>      <variable name="x1"            type="predictor"/>
 * <br>      <variable name="frequencyVar"  type="frequency"/>
 * <br>   </used_metadata>
 * <br> </foo>
 *
 */
public class Density extends GraphView {
  private static Logger logger = Logger.getLogger("com.ralnoro.analytics.eminer.visuals");

  private DensityPlotComponent denplot;

	/* ********************************************************* */
	/* Overridden methods                                        */
	/* ********************************************************* */
	public boolean canSave() {
		return true;
  }

  /**
   * getFrameVars must run before getDensity so the plot is built from the model's variables. With
   * BorderLayout, the plain add places the plot in the center.
   */
  public void init() throws ResultViewException, Exception {
    super.init();
    getFrameVars(); //Get the variables used by the model
    denplot = new DensityPlotComponent();
    getDensity(denplot);
    setLayout(new BorderLayout());
    add(denplot);
  } // end init

  public void print(){Print.print(denplot);}

  /**
   * setupMenu may run before init or after term, so the popup menu is only read from an existing
   * plot.
   */
  protected void setupMenu(JMenuBar menuBar) {
    setupSaveMenu(menuBar);
    if (denplot != null) {
			m_popup = denplot.getPopupMenu();
			logger.finest("denplot: setupMenu: denplot="+denplot+"  m_popup ="+m_popup);
      setupEditMenu(menuBar, m_popup);
    }
  }

  /**
   * The plot is removed from the view before it is disposed, then nulled so a second term skips
   * the block. super.term always runs last.
   */
  public void term() {
		if (denplot != null) {
			remove(denplot); //force it out NOW!
			denplot.dispose();
			denplot = null;
		}
		super.term();
  }
}
