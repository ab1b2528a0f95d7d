/*
 * Reads a diagram DOM in which CONNECTION elements link node ids through FROM and TO attributes
 * and NODE elements carry X and Y positions. Connection queries rescan the document on every call.
 * The smallest X and Y are found in one shared pass that runs on the first call to either getMinX
 * or getMinY and is then cached.
 */
package com.ralnoro.analytics.eminer.util;

import java.util.ArrayList;
import java.util.Iterator;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.ralnoro.apps.session.util.XML;

public class DiagramXmlParser {
    private Document doc = null;
    /**
     * Set only after a scan finishes, so later changes to the document are not seen by the
     * coordinate getters.
     */
    private boolean init = false;
    /**
     * Stays 0 when the document has no NODE elements.
     */
    private int minX = 0;
    private int minY = 0;
    
    public DiagramXmlParser(Document doc) {
        this.doc = doc;
    }
    
    /**
     * A FROM id is added once per connection that starts there, so ids can repeat: connections A
     * to B and A to C give from [A, A], to [B, C] and result [A, A].
     */
    public String[] getIDSNodeIDs() {
        ArrayList idsNodes = new ArrayList();
        ArrayList from = new ArrayList();
        ArrayList to = new ArrayList();
        
        NodeList nl = doc.getElementsByTagName("CONNECTION");
        if (nl == null) return new String[0];
        
        for (int i=0; i<nl.getLength(); i++) {
            Node currentNode = nl.item(i);
            NamedNodeMap nattrs = currentNode.getAttributes();
            String sto = XML.getAttribute(nattrs, "TO");
            String sfrom = XML.getAttribute(nattrs, "FROM");
            to.add(sto);
            from.add(sfrom);
        }                
        // source nodes: connection origins that are never a connection target
        Iterator it = from.iterator();
        while (it.hasNext()) {
            String nodeid = (String) it.next();
            if (! to.contains(nodeid)) {
                idsNodes.add(nodeid);
            }
        }
        return (String[])idsNodes.toArray(new String[0]);
    }
    
   
    private void getMinimumCoord() {
        NodeList nl = doc.getElementsByTagName("NODE");
        if (nl == null) return;
        int xpos = 0;
        int ypos = 0;
        boolean first = true;
        for (int i=0; i<nl.getLength(); i++) {
            Node currentNode = nl.item(i);
            NamedNodeMap nattrs = currentNode.getAttributes();
            String sx = XML.getAttribute(nattrs, "X");
            String sy = XML.getAttribute(nattrs, "Y");
            // A non-numeric X or Y throws NumberFormatException out of the getter, and init stays
            // false, so the next call scans again.
            xpos = Integer.parseInt(sx);
            ypos = Integer.parseInt(sy);
            
            // Seeding from the first node lets any coordinate range work: X values 40, 10, 25 give
            // minX 10.
            if (first) {
                minX = xpos;
                minY = ypos;
                first = false;
            } else {
                if (xpos < minX) minX = xpos;
                if (ypos < minY) minY = ypos;
            }
        }
    }
    
    public int getMinX() {
        if (! init) {
            getMinimumCoord();
            init = true;
        }
        return minX;
    }
    public int getMinY() {
        if (! init) {
            getMinimumCoord();
            init = true;
        }
        return minY;
    }

    public String[] getParentNodeIDs(String nodeID) {
        ArrayList list = new ArrayList();
        NodeList nl = doc.getElementsByTagName("CONNECTION");
        if (nl == null) return new String[0];
        for (int i=0; i<nl.getLength(); i++) {
            Node currentNode = nl.item(i);
            NamedNodeMap nattrs = currentNode.getAttributes();
            String sto = XML.getAttribute(nattrs, "TO");
            // Results follow the document order of the matching connections.
            if (sto.equals(nodeID)) {
                String sfrom = XML.getAttribute(nattrs, "FROM");
                list.add(sfrom);
            }
        }
        return (String[])list.toArray(new String[list.size()]);
    }
}
