package com.ralnoro.analytics.crm.app.diagram;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.app.AppLog;
import com.ralnoro.analytics.crm.app.MAApp;
import com.ralnoro.analytics.crm.app.commands.ActionStateCommand;
import com.ralnoro.analytics.crm.app.commands.AddFlowLinkCommand;
import com.ralnoro.analytics.crm.app.commands.AddFlowNodeCommand;
import com.ralnoro.analytics.crm.app.commands.AddFlowNoteCommand;
import com.ralnoro.analytics.crm.app.commands.MoveFlowPrimitivesCommand;
import com.ralnoro.analytics.crm.app.commands.NodeDeletedCommand;
import com.ralnoro.analytics.crm.app.commands.NodeInputsChangedCommand;
import com.ralnoro.analytics.crm.app.commands.NodeOutputsChangedCommand;
import com.ralnoro.analytics.crm.app.commands.RedirectFlowLinkCommand;
import com.ralnoro.analytics.crm.app.commands.RefreshAllPFDNodesCommand;
import com.ralnoro.analytics.crm.app.commands.RefreshPFDNodeCommand;
import com.ralnoro.analytics.crm.app.commands.RemoveFlowPrimitiveCommand;
import com.ralnoro.analytics.crm.app.commands.UpdateDiagramTitleCommand;
import com.ralnoro.analytics.crm.app.commands.UpdateGroupCommand;
import com.ralnoro.analytics.crm.app.error.ErrorHandlerFactory;
import com.ralnoro.analytics.crm.app.event.DiagramEvent;
import com.ralnoro.analytics.crm.app.event.DiagramListener;
import com.ralnoro.analytics.crm.app.utils.Message;
import com.ralnoro.analytics.crm.flow.client.FlowDO;
import com.ralnoro.analytics.crm.flow.client.FlowInterface;
import com.ralnoro.analytics.crm.task.client.TaskType;
import com.ralnoro.graphics.components.pfd.PFDCollapsableNodeGroup;
import com.ralnoro.graphics.components.pfd.PFDLink;
import com.ralnoro.graphics.components.pfd.PFDModel;
import com.ralnoro.graphics.components.pfd.PFDModelEvent;
import com.ralnoro.graphics.components.pfd.PFDModelListener;
import com.ralnoro.graphics.components.pfd.PFDPrimitive;
import com.ralnoro.graphics.components.pfd.PFDView;
import com.ralnoro.graphics.components.pfd.PFDViewEvent;
import com.ralnoro.graphics.components.pfd.PFDViewListener;
import com.ralnoro.graphics.sganno.Annotate;
import com.ralnoro.graphics.sganno.TextElement;
import com.ralnoro.swing.util.Action;

import java.awt.Point;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.List;

import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Acts as a middle-man between the PFDModel and PFDView.<br>
 * Listens for events from the PFDModel and PFDView and then invokes
 * commands to process the event.<br>
 * Also listens for changes to the DiagramPanel annotation panel.
 */
public class DiagramModelAdapter implements PFDModelListener, PFDViewListener, MouseListener, DiagramListener, ItemListener, KeyListener, ChangeListener
{
   private PFDView _pfdView;
   private PFDModel _pfdModel;
   private FlowInterface _flow;
   private String _flowType;
   private String _flowId;
   private boolean _readOnly;

   private boolean _eventsEnabled = true;

   private AddFlowNodeCommand _addNodeCmd;
   private AddFlowNoteCommand _addNoteCmd;
   private RemoveFlowPrimitiveCommand _removePrimitiveCmd;
   private AddFlowLinkCommand _addLinkCmd;
   private RedirectFlowLinkCommand _redirectLinkCmd;
   private MoveFlowPrimitivesCommand _movePrimitvesCmd;
   private RefreshPFDNodeCommand _refreshNodeCmd;
   private RefreshAllPFDNodesCommand _refreshAllNodesCmd;
   private NodeInputsChangedCommand _nodeInputsChangedCmd;
   private NodeOutputsChangedCommand _nodeOutputsChangedCmd;
   private NodeDeletedCommand _nodeDeletedCmd;
   private ActionStateCommand _actionStateCmd;

   private DiagramNode _linkFromNode = null;

   private DiagramPropertySelectable _propSelectable;
   private DiagramLinkValidator _linkValidator;

   private boolean _flowMarkedModified = false;

   /**
    * Creates a new Model Adapter.
    *
    * @param pfdView pfdView for this diagram
    * @param flow flow to handle changes for
    * @param flowDO {@link com.ralnoro.analytics.crm.flow.client.FlowDO} to handle changes for
    */
   public DiagramModelAdapter(PFDView pfdView, FlowInterface flow, FlowDO flowDO)
   {
      _pfdView = pfdView;
      _flow = flow;

      _pfdModel = new PFDModel();

      // Attach the model to the view
      _pfdView.setModel(_pfdModel);

      // Set some space around diagram primitives
      _pfdModel.setBorderSpace(100, 100);

      // The validator must exist before setFlowDO below, which passes the flow data to it.
      _linkValidator = new DiagramLinkValidator();
      _pfdModel.setLinkValidator(_linkValidator);

      // Caches id, flow type and read-only state; these feed popup menus, default actions and
      // refreshFlowDO.
      setFlowDO(flowDO);

      // Handles selection changes
      _propSelectable = new DiagramPropertySelectable(_pfdView);

      // Commands
      _removePrimitiveCmd = new RemoveFlowPrimitiveCommand();
      _removePrimitiveCmd.setModelAdapter(this);

      _addNodeCmd = new AddFlowNodeCommand();
      _addNodeCmd.setModelAdapter(this);

      _addNoteCmd = new AddFlowNoteCommand();
      _addNoteCmd.setModelAdapter(this);

      _addLinkCmd = new AddFlowLinkCommand();
      _addLinkCmd.setModelAdapter(this);

      _redirectLinkCmd = new RedirectFlowLinkCommand();
      _redirectLinkCmd.setModelAdapter(this);

      _movePrimitvesCmd = new MoveFlowPrimitivesCommand();
      _movePrimitvesCmd.setModelAdapter(this);

      _refreshNodeCmd = new RefreshPFDNodeCommand();
      // This command is given the flow itself rather than this adapter.
      _refreshNodeCmd.setFlow(_flow);

      _refreshAllNodesCmd = new RefreshAllPFDNodesCommand();
      _refreshAllNodesCmd.setModelAdapter(this);

      _nodeInputsChangedCmd = new NodeInputsChangedCommand();
      _nodeInputsChangedCmd.setModelAdapter(this);

      _nodeOutputsChangedCmd = new NodeOutputsChangedCommand();
      _nodeOutputsChangedCmd.setModelAdapter(this);

      _nodeDeletedCmd = new NodeDeletedCommand();
      _nodeDeletedCmd.setModelAdapter(this);

      _actionStateCmd = new ActionStateCommand();

      // Initialize the model
      loadPFDModel();

      // Listen for changes on the PFDView
      _pfdView.addItemListener(this);
   }

   /**
    * Gets the PFD View for this diagram.
    *
    * @return PFDView
    */
   public PFDView getPFDView() {
      return _pfdView;
   }

   /**
    * Gets the PFD Model for this diagram.
    *
    * @return PFDModel
    */
   public PFDModel getPFDModel() {
      return _pfdModel;
   }

   /**
    * Gets the flow for this diagram.
    *
    * @return FlowInterface
    */
   public FlowInterface getFlow() {
      return _flow;
   }

   /**
    * Sets the FlowDO for this diagram
    *
    * @param flowData
    */
   public void setFlowDO(FlowDO flowData)
   {
      _flowId = flowData.getId();
      _flowType = flowData.getFlowType();

      _readOnly = flowData.isReadOnly();

      _linkValidator.setFlowDO(flowData);
   }

   /**
    * Updates the window title so it reflects that an diagram has been modified.
    */
   public void updateWindowTitle()
   {
      UpdateDiagramTitleCommand cmd = new UpdateDiagramTitleCommand();
      cmd.execute(this);
   }

   /**
    * Marks the flow modified at most once until clearFlowModified resets the flag. If setFlowDO
    * throws, the flag stays false, so the next call tries again.
    */
   public void setFlowModified()
   {
      try
      {
         if (!_flowMarkedModified)
         {
            _flow.setFlowDO(_flow.getFlowDOBrief());
            _flowMarkedModified = true;
            AppLog.logDebug("flow marked as modified.");
         }
      }
      catch (Exception e)
      {
         ErrorHandlerFactory.getInstance().handleException(e);
      }
   }

   public void clearFlowModified()
   {
      _flowMarkedModified = false;
   }

   /**
    * Lets you enable or disable the handling of any model and view events.
    *
    * @param enabled true if should handle events, false otherwise
    */
   public void setEventsEnabled(boolean enabled) {
      _eventsEnabled = enabled;
   }

   /**
    * Determines if event processing is enabled.
    *
    * @return true if enabled, false otherwise
    */
   public boolean eventsEnabled() {
      return _eventsEnabled;
   }

   /**
    * Lets you enable or disable the link validator of the PFDModel.
    *
    * @param enabled true if links should be validated, false otherwise
    */
   public void setLinkValidatorEnabled(boolean enabled) {
      _linkValidator.setEnabled(enabled);
   }

   /**
    * Refreshes this diagram.
    */
   public void refreshDiagram() {
      refreshDiagram(null);
   }

   /**
    * Refreshes this diagram by reloading the PFDModel.
    * Optionally displays exception/error message.
    *
    * @param e exception to display when done
    */
   public void refreshDiagram(final Exception e)
   {
      // refresh diagram on event thread
      AppHelper.runOnEventThread(new Runnable()
      {
         public void run()
         {
            // Optionally display error message
            if (e != null)
            {
               ErrorHandlerFactory.getInstance().handleException(e);
            }

            // Event handling is off during the reload, so clearing and rebuilding the model is not
            // taken as user edits that would remove or add flow items.
            setEventsEnabled(false);

            // Save the view position so diagram reloads correctly when done
            Point viewPos = _pfdView.getViewPosition();

            // We're basically reloading the flow
            _pfdModel.removeAllPrimitives();
            // Selections would otherwise point at primitives that were just removed.
            _pfdView.clearSelections();
            loadPFDModel();

            // Move diagram to where we left off
            _pfdView.setViewPosition(viewPos);
            // Reached even when the model load fails, because loadPFDModel handles its own
            // exceptions.
            setEventsEnabled(true);
         }
      });
   }

   /**
    * Gets the selectable object for the diagram.
    *
    * @return DiagramPropertySelectable
    */
   public DiagramPropertySelectable getPropertySelectable() {
      return _propSelectable;
   }

   /**
    * Triggered when a PFDModel primitive is added, removed, or updated.
    *
    * @param e
    *
    * @see com.ralnoro.graphics.components.pfd.PFDModelListener#modelChanged(com.ralnoro.graphics.components.pfd.PFDModelEvent)
    */
   public void modelChanged(PFDModelEvent e)
   {
      // Skips every model event while refreshDiagram rebuilds the model or a caller has turned
      // events off.
      if (!_eventsEnabled)
      {
         // events have been disabled
         return;
      }

      PFDPrimitive p = e.getPrimitive();
      int type = e.getType();
      // Event types not listed here are ignored.
      switch (type)
      {
         case 4:
         {
            // Only nodes and notes go to an add command; links are created through viewChanged or
            // keyPressed.
            if (p instanceof DiagramNode) {
               _addNodeCmd.execute(p);
            }
            else if (p instanceof DiagramNote) {
               _addNoteCmd.execute(p);
            }
            break;
         }

         case 11:
         {
            // Primitives of any other class are removed from the view without changing the flow.
            if (p instanceof DiagramNode ||
                  p instanceof PFDLink ||
                  p instanceof DiagramNote ||
                  p instanceof PFDCollapsableNodeGroup)
            {
               _removePrimitiveCmd.execute(p);
            }
            break;
         }

         case 15:
         {
            if (p instanceof DiagramNote) {
               ((DiagramNote)p).updateModel();
            }
            break;
         }

         case 7:
         {
            if (p instanceof PFDCollapsableNodeGroup)
            {
               String propName = e.getProperty();
               // Only a change to the collapsed state updates the group; a null property name is
               // ignored.
               if (propName != null && propName.equals("isCollapsed"))
               {
                  UpdateGroupCommand cmd = new UpdateGroupCommand();
                  cmd.execute(p);
               }
            }
            break;
         }
      }
   }

   /**
    * Triggered when the PFDView is changed.
    *
    * @param e
    *
    * @see com.ralnoro.graphics.components.pfd.PFDViewListener#viewChanged(com.ralnoro.graphics.components.pfd.PFDViewEvent)
    */
   public void viewChanged(PFDViewEvent e)
   {
      if (!_eventsEnabled)
      {
         // events have been disabled
         return;
      }

      int type = e.getType();
      switch (type)
      {
         // Event types not listed here are ignored.
         case 9:
         {
            _addLinkCmd.execute(e.getLink());
            break;
         }

         // Only the current selection is passed to the move command.
         case 2:
         {
            _movePrimitvesCmd.execute(_pfdView.getSelectionList());
            break;
         }

         case 10:
         {
            _redirectLinkCmd.execute(e);
            break;
         }

         case 3:
         {
            // All primitives are passed here, not just the selection.
            _movePrimitvesCmd.execute(_pfdModel.getAllPrimitives());
            break;
         }

         case 13:
         {
            // The message is shown from a new thread, so this handler returns without waiting for
            // it.
            Thread t = new Thread()
            {
               public void run()
               {
                  Message.showMessage("Diagram.groupLinkWarning.txt");
               }
            };
            t.start();
         }
      }
   }

   /**
    * Handles mouse entered event for the {@link DiagramPanel}.
    *
    * @param e
    *
    * @see java.awt.event.MouseListener#mouseEntered(java.awt.event.MouseEvent)
    */
   public void mouseEntered(MouseEvent e)
   {
   }

   /**
    * Handles mouse exited event for the {@link DiagramPanel}
    *
    * @param e
    *
    * @see java.awt.event.MouseListener#mouseExited(java.awt.event.MouseEvent)
    */
   public void mouseExited(MouseEvent e)
   {
   }

   /**
    * Handles mouse pressed event for the {@link DiagramPanel}.
    *
    * @param e
    *
    * @see java.awt.event.MouseListener#mousePressed(java.awt.event.MouseEvent)
    */
   public void mousePressed(MouseEvent e)
   {
      // Popup triggers come on press on some platforms and on release on others, so both handlers
      // check.
      if (e.isPopupTrigger()) {
         showPopupMenu(e.getPoint());
      }
   }

   /**
    * Handles mouse released event for the {@link DiagramPanel}.
    *
    * @param e
    *
    * @see java.awt.event.MouseListener#mouseReleased(java.awt.event.MouseEvent)
    */
   public void mouseReleased(MouseEvent e)
   {
      if (e.isPopupTrigger()) {
         showPopupMenu(e.getPoint());
      }
   }

   /**
    * Handles mouse clicked event for the {@link DiagramPanel}.
    *
    * @param e
    *
    * @see java.awt.event.MouseListener#mouseClicked(java.awt.event.MouseEvent)
    */
   public void mouseClicked(MouseEvent e)
   {
      // Only a left double click on a visible primitive runs its default action.
      if (e.getClickCount() == 2
            && SwingUtilities.isLeftMouseButton(e))
      {
         // Handle double click on node or note
         PFDPrimitive p = _pfdView.pickPrimitive(e.getPoint().x, e.getPoint().y);
         if (p != null && p.isVisible()) {
            doDefaultAction(p);
         }
      }

      // After a click, be sure to update the action states
      SwingUtilities.invokeLater(new Runnable()
      {
         public void run()
         {
            ActionStateCommand cmd = new ActionStateCommand();
            cmd.execute();
            _propSelectable.forceRefresh();
         }
      });
   }

   public void keyTyped(KeyEvent e)
   {
      // do nothing
   }

   public void keyReleased(KeyEvent e)
   {
      // do nothing
   }

   public void keyPressed(KeyEvent e)
   {
      if (e.getKeyCode() == KeyEvent.VK_ENTER)
      {
         // Uses the most recently selected primitive; if there is none, a selected annotation
         // element is used instead. With neither, target stays null and doDefaultAction does
         // nothing.
         Object target = _pfdView.getSelectionList().getLastPrimitive();
         if (target == null)
         {
            // If no nodes are selected, check for an selected annotation
            Annotate annotate = (Annotate)_pfdView.getAnnotateObject();
            if (annotate.isAnnotateElementSelected()) {
               target = annotate.getAnnotateElementSelected();
            }
         }
         doDefaultAction(target);
      }
      else if (e.getKeyCode() == KeyEvent.VK_L && e.isControlDown())
      {
         // Create a link between the selected nodes

         List selNodes = DiagramHelper.getSelectedNodes(_pfdView);
         if (selNodes.size() == 1)
         {
            Object obj = selNodes.get(0);
            if (obj instanceof DiagramNode)
            {
               DiagramNode node = (DiagramNode)obj;

               if (_linkFromNode == null) {
                  _linkFromNode = node;
               }
               else if (node != _linkFromNode)
               {
                  // try to make a link
                  // only make a link if the input/output ports match

                  if (_linkValidator.validateLink(new PFDLink(), _linkFromNode.getOutputPort(), node.getInputPort()))
                  {
                     // Valid link
                     PFDLink link = new PFDLink(_linkFromNode.getOutputPort(), node.getInputPort());

                     // Add it to the model
                     _pfdModel.addPrimitive(link);

                     // Create a new flow link
                     _addLinkCmd.execute(link);
                  }
                  // The pending source is cleared whether or not the link was valid.
                  _linkFromNode = null;
               }
            }
         }
      }
      else if (e.getKeyCode() == KeyEvent.VK_F10 && e.isShiftDown())
      {
         // Shift + F10 provides the popup menu support

         PFDPrimitive primitive = _pfdView.getSelectionList().getLastPrimitive();
         if (primitive != null) {
            // The menu opens at the selected primitive's spot location, since there is no mouse
            // point.
            showPopupMenu(primitive.getSpotLocation(0, null));
         }
         // Consumed even when nothing is selected and no menu is shown.
         e.consume();
      }
   }

   public void stateChanged(ChangeEvent e)
   {
      AppLog.logDebug("annotations changed.");
      // Any change to the annotations marks the flow modified.
      setFlowModified();
   }

   /**
    * Handles server DiagramEvent which means flow has been changed on server side.
    * 
    * @param e {@link DiagramEvent}
    */
   public void handleDiagramEvent(DiagramEvent e)
   {
      // Update the diagram
      final int type = e.getType();
      // Looked up for every event type, although only the node events below use it.
      final DiagramNode node = (DiagramNode)DiagramHelper.findPrimitiveById(e.getNodeId(), _pfdModel);

      if (AppLog.shouldLogDebug()) {
         AppLog.logDebug("DiagramModelAdapter: RECEIVED Diagram event type=" + type + " ("+ TaskType.eventString(type) + ")");
      }

      // Event types not listed here are ignored.
      switch(type)
      {
         case 104:
         case 110:
         {
            if (AppLog.shouldLogDebug()) {
               AppLog.logDebug("DiagramModelAdapter: PROCESSING Flow Saved/Flow Modified eventType=" + type + " ("+ TaskType.eventString(type) + ")");
            }
            updateWindowTitle();
            break;
         }
         case 700:
         {
            try {
               // If setReadOnly fails, the flow data is still reloaded and the title still
               // updated.
               _flow.setReadOnly(true);
            }
            catch (Exception ex) {
               ErrorHandlerFactory.getInstance().handleException(ex);
            }
            // reload the flow data
            refreshFlowDO();
            updateWindowTitle();
            break;
         }
         case 108:
         {
            if (AppLog.shouldLogDebug()) {
               AppLog.logDebug("DiagramModelAdapter: PROCESSING node deleted eventType=" + type + " ("+ TaskType.eventString(type) + " and nodeId=" + e.getNodeId());
            }
            // The node comes from the id lookup above and is passed as found.
            _nodeDeletedCmd.execute(node);
            break;
         }
         case 100:
         {
            if (AppLog.shouldLogDebug()) {
               AppLog.logDebug("DiagramModelAdapter: PROCESSING node text changed eventType=" + type + " ("+ TaskType.eventString(type) + ")" + " and nodeId=" + e.getNodeId());
            }
            _refreshNodeCmd.execute(node);
            // Action states and properties are refreshed after the node so they reflect its new
            // text.
            _actionStateCmd.execute(null);
            _propSelectable.refreshNodeProps(node);
            break;
         }
         case 101:
         {
            if (AppLog.shouldLogDebug()) {
               AppLog.logDebug("DiagramModelAdapter: PROCESSING node inputs changed eventType=" + type + " ("+ TaskType.eventString(type) + ")" + " and nodeId=" + e.getNodeId());
            }
            _nodeInputsChangedCmd.execute(node);
            _propSelectable.refreshNodeProps(node);
            break;
         }
         case 102:
         {
            if (AppLog.shouldLogDebug()) {
               AppLog.logDebug("DiagramModelAdapter: PROCESSING node outputs changed eventType=" + type + " ("+ TaskType.eventString(type) + ")" + " and nodeId=" + e.getNodeId());
            }
            _nodeOutputsChangedCmd.execute(node);
            _propSelectable.refreshNodeProps(node);
            break;
         }

         // Handled as a full refresh of all nodes
         case 103:
         case 106:
         case 107:
         {
            if (AppLog.shouldLogDebug()) {
               AppLog.logDebug("DiagramModelAdapter: PROCESSING Diagram event eventType=" + type + " ("+ TaskType.eventString(type) + ")" + " and nodeId=" + e.getNodeId());
            }
            // These types rebuild every node rather than one, then refresh action states and the
            // whole property view.
            _refreshAllNodesCmd.execute(null);
            _actionStateCmd.execute(null);
            _propSelectable.forceRefresh();
            break;
         }
      }
   }

   public void itemStateChanged(ItemEvent e)
   {
   }

   /**
    * Initializes the PFDModel by building the PFDModel from model data.
    * 
    */
   private void loadPFDModel()
   {
      // The validator is off while existing links are rebuilt from the flow, so those links are
      // not rejected.
      setLinkValidatorEnabled(false);
      try {
         DiagramHelper.initPFDModel(_pfdModel, _flow);
      }
      catch (Exception e) {
         ErrorHandlerFactory.getInstance().handleException(e);
      }
      // Turned back on even when the build fails, because the exception is handled above.
      setLinkValidatorEnabled(true);
   }

   private void showPopupMenu(Point p)
   {
      // The menu depends on the flow type and read-only state cached by setFlowDO. No menu is
      // shown when the helper returns null.
      JPopupMenu menu = DiagramActionHelper.getPopupMenu(_pfdView, p, _flowType, _readOnly);
      if (menu != null) {
         menu.show(_pfdView, p.x, p.y);
      }
   }

   private void doDefaultAction(Object primitive)
   {
      Object target = null;
      Action defaultAction = null;

      // Nodes run their own default action. Text elements open node properties only when their
      // caret is off. Anything else, including null, does nothing.
      if (primitive instanceof DiagramNode)
      {
         // we have a node, use its default action
         target = primitive;
         defaultAction = ((DiagramNode)primitive).getDefaultAction();
      }
      else if (primitive instanceof TextElement && !((TextElement)primitive).isCaretOn())
      {
         // else open node properties dialog
         target = primitive;
         defaultAction = MAApp.getInstance().getActionMap().getAction("NodeProperties");
      }

      // Execute the default action for the node/flow
      if (target != null && defaultAction != null)
      {
         // Set the state so it is correct when executing
         DiagramActionHelper.prepareAction(defaultAction, target, _pfdView, null, _readOnly);
         if (defaultAction.isEnabled()) {
            defaultAction.performAction();
         }
      }
   }

   private void refreshFlowDO()
   {
      DiagramPanel dp = AppHelper.getDiagramPanel(_flowId);
      // Does nothing when no panel is open for this flow id.
      if(dp != null)
         dp.refreshFlowDO();
   }
}
