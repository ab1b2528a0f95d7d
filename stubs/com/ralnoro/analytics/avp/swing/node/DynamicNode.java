/*
 * Stand-in for the platform desktop-application framework's node whose children are loaded when first asked for
 * (com.ralnoro.analytics.avp.swing.node.DynamicNode). Only the members that the model-management client calls.
 */
package com.ralnoro.analytics.avp.swing.node;

public class DynamicNode extends Node
{
    public DynamicNode() { }

    public DynamicNode(Object userObject) { super(userObject); }
}
