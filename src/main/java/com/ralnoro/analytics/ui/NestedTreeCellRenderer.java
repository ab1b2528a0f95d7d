/*
 * Wraps a tree cell renderer and hands each cell to the innermost renderer that is not itself a
 * NestedTreeCellRenderer. If the chain ends in null, the renderer from
 * createDefaultTreeCellRenderer, a DefaultTreeCellRenderer unless a subclass overrides it, is
 * created on first use.
 */
package com.ralnoro.analytics.ui;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeCellRenderer;

public class NestedTreeCellRenderer implements TreeCellRenderer 
{

	private TreeCellRenderer _renderer;

	public NestedTreeCellRenderer()
	{
		this(null);
	}
	
	public NestedTreeCellRenderer(TreeCellRenderer renderer)
	{
	    _renderer = renderer;
	}

	/** @return the actual TreeCellRenderer in the rendering chain. */
	public final TreeCellRenderer getTreeCellRenderer()
	{
	    TreeCellRenderer renderer = _renderer;
	    while ( renderer instanceof NestedTreeCellRenderer )
	        renderer = ((NestedTreeCellRenderer)renderer)._renderer;
	    if ( renderer == null )
	        renderer = _renderer = createDefaultTreeCellRenderer();
	    return renderer;
	}
	
	protected TreeCellRenderer createDefaultTreeCellRenderer()
	{
	    return new DefaultTreeCellRenderer();
	}


	public Component getTreeCellRendererComponent(JTree tree, 
                                                  Object value, 
                                                  boolean selected, 
                                                  boolean expanded, 
                                                  boolean leaf, 
                                                  int row, 
                                                  boolean hasFocus)
    {
	    TreeCellRenderer renderer = getTreeCellRenderer();
	    Component c = renderer.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
    	return c;
    }
}
