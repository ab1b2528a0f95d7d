// Stand-in for the platform's remote file selector (com.ralnoro.swing.visuals.remotefileselector2):
// the panel's selection modes.
package com.ralnoro.swing.visuals.remotefileselector2;

import javax.swing.JFileChooser;
import javax.swing.JPanel;

public class BaseRemoteFileSelectorPanel extends JPanel
{
  private static final long serialVersionUID = 1L;

  public static final int FILES_ONLY = JFileChooser.FILES_ONLY;
  public static final int DIRECTORIES_ONLY = JFileChooser.DIRECTORIES_ONLY;
  public static final int FILES_AND_DIRECTORIES = JFileChooser.FILES_AND_DIRECTORIES;
}
