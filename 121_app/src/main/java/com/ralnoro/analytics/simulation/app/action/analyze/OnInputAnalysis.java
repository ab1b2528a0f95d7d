/*
 * Sends an input-analysis request to an external JMP client when the action fires, doing that work
 * on a new thread so the Swing event thread is not held. The worker creates a client, submits one
 * request, disposes the client, then reports success or the exception message through a dialog
 * posted back to the event thread.
 */
package com.ralnoro.analytics.simulation.app.action.analyze;

import com.ralnoro.analytics.simulation.app.SimulationAppProperties;
import com.ralnoro.analytics.simulation.app.utility.GUIUtilities;
import com.ralnoro.analytics.simulation.integration.JMPSimClient;
import com.ralnoro.analytics.simulation.integration.SimQuery;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class OnInputAnalysis extends AbstractAction {
	
	public OnInputAnalysis () {
    	GUIUtilities.initAction(this, SimulationAppProperties.FIT_DISTRIBUTION_ACTION_LABEL);
	}
	
    public void actionPerformed(final ActionEvent e) {

    	Thread jmpThread = new Thread(
    			new Runnable() {					
					public void run() {
				         try {
				        	final JMPSimClient jmpClient = new JMPSimClient();
				        	try {
				        		// dispose runs in the finally block even when submit throws, and
				        		// the success message is shown only if submit returned normally;
				        		// otherwise the exception's message is shown instead.
				        		jmpClient.submit(SimQuery.createRequest("InputAnalysis"));
				        	} finally {
				        		jmpClient.dispose();
				        	}
				        	showMessage(SimulationAppProperties.REQUEST_SENT_TO_JMP_MESSAGE);
				         } catch (Exception ex) {
				        	showMessage(ex.getMessage());
				         }				     	   
				     }
				}
				);
    	jmpThread.start();
    }

    // The message dialog is shown on the event dispatch thread.
    private static void showMessage(final Object message) {
    	SwingUtilities.invokeLater(new Runnable() {
    		public void run() {
    			JOptionPane.showMessageDialog(null, message);
    		}
    	});
    }
}
