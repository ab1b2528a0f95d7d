/*
 * Table header that installs NestedTableHeaderUI and holds a column TreeModel set by callers.
 * Column reordering is always off, because setReorderingAllowed ignores its argument. updateUI
 * keeps the nested UI by only resizing and repainting.
 */
package com.ralnoro.analytics.simulation.visual;

import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;
import javax.swing.tree.TreeModel;

/**
 * Column groups with nested headers
 *
 */
@SuppressWarnings("serial")
public class NestedTableHeader extends JTableHeader {
	private final static String uiClassID = "NestedTableHeaderUI";	
	protected TreeModel _columnTreeModel;
	
	public NestedTableHeader(TableColumnModel model) {
		super(model);
		setUI(new NestedTableHeaderUI());
		setReorderingAllowed(false);
	}

	public void setReorderingAllowed(boolean b) {
    reorderingAllowed = false;
  }	
	
	public void setColumnTreeModel(TreeModel tm) {
		_columnTreeModel = tm;
	}		

	public TreeModel getColumnTreeModel() {
		return _columnTreeModel;
	}
	
	/**
	 * super.updateUI would install the look and feel's default header UI in place of the nested
	 * one.
	 */
	public void updateUI() {
		if (getUI() instanceof NestedTableHeaderUI) {
			resizeAndRepaint();
			invalidate();
		}
		else {
			super.updateUI();
		}		
	}		
}
