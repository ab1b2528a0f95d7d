/*
 * Standalone entry point that opens the help through the shared broker held by HelpAction. main
 * builds a small modal dialog that Escape disposes and passes it as the source of a synthetic
 * action event to a javax.help CSH.DisplayHelpFromSource listener. It then adds the broker's exit
 * hook. Any failure is reported and ends the process with status 1.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.visuals.actions.HelpAction;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.help.CSH;
import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.KeyStroke;

/**
 * Launches SAS Enterprise Miner core help facility.
 */
public class HelpViewer {

    public HelpViewer() { 
    }

    public static void main(String[] args) {
        String helpSet = "EmDoc.hs";
        try {
            EMHelpBroker hb = HelpAction.hb;
            ActionListener listener = new CSH.DisplayHelpFromSource(hb);
            final JDialog dialog = new JDialog();
            dialog.setSize(1,1);
            dialog.setModal(true);
            dialog.getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke("ESCAPE"),"escape_key_handler");
            dialog.getRootPane().getActionMap().put("escape_key_handler",new AbstractAction() {
                public void actionPerformed(ActionEvent ae) {
                    dialog.dispose();
                }
            });
            ActionEvent ae = new ActionEvent(dialog, 0, " ");
            listener.actionPerformed(ae);
            hb.addSystemExitHook();
	    } catch (Throwable ee) {
		    ExceptionHandler.handle(ee);
            System.exit(1);
        }
    }
}
