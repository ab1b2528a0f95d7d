/*
 * Blocks input to a window by installing itself, transparent and visible, as the glass pane of a
 * root pane container, beeping on key and mouse presses. catchMouseHits and passMouseHits switch
 * the blocking on and off by showing or hiding the pane, and dispose hides it and puts back the
 * glass pane it replaced.
 */
package com.ralnoro.analytics.forecasting.plugins.viewer.screen.common;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Toolkit;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;
import javax.swing.RootPaneContainer;

/**
* The class that intercepts the mouse and keyboard events as long as the 
* glass pane is visible
*/
public class CustomGlassPane extends JPanel 
{
  private RootPaneContainer m_rpc = null;
  private Component m_glassPane = null;

  public CustomGlassPane() 
  {
    setOpaque(false);

    // Enabling these masks makes this component receive the events even with no listeners added,
    // so while visible it takes them instead of the components beneath.
    this.enableEvents(AWTEvent.MOUSE_EVENT_MASK);
    this.enableEvents(AWTEvent.MOUSE_MOTION_EVENT_MASK);
    this.enableEvents(AWTEvent.MOUSE_WHEEL_EVENT_MASK);
    this.enableEvents(AWTEvent.KEY_EVENT_MASK);

    setVisible(true);
  }

  /**
  * Constructor
  */
  public CustomGlassPane(RootPaneContainer rpc) 
  {
    m_rpc = rpc;
    setOpaque(false);
    // keep the previous glass pane so dispose() can restore it
    m_glassPane = m_rpc.getGlassPane();
    m_rpc.setGlassPane(this);  

    addKeyListener(new KeyAdapter() 
    {
      public void keyPressed(KeyEvent e)
      {
        Toolkit.getDefaultToolkit().beep();
        e.consume();
      }
    });

    addMouseListener(new MouseAdapter() 
    {
      public void mousePressed(MouseEvent e) 
      {
        Toolkit.getDefaultToolkit().beep();
      }
    });

    setVisible(true);
  }

  public void catchMouseHits()
  {
    setVisible(true);
  }

  public void passMouseHits()
  {
    setVisible(false);
  }
  
  public void dispose()
  {
    setVisible(false);
    // The no-argument constructor leaves m_rpc null, so dispose then only hides the pane and
    // resets its cursor.
    if (m_rpc != null)
    m_rpc.setGlassPane(m_glassPane);
    setCursor(Cursor.getDefaultCursor());
  }
}
