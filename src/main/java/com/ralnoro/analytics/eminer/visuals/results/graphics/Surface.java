package com.ralnoro.analytics.eminer.visuals.results.graphics;

import com.ralnoro.analytics.eminer.visuals.results.GraphView;
import com.ralnoro.analytics.eminer.visuals.results.ResultViewException;
import com.ralnoro.graphics.silk.SurfaceComponent;
import com.ralnoro.graphics.silk.util.Print;

import java.awt.BorderLayout;
import java.util.logging.Logger;

import javax.swing.JComponent;
import javax.swing.JMenuBar;

/** A class that encapsulates the components for an Surface plot result
 */
public class Surface extends GraphView
{
  /**
   * Shared with the other result views in this package through the common logger name.
   */
  private static Logger logger = Logger.getLogger("com.ralnoro.analytics.eminer.visuals");	
	
  private SurfaceComponent surface;
  private JComponent jc;
  private String[] yvar_names;

  /** Overrides ResultView.init
   */
  public void init()
    throws ResultViewException, Exception
  {
    super.init();

    //Get the variable names
    getVars();

    //Get the y-variable names
    yvar_names = new String[2];
    yvar_names[0] = y_var;

    // With no by-variables a single surface is built; otherwise only a lattice is built and
    // surface stays null. setupMenu, print and term test for null to find whichever one init
    // created.
    if(byvar_count < 1)
    {
      surface = new SurfaceComponent();

      //Create the surface
      jc = getSurface(surface);
    }
    else
    {
      //Create the surface lattice
      jc = getLattice("SURFACE", yvar_names);
    }

    setLayout(new BorderLayout());
    add(jc);
  }

  //
  //Inherited from GraphView class.
  //

  //Set up the file and edit menus for the view.
  protected void setupMenu(JMenuBar menu)
  {
    //Setup the file menu
    setupSaveMenu(menu);

    //Set up the edit menu portion
    if(surface != null)
      m_popup = surface.getPopupMenu();
    else if(lattice != null)
      m_popup = lattice.getPopupMenu();

     logger.finest("Surface: setupMenu: surface="+ surface+ " lattice ="+ lattice+ " m_popup ="+ m_popup);

    setupEditMenu(menu,m_popup);
    System.out.println("Surface: setupMenu:  menu.hashCode ="+ menu.hashCode()); 

  }

  //Printing implementation for right mouse popup
  //menu.
  public void print()
  {

    // Prints whichever of the two components init created. If neither exists, nothing is printed.
    if(surface != null)
      Print.print(surface);
    else if(lattice != null)
      Print.print(lattice);
  }

  //
  //Inherited from ResultView interface.
  //

  /** Returns true if this view can save information
   */
  public boolean canSave()
  {
    return true;
  }

  /**
   * Term helps to release all the resources held
   * by this component. Holding on to resources
   * even after it is no longer used, will
   * prevent it from being garbage collected.
   */
  public void term()
  {
    // Only one of surface or lattice is set by init, so both are checked. Each is taken off this
    // panel before it is disposed, then set to null, so a second term call does nothing more.
    if (surface != null)
    {
      remove(surface);
      surface.dispose();
      surface = null;
    }
    if (lattice != null)
    {
      remove(lattice);
      lattice.dispose();
      lattice = null;
    }
    
    super.term();
  }
}
