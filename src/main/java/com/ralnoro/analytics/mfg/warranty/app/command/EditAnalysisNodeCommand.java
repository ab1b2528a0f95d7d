/*
 * Opens the edit dialog for the analysis node selected in the project view, then saves and
 * optionally runs the result. It reads the selection on the UI thread and walks the selection's
 * subtree breadth first. If that walk finds another analysis node, the user must confirm first.
 * Before the dialog opens, it deep-copies the analysis's input fields and prepares an option
 * holder kept in the application cache by analysis id. On OK it updates the node definition and
 * may submit the analysis now or later. On cancel it restores the copied fields on both the
 * analysis and the cached holder.
 */
package com.ralnoro.analytics.mfg.warranty.app.command;

import com.ralnoro.analytics.mfg.warranty.app.ApplicationCacheFactory;
import com.ralnoro.analytics.mfg.warranty.app.Const;
import com.ralnoro.analytics.mfg.warranty.app.analysis.EditAnalysisDialog;
import com.ralnoro.analytics.mfg.warranty.app.commons.ICache;
import com.ralnoro.analytics.mfg.warranty.app.commons.Message;
import com.ralnoro.analytics.mfg.warranty.app.project.ProjectView;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.Analysis;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.AnalysisManagerProxy;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.WarrantyAnalysisApplication;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputField;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputFieldHolder;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.AnalysisNode;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.ProjectNodeDescriptor;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.ProjectNodeType;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.ProjectProxy;
import com.ralnoro.analytics.mfg.warranty.coreapi.util.client.Tree;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Invoke the Edit Analysis Node dialog.
 *
 */
public class EditAnalysisNodeCommand extends ThreadedCommand 
{

    /**
     * Descriptor selected in the project view, written inside the UI runnable and read after
     * runSyncSWT returns.
     */
    private ProjectNodeDescriptor _selNode;
    /**
     * Dialog created on the UI thread; its result is read from this field after runSyncSWT
     * returns.
     */
    private EditAnalysisDialog _dialog;
    
    public EditAnalysisNodeCommand() 
    {
    }
    
    protected void execute() throws Exception
    {
        // do I have a valid selection?
        ProjectView view = (ProjectView) AppUtil.findView("WrtyAnl.ProjectView");
        if (view == null)
        {
            throw new IllegalStateException("Project view not found.");
        }
        
        // get the selected node
        AppUtil.runSyncSWT(new Runnable()
        {
            public void run()
            {
                _selNode = view.getSelectedNode();
            }
        });
        
        // Both a missing view and an empty selection raise IllegalStateException instead of
        // returning quietly.
        if (_selNode == null)
        {
            throw new IllegalStateException("No node selected.");
        }
        
        ProjectProxy project = view.getProject();
        /* 
        *    Check with user if they want those changes to apply to the selected 
        *    node's descendants. 
        *    
        *    Get a list of the descendants based upon the current selection and iterate
        *    through the list.  If any are Analysis nodes, then confirm their intent.       
        */
        
        Tree tree = project.getProjectTree(); 
        // The subtree rooted at the selection includes the selected node itself, which is why the
        // loop skips the node with the selection's id. Selecting an analysis node with no analysis
        // descendants therefore gives no prompt.
        Tree subTree = tree.subTree(_selNode);
       
        boolean hasChildAnalyses = false;
        List nodes = subTree.breadthFirstListing();
        Iterator i = nodes.iterator();
        while (i.hasNext())
        {
            ProjectNodeDescriptor node = (ProjectNodeDescriptor) i.next();
            if (node.getNodeType().equals(ProjectNodeType.ANALYSIS_NODE) && 
                !node.getNodeId().equals(_selNode.getNodeId()))
            {
                hasChildAnalyses = true;
                break; // found one. 
            }
        }
        
        // Without descendant analyses the edit goes ahead with no confirmation.
        boolean rc = true; // default is to execute the operation
        
        if (hasChildAnalyses)
        {
            // The edit confirmation text becomes the first button label; message is then reused
            // for the prompt text.
            String message = com.ralnoro.analytics.mfg.warranty.app.project.RB.getStringResource("ProjectView.confirmMessage.edit.txt");
            String[] buttonLabels = new String[] {message,Const.CANCEL_LABEL};
            message = com.ralnoro.analytics.mfg.warranty.app.project.RB.getStringResource("ProjectView.confirmMessage.prompt.txt");
            rc = Message.showConfirmMessage(message, buttonLabels, "editAnalyisNodeShowOnce");
        }
        
        if (rc)
        {
            // The cast requires the selected node to be an analysis node.
            AnalysisNode node = (AnalysisNode) view.getProject().getNode(_selNode.getNodeId());                            
            
            // get the defaults for this analysis type (from cache if we have it)
            ICache cache = ApplicationCacheFactory.getInstance().getCache();
            Analysis analysis = node.getAnalysis();            
            // Stays null when the node has no analysis; in that case no holder is prepared and a
            // cancel reverts nothing.
            List origInputFields = null;
            if (analysis != null)
            {
                // store
                origInputFields = InputField.deepCopy(analysis.getInputFields());

                AnalysisManagerProxy proxy = WarrantyAnalysisApplication.getInstance().getAnalysisManager();                
                // Holders are cached by analysis id, so editing the same analysis again reuses the
                // holder instead of asking the project.
                InputFieldHolder holder = (InputFieldHolder) cache.get(analysis.getAnalysisId());
                if (holder == null)
                {
                    holder = project.getAnalysisOptions(node);
                    cache.put(analysis.getAnalysisId(), holder);
                }
                
                // always initialize the values for the holder.  Overwrite default values
                // with those for the actual analysis.
                holder.setMembers(analysis.getInputFields());

                // make sure the holder is initialized
                if (!holder.isInitialized())
                {
                    // Only a holder that reports itself uninitialized costs this call; an already
                    // initialized cached holder skips it.
                    proxy.initializeInputFieldHolder(holder, analysis);
                }
            }
            
            AppUtil.runSyncSWT(new Runnable()
            {
                public void run()
                {
                    _dialog = new EditAnalysisDialog(AppUtil.getActiveShell(), node);
                    _dialog.open();                    
                }
            });
            
            // On OK the edited node definition is saved. Submit now calls runAnalyses and submit
            // later calls runAnalysesLater, each with a one-element list holding this node's id.
            // With neither chosen, the node is only saved.
            if (_dialog.returnIsOK())
            {
                project.updateAnalysisNodeDefinition(_dialog.getAnalysisNode());
                
                if (_dialog.isSubmitNow())
                {
                    ArrayList analNodeIds = new ArrayList(1);
                    analNodeIds.add(node.getNodeId());
                    project.runAnalyses(analNodeIds, null);
                }
                else if (_dialog.isSubmitLater())
                {
                    ArrayList analNodeIds = new ArrayList(1);
                    analNodeIds.add(node.getNodeId());
                    project.runAnalysesLater(analNodeIds);
                }
            }
            else 
            {
                // otherwise revert dialog input fields back to their original values
                if (analysis != null)
                {
                    // set to the orignal values that are stored in this datastructure
                    analysis.setInputFields(origInputFields);   

                    // reset the values to originals
                    InputFieldHolder holder = (InputFieldHolder) cache.get(analysis.getAnalysisId());
                    // The cached holder is reset to the copy taken before the dialog opened, so a
                    // cancelled edit does not leave the cache holding changed values. With no
                    // cached holder there is nothing to reset.
                    if (holder != null)
                    {
                        holder.setMembers(origInputFields);
                    }
                }
            }
        }
    }
}
