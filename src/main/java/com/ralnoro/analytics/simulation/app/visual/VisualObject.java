package com.ralnoro.analytics.simulation.app.visual;

import java.awt.geom.Rectangle2D;

/**
 * Represents a visual object in a diagram.
 */
public interface VisualObject
{
   /**
    * Gets bounding rectangle of the object.
    * @return bounding rectangle of the object
    */
   public Rectangle2D getBounds();

   /**
    * Sets the bounds for the object.
    * @param r new bounds
    */
   public void setBounds(Rectangle2D r);

   /**
    * Sets the heat state of the object.
    * @param heated heat state
    */
   public void setHeated(boolean heated);

   /**
    * Gets heat state of the object.
    * @return true to represent heated; otherwise false
    */
   public boolean isHeated();
}
