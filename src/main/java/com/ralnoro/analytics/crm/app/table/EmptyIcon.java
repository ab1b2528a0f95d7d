package com.ralnoro.analytics.crm.app.table;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * Defines a class that occupies space on the UI, but does not actually draw anything.
 */
public class EmptyIcon implements Icon {
   /**
    * Stores the icon width.
    */
   private int _width;

   /**
    * Stores the icon height.
    */
   private int _height;

   /**
    * Constructor used to create an instance of the EmptyIcon class.
    */
   public EmptyIcon(int width, int height) {
      // Width and height in pixels reserve layout space. They are not validated.
      setIconWidth(width);
      setIconHeight(height);
   }

   /**
    * Returns the width.
    */
   public int getIconWidth() {
      return _width;
   }

   /**
    * Sets the width used by the icon.
    */
   public void setIconWidth(int width) {
      _width = width;
   }

   /**
    * Returns the height.
    */
   public int getIconHeight() {
      return _height;
   }

   /**
    * Sets the height used by the icon.
    */
   public void setIconHeight(int height) {
      _height = height;
   }

   /**
    * Draws nothing by design. Only the reported size affects layout.
    */
   public void paintIcon(Component c, Graphics g, int x, int y) {
   }
}
