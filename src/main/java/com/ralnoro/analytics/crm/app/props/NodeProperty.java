/*
 * Wraps NodeAttributeDO objects as viewer rows and hands name, value and level through to the
 * attribute on each call. The attribute's own level therefore sets how far its row is indented.
 */
package com.ralnoro.analytics.crm.app.props;

import com.ralnoro.analytics.crm.flow.client.NodeAttributeDO;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class NodeProperty implements PropertyInterface {

	private NodeAttributeDO _nodeAttr;

	public NodeProperty(NodeAttributeDO nodeAttr) {
		_nodeAttr = nodeAttr;
	}

	
	public String getLabel() {
		return _nodeAttr.getName();
	}

	
	public String getValue() {
		return _nodeAttr.getValue();
	}


	public int getLevel() {
		return _nodeAttr.getLevel();
	}
	
	
	/**
	 * Keeps the input order, which the viewer shows top to bottom. An element that is not a
	 * NodeAttributeDO throws ClassCastException.
	 */
	public static List createPropertyList(List nodeAttrList) {

		List rval = new ArrayList();
		
		Iterator iter = nodeAttrList.iterator();
		while (iter.hasNext()) {
			
			NodeAttributeDO nodeAttr = (NodeAttributeDO)iter.next();
			NodeProperty prop = new NodeProperty(nodeAttr);
			
			rval.add(prop);
			
		}
		
		return (rval);

	}
	
	
}
