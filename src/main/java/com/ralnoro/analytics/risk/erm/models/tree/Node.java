package com.ralnoro.analytics.risk.erm.models.tree;

import java.util.ArrayList;
import java.util.List;

/**
 * A node of a tree carrying an object of type T. A node registers itself as the last child of the
 * parent it is made with (none for a root).
 */
public class Node<T> {
	private T _object;
	private Node<T> _parent;
	private List<Node<T>> _children = new ArrayList<Node<T>>();

	public Node(T object, Node<T> parent) {
		_object = object;
		_parent = parent;
		if (_parent != null) {
			_parent._children.add(this);
		}
	}

	public T getObject() {
		return _object;
	}

	public Node<T> getParent() {
		return _parent;
	}

	/** A copy of the children in the order they were added. */
	public List<Node<T>> getChildren() {
		return new ArrayList<Node<T>>(_children);
	}

	/**
	 * This node and its children as XML: a node element with the object's text as its object
	 * attribute (none for a null object), its children nested.
	 */
	public String toXml() {
		StringBuilder sb = new StringBuilder("<node");
		if (_object != null) {
			sb.append(" object=\"").append(escape(_object.toString())).append('"');
		}
		if (_children.isEmpty()) {
			return sb.append("/>").toString();
		}
		sb.append('>');
		for (Node<T> child : _children) {
			sb.append(child.toXml());
		}
		return sb.append("</node>").toString();
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
