/*
 * Renders a cell the model marks as editable as a new panel holding the base rendering plus an
 * edit icon. For any other cell it returns the base rendering itself, only recolored. The base
 * rendering comes from the supplied renderer or, when none was given, from this
 * DefaultTableCellRenderer. Colors follow the selection, and a focused editable cell gets the
 * look-and-feel focus border and colors.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.common.table;

import com.ralnoro.analytics.forecasting.swing.fstudio.util.GridBag;

import java.awt.Component;
import java.awt.GridBagConstraints;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

/**
 * EditableCellRenderer renders cells of a JTable. Cells that the model
 * reports as editable are shown together with an edit icon; other cells
 * are rendered by the base renderer with the table's colors.
 */

public class EditableCellRenderer extends DefaultTableCellRenderer {
    private ImageIcon editIcon;
    private ClassLoader classLoader;
    private TableCellRenderer baseCellRenderer;

    public EditableCellRenderer(TableCellRenderer cellRenderer) {
	baseCellRenderer = cellRenderer;
	classLoader = getClass().getClassLoader();
	// The icon is loaded once per renderer, as a resource found through this class's own class
	// loader.
	editIcon = new ImageIcon(classLoader
			.getResource("images/listicons/EditInPlace2.gif"));
    }

    public Component getTableCellRendererComponent(JTable table, Object value,
	    boolean isSelected, boolean hasFocus, int row, int column) {
	Component super_label = null;

	if (baseCellRenderer == null) {
	    // The default rendering's own border is dropped. Editable cells get their border from the
	    // enclosing panel instead.
	    super_label = super.getTableCellRendererComponent(table, value,
		    isSelected, hasFocus, row, column);
	    ((JComponent) super_label).setBorder(null);
	} else {
	    super_label = baseCellRenderer.getTableCellRendererComponent(table,
		    value, isSelected, hasFocus, row, column);
	}

	TableModel tm = table.getModel();

	if (!tm.isCellEditable(row, column)) {
	    if (isSelected) {
		super_label.setForeground(table.getSelectionForeground());
		super_label.setBackground(table.getSelectionBackground());
	    } else {
		super_label.setForeground(table.getForeground());
		super_label.setBackground(table.getBackground());
	    }

	    return super_label;
	}

	// A new panel and icon label are built on every call, so no component is shared between cells.
	// The matte border draws a one-pixel line in the table's grid color along the bottom edge
	// only.
	JPanel labelPanel = new JPanel();
	labelPanel.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, table
		.getGridColor()));
	JLabel iconLabel = new JLabel(editIcon);
	// Integer columns anchor the value to the east with no fill, so numbers sit next to the icon.
	// Every other column class anchors to the west and stretches horizontally.
	if (tm.getColumnClass(column) == Integer.class) {
	    GridBag.addTo(labelPanel, super_label, 0, 0, 1, 1, 1.0, 0.0,
		    GridBagConstraints.EAST, GridBagConstraints.NONE);
	} else {
	    GridBag.addTo(labelPanel, super_label, 0, 0, 1, 1, 1.0, 0.0,
		    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL);
	}
	GridBag.addTo(labelPanel, iconLabel, 1, 0, 1, 1, 0.0, 0.0,
		GridBagConstraints.SOUTHEAST, GridBagConstraints.NONE);

	if (isSelected) {
	    labelPanel.setForeground(table.getSelectionForeground());
	    labelPanel.setBackground(table.getSelectionBackground());
	    iconLabel.setForeground(table.getSelectionForeground());
	    iconLabel.setBackground(table.getSelectionBackground());
	    super_label.setForeground(table.getSelectionForeground());
	    super_label.setBackground(table.getSelectionBackground());
	} else {
	    labelPanel.setForeground(table.getForeground());
	    labelPanel.setBackground(table.getBackground());
	    iconLabel.setForeground(table.getForeground());
	    iconLabel.setBackground(table.getBackground());
	    super_label.setForeground(table.getForeground());
	    super_label.setBackground(table.getBackground());
	}

	labelPanel.setFont(table.getFont());
	super_label.setFont(table.getFont());

	// Focus replaces the bottom grid line with the focus border. The focus colors apply only when
	// the table also reports the cell as editable, and they override the selection colors set
	// above.
	if (hasFocus) {
	    labelPanel.setBorder(UIManager
		    .getBorder("Table.focusCellHighlightBorder"));

	    if (table.isCellEditable(row, column)) {
		labelPanel.setForeground(UIManager
			.getColor("Table.focusCellForeground"));
		labelPanel.setBackground(UIManager
			.getColor("Table.focusCellBackground"));
		iconLabel.setForeground(UIManager
			.getColor("Table.focusCellForeground"));
		iconLabel.setBackground(UIManager
			.getColor("Table.focusCellBackground"));
		super_label.setForeground(UIManager
			.getColor("Table.focusCellForeground"));
		super_label.setBackground(UIManager
			.getColor("Table.focusCellBackground"));
	    }
	}

	// The panel has just been built and never laid out, so it is revalidated before being returned
	// for painting.
	labelPanel.revalidate();
	labelPanel.repaint();

	return labelPanel;
    }

}
