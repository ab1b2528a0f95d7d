package com.ralnoro.analytics.ui;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * Delegating renderer. Chains of nested renderers are resolved to the innermost plain renderer, so
 * painting makes no per-wrapper hop.
 */
public class NestedListCellRenderer implements ListCellRenderer 
{

	private ListCellRenderer _renderer;

	public NestedListCellRenderer()
	{
		this(null);
	}
	
	public NestedListCellRenderer(ListCellRenderer renderer)
	{
	    _renderer = renderer;
	}

	/** @return the actual ListCellRenderer in the rendering chain. */
	public final ListCellRenderer getListCellRenderer()
	{
	    ListCellRenderer renderer = _renderer;
	    // Walks past every nested wrapper to the first renderer that does the drawing.
	    while ( renderer instanceof NestedListCellRenderer )
	        renderer = ((NestedListCellRenderer)renderer)._renderer;
	    // If the chain ends in null, a default is created and stored in this instance's _renderer,
	    // replacing the whole chain. Later calls return it at once and never create another.
	    if ( renderer == null )
	        renderer = _renderer = createDefaultListCellRenderer();
	    return renderer;
	}
	
	/**
	 * Override this to supply a different fallback. It runs at most once per instance, because its
	 * result is cached in _renderer.
	 */
	protected ListCellRenderer createDefaultListCellRenderer()
	{
	    return new DefaultListCellRenderer();
	}


	/**
	 * Return a component that has been configured to display the specified
	 * value. That component's <code>paint</code> method is then called to
	 * "render" the cell.  If it is necessary to compute the dimensions
	 * of a list because the list cells do not have a fixed size, this method
	 * is called to generate a component on which <code>getPreferredSize</code>
	 * can be invoked.
	 *
	 * @param list The JList we're painting.
	 * @param value The value returned by list.getModel().getElementAt(index).
	 * @param index The cells index.
	 * @param isSelected True if the specified cell was selected.
	 * @param cellHasFocus True if the specified cell has the focus.
	 * @return A component whose paint() method will render the specified value.
	 *
	 * @see JList
	 * @see ListSelectionModel
	 * @see ListModel
	 */
	public Component getListCellRendererComponent(JList list, 
                                                  Object value, 
                                                  int index, 
                                                  boolean isSelected, 
                                                  boolean cellHasFocus)
    {
	    ListCellRenderer renderer = getListCellRenderer();
	    // The component comes entirely from the resolved delegate; this class adds nothing to it.
	    Component c = renderer.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
    	return c;
    }
}
