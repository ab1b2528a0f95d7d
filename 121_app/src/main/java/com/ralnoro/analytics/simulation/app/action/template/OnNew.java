/*
 * Creates an empty template under the first name that BlockMap accepts and then lists it on the
 * template palette.
 */
package com.ralnoro.analytics.simulation.app.action.template;

import com.ralnoro.analytics.simulation.app.BlockMap;
import com.ralnoro.analytics.simulation.app.SimulationStudio;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.xml.parsers.ParserConfigurationException;

/**
 * OnNew - creates a new template
 *
 */
public class OnNew extends AbstractAction {

    public void actionPerformed(ActionEvent event) { 
        SimulationStudio qsimApp = SimulationStudio.getInstance();
        if (qsimApp == null) 
            throw new IllegalStateException("QSim application is not available");

        boolean toContinue = true;
        // Start with new_template
        String baseName = "new_template";
        String templateName = baseName;  
        // The loop retries only after an IllegalArgumentException, and i advances only then. For
        // example, if "new_template" and "new_template0" are taken, the tries run "new_template",
        // "new_template0", "new_template1", and the loop stops at the first name createTemplate
        // accepts.
        for (int i=0; toContinue; ) {
            // Create the template
            try {
                BlockMap.getInstance().createTemplate(templateName);
                toContinue = false;
            }
            catch (IllegalArgumentException ex) { 
                // Use integer suffix when the name is already taken.
                templateName = baseName + String.valueOf(i);
                i++;
            } 
            catch (ParserConfigurationException ex) {
                // A parser configuration failure ends the action before anything is added to the
                // palette.
                System.out.println("can't create a new template");
                return;
            }      
        }

        // Reached only after a successful create, so templateName holds the accepted name.
        qsimApp.getTemplatePalette().addTemplate(templateName);
    }
}
