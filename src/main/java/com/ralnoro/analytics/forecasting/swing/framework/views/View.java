package com.ralnoro.analytics.forecasting.swing.framework.views;

import java.awt.Component;
import java.awt.event.ActionEvent;

/**
 *        Model-View-Controller Pattern
 *        
 *        Views implementing this interface imply specific MVC-related
 *        methods.  The interface can be viewed as a means for ensuring
 *        developers follow MVC.  
 *        <p>
 *        Generally, a View should extend from a subclass of Swing's
 *        javax.swing.JComponent class.
 *        <p>
 *        Every View is editable until setEditable(false) is invoked.
 *        Once "locked" by setting false, a View can only be edited again
 *        if setEditable(true).  Otherwise, after being locked, the view
 *        can only be navigated -and not edited.
 *        <p>
 *        The doDefaultButtonAction method is used for when the View is
 *        encapsulated in a Container that supports -and has a default
 *         button.
 *        <p>
 *        It is recommended that a View pre-process this interface
 *        while navigating the Swing component hierarchy during 
 *        instantiation.
 */
public interface View {
  /**
   * The component that a container adds to show this view.
   */
  public Component getViewComponent();
  public boolean isEditable();
  /**
   * Passing false leaves the view navigable only, until true is passed again.
   */
  public void setEditable(boolean b);
  /**
   * Called when the enclosing container's default button fires.
   */
  public void doDefaultButtonAction(ActionEvent evt);
}
