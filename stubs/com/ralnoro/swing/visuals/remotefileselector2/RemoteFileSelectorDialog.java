// Stand-in for the platform's remote file selector (com.ralnoro.swing.visuals.remotefileselector2):
// the dialog around a selector panel, with OK (the panel accepts its selection) and Cancel, in the panel's file name
// panel where it shows one.
package com.ralnoro.swing.visuals.remotefileselector2;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.Frame;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

public class RemoteFileSelectorDialog extends JDialog
{
  private static final long serialVersionUID = 1L;

  private boolean allowNonExistentSelections;

  public RemoteFileSelectorDialog(Frame owner, String title, boolean modal, int selectionMode, BaseRemoteFileSelectorPanel panel)
  {
    super(owner, title, modal);
    layOut(panel);
  }

  public RemoteFileSelectorDialog(Dialog owner, String title, boolean modal, int selectionMode, BaseRemoteFileSelectorPanel panel)
  {
    super(owner, title, modal);
    layOut(panel);
  }

  public void setAllowNonExistentSelections(boolean allow)
  {
    this.allowNonExistentSelections = allow;
  }

    // ---- members used by the forecasting parts

  private void layOut(final BaseRemoteFileSelectorPanel panel)
  {
    this.panel = panel;
    getContentPane().add(panel, BorderLayout.CENTER);
    JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    JButton ok = new JButton("OK");
    JButton cancel = new JButton("Cancel");
    ok.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        onActionButton();
        dispose();
      }
    });
    cancel.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        dispose();
      }
    });
    if (panel.filePanel != null && panel.filePanel.isVisible()) {
      panel.filePanel.addActionButtons(ok, cancel);
    } else {
      buttons.add(ok);
      buttons.add(cancel);
      getContentPane().add(buttons, BorderLayout.SOUTH);
    }
    getRootPane().setDefaultButton(ok);
    pack();
  }

    // ---- members used by the model-management client's table chooser (SasFolderPanel calls onActionButton by reflection)

  /** The selector panel that the dialog shows. */
  private BaseRemoteFileSelectorPanel panel;

  /** What OK does: the panel accepts its selection. Whether something was chosen or typed. */
  private boolean onActionButton()
  {
    panel.acceptSelection();
    return !panel.getReturnedInformation(false).isEmpty();
  }
}
