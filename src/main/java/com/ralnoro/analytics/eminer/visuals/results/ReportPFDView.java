/*
 * Builds the result's process-flow diagram from the LAYOUT document and shows it in a scroll pane,
 * with ReportPFD handling clicks and node viewers. init picks a component map, then
 * initializeModel creates one image node per NODES entry. Each node is placed at its saved
 * position shifted by the layout minimums, or centred and later auto-laid out when coordinates are
 * missing. Nodes listed under CONNECTIONS are then linked. Node IDs map both to their nodes, for
 * linking, and to their component names, which the diagram uses to open a node's results.
 */
package com.ralnoro.analytics.eminer.visuals.results;

import com.ralnoro.analytics.eminer.components.ComponentInfo;
import com.ralnoro.analytics.eminer.components.ComponentMap;
import com.ralnoro.analytics.eminer.components.DefaultComponentFactory;
import com.ralnoro.analytics.eminer.util.DiagramXmlParser;
import com.ralnoro.analytics.eminer.visuals.ImageLoader;
import com.ralnoro.analytics.eminer.visuals.Main;
import com.ralnoro.apps.session.util.XML;
import com.ralnoro.graphics.components.pfd.PFDImageNode;
import com.ralnoro.graphics.components.pfd.PFDLink;
import com.ralnoro.graphics.components.pfd.PFDModel;
import com.ralnoro.graphics.components.util.layout.LayeredLayoutStrategy;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.print.PrinterJob;
import java.io.Reader;
import java.util.HashMap;

import javax.swing.JScrollPane;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ReportPFDView extends ToolResultView {
    /**
     * Maps a node ID to its component name; initializeModel hands this map to the diagram.
     */
    private HashMap nodeIDComponent = new HashMap();
    /**
     * Maps a node ID to its image node and is used to resolve link endpoints.
     */
    private HashMap nodeMap = new HashMap();
    private ReportPFD pfd = new ReportPFD();
    protected ComponentMap toolsMap;
    ResultsContentProvider contentProvider;

    private PFDImageNode addNode(ComponentInfo ti, String nodeLabel, String label, Point p) {
        // Without a position the node goes to the centre of this view's current size. The point is
        // shifted by the visible rectangle's origin and handed to ViewToModel before the node is
        // built. translate changes the point in place, which is why initializeModel resets its
        // shared point for every node.
        if (p == null) {
            Dimension d = getSize();
            p = new Point(d.width / 2, d.height / 2);
        }
        Rectangle rect = pfd.getViewRect();
        p.translate((int) rect.getX(), (int) rect.getY());
        pfd.ViewToModel(p);
        Image image = null;
        if (ti == null) image = ImageLoader.getIcon("Unknown.gif", 32); else image = ti.getLargeIcon().getImage();
        PFDImageNode node = new PFDImageNode(p, new Dimension(32, 32), image, label);
        pfd.getModel().addPrimitive(node);
        // The node's name is set to its ID, which ReportPFD later passes to its open action.
        node.setName(nodeLabel);
        nodeMap.put(nodeLabel, node);
        return node;
    }

    private void applyLayout() {
        LayeredLayoutStrategy layout = new LayeredLayoutStrategy();
        layout.setBetweenLayerSpace(40);
        if (pfd != null) {
            pfd.setPFDLayout(layout);
            pfd.doPFDLayout(true);
        }
    }

    /**
     * Initialize the contents of the ReportPFDView.
     */
    public void init() throws ResultViewException, Exception {
        super.init();
        // The diagram is tied to this view first, because it reads the mining results and the main
        // viewer from it.
        pfd.setToolResultView(this);
        contentProvider = getContentProvider();
        // The component map falls back in this order: the mining content provider's components,
        // then the application-wide map, then a factory built for DataSource. A factory failure is
        // printed and leaves the map null.
        if (contentProvider instanceof MiningResultsContentProvider) toolsMap = ((MiningResultsContentProvider) contentProvider).getComponents();
        if (toolsMap == null) toolsMap = Main.getComponents();
        if (toolsMap == null) {
            try {
                toolsMap = (new DefaultComponentFactory(new String[] { "DataSource" })).getComponents();
            } catch (Throwable ex) {
                ex.printStackTrace();
            }
        }
        Reader layout = getReader("LAYOUT");
        Document doc = null;
        // Without a LAYOUT reader the view stays empty and no scroll pane is added.
        if (layout == null) return;
        doc = XML.parse(layout);
        initializeModel(doc);
        pfd.setMouseEnabled(true);
        JScrollPane pane = new JScrollPane();
        pane.getViewport().add(pfd);
        add(pane);
    }

    /**
     * Builds the diagram nodes and links from the layout document.
     */
    private void initializeModel(Document doc) {
        DiagramXmlParser dParser = new DiagramXmlParser(doc);
        int minX = dParser.getMinX();
        int minY = dParser.getMinY();
        Node root = doc.getDocumentElement();
        NodeList children = root.getChildNodes();
        Node nodes = null;
        Node connections = null;
        // Only element children are considered, and if several NODES or CONNECTIONS elements
        // exist, the last of each wins.
        for (int i = 0; i < children.getLength(); i++) {
            Node n = children.item(i);
            if (n.getNodeType() == Node.ELEMENT_NODE) if (n.getNodeName().equals("NODES")) nodes = n; else if (n.getNodeName().equals("CONNECTIONS")) connections = n;
        }
        if (nodes == null) return;
        NodeList nodes_l = nodes.getChildNodes();
        boolean needToApplyLayout = false;
        Point p = new Point(0, 0);
        for (int i = 0; i < nodes_l.getLength(); i++) {
            Node n = nodes_l.item(i);
            if (n.getNodeType() == Node.ELEMENT_NODE) {
                ComponentInfo ti;
                NamedNodeMap attrs = n.getAttributes();
                String component = XML.getAttribute(attrs, "COMPONENT");
                String nodeLabel = XML.getAttribute(attrs, "ID");
                // Only nodes with both an ID and a component enter the component map.
                if ((nodeLabel != null) && (component != null)) {
                    nodeIDComponent.put(nodeLabel, component);
                }
                String x = XML.getAttribute(attrs, "X");
                String y = XML.getAttribute(attrs, "Y");
                String label = XML.getAttribute(attrs, "DESCRIPTION");
                int xpos = -1;
                int ypos = -1;
                // Coordinates may be fractional and are truncated, e.g. "120.7" becomes 120. A
                // missing or unparseable value stays -1, and because x is parsed first, a bad x
                // also leaves y at -1.
                try {
                    if (x != null) xpos = (int) Double.parseDouble(x);
                    if (y != null) ypos = (int) Double.parseDouble(y);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                // If there is still no component map, a factory is tried for this node's
                // component; once one succeeds, later nodes reuse that map.
                if (toolsMap == null) {
                    try {
                        toolsMap = (new DefaultComponentFactory(new String[] { component })).getComponents();
                    } catch (Throwable ex) {
                        ex.printStackTrace();
                    }
                }
                // When no map could be obtained, the node is not added, so links to it are not
                // drawn either.
                if (toolsMap != null) {
                    ti = toolsMap.get(component);
                    // A node with either coordinate at -1 is placed at the centre and triggers a
                    // layout pass at the end.
                    if (xpos == -1 || ypos == -1) {
                        needToApplyLayout = true;
                        addNode(ti, nodeLabel, label, null);
                    } else {
                        // Saved positions are shifted by the parser's minimum X and Y, plus 50;
                        // e.g. with minX 200, an x of 260 gives 110.
                        p.setLocation(xpos - minX + 50, ypos - minY + 50);
                        addNode(ti, nodeLabel, label, p);
                    }
                }
            }
        }
        if (contentProvider instanceof MiningResultsContentProvider) {
            pfd.setComponentMap(nodeIDComponent);
        }
        if (connections == null) return;
        NodeList connection_l = connections.getChildNodes();
        PFDModel pfdm = pfd.getModel();
        for (int i = 0; i < connection_l.getLength(); i++) {
            Node n = connection_l.item(i);
            if (n.getNodeType() == Node.ELEMENT_NODE) {
                NamedNodeMap attrs = n.getAttributes();
                String ft = XML.getAttribute(attrs, "FROM");
                String to = XML.getAttribute(attrs, "TO");
                // A link needs non-blank, distinct FROM and TO values that both name nodes added
                // above. It runs from FROM's output port to TO's input port.
                if (ft != null && to != null && !ft.equals(to) && !to.trim().equals("") && !ft.trim().equals("")) {
                    if (nodeMap.containsKey(ft) && nodeMap.containsKey(to)) pfdm.addPrimitive(new PFDLink(((PFDImageNode) nodeMap.get(ft)).getOutputPort(), ((PFDImageNode) nodeMap.get(to)).getInputPort()));
                }
            }
        }
        // The layout runs once, after all nodes and links exist.
        if (needToApplyLayout) applyLayout();
    }

    /*
	 **************************************************************************************************
	 * Print operations.
	 **************************************************************************************************
	 */
    public void print() {
        pfd.setPrintMode(1);
        PrinterJob printJob = PrinterJob.getPrinterJob();
        printJob.setPrintable(pfd, pfd.getPageFormat());
        // Printing happens only if the user confirms the dialog; print errors are printed rather
        // than thrown.
        if (printJob.printDialog()) {
            try {
                printJob.print();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
