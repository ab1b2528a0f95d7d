package com.ralnoro.analytics.crm.app.treetable;

import com.ralnoro.analytics.crm.app.Const;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicGraphicsUtils;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;

/**
 * This is the renderer for the tree that generates checkboxes in the tree cells.
 */

public class CheckBoxTreeCell implements TreeCellRenderer {
	
	// Command to be sent to registered listeners whenever a node selection is changed. 
	public final static String CMD_SELECTION_CHANGED = "selectionChanged";
	
	/**
	 * Renderer that also installs mouse and key listeners on the tree to toggle nodes. One
	 * checkbox component is reused for every cell.
	 */
	private JTree     _tree;
	private JCheckBox _checkBox;
	private boolean   _hasFocus = false;
	/**
	 * A click toggles only if it falls within this many pixels of the row's left edge. That is
	 * five pixels less than a checkbox's preferred width. For example, a width of 21 gives a
	 * 16-pixel hotspot.
	 */
	private int       CHECKBOX_HOTSPOT = new JCheckBox().getPreferredSize().width - 5;
	private List      _listeners;
	
	public CheckBoxTreeCell(JTree tree)
	{
		_tree = tree;
		_listeners = new ArrayList();

		// Mouse listener for mouse pressed event for detecting when the user 
		// clicks on the checkbox.
		_tree.addMouseListener(new CheckBoxTreeMouseListener());
		
		// Key listener for determining when user presses space bar to select/unselect the checkbox.
		_tree.addKeyListener(new CheckBoxTreeKeyListener());	// Tree
		
		// Refresh the tree's UI.
		_tree.updateUI();
		
		// Create checkbox and set default border based on UI. 
		_checkBox = new JCheckBox()
		{
			// Override paint to ensure we get focus painted on top of all.
			public void paint(Graphics g)
			{
				// super.paint runs first so the focus rectangle is drawn over the checkbox.
				super.paint(g);

				// Paint focus on top of checkbox.
				paintFocus(g, _checkBox);
			}
		};
		_checkBox.setBorder(BorderFactory.createEmptyBorder(0,2,0,2));
		// Opaque, so the selection background set for each cell is actually painted.
		_checkBox.setOpaque(true);
	}
	
	public CheckBoxTreeCell(JTree tree, ActionListener l)
	{
		this(tree);
		addActionListener(l);
	}
	
	public Component getTreeCellRendererComponent(JTree tree, Object value, 
		boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus)
	{
		// Focus - keep track while rendering tree cell cause focus render is done last
		// once all rendering is done and its at the renderer cell location.
		_hasFocus = hasFocus;
		
		// Configure the checkbox component and return it
		CheckBoxTreeNode node = (CheckBoxTreeNode)value;
		// Every node in the tree must be a CheckBoxTreeNode, or this cast fails.
		_checkBox.setText(node.getDisplayLabel());
		_checkBox.setSelected(node.isSelected());
		// The shared component keeps its colors between cells, so both branches must set them.
		Component rval = _checkBox;
		if (selected)
		{
			rval.setBackground(UIManager.getColor("Tree.selectionBackground"));
			rval.setForeground(UIManager.getColor("Tree.selectionForeground"));
		}
		else
		{
			rval.setBackground(UIManager.getColor("Tree.textBackground"));
			rval.setForeground(UIManager.getColor("Tree.textForeground"));
		}
		return rval;
	}
	
	public void addActionListener(ActionListener l)
	{
		_listeners.add(l);
	}
	
	public void removeActionListener(ActionListener l)
	{
		_listeners.remove(l);
	}
	
	private void paintFocus(Graphics g, Component c)
	{
		if (_hasFocus)
		{
			g.setColor(Const.FOCUS_BORDER_COLOR);
			BasicGraphicsUtils.drawDashedRect(g, 0, 0, c.getWidth()-1, c.getHeight());
		}
	}
	
	private void toggleNodeSelection(CheckBoxTreeNode node)
	{
		// For a parent, isSelected reflects its children. Toggling a partly selected parent
		// therefore selects its whole subtree.
		node.setSelected(!node.isSelected());

		// Repaint the tree
		_tree.repaint();
		
		// If the tree is the one in the tree table, update the renderer to keep changes in JTable
		if (_tree instanceof MATreeTable.TreeTableCellRenderer)
		{
			((MATreeTable.TreeTableCellRenderer) _tree).repaintTable();
		}
		
		// Notify listeners
		fireActionEvent(CMD_SELECTION_CHANGED);
	}

	private void fireActionEvent(String cmd)
	{
		ActionEvent event = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, cmd);
		// Listeners are notified from the last added to the first.
		for (int i=_listeners.size()-1;i>=0;i--)
		{
			ActionListener l = (ActionListener)_listeners.get(i);
			l.actionPerformed(event);
		}
	}
	
	// Mouse listener for detecting clicks on checkbox.
	private class CheckBoxTreeMouseListener extends MouseAdapter
	{
		private boolean _toggleEvent = false;
		
		public void mousePressed(MouseEvent e)
		{
			// Reset on every press, so the release after an ordinary click is not consumed.
			_toggleEvent = false;
			if (SwingUtilities.isLeftMouseButton(e))
			{
				TreePath selPath = _tree.getPathForLocation(e.getX(), e.getY());
				// Clicks right of the hotspot fall through to normal row selection.
				if (selPath != null && e.getX() < _tree.getPathBounds(selPath).x + CHECKBOX_HOTSPOT)
				{
					toggleNodeSelection((CheckBoxTreeNode)selPath.getLastPathComponent());
					_toggleEvent = true;
					e.consume();
				}
			}
		}
		
		// Consume the release that follows a checkbox toggle so the underlying
		// tree does not handle it.
		public void mouseReleased(MouseEvent e)
		{
			if (_toggleEvent)
			{
				e.consume();
			}
		}
	}
	
	// Key listener for listening to space bar keys.
	private class CheckBoxTreeKeyListener extends KeyAdapter
	{
		public void keyPressed(KeyEvent e)
		{
			if (e.getKeyCode() == KeyEvent.VK_SPACE)
			{
				// Get current selection anchor path.
				TreePath selPath = _tree.getAnchorSelectionPath();
				
				// SelectionPath won't be set when table in edit mode, so grab
				// the path from the renderer.
				if (selPath == null)
				{
					if (_tree instanceof MATreeTable.TreeTableCellRenderer)
					{
						TreePath currPath = ((MATreeTable.TreeTableCellRenderer)_tree).getCurrentPath();
						selPath = currPath;
					}
				}

				// Get tree node for path and toggle selection. Do as long as tree has some selection.
				if (selPath != null)
				{
					// With no anchor path and no current path, space does nothing.
					toggleNodeSelection((CheckBoxTreeNode)selPath.getLastPathComponent());
				}
			}
		}
	}
}
