package com.ralnoro.analytics.eminer.visuals.results;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This object is created by parsing a SETTINGS node.
 * <p>
 * Every element child except "Keys" names a role; the element
 * children of a role element are the variables of that role.
 */
public class GraphSettings
{
	private static final GraphVariable[] VARIABLES_ARRAY = new GraphVariable[0];
	
	/**
	 * Maps each role name to a list of its variables. When a role element appears more than once,
	 * its variables go into the same list.
	 */
	private Map _variables = new HashMap();
	
	public GraphSettings(Node n)
	{
		init(n);
	}
	
	public GraphVariable[] getVariables(String role)
	{
		// A role that never appeared gets the shared empty array.
		if (!_variables.containsKey(role))
			return VARIABLES_ARRAY;

		// Passing a zero-length array makes toArray allocate a new array of the list's size.
		return (GraphVariable[]) ((List) _variables.get(role)).toArray(VARIABLES_ARRAY);
	}

	private void init(Node n)
	{
		NodeList children = n.getChildNodes();

		for (int k = 0; k < children.getLength(); k++)
		{
			Node child = children.item(k);
			
			// Only element children count as roles, and "Keys" is excluded.
			if (child.getNodeType() == Node.ELEMENT_NODE && !child.getNodeName().equals("Keys"))
			{
				String role = child.getNodeName();
				List list = null;
				if (_variables.containsKey(role))
				{
					list = (List) _variables.get(role);
				}
				else
				{
					list = new ArrayList();
					_variables.put(role, list);
				}
				
				NodeList variables = child.getChildNodes();
				
				for (int m = 0; m < variables.getLength(); m++)
				{
					Node variable = variables.item(m);

					if (variable.getNodeType() == Node.ELEMENT_NODE)
					{
						GraphVariable var = GraphVariable.getInstance(variable, role);
						
						if (!list.contains(var))
							list.add(var);
					}
				}
			}
		}
	}
}
