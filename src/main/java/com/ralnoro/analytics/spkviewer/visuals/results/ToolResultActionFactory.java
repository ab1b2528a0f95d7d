package com.ralnoro.analytics.spkviewer.visuals.results;

import com.ralnoro.apps.session.util.XML;
import com.ralnoro.apps.session.util.XMLParseException;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 *
 * The factory that uses the ToolResultActions.xml file to determine
 * the type of ToolResultAction to return.
 *
 */
public class ToolResultActionFactory {

    /**
     * Maps each type attribute to a class name. It is filled once, when the class is initialized.
     */
    private static Map actionMeta = new HashMap();

    static {
        InputStream is = ToolResultActionFactory.class.getResourceAsStream("ToolResultActions.xml");
        Document doc = null;
        try {
            // On an XMLParseException the map stays empty, so getInstance always returns null.
            doc = XML.parse(is);
        }
        catch (XMLParseException e) {
            e.printStackTrace();
        }
        if (doc != null) {
            Node root = doc.getDocumentElement();
            NodeList children = root.getChildNodes();
            for (int i = 0; i < children.getLength(); i++) {
                Node child = children.item(i);
                // Only element children are read, so whitespace text nodes are skipped. If a type
                // is listed twice, the later entry wins.
                if (child.getNodeType() == Node.ELEMENT_NODE) {
                    NamedNodeMap attrs = child.getAttributes();
                    String className = XML.getAttribute(attrs,"class");
                    String type = XML.getAttribute(attrs,"type");
                    actionMeta.put(type,className);
                }
            }
        }
    }

    /**
     * Gets an instance of the specific ToolResultAction implementation.
     *
     * @param type The type of result.
     * @return The specific implementation of this interface, or null.
     */
    public static ToolResultAction getInstance(String type) {
        if (actionMeta.containsKey(type)) {
            String className = (String) actionMeta.get(type);
            try{
                // Creates a new instance on every call, so the class needs an accessible
                // no-argument constructor. Any failure, including a class that does not implement
                // ToolResultAction, yields null.
                Class clazz =  Class.forName(className);
                ToolResultAction action = (ToolResultAction) clazz.newInstance();
                return action;
            }
            catch (Throwable t) {
                // fall through and return null
            }
        }
        return null;
    }

}
