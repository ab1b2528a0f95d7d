package com.ralnoro.analytics.spkviewer.visuals.results;

import com.ralnoro.analytics.spkviewer.MiningResults;
import com.ralnoro.analytics.spkviewer.visuals.ImageLoader;
import com.ralnoro.analytics.spkviewer.visuals.Process;
import com.ralnoro.analytics.spkviewer.visuals.ProcessRunner;
import com.ralnoro.analytics.spkviewer.visuals.VisualUtilities;
import com.ralnoro.graphics.components.pfd.PFDImageNode;
import com.ralnoro.graphics.components.pfd.PFDPrimitive;
import com.ralnoro.graphics.components.pfd.PFDView;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.text.MessageFormat;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.JFrame;
import javax.swing.JPopupMenu;

/**
 * <code>ReportPFD</code> is an implementation of <code>PFDView</code> that
 * adds context menus to the nodes on the diagram for the report viewer user
 *  interface.
 */
public class ReportPFD extends PFDView implements WindowListener {
    private java.awt.Point m_lastClickPoint;

    /*
     * <code>NodeOpenAction</code> is a custom <code>AbstractAction</code> that
     * is used to open results windows for a node.
     */
    class NodeOpenAction extends AbstractAction {
        private String nodeID;
        private String nodeLabel;

        /**
         * Construct a <code>NodeOpenAction</code> with the specified nodeID
         * and node label.
         * 
         * @param nodeID Id of the node.
         * @param label Label of the node.
         */
        public NodeOpenAction(String nodeID, String label) {
            this.nodeID = nodeID;
            this.nodeLabel = label;
            putValue(NAME, VisualUtilities.RB.getString("actions.common.open.txt"));
        }

        public void actionPerformed(ActionEvent ae) {
            Process process = new Process() {
                public void run() throws Throwable {
                    if (! resultsWindows.containsKey(nodeID)) {
                        ResultsContentProvider provider = new MiningResultsContentProvider(result, nodeID);
                        try {
                            String viewerTitle = RB.getString("titles.results.viewer.package.txt");

                            DefaultResultsViewer viewer =
                                new DefaultResultsViewer(viewerTitle,
                                                         result.getName()+ " -> " + nodeLabel);
                            viewer.setIconImage(ImageLoader.getIcon("ResultsTableGraph.gif", 16));
                            viewer.setExtendedState(JFrame.MAXIMIZED_BOTH);
                            viewer.display(provider, nodeID);
                            viewer.addWindowListener(ReportPFD.this);
                            resultsWindows.put(nodeID, viewer);
                        } catch (Throwable t) {
                            t.printStackTrace();
                            throw t;
                        }
                    }
                }
            };
            StringBuilder sb = new StringBuilder();
            Object[] msgArgs = {nodeLabel};
            MessageFormat msgFmt = new MessageFormat(RB.getString("messages.processRunner.openresults.txt"));
            sb.append(msgFmt.format(msgArgs));
            if (ProcessRunner.run(process, sb.toString(), new JFrame())) {
                if (resultsWindows.containsKey(nodeID)) {
                    DefaultResultsViewer v = (DefaultResultsViewer) resultsWindows.get(nodeID);
                    v.toFront();
                }
            }
        }
    }

    private Map nodeIDComponent = new HashMap();
    private MiningResults result;
    private DefaultResultsViewer resultsViewer;
    private Map resultsWindows = new HashMap();
    public int XMouseLoc;
    public int YMouseLoc;

    /**
     * Construct an <code>ReportPFD</code> object.
     */
    public ReportPFD() {
        super();
        setPopupMenuEnabled(false);
        
        // Set some model parameters we like. 
        getModel().setBorderSpace(50, 50);
    }

    private void cleanup(WindowEvent we) {
        DefaultResultsViewer viewer = (DefaultResultsViewer) we.getSource();
        if (viewer != resultsViewer) {
            resultsWindows.remove(viewer.getNode());
            viewer.removeWindowListener(this);
            viewer.dispose();
        } else {
            Collection viewers = resultsWindows.values();
            Iterator iterator = viewers.iterator();
            while (iterator.hasNext()) {
                DefaultResultsViewer v = (DefaultResultsViewer) iterator.next();
                if (v != null) {
                    v.removeWindowListener(this);
                    v.dispose();
                }
            }
        }
    }

    private JPopupMenu createNodePopup(PFDImageNode tnode) {
        JPopupMenu popup = new JPopupMenu();
        popup.add(new NodeOpenAction(tnode.getName(), tnode.getLabel().getText()));
        return popup;
    }

    public void dispose() {
        m_lastClickPoint = null;
        removeMouseListener(this);
        removeMouseMotionListener(this);
        removeAll();
    }

    private void doubleClicked() {
        PFDPrimitive p = null;

        // Look for the single selected primitive, if its a node, do something...
        PFDPrimitive[] primitives = getSelectedPrimitives();
        if (primitives.length == 1) {
            p = primitives[0];
            if (p instanceof PFDImageNode) {
                ReportPFD.NodeOpenAction action =
                    new ReportPFD.NodeOpenAction(p.getName(),
                                                 ((PFDImageNode) p).getLabel().getText());
                action.actionPerformed(null);
            }
        }
        return;
    }

    /**
     * Get the node id to component hash map.    
     * @return The node id to component hash map.
     */
    Map getComponentMap() {
        return nodeIDComponent;
    }

    /**
     * @see java.awt.event.MouseListener#mouseClicked(java.awt.event.MouseEvent)
     */
    public void mouseClicked(MouseEvent e) {
        if (e.getClickCount() == 2) {
            doubleClicked();
            return;
        }
        super.mouseClicked(e);

        int x = e.getX();
        int y = e.getY();
        if (m_lastClickPoint == null) {
            m_lastClickPoint = new Point(x, y);
        } else {
            m_lastClickPoint.setLocation(x, y);
        }
        if (e.isPopupTrigger()) {
            showPopup(e);
        }
    }

    public void mousePressed(MouseEvent e) {
        super.mousePressed(e);
        if (e.isPopupTrigger()) {
            showPopup(e);
        }
    }

    public void mouseReleased(MouseEvent e) {
        super.mouseReleased(e);
        if (e.isPopupTrigger()) {
            showPopup(e);
        }
    }

    /**
     * Store the node id to component mapping.
     * @param compMap  The map.
     */
    void setComponentMap (Map compMap) {
        nodeIDComponent = compMap;
    }

    public void setToolResultView(ToolResultView resultsView) {
        // Save the the results viewer that was opened.
        resultsViewer = (DefaultResultsViewer) resultsView.getResultsViewer();
        resultsViewer.addWindowListener(this);
        MiningResultsContentProvider provider =
            (MiningResultsContentProvider) resultsView.getContentProvider();

        // Get the MiningResults from content provider.
        result = provider.getMiningResults();
    }

    /**
     * Determine if the a popup make sense for the given location and display it.
     * @param e Mouse event that triggered this check.
     */
    public void showPopup(MouseEvent e) {
        JPopupMenu popup = null;
        PFDPrimitive p = null;

        // Look for the single selected primitive, if so create a node popup.
        PFDPrimitive[] primitives = getSelectedPrimitives();
        if (primitives.length == 1) {
            p = primitives[0];
            if (p instanceof PFDImageNode) {
                popup = createNodePopup((PFDImageNode) p);
            }
        }

        // Will display the popup menu window.
        if (popup != null) {
            XMouseLoc = e.getX();
            YMouseLoc = e.getY();
            popup.show(this, XMouseLoc, YMouseLoc);
        }
    }

    /**
     * @see WindowListener#windowActivated(WindowEvent)
     */
    public void windowActivated(WindowEvent we) {
    }

    /**
     * @see WindowListener#windowClosed(WindowEvent)
     */
    public void windowClosed(WindowEvent we) {
        cleanup(we);
    }

    /**
     * @see WindowListener#windowClosing(WindowEvent)
     */
    public void windowClosing(WindowEvent we) {
        cleanup(we);
    }

    /**
     * @see WindowListener#windowDeactivated(WindowEvent)
     */
    public void windowDeactivated(WindowEvent we) {
    }

    /**
     * @see WindowListener#windowDeiconified(WindowEvent)
     */
    public void windowDeiconified(WindowEvent we) {
    }

    /**
     * @see WindowListener#windowIconified(WindowEvent)
     */
    public void windowIconified(WindowEvent we) {
    }

    /**
     * @see WindowListener#windowOpened(WindowEvent)
     */
    public void windowOpened(WindowEvent we) {
    }
    public Map getProperties() {
        return null;
    }

}
