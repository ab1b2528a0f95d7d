/*
 * Builds a tree of named nodes where each child registers itself with its parent at construction,
 * so trees are made by creating parents first. print gives the slash-joined path from the root,
 * and toString a capitalized display name.
 */
package com.ralnoro.analytics.risk.erm;

import java.util.ArrayList;
import java.util.List;

public class Node {
	private String _name;
	private Node _parent;
	private String _type;
	private List<Node> _children = new ArrayList<Node>();

	public Node(String name, Node parent, String type) {
		this._type = type;
		this._parent = parent;
		if (this._parent != null) {
			this._parent.addChild(this);
		}
		setName(name);
	}
	
	public void setName(String name){
	  this._name=name.trim();
	}
	
	public String getName(){
	  return this._name;
	}
	
	public String toString(){
	  // E.g. "loans.sas7bdat" becomes "Loans"; an empty name makes substring throw.
	  String s=_name.substring(0,1).toUpperCase() + _name.substring(1);
	  s=s.replaceAll("\\.sas7bdat$", "");
	  return s;
	}
	
	public String print() {
		if (this._parent != null) {
			return this._parent.print() + "/" + this._name;
		} else {
			return this._name;
		}
	}
	
	
	private void addChild(Node node) {
		this._children.add(node);
	}
	
	public List<Node> getChildren() {
		return new ArrayList<Node>(this._children);
	}
	
	public boolean isDirectory() {
		// Type "d" or "D" marks a directory; a null type is not a directory.
		return (this._type != null) && this._type.toUpperCase().equals("D");	
	}
}
