package com.ralnoro.analytics.eminer;

import com.ralnoro.analytics.eminer.components.ComponentInfo;
import com.ralnoro.analytics.eminer.exception.ApplicationException;
import com.ralnoro.analytics.eminer.exception.PlatformException;

import java.util.Iterator;
import java.util.Map;

/**
 * A node of a diagram: its id, label, tool, place, ports and the nodes before it.
 */
public interface MiningNode {

	public String getID();

	public String getLabel();

	/**
	 * @return the tool of the node
	 */
	public ComponentInfo getComponent();

	public void setX(int x);

	public void setY(int y);

	/**
	 * @return the ports of the data the node takes in
	 */
	public NodePort[] getImports();

	/**
	 * @return the ports of the data the node gives out
	 */
	public NodePort[] getExports();

	/**
	 * @return the nodes connected to this node's input (MiningNode)
	 */
	public Iterator getParents();

	public void setProperties(Map properties) throws ApplicationException, PlatformException;

	public void setLabel(String label) throws ApplicationException, PlatformException;

	/**
	 * @return the node's properties (name to value)
	 */
	public Map getProperties();

	/** Where the node stands on the diagram (what setX and setY set). */
	public int getX();

	public int getY();
}
