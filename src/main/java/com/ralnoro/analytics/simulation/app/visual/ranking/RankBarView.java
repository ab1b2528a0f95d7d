package com.ralnoro.analytics.simulation.app.visual.ranking;

import com.ralnoro.analytics.simulation.visual.CheckTree;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Paint;
import java.awt.Rectangle;
import java.util.Collection;
import java.util.HashMap;

import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.tree.TreePath;

/**
 * A view that displays as a bar chart
 */
@SuppressWarnings("serial")
public class RankBarView extends RankView {

	// the height of the row in the bar view
	private int _rowHeight;

	// default adjustment for the end of the bar
	private final static float _halfStroke = 2.5f;

	private JTree _listenedTree;
	private TreeExpansionListener _treeExpansionListener;

	/** Constructor */
	public RankBarView() {

		// create custom mouse handler
		RankViewMouseHandler mouseHandler = new RankViewMouseHandler();
		addMouseListener(mouseHandler);
		addMouseMotionListener(mouseHandler);
	}

	@Override
	public void setModel(RankTreeMatrixModel model) {
		super.setModel(model);
		if (_listenedTree != null)
			_listenedTree.removeTreeExpansionListener(_treeExpansionListener);
		// the event of expanding/collapsing the tree, we want the bar
		// view to be repainted:
		TreeExpansionListener listener = new TreeExpansionListener() {

			@Override
			public void treeExpanded(TreeExpansionEvent event) {
				repaint();
			}

			@Override
			public void treeCollapsed(TreeExpansionEvent event) {
				repaint();
			}
		};
		// Expanding or collapsing the tree moves rows, so the bars, which are placed from the
		// tree's row bounds, must be repainted.
		model.getRankTree().addTreeExpansionListener(listener);
		_listenedTree = model.getRankTree();
		_treeExpansionListener = listener;
	}

	@Override
	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		Graphics2D g2 = (Graphics2D) g;
		if (getModel() == null)
			return;
		JTree rankTree = getModel().getRankTree();
		CheckTree.CheckTreeNode node = (CheckTree.CheckTreeNode) rankTree.getModel().getRoot();
		// Once anything is checked, bars of leaves that are not fully checked are drawn faded.
		boolean hasChecked = !node.isStatusNone();
		g.setColor(Color.blue);
		int w = getWidth();
		int h = getHeight();
		if (getModel() == null)
			return;
		int numRows = getModel().getRowCount();
		numRows = rankTree.getRowCount();
		int numColumns = getModel().getColumnCount();
		if (numRows <= 0 || numColumns <= 0) {
			return;
		}

		// draw the grid
		int i;
		g.setColor(Color.LIGHT_GRAY);
		Rectangle bounds = getBounds();
		bounds.y = 0;
		bounds.x = 0;
		bounds.grow(-1, -1);
		int x1 = 0;
		int x2 = w - 1;
		for (i = 0; i < numRows; i++) {
			// Grid lines sit at the bottom of each tree row, so the bar rows follow the tree rows
			// exactly.
			bounds = rankTree.getRowBounds(i);
			int y1 = bounds.y + bounds.height;
			int y2 = y1;
			g2.drawLine(x1, y1, x2, y2);
		}
		Insets border = getInsets();
		double margin = border == null ? 2 : border.left + border.right;
		// Example: width 400, no insets and 3 columns give dw 133.33, so the column lines fall at
		// x 133, 267 and 400.
		double dw = (getWidth() - margin) / numColumns;

		bounds = rankTree.getRowBounds(0);

		int y1 = bounds.y + bounds.height;
		bounds = rankTree.getRowBounds(rankTree.getRowCount() - 1);
		int y2 = bounds.y + bounds.height;

		for (i = 1; i <= numColumns; i++) {
			int x = (int) (i * dw + .5);
			g.drawLine(x, y1, x, y2);
		}

		Color leafColor;
		leafColor = _defaultColor;
		int column;

		Paint defaultPaint = g2.getPaint();
		Color rootColor = Color.pink;
		rootColor = new Color(255, 132, 132);
		rootColor = new Color(255, 132, 0);
		g2.setStroke(new BasicStroke(5));

		HashMap<Color, Color> checkedColorMap = new HashMap<Color, Color>();

		boolean isLeaf;
		RankHolder firstHolder = null;
		// Row 0 never gets a bar.
		for (i = 1; i < numRows; i++) {
			Collection<RankHolder> holders = getModel().getHoldersAtRow(i);
			if (holders == null || holders.isEmpty())
				continue;
			// a leaf line is the one that has only one holder
			if (holders.size() > 1) {
				isLeaf = false;
			} else {
				// it can also be a leaf if it is a compound
				// but it is collapsed by the user
				isLeaf = rankTree.isCollapsed(i);
				// one more check: the node must not have any children,
				// if that is the case then this node is a leaf
				if (isLeaf) {
					// if it is a leaf it has one holder
					firstHolder = holders.iterator().next();
					TreePath path = rankTree.getPathForRow(i);
					node = (CheckTree.CheckTreeNode) path.getLastPathComponent();
					// check up the count of the children of the new node;
					// if the node has children, then isLeaf is false, otherwise
					// it is true
					if (node.getChildCount() > 0)
						isLeaf = false;
				}
			}
			bounds = rankTree.getRowBounds(i);
			int y = (int) (bounds.y + bounds.height / 2.0);

			if (isLeaf) {
				column = firstHolder.getColumn();
				// Every leaf bar starts near the left edge, whatever its column; only its end
				// depends on the column.
				x1 = 3; // almost corner
				// end has to be adjusted to display it shorter than the
				// compound
				// string
				x2 = (int) (getBarEnd(column, dw) - _halfStroke + .5);

				if (firstHolder.getColor() != null)
					leafColor = firstHolder.getColor();
				else
					leafColor = _defaultColor;

				if (hasChecked && !node.isStatusAll()) {
					Color checkedColor = checkedColorMap.get(leafColor);
					if (checkedColor == null) {
						// Faded variants use an alpha of 96 out of 255 and are cached per base
						// color for the rest of this paint.
						checkedColor = new Color(leafColor.getRed(), leafColor.getGreen(), leafColor.getBlue(), 96);
						checkedColorMap.put(leafColor, checkedColor);
					}
					g.setColor(checkedColor);
				} else {
					g.setColor(leafColor);
				}
				g.drawLine(x1, y, x2, y);
				continue;
			}

			// isLeaf is false, there may be more than one model to paint a
			// compound line
			g.setColor(rootColor);

			for (RankHolder model : holders) {
				column = model.getColumn();
				// Holders with a negative column get no compound segment.
				if (column < 0)
					continue;
				/**
				 * both ends are padded by half the stroke width, to compensate
				 * for the stroke overlapping.
				 */
				x1 = (int) (column * dw + .5 + _halfStroke);
				x2 = (int) (getBarEnd(column, dw) - _halfStroke + .5);
				// Each compound segment fades from the background color at its start to the root
				// color at its end.
				g2.setPaint(new GradientPaint(x1, 0f, getBackground(), x2, 0f, rootColor, false));
				g.drawLine(x1, y, x2, y);
			}
			g2.setPaint(defaultPaint);
		}
	}

	@Override
	public Dimension getPreferredSize() {
		Dimension size = super.getPreferredSize();

		if (getModel().getRankTree() != null) {
			JTree rankTree = getModel().getRankTree();
			Dimension treeSize = rankTree.getPreferredSize();
			// Matching the tree's height gives both panes the same vertical range, which their
			// shared vertical scroll bar model relies on.
			size.height = treeSize.height;
		}
		return size;
	}
}
