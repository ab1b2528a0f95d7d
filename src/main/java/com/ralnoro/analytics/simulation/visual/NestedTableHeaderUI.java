package com.ralnoro.analytics.simulation.visual;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Enumeration;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicTableHeaderUI;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;

/**
 * Extends UI Delegate for BasicTableHeaderUI. The only reason for this version
 * is to look for a tree model of columns.
 * 
 */
public class NestedTableHeaderUI extends BasicTableHeaderUI {

    /**
     * Required by a UI delegate.
     */
    public static ComponentUI createUI(JComponent h) {
	return new NestedTableHeaderUI();
    }

    /**
     * Overridden to detect a column model tree. If there is model then paint it.
     */
    @Override
    public void paint(Graphics g, JComponent c) {
	// The header must be a NestedTableHeader, or this cast fails. A null tree model or a null root
	// falls back to the flat painting of the base class.
	TreeModel tcm = ((NestedTableHeader)header).getColumnTreeModel();
	DefaultMutableTreeNode root = null;
	if ((tcm != null) && ((root = (DefaultMutableTreeNode)tcm.getRoot()) != null)) {
	    Rectangle clipBounds = g.getClipBounds();
	    // The whole header area is passed down, not the clip, so every node repaints whenever any
	    // part of the header is dirty.
	    Rectangle rect = new Rectangle(header.getSize());
	    if (clipBounds.intersects(rect)) {
		paintColumnNode(g, rect, root);
	    }
	}
	else {
	    super.paint(g, c);
	}
    }

    /**
     * Recursively descend the column model tree and paint the cells.
     * 
     * @param g
     * @param cellRect
     * @param columnNode
     * @return
     */
    private Rectangle paintColumnNode(Graphics g, Rectangle cellRect, DefaultMutableTreeNode columnNode) {
	// cellRect is the rectangle in which the column is to printed

	if (columnNode.isLeaf()) { // This is the simple case, the column is
	    // a leaf.

	    // get the column and printed it using the column width
	    TableColumn column = (TableColumn)columnNode.getUserObject();
	    // A leaf takes its column's width and all the height left below its ancestors' title
	    // bands. The parent advances x by the returned width.
	    Rectangle myRect = new Rectangle(cellRect);
	    myRect.width = column.getWidth();
	    int viewIndex = header.getTable().convertColumnIndexToView(column.getModelIndex());
	    if (viewIndex >= 0) {
		paintCell(g, myRect, viewIndex);
	    }
	    return myRect; // Always return the full rect
	}

	// Column is not a leaf

	// myRect will contain the rectangle within which the leaf cells
	// will be printed
	Rectangle myRect = new Rectangle(cellRect);

	// Make space in myRect above for the column span header height
	if (columnNode.getParent() != null) { // not at root node of tree
	    // Only non-root nodes draw a title, so the root reserves no band and its children start at
	    // the top edge.
	    int height = getHeaderRenderer(columnNode).getPreferredSize().height;
	    myRect.y += height;
	    myRect.height -= height;
	}

	// Walk across the child nodes paintings them as we go along
	for (int i = 0; i < columnNode.getChildCount(); i++) {

	    // Paint the child column and it it to myRect
	    Rectangle rect = paintColumnNode(g, myRect, (DefaultMutableTreeNode)columnNode.getChildAt(i));

	    // Update myRect to accumulate drawing as we go along
	    myRect.x += rect.width;
	    // Children are laid out left to right. For example, with cellRect.x = 0 and children 50
	    // and 70 wide, x ends at 120, and line 100 gives this group a width of 120.
	    myRect.width -= rect.width;
	}

	// Set the size of myRect to the drawn size of the child columns
	myRect.width = myRect.x - cellRect.x;
	// The full height is restored so the returned rectangle again spans the band given by the
	// caller.
	myRect.height = cellRect.height;

	// Print the title of this non-leaf column
	// ASSUMPTION: Renderer is a JComponent
	if (columnNode.getParent() != null) { // not at root node of tree
	    Component rendererComponent = getHeaderRenderer(columnNode);
	    rendererPane.add(rendererComponent);
	    // The title fills the band reserved at line 84, from cellRect.y down to myRect.y, across
	    // the summed width of the children.
	    rendererPane.paintComponent( //
		    g, // graphic surface
		    rendererComponent, // dummy JComponent object
		    header, // owner
		    cellRect.x, // x
		    cellRect.y, // y
		    myRect.width, // width
		    myRect.y - cellRect.y, // height
		    true); // paint as if double buffered
	}

	return myRect;
    }

    /**
     * Renders a column header cell.
     * 
     * @param g
     * @param cellRect
     * @param columnIndex
     */
    private void paintCell(Graphics g, Rectangle cellRect, int columnIndex) {
	// ASSUMPTION: Renderer is a JComponent
	Component comp = getHeaderRenderer(columnIndex);
	rendererPane.add(comp);
	rendererPane.paintComponent(g, comp, header, cellRect.x, cellRect.y, cellRect.width, cellRect.height, true);
    }

    /**
     * This looks up the column through the column model. If the column has no renderer of its own,
     * the header default is used. Row -1 marks a header cell.
     */
    private Component getHeaderRenderer(int columnIndex) {
	// Get the column and ask for it's component
	TableColumn aColumn = header.getColumnModel().getColumn(columnIndex);
	TableCellRenderer renderer = aColumn.getHeaderRenderer();
	if (renderer == null) {
	    renderer = header.getDefaultRenderer();
	}
	return renderer.getTableCellRendererComponent(header.getTable(), aColumn.getHeaderValue(), false, false, -1, columnIndex);
    }

    private Component getHeaderRenderer(DefaultMutableTreeNode columnNode) {
	Component rendererComponent = null;
	try {
	    Object userObj = columnNode.getUserObject();
	    if ((userObj != null) && (userObj instanceof TableColumn)) {
		TableColumn column = (TableColumn)columnNode.getUserObject();
		// The column is matched by its header value, not by identity.
		int columnIndex = header.getColumnModel().getColumnIndex(column.getHeaderValue());
		rendererComponent = getHeaderRenderer(columnIndex);
	    }
	}
	finally {
	    // The default renderer then draws the user object itself, such as a group label, with
	    // column -1. This runs in finally, but an exception thrown above still propagates after
	    // it.
	    if (rendererComponent == null) {
		// Just use default text rendererComponent
		TableCellRenderer renderer = header.getDefaultRenderer();
		rendererComponent =
		renderer.getTableCellRendererComponent(header.getTable(),
			columnNode.getUserObject(),
			false, false, -1, -1);
	    }
	}

	return rendererComponent;
    }

    /**
     * Height of the header on screen.
     */
    private int getHeaderHeight() {
	// The height is the taller of the flat column headers and the nested tree.
	int height = 0;

	// Look at each column
	TableColumnModel columnModel = header.getColumnModel();
	for (int column = 0; column < columnModel.getColumnCount(); column++) {
	    Component comp = getHeaderRenderer(column);
	    height = Math.max(height, comp.getPreferredSize().height);
	}

	// Look at column tree
	TreeModel columnTree = ((NestedTableHeader)header).getColumnTreeModel();
	TreeNode root;
	if ((columnTree != null) && ((root = (TreeNode)columnTree.getRoot()) != null)) {
	    height = Math.max(height, getNestedHeaderHeight(root));
	}

	return height;
    }

    /**
     * When the columns contain nested headers then the header may be higher than
     * any of the individual column headers. .
     * 
     * @param columnNode
     * @return
     */
    private int getNestedHeaderHeight(TreeNode columnNode) {
	// A subtree's height is its own renderer height plus its tallest child subtree. For example, a
	// 16-pixel group over leaves of 20 and 24 pixels gives 40.
	Component rendererComponent = getHeaderRenderer((DefaultMutableTreeNode)columnNode);
	int height = rendererComponent.getPreferredSize().height;

	if (columnNode.isLeaf()) {
	    return height;
	}

	// Look at each column
	int maxChildHeight = 0;
	for (int i = 0; i < columnNode.getChildCount(); i++) {
	    int childHeight = getNestedHeaderHeight(columnNode.getChildAt(i));
	    if (maxChildHeight < childHeight) {
		maxChildHeight = childHeight;
	    }
	}
	height += maxChildHeight;

	return height;
    }

    private Dimension createHeaderSize(long width) {
	TableColumnModel columnModel = header.getColumnModel();
	// One margin is added per column. Width is a long so the sum can be clamped to
	// Integer.MAX_VALUE instead of wrapping.
	width += columnModel.getColumnMargin() * columnModel.getColumnCount();
	if (width > Integer.MAX_VALUE) {
	    width = Integer.MAX_VALUE;
	}
	return new Dimension((int)width, getHeaderHeight());
    }

    @Override
    public Dimension getPreferredSize(JComponent c) {
	// The sum is kept in a long so many wide columns cannot overflow before the clamp in
	// createHeaderSize.
	long width = 0;
	Enumeration enumeration = header.getColumnModel().getColumns();
	while (enumeration.hasMoreElements()) {
	    TableColumn aColumn = (TableColumn)enumeration.nextElement();
	    width = width + aColumn.getPreferredWidth();
	}
	return createHeaderSize(width);
    }

}
