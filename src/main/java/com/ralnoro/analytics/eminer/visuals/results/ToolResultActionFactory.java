/*
 * Maps result action type names to implementation classes and creates actions on demand. A static
 * block loads the mapping once from ToolResultActions.xml beside this class, and getInstance
 * builds a new action by reflection on each call.
 */
package com.ralnoro.analytics.eminer.visuals.results;

import com.ralnoro.apps.session.util.XML;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Responsible for creating the various results actions needed to facilitate work with results.
 */
public class ToolResultActionFactory {
    //----------------------------------------------------------------------------
    private static Map actionMeta = new HashMap();
    //----------------------------------------------------------------------------

    // Load mappings...
    //
    static {
        InputStream is = ToolResultActionFactory.class.getResourceAsStream("ToolResultActions.xml");
        Document doc = null;
        try { doc = XML.parse(is); } 
        catch (Throwable t) {
            t.printStackTrace();
        }
        Node root = doc.getDocumentElement();
        NodeList children = root.getChildNodes();
        // Only element children count, so whitespace text between them is skipped. Each element
        // gives a type attribute and a class attribute, and a repeated type keeps the last
        // element's class.
        for (int i = 0; i < children.getLength(); i++) {
            Node child = children.item(i);
            if (child.getNodeType() == Node.ELEMENT_NODE) {
                NamedNodeMap attrs = child.getAttributes();
                String className = XML.getAttribute(attrs, "class");
                String type = XML.getAttribute(attrs, "type");
                actionMeta.put(type, className);
            }
        }
    }
    //----------------------------------------------------------------------------
    public static ToolResultAction getInstance(String type) {
        // An unknown type returns null, as does any failure to load, instantiate or cast the
        // class; the class needs a public no-argument constructor.
        if (actionMeta.containsKey(type)) {
            String className = (String)actionMeta.get(type);
            try {
                Class actionClass  = Class.forName(className);
                ToolResultAction action = (ToolResultAction)actionClass.newInstance();
                return action;
            } catch (Throwable e) {
                return null;
            }
        } else {
            return null;
        }
    }
    //----------------------------------------------------------------------------
}
//============================================================================
