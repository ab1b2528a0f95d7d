package com.ralnoro.analytics.mfg.warranty.app.command;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.app.ApplicationCacheFactory;
import com.ralnoro.analytics.mfg.warranty.app.commons.Message;
import com.ralnoro.analytics.mfg.warranty.app.project.ProjectView;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataFilterType;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.ProjectNodeDescriptor;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.ProjectNodeType;

import java.util.Iterator;
import java.util.List;

/**
 * Deletes the nodes selected in the project view, skipping with a message a lone remaining data
 * node that is not a subset node.
 */
public class DeleteProjectNodeCommand extends ThreadedCommand {

    // the nodes to delete
    private List _selNodes;
    // is this to show the confirmation message
   	private boolean _showConfirm = true;

   	private int _numDataNodes = 0;
   	// the top-level data nodes counted in _numDataNodes
   	private List _dataNodes;

   	/**
   	 * Set to false to delete without asking; the default is true.
   	 */
   	public void setShowConfirmMessageFlag(boolean showConfirm){
      	_showConfirm = showConfirm;
      }

    protected void execute() throws Exception {

        ProjectView view = (ProjectView) AppUtil.findView("WrtyAnl.ProjectView");
        if (view == null) {
            throw new IllegalStateException("Project view not found.");
        }

        if (_showConfirm == true){
        	if (! Message.showConfirmMessage(com.ralnoro.analytics.mfg.warranty.app.project.RB.getStringResource("ProjectView.deleteNodeConfirm.txt"))) {
        		return;
        	}
        }

        AppUtil.runSyncSWT(new Runnable() {
            public void run() {
                _selNodes = view.getSelectedNodes();
                // Selection and data-node count are read in the same SWT call, before any node is
                // deleted.
                _dataNodes = view.getDataNodes();
                _numDataNodes = _dataNodes.size();
            }
        });

        Iterator iter = _selNodes.iterator();
        while (iter.hasNext()) {
            ProjectNodeDescriptor node = (ProjectNodeDescriptor) iter.next();
            // this check is to avoid deleting the data node when it is the
            // lone remaining data node in the project and the data node isn't a subset node (because the subset node is just a
            // data selection off of a curve, so it is ok to delete)
           	if (_numDataNodes == 1 && node.getNodeType().equals(ProjectNodeType.DATA_NODE) 
					&& ! node.getDefinitionType().equals(DataFilterType.SUBSETTING)) {
				Message.showMessage(com.ralnoro.analytics.mfg.warranty.app.project.RB.getStringResource("ProjectView.deleteLastDataNodeMessage.txt"));
				continue;
			}
			// The node id is removed from the application cache as well as from the project.
			ID nodeId = node.getNodeId();
            ApplicationCacheFactory.getInstance().getCache().remove(nodeId);
			view.getProject().deleteNode(nodeId);
			if (_dataNodes.contains(node)) {
				_numDataNodes--;
			}
        }

        AppUtil.runSyncSWT(new Runnable() {
            public void run() {
                view.refresh();
            }
        });
    }
}
