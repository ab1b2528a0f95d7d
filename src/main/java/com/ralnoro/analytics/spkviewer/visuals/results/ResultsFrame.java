package com.ralnoro.analytics.spkviewer.visuals.results;

import java.awt.event.FocusListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.beans.PropertyChangeListener;
import java.util.EventListener;

import javax.swing.Icon;
import javax.swing.JInternalFrame;
import javax.swing.event.InternalFrameListener;

/**
 * <code>ResultsFrame</code> is a generic child container for Tool result views.
 *
 */
public class ResultsFrame extends JInternalFrame {
    private ToolResultView m_view;

    /**
     * Construct a <code>ResultsFrame</code>.
     * @param resultView
     */
    public ResultsFrame(ToolResultView resultView) {
        super(resultView.getDescription(), true, true, true, true);
        m_view = resultView;

        Icon c = resultView.getIcon();
        if (c != null) {
            setFrameIcon(c);
        }
        setSize(400, 400);
        // Hide the frame on close.
        setDefaultCloseOperation(JInternalFrame.HIDE_ON_CLOSE);
    }

    /**
     * Dispose this <code>ResultsFrame</code> by terminating its view and removing
     *   all listeners, actions and components.
     * @see javax.swing.JInternalFrame#dispose()
     */
    public  void dispose() {
        if (m_view != null) {
            m_view.term();
        }
        m_view = null;

        // Release keyboard actions before the action map is cleared.
        this.resetKeyboardActions();

        EventListener[] listeners = null;
        listeners = getListeners(MouseMotionListener.class);
        for (int i = 0; i < listeners.length; i++) {
            removeMouseMotionListener((MouseMotionListener) listeners[i]);
        }

        listeners = getListeners(FocusListener.class);
        for (int i = 0; i < listeners.length; i++) {
            removeFocusListener((FocusListener) listeners[i]);
        }

        listeners = getListeners(KeyListener.class);
        for (int i = 0; i < listeners.length; i++) {
            removeKeyListener((KeyListener) listeners[i]);
        }

        listeners = getListeners(MouseListener.class);
        for (int i = 0; i < listeners.length; i++) {
            this.removeMouseListener((MouseListener) listeners[i]);
        }

        listeners = this.getInternalFrameListeners();
        for (int i = 0; i < listeners.length; i++) {
            removeInternalFrameListener((InternalFrameListener) listeners[i]);
        }

        // Anybody listening for property changes
        EventListener[] list = getListeners(PropertyChangeListener.class);
        for (int i = 0; i < list.length; i++) {
            removePropertyChangeListener((PropertyChangeListener) list[i]);
        }
        // Detach the desktop icon from this frame.
        getDesktopIcon().setInternalFrame(null);
        remove(getDesktopIcon());
        
        super.dispose();

        getContentPane().removeAll();
        getRootPane().removeAll();

        // Shouldn't have any actions, but just to cover all bases, if there are any/
        this.getActionMap().clear();

        removeAll();
    }

    /**
     * The results view this frame contains
     * @return <code>ToolResultsView</code> that this frame contains. 
     */
    public ToolResultView getResultView() {
        return m_view;
    }

}
