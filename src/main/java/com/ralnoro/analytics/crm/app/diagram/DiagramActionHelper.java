package com.ralnoro.analytics.crm.app.diagram;

import com.ralnoro.analytics.crm.app.MAActionUIFactory;
import com.ralnoro.analytics.crm.app.MAApp;
import com.ralnoro.analytics.crm.app.commands.ActionStateCommand;
import com.ralnoro.analytics.crm.app.utils.ActionTarget;
import com.ralnoro.framework.commons.actions.ActionMap;
import com.ralnoro.graphics.components.pfd.PFDCollapsableNodeGroup;
import com.ralnoro.graphics.components.pfd.PFDGroupNode;
import com.ralnoro.graphics.components.pfd.PFDSelectionList;
import com.ralnoro.graphics.components.pfd.PFDView;
import com.ralnoro.graphics.sganno.Annotate;
import com.ralnoro.graphics.sganno.TextElement;
import com.ralnoro.swing.util.Action;
import com.ralnoro.swing.util.ActionList;
import com.ralnoro.swing.visuals.util.ActionUIFactory;

import java.awt.Point;
import java.util.Iterator;

import javax.swing.JPopupMenu;

/**
 * A helper class that contains methods for accessing the appropriate popup menu
 * for a given diagram selection. Additionally, this helper class includes
 * methods to enable/disable actions based on the current selection state of the
 * diagram.
 */
public class DiagramActionHelper {
	/**
	 * Returns the appropriate popup menu for the current diagram selection.
	 * 
	 * @return the appropriate popup menu for the current diagram selection.
	 */
	public static JPopupMenu getPopupMenu(PFDView pfdView, Point p, String flowType,
			boolean bLocked) {
		JPopupMenu menu = null;
		ActionMap actionMap = MAApp.getInstance().getActionMap();
		ActionList actionList = null;
		PFDSelectionList selList = pfdView.getSelectionList();
		Annotate annotate = (Annotate) pfdView.getAnnotateObject();

		// The diagram menu is used only when neither a node nor an annotation element is selected;
		// any selection gets a primitive menu, chosen by flow type.
		if (selList.hasNoPrimitives() && !annotate.isAnnotateElementSelected()) {
			// No nodes or Annotate elements are selected...
			actionList = actionMap.getActionList("PopupMenu.Diagram");
		} else if (flowType.equals("ibFlow")) {
			// flowType must be non-null, because equals is called on it.
			actionList = actionMap.getActionList("PopupMenu.IBPrimitive");
		} else {
			actionList = actionMap.getActionList("PopupMenu.Primitive");
		}

		if (actionList != null) {
			Object actionTarget = null;
			// Precedence is a single primitive first, then the selected annotation element, then
			// the view. With several primitives selected, the view is the target.
			if (selList.getNumPrimitives() == 1) {
				actionTarget = selList.getLastPrimitive();
				// Use the collapsed node as the action target, not its sub-nodes...
				if (actionTarget instanceof PFDGroupNode) {
					// A collapsed group acts through its parent, so the menu applies to the whole
					// group.
					actionTarget = ((PFDGroupNode) actionTarget).getParent();
				}
			} else if (annotate.isAnnotateElementSelected()) {
				actionTarget = annotate.getAnnotateElementSelected();
			} else {
				actionTarget = pfdView;
			}
			// Each popup gets its own copy of the point, so later changes to p do not move the
			// stored "MAMouseLoc".
			prepareAction(actionList, actionTarget, pfdView, new Point(p), bLocked);
			menu = getActionFactory().getPopupMenu(actionList);
		}

		if (menu != null) {
			menu.addPopupMenuListener(new PopupMenuCleanup());

			// Refresh the enabled state of the actions
			ActionStateCommand cmd = new ActionStateCommand();
			cmd.execute();
		}

		return menu;
	}

	/**
	 * Prepares the action to be used with the UI factory. In this case, "setting
	 * the value" of the action enables the UI Factory to build the UI element
	 * based on the appropriate values. Additionally, the enabled state of the
	 * action is set based on the nodes selected and the state of the diagram.
	 * 
	 * @param action
	 *            the action to be prepared.
	 */
	public static void prepareAction(Action action, Object actionTarget,
			PFDView pfdView, Point p, boolean bLocked) {
		// Nested action lists are handled recursively; separators are skipped because they are not
		// Actions.
		if (action instanceof ActionList) {
			// Must recursivley traverse the action list...
			Iterator iter = ((ActionList) action).getActions().iterator();
			while (iter.hasNext()) {
				Object nextItem = iter.next();
				if (!nextItem.equals(ActionList.SEPARATOR)) {
					prepareAction((Action) nextItem, actionTarget, pfdView, p, bLocked);
				}
			}
		} else {
			ActionTarget.setActionTarget(action, actionTarget);
			action.putValue("MAMouseLoc", p);
			setActionEnabledState(action, actionTarget, pfdView, bLocked);
		}
	}

	/**
	 * Sets the enabled state of the given action.
	 */
	private static void setActionEnabledState(Action action, Object actionTarget,
			PFDView pfdView, boolean bLocked) {
		// Every prepared action must carry a String "ActionCommandKey"; if it is missing, the
		// equals calls below throw.
		String actionName = (String) action.getValue("ActionCommandKey");
		boolean enabled;
		DiagramSelectionState selState = DiagramHelper.getSelectionState(pfdView);
		// Actions whose names are not listed here keep their current enabled state.
		if (actionName.equals("NodeProperties")) {
			if (actionTarget instanceof DiagramNode) {
				int nodeType = ((DiagramNode) actionTarget).getModelNodeType();
				int nodeState = ((DiagramNode) actionTarget).getNodeState();
				switch (nodeType) {
					case 201 :
						// node type 201 only enables the properties in node states 3 and 4
						enabled = (nodeState == 3)
								|| (nodeState == 4);
						break;
					default :
						// For other nodes, enable the action if the node is not already
						// running
						enabled = !((DiagramNode) actionTarget).isRunning();
						break;
				}
				action.setEnabled(enabled);
			} else if (actionTarget instanceof PFDCollapsableNodeGroup) {
				action.setEnabled(true);
			} else if (actionTarget instanceof TextElement) {
				action.setEnabled(true);
			} else {
				action.setEnabled(false);
			}
		} else if (actionName.equals("RunNodesPopup")) {
			action.setEnabled(selState.canRunSelection);
		} else if (actionName.equals("AddNotePopup")
				|| actionName.equals("AddTextPopup")
				|| actionName.equals("AddImagePopup")) {
			// Adding notes, text or images is blocked while the diagram is locked.
			action.setEnabled(!bLocked);
		}
	}

	/**
	 * helper method for getting the action UI factory.
	 * 
	 * @return the action UI factory.
	 */
	private static ActionUIFactory getActionFactory() {
		// A new factory is built for each popup, using the application's current icon map.
		ActionUIFactory rval = new MAActionUIFactory();
		rval.setIconMap(MAApp.getInstance().getAppView().getIconMap());
		return rval;
	}
}
