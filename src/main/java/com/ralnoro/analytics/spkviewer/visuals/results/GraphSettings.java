/*
 * Groups graph variables by role, parsed from the element children of a DOM node. Each child other
 * than Keys names a role, and its element children become GraphVariable objects for that role.
 * Repeated role elements add to the same list.
 */
package com.ralnoro.analytics.spkviewer.visuals.results;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class GraphSettings {
    private static final GraphVariable [] VARIABLES_ARRAY = new GraphVariable[0];
    private Map _variables = new HashMap();

    public GraphSettings(Node n) {
        init(n);
    }

    public GraphVariable [] getVariables(String role) {
        if (!_variables.containsKey(role))
            return VARIABLES_ARRAY;

        // Unknown roles get the shared empty array; known roles are copied into a new array, since
        // toArray allocates one when the given array is too small.
        return (GraphVariable []) ((List)_variables.get(role)).toArray(VARIABLES_ARRAY);
    }

    private void init(Node n) {
        NodeList children = n.getChildNodes();
        
        // loop through roles
        for (int k=0; k < children.getLength(); k++) {
            Node child = children.item(k);

            // Text, comment and other non-element nodes are skipped.
            if (child.getNodeType() != Node.ELEMENT_NODE || child.getNodeName().equals("Keys"))
                continue;

            String role = child.getNodeName();
            List list = null;
            if (_variables.containsKey(role))
                list = (List) _variables.get(role);
            else {
                list = new ArrayList();
                _variables.put(role, list);
            }

            NodeList variables = child.getChildNodes();
            for (int m=0; m < variables.getLength(); m++) {
                Node variable = variables.item(m);

                if (variable.getNodeType() != Node.ELEMENT_NODE)
                    continue;

                GraphVariable graphVar = GraphVariable.getInstance(variable, role);

                if (!list.contains(graphVar))
                    list.add(graphVar);
            }
        }
    }
}
