/*
 * Saves the selected project to the folder it already has, going through OnSaveProjectAs with that
 * folder so no chooser appears unless the project has no stored path.
 */
package com.ralnoro.analytics.simulation.app.action.file;

import com.ralnoro.analytics.simulation.app.Project;
import com.ralnoro.analytics.simulation.app.SimulationStudio;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.io.File;

public class OnSaveProject extends OnSaveProjectAs {

    public OnSaveProject() {
    }

    public void actionPerformed(ActionEvent e) {
        doSave((Component)e.getSource());
    }

    public boolean doSave(Component parent) {
        SimulationStudio qsimApp = SimulationStudio.getInstance();
        if (qsimApp == null) {
            throw new IllegalStateException(
                "QSim application is not available");
        }

        Project proj = qsimApp.getProjectManager().getSelectedProject();
        if (proj == null) {
            return false;
        }

        File projFolder = proj.getFilePath();
        
        // When the project was renamed, the target becomes a sibling folder named after it; e.g.
        // path /work/alpha with name beta saves to /work/beta. A null path is passed through and
        // makes the superclass prompt.
        if (projFolder != null) {
        	String folderName = projFolder.getName();
        	if (projFolder != null && !proj.getName().equals(folderName)) {
        		// change project folder name
        		projFolder = new File(proj.getFilePath().getParent(), proj.getName());
        	}
        }
        
        return doSave(projFolder, parent);
     }
}
