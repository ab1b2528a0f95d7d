/*
 * Adds analysis nodes under a data node of the project shown in the project view. On the UI thread
 * it picks the target data node from the view's selection, or from the first tree node. In the
 * background it gets that node's analysis factory and analysis types. A selection dialog then
 * picks analyses, the project populates them, and a second dialog edits them. Accepted nodes are
 * saved, then run now, queued for later, or only saved. The dialog and node-id fields are written
 * inside UI-thread runnables and read back on the calling thread after each runSyncSWT.
 */
package com.ralnoro.analytics.mfg.warranty.app.command;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.app.analysis.NewAnalysisDialog;
import com.ralnoro.analytics.mfg.warranty.app.analysis.SelectAnalysesDialog;
import com.ralnoro.analytics.mfg.warranty.app.project.ProjectView;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.AnalysisNodeFactory;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.PopulatedAnalysisNodeHolder;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.ProjectNodeDescriptor;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.ProjectNodeType;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.ProjectProxy;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * I am responsible for adding a new analysis node to the project.
 */
public class NewAnalysisNodeCommand extends ThreadedCommand {
    /**
     * Set on the UI thread at the last step; isNodeCreated reads it.
     */
    private NewAnalysisDialog      _newAnalDialog;
    private SelectAnalysesDialog   _selAnalDialog;
    /**
     * Id of the data node that the new analyses are created under; set in the first UI-thread
     * runnable.
     */
    private ID                     _dataNodeId;

    
    public NewAnalysisNodeCommand(){
    }


    /**
     * False until the second dialog has been created, and also when it is cancelled. It reports
     * only the dialog's OK result, not whether any node was saved.
     */
    public boolean isNodeCreated(){
        return (_newAnalDialog != null) ? _newAnalDialog.returnIsOK() : false;
    }
    
    
    @Override
    protected void execute() throws Exception {
        ProjectView view = (ProjectView) AppUtil.findView("WrtyAnl.ProjectView");
        if (view == null){
            throw new IllegalStateException("Project view not found.");
        }
        

        AppUtil.runSyncSWT(new Runnable() {
            @Override
            public void run() {
                ProjectNodeDescriptor selNode = view.getSelectedNode();
                if (selNode != null){
                    // A selected data node is used directly; for any other node type its parent id
                    // is used. For example, selecting an existing analysis node adds the new
                    // analyses beside it under the same parent.
                    if (ProjectNodeType.DATA_NODE.equals(selNode.getNodeType())){
                        _dataNodeId = selNode.getNodeId();
                    }
                    else{
                        _dataNodeId = selNode.getParentId();                        
                    }
                }
                else{
                    // With nothing selected, the first node's own id is used without checking its
                    // type.
                    ProjectNodeDescriptor firstNode = view.getFirstNode();
                    if (firstNode == null){
                        throw new IllegalStateException("Project tree contains no nodes.");
                    }
                    else{
                        _dataNodeId = firstNode.getNodeId();
                    }
                }
            }
        });
        
        
        ProjectProxy project = view.getProject();

        final AnalysisNodeFactory nodeFactory = project.getAnalysisNodeFactory(_dataNodeId);

        // The same type list feeds both the selection dialog and the new-analysis dialog.
        final List analysisTypes = nodeFactory.getAnalysisTypesForClickTo();
        
        AppUtil.runSyncSWT(new Runnable() {
            @Override
            public void run() {
                // select analyses
                _selAnalDialog = new SelectAnalysesDialog(AppUtil.getActiveShell(), nodeFactory, analysisTypes, new ArrayList());
                _selAnalDialog.open();
            }
        });

        // Cancelling the selection dialog ends the command with no project changes.
        if (_selAnalDialog.returnIsOK() == false){
            return;
        }
        else{
            List newNodes = _selAnalDialog.getSelectedValues();
            // OK with nothing selected also ends without populating anything.
            if (newNodes.isEmpty()){
                return;
            }
            // populate the analysis node(s)
            List populatedAnalNodeHolders = project.populateAnalysisNodes(newNodes);
            // set up the analysis node(s)
            List analNodeInfos = new ArrayList();
            // Pairs each populated node with its input fields in the order the project returned
            // them, for the second dialog.
            int len = populatedAnalNodeHolders.size();
            for (int i = 0; i < len; i++){
            	PopulatedAnalysisNodeHolder holder = (PopulatedAnalysisNodeHolder)populatedAnalNodeHolders.get(i);
            	NewAnalysisDialog.AnalysisNodeInfo nodeInfo = new NewAnalysisDialog.AnalysisNodeInfo(holder.getAnalysisNode(), holder.getInputFieldHolder());
            	analNodeInfos.add(nodeInfo);
            }

            AppUtil.runSyncSWT(new Runnable() {
                @Override
                public void run() {
                    // new analysis dialog
                    _newAnalDialog = new NewAnalysisDialog(AppUtil.getActiveShell(), project, nodeFactory, analysisTypes, analNodeInfos);
                    _newAnalDialog.open();
                }
            });
            
            // Only an OK here leads to saving; cancelling discards the populated nodes.
            if (_newAnalDialog.returnIsOK() == true){
                List analNodes = _newAnalDialog.getSelectedAnalysisNodes();
                if (analNodes.isEmpty()){
                    return;
                }
                // save the node, running it if selected
                Collection nodeIds = project.addAnalysisNodes(analNodes);

                // run the analyses flagged as run during new 
                boolean isSubmitNow = _newAnalDialog.isSubmitNow();
                boolean isSubmitLater = _newAnalDialog.isSubmitLater();
                // Submit-now wins if both flags are set; with neither set, the nodes are saved but
                // not run.
                if (isSubmitNow){
                    project.runAnalyses(nodeIds, null);
                }
                else if (isSubmitLater){
                    project.runAnalysesLater(nodeIds);
                }
                
                // The view is refreshed only after nodes were saved.
                view.refresh();
            }
        }
    }
}
