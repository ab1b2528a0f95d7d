/*
 * Keeps an ordered tree of arbitrary nodes in one map from each node to the list of its children,
 * so membership and size are map lookups while finding a parent scans every list. The first
 * non-null node added becomes the root, and every later node must be attached under a node already
 * present. Listings, subtree copies and merges walk the child lists recursively from the root or
 * from a given node. Removal unlinks a node from its parent's list before dropping its whole
 * subtree from the map.
 */
package com.ralnoro.analytics.mfg.warranty.coreapi.util.client;

import java.io.Serializable;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class HashTree implements Tree, Serializable, Cloneable
{
    private static final long serialVersionUID = 0x00004040L;

    private static final String TO_STRING_FORMAT =
        "Tree (root={0}) {1}";

    private Object _root;
    /**
     * Every node in the tree, root included, is a key here, and its value is its ordered child
     * list (empty for a leaf), so contains() and size() read only the key set.
     */
    private Map _children = new HashMap();

    public HashTree()
    {
    }

    /**
     * Starts the tree with root; a null root leaves the tree empty.
     */
    public HashTree(Object root)
    {
        add(root);
    }

    @Override
    public Object clone()
    {
        try
        {
            // super.clone copies only the field references, so the map is replaced and each child
            // list copied; the node objects themselves stay shared between the two trees.
            HashTree copy = (HashTree)super.clone();
            copy._children = new HashMap();
            Iterator itr = _children.entrySet().iterator();
            while (itr.hasNext())
            {
                Map.Entry entry = (Map.Entry)itr.next();
                copy._children.put(entry.getKey(), new ArrayList((List)entry.getValue()));
            }
            return copy;
        }
        catch (CloneNotSupportedException cnse)
        {
            // this should never happen... ;)
            throw new Error("Assertion failure");
        }
    }

    public Object getRoot()
    {
        return _root;
    }

    /**
     * False for null or when the tree is empty, so null is never taken as the root.
     */
    public boolean isRoot(Object node)
    {
        if (null == _root ||
             null == node ||
             !_root.equals(node))
        {
            return false;
        }

        return true;
    }

    /**
     * Only the first non-null node becomes root and yields true; once a root exists, the node is
     * passed to add(parent, child) under the root and the result is false whether or not that
     * attach succeeded.
     */
    public boolean add(Object node)
    {
        if (null != _root || null == node)
        {
            add(_root, node);
            return false;
        }

        _root = node;
        _children.put(node, new ArrayList());

        return true;
    }

    /**
     * True only if child ends up under parent: both must be non-null and distinct, parent must be
     * present and child must not be the root. A child already under a different parent stays where
     * it is and false is returned, so nodes are never moved.
     */
    public boolean add(Object parent, Object child)
    {
        boolean added = false;

        if (null != parent &&
            null != child &&
            !parent.equals(child))
        {
            // the parent must already be in the tree

            if (contains(parent) && !isRoot(child))
            {
                // getParent scans every child list, so each add costs time proportional to the
                // whole tree.
                Object existingParent = getParent(child);

                if (null == existingParent)
                {
                    // child is not already in tree, simply add it

                    _children.put(child, new ArrayList());
                    List childList = (List)_children.get(parent);
                    childList.add(child);

                    added = true;
                }
                else
                if (existingParent.equals(parent))
                {
                    // child is already in tree and it is a child of
                    // the parent, re-register the child keeping its
                    // own children

                    List childsChildren = (List)_children.remove(child);
                    // Re-putting the child's existing list keeps its own subtree; a fresh empty
                    // list is used only if none was stored.
                    if (null == childsChildren)
                        childsChildren = new ArrayList();
                    _children.put(child, childsChildren);

                    // remove/add child from/to parent list at the
                    // same position

                    List parentsChildren = (List)_children.get(parent);
                    // Removing and reinserting at the found index keeps the child's place, e.g. B
                    // in [A, B, C] goes back to index 1.
                    int childIdx = parentsChildren.indexOf(child);
                    parentsChildren.remove( childIdx);
                    parentsChildren.add(childIdx, child);

                    added = true;
                }
            }
        }

        return added;
    }

    /**
     * Grafts a copy of another tree's structure under parent, returning false without changing
     * anything if parent is absent or any node of the other tree is already here.
     */
    public boolean addAll(Object parent, Tree tree)
    {
        if (null == parent || !contains(parent) || null == tree)
            return false;

        // first verify that none of the nodes in new tree are
        // in our tree - if one is, return without modifying the tree

        List newNodes = tree.asList();
        int nNodes = newNodes.size();

        for (int i = 0; i < nNodes; i++)
        {
            Object node = newNodes.get(i);
            if (contains(node))
                return false;
        }

        int ourSizeBeforeAdd = size();

        Object rootOfOtherTree = tree.getRoot();
        // The other root is attached first so that its children have a present parent; the rest
        // follows in preorder through addNodeFromOtherTree.
        this.add(parent, rootOfOtherTree);

        // and then recursively add all of the nodes in the other tree
        // to this tree
        
        int nChildren = tree.getChildCount(rootOfOtherTree);
        for (int i = 0; i < nChildren; i++)
        {
            Object node = tree.getChild(rootOfOtherTree, i);
            addNodeFromOtherTree(rootOfOtherTree, node, tree);
        }

        // Success is judged by size: grafting root R with children A and B onto a 3-node tree
        // gives 6 and true, while an empty HashTree adds nothing and gives false.
        return (ourSizeBeforeAdd != size());
    }

    public boolean contains(Object node)
    {
        return _children.containsKey(node);
    }

    /**
     * A copy of the key set, so the order follows the HashMap rather than the tree.
     */
    public List asList()
    {
        return new ArrayList(_children.keySet());
    }

    /**
     * Lists the root, then each level left to right: root R with children A and B, and C under A,
     * gives R, A, B, C. Empty when there is no root.
     */
    public List breadthFirstListing()
    {
        ArrayList listing = new ArrayList(_children.size());

        if (null != _root)
        {
            listing.add(_root);
            List children = (List)_children.get(_root);
            listing.addAll(children);

            doBreadthFirst(children, listing);
        }

        return listing;
    }

    /**
     * Each call appends the children of one whole level and recurses on them until a level has no
     * children.
     */
    private void doBreadthFirst(List nodes, List listing)
    {
        ArrayList toVisit = new ArrayList();

        int len = nodes.size();
        for (int i = 0; i < len; i++)
        {
            Object node = nodes.get(i);

            List children = (List)_children.get(node);

            toVisit.addAll(children);
            listing.addAll(children);
        }

        if (!toVisit.isEmpty())
            doBreadthFirst(toVisit, listing);
    }

    /**
     * Preorder, each node before its subtree: the tree above gives R, A, C, B.
     */
    public List depthFirstListing()
    {
        ArrayList listing = new ArrayList(_children.size());

        if (null != _root)
            doDepthFirst(_root, listing);

        return listing;
    }

    private void doDepthFirst(Object parent, List listing)
    {
        listing.add(parent);

        List parentsChildren = (List)_children.get(parent);
        int len = parentsChildren.size();
        for (int i = 0; i < len; i++)
        {
            doDepthFirst(parentsChildren.get(i), listing);
        }
    }

    /**
     * Returns a new HashTree rooted at node with its descendants in the same child order, or null
     * if node is absent; the nodes are shared, the structure is not.
     */
    public Tree subTree(Object node)
    {
        Tree subTree = null;

        if (contains(node))
        {
            subTree = new HashTree(node);
            addNodesToTree(node, subTree);
        }

        return subTree;
    }

    /**
     * Removing the root empties the whole tree; otherwise the node is unlinked from its parent and
     * its subtree dropped from the map. Returns whether any node went away.
     */
    public boolean remove(Object node)
    {
        if (null == _root || null == node)
            return false;

        int ourSizeBeforeRemove = size();

        if (_root.equals(node))
        {
            clear();
        }
        else if (contains(node))
        {
            Object parent = getParent(node);
            if (null != parent)
            {
                List parentsChildren = (List)_children.get(parent);
                parentsChildren.remove(node);
            }
            removeNodes(node);
        }

        return (ourSizeBeforeRemove != size());
    }

    /**
     * Linear scan over all keys; null for the root, an absent node or an empty tree.
     */
    public Object getParent(Object child)
    {
        if (null != _root && !_root.equals(child))
        {
            Object[] keys = _children.keySet().toArray();
            int nKeys = keys.length;
            for (int i = 0; i < nKeys; i++)
            {
                Object parent = keys[i];
                List childList = (List)_children.get(parent);
                if (null != childList && childList.contains(child))
                    return parent;
            }
        }

        return null;
    }

    /**
     * Null when parent is absent, but an index outside 0 to count minus one throws
     * IndexOutOfBoundsException.
     */
    public Object getChild(Object parent, int childIndex)
    {
        Object child = null;
        if (contains(parent))
        {
            List childList = (List)_children.get(parent);

            int nChildren = childList.size();
            if (childIndex < 0 ||
                childIndex >= nChildren)
            {
                throw new IndexOutOfBoundsException(
                    "Child index (" + childIndex +
                    ") is out of bounds.  Parent has "+
                    nChildren + " children");
            }

            child = childList.get(childIndex);
        }

        return child;
    }

    /**
     * -1 marks an absent parent, distinct from 0 for a present leaf.
     */
    public int getChildCount(Object parent)
    {
        int childCount = -1;

        if (contains(parent))
        {
            childCount = ((List)_children.get(parent)).size();
        }

        return childCount;
    }

    /**
     * -1 unless both nodes are present and child is a direct child of parent.
     */
    public int getIndexOfChild(Object parent, Object child)
    {
        int childIndex = -1;

        if (contains(parent) && contains(child))
        {
            List childList = (List)_children.get(parent);
            if (null != parent)
                childIndex = childList.indexOf(child);
        }

        return childIndex;
    }

    /**
     * An absent node counts as no leaf.
     */
    public boolean isLeaf(Object node)
    {
        if (contains(node))
        {
            return ((List)_children.get(node)).isEmpty();
        }

        return false;
    }

    /**
     * Filters a copy of the key set, so leaves come back in HashMap order.
     */
    public List getLeaves()
    {
        List leaves = asList();
        Iterator itr = leaves.iterator();
        while (itr.hasNext())
        {
            Object node = itr.next();
            if (!isLeaf(node))
                itr.remove();
        }

        return leaves;
    }

    /**
     * Removes node, then climbs: each ancestor left with no children goes too. For R, A, B in a
     * single chain, pruning B removes B, then A, then R, which clears the tree.
     */
    public boolean prune(Object node)
    {
        if (null == _root || null == node)
            return false;

        // The parent is read before removal because remove unlinks node from it; for the root it
        // is null, and its child count of -1 stops the climb.
        Object parent = getParent(node);
        boolean removed = remove(node);
        if (removed && (getChildCount(parent) == 0))
            prune(parent);

        return removed;
    }

    public void clear()
    {
        _children.clear();
        _root = null;
    }

    public int size()
    {
        return _children.size();
    }

    @Override
    public boolean equals(Object obj)
    {
        if (obj instanceof HashTree)
        {
            HashTree other = (HashTree)obj;

            // Two rootless trees are equal; otherwise roots and whole maps must match, and list
            // equality makes child order count.
            return ((_root == null && other._root == null) ||
                    (_root != null &&
                     _root.equals(other._root) &&
                     _children.equals(other._children)));
        }

        return false;
    }

    /**
     * Uses only the map; a rootless tree's map is empty, so equal trees give equal hash codes.
     */
    @Override
    public int hashCode()
    {
        return _children.hashCode();
    }

    @Override
    public String toString()
    {
        return MessageFormat.format(TO_STRING_FORMAT,
                                    new Object[] { _root, _children });
    }

    // private helper methods

    private void removeNodes(Object node)
    {
        // Descendants are dropped before the node itself.
        List toRemove = (List)_children.get(node);

        if (null != toRemove)
        {
            int nNodes = toRemove.size();
        
            for (int i = 0; i < nNodes; i++)
            {
                Object child = toRemove.get(i);
                removeNodes(child);
            }
        }

        _children.remove(node);
    }

    /**
     * Adds child links in preorder so each child's parent is already in the target tree when the
     * child is added.
     */
    private void addNodesToTree(Object parent, Tree tree)
    {
        List childList = (List)_children.get(parent);

        int nNodes = childList.size();
        
        for (int i = 0; i < nNodes; i++)
        {
            Object child = childList.get(i);
            tree.add(parent, child);
            addNodesToTree(child, tree);
        }
    }

    /**
     * Adds child under parent here, then recurses through the other tree's children of child, read
     * by index from that tree.
     */
    private void addNodeFromOtherTree(Object parent,
                                      Object child,
                                      Tree tree)
    {
        this.add(parent, child);
        int nNodes = tree.getChildCount(child);
        for (int i = 0; i < nNodes; i++)
        {
            Object newChild = tree.getChild(child, i);
            addNodeFromOtherTree(child, newChild, tree);
        }
    }
}
