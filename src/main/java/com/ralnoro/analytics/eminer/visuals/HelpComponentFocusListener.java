/*
 * When a scroll pane it listens to loses focus, focus moves to the first child of the given
 * container; focus gains and other sources are ignored.
 */
package com.ralnoro.analytics.eminer.visuals;

import java.awt.Container;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JScrollPane;

class HelpComponentFocusListener implements FocusListener {
    Container container;
    public HelpComponentFocusListener(Container c){
        container = c;
    }

    public void focusGained( FocusEvent e ){
    }

    public void focusLost( FocusEvent e ){
        if(e.getSource() instanceof JScrollPane){
            container.getComponent(0).requestFocus();
        }
    }
}
