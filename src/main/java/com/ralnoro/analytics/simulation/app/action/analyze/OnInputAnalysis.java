/*
 * Each call starts a new thread that creates a JMPSimClient, submits one request built by
 * SimQuery, and disposes the client whether or not the submit succeeds. The outcome, either a sent
 * notice or the exception's message, goes back to the event thread through showMessage.
 */
package com.ralnoro.analytics.simulation.app.action.analyze;

import com.ralnoro.analytics.simulation.app.SimulationAppProperties;
import com.ralnoro.analytics.simulation.app.utility.GUIUtilities;
import com.ralnoro.analytics.simulation.integration.JMPSimClient;
import com.ralnoro.analytics.simulation.integration.SimQuery;
import com.ralnoro.analytics.simulation.visual.BaseDialog;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Sends an input analysis request to JMP on a background thread.
 */
public class OnInputAnalysis extends AbstractAction {

    /**
     * The action is set up from the fit-distribution label through GUIUtilities.initAction.
     */
    public OnInputAnalysis() {
        GUIUtilities.initAction(this, SimulationAppProperties.FIT_DISTRIBUTION_ACTION_LABEL);
    }

    @Override
    public void actionPerformed(ActionEvent e) {

        // The submit runs off the event thread, so a slow reply does not block the user interface
        // while the action waits.
        final Thread jmpThread = new Thread(new Runnable() {
            @Override
            public void run() {

                try {

                    JMPSimClient jmpClient = new JMPSimClient();
                    try {
                        jmpClient.submit(SimQuery.createRequest("InputAnalysis")); //$NON-NLS-1$
                    } finally {
                        // dispose runs before either message is queued, so the client is released
                        // even when submit throws.
                        jmpClient.dispose();
                    }
                    showMessage(SimulationAppProperties.REQUEST_SENT_TO_JMP_MESSAGE);
                } catch (Exception ex) {
                    showMessage(ex.getMessage());
                }
            }
        });
        jmpThread.start();
    }

    // The message dialog is shown on the event dispatch thread.
    private static void showMessage(final Object message) {
        // invokeLater only queues the dialog, so the worker thread ends at once instead of waiting
        // for the user to close it.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                JOptionPane.showMessageDialog(BaseDialog.getAppFrame(), message);
            }
        });
    }
}
