package com.ralnoro.analytics.risk.erm.models.tree;

/**
 * Builds a tree of nodes that each carry an object of type T.
 */
public interface TreeFactory<T> {

	/** The tree built from this factory's source. */
	Tree<T> createTree() throws Exception;
}
