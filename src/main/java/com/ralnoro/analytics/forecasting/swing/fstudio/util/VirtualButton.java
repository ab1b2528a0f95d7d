package com.ralnoro.analytics.forecasting.swing.fstudio.util;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.DefaultButtonModel;

/**
 * Simple button class to encapsulate an action.
 *
 */

public class VirtualButton extends AbstractButton {

    /**
     * Set up the shell button.
     */
    
    public VirtualButton(Action action) {
        super();
        
        // AbstractButton starts with no model, and setAction pushes the action's enabled state
        // into it, so the model comes first.
        setModel(new DefaultButtonModel());
        setAction(action);
    }
}
