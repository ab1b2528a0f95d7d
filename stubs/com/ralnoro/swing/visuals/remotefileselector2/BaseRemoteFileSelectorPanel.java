// Stand-in for the platform's remote file selector (com.ralnoro.swing.visuals.remotefileselector2):
// the panel that lists the files of a remote place and keeps the user's selection. It starts with
// no selection, and the selection is cancelled until the panel's owner accepts one.
package com.ralnoro.swing.visuals.remotefileselector2;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.JPanel;

public class BaseRemoteFileSelectorPanel extends JPanel
{
  private static final long serialVersionUID = 1L;

  public static final int FILES_ONLY = JFileChooser.FILES_ONLY;
  public static final int DIRECTORIES_ONLY = JFileChooser.DIRECTORIES_ONLY;
  public static final int FILES_AND_DIRECTORIES = JFileChooser.FILES_AND_DIRECTORIES;

  private final Object model;
  private final List<String> selection = new ArrayList<String>();
  private boolean cancelled = true;
  private int selectionMode = FILES_ONLY;
  private boolean multiSelectionEnabled;
  private int initialFilterTypeIndex;
  private boolean fileNameFieldEnabled = true;
  private String initialView;

  protected BaseRemoteFileSelectorPanel(Object model)
  {
    this.model = model;
  }

  public Object getModel() { return model; }
  public void setSelectionMode(int mode) { this.selectionMode = mode; }
  public void setMultiSelectionEnabled(boolean enabled) { this.multiSelectionEnabled = enabled; }
  public void setInitialFilterTypeIndex(int index) { this.initialFilterTypeIndex = index; }
  public void setFileNameFieldEnabled(boolean enabled) { this.fileNameFieldEnabled = enabled; }
  public void setInitialView(String view) { this.initialView = view; }

  /** Accepts the paths as the user's selection. */
  public void accept(List<String> paths)
  {
    selection.clear();
    selection.addAll(paths);
    cancelled = false;
  }

  public boolean isCancelled()
  {
    return cancelled;
  }

  /** The selected paths (a copy when asked). */
  public List<String> getReturnedInformation(boolean copy)
  {
    return copy ? new ArrayList<String>(selection) : selection;
  }

    // ---- members used by the forecasting parts
}
