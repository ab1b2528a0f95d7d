/*
 * Dialogs get the shared application frame as their default owner and re-center over it after
 * every pack or setSize, so setAppFrame should run before they are built.
 */
package com.ralnoro.analytics.simulation.visual;

import java.awt.Frame;

import javax.swing.JDialog;
import javax.swing.JFrame;

/** Base class for all dialogs. Centralizes the handling of the application frame for positioning of the dialog. 
 */
public abstract class BaseDialog extends JDialog
{
  /**
   * Static, so one frame serves every dialog.
   */
  private static JFrame appFrame = null;
  
  public BaseDialog(String title, boolean modal) {
    super(appFrame, title, modal);
  }
  
  public BaseDialog(Frame frame, String title, boolean modal) {
    // A null frame falls back to the shared application frame.
    super((frame != null) ? frame: appFrame, title, modal);
  }

  @Override
  public void pack() {
    super.pack();
    // With no application frame set, Swing centers the dialog on the screen.
    setLocationRelativeTo(appFrame);
  }

  @Override
  public void setSize(int width, int height) {
    super.setSize(width, height);
    setLocationRelativeTo(appFrame);
  }

  public synchronized static void setAppFrame(JFrame applicationFrame) {
    BaseDialog.appFrame = applicationFrame;
  }
  
  public static JFrame getAppFrame() {
    return BaseDialog.appFrame;
  }
}
