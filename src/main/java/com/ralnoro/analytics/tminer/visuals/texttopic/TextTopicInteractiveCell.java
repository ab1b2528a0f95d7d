package com.ralnoro.analytics.tminer.visuals.texttopic;

import com.ralnoro.analytics.eminer.MiningWorkspace;
import com.ralnoro.analytics.eminer.visuals.DialogCell;
import com.ralnoro.analytics.eminer.visuals.ExceptionHandler;
import com.ralnoro.analytics.eminer.visuals.Main;
import com.ralnoro.analytics.eminer.visuals.ProcessRunner;
import com.ralnoro.analytics.eminer.visuals.actions.NodeAction;

import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Map;

  /** Text Topic interactive cell class */
  public class TextTopicInteractiveCell extends DialogCell implements WindowListener {

    /**
     * Assigned inside the process and cleared when the frame closes; null while no frame is open.
     */
    TextTopicInteractiveFrame textTopicFrame;

    /**
     * This process opens the Interactive TextTopic Simulation View Frame
     */
    public void showDialog() {
      try {
        // The frame is built inside this process and shown only after ProcessRunner reports
        // success.
        com.ralnoro.analytics.eminer.visuals.Process process = new com.ralnoro.analytics.eminer.visuals.Process() {
          public void run() throws Throwable {
            MiningWorkspace workspace = NodeAction.getWorkspace();
            Map properties = workspace.getNodeProperties(NodeAction.node);
            // A missing LastRunStatus property throws NullPointerException inside run().
            String lastrun = properties.get("LastRunStatus").toString();

            if (!lastrun.equalsIgnoreCase("COMPLETE")) {
              // Interactive visual not allowed unless it has been run
              String msg = RB.getString("exceptions.gui.property.needsrun.txt");
              throw new Exception(msg);
            }
            // The main window is disabled before the frame exists; every failure and close path
            // below re-enables it.
            Main.window.setEnabled(false);
            textTopicFrame = new TextTopicInteractiveFrame();
            // Registering this cell lets the closing and closed events re-enable the main window.
            textTopicFrame.addWindowListener(TextTopicInteractiveCell.this);
            textTopicFrame.setLocation(100, 100);
            textTopicFrame.setSize(800, 600);
          }
        };
        boolean success = ProcessRunner.run(process,
            RB.getString("message.texttopic.openinginteractivetopicview.txt"), Main.window);

        if (!success) {
          Main.window.setEnabled(true);
          return;
        }

        // Shown here, outside the process, once success is confirmed.
        textTopicFrame.setVisible(true);

      } catch (Throwable e) {
        Main.window.setEnabled(true);
        ExceptionHandler.handle(e);
      }
    }

    /**
     * Method implemented for WindowListener interface
     * 
     * @param windowEvent window event
     */
    public void windowActivated(java.awt.event.WindowEvent windowEvent) {
    };

    /**
     * Method implemented for WindowListener interface
     * 
     * @param windowEvent window event
     */
    public void windowClosing(java.awt.event.WindowEvent windowEvent) {
      // Closing and closed both re-enable the main window, so either event alone restores it;
      // repeating setEnabled(true) changes nothing.
      if (textTopicFrame != null) {
        textTopicFrame = null;
      }
      Main.window.setEnabled(true);
    };

    /**
     * Method implemented for WindowListener interface
     * 
     * @param windowEvent window event
     */
    public void windowClosed(java.awt.event.WindowEvent windowEvent) {
      if (textTopicFrame != null) {
        textTopicFrame = null;
      }
      Main.window.setEnabled(true);
    };

    /**
     * Method implemented for WindowListener interface
     * 
     * @param windowEvent window event
     */
    public void windowDeactivated(java.awt.event.WindowEvent windowEvent) {
    };

    /**
     * Method implemented for WindowListener interface
     * 
     * @param windowEvent window event
     */
    public void windowDeiconified(java.awt.event.WindowEvent windowEvent) {
    };

    /**
     * Method implemented for WindowListener interface
     * 
     * @param windowEvent window event
     */
    public void windowIconified(java.awt.event.WindowEvent windowEvent) {
    };

    /**
     * Method implemented for WindowListener interface
     * 
     * @param windowEvent window event
     */
    public void windowOpened(java.awt.event.WindowEvent windowEvent) {
    };
  }
