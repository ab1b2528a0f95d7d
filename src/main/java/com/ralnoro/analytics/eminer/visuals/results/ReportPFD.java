/*
 * Shows the process-flow diagram of a mining result and opens a results viewer for a node when it
 * is double-clicked or chosen from its right-click menu. setToolResultView must run before any
 * node is opened: it takes the mining results and the main results viewer, and registers this
 * diagram as that viewer's window listener. Each node's viewer is tracked by node ID, so a second
 * open brings the existing window forward. Closing the main viewer disposes of every node viewer.
 */
package com.ralnoro.analytics.eminer.visuals.results;

import com.ralnoro.analytics.eminer.MiningResults;
import com.ralnoro.analytics.eminer.visuals.Main;
import com.ralnoro.graphics.components.pfd.PFDImageNode;
import com.ralnoro.graphics.components.pfd.PFDPrimitive;
import com.ralnoro.graphics.components.pfd.PFDView;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JPopupMenu;

public class ReportPFD extends PFDView implements WindowListener {
    /**
     * Maps a node ID to its component name; opening a node looks its component up here. The whole
     * map is replaced through setComponentMap.
     */
    private Map nodeIDComponent = new HashMap();
    // the MainWindow Results Viewer 
    private DefaultResultsViewer resultsViewer;
    private ToolResultView resultsView;
    // keeps track of Results Viewer window associated with the node ID		
    private Map resultsWindows = new HashMap();
    // Results Viewer popup menu xy position
    public int XMouseLoc;
    public int YMouseLoc;
    /**
     * Holds the last single-click position. The same Point is reused rather than reallocated on
     * each click, and dispose clears it.
     */
    private Point m_lastClickPoint;
    private MiningResults result;

    public ReportPFD() {
        super();
        setPopupMenuEnabled(false);
        getModel().setBorderSpace(50, 50);
    }

    /**
     * After a window is closed, clean up its resources. 
     * On default resultsViewer go through the map to see if there are
     * any more open windows...if so, cleanup them up too.
     */
    private void cleanup(WindowEvent we) {
        // The event source is cast to DefaultResultsViewer, since both the per-node viewers and
        // the main viewer register this listener. A per-node viewer is removed from the map under
        // its node, unregistered and disposed. When the main viewer closes, every tracked node
        // viewer is unregistered and disposed, and the main viewer itself is not disposed here.
        DefaultResultsViewer viewr = (DefaultResultsViewer) we.getSource();
        if (viewr != resultsViewer) {
            resultsWindows.remove(viewr.getNode());
            viewr.removeWindowListener(this);
            viewr.dispose();
        } else {
            Collection viewers = resultsWindows.values();
            Iterator iter = viewers.iterator();
            while (iter.hasNext()) {
                DefaultResultsViewer tempViewr = (DefaultResultsViewer) iter.next();
                if (tempViewr != null) {
                    tempViewr.removeWindowListener(this);
                    tempViewr.dispose();
                }
            }
        }
    }

    /**
     * Creates the popup menu for when the user right clicks a node
     * only has the open action
     */
    private JPopupMenu createNodePopup(PFDImageNode tnode) {
        JPopupMenu popup = new JPopupMenu();
        // The action gets the node's name, which ReportPFDView sets to the node ID, and its label
        // text for the window title.
        popup.add(new NodeOpenAction(tnode.getName(), tnode.getLabel().getText()));
        return popup;
    }

    /**
     * Handles the case where the button is depressed twice on the same node
     */
    private void doubleClicked(MouseEvent e) {
        PFDPrimitive p = null;
        NodeOpenAction nodeOpenAction;
        PFDPrimitive[] primitives = getSelectedPrimitives();
        //  if a single node is double clicked on, then the panel will be launched
        if (primitives.length == 1) {
            p = primitives[0];
            if (p instanceof PFDImageNode) {
                nodeOpenAction = new NodeOpenAction(p.getName(), ((PFDImageNode) p).getLabel().getText());
                // The action does not read its event argument, so null is passed.
                nodeOpenAction.actionPerformed(null);
            }
        }
    }

    public void dispose() {
        m_lastClickPoint = null;
        removeMouseListener(this);
        removeMouseMotionListener(this);
        removeAll();
    }

    Map getComponentMap() {
        return this.nodeIDComponent;
    }

    public void mouseClicked(MouseEvent e) {
        // A double click is handled entirely by doubleClicked, and the method returns before the
        // base class sees the event or the click point is recorded.
        if (e.getClickCount() == 2) {
            doubleClicked(e);
            return;
        }
        super.mouseClicked(e);
        int x = e.getX();
        int y = e.getY();
        if (m_lastClickPoint == null) m_lastClickPoint = new Point(x, y); else m_lastClickPoint.setLocation(x, y);
        // The popup trigger is checked on click, press and release because platforms differ on
        // which mouse event carries it.
        if (e.isPopupTrigger()) showPopup(e);
    }

    public void mousePressed(MouseEvent e) {
        super.mousePressed(e);
        if (e.isPopupTrigger()) showPopup(e);
    }

    public void mouseReleased(MouseEvent e) {
        super.mouseReleased(e);
        if (e.isPopupTrigger()) showPopup(e);
    }

    public void PFDViewerEnabled(boolean enable) {
        // Disabling also switches to the wait cursor; enabling restores the default cursor.
        setKeyboardEnabled(enable);
        setMouseEnabled(enable);
        if (enable) setCursor(new Cursor(Cursor.DEFAULT_CURSOR)); else setCursor(new Cursor(Cursor.WAIT_CURSOR));
    }

    void setComponentMap(Map compMap) {
        this.nodeIDComponent = compMap;
    }

    public void setToolResultView(ToolResultView rView) {
        this.resultsView = rView;
        // These casts require the view's results viewer to be a DefaultResultsViewer and its
        // content provider a MiningResultsContentProvider; otherwise a ClassCastException is
        // thrown.
        DefaultResultsViewer drView = (DefaultResultsViewer) rView.getResultsViewer();
        this.resultsViewer = drView;
        resultsViewer.addWindowListener(this);
        MiningResultsContentProvider crp = (MiningResultsContentProvider) rView.getContentProvider();
        result = crp.getMiningResults();
    }

    /**
     * Generate the popup
     * invoked during the mouse click event
     */
    public void showPopup(MouseEvent e) {
        // A menu is offered only when exactly one primitive is selected and it is an image node.
        // The click position is kept in XMouseLoc and YMouseLoc.
        PFDPrimitive p = null;
        JPopupMenu popup = null;
        PFDPrimitive[] primitives = getSelectedPrimitives();
        if (primitives.length == 1) {
            p = primitives[0];
            if (p instanceof PFDImageNode) popup = createNodePopup((PFDImageNode) p);
        }
        if (popup != null) {
            XMouseLoc = e.getX();
            YMouseLoc = e.getY();
            popup.show(this, XMouseLoc, YMouseLoc);
        }
    }

    /**
     * To open an entire component panel (all views or a view)
     */
    class NodeOpenAction extends AbstractAction {
        private String nodeID;
        private String nodeLabel;

        /**
		 * Store the node id and label
		 */
        public NodeOpenAction(String nodeID, String label) {
            this.nodeID = nodeID;
            nodeLabel = label;
            putValue(Action.NAME, RB.getString("actions.common.open.txt"));
        }

        /**
		 * Perform processing for the open action.
		 * 
		 */
        public void actionPerformed(ActionEvent ae) {
            (new Thread() {

                // Runs on a new thread for each call. If a viewer is already open for the node, it
                // is brought to the front. Otherwise a content provider is built from the result,
                // node ID, session and the node's component. A viewer titled with the result name
                // and the node label, e.g. "Run1 -> Tree", is then displayed, registered with this
                // listener and recorded for later opens. On failure the exception is printed and
                // nothing is recorded.
                public void run() {
                    if (resultsWindows.containsKey(nodeID)) {
                        DefaultResultsViewer viewr = (DefaultResultsViewer) resultsWindows.get(nodeID);
                        viewr.toFront();
                    } else {
                        String component = (String) nodeIDComponent.get(nodeID);
                        ResultsContentProvider resultsProvider = new MiningResultsContentProvider(result, nodeID, Main.session, component);
                        try {
                            String temp = RB.getString("titles.results.viewer.package.txt");
                            DefaultResultsViewer viewer = new DefaultResultsViewer(temp, result.getName() + " -> " + nodeLabel);
                            viewer.display(resultsProvider, nodeID);
                            viewer.addWindowListener(ReportPFD.this);
                            resultsWindows.put(nodeID, viewer);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }).start();
        }
    }

    public void windowActivated(WindowEvent we) {
    }

    public void windowClosed(WindowEvent we) {
        // Cleanup runs on both the closing and the closed events.
        cleanup(we);
    }

    public void windowClosing(WindowEvent we) {
        cleanup(we);
    }

    public void windowDeactivated(WindowEvent we) {
    }

    public void windowDeiconified(WindowEvent we) {
    }

    public void windowIconified(WindowEvent we) {
    }

    public void windowOpened(WindowEvent we) {
    }
}
