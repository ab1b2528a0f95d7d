package com.ralnoro.analytics.forecasting.swing.fstudio.util;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 *  ImagePanel provides a panel that can display an image icon.
 */
public class ImagePanel extends JPanel
{
  /**
   * The default width of the panel used to form the initial panel.
   */
  static int INITIAL_WIDTH = 400;
  
  /**
   * The default height of the panel used to form the initial panel.
   */
  static int INITIAL_HEIGHT = 200;
  
  /**
   * The ImageIcon to display in the ImagePanel.
   */
  private ImageIcon displayImage;
  
  /**
   * Returns the maximum size of this component.
   * It is set to be equal to that of the preferred size.
   * @return The maximum size.
   */
  public Dimension getMaximumSize()
  {
    // Min, max and preferred are equal, so layout managers keep the panel at the image's exact
    // size.
    return getPreferredSize();
  }

  /**
   * Returns the minimum size of this component.
   * It is set to be equal to that of the preferred size.
   * @return The minimum size.
   */
  public Dimension getMinimumSize()
  {
    return getPreferredSize();
  }

  /**
   * Returns the preferred size of this component.
   * It is determined by the dimension of the image being displayed.
   * If no image is being displayed, methods returns an intial default width and height.
   * @return The preferred size.
   */
  public Dimension getPreferredSize()
  {
    // Insets are added so a border never crops the image. A 100x50 icon with 2-pixel insets on
    // every side gives 104x54. With the null border set below, the insets are 0.
    Insets insets = getInsets();
    // A null icon falls back to 400x200 plus insets.
    if (displayImage != null)
      return new Dimension(displayImage.getIconWidth() + insets.left + insets.right, displayImage.getIconHeight() + insets.top + insets.bottom);
    else
      return new Dimension(INITIAL_WIDTH + insets.left + insets.right, INITIAL_HEIGHT + insets.top + insets.bottom);
  }
  
  /**
   * Constructor: creates ImagePanel and
   * places the provided ImageIcon in the panel used for display.
   * @param icon The image to display.
   */
  public ImagePanel(ImageIcon icon)
  {
    // Stored before the label is added because getPreferredSize reads this field.
    displayImage = icon;
    setOpaque(true);
    setLayout(new BorderLayout());
    add(new JLabel(displayImage), BorderLayout.CENTER);
    //Use this for no border for this panel
    setBorder(null);    
  }
}
