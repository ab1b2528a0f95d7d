/*
 * Clears a forecasting project's user edits when the action fires: it deletes the held project's
 * overrides, then its notes, then its scenario analyses. If any step throws a
 * ForecastingProjectException, it turns off the busy indicator and shows the message in an error
 * dialog.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.preview.actions;

import com.ralnoro.analytics.forecasting.project.ForecastingProjectException;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.BusyStateIndicator;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JOptionPane;

/**
 * Delete all of a project's overrides, notes and scenario analyses.
 */
public class RebuildProjectAction extends AbstractAction {
    /**
     * Set only by the holder constructor; while it is null, actionPerformed does nothing.
     */
    private ForecastingProjectHolder projectHolder;
    
    /**
     * @param newProjectHolder holder of the project to clean up
     */
    public RebuildProjectAction(ForecastingProjectHolder newProjectHolder) {
        this.projectHolder = newProjectHolder;
    }

    /**
     * The holder stays null here, so firing an action built this way has no effect.
     */
    public RebuildProjectAction(String name) {
        super(name);
    }

    public RebuildProjectAction(String name, Icon icon) {
        super(name, icon);
    }

    /* (non-Javadoc)
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        if (this.projectHolder != null) {
            try {
                if(this.projectHolder != null)
                {
                   // If one deletion throws, the deletions after it in this sequence are skipped.
                   this.projectHolder.deleteAllOverrides();
                   this.projectHolder.deleteAllNotes();
                   this.projectHolder.deleteAllScenarioAnalyses();
                }
            } catch (ForecastingProjectException ex) {
                // Make sure the busy indicator does not stay on after a failure
                BusyStateIndicator.setBusy(false);
                // With a null parent, the dialog is not tied to any particular window.
                JOptionPane.showMessageDialog(null, ex.getMessage(), "Rebuild Project",
                        JOptionPane.ERROR_MESSAGE);
            }
        }
    }
}
