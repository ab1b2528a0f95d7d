package com.ralnoro.analytics.simulation.app.action.file;

import com.ralnoro.analytics.simulation.app.Project;
import com.ralnoro.analytics.simulation.app.SimulationStudio;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.io.File;

/**
 * Saves without asking when the project already has a path. Only a project with no path reaches
 * the chooser in the parent class.
 */
public class OnSaveProject extends OnSaveProjectAs {

    @Override
    public void actionPerformed(ActionEvent e) {
        doSave((Component) e.getSource());
    }

    public boolean doSave(Component parent) {

        SimulationStudio simStudio = SimulationStudio.getInstance();
        if (simStudio == null) {
            throw new IllegalStateException("SimStudio application is not available"); //$NON-NLS-1$
        }

        // get the selected project
        Project proj = simStudio.getProjectManager().getSelectedProject();
        if (proj == null) {
            return false;
        }

        // the file to save to 
        File filePath = proj.getFilePath();
        // The folder name is null when the project has never been saved.
        String folderName = (filePath == null) ? null : filePath.getName();

        // compare the project name with the directory name.
        // If they differ use the project name
        if (filePath != null && !proj.getName().equals(folderName)) {
            // For example, path /w/old with project name new saves to /w/new.
            filePath = new File(proj.getFilePath().getParent(), proj.getName());
        }

        // no need to ask for the file name if the project has a path
        return doSave(filePath, parent);
    }
}
