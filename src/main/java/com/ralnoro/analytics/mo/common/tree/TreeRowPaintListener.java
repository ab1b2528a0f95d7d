/*
 * Custom-paints each cell of an SWT tree on PaintItem events, choosing a drawing routine from the
 * ColumnType array held in the shared TreeMetadata. Text, hyperlink and conditional-hyperlink
 * columns draw plain text, number columns draw right-aligned text, image-text columns draw the
 * cell image followed by its text, and checkbox columns centre the cell image. Each text routine
 * picks a foreground colour from the row's selection state and the tree's focus, draws with a
 * transparent background, then restores the previous foreground on the GC.
 */
package com.ralnoro.analytics.mo.common.tree;

import com.ralnoro.analytics.mo.ApplicationResources;
import com.ralnoro.analytics.mo.common.table.ColumnType;
import com.ralnoro.analytics.mo.common.table.ITreeItemHyperlinkResolver;
import com.ralnoro.analytics.mo.common.table.TreeMetadata;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.swt.widgets.Widget;

public class TreeRowPaintListener implements Listener {
	/**
	 * Pixel gap kept between a number and the right edge of its column, and between a cell image
	 * and its text; a 16-pixel-wide image therefore shifts the text by 20.
	 */
	private static final int MARGIN = 4;
	private TreeMetadata treeMetadata;

	public TreeRowPaintListener(TreeMetadata treeMetadata) {
		this.treeMetadata = treeMetadata;
	}

	@Override
	public void handleEvent(Event event) {
		switch (event.type) {
		case SWT.PaintItem:
			int column = event.index;
			// event.index indexes the metadata's column types, so the array must cover every
			// column the tree paints. A type matching none of the branches leaves the cell
			// unpainted.
			ColumnType columnType = treeMetadata.getColumnTypes()[column];
			if (columnType.isText()) {
				boolean hyperlink = false;
				drawText(event, hyperlink);
			} else if (columnType.isHyperlink()) {
				boolean hyperlink = true;
				drawText(event, hyperlink);
			} else if (columnType.isConditionalHyperlink()) {
				ITreeItemHyperlinkResolver resolver = treeMetadata
						.getConditionalHyperlinkResolver(column);
				TreeItem treeItem = (TreeItem) event.item;
				// The resolver decides per row, so one column can mix links and plain text; a
				// resolver must exist for every conditional column.
				boolean hyperlink = resolver.isHyperlink(treeItem);
				drawText(event, hyperlink);
			} else if (columnType.isNumber()) {
				drawNumber(event);
			} else if (columnType.isImageText()) {
				drawImageText(event);
			} else if (columnType.isImageConditionalHyperlink()) {
				ITreeItemHyperlinkResolver resolver = treeMetadata
						.getConditionalHyperlinkResolver(column);
				TreeItem treeItem = (TreeItem) event.item;
				boolean hyperlink = resolver.isHyperlink(treeItem);
				drawImageText(event, hyperlink);
			} else if (columnType.isCheckbox()) {
				drawCheckboxImage(event);
			}
			break;
		}
	}

	private void drawText(Event event, boolean hyperlink) {
		int column = event.index;
		TreeItem item = (TreeItem) event.item;
		String text = item.getText(column);

		GC gc = event.gc;
		Color oldForeground = gc.getForeground();
		// Unselected rows use the hyperlink or table colour. Selected rows in a focused tree use
		// white to contrast with the selection highlight. Selected rows in an unfocused tree keep
		// the unselected colours.
		if ((event.detail & SWT.SELECTED) == 0) {
			if (hyperlink) {
				gc.setForeground(ApplicationResources.getInstance()
						.getHyperlinkColor());
			} else {
				gc.setForeground(ApplicationResources.getInstance()
						.getTableForegroundColor());
			}
		} else {
			if (isInFocus(event)) {
				gc.setForeground(gc.getDevice().getSystemColor(
						SWT.COLOR_WHITE));
			} else {
				if (hyperlink) {
					gc.setForeground(ApplicationResources.getInstance()
							.getHyperlinkColor());
				} else {
					gc.setForeground(ApplicationResources.getInstance()
							.getTableForegroundColor());
				}
			}
		}
		int x = event.x;
		// The true flag draws transparently, so the background and selection highlight already
		// painted by the tree stay visible.
		event.gc.drawString(text, x, event.y, true);
		// Restoring the foreground keeps the colour chosen here from leaking into later painting
		// on the same GC.
		gc.setForeground(oldForeground);
	}

	private void drawNumber(Event event) {
		int column = event.index;
		TreeItem item = (TreeItem) event.item;
		String text = item.getText(column);

		GC gc = event.gc;
		Color oldForeground = gc.getForeground();
		if ((event.detail & SWT.SELECTED) == 0) {
			gc.setForeground(ApplicationResources.getInstance()
					.getTableForegroundColor());
		} else {
			if (isInFocus(event)) {
				gc.setForeground(gc.getDevice().getSystemColor(
						SWT.COLOR_WHITE));
			} else {
				gc.setForeground(ApplicationResources.getInstance()
						.getTableForegroundColor());
			}
		}
		Point size = event.gc.textExtent(text);
		// The width comes from the metadata, not from the tree column. For example, event.x 100,
		// width 80 and text width 30 give 100 + 80 - 30 - 4 = 146, so the text ends MARGIN pixels
		// inside the right edge.
		int x = event.x + treeMetadata.getColumnWidths()[column] - size.x
				- MARGIN;
		event.gc.drawString(text, x, event.y, true);
		gc.setForeground(oldForeground);

	}

	private void drawImageText(Event event) {
		int column = event.index;
		TreeItem item = (TreeItem) event.item;
		Image image = item.getImage(column);
		String text = item.getText(column);
		int spacing = 0;
		// Without an image, spacing stays 0 and the text starts at the cell's left edge.
		if (image != null) {
			event.gc.drawImage(image, event.x, event.y);
			spacing = image.getBounds().width + MARGIN;
		}

		GC gc = event.gc;
		Color oldForeground = gc.getForeground();
		if ((event.detail & SWT.SELECTED) == 0) {
			gc.setForeground(ApplicationResources.getInstance()
					.getTableForegroundColor());
		} else {
			if (isInFocus(event)) {
				gc.setForeground(gc.getDevice().getSystemColor(
						SWT.COLOR_WHITE));
			} else {
				gc.setForeground(ApplicationResources.getInstance()
						.getTableForegroundColor());
			}
		}
		int x = event.x + spacing;
		event.gc.drawString(text, x, event.y, true);
		gc.setForeground(oldForeground);
	}

	/**
	 * Same layout as the one-argument overload, but coloured with the same hyperlink rules as
	 * drawText.
	 */
	private void drawImageText(Event event, boolean hyperlink) {
		int column = event.index;
		TreeItem item = (TreeItem) event.item;
		Image image = item.getImage(column);
		String text = item.getText(column);
		int spacing = 0;
		if (image != null) {
			event.gc.drawImage(image, event.x, event.y);
			spacing = image.getBounds().width + MARGIN;
		}

		GC gc = event.gc;
		Color oldForeground = gc.getForeground();
		if ((event.detail & SWT.SELECTED) == 0) {
			if (hyperlink) {
				gc.setForeground(ApplicationResources.getInstance()
						.getHyperlinkColor());
			} else {
				gc.setForeground(ApplicationResources.getInstance()
						.getTableForegroundColor());
			}
		} else {
			if (isInFocus(event)) {
				gc.setForeground(gc.getDevice().getSystemColor(
						SWT.COLOR_WHITE));
			} else {
				if (hyperlink) {
					gc.setForeground(ApplicationResources.getInstance()
							.getHyperlinkColor());
				} else {
					gc.setForeground(ApplicationResources.getInstance()
							.getTableForegroundColor());
				}
			}
		}
		int x = event.x + spacing;
		event.gc.drawString(text, x, event.y, true);
		gc.setForeground(oldForeground);
	}

	private void drawCheckboxImage(Event event) {
		int column = event.index;
		TreeItem item = (TreeItem) event.item;
		Image image = item.getImage(column);
		// A checkbox cell with no image draws nothing.
		if (image != null) {
			int imageWidth = image.getBounds().width;
			// Division binds before addition, giving the column's midpoint minus half the image
			// width. For example, width 60 and image width 16 give event.x + 30 - 8 = event.x +
			// 22. Integer division rounds odd widths down.
			int x = event.x
					+ treeMetadata.getColumnWidths()[column]
					/ 2 - imageWidth / 2;
			event.gc.drawImage(image, x, event.y);
		}
	}

	private boolean isInFocus(Event event) {
		boolean focus = false;

		Widget widget = event.widget;
		// Any source other than a Tree counts as unfocused, so selected rows keep their normal
		// colours.
		if (widget instanceof Tree) {
			Tree tree = (Tree) widget;
			focus = tree.isFocusControl();
		}
		return focus;
	}
}
