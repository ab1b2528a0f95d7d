/*
 * Stand-in for the platform desktop-application framework's category node of a property sheet
 * (com.ralnoro.analytics.avp.swing.node.CategoryNode). Only the members that the model-management client calls.
 */
package com.ralnoro.analytics.avp.swing.node;

public class CategoryNode extends Node
{
    public CategoryNode(String title) { super(title); setType("Category"); }
}
