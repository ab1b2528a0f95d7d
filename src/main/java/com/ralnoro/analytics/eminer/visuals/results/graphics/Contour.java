package com.ralnoro.analytics.eminer.visuals.results.graphics;

import com.ralnoro.analytics.eminer.visuals.results.GraphView;
import com.ralnoro.analytics.eminer.visuals.results.ResultViewException;
import com.ralnoro.graphics.silk.ContourComponent;
import com.ralnoro.graphics.silk.util.Print;

import java.awt.BorderLayout;
import java.util.logging.Logger;

import javax.swing.JMenuBar;

/**
 * This results view displays a Contour map that describes 
 * a response (Y) value as a function of two predictors (X and Y).
 * <br>Here is a sample eMiner results message that describes a contour chart:
 * <br> * <foo name="allVars.dmdb" tipname="Contour" key="contour_contour" nodeid="contour" >
 * <br>   <used_metadata name="myVars" table="allVars" creator="" type="metadata">
 * <br>      <variable name="var1" type="predictor"/>
 * <br>      <variable name="var2" type="predictor"/>
 * <br>      <variable name="response" type="response"/>
 * <br>   </used_metadata>
 * <br> </foo>
 *
 */
public class Contour extends GraphView {
  private static Logger logger = Logger.getLogger("com.ralnoro.analytics.eminer.visuals");

  private ContourComponent contour;

	/* ********************************************************* */
	/* Overridden methods                                        */
	/* ********************************************************* */
	public boolean canSave() {
    return true;
  }

  /**
   * getFrameVars must run before getContour so the component is built from the model's variables.
   * With BorderLayout, the plain add places the contour in the center.
   */
  public void init() throws ResultViewException, Exception {
    super.init();
    getFrameVars(); //Get the variables used by the model
    contour = new ContourComponent();
    getContour(contour);
    setLayout(new BorderLayout());
    add(contour);
  } // end init

  public void print(){Print.print(contour);}

  /**
   * The popup menu is taken only from a live component, since setupMenu may run before init or
   * after term.
   */
  protected void setupMenu(JMenuBar menuBar) {
    setupSaveMenu(menuBar);
    if (contour != null) {
	m_popup = contour.getPopupMenu();
	logger.finest("contour: setupMenu: contour="+contour+"  m_popup ="+m_popup);
      setupEditMenu(menuBar, m_popup);
    }
  }

  /**
   * The contour is removed from the view before it is disposed. Nulling it lets a second term skip
   * the block, and super.term runs in either case.
   */
  public void term() {
		if (contour != null) {
			remove(contour); //force it out NOW!
			contour.dispose();
			contour = null;
		}
		super.term();
  }
}
