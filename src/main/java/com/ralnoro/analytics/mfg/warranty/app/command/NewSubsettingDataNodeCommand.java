/*
 * Creates a subsetting data node under the analysis node selected in the project tree, using the
 * drill type and indices from the provider given at construction; the selection is read in a
 * Runnable passed to AppUtil.runSyncSWT and handed out through a field.
 */
package com.ralnoro.analytics.mfg.warranty.app.command;

import com.ralnoro.analytics.mfg.warranty.app.analysis.IDrillToAnalysisProvider;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.ProjectNodeDescriptor;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.ProjectNodeType;

public class NewSubsettingDataNodeCommand extends BaseNewDataNodeCommand {
    
    private IDrillToAnalysisProvider _provider;
    /**
     * Set inside the Runnable in createDataNode; it is a field because an anonymous class cannot
     * assign a local variable of the enclosing method.
     */
    private ID _analNodeId;

    public NewSubsettingDataNodeCommand(IDrillToAnalysisProvider drillToProvider) {
        super();
        _provider = drillToProvider;
    }

    /**
     * @see com.ralnoro.analytics.mfg.warranty.app.command.BaseNewDataNodeCommand#createDataNode()
     */
    protected ID createDataNode() throws Exception {
        AppUtil.runSyncSWT(new Runnable(){
            public void run() {
                ProjectNodeDescriptor selNode = getProjectView().getSelectedNode();
                // Only an analysis node is accepted; any other selected node type throws rather
                // than storing an id.
                if(ProjectNodeType.ANALYSIS_NODE.equals(selNode.getNodeType())){
                    _analNodeId = selNode.getNodeId();
                }
                else{
                    throw new IllegalStateException("Project tree selection is not an Analysis Node.");
                }
            }
        });

        // Uses _analNodeId after runSyncSWT returns, relying on the Runnable having set it.
        ID dataNodeId = getProjectView().getProject().createSubsettingDataNode(_analNodeId, 
        														_provider.getDrillType(), 
        														_provider.getDrillIndices());
        return dataNodeId;
    }

}
