/* Stand-in for the platform's item list manager (com.ralnoro.models.itemlistmanager.tree.ILMTreeNode), HAND written: a
 * node of a condition tree. A leaf holds an item (a row of the list); an inner node holds the logical condition that
 * joins its children (none for a node that only negates). A node may be negated and may be a group the user made. */
package com.ralnoro.models.itemlistmanager.tree;

import javax.swing.tree.DefaultMutableTreeNode;

public class ILMTreeNode extends DefaultMutableTreeNode {
    private boolean negation;
    private boolean explicitlyCreated;

    public ILMTreeNode() { }
    public ILMTreeNode(Object item) { super(item); }

    public Object getItem() { return getUserObject(); }
    public void setItem(Object item) { setUserObject(item); }
    public boolean isNegated() { return negation; }
    public void setNegation(boolean negation) { this.negation = negation; }
    public boolean isExplicitlyCreated() { return explicitlyCreated; }
    public void setExplicitlyCreated(boolean explicitlyCreated) { this.explicitlyCreated = explicitlyCreated; }
}
