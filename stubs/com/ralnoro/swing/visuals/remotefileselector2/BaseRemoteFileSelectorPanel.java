// Stand-in for the platform's remote file selector (com.ralnoro.swing.visuals.remotefileselector2):
// the panel that lists the files of a remote place and keeps the user's selection. It starts with
// no selection, and the selection is cancelled until the panel's owner accepts one. A panel set up
// with initialize() shows the files of its remote model in its view panel, with the file name
// panel under them; its action provider holds the actions of the view's areas.
package com.ralnoro.swing.visuals.remotefileselector2;

import com.ralnoro.actionprovider.SwingActionProvider;
import com.ralnoro.swing.models.remotefileselector2.BaseRemoteFileModelInterface;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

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

  /** The file name panel (the owner may put its own in before initialize()). */
  public RemoteFileNamePanel filePanel;
  /** The panel of the list and details views of the files. */
  public RemoteFileComponentPanel viewPanel;
  private BaseRemoteFileModelInterface remoteModel;
  private String actionSupportType;
  private final Map<String, String> fileTypes = new LinkedHashMap<String, String>();
  private final SwingActionProvider actionProvider = new SwingActionProvider();
  private boolean showFileNamePanel = true;

  protected BaseRemoteFileSelectorPanel(Object model)
  {
    super(new BorderLayout());
    this.model = model;
  }

  public Object getModel() { return remoteModel != null ? remoteModel : model; }

  /**
   * Shows the files of the model, from the path, filtered by the file types (label to type).
   */
  public void initialize(String path, BaseRemoteFileModelInterface model, String supportType, Map types)
  {
    this.remoteModel = model;
    this.actionSupportType = supportType;
    fileTypes.clear();
    if (types != null) {
      for (Object k : types.keySet()) {
        fileTypes.put(String.valueOf(k), String.valueOf(types.get(k)));
      }
    }
    if (model != null && path != null) {
      model.setLocation(path);
    }
    removeAll();
    viewPanel = new RemoteFileComponentPanel(model);
    add(viewPanel, BorderLayout.CENTER);
    if (filePanel == null) {
      filePanel = new RemoteFileNamePanel(types, this);
    }
    filePanel.setVisible(showFileNamePanel);
    add(filePanel, BorderLayout.SOUTH);
    initializing = true;
    try {
      pathChanged(path, false);
    } finally {
      initializing = false;
    }
  }

  public Map<String, String> getFileTypes() { return new LinkedHashMap<String, String>(fileTypes); }

  public SwingActionProvider getActionProvider() { return actionProvider; }

  /** The support type that initialize() was given: the key of the panel's actions. */
  public String getActionSupportType() { return actionSupportType; }

  /** The view that shows the files now (null before initialize()). */
  public RemoteFileComponentInterface getViewComponent() { return viewPanel == null ? null : viewPanel.getViewComponent(); }

  public void setShowFileNamePanel(boolean show)
  {
    showFileNamePanel = show;
    if (filePanel != null) {
      filePanel.setVisible(show);
    }
  }

  public int getSelectionMode() { return selectionMode; }

  public boolean isMultiSelectionEnabled() { return multiSelectionEnabled; }

  /** Accepts what the view has selected, or else the name typed in the file name panel. */
  public void acceptSelection()
  {
    List<String> paths = new ArrayList<String>();
    if (viewPanel != null) {
      paths.addAll(viewPanel.getSelectedLocations());
    }
    if (paths.isEmpty() && filePanel != null && filePanel.getFileName().length() > 0) {
      String folder = remoteModel == null ? "" : remoteModel.getLocation();
      paths.add(folder.length() == 0 ? filePanel.getFileName() : folder + "/" + filePanel.getFileName());
    }
    accept(paths);
  }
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

  private boolean rootFolderSelectable = true;

  /** Selects these paths in the view when the panel shows (they become the selection on OK). */
  public void setFileSelections(String[] paths)
  {
    selection.clear();
    if (paths != null) {
      for (String p : paths) {
        selection.add(p);
      }
    }
  }

  public void setRootFolderSelectable(boolean selectable) { rootFolderSelectable = selectable; }

  public boolean isRootFolderSelectable() { return rootFolderSelectable; }

  public void setCancelled(boolean cancelled) { this.cancelled = cancelled; }

    // ---- members used by the model-management client's mining result import panel
  private boolean initializing;

  /** Told when the panel's path changes (initialize() tells the first path); subclasses follow it. */
  protected void pathChanged(String path, boolean fileSelected) { }

  /** Whether initialize() is setting the panel up. */
  protected boolean isInitializing() { return initializing; }
}
