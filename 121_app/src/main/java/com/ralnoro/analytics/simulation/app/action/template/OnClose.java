package com.ralnoro.analytics.simulation.app.action.template;

import com.ralnoro.analytics.simulation.app.BlockMap;
import com.ralnoro.analytics.simulation.app.SimulationStudio;
import com.ralnoro.analytics.simulation.app.TemplateInfo;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * OnClose - performs close operations on template file
 *
 */
public class OnClose extends AbstractAction {
    
    /**
     * Throws IllegalStateException before any template lookup if the studio instance is missing.
     */
    public void actionPerformed(ActionEvent event) {
        SimulationStudio qsimApp = SimulationStudio.getInstance();
        if (qsimApp == null) 
            throw new IllegalStateException("QSim application is not available");
      
        // Get the focused template - the one we want to close
        BlockMap blockMap = BlockMap.getInstance();
        TemplateInfo ti = blockMap.getFocusedTemplate();
        
        // Check to see if a template is open
        if(ti == null) {
            // No focused template means nothing to close, so return quietly.
            return;
        }
        
        // Remove the template from both the palette and the blockMap
        qsimApp.getTemplatePalette().removeTemplate(ti.getName());
        // Both removals use the same name, keeping palette and map in step.
        blockMap.removeTemplate(ti.getName());
      
    }
}
