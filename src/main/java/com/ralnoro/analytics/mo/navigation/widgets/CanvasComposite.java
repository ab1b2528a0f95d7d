/*
 * Draws one navigation entry as a custom-painted tile: an image centered above its caption, on a
 * rounded rectangle whose colors depend on two flags, highlight and selected. The mouse-track
 * listener sets highlight on enter, clears it on exit and asks for a repaint, while selection is
 * set from outside. The paint listener reads both flags and the shared color set on every repaint.
 * Setters only store values, so callers must call redraw for a change to show. An image must be
 * set before the first paint, because painting reads its bounds.
 */
package com.ralnoro.analytics.mo.navigation.widgets;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseTrackListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;

public class CanvasComposite extends Canvas
{
   /**
    * Arc width and height, in pixels, of the rounded rectangles drawn by the paint listener.
    */
   private static final int ROUNDED_ARC_LENGTH = 5;
   
   /**
    * Gap in pixels between the control's left edge and the tile; the right side subtracts twice
    * this from the width, so at width 80 the outer tile spans x 5 to 75.
    */
   private static final int X_INDENT = 5;
   private static final int BORDER_LINE_WIDTH = 1;
   
   private NavigationCompositeColors colors;

   private Image image;
   private String text;
   /**
    * Integer code the mouse listener reads to choose which perspective and view to open; there is
    * no setter, so it is fixed at construction.
    */
   private int type;
   
   private boolean highlight;
   private boolean selected;   

   public CanvasComposite(Composite parent, int style, NavigationCompositeColors colors, Image image, String text, int type)
   {
      super(parent, style);

      this.colors = colors;
      this.image = image;
      this.text = text;
      this.type = type;
      
      init();     
   }

   private void init()
   {  
      GridLayout layout = new GridLayout(1, true);
      layout.marginWidth = 0;
      layout.marginHeight = 0;
      layout.verticalSpacing = 0;
      
      GridData layoutData = new GridData();
      layoutData.horizontalAlignment = SWT.FILL;
      layoutData.grabExcessHorizontalSpace = true;
      // Preferred width of 60 pixels; because fill and grab are set, the parent's grid layout can
      // still stretch the tile wider.
      layoutData.widthHint = 60;

      setLayout(layout);
      setLayoutData(layoutData);

      // The control background matches the plain fill color, so the corners outside the rounded
      // rectangle blend with it.
      setBackground(colors.getBackgroundColor());
      addPaintListener(new CanvasPaintListener(colors));
      addMouseTrackListener(new CanvasMouseMouseTrackListener());    
   }

   public boolean isHighlight()
   {
      return highlight;
   }

   public void setHighlight(boolean highlight)
   {
      this.highlight = highlight;
   }

   public Image getImage()
   {
      return image;
   }

   public void setImage(Image image)
   {
      this.image = image;
   }

   public boolean isSelected()
   {
      return selected;
   }

   public void setSelected(boolean selected)
   {
      this.selected = selected;
   }

   public String getText()
   {
      return text;
   }

   public void setText(String text)
   {
      this.text = text;
   }

   public int getType()
   {
      return type;
   }

   /**
    * Repaints the tile from the current flags, using its own reference to the color set, which
    * init passes as the same object the composite holds.
    */
   class CanvasPaintListener implements PaintListener
   {
      private NavigationCompositeColors colors;

      public CanvasPaintListener(NavigationCompositeColors colors)
      {
         this.colors = colors;
      }

      public void paintControl(PaintEvent e)
      {
         // Get the canvas
         CanvasComposite canvas = (CanvasComposite) e.widget;

         // Get the size of the canvas
         Rectangle bounds = canvas.getBounds();
         
         // Determine all the coordinates of where the rounded rectangle will be drawn.
         // The highlight colors require that the rounded rectangle
         // has a border around the inner part of the rounded rectangle.
         
         // Coordinates with border
         int xStartWithBorder = X_INDENT;
         int xEndWithBorder = bounds.width - (2 * X_INDENT);
         int yStartWithBorder = 0;
         int yEndWithBorder = bounds.height;
         
         // Coordinates without border (i.e. the inner part of the rounded rectangle)
         int xStartWithoutBorder = X_INDENT + BORDER_LINE_WIDTH;
         // Despite the End names, these values are passed as width and height; for an 80x60
         // control the outer shape covers x 5 to 75 and y 0 to 60, and the inner one starts at (6,
         // 1) with size 68x58, leaving a one-pixel ring.
         int xEndWithoutBorder = bounds.width - (2 * X_INDENT) - (2 * BORDER_LINE_WIDTH);
         int yStartWithoutBorder = BORDER_LINE_WIDTH;
         int yEndWithoutBorder = bounds.height - (2 * BORDER_LINE_WIDTH);         

         // Draw the border line and rounded rectangle for the canvas
         e.gc.setLineWidth(BORDER_LINE_WIDTH);
         // The combined state is tested first; testing selected alone first would hide this style.
         if (canvas.isHighlight() && canvas.isSelected())
         {
            // Create the rounded rectangle background for the border between the background and selected coloring
            e.gc.setBackground(colors.getBorderHighlightSelectedColor());    
            // Outer fill in the border color; the inner fill drawn next covers all of it but a
            // one-pixel edge.
            e.gc.fillRoundRectangle(xStartWithBorder, yStartWithBorder, xEndWithBorder, yEndWithBorder, ROUNDED_ARC_LENGTH, ROUNDED_ARC_LENGTH);
            
            // Create the given selected coloring
            e.gc.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_TITLE_BACKGROUND_GRADIENT));            
            // The fill calls do not use this foreground; it stays on the graphics context and
            // colors the caption drawn at the end of the method.
            e.gc.setForeground(colors.getHighlightSelectedForegroundColor());                        
            e.gc.fillRoundRectangle(xStartWithoutBorder, yStartWithoutBorder, xEndWithoutBorder, yEndWithoutBorder, ROUNDED_ARC_LENGTH, ROUNDED_ARC_LENGTH);
         }
         else if (canvas.isSelected())
         {
            // Create the given selected coloring
            e.gc.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_LIST_SELECTION));            
            e.gc.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_LIST_SELECTION));
            
            // With both colors equal, the vertical gradient gives a solid square-cornered block,
            // and no outer ring is drawn in this state.
            e.gc.fillGradientRectangle(xStartWithoutBorder, yStartWithoutBorder, xEndWithoutBorder, yEndWithoutBorder, true);
            // Set after the fill because the gradient starts from the foreground color; this value
            // is left for the caption.
            e.gc.setForeground(colors.getSelectedForegroundColor());
         }
         else if (canvas.isHighlight())
         {
            // Create the rounded rectangle background for the border between the background and highlight coloring
            e.gc.setBackground(colors.getBorderHighlightColor());    
            e.gc.fillRoundRectangle(xStartWithBorder, yStartWithBorder, xEndWithBorder, yEndWithBorder, ROUNDED_ARC_LENGTH, ROUNDED_ARC_LENGTH);
            
            // Create the given highlight coloring
            e.gc.setBackground(colors.getHighlightBackgroundColor());
            e.gc.setForeground(colors.getHighlightForegroundColor());
            
            e.gc.fillRoundRectangle(xStartWithoutBorder, yStartWithoutBorder, xEndWithoutBorder, yEndWithoutBorder, ROUNDED_ARC_LENGTH, ROUNDED_ARC_LENGTH);
         }
         else
         {
            // Create the given background coloring
            e.gc.setBackground(colors.getBackgroundColor());            
            e.gc.setForeground(colors.getForegroundColor());            
            e.gc.fillRoundRectangle(xStartWithoutBorder, yStartWithoutBorder, xEndWithoutBorder, yEndWithoutBorder, ROUNDED_ARC_LENGTH, ROUNDED_ARC_LENGTH);
         }

         // Draw the canvas image and text
         int canvasWidth = 0;
         int canvasHeight = 0;
         // The plain state centers within the inner area and the other states within the outer
         // size; for an 80x60 control and a 32x32 image in the plain state, canvasWidth is 68 and
         // canvasHeight 58, the image lands at x 5 + 18 = 23 and y 13 - 5 = 8, and the caption
         // starts at y 40.
         if (!CanvasComposite.this.isHighlight() && !CanvasComposite.this.isSelected())
         {
            canvasWidth = bounds.width - (2 * X_INDENT) - (2 * BORDER_LINE_WIDTH);
            canvasHeight = bounds.height - (2 * BORDER_LINE_WIDTH);
         }
         else
         {
            canvasWidth = bounds.width - (2 * X_INDENT);
            canvasHeight = bounds.height ;            
         }

         // Centered horizontally and vertically
         int imageWidth = canvas.getImage().getBounds().width;
         int imageHeight = canvas.getImage().getBounds().height;
         int imageX = X_INDENT + ((canvasWidth - imageWidth) / 2);
         int imageY = ((canvasHeight - imageHeight) / 2) - 5;
         e.gc.drawImage(canvas.getImage(), imageX, imageY);

         // Centered horizontally and below the image
         int textWidth = e.gc.stringExtent(text).x;
         int textX = X_INDENT + ((canvasWidth - textWidth) / 2);
         int textY = imageY + imageHeight;
         e.gc.drawString(canvas.getText(), textX, textY, true);
      }
   }
   
   /**
    * Drives the hover highlight: entering sets the flag and queues a repaint, leaving clears it,
    * and hovering does nothing.
    */
   class CanvasMouseMouseTrackListener implements MouseTrackListener
   {
      public void mouseEnter(MouseEvent e) 
      {    
         CanvasComposite canvas = (CanvasComposite)e.widget;
         canvas.setHighlight(true);
         // Without redraw, the new flag would show only at the next unrelated repaint.
         canvas.redraw();
      }
      
      public void mouseExit(MouseEvent e)
      {
         CanvasComposite canvas = (CanvasComposite)e.widget;
         canvas.setHighlight(false);
         canvas.redraw();         
      }
      
      public void mouseHover(MouseEvent e)
      {     
      }
   }
}
