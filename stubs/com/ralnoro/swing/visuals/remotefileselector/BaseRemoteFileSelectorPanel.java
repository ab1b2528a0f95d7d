// Stand-in for the platform's first remote file selector (com.ralnoro.swing.visuals.remotefileselector):
// the panel of the files of a remote folder (a table view) over the file name panel. The selection
// is what the name field holds, under the folder shown, once the panel's owner says it is not
// cancelled.
package com.ralnoro.swing.visuals.remotefileselector;

import com.ralnoro.actionprovider.SwingActionProvider;
import com.ralnoro.swing.models.remotefileselector.RemoteFileServiceModelInterface;
import com.ralnoro.util.transforms.TransformInterface;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;

public class BaseRemoteFileSelectorPanel extends JPanel {
    private static final long serialVersionUID = 1L;

    public RemoteFileNamePanel filePanel;
    private RemoteFileTableComponent view;
    private RemoteFileServiceModelInterface model;
    private final SwingActionProvider actionProvider = new SwingActionProvider();
    private final Map<String, String> fileTypes = new LinkedHashMap<String, String>();
    private String path = "";
    private String supportType;
    private boolean directoriesOnly;
    private boolean cancelled = true;
    private int dialogType;

    public BaseRemoteFileSelectorPanel() {
        super(new BorderLayout());
    }

    /**
     * Shows the files of the model from the path: one column a name, read through its transform
     * and shown by its renderer.
     */
    public void initialize(String path, TransformInterface[] transforms, String[] names, Object[] renderers,
            RemoteFileServiceModelInterface model, String supportType, Map types, Object options) {
        this.path = path == null ? "" : path;
        this.model = model;
        this.supportType = supportType;
        fileTypes.clear();
        if (types != null) {
            for (Object k : types.keySet()) {
                fileTypes.put(String.valueOf(k), String.valueOf(types.get(k)));
            }
        }
        removeAll();
        view = new RemoteFileTableComponent(names, renderers);
        filePanel = new RemoteFileNamePanel();
        add(view, BorderLayout.CENTER);
        add(filePanel, BorderLayout.SOUTH);
    }

    public RemoteFileServiceModelInterface getModel() { return model; }

    public String getActionSupportType() { return supportType; }

    public SwingActionProvider getActionProvider() { return actionProvider; }

    public RemoteFileComponentInterface getViewComponent() { return view; }

    public void setShowDirectoriesOnly(boolean only) { directoriesOnly = only; }

    public boolean isShowDirectoriesOnly() { return directoriesOnly; }

    /** 0 open, 1 save, 2 OK. */
    public void setDialogType(int type) { dialogType = type; }

    public int getDialogType() { return dialogType; }

    public void setCancelled(boolean cancelled) { this.cancelled = cancelled; }

    public boolean isCancelled() { return cancelled; }

    /** The chosen path (none when cancelled or no name is given). */
    public List<String> getReturnedInformation(boolean copy) {
        List<String> l = new ArrayList<String>();
        if (!cancelled && filePanel != null && filePanel.getFileName().length() > 0) {
            String name = filePanel.getFileName();
            l.add(path.length() == 0 ? name : path + "/" + name);
        }
        return l;
    }
}
