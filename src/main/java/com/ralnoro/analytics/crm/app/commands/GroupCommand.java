package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.AppLog;
import com.ralnoro.analytics.crm.app.diagram.DiagramHelper;
import com.ralnoro.analytics.crm.app.diagram.DiagramNode;
import com.ralnoro.analytics.crm.app.diagram.DiagramNote;
import com.ralnoro.analytics.crm.app.diagram.DiagramPanel;
import com.ralnoro.analytics.crm.flow.client.NodeGroupDO;
import com.ralnoro.graphics.components.pfd.PFDCollapsableNodeGroup;
import com.ralnoro.graphics.components.pfd.PFDPrimitive;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Creates a node group from the selected diagram nodes and notes. Selected groups contribute their
 * members.
 */
public class GroupCommand extends ThreadedCommand {
    private NodeGroupDO _nodeGroup;
    private List _primitives = new ArrayList();
    
    protected void executeThreaded(Object args) throws Exception {
        DiagramPanel diagram = getDiagram(args);
        // Clears state from any earlier run so the command instance can be executed again.
        _nodeGroup = null;
        _primitives.clear();
        
        // add the selected items to a list
        List idList = new ArrayList();
        PFDPrimitive[] primitives = diagram.getPFDView().getSelectedPrimitives();
        for(int i=0; i < primitives.length; i++) {
            PFDPrimitive p = primitives[i];
            addPrimitiveToGroup(p,idList);
        }
        
        // With no nodes or notes selected, nothing is changed and _nodeGroup stays null, so
        // postExecute does nothing.
        if(!idList.isEmpty()) {
            // first remove the current node associations
            UngroupCommand cmd = new UngroupCommand();
            // Existing group associations must be removed before the new group is created over the
            // same ids.
            cmd.execute(null);

            // create the node group            
            _nodeGroup = diagram.getFlow().createNodeGroup(idList);
            AppLog.logDebug("node group created: " + _nodeGroup.getId());
        }
                
    }
    
    protected void postExecute(Object args) {  
        // change the primitive structure to support the group and associate
        // the diagram primitives with the model primitives
        if(_nodeGroup != null) {
            DiagramPanel diagram = getDiagram(args);       
            // Model events are turned off while the primitives are restructured and turned back on
            // afterwards.
            diagram.getModelAdapter().setEventsEnabled(false);
                        
            DiagramHelper.createGroup(diagram.getPFDView().getModel(), _nodeGroup, _primitives);
        
            diagram.getModelAdapter().setEventsEnabled(true);
            
            // finally, update the action statuses
            ActionStateCommand cmd = new ActionStateCommand();
            // Runs only when a group was created.
            cmd.execute(null);
        }
    }
    
    /**
     * Adds a node or note's id and primitive in the same step, so idList and _primitives stay in
     * matching order. Recurses into collapsable groups so nested members are flattened. Any other
     * primitive is ignored.
     */
    private void addPrimitiveToGroup(PFDPrimitive p, List idList) {
        // process the primitive if it is a node or note.
        if(p instanceof DiagramNote || p instanceof DiagramNode) {
            
            String id = DiagramHelper.getPrimitiveId(p);
            idList.add(id);
            _primitives.add(p);
        }
        // process all primitives if it is a collapsable node group.
        else if(p instanceof PFDCollapsableNodeGroup) {
            PFDCollapsableNodeGroup group = (PFDCollapsableNodeGroup) p;
            List children = group.getGroupPrimitives();
            if(children != null) {
                Iterator iter = children.iterator();
                while(iter.hasNext()) {
                    PFDPrimitive child = (PFDPrimitive) iter.next();
                    addPrimitiveToGroup(child, idList);
                }
            }
        }
    }
}
