package com.ralnoro.analytics.cmp.ui.components;

import java.awt.Component;
import java.awt.Dimension;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JRootPane;
import javax.swing.RootPaneContainer;

/**
 * GlassPaneUtilities allows you to make use of JRootPane's capability
 * of showing a glasspane.  A glasspane is a component
 * floating over everything else within a JFrame, JWindow, JDialog, Applet,
 * etc. 
 *
 */

public class GlassPanelUtilities {
    
    /**
     * Both maps are keyed by root pane container, or by "DEFAULT" when there is none. _busies
     * counts nested busy calls and _panes holds the glass pane to restore.
     */
    private static Map _busies = new HashMap();
    private static Map _panes = new HashMap();
    
    /**
     * maintains information regarding the busy and original
     * states of an object's glasspane, so we can restore state
     * as necessary
     *
     */
    protected static class BusyPanes {
        private Component _originalGlassPane;
        private Component _busyGlassPane;
    }
    
    /**
     * There's no point in instantiating this class
     */
    private GlassPanelUtilities() {}
    
    /**
     * Replaces the glass pane of the component's root pane.  The sizes
     * of the old and the new glass pane are reset and the root pane
     * is validated afterwards.
     * 
     * @param c
     * @param glassPane
     */
    public static void setGlassPane(Component c, Component glassPane) {
        RootPaneContainer rpc = getRootPaneContainer(c);
        if (rpc != null) {
            JRootPane root = rpc.getRootPane();
            Component oldGlassPane = root.getGlassPane();
            // Both panes are shrunk to zero so the root pane's layout sizes the new one during
            // validate.
            oldGlassPane.setSize(new Dimension());
            glassPane.setSize(new Dimension());
            root.setGlassPane(glassPane);
            root.validate();
        }
    }
    
    /**
     * returns the current glass pane for this component
     * 
     * @param c
     * @return
     */
    public static Component getGlassPane(Component c) {
        RootPaneContainer rpc = getRootPaneContainer(c);
        if (rpc != null) {
            JRootPane root = rpc.getRootPane();
            return root.getGlassPane();
        }
        return null;
    }
    
    /**
     * set a component to busy 
     * @param c
     * @param busy
     */
    public static void setBusy(Component c, boolean busy) {
    	setBusy(c,busy,null);
    }
   
    /**
     * update the message of a visible busy glass pane 
     * @param c
     * @param text
     */
    public static void updateBusyMessage(Component c, String text) {
        Component glassPane=getGlassPane(c);
    	if (glassPane!=null && glassPane.isVisible() && glassPane instanceof BusyGlassPanel) {
    		BusyGlassPanel bp = (BusyGlassPanel)glassPane;
			bp.showProgressDialog(text);
    	}
   
    }
   
    /**
     * set a component to busy 
     * @param c
     * @param busy
     * @param text
     */
    public static void setBusy(Component c, boolean busy, String text) {
        // Busy calls must be balanced per window. For example, true, true, false leaves a count of
        // 1 with the busy pane still shown; the next false restores the original pane.
        Object key = getKey(c);
        Integer i = (Integer)_busies.get(key);
        BusyPanes panes = (BusyPanes)_panes.get(key);
        int busies = i != null ? i.intValue() : 0;
        if (busies == 0 && busy) {
            BusyGlassPanel panel = new BusyGlassPanel(500L);
            panel.setOpaque(false);
            // This throws if the glass pane is already a BusyGlassPanel while no count is held for
            // this key.
            if (isBusy(c)) {
                throw new RuntimeException();
            } else {
                panes = new BusyPanes();
                _panes.put(key, panes);
                panes._originalGlassPane = getGlassPane(c);
                panes._busyGlassPane = panel;
            }
            setGlassPane(c, panes._busyGlassPane);
            panes._busyGlassPane.setVisible(busy);
            
        }
        if (busy) {
            busies++;
        } else {
            busies--;
        }
        // When the count falls back to zero, the original glass pane is put back and both map
        // entries for the key are dropped.
        if (busies == 0) {
            panes._busyGlassPane.setVisible(busy);
            if (panes._originalGlassPane != null) {
                panes._originalGlassPane.setVisible(!busy);
            }
            setGlassPane(c, panes._originalGlassPane);
            _panes.remove(key);
            _busies.remove(key);
        }
        if (busies > 0) {
            _busies.put(key, new Integer(busies));
            // we only set the text if we already have a busy glasspanel
            if (text != null && text.trim().length() != 0 && 
            	panes._busyGlassPane instanceof BusyGlassPanel && busy) {
                ((BusyGlassPanel)panes._busyGlassPane).showProgressDialog(text);
            }
        }
    }
    /**
     * All components with no RootPaneContainer ancestor share one count.
     */
    protected static Object getKey(Component c) {
        RootPaneContainer rpc = getRootPaneContainer(c);
        return (rpc == null) ? "DEFAULT" : rpc;     //$NON-NLS-1$
    }
    
    public static boolean isBusy(Component c) {
        RootPaneContainer rpc = getRootPaneContainer(c);
        return (rpc != null) && (rpc.getGlassPane() instanceof BusyGlassPanel);
    }
    
    /**
     * returns the nearest ancestor of a component (or the component
     * itself) that is a RootPaneContainer, or null if there is none
     * @param c
     * @return
     */
    public static RootPaneContainer getRootPaneContainer(Component c) {
        Component root = null;
        if (c != null) {
        	root = c;
        	// Walks up through getParent and returns c itself if it is a RootPaneContainer.
        	while (root != null && !(root instanceof RootPaneContainer)) {
                root = (Component)root.getParent();
            }
        }
        
        return (root instanceof RootPaneContainer) ? (RootPaneContainer)root : null;
    }
}
