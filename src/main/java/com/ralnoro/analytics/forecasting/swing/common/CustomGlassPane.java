package com.ralnoro.analytics.forecasting.swing.common;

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
 * This class is an instantiation of a glass Pane. The glass pane captures all events up until
 * the time that it is disposed.  If any inherited class overrides the {@code paintComponent}
 * method, it is responsible for painting any child components by using, i.e., 
 * <p>
 * <code>
 * public paintComponent ( Graphics g ) {
 *   super.paintComponent(g);
 * }
 * </code>
 * </p>
 */
public class CustomGlassPane extends JPanel
{
   private RootPaneContainer m_rpc = null;
   private Component m_glassPane = null;
      
   /**
    * This constructor instantiates the glass pane used to stop mouse input
    * during a given period.
    */
   public CustomGlassPane ()
   {
      // The enabled events are needed to gobble mouse and key events.  Without
      // them, events can make it through to any frame opened or focused
      // during the time this glass pane is visible.
      setOpaque(false);
      enableEvents(AWTEvent.MOUSE_EVENT_MASK);
      enableEvents(AWTEvent.MOUSE_MOTION_EVENT_MASK);
      enableEvents(AWTEvent.MOUSE_WHEEL_EVENT_MASK);
      enableEvents(AWTEvent.KEY_EVENT_MASK);
      setVisible(true);
   }

   /**
    * This constructor instantiates the glass pane used to stop mouse input
    * during a given period, installing it on the given container.
    */
   public CustomGlassPane ( RootPaneContainer rpc )
   {
      // Unlike the no-argument constructor, this one enables no event masks. Input is blocked by
      // the listeners below, because a visible glass pane with a mouse listener receives mouse
      // events over the whole root pane.
      m_rpc = rpc;
      setOpaque(false);
      // Remember the previous glass pane so it can be restored on dispose
      m_glassPane = m_rpc.getGlassPane();
      m_rpc.setGlassPane(this);

      addKeyListener(new KeyAdapter()
         {
            public void keyPressed ( KeyEvent e )
            {
               Toolkit.getDefaultToolkit().beep();
               // Consuming stops the key press from reaching other listeners; the beep signals
               // that input is blocked.
               e.consume();
            }
         });
      addMouseListener(new MouseAdapter()
         {
            public void mousePressed ( MouseEvent e )
            {
               Toolkit.getDefaultToolkit().beep();
            }
      
         });

      setVisible(true);
   }
   
   /**
    * Ensure that glassPane catches mouse hits.
    */
   public void catchMouseHits ()
   { setVisible(true); }
   
   /**
    * Ensure that glassPane does not capture mouse hits.
    */
   public void passMouseHits ()
   { setVisible(false); }
   
   /**
    * Dispose of this CustomGlassPane.
    */
   public void dispose ()
   {
      // clean up and make the glass pane invisible
      setVisible(false);
      // Only a pane built with a container restores the earlier glass pane. The no-argument form
      // is only hidden.
      if ( m_rpc != null )
         m_rpc.setGlassPane(m_glassPane);
      // Resets any wait cursor a caller placed on this pane.
      setCursor(Cursor.getDefaultCursor());
   }

}
