/*
 * Swallows key events whose window is covered by a busy glass panel. addBlockedSource maps each
 * panel to its nearest RootPaneContainer ancestor. eventDispatched looks up the same ancestor for
 * each event's source and consumes the event if that window is among the mapped values. The
 * toolkit-wide key listener is added with the first blocked source and removed once the map is
 * empty.
 */
package com.ralnoro.analytics.cmp.ui.components;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.KeyEvent;
import java.util.HashMap;

import javax.swing.RootPaneContainer;
import javax.swing.SwingUtilities;

/**
 * Consume any key event that belong to any blocked sources.
 * When the first busy glass pane is added, register this class.
 * When the last busy glass is removed, unregister it. 
 *
 */
class KeyEventConsumer implements AWTEventListener {
    
    private boolean _isInstalled = false;
    private Component _rootPaneContainer = null;
    private HashMap<BusyGlassPanel, Component> _blockedSources = new HashMap<BusyGlassPanel, Component>();
   
    public void eventDispatched(AWTEvent ev) {
        // Reset for each event, so a source with no window never matches the previous event's
        // window.
        _rootPaneContainer = null;
        if (ev.getSource() instanceof Component) {
            _rootPaneContainer = 
                SwingUtilities.getAncestorOfClass(RootPaneContainer.class, 
                                                  (Component)ev.getSource());
        }
        if ((_rootPaneContainer != null) && (_blockedSources.containsValue(_rootPaneContainer))) {
            ((KeyEvent)ev).consume();
        }
    }
    
    public void addBlockedSource(BusyGlassPanel bs) {
        // The ancestor is looked up once, at add time, so the panel must already sit in its
        // window; a null value never blocks anything.
        _blockedSources.put(bs, 
                            SwingUtilities.getAncestorOfClass(RootPaneContainer.class, bs));
        if (!_isInstalled) {
            _isInstalled = true;
            Toolkit.getDefaultToolkit().addAWTEventListener(BusyGlassPanel.KEYEVENT_BLOCKER, AWTEvent.KEY_EVENT_MASK);
        }
    }
    
    public void removeBlockedSource(BusyGlassPanel bs) {
        _blockedSources.remove(bs);
        if (_blockedSources.size() == 0) {
            Toolkit.getDefaultToolkit().removeAWTEventListener(BusyGlassPanel.KEYEVENT_BLOCKER);
            _isInstalled = false;
        }
    }
}
