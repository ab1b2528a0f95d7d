package com.ralnoro.analytics.simulation.app.action.template;

import com.ralnoro.analytics.simulation.app.BlockMap;
import com.ralnoro.analytics.simulation.app.TemplateInfo;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

/**
 * OnSave - saves a template
 *
 */
public class OnSave extends AbstractAction {
    /**
     * Saves the focused template under its own name; an exception inside the try is reported to
     * the user in an error dialog.
     */
    public void actionPerformed(ActionEvent event) {
        TemplateInfo ti = BlockMap.getInstance().getFocusedTemplate();
        try {
            BlockMap.getInstance().saveTemplate(ti.getName());
        } 
        catch (Exception ex) {
            JOptionPane.showMessageDialog(null, "The template could not be saved: " + ex,
                    "Save Template", JOptionPane.ERROR_MESSAGE);
        }
    }
    
}
