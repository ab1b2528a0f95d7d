// Stand-in for the platform's remote file selector (com.ralnoro.swing.visuals.remotefileselector2):
// the dialog around a selector panel.
package com.ralnoro.swing.visuals.remotefileselector2;

import java.awt.Dialog;
import java.awt.Frame;

import javax.swing.JDialog;

public class RemoteFileSelectorDialog extends JDialog
{
  private static final long serialVersionUID = 1L;

  private boolean allowNonExistentSelections;

  public RemoteFileSelectorDialog(Frame owner, String title, boolean modal, int selectionMode, BaseRemoteFileSelectorPanel panel)
  {
    super(owner, title, modal);
    getContentPane().add(panel);
    pack();
  }

  public RemoteFileSelectorDialog(Dialog owner, String title, boolean modal, int selectionMode, BaseRemoteFileSelectorPanel panel)
  {
    super(owner, title, modal);
    getContentPane().add(panel);
    pack();
  }

  public void setAllowNonExistentSelections(boolean allow)
  {
    this.allowNonExistentSelections = allow;
  }

    // ---- members used by the forecasting parts
}
