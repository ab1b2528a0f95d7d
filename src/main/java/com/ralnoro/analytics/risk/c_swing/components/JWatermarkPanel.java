package com.ralnoro.analytics.risk.c_swing.components;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.LayoutManager;
import java.awt.Paint;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Extension of a {@link javax.swing.JPanel} that can display
 * a watermark image over a gradient background.
 */
public class JWatermarkPanel
extends JPanel
{
  static final Color BG_NW_CORNER = new Color(255,255,255);
  static final Color BG_SE_CORNER = new Color(242,249,255);
  static final Color BG_BACKGROUND = new Color(242,249,255);
  
  private Image _watermark;
  private Map _opaqueness;
  /**
   * One listener serves the panel and every nested container added to it, so components added
   * deeper down are tracked too.
   */
  private ContainerListener _listener
    = new ContainerListener()
    {
      public void componentAdded(ContainerEvent e)
      {
        processComponentAdded(e);
      }
      
      public void componentRemoved(ContainerEvent e)
      {
        processComponentRemoved(e);
      }
    };
  
  /**
   * Creates a {@link javax.swing.JPanel} with the
   * default layout manager and buffering strategy.
   */
  public JWatermarkPanel()
  {
    super();
    
    addContainerListener(_listener);
  }
  
  /**
   * Creates a {@link javax.swing.JPanel} with a watermark,
   * the default layout manager and buffering strategy.
   * @param watermark The image to draw as a watermark
   */
  public JWatermarkPanel(Image watermark)
  {
    this();
    // This runs after this(), so the container listener is in place before opaqueness changes.
    setWatermark(watermark);
  }
  
  /**
   * Creates a {@link javax.swing.JPanel} with a watermark
   * and with the specified buffering strategy.
   * @param watermark The image to draw as a watermark
   * @param isDoubleBuffered If true, the panel will use a double buffer.
   */
  public JWatermarkPanel(Image watermark, boolean isDoubleBuffered)
  {
    this(watermark);
    setDoubleBuffered(isDoubleBuffered);
  }

  /**
   * Creates a {@link javax.swing.JPanel}
   * with the specified layout manager and
   * a watermark that uses the default double
   * buffering strategy.
   * @param watermark The image to draw as a watermark
   * @param layout The layout manager to set the JPanel to
   */
  public JWatermarkPanel(Image watermark, LayoutManager layout)
  {
   this(watermark);
    setLayout(layout);
  }

  /**
   * Creates a {@link javax.swing.JPanel}
   * with the specified layout manager and
   * the specified buffering strategy. 
   * @param watermark The image to draw as a watermark
   * @param layout The layout manager to set the JPanel to
   * @param isDoubleBuffered If true, the panel will use a double buffer.
   */
  public JWatermarkPanel(Image watermark, LayoutManager layout, boolean isDoubleBuffered)
  {
    this(watermark);
    setLayout(layout);
    setDoubleBuffered(isDoubleBuffered);
  }

  /**
   * Creates a {@link javax.swing.JPanel} with the default
   * layout manager and the specified buffering strategy.
   * @param isDoubleBuffered If true, the panel will use a double buffer.
   */
  public JWatermarkPanel(boolean isDoubleBuffered)
  {
    this();
    setDoubleBuffered(isDoubleBuffered);
  }

  /**
   * Creates a {@link javax.swing.JPanel}
   * with the specified layout manager and
   * using the default double buffering strategy.
   * @param layout The layout manager to set the JPanel to
   */
  public JWatermarkPanel(LayoutManager layout)
  {
    this();
    setLayout(layout);
  }

  /**
   * Creates a {@link javax.swing.JPanel}
   * with the specified layout manager and
   * the specified buffering strategy. 
   * @param layout The layout manager to set the JPanel to
   * @param isDoubleBuffered If true, the panel will use a double buffer.
   */
  public JWatermarkPanel(LayoutManager layout, boolean isDoubleBuffered)
  {
    this();
    setLayout(layout);
    setDoubleBuffered(isDoubleBuffered);
  }

  
  /**
   * Returns the watermark associated with this JWatermarkPanel
   * @return An image to display as a watermark 
   */
  public Image getWatermark()
  {
    return _watermark;
  }
  
  /**
   * Sets the watermark for this {@link JWatermarkPanel}.
   * If the watermark is non-null, then the panel
   * will be set to be opaque; otherwise, it will
   * be set to be non-opaque
   * @param watermark Image to use as the watermark
   */
  public void setWatermark(Image watermark)
  {
    _watermark = watermark;
    // a null watermark returns the panel
    // to the non-opaque state
    if (_watermark!=null)
    {
      // An opaque panel makes its recorded children transparent, so the gradient and watermark
      // show through them.
      setOpaque(true);
    }
    else
    {
      setOpaque(false);
    }
    repaint();
  }
  
  /**
   * Convenience function for setting opaqueness
   * on this panel and the panel's children
   */
  public void setOpaque(boolean opaque)
  {
    // Returning early when nothing changes leaves the recorded children alone and skips the
    // repaint.
    if (opaque==this.isOpaque())
    {
      // do nothing
      return;
    }
    
    // set this components opaqueness
    super.setOpaque(opaque);
    
    // create a place to record component opaqueness
    _opaqueness = (_opaqueness==null)?new HashMap():_opaqueness;
    
    // when opaque, make all recorded children non-opaque;
    // otherwise restore their recorded opaqueness
    Iterator iter = _opaqueness.keySet().iterator();
    while (iter.hasNext())
    {
      // The panel turning opaque clears every recorded child. Turning non-opaque restores each
      // child's recorded value.
      if (!opaque)
      {
        JComponent comp = (JComponent)iter.next();
        Boolean opqness = (Boolean)_opaqueness.get(comp);
        comp.setOpaque(opqness);
      }
      else
      {
        JComponent comp = (JComponent)iter.next();
        comp.setOpaque(false);
      }
    }
    
    repaint();
  }

  /**
   * Draws the gradient background and the watermark image.
   */  
  protected void paintComponent(Graphics g)
  {
    Image watermark = getWatermark();
    // The gradient and watermark are drawn only when the panel is opaque and has an image.
    // Otherwise JPanel paints as usual.
    if (isOpaque() && watermark!=null)
    {
      Dimension dim = getSize();
      
      // paint the background
      GradientPaint gp = 
        new GradientPaint
        (0,0, BG_NW_CORNER, dim.width, dim.height, BG_SE_CORNER);
      
      Graphics2D g2D = ((Graphics2D)g);
      Paint oldPaint = g2D.getPaint();
      g2D.setPaint(gp);
      g2D.fillRect(0, 0, dim.width, dim.height);
      // The previous paint is restored so later painting on g is not left with the gradient.
      g2D.setPaint(oldPaint);
      
      // paint the watermark
      ImageIcon wicon = new ImageIcon(watermark);
      // The image sits in the bottom-right corner. For example, a 400x300 panel with a 100x50
      // image draws it at (300,250). An image larger than the panel gets negative coordinates and
      // is cut off at the top and left.
      int xIcon = dim.width - wicon.getIconWidth();
      int yIcon = dim.height - wicon.getIconHeight();
      wicon.paintIcon
        (this, g, xIcon, yIcon);
    }
    else
    {
      super.paintComponent(g);
    }
  }

  private void processComponentAdded(ContainerEvent evt)
  {
    Component comp = evt.getChild();
    if (comp instanceof JComponent)
    {
      // For a JScrollPane this returns its viewport, so the walk continues into the scrolled view.
      comp = processComponentAdded((JComponent)comp);
    }
    if (comp instanceof Container)
    {
      processContainerAdded((Container)comp);
    }
  }
  
  private void processComponentRemoved(ContainerEvent evt)
  {
    Component comp = evt.getChild();
    if (comp instanceof JComponent)
    {
      comp = processComponentRemoved((JComponent)comp);
    }
    if (comp instanceof Container)
    {
      processContainerRemoved((Container)comp);
    }
  }
  
  private JComponent processComponentAdded(JComponent comp)
  {
    // record opaqueness for the component
    // only if it hasn't been seen before ...
    // this is so we don't have to assume that
    // a component was opaque before we set
    // its opaqueness to false.
    if (!_opaqueness.containsKey(comp))
    {
      _opaqueness.put(comp,(comp.isOpaque()?Boolean.TRUE:Boolean.FALSE));
    }

    // A child is transparent while the panel paints, and has its recorded value otherwise.
    comp.setOpaque(!isOpaque() && ((Boolean)_opaqueness.get(comp)).booleanValue());
    
    // adjust the opaqueness of the JScrollPane children
    if (comp instanceof JScrollPane)
    {
      JScrollPane spComp = (JScrollPane)comp;
      // make sure the lower trailing corner is filled
      JComponent cornerO = (JComponent)spComp.getCorner(JScrollPane.LOWER_TRAILING_CORNER);
      // The corner is filled with the pane's background, so the gap between the scroll bars is
      // painted.
      if (cornerO==null)
      {
        cornerO = new JLabel();
        cornerO.setOpaque(true);
        cornerO.setBackground(spComp.getBackground());
        spComp.setCorner
          (JScrollPane.LOWER_TRAILING_CORNER,
           cornerO);
      }
      
      Component view = spComp.getViewport();

      // the viewport is not opaque,
      // all other children are opaque
      int size = spComp.getComponentCount();
      for (int ii=0; ii<size; ii++)
      {
        JComponent c = (JComponent)spComp.getComponent(ii);
        // Only the viewport is transparent. The scroll bars, headers and corners stay opaque.
        c.setOpaque(c!=view);
      }
      
      comp = (JComponent)spComp.getViewport();
    }
    
    return comp;
  }

  private JComponent processComponentRemoved(JComponent comp)
  {
    // The recorded value is restored and forgotten. A component never recorded keeps its current
    // opaqueness.
    Boolean opaqueness = (Boolean)_opaqueness.remove(comp);
    if (opaqueness!=null)
    {
      comp.setOpaque(opaqueness.booleanValue());
    }
    return comp;
  }

  private Container processContainerAdded(Container comp)
  {
    // Removing first keeps a container that is added again from getting the listener twice.
    comp.removeContainerListener(_listener);
    comp.addContainerListener(_listener);
    Component subComp;
    int size = comp.getComponentCount();
    for (int ii=0; ii<size; ii++)
    {
      subComp = comp.getComponent(ii);
      if (subComp instanceof JComponent)
      {
        subComp = processComponentAdded((JComponent)subComp);
      }
      if (subComp instanceof Container)
      {
        processContainerAdded((Container)subComp);
      }
    }
    return comp;
  }

  private Container processContainerRemoved(Container comp)
  {
    // A removed subtree is no longer tracked, and each recorded component in it gets its recorded
    // opaqueness back.
    comp.removeContainerListener(_listener);
    Component subComp;
    int size = comp.getComponentCount();
    for (int ii=0; ii<size; ii++)
    {
      subComp = comp.getComponent(ii);
      if (subComp instanceof JComponent)
      {
        subComp = processComponentRemoved((JComponent)subComp);
      }
      if (subComp instanceof Container)
      {
        processContainerRemoved((Container)subComp);
      }
    }
    return comp;
  }
}
