/*
 * Renders numeric forecast table cells inside a panel, right-aligned, with NaN values shown blank
 * and alternating row colors. Cells the table reports as editable get an edit icon to the right of
 * the value and selection colors when selected. They are drawn in a bold font when the row's model
 * reports an existing override. Other cells get only the wrapped label, with colors chosen by row
 * parity.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.overrides;

import com.ralnoro.analytics.forecasting.swing.fstudio.overrides.models.BatchOverrideTableModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.results.BasicSASFormatCellrenderer;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.GridBag;
import com.ralnoro.text.SASFormat;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

/**
 * ForecastOverrideCellRenderer is a cell renderer that adds a small icon to
 * indicate override-ability of cells containing numeric data.
 * 
 * 
 */
public class ForecastOverrideCellRenderer extends BasicSASFormatCellrenderer {
	private ClassLoader cl = this.getClass().getClassLoader();

	public ForecastOverrideCellRenderer(SASFormat format) {
		super(format);
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {

		Component baseComp = null;
		// The table's editability decides between the panel with the icon and the plain panel.
		if (table.isCellEditable(row, column)) {
			baseComp = super.getTableCellRendererComponent(table, value,
					isSelected, hasFocus, row, column);
			// Show NaN values as blank cells.
			if ((value instanceof Double)
					&& (Double.isNaN(((Double) value).doubleValue()))) {
				((JLabel) baseComp).setText("");

			}
			((JComponent) baseComp).setBorder(null);
			((JLabel) baseComp).setHorizontalAlignment(SwingConstants.TRAILING);
			// The label's own border was cleared just above, and the panel carries an empty border
			// instead. The icon is loaded from the classpath on every call, and a new panel and
			// icon label are created for each rendered cell.
			ImageIcon editIcon = new ImageIcon(cl
					.getResource("images/listicons/EditInPlace2.gif"));

			JPanel labelPanel = new JPanel();
			labelPanel.setBorder(BorderFactory.createEmptyBorder());
			JLabel iconLabel = new JLabel(editIcon);

			// The value label takes column 0 with horizontal weight 1 and stretches. The icon sits
			// in column 1 with weight 0 at its natural size, anchored to the south-east corner.
			GridBag.addTo(labelPanel, baseComp, 0, 0, 1, 1, 1, 0,
					GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL);
			GridBag.addTo(labelPanel, iconLabel, 1, 0, 1, 1, 0, 0,
					GridBagConstraints.SOUTHEAST,
					GridBagConstraints.NONE);
			if (isSelected) {
				labelPanel.setForeground(table.getSelectionForeground());
				labelPanel.setBackground(table.getSelectionBackground());
				iconLabel.setForeground(table.getSelectionForeground());
				iconLabel.setBackground(table.getSelectionBackground());
				baseComp.setForeground(table.getSelectionForeground());
				baseComp.setBackground(table.getSelectionBackground());
			} else {
				labelPanel.setForeground(table.getForeground());
				iconLabel.setForeground(table.getForeground());
				iconLabel.setBackground(table.getBackground());
				baseComp.setForeground(table.getForeground());
				// Unselected rows alternate: even rows such as 0 and 2 get the fixed RGB color,
				// and odd rows such as 1 and 3 get the table background.
				if (row % 2 == 0) {
					labelPanel.setBackground(new Color(234, 241, 253));
					baseComp.setBackground(new Color(234, 241, 253));
				} else {
					labelPanel.setBackground(table.getBackground());
					baseComp.setBackground(table.getBackground());
				}

			}
			Font font = table.getFont();
			Font boldFont = font.deriveFont(Font.BOLD);
			// Cells that already hold an override are shown in bold.
			if (table.getModel() instanceof BatchOverrideTableModel) {
				// The row's own model is asked about that row and column. The bold choice applies
				// only when the table model is a BatchOverrideTableModel; otherwise the font is
				// left as the base renderer set it.
				if (((BatchOverrideTableModel) table.getModel())
						.getModelAtRow(row).isOverrideAvailable(row, column)) {
					labelPanel.setFont(boldFont);
					baseComp.setFont(boldFont);
				} else {
					labelPanel.setFont(font);
					baseComp.setFont(font);
				}
			}
			// Revalidating lays out the newly built panel before it is returned for painting.
			labelPanel.revalidate();
			labelPanel.repaint();
			return labelPanel;

		} else {
			baseComp = super.getTableCellRendererComponent(table, value,
					isSelected, hasFocus, row, column);
			// Show NaN values as blank cells.
			if ((value instanceof Double)
					&& (Double.isNaN(((Double) value).doubleValue()))) {
				((JLabel) baseComp).setText("");

			}

			JPanel labelPanel = new JPanel();
			labelPanel.setBorder(BorderFactory.createEmptyBorder());
			((JLabel) baseComp).setHorizontalAlignment(SwingConstants.TRAILING);
			// Same layout as the editable case, but without the icon column.
			GridBag.addTo(labelPanel, baseComp, 0, 0, 1, 1, 1, 0,
					GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL);

			// Colors here depend only on row parity and UIManager's table colors, not on selection
			// or focus.
			if (row % 2 == 0) {
				baseComp.setBackground(new Color(234, 241, 253));
				baseComp.setForeground(UIManager.getColor("Table.foreground"));
			} else {
				baseComp.setForeground(UIManager.getColor("Table.foreground"));
				baseComp.setBackground(UIManager.getColor("Table.background"));
			}
			return labelPanel;
		}

	}

}
