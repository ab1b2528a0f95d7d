/*
 * Copies a DOM NodeList into a Vector and, when its element nodes carry more than one distinct
 * name, reorders every node by node name with an in-place quicksort; otherwise the original order
 * stays. Callers use sort or the constructor, then read through the NodeList interface.
 */
package com.ralnoro.analytics.crm.auxdataio.util;

import java.util.Vector;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class OrderedNodeList implements NodeList {
	
	private Vector list;
	
	public OrderedNodeList(NodeList nodeList) {
		super();
		list = new Vector(nodeList.getLength());
		
		if (nodeList.getLength() > 0) {
			String node0 = "";
			boolean  hasVariedNodes = false;
			for (int i=0; i< nodeList.getLength(); i++) {
				Node node = nodeList.item(i); 
				list.add(node);
				if (node.getNodeType() == Node.ELEMENT_NODE) {
					String nodeName = node.getNodeName();
					if (node0.length()==0) node0 = nodeName;
					// Only element nodes count here; the first element name becomes the reference,
					// so names a, a, b mark the list as mixed.
					if (!node0.equals(nodeName)) hasVariedNodes = true;
				}
			
			}
			// Non-element nodes are sorted along with the elements, keyed by DOM names such as
			// #text.
			if (hasVariedNodes) quickSort(list, 0, list.size()-1);
		}
		
	}
	
	public static NodeList sort(NodeList list) {
		return (new OrderedNodeList(list));
	}
	
	public int getLength() {
		return list.size();
	}

	public Node item(int i) {
		return (Node) list.elementAt(i);
	}


	private void quickSort(Vector a, int lo0, int hi0) {
		int lo = lo0;
		int hi = hi0;
		Node mid;
	
		if (hi0 > lo0) {
			mid = (Node) a.elementAt( (lo0+hi0)/2 );
			while( lo <= hi ) {
				while( (lo < hi0) && ((((Node)a.elementAt(lo))).getNodeName().compareTo(mid.getNodeName()) < 0) )
					++lo;
				while( (hi > lo0) && ((((Node)a.elementAt(hi))).getNodeName().compareTo(mid.getNodeName()) > 0) )
					--hi;
				if( lo <= hi ) {
					swap(a, lo, hi);
					++lo;
					--hi;
				}
			}
			if( lo0 < hi )
				quickSort( a, lo0, hi );
			if( lo < hi0 )
				quickSort( a, lo, hi0 );
		}
	}
	


	private void swap(Vector a, int i, int j) {
		Object T;
		T = a.elementAt(i);
		a.setElementAt( a.elementAt(j), i );
		a.setElementAt( T, j );
	}
}
