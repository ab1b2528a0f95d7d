/*
 * Lets the user pick a template file, loads every template it holds into BlockMap, and lists each
 * one by name on the template palette. Any exception raised while loading or listing is shown in
 * an error dialog instead of propagating.
 */
package com.ralnoro.analytics.simulation.app.action.template;

import com.ralnoro.analytics.simulation.app.BlockMap;
import com.ralnoro.analytics.simulation.app.SimulationStudio;
import com.ralnoro.analytics.simulation.app.TemplateInfo;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

/**
 * OnOpen - opens a load file dialog 
 *
 */
public class OnOpen extends AbstractAction {
    
    public void actionPerformed(ActionEvent event) {
        SimulationStudio qsimApp = SimulationStudio.getInstance();
        if (qsimApp == null) {
            throw new IllegalStateException("QSim application is not available");
        }
        // The chooser opens in resources/templates under the process's working directory.
        String fileDir = System.getProperty("user.dir");
        fileDir += "//resources//templates";

        JFileChooser fileChooser = new JFileChooser(fileDir);
        // Cancelling or a chooser error ends the action quietly.
        if (fileChooser.showOpenDialog(null ) != JFileChooser.APPROVE_OPTION) {
            return;
        }
        
        File inFile = fileChooser.getSelectedFile();
        if (inFile == null) 
            return;
      
        try {
            // loadTemplate receives the file as a URI string and returns every template read from
            // it.
            TemplateInfo[] templates = BlockMap.getInstance().loadTemplate(inFile.toURI().toString());

            // Templates are added in the order loadTemplate returns them; an exception partway
            // through leaves the earlier ones already listed.
            for (int i = 0; i < templates.length; i++) {
                qsimApp.getTemplatePalette().addTemplate(templates[i].getName());
            }
        } catch (Exception ex) {
            JOptionPane.showMessageDialog(null, ex.getMessage(),
                    "Open Template Error", JOptionPane.ERROR_MESSAGE);
        }
    }
}
