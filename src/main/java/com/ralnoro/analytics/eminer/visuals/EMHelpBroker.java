/*
 * Extends the standard JavaHelp broker so its help window can be closed with the Escape key, and
 * can optionally end the application when it closes. getMainFrame builds the window presentation
 * first, then binds Escape on the window's root pane to dispose the window.
 */
package com.ralnoro.analytics.eminer.visuals;

import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.help.DefaultHelpBroker;
import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.KeyStroke;

/**
 * 
 * Can make the system exit on help window close.   
 * Closes the help window on escape.     
 * 
 */
public class EMHelpBroker extends DefaultHelpBroker {

   Window _tempOwner = null;
   boolean _focusTransferred = false;

   /**
    * Calls System.exit(0) on either the closing or the closed event, so closing help ends the
    * whole JVM.
    */
   public void addSystemExitHook() {

      Window window = getWindowPresentation().getHelpWindow();
      window.addWindowListener(new WindowAdapter() {

         public void windowClosed(WindowEvent we) {
            System.exit(0);
         }

         public void windowClosing(WindowEvent we) {
            System.exit(0);
         }
      });
   }

   public Frame getMainFrame() {
      // Initializes the presentation so that a help window exists to configure below.
      super.initPresentation();
      Window f = super.getWindowPresentation().getHelpWindow();
      // Close help window on escape
      if (f instanceof JFrame) {
         JFrame jf = (JFrame) f;
         // Binds Escape while any component inside the frame has focus, so the window disposes
         // itself without a button.
         jf
            .getRootPane()
            .getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT)
            .put(KeyStroke.getKeyStroke("ESCAPE"), "escape_key_handler");
         jf.getRootPane().getActionMap().put("escape_key_handler", new AbstractAction() {
            public void actionPerformed(ActionEvent ae) {
               jf.dispose();
            }
         });
      }
      // The cast assumes the help window is a Frame and throws ClassCastException otherwise.
      return (Frame) f;
   }

}
