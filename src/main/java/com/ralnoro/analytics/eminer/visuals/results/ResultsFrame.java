/*
 * Wraps one ToolResultView in an internal frame titled with the view's description, showing the
 * view's icon when it has one. Closing the frame only hides it. dispose terminates the view, then
 * strips listeners, child components and actions before the standard Swing disposal.
 */
package com.ralnoro.analytics.eminer.visuals.results;

import com.ralnoro.analytics.eminer.MiningWorkspace;

import java.awt.event.FocusListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeListener;
import java.util.EventListener;
import java.util.logging.Logger;

import javax.swing.Icon;
import javax.swing.JInternalFrame;
import javax.swing.event.InternalFrameListener;

public class ResultsFrame extends JInternalFrame
{
    private ResultsViewer    m_resultsViewer;
    private ToolResultView   m_view;
    private MiningWorkspace  m_workspace;

    private static Logger logger = Logger.getLogger("com.ralnoro.analytics.eminer.visuals");

    public ResultsFrame(ToolResultView view)
    {
        // The four flags are resizable, closable, maximizable and iconifiable, in JInternalFrame's
        // constructor order.
        super(view.getDescription(), true, true, true, true);

        m_view = view;

        Icon icon = view.getIcon();

        if (icon != null)
            setFrameIcon(icon);

        m_resultsViewer = view.getResultsViewer();
        setSize(400, 400);
        // Because closing hides rather than disposes, the view's term runs only when dispose is
        // called explicitly.
        setDefaultCloseOperation(HIDE_ON_CLOSE);
    }


    /**
     *  disposes the object
     */
    public void dispose()
    {
      // The view is terminated before the references are dropped, since m_view is null afterwards.
      m_view.term();
      m_view = null;

      m_resultsViewer = null;
      m_workspace = null;
      
      resetKeyboardActions();

      // Each listener kind is read into an array first and then removed, so removal does not
      // change the set being walked.
      EventListener[] listeners = null;
      
      listeners = getListeners(FocusListener.class);
      for (int i = 0; i < listeners.length; i++)
         removeFocusListener((FocusListener)listeners[i]);
        
      listeners = getListeners(KeyListener.class);
      for (int i = 0; i < listeners.length; i++)
         removeKeyListener((KeyListener)listeners[i]);
      
      listeners = getListeners(MouseListener.class);
      for (int i = 0; i < listeners.length; i++)
         removeMouseListener((MouseListener)listeners[i]);

      listeners = getInternalFrameListeners();
      for (int i = 0; i < listeners.length; i++)
         removeInternalFrameListener((InternalFrameListener)listeners[i]);
      
      EventListener[] list = getListeners(PropertyChangeListener.class);
      for (int i = 0; i < list.length; i++)
         removePropertyChangeListener((PropertyChangeListener)list[i]);
        
      removeAll();
      getContentPane().removeAll();
      getRootPane().removeAll();
      getActionMap().clear();
      super.dispose();
    }

    public ToolResultView getResultView()
    {
        return m_view;
    }
}
