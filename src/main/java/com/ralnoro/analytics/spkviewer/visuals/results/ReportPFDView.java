/*
 * Builds a process-flow diagram of a report from the XML read under the key "LAYOUT" and shows it
 * in a scroll pane. init links the ReportPFD back to this view, parses the XML, and
 * initializeModel adds one image node per element under NODES, then one link per usable pair under
 * CONNECTIONS. Nodes must all be in nodeMap before links are built, because links look up their
 * ends there. Nodes without coordinates start at the view centre and trigger a layered layout at
 * the end. Print and copy act on the diagram itself.
 */
package com.ralnoro.analytics.spkviewer.visuals.results;

import com.ralnoro.analytics.eminer.util.DiagramXmlParser;
import com.ralnoro.apps.session.util.XML;
import com.ralnoro.analytics.spkviewer.visuals.ImageLoader;
import com.ralnoro.graphics.components.pfd.PFDImageNode;
import com.ralnoro.graphics.components.pfd.PFDLink;
import com.ralnoro.graphics.components.pfd.PFDModel;
import com.ralnoro.graphics.components.util.layout.LayeredLayoutStrategy;
import com.ralnoro.graphics.silk.util.CopyToClipboard;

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

/**
 * <code>ReportPFDView</code> is a custom tool result view for any unspecified
 * node which uses the PFD to present the information about the report.
 */
public class ReportPFDView extends ToolResultView {
    ResultsContentProvider contentProvider;
    /**
     * Maps each node's ID attribute to its COMPONENT attribute; addNode uses it to pick the icon.
     */
    private HashMap nodeIDComponent = new HashMap();
    /**
     * Maps node id to its PFDImageNode, so a connection naming an id absent from NODES gets no
     * link.
     */
    private HashMap nodeMap = new HashMap();
    private ReportPFD pfd = new ReportPFD();

    /**
     * Construct a <code>ReportPFDView</code>
     */
    public ReportPFDView() {
        super();
    }

    /**
     * Add a new node to the diagram...
     * @param nodeID Node id.
     * @param label Label for the node.
     * @param p Point to place the node at.
     * @return New <code>PFDImageNode</code>
     */
    private PFDImageNode addNode(String nodeID, String label, Point p) {
        if (p == null) {
            Dimension d = this.getSize();
            p = new Point(d.width / 2, d.height / 2);
        }

        // Shifts the point by the scroll offset, then converts it to model coordinates; p is used
        // afterwards, so the conversion works on p itself.
        Rectangle rect = pfd.getViewRect();
        p.translate((int) rect.getX(), (int) rect.getY());
        pfd.ViewToModel(p);
        Image image = null;
        // The icon file is the component name plus ".gif"; an id with no component entry gives
        // "null.gif", and any failed load falls back to Unknown.gif.
        String componentName = (String) nodeIDComponent.get(nodeID);
        image = ImageLoader.getIcon(componentName + ".gif", 32);
        if (image == null) {
            image = ImageLoader.getIcon("Unknown.gif", 32);
        }
        PFDImageNode node = new PFDImageNode(p, new Dimension(32, 32), image, label);
        pfd.getModel().addPrimitive(node);
        // The name is the node id, which ReportPFD reads back to key its results windows.
        node.setName(nodeID);
        nodeMap.put(nodeID, node);
        return node;
    }

    /**
     * Apply a simple layout to the diagram.
     */
    private void applyLayout() {
        LayeredLayoutStrategy layout = new LayeredLayoutStrategy();
        layout.setBetweenLayerSpace(40);
        
        if (pfd != null) {
            pfd.setPFDLayout(layout);
            pfd.doPFDLayout(true);
        }
        
    }

    public void init() throws ResultViewException, Exception {
        super.init();


        // Reads the results viewer and content provider from this view, so it must run after
        // super.init.
        pfd.setToolResultView(this);
        contentProvider = getContentProvider();
        Reader layout = getReader("LAYOUT");
        
        Document doc = null;
        // With no layout data, init returns early and no diagram pane is added.
        if (layout == null)
            return;
        
       // Create DOM tree to represent layout will parse the XML input
        doc = XML.parse(layout);

        initializeModel(doc);
        pfd.setMouseEnabled(true);

        JScrollPane pane = new JScrollPane();
        pane.getViewport().add(pfd);

        this.add(pane);

        if (layout != null) {
        	layout.close();
        	layout = null;
        }
    }

    /**
     * Initialize the model of the diagram from the layout document.
     * 
     * @param doc  DOM structure that represents the diagram (layout.xml)
     */
    private void initializeModel(Document doc) {
    	DiagramXmlParser dParser = new DiagramXmlParser(doc);
    	
    	// The smallest coordinates in the layout, used below to shift positioned nodes toward the
    	// top-left corner.
    	int minX = dParser.getMinX();
    	int minY = dParser.getMinY();
    	
        Node root = doc.getDocumentElement();
        NodeList children = root.getChildNodes();
        Node nodes = null;
        Node connections = null;
        for (int i = 0; i < children.getLength(); i++) {
            Node n = children.item(i);
            if (n.getNodeType() == Node.ELEMENT_NODE) {
                if (n.getNodeName().equals("NODES")) {
                    nodes = n;
                }
                else if (n.getNodeName().equals("CONNECTIONS")) {
                    connections = n;
                }
            }
        }
        if (nodes == null)
            return;

        NodeList nodes_l = nodes.getChildNodes();
        boolean needToApplyLayout = false;
        Point p = new Point(0, 0);
        for (int i = 0; i < nodes_l.getLength(); i++) {
            Node n = nodes_l.item(i);
            if (n.getNodeType() == Node.ELEMENT_NODE) {
                NamedNodeMap attrs = n.getAttributes();

                String component = XML.getAttribute(attrs, "COMPONENT");
                String nodeLabel = XML.getAttribute(attrs, "ID");

                if (nodeLabel != null && component != null) {
                    this.nodeIDComponent.put(nodeLabel, component);
                }

                String x = XML.getAttribute(attrs, "X");
                String y = XML.getAttribute(attrs, "Y");
                String label = XML.getAttribute(attrs, "DESCRIPTION");
                // -1 marks a missing coordinate; a missing or unparsable X or Y leaves it and
                // routes the node to the centre-plus-layout branch.
                int xpos = -1;
                int ypos = -1;
                try {
                    if (x != null) xpos = (int)Double.parseDouble(x);
                    if (y != null) ypos = (int)Double.parseDouble(y);
                }
                catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                if (xpos != -1 && ypos != -1) {
                    // Adds a 50-pixel margin after shifting: with X="120.7" and minX=100, xpos is
                    // 120 and the model x is 120-100+50=70.
                    p.setLocation(xpos-minX+50, ypos-minY+50);
                    this.addNode(nodeLabel, label, p);
                }
                else {
                    needToApplyLayout = true;
                    this.addNode(nodeLabel, label, null);
                }
            }
        }

        // The diagram gets the component map only when the results come from a
        // MiningResultsContentProvider.
        if (this.contentProvider instanceof MiningResultsContentProvider)
            this.pfd.setComponentMap(this.nodeIDComponent);

        if (connections == null)
            return;

        NodeList connection_l = connections.getChildNodes();

        PFDModel pfdm = pfd.getModel();
        for (int i = 0; i < connection_l.getLength(); i++) {
            Node n = connection_l.item(i);
            if (n.getNodeType() == Node.ELEMENT_NODE) {
                NamedNodeMap attrs = n.getAttributes();
                String from = XML.getAttribute(attrs, "FROM");
                String to = XML.getAttribute(attrs, "TO");

                if (from == null || to == null)
                    continue;

                // Self-links and blank ids are skipped.
                if (from.equals(to) || to.trim().equals("") || from.trim().equals(""))
                    continue;

                if (this.nodeMap.containsKey(from) && this.nodeMap.containsKey(to)) {
                    // Each link runs from the source node's output port to the target node's input
                    // port.
                    PFDLink link = new PFDLink(((PFDImageNode) this.nodeMap.get(from)).getOutputPort(),
                                               ((PFDImageNode) this.nodeMap.get(to)).getInputPort());
                    pfdm.addPrimitive(link);
                }
            }
        }

        // Runs only after every node and link exists, so the layout sees the whole graph.
        if (needToApplyLayout) {
            this.applyLayout();
        }
    }

    public void print() {
    	pfd.setPrintMode(1);
        PrinterJob printJob = PrinterJob.getPrinterJob();
        printJob.setPrintable(pfd, pfd.getPageFormat());
        // Prints only if the user confirms the dialog; print errors are logged and not rethrown.
        if (printJob.printDialog()) {
            try {
                printJob.print();
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    public void copy() {
        CopyToClipboard.toClipboard(pfd);
    }

    public boolean canCopy() {
        return true;
    }
}
