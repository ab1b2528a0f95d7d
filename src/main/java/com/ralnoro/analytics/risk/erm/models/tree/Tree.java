package com.ralnoro.analytics.risk.erm.models.tree;

/**
 * A tree of nodes that each carry an object of type T.
 */
public interface Tree<T> {

	/** The top node of the tree. */
	Node<T> getRoot();
}
