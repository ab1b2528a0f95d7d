package com.ralnoro.analytics.risk.erm.models.tree;

/**
 * A tree that holds the root node it is given.
 */
public class SimpleTree<T> implements Tree<T> {
	private Node<T> _root;

	public SimpleTree(Node<T> root) {
		_root = root;
	}

	public Node<T> getRoot() {
		return _root;
	}
}
