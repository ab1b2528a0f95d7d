// Stand-in for the platform's action provider (com.ralnoro.actionprovider.util.remotefile2): reads
// the remote file model and the file of an action's view from its filter (attributes "model" and
// "index").
package com.ralnoro.actionprovider.util.remotefile2;

import com.ralnoro.actionprovider.ActionSupportFilter;
import com.ralnoro.swing.models.remotefileselector2.BaseRemoteFileModelInterface;
import com.ralnoro.swing.models.remotefileselector2.RemoteFileMetadataInterface;

public class RemoteFileActionUtil {
    public BaseRemoteFileModelInterface getRemoteFileServerModel(ActionSupportFilter filter) {
        Object model = filter == null ? null : filter.getAttribute("model");
        return model instanceof BaseRemoteFileModelInterface ? (BaseRemoteFileModelInterface) model : null;
    }

    /** The file the view's selection points at (null without one). */
    public RemoteFileMetadataInterface getNode(ActionSupportFilter filter) {
        BaseRemoteFileModelInterface model = getRemoteFileServerModel(filter);
        Object index = filter == null ? null : filter.getAttribute("index");
        if (model == null || !(index instanceof Integer)) {
            return null;
        }
        int i = ((Integer) index).intValue();
        return i >= 0 && i < model.getNodeCount() ? model.getNodeAt(i) : null;
    }

    /** Whether the selected file is a folder (null without a selection). */
    public Boolean isFolder(ActionSupportFilter filter) {
        RemoteFileMetadataInterface node = getNode(filter);
        return node == null ? null : Boolean.valueOf(node.isFolder());
    }
}
