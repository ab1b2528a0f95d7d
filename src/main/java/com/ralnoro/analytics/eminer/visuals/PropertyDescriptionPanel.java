/*
 * Shows the name and description of the property in the sheet's selected row, and clears both for
 * a row with no property info. From construction until cleanup it listens to the sheet's row
 * selection model, and each settled selection change is passed to setItemInDescriptionPanel. The
 * display name is used when present, otherwise the plain name.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.components.PropertyInfo;
import com.ralnoro.analytics.eminer.components.PropertySheetModel;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableModel;

/**
 * Under a property sheet: the name and description of the property selected in it.
 */
@SuppressWarnings("serial")
public class PropertyDescriptionPanel extends JPanel implements ListSelectionListener {

	private PropertySheet _sheet;
	private final JLabel _name = new JLabel();
	private final JTextArea _description = new JTextArea();

	public PropertyDescriptionPanel(PropertySheet sheet) {
		super(new BorderLayout(0, 4));
		_sheet = sheet;
		setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
		_name.setFont(_name.getFont().deriveFont(Font.BOLD));
		_description.setEditable(false);
		_description.setLineWrap(true);
		_description.setWrapStyleWord(true);
		_description.setOpaque(false);
		add(_name, BorderLayout.NORTH);
		add(new JScrollPane(_description), BorderLayout.CENTER);
		sheet.getSelectionModel().addListSelectionListener(this);
	}

	public void valueChanged(ListSelectionEvent e) {
		// Events fired mid-drag are skipped so the text updates once the selection settles; a null
		// sheet means cleanup has already run.
		if (!e.getValueIsAdjusting() && _sheet != null) {
			setItemInDescriptionPanel(_sheet.getSelectedRow());
		}
	}

	/**
	 * Shows the property of the sheet's row (nothing for a row that is not there).
	 */
	public void setItemInDescriptionPanel(int row) {
		TableModel m = _sheet == null ? null : _sheet.getModel();
		// getSelectedRow() gives -1 when nothing is selected, so an empty selection clears the
		// panel as well.
		if (!(m instanceof PropertySheetModel) || row < 0 || row >= m.getRowCount()) {
			clear();
			return;
		}
		PropertyInfo info;
		try {
			info = ((PropertySheetModel) m).getPropertyInfo(row);
		} catch (IndexOutOfBoundsException e) {
			// a sheet of plain values has no descriptions
			info = null;
		}
		if (info == null) {
			clear();
			return;
		}
		_name.setText(info.getDisplayName() != null ? info.getDisplayName() : info.getName());
		_description.setText(info.getDescription() == null ? "" : info.getDescription());
		// Puts the caret back at the start so a long description shows from its first line.
		_description.setCaretPosition(0);
	}

	public void clear() {
		_name.setText("");
		_description.setText("");
	}

	/** Stops following the sheet. */
	public void cleanup() {
		if (_sheet != null) {
			_sheet.getSelectionModel().removeListSelectionListener(this);
			// With the sheet dropped, later selection calls only clear, and a second cleanup does
			// nothing more.
			_sheet = null;
		}
		clear();
	}
}
