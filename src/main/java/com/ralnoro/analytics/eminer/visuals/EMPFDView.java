/*
 * Process flow diagram view that builds a context menu to suit the current selection. The menu
 * opens on a mouse popup trigger or on the keyboard context-menu key. showPopupForToolNode picks
 * one of the diagram, single-node, multi-node or disconnect menus and keeps it in popup until the
 * next menu replaces it or dispose destroys it. Click and popup positions are published through
 * the static NodeAction.point so node actions know where the user pointed.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.components.ComponentInfo;
import com.ralnoro.analytics.eminer.visuals.actions.AddNodeAction;
import com.ralnoro.analytics.eminer.visuals.actions.DataSourceAction;
import com.ralnoro.analytics.eminer.visuals.actions.NodeAction;
import com.ralnoro.analytics.eminer.visuals.actions.WorkspaceAction;
import com.ralnoro.graphics.components.pfd.PFDAbstractNode;
import com.ralnoro.graphics.components.pfd.PFDKeyAdapter;
import com.ralnoro.graphics.components.pfd.PFDLink;
import com.ralnoro.graphics.components.pfd.PFDPort;
import com.ralnoro.graphics.components.pfd.PFDPrimitive;
import com.ralnoro.graphics.components.pfd.PFDView;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.ResourceBundle;

import javax.accessibility.AccessibleContext;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;

class EMPFDView extends PFDView {
	private Diagram m_owner;
	private Point m_lastClickPoint;
    /**
     * Position where the last popup opened; the same coordinates are copied into NodeAction.point.
     */
    public int XMouseLoc;
    public int YMouseLoc;

	private JPopupMenu popup = null;

	public EMPFDView(Diagram owner) {
		m_owner = owner;

		setPopupMenuEnabled(false);
		getModel().setBorderSpace(50,50);

		// Calling getAccessibleContext here is what first creates the AccessibleEMPFDView
		// instance.
		getAccessibleContext().setAccessibleName("Process Flow Diagram");

		//register context_menu action with the view
		getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke("CONTEXT_MENU"), "contextmenu_key_handler");
		// Field initializers run before this constructor body, so CONTEXT_MENU_KEY_HANDLER is
		// already set when it is registered here.
		getActionMap().put("contextmenu_key_handler", CONTEXT_MENU_KEY_HANDLER);


	}

	/**
	 * Starts from the Add Node menu of createPopup and adds diagram-wide actions. Scale-to-fit
	 * takes precedence when choosing which zoom item is checked; otherwise the scale picks it, so
	 * 0.75 gives 75 and checks the 75% item.
	 */
	private JPopupMenu createDiagramPopup() {
		JPopupMenu popup = createPopup();
		
		popup.add(NodeAction.PASTE);

		popup.add(NodeAction.SELECTALL);
		popup.add(NodeAction.SELECTNODE);

		JMenu layout = new JMenu(RB.getString("actions.node.layout.txt"));
		layout.add(NodeAction.LAYOUTACROSS);
		layout.add(NodeAction.LAYOUTDOWN);

		popup.add(layout);

		JMenu menu = new JMenu();
		VisualUtilities.setup(menu, RB.getString("menus.main.zoom.txt"));
	

		JCheckBoxMenuItem z50 = new JCheckBoxMenuItem(WorkspaceAction.ZOOM50);
		JCheckBoxMenuItem z75 = new JCheckBoxMenuItem(WorkspaceAction.ZOOM75);
		JCheckBoxMenuItem z100 = new JCheckBoxMenuItem(WorkspaceAction.ZOOM100);
		JCheckBoxMenuItem z150 = new JCheckBoxMenuItem(WorkspaceAction.ZOOM150);
		JCheckBoxMenuItem z200 = new JCheckBoxMenuItem(WorkspaceAction.ZOOM200);
		JCheckBoxMenuItem zFit =
			new JCheckBoxMenuItem(WorkspaceAction.ZOOMTOFIT);

		menu.add(z50);
		menu.add(z75);
		menu.add(z100);
		menu.add(z150);
		menu.add(z200);
		menu.add(zFit);
		
		if (isScaleToFit()){
			zFit.setState(true);
		} else {
			// The cast truncates and only exact steps match, so 1.25 gives 125 and 0.749 gives 74,
			// and each leaves every zoom item unchecked.
			int scale = (int) (getScale()*100);
			switch (scale) {
				case 50 :
	        		z50.setState(true);break;
	        	case 75:
	        	    z75.setState(true);break;
	        	case 100:
	        		z100.setState(true);break;
	        	case 150:
	        		z150.setState(true);break;
	        	case 200:
	        	     z200.setState(true);break;
	        }
		}
		
		popup.add(menu);
		
		popup.add(WorkspaceAction.COPYTOCLIPBOARD);
		popup.add(WorkspaceAction.RESETDIAGRAM);
		

		return popup;
	}

	/**
	 * Used for a selected link and for a multi-selection that contains no tool node.
	 */
	private JPopupMenu createDisconnectNodePopup() {
		JPopupMenu popup = new JPopupMenu();
		popup.add(NodeAction.DISCONNECTNODE);
		return popup;
	}

 	/**
 	 * Used when several primitives are selected and at least one of them is a ToolNode.
 	 */
 	private JPopupMenu createMutliNodesPopup() {
		JPopupMenu popup = new JPopupMenu();
		popup.add(NodeAction.COPY);
		popup.add(NodeAction.CUT);
		popup.add(NodeAction.DELETE);
		popup.add(NodeAction.SELECTNODE);
		popup.add(NodeAction.SELECTALL);
		return popup;
	}

	/**
	 * Node actions appear only when the node has tool info. The variables entry also needs a name
	 * other than ControlPoint and a VariableSet property descriptor. RESULTS is included only if
	 * it is enabled when the menu is built.
	 */
	private JPopupMenu createNodePopup(ToolNode tnode) {
        JPopupMenu popup = new JPopupMenu();

		WorkspaceAction.refresh();

		ComponentInfo ci = null;
		if (tnode != null)
			ci = tnode.getToolInfo();

		// offer the variables dialog for nodes that have a variable set
		if (tnode != null
			&& ci != null
			&& !ci.getName().equals("ControlPoint")) {

			boolean isVarPresent = ci.getPropertyDescriptor("VariableSet") != null;
			if (isVarPresent) {
				popup.add(NodeAction.VARIABLES_DIALOG);
				popup.addSeparator();
			}

		}

		if (ci != null) {
			popup.add(NodeAction.UPDATE);
			popup.add(NodeAction.RUN);
			popup.add(NodeAction.REPORT);
		}

		if (NodeAction.RESULTS.isEnabled()) {
			popup.add(NodeAction.RESULTS);
		}
		
		popup.add(NodeAction.PATH_TO_SAS_CODE);

		popup.addSeparator();

		popup.add(NodeAction.CUT);
		popup.add(NodeAction.COPY);
		popup.addSeparator();

		popup.add(NodeAction.DELETE);
		popup.add(NodeAction.RENAME);
		popup.addSeparator();

		popup.add(NodeAction.SELECTALL);
		popup.add(NodeAction.SELECTNODE);
		popup.add(NodeAction.CONNECTNODE);

		popup.add(NodeAction.DISCONNECTNODES);

		return popup;
	}

	/**
	 * Returns a popup holding only the Add Node submenu. It groups every add-node action under its
	 * lowercased group name and leaves out actions with no group or with the group hide.
	 */
	private JPopupMenu createPopup() {

		JPopupMenu popup=new JPopupMenu();


		DataSourceAction.datasource = null;

		JMenu menu = new JMenu();
		VisualUtilities.setup(menu, RB.getString("menus.main.addnode.txt"));

		popup.add(menu);
		AddNodeAction[] nodeActions = NodeAction.getAddNodeActions();
		Map semmaGroups = new HashMap();
		for (int i = 0; i < nodeActions.length; i++) {
			ComponentInfo tool = nodeActions[i].getTool();
			String semmaGroup = tool.getSemmaGroup();
			if (semmaGroup != null) {
				semmaGroup = semmaGroup.toLowerCase();
				if (semmaGroup.equals("hide")) {
					continue;
				}
				JMenu semmaMenu = null;
				// The first tool seen in a group names the submenu. The label is looked up as
				// semma.<group as written>.txt in the product property bundle, and any failure
				// falls back to the tool's localized group. For example, groups Model and MODEL
				// share one submenu keyed model, labelled from whichever came first.
				if (!semmaGroups.containsKey(semmaGroup)) {
					String menuName = tool.getSemmaGroup();
					try {
						ResourceBundle rb = Main._products.getPropertyBundle(Main.clientLocale,true);
						String rbString = "semma." + menuName +".txt";
						menuName = rb.getString(rbString);
					} catch (Exception e) {
						menuName = tool.getLocalizedGroup();
					}
					semmaMenu = new JMenu(menuName);

					semmaGroups.put(semmaGroup, semmaMenu);
				} else {
					semmaMenu = (JMenu) semmaGroups.get(semmaGroup);
				}
				semmaMenu.add(nodeActions[i]);
			}
		}
		JMenu addNodeMenu = menu;
		// Known groups are appended in a fixed order and removed from the map, so the loop below
		// adds only the rest, in HashMap iteration order, which is not fixed.
		if (semmaGroups.containsKey("sample")) {
			addNodeMenu.add((JMenu) semmaGroups.get("sample"));
			semmaGroups.remove("sample");
		}
		if (semmaGroups.containsKey("explore")) {
			addNodeMenu.add((JMenu) semmaGroups.get("explore"));
			semmaGroups.remove("explore");
		}
		if (semmaGroups.containsKey("modify")) {
			addNodeMenu.add((JMenu) semmaGroups.get("modify"));
			semmaGroups.remove("modify");
		}
		if (semmaGroups.containsKey("model")) {
			addNodeMenu.add((JMenu) semmaGroups.get("model"));
			semmaGroups.remove("model");
		}
		if (semmaGroups.containsKey("assess")) {
			addNodeMenu.add((JMenu) semmaGroups.get("assess"));
			semmaGroups.remove("assess");
		}
		if (semmaGroups.containsKey("utility")) {
			addNodeMenu.add((JMenu) semmaGroups.get("utility"));
			semmaGroups.remove("utility");
		}
		if (semmaGroups.containsKey("custom")) {
			addNodeMenu.add((JMenu) semmaGroups.get("custom"));
			semmaGroups.remove("custom");
		}
		Iterator it = semmaGroups.values().iterator();
		while (it.hasNext()) {
			addNodeMenu.add((JMenu) it.next());
		}

		return popup;
	}

	/**
	 * Destroys the held popup, stops listening for this view's own mouse and key events and for
	 * model changes, then removes the remaining primitives.
	 */
	public void dispose() {
		m_owner = null;
		m_lastClickPoint = null;
		VisualUtilities.destroyPopupMenu(popup);

		removeMouseListener(this);
		removeMouseMotionListener(this);
		removeKeyListener(getDefaultKeyAdapter());

		// unhook listeners
		if( model != null )
			model.removePFDModelListener( this );
			
			
		// remove any remaining primitives
		removeAll();

	}

	public Diagram getDiagram() {
		return m_owner;
	}

	/**
	 * Called when user clicks on flow diagram
	 * @param e the mouse event
	 */
	public void mouseClicked(MouseEvent e) {
		// Stores the click position, reusing one Point, and publishes it as NodeAction.point.
		// Because that static field then refers to the same object, later clicks move it too,
		// until another Point is assigned there.
		super.mouseClicked( e );
		int x = e.getX();
		int y = e.getY();

		if (m_lastClickPoint == null)
			m_lastClickPoint = new Point(x, y);
		else
			m_lastClickPoint.setLocation(x, y);

		NodeAction.point = m_lastClickPoint;
		// Popup triggers are checked on click, press and release because platforms differ in which
		// mouse event reports the trigger.
		if (e.isPopupTrigger())
			showPopup(e);			
	}

	/**
	 * Shows the popup menu if the press is a popup trigger.
	 * @param e the mouse event
	 */
	public void mousePressed(MouseEvent e) {
		super.mousePressed( e );
		if (e.isPopupTrigger()) {
			showPopup(e);
		}
	}
	/**
	 * Shows the popup menu if the release is a popup trigger.
	 * @param e the mouse event
	 */
	public void mouseReleased(MouseEvent e) {
		super.mouseReleased( e );
		if (e.isPopupTrigger()) {
			showPopup(e);
		}		
	}

	/**
	 * Enables or disables keyboard and mouse input, showing a wait cursor while disabled.
	 */
	public void PFDViewerEnabled(boolean b) {

		// Disabled input is paired with a wait cursor, and enabled input with the default cursor.
		setKeyboardEnabled(b);
		setMouseEnabled( b );
		if (b) {
			setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		} else {
			setCursor(new Cursor(Cursor.WAIT_CURSOR));
		}

	}

    /**
     * The primitives argument is overwritten with the current selection. With several selected:
     * the multi-node menu if any is a ToolNode, else the disconnect menu. With exactly one: the
     * diagram menu for null, the node menu for a ToolNode, the disconnect menu for a link and no
     * menu for any other type. With none: the diagram menu.
     */
    public void showPopupForToolNode( PFDPrimitive[]primitives ,int locX, int locY) {
        // The previous menu is destroyed before a new one is built, so only one is held at a time.
        VisualUtilities.destroyPopupMenu(popup);
        popup = null;
        PFDPrimitive p = null;
        primitives = getSelectedPrimitives();
        if (primitives.length > 1) {
            //a flag to track is there is a toolNode Present in multi node selector
            boolean isToolNode = false;
            for (int i = 0; i < primitives.length; i++) {
                p = primitives[i];
                if (p instanceof ToolNode) {
                    //User has selected more than one node including ToolNode
                    isToolNode = true;
                    break;
                }
            }

            if (isToolNode) {
                popup = createMutliNodesPopup();
            } else {
                //User has selected more than one node which doesnot include ToolNodes
                popup = createDisconnectNodePopup();
            }

        } else if (primitives.length == 1) {
            p = primitives[0];
            if (p == null) {
                //User clicked on empty area in Flow diagram
                popup = createDiagramPopup();
            } else if (p instanceof ToolNode) {
                //User has selected a ToolNode
                popup = createNodePopup((ToolNode) p);
            } else 	if ( (p instanceof PFDLink)){
                //User has selected a Link, should show only disconnect link menu
                popup = createDisconnectNodePopup();
            }
        } else {
            //right clicked on empty space in Diagram
            popup = createDiagramPopup();
        }

        // Both the public fields and NodeAction.point record where the menu opened, so actions run
        // from it see that position.
        if (popup != null) {
            XMouseLoc = locX;

            YMouseLoc = locY;
            NodeAction.point = new Point(XMouseLoc, YMouseLoc);
            popup.show(this, XMouseLoc, YMouseLoc);

        }

    }

    /**
     * A key press has no mouse position, so the menu opens at NodeAction.point, the last click or
     * popup location. The bounds rectangle only carries those coordinates.
     */
    private final Action CONTEXT_MENU_KEY_HANDLER = new AbstractAction() {
         public void actionPerformed(ActionEvent ae){

             PFDPrimitive[] primitives = getSelectedPrimitives();
             Rectangle r = getBounds();
             Point rv = NodeAction.point;

             r.x = rv.x;
             r.y= rv.y;


             showPopupForToolNode(primitives ,r.x,  r.y);

         }
    };


	public void showPopup(MouseEvent e) {
		PFDPrimitive p = null;
		PFDPrimitive[] primitives = getSelectedPrimitives();
		showPopupForToolNode( primitives, e.getX(), e.getY());

	}

	//Accessibility

	public AccessibleContext getAccessibleContext() {
		// Created on first request and reused after that.
		if (accessibleContext == null) {
			accessibleContext = new AccessibleEMPFDView();
		}
		return accessibleContext;
	}

	protected class AccessibleEMPFDView extends JPanel.AccessibleJPanel {

		protected AccessibleEMPFDView() {
			super();
		}

		/**
		 * A single selected ToolNode described as Score yields "Process Flow Diagram.  Node Score
		 * is selected." A link is named only when both ports exist, both parents are ToolNodes
		 * with non-null descriptions and the two descriptions differ. Otherwise the base sentence
		 * is returned.
		 */
		public String getAccessibleName() {
			String s = "Process Flow Diagram. ";

			PFDPrimitive[] primitives = getSelectedPrimitives();
			if (primitives != null && primitives.length == 1) {

				PFDPrimitive p = primitives[0];

				if (p != null) {
					if (p instanceof ToolNode) {
						s += " Node " + ((ToolNode)p).getDescription() + " is selected.";
					} else if (p instanceof PFDLink) {
						PFDLink link = (PFDLink) p;
						PFDPort from = link.getFromPort();
						PFDPort to = link.getToPort();

						if (from == null || to == null)
							return s;

						String fromNode = null;
						String toNode = null;

						PFDAbstractNode fn = from.getParentNode();
						if ( !(fn instanceof ToolNode) ) return s;
						fromNode = ((ToolNode)fn).getDescription();

						PFDAbstractNode tn = to.getParentNode();
						if ( !(tn instanceof ToolNode) ) return s;
						toNode = ((ToolNode)tn).getDescription();

						if (fromNode == null || toNode == null)
							return s;
						if (fromNode.equals(toNode))
							return s;
						s += " Link from " + fromNode + " to " + toNode + " is selected.";
					}
				} 
			}

			return s;
		}

	}

	//End Accessibility

	protected class EMPFDViewKeyAdapter extends PFDKeyAdapter {
		public void keyPressed(KeyEvent event) {
			event.getKeyCode();
		}

		public void keyReleased(KeyEvent event) {
		}

		public void keyTyped(KeyEvent event) {
		}
	}

}
