package com.ralnoro.analytics.risk.c_swing.components;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 *  Iterates a TreeModel returning a TreePath for each node in the tree.
 *  You can choose to step through it in FORWARD or BACKWARD direction.
 *  Forward: Root is returned first, then each child is followed by all of its
 *           descendants before its next sibling, finally ending on the last leaf.
 *  Backward: The reverse of Forward; Root is the last node.
 */
public class TreePathIterator implements Iterator
{
	/**
	 *  Traverse the tree using a FORWARD direction
	 */
	public final static int FORWARD = 1;
	/**
	 *  Traverse the tree using a BACKWARD direction
	 */
	public final static int BACKWARD = 2;
	/**
	 *  The TreeModel to traverse
	 */
	private TreeModel model;
	/**
	 *  The iterator of TreePath stored in a collection
	 */
	private Iterator iterator;


	/**
	 *  Constructor for the TreePathIterator class
	 *
	 * @param  model  The TreeModel to iterate over
	 */
	public TreePathIterator(TreeModel model)
	{
		this(model, FORWARD);
	}


	/**
	 *  Constructor for the TreePathIterator class
	 *
	 * @param  model      The TreeModel to iterate
	 * @param  direction  The direction to iterate, either FORWARD or BACKWARD
	 */
	public TreePathIterator(TreeModel model, int direction)
	{
		// The whole tree is walked once, here. Model changes made after construction are not seen
		// by the iterator.
		this.model = model;
		List list = new ArrayList();
		fillList(list, new TreePath(model.getRoot()));
		// Any value other than BACKWARD iterates forward.
		if(direction == BACKWARD)
			Collections.reverse(list);
		iterator = list.iterator();
	}


	/**
	 *  Adds the path and the paths of all its descendants to the list.
	 *
	 * @param  list  A collection of TreePaths
	 * @param  path  The current node in the iteration, traverse to all of its children
	 */
	private void fillList(List list, TreePath path)
	{
		// Each parent is added before its children. For example, root A with children B (child C)
		// and D gives A, A/B, A/B/C, A/D, and backward gives A/D, A/B/C, A/B, A.
		list.add(path);
		Object parent = path.getLastPathComponent();
		int n = model.getChildCount(parent);
		for(int i = 0; i < n; i++)
		{
			Object child = model.getChild(parent, i);
			// Recursion depth equals the depth of the tree.
			fillList(list, path.pathByAddingChild(child));
		}
	}


	/**
	 *  Gets whether the iteration has a next element
	 *
	 * @return    true when the iterator is not on the last element, false when it is
	 */
	public boolean hasNext()
	{
		return iterator.hasNext();
	}


	/**
	 *  Grab the next node in the iteration
	 *
	 * @return    The next value, as a TreePath object
	 */
	public Object next()
	{
		return iterator.next();
	}


	/**
	 *  Unsupported
	 */
	public void remove()
	{
		// The paths come from a list built in the constructor, so there is nothing in the model to
		// remove from.
		throw new UnsupportedOperationException();
	}

}
