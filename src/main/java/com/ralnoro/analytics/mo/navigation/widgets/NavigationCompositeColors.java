/*
 * Holds the colors a navigation tile uses for each mix of plain, highlight and selected states,
 * shared by a tile and its paint listener. The constructor fills every slot once. Most slots come
 * from the application-wide resource singleton, the plain foreground is copied from the given
 * parent, and the four border colors are display system colors. Setters only replace the stored
 * reference, so a change shows on a tile's next repaint.
 */
package com.ralnoro.analytics.mo.navigation.widgets;

import com.ralnoro.analytics.mo.ApplicationResources;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Composite;

public class NavigationCompositeColors
{
   /**
    * Plain tile fill; CanvasComposite also uses it as the control background.
    */
   private Color backgroundColor;
   /**
    * Taken from the parent when this object is built, so a later change to the parent's foreground
    * is not picked up.
    */
   private Color foregroundColor;
   private Color highlightBackgroundColor;
   private Color highlightGradientBackgroundColor;
   /**
    * Caption color while the pointer is over an unselected tile.
    */
   private Color highlightForegroundColor;
   private Color selectedBackgroundColor;
   private Color selectedForegroundColor;
   private Color highlightSelectedBackgroundColor;
   /**
    * Caption color when a tile is both selected and under the pointer.
    */
   private Color highlightSelectedForegroundColor;
   private Color borderColor;
   /**
    * Color of the one-pixel ring drawn around the highlight fill.
    */
   private Color borderHighlightColor;
   private Color borderSelectedColor;
   /**
    * Ring color around the fill when a tile is both highlighted and selected.
    */
   private Color borderHighlightSelectedColor;
   
   public NavigationCompositeColors(Composite parent)
   {
      // The resource singleton is fetched again for each color, and these slots hold whatever
      // Color objects it returns.
      setBackgroundColor(ApplicationResources.getInstance().getNavigationPanelBackground());          
      setForegroundColor(parent.getForeground());
      setHighlightBackgroundColor(ApplicationResources.getInstance().getNavigationHighlightBackground());
      setHighlightGradientBackgroundColor(ApplicationResources.getInstance().getNavigationHighlightGradientBackground());
      setHighlightForegroundColor(ApplicationResources.getInstance().getNavigationHighlightForeground());
      setSelectedBackgroundColor(ApplicationResources.getInstance().getNavigationSelectedBackground());
      setSelectedForegroundColor(ApplicationResources.getInstance().getNavigationSelectedForeground());
      setHighlightSelectedBackgroundColor(ApplicationResources.getInstance().getNavigationHighlightSelectedBackground());
      setHighlightSelectedForegroundColor(ApplicationResources.getInstance().getNavigationHighlightSelectedForeground());
      // System colors belong to the display, so holders of this object must not dispose these
      // four; the plain and highlight borders are gray, and the two selected borders are white.
      setBorderColor(parent.getDisplay().getSystemColor(SWT.COLOR_GRAY));
      setBorderHighlightColor(parent.getDisplay().getSystemColor(SWT.COLOR_GRAY));
      setBorderSelectedColor(parent.getDisplay().getSystemColor(SWT.COLOR_WHITE)); 
      setBorderHighlightSelectedColor(parent.getDisplay().getSystemColor(SWT.COLOR_WHITE));      
   }

   public Color getBackgroundColor()
   {
      return backgroundColor;
   }

   public void setBackgroundColor(Color backgroundColor)
   {
      this.backgroundColor = backgroundColor;
   }

   public Color getForegroundColor()
   {
      return foregroundColor;
   }

   public void setForegroundColor(Color foregroundColor)
   {
      this.foregroundColor = foregroundColor;
   }

   public Color getHighlightBackgroundColor()
   {
      return highlightBackgroundColor;
   }

   public void setHighlightBackgroundColor(Color highlightBackgroundColor)
   {
      this.highlightBackgroundColor = highlightBackgroundColor;
   }

   public Color getHighlightGradientBackgroundColor()
   {
      return highlightGradientBackgroundColor;
   }

   public void setHighlightGradientBackgroundColor(Color highlightGradientBackgroundColor)
   {
      this.highlightGradientBackgroundColor = highlightGradientBackgroundColor;
   }

   public Color getHighlightForegroundColor()
   {
      return highlightForegroundColor;
   }

   public void setHighlightForegroundColor(Color highlightForegroundColor)
   {
      this.highlightForegroundColor = highlightForegroundColor;
   }

   public Color getHighlightSelectedBackgroundColor()
   {
      return highlightSelectedBackgroundColor;
   }

   public void setHighlightSelectedBackgroundColor(Color highlightSelectedBackgroundColor)
   {
      this.highlightSelectedBackgroundColor = highlightSelectedBackgroundColor;
   }

   public Color getHighlightSelectedForegroundColor()
   {
      return highlightSelectedForegroundColor;
   }

   public void setHighlightSelectedForegroundColor(Color highlightSelectedForegroundColor)
   {
      this.highlightSelectedForegroundColor = highlightSelectedForegroundColor;
   }

   public Color getSelectedBackgroundColor()
   {
      return selectedBackgroundColor;
   }

   public void setSelectedBackgroundColor(Color selectedBackgroundColor)
   {
      this.selectedBackgroundColor = selectedBackgroundColor;
   }

   public Color getSelectedForegroundColor()
   {
      return selectedForegroundColor;
   }

   public void setSelectedForegroundColor(Color selectedForegroundColor)
   {
      this.selectedForegroundColor = selectedForegroundColor;
   }
   
   public Color getBorderColor()
   {
      return borderColor;
   }

   public void setBorderColor(Color borderColor)
   {
      this.borderColor = borderColor;
   }

   public Color getBorderHighlightColor()
   {
      return borderHighlightColor;
   }

   public void setBorderHighlightColor(Color borderHighlightColor)
   {
      this.borderHighlightColor = borderHighlightColor;
   }

   public Color getBorderHighlightSelectedColor()
   {
      return borderHighlightSelectedColor;
   }

   public void setBorderHighlightSelectedColor(Color borderHighlightSelectedColor)
   {
      this.borderHighlightSelectedColor = borderHighlightSelectedColor;
   }

   public Color getBorderSelectedColor()
   {
      return borderSelectedColor;
   }

   public void setBorderSelectedColor(Color borderSelectedColor)
   {
      this.borderSelectedColor = borderSelectedColor;
   }
}
