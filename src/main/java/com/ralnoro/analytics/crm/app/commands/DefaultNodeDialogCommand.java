/*
 * Opens the editing dialog that fits a diagram node's type and, if the user confirms, writes the
 * edited data back to the flow and puts the stored node back into the diagram node.
 * executeThreaded reads the node's data from the flow and builds the dialog through
 * createNodeDialog. It then waits while the dialog is packed, placed and shown on the Swing event
 * thread through invokeAndWait. The dialog and the re-read node are kept in fields so that
 * postExecute can swap in the new model node and cleanup can dispose of the dialog.
 * createNodeDialog is protected, so a subclass can supply other dialogs.
 */
package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.AppLog;
import com.ralnoro.analytics.crm.app.diagram.CellNodeDialog;
import com.ralnoro.analytics.crm.app.diagram.ClusterNodeDialog;
import com.ralnoro.analytics.crm.app.diagram.CodeNodeDialog;
import com.ralnoro.analytics.crm.app.diagram.DiagramNode;
import com.ralnoro.analytics.crm.app.diagram.ExportNodeDialog;
import com.ralnoro.analytics.crm.app.diagram.LimitNodeDialog;
import com.ralnoro.analytics.crm.app.diagram.LinkNodeDialog;
import com.ralnoro.analytics.crm.app.diagram.LogicNodeDialog;
import com.ralnoro.analytics.crm.app.diagram.MapNodeDialog;
import com.ralnoro.analytics.crm.app.diagram.NodeDialog;
import com.ralnoro.analytics.crm.app.diagram.PrioritizeNodeDialog;
import com.ralnoro.analytics.crm.app.diagram.ReportLinkNodeDialog;
import com.ralnoro.analytics.crm.app.diagram.ReportNodeDialog;
import com.ralnoro.analytics.crm.app.diagram.ResponseNodeDialog;
import com.ralnoro.analytics.crm.app.diagram.SplitNodeDialog;
import com.ralnoro.analytics.crm.app.diagram.inbound.StartNodeDialog;
import com.ralnoro.analytics.crm.app.diagram.inbound.UpdateCHandRHNodeDialog;
import com.ralnoro.analytics.crm.app.export.ExportDataModel;
import com.ralnoro.analytics.crm.cm.client.CampaignDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.cm.client.FieldInfoGroupFactory;
import com.ralnoro.analytics.crm.cm.client.FieldInfoTagInterface;
import com.ralnoro.analytics.crm.cm.client.InboundAssetsFactory;
import com.ralnoro.analytics.crm.cm.client.InboundAssetsInterface;
import com.ralnoro.analytics.crm.custdata.client.DataPatternManagerFactory;
import com.ralnoro.analytics.crm.custdata.client.DataPatternManagerInterface;
import com.ralnoro.analytics.crm.custdata.client.SubjectMetaData;
import com.ralnoro.analytics.crm.flow.client.FlowInterface;
import com.ralnoro.analytics.crm.flow.client.NodeDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.DataPatternContextDO;

import java.awt.Frame;
import java.util.List;

import javax.swing.SwingUtilities;

public class DefaultNodeDialogCommand extends ThreadedCommand {

    /**
     * Assigned in executeThreaded only after createNodeDialog returns; it is still null if an
     * exception comes before that, which is why cleanup checks it before calling dispose.
     */
    private NodeDialog _nodeDialog;
    /**
     * Set only on the OK path; it stays null on cancel, and postExecute then leaves the diagram
     * node as it was.
     */
    private NodeDO _updatedNodeDO = null;
    
    @Override
    protected void executeThreaded(Object args) throws Exception
    {
        // args must be the DiagramNode being edited; its model node id keys both the data lookup
        // here and the re-read after the update.
        DiagramNode diagramNode = (DiagramNode) args;
        final NodeDO modelNode = diagramNode.getModelNode();
        final FlowInterface flow = diagramNode.getFlow();
        NodeDataDO nodeData = flow.getNodeData(modelNode.getId());
        // getFrame() is both the dialog's owner and the component the dialog is centered on in the
        // Runnable below.
        _nodeDialog = createNodeDialog(modelNode, flow, nodeData, getFrame());

        Runnable r = new Runnable()
        {
            public void run() {
                _nodeDialog.pack();
                _nodeDialog.setLocationRelativeTo(getFrame());
                _nodeDialog.setVisible(true);
            }
        };
        // invokeAndWait keeps this thread waiting until run returns, so okClicked is read only
        // after setVisible(true) has returned on the event thread.
        SwingUtilities.invokeAndWait(r);
        
        if (_nodeDialog.okClicked()) {
            flow.updateNode(_nodeDialog.getUpdatedNodeData());
            AppLog.logDebug("Node {0} updated.", modelNode.getId());
            // Re-reads the node after the update so the diagram gets the flow's stored version,
            // not the dialog's working data.
            _updatedNodeDO = flow.getNode(modelNode.getId());
        }
    }

    @Override
    protected void postExecute(Object args) throws Exception
    {
        if (_updatedNodeDO != null) {
            DiagramNode diagramNode = (DiagramNode) args;
            // Replaces the diagram node's model with the node re-read after the update.
            diagramNode.setModelNode(_updatedNodeDO);
        }        
    }

    @Override
    protected void cleanup(Object args)
    {
        if (_nodeDialog != null) {
            _nodeDialog.dispose();        
        }
    }
    
    /**
     * Chooses the dialog from node.getNodeType(), and some types share one: 4 to 6 use
     * LogicNodeDialog, which also gets the type; 7 and 54 use SplitNodeDialog; 10 and 56 use
     * CellNodeDialog; 60 and 61 use UpdateCHandRHNodeDialog. Any other type throws. The data
     * pattern manager is fetched for every type, but only the cluster and map cases use it.
     */
    protected NodeDialog createNodeDialog(NodeDO node, FlowInterface flow, NodeDataDO nodeData, Frame owner) throws Exception
    {
        NodeDialog rval;
        SubjectMetaData subjectMetaData;
        DataPatternManagerInterface dpMgr = DataPatternManagerFactory.getInstance().getBusinessInterfaceImpl(getMAUser());
        List clusterVarList;
        int nodeType = node.getNodeType();
        switch (nodeType) 
        {
        // "CLUSTER"
        case 2:
            clusterVarList = null;
            // If the subject ID equals the marker "sAsSubjectNotDefined", no metadata is fetched
            // and ClusterNodeDialog gets a null variable list.
            if (!"sAsSubjectNotDefined".equals(nodeData.getSubjectID())) {
                String subjectId = nodeData.getSubjectID();
                subjectMetaData = dpMgr.getSubjectMetaData(this.getSID(), subjectId);
                clusterVarList = subjectMetaData.getClusterVarList();
            }
            rval = new ClusterNodeDialog(owner, flow, nodeData, clusterVarList);
            break;
                    
        // "SOURCE"
        // "IMPORT"
        // "SCORE"
        case 4:
        case 5:
        case 6:
            rval = new LogicNodeDialog(owner, flow, nodeData, nodeType);
            break;
                    
        // "SPLIT"
        // "COMBINE"
        case 7:
        case 54:
            rval = new SplitNodeDialog(owner, flow, nodeData);
            break;
            
        // "LIMIT"
        case 8:
            rval = new LimitNodeDialog(owner, flow, nodeData);
            break;
                    
        // "CELLPICKER"
        // "TESTKEEPER"
        case 10:
        case 56:
            rval = new CellNodeDialog(owner, flow, nodeData);
            break;
                    
        // "LINK"
        case 11:
            rval = new LinkNodeDialog(owner, flow, nodeData);
            break;
        
        // "RESPONSE"
        case 12:
            rval = new ResponseNodeDialog(owner, flow, nodeData);
            break;
                    
        // "CODE"
        case 13:
            rval = new CodeNodeDialog(owner, flow, nodeData);
            break;
                    
        // "MAP"
        case 14:
            // The map dialog gets the full subject list from the data pattern manager for this
            // session.
            List subjects = dpMgr.getSubjects(this.getSID());
            rval = new MapNodeDialog(owner, flow, nodeData, subjects);
            break;
                    
        // "EXPORT"
        case 15:
            // The export dialog needs the data patterns in scope for this node, looked up by node
            // id, plus every field info tag for the session.
            List dataPatterns = flow.getDataPatterns(this.getSID(), new DataPatternContextDO(nodeData.getNodeId()));
            FieldInfoTagInterface fit = (FieldInfoTagInterface) FieldInfoGroupFactory.getInstance().getBusinessInterfaceImpl(getMAUser());
            List fieldTags = fit.getAllFieldInfoTags(this.getSID());
            CampaignDefinitionDO campDef = null;
            // A flow counts as a campaign when its brief has a non-null campaign id; only then is
            // the flow cast to CampaignInterface.
            boolean isCampaign = (flow.getFlowDOBrief().getCampaignId() != null);
            // The mask starts at 9; for a campaign, OR-ing in 2 gives 9 | 2 = 11. Otherwise it
            // stays 9 and campDef stays null.
            int nodeMask = 9;

            if (isCampaign) {
                nodeMask |= 2;
                campDef = ((CampaignInterface)flow).getCampRefData().getDefinition();
            }
            ExportDataModel model = new ExportDataModel(dataPatterns, fieldTags, campDef, null, null, nodeMask);
            rval = new ExportNodeDialog(owner, flow, nodeData, model);
            break;
            
        // "PRIORITIZE"
        case 16:
            rval = new PrioritizeNodeDialog(owner, flow, nodeData);
            break;

        // "REPORT LINK"
        case 18:
            rval = new ReportLinkNodeDialog(owner, flow, nodeData);
            break;

        // "INBOUND START"
        case 51:
            InboundAssetsInterface ia = InboundAssetsFactory.getInstance().getBusinessInterfaceImpl(getMAUser());
            List events = ia.getEvents(getSID()); 
            // True only for a campaign flow whose decision campaign type equals
            // "decisionTreatmentCampaign"; a non-campaign flow always passes false to
            // StartNodeDialog.
            boolean isDecisionTreatmentType = false; 
            if (flow.getFlowDOBrief().getCampaignId() != null) {
            	isDecisionTreatmentType = "decisionTreatmentCampaign".equals(((CampaignInterface)flow).getCampRefData().getDecisionCampaignType());
            }
            rval = new StartNodeDialog(owner, flow, nodeData, events, isDecisionTreatmentType);
            break;

        // "INBOUND UPDATE CH or RH"
        case 60:
        case 61:
            rval = new UpdateCHandRHNodeDialog(owner, flow, nodeData); 
            break;
                    
        // "REPORT"
        case 201:
            rval = new ReportNodeDialog(owner, flow, nodeData);
            break;
            
        default:
            // Unknown types fail here; the exception leaves executeThreaded before _nodeDialog is
            // assigned, so no dialog is shown.
            throw new IllegalArgumentException("Unsupported node type: " + node.getNodeType());
        }
        
        return rval;
    }
}
