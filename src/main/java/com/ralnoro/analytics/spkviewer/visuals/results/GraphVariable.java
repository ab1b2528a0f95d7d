/*
 * Holds one graph variable read from a DOM element's NAME, TYPE and VALUE attributes, together
 * with its role and, for the X and Y roles, an optional reference value. getSubsetExpression turns
 * it into an equality test.
 */
package com.ralnoro.analytics.spkviewer.visuals.results;

import com.ralnoro.apps.session.util.XML;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class GraphVariable {
    public static GraphVariable getInstance(Node n, String role) {
        return new GraphVariable(n, role);
    }

    private String _referenceValue = null;
    private String _role = null;
    private String _name;
    private String _type = "C";
    private String _value = "";

    private GraphVariable() {}

    private GraphVariable(Node n, String role) {
        NamedNodeMap attrs = n.getAttributes();

        _role = role;
        _name = XML.getAttribute(attrs, "NAME");
        _type = XML.getAttribute(attrs, "TYPE");
        _value = XML.getAttribute(attrs, "VALUE");

        // getElementsByTagName searches all descendants, so the first REFERENCE element at any
        // depth supplies the value. The cast needs n to be an Element, which GraphSettings ensures
        // by passing only element nodes.
        if (role.equals("X") || role.equals("Y")) {
            // check for the reference node--only valid for X and Y
            NodeList referenceNodes = ((Element)n).getElementsByTagName("REFERENCE");

            if (referenceNodes.getLength() > 0) {
                Node referenceNode = referenceNodes.item(0);
                NamedNodeMap refAttrs = referenceNode.getAttributes();
                Node ref = refAttrs.getNamedItem("VALUE");
                if (ref != null)
                    _referenceValue = ref.getNodeValue();
            }
        }
    }

    public String getName() {
        return _name;
    }

    public String getReferenceValue() {
        return _referenceValue;
    }

    public String getRole() {
        return _role;
    }

    /**
     * A null value gives 1. Type C quotes the value, so REGION and East give REGION="East"; any
     * other type, including null, leaves it bare, as in AGE=30.
     */
    public String getSubsetExpression() {
        if (_value == null)
            return "1";
        else if (_type != null && _type.equals("C"))
            return _name+"=\"" + _value + "\"";
        else
            return _name+"=" + _value;
    }

    public String getType() {
        return _type;
    }

    public String getValue() {
        return _value;
    }

    public String toString() {
        return _name;
    }
}
