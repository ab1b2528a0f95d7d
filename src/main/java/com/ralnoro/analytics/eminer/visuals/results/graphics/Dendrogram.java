/*
 * Shows a dendrogram as a results view. init runs the base setup, reads the frame variables, lets
 * getDendrogram configure a new DendrogramComponent and adds it to a BorderLayout. print and
 * setupMenu work on that component, and term removes and disposes it.
 */
package com.ralnoro.analytics.eminer.visuals.results.graphics;

import com.ralnoro.analytics.eminer.visuals.results.GraphView;
import com.ralnoro.analytics.eminer.visuals.results.ResultViewException;
import com.ralnoro.graphics.silk.DendrogramComponent;
import com.ralnoro.graphics.silk.util.Print;

import java.awt.BorderLayout;
import java.util.logging.Logger;

import javax.swing.JMenuBar;

/**
 * This results view displays a Dendrogram 
 *
 */
public class Dendrogram extends GraphView {
  private static Logger logger = Logger.getLogger("com.ralnoro.analytics.eminer.visuals");

  private DendrogramComponent dendro;

	/* ********************************************************* */
	/* Overridden methods                                        */
	/* ********************************************************* */
	public boolean canSave() { return true; }

  public void init() throws ResultViewException, Exception {
    super.init();
    getFrameVars(); //Get the variables used by the model
    dendro = new DendrogramComponent();
    getDendrogram(dendro);
    setLayout(new BorderLayout());
    add(dendro);
  } // end init

  public void print(){Print.print(dendro);}

  /**
   * The edit menu is added only after init has created the component; before that, only the save
   * menu appears.
   */
  protected void setupMenu(JMenuBar menuBar) {
    setupSaveMenu(menuBar);
    if (dendro != null) {
			m_popup = dendro.getPopupMenu();
			logger.finest("dendro: setupMenu: dendro="+dendro+"  m_popup ="+m_popup);
      setupEditMenu(menuBar, m_popup);
    }
  }

  /**
   * Nulling the field after dispose makes a second term skip the disposal.
   */
  public void term() {
		if (dendro != null) {
			remove(dendro); //force it out NOW!
			dendro.dispose();
			dendro = null;
		}
		super.term();
  }
}
