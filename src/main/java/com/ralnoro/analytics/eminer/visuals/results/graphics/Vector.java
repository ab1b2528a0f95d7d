package com.ralnoro.analytics.eminer.visuals.results.graphics;

import com.ralnoro.analytics.eminer.visuals.results.GraphView;
import com.ralnoro.analytics.eminer.visuals.results.ResultViewException;
import com.ralnoro.graphics.silk.VectorComponent;
import com.ralnoro.graphics.silk.util.Print;

import java.awt.BorderLayout;
import java.util.logging.Logger;

import javax.swing.JMenuBar;

/** A class that encapsulates the components for a Vector plot result
 */

public class Vector extends GraphView
{
  private static Logger logger = Logger.getLogger("com.ralnoro.analytics.eminer.visuals");	
	
  private VectorComponent vector;


  /** Overrides GraphView.canSave
   *
   * @return true, saving of this graph is allowed
   */
  public boolean canSave()
  {
    return true;
  }


  /** Overrides ResultView.init
   */
  public void init()
    throws ResultViewException, Exception
  {
    super.init();

    //Get the variable names
    getFrameVars();

    //Create the vector graph
    vector = new VectorComponent();
	// getVector fills in the component created just above. It must exist before it is added to the
	// panel.
	getVector(vector);

    setLayout(new BorderLayout());
    add(vector);
  }

  //
  //Inherited from GraphView class.
  //

  //Printing implementation for right mouse popup
  //menu.
  public void print()
  {
    // Expects init to have run. After term, vector is null.
    Print.print(vector);
  }

  //Set up the file and edit menus for the view.
  protected void setupMenu(JMenuBar menu)
  {
    //Setup the file menu
    setupSaveMenu(menu);

    //Set up the edit menu portion
    if(vector != null)
    {
      m_popup = vector.getPopupMenu();

      logger.finest("vector: setupMenu: vector="+ vector+ "  m_popup ="+ m_popup);
      setupEditMenu(menu,m_popup);
    }
  }


  /**
   * Term helps to release all the resources held
   * by this component. Holding on to resources
   * even after it is no longer used, will
   * prevent it from being garbage collected.
   */
  public void term()
  {
    // The component is taken off the panel, disposed and set to null, so a repeated term call does
    // nothing more.
    if (vector != null)
    {
      remove(vector);
      vector.dispose();
      vector = null;
    }
    
    super.term();
  }
}
