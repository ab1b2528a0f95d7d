package com.ralnoro.analytics.dtree.visuals.avp;

import java.util.Map;

import javax.swing.Action;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ActionReader 
{

	public static final String ELEMENT_ACTION = "action";
	public static final String ELEMENT_ACTION_LIST = "action-list";
	public static final String ELEMENT_EMPTY = "empty";
	public static final String ELEMENT_GROUP = "group";

	/** Logging for this class */
	private static final Logger	log	= Logger.getLogger( ActionReader.class );


	/**
	 * Stores every action-list element, at any depth, under its id attribute. An element without
	 * an id throws NullPointerException at getNodeValue. A repeated id replaces the earlier
	 * element.
	 */
	public static final void readActionList() 
	{
		Map actionListMap = UIFactory.getActionListMap();
		Document doc = UIFactory.getDocument();

		Element root = doc.getDocumentElement();
		NodeList mainActionList = root.getElementsByTagName(ELEMENT_ACTION_LIST);
		for (int i = 0; i < mainActionList.getLength(); i++)
		{
			Node listElement = mainActionList.item(i);
			NamedNodeMap attrs = listElement.getAttributes();
			Node node = attrs.getNamedItem("id");
			actionListMap.put(node.getNodeValue(), listElement );
		}
	}

	public static final void readActionMap( BaseRB rb ) 
	{
		Document doc = UIFactory.getDocument();
		Map actionMap = UIFactory.getActionMap();
		Element e;

		//get the root element
		Element root = doc.getDocumentElement();

		//get children of the root(ie action-list element)
		NodeList children = root.getElementsByTagName(ELEMENT_ACTION);

		Action action = null;

		// Elements are visited in document order. The first definition of an id wins, and later
		// ones are only logged. A reference is checked only against actions defined earlier in the
		// document.
		for (int i=0; i < children.getLength(); i++)
		{
			e = (Element) children.item(i);

			//get the element-node type and an id of the node
			String elementType = e.getNodeName();
			String elementID = e.getAttribute("id");
			String elementRefID = e.getAttribute("idref");


			if ( elementRefID != null && elementRefID.length() > 0 )
			{
				// this is a reference entry
				if ( actionMap.get(elementRefID) == null )
				{
					log.info(elementRefID + " is a reference to a inexistant action");
				}
			}
			else
			{
				// this is a new entry
				if ( actionMap.get(elementID) == null )
				{
					// then it is a valid entry (not duplicated etc.)
					if (elementType.equals(ELEMENT_ACTION))
					{
						action = createAction(e,rb);
						actionMap.put(elementID, action );
					}
				} else {
					log.info(elementID + " is a duplicate action");
				}
			}
		}
		//print the contents of the map
		LogUtil.mapToLog( actionMap );
	}

	protected static final BaseAction createAction(Element e, BaseRB rb )
	{
		BaseAction action = null;

		// parse the class attribute of the action element
		String actionType = e.getAttribute("ActionClass");
		// Without an ActionClass attribute a DefaultAction is used. Otherwise the class name is
		// rb.getPackage() followed by "action." and the attribute value, so "Open" becomes
		// getPackage() + "action.Open".
		if ( actionType == null || actionType.length() == 0) 
		{
			action = new DefaultAction();
			action.setElement( e, rb );
		}
		else
		{
			action = BaseAction.createAction( rb.getPackage() + "action." + actionType );
			action.setElement( e, rb );
		}
		return action;
	}
}
