/*
 * Creates a simple data node in the project shown in the project view, adds it to the view's tree
 * and selects it. The node is created on the background thread, and the tree update runs on the UI
 * thread. A missing view or a null node ends the command with an exception before the tree is
 * touched.
 */
package com.ralnoro.analytics.mfg.warranty.app.command;

import com.ralnoro.analytics.mfg.warranty.app.project.ProjectView;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.ProjectNodeDescriptor;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.ProjectProxy;
import com.ralnoro.analytics.mfg.warranty.coreapi.util.client.Tree;

public class NewDataNodeCommand extends ThreadedCommand {

    
    public NewDataNodeCommand() {
        
    }

    @Override
    protected void execute() throws Exception {
        
        final ProjectView view = (ProjectView) AppUtil.findView("WrtyAnl.ProjectView");
        if (view == null){
            throw new IllegalStateException("Project view not found.");
        }
        
        ProjectProxy project = view.getProject();
        final ProjectNodeDescriptor pnd = project.createSimpleDataNode();
        if (pnd == null){
            throw new IllegalStateException("Null or invalid data node created.");
        }

        AppUtil.runSyncSWT(new Runnable() {
            @Override
            public void run() {
                // The tree is read, extended and set back on the view before selection, so the new
                // node is in the view's tree when setSelectedNode runs.
                Tree projectTree = view.getProjectTree();
                projectTree.add(pnd);
                view.setProjectTree(projectTree);
                view.setSelectedNode(pnd);
            }
        });
    }

}
