package com.ralnoro.analytics.forecasting.swing.common;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ImagePanel extends JPanel {

  /**
   * Size used, plus insets, when no image is set.
   */
  static int INITIAL_WIDTH = 400;
  static int INITIAL_HEIGHT = 200;
  
  private ImageIcon displayImage;
 // Maximum and minimum sizes both follow the preferred size. If there is a
 // loaded image, the preferred size is its width and height plus the insets.
 public Dimension getMaximumSize(){
     return getPreferredSize();
 }
 public Dimension getMinimumSize(){
     return getPreferredSize();
 }
 public Dimension getPreferredSize(){
     Insets insets = getInsets();
     // With an image the panel fits it exactly. A 100x50 icon inside 5 pixel insets on every side
     // gives 110x60.
     if (displayImage != null) {
         return new Dimension
             (displayImage.getIconWidth() + insets.left + insets.right,
              displayImage.getIconHeight() + insets.top + insets.bottom);
     }
     return new Dimension(INITIAL_WIDTH+insets.left+insets.right,
                          INITIAL_HEIGHT+insets.top+insets.bottom);
 }
 public ImagePanel(ImageIcon aWithImage) {
     super(); setOpaque(true);
     displayImage = aWithImage;
     this.setLayout(new BorderLayout());
     // The label shows the image. The fixed sizes above stop layouts from stretching the panel
     // around it.
     this.add(new JLabel(displayImage), BorderLayout.CENTER);
     setBorder(null);
 }
}
