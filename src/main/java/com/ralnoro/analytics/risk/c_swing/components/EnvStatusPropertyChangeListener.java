package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.risk.c_swing.util.UIUtilities;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Forwards environment load status text to the busy message shown on the given component.
 */
public class EnvStatusPropertyChangeListener implements PropertyChangeListener {
    
    String _envName = null;
    Component _component = null;
    
    /**
     * Construct a new listener. The component c is passed to the UIUtilities.updateBusyMessage()
     * so you should pass a reference to either the dialog being shown or the parent of the dialog
     * depending on which one has the busy glass panel showing because the JDialog itself has its
     * own glass pane and you probably don't want to use that one.
     * 
     * @param envName the name of the environment to watch
     * @param c the component where the busy message will be displayed
     */
    public EnvStatusPropertyChangeListener(String envName, Component c) {
        _envName = envName;
        _component = c;
    }
    
    public void propertyChange(PropertyChangeEvent event) {
        
        // Every other property change is ignored.
        if(!"ENVIRONMENT_LOAD_STATUS_MSG".equals(event.getPropertyName())) {
            return;
        }
        
        // The new value must be a String, otherwise the cast throws.
        String txt = (String)event.getNewValue();
        
        UIUtilities.updateBusyMessage(_component, txt);
    }
}
