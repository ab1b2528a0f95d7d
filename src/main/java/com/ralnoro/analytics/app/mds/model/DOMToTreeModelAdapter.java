/*
 * Shows a JDOM document as a tree of ElementAdapterNode wrappers, whose children are each
 * element's "Node" child elements. No node objects are stored: each call wraps elements again.
 */
package com.ralnoro.analytics.app.mds.model;

import javax.swing.tree.DefaultTreeModel;

import org.jdom.Document;

public class DOMToTreeModelAdapter extends DefaultTreeModel {


    Document document;

    public DOMToTreeModelAdapter(Document doc) {
    	// The root passed to the superclass is null because getRoot is overridden.
    	super(null);
		document = doc;
    }


    
    public Object getRoot() {
		// A new wrapper is made on every call.
		return new ElementAdapterNode(document.getRootElement());
    }

    
    public boolean isLeaf(Object aNode) {

		ElementAdapterNode adapterNode = (ElementAdapterNode) aNode;
		if (adapterNode.childCount() > 0) return false;
	
		return true;
    }

    
    public int getChildCount(Object parent) {

		ElementAdapterNode adapterNode = (ElementAdapterNode) parent;
		return adapterNode.childCount();
    }

    
    public Object getChild(Object parent, int index) {

		ElementAdapterNode adapterNode = (ElementAdapterNode) parent;
		return adapterNode.child(index);
    }

    
    public int getIndexOfChild(Object parent, Object child){

		ElementAdapterNode adapterNode = (ElementAdapterNode) parent;

		// The match is on the wrapped Element, so a fresh wrapper of the same element still gives
		// the right index.
		return adapterNode.index((ElementAdapterNode) child);
    }

}
