/*
 * When fired, this "Fit Distribution" action (mnemonic D) starts a background thread that submits
 * an "InputAnalysis" request through a new JMPSimClient, disposes the client, and then shows
 * either a confirmation or the exception's message in a dialog.
 */
package com.ralnoro.analytics.simulation.app.action.analyze;

import com.ralnoro.analytics.simulation.integration.JMPSimClient;
import com.ralnoro.analytics.simulation.integration.SimQuery;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JOptionPane;

public class OnInputAnalysis extends AbstractAction
{
	public OnInputAnalysis()
	{
		super();
		putValue(Action.NAME, "Fit Distribution");
		putValue(Action.MNEMONIC_KEY, new Integer(KeyEvent.VK_D));
	}

	public void actionPerformed(ActionEvent e)
	{
		// The submit runs on its own thread so the thread that fired the action does not wait on
		// it.
		Thread jmpThread = new Thread(new Runnable() {
			public void run()
			{
				try {
					final JMPSimClient jmpClient = new JMPSimClient();
					try {
						jmpClient.submit(SimQuery.createRequest("InputAnalysis"));
					}
					finally {
						// Dispose runs even when submit throws, and the exception still reaches
						// the catch below.
						jmpClient.dispose();
					}
					JOptionPane.showMessageDialog(null, "Request sent to JMP Simulation Server");
				}
				catch(Exception ex) {
					JOptionPane.showMessageDialog(null, ex.getMessage());
				}
			}
		});
		jmpThread.start();
	}
}
