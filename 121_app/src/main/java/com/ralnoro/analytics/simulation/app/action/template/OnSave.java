package com.ralnoro.analytics.simulation.app.action.template;

import com.ralnoro.analytics.simulation.app.BlockMap;
import com.ralnoro.analytics.simulation.app.TemplateInfo;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * OnSave - saves a template
 *
 */
public class OnSave extends AbstractAction {
    /**
     * Saves the focused template under its own name; an exception inside the try ends the action
     * silently.
     */
    public void actionPerformed(ActionEvent event) {
        TemplateInfo ti = BlockMap.getInstance().getFocusedTemplate();
        try {
            BlockMap.getInstance().saveTemplate(ti.getName());
        } 
        catch (Exception ex) {
            return;
        }
    }
    
}
