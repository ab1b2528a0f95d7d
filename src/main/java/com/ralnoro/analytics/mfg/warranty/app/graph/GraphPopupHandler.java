package com.ralnoro.analytics.mfg.warranty.app.graph;

import com.ralnoro.analytics.mfg.warranty.app.graph.popup.PopupMenuFactory;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;

/** Triggers a popup menu.  See {@link PopupMenuFactory} for menu contents. */
public class GraphPopupHandler extends MouseAdapter
{
    // - CONSTRUCTORS ------------------------------------------------------------------

    public GraphPopupHandler(GraphPanel graphPanel) {
        _graphPanel = graphPanel;
    }

    // - PUBLIC METHODS - MouseAdapter -------------------------------------------------

    public void mousePressed(MouseEvent evt) {
        // Some platforms report the popup trigger on press and others on release, so both events
        // are checked.
        if (isPopupTrigger(evt)) {
            showPopupMenu(evt);
        }
    }

    public void mouseReleased(MouseEvent evt) {
        if (isPopupTrigger(evt)) {
            showPopupMenu(evt);
        }
    }

    // - PROTECTED METHODS -------------------------------------------------------------

    protected void showPopupMenu(MouseEvent evt) {
        Component comp = evt.getComponent();
        // A new menu is built for each trigger, for the component that received the event.
        JPopupMenu popup = PopupMenuFactory.createPopup(_graphPanel, comp);
        // The coordinates are relative to that component.
        popup.show(comp, evt.getX(), evt.getY());
    }

    // - PRIVATE METHODS ---------------------------------------------------------------

    private static boolean isPopupTrigger(MouseEvent evt) {
        // The platform decides which event (press or release) is the popup trigger
        return evt.isPopupTrigger();
    }

    // - PRIVATE VARIABLES -------------------------------------------------------------

    private GraphPanel _graphPanel;

}
