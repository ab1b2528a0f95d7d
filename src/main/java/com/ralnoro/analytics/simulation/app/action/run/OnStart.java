/*
 * Starts a simulation run for the selected project once its preconditions hold. The activated
 * experiment must exist and have at least one point selected in its design matrix. Unless the
 * project allows overwriting results, the user must also answer Yes to an overwrite warning. The
 * "performed" value is set false on entry and true only after startRun(false) is called, so it
 * reports whether this invocation launched a run.
 */
package com.ralnoro.analytics.simulation.app.action.run;

import com.ralnoro.analytics.simulation.app.Project;
import com.ralnoro.analytics.simulation.app.ProjectManager;
import com.ralnoro.analytics.simulation.app.SimulationAppProperties;
import com.ralnoro.analytics.simulation.app.SimulationStudio;
import com.ralnoro.analytics.simulation.app.utility.GUIUtilities;
import com.ralnoro.analytics.simulation.app.visual.SimAction;
import com.ralnoro.analytics.simulation.visual.BaseDialog;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

public class OnStart
  extends SimAction
{
  private static final String START_ACTION_ERROR_MISSING_POINT
    = GUIUtilities.getResourceString("Start.action.errror.missing.point.txt");

  private static final String OVERWRITE_WARNING_TITLE
    = GUIUtilities.getResourceString("Overwrite.warning.window.title");

  private static final String OVERWRITE_WARNING_MSG
    = GUIUtilities.getResourceString("Overwrite.warning.window.txt");

  @Override
  public void actionPerformed(final ActionEvent event)
  {
    // Assume failure
    putValue("performed", Boolean.FALSE);

    final SimulationStudio qsimApp = SimulationStudio.getInstance();
    final ProjectManager pm = qsimApp.getProjectManager();
    final Project proj = pm.getSelectedProject();
    // With no selected project the action does nothing and "performed" stays false.
    if(proj != null) {
      // The null check short-circuits before the design matrix is read; a missing experiment and
      // an empty point selection both show the same missing-point error.
      if(pm.getSelectedProject().getActivatedExperiment() == null || 
         pm.getSelectedProject().getActivatedExperiment().getDesignMatrix().getPointSelectionModel().isSelectionEmpty()) {
        JOptionPane.showMessageDialog(BaseDialog.getAppFrame(), 
                                      START_ACTION_ERROR_MISSING_POINT,
                                      SimulationAppProperties.ERROR_WINDOW_TITLE, 
                                      JOptionPane.ERROR_MESSAGE);
        return;
      }

      // Ask before overwriting existing experiment results
      if(!proj.isOverwriteResultsAllowed()) {
        int userChoice = JOptionPane.showConfirmDialog(BaseDialog.getAppFrame(), 
                                                       OVERWRITE_WARNING_MSG, 
                                                       OVERWRITE_WARNING_TITLE, 
                                                       JOptionPane.YES_NO_OPTION,
                                                       JOptionPane.WARNING_MESSAGE);
        // Only an explicit Yes proceeds. Closing the dialog returns CLOSED_OPTION, which also
        // cancels.
        if(userChoice != JOptionPane.YES_OPTION) {
          return;
        }
      }

      // Start run
      qsimApp.getProjectManager().startRun(false);

      // Signal action performed
      putValue("performed", Boolean.TRUE);
    }
  }

}
