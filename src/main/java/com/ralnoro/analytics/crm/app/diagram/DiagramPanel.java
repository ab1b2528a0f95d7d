/*
 * Hosts one flow diagram inside an application window and ties it to the flow it edits. init
 * builds a CIPFDView, sets its colour, grid, scale, layout direction and annotations, wraps it in
 * a scroll view, creates the DiagramModelAdapter and then registers that adapter for view, model,
 * mouse, key, annotation and diagram events. While open, the panel turns selection, clipboard,
 * read-only, executing and campaign state into action flags and writes layout direction, scale and
 * annotation XML back into a FlowDO. On close it prompts for unsaved changes and running tasks,
 * removes listeners, closes standalone flows and disposes the view.
 */
package com.ralnoro.analytics.crm.app.diagram;

import com.ralnoro.analytics.crm.app.ActionStates;
import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.app.AppLog;
import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.Const;
import com.ralnoro.analytics.crm.app.MAApp;
import com.ralnoro.analytics.crm.app.MAStatusBar;
import com.ralnoro.analytics.crm.app.WindowContentPanel;
import com.ralnoro.analytics.crm.app.commands.ActionStateCommand;
import com.ralnoro.analytics.crm.app.commands.SaveCommand;
import com.ralnoro.analytics.crm.app.error.ErrorHandlerFactory;
import com.ralnoro.analytics.crm.app.event.EventManager;
import com.ralnoro.analytics.crm.app.props.PropertySelectableInterface;
import com.ralnoro.analytics.crm.app.utils.MAOptionPane;
import com.ralnoro.analytics.crm.app.utils.Message;
import com.ralnoro.analytics.crm.flow.client.FlowDO;
import com.ralnoro.analytics.crm.flow.client.FlowInterface;
import com.ralnoro.analytics.crm.flow.client.NodeDefinitionDO;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.task.client.TaskManagerFactory;
import com.ralnoro.analytics.crm.task.client.TaskManagerInterface;
import com.ralnoro.graphics.components.pfd.PFDCollapsableNodeGroup;
import com.ralnoro.graphics.components.pfd.PFDDnDAdapter;
import com.ralnoro.graphics.components.pfd.PFDKeyAdapter;
import com.ralnoro.graphics.components.pfd.PFDScrollView;
import com.ralnoro.graphics.components.pfd.PFDSelectionList;
import com.ralnoro.graphics.components.pfd.PFDView;
import com.ralnoro.graphics.components.util.layout.LayeredLayoutStrategy;
import com.ralnoro.graphics.sganno.Annotate;
import com.ralnoro.services.util.XMLUtil;

import java.awt.BorderLayout;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JOptionPane;
import javax.swing.ToolTipManager;
import javax.swing.border.BevelBorder;

public class DiagramPanel extends WindowContentPanel {
    private PFDView _pfdView;
    private DiagramModelAdapter _modelAdapter;
    private FlowInterface _flow;
    private String _flowType;
    private FlowDO _flowDO;
    /**
     * Gates CustomDnDAdapter: while false (the default) every drag over the view is rejected.
     */
    private boolean _dropTarget = false;
    /**
     * Only takes effect for "ibFlow" diagrams; see isDecisionTreatmentType.
     */
    private boolean _decisionTreatmentType = false;

    /**
     * Fields are set before init because init reads _flowDO and _flowType; flowType must be
     * non-null, since isIBFlow calls equals on it during init.
     */
    public DiagramPanel(FlowInterface flow, FlowDO flowDO, String flowType) {
        _flow = flow;
        _flowDO = flowDO;
        _flowType = flowType;

        init();
    }

    public DiagramPanel(FlowInterface flow, FlowDO flowDO, String flowType, boolean decisionTreatmentType) {
        _flow = flow;
        _flowDO = flowDO;
        _flowType = flowType;
        _decisionTreatmentType = decisionTreatmentType;

        init();
    }

    public FlowInterface getFlow() {
        return _flow;
    }

    public FlowDO getFlowDO() {
        return _flowDO;
    }

    public boolean isIBFlow() {
        // Exact, case-sensitive match on the flow type passed to the constructor.
        return _flowType.equals("ibFlow");
    }

    public boolean isDecisionTreatmentType() {
        return isIBFlow() && _decisionTreatmentType;
    }

    /**
     * Fetches a fresh FlowDO from the flow and hands it to the model adapter; if the fetch throws,
     * the old _flowDO is kept and the error goes to the shared handler.
     */
    public void refreshFlowDO() {
        try {
            _flowDO = _flow.getFlowDO();

            _modelAdapter.setFlowDO(_flowDO);
        } catch (Exception e) {
        	ErrorHandlerFactory.getInstance().handleException(e);
        }
    }

    public Annotate getAnnotate() {
        return (Annotate) _pfdView.getAnnotateObject();
    }

    /**
     * Copies the view's presentation state into flowData: layout direction, zoom scale and
     * annotations serialized as an XML string; when the view has no annotation element the stored
     * XML is set to null rather than left unchanged.
     */
    public void saveState(FlowDO flowData)
        throws Exception {
        flowData.setLayoutDirection(getCurrentLayoutDirection());
        flowData.setScale(_pfdView.getScale());

        org.w3c.dom.Element annoElement = _pfdView.getAnnotationXML();

        if (annoElement != null) {
            flowData.setAnnotationXml(XMLUtil.convertNodeToString(annoElement));
        } else {
            flowData.setAnnotationXml(null);
        }
    }

    public boolean isReadOnly() {
        return _flowDO.isReadOnly();
    }

    /**
     * Probes the flow by calling getId; any exception counts as a dead flow.
     */
    public boolean isAlive() {
        try {
            _flow.getId();

            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public String getFlowId() {
        return _flowDO.getId();
    }

    public String getCampaignId() {
        return _flowDO.getCampaignId();
    }

    /**
     * A diagram belongs to a campaign exactly when its FlowDO carries a campaign id.
     */
    public boolean isCampaignDiagram() {
        return (getCampaignId() != null);
    }

    public PFDView getPFDView() {
        return _pfdView;
    }

    public DiagramModelAdapter getModelAdapter() {
        return _modelAdapter;
    }

    /**
     * The diagram-event subscription is keyed by flow id and made only for editable diagrams; the
     * adapter is registered on the view, its model, the annotation component and the Annotate
     * object. The overview panel listener mirrors the panel's visibility into the
     * "DiagramOverview" action state.
     */
    public void addEventListeners() {
        if (!isReadOnly()) {
            EventManager.getInstance().addDiagramListener(_modelAdapter,
                getFlowId());
        }

        _pfdView.addPFDViewListener(_modelAdapter);
        _pfdView.getModel().addPFDModelListener(_modelAdapter);
        _pfdView.addMouseListener(_modelAdapter);
        _pfdView.getAnnotateComponent().addMouseListener(_modelAdapter);
        getAnnotate().addChangeListener(_modelAdapter);
        _pfdView.addKeyListener(_modelAdapter);
        _pfdView.getOverviewPanel().addComponentListener(new ComponentAdapter() {
                public void componentShown(ComponentEvent e) {
                    AppHelper.setActionState("DiagramOverview",
                        true);
                }

                public void componentHidden(ComponentEvent e) {
                    AppHelper.setActionState("DiagramOverview",
                        false);
                }
            });

        _pfdView.setMouseEnabled(false);
        _pfdView.setMouseEnabled(true);
    }

    /**
     * Undoes the adapter registrations made in addEventListeners; the diagram listener is removed
     * even for read-only diagrams.
     */
    public void removeEventListeners() {
        EventManager.getInstance().removeDiagramListener(_modelAdapter,
            getFlowId());
        _pfdView.removePFDViewListener(_modelAdapter);
        _pfdView.getModel().removePFDModelListener(_modelAdapter);
        _pfdView.removeMouseListener(_modelAdapter);
        _pfdView.getAnnotateComponent().removeMouseListener(_modelAdapter);
        getAnnotate().removeChangeListener(_modelAdapter);
        _pfdView.removeKeyListener(_modelAdapter);
    }

    public List getSelectedNodes() {
        return DiagramHelper.getSelectedNodes(_pfdView);
    }
    
    public List<PFDCollapsableNodeGroup> getSelectedNodeGroups()
    {
    	return DiagramHelper.getSelectedNodeGroups(_pfdView);
    }

    public void updateWindowTitle() {
        _modelAdapter.updateWindowTitle();
    }

    public boolean isModified() throws Exception {
        return _flow.isFlowModified();
    }

    /**
     * Only ib flows have a status, read from a brief FlowDO fetched on each call:
     * "MarkedForDeployment" maps to MARKED_STATUS and any other status to NOT_MARKED_STATUS. Other
     * flows get an empty string.
     */
    public String getWindowStatus() throws Exception {
        if (isIBFlow()) {
            return _flow.getFlowDOBrief()
                        .getDeploymentStatus()
                        .equals("MarkedForDeployment")
            ? MAStatusBar.MARKED_STATUS
            : MAStatusBar.NOT_MARKED_STATUS;
        } else {
            return "";
        }
    }

    /**
     * Fills every flag from four inputs: the view's selection state, whether any node carries a
     * count, the FlowDO returned for actions and read-only status. For example, a read-only
     * campaign selection diagram that is not executing gets save true, paste false, delete false,
     * campComms true, scheduleDiagram false and publish true.
     */
    public void updateActionStates(ActionStates states) throws Exception {
        boolean nodeWithCountExists = DiagramHelper.nodeWithCountExists(_pfdView.getModel()); 
        
        DiagramSelectionState selState = DiagramHelper.getSelectionState(_pfdView);

        // Standalone, campaign, executing and deployment state come from this action FlowDO, not
        // from the cached _flowDO.
        FlowDO flowDO = _flow.getFlowDOForActions();

        boolean flowExecuting = flowDO.isExecuting();
        boolean isStandaloneDiagram = flowDO.getCampaignId() == null;
        boolean isCampaign = flowDO.getCampaignId() != null;
        boolean markedForDeploy = flowDO.getDeploymentStatus().equals("MarkedForDeployment");

        // Paste is offered only when the clipboard holds a PFDSelectionList whose primitive list
        // has a non-null first entry.
        PFDSelectionList clipboardObjects = (PFDSelectionList) _pfdView.getClipboard()
                                                                       .getContents(_pfdView);

        boolean clipboardHasRightType = false;

        if (   clipboardObjects != null
            && clipboardObjects.getPrimitives() != null
            && clipboardObjects.getPrimitives().get(0) != null) {
            clipboardHasRightType = true;
        }

        states.save = !flowExecuting;
        states.saveAs = !flowExecuting;
        states.properties = true;
        states.copy = selState.canCopySelection;
        states.paste = (clipboardHasRightType && !isReadOnly());
        states.selectAll = true;
        states.delete = (!selState.emptySelection && !isReadOnly());
        states.findNode = true;
        states.group = selState.canGroupSelection;
        states.ungroup = selState.canUngroupSelection;
        states.groupOutputCells = selState.canGroupOutputCells;
        states.expand = selState.canExpandSelection;
        states.collapse = selState.canCollapseSelection;
        states.addNode = !isReadOnly();
        states.addNote = !isReadOnly();
        states.addText = !isReadOnly();
        states.addImage = !isReadOnly();
        states.campComms = (isCampaign && !isIBFlow());
        states.standardReply = isIBFlow();

        states.zoom = true;
        states.layout = true;

        states.overview = true;
        states.overviewVisible = _pfdView.isOverviewVisible();

        states.runNodes = selState.canRunSelection;
        // Counts can be cleared only on non-ib diagrams that are not executing and have at least
        // one node with a count.
        states.clearCounts = (!isIBFlow() && !flowExecuting && nodeWithCountExists);

        states.repotingVersion = isCampaign;
        states.publish = isCampaign;
        states.testDiagram = isIBFlow();
        states.validateDiagram = !isReadOnly();

        // Deployment needs an editable ib flow and the "MAMarkForDeployment" permission.
        states.deployDiagramOrTreatmentCampaignSet = (   isIBFlow()
                                                      && !isReadOnly()
                                                      && AppHelper.checkPermission(
                                                             "MAMarkForDeployment"));
        states.scheduleDiagram = (isStandaloneDiagram && !isIBFlow());

        states.createDocument = true;
        states.savePanelSizes = true;
    }
    
    public void setDropTarget(boolean flag )
    {
    	_dropTarget = flag;
    }
    
    public boolean isDropTarget()
    {
    	return _dropTarget;
    }
    
    /**
     * @return boolean
     * @throws Exception
     */
    public boolean windowClosing() throws Exception {
        boolean rval = true;

		if (!isReadOnly()) {
			MAUser	user					= MAApp.getInstance().getMAUser();
			TaskManagerInterface taskMgr	= TaskManagerFactory.getInstance().getBusinessInterfaceImpl(user);

			if (taskMgr.checkForRunningTasks(user.getSessionId(), this.getFlowId())) {
				rval = Message.confirm("Diagram.closeTasksRunning.txt");
			}
		}
        return rval;
    }

    /**
     * Read-only diagrams skip the prompt and return true. A result of 0 saves through SaveCommand
     * and returns false only if the save was cancelled. A result of 1 returns true without saving.
     * Any other result, such as cancel or closing the dialog, returns false and stops the close.
     */
    public boolean promptForSave() throws Exception {
        boolean rval = true;

        if (!isReadOnly()) {
            String msg = AppResources.getResource("Prompt.saveChanges.fmt",
                    new Object[] { _flowDO.getName() });
            int result = MAOptionPane.showMessage(getTopLevelAncestor(), msg,
                    MAOptionPane.DEFAULT_TITLE, JOptionPane.YES_NO_CANCEL_OPTION,
                    JOptionPane.QUESTION_MESSAGE);

            if (result == 0) {
                SaveCommand cmd = new SaveCommand();
                cmd.execute(_flow);
                rval = !cmd.saveCancelled();
            }
            else if (result == 1) {
                rval = true;
            } else {
                rval = false;
            }
        }

        return rval;
    }

    public void windowOpened() {
    }

    /**
     * Listeners are removed first. Only standalone diagrams close their flow and drop the
     * reference, because campaign diagrams leave the flow open. Errors are logged, and the view is
     * disposed in every case.
     */
    public void windowClosed() {
        try {
            removeEventListeners();

            if ((_flow != null) && !isCampaignDiagram()) {
            	_flow.closeFlow();
                _flow = null;
                AppLog.logDebug("flow closed.");
            }
        } catch (Exception e) {
            AppLog.logError("Problem closing diagram.", e);
        }

        _pfdView.dispose();
    }

    /**
     * Builds a DiagramNode from the definition's id and node type, adds it to the view and returns
     * it to the caller.
     */
    public DiagramNode addNode(NodeDefinitionDO nodeDef) {
        DiagramNode node = new DiagramNode(nodeDef.getId(), nodeDef.getNodeType());
        DiagramHelper.addPrimitive(_pfdView, node);

        return node;
    }

    public PropertySelectableInterface getPropertySelectable() {
        return _modelAdapter.getPropertySelectable();
    }

    /**
     * Relies on init having installed a LayeredLayoutStrategy; any other layout type would fail
     * the cast.
     */
    public String getCurrentLayoutDirection() {
        LayeredLayoutStrategy layout = (LayeredLayoutStrategy) _pfdView.getPFDLayout();

        return layout.getFlowDirection();
    }

    // ************************************************************************
    // * Private Stuff
    // ************************************************************************

    private void init() {
        // The order matters: the view must exist before its background, layout and scale are set;
        // the model adapter needs the configured view; annotations are loaded before
        // addEventListeners registers the adapter.
        setLayout(new BorderLayout());

        // The subclass turns the built-in select-all into a no-op, so CISelectAll must be used
        // instead.
        _pfdView = new CIPFDView();
        
        // Colour precedence: decision-treatment first, then ib flow, then selection diagrams; each
        // reads a preference key with a constant default.
        if (isDecisionTreatmentType()) {
            _pfdView.setBackground(AppHelper.getPrefColor("ma.decision.treatment.diagram.color",
                Const.DECISION_TREATMENT_DIAGRAM_DEFAULT_COLOR));
        } else {
            if (isIBFlow()) {
                _pfdView.setBackground(AppHelper.getPrefColor("ma.decision.diagram.color",
                    Const.DECISION_DIAGRAM_DEFAULT_COLOR));
            } else {
                _pfdView.setBackground(AppHelper.getPrefColor("ma.selection.diagram.color",
                    Const.SELECTION_DIAGRAM_DEFAULT_COLOR));
            }
        }

        _pfdView.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
        _pfdView.setPopupMenuEnabled(false);
        _pfdView.setToolTipEnabled(true);
        _pfdView.setToolTipMaxWidth(200);
        _pfdView.setSnapToGrid(true);
        _pfdView.setGridSpaceX(20);
        _pfdView.setGridSpaceY(20);

        // A stored scale of zero or less is ignored and the view keeps its default scale.
        if (_flowDO.getScale() > 0) {
            _pfdView.setScale(_flowDO.getScale());
        }

        // This changes the shared ToolTipManager, so the 60-second dismiss delay applies to every
        // tooltip in the application.
        ToolTipManager.sharedInstance().setDismissDelay(60000);
        disableKeys();

        String dir = getInitialLayoutDirection();
        LayeredLayoutStrategy layout = new LayeredLayoutStrategy();
        layout.setFlowDirection(dir);
        // A 20-unit layout grid matches the view's 20-unit snap grid set above.
        layout.setGridHeight(20);
        layout.setGridWidth(20);
        layout.setColumnGridSpace(2.0d);
        layout.setLayerGridSpace(2.0d);
        // Nodes keep their stored positions instead of being rearranged by the layered layout.
        layout.setNodePositionHonored(true);
        _pfdView.setPFDLayout(layout);

        PFDScrollView scrollPane = new PFDScrollView(_pfdView);
        add(scrollPane, BorderLayout.CENTER);
        // No reference is kept; the adapter receives the view through its super constructor.
        new CustomDnDAdapter();
        _modelAdapter = new DiagramModelAdapter(_pfdView, _flow, _flowDO);
        
        // The model's flow direction is set to the same value as the layout's, so the two agree
        // from the start.
        _pfdView.getModel().setFlowDirection(dir);

        getAnnotate().setImageAttachToDataEnabled(true);
        getAnnotate().setPopupEnabled(false);

        DiagramHelper.loadAnnotations(_pfdView, _flowDO);
        addEventListeners();
    }

    /**
     * Saved flows reuse their stored direction. Unsaved ones read the host property
     * "ma.diagram.layout.direction", which defaults to "Right".
     */
    private String getInitialLayoutDirection() {
        String rval;

        if (_flowDO.isSaved()) {
            rval = _flowDO.getLayoutDirection();
        } else {
            rval = MAApp.getInstance()
                        .getHostProps()
                        .getProperty("ma.diagram.layout.direction", "Right");
        }

        return rval;
    }

    /**
     * Turns off these keystrokes in the view's default key adapter, so the view itself does not
     * act on them.
     */
    private void disableKeys() {
        PFDKeyAdapter keyAdapter = _pfdView.getDefaultKeyAdapter();
        keyAdapter.disableKeyStroke(KeyEvent.VK_DELETE);
        keyAdapter.disableKeyStroke(KeyEvent.VK_X);
        keyAdapter.disableKeyStroke(KeyEvent.VK_C);
        keyAdapter.disableKeyStroke(KeyEvent.VK_V);
        keyAdapter.disableKeyStroke(KeyEvent.VK_D);
        keyAdapter.disableKeyStroke(KeyEvent.VK_G);
        keyAdapter.disableKeyStroke(KeyEvent.VK_U);
        keyAdapter.disableKeyStroke(KeyEvent.VK_S);
        keyAdapter.disableKeyStroke(KeyEvent.VK_T);
    }

    /**
     * Drags are accepted as link actions only while the panel is marked as a drop target;
     * otherwise they are rejected on both enter and over.
     */
    private class CustomDnDAdapter extends PFDDnDAdapter {
        public CustomDnDAdapter() {
            super(_pfdView);
        }

        public void dragEnter(DropTargetDragEvent dtde) {
        	if ( isDropTarget() )
        	{
            dtde.acceptDrag(DnDConstants.ACTION_LINK);
        	}
        	else
        	{
        		dtde.rejectDrag();
        	}
        }

        public void dragOver(DropTargetDragEvent dtde) {
        	if ( isDropTarget() )
        	{
            dtde.acceptDrag(DnDConstants.ACTION_LINK);
        	}
        	else
        	{
        		dtde.rejectDrag();
        	}
        }
    }
    
    /**
     * selectAll is emptied so the view's own select-all does nothing. CISelectAll and selectArea
     * call the real selection and then run ActionStateCommand, so the action flags follow the new
     * selection.
     */
    public class CIPFDView extends PFDView {


		public void selectAll() {
    	}
		
		public void CISelectAll() {
			super.selectAll();
			
			ActionStateCommand actionStateCmd = new ActionStateCommand();
			actionStateCmd.execute(null);
		}

		/**
		 * Selects all primitives that are enclosed by a defined rectangle.
		 * @param x The x coordinate of the upper-left hand corner of the selection area.
		 * @param y The y coordinate of the upper-left hand corner of the selection area.
		 * @param w The width of the selection area.
		 * @param h The height of the selection area.
		 */
		public void selectArea(int x, int y, int w, int h){
			super.selectArea(x, y, w, h);
			
			ActionStateCommand actionStateCmd = new ActionStateCommand();
			actionStateCmd.execute(null);
		}
		
    }

}
