package com.ralnoro.analytics.dtree.visuals.table.renderer;

import java.awt.Component;
import java.util.StringTokenizer;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;

/**
 * A column header that shows its text on several lines: the text is broken at its line breaks,
 * and a long header at its spaces, so that narrow columns keep their whole title.
 */
public class MultiLineHeaderRenderer extends JList implements TableCellRenderer {

	private static final long serialVersionUID = 1L;

	/** The longest line that is not broken at its spaces. */
	private static final int MAX_LINE = 16;

	public MultiLineHeaderRenderer() {
		setOpaque(true);
		setBorder(UIManager.getBorder("TableHeader.cellBorder"));
		final ListCellRenderer renderer = getCellRenderer();
		((JLabel) renderer).setHorizontalAlignment(JLabel.CENTER);
		setCellRenderer(renderer);
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column) {
		if (table != null) {
			JTableHeader header = table.getTableHeader();
			if (header != null) {
				setForeground(header.getForeground());
				setBackground(header.getBackground());
				setFont(header.getFont());
			}
		}
		setListData(lines(value == null ? "" : value.toString()));
		return this;
	}

	static String[] lines(String text) {
		java.util.List<String> lines = new java.util.ArrayList<String>();
		StringTokenizer breaks = new StringTokenizer(text, "\n");
		while (breaks.hasMoreTokens()) {
			String line = breaks.nextToken();
			StringBuilder current = new StringBuilder();
			for (String word : line.split(" ")) {
				if (current.length() > 0 && current.length() + 1 + word.length() > MAX_LINE) {
					lines.add(current.toString());
					current.setLength(0);
				}
				if (current.length() > 0) {
					current.append(' ');
				}
				current.append(word);
			}
			lines.add(current.toString());
		}
		if (lines.isEmpty()) {
			lines.add("");
		}
		return lines.toArray(new String[lines.size()]);
	}
}
