/*
 * Models a property node that holds an ordered list of child properties. The count, lookup and
 * index methods all work on an array that getProperties copies from that list, while children
 * enumerates the list itself. addProperty does not set the child's parent, so build the child with
 * this group as its parent before adding it.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.common.treetable.property;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.tree.TreeNode;

public class PropertyGroup extends Property {

    private Vector _properties = new Vector();

    public PropertyGroup(String name, String description, PropertyGroup parent) {
        super(name, description, true, parent);
    }

    public PropertyGroup(String name, String description) {
        super(name, description, true, null);
    }

    public PropertyGroup(String name, PropertyGroup parent) {
        super(name, null, true, parent);
    }

    public PropertyGroup(String name) {
        super(name, null, true, null);
    }

    public int getChildCount() {
        Property[] children = getProperties();
        if ( children == null ) {
            return 0;
        }
        return children.length;
    }

    public TreeNode getChildAt(int childIndex) {
        Property[] children = getProperties();

        // An index past the end, such as 3 when there are three children, yields null.
        if ( children == null ||  childIndex > (children.length -1) )    {
            return null;
        }
        return children[childIndex];
    }


    public int getIndex(TreeNode node) {
        Property[] children = getProperties();
        if ( children == null )
            return -1;

        for ( int i = 0; i < children.length; i++ )  {
            // None of the shown Property classes override equals, so this matches the same
            // instance, and the first of any duplicates wins.
            if ( children[i].equals(node) ) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns this node's children as an <code>Enumeration</code>
     *
     * @return the children as an <code>Enumeration</code>
     */
    public Enumeration children() {
        return _properties.elements();
    }

    public Property[] getProperties() {
        return (Property[]) _properties.toArray(new Property[0]);
    }

    public void addProperty(Property prop) {
        _properties.add(prop);
    }
}
