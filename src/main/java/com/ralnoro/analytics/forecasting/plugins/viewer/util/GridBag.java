package com.ralnoro.analytics.forecasting.plugins.viewer.util;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * A utility class that simplifies adding components into a grid.
 */
public final class GridBag { 
  /** Empty default insets. */
  private static final Insets EMPTY_INSETS=new Insets(0,0,0,0);
                                                             
  /** Add a component to a container using the GridBagLayout.
   * @param target container that the Component should be added.
   * @param component Component that should be added to the target. 
   * @param gridX column to place the Component (begins with 0).
   * @param gridY row to place the Component (begins with 0).
   * @param gridW number of columns the Component spans.
   * @param gridH number of rows the Component spans.
   * @param weightX gets extra width (with respect to the other Component's 
   *        defined weightX values) if there is excess horiztonal space available 
   *        after layout.
   * @param weightY gets extra height (with respect to the other Component's 
   *        defined weightY values) if there is excess vertical space available 
   *        after layout.  
   * @param anchor area of the Container that the Component should be placed 
   *        if it is smaller than its display area
   * @param fill determines how a Component should be resized if it is smaller 
   *        than its display area.
   * @param insets insets padding around the Component.
   */
  public static void addTo(Container target, 
      Component component, 
      int gridX, 
      int gridY,                                
      int gridW, 
      int gridH,                                
      double weightX, 
      double weightY,                                                          
      int anchor, 
      int fill, 
      Insets insets ) {
	    
    // A fresh constraints object per call, so one call's settings never carry over to the next.
    GridBagConstraints c = new GridBagConstraints();
       
    c.gridx      = gridX;
    c.gridy      = gridY;
    c.gridwidth  = gridW; //==1 default.
    c.gridheight = gridH; //==1 default.
    // anchor and fill take GridBagConstraints values such as NORTHWEST or BOTH. gridW and gridH
    // may also be GridBagConstraints.REMAINDER.
    c.anchor     = anchor;
    c.fill       = fill;
    // Extra space is shared roughly in proportion to weight: with weights 1.0 and 3.0, 40 spare
    // pixels split about 10 and 30. A weight of 0 gets none.
    c.weightx    = weightX;
    c.weighty    = weightY;
    // The shorter overloads fill in EMPTY_INSETS (no padding), NORTHWEST, BOTH and weights of 0.0.
    c.insets     = insets;

    LayoutManager layoutMgr = target.getLayout();

    // Any other layout on the target is replaced. Components already in it are then placed by
    // GridBagLayout with default constraints.
    if (!(layoutMgr instanceof GridBagLayout)) {
      layoutMgr = new GridBagLayout();
      target.setLayout((GridBagLayout)layoutMgr);
    }

    ((GridBagLayout)layoutMgr).setConstraints(component, c);
    // Added without a constraints object, so the constraints set just above stay in force.
    target.add(component);
  }
             
  
  /** Add a component to a container using the GridBagLayout.
   * @param target container that the Component should be added.
   * @param component Component that should be added to the target. 
   * @param gridX column to place the Component (begins with 0).
   * @param gridY row to place the Component (begins with 0).
   * @param gridW number of columns the Component spans.
   * @param gridH number of rows the Component spans.
   * @param weightX gets extra width (with respect to the other Component's 
   *        defined weightX values) if there is excess horiztonal space available 
   *        after layout.
   * @param weightY gets extra height (with respect to the other Component's 
   *        defined weightY values) if there is excess vertical space available 
   *        after layout.  
   * @param anchor area of the Container that the Component should be placed 
   *        if it is smaller than its display area
   * @param fill determines how a Component should be resized if it is smaller 
   *        than its display area.
   */
  public static void addTo(Container target, 
      Component component, 
      int gridX, 
      int gridY,                                
      int gridW, 
      int gridH,                                
      double weightX, 
      double weightY,                                                                                                           
      int anchor, 
      int fill) {
    // Same as the full form with no padding around the component.
    addTo(target, 
        component, 
        gridX, 
        gridY, 
        gridW, 
        gridH, 
        weightX, 
        weightY,                                        
        anchor, 
        fill, 
        EMPTY_INSETS);
  }

  /** Add a component to a container using the GridBagLayout.
   * @param target container that the Component should be added.
   * @param component Component that should be added to the target. 
   * @param gridX column to place the Component (begins with 0).
   * @param gridY row to place the Component (begins with 0).
   * @param gridW number of columns the Component spans.
   * @param gridH number of rows the Component spans.
   * @param weightX gets extra width (with respect to the other Component's 
   *        defined weightX values) if there is excess horiztonal space available 
   *        after layout.
   * @param weightY gets extra height (with respect to the other Component's 
   *        defined weightY values) if there is excess vertical space available 
   *        after layout.
   * @param insets insets padding around the Component.
   */    
  public static void addTo(Container target, 
      Component component, 
      int gridX, 
      int gridY,                                
      int gridW, 
      int gridH,                                
      double weightX, 
      double weightY,                                               
      Insets insets) {
    // Anchor NORTHWEST with fill BOTH: the component fills its cell, so the anchor has no visible
    // effect.
    addTo(target, 
        component, 
        gridX, 
        gridY, 
        gridW,
        gridH, 
        weightX, 
        weightY, 
        GridBagConstraints.NORTHWEST,
        GridBagConstraints.BOTH, 
        insets);
  }           
                 
  /** Add a component to a container using the GridBagLayout.
   * @param target container that the Component should be added.
   * @param component Component that should be added to the target. 
   * @param gridX column to place the Component (begins with 0).
   * @param gridY row to place the Component (begins with 0).
   * @param gridW number of columns the Component spans.
   * @param gridH number of rows the Component spans.
   * @param weightX gets extra width (with respect to the other Component's 
   *        defined weightX values) if there is excess horiztonal space available 
   *        after layout.
   * @param weightY gets extra height (with respect to the other Component's 
   *        defined weightY values) if there is excess vertical space available 
   *        after layout.    
   */
  public static void addTo(Container target, 
      Component component, 
      int gridX, 
      int gridY,                                
      int gridW, 
      int gridH,                                
      double weightX, 
      double weightY) {
    // Fill BOTH, anchor NORTHWEST and no padding.
    addTo(target, 
        component, 
        gridX, 
        gridY, 
        gridW,
        gridH, 
        weightX, 
        weightY, 
        EMPTY_INSETS);
  }

  /** Add a component to a container using the GridBagLayout.
   * @param target container that the Component should be added.
   * @param component Component that should be added to the target. 
   * @param gridX column to place the Component (begins with 0).
   * @param gridY row to place the Component (begins with 0).
   * @param gridW number of columns the Component spans.
   * @param gridH number of rows the Component spans.
   */                                
  public static void addTo(Container target, 
      Component component, 
      int gridX, 
      int gridY,                                
      int gridW, 
      int gridH) {
    // Zero weights give the component no share of extra space. If every component in the container
    // has zero weight, the grid stays centred in it.
    addTo(target, 
        component, 
        gridX, 
        gridY, 
        gridW,
        gridH, 
        0.0,
        0.0, 
        EMPTY_INSETS);
  }

  /** Add a component to a container using the GridBagLayout.
   * @param target container that the Component should be added.
   * @param component Component that should be added to the target. 
   * @param gridX column to place the Component (begins with 0).
   * @param gridY row to place the Component (begins with 0).
   * @param gridW number of columns the Component spans.
   * @param gridH number of rows the Component spans.
   * @param insets insets padding around the Component.
   */
  public static void addTo(Container target, 
      Component component, 
      int gridX, 
      int gridY,                                
      int gridW, 
      int gridH,
      Insets insets) {
    // Zero weights as in the overload above, with the given padding.
    addTo(target, 
        component, 
        gridX, 
        gridY, 
        gridW,
        gridH, 
        0.0, 
        0.0, 
        insets);
  }         
}
