package com.ralnoro.analytics.mfg.warranty.coreapi.util.client;

import java.util.List;

/**
 * Interface for the representation of a tree. A tree consists of zero or more nodes with one node being designated the root node. Every
 * node in the tree has zero or more child nodes. A node in the tree can have an value associated (a tree with no values associated with
 * any of the nodes is degenerate in that a simple list could be used equally well).
 * 
 * A tree is considered to have a size equal to the number nodes in the tree. A tree that consists of no nodes (including the root) has a
 * size of zero. A tree consisting of a root and no children has a size of one.
 * 
 */
public interface Tree {

	/**
	 * Returns the root node of the tree or null if the tree is empty (has no nodes at all).
	 * 
	 * @return Object obtains the root node of the tree
	 */
	public Object getRoot();

	/**
	 * Returns true if the specified element is the root node of the tree. Returns false if the specified element is not the root node of
	 * the tree.
	 * 
	 * @param element the element to be checked
	 * @return boolean returns true if the specified element is the root node of the tree or false otherwise
	 */
	public boolean isRoot(Object element);

	/**
	 * The specified element is added to the tree as the root node of the tree. If the tree already has a root node, the existing root
	 * element is replaced by the element specified. If the element specified is the root node of a subtree, then the entire subtree is
	 * added to the tree.
	 * 
	 * @param element the element to be added to the tree
	 * @return boolean returns true if the tree was modified or false otherwise
	 */
	public boolean add(Object element);

	/**
	 * Add the child specified to this tree as a child of the parent specified in the this tree. This method does not recursively add
	 * children of the child.
	 * 
	 * @param parent add the child specified to this tree as a child of this parent
	 * @param child add the child specified to this tree as a child of this parent
	 * @return true if the child was successfully added
	 */
	public boolean add(Object parent, Object child);

	/**
	 * Adds a sub/branch tree named subTree to the current tree as a sub tree of the element parent (recursive). The specified Tree should be
	 * a sub tree of the current tree.
	 * 
	 * @param parent adds a sub/branch tree named subTree to the current tree as a sub tree of the element parent
	 * @param tree adds a sub/branch tree named subTree to the current tree as a sub tree of the element parent
	 * @return true if the tree was successfully added
	 */
	public boolean addAll(Object parent, Tree tree);

	/**
	 * Checks to see if the specified element has a parent in the current tree. Note that true will be will be returned if the specified
	 * elements is the root of a subtree.
	 * 
	 * @param element check to see if this element has a parent in the current tree
	 * @return true if the tree contains the element.
	 */
	public boolean contains(Object element);

	/**
	 * Returns a flat list value for this hierarchical tree data. Used to help serializing this tree data back to the client for display in
	 * a grid.
	 * 
	 * @return list of values
	 */
	public List asList();

	/**
	 * Breadth-first listing of the tree.
	 * 
	 * @return list of objects
	 */
	public List breadthFirstListing();

	/**
	 * Depth-first listing of the tree.
	 * 
	 * @return list of objects
	 */
	public List depthFirstListing();

	/**
	 * Gets the subtree (where the element specified is the root of the subtree (if one is found) in this tree). The returned subtree is
	 * independent of this tree. The original tree is not modified in any way.
	 * 
	 * @param element gets the subtree (where the element specified is the root of the subtree (if one is found) in this tree)
	 * @return the sub-tree, or returns an empty tree if the specified element cannot be found in the tree.
	 */
	public Tree subTree(Object element);

	/**
	 * Removes the specified relative root of a subtree from the tree along with all of its children.
	 * 
	 * @param parent removes the specified relative root of the subtree
	 * @return true if the specified element was successfully removed from the tree.
	 */
	public boolean remove(Object parent);

	/**
	 * Returns the relative root parent of the child (which is not technically the actual parent) or if the child does not exist, null is
	 * returned.
	 * 
	 * @param child returns the relative root parent of the child
	 * @return the parent or null if the child does not exist
	 */
	public Object getParent(Object child);

	/**
	 * Returns the child at index of the parent. If the parent/index combination does not exist, null is returned.
	 * 
	 * @param parent returns the child at this index of the parent
	 * @param index returns the child at this index of the parent
	 * @return the child
	 */
	public Object getChild(Object parent, int index);

	/**
	 * Returns the number of children parent has, or zero if the parent does not exist.
	 * 
	 * @param parent the number of children parent has
	 * @return the number of children parent has
	 */
	public int getChildCount(Object parent);

	/**
	 * Returns the index of the child of parent. If parent is null or child is null or child is not child of parent of if either does not
	 * exist, -1 is returned.
	 * 
	 * @param parent the index of this child
	 * @return index of the child parent or -1 if the child is not a child of parent or if either does not exist
	 */
	public int getIndexOfChild(Object parent, Object child);

	/**
	 * Returns true if the node is a leaf. A leaf is a node that has no children and is not the root node.
	 * 
	 * @param node determines of true if the node is a leaf
	 * @return true is the node is a leaf
	 */
	public boolean isLeaf(Object node);

	/**
	 * Returns a List of all leaf nodes in the tree.
	 * 
	 * @return List of leaf nodes
	 */
	public List getLeaves();

	/**
	 * Prunes the tree so that it has only the nodes that have children. Note after pruning, the tree might be empty if every node in the
	 * tree is a leaf.
	 * 
	 * @param isLeaf if true, prunes the tree so that it has only the nodes that have children
	 * 
	 * @return true if the tree was modified
	 */
	public boolean prune(Object isLeaf);

	/**
	 * Clears the tree. All elements are removed from the tree, and it becomes the size of zero (0).
	 */
	public void clear();

	/**
	 * Returns the value of the size of the tree.
	 * 
	 * @return value the size of the tree
	 */
	public int size();

}
